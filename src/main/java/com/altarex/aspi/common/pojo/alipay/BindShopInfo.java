/*
 * Serializable type with no fields, declaring only its serial version id.
 */
package com.altarex.aspi.common.pojo.alipay;

import java.io.Serializable;

/**
 * 口碑绑定的门店
 */
public class BindShopInfo implements Serializable {

    private static final long serialVersionUID = -7058461242704356946L;
}
