/*
 * Counts SMS segments for message text and fills ${name} placeholders in templates. Both count
 * methods use the same limits, and both placeholder methods use the same pattern, so the collected
 * keys match the ones substituted.
 */
package com.altarex.aspi.common.util;

import com.mitavio.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsgCountCalculateUtil {
	
	private static int msgMaxLength = 70;
	
	private static int msgSplitLength = 64;
	
	public static int caculateC123MsgCount(String msgContent) {
		if(!StringUtil.isEmpty(msgContent)) {
			// Five is added to the length before comparing. For example, 66 characters count as
			// 71, which exceeds 70, so 71/64 gives 1 with a remainder, for 2 segments.
			int msgLength = msgContent.length() + 5;
			
			if(msgLength > msgMaxLength) {
				int msgCount = msgLength / msgSplitLength;
				if(msgLength % msgSplitLength > 0) {
					msgCount++;
				}
				return msgCount;
			}
			return 1;
		}
		else {
			// Content rejected by StringUtil.isEmpty counts as zero segments.
			return 0;
		}
	}
	
	/**
	 * The arithmetic is identical to caculateC123MsgCount.
	 */
	public static int caculateAliyunMsgCount(String msgContent) {
		if(!StringUtil.isEmpty(msgContent)) {
			int msgLength = msgContent.length() + 5;
			
			if(msgLength > msgMaxLength) {
				int msgCount = msgLength / msgSplitLength;
				if(msgLength % msgSplitLength > 0) {
					msgCount++;
				}
				return msgCount;
			}
			return 1;
		}
		else {
			return 0;
		}
	}
	
	public static String getAliyunMsgContent (String content, Map<String,String> params) {
		String regEx = "\\$\\{[\\w]+\\}";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(content);
		// The matcher scans the original text while replace changes every occurrence in the copy,
		// so a repeated placeholder is filled on its first match.
		for(; matcher.find();) {
			String matchedText = matcher.group();
			String paramName = matchedText.substring(2, matchedText.length() - 1);
			// A name missing from params gives null, which String.replace rejects with
			// NullPointerException.
			content = content.replace(matchedText, params.get(paramName));
		}
		return content;
	}
	
	public static Map<String,String> getMsgContentParam (String content) {
		Map<String,String> param = new LinkedHashMap<String,String>();
		String regEx = "\\$\\{[\\w]+\\}";
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(content);
		for(; matcher.find();) {
			String matchedText = matcher.group();
			String paramName = matchedText.substring(2, matchedText.length() - 1);
			// LinkedHashMap keeps first-seen order and merges duplicate names.
			param.put(paramName, "");
		}
		return param;
	}
	
	public static void main(String[] args) {
		String content = "企业号为123456的店铺管理员邀请您使用云集客协助店铺管理，云集客已为您生成账号：用户名为手机号，密码为121，请登录并修改密码。";
		
		System.out.println(caculateAliyunMsgCount(content));
	
	}
}
