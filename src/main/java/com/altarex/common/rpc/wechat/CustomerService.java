/*
 * Declares remote calls for customer data. The calls read consumptions, payment types, discount
 * configs and latest discount records, look customers up by id, openId or mobile number, add
 * customers and discount configs, update a customer's openId and unionId by id or mobile, and
 * count existing records. The two consumption queries take a starting time or amount, a token and
 * a record count, and are ordered newest first or largest amount first. Every call declares
 * HttpRPCException as its failure.
 */
package com.altarex.common.rpc.wechat;

import com.altarex.common.model.LatestDiscountRecord;
import com.altarex.common.model.wechat.Consumption4WechatWrap;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Date;
import java.util.List;

/**
 * The annotation names the implementing class with a plain string, so the compiler does not check
 * that name against any class; renaming or moving that class would not be caught here.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.api.rpcimpl.CustomerServiceImpl")
public interface CustomerService {
    /**
     * queryConsumptionsByCustomerIdOrderByTime 根据顾客编号，按交易时间范围倒序，查询交易
     */
    List<Consumption4WechatWrap> queryConsumptionsByCustomerIdOrderByTime(String customerId, Date lastGetTime, String token, int getRecordSize) throws HttpRPCException;

    /**
     * queryConsumptionsByCustomerIdOrderByPrice 根据顾客编号，按交易消费金额范围倒序，查询交易
     */
    List<Consumption4WechatWrap> queryConsumptionsByCustomerIdOrderByPrice(String customerId, Double availableConsumptionRmb, String token, int getRecordSize) throws HttpRPCException;
    
    /**
     * queryCustomerDiscountConfigsByCustomerId 根据顾客编号，查询所有现有有效的，按照结束时间倒序排列列表
     */
    List<CustomerDiscountConfig> queryCustomerDiscountConfigsByCustomerId(String customerId) throws HttpRPCException;
    
    /**
     * queryCustomerDiscountConfigsByCustomerIdAndTopNum 根据顾客编号和查询条数，查询所有现有有效的
     */
    List<CustomerDiscountConfig> queryCustomerDiscountConfigsByCustomerIdAndTopNum(String customerId, int queryNumber) throws HttpRPCException;
    
    /**
     * queryLatestDiscountRecordsByDiscountCouponId 根据代金券id，查询最新的使用纪录
     */
    List<LatestDiscountRecord> queryLatestDiscountRecordsByDiscountCouponId(String discountCouponId, String customerID) throws HttpRPCException;

    /**
     * queryCustomerByCustomerId 根据顾客编号，查询顾客信息
     */
    Customer queryCustomerByCustomerId(String customerID) throws HttpRPCException;

    /**
     * @deprecated queryCustomerByOpenId 根据公众号用户id，查询顾客信息
     */
    @Deprecated
    Customer queryCustomerByOpenId(String openId) throws HttpRPCException;

    /**
     * queryConsumptionDetailByConsumptionNum 根据交易单号，查询交易详细记录
     */
    Consumption queryConsumptionDetailByConsumptionNum(String consumptionNum) throws HttpRPCException;

    /**
     * queryLastConsumptionByCustomerId 根据顾客编号，查询最近一次交易型号
     */
    Consumption queryLastConsumptionByCustomerId(String customerId) throws HttpRPCException;

    /**
     * queryCustomerDiscountConfigByCustomerDiscountConfigId 根据代金券实例id，查询代金券实例
     */
    CustomerDiscountConfig queryCustomerDiscountConfigByCustomerDiscountConfigId(String customerDiscountConfigId) throws HttpRPCException;
    
    /**
     * queryConsumptionPayTypeByConsumptionNum 根据交易单号，查询对应支付方式
     */
    List<ConsumptionPayType> queryConsumptionPayTypeByConsumptionNum(String consumptionNum) throws HttpRPCException;

    /**
     * 根据CustomerID,更新公众号用户id和用户表id
     */
    void updateCustomerOpenIdAndUnionIdByCustomerId(String customerId, String openId, String unionId) throws HttpRPCException;

    /**
     * 根据MobileNumber,更新公众号用户id和用户表id
     */
    void updateCustomerOpenIdAndUnionIdByMobile(String mobileNumber, String openId, String unionId) throws HttpRPCException;
    
    /**
     * 根据customer的Id,更新customer
     */
    void updateCustomerById(Customer customer) throws HttpRPCException;

    /**
     * 根据手机号码查询customer
     */
    Customer queryCustomerByMobile(String mobile) throws HttpRPCException;

    /**
     * 增加customer代金券
     */
    CustomerDiscountConfig addCustomerDiscountConfig(CustomerDiscountConfig customerDiscountConfig) throws HttpRPCException;
    
    /**
     * 增加customer
     */
    void addCustomer(Customer customer) throws HttpRPCException;

    /**
     * 根据折扣券ID和customerID查询表中已经存在的的记录条数
     */
    int queryCustomerDiscountConfigCountByDiscountCouponIdAndCustomerId(String discountCouponID, String customerID) throws HttpRPCException;

    /**
     * 根据卡券号查询表中已经存在的的记录条数
     */
    int queryEqualMemberCardCountByMemberCardId(String memberCardID) throws HttpRPCException;

}
