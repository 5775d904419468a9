/*
 * Shows service commission settings as checkable table rows. Cost and sell price are formatted to
 * two decimals. The commission column combines method, fixed amount, basis and rate, and the
 * modify time uses a date format kept on the model. Missing values show as "", and a missing time
 * shows "--". The constructor only passes the headers and builds the formatter.
 */
package com.altarex.shop.client.model.employee;

import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.model.AbstractCheckableListTableModel;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

public class ServerScaleTableModel extends AbstractCheckableListTableModel<PositionScaleWrap> {
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	
	//Column index
	public static final int CHECK_BOX = 0;
	public static final int NAME = 1;
	public static final int COST = 2;
	public static final int SELL_PRICE = 3;
	public static final int SCALE_SETTING = 4;
	public static final int LATEST_MODIFY_TIME = 5;
	
	//Column name
	private static final String[] columns =new String[] {"","名称","成本(元)","售价(元)","提成设置","生效时间"};
    
	/**
	 * Created once and reused for every time cell; SimpleDateFormat is not safe across threads, so
	 * keep it on the rendering thread.
	 */
	private SimpleDateFormat sdf;
	
	/**
	 * @wbp.parser.constructor
	 */
	public ServerScaleTableModel(){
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
		case COST:
			// The cost column reads the purchase price field of the wrap.
			return scaleWrap.getPurchasePrice() != null ? FormatNumberUtil.formatDoubleNumber(scaleWrap.getPurchasePrice(), 2) : "";
		case SELL_PRICE:
			return scaleWrap.getSellPrice() !=null ? FormatNumberUtil.formatDoubleNumber(scaleWrap.getSellPrice(), 2):"";
		case SCALE_SETTING:
			// No method means no setting text at all.
			if(scaleWrap.getScaleMethod()== null){
				return "";
			}else{
				// Fixation shows only the fixed amount. Other methods append basis and rate, where
				// the rate is a fraction shown as a percent, so 0.1 prints as 10 to two decimals
				// followed by "%".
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
			// Shows "--" when no modify time exists.
			return scaleWrap.getLatestModifyTime()!=null? sdf.format(scaleWrap.getLatestModifyTime()) : "--";
		default: return "";
    }
}

}
