/*
 * Serializable type that declares no fields, only its serial version id.
 */
package com.altarex.common.model.wechat;

import java.io.Serializable;

public class Employee4WechatWrap implements Serializable {

    private static final long serialVersionUID = -691842874795156911L;
}
