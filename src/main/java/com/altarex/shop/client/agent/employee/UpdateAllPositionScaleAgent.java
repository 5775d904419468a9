/*
 * Sends a list of position scale wraps, together with a scale basis, a scale method and two
 * numeric values, to the server in one batchUpdateAllPositionScale call. The values can only be
 * set through setArguments, because no getters or setters are shown. Nothing is checked or cached
 * on the client.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class UpdateAllPositionScaleAgent extends AbstractAgent<String> {

	private List<PositionScaleWrap> positionScaleWraps;
	private ScaleBasicEnum scaleBasicEnum;
	private ScaleMethodEnum scaleMethodEnum;
	private Double scaleNum;
	private Double fixedScaleNum;

	public void setArguments(List<PositionScaleWrap> positionScaleWraps, ScaleBasicEnum scaleBasicEnum, ScaleMethodEnum scaleMethodEnum, Double scaleNum, Double fixedScaleNum) {
		this.positionScaleWraps = positionScaleWraps;
		this.scaleBasicEnum = scaleBasicEnum;
		this.scaleMethodEnum = scaleMethodEnum;
		this.scaleNum = scaleNum;
		this.fixedScaleNum = fixedScaleNum;
	}

	@Override
	protected String doExecute() throws HttpRPCException {

		EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
		service.batchUpdateAllPositionScale(positionScaleWraps, scaleBasicEnum, scaleMethodEnum, scaleNum, fixedScaleNum);
		// The constant "SUCCESS" is returned once the call completes; any HttpRPCException from
		// the service propagates to the caller instead.
		return "SUCCESS";
	}
}
