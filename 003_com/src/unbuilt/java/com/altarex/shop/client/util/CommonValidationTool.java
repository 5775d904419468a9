package com.altarex.shop.client.util;

import com.mitavio.util.StringUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 *
 * 通用验证类
 *
 */
public class CommonValidationTool {

	/**
	 * 正整数格式
	 */
	public static final String POSITIVE_INTEGER_REG = "^[1-9]\\d*$";

	/**
	 * 金额格式
	 */
	public static final String POSITIVE_NUMBER = "^\\d+(\\.\\d+)?$";

	/**
	 * 金额格式2 ：小数点后2位
	 */
	public static final String POSITIVE_NUMBER2 = "^[0-9]+(\\.[0-9]{0,2})?$";

	/**
	 * 2位整数
	 */
	public static final String TWO_DIGIT_INTEGER_REG = "[0][1-9]||[1-9][0-9]";

	/**
	 * 正数
	 */
	public static final String POSITIVE_NUMBER_REG = "^\\d+(\\.\\d+)?$";

	/**
	 * 电话
	 */
	public static final String TEL_REG = "^\\d[\\d\\-\\s]*\\d$";

	/**
	 * 非负整数 0+正整数
	 */
	public static final String NON_NEGATIVE_INTEGER_REG = "^([1-9]\\d*)||([0])$";

	/**
	 * 邮政编码 6位数字
	 */
	public static final String ZIP_CODE_REG = "^\\d{6}$";

	/**
	 * 订单号输入格式 最大10位正数
	 */
	public static final String NO_ORDER_POSITIVE_INTEGER_REG = "\\d{1,10}";

	/**
	 * 规格码
	 */
	public static final String RULE_CODE_REG = "\\w*\\-*\\w*";

	/**
	 * 特殊字符
	 */
	public static final String SPECIAL_WORD1 = "[%_]";

