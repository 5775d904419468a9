/*
 * Declares remote calls for DiscountCoupon records: paged and plain listings, counts, single
 * create, update, read and delete, batch status and transaction updates, sending coupons to
 * customers, and share lookups. The interface holds no state. Every method needs a session token
 * and throws the checked HttpRPCException. Several methods share one group of filter parameters
 * (keyword, recordState, canTransaction, canShare, status, and in some cases type), so the counts
 * can be read next to the paged listings.
 */
package com.altarex.shop.common.rpc;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.DiscountCouponStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountCouponShareInfo;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

/**
 * The identifier names the server-side class these calls are mapped to, so it has to follow that
 * class's package and name.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.DiscountCouponImpl")
public interface DiscountCouponService {
    
    /**
     * @deprecated Please use the
     *             <code>getDiscountCouponsByPage</code>.
     */
    @Deprecated
    @HttpRPCSessionTokenRequired
    PageResult<DiscountCoupon> getDiscountCouponByPage(String keyword, RecordState recordState, int pageNo,
            int pageSize) throws HttpRPCException;
    
    /**
     * Has exactly the same parameters as getDiscountCouponsByPage. The boxed Boolean filters
     * accept null, unlike the primitive boolean in batchUpdateDiscountCouponTransaction.
     */
    @HttpRPCSessionTokenRequired
    PageResult<DiscountCoupon> getDiscountCouponByPage(String keyword, RecordState recordState,
            Boolean canTransaction, Boolean canShare, DiscountCouponStatusEnum status,
            DiscountCouponTypeEnum type, int pageNo, int pageSize) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    PageResult<DiscountCoupon> getDiscountCouponsByPage(String keyword, RecordState recordState,
            Boolean canTransaction, Boolean canShare, DiscountCouponStatusEnum status,
            DiscountCouponTypeEnum type, int pageNo, int pageSize) throws HttpRPCException;
    
    /**
     * Takes no arguments and returns a plain List, with no paging.
     */
    @HttpRPCSessionTokenRequired
    List<DiscountCoupon> getDiscountCouponByList() throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void addDiscountCoupon(DiscountCoupon discountCoupon) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void updateDiscountCoupon(DiscountCoupon discountcoupon) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    DiscountCoupon getDiscountCouponById(String discountCouponId) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    List<ServerInfo> getComboxServerInfo() throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    List<Inventory> getSelectInventoryList() throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void delDiscountCoupon(String discountCouponId) throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    List<DiscountCoupon> getDiscountCouponList() throws HttpRPCException;
    
    /**
     * Takes a card string rather than a coupon id.
     */
    @HttpRPCSessionTokenRequired
    List<DiscountCoupon> getDiscountCouponListByCardId(String card) throws HttpRPCException;
    
    /**
     * Deprecated two-argument form of the call below, which adds an isblank flag and a beginIndex.
     */
    @HttpRPCSessionTokenRequired
    @Deprecated
    void sendDiscountCouponToCustomers(DiscountCoupon discountCoupon, List<Customer> customers)
            throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void sendDiscountCouponToCustomers(DiscountCoupon discountCoupon, List<Customer> customers,
            boolean isblank, int beginIndex) throws HttpRPCException;
    
    /**
     * Applies one canTransaction value to every coupon in the list in a single remote call.
     */
    @HttpRPCSessionTokenRequired
    void batchUpdateDiscountCouponTransaction(List<DiscountCoupon> discountcoupons,boolean canTransaction)
            throws HttpRPCException;
    
    /**
     * Applies one status to every coupon in the list in a single remote call.
     */
    @HttpRPCSessionTokenRequired
    void batchUpdateDiscountCouponStatus(List<DiscountCoupon> discountcoupons,
            DiscountCouponStatusEnum status) throws HttpRPCException;
    
    /**
     * Takes both a sourceId and a couponId string and returns a list of share records.
     */
    @HttpRPCSessionTokenRequired
    List<DiscountCouponShareInfo> getAllDiscountCouponShareInfo(String sourceId, String couponId)
            throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    PageResult<DiscountCoupon> getShareDiscountCouponByPage(boolean isShare, int pageNo, int pageSize)
            throws HttpRPCException;
    
    @HttpRPCSessionTokenRequired
    void updateDiscountCouponWarmTip(String id, String content) throws HttpRPCException;
    
    /**
     * Takes the same filters as getDiscountCouponWithoutDetailByPage, minus pageNo and pageSize,
     * and returns an int count.
     */
    @HttpRPCSessionTokenRequired
    int getDiscountCouponCount(String keyword, RecordState recordState, Boolean canTransaction,
            Boolean canShare, DiscountCouponStatusEnum status) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    PageResult<DiscountCoupon> getDiscountCouponWithoutDetailByPage(String keyword,
            RecordState recordState, Boolean canTransaction, Boolean canShare,
            DiscountCouponStatusEnum status, int pageNo, int pageSize)
            throws HttpRPCException;
    
    /**
     * Counts coupons by type only. getDiscountCouponByTypeAndPage pages by type together with a
     * wechatNumber string.
     */
    @HttpRPCSessionTokenRequired
    int getDiscountCouponCountByType(DiscountCouponTypeEnum type)
            throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    PageResult<DiscountCoupon> getDiscountCouponByTypeAndPage(DiscountCouponTypeEnum type, String wechatNumber,
            int pageNo, int pageSize)
            throws HttpRPCException;
}
