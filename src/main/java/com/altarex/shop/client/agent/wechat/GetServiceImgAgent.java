/*
 * Downloads a service item image through the attachment RPC service, decodes it and saves it
 * locally through ImageUtil, returning the saved path. setServiceImg must be called before
 * execution. doExecute buffers the whole remote stream in memory before decoding it. The result is
 * null when serviceImg is empty, when the service returns no stream, or when an IOException
 * occurs.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.common.rpc.UploadOrDownloadAttachmentService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从服务器下载服务项目图片并保存到本地
 * 
 * 
 */
public class GetServiceImgAgent extends AbstractAgent<String> {
	/** 服务项目图片ID */
	private String serviceImg;

	@Override
	protected String doExecute() throws HttpRPCException, JK2CException {
		UploadOrDownloadAttachmentService uploadOrDownloadAttachmentService = HttpRPC
				.getService(UploadOrDownloadAttachmentService.class,
						ClientContext.getJk2cloudServerRPCURL());
		// Without company info or with an empty company id, an empty string is sent instead of
		// null.
		String companyId = ClientContext.getCompanyInfo() != null
				&& !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId()) ? ClientContext.getCompanyInfo().getId() : "";
		String imgPath = null;
		if (!StringUtil.isEmpty(serviceImg)) {
			InputStream inis = null;
			ByteArrayOutputStream bos = null;
			try {
				inis = uploadOrDownloadAttachmentService
						.downloadFillImageServerProjectImg(serviceImg,
								companyId);
				if (inis != null) {
					byte[] buffer = new byte[4096];
					int total = inis.available();
					byte[] imageb = new byte[total];
					int perRead = -1;
					// 创建新的二进制输出流,把字节输出流的内容转换成字节数组
					bos = new ByteArrayOutputStream();
					// Copies in chunks of at most 4096 bytes until read returns -1, so the full
					// image is collected before decoding.
					while ((perRead = inis.read(buffer)) != -1) {
						bos.write(buffer, 0, perRead);
					}
					imageb = bos.toByteArray();

					BufferedImage img = ImageUtil.byteToImage(imageb);
					imgPath = ImageUtil.saveServiceImg(img, serviceImg);
				}
			} catch (IOException ex) {
				// The IOException is printed and swallowed, so the caller just receives a null
				// path.
				ex.printStackTrace();
			} finally {
				// Each stream is closed in its own try, so a failure closing one still lets the
				// other close.
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				if (inis != null) {
					try {
						inis.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return imgPath;
	}

	public void setServiceImg(String serviceImg) {
		this.serviceImg = serviceImg;
	}
}
