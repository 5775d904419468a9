/*
 * Fetches the message-service state for the current company from the order service. If the state
 * carries no previous order, it prefills that order's invoice and delivery fields from the
 * logged-in company and user held in ClientContext. This gives a new order form sensible defaults.
 * The same wrap object is returned, changed in place.
 */
package com.altarex.shop.client.agent.pay;

import com.altarex.aspi.common.exception.JK2CException;
import com.altarex.aspi.common.model.ServiceStateWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.pojo.ProductOrder;
import com.altarex.aspi.common.pojo.UserCompanyMap;
import com.altarex.aspi.common.rpc.OrderService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

public class GetExpiringMsgServByCompIdAgent extends AbstractAgent<ServiceStateWrap> {

    @Override
    protected ServiceStateWrap doExecute() throws HttpRPCException, JK2CException {
        OrderService orderService = HttpRPC.getService(OrderService.class, ClientContext.getJk2cloudAspiServerRPCURL());
        // The company id comes from ClientContext, so a company must already be loaded there
        // before this agent runs.
        ServiceStateWrap stateWrap = orderService.getMsgServiceByCompId(ClientContext.getCompanyInfo().getId());
        ProductOrder order = stateWrap.getLastOrder();
        // An empty order id is read as "no earlier order", and only then are the defaults written.
        // An existing order keeps the values the server sent.
        if (StringUtil.isEmpty(order.getOrderId())) {
            CompanyInfo companyInfo = ClientContext.getCompanyInfo();
            UserCompanyMap user = ClientContext.getUserCompanyMap();
            String registeredName = companyInfo.getRegisteredName();
            String companyName = companyInfo.getName();
            // Prefers the registered name for the invoice title. For example, an empty registered
            // name with company name Shop A gives Shop A, while a non-empty registered name is
            // used as is.
            order.setInvoiceTitle(StringUtil.isEmpty(registeredName) ? companyName : registeredName);
            order.setReceiverName(user.getName());
            order.setReceiverPhone(user.getMobile());
            order.setReceiverAddress(companyInfo.getAddress());
        }
        return stateWrap;
    }

}
