/*
 * Requests one page of position scale entries, returned as PositionScaleWrap, from
 * EmployeeService.getPositionScaleByPageAndType. setArguments stores seven paging and filter
 * values. doExecute passes them on in a different order: position id, type and the three type
 * codes first, then the page number and page size.
 */
package com.altarex.shop.client.agent.employee;

import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.altarex.shop.common.rpc.EmployeeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

public class GetPositionScaleByPageAndPositionIdAgent extends AbstractAgent<PageResult<PositionScaleWrap>> {
    
    private int curPage;
    private int pageSize;
    private PositionScaleTypeEnum type;
    private String positionId;
    private String professionType;
    private String serverTypeCode;
    private String productTypeCode;

    /**
     * This is the only way to set these fields, because the class has no setters. Call it before
     * executing, or each field stays at its default of zero or null.
     */
    public void setArguments(int curPage, int pageSize, PositionScaleTypeEnum type, String positionId,String professionType,String serverTypeCode,String productTypeCode) {
        this.curPage  = curPage;
        this.pageSize = pageSize;
        this.type = type;
        this.positionId = positionId;
        this.professionType = professionType;
        this.serverTypeCode =serverTypeCode;
        this.productTypeCode = productTypeCode;
    }

    @Override
    protected PageResult<PositionScaleWrap> doExecute() throws HttpRPCException {
        EmployeeService service = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        return service.getPositionScaleByPageAndType(positionId, type, professionType, serverTypeCode, productTypeCode, this.curPage, this.pageSize);
    }

}
