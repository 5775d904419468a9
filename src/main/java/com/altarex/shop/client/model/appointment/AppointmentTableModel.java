/*
 * Lists appointments, one AppointmentInfo per row. The name, time and project cells return the
 * whole AppointmentInfo rather than a single field. The status cell is recomputed against the
 * client's current time on every read.
 */
package com.altarex.shop.client.model.appointment;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.ClientContext;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

public class AppointmentTableModel extends AbstractSimpleObjectTableModel<AppointmentInfo>{

	public static final int NAME = 0, // 顾客姓名
			TIME = 1, // 预约时间
			PROJECT = 2, // 预约项目
			SOURCE = 3, // 来源
			STATUS = 4, // 状态
			OPERATION = 5; // 操作
	
	private static String[] columns = new String[] { "顾客姓名", "预约时间", "预约项目", "来源", "状态"};

	public AppointmentTableModel() {
		super(columns);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		AppointmentInfo info = dataList.get(rowIndex); 
		
		switch (columnIndex) {
		case NAME:
			return info;
		case TIME:
			return info;
		case PROJECT:
			return info;
		case SOURCE:
			return info.getAppointmentSource();
		case STATUS:
			//预约状态从后台取到之后要跟当前客户端的时间进行比对，如果预约时间小于当前时间且状态为等待，将预约状态设置为已过期(已关闭)
			if(info.getStatus() == AppointmentStatusEnum.waitConfirm) {
				// A waiting appointment estimated for 10:00 and read at 10:05 client time shows as
				// dated; the stored status itself is not changed.
				if(info.getEstimateStartTime().before(ClientContext.getCurrentTime())) { //预约时间小于当前时间且状态为等待确定，将预约状态设置为已过期(已关闭)
					return AppointmentStatusEnum.dated;
				}
				return AppointmentStatusEnum.waitConfirm;
			}
			return info.getStatus();
		default:
			return "";
		}
	}

}
