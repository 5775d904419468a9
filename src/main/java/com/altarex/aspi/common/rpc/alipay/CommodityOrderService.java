package com.altarex.aspi.common.rpc.alipay;

import com.altarex.aspi.common.pojo.alipay.CommodityOrder;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

/**
 * 商品订单服务接口
 *
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.alipay.CommodityOrderServiceImpl")
public interface CommodityOrderService {
	
	/**
	 * 添加订单
	 * @param commodityOrder 商品订单pojo
	 * @exception HttpRPCException
	 */
	void addCommodityOrder(CommodityOrder commodityOrder) throws HttpRPCException;
	
	/**
	 * 获取所有订单数据
	 * @return 商品订单数据
	 * @exception HttpRPCException
	 */
	List<CommodityOrder> queryCommodityOrderList() throws HttpRPCException;
	
	/**
	 * 根据商品订单id获取商品订单实体
	 * @param commodityOrderId 商品订单id
	 * @return 商品订单pojo
	 * @exception HttpRPCException
	 */
	CommodityOrder queryCommodityOrderByCommodityOrderId(String commodityOrderId) throws HttpRPCException;
	
}
