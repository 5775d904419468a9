/*
 * Builds a rounded card that shows one statistic: a small badge and title on top, a wrapped
 * description, a large total with its caption, and a caller-supplied chart area on the right. The
 * constructor builds the widgets and GroupLayout first, and only then applies colours, the
 * rounded-corner UI and scaled sizes, because those steps need the fields to exist. setData is the
 * only public way to change the content. It replaces the texts shown at construction and swaps the
 * chart component into a BorderLayout holder.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.StatUtil;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PieChartModelCompPanel extends javax.swing.JPanel {
    /**
     * Read once per instance from the look-and-feel's scale factor. It multiplies pixel sizes that
     * must grow with the display scale: corner radius, badge width and height, and the chart
     * area's minimum height. The fixed gaps in the layout are not scaled.
     */
    private float scale = NazcaLAFTool.getScaleFact();

    private JPanel centerPane;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JLabel modelDescLb;
    private javax.swing.JLabel nameDescLb;
    private javax.swing.JPanel nameDescPane;
    private javax.swing.JLabel nameLb;
    private javax.swing.JPanel statItemPane;
    /**
     * 总量
     */
    private javax.swing.JLabel totalCountLb;
    private javax.swing.JLabel totalDescLb;

    public PieChartModelCompPanel() {
        initComponents();
        initUI();
    }

    /**
     * Called after initComponents. setUI replaces the plain white centre panel's delegate with the
     * rounded, shadowed painter; with scale 1.5 the corner argument is ceil(9.0) = 9.
     */
    private void initUI() {
        centerPane.setUI(new StatRoundSidePanelUI(
                (int) Math.ceil(6 * scale),
                StatUtil.ROUND_BG_COLOR,
                StatUtil.ROUND_COLOR,
                StatUtil.ROUND_SHADOW_COLOR));

        nameDescPane.setSize((int) (30 * scale), (int) (30 * scale));

        nameDescLb.setForeground(StatUtil.NAME_DESC_LB_COLOR);
        nameDescPane.setBackground(StatUtil.NAME_DESC_PANE_BG_COLOR);

        nameLb.setForeground(StatUtil.NAME_LB_COLOR);

        modelDescLb.setForeground(StatUtil.MODEL_DESC_COLOR);
        totalDescLb.setForeground(StatUtil.MODEL_DESC_COLOR);

        jSeparator1.setForeground(StatUtil.HEAD_LINE_COLOR);

        // The minimum height (200 at scale 1.0, 300 at scale 1.5) keeps the GroupLayout from
        // squeezing the chart area below a usable size when the card shrinks.
        statItemPane.setMinimumSize(new Dimension(0, (int) (200 * scale)));
    }

    /**
     * Sets all texts and optionally the chart body in one call, so the card is refreshed as a
     * whole. Callers pass the badge text, title, description, chart component and total.
     */
    public void setData(String nameDesc, String name, String modelDesc, JComponent pane, Object totalCount) {
        nameDescLb.setText(nameDesc);
        nameLb.setText(name);

        // An empty description clears the label. Otherwise the text is wrapped in html tags so the
        // JLabel breaks it across lines within the width GroupLayout gives it, rather than drawing
        // a single clipped line.
        if (StringUtil.isEmpty(modelDesc)) {
            modelDescLb.setText("");
        } else {
            modelDescLb.setText("<html>" + modelDesc + "</html>");
        }

        // The total must be an Integer or a Double. An Integer is shown as is. Any other non-null
        // type fails the Double cast with ClassCastException. A Double is formatted to two
        // decimals, so 12.5 goes through formatDoubleToString(12.5, 2).
        if (totalCount instanceof Integer) {
            totalCountLb.setText(((Integer) totalCount) + "");
        } else {
            totalCountLb.setText(FormatNumberUtil.formatDoubleToString((Double) totalCount, 2));
        }

        // A null pane leaves the previous chart in place. Otherwise removeAll keeps exactly one
        // child in the holder. revalidate and repaint are needed because the holder may already be
        // showing when its children change.
        if (pane != null) {
            statItemPane.removeAll();
            statItemPane.add(pane, BorderLayout.CENTER);
            statItemPane.revalidate();
            statItemPane.repaint();
        }
    }

    private void initComponents() {
        centerPane = new JPanel();
        nameDescPane = new javax.swing.JPanel();
        nameDescLb = new javax.swing.JLabel();
        nameLb = new javax.swing.JLabel();
        statItemPane = new javax.swing.JPanel();
        modelDescLb = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        totalCountLb = new javax.swing.JLabel();
        totalDescLb = new javax.swing.JLabel();

        // The 7-pixel empty border together with setOpaque(false) leaves a transparent margin
        // around the rounded panel, so its corners and shadow are visible against the parent.
        setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

        setOpaque(false);
        setLayout(new java.awt.BorderLayout());

        centerPane.setBackground(new java.awt.Color(255, 255, 255));

        nameDescPane.setLayout(new java.awt.BorderLayout());

        nameDescLb.setFont(nameDescLb.getFont().deriveFont(nameDescLb.getFont().getSize() + 2f));
        nameDescLb.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        nameDescLb.setText("外");
        nameDescPane.add(nameDescLb, java.awt.BorderLayout.CENTER);

        nameLb.setFont(nameLb.getFont().deriveFont(nameLb.getFont().getSize() + 1f));
        nameLb.setText("外卖");

        statItemPane.setBackground(new java.awt.Color(255, 255, 255));
        statItemPane.setOpaque(false);
        statItemPane.setLayout(new java.awt.BorderLayout());

        // The 10x10 preferred size stops long description text from pushing the layout wider.
        // GroupLayout stretches the label from its 197 default width up to Short.MAX_VALUE
        // instead.
        modelDescLb.setText("<html>测试测试测试测试测试测试测试测试测试测试测试测试测试测试测试</html>");
        modelDescLb.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        modelDescLb.setPreferredSize(new java.awt.Dimension(10, 10));

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);

        // The total is drawn bold and 15 points larger than the default label font. The style is
        // OR-ed with BOLD so any existing style is kept.
        totalCountLb.setFont(totalCountLb.getFont().deriveFont(totalCountLb.getFont().getStyle() | java.awt.Font.BOLD, totalCountLb.getFont().getSize() + 15));
        totalCountLb.setText("30");

        totalDescLb.setText("总量");
        totalDescLb.setToolTipText("");

        GroupLayout centerPaneLayout = new GroupLayout(centerPane);
        centerPane.setLayout(centerPaneLayout);
        // Horizontally the card has a left column and the chart area to its right, with 20-pixel
        // gaps. The left column holds description, vertical separator and total in one row, and
        // badge plus title in the row above it.
        centerPaneLayout.setHorizontalGroup(
                centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(centerPaneLayout.createSequentialGroup()
                        .addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(centerPaneLayout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(modelDescLb, GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                                .addGap(20, 20, 20)
                                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(20, 20, 20)
                                .addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(totalCountLb)
                                        .addComponent(totalDescLb)))
                        .addGroup(centerPaneLayout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(nameDescPane, GroupLayout.PREFERRED_SIZE, (int) (30 * scale), GroupLayout.PREFERRED_SIZE)
                                .addGap(12, 12, 12)
                                .addComponent(nameLb)))
                        .addGap(20, 20, 20)
                        .addComponent(statItemPane, GroupLayout.DEFAULT_SIZE, 328, Short.MAX_VALUE)
                        .addGap(20, 20, 20))
        );
        // Vertically the badge and title come first. Below them the total block starts 27 pixels
        // down and ends in a stretchable gap, while separator, chart area and description start 10
        // pixels down and fill the remaining height above a 30-pixel bottom gap.
        centerPaneLayout.setVerticalGroup(
                centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(centerPaneLayout.createSequentialGroup()
                        .addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(centerPaneLayout.createSequentialGroup()
                                        .addGap(6, 6, 6)
                                        .addComponent(nameDescPane, GroupLayout.PREFERRED_SIZE, (int) (30 * scale), GroupLayout.PREFERRED_SIZE))
                                .addGroup(centerPaneLayout.createSequentialGroup()
                                        .addGap(12, 12, 12)
                                        .addComponent(nameLb)))
                        .addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(centerPaneLayout.createSequentialGroup()
                                        .addGap(27, 27, 27)
                                        .addComponent(totalCountLb)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(totalDescLb)
                                        .addGap(0, 253, Short.MAX_VALUE))
                                .addGroup(centerPaneLayout.createSequentialGroup()
                                        .addGap(10, 10, 10)
                                        .addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addComponent(jSeparator1)
                                                .addComponent(statItemPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(modelDescLb, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGap(30, 30, 30))))
        );

        add(centerPane, BorderLayout.CENTER);
    }
}
