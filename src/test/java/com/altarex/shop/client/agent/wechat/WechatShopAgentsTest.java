/*
 * Checks the WeChat shop agents and two technician pickers against one shop session that start
 * opens. That setup adds a hair service type with three services, the shop manager 001 who has no
 * position, and two technicians. Each technician gets a newly added position, and the codes of
 * those positions are kept in positions. The tests change which services and employees are shown
 * in WeChat, their sort order and their details, then read them back through the listing agents.
 * The picker tests drive Swing dialogs through DialogRunner.
 */
package com.altarex.shop.client.agent.wechat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.OrderBrandEmployee;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.cashier.AddEmployDishPanel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.wechat.RoundItemButton;
import com.altarex.shop.client.ui.wechat.SelectEmployeesPanel;
import com.altarex.shop.client.util.HtmlUtil;
import com.altarex.shop.client.util.LoginCatchDataUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.common.model.ServerInfoMoveWrap;
import com.altarex.shop.common.rpc.DiscountCouponService;
import com.altarex.shop.common.rpc.EmployeeService;
import com.altarex.shop.common.rpc.ServerProjectService;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPC;

import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Technicians and services shown in the WeChat shop, edited for it, reordered there, the shop's
 * recommended services read back, and the shared coupons with their warm tip; the technician picker, and the
 * working-queue editor's, with the shop manager, who has no position.
 */
class WechatShopAgentsTest {

    static StubShopLogin shop;
    /**
     * Position codes returned by the server: index 0 is 王芳's 美发师 and index 1 is 李强's 美容师. The
     * picker's position tabs are found by buttons with these exact texts.
     */
    static String[] positions = new String[2];

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
        ServerType t = new ServerType();
        t.setCode("T-HAIR");
        t.setName("美发");
        // Any profession will do, so the first enum value is used.
        t.setProfession(ProfessionTypeEnum.values()[0]);
        ShopStore.of("shop/" + shop.companyId).add(ServerType.class, t.getCode(), t);
        ServerProjectService services = HttpRPC.getService(ServerProjectService.class, ClientContext.getJk2cloudServerRPCURL());
        for (String[] s : new String[][]{{"S-1", "剪发"}, {"S-2", "洗发"}, {"S-3", "烫发"}}) {
            ServerInfo info = new ServerInfo();
            info.setServerNum(s[0]);
            info.setName(s[1]);
            info.setServerTypeCode("T-HAIR");
            info.setSellPrice(30d);
            services.addServerInfo(info);
        }
        EmployeeService employees = HttpRPC.getService(EmployeeService.class, ClientContext.getJk2cloudServerRPCURL());
        LoginCatchDataUtil.startInitEmployee(); // the shop manager 001, with no position, as the first login makes him
        String[][] staff = {{"T-1", "王芳", "美发师"}, {"T-2", "李强", "美容师"}};
        for (int i = 0; i < staff.length; i++) {
            Position p = new Position();
            p.setName(staff[i][2]);
            // The code is assigned by the server, so it is read back from the returned position.
            positions[i] = employees.addPosition(p).getCode();
            Employee emp = new Employee(staff[i][0]);
            emp.setName(staff[i][1]);
            emp.setPositionId(positions[i]);
            employees.addEmployee(emp);
        }
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /**
     * Passing null lists every service, while true or false lists only the shown or hidden ones. A
     * page of 20 is enough for the three services.
     */
    static List<ServerInfo> services(Boolean shown) throws Exception {
        GetServerInfoByPageAndShowInWeChatAgent agent = new GetServerInfoByPageAndShowInWeChatAgent();
        agent.setParam(shown, 1, 20);
        return agent.doExecute().getPageList();
    }

    static List<String> names(List<ServerInfo> list) {
        return list.stream().map(ServerInfo::getName).collect(Collectors.toList());
    }

    static List<String> technicians(Boolean shown) throws Exception {
        GetEmployeeInfoByPageAndShowInWeChatAgent agent = new GetEmployeeInfoByPageAndShowInWeChatAgent();
        agent.setParam(shown, 1, 20);
        // Only job numbers starting with "T-" are kept, which leaves out the manager 001.
        return agent.doExecute().getPageList().stream().filter(e -> e.getJobNumber().startsWith("T-"))
                .map(Employee::getName).collect(Collectors.toList());
    }

