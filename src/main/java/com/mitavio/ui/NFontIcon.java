/*
 * Paints one character of a TrueType icon font as a square icon whose width and height both equal
 * size. Each font is loaded from the classpath on first use and cached by name in FONTS, then
 * scaled to the icon size on every paint. The colour is chosen at paint time from the icon's
 * colour and the component's enabled state.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * 图标字体中的一个字形作为图标。字体名是 FONTAWESOME、ION_ICONS、FOUNDATION_ICONS 或 MATERIAL_ICON，
 * 字体文件随库放在 com/mitavio/ui/res/font/ 下。
 */
public class NFontIcon implements Icon {

    private static final Map<String, String> FONT_FILES = new HashMap<String, String>();

    private static final Map<String, Font> FONTS = new HashMap<String, Font>();

    static {
        FONT_FILES.put("FONTAWESOME", "fontawesome-webfont.ttf");
        FONT_FILES.put("ION_ICONS", "ionicons.ttf");
        FONT_FILES.put("FOUNDATION_ICONS", "foundation-icons.ttf");
        FONT_FILES.put("MATERIAL_ICON", "MaterialIcons-Regular.ttf");
    }

    private final String fontName;

    private final char code;

    private Color color;

    private int size;

    public NFontIcon(String fontName, char code) {
        this(fontName, code, NLAFTheme.FONT_COLOR_DEFAULT);
    }

    public NFontIcon(String fontName, char code, Color color) {
        this(fontName, code, color, NazcaLAFTool.getDefaultFont().getSize() + NazcaLAFTool.calScaleInteger(4));
    }

    public NFontIcon(String fontName, char code, Color color, int size) {
        this.fontName = fontName;
        this.code = code;
        this.color = color;
        this.size = size;
    }

    /**
     * Loads the named icon font once; an unknown name or a missing file gives the default font.
     */
    private static synchronized Font baseFont(String fontName) {
        // Synchronized on the class, so two threads cannot both load and store the same font.
        Font f = FONTS.get(fontName);
        if (f == null) {
            String file = FONT_FILES.get(fontName);
            // For an unknown name no stream is opened; try-with-resources accepts a null resource
            // and skips closing it.
            try (InputStream in = file == null ? null : NFontIcon.class.getResourceAsStream("/com/mitavio/ui/res/font/" + file)) {
                f = in == null ? NazcaLAFTool.getDefaultFont() : Font.createFont(Font.TRUETYPE_FONT, in);
            } catch (Exception ex) {
                ex.printStackTrace();
                f = NazcaLAFTool.getDefaultFont();
            }
            // The fallback font is cached as well, so a name that failed is not loaded again and
            // keeps drawing in the default font.
            FONTS.put(fontName, f);
        }
        return f;
    }

    private Font font() {
        return baseFont(fontName).deriveFont((float) size);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Works on a copy of the graphics so the hints, font and colour set here do not leak to
        // the caller; that copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Font f = font();
        g2.setFont(f);
        FontMetrics fm = g2.getFontMetrics(f);
        String s = String.valueOf(code);
        Color cl = color;
        // A disabled component always gets the disabled colour. Otherwise a null colour falls back
        // to the component's foreground, or to the theme default when there is no component.
        if (c != null && !c.isEnabled()) {
            cl = NLAFTheme.FONT_DISABLED_COLOR;
        }
        g2.setColor(cl == null ? (c == null ? NLAFTheme.FONT_COLOR_DEFAULT : c.getForeground()) : cl);
        int w = fm.charWidth(code);
        // Centres the glyph in the size square. With size 20, char width 16, font height 24 and
        // ascent 19, x moves by 2 and the baseline sits at y + (20 - 24) / 2 + 19 = y + 17.
        g2.drawString(s, x + (getIconWidth() - w) / 2, y + (getIconHeight() - fm.getHeight()) / 2 + fm.getAscent());
        g2.dispose();
    }

    @Override
    public int getIconWidth() {
        return size;
    }

    @Override
    public int getIconHeight() {
        return size;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
