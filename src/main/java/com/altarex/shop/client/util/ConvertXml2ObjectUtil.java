/*
 * Turns an object into java.beans XML text and back. convertObj2Xml writes with XMLEncoder in
 * UTF-8. convertXml2Object first runs the whole text through a SAX pass that checks each element,
 * attribute and class name against WRITTEN. Only when that pass finishes does it give the same
 * bytes to XMLDecoder, so a rejected text ends in IllegalArgumentException before any decoding.
 */
package com.altarex.shop.client.util;

import com.altarex.common.enums.editdetail.ModelTypeEnum;
import com.altarex.shop.common.model.editdetail.EditDetailModelWrap;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 对象与 XML 文本互转（java.beans 的 XML 格式），用于把详情编辑的模块列表存进 detailInfo 再读回。
 */
public class ConvertXml2ObjectUtil {

	/**
	 * What convertObj2Xml writes for a List&lt;EditDetailModelWrap&gt;: its elements, and its attributes as
	 * "element attribute" (any value) or "element attribute=value". XMLDecoder makes every class and calls every
	 * method that a text names, so convertXml2Object refuses a text with anything else before decoding it.
	 */
	private static final Set<String> WRITTEN = new HashSet<String>(Arrays.asList("java", "object", "void", "class",
			"string", "char", "double", "null", "java version", "java class=java.beans.XMLDecoder", "object id",
			"object idref", "object class=java.util.ArrayList", "object class=" + EditDetailModelWrap.class.getName(),
			"object class=java.lang.Enum", "object method=valueOf", "void method=add", "void property=content",
			"void property=imageSize", "void property=images", "void property=modelType", "void property=title",
			"char code"));

	public static String convertObj2Xml(Object obj) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Closing the encoder at the end of this block writes its remaining output into out before
		// out is read below.
		try (XMLEncoder encoder = new XMLEncoder(out, "UTF-8", true, 0)) {
			encoder.writeObject(obj);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Reads back what convertObj2Xml wrote for a List&lt;EditDetailModelWrap&gt;; any other text fails with an
	 * IllegalArgumentException and nothing of it is made.
	 */
	public static Object convertXml2Object(String xml) {
		// The same UTF-8 bytes feed both the check and the decoder, so both see identical input.
		byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// A text that carries a DOCTYPE fails to parse and is therefore rejected.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.newSAXParser().parse(new ByteArrayInputStream(bytes), new DefaultHandler() {
				private final Deque<String> open = new ArrayDeque<String>();
				private final StringBuilder className = new StringBuilder();

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					// The parent is the innermost open element, or empty at the root.
					String parent = open.isEmpty() ? "" : open.peek();
					// A <char> is allowed only inside <string>, and no element may sit inside
					// <class>.
					boolean written = WRITTEN.contains(qName) && !parent.equals("class")
							&& (!qName.equals("char") || parent.equals("string"));
					// Each attribute must be listed either by name alone or as name=value; for
					// example, <object class=java.util.ArrayList> matches the second form. The
					// loop stops at the first miss.
					for (int i = 0; written && i < attributes.getLength(); i++) {
						String attribute = qName + " " + attributes.getQName(i);
						written = WRITTEN.contains(attribute) || WRITTEN.contains(attribute + "=" + attributes.getValue(i));
					}
					if (!written) {
						throw new SAXException("<" + qName + "> is not written by convertObj2Xml");
					}
					open.push(qName);
					// Text is collected per element, and clearing it here means a <class> body
					// holds only its own text.
					className.setLength(0);
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					className.append(ch, start, length);
				}

				@Override
				public void endElement(String uri, String localName, String qName) throws SAXException {
					// The only class name accepted inside a <class> element is ModelTypeEnum's.
					if (open.pop().equals("class") && !className.toString().equals(ModelTypeEnum.class.getName())) {
						throw new SAXException("<class>" + className + "</class> is not written by convertObj2Xml");
					}
				}
			});
		} catch (Exception ex) {
			// Any parse or check failure, including a SAXException thrown by the handler, becomes
			// this IllegalArgumentException.
			throw new IllegalArgumentException("详细信息内容无法识别", ex);
		}
		try (XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(bytes))) {
			return decoder.readObject();
		}
	}
}
