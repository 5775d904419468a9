/*
 * Holds a latitude and longitude pair as boxed Doubles, so either can be null when unset. The
 * getters and setters pass values through without any range check.
 */
package com.altarex.aspi.common.model;

import java.io.Serializable;

/**
 * 地理坐标
 */
public class GaoDeGeoCode implements Serializable {

    private static final long serialVersionUID = -9213319740266286866L;

    private Double lat;                   // 纬度
    private Double lon;                   // 经度

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

}
