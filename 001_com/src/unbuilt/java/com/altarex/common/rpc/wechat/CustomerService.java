/*
 * Declares the customer-side calls made through the httprpc layer against the implementation class
 * named in the annotation. Reads cover consumptions, discount configs and coupons, payment types
 * and customer lookups. Writes set openId and unionId or add records. Every method declares
 * HttpRPCException, so a caller must handle a remote failure on each call, reads and writes alike.
 */
package com.altarex.common.rpc.wechat;

import com.altarex.common.model.LatestDiscountRecord;
import com.altarex.common.model.wechat.Consumption4WechatWrap;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountCoupon;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.util.Date;
import java.util.List;

/**
 * The identifier is a plain string, so the compiler never checks it against a real class; it has
 * to be kept in step with the named implementation by hand.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.api.rpcimpl.CustomerServiceImpl")
public interface CustomerService {
    
    /**
     * 按项目服务时间排序返回
     * @param customerId
     * @param consumptionTime
     * @param orderBy
     * @param pageSize
     * @return
     * @throws HttpRPCException 
     */
    public List<Consumption4WechatWrap> queryConsumptionsByCustomerIdOrderByTime(String customerId, Date consumptionTime,String orderBy, int pageSize) throws HttpRPCException;
    
    /**
     * 按项目实际消费金额排序返回
     * @param customerId
     * @param realConsumptionPrice
     * @param orderBy
     * @param pageSize
     * @return
     * @throws HttpRPCException 
     */
    public List<Consumption4WechatWrap> queryConsumptionsByCustomerIdOrderByPrice(String customerId, Double realConsumptionPrice,String orderBy, int pageSize) throws HttpRPCException;
    
    public List<CustomerDiscountConfig> queryCustomerDiscountConfigsByCustomerId(String customerId) throws HttpRPCException;
    
    /**
     * topNum is a primitive int, so a caller cannot pass null and must always choose a count; the
     * method above takes no count at all.
     */
    public List<CustomerDiscountConfig> queryCustomerDiscountConfigsByCustomerIdAndTopNum(String customerId,int topNum) throws HttpRPCException;
    
    /**
     * orderBy is a free string rather than a typed value, so nothing on this side restricts what a
     * caller passes.
     */
    public List<LatestDiscountRecord> queryLatestDiscountRecordsByDiscountCouponId(String discountCouponId,String orderBy) throws HttpRPCException;

    
    public Customer queryCustomerByCustomerId(String customerId) throws HttpRPCException;
    
    /**
     * Deprecation makes every new call site emit a compiler warning; queryCustomerByCustomerId and
     * queryCustomerByMobile are the other lookups declared here.
     */
    @Deprecated
    public Customer queryCustomerByOpenId(String openId) throws HttpRPCException;
    
    public Consumption queryConsumptionDetailByConsumptionNum(String num) throws HttpRPCException;
    
    public Consumption queryLastConsumptionByCustomerId(String customerId) throws HttpRPCException;

    public CustomerDiscountConfig queryCustomerDiscountConfigByCustomerDiscountConfigId(String customerDiscountConfigId) throws HttpRPCException; 
    
    public List<ConsumptionPayType> queryConsumptionPayTypeByConsumptionNum(String consumptionNum) throws HttpRPCException;
    
    /**
     * Both update methods return void, so a caller learns of a failed update only through
     * HttpRPCException.
     */
    public void updateCustomerOpenIdAndUnionIdByCustomerId(String customerId, String openId, String unionId) throws HttpRPCException;
    
    public void updateCustomerOpenIdAndUnionIdByMobile(String mobile, String openId, String unionId) throws HttpRPCException;
    
    public Customer queryCustomerByMobile(String mobile) throws HttpRPCException;
    
    public DiscountCoupon queryDiscountCouponById(String discountCouponId) throws HttpRPCException;
    
    /**
     * Returns a CustomerDiscountConfig, whereas addCustomer below returns void, so only this add
     * hands a result back to the caller.
     */
    public CustomerDiscountConfig addCustomerDiscountConfig(CustomerDiscountConfig customerDiscountConfig) throws HttpRPCException;
    
    public void addCustomer(Customer customer) throws HttpRPCException;
}
