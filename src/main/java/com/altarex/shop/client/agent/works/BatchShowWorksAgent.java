/*
 * Makes a batch of works visible on the server: setWorkses supplies the list, and doExecute passes
 * it unchanged to WorksService.batchShowWorks.
 */
package com.altarex.shop.client.agent.works;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.Works;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.WorksService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

/**
 * 批量显示作品Agent
 *
 */
public class BatchShowWorksAgent extends AbstractAgent<String> {

    private List<Works> workses;

    @Override
    protected String doExecute() throws HttpRPCException, JK2CException {
        WorksService worksService = HttpRPC.getService(WorksService.class, ClientContext.getJk2cloudServerRPCURL());
        worksService.batchShowWorks(workses);
        // The fixed "SUCCESS" is returned whenever the call returns; a failure shows up only as a
        // thrown exception.
        return "SUCCESS";
    }

    public void setWorkses(List<Works> workses) {
        this.workses = workses;
    }
}
