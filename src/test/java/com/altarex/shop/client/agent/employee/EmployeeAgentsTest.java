/*
 * Exercises the employee and position agents, commission rates per item kind and position, and the
 * commission that checkout pays by them. One shop is set up in start and used by all tests:
 * position adds a position and returns it with its code, employee adds an employee under that
 * code, and page reads the first 100 employees. Several tests put services, products, coupons or
 * packages straight into the ShopStore under "shop/" plus the company id, so that rate rows exist
 * for them, and row picks one rate row by kind, position and item id. The last test sets rates
 * through the agents, runs a settlement from ConsumptionContext through AddSetlementAgent, and
 * reads the earned items from the store.
 */
package com.altarex.shop.client.agent.employee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.PositionScaleTypeEnum;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.enums.SalaryTypeEnum;
import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.PayTypeEnum;
import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountGroup;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerType;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.agent.settlement.AddSetlementAgent;
import com.altarex.shop.client.db.BasicCodesSyncer;
import com.altarex.shop.client.db.DBServiceControler;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.employee.AddOrUpdateEmployeePanel;
import com.altarex.shop.client.ui.employee.UpdateScalePanel;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.LoginCatchDataUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The employee agents against the stand-in shop server: employees, salaries, positions
 * and their commission rates.
 */
class EmployeeAgentsTest {

    /**
     * Shared by every test, so positions and employees added earlier remain; each test uses its
     * own names and job numbers.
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
     * Returns the server's copy, whose code identifies the position from then on.
     */
    static Position position(String name) throws Exception {
        Position p = new Position();
        p.setName(name);
        AddPositionAgent add = new AddPositionAgent();
        add.setArguments(p);
        return add.doExecute();
    }

    /**
     * The job number is passed to the Employee constructor and the position is linked by its code;
     * the add is given null as its second argument.
     */
    static Employee employee(String jobNumber, String name, Position p) throws Exception {
        Employee e = new Employee(jobNumber);
        e.setName(name);
        e.setPositionId(p.getCode());
        AddEmployeeAgent add = new AddEmployeeAgent();
        add.setArguments(e, null);
        return add.doExecute();
    }

    /**
     * Only the first 100 employees; every lookup below filters this page.
     */
    static List<Employee> page() throws Exception {
        GetEmployeeInfoByPageAgent get = new GetEmployeeInfoByPageAgent();
        get.setArguments(1, 100);
        return get.doExecute().getPageList();
    }

    @Test
    void employeesAreAddedEditedPaidAndDeleted() throws Exception {
        Position stylist = position("发型师");
        employee("E01", "张三", stylist);
        employee("E02", "李四", stylist);
        // A repeated job number is rejected, even under a different name.
        assertThrows(HttpRPCException.class, () -> employee("E02", "重复", stylist));
        assertTrue(page().stream().anyMatch(e -> "李四".equals(e.getName())));

        // The stored copy is read back and edited, so that the update keeps whatever the server
        // filled in.
        Employee e = page().stream().filter(x -> "E01".equals(x.getJobNumber())).findFirst().get();
        e.setMobile("13900001111");
        UpdateEmployeeAgent upd = new UpdateEmployeeAgent();
        upd.setArguments(e, null);
        upd.doExecute();
        UpdateEmployeeSalaryAgent salary = new UpdateEmployeeSalaryAgent();
        // Sets the basic salary of every employee in the list to 3000.
        salary.setArguments(Arrays.asList(e), SalaryTypeEnum.basicSalary, 3000d);
        salary.doExecute();
        Employee stored = page().stream().filter(x -> "E01".equals(x.getJobNumber())).findFirst().get();
        assertEquals("13900001111", stored.getMobile());
        assertEquals(3000d, stored.getBasicSalary());

        DeleteEmployeeAgent del = new DeleteEmployeeAgent();
        // Deletion is by job number, not by id.
        del.setArguments("E02");
        del.doExecute();
        assertTrue(page().stream().noneMatch(x -> "E02".equals(x.getJobNumber())));
    }

