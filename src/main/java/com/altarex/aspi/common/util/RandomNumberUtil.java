/*
 * Static helpers draw on one shared SecureRandom to build four-digit numeric codes,
 * two-letter-plus-two-digit codes and two-digit strings.
 */
package com.altarex.aspi.common.util;

import java.security.SecureRandom;
import java.util.Random;

public class RandomNumberUtil {	
	
	/**
	 * Holds 23 entries, with I, O and Z left out; the nextInt(23) calls below depend on this
	 * length.
	 */
	public final static String[] letters = 
		{ "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M",
		  "N", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y" };
	
	/**
	 * Holds 7 entries, the digits 3 to 9; the nextInt(7) calls below depend on this length.
	 */
	public final static String[] numbers = 
		{ "3", "4", "5", "6", "7", "8", "9" };
	
	/**
	 * 随机数生成器
	 */
	private static final Random random = new SecureRandom();
	 
	/**
	 * 生成随机验证码
	 * 
	 * @return 4位数字验证码
	 */
	public static int createVerificationCode() {
		
        // nextInt(8999) gives 0 to 8998, and adding 1000 gives 1000 to 9998, so the code always
        // has four digits.
        int code = random.nextInt(8999) + 1000;
        return code;
    }
	
	/**
	 * 生成随机邀请码
	 * 
	 * @return 2位字母+2位数字随机码
	 */
	public static String createInviteCode() {
		
		StringBuffer invitecode = new StringBuffer();

		// Example: 0, 22, 0 and 6 give "AY39"; there are 23*23*7*7 = 25921 possible codes.
		int n1 = random.nextInt(23);
		int n2 = random.nextInt(23);
		int n3 = random.nextInt(7);
		int n4 = random.nextInt(7);
		
		invitecode.append(letters[n1]);
		invitecode.append(letters[n2]);
		invitecode.append(numbers[n3]);
		invitecode.append(numbers[n4]);

		return invitecode.toString();
    }

	/**
	 * 生成抵用券随机码
	 *
	 * @return 2位字母+2位数字随机码
	 */
	public static String createCouponCode() {

		StringBuffer couponCode = new StringBuffer();

		// Same format and code space as createInviteCode, and nothing here stops a result from
		// repeating between calls.
		int n1 = random.nextInt(23);
		int n2 = random.nextInt(23);
		int n3 = random.nextInt(7);
		int n4 = random.nextInt(7);

		couponCode.append(letters[n1]);
		couponCode.append(letters[n2]);
		couponCode.append(numbers[n3]);
		couponCode.append(numbers[n4]);

		return couponCode.toString();
	}

	/**
	 * 生成码货币消费邀请码
	 *
	 * @return 4位字母+数字随机码
	 */
	public static String createConsumptionInviteCode() {


		StringBuffer invitecode = new StringBuffer();

		int n1 = random.nextInt(23);
		int n2 = random.nextInt(23);
		int n3 = random.nextInt(7);
		int n4 = random.nextInt(7);

		invitecode.append(letters[n1]);
		invitecode.append(letters[n2]);
		invitecode.append(numbers[n3]);
		invitecode.append(numbers[n4]);

		return invitecode.toString();
	}

	public static String generateNum(){
		// 生成2位数字随机串
		int n1 = random.nextInt(10);
		int n2 = random.nextInt(10);
		// Concatenating strings keeps a leading zero, so 0 and 7 give "07"; results range from
		// "00" to "99".
		String sNum1=String.valueOf(n1);//把数字转成字符串
		String sNum2=String.valueOf(n2);
		return sNum1.concat(sNum2);

	}

	public static void main(String[] args) {
		System.out.println(RandomNumberUtil.createInviteCode());
	}

 
}
