/*
 * Column names and lengths for the location table, including register province and city codes and
 * names plus longitude and latitude; TABLE_NAME holds the table name with length 0.
 */
package com.altarex.aspi.common.consts.table;

public enum LocationTableConsts {
    TABLE_NAME("location",0),
    FIELD_CODE("code",64),
    FIELD_NAME("name",128), // 地址名称

    FIELD_REGISTER_PROVINCE_CODE("register_province_code",64), // 当前地址省code
    FIELD_REGISTER_PROVINCE_NAME("register_province_name",128), // 当前地址省name
    FIELD_REGISTER_CITY_CODE("register_city_code",64), // 当前地址市code
    FIELD_REGISTER_CITY_NAME("register_city_name",128), // 当前地址市name

    FIELD_RECORD_STATE("record_state",8),
    FIELD_CREATER("creater",64),
    FIELD_CREATE_TIME("create_time",0), // 创建时间
    FIELD_MODIFIER("modifier",64),
    FIELD_MODIFY_TIME("modify_time",0),
    /**
     * longitude and latitude carry length 0, like the time columns. The constructor sets length
     * before name, which does not change what the getters return.
     */
    FIELE_LONGITUDE("longitude",0),
    FIELE_LATITUDE("latitude",0);

    private int length;
    private String name;

    private LocationTableConsts(String name, int length){
        this.length=length;
        this.name = name;
    }

    public String getFieldName(){
        return name;
    }

    public int getLength(){
        return length;
    }

}
