/*
 * Table model listing MsgSendEvent records, one per row, across seven columns: template name,
 * type, send time, target person count, sent message count, review time and review state. Each
 * cell is read straight from the event except the type, review time and review state, which get a
 * fallback or formatting. One SimpleDateFormat per model instance formats the review time.
 */
package com.altarex.shop.client.model.message;

import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;

public class SendMessageHistoryEventModel extends AbstractSimpleObjectTableModel<MsgSendEvent> {
	
	public static final int SEND_CONTENT = 0;
	public static final int TYPE = 1;
	public static final int SEND_TIME = 2;
	public static final int SEND_PERSON_COUNT = 3;
	public static final int SEND_MSG_COUNT = 4;
	public static final int AUDIT_TIME = 5;
	public static final int AUDIT_STATE = 6;
	
	private static final String[] columns = {
		"模板名称",
		"类型",
		"发送时间",
		"发送人数",
		"已发送条数 / 总条数",
		"审核时间",
		"审核状态"
	};
	
	/**
	 * Used only by the review time column; the send time column does not go through it.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public SendMessageHistoryEventModel() {
		super(columns);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		MsgSendEvent data = dataList.get(rowIndex);
		switch (columnIndex) {
		case SEND_CONTENT: 
			return data.getTemplateName();
		case TYPE:
			// An event without template tag names is shown with the literal type "自定义" in place of
			// the tag names.
			if(null != data.getTemplateTagNames()) {
				return data.getTemplateTagNames();
			} else {
				return "自定义";
			}

		case SEND_TIME:
			// Returned unformatted, unlike the review time below.
			return data.getSendTime();

		case SEND_PERSON_COUNT: 
			return data.getTargetPersonCount();

		case SEND_MSG_COUNT:
			return data.getAlreadySendMsgCount();
		
		case AUDIT_TIME: 
			// A null review time or review state gives an empty cell instead of reaching format or
			// toString.
			if(null != data.getExamineTime()) {
				return sdf.format(data.getExamineTime());
			}
			return "";

		case AUDIT_STATE: 
			if(null != data.getExamineState()) {
				return data.getExamineState().toString();
			}
			return "";
		}
		return "";
	}

}
