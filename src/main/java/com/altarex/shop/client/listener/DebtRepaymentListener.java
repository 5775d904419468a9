/*
 * Single callback that delivers a DebtRepayHistory record to its listener.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.DebtRepayHistory;

public interface DebtRepaymentListener {

    void onRepayment(DebtRepayHistory history);
}
