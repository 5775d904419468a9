/*
 * A single no-argument callback; listeners must look up the changed employee themselves.
 */
package com.altarex.shop.client.ui.settlement.util;

/**
 * 观察者模式，主服美发师发生变了
 */
public interface MainServiceEmployeeChangeListener {

    void onMainServiceEmployeeChanged();
}
