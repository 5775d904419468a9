/*
 * Sends one batch request to EmployeeService.batchUpdateAllPositionScale. setArguments stores the
 * position wraps, the ScaleBasicEnum and ScaleMethodEnum choices, and the scale number, and
 * doExecute forwards all four unchanged in a single call.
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
 * 批量修改所有岗位的提成规则
 */
public class UpdateAllPositionScaleAgent extends AbstractAgent<String> {
    private List<PositionScaleWrap> positionScaleWraps;
    private ScaleBasicEnum scaleBasicEnum;
    private ScaleMethodEnum scaleMethodEnum;
    /**
     * The scale number is a boxed Double, so an unset value reaches the server as null rather than
     * as zero.
     */
    private Double scaleNum;

    public void setArguments(List<PositionScaleWrap> positionScaleWraps, ScaleBasicEnum scaleBasicEnum, ScaleMethodEnum scaleMethodEnum, Double scaleNum) {
        this.positionScaleWraps = positionScaleWraps;
        this.scaleBasicEnum = scaleBasicEnum;
        this.scaleMethodEnum = scaleMethodEnum;
        this.scaleNum = scaleNum;
    }

    @Override
    protected String doExecute() throws HttpRPCException {
        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        service.batchUpdateAllPositionScale(positionScaleWraps, scaleBasicEnum, scaleMethodEnum, scaleNum);
        // Returns the constant string on completion. Failures surface only as exceptions, and no
        // local cache is touched here.
        return "SUCCESS";
    }

}
