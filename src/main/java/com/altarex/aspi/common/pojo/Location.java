/*
 * Serializable bean for an administrative area with a six-digit code, its name, the province and
 * city codes and names it is registered under, and optional coordinates. The shared MUNICIPALITY
 * list lets callers recognize province codes for which no city has to be chosen.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 行政区划,代码为六位,前两位为省,前四位为市
 */
public class Location implements Serializable {

    private static final long serialVersionUID = 3069731433597967692L;

    /**
     * 直辖市的省代码:北京,天津,上海,重庆。直辖市不需选择市。
     */
    public static final List<String> MUNICIPALITY = Arrays.asList("11", "12", "31", "50");

    /**
     * By the class rule, the first two digits give the province and the first four the city; for a
     * code of the form 31xxxx the province prefix is 31, which appears in MUNICIPALITY.
     */
    private String code;
    private String name;
    /**
     * The register fields are stored independently of code; nothing here derives them from it or
     * checks that they match its prefixes.
     */
    private String registerProvinceCode;
    private String registerProvinceName;
    private String registerCityCode;
    private String registerCityName;
    /**
     * Boxed Double so that a missing coordinate stays null instead of reading as 0.0.
     */
    private Double latitude;
    private Double longitude;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegisterProvinceCode() {
        return registerProvinceCode;
    }

    public void setRegisterProvinceCode(String registerProvinceCode) {
        this.registerProvinceCode = registerProvinceCode;
    }

    public String getRegisterProvinceName() {
        return registerProvinceName;
    }

    public void setRegisterProvinceName(String registerProvinceName) {
        this.registerProvinceName = registerProvinceName;
    }

    public String getRegisterCityCode() {
        return registerCityCode;
    }

    public void setRegisterCityCode(String registerCityCode) {
        this.registerCityCode = registerCityCode;
    }

    public String getRegisterCityName() {
        return registerCityName;
    }

    public void setRegisterCityName(String registerCityName) {
        this.registerCityName = registerCityName;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

}
