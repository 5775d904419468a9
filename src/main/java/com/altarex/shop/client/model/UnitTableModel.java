/*
 * Shows Unit records as code, name, an enabled/disabled state and an operation-allowed flag. A
 * null allow flag is shown as allowed.
 */
package com.altarex.shop.client.model;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.Unit;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class UnitTableModel extends AbstractSimpleObjectTableModel<Unit> {

    public static final int COL_CODE = 0;
    public static final int COL_NAME = 1;
    // 状态
    public static final int STATE = 2;
    // 是否允许删除
    public static final int COL_ISALLOWDEL = 3;
    private static final String[] columns = {"代码", "名称", "状态", "允许操作"};

    public UnitTableModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Unit unit = dataList.get(rowIndex);

        switch (columnIndex) {
            case COL_CODE:
                return unit.getCode();
            case COL_NAME:
                return unit.getName();
            case STATE:
                // The record state must be non-null, because equals is called on it. States other
                // than normal and deleted show as "".
                if (unit.getRecordState().equals(RecordState.normal)) {
                    return "启用";
                } else if (unit.getRecordState().equals(RecordState.deleted)) {
                    return "禁用";
                }

                return "";
            case COL_ISALLOWDEL:
                // A null allow-delete flag is shown as "是", the same as true.
                return unit.getIsAllowDel() == null ? "是" : (unit.getIsAllowDel() ? "是" : "否");
            default:
                return "";
        }
    }
}
