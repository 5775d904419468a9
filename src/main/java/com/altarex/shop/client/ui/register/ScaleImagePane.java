/*
 * Preview panel that shows an image scaled inside an NImagePanel with a 10-pixel margin.
 * showMeOFCustomSize puts the image into that one panel and opens a new resizable, closable
 * internal dialog of the given size over the parent. Repeated calls reuse the same image panel, so
 * an instance always shows the image from its latest call.
 */
package com.altarex.shop.client.ui.register;

import com.mitavio.ui.NImagePanel;
import com.mitavio.ui.NInternalDiag;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 图片预览面板：图片按比例缩放显示在给定大小的对话框中
 */
@SuppressWarnings("serial")
public class ScaleImagePane extends JPanel {

    /**
     * Shared by every dialog this instance opens.
     */
    private NImagePanel imagePane = new NImagePanel();

    public ScaleImagePane() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(imagePane, BorderLayout.CENTER);
    }

    /**
     * 在 w x h 大小的对话框中预览图片
     */
    public void showMeOFCustomSize(JComponent parent, String title, BufferedImage img, int w, int h) {
        // Replaces whatever image a previous call set.
        imagePane.setImage(img);
        NInternalDiag<Object, JComponent> diag = new NInternalDiag<Object, JComponent>(title, null, this, w, h);
        diag.setResizable(true);
        diag.setCloseButtonVisible(true);
        diag.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        diag.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    }
}
