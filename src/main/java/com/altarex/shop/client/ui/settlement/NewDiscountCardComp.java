/*
 * The show*Mode methods store a title that both labels the link under the card and, in operate,
 * picks which dialog a click opens. 充值 and 充次 open top-up panels preselected with the customer's
 * card, and any other title opens the coupon panel with the stored coupon. Whatever the dialog
 * returns is passed to every registered listener. The customer's card and the shop coupon are kept
 * in separate fields, so each dialog reads only the one it needs.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.listener.settlement.DiscountAndSupplementListener;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NInternalDiag;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The card of "优惠与充值": a customer's card, or a coupon of the shop, with the one operation its
 * mode offers (top up a stored-value card, add times to a times card, or sell the coupon). The
 * record that operation returns is handed to the DiscountAndSupplementListeners.
 */
public class NewDiscountCardComp extends DiscountCardComp {

	/**
	 * Singleton whose basic consumption each dialog is built from at click time.
	 */
	private final ConsumptionContext context = ConsumptionContext.getInstance();

	private final List<DiscountAndSupplementListener> discountAndSupplementListeners = new ArrayList<DiscountAndSupplementListener>();

	/**
	 * Its text is the operation title; it is hidden while no operation is offered.
	 */
	private final JLinkLabel operateLkLb = new JLinkLabel();

	/**
	 * Set only through the override below; setDiscountCoupon calls the superclass directly and
	 * leaves this field as it was.
	 */
	private CustomerDiscountConfig customerDiscountConfig;

	private DiscountCoupon discountCoupon;

	/**
	 * Null means no operation. operate matches it against 充值 and 充次, and any other non-null title,
	 * such as 追加优惠, takes the coupon branch.
	 */
	private String operateTitle;

	public NewDiscountCardComp() {
		JPanel operatePane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 0));
		operatePane.setOpaque(false);
		operatePane.add(operateLkLb);
		add(operatePane, BorderLayout.SOUTH);
		operateLkLb.addActionListener(evt -> operate());
		// A new card starts with the link hidden and the unselected look.
		showNoOperateMode();
		setNormalUI();
	}

	@Override
	public void setCustomerDiscountConfig(CustomerDiscountConfig discount) {
		this.customerDiscountConfig = discount;
		super.setCustomerDiscountConfig(discount);
	}

	/**
	 * Shows a coupon of the shop as the card it sells.
	 */
	public void setDiscountCoupon(DiscountCoupon discountCoupon) {
		this.discountCoupon = discountCoupon;
		CustomerDiscountConfig config = new CustomerDiscountConfig();
		config.setName(discountCoupon.getName());
		config.setCouponType(discountCoupon.getCouponType());
		config.setDiscount(discountCoupon.getDiscount());
		config.setAbatement(discountCoupon.getAbatement());
		// Falls back to the sell price when no stored money is set; for example, a coupon selling
		// for 200 with none stored shows 200.
		config.setStoredMoney(discountCoupon.getStoredMoney() == null ? discountCoupon.getSellPrice() : discountCoupon.getStoredMoney());
		config.setNumber(discountCoupon.getNumber());
		config.setTimeLimit(discountCoupon.getTimeLimit());
		config.setCreateTime(discountCoupon.getCreateTime());
		super.setCustomerDiscountConfig(config);
	}

	public void showAddDiscountMode() {
		showOperate("追加优惠");
	}

	public void showAppendTimesMode() {
		showOperate("充次");
	}

	public void showSupplementMode() {
		showOperate("充值");
	}

	public void showNoOperateMode() {
		showOperate(null);
	}

	private void showOperate(String title) {
		operateTitle = title;
		// Null gives empty, hidden text, so the same method serves showNoOperateMode.
		operateLkLb.setText(title == null ? "" : title);
		operateLkLb.setVisible(title != null);
	}

	public void setNormalUI() {
		setNormal();
	}

	public void setSelectedUI() {
		setSelected();
	}

	private void operate() {
		JComponent pane;
		// 630 by 500 is used for the top-up panels; the coupon panel gets 1250 by 720.
		int width = 630;
		int height = 500;
		if ("充值".equals(operateTitle)) {
			NewSupplementPanel supplementPane = new NewSupplementPanel(context.getBasicConsumption(), true,
					SettlementUtil.getCustomerDiscountConfigByStored());
			supplementPane.setSelectedCustomerDiscount(customerDiscountConfig);
			pane = supplementPane;
		} else if ("充次".equals(operateTitle)) {
			NewAppendTimesPanel appendTimesPane = new NewAppendTimesPanel(context.getBasicConsumption(), true,
					SettlementUtil.getCustomerDiscountConfigByTimeCount());
			appendTimesPane.setSelectedCustomerDiscount(customerDiscountConfig);
			pane = appendTimesPane;
		} else {
			OpenOrUpdateDiscountPanel openCouponPane = new OpenOrUpdateDiscountPanel();
			openCouponPane.setArguments(context.getBasicConsumption().getConsumptionNum(), PanelOperationType.add, discountCoupon);
			pane = openCouponPane;
			width = 1250;
			height = 720;
		}
		NInternalDiag<Object, JComponent> dialog = new NInternalDiag<Object, JComponent>(operateTitle, null, pane, width, height);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		Object result = dialog.showInternalDiag(operateLkLb, NInternalDiag.INIT_SIZE_MODE_PREFERED);
		// Every listener is called with the dialog's result, in registration order.
		for (DiscountAndSupplementListener lis : discountAndSupplementListeners) {
			lis.onClosed(result);
		}
	}

	public void addDiscountAndSupplementListener(DiscountAndSupplementListener lis) {
		// Uses equals, so adding the same listener twice registers it once.
		if (!discountAndSupplementListeners.contains(lis)) {
			discountAndSupplementListeners.add(lis);
		}
	}
}