    @Test
    void servicesAreShownEditedWithImageAndReorderedAsTheDialogSavesThem(@TempDir File dir) throws Exception {
        List<ServerInfo> all = services(null);
        BatchUpdateServerInfoShowInWeChatAgent show = new BatchUpdateServerInfoShowInWeChatAgent();
        // Shows the first two services of the unfiltered list, leaving 烫发 hidden.
        show.setParam(new ArrayList<ServerInfo>(all.subList(0, 2)), true);
        show.doExecute();
        assertEquals(Arrays.asList("剪发", "洗发"), names(services(true)));
        assertEquals(Arrays.asList("烫发"), names(services(false)));

        File img = new File(dir, "cut.png");
        // A blank 60×40 PNG written to the temporary directory gives the update a real image file
        // to upload.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", img);
        ServerInfo cut = services(true).get(0);
        cut.setEstimateTime(45d);
        cut.setIntroduction("精剪");
        UpdateServerInfoForWechatAgent update = new UpdateServerInfoForWechatAgent();
        update.setArguments(cut, img);
        update.doExecute();
        // Read back from the server so the assertions see the stored values, not the local edits.
        cut = services(true).get(0);
        assertEquals(45d, cut.getEstimateTime());
        assertEquals("精剪", cut.getIntroduction());
        assertNotNull(cut.getServerImg(), "the image was uploaded");

        // the move dialog swaps the two rows' order values and saves both
        List<ServerInfo> shown = services(true);
        int first = shown.get(0).getWechatSortOrder();
        int second = shown.get(1).getWechatSortOrder();
        List<ServerInfoMoveWrap> moved = new ArrayList<ServerInfoMoveWrap>();
        shown.get(0).setWechatSortOrder(second);
        // Each wrap carries the row with its new order already set, plus its previous order as the
        // second argument.
        moved.add(new ServerInfoMoveWrap(shown.get(0), first));
        shown.get(1).setWechatSortOrder(first);
        moved.add(new ServerInfoMoveWrap(shown.get(1), second));
        MoveServerInfoAgent move = new MoveServerInfoAgent();
        move.setArguments(moved);
        move.doExecute();
        assertEquals(Arrays.asList("洗发", "剪发"), names(services(true)));

        GetCompanyFixationServerInfosAgent recommended = new GetCompanyFixationServerInfosAgent();
        // Service numbers joined by semicolons. The result 洗发, 剪发 matches both the order in this
        // string and the new sort order.
        recommended.setServerNums("S-2;S-1");
        assertEquals(Arrays.asList("洗发", "剪发"), names(recommended.doExecute()));
    }

    @Test
    void sharedCouponsAreListedAndGetTheirWarmTip() throws Exception {
        DiscountCouponService coupons = HttpRPC.getService(DiscountCouponService.class, ClientContext.getJk2cloudServerRPCURL());
        // D-1 can be shared and D-2 cannot, so only 八折券 should appear in the shared list.
        for (String[] c : new String[][]{{"D-1", "八折券", "true"}, {"D-2", "店内券", "false"}}) {
            DiscountCoupon coupon = new DiscountCoupon();
            coupon.setId(c[0]);
            coupon.setName(c[1]);
            coupon.setCouponType(DiscountCouponTypeEnum.values()[0]);
            coupon.setCanShare(Boolean.parseBoolean(c[2]));
            coupons.addDiscountCoupon(coupon);
        }
        GetSharedDiscountByPageAgent shared = new GetSharedDiscountByPageAgent();
        shared.setArgument(true, 1, 20);
        List<DiscountCoupon> list = shared.doExecute().getPageList();
        assertEquals(Arrays.asList("八折券"), list.stream().map(DiscountCoupon::getName).collect(Collectors.toList()));

        UpdateWeChatDiscountWarmTipAgent tip = new UpdateWeChatDiscountWarmTipAgent();
        tip.setParam(list.get(0).getId(), "春季到店有礼");
        tip.doExecute();
        // The tip is read back from a fresh run of the same listing agent.
        assertEquals("春季到店有礼", shared.doExecute().getPageList().get(0).getWarmTip());
    }

