/*
 * Column names and lengths for inlay_product_4mgmt; TABLE_NAME holds the table name with length 0,
 * and modity_time is the only column given length 0.
 */
package com.altarex.aspi.common.consts.table;

public enum InlayProduct4MgmtTableConsts {
    TABLE_NAME("inlay_product_4mgmt",0),
    FIELD_ID("id",64),
    FIELD_BRAND_CODE("brand_code",64),
    FIELD_NAME("name",64),
    FIELD_SERIES_CODE("series_code",64),
    FIELD_SPECIFICATION("specification",64),
    FIELD_UNIT_CODE("unit_code",64),
    /**
     * The column strings product_ype_code and modity_time are spelled as shown, and lookups must
     * use these exact texts.
     */
    FIELD_PRODUCT_YPE_CODE("product_ype_code",64),
    FIELD_MODITY_TIME("modity_time",0),
    FIELD_MODIFIER("modifier",64),
    FIELD_RECORD_STATE("record_state",8),
    FIELD_MEMO("memo",64);
    
    private String name;
    private int length;
    
    private InlayProduct4MgmtTableConsts(String name, int length) {
        this.name=name;
        this.length=length;
    }

    public String getFieldName() {
        return name;
    }
    
    public int getLength() {
        return length;
    }
    
}
