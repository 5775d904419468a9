/*
 * Builds a position scale configuration from the values stored in this agent and sends it to the
 * server's employee service through addSupplementScale. Callers fill the fields first, either with
 * setArguments or with the individual setters; doExecute then reads them as they stand and does
 * not check them. The object handed back is the one built locally, not a reply from the server.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.pojo.PositionScaleConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.UUID;

public class AddSupplementScaleAgent extends AbstractAgent<PositionScaleConfig> {

	private String positionId;
	private Double minAmount;
	private Double maxAmount;
	private ScaleMethodEnum scaleMethodEnum;
	private Double scaleNum;
	private Double fixedScaleNum;

	public void setArguments(String positionId, Double minAmount, Double maxAmount, ScaleMethodEnum scaleMethodEnum, Double scaleNum, Double fixedScaleNum) {
		this.positionId = positionId;
		this.minAmount = minAmount;
		this.maxAmount = maxAmount;
		this.scaleMethodEnum = scaleMethodEnum;
		this.scaleNum = scaleNum;
		this.fixedScaleNum = fixedScaleNum;
	}

	@Override
	protected PositionScaleConfig doExecute() throws HttpRPCException {
		PositionScaleConfig scaleConfig = new PositionScaleConfig();
		scaleConfig.setPositionId(positionId);
		// A new random UUID is made on every run, so executing the agent twice sends two configs
		// with different consumption ids, even when every other value is the same.
		scaleConfig.setConsumptionId(UUID.randomUUID().toString());
		scaleConfig.setMinAmount(minAmount);
		scaleConfig.setMaxAmount(maxAmount);
		scaleConfig.setScaleMethod(scaleMethodEnum);
		scaleConfig.setScaleNum(scaleNum);
		scaleConfig.setFixedScaleNum(fixedScaleNum);

		// The service proxy is looked up on every run from the RPC URL held in ClientContext, so a
		// change to that URL takes effect on the next execution.
		EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
		service.addSupplementScale(scaleConfig);
		// The returned config holds the client-generated consumption id, because it is the local
		// object and not anything read back from the call.
		return scaleConfig;
	}

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public Double getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(Double minAmount) {
		this.minAmount = minAmount;
	}

	public Double getMaxAmount() {
		return maxAmount;
	}

	public void setMaxAmount(Double maxAmount) {
		this.maxAmount = maxAmount;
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
