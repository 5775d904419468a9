/*
 * Checks AddOrUpdateDiscountGroupPanel against packages stored in the shop's ShopStore under
 * "shop/" plus the company id. Each test stores a DiscountGroup and shows the panel for update on
 * a clone of it inside a fresh JFrame, running showMe through invokeLater. The first test checks
 * the shown total, the refusal of an empty name and the saved name and total. The second adds a
 * coupon through ChooseDiscountGroupCouponsPanel and checks that the coupon already in the package
 * keeps its count and price. Each test disposes its frame at the end.
 */
package com.altarex.shop.client.ui.service;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.DiscountCouponStatusEnum;
import com.altarex.common.enums.DiscountGroupTypeEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountGroup;
import com.altarex.common.pojo.DiscountGroupMap;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.stubs.ShopStore;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The package dialog refuses an empty name, totals its items (a service or product by price times
 * count) and saves the edited package.
 */
class AddOrUpdateDiscountGroupPanelTest {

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
    void refusesAnEmptyNameThenSavesThePackageWithItsTotal() throws Exception {
        DiscountGroup group = new DiscountGroup();
        List<DiscountGroupMap> maps = new ArrayList<DiscountGroupMap>();
        ServerInfo s = new ServerInfo();
        s.setServerNum("S-1");
        s.setName("洗剪吹");
        // The shown total is 30 × 3 + 45 × 2 = 90 + 90 = 180, which the panel shows as "180.00".
        maps.add(map(DiscountGroupTypeEnum.server, 30, 3));
        maps.get(0).setServerInfo(s);
        Inventory i = new Inventory();
        i.setProductName("护发素");
        maps.add(map(DiscountGroupTypeEnum.product, 45, 2));
        maps.get(1).setInventory(i);
        group.setDiscountGroupMaps(maps);
        group.setId("G-1");
        group.setRecordState(RecordState.normal);
        // Stored first, so that saving the edited package replaces this entry under the id G-1.
        ShopStore.of("shop/" + shop.companyId).add(DiscountGroup.class, "G-1", group);

        AddOrUpdateDiscountGroupPanel panel = new AddOrUpdateDiscountGroupPanel();
        JFrame frame = onEdt(() -> {
            JFrame f = new JFrame();
            f.setSize(1000, 700);
            f.setVisible(true);
            return f;
        });
        // One-element arrays let the lambda hand back showMe's result and the fact that it
        // returned.
        Object[] result = new Object[1];
        boolean[] closed = new boolean[1];
        SwingUtilities.invokeLater(() -> {
            // The panel gets a clone, and the stored group object is checked later to have no
            // name.
            result[0] = panel.showMe(frame.getRootPane(), PanelOperationType.update, group.clone());
            // Set only after showMe returns, so the test takes its return as the panel closing.
            closed[0] = true;
        });
        waitFor(() -> panel.isShowing());
        OKCancelPanel ok = find(panel, OKCancelPanel.class).get(0);
        assertTrue(onEdt(() -> find(panel, JLabel.class).stream().anyMatch(l -> "180.00".equals(l.getText()))));

        onEdt(() -> {
            ok.getOKButton().doClick();
            return null;
        });
        assertEquals("请输入套餐名称", onEdt(() -> ok.getMsgLabel().getText()));
        // The refused OK wrote no name into the original group.
        assertEquals(null, group.getName());

        onEdt(() -> {
            find(panel, JTextField.class).get(0).setText("洗护套餐");
            ok.getOKButton().doClick();
            return null;
        });
        waitFor(() -> closed[0]);
        DiscountGroup stored = ShopStore.of("shop/" + shop.companyId).get(DiscountGroup.class, "G-1");
        assertEquals("洗护套餐", stored.getName());
        // The saved total is the same 180 that the label showed.
        assertEquals(180.0, stored.getTotalPrice());
        assertEquals(2, stored.getDiscountGroupMaps().size());
        assertEquals("洗护套餐", ((DiscountGroup) result[0]).getName());
        onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    /** 添加优惠 adding 减20券 keeps the count (and price) of the 染发次卡 already in the package, which gives its times card its uses. */
    @Test
    void addingCouponsKeepsTheCountOfThoseInThePackage() throws Exception {
        ShopStore store = ShopStore.of("shop/" + shop.companyId);
        // Both coupons sell at 100, so the added coupon's expected price is 100.
        for (String name : new String[]{"染发次卡", "减20券"}) {
            DiscountCoupon c = new DiscountCoupon();
            c.setId(name);
            c.setName(name);
            c.setSellPrice(100.0);
            c.setRecordState(RecordState.normal);
            c.setStatus(DiscountCouponStatusEnum.normal);
            store.add(DiscountCoupon.class, name, c);
        }
        DiscountGroup group = new DiscountGroup();
        group.setId("G-2");
        group.setName("染发套餐");
        group.setRecordState(RecordState.normal);
        // The package starts with 染发次卡 at price 500 and count 5.
        group.setDiscountGroupMaps(new ArrayList<DiscountGroupMap>(List.of(map(DiscountGroupTypeEnum.discountCoupon, 500, 5))));
        group.getDiscountGroupMaps().get(0).setDiscountCoupon(store.get(DiscountCoupon.class, "染发次卡"));
        store.add(DiscountGroup.class, "G-2", group);

        AddOrUpdateDiscountGroupPanel panel = new AddOrUpdateDiscountGroupPanel();
        JFrame frame = onEdt(() -> {
            JFrame f = new JFrame();
            f.setSize(1000, 700);
            f.setVisible(true);
            return f;
        });
        SwingUtilities.invokeLater(() -> panel.showMe(frame.getRootPane(), PanelOperationType.update, group.clone()));
        waitFor(() -> panel.isShowing());
        // invokeLater keeps this thread free to poll while the click opens the chooser.
        SwingUtilities.invokeLater(() -> find(panel, JButton.class).stream().filter(b -> "添加优惠".equals(b.getText())).findFirst().get().doClick());
        waitFor(() -> find(frame.getRootPane(), ChooseDiscountGroupCouponsPanel.class).size() == 1
                && find(frame.getRootPane(), ChooseDiscountGroupCouponsPanel.class).get(0).isShowing());
        ChooseDiscountGroupCouponsPanel chooser = find(frame.getRootPane(), ChooseDiscountGroupCouponsPanel.class).get(0);
        JTable coupons = find(chooser, JTable.class).get(0);
        // The chooser loads its coupons after it shows, so the test waits for both rows.
        waitFor(() -> coupons.getModel().getRowCount() == 2);
        onEdt(() -> {
            // Rows are matched by the name in column 2 because their order is not fixed; setting
            // column 0 to true selects that row.
            int row = "减20券".equals(coupons.getModel().getValueAt(0, 2)) ? 0 : 1;
            coupons.getModel().setValueAt(true, row, 0);
            find(chooser, OKCancelPanel.class).get(0).getOKButton().doClick();
            return null;
        });
        waitFor(() -> !chooser.isShowing());
        onEdt(() -> {
            find(panel, OKCancelPanel.class).get(0).getOKButton().doClick();
            return null;
        });
        waitFor(() -> !panel.isShowing());
        List<DiscountGroupMap> stored = store.get(DiscountGroup.class, "G-2").getDiscountGroupMaps();
        assertEquals(2, stored.size());
        for (DiscountGroupMap m : stored) {
            // 染发次卡 must keep count 5 and price 500, while 减20券 comes in with count 1 and its sell
            // price 100.
            assertEquals("染发次卡".equals(m.getDiscountCouponId()) ? 5 : 1, m.getCount(), m.getDiscountCouponId());
            assertEquals("染发次卡".equals(m.getDiscountCouponId()) ? 500 : 100, m.getSellPrice());
        }
        onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    /**
     * Builds a package item of the given type, price and count, with no service, product or coupon
     * attached.
     */
    static DiscountGroupMap map(DiscountGroupTypeEnum type, double price, int count) {
        DiscountGroupMap m = new DiscountGroupMap();
        m.setGroupType(type);
        m.setSellPrice(price);
        m.setCount(count);
        return m;
    }
}
