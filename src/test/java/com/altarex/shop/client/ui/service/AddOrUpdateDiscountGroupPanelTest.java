package com.altarex.shop.client.ui.service;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.DiscountGroupTypeEnum;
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

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J102: the package dialog refuses an empty name, totals its items (a service or product by price times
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
        maps.add(map(DiscountGroupTypeEnum.server, 30, 3));
        maps.get(0).setServerInfo(s);
        Inventory i = new Inventory();
        i.setProductName("护发素");
        maps.add(map(DiscountGroupTypeEnum.product, 45, 2));
        maps.get(1).setInventory(i);
        group.setDiscountGroupMaps(maps);
        group.setId("G-1");
        group.setRecordState(RecordState.normal);
        ShopStore.of("shop/" + shop.companyId).add(DiscountGroup.class, "G-1", group);

        AddOrUpdateDiscountGroupPanel panel = new AddOrUpdateDiscountGroupPanel();
        JFrame frame = onEdt(() -> {
            JFrame f = new JFrame();
            f.setSize(1000, 700);
            f.setVisible(true);
            return f;
        });
        Object[] result = new Object[1];
        boolean[] closed = new boolean[1];
        SwingUtilities.invokeLater(() -> {
            result[0] = panel.showMe(frame.getRootPane(), PanelOperationType.update, group.clone());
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
        assertEquals(null, group.getName());

        onEdt(() -> {
            find(panel, JTextField.class).get(0).setText("洗护套餐");
            ok.getOKButton().doClick();
            return null;
        });
        waitFor(() -> closed[0]);
        DiscountGroup stored = ShopStore.of("shop/" + shop.companyId).get(DiscountGroup.class, "G-1");
        assertEquals("洗护套餐", stored.getName());
        assertEquals(180.0, stored.getTotalPrice());
        assertEquals(2, stored.getDiscountGroupMaps().size());
        assertEquals("洗护套餐", ((DiscountGroup) result[0]).getName());
        onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    static DiscountGroupMap map(DiscountGroupTypeEnum type, double price, int count) {
        DiscountGroupMap m = new DiscountGroupMap();
        m.setGroupType(type);
        m.setSellPrice(price);
        m.setCount(count);
        return m;
    }
}
