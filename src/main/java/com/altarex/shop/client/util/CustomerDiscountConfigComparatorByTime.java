/*
 * Orders CustomerDiscountConfig entries by creation time, newest first, and places entries without
 * a creation time before all others. Two entries that both lack a time compare equal, so a stable
 * sort keeps their order.
 */
package com.altarex.shop.client.util;

import com.altarex.common.pojo.CustomerDiscountConfig;

import java.util.Comparator;
import java.util.Date;

/**
 * 描述:按创建时间降序排序，无创建时间的排在前面
 * <p>
 * 功能:按创建时间降序排序
 * <p>
 */
public class CustomerDiscountConfigComparatorByTime implements Comparator<CustomerDiscountConfig> {

    @Override
    public int compare(CustomerDiscountConfig o1, CustomerDiscountConfig o2) {
        Date time1 = o1.getCreateTime();
        Date time2 = o2.getCreateTime();
        if (time1 == null && time2 == null) {
            return 0;
        } else if (time1 == null && time2 != null) {
            return -1;
        } else if (time1 != null && time2 == null) {
            return 1;
        }

        return time2.compareTo(time1);
    }
}
