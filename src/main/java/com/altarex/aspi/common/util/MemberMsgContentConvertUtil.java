/*
 * Converts message templates between a wrapper object and text, and renders them for sending or
 * preview. Template text holds ${...} system placeholders for shop and member name and #{...}
 * custom parameters, whose type is given either by the whole name or by a "type-" prefix.
 * convertXml2ContentWrap reads the XML written by convertContentWrap2Xml or, when parsing fails,
 * plain template text, and buildMsgTemplateContentByParameterWrap puts the "type-" prefix back.
 * The analyze methods fill placeholders with real values, the view methods fill them with mock XX
 * text, and the HTML view wraps each filled placeholder in a coloured span whose colour index is
 * derived from calParametersCount. Each replacement pass works on the previous pass's output, so
 * the order of the steps decides which occurrence each parameter takes.
 */
package com.altarex.aspi.common.util;

import com.altarex.aspi.common.enums.MemberMsgContentParameterType;
import com.altarex.aspi.common.model.MemberMsgContentParameter;
import com.altarex.aspi.common.model.MemberMsgTemplateContentWrap;
import com.mitavio.util.StringUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Has no fields; every method is static and works only on its arguments.
 */
public class MemberMsgContentConvertUtil {

	/**
	 * 转换成xml
	 * 
	 * @param wrap
	 */
	public static String convertContentWrap2Xml(MemberMsgTemplateContentWrap wrap) {
		Document doc = DocumentHelper.createDocument();
		doc.setXMLEncoding("UTF-8");
		Element root = doc.addElement("Object");
		Element content = root.addElement("content");
		content.setText(wrap.getContent());
		List<MemberMsgContentParameter> parameters = wrap.getParameters();
		if (parameters != null && parameters.size() > 0) {
			for (MemberMsgContentParameter p : parameters) {
				Element pe = root.addElement("parameter");
				Element name = pe.addElement("name");
				name.setText(p.getName());
				Element type = pe.addElement("type");
				// name() is written so that valueOf in convertXml2ContentWrap maps it back to the
				// constant; every parameter needs a non-null type here.
				type.setText(p.getType().name());
			}
		}
		return doc.asXML();
	}

