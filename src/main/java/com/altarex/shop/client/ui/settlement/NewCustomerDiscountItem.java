/*
 * A list item wrapping one `NewDiscountCardComp`, which shows a discount card scheme or coupon. It
 * relays the card's selection and close events to its own listener lists. A click on the item
 * itself reports the stored `CustomerDiscountConfig` as a selection. The operate type picks which
 * mode the card shows, and `setNormal` and `setSelected` pass the highlight state to the card.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.listener.settlement.CustomerDiscountConfigSelectedListener;
import com.altarex.shop.client.listener.settlement.DiscountAndSupplementListener;
import com.altarex.shop.common.enums.OperateOfConsumptionDiscountEnum;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class NewCustomerDiscountItem extends JPanel {

	/**
	 * Notified both for selections forwarded from the card and for clicks on this panel.
	 */
	private List<CustomerDiscountConfigSelectedListener> listeners = null;
	
	/**
	 * Kept so that `formMouseClicked` can report it; it stays null until
	 * `setCustomerDiscountConfig` is called.
	 */
	private CustomerDiscountConfig customerDiscountConfig;
	
	private OperateOfConsumptionDiscountEnum operateType;
	
	private DiscountCoupon discountCoupon;
	
	/**
	 * Receives the close callbacks that the card raises.
	 */
	private List<DiscountAndSupplementListener> discountAndSupplementListeners = null;
	
	
	
    public NewCustomerDiscountItem() {
        initComponents();
        // Both lists are created before `initListener` registers forwarders, so every fire method
        // finds a non-null list.
        listeners = new ArrayList<CustomerDiscountConfigSelectedListener>();
        discountAndSupplementListeners = new ArrayList<DiscountAndSupplementListener>();
        initListener();
    }
    
    /**
     * The forwarders pass each card event's argument on unchanged to this item's listeners.
     */
    private void initListener(){
    	discountCardComp.addCustomerDiscountSelectedListener(new CustomerDiscountConfigSelectedListener() {
			
			@Override
			public void onCustomerDiscountSelected(CustomerDiscountConfig customerDiscount) {
				fireOnCustomerDiscountSelected(customerDiscount);
			}
		});
    	
    	discountCardComp.addDiscountAndSupplementListener(new DiscountAndSupplementListener() {
			
			@Override
			public void onClosed(Object obj) {
				fireOnClosed(obj);
			}
		});
    }
    
    /**
     * 设置折扣卡方案
     * @param discount
     */
    public void setCustomerDiscountConfig(CustomerDiscountConfig discount){
    	// Stored here for click reporting and also pushed into the card for display.
    	this.customerDiscountConfig = discount;
    	discountCardComp.setCustomerDiscountConfig(discount);
    }
    
    public void setDiscountCoupon(DiscountCoupon discountCoupon){
    	// Stored and passed to the card; `formMouseClicked` reports only the config, never the
    	// coupon.
    	this.discountCoupon = discountCoupon;
    	discountCardComp.setDiscountCoupon(discountCoupon);
    }
    
    /**
     * 设置操作类型
     * @param operateType
     */
    public void setOperateType(OperateOfConsumptionDiscountEnum operateType){
		this.operateType = operateType;
		// A null type is still stored but leaves the card in its current mode. Any constant not
		// listed falls to `default` and changes nothing.
		if(null!=operateType){
    		switch (operateType) {
			case addDiscount:
				discountCardComp.showAddDiscountMode();
				break;
			case appendTimes:
				discountCardComp.showAppendTimesMode();
				break;
			case noOperate:
				discountCardComp.showNoOperateMode();
				break;
			case supplement:
				discountCardComp.showSupplementMode();
				break;

			default:
				break;
			}
    	}
	}
    
    
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        discountCardComp = new NewDiscountCardComp();

        setOpaque(false);
        // A click on this panel is turned into a selection event through `formMouseClicked`.
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The card stretches to fill the panel, with a 10 px gap on the left and top and 5 px on
        // the right and bottom.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addGap(10, 10, 10)
                    .addComponent(discountCardComp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(5, 5, 5))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(10, 10, 10)
                    .addComponent(discountCardComp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(5, 5, 5))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void formMouseClicked(MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
    	// Listeners get null if no config has been set yet.
    	fireOnCustomerDiscountSelected(customerDiscountConfig);
    }//GEN-LAST:event_formMouseClicked

    public void addCustomerDiscountSelectedListener(CustomerDiscountConfigSelectedListener lis){
		// The `contains` check uses `equals`, so adding the same listener twice is ignored and
		// each listener hears each event once.
		if(!listeners.contains(lis)){
			listeners.add(lis);
		}
	}
	
	public void removeCustomerDiscountSelectedListener(CustomerDiscountConfigSelectedListener lis){
		if(listeners.contains(lis)){
			listeners.remove(lis);
		}
	}
	
	private void fireOnCustomerDiscountSelected(CustomerDiscountConfig discount){
		// Listeners are called in registration order. A listener must not add or remove listeners
		// during this loop, or the for-each iteration over the `ArrayList` fails.
		for(CustomerDiscountConfigSelectedListener lis : listeners){
			lis.onCustomerDiscountSelected(discount);
		}
	}
	
	/**
	 * 增加 调价、调次、充值时的listener
	 * @param lis
	 */
	public void addDiscountAndSupplementListener(DiscountAndSupplementListener lis){
		// Duplicates are ignored here in the same way as for selection listeners.
		if(!discountAndSupplementListeners.contains(lis)){
			discountAndSupplementListeners.add(lis);
		}
	}
	
	/**
	 * 移除 调价、调次、充值时的listener
	 * @param lis
	 */
	public void removeDiscountAndSupplementListener(DiscountAndSupplementListener lis){
		if(discountAndSupplementListeners.contains(lis)){
			discountAndSupplementListeners.remove(lis);
		}
	}
	
	/**
	 * 触发 调价、调次、充值回调
	 * @param obj
	 */
	private void fireOnClosed(Object obj){
		// The argument from the card is passed to each listener in registration order, under the
		// same no-modification rule as the selection loop.
		for(DiscountAndSupplementListener lis : discountAndSupplementListeners){
			lis.onClosed(obj);
		}
	}
	
	/**
	 * Only the card's look changes; no listener is notified.
	 */
	public void setNormal() {
		discountCardComp.setNormalUI();
	}

	public void setSelected() {
		discountCardComp.setSelectedUI();
	}

    // Variables declaration//GEN-BEGIN:variables
    private NewDiscountCardComp discountCardComp;
    // End of variables declaration//GEN-END:variables
}
