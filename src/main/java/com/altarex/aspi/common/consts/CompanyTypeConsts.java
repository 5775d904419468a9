package com.altarex.aspi.common.consts;

/**
 * 企业类型： normal 普通企业 alpha 内测企业 beta 公测企业
 */
public class CompanyTypeConsts {

	/**
	 * 普通企业
	 */
	public static final String NORMAL = "normal";
	
	/**
	 * 内测企业
	 */
	public static final String ALPHA = "alpha";
	
	/**
	 * 公测企业
	 */
	public static final String BETA = "beta";
	
}
