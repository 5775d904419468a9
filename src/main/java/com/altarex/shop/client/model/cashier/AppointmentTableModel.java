/*
 * Feeds AppointmentInfo rows to a cashier table. The name, time and project columns return the
 * whole record rather than a field. The status column reports an unconfirmed appointment whose
 * start has already passed as expired.
 */
package com.altarex.shop.client.model.cashier;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.ClientContext;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class AppointmentTableModel extends AbstractSimpleObjectTableModel<AppointmentInfo> {


    public static final int NAME = 0;
    public static final int TIME = 1;
    public static final int PROJECT = 2;
    public static final int SOURCE = 3;
    public static final int STATUS = 4;
    public static final int OPERATION = 5;

    private static String[] columns = {"顾客姓名", "预约时间", "预约项目", "来源", "状态"};

    public AppointmentTableModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        AppointmentInfo info = dataList.get(rowIndex);
        switch (columnIndex) {
            case NAME:
                // These three columns hand the whole AppointmentInfo to the table. What appears in
                // these cells therefore depends on how the table renders them.
                return info;
            case TIME:
                return info;
            case PROJECT:
                return info;
            case SOURCE:
                return info.getAppointmentSource();
            case STATUS:
                // An appointment still waiting for confirmation is compared with the client's
                // current time. For example, a start of 10:00 checked at 10:30 is reported as
                // dated, even though its stored status is unchanged. The estimated start time must
                // be non-null in this state.
                if (info.getStatus() == AppointmentStatusEnum.waitConfirm) {
                    if (info.getEstimateStartTime().before(ClientContext.getCurrentTime())) {
                        return AppointmentStatusEnum.dated;
                    } else {
                        return AppointmentStatusEnum.waitConfirm;
                    }

                } else {
                    return info.getStatus();
                }

            default:
                return "";
        }
    }
}
