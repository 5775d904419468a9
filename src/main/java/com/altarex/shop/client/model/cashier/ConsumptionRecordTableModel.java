/*
 * Shows Consumption records as an eight-column cashier history table. Alongside raw fields it
 * works out the amount actually received, the non-cash total, and a payment text that includes
 * debt and repayment details. The status text is also derived, with a suffix for cancelled
 * records. Two helpers then set the centred renderer and the preferred column widths on a JTable
 * that shows this model.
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
	 * These indices must match the header order in columns; getValueAt and both init helpers
	 * address columns by them.
	 */
	public static final int CUSTOMER_NAME = 0;
	public static final int MOBILE = 1;
	public static final int CONSUMPTION_PRICE = 2;
	public static final int REAL_INCOME_PRICE = 3;
	public static final int NON_CASH_CONSUMPTION_PRICE = 4;
	public static final int PAY_TYPE = 5;
	public static final int TIME = 6;
	public static final int STATUS = 7;

	private static String[] columns = { "顾客姓名", "手机号", "消费总额(元)", "实收金额(元)", "优惠消耗(元)", "支付方式", "开单时间", "状态" };
	/**
	 * The formatter is static, so every instance of this model shares it; times show to the
	 * minute.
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
			return !StringUtil.isEmpty(consumption.getCustomerName()) ? consumption.getCustomerName() : "";
		case MOBILE:
			// An empty or missing mobile number is replaced by placeholder text rather than left
			// blank.
			return !StringUtil.isEmpty(consumption.getCustomerMobile()) ? consumption.getCustomerMobile() : "无手机号";
		case CONSUMPTION_PRICE:
			return consumption.getAmountPrice() != null ? FormatNumberUtil.formatDoubleNumber(consumption.getAmountPrice(), 2) : "";
		case REAL_INCOME_PRICE:
			// The amount received is the total minus the wallet part, minus the debt only for
			// records whose status is debt; null parts count as zero. For example, an amount of
			// 100 with walltePrice 20 and debt status with debtPrice 30 gives 50. Without debt
			// status it gives 80. The result is returned as a Double, not as formatted text.
			Double amount = consumption.getAmountPrice();
			if (amount != null) {
				// 扣除优惠
				double walltePrice = consumption.getWalltePrice() == null ? 0D : consumption.getWalltePrice();
				double realPrice = amount - walltePrice;
				// 有欠账部分，也扣除欠账
				if (ConsumptionStatusEnum.debt.equals(consumption.getStatus())) {
					double debtPrice = consumption.getDebtPrice() == null ? 0D : consumption.getDebtPrice();
					realPrice -= debtPrice;
				}
				return realPrice;
			} else {
				return "";
			}
		case NON_CASH_CONSUMPTION_PRICE:
			// The non-cash total adds walltePrice and nonStoreDiscountAmount, each null counted as
			// zero. For example, 20 and 5 give 25 with precision 2.
			Double walltePrice = consumption.getWalltePrice() == null ? 0D : consumption.getWalltePrice();
			Double nonStoreDiscountAmount = consumption.getNonStoreDiscountAmount() == null ? 0D : consumption.getNonStoreDiscountAmount();
			return FormatNumberUtil.formatDoubleNumber(walltePrice + nonStoreDiscountAmount , 2 );
		case PAY_TYPE:
			// The debt branch runs only for a positive debtPrice; zero or null falls through to
			// the plain pay type.
			if (consumption.getDebtPrice() != null && consumption.getDebtPrice() > 0D) {
				String str = null;
				String debt = null;
				if (ConsumptionStatusEnum.debt.equals(consumption.getStatus())) {
					str = ConsumptionStatusEnum.debt.toString();
					debt = str + "（¥" + FormatNumberUtil.formatDoubleNumber(consumption.getDebtPrice(), 2) + "）";

					// Once part of a debt has been repaid, the simple label is replaced by text
					// showing both the total debt and the amount repaid.
					if (consumption.getRepayDebtPrice() != null && consumption.getRepayDebtPrice() > 0D) {
						debt = "挂账（总计：¥" + FormatNumberUtil.formatDoubleNumber(consumption.getDebtPrice(), 2) + "，已还款：¥" + FormatNumberUtil.formatDoubleNumber(consumption.getRepayDebtPrice(), 2).toString() + "）";
					}
				} else {
					// A positive debtPrice on a record whose status is not debt is labelled as a
					// debt repayment.
					str = "挂账还款";
					debt = str + "（¥" + FormatNumberUtil.formatDoubleNumber(consumption.getDebtPrice(), 2) + "）";
				}
				// When a pay type exists it comes first, joined to the debt text by a full-width
				// semicolon. For example, a pay type, debt 30 and repayment 10 give the pay type,
				// then "；", then the total-and-repaid text.
				return StringUtil.isEmpty(consumption.getPayType()) ? debt : (consumption.getPayType() + "；" + debt);
			} else {
				return consumption.getPayType() != null ? consumption.getPayType() : "";
			}
		case TIME:
			return consumption.getCreateTime() != null ? dateFormat.format(consumption.getCreateTime()) : "";
		case STATUS:
			if (consumption.getStatus() != null) {
				String status = consumption.getStatus().toString();
				// A record whose state is deleted keeps its status name but gets a cancelled
				// marker appended.
				if (RecordState.deleted.equals(consumption.getRecordState())) {
					status = status + "(已取消)";
				}
				return status;
			} else {
				return "";
			}
		default:
			return "";
		}
	}

	/**
	 * 初始化表格单元格样式
	 */
	public void initTblCellRenderer(JTable table) {
		// Only the MOBILE and TIME columns get the centred renderer; the other columns keep the
		// table's default. Column indices are read from the table's column model, so the call
		// assumes its columns are still in this model's order.
		NazcaTableDefaultCellRenderer render = new NazcaTableDefaultCellRenderer();
		render.setHorizontalAlignment(SwingConstants.CENTER);
		for (int i : new int[] { MOBILE, TIME }) {
			table.getColumnModel().getColumn(i).setCellRenderer(render);
		}
	}

	/**
	 * 初始化表格的宽度
	 */
	public void initTblHeaderWidth(JTable table) {
		// The three narrower columns share a width of 110. REAL_INCOME_PRICE and
		// NON_CASH_CONSUMPTION_PRICE are not set here and keep their default widths.
		for (int i : new int[] { CUSTOMER_NAME, MOBILE, CONSUMPTION_PRICE }) {
			table.getTableHeader().getColumnModel().getColumn(i).setPreferredWidth(110);
		}
		table.getTableHeader().getColumnModel().getColumn(PAY_TYPE).setPreferredWidth(260);
		table.getTableHeader().getColumnModel().getColumn(TIME).setPreferredWidth(150);
		table.getTableHeader().getColumnModel().getColumn(STATUS).setPreferredWidth(120);
	}

}
