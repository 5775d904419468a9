/*
 * Declares a public class with no fields or methods.
 */
package com.altarex.shop.client.util;

public class AddConsumptionInfoUtil {
}
