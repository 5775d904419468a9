/*
 * Declares remote calls for products by category, coupon products by code, order history,
 * QR-linked orders, message service state, reading and cancelling orders, purchase limit checks,
 * sub-order rows and message count updates. Every method except getSubOrders is marked
 * HttpRPCSessionTokenRequired.
 */
package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.OrderHistoryWrap;
import com.altarex.aspi.common.model.QRLinkProductOrder;
import com.altarex.aspi.common.model.ServiceStateWrap;
import com.altarex.aspi.common.model.SubOrderWrap;
import com.altarex.aspi.common.pojo.CouponProduct;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.pojo.SubOrder;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.List;

/**
 * The identifier is a plain string naming OrderServerImpl, so the compiler does not check it
 * against that server class.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.OrderServerImpl")
public interface OrderService
{
    /**
     * 按分类获取商品
     */
    @HttpRPCSessionTokenRequired
    public List<Product> getProductsByCategory(String categoryId) throws HttpRPCException,
            JK2CException;

    /**
     * Resolves a coupon code to its CouponProduct. Of the methods after it, getHistoryOrders and
     * getMsgServiceByCompId take an explicit accessToken string, and checkProductAllowedBuyTimes
     * returns nothing, so its outcome can reach the caller only as a thrown exception or the
     * absence of one.
     */
    @HttpRPCSessionTokenRequired
    public CouponProduct getCProductByCouponCode(String couponCode) throws HttpRPCException,
            JK2CException;

    /**
     * 获取客户的历史订单
     */
    @HttpRPCSessionTokenRequired
    public List<OrderHistoryWrap> getHistoryOrders(String accessToken) throws HttpRPCException,
            JK2CException;

    /**
     * 生成用于订单支付的二维码
     */
    @HttpRPCSessionTokenRequired
    public QRLinkProductOrder createQRLinkProductOrder(ProductOrder productOrder) throws HttpRPCException,
            JK2CException;

    /**
     * 获取短信服务截止日期和剩余条数
     */
    @HttpRPCSessionTokenRequired
    public ServiceStateWrap getMsgServiceByCompId(String accessToken) throws HttpRPCException,
            JK2CException;

    /**
     * 获取完整订单内容
     */
    @HttpRPCSessionTokenRequired
    public ProductOrder queryOrder(String productOrderId) throws HttpRPCException,
            JK2CException;

    /**
     * 取消订单
     */
    @HttpRPCSessionTokenRequired
    public void cancelProductOrder(String productOrderId) throws HttpRPCException,
            JK2CException;

    /**
     * 检查当前购买的商品是否存在限购要求
     *
     * @param subOrders 处于订单中的需要检查的子对象
     */
    @HttpRPCSessionTokenRequired
    public void checkProductAllowedBuyTimes(List<SubOrder> subOrders) throws HttpRPCException,
            JK2CException;

    /**
     * The only method here without HttpRPCSessionTokenRequired; it returns SubOrderWrap rows for
     * an order id. updateServiceMessageCount after it takes the company id explicitly and declares
     * only HttpRPCException.
     */
    public List<SubOrderWrap> getSubOrders(String orderId) throws HttpRPCException,
            JK2CException;

    // 更改服务条数
    @HttpRPCSessionTokenRequired
    public void updateServiceMessageCount(int messageCount, String compId) throws HttpRPCException;

}