    /** An employee deleted in 员工信息管理 is no longer offered by the order's staff picker, which lists the employee cache. */
    @Test
    void aDeletedEmployeeLeavesTheOrdersStaffPicker() throws Exception {
        employee("E-W", "小王", position("洗发助理"));
        DeleteEmployeeAgent del = new DeleteEmployeeAgent();
        del.setArguments("E-W");
        del.doExecute();
        // ChooseEmployee4MultiplePanel (添加服务人员) lists these
        assertTrue(EmployeeCacheTool.getCache().getAllUsers().stream().noneMatch(e -> "E-W".equals(e.getJobNumber())));
    }

    /** 修改员工信息 saved without a change keeps the employee's own position, and none for the shop manager the first login made. */
    @Test
    void theEditorKeepsTheEmployeesOwnPositionOrNone() throws Exception {
        Position tech = position("调色师");
        // Prepares the employee that the first login makes, job number "001", which the loop below
        // edits as well.
        LoginCatchDataUtil.startInitEmployee();
        employee("E-T", "王技师", tech);
        // Local tables are created and the basic codes synced before any editor is opened.
        DBServiceControler.createDBTable();
        BasicCodesSyncer.getInstance().syncNow();
        for (String jobNumber : new String[]{"001", "E-T"}) {
            Employee e = page().stream().filter(x -> jobNumber.equals(x.getJobNumber())).findFirst().get();
            String before = e.getPositionId();
            // The panel is built on the event thread with the employee as read from the page.
            AddOrUpdateEmployeePanel pane = DialogRunner.onEdt(() -> new AddOrUpdateEmployeePanel(PanelOperationType.update, e));
            DialogRunner dialog = new DialogRunner("修改员工信息", pane);
            DialogRunner.onEdt(() -> {
                // OK is pressed without changing anything in the editor.
                DialogRunner.find(pane, OKCancelPanel.class).get(0).getOKButton().doClick();
                return null;
            });
            DialogRunner.waitFor(() -> dialog.closed);
            dialog.dispose();
            // The position id after saving equals the one before, whether an actual position code
            // or none.
            assertEquals(before, page().stream().filter(x -> jobNumber.equals(x.getJobNumber())).findFirst().get().getPositionId());
        }
    }

    @Test
    void positionsAreRenamedAndDisabled() throws Exception {
        Position p = position("助理");
        // A second position with the same name is rejected.
        assertThrows(HttpRPCException.class, () -> position("助理"));
        p.setName("高级助理");
        UpdatePositionAgent upd = new UpdatePositionAgent();
        upd.setArguments(p);
        upd.doExecute();
        DeletePositionAgent disable = new DeletePositionAgent();
        // Given RecordState.disabled, the agent disables the position: it is still listed below,
        // renamed and disabled.
        disable.setArguments(p.getCode(), RecordState.disabled);
        disable.doExecute();
        Position stored = new GetPositionInfoAgent().doExecute().stream().filter(x -> x.getCode().equals(p.getCode())).findFirst().get();
        assertEquals("高级助理", stored.getName());
        assertEquals(RecordState.disabled, stored.getRecordState());
    }

    @Test
    void rechargeTiersAndTheirRatesArePerPosition() throws Exception {
        Position p = position("前台");
        Position other = position("店长助理");
        AddSupplementScaleAgent tier = new AddSupplementScaleAgent();
        tier.setArguments(p.getCode(), 1000d, 5000d, ScaleMethodEnum.proportion, 0.05);
        tier.doExecute();
        // The same agent is reused with new arguments; it adds a second tier of 0 to 999 with a
        // fixed 10.
        tier.setArguments(p.getCode(), 0d, 999d, ScaleMethodEnum.fixation, 10d);
        tier.doExecute();

        GetPositionScaleByPageAndPositionIdAgent get = new GetPositionScaleByPageAndPositionIdAgent();
        get.setArguments(1, 20, PositionScaleTypeEnum.supplement, p.getCode(), null, null, null);
        PageResult<PositionScaleWrap> tiers = get.doExecute();
        assertEquals(2, tiers.getTotalCount());
        // The 0 tier is listed first although it was added second, and a fixed rate shows in
        // fixedScaleNum.
        assertEquals(0d, tiers.getPageList().get(0).getMinAmount());
        assertEquals(10d, tiers.getPageList().get(0).getFixedScaleNum());

        UpdateScaleAgent upd = new UpdateScaleAgent();
        // Changes the second row, the 1000 to 5000 tier, to a fixed 20 on the price basis.
        upd.setArguments(Arrays.asList(tiers.getPageList().get(1)), ScaleBasicEnum.price, ScaleMethodEnum.fixation, 20d, 20d);
        upd.doExecute();
        PositionScaleWrap changed = get.doExecute().getPageList().get(1);
        assertEquals(ScaleMethodEnum.fixation, changed.getScaleMethod());
        assertEquals(20d, changed.getScaleNum());

        get.setArguments(1, 20, PositionScaleTypeEnum.supplement, other.getCode(), null, null, null);
        // The other position has no tiers, so tiers belong to one position only.
        assertEquals(0, get.doExecute().getTotalCount());
    }

