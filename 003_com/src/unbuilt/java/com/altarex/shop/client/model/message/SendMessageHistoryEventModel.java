/*
 * Table model that shows one sent-message event per row, reading each cell straight from the
 * MsgSendEvent in the inherited dataList through the column constants below.
 */
package com.altarex.shop.client.model.message;

import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class SendMessageHistoryEventModel extends
		AbstractSimpleObjectTableModel<MsgSendEvent> {
	
	public final static int SEND_CONTENT = 0;
	public final static int TYPE = 1;
	public final static int SEND_TIME = 2;
	public final static int SEND_PERSON_COUNT = 3;
	public final static int SEND_MSG_COUNT = 4;
	private static final String[] columns = { "模板名称", "类型", "发送时间",
			"发送人数", "已发送条数 / 总条数" };

	public SendMessageHistoryEventModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		MsgSendEvent data = dataList.get(rowIndex);
		// Each column constant picks one getter; any other index leaves the switch and the cell
		// shows an empty string.
		switch (columnIndex) {
		case SEND_CONTENT:
			return data.getTemplateName();
		case TYPE:
			return data.getTemplateTagNames();
		case SEND_TIME:
			return data.getSendTime();
		case SEND_PERSON_COUNT:
			return data.getTargetPersonCount();
		case SEND_MSG_COUNT:
			return data.getAlreadySendMsgCount();
		default:
			break;
		}
		return "";
	}
	
}
