/*
 * A label that shows one promoted product and reports clicks to its listeners. It does not keep a
 * selection state; callers choose the border through setSelected and setNormal.
 */
package com.altarex.shop.client.ui.pay;

import com.altarex.aspi.common.pojo.PromotedProduct;
import com.altarex.shop.client.listener.pay.PromotedProductSelectedListener;
import com.altarex.shop.client.util.PayUIUtil;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * 礼包中可领取的一个产品；点击选中，选中时加框
 */
@SuppressWarnings("serial")
public class PromotedProductComp extends JLabel {

    /**
     * Null until setPromotedProduct is called, so a click before that passes null to the
     * listeners.
     */
    private PromotedProduct promotedProduct;

    private List<PromotedProductSelectedListener> listeners = new ArrayList<PromotedProductSelectedListener>();

    public PromotedProductComp() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setMinimumSize(new Dimension(180, 120));
        // Both border styles are 2 pixels wide, so switching between them does not change the
        // label's size.
        setNormal();
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A disabled label ignores clicks.
                if (isEnabled()) {
                    fireOnPromotedProductSelected();
                }
            }
        });
    }

    public void setPromotedProduct(PromotedProduct promotedProduct) {
        this.promotedProduct = promotedProduct;
        // The displayed text is the product id.
        setText(promotedProduct.getProductId());
    }

    public void setSelected() {
        setBorder(BorderFactory.createLineBorder(PayUIUtil.GREEN_COLOR, 2));
    }

    public void setNormal() {
        setBorder(BorderFactory.createLineBorder(PayUIUtil.SPLIT_LINE_COLOR1, 2));
    }

    public void addPromotedProductSelectedListener(PromotedProductSelectedListener lis) {
        // contains uses equals, so registering an equal listener again is ignored.
        if (!listeners.contains(lis)) {
            listeners.add(lis);
        }
    }

    private void fireOnPromotedProductSelected() {
        // Listeners are called in the order they were registered.
        for (PromotedProductSelectedListener lis : listeners) {
            lis.onPromotedProductSelected(promotedProduct);
        }
    }
}
