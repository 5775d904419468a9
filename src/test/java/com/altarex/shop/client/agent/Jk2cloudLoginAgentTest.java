package com.altarex.shop.client.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.aspi.common.rpc.CompanyService;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.common.rpc.Jk2cloudTimeService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Login through the program's own Jk2cloudLoginAgent against the stand-in servers, for a shop registered
 * the way the registration wizard does it; a licence sent for examination is not asked for again.
 */
class Jk2cloudLoginAgentTest {

    private static StubShopLogin shop;

    @BeforeAll
    static void registerShop() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    @Test
    void registeredShopLogsInToBothServers() throws Exception {
        shop.login(StubShopLogin.PASSWORD);
        assertEquals(shop.companyId, ClientContext.getCompanyInfo().getId());
        assertEquals(shop.mobile, ClientContext.getUserCompanyMap().getMobile());
        // the shop server took the account login: a call that needs the shop's token answers
        assertNotNull(HttpRPC.getService(Jk2cloudTimeService.class, ClientContext.getJk2cloudServerRPCURL()).getCurrentTime());
    }

    @Test
    void wrongPasswordIsRefused() {
        HttpRPCException ex = assertThrows(HttpRPCException.class, () -> shop.login("wrong"));
        assertEquals(990410, ex.getCode());
    }

    @Test
    void aLicenceSentForExaminationIsNotAskedForAtTheNextLogin() throws Exception {
        shop.login(StubShopLogin.PASSWORD);
        CompanyInfo info = ClientContext.getCompanyInfo();
        info.setLicenseNo("91110101MA00000001");
        HttpRPC.getService(CompanyService.class, ClientContext.getJk2cloudAspiServerRPCURL()).commitCompanyRegisterInfo(info);
        shop.login(StubShopLogin.PASSWORD);
        assertEquals(Boolean.FALSE, ClientContext.getCompanyInfo().getAllowLicenseUpload());
    }
}
