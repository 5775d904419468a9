package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.enums.InvoiceStateEnum;
import com.altarex.aspi.common.enums.OrderState;
import com.altarex.aspi.common.enums.OwnerTypeEnum;
import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.OrderInvoiceWrap;
import com.altarex.aspi.common.model.OrderStatisticsWrap;
import com.altarex.aspi.common.model.OwingShopWrap;
import com.altarex.aspi.common.model.ProductOrderWrap;
import com.altarex.aspi.common.model.ProductWithConditionWrap;
import com.altarex.aspi.common.pojo.CouponProduct;
import com.altarex.aspi.common.pojo.InviteCode;
import com.altarex.aspi.common.pojo.OrderInvoice;
import com.altarex.aspi.common.pojo.Product;
import com.altarex.aspi.common.pojo.ProductCondition;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.Date;
import java.util.List;

/**
 * The identifier must match the server implementation class. Arguments travel to the server as
 * copies, so changes the server makes reach the caller only through the return values. Methods
 * with void returns give no updated state back.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING,
        identifier = "com.altarex.aspi.server.rpcimpl.ProductServiceImpl")
public interface ProductService {

    /**
     * Paged order query filtered by state, date range and keyword. It takes the same parameters as
     * queryCProductOrders, which covers coupon product orders.
     */
    @HttpRPCSessionTokenRequired
    PageResult<ProductOrderWrap> queryProductOrders(
            OrderState orderState, Date startDate, Date endDate,
            String keyword, int pageNo, int pageSize)
            throws HttpRPCException, JK2CException;

    /** coupon产品订单管理查询
     * @param orderState orderState
     * @param startDate startDate
     * @param endDate endDate
     * @param keyword keyword
     * @param pageNo pageNo
     * @param pageSize pageSize
     * @return PageResult
     */
    @HttpRPCSessionTokenRequired
    PageResult<ProductOrderWrap> queryCProductOrders(
            OrderState orderState, Date startDate, Date endDate,
            String keyword, int pageNo, int pageSize)
            throws HttpRPCException, JK2CException;

    /**
     * Fetches a single order by its ID.
     */
    @HttpRPCSessionTokenRequired
    ProductOrder getProductOrder(String orderId) throws HttpRPCException, JK2CException;

    /**
     * 更新订单的开票信息
     *
     * @param order order
     * @return productOrder
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    ProductOrder updateOrderInviceInfo(
            ProductOrder order)
            throws HttpRPCException, JK2CException;

    /**
     * Updates only the order memo. Use the returned order, since the argument is not updated in
     * place.
     */
    @HttpRPCSessionTokenRequired
    ProductOrder updateProductOrderMemo(
            ProductOrder order) throws HttpRPCException, JK2CException;

    /**
     * Paged invoice query by state, time range and keyword. The returned wraps compare equal
     * whenever their productOrder matches, whatever their invoice state.
     */
    @HttpRPCSessionTokenRequired
    PageResult<OrderInvoiceWrap> queryOrderInvoices(
            InvoiceStateEnum state, Date startTime, Date endTime, String keyword, int pageNo, int pageSize)
            throws HttpRPCException, JK2CException;

    /**
     * Looks up one invoice wrap by record ID.
     */
    @HttpRPCSessionTokenRequired
    OrderInvoiceWrap getOrderInvoice(
            String recordId)
            throws HttpRPCException, JK2CException;

    /**
     * One call handles both create and update. Use the returned OrderInvoice to get what was
     * stored.
     */
    @HttpRPCSessionTokenRequired
    OrderInvoice addOrUpdateOrderInvoice(
            OrderInvoice orderInvoice)
            throws HttpRPCException, JK2CException;

    /**
     * Updates only the invoice memo and returns the stored invoice.
     */
    @HttpRPCSessionTokenRequired
    OrderInvoice updateOrderInvoiceMemo(
            OrderInvoice orderInvoice)
            throws HttpRPCException, JK2CException;


    /**
     * Paged list of all owing shops, filtered only by keyword.
     */
    @HttpRPCSessionTokenRequired
    PageResult<OwingShopWrap> queryAllOwingShops(
            String keyword,
            int pageNo, int pageSize)
            throws HttpRPCException, JK2CException;


    /**
     * startDays and endDays are boxed Integers and can be passed as null, unlike the int paging
     * arguments.
     */
    @HttpRPCSessionTokenRequired
    PageResult<OwingShopWrap> queryOwingShopsInPeriod(
            Integer startDays, Integer endDays, String keyword,
            int pageNo, int pageSize)
            throws HttpRPCException, JK2CException;


    /**
     * Same paging as queryAllOwingShops, narrowed to one city.
     */
    @HttpRPCSessionTokenRequired
    PageResult<OwingShopWrap> queryOwingShopsByCity(
            String city, String keyword,
            int pageNo, int pageSize)
            throws HttpRPCException, JK2CException;


    /**
     * Same paging as queryAllOwingShops, narrowed to one salesperson.
     */
    @HttpRPCSessionTokenRequired
    PageResult<OwingShopWrap> queryOwingShopsBySaler(
            String saler, String keyword,
            int pageNo, int pageSize)
            throws HttpRPCException, JK2CException;

    /**
     * 查询产品信息
     *
     * @param keyword  搜索的字符串
     * @param pageNo   pageNo
     * @param pageSize pageSize
     * @return ProductWithConditionWrap
     * @throws HttpRPCException HttpRPCException
     * @throws JK2CException    JK2CException
     */
    @HttpRPCSessionTokenRequired
    PageResult<ProductWithConditionWrap> queryProducts(
            String keyword, int pageNo, int pageSize) throws HttpRPCException, JK2CException;

    /**
     * 新增产品
     *
     * @param product              Product
     * @param productConditionList 产品条件
     * @return Product
     * @throws HttpRPCException HttpRPCException
     * @throws JK2CException    JK2CException
     */
    @HttpRPCSessionTokenRequired
    Product addProduct(Product product, List<ProductCondition> productConditionList)
            throws HttpRPCException, JK2CException;


    /**
     * 更新产品
     *
     * @param product              Product
     * @param productConditionList 产品条件
     * @return Product
     * @throws HttpRPCException HttpRPCException
     * @throws JK2CException    JK2CException
     */
    @HttpRPCSessionTokenRequired
    Product updateProduct(Product product, List<ProductCondition> productConditionList)
            throws HttpRPCException, JK2CException;

    /**
     * 设置或取消产品的可用状态
     *
     * @param product Product
     * @return Product
     * @throws HttpRPCException HttpRPCException
     * @throws JK2CException    JK2CException
     */
    @HttpRPCSessionTokenRequired
    Product changeProductState(Product product)
            throws HttpRPCException, JK2CException;

    /**
     * 查询coupon产品信息
     *
     * @param recordState recordState
     * @param keyword     搜索的字符串
     * @param pageNo      pageNo
     * @param pageSize    pageSize
     * @return PageResult
     * @throws HttpRPCException HttpRPCException
     * @throws JK2CException    JK2CException
     */
    @HttpRPCSessionTokenRequired
    PageResult<CouponProduct> queryCouponProducts(
            RecordState recordState, String keyword, int pageNo, int pageSize) throws HttpRPCException, JK2CException;

    /**
     * 新增coupon产品
     *
     * @param couponProduct CouponProduct
     * @return CouponProduct
     * @throws HttpRPCException HttpRPCException
     * @throws JK2CException    JK2CException
     */
    @HttpRPCSessionTokenRequired
    CouponProduct addCouponProduct(CouponProduct couponProduct)
            throws HttpRPCException, JK2CException;


    /**
     * 更新coupon产品
     *
     * @param couponProduct CouponProduct
     * @return CouponProduct
     * @throws HttpRPCException HttpRPCException
     * @throws JK2CException    JK2CException
     */
    @HttpRPCSessionTokenRequired
    CouponProduct updateCouponProduct(CouponProduct couponProduct)
            throws HttpRPCException, JK2CException;

    /**
     * 设置或取消coupon产品的可用状态
     *
     * @param couponProduct CouponProduct
     * @return CouponProduct
     * @throws HttpRPCException HttpRPCException
     * @throws JK2CException    JK2CException
     */
    @HttpRPCSessionTokenRequired
    CouponProduct changeCouponProductState(CouponProduct couponProduct)
            throws HttpRPCException, JK2CException;

    /**
     * 查询邀请码
     */
    @HttpRPCSessionTokenRequired
    PageResult<InviteCode> queryInviteCodes(
            OwnerTypeEnum ownerType, String keyword,
            int pageNo, int pageSize) throws HttpRPCException, JK2CException;

    /**
     * Returns nothing, so the new codes can only be seen by querying them afterwards with
     * queryInviteCodes.
     */
    @HttpRPCSessionTokenRequired
    void batchAddInviteCodes(
            int addInviteCodeCount) throws HttpRPCException, JK2CException;

    /**
     * Returns nothing, unlike updateInviteCodeOwnerType. Re-query to see the new state.
     */
    @HttpRPCSessionTokenRequired
    void changeInviteCodeState(InviteCode inviteCode) throws HttpRPCException, JK2CException;

    /**
     * Returns the updated InviteCode. Use it instead of the argument.
     */
    @HttpRPCSessionTokenRequired
    InviteCode updateInviteCodeOwnerType(InviteCode inviteCode) throws HttpRPCException, JK2CException;


    /** 查询时间段内的订单统计信息
     * @param fromDate fromDate
     * @param endDate endDate
     * @throws HttpRPCException HttpRPCException
     * @throws JK2CException JK2CException
     * @return orderStatisticsWraps
     */
    @HttpRPCSessionTokenRequired
    List<OrderStatisticsWrap> queryOrderStatInfos(
            Date fromDate, Date endDate) throws HttpRPCException, JK2CException;

}
