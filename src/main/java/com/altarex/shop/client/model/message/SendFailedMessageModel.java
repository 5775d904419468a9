/*
 * Table model whose rows are MsgWaitingPool records, each wrapped in a CheckableItem so it can be
 * ticked; column 0 shows the tick state and columns 1 and 2 show the member's name and mobile
 * number.
 */
package com.altarex.shop.client.model.message;

import com.altarex.aspi.common.pojo.MsgWaitingPool;
import com.altarex.shop.client.model.AbstractCheckableListTableModel;
import com.altarex.shop.client.model.CheckableItem;

import java.util.List;

public class SendFailedMessageModel extends AbstractCheckableListTableModel<MsgWaitingPool> {
    
    public static final int CHECK_BOX = 0;
    public static final int CUS_NAME = 1;
    public static final int CUS_MOBILE = 2;
    
    private static final String[] columns = new String[]{
        "",
        "会员姓名",
        "手机号"
    };

    public SendFailedMessageModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // dataList holds the CheckableItem wrappers, so the tick state comes from the wrapper and
        // the other columns come from the wrapped MsgWaitingPool.
        CheckableItem<MsgWaitingPool> item = dataList.get(rowIndex);
        MsgWaitingPool data = item.getItem();
        switch (columnIndex) {
            case CHECK_BOX :
                return item.isChecked();
            case CUS_NAME :
                return data.getMemberName();
            case CUS_MOBILE:
                return data.getMobileNum();
                
        }
        // Any column index other than 0, 1 or 2 yields an empty string rather than null.
        return "";
    }

    /** Replaces the rows by the given failed messages, none checked. */
    public void setMsgWaitingPools(List<MsgWaitingPool> datas) {
        setDataList(datas);
    }
}
