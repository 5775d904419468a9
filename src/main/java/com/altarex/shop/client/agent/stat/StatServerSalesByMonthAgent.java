/*
 * Fetches a month's service sales rankings from MonthStatService over HttpRPC after setMonthDate
 * supplies the month. buildDemo builds a random ServerSalesInfo holding two 20-entry lists with
 * the same labels.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.common.model.stat.StatItemWrap;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.stat.ServerSalesInfo;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class StatServerSalesByMonthAgent extends AbstractAgent<ServerSalesInfo> {
	
	/**
	 * Sent as-is in doExecute; null until setMonthDate is called.
	 */
	private Date monthDate;

	@Override
	protected ServerSalesInfo doExecute() throws HttpRPCException {
		MonthStatService service = HttpRPC.getService(MonthStatService.class, 
				 ClientContext.getJk2cloudServerRPCURL());
		return service.getServerSalesInfoByMonth(monthDate);
	}
	
	public void setMonthDate(Date monthDate) {
		this.monthDate = monthDate;
	}
	
	/**
	 * 建造模拟数据，用于产品演示
	 */
	private ServerSalesInfo buildDemo() {
		ServerSalesInfo info = new ServerSalesInfo();
		List<StatItemWrap> serverPracticalTop = new ArrayList<StatItemWrap>();
		List<StatItemWrap> serverTimeTop = new ArrayList<StatItemWrap>();
		Random rd = new Random();
		for(int i = 0; i < 20; i++) {
			StatItemWrap wrap = new StatItemWrap();
			wrap.setId("服务" + i);
			// The first list gets fractional amounts in [0, 8000) from nextDouble, while the
			// second list below gets whole numbers 0 to 99 from nextInt(100), so the two lists
			// differ in scale.
			wrap.setValue(rd.nextDouble() * 8000);
			serverPracticalTop.add(wrap);
		}
		// Labels repeat the first loop's, so entry i in both lists carries the same label.
		for(int i = 0; i < 20; i++) {
			StatItemWrap wrap = new StatItemWrap();
			wrap.setId("服务" + i);
			wrap.setValue(rd.nextInt(100));
			serverTimeTop.add(wrap);
		}
		info.setServerPracticalTop(serverPracticalTop);
		info.setServerTimeTop(serverTimeTop);
		return info;
	}

}
