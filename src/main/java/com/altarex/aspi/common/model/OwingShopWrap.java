/*
 * Groups a company, its owner mapping and a count of owing days into one Serializable holder with
 * plain accessors.
 */
package com.altarex.aspi.common.model;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.UserCompanyMap;

import java.io.Serializable;

public class OwingShopWrap implements Serializable {
	private static final long serialVersionUID = -8904966642864902590L;
	private UserCompanyMap companyOwner;
    private CompanyInfo companyInfo;
    /**
     * Defaults to 0 and accepts any int, negatives included. Nothing here computes it from the
     * company or the owner.
     */
    private int owingDays;
	public UserCompanyMap getCompanyOwner() {
		return companyOwner;
	}
	public void setCompanyOwner(UserCompanyMap companyOwner) {
		this.companyOwner = companyOwner;
	}
	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}
	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}
	public int getOwingDays() {
		return owingDays;
	}
	public void setOwingDays(int owingDays) {
		this.owingDays = owingDays;
	}
    
}
