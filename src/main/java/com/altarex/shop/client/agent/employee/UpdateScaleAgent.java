/*
 * Sends a list of position scale wraps, with a scale basis, a scale method and two numeric values,
 * to the server in one batchUpdatePositionScale call. It has the same fields and setArguments as
 * UpdateAllPositionScaleAgent but calls a different service method. It also exposes getters and
 * setters for every field except fixedScaleNum.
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

public class UpdateScaleAgent extends AbstractAgent<String> {

	private List<PositionScaleWrap> positionScaleWraps;
	private ScaleBasicEnum scaleBasicEnum;
	private ScaleMethodEnum scaleMethodEnum;
	private Double scaleNum;
	/**
	 * This field has no getter or setter, so it can only be set through setArguments.
	 */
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

		// A service proxy is fetched on every run from the RPC URL currently held in
		// ClientContext.
		EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
		service.batchUpdatePositionScale(positionScaleWraps, scaleBasicEnum, scaleMethodEnum, scaleNum, fixedScaleNum);
		// "SUCCESS" is returned only after the batch call completes; an HttpRPCException from the
		// service propagates instead, so the caller never sees this string on failure.
		return "SUCCESS";
	}

	public List<PositionScaleWrap> getPositionScaleWraps() {
		return positionScaleWraps;
	}

	public void setPositionScaleWraps(List<PositionScaleWrap> positionScaleWraps) {
		this.positionScaleWraps = positionScaleWraps;
	}

	public ScaleBasicEnum getScaleBasicEnum() {
		return scaleBasicEnum;
	}

	public void setScaleBasicEnum(ScaleBasicEnum scaleBasicEnum) {
		this.scaleBasicEnum = scaleBasicEnum;
	}

	public ScaleMethodEnum getScaleMethodEnum() {
		return scaleMethodEnum;
	}

	public void setScaleMethodEnum(ScaleMethodEnum scaleMethodEnum) {
		this.scaleMethodEnum = scaleMethodEnum;
	}

	public Double getScaleNum() {
		return scaleNum;
	}

	public void setScaleNum(Double scaleNum) {
		this.scaleNum = scaleNum;
	}
}
