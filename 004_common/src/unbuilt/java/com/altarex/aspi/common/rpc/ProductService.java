/*
 * Declares the remote operations for product orders, order invoices, shops listed as owing,
 * products with their conditions, coupon products, invite codes and order statistics. Every method
 * is marked HttpRPCSessionTokenRequired and may throw HttpRPCException or JK2CException. The paged
 * queries share one shape: filters first, then searchKey, then startPage and pageSize, with the
 * page coming back as a PageResult. Most update calls send a whole object and get back an object
 * of the same type, which the caller can use in place of the one it sent.
 */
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
 * The identifier is a plain string naming ProductServiceImpl with its full package, so the
 * compiler does not check it against that class.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.ProductServiceImpl")
public interface ProductService
{

    //////// order relative //////////////////////////////////////

    @HttpRPCSessionTokenRequired
    public PageResult<ProductOrderWrap> queryProductOrders(OrderState orderState, Date startDate,
            Date endDate, String searchKey, int startPage, int pageSize) throws HttpRPCException,
            JK2CException;

    /**
     * Has exactly the same parameters and return type as queryProductOrders, so the two are told
     * apart only by name.
     */
    @HttpRPCSessionTokenRequired
    public PageResult<ProductOrderWrap> queryCProductOrders(OrderState orderState, Date startDate,
            Date endDate, String searchKey, int startPage, int pageSize) throws HttpRPCException,
            JK2CException;

    @HttpRPCSessionTokenRequired
    public ProductOrder getProductOrder(String productOrderId) throws HttpRPCException,
            JK2CException;

    /**
     * Sends the whole ProductOrder, although the method name refers only to its invoice details,
     * and returns a ProductOrder.
     */
    @HttpRPCSessionTokenRequired
    public ProductOrder updateOrderInviceInfo(ProductOrder productOrder) throws HttpRPCException,
            JK2CException;

    @HttpRPCSessionTokenRequired
    public ProductOrder updateProductOrderMemo(ProductOrder productOrder) throws HttpRPCException,
            JK2CException;

    @HttpRPCSessionTokenRequired
    public PageResult<OrderInvoiceWrap> queryOrderInvoices(InvoiceStateEnum invoiceState,
            Date startDate, Date endDate, String searchKey, int startPage, int pageSize) throws HttpRPCException,
            JK2CException;

    /**
     * Keyed by the product order id rather than an invoice id, and returns the same wrapper type
     * that queryOrderInvoices pages over.
     */
    @HttpRPCSessionTokenRequired
    public OrderInvoiceWrap getOrderInvoice(String productOrderId) throws HttpRPCException,
            JK2CException;

    /**
     * One call covers both adding and updating an OrderInvoice; the caller does not choose between
     * the two by calling different methods.
     */
    @HttpRPCSessionTokenRequired
    public OrderInvoice addOrUpdateOrderInvoice(OrderInvoice orderInvoice) throws HttpRPCException,
            JK2CException;

    @HttpRPCSessionTokenRequired
    public OrderInvoice updateOrderInvoiceMemo(OrderInvoice orderInvoice) throws HttpRPCException,
            JK2CException;

    /**
     * The owing-shop queries all end in searchKey, startPage and pageSize and return OwingShopWrap
     * pages; this one adds no filter, while the next three narrow by period, city or saler.
     */
    @HttpRPCSessionTokenRequired
    public PageResult<OwingShopWrap> queryAllOwingShops(
            String searchKey, int startPage, int pageSize) throws HttpRPCException, JK2CException;

    /**
     * year and month are boxed Integer, so either can be sent as null, unlike the primitive paging
     * ints.
     */
    @HttpRPCSessionTokenRequired
    public PageResult<OwingShopWrap> queryOwingShopsInPeriod(Integer year, Integer month,
            String searchKey, int startPage, int pageSize) throws HttpRPCException, JK2CException;

    @HttpRPCSessionTokenRequired
    public PageResult<OwingShopWrap> queryOwingShopsByCity(String city,
            String searchKey, int startPage, int pageSize) throws HttpRPCException, JK2CException;

    @HttpRPCSessionTokenRequired
    public PageResult<OwingShopWrap> queryOwingShopsBySaler(String saler,
            String searchKey, int startPage, int pageSize) throws HttpRPCException, JK2CException;

    /**
     * Returns products wrapped with their conditions, matching addProduct and updateProduct, which
     * both take a Product together with its ProductCondition list.
     */
    @HttpRPCSessionTokenRequired
    public PageResult<ProductWithConditionWrap> queryProducts(RecordState recordState, String searchKey,
            int startPage, int pageSize) throws HttpRPCException, JK2CException;

    @HttpRPCSessionTokenRequired
    public Product addProduct(Product product, List<ProductCondition> pConditions) throws HttpRPCException,
            JK2CException;

    @HttpRPCSessionTokenRequired
    public Product updateProduct(Product product, List<ProductCondition> pConditions) throws HttpRPCException,
            JK2CException;

    /**
     * Sends the whole Product; the target state is not a separate parameter.
     * changeCouponProductState below follows the same pattern.
     */
    @HttpRPCSessionTokenRequired
    public Product changeProductState(Product product) throws HttpRPCException,
            JK2CException;

    //  买赠商品设置
    @HttpRPCSessionTokenRequired
    public PageResult<CouponProduct> queryCouponProducts(RecordState recordState, String searchKey,
            int startPage, int pageSize) throws HttpRPCException, JK2CException;

    @HttpRPCSessionTokenRequired
    public CouponProduct addCouponProduct(CouponProduct couponProduct) throws HttpRPCException,
            JK2CException;

    @HttpRPCSessionTokenRequired
    public CouponProduct updateCouponProduct(CouponProduct couponProduct) throws HttpRPCException,
            JK2CException;

    @HttpRPCSessionTokenRequired
    public CouponProduct changeCouponProductState(CouponProduct couponProduct) throws HttpRPCException,
            JK2CException;

    // invite code

    @HttpRPCSessionTokenRequired
    public PageResult<InviteCode> queryInviteCodes(OwnerTypeEnum ownerType, String searchKey,
            int startPage, int pageSize) throws HttpRPCException, JK2CException;

    /**
     * Only a count goes out and nothing comes back, so the new codes are not handed to the caller
     * by this call.
     */
    @HttpRPCSessionTokenRequired
    public void batchAddInviteCodes(int codeCount) throws HttpRPCException,
            JK2CException;

    /**
     * Unlike updateInviteCodeOwnerType, this returns nothing, so no updated InviteCode comes back.
     */
    @HttpRPCSessionTokenRequired
    public void changeInviteCodeState(InviteCode inviteCode) throws HttpRPCException,
            JK2CException;

    @HttpRPCSessionTokenRequired
    public InviteCode updateInviteCodeOwnerType(InviteCode inviteCode) throws HttpRPCException,
            JK2CException;

    /**
     * The only query in this interface without paging: it returns the whole list of
     * OrderStatisticsWrap for the date range.
     */
    @HttpRPCSessionTokenRequired
    public List<OrderStatisticsWrap> queryOrderStatInfos(Date startDate, Date endDate) throws HttpRPCException, JK2CException;

}
