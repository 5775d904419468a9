package com.altarex.shop.common.rpc;

import com.altarex.common.enums.ImageFileDirType;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCSessionTokenRequired;
import com.mitavio.io.httprpc.InvokingMethod;
import com.mitavio.io.httprpc.ServerInvoking;

import java.io.InputStream;

/**
 * 上传下载图片的接口<br>
 *
 */
@ServerInvoking(method = InvokingMethod.SERVICE_MAPPING, identifier = "com.altarex.shop.server.rpcimpl.UploadOrDownloadAttachmentServiceImpl")
public interface UploadOrDownloadAttachmentService {

	/**
	 * 上传附件，<br>
	 * <ul>
	 * <li>如果fileName="compareImage.png"，那么上传的附件路径为config.pic.directory/{customer.id}_compareImage.png_c
	 * <li>customer.headPortraitImage才会使用上传后返回的路径
	 * </ul>
	 * 
	 * @param customerId 所属客户id
	 * @param fileName
	 * @param fileContent
	 * @param type 文件尺寸类型 
	 * @return 文件上传后的服务器路径<br>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	@Deprecated
	public String uploadAttachment(String customerId, String fileName, InputStream fileContent, ImageFileDirType type)
			throws HttpRPCException;

	/**
	 * <p>上传员工头像，并返回路径<br>
	 * @param employeeId 员工编号
	 * @param fileContent 图片文件对象
	 * @param extName 扩展名
	 * @return 员工头像路径<br>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public String uploadEmployeeHeadPortrait(String employeeId, InputStream fileContent, String extName)
			throws HttpRPCException;

	/**
	 * 下载附件<br>
	 * <ul>
	 *  <li>每个图片都是上传好返回路径后保存到数据库的，所以通过路径唯一确定，附件路径不允许传null
	 *  <li>上传的图片不管宽度还是高度，都是满足分辨率要求的清晰图
	 *  <li>根据type和附件名去openresty获得相应大小的相应范围的图片，使用两个精度
	 *  	<ul>
	 *  		<li>首先判断图片原尺寸和目标尺寸大小
	 * 			<li>如果原始图片宽度和目标宽度小于原始宽度，则调用convert改变图片宽度
	 * 			<li>如果原始图片高度和目标高度小于原始高度，则调用convert改变图片高度
	 *  	</ul>
	 *  <li>客户视频尺寸：类型type和尺寸size是为了创建一个type_size路径，视频尺寸由customer_video_directory配置值，如：
	 *  	<ul>  
	 *  		<li>c,1/$width&$height</li>
	 * 			<li>f,1/$width&$height</li>
	 * 			<li>注意：这里没有用到protocol://地址，因为在openresty中配置了相应的地址，只需要填写如上地址，则可自动补全该地址
	 *  	</ul>
	 *  <li>客户视频<br>
	 *  	<ul>
	 * 			<li>返回视频截帧图信息<br>
	 * 			<li>分为头图和视频“客户”截图，type为空表示头图，为c/f表示用户视频截图<br>
	 * 			<li>当type="/c/$width&$height"<br>
	 * 			<li>当type="/f/$width&$height"<br>
	 * 			<li>根据$width&$height设置公共属性${CustomerInfo.ImageSize}，若type不为空，则可解析相关的宽和高为width，经判断无效时，则不会解析
	 * 		</ul>
	 * </ul>
	 * 
	 * @param customerId 钱包客户id，本地即为客户id
	 * @param type 文件尺寸类型，若为空，则直接返回原图
	 * @param width 宽度
	 * @param height 高度
	 * @return 图片流<br>
	 *         注意例外处理
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	@Deprecated
	public InputStream downloadAttachment(String customerId, String type, int width, int height) throws HttpRPCException;
	
	/**
	 * 根据员工编号下载高质量员工头像
	 * <p>
	 * <li>该接口需等比例图照片，不失真，但宽高不依赖于所给的照片；
	 * <li>当整个图片呈现普通的样式不会失真，但是没缩放到该高/宽就把所有图片缩放到该高/宽时，就会发生背景色出现（即填补色）；
	 * <li>该接口直接根据比例适配，当比例高为宽的2倍，而设置值为3：4时，则缩放的图片宽和设置的宽一样，但是高却是原来高乘以缩放比（即填补色的范围）<br>
	 * @param employeeId 员工id
	 * @param imageName 图片名
	 * @param width 宽度
	 * @param height 高度
	 * @return
	 * @throws HttpRPCException
	 */
	public InputStream downloadFillCanvasEmployeeHeadPortrait(String employeeId, String imageName,
			int width, int height) throws HttpRPCException;
	
	/**
	 * 根据员工编号下载高照片原来的质量拓展尺寸
	 * @param employeeId 员工id
	 * @param imageName 图片名
	 * @return
	 * @throws HttpRPCException
	 */
	public InputStream downloadFillImageEmployeeHeadPortrait(String employeeId, String imageName) throws HttpRPCException;

	/**
	 * 上传服务项目里的图片<br>
	 * 
	 * @param serverId
	 * @param fileContent
	 * @param extName 扩展名
	 * @return 文件上传后的服务器路径<br>
	 * @throws HttpRPCException
	 */
	@HttpRPCSessionTokenRequired
	public String uploadServerProjectImg(String serverId, InputStream fileContent, String extName) throws HttpRPCException;

	/**
	 * 根据图片名获得原始图片
	 * @param serverId
	 * @param imageName
	 * @return
	 * @throws HttpRPCException
	 */
	public InputStream downloadFillImageServerProjectImg(String serverId, String imageName) throws HttpRPCException;
}
