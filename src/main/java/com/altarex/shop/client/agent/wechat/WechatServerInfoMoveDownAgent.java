/*
 * Sends a service project and its neighbour to the project service's shared serverInfoMoveUpOrDown
 * call and returns the resulting map. Moving down depends on the caller passing the neighbour
 * below, since the move-up agent makes the identical call.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ServerProjectService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Map;

/**
 * 微信展示位置下移
 *
 */
public class WechatServerInfoMoveDownAgent extends AbstractAgent<Map<String, ServerInfo>> {

    /**
     * 需要交换位置的两个项
     */
    private ServerInfo item, neighbour;

    /**
     * @param item      需要移动的项
     * @param neighbour 与之交换位置的相邻项
     */
    public void setArguments(ServerInfo item, ServerInfo neighbour) {
        // Both are sent in this order and as given; unset fields go out as null.
        this.item = item;
        this.neighbour = neighbour;
    }

    @Override
    protected Map<String, ServerInfo> doExecute() throws HttpRPCException, JK2CException {
        ServerProjectService service = HttpRPC.getService(ServerProjectService.class, ClientContext.getJk2cloudServerRPCURL());

        // The map's keys and contents come from the service and are passed through unchanged.
        return service.serverInfoMoveUpOrDown(item, neighbour);
    }
}
