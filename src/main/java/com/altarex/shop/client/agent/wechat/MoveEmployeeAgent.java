/*
 * Saves reordered employees: for each wrap it compares the old sort order with the employee's
 * current WeChat sort order, and sends an update over the employee RPC service only when they
 * differ. The result is always the string SUCCESS unless an update throws.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.EmployeeMoveWrap;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class MoveEmployeeAgent extends AbstractAgent<String>{
	
	private List<EmployeeMoveWrap> employeeMoveWraps;
	
	public void setArguments(List<EmployeeMoveWrap> employeeMoveWraps){
		this.employeeMoveWraps = employeeMoveWraps;
	}
	@Override
	protected String doExecute() throws HttpRPCException {
		EmployeeService service = HttpRPC.getService(EmployeeService.class,ClientContext.getJk2cloudServerRPCURL());
		// A null or empty list makes no remote calls and still returns SUCCESS.
		if(employeeMoveWraps != null && employeeMoveWraps.size() > 0){
			for(EmployeeMoveWrap moveWrap : employeeMoveWraps){
				// Null wraps and wraps without an employee are skipped silently.
				if(moveWrap != null && moveWrap.getEmployee() != null){
					// only employees whose sort order changed are saved
					if(moveWrap.getOldSortOrder() != moveWrap.getEmployee().getWechatSortOrder()){
						// Each changed employee is a separate RPC call, so an exception mid-loop
						// stops the rest, while updates already sent are not undone here.
						service.updateEmployee(moveWrap.getEmployee());
					}
				}
			}
		}
		return "SUCCESS";
	}
}
