package com.mitavio.ui.laf;

import com.mitavio.ui.GraphicsTool;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * 安装 Nazca 外观，并提供按屏幕 DPI 缩放尺寸与字体的工具方法。
 */
public class NazcaLAFTool {

    private static float scaleFact = -1f;

    private static Font defaultFont = null;

    private static boolean applied = false;

    /**
     * Installs the cross-platform look and feel with the default font and theme colours. Safe to
     * call more than once: only the first call installs.
     */
    public static synchronized void applyNazcaLAF() {
        if (applied) {
            return;
        }
        applied = true;
        GraphicsTool.defaultAnimatorTimingSource();
        try {
            UIManager.setLookAndFeel(new MetalLookAndFeel());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        FontUIResource f = new FontUIResource(getDefaultFont());
        List<Object> keys = new ArrayList<Object>(UIManager.getDefaults().keySet());
        for (Object key : keys) {
            if (key.toString().endsWith(".font")) {
                UIManager.put(key, f);
            }
        }
        UIManager.put("Button.select", NLAFTheme.THEME_COLOR_L1);
        UIManager.put("List.selectionBackground", NLAFTheme.THEME_COLOR_DEFAULT);
        UIManager.put("Table.selectionBackground", NLAFTheme.THEME_COLOR_DEFAULT);
        UIManager.put("Tree.selectionBackground", NLAFTheme.THEME_COLOR_DEFAULT);
        UIManager.put("ComboBox.selectionBackground", NLAFTheme.THEME_COLOR_DEFAULT);
        UIManager.put("TextField.selectionBackground", NLAFTheme.THEME_COLOR_L1);
        UIManager.put("Label.foreground", NLAFTheme.FONT_COLOR_DEFAULT);
    }

    /**
     * 缩放系数：屏幕 DPI / 96，不小于 1。
     */
    public static synchronized float getScaleFact() {
        if (scaleFact < 0) {
            float f = 1f;
            if (!GraphicsEnvironment.isHeadless()) {
                try {
                    f = Toolkit.getDefaultToolkit().getScreenResolution() / 96f;
                } catch (Exception ex) {
                    f = 1f;
                }
            }
            scaleFact = Math.max(1f, f);
        }
        return scaleFact;
    }

    /**
     * The pixels that scaling adds to a 12 pixel font.
     */
    public static int getScalePixelDiff() {
        return calScaleInteger(12) - 12;
    }

    public static int calScaleInteger(int v) {
        return Math.round(v * getScaleFact());
    }

    public static Insets calScaleInsets(int top, int left, int bottom, int right) {
        return new Insets(calScaleInteger(top), calScaleInteger(left), calScaleInteger(bottom), calScaleInteger(right));
    }

    /**
     * 默认字体：逻辑字体 Dialog（可显示中文），12 像素按缩放系数放大。
     */
    public static synchronized Font getDefaultFont() {
        if (defaultFont == null) {
            defaultFont = new Font(Font.DIALOG, Font.PLAIN, calScaleInteger(12));
        }
        return defaultFont;
    }
}
