/*
 * Returns the product types linked to one profession type. Unlike the other agents here, it makes
 * no HttpRPC call itself: doExecute asks a BasicCodeDBHelper and still declares HttpRPCException
 * to match AbstractAgent.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.ProductType;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**按职业类型查询产品类型信息
 */
public class GetProductTypeByProfessionTypeAgent extends
		AbstractAgent<List<ProductType>> {

	private ProfessionTypeEnum professionTypeEnum;
	/**
	 * Created together with the agent and reused on every doExecute of that instance.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	public void setArguments(ProfessionTypeEnum professionTypeEnum) {
		this.professionTypeEnum = professionTypeEnum;
	}

	@Override
	protected List<ProductType> doExecute() throws HttpRPCException {
		List<ProductType> productTypes = helper
				.getProductTypeByProfession(professionTypeEnum);

		return productTypes;
	}

	public ProfessionTypeEnum getProfessionTypeEnum() {
		return professionTypeEnum;
	}

	public void setProfessionTypeEnum(ProfessionTypeEnum professionTypeEnum) {
		this.professionTypeEnum = professionTypeEnum;
	}

}
