/*
 * Serializable result holding a list of LatestDiscountRecord entries plus a separate total count.
 */
package com.altarex.shop.common.model;

import java.io.Serializable;
import java.util.List;

public class LatestDiscountRecordWrap implements Serializable {

    private static final long serialVersionUID = -6870942884740387647L;

    /**
     * Primitive int, so it reads 0 when unset. It is not derived from latestRecords and can differ
     * from the list's size.
     */
    private int totalCount;
    private List<LatestDiscountRecord> latestRecords;

    public int getTotalCount() {
        return totalCount;
    }
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    public List<LatestDiscountRecord> getLatestRecords() {
        return latestRecords;
    }
    public void setLatestRecords(List<LatestDiscountRecord> latestRecords) {
        this.latestRecords = latestRecords;
    }
    
}
