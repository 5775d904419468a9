/*
 * Draws one row of the record list: a name on top, then a price and a handling time on a shared
 * baseline, all filled in by setLabelTxt. Selection is a plain flag that setSelected stores and
 * paint turns into a coloured strip along the left edge. An optional icon is painted over the row
 * when iconVisible is set and the shared static image is non-null.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.NSelectable;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class DiscountGroupRecordItemComp extends JPanel implements NSelectable {

    // 日期格式化
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // 是否选中
    private boolean selected;
    // 是否显示左侧的图标
    private boolean iconVisible;
    // 选中时左侧标记的颜色
    private Color color = Color.decode("#3e91d4");
    /**
     * Shared by every instance; paint skips drawing it while it is null.
     */
    private static BufferedImage icon = null;

    /**
     * 构造器
     */
    public DiscountGroupRecordItemComp() {
        initComponents();
    }

    /**
     * 设置文本
     *
     * @param name
     * @param date
     * @param sellPrice
     */
    public void setLabelTxt(String name, Date date, double sellPrice) {
        // Wrapping the name in html makes the label render it as HTML, so long names can wrap; a
        // null or empty name shows --.
        nameLbl.setText("<html>" + (StringUtil.isEmpty(name) ? "--" : name) + "</html>");
        // The price gets two decimal places followed by the unit 元 and a trailing space.
        sellPriceLbl.setText(FormatNumberUtil.formatDoubleToString(sellPrice, 2) + " 元 ");
        // Each component owns its own SimpleDateFormat, so no formatter instance is shared between
        // rows.
        timeLbl.setText(df.format(date));
    }


    @Override
    public void paint(Graphics g) {
        // Children paint first, so the strip and icon land on top of the labels.
        super.paint(g);
        if (selected) {
            // 设置颜色
            g.setColor(color);
            // The strip width scales with DPI, for example 4 px at factor 1 and (int) 6.0 = 6 px
            // at 1.5, and always spans the full row height.
            g.fillRect(0, 0, (int) (4 * UIUtilities.getScaleFactByDPI()), getHeight());
        }
        if (isIconVisible() && icon != null) {
            // The icon sits 10 px from the left, centred vertically: a 16 px image in a 60 px row
            // starts at y = 22.
            g.drawImage(icon, 10, (getHeight() - icon.getHeight()) / 2, this);
        }
    }

    public void setSelected(boolean selected) {
        // Repainting makes the selection strip appear or vanish at once.
        this.selected = selected;
        repaint();
    }

    private void initComponents() {

        nameLbl = new JLabel();
        timeLbl = new JLabel();
        jLabel3 = new JLabel();
        sellPriceLbl = new JLabel();
        jLabel1 = new JLabel();

        nameLbl.setText("jLabel1");

        timeLbl.setText("jLabel2");

        jLabel3.setText("售价：");

        sellPriceLbl.setText("0.00");

        jLabel1.setText("办理时间：");

        // Content starts 17 px in, with 15 px above the name and below the price row; the name and
        // time labels stretch to the right edge.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(17, 17, 17)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jLabel3)
                                                .addGap(1, 1, 1)
                                                .addComponent(sellPriceLbl)
                                                .addGap(18, 18, 18)
                                                .addComponent(jLabel1)
                                                .addGap(1, 1, 1)
                                                .addComponent(timeLbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addComponent(nameLbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(15, 15, 15)
                                .addComponent(nameLbl)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(timeLbl)
                                        .addComponent(jLabel3)
                                        .addComponent(sellPriceLbl)
                                        .addComponent(jLabel1))
                                .addGap(15, 15, 15))
        );
    }

    // Variables declaration
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel nameLbl;
    private JLabel sellPriceLbl;
    private JLabel timeLbl;


    public boolean isIconVisible() {
        return iconVisible;
    }

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
    }

    public boolean isSelected() {
        return selected;
    }
}
