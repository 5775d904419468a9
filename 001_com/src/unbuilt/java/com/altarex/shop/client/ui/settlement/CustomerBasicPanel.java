/*
 * Shows a customer's summary on the settlement screen: name, member level, gender, prestored
 * balance and total on-account debt. When no customer is given, it shows walk-in placeholders
 * instead. setCustomerDetailInfo fills every label from a Customer, and updateDebtAmount refreshes
 * only the debt badge, using the same formatting and visibility rule. The balance and debt labels
 * override paint to draw a rounded colored background (rightBG, debtBG) under their own white bold
 * text. initComponents must run before either public method, because it creates the labels they
 * write to.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ui.laf.TopRoundSidePanelUI;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class CustomerBasicPanel extends JPanel {

    public CustomerBasicPanel() {
        initComponents();
        // bgColor (#F6F6F6) is the same color as the (246, 246, 246) background set in
        // initComponents, so the delegate and the panel background agree.
        setUI(new TopRoundSidePanelUI(5, bgColor, lineColor));
    }

    /**
     * A null customer resets every label to walk-in text, hides the debt badge and returns early.
     * Otherwise each field is handled on its own, and a null value is treated like an empty or
     * non-positive one.
     */
    public void setCustomerDetailInfo(Customer customer) {
        if (customer == null) {
            nameLab.setText("散客");
            prestoreLab.setText(" 暂无余额 ");
            debtLb.setVisible(false);
            memberLevelLab.setText("散客");
            genderLab.setText("--");
            return;
        }
        if (StringUtil.isEmpty(customer.getName())) {
            nameLab.setText("暂无");
        } else {
            nameLab.setText(customer.getName());
        }
        // A null, zero or negative balance shows the no-balance text. For example, 0.0 and -5.0
        // both land here, while 12.5 goes to the else branch.
        if (customer.getPrestore() == null || customer.getPrestore() <= 0) {
            prestoreLab.setText(" 暂无余额 ");
        } else {
            // The value goes to FormatNumberUtil with 2 as its precision argument and is wrapped
            // in a yuan sign plus a leading and a trailing space. The spaces widen the label, so
            // the text does not touch the edges of the rounded background painted behind it.
            prestoreLab.setText(" ￥" + FormatNumberUtil.formatDoubleToString(customer.getPrestore(), 2) + " ");
        }
        // Debt follows the same rule as the balance, but when nothing is owed the badge is hidden
        // instead of showing placeholder text; updateDebtAmount applies the same rule.
        if (customer.getDebtPrice() == null || customer.getDebtPrice() <= 0) {
            debtLb.setVisible(false);
        } else {
            debtLb.setText(" 总挂账 ￥" + FormatNumberUtil.formatDoubleToString(customer.getDebtPrice(), 2) + " ");
            debtLb.setVisible(true);
        }

        // The member level's toString is shown as it is; with no level, the walk-in text is used.
        if (customer.getMemberLevel() != null) {
            memberLevelLab.setText(customer.getMemberLevel().toString());
        } else {
            memberLevelLab.setText("散客");
        }
        // Gender code 1 shows the male form of address and 0 the female one. Any other value, such
        // as 2, or null shows "--".
        if (customer.getGender() != null) {
            if (customer.getGender() == 1) {
                genderLab.setText("男士");
            } else if (customer.getGender() == 0) {
                genderLab.setText("女士");
            } else {
                genderLab.setText("--");
            }
        } else {
            genderLab.setText("--");
        }
    }

    @SuppressWarnings("unchecked")
            // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nameLab = new javax.swing.JLabel();
        // paintRightLabel fills the background first and then super.paint draws the text over it;
        // swapping the two calls would cover the text.
        prestoreLab = new javax.swing.JLabel() {

            @Override
            public void paint(Graphics g) {
                paintRightLabel(g);
                super.paint(g);
            }
        };
        memberLevelLab = new javax.swing.JLabel();
        genderLab = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        // Same pattern as prestoreLab, with paintDebtLabel supplying the background.
        debtLb = new javax.swing.JLabel() {

            @Override
            public void paint(Graphics g) {
                paintDebtLabel(g);
                super.paint(g);
            }
        };
        jLabel1 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(246, 246, 246));

        // The name is bold and 3 points larger than the label's default font; the balance and debt
        // labels below are bold and 1 point larger.
        nameLab.setFont(nameLab.getFont().deriveFont(nameLab.getFont().getStyle() | java.awt.Font.BOLD, nameLab.getFont().getSize()+3));
        nameLab.setText("---");
        nameLab.setMinimumSize(new java.awt.Dimension(10, 18));

        prestoreLab.setFont(prestoreLab.getFont().deriveFont(prestoreLab.getFont().getStyle() | java.awt.Font.BOLD, prestoreLab.getFont().getSize()+1));
        prestoreLab.setForeground(new java.awt.Color(255, 255, 255));
        prestoreLab.setText("￥--");
        prestoreLab.setMinimumSize(new java.awt.Dimension(10, 16));

        memberLevelLab.setText("--");
        memberLevelLab.setMinimumSize(new java.awt.Dimension(10, 15));

        genderLab.setText("--");
        genderLab.setMinimumSize(new java.awt.Dimension(10, 15));

        // Thin vertical accent bar, held at 5x18 by equal minimum, preferred and maximum sizes;
        // its color equals rightBG (#3e91d4).
        jPanel1.setBackground(new java.awt.Color(62, 145, 212));
        jPanel1.setMaximumSize(new java.awt.Dimension(5, 18));
        jPanel1.setMinimumSize(new java.awt.Dimension(5, 18));
        jPanel1.setPreferredSize(new java.awt.Dimension(5, 18));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 5, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 18, Short.MAX_VALUE)
        );

        debtLb.setFont(debtLb.getFont().deriveFont(debtLb.getFont().getStyle() | java.awt.Font.BOLD, debtLb.getFont().getSize()+1));
        debtLb.setForeground(new java.awt.Color(255, 255, 255));
        debtLb.setText("￥---");
        debtLb.setMinimumSize(new java.awt.Dimension(10, 16));

        // Blank spacer label; the vertical layout lets it absorb any extra height below the two
        // rows.
        jLabel1.setText(" ");
        jLabel1.setMinimumSize(new java.awt.Dimension(8, 10));
        jLabel1.setPreferredSize(new java.awt.Dimension(8, 10));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the layout runs: a 1-pixel gap, the accent bar, a 10-pixel gap, then a
        // left column with the name above level and gender (17 pixels apart). Last comes a right
        // column where a flexible gap pushes the balance and debt badges to the right edge with a
        // 1-pixel margin.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(memberLevelLab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(17, 17, 17)
                        .addComponent(genderLab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(nameLab, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(prestoreLab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(1, 1, 1))
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(debtLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(1, 1, 1))))
        );
        // Vertically: a 10-pixel top gap, a first row centered on name, bar and balance, a 9-pixel
        // gap, then a second row aligned on the text baseline for level, gender and debt. The
        // spacer stretches to fill the rest.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(nameLab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(prestoreLab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(memberLevelLab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(genderLab, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(debtLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0)
                .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents
    /**
     * Fill color of the balance background, the same shade as the accent bar.
     */
    private Color rightBG = Color.decode("#3e91d4");
    /**
     * Does nothing when the label text is empty. Otherwise it fills the label's whole current size
     * with 8x8 rounded corners on a copy of the Graphics, so the color and rendering settings set
     * here do not leak into super.paint, and then disposes the copy.
     */
    private void paintRightLabel(Graphics g) {

        if (prestoreLab.getText().isEmpty()) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g.create();
        GraphicsTool.setQuanlifiedGraphics(g2d);
        g2d.setColor(rightBG);
        g2d.fillRoundRect(0, 0, prestoreLab.getSize().width, prestoreLab.getSize().height, 8, 8);
        g2d.dispose();
    }

    private Color debtBG = Color.decode("#FF7768");
    /**
     * Same steps as paintRightLabel, applied to debtLb with debtBG.
     */
    private void paintDebtLabel(Graphics g) {

        if (debtLb.getText().isEmpty()) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g.create();
        GraphicsTool.setQuanlifiedGraphics(g2d);
        g2d.setColor(debtBG);
        g2d.fillRoundRect(0, 0, debtLb.getSize().width, debtLb.getSize().height, 8, 8);
        g2d.dispose();
    }

    /**
     * Lets a caller refresh the debt badge without reloading the whole customer. Zero or a
     * negative amount hides it; for example, 150.0 shows it with that amount passed through the
     * same formatting as in setCustomerDetailInfo.
     */
    public void updateDebtAmount(double amount) {
        if (amount <= 0) {
            debtLb.setVisible(false);
        } else {
            debtLb.setText(" 总挂账 ￥" + FormatNumberUtil.formatDoubleToString(amount, 2) + " ");
            debtLb.setVisible(true);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel debtLb;
    private javax.swing.JLabel genderLab;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel memberLevelLab;
    private javax.swing.JLabel nameLab;
    private javax.swing.JLabel prestoreLab;
    // End of variables declaration//GEN-END:variables

    private static final Color bgColor = Color.decode("#F6F6F6");
    /**
     * Border color passed to TopRoundSidePanelUI together with bgColor; both are static, so they
     * are set before the constructor uses them.
     */
    private static final Color lineColor = Color.decode("#D5DCE2");
}
