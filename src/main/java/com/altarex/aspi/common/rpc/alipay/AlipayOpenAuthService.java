package com.altarex.aspi.common.rpc.alipay;

import com.altarex.aspi.common.pojo.alipay.AppAuthToken;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

/**
 * 支付窜授权情况接口
 *
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.alipay.AlipayOpenAuthServiceImpl")
public interface AlipayOpenAuthService {
	
	/**
	 * 添加支付窜授权信息
	 * @param appAuthToken 授权信息
	 * @throws HttpRPCException
	 */
	void addAppAuthToken(AppAuthToken appAuthToken) throws HttpRPCException;
	
	/**
	 * 根据公司id查询公司授权信息
	 * @param companyId 公司id
	 * @return 公司授权信息
	 * @throws HttpRPCException
	 */
	AppAuthToken queryAppAuthTokenByCompanyId(String companyId) throws HttpRPCException;
	
}
