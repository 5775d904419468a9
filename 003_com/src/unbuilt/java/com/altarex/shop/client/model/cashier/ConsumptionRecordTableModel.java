/*
 * Supplies the cells of a cashier table of consumption records, with one Consumption from the
 * inherited dataList per row. getValueAt maps the seven column constants to display strings and
 * fills in blanks or placeholder text where fields are null or empty. The indices declared here
 * must match the order of the header array passed to the superclass. The two init methods use the
 * same indices to set renderers and widths on a JTable already built over this model.
 */
package com.altarex.shop.client.model.cashier;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.laf.blueocean.NazcaTableDefaultCellRenderer;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class ConsumptionRecordTableModel extends AbstractSimpleObjectTableModel<Consumption> {

	/**
	 * Each column index is the position of its header in columns, so reordering one without the
	 * other puts data under the wrong heading.
	 */
	public static final int CUSTOMER_NAME = 0, MOBILE = 1,CONSUMPTION_PRICE = 2, NON_CASH_CONSUMPTION_PRICE = 3, PAY_TYPE = 4, TIME = 5,STATUS=6;
	 
	private static String[] columns = new String[] { "顾客姓名", "手机号", "消费金额(元)", "优惠消耗(元)","支付方式", "开单时间" , "状态"};

	/**
	 * Static, so all instances share it; it formats creation times down to the minute.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public ConsumptionRecordTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		Consumption consumption = dataList.get(rowIndex); 
		switch (columnIndex) {
		case CUSTOMER_NAME:
			// An empty name shows as a blank cell, while a missing mobile number shows the
			// placeholder text instead.
			return !StringUtil.isEmpty(consumption.getCustomerName()) ? consumption.getCustomerName() : "";
		case MOBILE:
			return !StringUtil.isEmpty(consumption.getCustomerMobile())?consumption.getCustomerMobile():"无手机号";
		case CONSUMPTION_PRICE:
			return consumption.getAmountPrice()!=null? FormatNumberUtil.formatDoubleNumber(consumption.getAmountPrice(), 2) :"";
		case NON_CASH_CONSUMPTION_PRICE:
			// A null wallet price or non-store discount counts as zero, so wallet 30.0 with a null
			// discount shows the formatted sum 30.0 rather than a blank.
			Double walltePrice = consumption.getWalltePrice() == null ? 0.0D : consumption.getWalltePrice();
			Double nonStoreDiscountAmount = consumption.getNonStoreDiscountAmount() == null ? 0.0D : consumption.getNonStoreDiscountAmount();
			return FormatNumberUtil.formatDoubleNumber((walltePrice + nonStoreDiscountAmount),2);
		case PAY_TYPE:
			// Only a positive debt amount adds a debt note; otherwise the cell is just the pay
			// type, or blank when it is null.
			if(consumption.getDebtPrice() != null && consumption.getDebtPrice() > 0) {
				String str=null;
				String debt=null;
				// A record still in debt status shows the debt amount, and switches to the
				// total-and-repaid wording once any positive repayment exists; any other status
				// labels the same debt amount as a repayment.
				if(ConsumptionStatusEnum.debt.equals(consumption.getStatus())) {
					str = ConsumptionStatusEnum.debt.toString();
					debt = str + "（￥" + FormatNumberUtil.formatDoubleNumber(consumption.getDebtPrice(),2) + "）";
					if(consumption.getRepayDebtPrice() != null && consumption.getRepayDebtPrice() > 0) {
						debt = "挂账（总计：￥"+FormatNumberUtil.formatDoubleNumber(consumption.getDebtPrice(),2) + "，已还款：￥" +FormatNumberUtil.formatDoubleNumber(consumption.getRepayDebtPrice(),2).toString() + "）";
					}
				}else {
					str = "挂账还款";
					debt = str + "（￥" + FormatNumberUtil.formatDoubleNumber(consumption.getDebtPrice(),2) + "）";
				}
				// An empty pay type leaves only the debt note; otherwise the pay type and note are
				// joined with a full-width semicolon.
				return StringUtil.isEmpty(consumption.getPayType()) ? debt : consumption.getPayType() + "；" + debt;
			}
			return (consumption.getPayType() != null ) ?consumption.getPayType():"";
		case TIME:
			return consumption.getCreateTime()!=null?dateFormat.format(consumption.getCreateTime()) : "";
		case STATUS:
			if(consumption.getStatus() != null) {
				String status = consumption.getStatus().toString();
				// A deleted record keeps its status text and gets a cancelled suffix appended.
				if(RecordState.deleted.equals(consumption.getRecordState())) {
					status += "(已取消)";
				}
				return status;
			}else {
				return "";
			}
		default:
			return "";
		}
	}

	/**
	 * Centers the mobile and time columns; the table's column model must already hold this model's
	 * columns, since they are looked up by index.
	 */
	public void initTblCellRenderer(JTable table){
		NazcaTableDefaultCellRenderer render = new NazcaTableDefaultCellRenderer();
		render.setHorizontalAlignment(SwingConstants.CENTER);
		table.getColumnModel().getColumn(MOBILE).setCellRenderer(render);
		table.getColumnModel().getColumn(TIME).setCellRenderer(render);
	}
	
	 /**
     * 初始化列表列宽度
     * @param table
     */
	public void initTblHeaderWidth(JTable table){
		// The non-cash discount column gets no width here and keeps the table's default.
		table.getTableHeader().getColumnModel().getColumn(CUSTOMER_NAME).setPreferredWidth(110);
		table.getTableHeader().getColumnModel().getColumn(MOBILE).setPreferredWidth(110);
		table.getTableHeader().getColumnModel().getColumn(CONSUMPTION_PRICE).setPreferredWidth(110);
		table.getTableHeader().getColumnModel().getColumn(PAY_TYPE).setPreferredWidth(260);
		table.getTableHeader().getColumnModel().getColumn(TIME).setPreferredWidth(150);
		table.getTableHeader().getColumnModel().getColumn(STATUS).setPreferredWidth(120);
	}
}
