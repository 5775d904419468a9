package com.altarex.shop.client.util;

import javafx.scene.control.Tooltip;
import javafx.util.Duration;

/**
 * JavaFX 图表的小工具。
 */
public class JfxUtil {

	/** Shows the chart tooltip almost at once instead of after JavaFX's default second. */
	public static void hackTooltipStartTiming(Tooltip tooltip) {
		tooltip.setShowDelay(Duration.millis(100));
	}
}
