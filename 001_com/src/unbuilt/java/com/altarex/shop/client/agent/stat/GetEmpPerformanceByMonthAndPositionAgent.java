/*
 * Loads the month performance records of the employees in one position and ranks them. doExecute
 * fetches the list for the stored month and position from MonthStatService. sort then fills in
 * each record's total salary and orders the list with MonthEmployeePerformanceComparator. The
 * records are changed in place, and the same list object is returned.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.SalaryTypeEnum;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.MonthEmployeePerformanceComparator;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class GetEmpPerformanceByMonthAndPositionAgent extends AbstractAgent<List<StatMonthEmployeePerformance>> {

	private Date monthDate;
	private String positionID;

	@Override
	protected List<StatMonthEmployeePerformance> doExecute() throws HttpRPCException, JK2CException {
		MonthStatService service = (MonthStatService) HttpRPC.getService(MonthStatService.class, ClientContext.getJk2cloudServerRPCURL());
		List<StatMonthEmployeePerformance> list = service.getEmpPerformanceByMonthAndPositionID(monthDate, positionID);
		return sort(list);
	}

	public void setMonthDate(Date monthDate) {
		this.monthDate = monthDate;
	}

	public void setPositionID(String positionID) {
		this.positionID = positionID;
	}

	/**
	 * The commission total is the sum of the four scales, with null ones skipped. The total salary
	 * then depends on the salary type: none gives the commission total, guaranteeMinimum gives the
	 * larger of that total and the basic salary, and basicSalary gives their sum. Any other type
	 * keeps whatever total salary the record already had.
	 */
	private List<StatMonthEmployeePerformance> sort(List<StatMonthEmployeePerformance> list) {
		for (StatMonthEmployeePerformance info : list) {
			double totalScale = 0;
			if (null != info.getServiceProjectScale()) { // 服务提成
				totalScale += info.getServiceProjectScale();
			}
			if (null != info.getTakeoutProductScale()) { // 外卖商品提成
				totalScale += info.getTakeoutProductScale();
			}
			if (null != info.getDiscountScale()) { // 优惠提成
				totalScale += info.getDiscountScale();
			}
			if (null != info.getSupplementScale()) { // 充值提成
				totalScale += info.getSupplementScale();
			}

			if (null == info.getSalaryType()) { // 若无薪水类型，则工资总额即为提成总额
				info.setTotalSalary(totalScale);
			} else {
				// Example: scales 100, 50, null and 30 give 180; with a basic salary of 200 this
				// branch yields 200, while basicSalary would yield 380.
				if (info.getSalaryType() == SalaryTypeEnum.guaranteeMinimum) { // 保底提成
					if (totalScale > info.getBasicSalary()) {
						info.setTotalSalary(totalScale);
					} else {
						info.setTotalSalary(info.getBasicSalary());
					}
				} else if (info.getSalaryType() == SalaryTypeEnum.basicSalary) { // 底薪提成
					double amount = totalScale + info.getBasicSalary();
					info.setTotalSalary(amount);
				}
			}
		}
		// Sorting happens only after every total salary is set, so the comparator sees the
		// computed values.
		Collections.sort(list, new MonthEmployeePerformanceComparator());
		return list;
	}

}