    @Test
    void aStoredValueCardPreviewShowsItsStoredMoneyAndItsName() throws Exception {
        DiscountCoupon card = new DiscountCoupon();
        card.setName("储值卡$1000");
        card.setCouponType(DiscountCouponTypeEnum.storedValueCard);
        card.setSellPrice(800d);
        card.setStoredMoney(1000d);
        card.setCreateTime(new java.util.Date());
        // The shared preview must show the 1000 stored, in bold with two decimals, not the sell
        // price of 800.
        assertTrue(HtmlUtil.convertShareDiscountInfoHtml(card).contains("<b>1000.00</b>元"), "the card shows what it holds, not its price");
        assertTrue(HtmlUtil.convertDrawDiscountInfoHtml(card, ClientContext.getCompanyInfo()).contains("储值卡$1000"));
    }

    @Test
    void techniciansAreShownEditedAndMovedUp() throws Exception {
        BatchUpdateEmployeeShowInWeChatAgent show = new BatchUpdateEmployeeShowInWeChatAgent();
        GetEmployeeInfoByPageAndShowInWeChatAgent all = new GetEmployeeInfoByPageAndShowInWeChatAgent();
        all.setParam(null, 1, 20);
        // Shows every employee, the manager included, although technicians() checks only the two
        // with "T-" numbers.
        show.setParam(all.doExecute().getPageList(), true);
        show.doExecute();
        assertEquals(Arrays.asList("王芳", "李强"), technicians(true));

        GetEmployeeInfoByPageAndShowInWeChatAgent get = new GetEmployeeInfoByPageAndShowInWeChatAgent();
        get.setParam(true, 1, 20);
        List<Employee> list = get.doExecute().getPageList().stream().filter(e -> e.getJobNumber().startsWith("T-"))
                .collect(Collectors.toList());
        // Index 1 is 李强, given the order 王芳, 李强 asserted above.
        Employee li = list.get(1);
        li.setJob("首席");
        li.setIntroduction("十年经验");
        UpdateEmployee4WechatAgent update = new UpdateEmployee4WechatAgent();
        update.setArguments(li);
        update.doExecute();

        WechatEmployeeMoveUpAgent up = new WechatEmployeeMoveUpAgent();
        // Moves 李强 above 王芳, who was first. Reading back afterwards checks that the move kept the
        // job and introduction just saved.
        up.setArguments(li, list.get(0));
        up.doExecute();
        assertEquals(Arrays.asList("李强", "王芳"), technicians(true));
        get.setParam(true, 1, 20);
        Employee stored = get.doExecute().getPageList().stream().filter(e -> "T-2".equals(e.getJobNumber())).findFirst().get();
        assertEquals("首席", stored.getJob());
        assertEquals("十年经验", stored.getIntroduction());
    }

