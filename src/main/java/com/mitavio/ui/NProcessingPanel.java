/*
 * Draws a circular progress indicator: a grey ring at all times, plus a quarter arc that a 50 ms
 * Swing timer moves on by 30 degrees per tick while the panel is indeterminate. The timer runs
 * only while the panel is displayable. addNotify starts it if the panel is indeterminate,
 * removeNotify stops it, and setIndeterminate starts or stops it to match.
 */
package com.mitavio.ui;

import com.mitavio.ui.laf.NLAFTheme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * 处理中指示器：不确定模式下转动的圆弧，否则画静止的圆环。
 */
public class NProcessingPanel extends JPanel {

    private boolean indeterminate = false;

    private int angle = 0;

    private final Timer timer = new Timer(50, e -> {
        // Twelve ticks make one full turn, so a revolution takes 600 ms; the modulo keeps angle in
        // the range 0 to 330.
        angle = (angle + 30) % 360;
        repaint();
    });

    public NProcessingPanel() {
        setOpaque(false);
        setPreferredSize(new Dimension(32, 32));
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        if (indeterminate && isDisplayable()) {
            timer.start();
        } else {
            timer.stop();
        }
        repaint();
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (indeterminate) {
            timer.start();
        }
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Leaves a 3 px margin on each side; for a 32x32 panel the ring is 26 px across, with a
        // stroke of max(2, 26/8) = 3.25.
        int s = Math.min(getWidth(), getHeight()) - 6;
        if (s > 0) {
            int x = (getWidth() - s) / 2;
            int y = (getHeight() - s) / 2;
            g2.setStroke(new BasicStroke(Math.max(2f, s / 8f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.setColor(isEnabled() ? Color.decode("#e1e1e1") : NLAFTheme.BG_DISABLED_COLOR);
            g2.drawOval(x, y, s, s);
            if (indeterminate) {
                g2.setColor(NLAFTheme.THEME_COLOR_DEFAULT);
                // The start angle is negative, so the arc moves clockwise as angle grows.
                g2.drawArc(x, y, s, s, -angle, 90);
            }
        }
        g2.dispose();
    }
}
