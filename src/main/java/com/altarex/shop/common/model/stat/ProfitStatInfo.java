/*
 * Holds two profit item lists, one for service items and one for takeout products, stored and
 * returned by reference and null until set.
 */
package com.altarex.shop.common.model.stat;

import com.altarex.common.model.stat.StatItemWrap;

import java.io.Serializable;
import java.util.List;

/** 
 * @Description 利润统计信息
 *
 */

public class ProfitStatInfo implements Serializable {

	private static final long serialVersionUID = -5549396854091003682L;
	
	/** 服务项目利润统计 */
	private List<StatItemWrap> serverProfitStatList;
	
	/** 外卖产品利润统计 */
	private List<StatItemWrap> takeoutProfitStatList;

	/**
	 * Returns the list itself, so sorting or trimming it changes this object's contents; nothing
	 * here orders the entries.
	 */
	public List<StatItemWrap> getServerProfitStatList() {
		return serverProfitStatList;
	}

	public void setServerProfitStatList(List<StatItemWrap> serverProfitStatList) {
		this.serverProfitStatList = serverProfitStatList;
	}

	public List<StatItemWrap> getTakeoutProfitStatList() {
		return takeoutProfitStatList;
	}

	public void setTakeoutProfitStatList(
			List<StatItemWrap> takeoutProfitStatList) {
		this.takeoutProfitStatList = takeoutProfitStatList;
	}
	
}
