/*
 * Asks RegisterService whether a registration code may be requested for the mobile number given to
 * setArguments. The call's return value is not kept. doExecute echoes the mobile string, and a
 * refusal can only surface as an HttpRPCException from the service call.
 */
package com.altarex.shop.client.agent.registeruser;

import com.altarex.aspi.common.rpc.RegisterService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class ValidateIsAccessToGetRegisterCodeAgent  extends AbstractAgent<String>{
    
    private String mobile;
    
    /**
     * 初始化 参数
     * @param mobile 手机号
     */
    public void setArguments(String mobile){
        this.mobile = mobile;
    }

    @Override
    protected String doExecute() throws HttpRPCException {
    	RegisterService rservice = HttpRPC.getService(RegisterService.class, ClientContext.getJk2cloudAspiServerRPCURL());
    	rservice.validateIsAccessToGetRegisterCode(mobile);
        return mobile;
    }

}
