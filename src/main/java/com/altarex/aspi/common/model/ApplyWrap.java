/*
 * Pairs a company's information with an invitation-code application so both pass as one
 * Serializable value.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.InvitationCodeApply;

import java.io.Serializable;

public class ApplyWrap implements Serializable {
	private static final long serialVersionUID = -833791197353850549L;

	private CompanyInfo companyInfo;
	/**
	 * The field shares its name with its type InvitationCodeApply, and the setter's parameter has
	 * that name too. The this qualifier is what makes the setter write the field.
	 */
	private InvitationCodeApply InvitationCodeApply;

	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}

	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

	public InvitationCodeApply getInvitationCodeApply() {
		return InvitationCodeApply;
	}

	public void setInvitationCodeApply(InvitationCodeApply InvitationCodeApply) {
		this.InvitationCodeApply = InvitationCodeApply;
	}
	
}
