/*
 * Looks up ServerInfo records one at a time for a semicolon-separated list of server codes.
 * setServerNums must be called first. doExecute makes one ServerProjectService call per code and
 * returns the results in input order.
 */
package com.altarex.shop.client.agent.wechat;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.ServerProjectService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.ArrayList;
import java.util.List;

public class GetCompanyFixationServerInfosAgent extends AbstractAgent<List<ServerInfo>> {

    private String serverNums;

    @Override
    protected List<ServerInfo> doExecute() throws HttpRPCException, JK2CException {
        ServerProjectService service = HttpRPC.getService(ServerProjectService.class, ClientContext.getJk2cloudServerRPCURL());
        List<ServerInfo> infos = new ArrayList<>();
        // "A01;B02" gives two lookups. Split drops trailing empty pieces, so "A01;" gives one,
        // while "A01;;B02" still asks for an empty code.
        String[] nums = serverNums.split(";");
        for (String num : nums) {
            ServerInfo info = service.getServerInfoByServerCode(num);
            // Whatever the service returns is added, null included, so the list size always equals
            // the number of pieces from split.
            infos.add(info);
        }
        return infos;
    }

    public void setServerNums(String serverNums) {
        this.serverNums = serverNums;
    }
}
