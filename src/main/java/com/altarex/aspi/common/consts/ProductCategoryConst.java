/*
 * Product category strings; each value equals its constant name.
 */
package com.altarex.aspi.common.consts;

/**
 * 商品级别常量
 */
public interface ProductCategoryConst {
    public static final String SERVICE = "SERVICE";
    public static final String MESSAGE = "MESSAGE";
    public static final String PACKAGE = "PACKAGE";
}
