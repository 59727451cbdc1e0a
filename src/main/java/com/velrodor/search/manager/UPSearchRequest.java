/*
 * Describes one search: query text, source, request type, paging start and size, and optional
 * data-type codes. The constructor sets a start of 0 and a page size of 3. toString builds the
 * text that SearchManager writes to its debug log.
 */
package com.velrodor.search.manager;

import androidx.annotation.NonNull;

/**
 * 搜索请求类
 *
 */
public class UPSearchRequest {
    public String query;
    public String source;
    public ReqType reqType;
    public int startNum;
    public int pageSize;
    public int[] dataTypes;

    public UPSearchRequest() {
        this.startNum = 0;
        this.pageSize = 3;
    }

    @NonNull
    @Override
    public String toString() {
        // reqType.name() needs reqType to be set.
        return "search request : query: " + query
                + " reqType is " + reqType.name()
                + " startNum: " + startNum
                + " dataTypes: [" + dataTypesText() + "]";
    }

    private String dataTypesText() {
        if (dataTypes != null) {
            StringBuilder builder = new StringBuilder();
            for (int dataType : dataTypes) {
                // Known codes become short labels and unknown codes add only the separator; every
                // code, including the last, is followed by ", ", so {1, 2} gives "ann, news, " and
                // a null array gives an empty string.
                if (dataType == 5) {
                    builder.append("report");
                } else if (dataType == 1) {
                    builder.append("ann");
                } else if (dataType == 2) {
                    builder.append("news");
                } else if (dataType == 3) {
                    builder.append("viewpoint");
                } else if (dataType == 4) {
                    builder.append("adviser");
                }
                builder.append(", ");
            }
            return builder.toString();
        }
        return "";
    }

    public enum ReqType {
        ALL,
        STOCK,
        NEWS
    }

}
