package com.altarex.shop.client.agent.cashier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.FileType;
import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.DebtRepayHistory;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.stubs.ShopStore;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J37-J39 and J44-J50: the technician board and the consumption records through their agents, against
 * the stand-in shop server, on orders put in its store.
 */
class FrontDeskAgentsTest {

    private static StubShopLogin shop;
    private static ShopStore store;
    private static long time = System.currentTimeMillis();

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
        store = ShopStore.of("shop/" + shop.companyId);
        Employee emp = new Employee();
        emp.setJobNumber("001");
        emp.setName("小王");
        emp.setWorkState(WorkStateEnum.working);
        store.add(Employee.class, "001", emp);
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    private static Consumption order(String num, String customer, ConsumptionStatusEnum status, Double debt) {
        Consumption c = new Consumption();
        c.setConsumptionNum(num);
        c.setCustomerName(customer);
        c.setCustomerMobile("1380000" + num.substring(num.length() - 4));
        c.setStatus(status);
        c.setCreateTime(new Date(time += 1000));
        c.setAmountPrice(100.0);
        c.setDebtPrice(debt);
        c.setMainServiceEmployeeList(Arrays.asList("001"));
        store.add(Consumption.class, num, c);
        return c;
    }

    private static List<Consumption> page(String search, ConsumptionStatusEnum status, boolean showCancelled) throws Exception {
        GetConsumptionRecordByPageAgent agent = new GetConsumptionRecordByPageAgent();
        agent.setArgument(search, null, null, status, false, null, null, showCancelled, 1, 20);
        return agent.doExecute().getPageList();
    }

    @Test
    void boardShowsWaitingOrdersAndStartingOneMovesItToInService() throws Exception {
        order("B0001001", "张三", ConsumptionStatusEnum.temporaryStorage, null);
        order("B0001002", "李四", ConsumptionStatusEnum.temporaryStorage, null);
        QueryEmployeeAndCustomerAgent board = new QueryEmployeeAndCustomerAgent();
        board.setArgument(null, WorkStateEnum.working, 1, Integer.MAX_VALUE);
        Employee emp = board.doExecute().getPageList().get(0);
        assertEquals(2, emp.getWaitCount());
        assertEquals(0, emp.getProcessingCount().intValue());

        MarkConsumptionProcessingAgent startService = new MarkConsumptionProcessingAgent();
        startService.setConsumptionId("B0001001");
        startService.doExecute();
        emp = board.doExecute().getPageList().get(0);
        assertEquals(1, emp.getWaitCount());
        assertEquals("B0001001", emp.getProcessingConsumptionList().get(0).getConsumptionNum());
        assertThrows(HttpRPCException.class, startService::doExecute);

        board.setArgument(null, WorkStateEnum.rest, 1, Integer.MAX_VALUE);
        assertTrue(board.doExecute().getPageList().isEmpty());
    }

    @Test
    void recordsAreFilteredAndAnUnpaidOrderIsCancelled() throws Exception {
        order("R0002001", "王五", ConsumptionStatusEnum.temporaryStorage, null);
        order("R0002002", "赵六", ConsumptionStatusEnum.totalpayamount, null);
        assertEquals(1, page("王五", null, false).size());
        assertEquals(ConsumptionStatusEnum.totalpayamount, page("R0002", ConsumptionStatusEnum.totalpayamount, false).get(0).getStatus());

        DeleteConsumptionAgent cancel = new DeleteConsumptionAgent();
        cancel.setArgument("R0002001");
        cancel.doExecute();
        assertEquals(RecordState.deleted, store.get(Consumption.class, "R0002001").getRecordState());
        assertEquals(Arrays.asList("R0002002"), nums(page("R0002", null, false)));
        assertEquals(2, page("R0002", null, true).size());
        GetDeletedConsumptionRecordByPageAgent cancelled = new GetDeletedConsumptionRecordByPageAgent();
        cancelled.setArgument("R0002", null, null, false, null, null, 1, 20);
        assertEquals(Arrays.asList("R0002001"), nums(cancelled.doExecute().getPageList()));

        cancel.setArgument("R0002002");
        assertThrows(HttpRPCException.class, cancel::doExecute);
    }

    @Test
    void debtIsRepaidInPartsUntilTheOrderIsSettled() throws Exception {
        order("D0003001", "孙七", ConsumptionStatusEnum.debt, 80.0);
        DebtRepaymentsAgent repay = new DebtRepaymentsAgent();
        repay.setArgument("D0003001", 100.0);
        assertThrows(HttpRPCException.class, repay::doExecute);
        repay.setArgument("D0003001", 30.0);
        DebtRepayHistory h = repay.doExecute();
        assertEquals(30.0, h.getRepayPrice());
        assertEquals(ConsumptionStatusEnum.debt, store.get(Consumption.class, "D0003001").getStatus());
        repay.setArgument("D0003001", 50.0);
        repay.doExecute();
        assertEquals(ConsumptionStatusEnum.totalpayamount, store.get(Consumption.class, "D0003001").getStatus());
        assertThrows(HttpRPCException.class, repay::doExecute);
    }

    @Test
    void exportWritesTheFilteredRecordsAsASheet() throws Exception {
        order("E0004001", "周八", ConsumptionStatusEnum.totalpayamount, null);
        order("E0004002", "吴九", ConsumptionStatusEnum.totalpayamount, null);
        File file = File.createTempFile("records", ".xls");
        ExportConsumptionRecordsAgent export = new ExportConsumptionRecordsAgent();
        export.setArgument("E0004", null, null, null, false, null, null, false, file.getPath(), FileType.excel);
        export.doExecute();
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file))) {
            Sheet sheet = book.getSheetAt(0);
            assertEquals(2, sheet.getLastRowNum());
            assertEquals("E0004002", sheet.getRow(1).getCell(0).getStringCellValue());
            assertEquals("周八", sheet.getRow(2).getCell(1).getStringCellValue());
        }
    }

    private static List<String> nums(List<Consumption> list) {
        return list.stream().map(Consumption::getConsumptionNum).collect(java.util.stream.Collectors.toList());
    }
}
