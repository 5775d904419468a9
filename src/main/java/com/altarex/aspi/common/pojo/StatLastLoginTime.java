/*
 * Serializable type with no fields of its own; it declares only a fixed serialization version id.
 */
package com.altarex.aspi.common.pojo;

import java.io.Serializable;

/**
 * 最近登录时间统计
 */
public class StatLastLoginTime implements Serializable {

    private static final long serialVersionUID = 8880660406703186700L;
}
