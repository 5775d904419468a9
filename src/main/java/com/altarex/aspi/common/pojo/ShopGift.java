/*
 * Describes a gift package offered by a shop as an id, a title and a description. Each is a plain
 * string, read and written through its own getter and setter with no checks. There is no equals,
 * so two gifts with the same id are distinct objects in a set.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 门店礼包
 */
public class ShopGift implements Serializable {

    private static final long serialVersionUID = -4246890769219659534L;

    private String giftId;
    private String title;
    private String description;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
