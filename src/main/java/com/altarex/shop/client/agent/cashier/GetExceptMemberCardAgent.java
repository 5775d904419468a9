/*
 * Builds the list of normal-state member cards that are not already tied to a wallet record,
 * either in the current checkout or on the customer's account. doExecute loads every normal card
 * in one page. It then removes the cards of the wallet records passed in as UI cell items, and
 * next removes the cards of the customer's server-side wallet records. What is left is returned.
 */
package com.altarex.shop.client.agent.cashier;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.MemberCard;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CashierService;
import com.altarex.shop.common.rpc.MemberCardService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;

import java.util.ArrayList;
import java.util.List;

/**获取本次消费过程中，充值卡之外的会员卡
 */
public class GetExceptMemberCardAgent extends AbstractAgent<List<MemberCard>> {

	private String cusId;
	private List<MemberCard> memberCard;
	/**
	 * Keeps its contents across doExecute calls on the same instance, because nothing here clears
	 * it.
	 */
	private List<WalletConsumptionRecord> walletConsumptionRecords = new ArrayList<WalletConsumptionRecord>();
	/**
	 * A raw list whose elements doExecute casts to CellItem<WalletConsumptionRecord>. Any other
	 * element type fails there with ClassCastException.
	 */
	private List wallList;

	public void setArguments(String cusId, List wallList) {
		this.cusId = cusId;
		this.wallList = wallList;
	}

	@Override
	protected List<MemberCard> doExecute() throws HttpRPCException {
		CashierService cashierService = HttpRPC.getService(CashierService.class,
				ClientContext.getJk2cloudServerRPCURL());
		MemberCardService service = HttpRPC.getService(MemberCardService.class,
				ClientContext.getJk2cloudServerRPCURL());
		// Page 1 with Integer.MAX_VALUE as the page size asks for all normal cards in a single
		// call. The null first argument is passed through as it is.
		PageResult<MemberCard> pageResult = service.getMemberCardByPage(null,
				RecordState.normal, 1, Integer.MAX_VALUE);
		// When the server returns no cards, memberCard is set to an empty list.
		if (null != pageResult && null != pageResult.getPageList()
				&& pageResult.getPageList().size() > 0) {
			memberCard = pageResult.getPageList();
		} else {
			memberCard = new ArrayList<MemberCard>();
		}
		if (null != wallList && wallList.size() > 0) {
			for (int i = 0; i < wallList.size(); i++) {
				@SuppressWarnings("unchecked")
				CellItem<WalletConsumptionRecord> cellItem = (CellItem<WalletConsumptionRecord>) wallList
						.get(i);
				WalletConsumptionRecord wcr = cellItem.getT();
				// contains and remove depend on the equals methods of WalletConsumptionRecord and
				// MemberCard, and remove drops only the first matching card.
				if (!walletConsumptionRecords.contains(wcr)) {
					walletConsumptionRecords.add(wcr);
				}
			}
		}

		if (null != walletConsumptionRecords
				&& walletConsumptionRecords.size() > 0) {
			for (WalletConsumptionRecord wcr : walletConsumptionRecords) {
				if (memberCard.contains(wcr.getMemberCard())) {
					memberCard.remove(wcr.getMemberCard());
				}
			}
		}
		// This is the second exclusion pass, over the customer's wallet records held on the
		// server. A null or empty reply leaves the list unchanged.
		List<WalletConsumptionRecord> wcrs = cashierService.getWalletConsumptionRecordByCusId(cusId);
		
		if (null != wcrs && wcrs.size() > 0) {
			for(WalletConsumptionRecord wcr:wcrs){
				if (memberCard.contains(wcr.getMemberCard())) {
					memberCard.remove(wcr.getMemberCard());
				}
			}
		}
		
		
		return memberCard;
	}

	public String getCusId() {
		return cusId;
	}

	public void setCusId(String cusId) {
		this.cusId = cusId;
	}

	public List<MemberCard> getMemberCard() {
		return memberCard;
	}

	public void setMemberCard(List<MemberCard> memberCard) {
		this.memberCard = memberCard;
	}

	public List<WalletConsumptionRecord> getWalletConsumptionRecords() {
		return walletConsumptionRecords;
	}

	public void setWalletConsumptionRecords(
			List<WalletConsumptionRecord> walletConsumptionRecords) {
		this.walletConsumptionRecords = walletConsumptionRecords;
	}

	public List getWallList() {
		return wallList;
	}

	public void setWallList(List wallList) {
		this.wallList = wallList;
	}

}
