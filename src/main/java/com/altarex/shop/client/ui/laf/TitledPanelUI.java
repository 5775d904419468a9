/*
 * Gives a panel a rounded card background with a title line and a short accent bar under the
 * title. The UI builds one NTitledPanelBorder, and installUI places it inside any border the panel
 * already has and makes the panel non-opaque. getBorderInsets measures the title, and it stores
 * the layout in tl and the result in the shared ins object. paintBorder reads both of these, so a
 * measurement through getBorderInsets or setComponent has to happen before the first paint.
 */
package com.altarex.shop.client.ui.laf;

import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.PanelUI;

import org.jdesktop.core.animation.timing.Animator;


public class TitledPanelUI extends PanelUI {

    private Insets orgIns;
    private NTitledPanelBorder border = null;

    static {
        // Runs once when the class loads, before any border builds its Animator.
        GraphicsTool.defaultAnimatorTimingSource();
    }

    public TitledPanelUI(String title, Icon icon, Insets outter) {
        super();
        border = new NTitledPanelBorder(title, icon, outter);
    }

    public TitledPanelUI(String title, Icon icon, Insets inner, Insets outter) {
        super();
        border = new NTitledPanelBorder(title, icon, inner, outter);
    }

    public TitledPanelUI(String title, Icon icon) {
        super();
        border = new NTitledPanelBorder(title, icon);
    }

    /**
     * No icon.
     */
    public TitledPanelUI(String title) {
        this(title, null);
    }

    @Override
    public void installUI (JComponent c) {
        super.installUI(c);

        // The existing border becomes the outer part, so the card is drawn inside it.
        Border b = c.getBorder();
        if(null!=b) {
            c.setBorder(new CompoundBorder(b, border));
        }else {
            c.setBorder(border);
        }
        // The border paints its own rounded background, so the panel must not fill its rectangle
        // over the corners.
        c.setOpaque(false);
    }


    class NTitledPanelBorder implements Border {

        private String title = "";
        private Icon icon;
        private Font font = NazcaLAFTool.getDefaultFont().deriveFont(NazcaLAFTool.getDefaultFont().getSize2D()+1);           // 字体
        /**
         * A single instance that getBorderInsets overwrites and returns on every call.
         */
        private Insets ins = null;                                                                   // 边框
        private Color rectC = Color.decode("#3e91d4");                                                                    // 标题栏框的颜色
        private Color lineC = Color.decode("#d1d1d1");                                                                    // 框线颜色
        private Color fontC = UIManager.getColor("Label.foreground");                                                                     // 标题文本色
        private Color panelbg = Color.decode("#ffffff");

        private Animator anim = null;
        private TextLayout tl = null;
        private JComponent c = null;

        private int textGapTop = 14;                                                                    // 标题文字上下的间隙
        private int textGapLeft = 30;                                                                    // 标题框体离左边的距离
        private int rectOnsideW = 10;                                                                    // 标题框底下的横线的文字两边留形的空间
        private int rectH = 3;                                                                    // 标题框体高度
        private int round = 8;                                                                    // 圆角
        /**
         * Defaults kept by the constructor that takes no insets.
         */
        private Insets outterIns = new Insets(15,15,15,15);                                                                    // 外部间隙，在面板周围的间隙
        private Insets innerIns = new Insets(15,15,15,15);                                                                    // 内部间隙，离标题栏的距离

        /**
         * 构造一个面板边框
         * @param outter
         *            面板的外部间隙
         */
        public NTitledPanelBorder(String title, Icon icon, Insets outter) {
            this.icon = icon;
            this.title = title;
            this.outterIns = outter;

            // Only a starting value; getBorderInsets replaces all four sides.
            ins = new Insets(50,20,20,20);
            anim = new Animator.Builder().setDuration(300, TimeUnit.MILLISECONDS)
                    .build();
        }

        /**
         * 构造一个面板边框
         * @param inner
         *            面板的内框间隙
         * @param outter
         *            面板的外部间隙
         */
        public NTitledPanelBorder(String title, Icon icon, Insets inner, Insets outter) {
            this.icon = icon;
            this.title = title;
            this.outterIns = outter;
            this.innerIns = inner;

            ins = new Insets(50,20,20,20);
            anim = new Animator.Builder().setDuration(300, TimeUnit.MILLISECONDS)
                    .build();
        }

