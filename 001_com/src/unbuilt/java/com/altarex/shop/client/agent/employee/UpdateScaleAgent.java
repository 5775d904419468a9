/*
 * Sends one batch update of position scale settings to the employee service on the server. The
 * four values come from setArguments or the individual setters, and doExecute forwards them
 * unchanged in a single remote call, so they need to be set before the agent runs.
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

/**
 * 员工提成档次设置
 */
public class UpdateScaleAgent extends AbstractAgent<String>{

	/**
	 * The list of position scale entries sent as one batch; it is passed through as given, whether
	 * null or empty.
	 */
	private List<PositionScaleWrap> positionScaleWraps;
	private ScaleBasicEnum scaleBasicEnum;
	private ScaleMethodEnum scaleMethodEnum;
	/**
	 * Boxed, so it can be null when unset; no range check is done here.
	 */
	private Double scaleNum;
	
	public void setArguments(List<PositionScaleWrap> positionScaleWraps,ScaleBasicEnum scaleBasicEnum,ScaleMethodEnum scaleMethodEnum,Double scaleNum){
		this.positionScaleWraps = positionScaleWraps;
		this.scaleBasicEnum = scaleBasicEnum;
		this.scaleMethodEnum = scaleMethodEnum;
		this.scaleNum = scaleNum;
	}
	
	/**
	 * Looks up the employee service at the RPC URL from ClientContext on every run. An
	 * HttpRPCException from the lookup or the call propagates, and "SUCCESS" is returned only when
	 * neither throws.
	 */
	@Override
	protected String doExecute() throws HttpRPCException {
		EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
		service.batchUpdatePositionScale(positionScaleWraps, scaleBasicEnum, scaleMethodEnum, scaleNum);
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
