/*
 * Joins a company, an invite code, a user-company mapping and a login count, and defines equality
 * by company id alone.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.InviteCode;
import com.altarex.aspi.common.pojo.UserCompanyMap;

import java.io.Serializable;
import java.util.Objects;

public class CompanyInvitecodeWrap implements Serializable {
	private static final long serialVersionUID = -6481618092903019001L;
	private CompanyInfo companyInfo;
	private InviteCode invitecode;
	private UserCompanyMap userCompanyMap;
	private int logintimes;

	public UserCompanyMap getUserCompanyMap() {
		return userCompanyMap;
	}

	public void setUserCompanyMap(UserCompanyMap userCompanyMap) {
		this.userCompanyMap = userCompanyMap;
	}

	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}

	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

	public InviteCode getInvitecode() {
		return invitecode;
	}

	public void setInvitecode(InviteCode invitecode) {
		this.invitecode = invitecode;
	}

	public int getLogintimes() {
		return logintimes;
	}

	public void setLogintimes(int logintimes) {
		this.logintimes = logintimes;
	}

	@Override
	public int hashCode() {
		// Returns 5 for every instance, which keeps hashCode consistent with equals whatever the
		// ids are. Hash-based collections then place all wraps in one bucket.
		int hash = 5;
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}

		final CompanyInvitecodeWrap other = (CompanyInvitecodeWrap) obj;
		// Two wraps are equal when their companies' ids match, even if the invite code, user
		// mapping or login count differ. Both wraps need a non-null companyInfo, since getId() is
		// called on each.
		return Objects.equals(this.companyInfo.getId(), other.companyInfo.getId());
	}

}
