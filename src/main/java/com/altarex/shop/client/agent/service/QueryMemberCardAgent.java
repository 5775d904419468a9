/*
 * Fetches one page of member cards from the remote member card service, filtered by keywords and
 * record state. Callers pass all criteria through setArguments before running the agent, and
 * doExecute hands them to the service unchanged and returns the page as received.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.MemberCard;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.MemberCardService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

public class QueryMemberCardAgent extends AbstractAgent<PageResult<MemberCard>> {

	private String keywords;

	private int curPage;

	private int pageSize;

	private RecordState recordState;

	public QueryMemberCardAgent() {
	}

	public void setArguments(String keywords, RecordState recordState,
			int curPage, int pageSize) {
		this.keywords = keywords;
		this.curPage = curPage;
		this.pageSize = pageSize;
		this.recordState = recordState;
	}

	@Override
	protected PageResult<MemberCard> doExecute() throws HttpRPCException {
		// The proxy is looked up on every run with the URL ClientContext holds at that moment.
		MemberCardService service = HttpRPC.getService(MemberCardService.class,
				ClientContext.getJk2cloudServerRPCURL());
		PageResult<MemberCard> result = service.getMemberCardByPage(keywords,
				recordState, curPage, pageSize);
		return result;
	}
}
