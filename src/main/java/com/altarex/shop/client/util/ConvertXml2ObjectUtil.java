package com.altarex.shop.client.util;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 对象与 XML 文本互转（java.beans 的 XML 格式），用于把详情编辑的模块列表存进 detailInfo 再读回。
 */
public class ConvertXml2ObjectUtil {

	public static String convertObj2Xml(Object obj) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (XMLEncoder encoder = new XMLEncoder(out, "UTF-8", true, 0)) {
			encoder.writeObject(obj);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	public static Object convertXml2Object(String xml) {
		try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))) {
			return decoder.readObject();
		}
	}
}
