/*
 * Builds the list of employees offered for account selection. It loads every employee from the
 * outbound inventory service and the company's users from the user service. Except in update mode,
 * it then drops each employee whose job number equals some user's staffId.
 */
package com.altarex.shop.client.agent.account;

import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.UserService;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.common.rpc.OutboundInventoryService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hsqldb.lib.StringUtil;

public class QuerySelectEmployeeAccountAgent extends AbstractAgent<List<Employee>>{
	
	private String companyNum;
	private PanelOperationType opType;
	
	public void setArguments(String companyNum,PanelOperationType opType) {
		this.companyNum = companyNum;
		this.opType = opType;
	}
	
	@Override
	protected List<Employee> doExecute() throws HttpRPCException {
		OutboundInventoryService service = HttpRPC.getService(OutboundInventoryService.class, ClientContext.getJk2cloudServerRPCURL());
		UserService uservice = HttpRPC.getService(UserService.class, ClientContext.getJk2cloudAspiServerRPCURL());
		List<Employee> elist = service.getEmployeelList();
		List<UserCompanyMap> maplist = uservice.getCompanyUsers(companyNum);
		// Both lists are always fetched first. The filter is skipped when the company has no users
		// or the panel is updating, and opType is dereferenced only when users exist.
		if(maplist != null && maplist.size() != 0 && !opType.equals(PanelOperationType.update)) {
			List<Employee> result = new ArrayList<Employee>();
			Map<String,String> map = new HashMap<String,String>();
			for(UserCompanyMap user : maplist){
				// Users with a null or empty staffId are left out, so they never hide an employee.
				// Duplicate staffIds collapse into one key.
				if(!StringUtil.isEmpty(user.getStaffId())){
					map.put(user.getStaffId(), user.getMobile());
				}
			}
			for(Employee emp : elist) {
				// This drops employees who already have an account. Users A01 and A02 with
				// employees A01 and A03 return only A03. A user with a null mobile still counts
				// as an account.
				if(!map.containsKey(emp.getJobNumber())) {
					result.add(emp);
				}
			}
			return result;
		}
		return elist;
	}

}
