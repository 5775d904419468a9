/*
 * Carries a company's information together with decoded in-memory images for its license, logo and
 * QR code, plus two more images whose names end in 4Wx.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.CompanyInfo;

import java.awt.image.BufferedImage;
import java.io.Serializable;

/*
 包装了公司信息及相关图片。
*/
public class CompanyInfoWrap implements Serializable {

	private static final long serialVersionUID = -8918184873184975338L;
	private CompanyInfo companyInfo;
	/**
	 * Each image field is independent and starts null. No getter creates or loads an image, so
	 * callers must handle null for any image that was not set.
	 */
	private BufferedImage licenseBufImg;
	private BufferedImage logoBufImg;
	private BufferedImage qrCodeBufImg;
	/**
	 * The 4Wx images are kept apart from logoBufImg, so setting one logo leaves the other
	 * unchanged.
	 */
	private BufferedImage shopBufImg4Wx;
	private BufferedImage logoBufImg4Wx;

	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}

	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

	public BufferedImage getLicenseBufImg() {
		return licenseBufImg;
	}

	public void setLicenseBufImg(BufferedImage licenseBufImg) {
		this.licenseBufImg = licenseBufImg;
	}

	public BufferedImage getLogoBufImg() {
		return logoBufImg;
	}

	public void setLogoBufImg(BufferedImage logoBufImg) {
		this.logoBufImg = logoBufImg;
	}

	public BufferedImage getQrCodeBufImg() {
		return qrCodeBufImg;
	}

	public void setQrCodeBufImg(BufferedImage qrCodeBufImg) {
		this.qrCodeBufImg = qrCodeBufImg;
	}

	public BufferedImage getShopBufImg4Wx() {
		return shopBufImg4Wx;
	}

	public void setShopBufImg4Wx(BufferedImage shopBufImg4Wx) {
		this.shopBufImg4Wx = shopBufImg4Wx;
	}

	public BufferedImage getLogoBufImg4Wx() {
		return logoBufImg4Wx;
	}

	public void setLogoBufImg4Wx(BufferedImage logoBufImg4Wx) {
		this.logoBufImg4Wx = logoBufImg4Wx;
	}

}
