/*
 * Serializable type declaring no fields beyond its serial version id.
 */
package com.altarex.aspi.common.pojo.alipay;

import java.io.Serializable;

/**
 * 口碑商品订单
 */
public class CommodityOrder implements Serializable {

    private static final long serialVersionUID = 8959236520150022023L;
}