	/**
	 * 转换成对象
	 */
	public static MemberMsgTemplateContentWrap convertXml2ContentWrap(String xmlStr) {
		// Null or empty input returns null. Other input is first read as the XML written by
		// convertContentWrap2Xml; text that does not parse goes to the catch block and is treated
		// as plain template text.
		if (!StringUtil.isEmpty(xmlStr)) {
			try {
				SAXReader reader = new SAXReader();
				// 禁止DOCTYPE声明，防止外部实体
				reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				// Input with a DOCTYPE makes read throw DocumentException, so it takes the
				// plain-text path like any other text that is not XML.
				Document document = reader.read(new StringReader(xmlStr));
				document.setXMLEncoding("UTF-8");
				Element root = document.getRootElement();
				MemberMsgTemplateContentWrap wrap = new MemberMsgTemplateContentWrap();
				Element contentEle = root.element("content");
				// A missing <content> element leaves the wrapper's content unset.
				if (contentEle != null) {
					wrap.setContent(contentEle.getText());
				}
				@SuppressWarnings("unchecked")
				List<Element> nodes = root.elements("parameter");
				List<MemberMsgContentParameter> parameters = new ArrayList<MemberMsgContentParameter>();
				for (Iterator<Element> iterator = nodes.iterator(); iterator.hasNext();) {
					Element next = iterator.next();
					MemberMsgContentParameter parameter = new MemberMsgContentParameter();
					Element nameEle = next.element("name");
					parameter.setName(nameEle.getText());
					Element typeEle = next.element("type");
					String typeStr = typeEle.getText();
					if (!StringUtil.isEmpty(typeStr)) {
						parameter.setType(MemberMsgContentParameterType.valueOf(typeStr));
					}
					parameters.add(parameter);
				}
				wrap.setParameters(parameters);
				return wrap;
			} catch (DocumentException | SAXException ex) {
				// 解析失败转换为输入内容
				MemberMsgTemplateContentWrap wrap = new MemberMsgTemplateContentWrap();
				// xml转换异常处理
				if (xmlStr.contains("#{")) {
					// Plain-text path; SAXException can only come from setFeature, so that case
					// ends here too. Text without #{ gets content only, and setParameters is not
					// called. Otherwise each #{...} is scanned and becomes a parameter only when
					// its type token matches a constant.
					List<MemberMsgContentParameter> parameters = new ArrayList<MemberMsgContentParameter>();
					int idx = xmlStr.indexOf("#{");
					// 解析多个参数
					String tempStr = xmlStr;
					// tempStr is the rest of the text from the current "#{". Moving past those two
					// characters before searching again means the loop always makes progress.
					// A "#{" with no "}" after it ends the scan.
					while (idx > -1) {
						String str = tempStr.substring(idx, tempStr.length());
						int index = str.indexOf("}");
						if (index < 0) {
							break;
						}
						// Text between #{ and the first } after it; for "#{a-b} rest" this is
						// "a-b".
						String parameterStr = str.substring(2, index);
						MemberMsgContentParameter parameter = new MemberMsgContentParameter();
						if(parameterStr.contains("-")){
							// For "T-due" the name becomes "due" and the type token "T", and
							// removing the first "T-" from the content turns the placeholder into
							// "#{due}", the form the analyze and view methods look up. Only the
							// first dash splits, so "T-x-y" gives the name "x-y".
							int parameterIdx = parameterStr.indexOf("-");
							String rename = parameterStr.substring(parameterIdx+1, parameterStr.length());
							parameter.setName(rename);
							parameterStr = parameterStr.substring(0, parameterIdx);
							xmlStr = xmlStr.replaceFirst(Pattern.quote(parameterStr +"-"), "");
						}else{
							parameter.setName(parameterStr);
						}
						// The type token is compared with each constant's toString(), not name();
						// the first equal constant wins, and no match leaves the type null.
						if (parameterStr.equals(MemberMsgContentParameterType.arabicNumber.toString())) {
							parameter.setType(MemberMsgContentParameterType.arabicNumber);
						} else if (parameterStr.equals(MemberMsgContentParameterType.chineseNumber.toString())) {
							parameter.setType(MemberMsgContentParameterType.chineseNumber);
						} else if (parameterStr.equals(MemberMsgContentParameterType.hRange.toString())) {
							parameter.setType(MemberMsgContentParameterType.hRange);
						} else if (parameterStr.equals(MemberMsgContentParameterType.hTime.toString())) {
							parameter.setType(MemberMsgContentParameterType.hTime);
						} else if (parameterStr.equals(MemberMsgContentParameterType.hmRange.toString())) {
							parameter.setType(MemberMsgContentParameterType.hmRange);
						} else if (parameterStr.equals(MemberMsgContentParameterType.hmTime.toString())) {
							parameter.setType(MemberMsgContentParameterType.hmTime);
						} else if (parameterStr.equals(MemberMsgContentParameterType.mdDate.toString())) {
							parameter.setType(MemberMsgContentParameterType.mdDate);
						} else if (parameterStr.equals(MemberMsgContentParameterType.mdRange.toString())) {
							parameter.setType(MemberMsgContentParameterType.mdRange);
						} else if (parameterStr.equals(MemberMsgContentParameterType.ymdDate.toString())) {
							parameter.setType(MemberMsgContentParameterType.ymdDate);
						} else if (parameterStr.equals(MemberMsgContentParameterType.ymdRange.toString())) {
							parameter.setType(MemberMsgContentParameterType.ymdRange);
						}
						// Untyped parameters are dropped, so the list can be shorter than the
						// number of #{...} placeholders, and their placeholders stay in the
						// content.
						if(parameter.getType() != null){
							parameters.add(parameter);
						}
						tempStr = str.substring(2, str.length());
						idx = tempStr.indexOf("#{");
					}
					wrap.setParameters(parameters);
				}
				// The content is the input text with any "type-" prefixes removed above.
				wrap.setContent(xmlStr);
				return wrap;
			}
		}
		return null;
	}

