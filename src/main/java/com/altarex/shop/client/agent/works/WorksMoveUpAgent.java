/*
 * Asks the server to swap a works with the works before it and returns the server's map of works.
 * setArguments must supply both works before execution.
 */
package com.altarex.shop.client.agent.works;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.Works;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.WorksService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Map;

/**
 * 作品位置上移
 *
 */
public class WorksMoveUpAgent extends AbstractAgent<Map<String, Works>> {

    /**
     * 需要交换的两个作品
     */
    private Works works, beforeWorks;

    /**
     * 入参
     *
     * @param works       需要移动的作品
     * @param beforeWorks 需要与移动的作品交换位置的作品
     */
    public void setArguments(Works works, Works beforeWorks) {
        this.works = works;
        this.beforeWorks = beforeWorks;
    }

    @Override
    protected Map<String, Works> doExecute() throws HttpRPCException, JK2CException {
        WorksService service = HttpRPC.getService(WorksService.class, ClientContext.getJk2cloudServerRPCURL());

        // This is the same service call the move-down agent makes; the direction comes only from
        // passing the preceding neighbour as the second argument.
        return service.worksMoveUpOrDown(works, beforeWorks);
    }
}
