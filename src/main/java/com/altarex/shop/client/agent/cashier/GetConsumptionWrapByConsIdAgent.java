/*
 * Returns a fixed sample tree of consumption items built in memory, with no remote call. The root
 * holds three top-level groups: service items, take-out products and top-up discounts. The first
 * two groups each hold two items, and each item holds one service-staff child. The last argument
 * of each ConsumptionWrap grows with depth: -1 for the root, 0 for groups, 1 for items and 2 for
 * staff rows.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.ui.cashier.ConsumptionTreeTableNode;
import com.altarex.shop.common.model.ConsumptionWrap;
import com.mitavio.io.httprpc.HttpRPCException;

/**
 * 返回固定的消费项目示例树节点
 */
public class GetConsumptionWrapByConsIdAgent extends AbstractAgent<ConsumptionTreeTableNode> {
    private String cusId;

	/**
	 * 设置参数
	 * @param cusId
	 */
	public void setArguments(String cusId){
		this.cusId=cusId;
	}

	@Override
	protected ConsumptionTreeTableNode doExecute() throws HttpRPCException {
		// The root uses "root" as its code and name and depth -1.
		ConsumptionWrap rootConsumptionWrap = new ConsumptionWrap("root", "root",
				null, null, null, null, null, null, null, null, null, null,-1);
		ConsumptionTreeTableNode rootNode = new ConsumptionTreeTableNode(rootConsumptionWrap);
		ConsumptionTreeTableNode level1_1 = new ConsumptionTreeTableNode(
				new ConsumptionWrap("001", "服务项目",
						null, null, null, null, null, null, null, null, null, null,0));
		// Item codes repeat across the tree: "00101" appears on all four item nodes and "0010101"
		// on all four staff nodes. They cannot be used as unique keys to find a node.
		ConsumptionTreeTableNode level1_1_1 = new ConsumptionTreeTableNode(
				new ConsumptionWrap("00101", "烫染服务1",
						null, null, null, null, null, null, null, null, null, null,1));
		ConsumptionTreeTableNode level1_1_1_1 = new ConsumptionTreeTableNode(
				new ConsumptionWrap("0010101", "服务人员",
						null, null, null, null, null, null, null, null, null, null,2));
		level1_1_1.add(level1_1_1_1);
		level1_1.add(level1_1_1);
		
		ConsumptionTreeTableNode level1_1_2 = new ConsumptionTreeTableNode(
				new ConsumptionWrap("00101", "烫染服务2",
						null, null, null, null, null, null, null, null, null, null,1));
		ConsumptionTreeTableNode level1_1_2_1 = new ConsumptionTreeTableNode(
				new ConsumptionWrap("0010101", "服务人员",
						null, null, null, null, null, null, null, null, null, null,2));
		level1_1_2.add(level1_1_2_1);
		level1_1.add(level1_1_2);
		
		
		ConsumptionTreeTableNode level1_2 = new ConsumptionTreeTableNode(
				new ConsumptionWrap("002", "外卖产品",
						null, null, null, null, null, null, null, null, null, null,0));
		ConsumptionTreeTableNode level1_2_1 = new ConsumptionTreeTableNode(
				new ConsumptionWrap("00101", "洗发膏",
						null, null, null, null, null, null, null, null, null, null,1));
		ConsumptionTreeTableNode level1_2_1_1 = new ConsumptionTreeTableNode(
				new ConsumptionWrap("0010101", "服务人员",
						null, null, null, null, null, null, null, null, null, null,2));
		level1_2_1.add(level1_2_1_1);
		level1_2.add(level1_2_1);
		
		ConsumptionTreeTableNode level1_2_2 = new ConsumptionTreeTableNode(
				new ConsumptionWrap("00101", "染发好",
						null, null, null, null, null, null, null, null, null, null,1));
		ConsumptionTreeTableNode level1_2_2_1 = new ConsumptionTreeTableNode(
				new ConsumptionWrap("0010101", "服务人员",
						null, null, null, null, null, null, null, null, null, null,2));
		level1_2_2.add(level1_2_2_1);
		level1_2.add(level1_2_2);
		
		// This group has no children, so it shows as a leaf under the root.
		ConsumptionTreeTableNode level1_3 = new ConsumptionTreeTableNode(
				new ConsumptionWrap("003", "充值优惠",
						null, null, null, null, null, null, null, null, null, null,0));
		
		// Children are added in this order, giving the top-level row order services, take-out
		// products, top-up discounts.
		rootNode.add(level1_1);
		rootNode.add(level1_2);
		rootNode.add(level1_3);
		return rootNode;
	}

}
