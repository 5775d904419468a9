package com.altarex.aspi.common.rpc;

import com.altarex.aspi.common.enums.CompanyImageFileDirType;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.io.InputStream;

/**
 * The identifier is a plain string naming the server class that handles these calls. The compiler
 * does not check it, so renaming or moving that class breaks the mapping unless this string is
 * changed too. Every method here is marked as needing a session token. uploadAttachment and
 * downloadAttachment are deprecated. The other methods each fix the image kind in their name
 * instead of taking a CompanyImageFileDirType. Each upload method has a two-argument form and a
 * second form that also takes a filename. Both return a String. downloadFillImageLicenseImage has
 * a second form that also takes a width and a height, as downloadAttachment does.
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.aspi.server.rpcimpl.UploadOrDownloadAttachmentServiceImpl")
public interface UploadOrDownloadAttachmentService {

	/**
	 * 上传单据附件
	 * @param companyId 买单的公司id
	 * @param orderNum 上传附件的单号(付款单号、收款单号)
	 * @param inputStream
	 * @param attachmentType 附件类型
	 * @return
	 * @throws HttpRPCException
	 */
	@Deprecated
	@HttpRPCSessionTokenRequired
	String uploadAttachment(String companyId, String orderNum, InputStream inputStream, CompanyImageFileDirType attachmentType) throws HttpRPCException;
	
	/**
	 * 上传公司的营业执照图片
	 * @param companyId
	 * @param inputStream
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	String uploadCompanyLicenseImage(String companyId, InputStream inputStream) throws HttpRPCException;
	
	/**
	 * 上传公司的商铺图片
	 * @param companyId
	 * @param inputStream
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	String uploadCompanyLogoImage(String companyId, InputStream inputStream) throws HttpRPCException;

	/**
	 * 上传公司基本信息中的店内招牌图片
	 * @param companyId
	 * @param inputStream
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	String uploadCompanyOrCodeImage(String companyId, InputStream inputStream) throws HttpRPCException;

	/**
	 * 上传公司的商铺图片(用于WX商城)
	 * @param companyId
	 * @param inputStream
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	String uploadCompanyImage4Wx(String companyId, InputStream inputStream) throws HttpRPCException;

	/**
	 * 上传商家LOGO(用于WX商城)
	 * @param companyId
	 * @param inputStream
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	String uploadCompanyLogoImage4Wx(String companyId, InputStream inputStream) throws HttpRPCException;

	/**
	 * 上传公司的营业执照图片
	 * @param companyId
	 * @param inputStream
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	String uploadCompanyLicenseImage(String companyId, InputStream inputStream, String filename) throws HttpRPCException;

	/**
	 * 上传公司的商铺图片
	 * @param companyId
	 * @param inputStream
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	String uploadCompanyLogoImage(String companyId, InputStream inputStream, String filename) throws HttpRPCException;

	/**
	 * 上传公司基本信息中的店内招牌图片
	 * @param companyId
	 * @param inputStream
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	String uploadCompanyOrCodeImage(String companyId, InputStream inputStream, String filename) throws HttpRPCException;

	/**
	 * 上传公司的商铺图片(用于WX商城)
	 * @param companyId
	 * @param inputStream
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	String uploadCompanyImage4Wx(String companyId, InputStream inputStream, String filename) throws HttpRPCException;

	/**
	 * 上传商家LOGO(用于WX商城)
	 * @param companyId
	 * @param inputStream
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	String uploadCompanyLogoImage4Wx(String companyId, InputStream inputStream, String filename) throws HttpRPCException;
	
	/**
	 * 下载单据附件
	 * @param companyId 买单的公司ID
	 * @param url 附件的URL
	 * @return 附件
	 * @throws HttpRPCException
	 */
	@Deprecated
	@HttpRPCSessionTokenRequired
	InputStream downloadAttachment(String companyId, String url, int width, int height) throws HttpRPCException;

	/**
	 * 下载店内招牌图片
	 * @param companyId
	 * @param imageId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	InputStream downloadFillImageOrCodeImage(String companyId, String imageId) throws HttpRPCException;

	/**
	 * 下载商户logo
	 * @param companyId
	 * @param imageId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	InputStream downloadFillImageLogoImage(String companyId, String imageId) throws HttpRPCException;

	/**
	 * 下载营业执照图片
	 * @param companyId
	 * @param imageId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	InputStream downloadFillImageLicenseImage(String companyId, String imageId) throws HttpRPCException;
	
	/**
	 * 下载营业执照图片
	 * @param companyId
	 * @param imageId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	InputStream downloadFillImageLicenseImage(String companyId, String imageId, int width, int height) throws HttpRPCException;

	/**
	 * 下载商家图片(微商城用)
	 * @param companyId
	 * @param imageId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	InputStream downloadFillImageShopImage4Wx(String companyId, String imageId) throws HttpRPCException;

	/**
	 * 下载商家logo图片(微商城用)
	 * @param companyId
	 * @param imageId
	 * @return
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	InputStream downloadFillImageLogoImage4Wx(String companyId, String imageId) throws HttpRPCException;
	
}