    /**
     * Clicks, on the event thread, the first button whose text matches exactly. get() throws if
     * there is no such button.
     */
    static void click(Container root, String text) throws Exception {
        DialogRunner.onEdt(() -> {
            DialogRunner.find(root, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get().doClick();
            return null;
        });
    }

    static List<String> chips(Container root) {
        // Chip labels are sorted so the comparisons do not depend on layout order.
        return DialogRunner.find(root, RoundItemButton.class).stream().map(JButton::getText).sorted().collect(Collectors.toList());
    }

    /** The names in the table's last column; with names given, selects those rows first. */
    static List<String> rows(JTable t, String... names) throws Exception {
        return DialogRunner.onEdt(() -> {
            List<String> l = new ArrayList<String>();
            // Clearing the selection first leaves exactly the named rows selected, and none when
            // no names are given.
            t.clearSelection();
            for (int i = 0; i < t.getRowCount(); i++) {
                l.add((String) t.getValueAt(i, t.getColumnCount() - 1));
                if (Arrays.asList(names).contains(l.get(i))) {
                    t.addRowSelectionInterval(i, i);
                }
            }
            return l;
        });
    }

    @Test
    void theManagerWithoutAPositionIsChosenUnderAllAndTakenOffUnderAPositionTab() throws Exception {
        // 店长, made at the first login, has no position; 王芳 and 李强 have one each
        BatchUpdateEmployeeShowInWeChatAgent show = new BatchUpdateEmployeeShowInWeChatAgent();
        GetEmployeeInfoByPageAndShowInWeChatAgent all = new GetEmployeeInfoByPageAndShowInWeChatAgent();
        all.setParam(null, 1, 20);
        show.setParam(all.doExecute().getPageList(), true);
        // All three employees must be shown in WeChat for the picker to offer them.
        show.doExecute();
        SelectEmployeesPanel pick = DialogRunner.onEdt(SelectEmployeesPanel::new);
        DialogRunner dialog = new DialogRunner("选择技师", pick);
        // Chips appear only after the picker loads, so the test waits for all three.
        DialogRunner.waitFor(() -> chips(pick).size() == 3);
        assertEquals(Arrays.asList("店长", "李强", "王芳"), chips(pick));
        click(pick, positions[1]);
        // The 美容师 tab shows only 李强.
        assertEquals(Arrays.asList("李强"), chips(pick));
        click(pick, "全部");
        click(pick, "店长");
        click(pick, "王芳");
        // 店长 and 王芳 are moved to the chosen table from the all tab.
        click(pick, "→");
        click(pick, positions[0]);
        JTable chosen = DialogRunner.find(pick, JTable.class).get(0);
        rows(chosen, "店长");
        click(pick, "←"); // 店长 goes off the list, and not into 王芳's tab
        // The 美发师 tab is empty: 王芳 is still chosen, and 店长 came back under no position at all.
        assertEquals(Arrays.asList(), chips(pick));
        click(pick, "全部");
        click(pick, "店长");
        click(pick, "→");
        DialogRunner.onEdt(() -> {
            DialogRunner.find(pick, OKCancelPanel.class).get(0).getOKButton().doClick();
            return null;
        });
        DialogRunner.waitFor(() -> dialog.closed);
        // The result keeps the order in which they were chosen: 王芳 first, then 店长 after being
        // taken back.
        assertEquals(Arrays.asList("王芳", "店长"), ((List<Employee>) dialog.result).stream().map(Employee::getName).collect(Collectors.toList()));
        dialog.dispose();

        // the working-queue editor's picker, with 美发师 chosen: 店长 taken off alone, then with 王芳
        AddEmployDishPanel queue = DialogRunner.onEdt(() -> new AddEmployDishPanel(PanelOperationType.add));
        DialogRunner editor = new DialogRunner("添加分类", queue);
        JTable left = DialogRunner.find(queue, JTable.class).get(0);
        JTable right = DialogRunner.find(queue, JTable.class).get(1);
        JComboBox<?> position = DialogRunner.find(queue, JComboBox.class).get(0);
        // Waits for all three employees in the left table before selecting rows.
        DialogRunner.waitFor(() -> left.getRowCount() == 3);
        rows(left, "店长", "王芳");
        click(queue, "→");
        // Choosing 美发师 empties the left table, since its only member, 王芳, is already on the right.
        DialogRunner.onEdt(() -> { position.setSelectedIndex(1); return null; });
        DialogRunner.waitFor(() -> left.getRowCount() == 0);
        rows(right, "店长");
        click(queue, "←");
        // 店长 removed under 美发师 does not land in that position's left list.
        assertEquals(Arrays.asList(), rows(left));
        DialogRunner.onEdt(() -> { position.setSelectedIndex(0); return null; });
        // Back under the first choice, the left holds 店长 and 李强. 王芳 is still on the right.
        DialogRunner.waitFor(() -> left.getRowCount() == 2);
        rows(left, "店长");
        click(queue, "→");
        DialogRunner.onEdt(() -> { position.setSelectedIndex(1); return null; });
        DialogRunner.waitFor(() -> left.getRowCount() == 0);
        rows(right, "店长", "王芳");
        click(queue, "←");
        // Removing both under 美发师 returns only 王芳 to that position's list and empties the right.
        assertEquals(Arrays.asList("王芳"), rows(left));
        assertEquals(Arrays.asList(), rows(right));
        rows(left, "王芳");
        click(queue, "→");
        DialogRunner.onEdt(() -> {
            // The category needs a name before OK saves it.
            DialogRunner.find(queue, JTextField.class).stream().filter(JTextField::isShowing).findFirst().get().setText("洗发");
            DialogRunner.find(queue, OKCancelPanel.class).get(0).getOKButton().doClick();
            return null;
        });
        DialogRunner.waitFor(() -> editor.closed);
        editor.dispose();
        // Only 王芳, T-1, ends up tied to a category. The manager removed earlier is not saved.
        assertEquals(Arrays.asList("T-1"), ShopStore.of("shop/" + shop.companyId).list(OrderBrandEmployee.class, o -> o.getOrderBrandCategoryId() != null)
                .stream().map(OrderBrandEmployee::getEmployeeId).collect(Collectors.toList()));
    }
}
