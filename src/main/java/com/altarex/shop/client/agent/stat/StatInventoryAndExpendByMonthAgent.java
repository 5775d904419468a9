/*
 * Loads a month's inventory, purchasing and stock-check figures from the remote MonthStatService,
 * forwarding the monthDate set through setMonthDate to getInventoryAndExpendInfoByMonth on an
 * HttpRPC proxy. buildDemo assembles a full InventoryAndExpendInfo locally. It holds paired
 * current and last-month amounts, a purchase split by type, eight per-type purchase entries and
 * ten stock-check records whose deviation follows from their own counts.
 */
package com.altarex.shop.client.agent.stat;

import com.altarex.common.model.stat.ProductPurchaseAmountByType;
import com.altarex.common.model.stat.StatItemWrap;
import com.altarex.common.pojo.InventoryCheck;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.stat.InventoryAndExpendInfo;
import com.altarex.shop.common.rpc.stat.MonthStatService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class StatInventoryAndExpendByMonthAgent extends AbstractAgent<InventoryAndExpendInfo> {
	
	private Date monthDate;

	@Override
	protected InventoryAndExpendInfo doExecute() throws HttpRPCException {
		MonthStatService service = HttpRPC.getService(MonthStatService.class, ClientContext.getJk2cloudServerRPCURL());
		return service.getInventoryAndExpendInfoByMonth(monthDate);
	}

	public void setMonthDate(Date monthDate) {
		this.monthDate = monthDate;
	}

	private InventoryAndExpendInfo buildDemo() {
		InventoryAndExpendInfo info = new InventoryAndExpendInfo();
		info.setInventoryAmount(Math.random() * 10000);
		info.setLastMonthInventoryAmount(Math.random() * 10000);
		// Negating the random factor keeps both negative-inventory amounts in the range (-10000,
		// 0].
		info.setNegativeInventoryAmount(-Math.random() * 10000);
		info.setLastMonthNegativeInventoryAmount(-Math.random() * 10000);
		info.setTakeOutProductAmount(Math.random() * 10000);
		info.setLastMonthTakeoutProductAmount(Math.random() * 10000);
		info.setPurchaseAmount(Math.random() * 10000);
		info.setLastMonthPurchaseAmount(Math.random() * 10000);
		// Check counts are whole numbers from 0 to 9.
		info.setInventoryCheckCount((int)(Math.random() * 10));
		info.setLastMonthInventoryCheckCount((int)(Math.random() * 10));
		info.setDamagedAmount(Math.random() * 10000);
		info.setLastMonthDamagedAmount(Math.random() * 10000);
		info.setRtPurchaseAmount(Math.random() * 10000);
		info.setLastMonthRtPurchaseAmount(Math.random() * 10000);
		
		ProductPurchaseAmountByType productPurchaseAmountByType = new ProductPurchaseAmountByType();
		productPurchaseAmountByType.setTakeOutProductAmount(Math.random() * 10000);
		productPurchaseAmountByType.setNonTakeOutProductAmount(Math.random() * 10000);
		
		
		List<StatItemWrap> nonTakeOutPurchaseAmountByType = new ArrayList<StatItemWrap>();
		// There are eight entries: indexes 0 to 6 share one id prefix followed by the index, and
		// index 7 gets a separate fixed id.
		for (int i = 0; i < 8; i++) {
			StatItemWrap wrap = new StatItemWrap();
			wrap.setId(i == 7 ? "其他" : ("外卖" + i));
			wrap.setValue(Math.random() * 10000);
			nonTakeOutPurchaseAmountByType.add(wrap);
		}
		
		
		
		List<InventoryCheck> inventoryCheckList = new ArrayList<InventoryCheck>();
		for (int i = 0; i < 10; i++) {
			InventoryCheck check = new InventoryCheck();
			check.setDistributorProductId(UUID.randomUUID().toString());
			check.setProductName("产品名称" + i);
			check.setCheckTime(monthDate);// 盘点时间
			// Each count is drawn on its own, so the record ties them together only through the
			// deviation computed below.
			int lastNum = (int)(Math.random() * 100);
			check.setLastCheckInventoryNum(lastNum);// 上次盘存库存数
			int claimNum = (int)(Math.random() * 10);
			check.setClaimNum(claimNum);// 领用数量
			int takeOutNum = (int)(Math.random() * 10);
			check.setTake_out_num(takeOutNum);// 外卖数量
			int realNum = (int)(Math.random() * 100);
			int realityClaimResidueNum = (int)(Math.random() * 3);
			// The stored actual count includes the leftover claimed quantity, but the deviation
			// below uses realNum alone.
			check.setRealityCheckInventoryNum(realNum + realityClaimResidueNum);// 实际盘存库存数
			check.setRealityClaimResidueNum(realityClaimResidueNum);// 实际领用剩余数
			check.setCheckPrincipal("sys");// 盘点负责人
			int purchaseNum = (int)(Math.random() * 10);
			check.setPurchaseNum(purchaseNum);// 采购数量
			int rtPurchaseNum = (int)(Math.random() * 5);
			check.setRtPurchaseNum(rtPurchaseNum);// 采购退货数量
			int damagedNum = (int)(Math.random() * 5);
			check.setDamagedNum(damagedNum);// 报损数量
			// Worked example: last 50, claimed 3, take-out 2, purchased 6, returned 1 and damaged
			// 2 give 50 - 3 - 2 + 6 - 1 - 2 = 48. With realNum 45 the deviation is 3, while the
			// stored actual count with a leftover of 2 is 47. The expected figure can go negative.
			int should = lastNum - claimNum - takeOutNum + purchaseNum - rtPurchaseNum - damagedNum;// 应到数量
			check.setCheckDeviation(should - realNum);// 盘点偏差
			// Both the check time and the creation time reuse monthDate, which stays null unless
			// setMonthDate ran first.
			check.setCreateTime(monthDate);
			check.setCreater("sys");
			inventoryCheckList.add(check);
		}
		info.setProductPurchaseAmountByType(productPurchaseAmountByType);
		info.setNonTakeOutPurchaseAmountByType(nonTakeOutPurchaseAmountByType);
		info.setInventoryCheckList(inventoryCheckList);
		return info;
	}
}
