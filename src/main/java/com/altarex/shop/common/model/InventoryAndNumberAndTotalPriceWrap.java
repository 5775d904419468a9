/*
 * Groups an Inventory with a number and a total price. totalPrice is stored as set and never
 * computed from number or the inventory, so a caller changing number must update totalPrice too;
 * all three start null.
 */
package com.altarex.shop.common.model;

import com.altarex.common.pojo.Inventory;
import java.io.Serializable;

public class InventoryAndNumberAndTotalPriceWrap implements Serializable {

    private static final long serialVersionUID = 2841692679979640068L;

    private Inventory inventory;
    private Integer number;
    private Double totalPrice;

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

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
