/*
 * Fetches one page of message send events from the message service, filtered by a date range, tag
 * ids and a keyword. The caller stores all six values with setArguments before doExecute runs.
 * Until then the fields keep their defaults, null for the references and zero for the page
 * numbers, and those defaults are what would be sent.
 */
package com.altarex.shop.client.agent.message;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.pojo.MsgSendEvent;
import com.altarex.aspi.common.rpc.MessageService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.Date;
import java.util.List;

public class GetMsgSendEventsByPageAgent extends AbstractAgent<PageResult<MsgSendEvent>>{
	private Date startDate;
	private Date endDate;
	private List<String> tagIds;
	private String keyword;
	private int curPage;
	private int pageSize;
	public void setArguments(Date startDate,Date endDate,List<String> tagIds,String keyword,int curPage,int pageSize){
		this.startDate = startDate;
		this.endDate = endDate;
		this.tagIds = tagIds;
		this.keyword = keyword;
		this.curPage = curPage;
		this.pageSize = pageSize;
	}
	@Override
	protected PageResult<MsgSendEvent> doExecute() throws HttpRPCException, JK2CException {
		MessageService service = HttpRPC.getService(MessageService.class,ClientContext.getJk2cloudAspiServerRPCURL());
		// The stored values are passed on unchanged and in the same order. The call goes to the
		// address from getJk2cloudAspiServerRPCURL, not the one from getJk2cloudServerRPCURL.
		return service.getMsgSendEventsByPage2(startDate, endDate, tagIds, keyword, curPage, pageSize);
	}

}
