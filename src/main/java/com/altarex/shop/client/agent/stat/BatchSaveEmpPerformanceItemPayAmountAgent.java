/*
 * Saves changed pay amounts on an employee's monthly performance items, then reloads the item list
 * and attaches it to the updated performance returned by the server. doExecute makes two
 * MonthStatService calls in a fixed order. The first is the batch update using the old performance
 * and the edited items. The second fetches items by month, job number and scale filters, so the
 * fetched items reflect the save. An optional key narrows the attached items by consumption name.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BatchSaveEmpPerformanceItemPayAmountAgent extends
		AbstractAgent<StatMonthEmployeePerformance> {
	private StatMonthEmployeePerformance newPreformance;
	private StatMonthEmployeePerformance oldPreformance;
	private List<StatEmployeePerformanceItem> performanceItems;

	private Date month;
	private PositionScaleTypeEnum type;
	private ScaleBasicEnum scaleBasic;
	private ScaleMethodEnum scaleMethod;
	private String key;

	@Override
	protected StatMonthEmployeePerformance doExecute() throws HttpRPCException,
			JK2CException {
		MonthStatService service = HttpRPC
				.getService(MonthStatService.class,ClientContext.getJk2cloudServerRPCURL());
		StatMonthEmployeePerformance statMonthEmpPerformance = service
				.batchUpdateEmpPerformanceItemPayAmount(oldPreformance,
						performanceItems);
		// The reload uses the job number of the new performance, not the old one passed to the
		// update.
		List<StatEmployeePerformanceItem> list = service
				.getEmpPerformanceByMonthAndEmp(month,
						newPreformance.getEmpJobNumber(), type, scaleBasic,
						scaleMethod);
		// Without a key, all fetched items are attached. With a key, only items whose consumption
		// name contains it as a case-sensitive substring are kept; for example, the key wash keeps
		// hair wash and drops cut.
		if (StringUtil.isEmpty(key)) {
			statMonthEmpPerformance.setEmpPerformanceItems(list);
		} else {
			List<StatEmployeePerformanceItem> result = new ArrayList<StatEmployeePerformanceItem>();
			for (StatEmployeePerformanceItem item : list) {
				if (item.getConsumptionName().contains(key)) {
					result.add(item);
				}
			}
			statMonthEmpPerformance.setEmpPerformanceItems(result);
		}
		return statMonthEmpPerformance;
	}

	/**
	 * The old performance comes last in the argument list, after the key.
	 */
	public void setParam(StatMonthEmployeePerformance newPerformance,
			List<StatEmployeePerformanceItem> performanceItems, Date month,
			PositionScaleTypeEnum type, ScaleBasicEnum scaleBasic,
			ScaleMethodEnum scaleMethod, String key, StatMonthEmployeePerformance oldPreformance) {
		this.month = month;
		this.type = type;
		this.scaleBasic = scaleBasic;
		this.scaleMethod = scaleMethod;
		this.key = key;
		this.newPreformance = newPerformance;
		this.performanceItems = performanceItems;
		this.oldPreformance = oldPreformance;
	}
}
