package com.altarex.shop.client.listener;

import com.altarex.common.pojo.Employee;

import java.io.File;

/**
 * 更新员工信息回调类
 * 
 * 
 */
public interface UpdateWeChatEmployeeListener {

	/**
	 * @param emp
	 *            员工信息
	 * @param imageFile
	 *            选择的图片文件信息
	 */
	public void onUpdateWeChatEmployee(Employee emp, File imageFile);
}
