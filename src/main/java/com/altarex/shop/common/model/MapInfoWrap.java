/*
 * Holds one map location: latitude and longitude as boxed Doubles, plus address and area strings.
 * The four values are set independently, so nothing checks that the coordinates match the address,
 * and no range is enforced on latitude or longitude.
 */
package com.altarex.shop.common.model;

import java.io.Serializable;

public class MapInfoWrap implements Serializable {

    private static final long serialVersionUID = 8064231966722801067L;

    private Double latitude;
    private Double longitude;
    private String address;
    private String area;

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }
}
