/*
 * Serializable type that declares no fields, only its serial version id.
 */
package com.altarex.aspi.common.pojo.alipay;

import java.io.Serializable;

/**
 * 支付宝应用授权令牌
 */
public class AppAuthToken implements Serializable {

    private static final long serialVersionUID = 2557542285177312532L;
}
