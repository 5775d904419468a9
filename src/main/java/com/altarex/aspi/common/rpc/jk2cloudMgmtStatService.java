/*
 * Declares remote statistics calls that the HTTP RPC layer routes to the server class named in the
 * annotation. Callers record per-company data counts and last-use times, record login time lists,
 * and look up a company number by server key. The count and last-use groups each pair an add and
 * an update call with a check that takes a company id and an item name. The read calls return last
 * login times, a last logout time for a user and device from a start date, and a login count
 * between two dates.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.pojo.StatDataCount;
import com.altarex.aspi.common.pojo.StatLastLoginTime;
import com.altarex.aspi.common.pojo.StatLastUseTime;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Date;
import java.util.List;

/**
 * No method in this interface carries HttpRPCSessionTokenRequired, unlike the session-gated calls
 * in the upload and user services.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.jk2cloudMgmtStatServiceImpl")
public interface jk2cloudMgmtStatService {
	
	public void addStatDataCount(StatDataCount statDataCount) throws HttpRPCException;

	public void updateStatDataCount(StatDataCount statDataCount) throws HttpRPCException;

	public boolean companyAndCountItemIsStated(String companyId,
			String countItem) throws HttpRPCException;

	public String getCompanyNumByServerKey(String serverkey) throws HttpRPCException;

	public void statDataCountInfo(StatDataCount dataCount) throws HttpRPCException;

	public void addStatLoginTimeInfo(String companyId, List<StatLastLoginTime> statLastLoginTimeList) throws HttpRPCException;

	public void addStatLastUseTime(StatLastUseTime statLastUseTime) throws HttpRPCException;

	public void updateStatLastUseTime(StatLastUseTime statLastUseTime) throws HttpRPCException;

	public boolean companyAndUseTimeItemIsStated(String companyId, String statItem) throws HttpRPCException;

	public void statLastUseTimeInfo(StatLastUseTime lastUseTime) throws HttpRPCException;

	public List<StatLastLoginTime> getLastLoginTimeList(String companyId) throws HttpRPCException;

	public Date getLastLogoutTime(String companyId, Date postedFromDate,
			String userId, String device_id) throws HttpRPCException;

	/**
	 * Both dates bound the count, and the result comes back as a plain int.
	 */
	public int getLoginTimes(String companyId, Date postedFromDate,
			Date postedEndDate) throws HttpRPCException;
	
}
