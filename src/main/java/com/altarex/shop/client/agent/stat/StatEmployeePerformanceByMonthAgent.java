/*
 * Retrieves a month's employee ranking data from the remote MonthStatService through an HttpRPC
 * proxy, passing the monthDate set by setMonthDate. buildDemo fills the three ranking lists of
 * EmployeePerformanceStatInfo with twenty random entries each. buildEmployeeNameDemo supplies the
 * employee label for each position, so all three lists share the same label sequence.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.common.model.stat.EmployeePerformanceWrap;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.stat.EmployeePerformanceStatInfo;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatEmployeePerformanceByMonthAgent extends AbstractAgent<EmployeePerformanceStatInfo> {
	
	private Date monthDate;

	@Override
	protected EmployeePerformanceStatInfo doExecute() throws HttpRPCException {
		MonthStatService service = HttpRPC.getService(MonthStatService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getEmployeePerformanceStatInfoByMonth(monthDate);
	}

	public void setMonthDate(Date monthDate) {
		this.monthDate = monthDate;
	}

	private EmployeePerformanceStatInfo buildDemo() {
		EmployeePerformanceStatInfo employeePerformanceStatInfo = new EmployeePerformanceStatInfo();
		
		// Service counts are truncated to whole numbers from 0 to 8,999,999. The two amount lists
		// below keep fractional values instead.
		List<EmployeePerformanceWrap> employeeServiceCountTop = new ArrayList<EmployeePerformanceWrap>();
		for (int i = 0; i < 20; i++) {
			EmployeePerformanceWrap wrap = new EmployeePerformanceWrap();
			buildEmployeeNameDemo(i, wrap);
			wrap.setCurValue((int)(Math.random() * 9000000));
			wrap.setLastValue((int)(Math.random() * 9000000));
			employeeServiceCountTop.add(wrap);
		}
		
		List<EmployeePerformanceWrap> employeeSaleAmountTop = new ArrayList<EmployeePerformanceWrap>();
		for (int i = 0; i < 20; i++) {
			EmployeePerformanceWrap wrap = new EmployeePerformanceWrap();
			buildEmployeeNameDemo(i, wrap);
			wrap.setCurValue(Math.random() * 9000000);
			wrap.setLastValue(Math.random() * 9000000);
			employeeSaleAmountTop.add(wrap);
		}
		
		
		List<EmployeePerformanceWrap> employeeExpendWalletTop = new ArrayList<EmployeePerformanceWrap>();
		for (int i = 0; i < 20; i++) {
			EmployeePerformanceWrap wrap = new EmployeePerformanceWrap();
			buildEmployeeNameDemo(i, wrap);
			wrap.setCurValue(Math.random() * 9000000);
			wrap.setLastValue(Math.random() * 9000000);
			employeeExpendWalletTop.add(wrap);
		}
		
		// The three lists are filled independently. Their values differ at each position even
		// though their labels line up.
		employeePerformanceStatInfo.setEmployeeExpendWalletTop(employeeExpendWalletTop);
		employeePerformanceStatInfo.setEmployeeSaleAmountTop(employeeSaleAmountTop);
		employeePerformanceStatInfo.setEmployeeServiceCountTop(employeeServiceCountTop);
		return employeePerformanceStatInfo;
	}

	/**
	 * Positions 1 to 6 get distinct labels. Position 0 and every position from 7 on fall through
	 * to the same default label, so in a 20-entry list 14 entries share one label.
	 */
	private void buildEmployeeNameDemo(int i, EmployeePerformanceWrap wrap) {
		if (i == 1) {
			wrap.setEmployeeNum("员");
		} else if (i == 2) {
			wrap.setEmployeeNum("张菲");
		} else if (i == 3) {
			wrap.setEmployeeNum("张菲菲");
		} else if (i == 4) {
			wrap.setEmployeeNum("Angelia Baby");
		} else if (i == 5) {
			wrap.setEmployeeNum("张菲菲菲");
		} else if (i == 6) {
			wrap.setEmployeeNum("张菲菲菲菲");
		} else {
			wrap.setEmployeeNum("张菲菲菲菲菲");
		}
	}
}
