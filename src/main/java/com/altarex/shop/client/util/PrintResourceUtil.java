/*
 * Resolves file paths for the logo, QR-code and receipt images used when printing, and returns
 * company text for receipts. The lookup methods first check the printer cache folder for the named
 * file. On a miss they write an image as BMP into that folder and return the path. Each write
 * first deletes any file already at the target and creates the cache folder if it is absent. The
 * receipt image goes to its own temp folder instead, and the text helpers read fields from the
 * client context's company info.
 */
package com.altarex.shop.client.util;

import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;

import java.awt.image.BufferedImage;
import java.io.File;

public class PrintResourceUtil {
	/**
	 * Temp-directory folder with a trailing separator, e.g. a tmpdir of "/tmp" or "/tmp/" gives
	 * "/tmp/ticket/".
	 */
	public static final String ticketPath = new File(System.getProperty("java.io.tmpdir"), "ticket")+File.separator;
	
	/**
	 * Returns the cached logo path, writing the context's logo image there on a miss; returns null
	 * when the context holds no logo image or the write left no file.
	 */
	public static String imgLogoPath(String fileName){
		if(new File(getLogoOrDbarcode(fileName)).exists()){
    		return getLogoOrDbarcode(fileName);
    	}else if (ClientContext.getCompanyInfoWrap().getLogoBufImg() != null){
    		saveLogoImg(ClientContext.getCompanyInfoWrap().getLogoBufImg(),fileName);
    		if(new File(getLogoOrDbarcode(fileName)).exists()){
    			return getLogoOrDbarcode(fileName);
    		}
    	}
		return null;
	}
	/**
	 * 二维码和图片在打印缓存文件夹中的路径
	 * @param fileName
	 * @return
	 */
	public static String getLogoOrDbarcode(String fileName){
    	// Joins the cache folder and the name with the platform separator, e.g. cache folder "/p"
    	// and name "logo" give "/p/logo".
    	return ClientConfig.getPrinterCatchPath()+ File.separator+ fileName;
    }
	
    /**
     * 保存图片
     * @param img
     */
	public static void saveLogoImg(BufferedImage img,String fileName){
		saveBufferedImgageToBmp(img, getLogoOrDbarcode(fileName));
	}
	/**
     * 保存二维码
     * @param img
     */
	public static void saveTwoDbarcodeImg(BufferedImage img,String fileName){
		saveBufferedImgageToBmp(img, getLogoOrDbarcode(fileName));
	}
	/**
     * 保存小票
     * @param img
     */
	public static void saveTicketImg(BufferedImage img){
		// mkdirs creates the temp ticket folder and any missing parents, because
		// saveBufferedImgageToBmp only creates the printer cache folder.
		new File(ticketPath).mkdirs();
		saveBufferedImgageToBmp(img, ticketPath + "ticket.bmp");
	}
	
	private static void saveBufferedImgageToBmp(BufferedImage img,String filePath){
		//确保打印缓存文件夹存在，再以bmp格式覆盖保存图片
    	File catchDir = new File(ClientConfig.getPrinterCatchPath());
    	if(!catchDir.exists() && !catchDir.isDirectory()){
    		// mkdir creates only the last path level, so the cache folder's parent must already
    		// exist; its boolean result is ignored.
    		catchDir.mkdir();
    	}
    	File file = new File(filePath);
    	// Deleting first means a null image leaves no file at the path, so the lookup methods
    	// return null rather than an older image.
    	if(file.exists()){file.delete();}
    	
    	if(img != null){
    		try {
				// Conversion errors are only printed; imgLogoPath and twoDbarcodePath then find
				// no file and return null.
				ConverterUtil.changePhotoToBmp(img, filePath);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
    	}
	}
	
	
    /**
     * Same flow as imgLogoPath, but uses the context's QR-code image.
     */
    public static String twoDbarcodePath(String fileName){
    	if(new File(getLogoOrDbarcode(fileName)).exists()){
    		return getLogoOrDbarcode(fileName);
    	}else if(ClientContext.getCompanyInfoWrap().getQrCodeBufImg() != null){
    		saveTwoDbarcodeImg(ClientContext.getCompanyInfoWrap().getQrCodeBufImg(),fileName);
    		if(new File(getLogoOrDbarcode(fileName)).exists()){
    			return getLogoOrDbarcode(fileName);
    		}
    	}
    	return null;
    }
    
    public static String companyName(){
    	return ClientContext.getCompanyInfo().getName();
    }
    
    public static String shopName(){
    	return ClientContext.getCompanyInfo().getShopName();
    }
    
    public static String companyPhone(){
    	return ClientContext.getCompanyInfo().getTelephone();
    }
    
    public static String companyAddress(){
    	return ClientContext.getCompanyInfo().getAddress();
    }
    
    public static String disclaimerInterest(){
    	return "此小票为本店消费依据，请妥善保管";
    }
    
    /**
     * Prints the resolved ticket folder path.
     */
    public static void main(String[] args){
    	System.out.println(ticketPath);
    }
	/**
	 * 保存二维码
	 * 
	 * @return String
	 */
	public static String jkCardQrPath(String fileName) {
		if (new File(getLogoOrDbarcode(fileName)).exists()) {
			return getLogoOrDbarcode(fileName);
		} else {
			// Reads fileName + ".png" and stores it under fileName, e.g. "abc" reads "abc.png" and
			// writes the cache path ending in "abc". Unlike the other lookups, the path is
			// returned whether or not a file was written.
			saveTwoDbarcodeImg(Jk2cloudResourceUtil.readImage(fileName+".png"), fileName);
			return getLogoOrDbarcode(fileName);
		}
	}

}
