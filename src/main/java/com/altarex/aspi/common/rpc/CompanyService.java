package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.enums.ExamineStateEnum;
import com.altarex.aspi.common.model.CompanyExamineStateAndNumWrap;
import com.altarex.aspi.common.model.CompanyLicenseExamineWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.CompanyLicenseExamine;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;
import com.mitavio.sql.PageResult;

import java.io.InputStream;
import java.util.List;

/**
 * @Description: 企业信息管理
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.CompanyServiceImpl")
public interface CompanyService {

	/**
	 * @description: 根据主键查找公司信息
	 * @param companyId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	CompanyInfo getCompanyInfoById(String companyId)throws HttpRPCException;
	
	/**
	 * @description: 根据邀请码查找公司信息
	 * @param inviteCode
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	List<CompanyInfo> getCompanyByInviteCode(String inviteCode)throws HttpRPCException;
	
	/**
	 * @description: 注册时更新企业基础信息
	 * @param companyInfo
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	CompanyInfo updateBasicCompanyInfo(CompanyInfo companyInfo)throws HttpRPCException;
	
	/**
	 * @description: 添加/编辑公司信息
	 * @param companyInfo
	 * @return
	 */
	CompanyInfo commitCompanyRegisterInfo(CompanyInfo companyInfo)throws HttpRPCException;
	
	/**
	 * @description: 小程序编辑公司信息
	 * @param companyInfo
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	CompanyInfo updateCompanyInfo4Wx(CompanyInfo companyInfo)throws HttpRPCException;
	
	/**
	 * @description: 查询代办事项（营业执照审核）
	 * @param examineState
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	List<CompanyLicenseExamineWrap> getCompanyLicenseExamineByWaitForExamine(ExamineStateEnum examineState)throws HttpRPCException;
	
	/**
	 * @description: 获取营部审核记录详情
	 * @param companyInfoId
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	CompanyLicenseExamineWrap getDetailedCompanyLicenseExamine(String companyInfoId)throws HttpRPCException;
	
	/**
	 * @description: 获取相关营部审核
	 * @param examineState
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	PageResult<CompanyLicenseExamineWrap> getCompanyLicenseExamineByPage(ExamineStateEnum examineState, String companyName, int pageIndex, int pageSize)throws HttpRPCException;
	
	/**
	 * @description: 获取所有营业执照审核状态和相关数量
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	List<CompanyExamineStateAndNumWrap> getCompanyLicenseExamineStateAndNum()throws HttpRPCException;
	
	/**
	 * @description: 营业执照审核
	 * @param companyInfoId
	 * @param companyLicenseExamine
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	@Deprecated
	CompanyLicenseExamine examineCompanyLicenseForPass(String companyInfoId, CompanyLicenseExamine companyLicenseExamine)throws HttpRPCException;

	/**
	 * @description: 获取最新营业执照审核详情
	 * @param companyInfoId
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	CompanyLicenseExamine getLatestCompanyLicenseExamine(String  companyInfoId)throws HttpRPCException;
	
	/**
	 * @description: 更新公司备注信息
	 * @param companyInfoId
	 * @param memo
	 * @param operator
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	@Deprecated
	void updateCompanyMemoByCompanyId(String companyInfoId, String memo, String operator)throws HttpRPCException;

	/**
	 * @description: 根据公司Id获取营业执照审核全部记录
	 * @param companyId
	 * @return
	 */
	@HttpRPCSessionTokenRequired
	List<CompanyLicenseExamine> getLicenseExamineHistory(String companyId)throws HttpRPCException;
	
	/**
	 * 获取营业执照或门头的照片
	 * @param companyId
	 * @param imgType
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	InputStream getlicenseImg(String companyId, String imgType)throws HttpRPCException;
}
