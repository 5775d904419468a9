/*
 * Shows a single DiscountGroupRecord in a compact two-row panel. The first row holds a name with
 * an icon and a right-aligned price; the second holds a 时间： caption and the creation time. setData
 * copies the record's fields into these labels, replacing the sample texts set in initComponents.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.DiscountGroupRecord;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.text.SimpleDateFormat;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 顾客套餐记录item面板
 *
 */
public class DiscountGroupRecordItemPanel extends JPanel {

    /**
     * Formats to minute precision. Each panel keeps its own instance because SimpleDateFormat is
     * not thread-safe.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public DiscountGroupRecordItemPanel() {
        initComponents();
    }

    /**
     * 设置数据
     *
     * @param record
     */
    public void setData(DiscountGroupRecord record) {
        // StringUtil.isEmpty chooses between the -- placeholder and the real name. Only a real
        // name gets a tooltip, which shows the full text when the stretched label is too narrow to
        // show all of it.
        if (StringUtil.isEmpty(record.getDiscountGroupName())) {
            nameLb.setText("--");
        } else {
            nameLb.setText(record.getDiscountGroupName());
            nameLb.setToolTipText(record.getDiscountGroupName());
        }
        moneyLb1.setText("\u00A5" + FormatNumberUtil.formatDoubleToString(record.getPracticalPrice(), 2));
        // record must be non-null, since each of its fields is read without a check.
        timeLb.setText(dateFormat.format(record.getCreateTime()));
    }


    private void initComponents() {

        nameLb = new JLabel();
        moneyLb1 = new JLabel();
        typeLb1 = new JLabel();
        timeLb = new JLabel();

        nameLb.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/blue-circle-16.png"))); // NOI18N
        nameLb.setText("黄金海岸8折烫染计次卡");
        // GroupLayout uses this minimum for a DEFAULT_SIZE minimum, so the name can shrink to 20
        // px wide and leave room for the price when the panel narrows.
        nameLb.setMinimumSize(new Dimension(20, 21));

        // The price and time fonts are two points larger than the default label font; the caption
        // is one point smaller.
        moneyLb1.setFont(moneyLb1.getFont().deriveFont(moneyLb1.getFont().getSize() + 2f));
        moneyLb1.setForeground(new Color(255, 119, 104));
        moneyLb1.setHorizontalAlignment(SwingConstants.RIGHT);
        moneyLb1.setText("\u00A5890.48");

        typeLb1.setFont(typeLb1.getFont().deriveFont(typeLb1.getFont().getSize() - 1f));
        typeLb1.setForeground(new Color(148, 148, 148));
        typeLb1.setText("时间：");

        timeLb.setFont(timeLb.getFont().deriveFont(timeLb.getFont().getSize() + 2f));
        timeLb.setForeground(new Color(66, 147, 212));
        timeLb.setText("2016-08-20");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The name stretches while the price keeps its preferred width after a fixed 20 px gap.
        // The second row is indented 26 px, against 10 px for the first.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(10, 10, 10)
                                                .addComponent(nameLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGap(20, 20, 20)
                                                .addComponent(moneyLb1))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(26, 26, 26)
                                                .addComponent(typeLb1)
                                                .addGap(0, 0, 0)
                                                .addComponent(timeLb)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(nameLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(moneyLb1))
                                .addGap(2, 2, 2)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(typeLb1)
                                        .addComponent(timeLb))
                                .addContainerGap())
        );
    }
    private JLabel moneyLb1;
    private JLabel nameLb;
    private JLabel timeLb;
    private JLabel typeLb1;
    // End of variables declaration

}
