/*
 * Produces short random codes: a two-digit string, a four-digit integer, and four-character invite
 * or coupon codes made of two entries from letters followed by two from numbers. Each method works
 * on its own, so there is no call order to keep.
 */
package com.altarex.aspi.common.util;

import java.security.SecureRandom;
import java.util.Random;

public class RandomNumberUtil {
    public static final String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H","J", "K", "L", "M","N", "P", "Q", "R", "S", "T", "U", "V","W", "X", "Y"};
    public static final String[] numbers = new String[]{"3", "4", "5", "6", "7","8","9"};
    private static final Random random = new SecureRandom();
    
    /**
     * 产生2位数字(每位0-9)
     * @return 
     */
    public static String generateNum() {
        // Each digit is drawn separately from 0-9 and kept as text, so leading zeros survive: 0
        // and 7 give "07", one of 100 possible values.
        int n1 = random.nextInt(10);
        int n2 = random.nextInt(10);
        String sNum1 = String.valueOf(n1);
        String sNum2 = String.valueOf(n2);
        String sNum = sNum1.concat(sNum2);
        return sNum;
    }
    
    
    
    /**
     * 生成4位验证码(整数)
     * @return 
     */
    public static int createVerificationCode(){
        // nextInt(8999) yields 0..8998, so the result lies from 1000 to 9998 inclusive.
        int code = random.nextInt(8999) + 1000;
        return code;
    }
    
    /**
     * 生成4位的邀请码，由2位英文加上2位数字构成
     * 
     * @return 
     */
    public static String createInviteCode(){
        StringBuffer invitecode = new StringBuffer();
        Random random = new SecureRandom();
        // The bounds 23 and 7 equal the lengths of letters and numbers, so every index stays in
        // range; the tables and these bounds must change together. Indexes 0, 22, 0, 6 give
        // "AY39".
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
     * 生成4位的优惠码，由2位英文加上2位数字构成
     * 
     * @return 
     */
    public static String createCouponCode(){
        StringBuffer couponCode = new StringBuffer();
        Random random = new SecureRandom();
        // Same format and tables as invite codes, so both kinds of code come from one value space
        // of 23*23*7*7 combinations.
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
    
    
    public static void main(String args[]){
        System.out.println(createInviteCode());
    }
}
