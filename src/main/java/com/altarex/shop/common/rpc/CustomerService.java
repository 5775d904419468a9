/*
 * Declares the remote calls for customer records. They cover paged and counted queries by member
 * level, label, discount config or discount coupon, and lookups by id, mobile, member number or
 * name. They also cover create, update and status change, bulk import of customers and discount
 * data, and batch setting of discount date ranges. For member level, label and discount, a get
 * paging form takes a boxed Boolean invalid flag while its query twin lacks it. Every method
 * carries the session-token annotation and declares HttpRPCException.
 */
package com.altarex.shop.common.rpc;

import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.Customer;
import com.altarex.common.util.ImportOrExportResult;
import com.altarex.shop.common.model.CustomerDiscountWrap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

/**
 * 客户信息操作接口
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING,
    identifier = "com.altarex.shop.server.rpcimpl.CustomerImpl")
public interface CustomerService {

    /**
     * 分页取得店铺内客户信息，数据权限无关
     * @param memberLevelList 客户员工等级
     */
    @HttpRPCSessionTokenRequired
    PageResult<Customer> getCustomerByPage(List<MemberLevelEnum> memberLevelList, String keyword, Boolean invalidIncluded, int pageNum, int pageSize) throws HttpRPCException;

    /**
     * 显示会员详细信息/修改VIP详细信息列表
     * @param memberLevel 客户员工等级
     */
    @HttpRPCSessionTokenRequired
    PageResult<Customer> getCustomerOfDetailByPage(MemberLevelEnum memberLevel, String keyword, Boolean invalidIncluded, int pageNum, int pageSize) throws HttpRPCException;
    /**
     *查询会员详细信息/修改VIP详细信息列表
     * @param memberLevel 客户员工等级
     */
    @HttpRPCSessionTokenRequired
    PageResult<Customer> queryCustomersOfDetailByPage(MemberLevelEnum memberLevel, String keyword, int pageNum, int pageSize) throws HttpRPCException;

    /**
     * 新建vip
     *
     * @param customer 客户信息
     */
    @HttpRPCSessionTokenRequired
    void addCustomer(Customer customer) throws HttpRPCException;

    /**
     * 修改会员基础信息
     * @param customer 客户信息
     */
    @HttpRPCSessionTokenRequired
    Customer updateCustomer(Customer customer) throws HttpRPCException;

    /**
     * 修改客户状态
     * @param customerId 客户ID
     */
    @HttpRPCSessionTokenRequired
    void delCustomer(String customerId) throws HttpRPCException;

    /**
     * 导入VIP
     *
     * @param customers 客户信息
     */
    @HttpRPCSessionTokenRequired
    int importCustomerList(List<Customer> customers) throws HttpRPCException;

    /**
     * 取得客户，导入过程中的状态
     */
    @HttpRPCSessionTokenRequired
    @Deprecated
    ImportOrExportResult getCustomerInfoImportResult() throws HttpRPCException;

    /**
     * 清空客户，导入过程中的状态
     */
    @HttpRPCSessionTokenRequired
    @Deprecated
    void clearCustomerImportResult() throws HttpRPCException;

    /**
     * 获取客户
     * @param customerId 当前客户ID
     */
    @HttpRPCSessionTokenRequired
    Customer getCustomerById(String customerId) throws HttpRPCException;

    /**
     * 取得客户的真实姓名，只取出当前客户真实姓名和会员编号
     * @param customerId 当前客户ID
     */
    @HttpRPCSessionTokenRequired
    Customer getCustomer(String customerId) throws HttpRPCException;

    /**
     * 取得客户的真实姓名，只取出当前客户真实姓名和会员编号
     * @param shopId 店铺ID
     * @param customerId 当前客户ID
     */
    @HttpRPCSessionTokenRequired
    Customer getCustomer(String shopId, String customerId) throws HttpRPCException;

    /**
     * 根据手机号取得的客户信息
     */
    @HttpRPCSessionTokenRequired
    Customer getCustomerByMobile(String mobile) throws HttpRPCException;

    /**
     * 根据手机号或者会员编号取得的客户信息
     *
     * @param mobileOrMemberNum 手机号或者会员编号
     */
    @HttpRPCSessionTokenRequired
    @Deprecated
    Customer getCustomerByMobileOrMemberNum(String mobileOrMemberNum) throws HttpRPCException;

    /**
     * 根据手机号或者会员编号取得的客户信息
     * @param mobileOrMemberNum 手机号或者会员编号
     */
    @HttpRPCSessionTokenRequired
    @Deprecated
    List<Customer> getCustomersByMobileOrMemberNum(String shopId, String mobileOrMemberNum) throws HttpRPCException;

    /**
     * includeInvalid is a boxed Boolean, so null is a legal argument alongside true and false.
     */
    @HttpRPCSessionTokenRequired
    PageResult<Customer> getCustomersByMemberLabel(String memberLabel, String keyword, Boolean includeInvalid, int pageNum, int pageSize) throws HttpRPCException;

    /**
     * This is the query twin of getCustomersByMemberLabel and takes no invalid flag.
     */
    @HttpRPCSessionTokenRequired
    PageResult<Customer> queryCustomersByMemberLabel(String memberLabel, String keyword, int pageNum, int pageSize) throws HttpRPCException;

    /**
     * Counts customers for one label, using the same boxed invalid flag as the paged call.
     */
    @HttpRPCSessionTokenRequired
    int getCustomerCountByLabel(String memberLabel, Boolean includeInvalid) throws HttpRPCException;

    /**
     * Counts customers for a single level; the call below accepts a list so that one request can
     * cover several levels.
     */
    @HttpRPCSessionTokenRequired
    int getCustomerCountByLevel(MemberLevelEnum memberLevelEnum, Boolean includeInvalid) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    int getCustomerCountByLevels(List<MemberLevelEnum> memberLevelEnums, Boolean includeInvalid) throws HttpRPCException;

    /**
     * Like importCustomerList, this takes a list of Customer objects and returns an int.
     */
    @HttpRPCSessionTokenRequired
    int importCustomerDiscountList(List<Customer> customers) throws HttpRPCException;

    /**
     * Takes one free keyword and returns a List, so several customers can match one input.
     */
    @HttpRPCSessionTokenRequired
    List<Customer> getCustomerBasicInfoListByMobileOrMemberNum(String keyword) throws HttpRPCException;

    /**
     * Takes a Customer as an example object instead of an id and returns a single Customer.
     */
    @HttpRPCSessionTokenRequired
    Customer getCustomerDetailInfoByCustomer(Customer example) throws HttpRPCException;

    /**
     * Three primitive booleans follow the keyword, one for each field named in the method, so a
     * caller must give all three.
     */
    @HttpRPCSessionTokenRequired
    List<Customer> getCustomerListByMobileOrMemberNumOrName(String keyword, boolean isMobileSelected, boolean isMemberNumSelected, boolean isCusNameSelected) throws HttpRPCException;

    /**
     * Takes no arguments; the CustomerDiscountWrap values it returns are the type the count,
     * paging and batch calls below accept.
     */
    @HttpRPCSessionTokenRequired
    List<CustomerDiscountWrap> getValidateCustomerDiscountConfigs() throws HttpRPCException;


    /**
     * Counts customers for one CustomerDiscountWrap, using the same boxed invalid flag as
     * getCustomersByDiscount.
     */
    @HttpRPCSessionTokenRequired
    int getCustomerCountByCustomerDiscountConfig(CustomerDiscountWrap customerDiscountWrap, Boolean invalidIncluded) throws HttpRPCException;

    @HttpRPCSessionTokenRequired
    PageResult<Customer> getCustomersByDiscount(CustomerDiscountWrap customerDiscount, String keyword, Boolean invalidIncluded, int pageNum, int pageSize) throws HttpRPCException;

    /**
     * This is the query twin of getCustomersByDiscount and takes no invalid flag.
     */
    @HttpRPCSessionTokenRequired
    PageResult<Customer> queryCustomersByDiscount(CustomerDiscountWrap customerDiscount, String keyword, int pageNum, int pageSize) throws HttpRPCException;



    /**
     * Applies one CustomerDiscountWrap to a list of customers. The range ends are Strings rather
     * than Date objects, so their text form must match what the server parses.
     */
    @HttpRPCSessionTokenRequired
    void batchSetCustomerDiscountRange(CustomerDiscountWrap customerDiscountWrap, List<Customer> customers, String startDate, String endDate) throws HttpRPCException;

    /**
     * Keyed by a discountCoupon string; unlike the other get paging calls, it takes no invalid
     * flag.
     */
    @HttpRPCSessionTokenRequired
    PageResult<Customer> getDiscountCouponCustomers(String discountCoupon, String keyword, int pageNum, int pageSize) throws HttpRPCException;
}
