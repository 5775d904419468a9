package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.ServerConfig;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.io.InputStream;

/**
 * 小程序专用接口
 */

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.WechatServiceImpl")
public interface WechatService {
	/**
	 * 根据公司编号,查询系统配置
	 * @param companyNum
	 */
	ServerConfig queryServerConfigByCompanyNum(String companyNum) throws HttpRPCException;

	/**
	 * 获取公司信息通过公司ID
	 * @param companyId
	 */
	CompanyInfo getCompanyInfoById(String companyId) throws HttpRPCException;

	/**
	 * 获取公司图片byte流
	 * @param companyNum
	 * @param imgType
	 * @param fileName
	 */
	InputStream getCompanyImgFileByType(String companyNum, String imgType, String fileName) throws HttpRPCException;

	/**
	 * 获取员工头像byte流
	 * @param employeeId
	 * @param imgType
	 */
	InputStream getEmployeeAvatarFileByType(String employeeId, String imgType) throws HttpRPCException;

	/**
	 * 获取系统配置图标byte流
	 * @param serverKey
	 * @param imgType
	 */
	InputStream getServerInfoAvatarFileByType(String serverKey, String imgType) throws HttpRPCException;

}
