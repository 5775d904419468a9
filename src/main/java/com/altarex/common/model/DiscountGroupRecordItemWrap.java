/*
 * Bundles one discount-group record item with a customer discount config, server info, a second
 * customer discount config for that server, and inventory, so they travel together as one
 * Serializable object. It is the element type of DiscountGroupRecordWrap's itemWraps list. No
 * setter checks its input, so any field may be null until it is set.
 */
package com.altarex.common.model;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountGroupRecordItem;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;

import java.io.Serializable;

public class DiscountGroupRecordItemWrap implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = -4990025953857460261L;
    private DiscountGroupRecordItem recordItem;
    private CustomerDiscountConfig customerDiscountConfig;
    private ServerInfo serverInfo;
    /**
     * The field name starts with a capital letter, so its setter assigns it without "this.",
     * because the parameter's name differs only in case.
     */
    private CustomerDiscountConfig CustomerDiscountConfigOfServer;
    private Inventory inventory;

    public DiscountGroupRecordItem getRecordItem() {
        return recordItem;
    }

    public void setRecordItem(DiscountGroupRecordItem recordItem) {
        this.recordItem = recordItem;
    }

    public CustomerDiscountConfig getCustomerDiscountConfig() {
        return customerDiscountConfig;
    }

    public void setCustomerDiscountConfig(CustomerDiscountConfig customerDiscountConfig) {
        this.customerDiscountConfig = customerDiscountConfig;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    /**
     * The getter and setter still follow the bean property name customerDiscountConfigOfServer, so
     * property-based mapping sees the usual name despite the field's capital letter.
     */
    public CustomerDiscountConfig getCustomerDiscountConfigOfServer() {
        return CustomerDiscountConfigOfServer;
    }

    public void setCustomerDiscountConfigOfServer(CustomerDiscountConfig customerDiscountConfigOfServer) {
        CustomerDiscountConfigOfServer = customerDiscountConfigOfServer;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }
}
