/*
 * Fetches one employee's per-item performance records for a month from the remote MonthStatService
 * and can narrow them by a search key. Callers pass every filter through setParam before
 * execution. doExecute then builds an HttpRPC proxy at the server URL from ClientContext and sends
 * month, job number, type, scale basis and scale method unchanged. It filters the returned list
 * locally by key.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetStatEmployeePerformanceItemAgent extends AbstractAgent<List<StatEmployeePerformanceItem>> {
	
	private Date month;
	
	private String empJobNumber;
	
	private PositionScaleTypeEnum type;
	
	private ScaleBasicEnum scaleBasic;
	
	private ScaleMethodEnum scaleMethod;
	
	private String key;

	@Override
	protected List<StatEmployeePerformanceItem> doExecute() throws HttpRPCException, JK2CException {
		MonthStatService service = HttpRPC.getService(MonthStatService.class, ClientContext.getJk2cloudServerRPCURL());
		List<StatEmployeePerformanceItem> list = service.getEmpPerformanceByMonthAndEmp(month, empJobNumber, type, scaleBasic, scaleMethod);
		// When StringUtil.isEmpty reports the key as empty, the service list is returned as is.
		// Otherwise a new list is built and the service list is left untouched.
		if (StringUtil.isEmpty(key)) {
			return list;
		}
		List<StatEmployeePerformanceItem> result = new ArrayList<StatEmployeePerformanceItem>();
		for (StatEmployeePerformanceItem item : list) {
			// 根据服务类型名称模糊搜索
			if (item.getConsumptionName().contains(key)) {
				result.add(item);
			}
		}
		return result;
	}
	
	/**
	 * Sets every query field at once. Any field not set before execution stays null and is passed
	 * to the service as null.
	 */
	public void setParam(Date month, 
			String empJobNumber, 
			PositionScaleTypeEnum type, 
			ScaleBasicEnum scaleBasic, 
			ScaleMethodEnum scaleMethod,
			String key) {
		this.month = month;
		this.empJobNumber = empJobNumber;
		this.type = type;
		this.scaleBasic = scaleBasic;
		this.scaleMethod = scaleMethod;
		this.key = key;
	}
}
