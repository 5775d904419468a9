/*
 * Table model listing system configuration entries as the key's text and a display value built
 * from the stored value.
 */
package com.altarex.shop.client.model;

import com.altarex.common.enums.SystemConfigKey;
import com.altarex.common.pojo.SystemConfig;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class SystemConfigTableModel extends
		AbstractSimpleObjectTableModel<SystemConfig> {

	/**
	 * 参数名称列号
	 */
	public static final int COL_ID = 0;
	
	/**
	 * 参数值列号
	 */
	public static final int COL_NAME = 1;

	private static final String[] columns = {
		"参数名称",
		"参数值"
	};

	public SystemConfigTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		SystemConfig sysConfig = dataList.get(rowIndex);
		
		switch (columnIndex) {
		case COL_ID:
			return sysConfig.getKey().toString();
		case COL_NAME:
			// cashierMode is shown as enabled or disabled using Boolean.valueOf, which yields true
			// only for "true" in any letter case, so any other text shows disabled. Every other
			// key appends its unit value to the raw value.
			if(SystemConfigKey.cashierMode.equals(sysConfig.getKey())) {
				String value = sysConfig.getValue();
				try {
					return Boolean.valueOf(value)?"启用":"禁用";
				} catch (Exception ex) {
					return "--";
				}
			} else {
				return sysConfig.getValue() + sysConfig.getKey().getUnitValue();
			}
		default:
			return "";
		}
	}

}
