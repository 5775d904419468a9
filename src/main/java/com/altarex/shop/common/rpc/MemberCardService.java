package com.altarex.shop.common.rpc;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.MemberCard;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.util.List;

/**
 * getDiscountCouponList here fetches coupons by card ID, and so does
 * DiscountCouponService.getDiscountCouponListByCardId. The two map to different server classes,
 * and their descriptions differ: all coupons versus usable coupons. The description of
 * delMemberCard says it marks the card as deleted. Paging filters by keyword and RecordState.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.MemberCardServiceImpl")
public interface MemberCardService {
	/**
	 * 根据当前页数获取MemberCard实体各字段名
	 * @param keyword
	 * @param state
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<MemberCard> getMemberCardByPage(String keyword,
			RecordState state, int pageIndex, int pageSize) throws HttpRPCException;
	
	/**
	 * 获取会员卡下所有优惠券
	 * @param cardId 会员卡ID
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	List<DiscountCoupon> getDiscountCouponList(String cardId) throws HttpRPCException;
	
	/**
	 * 添加会员卡
	 * @param memberCard
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void addMemberCard(MemberCard memberCard) throws HttpRPCException;
	
	/**
	 * 修改会员卡
	 * @param memberCard
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void updateMemberCard(MemberCard memberCard) throws HttpRPCException;
	
	/**
	 * 标记删除会员卡
	 * @param id
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	void delMemberCard(String id) throws HttpRPCException;

	/**
	 * 根据ID获取会员卡
	 * @param id
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	MemberCard getMemberCardById(String id) throws HttpRPCException;
}
