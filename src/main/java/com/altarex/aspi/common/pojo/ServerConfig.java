/*
 * Serializable type that declares no fields, only its serial version id.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 门店服务器配置
 */
public class ServerConfig implements Serializable {

    private static final long serialVersionUID = -8670449709817618416L;
}
