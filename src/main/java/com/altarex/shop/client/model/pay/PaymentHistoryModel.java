/*
 * Lists payment history rows. Each OrderHistoryWrap supplies the service text directly, while the
 * order id, paid price and pay time come from its product order. setFixColumnWidth applies scaled
 * preferred widths to the four columns.
 */
package com.altarex.shop.client.model.pay;

import com.altarex.aspi.common.model.OrderHistoryWrap;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.NazcaFormater;

import javax.swing.JTable;

/**
 * 支付记录 table model
 * 
 */
public class PaymentHistoryModel extends AbstractSimpleObjectTableModel<OrderHistoryWrap>{

	public static final int ORDER_NUM = 0;
	public static final int CONTENT = 1;
	public static final int MONEY = 2;
	public static final int PAY_TIME = 3;
	
	private static String[] columns = new String[]{"订单号","服务内容","支付金额(元)","支付时间"};
	
	public PaymentHistoryModel(){
		super(columns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		OrderHistoryWrap wrap = dataList.get(rowIndex);

		switch (columnIndex) {
		case ORDER_NUM:
			// Three of the four columns call getProductOrder, so every wrap needs a product order
			// present.
			return wrap.getProductOrder().getOrderId();
		case CONTENT:
			return wrap.getService();
		case MONEY:
			return wrap.getProductOrder().getPayPrice();
		case PAY_TIME:
			// The pay time is shown with both date and time, unlike the date-only expiry in the
			// SMS model.
			return NazcaFormater.getSimpleDateTimeString(wrap.getProductOrder().getPayTime());
		default:
			break;
		}
		return "";
	}
	
	public void setFixColumnWidth(JTable table) {
		float scale = NazcaLAFTool.getScaleFact();
		// Widths are scaled and truncated as in the other pay models; 240 at a scale of 1.25 gives
		// 300 for the content column.
		UIUtilities.setTableColumnPreferSize(table,ORDER_NUM , (int)(120*scale));
		UIUtilities.setTableColumnPreferSize(table,CONTENT, (int)(240*scale));
		UIUtilities.setTableColumnPreferSize(table,MONEY , (int)(80*scale));
		UIUtilities.setTableColumnPreferSize(table,PAY_TIME , (int)(150*scale));
	}

}
