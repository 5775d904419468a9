/*
 * Collects customers from a key-to-customer map into a list, merging discount configurations for
 * customers that match, and sends the list to CustomerService for import. setCustomermap must
 * supply the map first, and doExecute builds the list and returns the server's Integer result.
 */
package com.altarex.shop.client.agent.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description :导入顾客优惠数据
 */
public class ImportCustomerDiscountAgent extends AbstractAgent<Integer> {

    /**
     * The keys are compared against either a customer's mobile number or their imported member
     * card value during merging.
     */
    private Map<String, Customer> customermap;

    @Override
    protected Integer doExecute() throws HttpRPCException {
        CustomerService service = HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL());
        List<Customer> cusomerlist = this.calCustomerDiscountList();
        return service.importCustomerDiscountList(cusomerlist);
    }

    /**
     * Walks the map once and keeps a list of Customer references from the map itself, not copies.
     * Merging into a listed customer therefore also changes that customer object in the map. A
     * null map causes a NullPointerException at the loop.
     */
    private List<Customer> calCustomerDiscountList() {
        List<Customer> cusomerlist = new ArrayList<>();
        for (Map.Entry<String, Customer> entry : customermap.entrySet()) {
            String key = entry.getKey();
            Customer cus = entry.getValue();
            // contains and indexOf rely on Customer.equals, and indexOf picks the first equal
            // customer already listed.
            if (cusomerlist.contains(cus)) {
                int idx = cusomerlist.indexOf(cus);
                Customer cust = cusomerlist.get(idx);
                //手机号相同的合并，无手机号用导入会员卡去对比,都没有的单独一个顾客插入
                if (StringUtil.isEmpty(cust.getMobile())) {
                    // For example, if the listed customer has no mobile and the current key equals
                    // their imported member card, the current entry's discount configs are
                    // appended to theirs. Otherwise the entry is added as a separate customer.
                    if (cust.getMemberCard4Import().equals(key)) {
                        cust.getCustomerDiscountConfigs().addAll(cus.getCustomerDiscountConfigs());
                    } else {
                        cusomerlist.add(cus);
                    }
                } else {
                    if (cust.getMobile().equals(key)) {
                        cust.getCustomerDiscountConfigs().addAll(cus.getCustomerDiscountConfigs());
                    } else {
                        cusomerlist.add(cus);
                    }
                }
            } else {
                // A customer not equal to any listed one is added as a new element.
                cusomerlist.add(entry.getValue());
            }
        }
        return cusomerlist;
    }

    public void setCustomermap(Map<String, Customer> customermap) {
        this.customermap = customermap;
    }
}
