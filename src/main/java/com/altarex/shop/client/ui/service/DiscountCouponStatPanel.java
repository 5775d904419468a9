/*
 * Displays a discount coupon's transaction and use counts as two stacked items, with a link that
 * opens the list of the coupon's customers. The panel is its own layout manager: initUI replaces
 * the BorderLayout set by the generated code, so the NORTH and CENTER constraints are ignored, and
 * layoutContainer fills the panel with the counts while floating the link over its top right
 * corner. setDiscountCoupon must be called before the link is clicked, since the click reads the
 * stored coupon's id.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.pojo.DiscountCoupon;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DiscountCouponStatPanel extends JPanel implements LayoutManager {
    
    private DiscountCouponShareDetailItemPanel transactionCountPane;
    private DiscountCouponShareDetailItemPanel  useCountPane;
    
    private DiscountCoupon discountCoupon;
    
    /** Creates new form DiscountCouponStatPanel */
    public DiscountCouponStatPanel() {
        initComponents();
        initUI();
    }

    private void initUI() {
        // Installed after initComponents so this class's layoutContainer, not the generated
        // BorderLayout, positions both children.
        this.setLayout(this);
        // Replaces the generated BoxLayout with BoxLayout2, keeping vertical stacking.
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, BoxLayout.Y_AXIS));
        
        transactionCountPane = new DiscountCouponShareDetailItemPanel("办理次数");
        useCountPane = new DiscountCouponShareDetailItemPanel("使用次数");
        nScrollablePanel1.add(transactionCountPane);
        nScrollablePanel1.add(useCountPane);
        
        jLinkLabel1.setShowUnderline(true);
    }
    
    public void setDiscountCoupon(DiscountCoupon discountCoupon){
        // The coupon is kept for the link handler, while the counts are pushed into the two item
        // panels right away.
        this.discountCoupon = discountCoupon;
        transactionCountPane.setItemCountInfo(discountCoupon.getTransactionCount());
        useCountPane.setItemCountInfo(discountCoupon.getUseCount());
    }
    
    /** 此方法是由 NetBeans 自动生成的，并且该方法体的内容总是覆盖由代码编辑器重新生成。 */
    // <editor-fold defaultstate="collapsed" desc=" 生成的代码 ">//GEN-BEGIN:initComponents
    private void initComponents() {
        nScrollablePanel1 = new NScrollablePanel();
        jLinkLabel1 = new JLinkLabel();

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setLayout(new BorderLayout());

        nScrollablePanel1.setOpaque(false);
        nScrollablePanel1.setLayout(new BoxLayout(nScrollablePanel1, BoxLayout.Y_AXIS));
        add(nScrollablePanel1, BorderLayout.CENTER);

        jLinkLabel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        jLinkLabel1.setForeground(new Color(37, 129, 237));
        jLinkLabel1.setText("本优惠会员");
        jLinkLabel1.setToolTipText("");
        jLinkLabel1.setActiveColor(new Color(37, 129, 237));
        jLinkLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLinkLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        jLinkLabel1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jLinkLabel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jLinkLabel1ActionPerformed(evt);
            }
        });
        add(jLinkLabel1, BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each click creates a new customers panel for the stored coupon's id and shows it from the
     * link's root pane.
     */
    private void jLinkLabel1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jLinkLabel1ActionPerformed

        DiscountCouponCustomersPanel customersPanel = new DiscountCouponCustomersPanel();
        customersPanel.setDiscountCouponId(discountCoupon.getId());
        customersPanel.showMe(jLinkLabel1.getRootPane());

    }//GEN-LAST:event_jLinkLabel1ActionPerformed
    
    
    /**
     * Left empty because children are placed directly by layoutContainer rather than by
     * constraints.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Width 0 leaves the width to the container; height is the counts panel's preferred height
     * plus this panel's top and bottom border insets, so a 120-pixel counts panel with the 5-pixel
     * empty border gives 130. The link is not counted because it overlaps the counts panel.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Dimension dim = nScrollablePanel1.getPreferredSize();
        return new Dimension(0,
                dim.height +
                this.getBorder().getBorderInsets(this).bottom + 
                this.getBorder().getBorderInsets(this).top);
    }

    /**
     * No minimum, so the panel can shrink to nothing.
     */
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    public void layoutContainer(Container parent) {
        // Holds the AWT tree lock while moving children, as AWT layout managers conventionally do.
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();

            int width = parent.getWidth();
            int height = parent.getHeight();

            // The counts panel takes the whole area inside the insets.
            nScrollablePanel1.setBounds(insets.left, insets.top,
                    width - insets.left - insets.right, 
                    height- insets.top - insets.bottom);
            
            // link label sits at the top right, over the scrollable panel
            Dimension dim = jLinkLabel1.getPreferredSize();
            // Right-aligned against the right inset at a fixed y of 20, not offset by the top
            // inset: a 300-wide panel with 5-pixel insets and an 80-pixel-wide label puts the
            // label at x 215.
            jLinkLabel1.setBounds(width - dim.width - insets.right, 20, 
                    dim.width, dim.height);
            
            
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLinkLabel jLinkLabel1;
    private NScrollablePanel nScrollablePanel1;
    // End of variables declaration//GEN-END:variables
    
}
