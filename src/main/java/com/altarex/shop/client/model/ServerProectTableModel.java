/*
 * Turns each ServerInfo row into seven display columns for a read-only table of service items. The
 * type column looks up a name through BasicCodeDBHelper from the row's type code each time a cell
 * is read. Cost and sell price are formatted to two decimals. The WeChat flag shows a fixed label
 * when true and blank otherwise.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class ServerProectTableModel extends AbstractSimpleObjectTableModel<ServerInfo> {
	
	public static final int COL_NAME 		= 0;
    public static final int SERVERTYPE 		= 1;
    public static final int COST 			= 2;
    public static final int SELLPRICE 		= 3;
    public static final int ESTIMATETIME 	= 4;
    public static final int SHOW_IN_WECHAT  = 5;
    public static final int MEMO 			= 6;
	
	private static final String[] columns = new String[] { "服务项目名称","分类","成本(元)","标准售价(元)","预计服务时长(分钟)","微信显示","备注" };

	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	
	public ServerProectTableModel(){
	    super(columns);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		ServerInfo serverInfo = dataList.get(rowIndex);
		switch(columnIndex){
        case COL_NAME:
            return serverInfo.getName();
        case SERVERTYPE:
        	return helper.getBasicCodeName(ServerType.class, serverInfo.getServerTypeCode());
        case COST:
            return FormatNumberUtil.formatDoubleNumber(serverInfo.getCost(), 2);
        case SELLPRICE:
            return FormatNumberUtil.formatDoubleNumber(serverInfo.getSellPrice(), 2);
        case ESTIMATETIME:
            return serverInfo.getEstimateTime();
        case SHOW_IN_WECHAT:
        	if(serverInfo.isShowInWechat()) {
        		return "显示";
        	}else {
        		return "";
        	}
        case MEMO:
            return serverInfo.getMemo();
		}
		// Reached for any column index outside 0 to 6, since no case returns a value for it.
		return "";
	}
	
}
