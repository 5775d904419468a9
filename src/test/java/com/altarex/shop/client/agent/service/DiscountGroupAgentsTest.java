/*
 * Drives the package agents in one sequence against a single StubShopLogin session. A package with
 * two service items is added, found again through the paged keyword query, renamed and cut to one
 * item, and then deleted. Each step reads the package back through the query helper, so each
 * assertion depends on the agents before it having stored their change.
 */
package com.altarex.shop.client.agent.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.DiscountGroupTypeEnum;
import com.altarex.common.pojo.DiscountGroup;
import com.altarex.common.pojo.DiscountGroupMap;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.StubShopLogin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Packages listed, added with their items, edited and deleted.
 */
class DiscountGroupAgentsTest {

    /**
     * Built once before the tests and stopped after all of them, so the agents in this class run
     * while it is open.
     */
    static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * Returns the page list for a keyword match on records in the normal state, with the paging
     * arguments 1 and 20.
     */
    static List<DiscountGroup> query(String keyword) throws Exception {
        GetDiscountGroupByPageAgent agent = new GetDiscountGroupByPageAgent();
        agent.setArgument(keyword, RecordState.normal, 1, 20);
        return agent.doExecute().getPageList();
    }

    @Test
    void addsEditsAndDeletesAPackage() throws Exception {
        DiscountGroup group = new DiscountGroup();
        group.setName("烫染套餐");
        List<DiscountGroupMap> maps = new ArrayList<DiscountGroupMap>();
        // Builds two service items, each priced 100 with a count of 2, so the total of 400 set
        // below equals 2 × 100 × 2.
        for (String name : new String[]{"烫发", "染发"}) {
            ServerInfo s = new ServerInfo();
            s.setServerNum(name);
            s.setName(name);
            DiscountGroupMap m = new DiscountGroupMap();
            m.setGroupType(DiscountGroupTypeEnum.server);
            m.setServerInfo(s);
            m.setSellPrice(100);
            m.setCount(2);
            maps.add(m);
        }
        group.setDiscountGroupMaps(maps);
        group.setTotalPrice(400.0);
        AddDiscountGroupAgent add = new AddDiscountGroupAgent();
        add.setArgument(group);
        DiscountGroup added = add.doExecute();

        // The keyword matches only part of the stored name. The assertions also show that both
        // items came back, with the second still counting 2.
        DiscountGroup listed = query("烫染").get(0);
        assertEquals(2, listed.getDiscountGroupMaps().size());
        assertEquals(2, listed.getDiscountGroupMaps().get(1).getCount());

        listed.setName("烫染护理套餐");
        // Replaces the item list with a fixed-size one-element list that holds only the first
        // item, so the later query should see a single item.
        listed.setDiscountGroupMaps(Arrays.asList(listed.getDiscountGroupMaps().get(0)));
        UpdateDiscountGroupAgent update = new UpdateDiscountGroupAgent();
        update.setArgument(listed);
        update.doExecute();
        assertEquals(1, query("护理").get(0).getDiscountGroupMaps().size());

        DeleteDiscountGroupAgent del = new DeleteDiscountGroupAgent();
        // Deletes by the id that the add agent returned, not by the listed copy. The renamed
        // package still contains the old keyword, so an empty result shows it is gone.
        del.setArgument(added.getId());
        del.doExecute();
        assertTrue(query("烫染").isEmpty());
    }
}
