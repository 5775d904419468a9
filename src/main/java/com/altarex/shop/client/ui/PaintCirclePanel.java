/*
 * Draws an avatar, or a default image when no avatar is set, at the top-left of the largest
 * centred square in the panel, optionally framed by a one-pixel circle outline. Setting either
 * image restarts a 500 ms animation whose fraction becomes the alpha used for drawing. The resize
 * listener stores the full size and resets the origin; paintComponent then shrinks these same
 * fields to the square in place, so they are state shared between resizing and painting.
 */
package com.altarex.shop.client.ui;

import com.mitavio.ui.GraphicsTool;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingTargetAdapter;
import org.jdesktop.core.animation.timing.interpolators.SplineInterpolator;

public class PaintCirclePanel extends JPanel{

    /**
     * Colour of the circle outline.
     */
    private Color ovalColor = Color.decode("#cecece");
    //用户头像与默认图片
    private BufferedImage avatar = null;
    private BufferedImage defaultImage = null;
    //是否画圆
    private boolean paintOval = false;
    //该panel宽度
    private int width = 0;
    //该panel高度
    private int height = 0;
    //位置左上角坐标
    private int x = 0;
    private int y = 0;

    private Animator anim = null;
    /**
     * Alpha used when drawing; it starts at 1.0, so images show fully before any animation, and
     * the timing target replaces it with each animator fraction.
     */
    private double frac = 1.0;

    static {
        // Runs once when the class loads, before any constructor builds an animator.
        GraphicsTool.defaultAnimatorTimingSource();
    }

    public PaintCirclePanel(){
        initComponents();
        addComponentListener(new ComponentListener() {
            public void componentResized(ComponentEvent e) {
                Object source = e.getSource();
                Rectangle b = source != null ? ((Component) source).getBounds() : null;
                // Stores the full bounds and resets the origin, so the next paint recomputes the
                // centred square from the real size.
                width = b.width;
                height = b.height;
                x = 0;
                y = 0;
                repaint();
            }
            @Override
            public void componentMoved(ComponentEvent e) {
            }
            @Override
            public void componentShown(ComponentEvent e) {
            }
            @Override
            public void componentHidden(ComponentEvent e) {
            }
        });

        // The spline (1, 0, 0, 1) eases in and out over the 500 ms duration.
        anim = new Animator.Builder().setInterpolator(new SplineInterpolator(1, 0, 0, 1))
                                .setDuration(500, TimeUnit.MILLISECONDS).build();
        anim.addTarget(new TimingTargetAdapter() {
                public void timingEvent(Animator source, double fraction) {
                    // Each timing event stores the fraction and repaints, so the alpha follows the
                    // animation frame by frame.
                    frac = fraction;
                    repaint();
                }
        });
    }
    public void setAvatar(BufferedImage bi){
        avatar = bi;
        // Replacing the avatar restarts the fade, even if the same image is set again.
        startAnim();
    }
    public void setPaintOval(boolean p){
        // Does not repaint; the outline appears on the next paint.
        this.paintOval = p;
    }
    public void setDefaultImage(BufferedImage bi){
        defaultImage = bi;
        startAnim();
    }

    @Override
    public void paintComponent(Graphics g){
        super.paintComponent(g);

        // Centres the square on the longer axis. For 200x120, x becomes 40, y 0 and the side 120.
        // The fields keep these values, so later paints before the next resize take neither
        // branch.
        if(width > height){
            x = width/2 - height/2;
            y = 0;
            width = height;
        }else if(width < height){
            x = 0;
            y = height/2 - width/2;
            height = width;
        }

        Graphics2D g2d = (Graphics2D)g;
        //alpha composite
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)frac);
        g2d.setComposite(ac);

        if(paintOval){
            Stroke stroke = new BasicStroke(1f);
            g2d.setStroke(stroke);
            g2d.setColor(ovalColor);

            //设置高质量绘画
            GraphicsTool.setQuanlifiedGraphics(g2d);

            // The outline is width-1 by height-1 so its right and bottom edges stay inside the
            // square; the image is then drawn one pixel in.
            g2d.drawOval(x, y, width-1, height-1);
            if(avatar == null){
                //绘制默认图片
                g.drawImage(defaultImage, x+1, y+1, null);
            }else{
                //绘制用户头像图片
                g.drawImage(avatar, x+1, y+1, null);
            }
        }else{
            // Without the outline, the image is drawn at its own size from the square's corner.
            if(avatar == null){
                //绘制默认图片
                g.drawImage(defaultImage, x, y, null);
            }else{
                //绘制用户头像图片
                g.drawImage(avatar, x, y, null);
            }
        }
    }

    private void initComponents() {

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Preferred size is 400x300, and the panel can stretch in both directions.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE)
            );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 300, Short.MAX_VALUE)
            );
    }

    /**
     * Stops a running animation first, so each new image fades from the start.
     */
    private void startAnim(){
        if(anim.isRunning()){
            anim.stop();
        }
        anim.restart();
    }
}
