/*
 * Gathers a company's information, a user and an invitation-code application into one Serializable
 * holder with plain accessors.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.InvitationCodeApply;
import com.altarex.aspi.common.pojo.User;

import java.io.Serializable;

public class CompanyApplyInfoWrap implements Serializable {

	private static final long serialVersionUID = -8171838349145520165L;
	private CompanyInfo companyInfo;
	private User user;
	/**
	 * The accessors use the spelling Appay, so tools that work from getter names expose this
	 * property as invitationCodeAppay.
	 */
	private InvitationCodeApply invitationCodeAppay;

	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}

	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public InvitationCodeApply getInvitationCodeAppay() {
		return invitationCodeAppay;
	}

	public void setInvitationCodeAppay(InvitationCodeApply invitationCodeAppay) {
		this.invitationCodeAppay = invitationCodeAppay;
	}

}
