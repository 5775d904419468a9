/*
 * Static checks for form input strings. Each method returns a boolean, or an error message for ID
 * cards, by matching a regular expression, by parsing the text, or by passing it to Validator. The
 * only shared state is one timestamp formatter, which getFullFormat hands out.
 */
package com.altarex.shop.client.util;

import com.mitavio.util.StringUtil;
import com.mitavio.util.Validator;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class ValidationUtil {
	public static final String NO_ORDER_POSITIVE_INTEGER_REG = "\\d{1,10}";
	
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final String noSpecialChar = "[\u4E00-\u9FA5]*[a-z]*[A-Z]*\\d*-*_*\\s*";
	
	public static SimpleDateFormat getFullFormat() {
		return sdf;
	}
	public static boolean isYear(String year) {
		return Pattern.matches("[1-9][0-9]{3}",year);
	}

	public static boolean isDate(String date) {
		SimpleDateFormat sdf = null;
		try {
			sdf = new SimpleDateFormat("yyyyMMdd");
			sdf.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			// Non-lenient parsing rejects a month of 13. The index check rejects trailing text, so
			// only eight digits that form a valid date pass.
			if (sdf.parse(date, pos) == null || pos.getIndex() != date.length()) {
				return false;
			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	public static boolean isInteger(String totalScore) {
		try {
			// Any value in int range passes, including a leading sign; 2147483648 overflows and
			// returns false.
			int score = Integer.parseInt(totalScore);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	public static String getIdCardErrorMsg(String idCard) {
		return Validator.getIDCardErrorMsg(idCard);
	}

	public static boolean isEmail(String email) {
		return Validator.isValidEmail(email);
	}

	public static boolean isZipCode(String zipCode) {
		return Pattern.matches("[0-9]{6}", zipCode);
	}

	public static boolean isPhoneNumber(String phoneNumber) {
		return Pattern.matches("[0-9][0-9][0-9][0-9-]+", phoneNumber);
	}
	
	public static boolean isNoOrderPositiveInteger(String text) {
		try {
            if (StringUtil.isEmpty(text)) return false;
            // Accepts 1 to 10 digits, so "0" and "007" pass.
            if (!text.matches(NO_ORDER_POSITIVE_INTEGER_REG)) return false;
            return true;
        } catch (Exception e) {
            return false;
        }
	}
	
	public static boolean isContainsSpecialChar(String text){
		String replaceAll = text.replaceAll(noSpecialChar, "");
		if(replaceAll.length()==0){
			return false;
		}
		return true;
	}
}
