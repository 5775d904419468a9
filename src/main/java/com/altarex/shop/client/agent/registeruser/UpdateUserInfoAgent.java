/*
 * Sends an edited UserCompanyMap to UserService.updateBasicUser on the Aspi server RPC URL. It
 * returns the object the service gives back, not the one stored by setArguments.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.UserService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class UpdateUserInfoAgent extends AbstractAgent<UserCompanyMap>{
    
    private UserCompanyMap user;
    
    /**
     * 初始化 参数
     * @param user 用户
     */
    public void setArguments(UserCompanyMap user){
        this.user = user;
    }

    @Override
    protected UserCompanyMap doExecute() throws HttpRPCException{
    	// The service proxy is looked up on every run, so it always uses the URL that
    	// ClientContext holds at that moment.
    	UserService rservice = HttpRPC.getService(UserService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        return rservice.updateBasicUser(user);
    }

}
