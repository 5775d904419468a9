/*
 * A single callback that delivers the Date chosen in the hour and minute view.
 */
package com.altarex.shop.client.listener;

import java.util.Date;

/**
 * 时分转换界面时间即时更新
 * */

public interface HourAndMinuteOptionListener {
	public void optionHourAndMinute(Date date);
}
