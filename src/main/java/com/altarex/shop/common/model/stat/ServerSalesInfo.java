/*
 * Holds two service item lists, by amount and by count, each stored and returned by reference
 * without copying.
 */
package com.altarex.shop.common.model.stat;

import com.altarex.common.model.stat.StatItemWrap;

import java.io.Serializable;
import java.util.List;

/** 
 * @Description 服务项目销售统计信息
 *
 */

public class ServerSalesInfo implements Serializable {

	private static final long serialVersionUID = -6637898845728923130L;
	
	/** 项目业绩top信息 */
	private List<StatItemWrap> serverPracticalTop;
	
	/** 项目次数top信息 */
	private List<StatItemWrap> serverTimeTop;

	/**
	 * Nothing here sorts or truncates the list, so its order and length are what the caller set;
	 * null until set.
	 */
	public List<StatItemWrap> getServerPracticalTop() {
		return serverPracticalTop;
	}

	public void setServerPracticalTop(List<StatItemWrap> serverPracticalTop) {
		this.serverPracticalTop = serverPracticalTop;
	}

	public List<StatItemWrap> getServerTimeTop() {
		return serverTimeTop;
	}

	public void setServerTimeTop(List<StatItemWrap> serverTimeTop) {
		this.serverTimeTop = serverTimeTop;
	}
}
