/*
 * Serializable type; its fixed serialVersionUID keeps the serialized form compatible across
 * recompiles.
 */
package com.altarex.aspi.common.model;

import java.io.Serializable;

/**
 * 各审核状态的企业数
 */
public class CompanyExamineStateAndNumWrap implements Serializable {

    private static final long serialVersionUID = -3812801892791624063L;
}
