/*
 * Lists users under data as rows pairing an int userId and a userName with an int gold value.
 */
package com.veltavel.microPos.team;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class GoldRankResponse extends  BaseResponse
{
    public List<GoldRankItem> data ;

    public class GoldRankItem{
        public int userId ;
        public String userName ;
        public int gold ;
    }
}
