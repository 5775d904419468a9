/*
 * Loads shop data into the client context after login: it reads the cashier-mode flag from the
 * system config list, and it adds a default employee with job number "001" when none is found. It
 * also loads up to five shop images. Each image is read from a local cache file named by its file
 * id when that file exists. Otherwise it is downloaded through the attachment RPC service method
 * that matches its directory type, then written to the cache as PNG if still absent. The logo and
 * QR code images are also handed to PrintResourceUtil. startCatchData relies on ClientContext
 * already holding a CompanyInfoWrap, and it stores the wrapper back with the loaded images set.
 */
package com.altarex.shop.client.util;

import com.altarex.aspi.common.enums.CompanyImageFileDirType;
import com.altarex.aspi.common.model.CompanyInfoWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.rpc.UploadOrDownloadAttachmentService;
import com.altarex.common.enums.EmployeeLevelEnum;
import com.altarex.common.enums.SystemConfigKey;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.SystemConfig;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.common.rpc.EmployeeService;
import com.altarex.shop.common.rpc.SystemConfigService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.imageio.ImageIO;

public class LoginCatchDataUtil {

	/**
	 * 系统登录后缓存收银模板启用状态
	 */
	public static void startInitCashierModelEnable() throws Exception{
		
		SystemConfigService systemConfigService = (SystemConfigService) HttpRPC.getService(SystemConfigService.class, 
				ClientContext.getJk2cloudServerRPCURL());
		List<SystemConfig> systemConfigList = systemConfigService.getAllSystemConfig();
		// Starts from the enum's default value, so the flag still has a value when no config entry
		// carries the cashierMode key; Boolean.valueOf yields true only for the string "true"
		// ignoring case.
		boolean cashierModeEnable = Boolean.valueOf(SystemConfigKey.cashierMode.getDefaultValue());
		
		for(SystemConfig systemConfig : systemConfigList){
			if (SystemConfigKey.cashierMode.equals(systemConfig.getKey())) {

				String cashierMode = systemConfig.getValue();
				cashierModeEnable = Boolean.valueOf(cashierMode);

				// Stops at the first matching entry, so any later entry with the same key is
				// ignored.
				break;
			}
		}
		ClientContext.setCashierModeEnabled(cashierModeEnable);
	}
	
	
	/**
	 * 进行默认员工添加
	 * @throws Exception 
	 */
	public static void startInitEmployee() throws Exception{
		
			EmployeeService employeeService = (EmployeeService) HttpRPC.getService(
					EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
			
			//进行店铺默认的店长联系人添加
			Employee emp = employeeService.getEmployee( "001"); 
			
			// The employee is created only when the lookup for "001" returns null, so repeated
			// logins do not add it again; the new record gets basicRank and the mobile number held
			// in ClientContext.
			if(emp == null){
				Employee newemp = new Employee();
				newemp.setLevel(EmployeeLevelEnum.basicRank);
				newemp.setJobNumber("001");
				newemp.setName("店长");
				newemp.setMobile(ClientContext.getMobile());
				employeeService.addEmployee(newemp);
			}
			
	}

	/**
	 * 缓存店面相关图片资源，店面相关赋值
	 */
	public static void startCatchData() throws Exception{
		
			CompanyInfoWrap companyInfoWrap = ClientContext.getCompanyInfoWrap();
			
			// If either the wrapper or its CompanyInfo is null, nothing is loaded and the context
			// is left as it was.
			if(companyInfoWrap != null){
				CompanyInfo companyInfo = companyInfoWrap.getCompanyInfo();
				if(companyInfo != null){
					
					UploadOrDownloadAttachmentService downloadService = (UploadOrDownloadAttachmentService) HttpRPC.getService(UploadOrDownloadAttachmentService.class, 
							ClientContext.getJk2cloudAspiServerRPCURL());
					
					//取出对应店铺编号
					String companyNum = companyInfo.getId();
					//公司品牌LogoImg
					String logoFileId = companyInfo.getLogoImg();
					//QrCodeImg
					String qrCodeFileId = companyInfo.getQrCodeImg();
					//店铺营业执照照片
					String licenseFileId = companyInfo.getLicenseImg();
					//公司店铺门面照片-微信
					String shopFileId4Wx = companyInfo.getShopImg();
					//微信门店LOGO照片
					String logoFileId4Wx = companyInfo.getLogoImg4Wx();
					
					// An image whose file id is empty stays null, and the matching setter below
					// then stores null on the wrapper.
					BufferedImage logoImg = null,qrCodeImg = null,licenseImg = null,logoImg4Wx = null,shopImg4Wx = null;
					
					//加载LOGO图片
					if (!StringUtil.isEmpty(logoFileId)) {
						
						// The cached file is used when present and the service is called only on a
						// miss; the save call that follows writes the file only where it is still
						// absent.
						logoImg = loadBufferedImage(downloadService, logoFileId, 
								companyNum,CompanyImageFileDirType.COMPANY_LOGO_IMG_DIR);
						
						//判断系统中是否有缓存logo原图
						saveLogoImgSource(logoImg, logoFileId);
					}
					
					//加载QRCODE图片
					if (!StringUtil.isEmpty(qrCodeFileId)) {
						
						qrCodeImg = loadBufferedImage(downloadService, qrCodeFileId, 
								companyNum,CompanyImageFileDirType.COMPANY_QR_CODE_IMG_DIR);
						
						//判断系统中是否有缓存二维码原图
						saveQrCodeImgSource(qrCodeImg, qrCodeFileId);
					}
					//加载营业执照图片
					if (!StringUtil.isEmpty(licenseFileId)) {
						
						licenseImg = loadBufferedImage(downloadService, licenseFileId, 
								companyNum,CompanyImageFileDirType.COMPANY_LICENSE_IMG_DIR);
						
						//将营业执照图片放入缓存
						saveLicenseImgSource(licenseImg, licenseFileId);
					}
					//店面照片
					if (!StringUtil.isEmpty(shopFileId4Wx)) {
						
						shopImg4Wx = loadBufferedImage(downloadService, shopFileId4Wx, 
								companyNum,CompanyImageFileDirType.COMPANY_IMG_DIR_4WX);
						
						//店面照片-微信的缓存
						saveShopImg4WxSource(shopImg4Wx, shopFileId4Wx);
					}
					//微信门店LOGO照片
					if (!StringUtil.isEmpty(logoFileId4Wx)) {
						
						logoImg4Wx = loadBufferedImage(downloadService, logoFileId4Wx, 
								companyNum,CompanyImageFileDirType.COMPANY_LOGO_IMG_DIR_4WX);
						
						//加载微信门店LOGO照片缓存
						saveLogoImg4WxSource(logoImg4Wx, logoFileId4Wx);
					}
					// These setters run even for images that were skipped, so the wrapper always
					// reflects this run's results.
					companyInfoWrap.setLogoBufImg(logoImg);
					companyInfoWrap.setQrCodeBufImg(qrCodeImg);
					companyInfoWrap.setLicenseBufImg(licenseImg);
					companyInfoWrap.setShopBufImg4Wx(shopImg4Wx);
					companyInfoWrap.setLogoBufImg4Wx(logoImg4Wx);
					//放入店铺信息上下文
					ClientContext.setCompanyInfoWrap(companyInfoWrap);
				}
			}
				
	}
	
	/**
	 * 将营业执照图片放入缓存资源
	 * @param licenseImg
	 * @param licenseFileId
	 */
	private static void saveLicenseImgSource(BufferedImage licenseImg,String licenseFileId) throws IOException{
		
		// ImageIO.read returns null for data it cannot decode; in that case nothing is written.
		if(licenseImg != null){
			
			// The cache file is named by the bare file id with no extension, the same path
			// loadBufferedImage checks, so a later run reads it instead of downloading.
			File imgFile = new File(getCompanyImagePath(licenseFileId));
			
			//判断系统中是否有缓存图片资源
			if(!imgFile.exists()){
				saveCompanyImage(licenseImg, licenseFileId);
			}	
		}
	}
	
	/**
	 * 二维码缓存到系统资源
	 * @param qrCodeImg
	 * @param qrCodeFileId
	 */
	private static void saveQrCodeImgSource(BufferedImage qrCodeImg,String qrCodeFileId) throws IOException{
		
		if(qrCodeImg != null){
			
			File imgFile = new File(getCompanyImagePath(qrCodeFileId));
			
			//判断系统中是否有缓存图片资源
			if(!imgFile.exists()){
				saveCompanyImage(qrCodeImg, qrCodeFileId);
			}	
			//判断是否存在打印用二维码图片
			if(PrintResourceUtil.twoDbarcodePath(qrCodeFileId) == null){
				PrintResourceUtil.saveTwoDbarcodeImg(qrCodeImg, qrCodeFileId);
			}
		}
	}
	/**
	 * 将logo原图放入缓存
	 * @param logoImg
	 * @param logoFileId
	 */
	private static void saveLogoImgSource(BufferedImage logoImg,String logoFileId) throws IOException{
		
		if(logoImg != null){
			
			File imgFile = new File(getCompanyImagePath(logoFileId));
			
			//判断系统中是否有缓存图片资源
			if(!imgFile.exists()){
				saveCompanyImage(logoImg, logoFileId);
			}
			//判断是否存在logo缓存资源文件夹
			if(PrintResourceUtil.imgLogoPath(logoFileId) == null){
				
				PrintResourceUtil.saveLogoImg(logoImg, logoFileId);
			}
		}
	}
	
	/**
	 * 微信平台-店面照片
	 * @param shopImg4Wx
	 * @param shop4WxFileId
	 */
	private static void saveShopImg4WxSource(BufferedImage shopImg4Wx,String shop4WxFileId) throws IOException{
		
		if(shopImg4Wx != null){
			
			File imgFile = new File(getCompanyImagePath(shop4WxFileId));
			
			//判断系统中是否有缓存图片资源
			if(!imgFile.exists()){
				
				saveCompanyImage(shopImg4Wx, shop4WxFileId);
			}	
		}
	}
	
	/**
	 * 微信平台-店面LOGO照片
	 * @param logoImg4Wx
	 * @param logo4WxFileId
	 */
	private static void saveLogoImg4WxSource(BufferedImage logoImg4Wx,String logo4WxFileId) throws IOException{
		
		if(logoImg4Wx != null){
			
			File imgFile = new File(getCompanyImagePath(logo4WxFileId));
			
			//判断系统中是否有缓存图片资源
			if(!imgFile.exists()){
				
				saveCompanyImage(logoImg4Wx, logo4WxFileId);
			}	
		}
	}
	
	/**
	 * 加载图片到内存/从缓存池读取图片
	 * @param downloadService
	 * @param fileId
	 * @param companyNum
	 * @param dirType
	 * @return
	 * @throws Exception 
	 */
	private static BufferedImage loadBufferedImage(
			UploadOrDownloadAttachmentService downloadService, String fileId,
			String companyNum, CompanyImageFileDirType dirType) throws Exception 
	{
		BufferedImage bufferedImage = null;
		try{
			String path = getCompanyImagePath(fileId);
			File imgFile = new File(path);
			//检查图片是否存在
			if(imgFile.exists()){
				// Cache hit: the image is decoded from disk and the RPC service is not called.
				bufferedImage = ImageIO.read(imgFile); 
			}else{
				// A downloaded image is not written here; the save methods called from
				// startCatchData do that.
				bufferedImage = downloadImage(downloadService, fileId, companyNum, dirType);
			}    
		}catch(Exception ex){
			throw ex;
		}	
		return bufferedImage;
	}
	
	/**
	 * 通过服务下载图片
	 * @param downloadService
	 * @param fileId
	 * @param companyId
	 * @param attachmentDirType
	 * @return
	 * @throws Exception 
	 */
	private static BufferedImage downloadImage(UploadOrDownloadAttachmentService downloadService,
			String fileId, String companyId,CompanyImageFileDirType attachmentDirType) throws Exception 
	{
		InputStream inputStream = null;
		try {
			// An empty id returns null without contacting the service.
			if (StringUtil.isEmpty(fileId)) {
				
				return null;
			}
			// Each directory type maps to its own download method; a type not listed leaves the
			// stream null, so null is returned.
			switch (attachmentDirType) {
				
			    //营业执照
				case COMPANY_LICENSE_IMG_DIR:
					inputStream = downloadService.downloadFillImageLicenseImage(fileId, companyId);
					break;
					//LOGO图片
				case COMPANY_LOGO_IMG_DIR:
					inputStream = downloadService.downloadFillImageLogoImage(fileId, companyId);
					break;
					//二维码图片
				case COMPANY_QR_CODE_IMG_DIR:
					inputStream = downloadService.downloadFillImageOrCodeImage(fileId, companyId);
					break;
					//微信店面图片
				case COMPANY_IMG_DIR_4WX:
					inputStream = downloadService.downloadFillImageShopImage4Wx(fileId, companyId);
					break;
					//微信LOGO图片
				case COMPANY_LOGO_IMG_DIR_4WX:
					inputStream = downloadService.downloadFillImageLogoImage4Wx(fileId, companyId);
					break;
			}
			if (inputStream == null) {
				return null;
			}
			BufferedImage image = ImageIO.read(inputStream);
			return image;
		} catch (Exception ex) {
			throw ex;
		} finally {
			// The stream is closed in finally whether decoding succeeds or throws.
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}
	
	/**
	 * 店铺相应图片存放路径
	 * @param fileName
	 * @return
	 */
	public static String getCompanyImagePath(String fileName) {
		// Joins the cache directory and the file name with the platform separator; for example,
		// directory "/cache" and id "abc" give "/cache/abc" on Unix.
		return (ClientConfig.getCompanySourceCatchPath()+File.separator+fileName);
	}
	
	/**
	 * 将店铺图片写入缓存
	 * @param img
	 * @param fileId
	 * @throws IOException
	 */
	private static void saveCompanyImage(BufferedImage img,String fileId) throws IOException{
		
		//缓存存放路径由ClientConfig中getCompanySourceCatchPath()取得，初始文件夹必须存在
		String path = ClientConfig.getCompanySourceCatchPath();
		File dir = new File(path);
		//初始文件夹不存在需要创建
		if(!dir.exists()){
			// mkdirs also creates any missing parent directories of the cache path.
			dir.mkdirs();
		}
		File newFile = new File(getCompanyImagePath(fileId));
		// The image is always encoded as PNG, whatever its source format, under the extension-less
		// file id name.
		try {
			//最后进行图片写入,格式PNG
			ImageIO.write(img,"png",newFile);
		} catch (IOException e) {
			throw e;
		} 
	}
	
}
