/*
 * Presents one purchasable item, a plain product or a coupon product, as a fixed 200 by 320 card.
 * Its HTML description fills the top, and an add-to-cart button sits in a white strip below.
 * Pressing the button sends this pane to the SelectProductPane given to the constructor. That pane
 * can then use iscProduct to decide whether getProduct or getCouponProduct holds the item.
 * setPayBtnEnable lets the owner switch the button on and off.
 */
package com.altarex.shop.client.ui.pay;

import com.altarex.aspi.common.pojo.CouponProduct;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.shop.client.listener.SelectProductListener;
import com.altarex.shop.client.ui.laf.RoundedCornerBorder;
import com.mitavio.ui.NComponentStyleTool;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * @see
 * 服务详情面板
 */
public class ServiceDetailPane extends javax.swing.JPanel {

    /**
     * True only after the coupon-product constructor; false after the plain-product and
     * no-argument constructors.
     */
    private boolean cProduct;
    /**
     * Set only by the plain-product constructor. couponProduct is likewise null unless the coupon
     * constructor ran.
     */
    private Product product;
    private CouponProduct couponProduct;
    // 添加添加至购物车按钮 ‘点击’ 监听器列表
    private List<SelectProductListener> listeners = new ArrayList<>();

    protected void fireMouseOnclick(ServiceDetailPane pane) {
        for (SelectProductListener l : listeners) {
            l.selectProduct(pane);
        }
    }

    public boolean iscProduct() {
        return cProduct;
    }

    public Product getProduct() {
        return product;
    }

    public CouponProduct getCouponProduct() {
        return couponProduct;
    }

    /**
     * Leaves both items null and registers no listener, so a button press notifies nobody.
     */
    public ServiceDetailPane() {
        initComponents();

        initUIAndLis();
    }

    public ServiceDetailPane(Product product, SelectProductPane pane) {
        // initComponents must run before initUIAndLis, which styles and wires the payBtn created
        // there.
        initComponents();

        initUIAndLis();
        // Registered after initUIAndLis, whose clear would otherwise remove it.
        listeners.add(pane);

        this.cProduct = false;
        this.product = product;
        // The description replaces the sample markup from initComponents. It is rendered as HTML
        // because the editor's content type is text/html.
        jEditorPane1.setText(product.getProductDesc());
    }

    public ServiceDetailPane(CouponProduct product, SelectProductPane pane) {
        initComponents();

        initUIAndLis();
        listeners.add(pane);

        this.cProduct = true;
        this.couponProduct = product;
        jEditorPane1.setText(product.getCproductDesc());
    }

    private void initUIAndLis() {
        // Puts a 5-pixel empty margin outside a rounded-corner outline.
        this.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new RoundedCornerBorder(Color.decode("#E7E7E7"))));
        listeners.clear();
        NComponentStyleTool.infoStyle(payBtn);
        // This listener, not the generated payBtnActionPerformed, is the one that notifies the
        // selection listeners.
        payBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fireMouseOnclick(ServiceDetailPane.this);
            }
        });
    }
    
    public void setPayBtnEnable(boolean flag) {
        payBtn.setEnabled(flag);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jEditorPane1 = new javax.swing.JEditorPane();
        jPanel2 = new javax.swing.JPanel();
        payBtn = new javax.swing.JButton();

        // Minimum, preferred and maximum sizes are all 200 by 320, so layouts keep the card at
        // this size.
        setMaximumSize(new java.awt.Dimension(200, 320));
        setMinimumSize(new java.awt.Dimension(200, 320));
        setName(""); // NOI18N
        setPreferredSize(new java.awt.Dimension(200, 320));
        setLayout(new java.awt.BorderLayout());

        jEditorPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jEditorPane1.setContentType("text/html"); // NOI18N
        jEditorPane1.setText("<body style=\"font-family:Microsoft YaHei;background-color:#ffff00;text-align: center;\">\n        <p style=\"margin: 0 auto\">\n            <br/>\n            <span style=\"color:#696969;font-size:10px;\">\n                购买后可以开通本软件的收银与服务、会员、库存、员工与绩效、优惠与外卖功能一个月的使用权\n            </span><br /><br/>\n            <span style=\"font-size:26px;\">\n                <strong>1598</strong>\n            </span>\n            <span style=\"font-size:16px;\">&yen;</span><br/>\n            <span style=\"font-size:14px;\">12个月/2000条</span><br/>\n            <span style=\"font-size:12px;color:#3ebb7f;text-align: center;\">直降100&yen;</span>\n\n        </p>\n    </body>");
        // The description is display-only: it takes no focus, and its non-opaque background lets
        // the panel show through.
        jEditorPane1.setFocusable(false);
        jEditorPane1.setMaximumSize(new java.awt.Dimension(200, Integer.MAX_VALUE));
        jEditorPane1.setOpaque(false);
        jEditorPane1.setRequestFocusEnabled(false);
        jEditorPane1.setVerifyInputWhenFocusTarget(false);
        add(jEditorPane1, java.awt.BorderLayout.CENTER);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setMaximumSize(new java.awt.Dimension(200, 60));
        jPanel2.setMinimumSize(new java.awt.Dimension(200, 60));
        jPanel2.setPreferredSize(new java.awt.Dimension(200, 60));

        payBtn.setText("添加到购物车");
        payBtn.setFocusable(false);
        payBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Flexible gaps on both sides keep the button near the centre of the strip.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap(39, Short.MAX_VALUE)
                .addComponent(payBtn)
                .addContainerGap(38, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(payBtn)
                .addGap(20, 20, 20))
        );

        add(jPanel2, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void payBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_payBtnActionPerformed
    }//GEN-LAST:event_payBtnActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JEditorPane jEditorPane1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton payBtn;
    // End of variables declaration//GEN-END:variables
}
