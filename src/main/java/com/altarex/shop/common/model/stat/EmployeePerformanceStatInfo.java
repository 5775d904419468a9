/*
 * Groups three lists of employee performance entries, for service count, sale amount and wallet
 * consumption, each filled by a caller. Nothing here sorts or limits the lists, so their order and
 * length are exactly what the setter received.
 */
package com.altarex.shop.common.model.stat;

import com.altarex.common.model.stat.EmployeePerformanceWrap;

import java.io.Serializable;
import java.util.List;

/** 
 * @Description 员工业绩统计信息
 *
 */

public class EmployeePerformanceStatInfo implements Serializable {

	private static final long serialVersionUID = 7396314362500171924L;
	
	/** 服务次数排行 */
	private List<EmployeePerformanceWrap> employeeServiceCountTop;
	
	/** 开卡/续充排行 */
	private List<EmployeePerformanceWrap> employeeSaleAmountTop;
	
	/** 钱包消耗排行 */
	private List<EmployeePerformanceWrap> employeeExpendWalletTop;

	/**
	 * Returns the list itself, not a copy, so a caller that sorts or trims it changes what later
	 * readers of this object see; null until set.
	 */
	public List<EmployeePerformanceWrap> getEmployeeServiceCountTop() {
		return employeeServiceCountTop;
	}

	public void setEmployeeServiceCountTop(
			List<EmployeePerformanceWrap> employeeServiceCountTop) {
		this.employeeServiceCountTop = employeeServiceCountTop;
	}

	public List<EmployeePerformanceWrap> getEmployeeSaleAmountTop() {
		return employeeSaleAmountTop;
	}

	public void setEmployeeSaleAmountTop(
			List<EmployeePerformanceWrap> employeeSaleAmountTop) {
		this.employeeSaleAmountTop = employeeSaleAmountTop;
	}

	public List<EmployeePerformanceWrap> getEmployeeExpendWalletTop() {
		return employeeExpendWalletTop;
	}

	public void setEmployeeExpendWalletTop(
			List<EmployeePerformanceWrap> employeeExpendWalletTop) {
		this.employeeExpendWalletTop = employeeExpendWalletTop;
	}
	
}
