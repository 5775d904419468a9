/*
 * Serializable type; the declared serialVersionUID keeps its serial form stable.
 */
package com.altarex.aspi.common.model;

import java.io.Serializable;

/**
 * 企业与其服务器密钥
 */
public class CompanyServerKeyWrap implements Serializable {

    private static final long serialVersionUID = -2377552598143530466L;
}
