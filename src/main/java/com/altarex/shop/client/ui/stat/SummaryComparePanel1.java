/*
 * A Swing card that compares a metric's current value with the previous month's value. After
 * construction, a caller pushes data through either setDoubleData or setIntData. Each setter picks
 * an up or down arrow and tint, then fills the name, last-month, current-value and cash/present
 * labels. The constructor builds the widget tree in initComponents and then calls initUI, which
 * needs those widgets to exist. initUI restyles the centre pane and rescales two fixed-size panes
 * by the look-and-feel scale factor.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.StatUtil;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * The card has three stacked rows: a header with the trend badge, the name and the last-month
 * figures; a large centred current value; and a centred row of cash and present amounts.
 */
public class SummaryComparePanel1 extends JPanel {

    /**
     * The two icons are built once per panel from the same font family with different glyph codes
     * and colours, and every setter call reuses them.
     */
    private Icon upIcon = new NFontIcon("ION_ICONS", '\uf10e', StatUtil.UP_ICON_COLOR);
    private Icon downIcon = new NFontIcon("ION_ICONS", '\uf105', StatUtil.DOWN_ICON_COLOR);

    /**
     * The scale is read once, when the field is initialised, so a later change to the
     * look-and-feel scale does not resize an existing panel.
     */
    private float scale = NazcaLAFTool.getScaleFact();

    /**
     * Creates new form SummaryComparePanel1
     */
    public SummaryComparePanel1() {
        super();
        // initComponents must run first because initUI dereferences centerPane, upOrDownPane,
        // rightEmptyPane and the labels, which are null until then.
        initComponents();
        initUI();
    }

    /**
     * Scaled sizes replace the unscaled 30x30 and 5x34 set in initComponents. With scale 1.5 the
     * badge becomes 45x45 and the side strip 7x51, because the int cast truncates 7.5 to 7. The
     * corner radius becomes ceil(9.0) = 9.
     */
    private void initUI() {
        centerPane.setUI(new StatRoundSidePanelUI((int)Math.ceil(6 * scale), StatUtil.ROUND_BG_COLOR, StatUtil.ROUND_COLOR, StatUtil.ROUND_SHADOW_COLOR));
        upOrDownPane.setPreferredSize(new Dimension((int)(30 * scale), (int)(30 * scale)));
        rightEmptyPane.setPreferredSize(new Dimension((int)(5 * scale), (int)(34 * scale)));
        curValueLb.setForeground(StatUtil.NAME_LB_COLOR);
        nameLb.setForeground(StatUtil.NAME_LB_COLOR);
    }

    /**
     * unit must be non-null here, because unit.equals is called on it. When unit equals the
     * literal compared below, last month is shown with a ¥ prefix and no unit suffix. Otherwise
     * the unit is appended after the formatted number.
     */
    public void setDoubleData(String name, Date curMonth, double curValue, double lastValue, String unit, double cash, double present) {
        // Equality counts as a rise, so 5.0 against 5.0 shows the up icon. If either value is NaN,
        // the comparison is false and the down icon is chosen.
        if (curValue >= lastValue) {
            upOrDownLb.setIcon(upIcon);
            upOrDownPane.setBackground(StatUtil.UP_BG_COLOR);
        } else {
            upOrDownLb.setIcon(downIcon);
            upOrDownPane.setBackground(StatUtil.DOWN_BG_COLOR);
        }
        nameLb.setText(name);
        DateUtil.getMonthOfYearByDate(DateUtil.addMonth2Date(curMonth, -1));
        lastMonthLb.setText("上月");
        if (unit.equals("元")) {
            lastMonthValueLb.setText("¥" + FormatNumberUtil.formatDoubleToString(Double.valueOf(lastValue), 2));
        } else {
            lastMonthValueLb.setText(FormatNumberUtil.formatDoubleToString(Double.valueOf(lastValue), 2) + unit);
        }

        // Because the text starts with <html>, JLabel renders it as HTML. The number is shown
        // large and bold, and the unit is smaller, joined by a non-breaking space so the two never
        // wrap apart.
        curValueLb.setText("<html><span style='font-size:30px;font-weight:bold;'>" + FormatNumberUtil.formatDoubleToString(Double.valueOf(curValue), 2) + "</span>&nbsp;<span style='font-size:20px'>" + unit + "</span></html>");
        // cash and present are passed to the formatter as primitives, while lastValue and curValue
        // are boxed first; both go through the same precision argument of 2.
        cashAmountLb.setText(FormatNumberUtil.formatDoubleToString(cash, 2));
        presentAmountLb.setText(FormatNumberUtil.formatDoubleToString(present, 2));
    }

