package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.model.RegisterResultWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.User;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.RegisterServiceImpl")
public interface RegisterService {

	/**
	 * 发送手机注册登记码
	 * @param mobile
	 */
	public void sendRegistCodeByMobile(String mobile, String registValidCode) throws HttpRPCException;

	/**
	 * 验证登记码
	 * @param code
	 */
	public boolean verifyRegistCode(String mobile, String code) throws HttpRPCException;

	/**
	 * 验证邀请码，如果为空返回true
	 * @param registInviteCode
	 */
	public boolean verifyInviteCode(String registInviteCode, String isPartner) throws HttpRPCException;

	/**
	 * 注册用户和公司
	 * @param user
	 * @param userCompanyMap
	 * @param companyInfo
	 */
    @Deprecated
	public RegisterResultWrap registUserAndCompany(User user, UserCompanyMap userCompanyMap, CompanyInfo companyInfo) throws HttpRPCException;

	/**
	 * 提交准备用户
	 * @param mobile
	 * @param companyName
	 */
	public void submitReadyUserInfo(String mobile, String companyName) throws HttpRPCException;

    /**
     * 验证是否能获取注册码
     * @param mobile
     */
    public void validateIsAccessToGetRegisterCode(String mobile) throws HttpRPCException;

    /**
     * 注册用户和公司(带邮件验证)
     * @param user
     * @param userCompanyMap
     * @param companyInfo
     * @param verified
     * @throws HttpRPCException
     */
    public RegisterResultWrap registUserAndCompany(User user, UserCompanyMap userCompanyMap, CompanyInfo companyInfo, boolean verified) throws HttpRPCException;

    /**
     * 注册用户和公司(带邮件验证,并拷贝正式线索到公海)
     * @param user
     * @param userCompanyMap
     * @param companyInfo
     * @param verified
     * @throws HttpRPCException
     */
    public RegisterResultWrap registUserAndCompanyAndCopyClue(User user, UserCompanyMap userCompanyMap, CompanyInfo companyInfo, boolean verified) throws HttpRPCException;
}
