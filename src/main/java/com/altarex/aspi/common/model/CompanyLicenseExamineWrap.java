/*
 * Serializable type whose explicit serialVersionUID pins the stream version across recompiles.
 */
package com.altarex.aspi.common.model;

import java.io.Serializable;

/**
 * 营业执照审核及其企业
 */
public class CompanyLicenseExamineWrap implements Serializable {

    private static final long serialVersionUID = 418617522375225634L;
}
