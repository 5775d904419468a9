package com.mitavio.ui.laf;

import java.awt.Color;

/**
 * 主题颜色（蓝海主题）。
 */
public class NLAFTheme {

    public static final Color THEME_COLOR_DEFAULT = Color.decode("#3e91d4");

    public static final Color THEME_COLOR_D1 = Color.decode("#2f78b3");

    public static final Color THEME_COLOR_L1 = Color.decode("#6eaee2");

    public static final Color THEME_COLOR_ERROR_DARK = Color.decode("#c9302c");

    public static final Color FONT_COLOR_DEFAULT = Color.decode("#333333");

    public static final Color FONT_DISABLED_COLOR = Color.decode("#999999");

    public static final Color BG_DISABLED_COLOR = Color.decode("#f0f0f0");

    public static final Color GRAY_COLOR_B4 = Color.decode("#b4b4b4");
}
