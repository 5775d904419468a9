package com.altarex.shop.client.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 图片格式转换（小票打印机要 BMP）。
 */
public class ConverterUtil {

	/** Writes the image as a 24-bit BMP at the path; transparent parts turn white. */
	public static void changePhotoToBmp(BufferedImage img, String path) throws IOException {
		BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.drawImage(img, 0, 0, null);
		g.dispose();
		if (!ImageIO.write(rgb, "bmp", new File(path))) {
			throw new IOException("no BMP writer");
		}
	}
}
