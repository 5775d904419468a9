/*
 * Serializable order-invoice type that declares only its serialization id and no data fields.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 订单发票
 */
public class OrderInvoice implements Serializable {

    private static final long serialVersionUID = 4316973530061587656L;
}
