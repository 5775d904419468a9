/*
 * Shows recharge commission settings as checkable rows, each covering a recharge amount range.
 * getValueAt prints the range as min "~" max to two decimals and builds the setting text from
 * method, fixed amount and rate. It prints the time with a date format kept on the model. The
 * public pair passes through to the base class's checked-row list and row replacement.
 */
package com.altarex.shop.client.model.employee;

import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.model.AbstractCheckableListTableModel;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.common.model.PositionScaleWrap;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;

public class SupplementScaleTableModel extends AbstractCheckableListTableModel<PositionScaleWrap> {
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	// Column index
	public static final int CHECK_BOX = 0;
	public static final int SUPPLEMENT_AMOUNT = 1;// 充值金额区间
	public static final int SCALE_SETTING = 2;
	public static final int LATEST_MODIFY_TIME = 3;

	// Column name
	private static final String[] columns = new String[] { "", "充值金额(元)", "提成设置", "生效时间" };

	/**
	 * Made in the constructor and shared by all time cells; SimpleDateFormat holds state, so keep
	 * it on the thread that renders the table.
	 */
	private SimpleDateFormat sdf;

	/**
	 * @wbp.parser.constructor
	 */
	public SupplementScaleTableModel() {
		super(columns);
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckableItem<PositionScaleWrap> item = dataList.get(rowIndex);
		PositionScaleWrap scaleWrap = item.getItem();
		switch (columnIndex) {
		case CHECK_BOX:
			return item.isChecked();
		case SUPPLEMENT_AMOUNT:
			//充值金额
			String minAmount = FormatNumberUtil.formatDoubleToString(scaleWrap.getMinAmount(), 2);
			String maxAmount = FormatNumberUtil.formatDoubleToString(scaleWrap.getMaxAmount(), 2);
			return minAmount+"~"+maxAmount;
		case SCALE_SETTING:
			// Without a method the setting cell is blank.
			if (scaleWrap.getScaleMethod() == null) {
				return "";
			} else {
				// Fixation shows only the fixed amount. Other methods add the rate as a percent
				// with no basis, so 0.03 becomes 3 to two decimals with "%".
				if (scaleWrap.getScaleMethod() == ScaleMethodEnum.fixation) {
					return scaleWrap.getScaleMethod().toString() + " : ¥"
							+ FormatNumberUtil.formatDoubleNumber(scaleWrap.getFixedScaleNum(), 2);
				} else {
					return "固定提成 : ¥"
							+ FormatNumberUtil.formatDoubleNumber(scaleWrap.getFixedScaleNum(), 2)
							+ " , " + scaleWrap.getScaleMethod().toString() + " : ("
							+FormatNumberUtil.formatDoubleNumber(scaleWrap.getScaleNum() * 100, 2)
							+ "%)";
				}
			}
		case LATEST_MODIFY_TIME:
			// A missing time shows "--" instead of "".
			return scaleWrap.getLatestModifyTime() != null ? sdf.format(scaleWrap.getLatestModifyTime()) : "--";
		default:
			return "";
		}
	}

	/** The checked rows' scale settings, in row order. */
	public List<PositionScaleWrap> getCheckedPositionScaleWrap() {
		// Which rows count as checked, and in what order, comes from the base class.
		return getCheckedDataList();
	}

	/** Replaces the rows by the given scale settings, none checked. */
	public void setPositionScaleWrap(Collection<PositionScaleWrap> positionScaleWraps) {
		// The base class wraps each setting as a CheckableItem row.
		setDataList(positionScaleWraps);
	}
}
