/*
 * A single row pairing a discount's name, shown with a fixed font icon, with the consumption items
 * it covers, both in grey text on a white background. The constructor builds the labels and then
 * sets the icon. setItemContent replaces the placeholder texts from initComponents and attaches
 * each full text as a tooltip through NToolTip.
 */
package com.altarex.shop.client.ui.settlement;

import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NToolTip;

import javax.swing.Icon;
import javax.swing.JPanel;

public class DiscountConsumptionItemPanel extends JPanel {
    /**
     * Static, so every instance shares one icon; the glyph is picked by its code in the
     * FOUNDATION_ICONS font.
     */
    private static final Icon discountIcon = new NFontIcon("FOUNDATION_ICONS", '\uf19d');

    public DiscountConsumptionItemPanel() {
        initComponents();
        discountNameLbl.setIcon(discountIcon);
    }

    public void setItemContent(String itemName, String msg) {
        NToolTip.attach(discountNameLbl, itemName);
        NToolTip.attach(consumptionItemLbl, msg);
        discountNameLbl.setText(itemName);
        // Wrapping in html tags makes Swing render msg as HTML, so the text can wrap across lines
        // and any markup inside msg is interpreted.
        consumptionItemLbl.setText("<html>" + msg + "<html>");
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        discountNameLbl = new javax.swing.JLabel();
        consumptionItemLbl = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        discountNameLbl.setForeground(new java.awt.Color(163, 163, 163));
        discountNameLbl.setText("300元7折储值卡");
        discountNameLbl.setMinimumSize(new java.awt.Dimension(30, 18));
        discountNameLbl.setPreferredSize(new java.awt.Dimension(30, 18));

        consumptionItemLbl.setForeground(new java.awt.Color(163, 163, 163));
        consumptionItemLbl.setText("<html>剪发￥50/烫发￥100</html>\n");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The name label stretches from the left edge, followed by a fixed 35-pixel gap and then
        // the item label, which prefers a width of 98 and also stretches. Vertically, both labels
        // sit top-aligned below the default container gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(discountNameLbl, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(35, 35, 35)
                .addComponent(consumptionItemLbl, javax.swing.GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(discountNameLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(consumptionItemLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel consumptionItemLbl;
    private javax.swing.JLabel discountNameLbl;
    // End of variables declaration//GEN-END:variables
}
