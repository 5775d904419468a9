/*
 * Maps each column of the detail_model table to its SQL name and a length value, and keeps the
 * table name itself as one more constant.
 */
package com.altarex.common.consts.table.editdetail;

public enum DetailModelTableConsts {
    /**
     * The table name sits beside the columns, so getFieldName also returns "detail_model" for it;
     * its length is 0, as is sort_order's.
     */
    TABLE_NAME("detail_model", 0),
    FIELD_ID("id", 64),
    FIELD_TYPE("type", 64),
    FIELD_SELECTED_ID("selected_id", 64),
    FIELD_MODEL_TYPE("model_type", 64),
    FIELD_IMAGES("images", 512),
    FIELD_TITLE("title", 64),
    FIELD_CONTENT("content", 512),
    FIELD_SORT_ORDER("sort_order", 0);

    private String name;
    private int length;

    private DetailModelTableConsts(String name, int length) {
        this.name = name;
        this.length = length;
    }

    public String getFieldName() {
        return name;
    }

    public int getLength() {
        return length;
    }
}
