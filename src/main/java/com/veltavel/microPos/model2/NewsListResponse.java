/*
 * Extends BaseResponse with a list of news items, each a time, description and logo URL string.
 */
package com.veltavel.microPos.model2;

import com.veltavel.microPos.model.BaseResponse;

import java.util.List;

public class NewsListResponse extends BaseResponse {

    public List<NewsItem> data;

    public static class NewsItem {
        public String time;
        public String desc;
        public String logoUrl;
    }

}
