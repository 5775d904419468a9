/*
 * Shows one of a customer's consigned products as a row, with an icon-and-name label on the left
 * and a badge on the right reading used/residue and the unit. setProduct must come before
 * changeCount, because changeCount reads the stored product's unit code and residue. The badge's
 * blue rounded background is painted by numLb's overridden paint before the label text is drawn
 * over it.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * 客户的寄存项目Panel
 * 
 */
public class ConsignProductOfCustomerPanel extends javax.swing.JPanel {

    /**
     * Resolves the product's unit code to the name shown after the count.
     */
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    
    private ConsignProduct product;
    
    /**
     * Grey font icon, placed on the name label by the constructor.
     */
    private Icon productIcon = new NFontIcon("FONTAWESOME", '\uf01c', new Color(185, 185, 185));
    
    public ConsignProductOfCustomerPanel() {
        initComponents();
        nameLb.setIcon(productIcon);
    }
    
    /**
     * 设置使用商品信息
     * @param cp 使用商品消息
     */
    public void setProduct(ConsignProduct cp) {
        product = cp;
        // An empty name clears the text but leaves any earlier tooltip in place.
        if (StringUtil.isEmpty(cp.getProductName())) {
            nameLb.setText("");
        } else {
            nameLb.setText(cp.getProductName());
            nameLb.setToolTipText(cp.getProductName());
        }
        String unit = helper.getBasicCodeName(Unit.class, cp.getUnitCode());
        // The used part always starts at 0. A null residue shows "0/0"; otherwise the residue is
        // formatted to 1 decimal and followed by the unit, if it has a name.
        if (cp.getResidue() == null) {
            numLb.setText(StringUtil.isEmpty(unit) ? " 0/0 " : " 0/0 " + unit + " ");
        } else {
            if (StringUtil.isEmpty(unit)) {
                numLb.setText(" 0/" + FormatNumberUtil.formatDoubleToString(cp.getResidue(), 1) + " ");
            } else {
                numLb.setText(" 0/" + FormatNumberUtil.formatDoubleToString(cp.getResidue(), 1) + " " + unit + " ");
            }
        }
    }
    
    /**
     * 修改寄存数量
     * @param useCount 使用数量
     */
    public void changeCount(Double useCount) {
        // Requires a product set through setProduct.
        String unit = helper.getBasicCodeName(Unit.class, product.getUnitCode());
        // With a null residue, useCount is ignored and the badge falls back to "0/0".
        if (product.getResidue() == null) {
            numLb.setText(StringUtil.isEmpty(unit) ? " 0/0 " : " 0/0 " + unit + " ");
        } else {
            if (StringUtil.isEmpty(unit)) {
                // useCount is joined by plain string concatenation while the residue goes through
                // formatDoubleToString, so a use of 2.0 prints as "2.0".
                numLb.setText(" " + useCount + "/" + 
                        FormatNumberUtil.formatDoubleToString(product.getResidue(), 1) + " ");
            } else {
                numLb.setText(" " + useCount + "/" + 
                        FormatNumberUtil.formatDoubleToString(product.getResidue(), 1) + " " + unit + " ");
            }
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nameLb = new javax.swing.JLabel();
        // The badge background is painted first so that super.paint draws the white text over it.
        numLb =new javax.swing.JLabel() {
            @Override
            public void paint(Graphics g) {
                paintRightLabel(g);
                super.paint(g);
            }
        };

        setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 0, 0));
        setOpaque(false);

        nameLb.setText("黄金海岸8折烫染计次卡");
        nameLb.setMinimumSize(new java.awt.Dimension(20, 21));

        numLb.setForeground(new java.awt.Color(255, 255, 255));
        numLb.setText("无限次");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(nameLb, javax.swing.GroupLayout.DEFAULT_SIZE, 44, Short.MAX_VALUE)
                .addGap(6, 6, 6)
                .addComponent(numLb)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(nameLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(numLb))
                .addGap(10, 10, 10))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Fill colour of the count badge.
     */
    private Color rightBG = Color.decode("#3e91d4");
    
    private void paintRightLabel(Graphics g) {
        // Empty text means no badge is drawn.
        if (numLb.getText().isEmpty()) {
            return ;
        }
        // Works on a copy so that the rendering hints and colour do not carry into super.paint;
        // the copy is disposed afterwards.
        Graphics2D g2d = (Graphics2D) g.create();
        GraphicsTool.setQuanlifiedGraphics(g2d); 
        g2d.setColor(rightBG);
        
        // Fills the label's full bounds with 8-px corner arcs.
        g2d.fillRoundRect(0, 0, numLb.getSize().width, numLb.getSize().height, 8, 8);
        g2d.dispose();
    }
    
    public ConsignProduct getProduct() {
        return product;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel nameLb;
    private javax.swing.JLabel numLb;
    // End of variables declaration//GEN-END:variables
}
