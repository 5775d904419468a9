/*
 * Tests the service project agents and the project picker pane against records in the company's
 * ShopStore, where two service types are seeded for two professions. The helpers add a project
 * through the add agent and page through the query agent by keyword, type code and profession. The
 * tests cover filtering, editing and deleting, saving the chosen consumables, and filling in each
 * consumable's distributor product for the order screen. One test checks the picker's tree layout
 * when it opens preset to the whole range. Projects added by one test stay in the store, so each
 * test uses its own service numbers and names.
 */
package com.altarex.shop.client.agent.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerConsumables;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.service.SelectServerProjectPane;
import com.altarex.shop.common.model.SelectInventoryWarp;
import com.altarex.stubs.ShopStore;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.tree.SelectableTree;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Service projects with their consumables, added, browsed by profession, type and name, edited
 * and deleted through the screens' agents against the stand-in shop server.
 */
class ServerProjectAgentsTest {

    static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
        // T-HAIR belongs to hairdressing and T-NAIL to bodybuilding. The profession filter test
        // relies on T-NAIL being the only bodybuilding type.
        type("T-HAIR", "剪发", ProfessionTypeEnum.hairdressing);
        type("T-NAIL", "美甲", ProfessionTypeEnum.bodybuilding);
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * Writes a service type straight into the store under its code, without going through an
     * agent.
     */
    static void type(String code, String name, ProfessionTypeEnum profession) {
        ServerType t = new ServerType();
        t.setCode(code);
        t.setName(name);
        t.setProfession(profession);
        ShopStore.of("shop/" + shop.companyId).add(ServerType.class, code, t);
    }

    /**
     * Returns what the add agent returns. The edit test changes that object and sends it back.
     */
    static ServerInfo add(String num, String name, String type, double price) throws Exception {
        ServerInfo s = new ServerInfo();
        s.setServerNum(num);
        s.setName(name);
        s.setServerTypeCode(type);
        s.setSellPrice(price);
        AddServerProjectAgent agent = new AddServerProjectAgent();
        agent.setServerInfo(s);
        return agent.doExecute();
    }

    /**
     * Any of the three filters may be null. The paging arguments are 1 and 20.
     */
    static List<ServerInfo> query(String keyword, String type, ProfessionTypeEnum profession) throws Exception {
        QueryServerProjectAgent agent = new QueryServerProjectAgent();
        agent.setArguments(keyword, type, profession, 1, 20);
        return agent.doExecute().getPageList();
    }

    @Test
    void browsesByProfessionTypeAndName() throws Exception {
        add("S-101", "男士精剪", "T-HAIR", 58);
        add("S-102", "女士精剪", "T-HAIR", 88);
        add("S-103", "法式美甲", "T-NAIL", 128);
        List<String> hair = new ArrayList<String>();
        for (ServerInfo s : query(null, "T-HAIR", null)) {
            hair.add(s.getName());
        }
        // Uses contains checks rather than an exact list, because other tests also add T-HAIR
        // projects to the same store.
        assertTrue(hair.contains("男士精剪") && hair.contains("女士精剪") && !hair.contains("法式美甲"));
        // S-103 is the only project with a bodybuilding type, so the nail project is both the
        // first result and the only one.
        assertEquals("法式美甲", query(null, null, ProfessionTypeEnum.bodybuilding).get(0).getName());
        assertEquals(1, query(null, null, ProfessionTypeEnum.bodybuilding).size());
        // 女士 is part of the name of S-102 only.
        assertEquals("女士精剪", query("女士", null, null).get(0).getName());
    }

    @Test
    void editsAndDeletesAProject() throws Exception {
        ServerInfo s = add("S-201", "头部按摩", "T-HAIR", 30);
        // Edits the returned object and sends it back. The name search then shows 35 instead of
        // 30.
        s.setSellPrice(35.0);
        UpdateServerProjectAgent update = new UpdateServerProjectAgent();
        update.setServerInfo(s);
        update.doExecute();
        assertEquals(35.0, query("头部按摩", null, null).get(0).getSellPrice());

        DelServerProjectAgent del = new DelServerProjectAgent();
        // Deletes by service number. The same name search then returns nothing.
        del.setId("S-201");
        del.doExecute();
        assertTrue(query("头部按摩", null, null).isEmpty());
    }

    @Test
    void keepsTheConsumablesSavedWithTheProject() throws Exception {
        ServerInfo s = new ServerInfo();
        s.setServerNum("S-301");
        s.setName("烫发");
        s.setServerTypeCode("T-HAIR");
        // two stock batches of one product and one of another: the choice lists each product once
        for (String[] b : new String[][]{{"I-1", "DP-1", "烫发水"}, {"I-2", "DP-1", "烫发水"}, {"I-3", "DP-2", "护发素"}}) {
            // b[1] goes to the constructor: I-1 and I-2 share DP-1, and I-3 has DP-2.
            Inventory i = new Inventory(b[1]);
            i.setInventoryId(b[0]);
            i.setProductName(b[2]);
            ShopStore.of("shop/" + shop.companyId).add(Inventory.class, b[0], i);
        }
        List<ServerConsumables> list = new ArrayList<ServerConsumables>();
        // Each choice offered by SelectInventoryAgent becomes one consumable, carrying its product
        // name and distributor product id.
        for (SelectInventoryWarp w : new SelectInventoryAgent().doExecute()) {
            ServerConsumables c = new ServerConsumables();
            c.setProductName(w.getProductName());
            c.setDistributorProductId(w.getDistributorProductId());
            list.add(c);
        }
        s.setServerConsumablesList(list);
        AddServerProjectAgent add = new AddServerProjectAgent();
        add.setServerInfo(s);
        add.doExecute();

        QueryServerConsumablesProjectAgent agent = new QueryServerConsumablesProjectAgent();
        agent.setServercode("S-301");
        List<ServerConsumables> stored = agent.doExecute();
        // Two entries, with 护发素 second, so the two DP-1 batches were stored only once.
        assertEquals(2, stored.size());
        assertEquals("护发素", stored.get(1).getProductName());
    }