        /**
         * 构造一个面板边框
         */
        public NTitledPanelBorder(String title, Icon icon) {
            this.icon = icon;
            this.title = title;

            ins = new Insets(50,20,20,20);
            anim = new Animator.Builder().setDuration(300, TimeUnit.MILLISECONDS)
                    .build();
        }


        /**
         * Draws on the caller's graphics without copying it, so the original hints are restored at
         * the end.
         */
        public void paintBorder(Component c, Graphics g, int x, int y,int width, int height) {

            Graphics2D g2d = (Graphics2D) g;
            RenderingHints orgHints = GraphicsTool.setQuanlifiedGraphics(g2d);

            // 画背景
            g.setColor(panelbg);
            // The card is inset by the outer gaps on every side and has rounded corners.
            g.fillRoundRect(x + outterIns.left, y + outterIns.top,
                    width - outterIns.left - outterIns.right, height
                            - outterIns.top - outterIns.bottom, round, round);

            g.setColor(lineC);

            // 画文本
            g2d.setColor(fontC);
            g2d.setFont(font);

            // The title band runs from the top down to ins.top + outterIns.top - innerIns.top.
            // With default insets and a title 14 pixels high, ins.top is 71, so the text box is
            // centred with (71 - 14) / 2 = 28.5, moved down by the ascent to reach the baseline,
            // and raised 2 pixels.
            GraphicsTool.drawString((JComponent)c, g2d, title, x + outterIns.left + textGapLeft,
                    y + Math.round( ((float)(ins.top + outterIns.top - innerIns.top) - (float)tl.getBounds().getHeight() )/2 + tl.getAscent() - 2));

            // 画标题栏框
            g2d.setColor(rectC);
            // With default insets and a title 14 high and 60 wide, the bar sits at x 15 + 30 - 10
            // - 1 = 34 and y 71 - 15 - 3 - 1 = 52, and it is 80 wide and 3 high, so it overhangs
            // the text by 10 on each side.
            g2d.fillRect(x + outterIns.left + textGapLeft - rectOnsideW - 1,
                    y + ins.top - innerIns.top - rectH - 1,
                    Math.round((float)tl.getBounds().getWidth() + rectOnsideW*2),
                    rectH);

            g2d.setRenderingHints(orgHints);

        }

        /**
         * The title is measured with an offscreen graphics' font context. The top inset is
         * round(textHeight + 2*textGapTop - 1) plus the outer and inner tops, and every other side
         * is outer plus inner. For a text height of 14 with default insets this gives a top of 71
         * and 30 on each other side.
         */
        public Insets getBorderInsets(Component c) {

            // 计算字体的高度
            Graphics2D g2d = UIUtilities.defaultImgGraphics();

            tl = new TextLayout(this.title, font, g2d.getFontRenderContext());
            Rectangle2D r2 = tl.getBounds();
            // 设置边框四边的距离
            ins.set(Math.round( (float)r2.getHeight()+2*textGapTop -1 )
                            + outterIns.top + innerIns.top, outterIns.left +innerIns.left,
                    outterIns.bottom + innerIns.bottom, outterIns.right + innerIns.right);

            // The same object comes back on every call.
            return ins;
        }

        public boolean isBorderOpaque() {
            // The rounded corners leave pixels unpainted.
            return false;
        }


        /**
         * Repeats the measurement in getBorderInsets and updates tl and ins without returning
         * anything.
         */
        private void setComponent(JComponent c) {

            // 计算字体的高度
            Graphics2D g2d = UIUtilities.defaultImgGraphics();
            tl = new TextLayout(title, font, g2d.getFontRenderContext());
            Rectangle2D r2 = tl.getBounds();
            // 设置边框四边的距离
            ins.set(Math.round( (float)r2.getHeight()+2*textGapTop -1 )
                            + outterIns.top + innerIns.top, outterIns.left +innerIns.left,
                    outterIns.bottom + innerIns.bottom, outterIns.right + innerIns.right);
        }
    }
}
