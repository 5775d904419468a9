/*
 * Lists Inventory records in a table where only the sell price can be changed. getValueAt maps
 * each column constant to an Inventory field. It resolves the unit code to a name through a
 * BasicCodeDBHelper and passes the prices through FormatNumberUtil with 2 as the digit argument.
 * isCellEditable opens SELL_PRICE alone. setValueAt parses the edited text into a double, stores
 * it on the row's Inventory and fires change events so the table redraws.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AddAfterSellProjectTableModel extends AbstractSimpleObjectTableModel<Inventory> {
    /**
     * One helper belongs to each model, and it is queried on every render of the unit column.
     */
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

    public static final int PRODUCT_NAME = 0;
    public static final int UNIT_CODE = 1;
    public static final int PURCHASE_PRICE = 2;
    public static final int SELL_PRICE = 3;
    public static final int NEWEST_INVENTORYNUM = 4;
    public static final int MEMO = 5;
    
    private static final String[] columns = {"名称", "单位", "成本(元)", "售价(元)", "库存数量", "备注"};
    private boolean hasChecked = false;
    private int checkedCount = 0;
    private List<CheckBoxTableCheckListener> listeners = new ArrayList<CheckBoxTableCheckListener>();
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


    public AddAfterSellProjectTableModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Inventory sinfo = dataList.get(rowIndex);
        switch (columnIndex) {

            case PRODUCT_NAME:
                return sinfo.getProductName();
            case UNIT_CODE:
            		// The lookup runs each time the cell is painted, and the table shows the
            		// unit's name rather than the stored code.
            		return helper.getBasicCodeName(Unit.class,sinfo.getUnitCode());
            case PURCHASE_PRICE:
                return FormatNumberUtil.formatDoubleNumber(sinfo.getPurchasePrice(), 2);
            case SELL_PRICE:
                return FormatNumberUtil.formatDoubleNumber(sinfo.getSellPrice(),2);
            case NEWEST_INVENTORYNUM:
                return sinfo.getNewestInventoryNum();
            case MEMO:
                return sinfo.getMemo();
           
        }
        return "";

    }
    
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex){
    	Inventory data = dataList.get(rowIndex);
    	switch (columnIndex) {
    	case SELL_PRICE:
    	  // Null or empty input is ignored, so the old price stays.
    	  if (aValue != null && !StringUtil.isEmpty(aValue.toString())) {
              // The value is cast to String, so the editor must hand over text. Input such as
              // "abc" fails isDouble and the edit is dropped without notice, while "12.5" sets the
              // price to 12.5.
              if (isDouble((String) aValue)) {
                  double value = Double.valueOf((String) aValue);
                  data.setSellPrice(value);
                  // The whole-table event makes every view reload; the cell event then also
                  // informs listeners that track single cells.
                  fireTableDataChanged();
                  fireTableCellUpdated(rowIndex, columnIndex);
              }
          }
          break;
		default:
	          break;
		}
    }

    /**
     * Returns true exactly when Double.parseDouble accepts the text, e.g. "3e2" and " 7 " pass,
     * while "1,5" fails.
     */
    private static boolean isDouble(String value) {
        try {
        	Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    // 判断单元格是否可编辑
    public boolean isCellEditable(int rowIndex, int columnIndex) {
    	// This must agree with setValueAt: SELL_PRICE is the only column that is both editable
    	// here and handled there.
    	switch (columnIndex) {
    	case SELL_PRICE:
    		return true;
		default:
			return false;
		}
    }


}
