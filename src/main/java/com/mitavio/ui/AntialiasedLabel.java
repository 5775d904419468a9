/*
 * Paints a label with antialiasing and quality hints, then puts the previous hints back.
 */
package com.mitavio.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * 文字抗锯齿绘制的标签。
 */
public class AntialiasedLabel extends JLabel {

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        RenderingHints org = GraphicsTool.setQuanlifiedGraphics(g2);
        super.paintComponent(g2);
        // Restores the hints so that anything painted later with the same Graphics is unaffected.
        g2.setRenderingHints(org);
    }
}
