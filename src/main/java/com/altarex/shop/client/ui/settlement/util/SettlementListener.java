/*
 * A single no-argument callback signalling a context change; no details are passed.
 */
package com.altarex.shop.client.ui.settlement.util;

/**
 * 结算监听器
 */
public interface SettlementListener {

    void onContextChange();
}