    @Test
    void givesTheOrderScreenEachConsumablesProduct() throws Exception {
        DistributorProduct p = new DistributorProduct();
        p.setId("DP-9");
        p.setName("染发膏");
        // The distributor product exists only in the store. The consumable carries just its id and
        // name, and the assertion expects the query to fill in the product object.
        ShopStore.of("shop/" + shop.companyId).add(DistributorProduct.class, "DP-9", p);
        ServerConsumables c = new ServerConsumables();
        c.setProductName("染发膏");
        c.setDistributorProductId("DP-9");
        ServerInfo s = new ServerInfo();
        s.setServerNum("S-401");
        s.setName("染发");
        s.setServerTypeCode("T-HAIR");
        s.setServerConsumablesList(new ArrayList<ServerConsumables>(List.of(c)));
        AddServerProjectAgent add = new AddServerProjectAgent();
        add.setServerInfo(s);
        add.doExecute();

        // the order's 添加服务 lists the projects through this agent and preselects each consumable's product
        QueryServerInfoAgent query = new QueryServerInfoAgent();
        // The last argument is Integer.MAX_VALUE instead of 20, so no page limit trims the list.
        // The first match for 染发 is S-401.
        query.setArguments("染发", null, null, 1, Integer.MAX_VALUE);
        DistributorProduct got = query.doExecute().getPageList().get(0).getServerConsumablesList().get(0).getDistributorProduct();
        assertNotNull(got, "the consumable's product");
        assertEquals("染发膏", got.getName());
    }

    @Test
    void showsTheServicesWholeWhenThePickerOpensOnAll() throws Exception {
        // A project with no type code and a Latin name, which the row search below finds by name.
        add("S-501", "Facial", null, 98);
        ServerInfo all = new ServerInfo();
        // Carries only the service number all and becomes the preset selection below.
        all.setServerNum("all");
        // a coupon's range starts as 全适用: the picker opens with that radio clicked and its tree disabled
        JFrame frame = DialogRunner.onEdt(() -> {
            // A visible 1000 by 700 frame hosts the internal dialog, so its tree rows get real
            // layout sizes.
            JFrame f = new JFrame();
            f.setSize(1000, 700);
            f.setVisible(true);
            return f;
        });
        AtomicReference<SelectServerProjectPane> pane = new AtomicReference<SelectServerProjectPane>();
        // built, preset and shown in one event as the coupon editor does: the rows are laid out while it shows
        SwingUtilities.invokeLater(() -> {
            pane.set(new SelectServerProjectPane());
            pane.get().setSelectItem(List.of(all));
            new NInternalDiag<List<ServerInfo>, JComponent>("选择服务项目", pane.get()).showInternalDiag(frame.getRootPane());
        });
        // The pane reference is set inside the later event, so the test polls until it exists
        // before searching in it.
        DialogRunner.waitFor(() -> pane.get() != null);
        try {
            SelectableTree tree = DialogRunner.find(pane.get(), SelectableTree.class).get(0);
            // Waits until the preset has disabled the tree and at least one row is loaded.
            DialogRunner.waitFor(() -> !tree.isEnabled() && tree.getRowCount() > 0);
            DialogRunner.onEdt(() -> {
                // Walks the visible rows and skips any row whose user object is not the project
                // named Facial.
                for (int row = 0; row < tree.getRowCount(); row++) {
                    Object node = tree.getPathForRow(row).getLastPathComponent();
                    Object service = ((DefaultMutableTreeNode) node).getUserObject();
                    if (!(service instanceof ServerInfo) || !"Facial".equals(((ServerInfo) service).getName())) {
                        continue;
                    }
                    // Renders the row as an unselected, collapsed leaf without focus to learn the
                    // width the whole name needs. That width is then compared with the laid-out
                    // row width.
                    Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, true, row, false);
                    assertTrue(tree.getRowBounds(row).width >= c.getPreferredSize().width, "the row holds the whole name");
                    // The first DefaultTreeCellRenderer found from the rendered component must
                    // have no disabled icon.
                    assertNull(DialogRunner.find((Container) c, DefaultTreeCellRenderer.class).get(0).getDisabledIcon(), "icon of the disabled row");
                    return null;
                }
                // Reached only when no row holds Facial, so a missing row fails the test instead
                // of passing silently.
                throw new AssertionError("no row for Facial");
            });
        } finally {
            // The frame is disposed on the event thread whether the assertions pass or not.
            DialogRunner.onEdt(() -> {
                frame.dispose();
                return null;
            });
        }
    }
}
