/*
 * Serializable type; the explicit serialVersionUID keeps its stream form stable.
 */
package com.altarex.aspi.common.model;

import java.io.Serializable;

/**
 * 登录令牌
 */
public class Jk2cToken implements Serializable {

    private static final long serialVersionUID = 1946108970670414420L;
}
