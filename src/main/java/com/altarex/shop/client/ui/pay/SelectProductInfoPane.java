/*
 * Shows one selected item, either a coupon product or a plain product, as a bordered row. The row
 * holds the item's name, its price, a content line and a clickable icon that asks for the row's
 * removal. Each public constructor fixes the order type and price from the item, fills the labels
 * through the matching showProductDetail, and registers the given SelectProductPane as the only
 * cancel listener. Clicking the icon calls fireCancelBtnOnclick, which hands this pane to that
 * listener. The listener can then read the type, price, item and content text back through the
 * getters.
 */
package com.altarex.shop.client.ui.pay;

import com.altarex.aspi.common.enums.OrderType;
import com.altarex.aspi.common.pojo.CouponProduct;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.shop.client.listener.CancelSelectProductListener;
import com.mitavio.ui.NFontIcon;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @see
 * 已选择产品面板
 */
public class SelectProductInfoPane extends javax.swing.JPanel {

    /**
     * Exactly one of selCProduct and selProduct is set, depending on which constructor ran; the
     * other stays null.
     */
    private CouponProduct selCProduct;
    private Product selProduct;
    /**
     * Either coupon or product, set by the constructor; it tells callers which getter holds the
     * item.
     */
    private OrderType orderType;
    /**
     * Taken from the coupon code's price for a coupon product, or from the product price
     * otherwise. The same value is shown in the price label.
     */
    private BigDecimal price;
    // 添加 ‘移除’ 监听器列表
    private List<CancelSelectProductListener> listeners = new ArrayList<CancelSelectProductListener>() {
    };

    protected void fireCancelBtnOnclick(SelectProductInfoPane pane) {
        for (CancelSelectProductListener l : listeners) {
            l.cancelSelectProduct(pane);
        }
    }

    /**
     * Reachable only through this() from the public constructors, so every pane is built with an
     * item.
     */
    private SelectProductInfoPane() {
        initComponents();
        initUI();
    }

    public SelectProductInfoPane(CouponProduct selCProduct, SelectProductPane pane) {
        this();
        // Must follow this(), because initUI clears the listener list and a listener added before
        // it would be dropped.
        listeners.add(pane);
        this.orderType = OrderType.coupon;
        this.price = selCProduct.getCouponCode().getPrice();
        showProductDetail(selCProduct);
    }

    public SelectProductInfoPane(Product selProduct, SelectProductPane pane) {
        this();
        listeners.add(pane);
        this.orderType = OrderType.product;
        this.price = selProduct.getProductPrice();
        showProductDetail(selProduct);
    }

    public BigDecimal getPrice() {
        return price;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public CouponProduct getSelCProduct() {
        return selCProduct;
    }

    public Product getSelProduct() {
        return selProduct;
    }

    private void initUI() {
        // Empties the list before either constructor adds its pane, which leaves exactly one
        // listener.
        listeners.clear();
        // Replaces the image icon set in initComponents with a grey, partly transparent font icon
        // for the remove control.
        jLabel7.setIcon(new NFontIcon("ION_ICONS", (char) 0xf12a, new Color(118, 118, 118, 153)));
    }

    private void showProductDetail(CouponProduct selCProduct) {
        this.selCProduct = selCProduct;
        this.selProduct = null;

        jLabel3.setText("¥" + selCProduct.getCouponCode().getPrice());
        // The category string picks the content text: SERVICE shows only the days, MESSAGE only
        // the message count, and any other value shows both. For example, 30 days and 300 messages
        // under another category give 30天软件服务，300条短信. A null category throws NullPointerException
        // here.
        if (selCProduct.getCproductCategory().equals("SERVICE")) {
            jLabel6.setText(selCProduct.getServiceDays() + "天软件服务");
        } else if (selCProduct.getCproductCategory().equals("MESSAGE")) {
            jLabel6.setText(selCProduct.getMessageCount() + "条短信");
        } else {
            jLabel6.setText(selCProduct.getServiceDays() + "天软件服务，" + selCProduct.getMessageCount() + "条短信");
        }
        jLabel2.setText(selCProduct.getCproductName());
    }

    /**
     * Returns the content line built by showProductDetail, so it matches exactly what the row
     * displays.
     */
    public String getContent(){
        return jLabel6.getText();
    }

    private void showProductDetail(Product selProduct) {
        this.selCProduct = null;
        this.selProduct = selProduct;
        
        // Same steps as the coupon variant, but reading the product's own price, category, name
        // and counts.
        jLabel3.setText("¥" + selProduct.getProductPrice());
        if (selProduct.getProductCategory().equals("SERVICE")) {
            jLabel6.setText(selProduct.getServiceDays() + "天软件服务");
        } else if (selProduct.getProductCategory().equals("MESSAGE")) {
            jLabel6.setText(selProduct.getMessageCount() + "条短信");
        } else {
            jLabel6.setText(selProduct.getServiceDays() + "天软件服务，" + selProduct.getMessageCount() + "条短信");
        }
        jLabel2.setText(selProduct.getProductName());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();

        // Leaves 10 pixels of empty space below and to the right of the grey box.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 10, 10));
        // Caps the row height at 83 pixels while letting the width stretch.
        setMaximumSize(new java.awt.Dimension(32767, 83));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(new java.awt.Color(228, 228, 228));
        jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(212, 212, 212)));

        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize()+1f));
        jLabel2.setForeground(new java.awt.Color(104, 104, 104));
        jLabel2.setText("产品名称");
        jLabel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 0, 0, 0));

        jLabel3.setFont(jLabel3.getFont().deriveFont(jLabel3.getFont().getStyle() | java.awt.Font.BOLD));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("价格");

        jLabel5.setText("/");

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel6.setText("30天软件服务，300条短信");

        jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
        // Clicks on this icon label act as the remove button.
        jLabel7.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel7MouseClicked(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The content label starts at a preferred width of 240 pixels and may stretch to fill the
        // remaining width.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel7))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addGap(0, 0, 0)
                        .addComponent(jLabel5)
                        .addGap(0, 0, 0)
                        .addComponent(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel7)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6))
                .addContainerGap())
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void jLabel7MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel7MouseClicked
        // Passes this pane itself, which is the listener's only link back to the selected item,
        // its price and its type.
        fireCancelBtnOnclick(this);
    }//GEN-LAST:event_jLabel7MouseClicked


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables

}
