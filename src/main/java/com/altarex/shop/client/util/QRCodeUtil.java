package com.altarex.shop.client.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片。
 */
public class QRCodeUtil {

	/** A square QR code image of the content, size by size pixels; null when it cannot be encoded. */
	public static BufferedImage createQRCodeImage(String content, int size) {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			return MatrixToImageWriter.toBufferedImage(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints));
		} catch (WriterException ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
