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
 * Mapped to DiscountCouponImpl, which lacks the Service part the sibling identifiers carry, so
 * search by that exact name when tracing calls. The identifier is a plain string, so the compiler
 * never checks it against a class. getDiscountCouponByPage and getDiscountCouponsByPage differ by
 * one letter and take identical parameters, so pick the name deliberately. Their Boolean filters
 * are boxed and can be passed as null, while pageIndex and pageSize are primitive ints and always
 * carry a value. getDiscountCouponCount takes the same filters as
 * getDiscountCouponWithoutDetailByPage, with no type filter in either.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.DiscountCouponImpl")
public interface DiscountCouponService {
	/**
	 * Older four-argument overload with no share, usability, status or type filters. The
	 * eight-argument overload below has the same name, so the number of arguments picks which one
	 * runs.
	 */
	@Deprecated
	/**
	 * 根据当前页数获取DiscountCoupon实体各字段名
	 * @param keyword
	 * @param state
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<DiscountCoupon> getDiscountCouponByPage(String keyword,
			RecordState state, int pageIndex, int pageSize) throws HttpRPCException;
	
	/**
	 * 根据当前页数获取DiscountCoupon实体各字段名
	 * @param keyword 查询关键字
	 * @param state 是否禁用
	 * @param isShare 是否共享
	 * @param isUsable 当前优惠券是否可用
	 * @param status 优惠券状态
	 * @param type 优惠券类型
	 * @param pageIndex
	 * @param pageSize
	 * @return 优惠券对象列表
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<DiscountCoupon> getDiscountCouponByPage(String keyword,
			RecordState state, Boolean isShare,Boolean isUsable , DiscountCouponStatusEnum status,
			DiscountCouponTypeEnum type,int pageIndex, int pageSize) throws HttpRPCException;

	/**
	 * 根据当前页数获取DiscountCoupon实体各字段名
	 * @param keyword
	 * @param state
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws HttpRPCException
	 */
    @HttpRPCSessionTokenRequired
    PageResult<DiscountCoupon> getDiscountCouponsByPage(String keyword,
            RecordState state, Boolean isShare,Boolean isUsable , DiscountCouponStatusEnum status,
            DiscountCouponTypeEnum type,int pageIndex, int pageSize) throws HttpRPCException;

	/**
	 * @description 获取所有优惠券列表
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public List<DiscountCoupon> getDiscountCouponByList() throws HttpRPCException;
	
	/**
	 * 添加优惠券
	 * @param discountCoupon
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void addDiscountCoupon(DiscountCoupon discountCoupon) throws HttpRPCException;
	/**
	 * 更新优惠券
	 * @param discountCoupon
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void updateDiscountCoupon(DiscountCoupon discountCoupon) throws HttpRPCException;
	
	/**
	 * 根据ID获取优惠券
	 * @param id
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	DiscountCoupon getDiscountCouponById(String id) throws HttpRPCException;

	/**
	 * 获取服务人员列表
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	List<ServerInfo> getComboxServerInfo() throws HttpRPCException;

	
	/**
	 * 获取分类、品牌combox
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	List<Inventory> getSelectInventoryList() throws HttpRPCException;

	/**
	 * @description 标记删除优惠券
	 * @param id
	 */
	@HttpRPCSessionTokenRequired
    void delDiscountCoupon(String id) throws HttpRPCException;

	/**
	 * @description 获取优惠券列表
	 * @return
	 */
	@HttpRPCSessionTokenRequired
    List<DiscountCoupon> getDiscountCouponList() throws HttpRPCException;

	/**
	 * 根据会员卡ID获取用户可用优惠券
	 * @param carId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	List<DiscountCoupon> getDiscountCouponListByCardId(String carId) throws HttpRPCException;

	/**
	 * 发送优惠券至会员
	 * @param discountCoupon
	 * @param customers
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
    void sendDiscountCouponToCustomers(DiscountCoupon discountCoupon,
            List<Customer> customers) throws HttpRPCException;

	/**
	 * @description 批量更新优惠券是否可叠加
	 * @param discountCoupons
	 * @param transaction
	 */
	@HttpRPCSessionTokenRequired
    void batchUpdateDiscountCouponTransaction(
            List<DiscountCoupon> discountCoupons, boolean transaction) throws HttpRPCException;

	/**
	 * @description 批量更新优惠券状态
	 * @param discountCoupons
	 * @param status
	 */
	@HttpRPCSessionTokenRequired
    void batchUpdateDiscountCouponStatus(
            List<DiscountCoupon> discountCoupons, DiscountCouponStatusEnum status) throws HttpRPCException;
	
	/**
	 * @description 获取满足的分享值
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	List<DiscountCouponShareInfo> getAllDiscountCouponShareInfo(String rootPath, String id) throws HttpRPCException;
	
	/**
	 * @description 获取共享优惠券
	 * @param isShare
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public PageResult<DiscountCoupon> getShareDiscountCouponByPage (boolean isShare,int pageIndex, int pageSize) throws HttpRPCException;

	/**
	 * @description 更新优惠券温馨提示
	 * @param id
	 * @param warmTip
	 */
	@HttpRPCSessionTokenRequired
    void updateDiscountCouponWarmTip(String id, String warmTip) throws HttpRPCException;

	/**
	 * @description 按条件查询优惠券个数
	 * @param keyword
	 * @param state
	 * @param isShare
	 * @param isUsable
	 * @param status
	 * @return
	 */
	@HttpRPCSessionTokenRequired
    public int getDiscountCouponCount(String keyword,
            RecordState state, Boolean isShare,Boolean isUsable , DiscountCouponStatusEnum status) throws HttpRPCException;
	
	/**
     * @description 按条件分页查询优惠券,详细信息为空
     * @param keyword
     * @param state
     * @param isShare
     * @param isUsable
     * @param status
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws HttpRPCException
     */
    @HttpRPCSessionTokenRequired
    PageResult<DiscountCoupon> getDiscountCouponWithoutDetailByPage(String keyword,
            RecordState state, Boolean isShare,Boolean isUsable , DiscountCouponStatusEnum status,
            int pageIndex, int pageSize) throws HttpRPCException;
}
