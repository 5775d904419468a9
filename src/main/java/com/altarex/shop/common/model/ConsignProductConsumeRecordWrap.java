/*
 * Serializable page holder: totalCount carries an overall record count and latestRecords holds
 * ConsignProductConsumeRecord entries. The two are set separately, and nothing here keeps them in
 * step.
 */
package com.altarex.shop.common.model;

import com.altarex.common.pojo.ConsignProductConsumeRecord;

import java.io.Serializable;
import java.util.List;

public class ConsignProductConsumeRecordWrap implements Serializable {

	private static final long serialVersionUID = 4662215234657208857L;

	// 总记录数
	private int totalCount;
	// 寄售商品使用记录
	private List<ConsignProductConsumeRecord> latestRecords;

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * Stores the value as given, with no check against latestRecords.size().
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<ConsignProductConsumeRecord> getLatestRecords() {
		return latestRecords;
	}

	public void setLatestRecords(List<ConsignProductConsumeRecord> latestRecords) {
		this.latestRecords = latestRecords;
	}

	
	
}
