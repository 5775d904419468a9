package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.OrderHistoryWrap;
import com.altarex.aspi.common.model.QRLinkProductOrder;
import com.altarex.aspi.common.model.ServiceStateWrap;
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
 * The identifier names OrderServerImpl, not OrderServiceImpl, and must match the server class
 * exactly. Every method needs a session token and may throw JK2CException. cancelProductOrder and
 * checkProductAllowedBuyTimes return nothing. For the check, an exception is the only way to learn
 * that a product is over its allowed purchase count. createQRLinkProductOrder returns a
 * QRLinkProductOrder that carries the QR link. queryOrder has the same signature as
 * ProductService.getProductOrder but is served by a different server class.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING,
        identifier = "com.altarex.aspi.server.rpcimpl.OrderServerImpl")
public interface OrderService {

    /**
     * 根据产品分类,获取可供下单的所有产品的列表
     *
     * @param category 产品分类
     * @return 可供下单的产品列表
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    List<Product> getProductsByCategory(String category)
            throws HttpRPCException, JK2CException;

    /**
     * 根据code查询coupon对应的产品信息
     *
     * @param code code
     * @return product
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    CouponProduct getCProductByCouponCode(String code)
            throws HttpRPCException, JK2CException;

    /**
     * 获取该公司的所有的历史订单的信息
     *
     * @param companyId 当前登录用户的公司ID
     * @return 订单历史列表
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    List<OrderHistoryWrap> getHistoryOrders(
            String companyId) throws HttpRPCException, JK2CException;

    /**
     * 创建一个新订单
     *
     * @param productOrder 创建的新订单
     * @return 带二维码链接的订单
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    QRLinkProductOrder createQRLinkProductOrder(
            ProductOrder productOrder)
            throws HttpRPCException, JK2CException;

    /**
     * 获取公司的消息服务状态
     * @param companyId 公司ID
     * @return 服务状态
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    ServiceStateWrap getMsgServiceByCompId(String companyId)
            throws HttpRPCException, JK2CException;

    /**
     * 根据订单号查询
     *
     * @param orderId orderId
     * @return productOrder
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    ProductOrder queryOrder(String orderId)
            throws HttpRPCException, JK2CException;

    /**
     * 将该订单取消
     *
     * @param orderId orderId
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    void cancelProductOrder(String orderId)
            throws HttpRPCException, JK2CException;

    /**
     * 查询订单中是否有产品超过允许购买次数
     *
     * @param subOrders subOrders
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    void checkProductAllowedBuyTimes(List<SubOrder> subOrders)
            throws HttpRPCException, JK2CException;

}
