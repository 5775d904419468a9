/*
 * Serializable wrapper holding a single list of InventoryCheckWrap rows; the list is stored and
 * returned by reference and is null until set.
 */
package com.altarex.shop.common.model;

import java.io.Serializable;
import java.util.List;

public class IreportInventoryCheckList implements Serializable {

    private static final long serialVersionUID = -7904872192373903530L;

    private List<InventoryCheckWrap> warplist;

    public List<InventoryCheckWrap> getWarplist() {
        return warplist;
    }

    public void setWarplist(List<InventoryCheckWrap> warplist) {
        this.warplist = warplist;
    }
}
