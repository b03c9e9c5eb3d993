package com.veltavel.microPos.model2;

import java.io.Serializable;

public class CustomerFilter implements Serializable {
    /**
     * Ranges come as start/end String pairs; nothing here checks that start precedes end.
     */
    public String register_start;
    public String register_end;
    public String price_start;
    public String price_end;
    public String spending_start;
    public String spending_end;
    public String tagIds;
}
