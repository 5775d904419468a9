/*
 * Serializable holder pairing a detail text with the id and type it belongs to. Callers fill all
 * three through the setters and read the text back with getDetailInfo.
 */
package com.altarex.common.pojo;

import java.io.Serializable;

public class InfoDetailXml implements Serializable {

    private static final long serialVersionUID = -2280446095838947691L;

    private String id;
    private String type;
    private String detailInfo;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }
}
