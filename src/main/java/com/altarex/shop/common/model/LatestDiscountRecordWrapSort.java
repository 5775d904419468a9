/*
 * Comparator that orders LatestDiscountRecord entries with the newest time first.
 */
package com.altarex.shop.common.model;

import java.io.Serializable;
import java.util.Comparator;

public class LatestDiscountRecordWrapSort implements Comparator<LatestDiscountRecord>, Serializable {
    private static final long serialVersionUID = -5715092003544611117L;

    @Override
    public int compare(LatestDiscountRecord o1, LatestDiscountRecord o2) {
        // Swapping the arguments sorts in descending order: times 5 and 9 put 9 first. If o2 has a
        // null time, this throws.
        return o2.getTime().compareTo(o1.getTime());
    }
}
