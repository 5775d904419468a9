/*
 * Every method returns a new random UUID string of 36 characters with hyphens. The methods differ
 * only in name: none follows a sequence or checks earlier numbers for clashes.
 */
package com.altarex.shop.client.util;

import java.util.UUID;

/**
 * 生成各类编号
 */
public class GenerateNumberUtil {

    public static String generateDiscountCouponNum() {
        return UUID.randomUUID().toString();
    }

    public static String generateServerInfoNum() {
        return UUID.randomUUID().toString();
    }

    public static String generateMemberCardNum() {
        return UUID.randomUUID().toString();
    }

    public static String generateOutInventoryAlterationNum() {
        return UUID.randomUUID().toString();
    }

    public static String generatePurseInventoryAlterationNum() {
        return UUID.randomUUID().toString();
    }

    public static String generateConsumptionNum() {
        return UUID.randomUUID().toString();
    }
}
