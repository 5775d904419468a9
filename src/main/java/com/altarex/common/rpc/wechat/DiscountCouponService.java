/*
 * Declares remote calls for discount coupons and their sharing: looking up a coupon, reading,
 * adding and updating the share info for a coupon and customer, adding share logs, and reading or
 * updating a coupon's share regulation. Two combined calls take every record that sharing or
 * claiming a coupon touches in a single request. When sharing, a boolean tells whether the
 * share-info record needs updating. Claiming takes both the source and target customer, each with
 * their discount config, plus the shop id, and returns a String. Every call declares
 * HttpRPCException.
 */
package com.altarex.common.rpc.wechat;

import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountCouponShareInfo;
import com.altarex.common.pojo.DiscountCouponShareRegulation;
import com.altarex.common.pojo.ShareDiscountCouponLog;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

/**
 * The implementing class is named by an unchecked string, so its name must be kept in line with
 * this annotation by hand.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.api.rpcimpl.DiscountCouponServiceImpl")
public interface DiscountCouponService {
    /**
     * queryDiscountCouponById 根据折扣券的主键id，查询折扣券的信息
     * @param discountCouponID 折扣券ID
     * @return 如果根据折扣券ID能找到相应的折扣券，则返回折扣券的信息；否则返回null
     */
    DiscountCoupon queryDiscountCouponById(String discountCouponID) throws HttpRPCException;
    /**
     * 根据折扣券的主键ID和顾客编号，查询对应记录
     */
    DiscountCouponShareInfo queryDiscountCouponShareInfoByDiscountCouponIdAndCustomerId(String discountCouponId, String customerId) throws HttpRPCException;
    /**
     * 增加新的对应记录
     */
    void addDiscountCouponShareInfo(DiscountCouponShareInfo discountCouponShareInfo) throws HttpRPCException;
    /**
     * 更新对应记录的分享量
     */
    void updateDiscountCouponShareInfo(DiscountCouponShareInfo discountCouponShareInfo) throws HttpRPCException;
    /**
     * 新增转增记录
     */
    void addShareDiscountCouponLog(ShareDiscountCouponLog shareDiscountCouponLog) throws HttpRPCException;
    /**
     * 根据折扣券的主键ID，查询对应记录
     */
    DiscountCouponShareRegulation queryDiscountCouponShareRegulationByDiscountCouponId(String discountCouponId) throws HttpRPCException;
    /**
     * 更新对应记录的创建日期与未转赠代金券项数
     */
    void updateDiscountCouponShareRegulation(DiscountCouponShareRegulation discountCouponShareRegulation) throws HttpRPCException;
    /**
     * 分享代金券产生的数据库操作
     */
    void addShareAfter(DiscountCouponShareInfo discountCouponShareInfo, ShareDiscountCouponLog shareDiscountCouponLog,
                       boolean isNeedUpdateDiscountCouponShareInfo) throws HttpRPCException;

    /**
     * 领取分享代金券产生的数据库操作
     */
    String getShareDiscountCouponAfter(CustomerDiscountConfig sourceCustomerDiscountConfig, Customer sourceCustomer,
                                       DiscountCouponShareInfo discountCouponShareInfo, ShareDiscountCouponLog shareDiscountCouponLog,
                                       DiscountCouponShareRegulation discountCouponShareRegulation,
                                       CustomerDiscountConfig targetCustomerDiscountConfig, Customer targetCustomer,
                                       String shopID) throws HttpRPCException;
}
