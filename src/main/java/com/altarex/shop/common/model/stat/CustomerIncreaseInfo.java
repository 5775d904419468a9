/*
 * Carries two per-date count series, new members and non-member visits, each a Date-to-Integer map
 * stored and returned without copying.
 */
package com.altarex.shop.common.model.stat;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/** 
 * @Description 客流量增长情况统计信息
 *
 */

public class CustomerIncreaseInfo implements Serializable {

	private static final long serialVersionUID = -8906116346479130688L;
	
	/**
	 * Date keys compare by millisecond value, so lookups must use the exact stored instant, not
	 * merely the same day.
	 */
	private Map<Date, Integer> newMemberCount;
	private Map<Date, Integer> nonMemberTime;
	
	public Map<Date, Integer> getNewMemberCount() {
		return newMemberCount;
	}
	public void setNewMemberCount(Map<Date, Integer> newMemberCount) {
		this.newMemberCount = newMemberCount;
	}
	public Map<Date, Integer> getNonMemberTime() {
		return nonMemberTime;
	}
	public void setNonMemberTime(Map<Date, Integer> nonMemberTime) {
		this.nonMemberTime = nonMemberTime;
	}

}
