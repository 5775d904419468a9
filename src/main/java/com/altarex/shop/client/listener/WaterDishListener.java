/*
 * Callbacks for the water dish move: selecting an employee, a double click with two flags, then
 * move start, success or failure, the last two passing the selected list.
 */
package com.altarex.shop.client.listener;

import com.altarex.common.pojo.OrderBrandEmployee;

import java.util.List;

/**
 * 
 * 分水碟时候调用的处理
 */
public interface WaterDishListener {
	
	public void employeeSelectd(OrderBrandEmployee orderBrandEmployee);//在本界面选中某个员工后的操作
	
	public void onMouseDoubleClick(OrderBrandEmployee orderBrandEmployee,boolean isSelected, boolean isMoveToDispatchPcnt);
	
	public void onMoveSuccess(List<OrderBrandEmployee> selectedList);//分水碟结果回调 
	
	public void onMoveStart();
	public void onMoveFailed(List<OrderBrandEmployee> selectedList);
}
