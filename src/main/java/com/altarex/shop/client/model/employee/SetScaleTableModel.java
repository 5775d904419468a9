/*
 * Previews how much commission each item would earn under one chosen setting, without check boxes.
 * Each row shows name, sell price, cost, profit and an estimated commission, with a missing price
 * treated as 0. The estimate is computed from psconfig, which is null until setPsconfig is called;
 * setPsconfig then refreshes every row. All numeric cells come back as strings formatted to two
 * decimals.
 */
package com.altarex.shop.client.model.employee;

import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.PositionScaleConfig;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class SetScaleTableModel extends AbstractSimpleObjectTableModel<PositionScaleWrap> {
	//Column index
	public static final int NAME = 0;
	public static final int SELL_PRICE = 1;
	public static final int COST_PRICE = 2;
	public static final int PROFIT = 3;
	public static final int SCALE_MONEY = 4;
	
	//Column name
	private static final String[] columns =new String[] {"名称","售价(元)","成本(元)","利润(元)","概算提成(元)"};
	/**
	 * The setting used for every row's estimate; while it is null every estimate is 0.
	 */
	private PositionScaleConfig psconfig;
    
	/**
	 * @wbp.parser.constructor
	 */
	public SetScaleTableModel(){
		super(columns);
		psconfig = null;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		PositionScaleWrap data = dataList.get(rowIndex);
		// A null price counts as 0, so a row with no prices shows 0 in every numeric column.
		double sellPrice = data.getSellPrice() == null ? 0 : data.getSellPrice().doubleValue();
		double purchasePrice = data.getPurchasePrice() == null? 0 : data.getPurchasePrice().doubleValue();
		switch(columnIndex){
		case NAME:
			return data.getName();
		case SELL_PRICE:
			return FormatNumberUtil.formatDoubleToString(sellPrice, 2);
		case COST_PRICE:
			return FormatNumberUtil.formatDoubleToString(purchasePrice, 2);
		case PROFIT:
			// Profit is clamped at 0: selling at 80 with cost 100 shows 0, not -20.
			double profix = sellPrice - purchasePrice < 0 ? 0 : sellPrice - purchasePrice;
			return FormatNumberUtil.formatDoubleToString(profix, 2);
		case SCALE_MONEY:
			//service端概算提成
			return FormatNumberUtil.formatDoubleToString(calScaleNumByServer(data), 2);
		default:
			return "";
	    }
    }

	/**
	 * With fixation the estimate is just the fixed amount. Otherwise it is the fixed amount plus
	 * the rate times either the sell price or the clamped profit, depending on the basis. On a
	 * price basis, sell 200, rate 0.1 and fixed 5 give 200*0.1+5 = 25. On any other basis, sell
	 * 200, cost 150 and the same rate and fixed amount give 50*0.1+5 = 10.
	 */
	private double calScaleNumByServer(PositionScaleWrap wrap) {
		if(psconfig == null){
			return 0;
		}else{
			if(psconfig.getScaleMethod() == ScaleMethodEnum.fixation){
				return psconfig.getFixedScaleNum();
			}else{
				double sellPrice = wrap.getSellPrice()==null? 0 : wrap.getSellPrice().doubleValue();
				double purchasePrice = wrap.getPurchasePrice()==null? 0: wrap.getPurchasePrice().doubleValue();
				// A null rate counts as 0, leaving only the fixed amount in the estimate.
				double scaleNum = psconfig.getScaleNum()== null? 0 : psconfig.getScaleNum().doubleValue();
				double profix = sellPrice - purchasePrice < 0 ? 0 : sellPrice - purchasePrice;
				if(psconfig.getScaleBasic() == ScaleBasicEnum.price){
					double amount = sellPrice*scaleNum;
					return amount + psconfig.getFixedScaleNum();
				}else{
					double amount = profix*scaleNum;
					return amount + psconfig.getFixedScaleNum();
				}
			}
		}
	}

	/**
	 * Firing a data change makes the table re-read every cell, because each estimate depends on
	 * this one setting.
	 */
	public void setPsconfig(PositionScaleConfig psconfig) {
		this.psconfig = psconfig;
		fireTableDataChanged();
	}
}