	/**
	 * 特殊字符
	 */
	public static final String SPECIAL_WORD = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_-]";

	/**
	 * 任意整数
	 */
	public static final String NUMBER = "^(-?[1-9]\\d*)||([0])$";

	/**
	 * 手机号码字符串正则表达式
	 */
	public static final String MOBILE = "^1[3-9]\\d{9}$";

	/**
	 * 密码设置8位数以上，数字 英文
	 */
	public static final String PWD = "^(?=.*[0-9].*)(?=.*[a-zA-Z].*).{8,}$";

	/**
	 * 中文数字
	 */
	public static final String CHINESE_NUMBER = "[一二三四五六七八九十]";

	/**
	 * 将double数字转换为小数字符串
	 * @param score double数字
	 * @return 小数字符串
	 */
    public static String double2string(double score) {
        String scoreStr;

        // Negative input gives an empty string; otherwise one decimal place, e.g. 3.46 becomes
        // "3.5".
        DecimalFormat df = new DecimalFormat("0.0");
        if (score < 0) {
            scoreStr = "";
        } else {
            scoreStr = df.format(score);
        }
        return scoreStr;
    }

	/**
	 * 将double数字转换为金额字符串
	 * @param money double数字
	 * @return 金额字符串
	 */
    public static String doubleMoney2string(double money) {
        String scoreStr;

        // Rounds to a whole number with DecimalFormat's default half-even mode: 12.6 gives "13",
        // 2.5 gives "2"; negative input gives "".
        DecimalFormat df = new DecimalFormat("0");
        if (money < 0) {
            scoreStr = "";
        } else {
            scoreStr = df.format(money);
        }
        return scoreStr;
    }

	/**
	 * 将double数字转换成百分率
	 * @param score double数字
	 * @return 百分率字符串
	 */
	public static String double2percent(double score) {
		// The value is multiplied by 100 and shown with one decimal, e.g. 0.125 becomes "12.5%".
		DecimalFormat df = new DecimalFormat("0.0%");
		return df.format(score);
	}

	/**
	 * 将百分率转换成double浮点数
	 * @param str 百分率字符串
	 * @return 百分率对应的double浮点数
	 */
	public static double percent2double(String str) {
		// Inverse of double2percent: "12.5%" gives 0.125. A parse failure also returns 0, so bad
		// input looks like 0%.
		DecimalFormat df = new DecimalFormat("0.0%");
		double score = 0;

		try {
            if("0.0%".equals(str)) return 0;

            score = df.parse(str).doubleValue();
        }
        catch (ParseException ex) {
            // 解析失败，返回0
        }
		return score;
	}

	/**
	 * 传入的String是否是小数点后最多一位的数字格式，为空也视为有效
	 * @param scoreStr String
	 * @return boolean true:有效， false:无效
	 */
	public static boolean isDouble(String scoreStr) {

		// Empty counts as valid; otherwise digits with at most one decimal, e.g. "12.5" passes and
		// "12." fails.
		if(StringUtil.isEmpty(scoreStr)) return true;
		return Pattern.matches("\\d+(\\.\\d)?", scoreStr);
	}

	/**
	 * 传入的String是否是小数点后最多两位的数字格式，为空也视为有效
	 * @param scoreStr String
	 * @return boolean true:有效， false:无效
	 */
	public static boolean isDouble2(String scoreStr) {

		if(StringUtil.isEmpty(scoreStr)) return true;
		return Pattern.matches("\\d+(\\.\\d{1,2})?", scoreStr);
	}

	/**
	 * 传入的String是否是整数部分最多9位、小数点后最多两位的数字格式，为空也视为有效
	 * @param scoreStr String
	 * @return boolean true:有效， false:无效
	 */
	public static boolean isDouble3(String scoreStr) {

		if(StringUtil.isEmpty(scoreStr)) return true;
		// The {1,9}+ quantifier is possessive, not "one or more": the integer part is 1 to 9
		// digits.
		return Pattern.matches("\\d{1,9}+(\\.\\d{1,2})?", scoreStr);
	}

	/**
	 * 传入的String是否是可带负号、小数点后最多两位的数字格式，为空也视为有效
	 * @param scoreStr String
	 * @return boolean true:有效， false:无效
	 */
	public static boolean isPlusOrMinusDouble2(String scoreStr) {

		if(StringUtil.isEmpty(scoreStr)) return true;
		// A leading minus is allowed, a plus sign is not.
		return Pattern.matches("(-?)\\d+(\\.\\d{1,2})?", scoreStr);
	}

	/**
	 * 传入的String是否是整数部分最多3位、小数点后最多两位的数字格式，为空也视为有效
	 * @param scoreStr String
	 * @return boolean true:有效， false:无效
	 */
	public static boolean isDoubleLimit(String scoreStr) {

	    if(StringUtil.isEmpty(scoreStr)) return true;
		return Pattern.matches("\\d{1,3}+(\\.\\d{1,2})?", scoreStr);
	}

    /**
     * 传入的String是否是整数部分最多4位、小数点后最多两位的数字格式，为空也视为有效
     * @param scoreStr String
     * @return boolean true:有效， false:无效
     */
    public static boolean isDouble4(String scoreStr) {

        if(StringUtil.isEmpty(scoreStr)) return true;
        return Pattern.matches("\\d{1,4}+(\\.\\d{1,2})?", scoreStr);
    }

	/**
	 * 将表示小数的数值字符串转换成数值
	 * @param scoreStr String
	 * @return double
	 */
	public static double string2double(String scoreStr) {
		// -1 is the result for empty or unparsable input, so it cannot be told from a real "-1".
		// Trailing unusable characters, e.g. "12abc", also give -1.
		double score = -1;

		if(! StringUtil.isEmpty(scoreStr)) {
			DecimalFormat df = new DecimalFormat("0.#");
			try {
				ParsePosition pos = new ParsePosition(0);
				df.parse(scoreStr, pos);
				if (pos.getIndex() != scoreStr.length()) {
					throw new ParseException(scoreStr, pos.getIndex());
				}
    			score = df.parse(scoreStr).doubleValue();
			}
			catch(ParseException ex) {
				// 吃掉异常，返回-1

			}
		}
		return score;
	}

	/**
	 * 是否是2位正数
	 * @param str 要验证的字符串
	 * @return true 有效， false： 无效
	 */
	public static boolean is2digit(String str) {
		// A null str throws inside the try and returns false; surrounding spaces still fail,
		// because trim is used only for the blank check.
		try {
			if ("".equals(str.trim())) {
				return false;
			}
			// Accepts "01" to "99"; the doubled bar also lets the empty string match, which the
			// blank check above returns on first.
			if (!str.matches(TWO_DIGIT_INTEGER_REG)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 是否正数
	 * @param str 要验证的字符串
	 * @return true 有效， false： 无效
	 */
	public static boolean isPositiveNumber(String str) {
		try {
			if ("".equals(str.trim())) {
				return false;
			}
			// Zero passes, e.g. "0" and "0.0".
			if (!str.matches(POSITIVE_NUMBER_REG)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 校验小数点后最多保留2位小数的正数格式
	 * @param str 要验证的字符串
	 * @return true 为空、格式不符或校验出错
	 *         false 格式正确
	 */
	public static boolean isPositiveNumber2(String str) {
		// Inverted result: true means blank, null or malformed, false means valid. At most two
		// decimals, and a trailing dot such as "5." is accepted.
		try {
			if ("".equals(str.trim())) {
				return true;
			}
			if (!str.matches(POSITIVE_NUMBER2)) {
				return true;
			}
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * 是否是正整数
	 * @param str 要验证的字符串
	 * @return true 有效， false： 无效
	 */
	public static boolean isPositiveInteger(String str) {
		try {
			if ("".equals(str.trim())) {
				return false;
			}
			// No leading zero, so "012" and "0" fail.
			if (!str.matches(POSITIVE_INTEGER_REG)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 是否是数字
	 * @param str 要验证的字符串
	 * @return true 有效， false： 无效
	 */
	public static boolean isDigital(String str) {
		try {
			if ("".equals(str.trim())) {
				return false;
			}
			// \d is ASCII 0-9 only, so full-width digits fail here.
			if (!str.matches("\\d*")) {
				return false;
			}
			return true;
		} catch (Exception e) {
			// A null str ends here and yields false.
			return e.toString().equals("false");
		}
	}

	/**
	 * 是否是电话号码格式
	 * 电话号码为数字，可以包含"-"或者空格
	 * @param str String
	 * @return 是否电话格式
	 */
	public static boolean isTel(String str) {
		try {
			if ("".equals(str.trim())) {
				return false;
			}
			// At least two characters, starting and ending with a digit, e.g. "12-34 56".
			if (!str.matches(TEL_REG)) { //电话号码为数字，可以包含"-"或者空格

				return false;
			}
			return true;
		} catch (Exception e) {
			return e.toString().equals("false");
		}
	}

	/**
	 * 非负整数 0+正整数
	 * @param str String
	 * @return true:有效， false: 无效
	 */
	public static boolean isNonNnegativeInteger(String str) {
		try {
			if (StringUtil.isEmpty(str)) {
				return false;
			}
			// Accepts "0" or a positive integer without leading zeros; the empty alternative never
			// matters because empty input returns earlier.
			if (!str.matches(NON_NEGATIVE_INTEGER_REG)) {

				return false;
			}
			return true;
		} catch (Exception e) {
			return e.toString().equals("false");
		}
	}

	/**
	 * 订单输入格式 最大10位正数
	 * @param str String
	 * @return true:有效， false: 无效
	 */
	public static boolean isNoOrderPositiveInteger(String str) {
		try {
			if (StringUtil.isEmpty(str)) {
				return false;
			}
			// 1 to 10 ASCII digits; leading zeros and "0" pass.
			if (!str.matches(NO_ORDER_POSITIVE_INTEGER_REG)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return e.toString().equals("false");
		}
	}

	/**
	 * 是否是邮政编码格式
	 * 邮政编码为6位数字
	 * @param str String
	 * @return true:有效， false: 无效
	 */
	public static boolean isZipCode(String str) {
		try {
			if (StringUtil.isEmpty(str)) {
				return false;
			}
			if (!str.matches(ZIP_CODE_REG)) { //邮政编码为6位数字

				return false;
			}
			return true;
		} catch (Exception e) {
			return e.toString().equals("false");
		}
	}

	/**
	 * 是否是规格码
	 * @param str String
	 * @return true:有效， false: 无效
	 */
	public static boolean isRuleCode(String str) {
		try {
			if (StringUtil.isEmpty(str)) {
				return false;
			}
			// Word characters, one run of hyphens, then word characters: "AB-12" passes, "A-B-C"
			// fails.
			if (!str.matches(RULE_CODE_REG)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return e.toString().equals("false");
		}
	}

	/**
	 * 是否特殊字符，可用户判断 查询时 姓名、电话是否输入了特殊字符
	 * @param str String
	 * @return true: 有效， false:无效
	 */
	public static boolean isSpecialWord(String str) {
		try {
			if (StringUtil.isEmpty(str)) {
				return false;
			}
			// True when str contains a "%" or "_" anywhere.
			if (!Pattern.compile(SPECIAL_WORD1).matcher(str).find()) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return e.toString().equals("false");
		}
	}

	/**
	 * 是否是数字包括负数
	 * @param str String
	 * @return true:有效， false: 无效
	 */
	public static boolean isIntegerNumber(String str) {
		try {
			if ("".equals(str.trim())) {
				return false;
			}
			// Optional minus, no leading zeros: "-5" and "0" pass, "-0" fails.
			if (!str.matches(NUMBER)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 验证手机号码格式是否正确
	 * @param mobile String
	 * @return  true:有效， false: 无效
	 */
	public static boolean isMobile(String mobile) {

		// A null argument throws NullPointerException.
		return Pattern.matches(MOBILE, mobile);
	}

	/**
	 * 验证密码格式是否正确
	 * @param pwd String
	 * @return  true:有效， false: 无效
	 */
	public static boolean isPwd(String pwd) {

		// At least eight characters with at least one digit and one ASCII letter; other characters
		// are allowed.
		return Pattern.matches(PWD, pwd);
	}

	/**
	 * 时间格式precision 精确到分钟
	 * @param str String
	 * @return  true:有效， false: 无效
	 */
	public static boolean isValidDate(String str) {
		// A new formatter is made per call because SimpleDateFormat is not thread-safe.
		boolean convertSuccess = true;
		// 指定日期格式为四位年/两位月份/两位日期，注意yyyy-MM-dd HH:mm ss、yyyy-MM-dd HH:mm、yyyy-MM-dd 是不用的
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// 设置lenient为false.
			// 否则SimpleDateFormat会比较宽松地验证日期，比如22016-12-11
			// 被认为是信赖的
			format.setLenient(false);
			// parse stops after the minute field, so trailing text such as seconds is checked
			// separately and rejected.
			format.parse(str);
			ParsePosition pos = new ParsePosition(0);
			format.parse(str, pos);
			if (pos.getIndex() != str.length()) {
				convertSuccess = false;
			}
		} catch (java.text.ParseException e) {
			// 如果throw java.text.ParseException，就说明格式不对
			convertSuccess = false;
		}
		return convertSuccess;
	}

	/**
	 * 是否是敏感字符串
	 * @param s String
	 * @return true:是敏感字符串，false： 不是敏感字符串， 可以继续进行下一步处理
	 */
	public static boolean isHave(String s) {
		// Matches anywhere in s, ASCII and full-width forms of ? and ! alike; a null s throws.
		String[] strs = new String[] { "%", "_", "？", "?", "！", "!" }; // strs 需要过滤的数组
		for (int i = 0; i < strs.length; i++) { // 循环要过滤的数组
			if (s.indexOf(strs[i]) != -1) // 如果包含有要过滤的特殊字符串
				return true; // 不需要执行
		}
		return false;
	}

	/**
	 * 任意字符串
	 * @param str String
	 * @return true 有效， false： 无效
	 */
	public static boolean isAtWillStr(String str) {
		try {
			if ("".equals(str.trim())) {
				return false;
			}
			// The dot does not match line terminators, so text containing a newline fails.
			if (!str.matches("^.{1,}$")) {

				return false;
			}
			return true;
		} catch (Exception e) {
			return e.toString().equals("false");
		}
	}

	/**
	 * 验证是否是中文数字
	 * @param mobile String
	 * @return  true:有效， false: 无效
	 */
	public static boolean isChineseNumber(String mobile) {

		// A single character only; "十一" fails.
		return Pattern.matches(CHINESE_NUMBER, mobile);
	}

}
