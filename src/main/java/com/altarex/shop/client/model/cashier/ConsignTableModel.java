/*
 * Lists ConsignProduct rows by name, unit and remaining quantity. Only the quantity column can be
 * edited. An edit is parsed back into the product's residue field, so the model writes straight
 * into the listed objects.
 */
package com.altarex.shop.client.model.cashier;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

public class ConsignTableModel extends AbstractSimpleObjectTableModel<ConsignProduct>{

	/**
	 * Each model instance holds its own helper. The helper turns stored unit codes into display
	 * names.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	
	public static final int NAME = 0;
	public static final int UNIT = 1;
	public static final int NUMBER = 2;
	
	private static String [] columns = {"名称","单位","数量"};
	
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public ConsignTableModel() {
		super(columns);
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the quantity column is editable. Every other column uses the superclass's answer.
		if(NUMBER == columnIndex){
			return true;
		}
		return super.isCellEditable(rowIndex, columnIndex);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		ConsignProduct consignProduct = dataList.get(rowIndex);
		
		switch (columnIndex) {
		case NAME:
			return !StringUtil.isEmpty(consignProduct.getProductName()) ? consignProduct.getProductName() : "";
		case UNIT:
			// A null or empty unit code is passed to the lookup as "".
			return helper.getBasicCodeName(Unit.class,!StringUtil.isEmpty(consignProduct.getUnit()) ? consignProduct.getUnit() : "");
		case NUMBER:
			// The residue is formatted with one as the digit argument. A null residue shows as "".
			return consignProduct.getResidue() != null ? FormatNumberUtil.formatDoubleNumber(consignProduct.getResidue(), 1) : "";
		default:
			return "";
		}
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		ConsignProduct consignProduct = dataList.get(rowIndex);
		switch (columnIndex) {
		case NUMBER:
			// The edited value must be a String holding a number. A non-numeric string makes
			// Double.valueOf throw NumberFormatException, and a non-String value fails the cast.
			// Edits to other columns are ignored.
			consignProduct.setResidue(Double.valueOf((String) aValue));
			break;

		default:
			break;
		}
	}
}
