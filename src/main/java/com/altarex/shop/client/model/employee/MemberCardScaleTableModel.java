/*
 * Shows member card commission settings as checkable rows with name, sell price, commission
 * setting and effective time. getValueAt formats the price to two decimals and builds the setting
 * text from method, fixed amount and rate. It formats the time with a date format the model keeps.
 * The two public methods pass through to the base class's checked-row list and row replacement,
 * under names the callers use.
 */
package com.altarex.shop.client.model.employee;

import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.shop.client.model.AbstractCheckableListTableModel;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;

public class MemberCardScaleTableModel extends AbstractCheckableListTableModel<PositionScaleWrap> {
	//Column index
	public static final int CHECK_BOX = 0;
	public static final int NAME = 1;
	public static final int SELL_PRICE = 2;
	public static final int SCALE_SETTING = 3;
	public static final int LATEST_MODIFY_TIME = 4;
	
	//Column name
	private static final String[] columns =new String[] {"","名称","售价(元)","提成设置","生效时间"};
    
	/**
	 * One formatter per model, made in the constructor; SimpleDateFormat holds state, so use it
	 * only from the thread that draws the table.
	 */
	private SimpleDateFormat sdf;
	
	/**
	 * @wbp.parser.constructor
	 */
	public MemberCardScaleTableModel(){
		super(columns);
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckableItem<PositionScaleWrap> item = dataList.get(rowIndex);
		PositionScaleWrap scaleWrap = item.getItem();
		switch(columnIndex){
		case CHECK_BOX:
			return item.isChecked();
		case NAME:
			//名称
			return !StringUtil.isEmpty(scaleWrap.getName()) ? scaleWrap.getName():"";
		case SELL_PRICE:
			return scaleWrap.getSellPrice() != null ? FormatNumberUtil.formatDoubleNumber(scaleWrap.getSellPrice(), 2) : "";
		case SCALE_SETTING:
			// With no scale method the setting cell stays empty.
			if(scaleWrap.getScaleMethod()== null){
				return "";
			}else{
				if(scaleWrap.getScaleMethod() == ScaleMethodEnum.fixation){
					return scaleWrap.getScaleMethod().toString()+" : ¥"+FormatNumberUtil.formatDoubleNumber(scaleWrap.getFixedScaleNum(), 2);
				}else{
					// Unlike the goods tables, this text leaves out the scale basis and shows the
					// fixed amount, the method and the rate times 100: a fraction of 0.08 is shown
					// as 8 to two decimals with "%".
					return "固定提成 : ¥"
							+ FormatNumberUtil.formatDoubleNumber(scaleWrap.getFixedScaleNum(), 2)
							+ " , " + scaleWrap.getScaleMethod().toString() + " : ("
							+ FormatNumberUtil.formatDoubleNumber(scaleWrap.getScaleNum() * 100, 2)
							+ "%)";
				}
			}
		case LATEST_MODIFY_TIME:
			// "--" marks a missing time, while other missing fields show "".
			return scaleWrap.getLatestModifyTime()!=null? sdf.format(scaleWrap.getLatestModifyTime()) : "--";
		default: return "";
    }
}

	/** The checked rows' scale settings, in row order. */
	public List<PositionScaleWrap> getCheckedPositionScaleWrap() {
		// The list comes straight from the base class, so which rows count as checked is decided
		// there.
		return getCheckedDataList();
	}

	/** Replaces the rows by the given scale settings, none checked. */
	public void setPositionScaleWrap(Collection<PositionScaleWrap> positionScaleWraps) {
		// Delegates to the base class, which wraps each element as a CheckableItem row.
		setDataList(positionScaleWraps);
	}
}
