package com.altarex.shop.client.agent.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.agent.StubShopLogin;
import com.mitavio.io.httprpc.HttpRPCException;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J73 to J80 through the member agents against the stand-in shop server: members, their labels and
 * discount cards, and the import.
 */
class CustomerAgentsTest {

    static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    static Customer customer(String name, String mobile, String labels) throws Exception {
        Customer c = new Customer();
        c.setId(UUID.randomUUID().toString());
        c.setName(name);
        c.setMobile(mobile);
        c.setMemberLevel(MemberLevelEnum.normal);
        c.setMemberLabel(labels);
        AddCustomerInfoAgent add = new AddCustomerInfoAgent();
        add.setArguments(c);
        return add.doExecute();
    }

    static List<Customer> search(String keyword) throws Exception {
        QueryCustomerDetailInfoByPageAgent q = new QueryCustomerDetailInfoByPageAgent();
        q.setArguments(MemberLevelEnum.all, 1, 50, keyword);
        return q.doExecute().getPageList();
    }

    @Test
    void membersAreAddedFoundByLabelEditedAndDeleted() throws Exception {
        Customer a = customer("王五", "13800000001", "L1;L2;");
        customer("赵六", "13800000002", "L2;");
        assertThrows(HttpRPCException.class, () -> customer("重复", "13800000001", null));
        assertEquals(1, search("王五").size());

        QueryCustomersInfoByLabelAgent byLabel = new QueryCustomersInfoByLabelAgent();
        byLabel.setArguments("L1", 1, 50, null);
        assertEquals(Arrays.asList("王五"), byLabel.doExecute().getPageList().stream().map(Customer::getName).toList());

        a.setName("王五一");
        UpdateCustomerInfoAgent upd = new UpdateCustomerInfoAgent();
        upd.setArguments(a);
        upd.doExecute();
        assertEquals(1, search("王五一").size());

        DeleteCustomerInfoAgent del = new DeleteCustomerInfoAgent();
        del.setArguments(a.getId());
        del.doExecute();
        assertTrue(search("13800000001").isEmpty());
    }

    @Test
    void aCardIsGivenVoidedAndDeleted() throws Exception {
        Customer c = customer("孙七", "13800000003", null);
        CustomerDiscountConfig card = new CustomerDiscountConfig();
        card.setCustomerId(c.getId());
        card.setName("八折卡");
        card.setCouponType(DiscountCouponTypeEnum.discountCoupon);
        card.setDiscount(0.8);
        AddCustomerDiscountConfigAgent add = new AddCustomerDiscountConfigAgent();
        add.setCustomerDiscount(card);
        CustomerDiscountConfig given = add.doExecute();
        assertTrue(given.isIsValid());

        InvalidateCustomerDiscountConfigAgent invalidate = new InvalidateCustomerDiscountConfigAgent();
        invalidate.setDiscountID(given.getId());
        assertFalse(invalidate.doExecute().isIsValid());

        DelCustomerDiscountConfigAgent del = new DelCustomerDiscountConfigAgent();
        del.setDiscountID(given.getId());
        assertEquals(MemberLevelEnum.normal, del.doExecute());
        assertThrows(HttpRPCException.class, () -> del.doExecute());
    }

    @Test
    void theImportAddsTheGoodRowsAndLogsTheOthers() throws Exception {
        Customer ok = new Customer();
        ok.setName("周八");
        ok.setMobile("13800000004");
        Customer dup = new Customer();
        dup.setName("吴九");
        dup.setMobile("13800000004");
        ImportCustomerInfoAgent imp = new ImportCustomerInfoAgent();
        imp.setArgument(Arrays.asList(ok, dup));
        assertEquals(1, imp.doExecute());
        assertEquals(1, search("周八").size());
    }
}
