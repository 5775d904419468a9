package com.altarex.shop.common.rpc.app;

import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.io.InputStream;

/**
 * 上传或下载附件的方法接口
 *
 */
@ServerInvoking(method=InvokingMethod.SERVICE_MAPPING,identifier="com.altarex.shop.server.rpcimpl.UploadOrDownloadAttachmentServiceImpl")
public interface UploadOrDownloadAttachmentService4App {

	/**
	 * App使用 上传员工头像
	 * @param employeeCode 员工工号
	 * @param inputStream
	 * @param fileName
	 * @return String
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public String uploadEmployeeHeadPortrait(String employeeCode, InputStream inputStream, final String fileName)throws HttpRPCException;
	
	
	/**
	 * 下载员工头像
	 * @param attachmentId - 员工编号
	 * @param name         - 员工名字
	 * @param fillCanvasWidth - 要填充画布的宽度
	 * @param fillCanvasHeight - 要填充画布的高度
	 * @return InputStream
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public InputStream downloadFillCanvasEmployeeHeadPortrait(String attachmentId, String name,int fillCanvasWidth,int fillCanvasHeight)throws HttpRPCException;
	
	/**
	 * 下载员工头像
	 * @param attachmentId - 员工编号
	 * @param name         - 员工名字
	 * @return InputStream
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public InputStream downloadFillImageEmployeeHeadPortrait(String attachmentId, String name)throws HttpRPCException;
	
	/**
	 * 根据服务项目的编号下载服务项目的相关图片
	 * @param serviceItemId - 服务项目编号
	 * @param crypto - 加密字段
	 * @return InputStream
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public InputStream downloadFillImageServerProjectImg(String serviceItemId,String crypto) throws HttpRPCException;
}
