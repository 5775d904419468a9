/*
 * Shows inventory commission settings as checkable table rows with name, distributor, purchase
 * price, sell price, commission setting and effective time. Prices go through FormatNumberUtil
 * with two decimals. The commission column joins method, fixed amount, basis and rate into one
 * text, and the time uses a per-model date format. Blank fields show as "", and a missing time
 * shows "--".
 */
package com.altarex.shop.client.model.employee;

import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.shop.client.model.AbstractCheckableListTableModel;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

public class InventoryScaleTableModel extends AbstractCheckableListTableModel<PositionScaleWrap> {
	//Column index
	public static final int CHECK_BOX = 0;
	public static final int NAME = 1;
	/**
	 * Column indexes must stay aligned with the header array, which has seven entries starting
	 * with the empty check box header.
	 */
	public static final int DISTRIBUTOR = 2;//供应商
	public static final int PRICE = 3;
	public static final int SELL_PRICE = 4;
	public static final int SCALE_SETTING = 5;
	public static final int LATEST_MODIFY_TIME = 6;
	
	//Column name
	private static final String[] columns =new String[] {"","名称","供应商","进货价(元)","售价(元)","提成设置","生效时间"};
    
	/**
	 * Built in the constructor and shared by all time cells; SimpleDateFormat is not thread-safe,
	 * so it belongs to the rendering thread.
	 */
	private SimpleDateFormat sdf;
	
	/**
	 * @wbp.parser.constructor
	 */
	public InventoryScaleTableModel(){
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
		case DISTRIBUTOR:
			// An empty or null distributor shows as "" rather than the raw value.
			return !StringUtil.isEmpty(scaleWrap.getDistributor()) ? scaleWrap.getDistributor():"";
		case PRICE:
			return scaleWrap.getPurchasePrice() != null ? FormatNumberUtil.formatDoubleNumber(scaleWrap.getPurchasePrice(), 2) : "";
		case SELL_PRICE:
			return scaleWrap.getSellPrice() !=null ? FormatNumberUtil.formatDoubleNumber(scaleWrap.getSellPrice(), 2):"";
		case SCALE_SETTING:
			// A null method blanks the setting cell whatever the amounts are.
			if(scaleWrap.getScaleMethod()== null){
				return "";
			}else{
				// Only fixation shows the fixed amount alone. Other methods add the basis and the
				// percentage, which is the stored fraction times 100: a rate of 0.12 prints as 12
				// with two decimals and "%".
				if(scaleWrap.getScaleMethod() == ScaleMethodEnum.fixation){
					return scaleWrap.getScaleMethod().toString()+" : ¥"+FormatNumberUtil.formatDoubleNumber(scaleWrap.getFixedScaleNum(), 2);
				}else{
					return "固定提成 : ¥"
							+ FormatNumberUtil.formatDoubleNumber(scaleWrap.getFixedScaleNum(), 2)
							+ " , " + scaleWrap.getScaleMethod().toString() + " : ("
							+ scaleWrap.getScaleBasic().toString() + " : "+ FormatNumberUtil.formatDoubleNumber(scaleWrap.getScaleNum() * 100, 2)
							+ "%)";
				}
			}
		case LATEST_MODIFY_TIME:
			// A missing time shows "--" so it stands apart from blank text cells.
			return scaleWrap.getLatestModifyTime()!=null? sdf.format(scaleWrap.getLatestModifyTime()) : "--";
		default: return "";
    }
}

}
