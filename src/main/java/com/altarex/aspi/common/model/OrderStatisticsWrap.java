/*
 * Serializable type; the fixed serialVersionUID keeps its serialized form compatible.
 */
package com.altarex.aspi.common.model;

import java.io.Serializable;

/**
 * 订单统计
 */
public class OrderStatisticsWrap implements Serializable {

    private static final long serialVersionUID = 7180716748269705924L;
}
