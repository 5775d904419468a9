package com.altarex.shop.client.ui.guidepage;

import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * A guide page built from an image, with no icon, shows that image above its coloured text pane.
 */
class GuidePageTest {

    @Test
    void anImagePageDrawsItsImageAboveTheTextPane() throws Exception {
        onEdt(() -> {
            BufferedImage red = new BufferedImage(600, 380, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = red.createGraphics();
            g.setColor(Color.RED);
            g.fillRect(0, 0, 600, 380);
            g.dispose();
            GuidePage page = new GuidePage(0, red, "标题", "内容", null, Color.BLUE);
            page.setSize(620, 460);
            BufferedImage shot = new BufferedImage(620, 460, BufferedImage.TYPE_INT_RGB);
            // The first paint measures the text pane; the second shows the page as laid out.
            for (int i = 0; i < 2; i++) {
                page.doLayout();
                Graphics2D sg = shot.createGraphics();
                page.paint(sg);
                sg.dispose();
            }
            assertEquals(Color.RED.getRGB(), shot.getRGB(310, 100));
            assertEquals(Color.BLUE.getRGB(), shot.getRGB(310, 455));
            return null;
        });
    }
}
