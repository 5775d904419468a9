/*
 * Serializable result holding two Double amounts, walletPrestore and prestore, a total count and a
 * list of WalletConsumptionRecord entries, with plain accessors.
 */
package com.altarex.shop.common.model;

import com.altarex.common.pojo.WalletConsumptionRecord;

import java.io.Serializable;
import java.util.List;

public class WalletConsumptionRecordWrap implements Serializable{

	private static final long serialVersionUID = -9168743816969391397L;

	private Double walletPrestore;
	
	/**
	 * Primitive int that defaults to 0 and is set independently of latestRecords, so it need not
	 * match the list's size; the two Double fields stay null until set.
	 */
	private int totalCount;
	
	private List<WalletConsumptionRecord> latestRecords;
	
	private Double prestore;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<WalletConsumptionRecord> getLatestRecords() {
		return latestRecords;
	}

	public void setLatestRecords(List<WalletConsumptionRecord> latestRecords) {
		this.latestRecords = latestRecords;
	}

	public Double getWalletPrestore() {
		return walletPrestore;
	}

	public void setWalletPrestore(Double walletPrestore) {
		this.walletPrestore = walletPrestore;
	}

	public Double getPrestore() {
		return prestore;
	}
	public void setPrestore(Double prestore) {
		this.prestore = prestore;
	}
}
