/*
 * Asks the server for the range of months available for statistics. doExecute looks up
 * MonthStatService at the cloud RPC URL and returns the StatMonthDateWrap from getStatMonthRange.
 * The agent takes no parameters, so it can run without any setter call.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.stat.StatMonthDateWrap;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Date;

public class GetMonthStateDateRangeAgent extends AbstractAgent<StatMonthDateWrap> {

	@Override
	protected StatMonthDateWrap doExecute() throws HttpRPCException {
		MonthStatService service = HttpRPC.getService(MonthStatService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getStatMonthRange();
	}

	private StatMonthDateWrap buildDemo() {
		StatMonthDateWrap wrap = new StatMonthDateWrap();
		Date d = new Date();
		wrap.setCurTime(d);
		wrap.setStartTime(DateUtil.addMonth2Date(d, -3));
		wrap.setEndTime(d);
		return wrap;
	}

}