	/**
	 * 解析出词模数据 系统变量/ 用户自定义变量内容
	 */
	public static String analyzeMemberMsgTemplateContent(MemberMsgTemplateContentWrap wrap, String shopName,
			String memberName) {
		// A null wrapper returns null; null or empty content is returned unchanged. Both system
		// placeholders are replaced at every occurrence, then each parameter replaces only the
		// first remaining #{name}, in list order, so two parameters with the same name fill two
		// successive occurrences.
		if (wrap != null) {
			String contentStr = wrap.getContent();
			if (!StringUtil.isEmpty(contentStr)) {
				// 判断有店铺名称
				String shopNameParameter = "${店铺名称}";
				if (contentStr.contains(shopNameParameter)) {
					String shopNameKey = "\\$\\{店铺名称\\}";
					// quoteReplacement keeps any $ or \ in the shop name literal in the
					// replacement.
					contentStr = contentStr.replaceAll(shopNameKey, Matcher.quoteReplacement(shopName));
				}
				// 判断有会员姓名
				String memberNameParameter = "${会员姓名}";
				if (contentStr.contains(memberNameParameter)) {
					String memberNameKey = "\\$\\{会员姓名\\}";
					contentStr = contentStr.replaceAll(memberNameKey, memberName);
				}
				List<MemberMsgContentParameter> parameters = wrap.getParameters();
				if (parameters != null && parameters.size() > 0) {
					for (MemberMsgContentParameter p : parameters) {
						// An empty value removes the placeholder; placeholders with no matching
						// parameter stay in the text.
						if (StringUtil.isEmpty(p.getValue())) {
							contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "");
						} else {
							contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", Matcher.quoteReplacement(p.getValue()));
						}
					}
				}
			}
			return contentStr;
		}
		return null;
	}

	/**
	 * 模拟查看内容 系统变量/用户自定义变量内容
	 */
	public static String viewMemberMsgTemplateContent(MemberMsgTemplateContentWrap wrap) {
		// Preview with mock text: values are ignored, and each typed parameter's first #{name}
		// gets a fixed XX pattern chosen by its type. Parameters with a null type are skipped, so
		// their placeholders stay in the output.
		if (wrap != null) {
			String contentStr = wrap.getContent();
			if (!StringUtil.isEmpty(contentStr)) {
				// 判断有店铺名称
				String shopNameParameter = "${店铺名称}";
				if (contentStr.contains(shopNameParameter)) {
					String shopNameKey = "\\$\\{店铺名称\\}";
					contentStr = contentStr.replaceAll(shopNameKey, "XX");
				}
				// 判断有会员姓名
				String memberNameParameter = "${会员姓名}";
				if (contentStr.contains(memberNameParameter)) {
					String memberNameKey = "\\$\\{会员姓名\\}";
					contentStr = contentStr.replaceAll(memberNameKey, "XX");
				}
				List<MemberMsgContentParameter> parameters = wrap.getParameters();
				if (parameters != null && parameters.size() > 0) {
					for (MemberMsgContentParameter p : parameters) {
						MemberMsgContentParameterType type = p.getType();
						if (type != null) {
							switch (type) {
							case arabicNumber:
								contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX");
								break;
							case chineseNumber:
								contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX");
								break;
							case ymdRange:
								contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX年XX月XX日至XX年XX月XX日");
								break;
							case mdRange:
								contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX月XX日至XX月XX日");
								break;
							case ymdDate:
								contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX年XX月XX日");
								break;
							case mdDate:
								contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX月XX日");
								break;
							case hmRange:
								contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX时XX分至XX时XX分");
								break;
							case hRange:
								contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX时至XX时");
								break;
							case hmTime:
								contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX时XX分");
								break;
							case hTime:
								contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX时");
								break;
							default:
								break;
							}
						}
					}
				}
			}
			return contentStr;
		}
		return null;
	}

	/**
	 * 会员营销模拟 系统变量内容(替换会员姓名) 自定义变量(保留原内容)
	 */
	public static String viewShopMemberMsgTemplateContent(MemberMsgTemplateContentWrap wrap, String shopName) {
		// Mixes the two methods above: the real shop name, a fixed sample member name, the real
		// value where a parameter has one, and the XX pattern of viewMemberMsgTemplateContent
		// where it has none. Unlike that method, a parameter with a null type and no value still
		// gets plain "XX".
		if (wrap != null) {
			String contentStr = wrap.getContent();
			if (!StringUtil.isEmpty(contentStr)) {
				// 判断有店铺名称
				String shopNameParameter = "${店铺名称}";
				if (contentStr.contains(shopNameParameter)) {
					String shopNameKey = "\\$\\{店铺名称\\}";
					contentStr = contentStr.replaceAll(shopNameKey, Matcher.quoteReplacement(shopName));
				}
				// 判断有会员姓名
				String memberNameParameter = "${会员姓名}";
				if (contentStr.contains(memberNameParameter)) {
					String memberNameKey = "\\$\\{会员姓名\\}";
					contentStr = contentStr.replaceAll(memberNameKey, "张三");
				}
				List<MemberMsgContentParameter> parameters = wrap.getParameters();
				if (parameters != null && parameters.size() > 0) {
					for (MemberMsgContentParameter p : parameters) {
						if (StringUtil.isEmpty(p.getValue())) {
							MemberMsgContentParameterType type = p.getType();
							if (type == null) {
								contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX");
							} else {
								switch (type) {
								case arabicNumber:
									contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX");
									break;
								case chineseNumber:
									contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX");
									break;
								case ymdRange:
									contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}",
											"XX年XX月XX日至XX年XX月XX日");
									break;
								case mdRange:
									contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}",
											"XX月XX日至XX月XX日");
									break;
								case ymdDate:
									contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX年XX月XX日");
									break;
								case mdDate:
									contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX月XX日");
									break;
								case hmRange:
									contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}",
											"XX时XX分至XX时XX分");
									break;
								case hRange:
									contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX时至XX时");
									break;
								case hmTime:
									contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX时XX分");
									break;
								case hTime:
									contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "XX时");
									break;
								default:
									break;
								}
							}
						} else {
							contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", Matcher.quoteReplacement(p.getValue()));
						}
					}
				}
			}
			return contentStr;
		}
		return null;
	}

	/**
	 * 计算参数数量
	 * 
	 * @param wrap
	 */
	public static int calParametersCount(MemberMsgTemplateContentWrap wrap) {
		// Counts each system placeholder once however often it appears, adds the number of
		// parameters (even when the content is empty), then adds one. A null wrapper gives 1;
		// content with both placeholders and three parameters gives 2 + 3 + 1 = 6.
		int count = 0;
		if (wrap != null) {
			String contentStr = wrap.getContent();
			if (!StringUtil.isEmpty(contentStr)) {
				// 判断有店铺名称
				String shopNameParameter = "${店铺名称}";
				if (contentStr.contains(shopNameParameter)) {
					count++;
				}
				// 判断有会员姓名
				String memberNameParameter = "${会员姓名}";
				if (contentStr.contains(memberNameParameter)) {
					count++;
				}
			}
			List<MemberMsgContentParameter> parameters = wrap.getParameters();
			if (parameters != null && parameters.size() > 0) {
				count = count + parameters.size();
			}
		}
		// The extra one is added in every case; viewHtmlMemberMsgTemplateContent subtracts it
		// again to recover the number of system placeholders.
		count++;
		return count;
	}

	/**
	 * 会员营销模拟 系统变量内容(替换会员姓名) 自定义变量(保留原内容) html版本
	 */
	public static String viewHtmlMemberMsgTemplateContent(MemberMsgTemplateContentWrap wrap, String shopName,List<MemberMsgContentParameter> endParameters) {
		if (wrap != null){
			String contentStr = wrap.getContent();
			if (!StringUtil.isEmpty(contentStr)){
				// Escaping happens before any replacement: the ${...} and #{...} markers survive
				// it as long as the names hold none of & < > " ', and the span markup inserted
				// afterwards stays markup.
				contentStr = "<html><head><style type=\"text/css\">body{margin:0pt;font-family:\"Microsoft YaHei\",\"微软雅黑\",\"宋体\",\"Microsoft JhengHei\",\"华文细黑\",\"STHeiti\",\"MingLiu\";font-size: 16px;" +
						"}</style></head><body><div style=\"line-height:30px;\">"+escapeHtml(contentStr)+"</div></body></html>";

				int totalCount = calParametersCount(wrap);
				List<MemberMsgContentParameter> parameters = wrap.getParameters();
				int innerParameterCount = 0;
				if (parameters != null && !parameters.isEmpty()){
					// Total minus the parameters minus the extra one leaves the number of system
					// placeholders present, 0, 1 or 2. With both placeholders and three
					// parameters, total is 6 and this is 6 - 3 - 1 = 2.
					innerParameterCount = totalCount - parameters.size() -1;
				}else{
					innerParameterCount = totalCount - 1;
				}
				// 判断有店铺名称
				String shopNameParameter = "${店铺名称}";
				if (contentStr.contains(shopNameParameter)){
					String shopNameKey = "\\$\\{店铺名称\\}";
					String colorStr = null;
					// With both placeholders the shop name takes colour index total - 2 (4 of 6 in
					// the example) and the member name total - 1 (5); with only one of them it
					// takes total - 1. Parameters take 0 to size - 1 and end parameters take size,
					// so every coloured group gets its own index below total.
					if(innerParameterCount > 1){
						colorStr = ColorUtil.toHexFromColor(ColorUtil.getRandColor(totalCount - innerParameterCount,totalCount));
					}else{
						colorStr = ColorUtil.toHexFromColor(ColorUtil.getRandColor(totalCount-1,totalCount));
					}
					contentStr = contentStr.replaceAll(shopNameKey, Matcher.quoteReplacement("<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:"+colorStr+"\"><font color=\"white\">"+escapeHtml(shopName)+"</font></span>"));
				}
				// 判断有会员姓名
				String memberNameParameter = "${会员姓名}";
				if (contentStr.contains(memberNameParameter)){
					String memberNameKey = "\\$\\{会员姓名\\}";
					String colorStr = ColorUtil.toHexFromColor(ColorUtil.getRandColor(totalCount-1,totalCount));
					contentStr = contentStr.replaceAll(memberNameKey, "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:"+colorStr+"\"><font color=\"white\">张三</font></span>");
				}

				if (parameters != null && parameters.size() > 0 && parameters.size() > 0){
					for (int i=0; i < parameters.size();i++){
						MemberMsgContentParameter p = parameters.get(i);
						// Parameter i takes colour index i and replaces the first remaining
						// #{name}, in list order.
						String colorStr = ColorUtil.toHexFromColor(ColorUtil.getRandColor(i,totalCount));
						contentStr = replaceParameterWithHtml(p,contentStr,colorStr);
					}
				}

				if(endParameters != null && endParameters.size() > 0){
					int idx = 0;
					if(parameters != null){
						idx = parameters.size();
					}
					// All end parameters share one colour at index parameters.size(). They run
					// after the wrapper's parameters, so for a shared name they fill the
					// occurrences those left.
					String colorStr = ColorUtil.toHexFromColor(ColorUtil.getRandColor(idx,totalCount));
					for (int i=0; i < endParameters.size();i++){
						MemberMsgContentParameter p = endParameters.get(i);
						contentStr = replaceParameterWithHtml(p,contentStr,colorStr);
					}
				}
			}
			return contentStr;
		}
		return null;
	}

	/**
	 * Replaces the first #{name} in contentStr with a span coloured colorStr, holding the escaped
	 * value when one is set, otherwise XX for a null type or the XX pattern for the type, as in
	 * viewShopMemberMsgTemplateContent. A type outside the listed cases with no value leaves the
	 * placeholder.
	 */
	private static String replaceParameterWithHtml(MemberMsgContentParameter p,String contentStr,String colorStr){
		if (StringUtil.isEmpty(p.getValue())) {
			MemberMsgContentParameterType type = p.getType();
			if (type == null) {
				contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:"+colorStr+"\"><font color=\"white\">XX"+"</font></span>");
			} else {
				switch (type) {
					case arabicNumber:
						contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:"+colorStr+"\"><font color=\"white\">XX"+"</font></span>");
						break;
					case chineseNumber:
						contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:"+colorStr+"\"><font color=\"white\">XX"+"</font></span>");
						break;
					case ymdRange:
						contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:"+colorStr+"\"><font color=\"white\">XX年XX月XX日至XX年XX月XX日"+"</font></span>");
						break;
					case mdRange:
						contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:"+colorStr+"\"><font color=\"white\">XX月XX日至XX月XX日"+"</font></span>");
						break;
					case ymdDate:
						contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:"+colorStr+"\"><font color=\"white\">XX年XX月XX日"+"</font></span>");
						break;
					case mdDate:
						contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:"+colorStr+"\"><font color=\"white\">XX月XX日"+"</font></span>");
						break;
					case hmRange:
						contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:"+colorStr+"\"><font color=\"white\">XX时XX分至XX时XX分"+"</font></span>");
						break;
					case hRange:
						contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:"+colorStr+"\"><font color=\"white\">XX时至XX时"+"</font></span>");
						break;
					case hmTime:
						contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:"+colorStr+"\"><font color=\"white\">XX时XX分"+"</font></span>");
						break;
					case hTime:
						contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:"+colorStr+"\"><font color=\"white\">XX时"+"</font></span>");
						break;
					default:
						break;
				}
			}
		} else {
			// The value is escaped first, then quoteReplacement keeps any $ or \ in it literal in
			// the replacement.
			contentStr = contentStr.replaceFirst("#\\{" + p.getName() + "\\}", "<span style=\"padding:2px 5px;margin:2px 5px;border-radius:5px;background-color:"+colorStr+"\"><font color=\"white\">"+Matcher.quoteReplacement(escapeHtml(p.getValue()))+"</font></span>");
		}
		return contentStr;
	}

	/**
	 * Replaces & < > " ' with entities and copies every other character; null returns null.
	 * Working in a single pass means the & of an entity just written is never escaped again.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Builds a wrapper from plain template text and renders it with
	 * viewHtmlMemberMsgTemplateContent, with XX as the shop name and no end parameters; null or
	 * empty text returns null.
	 */
	public static String viewHtmlMemberMsgTemplateContentWithTxt(String contentStr) {
		if (!StringUtil.isEmpty(contentStr)) {
			MemberMsgTemplateContentWrap wrap = new MemberMsgTemplateContentWrap();
			wrap.setContent(contentStr);
			if (contentStr.contains("#{")) {
				List<MemberMsgContentParameter> parameterList = new ArrayList<>();
				int idx = contentStr.indexOf("#{");
				// 解析多个参数
				String tempStr = contentStr;
				while (idx > -1) {
					String str = tempStr.substring(idx, tempStr.length());
					int index = str.indexOf("}");
					if (index < 0) {
						break;
					}
					String parameterStr = str.substring(2, index);
					MemberMsgContentParameter parameter = new MemberMsgContentParameter();
					// Unlike the plain-text path of convertXml2ContentWrap, the name keeps the
					// whole "T-due" text and the content is not rewritten, so the later
					// replaceFirst matches the placeholder as written; only the type check uses
					// the part before the dash.
					parameter.setName(parameterStr);
					if(parameterStr.contains("-")){
						int parameterIdx = parameterStr.indexOf("-");
						parameterStr = parameterStr.substring(0, parameterIdx);
					}
					if (parameterStr.equals(MemberMsgContentParameterType.arabicNumber.toString())) {
						parameter.setType(MemberMsgContentParameterType.arabicNumber);
					} else if (parameterStr.equals(MemberMsgContentParameterType.chineseNumber.toString())) {
						parameter.setType(MemberMsgContentParameterType.chineseNumber);
					} else if (parameterStr.equals(MemberMsgContentParameterType.hRange.toString())) {
						parameter.setType(MemberMsgContentParameterType.hRange);
					} else if (parameterStr.equals(MemberMsgContentParameterType.hTime.toString())) {
						parameter.setType(MemberMsgContentParameterType.hTime);
					} else if (parameterStr.equals(MemberMsgContentParameterType.hmRange.toString())) {
						parameter.setType(MemberMsgContentParameterType.hmRange);
					} else if (parameterStr.equals(MemberMsgContentParameterType.hmTime.toString())) {
						parameter.setType(MemberMsgContentParameterType.hmTime);
					} else if (parameterStr.equals(MemberMsgContentParameterType.mdDate.toString())) {
						parameter.setType(MemberMsgContentParameterType.mdDate);
					} else if (parameterStr.equals(MemberMsgContentParameterType.mdRange.toString())) {
						parameter.setType(MemberMsgContentParameterType.mdRange);
					} else if (parameterStr.equals(MemberMsgContentParameterType.ymdDate.toString())) {
						parameter.setType(MemberMsgContentParameterType.ymdDate);
					} else if (parameterStr.equals(MemberMsgContentParameterType.ymdRange.toString())) {
						parameter.setType(MemberMsgContentParameterType.ymdRange);
					}
					if (parameter.getType() != null) {
						parameterList.add(parameter);
					}
					// The search resumes two characters past the current #{, so each placeholder
					// is visited once.
					tempStr = str.substring(2, str.length());
					idx = tempStr.indexOf("#{");
				}
				wrap.setParameters(parameterList);
			}
			return viewHtmlMemberMsgTemplateContent(wrap, "XX",null);
		}
		return null;
	}


	/**
	 * 带参数的内容转换
	 * @param wrap
	 */
	public static String buildMsgTemplateContentByParameterWrap(MemberMsgTemplateContentWrap wrap){
		// Reverses the plain-text path of convertXml2ContentWrap: each parameter whose name
		// differs from its type's toString() has its first #{name} rewritten, so #{due} with type
		// token T becomes #{T-due}. Parameters named after their type, or whose placeholder is
		// absent, leave the content as is; every parameter needs a type here.
		if (wrap != null){
			String content = wrap.getContent();
			if(!StringUtil.isEmpty(content)){
				List<MemberMsgContentParameter> parameters = wrap.getParameters();
				if(parameters != null && parameters.size() > 0){
					for (MemberMsgContentParameter parameter : parameters){
						String name = parameter.getName();
						String type = parameter.getType().toString();
						if(!name.equals(type)){
							String replaceStr =  "#{"+parameter.getName()+"}";
							if(content.contains(replaceStr)){
								content = content.replaceFirst("#\\{" + parameter.getName() + "\\}","#{" + type+"-" +name+"}");
							}
						}
					}
				}
			}
			return content;
		}
		return null;
	}

	/**
	 * 解析出自定义消息数据
	 * 自定义变量内容
	 */
	public static String analyzeCustomMsgContent(String contentStr,String memberName) {
		// Only the member-name placeholder is replaced, at every occurrence; #{...} parameters and
		// the shop-name placeholder are left, and null or empty text is returned unchanged.
		if (!StringUtil.isEmpty(contentStr)) {
			// 判断有会员姓名
			String memberNameParameter = "${会员姓名}";
			if (contentStr.contains(memberNameParameter)) {
				String memberNameKey = "\\$\\{会员姓名\\}";
				contentStr = contentStr.replaceAll(memberNameKey, memberName);
			}
		}
		return contentStr;
	}

	/**
	 * 模拟查看内容
	 * 自定义变量内容
	 * @param contentStr
	 */
	public static String viewCustomMsgContent(String contentStr) {
		// Same as analyzeCustomMsgContent, with a fixed sample member name in place of a real one.
		if (!StringUtil.isEmpty(contentStr)) {
			// 判断有会员姓名
			String memberNameParameter = "${会员姓名}";
			if (contentStr.contains(memberNameParameter)) {
				String memberNameKey = "\\$\\{会员姓名\\}";
				contentStr = contentStr.replaceAll(memberNameKey, "张三");
			}
		}
		return contentStr;
	}

	/**
	 * 解析系统模板内容
	 * @param contentStr
	 * @param params 系统变量替换数据
	 */
	public static String analyzeSystemTempMsgContentByParams(String contentStr,Map<String,String> params){
		// Each map key K replaces every ${K} with its value, or with XX when the value is null;
		// keys whose placeholder is absent are skipped. params is read only when contentStr is
		// non-empty. Replacements run in the map's iteration order, so a value that itself
		// contains ${...} can be replaced by a later key.
		if (!StringUtil.isEmpty(contentStr)) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				String param = "${"+key+"}";
				if (contentStr.contains(param)) {
					String paramKey = "\\$\\{"+key+"\\}";
					if(value == null){
						contentStr = contentStr.replaceAll(paramKey, "XX");
					}else{
						contentStr = contentStr.replaceAll(paramKey, Matcher.quoteReplacement(value));
					}
				}
			}
		}
		return contentStr;
	}

	/**
	 * Sample run: one plain text goes through the HTML preview, then through the plain-text path
	 * of convertXml2ContentWrap and back through buildMsgTemplateContentByParameterWrap. It prints
	 * the HTML, the rebuilt text, the stripped content and each parsed parameter.
	 */
	public static void main(String[] args) {
		String xmlStr = "吃饺子嘛！您有饺子一袋，请速到${店铺名称}领取！先到先得，过时不候！截止日期：#{日期（年月日）-截止日期}。请关注微信服务号“甲乙通”了解更多店内活动。";

		String str = viewHtmlMemberMsgTemplateContentWithTxt(xmlStr);
		System.out.println(str);
		// The text is not XML, so parsing fails and the fallback builds the wrapper; it is not
		// null here because the text is non-empty.
		MemberMsgTemplateContentWrap wrap = convertXml2ContentWrap(xmlStr);
		String content = buildMsgTemplateContentByParameterWrap(wrap);
		System.out.println(content);
		System.out.println(wrap.getContent());
		List<MemberMsgContentParameter> ps = wrap.getParameters();
		if(ps != null && ps.size() > 0){
			for (MemberMsgContentParameter p : ps){
				System.out.println("名称："+p.getName()+"    类型："+p.getType());
			}
		}
	}
}
