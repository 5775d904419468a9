/*
 * Serializable line of a stock change: an item, its quantity, purchase price and reason. It
 * carries both the Inventory object and its inventoryId, and the setters update them
 * independently, so a caller that changes one must keep the other matching.
 */
package com.altarex.common.pojo;

import java.io.Serializable;

public class InventoryAlterationDetail implements Serializable {

    private static final long serialVersionUID = 742150091673497082L;

    private Inventory inventory;
    /**
     * Boxed quantity that is null until set; reading it into an int without a check throws
     * NullPointerException.
     */
    private Integer number;
    private Double purchasePrice;
    private String reason;
    private String creater;
    private String id;
    private String inventoryId;

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(Double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }

    public String getId() {
        return id;
    }

    public String getInventoryId() {
        return inventoryId;
    }
}
