/*
 * A single no-argument callback; implementers must read the new state themselves.
 */
package com.altarex.shop.client.ui.settlement.util;

/**
 * 结算熟客变化
 */
public interface FamiliarEmployeeChangeListener {

    void onFamiliarEmployeeChange();
}
