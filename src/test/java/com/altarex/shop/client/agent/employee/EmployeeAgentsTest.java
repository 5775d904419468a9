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
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.Position;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.common.model.PositionScaleWrap;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J103 to J112 through the employee agents against the stand-in shop server: employees, salaries, positions
 * and their commission rates.
 */
class EmployeeAgentsTest {

    static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    static Position position(String name) throws Exception {
        Position p = new Position();
        p.setName(name);
        AddPositionAgent add = new AddPositionAgent();
        add.setArguments(p);
        return add.doExecute();
    }

    static Employee employee(String jobNumber, String name, Position p) throws Exception {
        Employee e = new Employee(jobNumber);
        e.setName(name);
        e.setPositionId(p.getCode());
        AddEmployeeAgent add = new AddEmployeeAgent();
        add.setArguments(e, null);
        return add.doExecute();
    }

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
        assertThrows(HttpRPCException.class, () -> employee("E02", "重复", stylist));
        assertTrue(page().stream().anyMatch(e -> "李四".equals(e.getName())));

        Employee e = page().stream().filter(x -> "E01".equals(x.getJobNumber())).findFirst().get();
        e.setMobile("13900001111");
        UpdateEmployeeAgent upd = new UpdateEmployeeAgent();
        upd.setArguments(e, null);
        upd.doExecute();
        UpdateEmployeeSalaryAgent salary = new UpdateEmployeeSalaryAgent();
        salary.setArguments(Arrays.asList(e), SalaryTypeEnum.basicSalary, 3000d);
        salary.doExecute();
        Employee stored = page().stream().filter(x -> "E01".equals(x.getJobNumber())).findFirst().get();
        assertEquals("13900001111", stored.getMobile());
        assertEquals(3000d, stored.getBasicSalary());

        DeleteEmployeeAgent del = new DeleteEmployeeAgent();
        del.setArguments("E02");
        del.doExecute();
        assertTrue(page().stream().noneMatch(x -> "E02".equals(x.getJobNumber())));
    }

    @Test
    void positionsAreRenamedAndDisabled() throws Exception {
        Position p = position("助理");
        assertThrows(HttpRPCException.class, () -> position("助理"));
        p.setName("高级助理");
        UpdatePositionAgent upd = new UpdatePositionAgent();
        upd.setArguments(p);
        upd.doExecute();
        DeletePositionAgent disable = new DeletePositionAgent();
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
        tier.setArguments(p.getCode(), 0d, 999d, ScaleMethodEnum.fixation, 10d);
        tier.doExecute();

        GetPositionScaleByPageAndPositionIdAgent get = new GetPositionScaleByPageAndPositionIdAgent();
        get.setArguments(1, 20, PositionScaleTypeEnum.supplement, p.getCode(), null, null, null);
        PageResult<PositionScaleWrap> tiers = get.doExecute();
        assertEquals(2, tiers.getTotalCount());
        assertEquals(0d, tiers.getPageList().get(0).getMinAmount());
        assertEquals(10d, tiers.getPageList().get(0).getFixedScaleNum());

        UpdateScaleAgent upd = new UpdateScaleAgent();
        upd.setArguments(Arrays.asList(tiers.getPageList().get(1)), ScaleBasicEnum.price, ScaleMethodEnum.fixation, 20d, 20d);
        upd.doExecute();
        PositionScaleWrap changed = get.doExecute().getPageList().get(1);
        assertEquals(ScaleMethodEnum.fixation, changed.getScaleMethod());
        assertEquals(20d, changed.getScaleNum());

        get.setArguments(1, 20, PositionScaleTypeEnum.supplement, other.getCode(), null, null, null);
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
        ShopStore.of("shop/" + shop.companyId).add(Inventory.class, "I-9", i);

        GetPositionScaleByPageAndPositionIdAgent get = new GetPositionScaleByPageAndPositionIdAgent();
        get.setArguments(1, 20, PositionScaleTypeEnum.product, p.getCode(), null, null, null);
        UpdateAllPositionScaleAgent all = new UpdateAllPositionScaleAgent();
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
        get.setArguments(1, 20, PositionScaleTypeEnum.server, p.getCode(), ProfessionTypeEnum.hairdressing.name(), null, null);
        List<PositionScaleWrap> rows = get.doExecute().getPageList();
        assertEquals(1, rows.size());
        assertEquals("美容服务", rows.get(0).getName());
    }
}
