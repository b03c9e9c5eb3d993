/*
 * List of selectable tags; unlike most types here, it does not extend BaseResponse.
 */
package com.veltavel.microPos.model2;

import java.util.List;

public class TagSelectResponse {
    public List<TagSelectItem> data;

    public static class TagSelectItem {
        public String tagId;
        public String name;
        public int type;
        public boolean isSelector;
    }
}
