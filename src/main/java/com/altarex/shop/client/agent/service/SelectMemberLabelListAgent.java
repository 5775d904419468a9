/*
 * Saves a customer's member labels through the remote customer service. The label codes are joined
 * into one string on the customer, the customer is sent in an update, and the label list is
 * returned.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.MemberLabel;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class SelectMemberLabelListAgent extends AbstractAgent<List<MemberLabel>> {

	private List<MemberLabel> memberLabelList;
	private Customer customer;
	public SelectMemberLabelListAgent() {
	}
	@Override
	protected List<MemberLabel> doExecute() throws HttpRPCException {
		CustomerService service = HttpRPC.getService(CustomerService.class,
				ClientContext.getJk2cloudServerRPCURL());
		String labelStr="";
		// Codes are joined with semicolons and no trailing separator, so codes A, B and C become
		// "A;B;C". A null or empty list gives an empty string, which clears the labels.
		if (memberLabelList != null && !memberLabelList.isEmpty()) {
			for(int i=0;i<memberLabelList.size();i++){
				labelStr+=memberLabelList.get(i).getCode();
				if(i<memberLabelList.size()-1){
					labelStr+=";";
				}
			}
		}
		// A customer must be set before running, because a null customer throws here.
		customer.setMemberLabel(labelStr);
		service.updateCustomer(customer);
		return memberLabelList;
	}

	public void setMemberLabelList(List<MemberLabel> memberLabelList) {
		this.memberLabelList = memberLabelList;
	}
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
	
	

}