    @Test
    void takeOutRatesSetForOnePositionGoToEveryPosition() throws Exception {
        Position p = position("技师");
        Position other = position("学徒");
        Inventory i = new Inventory();
        i.setInventoryId("I-9");
        i.setProductName("发蜡");
        i.setIsSellProduct(true);
        // A product marked for sale and put straight into the store gets a take-out rate row for
        // every position.
        ShopStore.of("shop/" + shop.companyId).add(Inventory.class, "I-9", i);

        GetPositionScaleByPageAndPositionIdAgent get = new GetPositionScaleByPageAndPositionIdAgent();
        get.setArguments(1, 20, PositionScaleTypeEnum.product, p.getCode(), null, null, null);
        UpdateAllPositionScaleAgent all = new UpdateAllPositionScaleAgent();
        // The rows of one position, with a fixed 8, go to every position, as the other position's
        // row shows.
        all.setArguments(get.doExecute().getPageList(), null, ScaleMethodEnum.fixation, null, 8d);
        all.doExecute();

        get.setArguments(1, 20, PositionScaleTypeEnum.product, other.getCode(), null, null, null);
        PositionScaleWrap rate = get.doExecute().getPageList().get(0);
        assertEquals("发蜡", rate.getName());
        assertEquals(ScaleMethodEnum.fixation, rate.getScaleMethod());
        assertEquals(8d, rate.getScaleNum());
        assertNotNull(rate.getLatestModifyTime());
    }

    @Test
    void serviceRatesAreListedByTheIndustryAndCategoryChosen() throws Exception {
        Position p = position("美容师");
        ShopStore store = ShopStore.of("shop/" + shop.companyId);
        // One service type and one service for each of two industries.
        for (ProfessionTypeEnum industry : new ProfessionTypeEnum[]{ProfessionTypeEnum.hairStyle, ProfessionTypeEnum.hairdressing}) {
            ServerType t = new ServerType();
            t.setCode("T-" + industry.name());
            t.setProfession(industry);
            store.add(ServerType.class, t.getCode(), t);
            ServerInfo s = new ServerInfo();
            s.setServerNum("S-" + industry.name());
            s.setName(industry + "服务");
            s.setServerTypeCode(t.getCode());
            store.add(ServerInfo.class, s.getServerNum(), s);
        }
        GetPositionScaleByPageAndPositionIdAgent get = new GetPositionScaleByPageAndPositionIdAgent();
        // Filtering by the hairdressing industry leaves only the service whose type has that
        // profession.
        get.setArguments(1, 20, PositionScaleTypeEnum.server, p.getCode(), ProfessionTypeEnum.hairdressing.name(), null, null);
        List<PositionScaleWrap> rows = get.doExecute().getPageList();
        assertEquals(1, rows.size());
        assertEquals("美容服务", rows.get(0).getName());
    }

    /** 修改提成 of a service estimates its commission from the percent typed while 固定提成 is still empty. */
    @Test
    void theRateEditorEstimatesAServicesCommissionBeforeAFixedPartIsTyped() throws Exception {
        Position p = position("烫染师");
        ServerInfo perm = new ServerInfo();
        perm.setServerNum("U1");
        perm.setName("烫发");
        // The price of 200 is what the editor's estimate is based on.
        perm.setSellPrice(200.0);
        ShopStore.of("shop/" + shop.companyId).add(ServerInfo.class, "U1", perm);
        List<PositionScaleWrap> rows = Arrays.asList(row(PositionScaleTypeEnum.server, p, "U1"));
        String estimate = DialogRunner.onEdt(() -> {
            UpdateScalePanel pane = new UpdateScalePanel(rows, PositionScaleTypeEnum.server);
            DialogRunner.find(pane, JCheckBox.class).get(0).setSelected(true); // 比例提成
            Field percent = UpdateScalePanel.class.getDeclaredField("scaleNumTxFid");
            percent.setAccessible(true);
            ((JTextField) percent.get(pane)).setText("10");
            // Column 4 holds the estimate: 10 percent of 200 gives 20, shown as "20.00".
            return (String) DialogRunner.find(pane, JTable.class).get(0).getValueAt(0, 4); // 概算提成
        });
        assertEquals("20.00", estimate);
    }

