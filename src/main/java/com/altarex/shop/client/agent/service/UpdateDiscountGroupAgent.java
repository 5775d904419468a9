/*
 * Sends an edited discount group to the remote discount-group service for update and returns the
 * group object the service gives back; setArgument must supply the group first.
 */
package com.altarex.shop.client.agent.service;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.common.pojo.DiscountGroup;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.DiscountGroupService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

public class UpdateDiscountGroupAgent extends AbstractAgent<DiscountGroup>{
    private DiscountGroup discountGroup;

    public void setArgument(DiscountGroup discountGroup) {
        this.discountGroup = discountGroup;
    }

    @Override
    protected DiscountGroup doExecute() throws HttpRPCException, JK2CException {
        DiscountGroupService service = HttpRPC.getService(DiscountGroupService.class,
                ClientContext.getJk2cloudServerRPCURL());
        // The returned group comes from the service, not from the stored field.
        return service.updateDiscountGroup(discountGroup);
    }
}
