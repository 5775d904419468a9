/*
 * Table model that lists ServerInfo rows by their raw service type code and their service name.
 */
package com.altarex.shop.client.model.wechat;

import com.altarex.common.pojo.ServerInfo;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

public class ServerInfoTableModel extends AbstractSimpleObjectTableModel<ServerInfo> {

	public static final int TYPE = 0;
	public static final int NAME = 1;
	private static  String []    columns                = { "类型", "服务"};
	
	public ServerInfoTableModel(){
		super(columns);
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ServerInfo data = dataList.get(rowIndex);
		switch (columnIndex) {
		case TYPE:
			String type =  data.getServerTypeCode();
			// When StringUtil reports the type code empty, the placeholder "未分配类型" is shown;
			// otherwise the code itself is displayed, not a looked-up name.
			if(StringUtil.isEmpty(type)){
				return "未分配类型";
			}else{
				return type;
			}
		case NAME:
			return data.getName();
		default:
			return "";
		}
	}

}