    /** The row of that kind, position and item id, as the 岗位和提成管理 tab of the kind lists it. */
    static PositionScaleWrap row(PositionScaleTypeEnum kind, Position p, String id) throws Exception {
        GetPositionScaleByPageAndPositionIdAgent get = new GetPositionScaleByPageAndPositionIdAgent();
        get.setArguments(1, 100, kind, p.getCode(), null, null, null);
        return get.doExecute().getPageList().stream().filter(w -> id.equals(w.getConsumptionId())).findFirst().get();
    }

    /** Service, take-out product, coupon and package "K1" are four items, each with its rate. */
    @Test
    void eachKindOfItemKeepsItsOwnRateAndCheckoutPaysByIt() throws Exception {
        Position director = position("发型总监");
        Position washer = position("洗头工");
        ShopStore store = ShopStore.of("shop/" + shop.companyId);
        // the shop server counts ids per kind of item, so one of each kind can have the same id
        ServerInfo cut = new ServerInfo();
        cut.setServerNum("K1");
        cut.setName("精剪");
        cut.setCost(20.0);
        cut.setSellPrice(100.0);
        store.add(ServerInfo.class, "K1", cut);
        Inventory shampoo = new Inventory();
        shampoo.setInventoryId("K1");
        shampoo.setProductName("Shampoo A");
        shampoo.setIsSellProduct(true);
        shampoo.setPurchasePrice(30.0);
        shampoo.setSellPrice(60.0);
        shampoo.setNewestInventoryNum(10);
        store.add(Inventory.class, "K1", shampoo);
        DiscountCoupon gold = new DiscountCoupon();
        gold.setId("K1");
        gold.setName("金卡");
        store.add(DiscountCoupon.class, "K1", gold);
        DiscountGroup combo = new DiscountGroup();
        combo.setId("K1");
        combo.setName("Combo A");
        combo.setTotalPrice(300.0);
        store.add(DiscountGroup.class, "K1", combo);

        UpdateScaleAgent one = new UpdateScaleAgent();
        // Only the director's package row gets a fixed 5.
        one.setArguments(Arrays.asList(row(PositionScaleTypeEnum.discountGroup, director, "K1")), null, ScaleMethodEnum.fixation, null, 5d);
        one.doExecute();
        // The take-out row with the same id is untouched by the package rate.
        assertEquals(null, row(PositionScaleTypeEnum.product, director, "K1").getScaleMethod(), "no take-out rate was set yet");

        // 外卖产品 > 应用到其他岗位: 3 + 10% on profit for every position
        UpdateAllPositionScaleAgent all = new UpdateAllPositionScaleAgent();
        // Applies to every position a take-out rate on profit of 10 percent plus a fixed 3.
        all.setArguments(Arrays.asList(row(PositionScaleTypeEnum.product, director, "K1")), ScaleBasicEnum.profit, ScaleMethodEnum.proportion, 0.1, 3d);
        all.doExecute();
        // The director's service gets 20 percent of the price, and the card row a fixed 30, for
        // that position only.
        one.setArguments(Arrays.asList(row(PositionScaleTypeEnum.server, director, "K1")), ScaleBasicEnum.price, ScaleMethodEnum.proportion, 0.2, 0d);
        one.doExecute();
        one.setArguments(Arrays.asList(row(PositionScaleTypeEnum.openActivateCard, director, "K1")), null, ScaleMethodEnum.fixation, null, 30d);
        one.doExecute();

        // Both positions got the take-out rate, which was applied to all.
        for (Position p : new Position[]{director, washer}) {
            PositionScaleWrap product = row(PositionScaleTypeEnum.product, p, "K1");
            assertEquals(ScaleBasicEnum.profit, product.getScaleBasic());
            assertEquals(0.1, product.getScaleNum());
            assertEquals(3d, product.getFixedScaleNum());
        }
        PositionScaleWrap pack = row(PositionScaleTypeEnum.discountGroup, director, "K1");
        assertEquals(ScaleMethodEnum.fixation, pack.getScaleMethod());
        assertEquals(5d, pack.getScaleNum());
        // The take-out rate did not reach the washer's package row.
        assertEquals(null, row(PositionScaleTypeEnum.discountGroup, washer, "K1").getScaleMethod(), "the take-out rate went to no package");
        PositionScaleWrap service = row(PositionScaleTypeEnum.server, director, "K1");
        assertEquals(ScaleBasicEnum.price, service.getScaleBasic());
        assertEquals(0.2, service.getScaleNum());
        assertEquals(30d, row(PositionScaleTypeEnum.openActivateCard, director, "K1").getScaleNum());
        // The washer's service stays unset, since the service rate was given only to the director.
        assertEquals(null, row(PositionScaleTypeEnum.server, washer, "K1").getScaleMethod());

        // checkout: each item's commission is by the rate of its kind
        Employee e = employee("E-K", "王总监", director);
        e.setWorkState(WorkStateEnum.working);
        // ConsumptionContext is obtained through getInstance, and the order below is built from
        // what is added to it.
        ConsumptionContext context = ConsumptionContext.getInstance();
        context.addConsumption(e);
        ServerConsumptionRecord s = new ServerConsumptionRecord();
        s.setServerNum("K1");
        s.setServerName("精剪");
        s.setSellPrice(100.0);
        s.setShouldPrice(100.0);
        s.setPracticalPrice(100.0);
        s.setNumber(1);
        s.setEmployees(new ArrayList<>(Arrays.asList(e)));
        // The main service employee is given by job number, the same for the product record below.
        s.setMainServiceEmployee("E-K");
        context.addServerConsumptionRecord(s);
        TakeOutProductRecord t = new TakeOutProductRecord();
        t.setInventoryId("K1");
        t.setProductName("Shampoo A");
        t.setNumber("1");
        t.setSellPrice(60.0);
        t.setShouldPrice(60.0);
        t.setPracticalPrice(60.0);
        t.setEmployees(new ArrayList<>(Arrays.asList(e)));
        t.setMainServiceEmployee("E-K");
        context.addTakeOutProductRecord(t);
        // The order is built from the context's records, then marked fully paid.
        Consumption c = context.getConsumptionBySettlement();
        c.setStatus(ConsumptionStatusEnum.totalpayamount);
        ConsumptionPayType cash = new ConsumptionPayType();
        cash.setPayType(PayTypeEnum.cash);
        // Cash of 160 covers the 100 service and the 60 product.
        cash.setPayPrice(160.0);
        c.setConsumptionPayTypes(new ArrayList<>(Arrays.asList(cash)));
        // An anonymous subclass exposes doExecute through run, so the test can call it directly.
        var settle = new AddSetlementAgent() {
            Consumption run() throws Exception {
                return doExecute();
            }
        };
        settle.setConsumption(c, null, false, null, null);
        settle.run();

        List<StatEmployeePerformanceItem> earned = new ArrayList<>();
        // All monthly performance records of the job number, with their items gathered into one
        // list.
        for (StatMonthEmployeePerformance m : store.list(StatMonthEmployeePerformance.class, x -> "E-K".equals(x.getEmpJobNumber()))) {
            earned.addAll(m.getEmpPerformanceItems());
        }
        // Two items, one for the service and one for the product, because no coupon or package was
        // sold.
        assertEquals(2, earned.size());
        StatEmployeePerformanceItem byService = earned.stream().filter(i -> i.getType() == PositionScaleTypeEnum.server).findFirst().get();
        assertEquals(ScaleBasicEnum.price, byService.getScaleBasic());
        // 20 percent of the price of 100 gives 20.
        assertEquals(20.0, byService.getScaleAmount(), 0.001);
        StatEmployeePerformanceItem byProduct = earned.stream().filter(i -> i.getType() == PositionScaleTypeEnum.product).findFirst().get();
        assertEquals(ScaleBasicEnum.profit, byProduct.getScaleBasic());
        // The product item keeps the rate it was paid by: 10 percent on profit plus the fixed 3.
        assertEquals(0.1, byProduct.getScaleNum());
        assertEquals(3.0, byProduct.getFixedScaleNum(), 0.001);
    }
}
