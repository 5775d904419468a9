/*
 * Builds a detailed Customer for settlement from three remote calls: the detail record from
 * CustomerService, then the customer's appointments and consumptions for the current day.
 * setCustomer must run first, because the customer is passed whole to the detail lookup and its id
 * is used for the other two. The object returned is the one from the detail lookup, not the one
 * that was set.
 */
package com.altarex.shop.client.agent.settlement;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.AppointmentInfoService;
import com.altarex.shop.common.rpc.CashierService;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.List;

public class FetchCustomerDetailInfoByCustomerAgent extends AbstractAgent<Customer> {

    private Customer customer;

    @Override
    protected Customer doExecute() throws HttpRPCException {
        
        CustomerService service = HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
        AppointmentInfoService appointmentServie = HttpRPC.getService(AppointmentInfoService.class, ClientContext.getJk2cloudServerRPCURL());
        Customer c = service.getCustomerDetailInfoByCustomer(customer);
        // The appointment and consumption lookups use the id of the customer that was set, not of
        // the record returned above.
        List<AppointmentInfo> curDayAppoints = appointmentServie.getCurDayAppointmentsByCustomer(customer.getId());
        // A null list leaves the detail record's existing value in place, while an empty list is
        // still set.
        if (curDayAppoints != null) {
            c.setCurDayAppoints(curDayAppoints);
        }

        CashierService cashierService = HttpRPC.getService(CashierService.class, ClientContext.getJk2cloudServerRPCURL());
        List<Consumption> curDayConsumptions = cashierService.getCurDayConsumptionsByCustomer(customer.getId());
        if (curDayConsumptions != null) {
            c.setCurDayConsumptions(curDayConsumptions);
        }
        return c;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
