/*
 * Saves a WeChat shop's name, address, hours, map position and two pictures through
 * UpdateCompanyInfo4WxAgent on a stub shop that lives for the class. The test then checks that the
 * returned info has both picture fields set and that ClientContext's cached company info shows the
 * saved values. It also checks that the cached shop picture is 350 wide.
 */
package com.altarex.shop.client.agent.registeruser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The WeChat shop's info, its map position and its two pictures are saved, and the client's cached company
 * info follows, so the shop page shows what was saved.
 */
class UpdateCompanyInfo4WxAgentTest {

    static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    @Test
    void shopInfoWithMapPositionAndPicturesIsSavedAndCached() throws Exception {
        // The edits are made on a clone of the cached info, and only the agent's save is expected
        // to bring them into the cache.
        CompanyInfo info = ClientContext.getCompanyInfo().clone();
        info.setShopName("微店一号");
        info.setAddress("南京路8号");
        info.setOpeningTime("9:00-21:00");
        info.setLatitude(31.23);
        info.setLongitude(121.47);
        UpdateCompanyInfo4WxAgent agent = new UpdateCompanyInfo4WxAgent();
        // The 1280×700 picture is the one expected back in the cache scaled to 350 wide. The
        // 128×128 one is small to begin with.
        agent.setArguments(info, new BufferedImage(1280, 700, BufferedImage.TYPE_INT_RGB),
                new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB));
        CompanyInfo saved = agent.doExecute();
        assertNotNull(saved.getShopImg());
        assertNotNull(saved.getLogoImg4Wx());

        CompanyInfo cached = ClientContext.getCompanyInfoWrap().getCompanyInfo();
        assertEquals("微店一号", cached.getShopName());
        assertEquals("南京路8号", cached.getAddress());
        // The double is compared exactly, with no delta, so the stored latitude must equal 31.23
        // as set.
        assertEquals(31.23, cached.getLatitude());
        assertEquals(350, ClientContext.getCompanyInfoWrap().getShopBufImg4Wx().getWidth(), "a wide picture is scaled to 350");
    }
}
