/*
 * Builds a new PositionScaleConfig from five stored values and saves it through
 * EmployeeService.addSupplementScale. The values are set with setArguments or the individual
 * setters. doExecute copies them into a fresh config, gives it a random UUID as its consumption
 * id, sends it and returns that locally built config. Nothing from the server's reply is used.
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

public class AddSupplementScaleAgent extends AbstractAgent<PositionScaleConfig>{

    private String positionId;
    /**
     * The boxed amount bounds may be null, and this agent passes them on without comparing
     * minAmount with maxAmount.
     */
    private Double minAmount;
    private Double maxAmount;
    private ScaleMethodEnum scaleMethodEnum;
    private Double scaleNum;
    
    public void setArguments(String positionId , Double minAmount, Double maxAmount, ScaleMethodEnum scaleMethodEnum,Double scaleNum) {
        this.positionId = positionId;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.scaleMethodEnum = scaleMethodEnum;
        this.scaleNum = scaleNum;
    }
    
    @Override
    protected PositionScaleConfig doExecute() throws HttpRPCException {
        PositionScaleConfig scaleConfig = new PositionScaleConfig();
        scaleConfig.setPositionId(positionId);
        // A new UUID is made on each execution, so running the agent twice with the same arguments
        // sends two configs with different consumption ids.
        scaleConfig.setConsumptionId(UUID.randomUUID().toString());
        scaleConfig.setMinAmount(minAmount);
        scaleConfig.setMaxAmount(maxAmount);
        scaleConfig.setScaleMethod(scaleMethodEnum);
        scaleConfig.setScaleNum(scaleNum);
        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        service.addSupplementScale(scaleConfig);
        // The caller gets the config built above, so its consumption id is the one just generated.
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
