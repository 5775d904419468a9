/*
 * Draws a preview of a text in at most two wrapped lines across the panel's width. putText stores
 * the text and clears the line measurer. The next paintComponent rebuilds the measurer from the
 * text and the graphics font context, then lays out the first line and the second line. If the
 * second line is at least as wide as the first, it is wrapped again at a narrower width and
 * followed by "...".
 */
package com.altarex.shop.client.ui.wechat;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 *
 *    模板内容预览面板
 */
public class TemplateContentPanel extends JPanel {

    private LineBreakMeasurer lineMeasurer;
    private int paragraphStart;
    private int paragraphEnd;
    /**
     * Shared attribute map that gives every preview the look-and-feel default font and its size.
     */
    private static final Hashtable map = new Hashtable();

    static {
        map.put(TextAttribute.FONT, NazcaLAFTool.getDefaultFont());
        map.put(TextAttribute.SIZE, NazcaLAFTool.getDefaultFont().getSize());
    }

    private String text = "123";

    private AttributedString vanGogh = null;

    /**
     * Creates new form TemplateContentPanel
     */
    public TemplateContentPanel() {
    }

    /**
     * Text must be non-null and non-empty: the paint step builds an AttributedString with a
     * non-empty attribute map, which rejects empty text.
     */
    public void putText(String txt) {
        text = txt;
        // rebuild the measurer for the new text on next paint
        lineMeasurer = null;
        repaint();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        this.setBackground(Color.white);
        this.setOpaque(false);
        Graphics2D g2d = (Graphics2D) g;

        // The measurer is built once per text, and the font context from the first paint after
        // putText is reused on later paints.
        if (lineMeasurer == null) {

            AttributedString vanGogh = new AttributedString(text, map);

            AttributedCharacterIterator paragraph = vanGogh.getIterator();
            paragraphStart = paragraph.getBeginIndex();
            paragraphEnd = paragraph.getEndIndex();
            FontRenderContext frc = g2d.getFontRenderContext();
            lineMeasurer = new LineBreakMeasurer(paragraph, frc);

        }
        // The wrap width is the panel's current width, and each paint rewinds the measurer to
        // paragraphStart so the layout always starts from the first character.
        float breakWidth = (float) getSize().width;
        float drawPosY = 0;
        //获取第一行的长度
        float fistLineAdvance = 0;
        lineMeasurer.setPosition(paragraphStart);
        //TODO 根据要显示的行数决定，还有要对文本进行小于判断时候加上...
        if (lineMeasurer.getPosition() < paragraphEnd) {

            TextLayout layout = lineMeasurer.nextLayout(breakWidth);

            // Right-to-left lines are right-aligned by starting at breakWidth minus the line's
            // advance.
            float drawPosX = layout.isLeftToRight()
                    ? 0 : breakWidth - layout.getAdvance();
            drawPosY += layout.getAscent();
            GraphicsTool.setQuanlifiedGraphics(g2d);
            layout.draw(g2d, drawPosX, drawPosY);

            // The first line's width is kept so the second line can be compared against it.
            fistLineAdvance = layout.getAdvance();

            drawPosY += layout.getDescent() + layout.getLeading();
        }

        if (lineMeasurer.getPosition() < paragraphEnd) {

            String str = "...";
            int lineStart = lineMeasurer.getPosition();
            TextLayout layout = lineMeasurer.nextLayout(breakWidth);

            float drawPosX = layout.isLeftToRight()
                    ? 0 : breakWidth - layout.getAdvance();
            drawPosY += layout.getAscent();
            GraphicsTool.setQuanlifiedGraphics(g2d);

            // A second line at least as wide as the first is treated as full. For example, with
            // width 200 and "..." 15 pixels wide, the line is wrapped again to 185 and the dots
            // are drawn where that shorter line ends.
            if (layout.getAdvance() >= fistLineAdvance) {

                // re-wrap the line so the "..." fits inside the panel width (a negative width throws)
                lineMeasurer.setPosition(lineStart);
                layout = lineMeasurer.nextLayout(Math.max(1f, breakWidth - g2d.getFontMetrics().stringWidth(str)));
                layout.draw(g2d, drawPosX, drawPosY);
                g2d.drawString(str, layout.getAdvance(), drawPosY);

            } else {
                layout.draw(g2d, drawPosX, drawPosY);
            }
        }

    }

}