    /**
     * Integer counterpart of setDoubleData, with the same up/down rule (equal counts as up).
     * Values are concatenated with no formatting and no ¥ branch, so lastValue 3 with unit U shows
     * as 3U.
     */
    public void setIntData(String name, Date curMonth, int curValue, int lastValue, String unit, int cash, int present) {
        if (curValue >= lastValue) {
            upOrDownLb.setIcon(upIcon);
            upOrDownPane.setBackground(StatUtil.UP_BG_COLOR);
        } else {
            upOrDownLb.setIcon(downIcon);
            upOrDownPane.setBackground(StatUtil.DOWN_BG_COLOR);
        }
        nameLb.setText(name);
        DateUtil.getMonthOfYearByDate(DateUtil.addMonth2Date(curMonth, -1));
        lastMonthLb.setText("上月");
        lastMonthValueLb.setText(lastValue + unit);

        curValueLb.setText("<html><span style='font-size:30px;font-weight:bold;'>" + curValue + "</span>&nbsp;<span style='font-size:20px'>" + unit + "</span></html>");
        // Appending an empty string turns the int into its plain decimal text, for example 1200
        // becomes 1200.
        cashAmountLb.setText(cash + "");
        presentAmountLb.setText(present + "");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        centerPane = new javax.swing.JPanel();
        upOrDownPane = new javax.swing.JPanel();
        upOrDownLb = new javax.swing.JLabel();
        nameLb = new javax.swing.JLabel();
        rightEmptyPane = new javax.swing.JPanel();
        lastMonthValueLb = new javax.swing.JLabel();
        lastMonthLb = new javax.swing.JLabel();
        curValueLb = new javax.swing.JLabel();
        cashLb = new javax.swing.JLabel();
        cashAmountLb = new javax.swing.JLabel();
        presentAmountLb = new javax.swing.JLabel();
        presentLb = new javax.swing.JLabel();
        // Both fillers have zero minimum and preferred size but a maximum width of 32767
        // (Short.MAX_VALUE). In the horizontal layout they absorb the spare width on either side
        // and so keep the cash/present labels centred.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        filler2 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));

        // The empty border leaves a 7-pixel top/bottom and 8-pixel left/right margin around
        // centerPane. setOpaque(false) lets the parent show through that margin.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 8, 7, 8));
        setOpaque(false);
        // An explicit preferred size replaces the one GroupLayout would compute, so the 10x10
        // value leaves the card's actual size to the enclosing container's layout.
        setPreferredSize(new java.awt.Dimension(10, 10));
        setLayout(new java.awt.BorderLayout());

        centerPane.setBackground(new java.awt.Color(255, 255, 255));

        upOrDownPane.setPreferredSize(new java.awt.Dimension(30, 30));
        upOrDownPane.setLayout(new java.awt.BorderLayout());

        upOrDownLb.setHorizontalAlignment(SwingConstants.CENTER);
        upOrDownPane.add(upOrDownLb, BorderLayout.CENTER);

        // The name font is derived one point larger than the label's default.
        nameLb.setFont(nameLb.getFont().deriveFont(nameLb.getFont().getSize() + 1f));
        nameLb.setText("库存价值总额");

        rightEmptyPane.setBackground(new java.awt.Color(190, 193, 199));
        rightEmptyPane.setPreferredSize(new java.awt.Dimension(5, 34));

        GroupLayout rightEmptyPaneLayout = new GroupLayout(rightEmptyPane);
        rightEmptyPane.setLayout(rightEmptyPaneLayout);
        rightEmptyPaneLayout.setHorizontalGroup(
            rightEmptyPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 5, Short.MAX_VALUE)
        );
        rightEmptyPaneLayout.setVerticalGroup(
            rightEmptyPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 34, Short.MAX_VALUE)
        );

        lastMonthValueLb.setForeground(new java.awt.Color(167, 170, 173));
        lastMonthValueLb.setText("3次");

        lastMonthLb.setForeground(new java.awt.Color(167, 170, 173));
        lastMonthLb.setText("七月");

        // The base font is 18 points larger, but the inline HTML font-size set by the setters
        // governs the text they write.
        curValueLb.setFont(curValueLb.getFont().deriveFont(curValueLb.getFont().getSize() + 18f));
        curValueLb.setForeground(new java.awt.Color(44, 48, 54));
        curValueLb.setHorizontalAlignment(SwingConstants.CENTER);
        curValueLb.setText("39809元");
        curValueLb.setVerticalAlignment(SwingConstants.TOP);

        cashLb.setForeground(new java.awt.Color(167, 170, 173));
        cashLb.setText("实际预存：");

        cashAmountLb.setText("jLabel1");

        presentAmountLb.setText("jLabel1");

        presentLb.setForeground(new java.awt.Color(167, 170, 173));
        presentLb.setText("赠送预存：");

        GroupLayout centerPaneLayout = new GroupLayout(centerPane);
        centerPane.setLayout(centerPaneLayout);
        // Three horizontal rows share one parallel group. The first places a 6-pixel gap, the
        // badge, the name column and the side strip. The second stretches curValueLb between
        // container gaps. The third centres the amounts between the two fillers.
        centerPaneLayout.setHorizontalGroup(
            centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(centerPaneLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(upOrDownPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(centerPaneLayout.createSequentialGroup()
                        .addGap(12, 12, 12)
                        .addComponent(nameLb)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lastMonthValueLb))
                    .addGroup(centerPaneLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lastMonthLb)))
                .addGap(12, 12, 12)
                .addComponent(rightEmptyPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGroup(centerPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(curValueLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(centerPaneLayout.createSequentialGroup()
                .addComponent(filler1, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cashLb)
                .addGap(1, 1, 1)
                .addComponent(cashAmountLb)
                .addGap(25, 25, 25)
                .addComponent(presentLb)
                .addGap(1, 1, 1)
                .addComponent(presentAmountLb)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(filler2, GroupLayout.DEFAULT_SIZE, 38, Short.MAX_VALUE))
        );

        // Vertically, the badge and text column start 6 pixels down, while the side strip follows
        // a container gap. The current value sits 2 pixels below the header, and the amounts row
        // ends 20 pixels above the bottom.
        centerPaneLayout.setVerticalGroup(
            centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(centerPaneLayout.createSequentialGroup()
                .addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(centerPaneLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(rightEmptyPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.LEADING, centerPaneLayout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(upOrDownPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(centerPaneLayout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(nameLb)
                                    .addComponent(lastMonthValueLb))
                                .addGap(1, 1, 1)
                                .addComponent(lastMonthLb)))))
                .addGap(2, 2, 2)
                .addComponent(curValueLb)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(cashLb)
                    .addComponent(cashAmountLb)
                    .addComponent(presentLb)
                    .addComponent(presentAmountLb)
                    .addComponent(filler1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filler2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20))
        );

        // Adding centerPane at BorderLayout.CENTER makes it fill the whole area inside the border.
        add(centerPane, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel cashAmountLb;
    private javax.swing.JLabel cashLb;
    private javax.swing.JPanel centerPane;
    private javax.swing.JLabel curValueLb;
    private javax.swing.JLabel lastMonthLb;
    private javax.swing.JLabel lastMonthValueLb;
    private javax.swing.JLabel nameLb;
    private javax.swing.JLabel presentAmountLb;
    private javax.swing.JLabel presentLb;
    private javax.swing.JPanel rightEmptyPane;
    private javax.swing.JLabel upOrDownLb;
    private javax.swing.JPanel upOrDownPane;
    /**
     * filler1 and filler2 are used only in the bottom row's layout and hold no data.
     */
    private Box.Filler filler1;
    private Box.Filler filler2;
    // End of variables declaration//GEN-END:variables
}
