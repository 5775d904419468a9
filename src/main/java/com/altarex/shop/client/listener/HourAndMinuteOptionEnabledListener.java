/*
 * A single callback with one boolean saying whether the hour and minute options are enabled.
 */
package com.altarex.shop.client.listener;

/**
 * 时分选项是否可用的监听
 *
 */
public interface HourAndMinuteOptionEnabledListener {
	public abstract void hourAndMinuteOptionEnabled(boolean option);
}
