package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ImageFileDirType;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.io.InputStream;

@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.UploadOrDownloadAttachmentServiceImpl")
public interface UploadOrDownloadAttachmentService {

	/**
	 * 上传图片
	 * @param userId 
	 * @param fileName 
	 * @param inputStream 
	 * 		输入流
	 * @return 图片路径
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	@Deprecated
	String uploadAttachment(String userId, String fileName, InputStream inputStream, ImageFileDirType imageFileDirType) throws HttpRPCException;

	/**
	 * 上传员工照片
	 * @param idCard 
	 * 		用户id
	 * @param inputStream 
	 * 		输入流
	 * @return 图片路径
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	String uploadEmployeeHeadPortrait(String idCard, InputStream inputStream) throws HttpRPCException;

	/**
	 * 获取图片
	 * @param auSubDirName 
	 * 		用户目录id
	 * @param fileName
	 * 		文件名
	 * @param width
	 * 		宽度
	 * @param height
	 * 		高度
	 * @return  输入流
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	@Deprecated
	InputStream downloadAttachment(String auSubDirName, String fileName, int width, int height) throws HttpRPCException;

	InputStream downloadFillCanvasEmployeeHeadPortrait(String type, String idCard, int width, int height) throws HttpRPCException;

	/**
	 * Takes the same type and idCard as the canvas variant, but no width or height.
	 */
	InputStream downloadFillImageEmployeeHeadPortrait(String type, String idCard) throws HttpRPCException;

	@HttpRPCSessionTokenRequired
	String uploadServerProjectImg(String serverCode, InputStream inputStream) throws HttpRPCException;

	/**
	 * Looks up the image by serverCode, the same key that uploadServerProjectImg takes.
	 */
	InputStream downloadFillImageServerProjectImg(String type, String serverCode) throws HttpRPCException;
}
