/*
 * Drives the inventory client agents end to end against one shop server, which StubShopLogin
 * brings up before the first test and stops after the last. Static helpers build suppliers,
 * supplier products, purchases and single-line issue records, giving each a random UUID id or
 * receipt number, and send them through their agents. The stock and records helpers read the
 * server back, so the tests can assert counts, claims, records and notices. All tests share that
 * server and its data, so each one uses its own product and supplier names to keep keyword lookups
 * from matching another test's rows. Customer, consignment and settlement agents go through
 * StubShopLogin.run, and the rest call doExecute directly.
 */
package com.altarex.shop.client.agent.inventory;

import static com.altarex.shop.client.agent.StubShopLogin.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.aspi.common.pojo.InlayProduct4Mgmt;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.enums.OperateInventoryNumEnum;
import com.altarex.common.enums.PayTypeEnum;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.enums.SystemConfigKey;
import com.altarex.common.pojo.BasicCodable;
import com.altarex.common.pojo.Brand;
import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.common.pojo.InventoryCheck;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Series;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.agent.customer.AddConsignInfoAgent;
import com.altarex.shop.client.agent.customer.DeleteConsignInfoAgent;
import com.altarex.shop.client.agent.customer.GetConsignProductByCusIdAgent;
import com.altarex.shop.client.agent.customer.GetLatestProductUseRecordByCusIdAgent;
import com.altarex.shop.client.agent.settlement.AddSetlementAgent;
import com.altarex.shop.client.agent.settlement.UpdateSettlementAgent;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.common.consts.Jk2cloudErrorCode;
import com.altarex.shop.common.model.ImportInventoryWrap;
import com.altarex.shop.common.model.InventoryCheckWrap;
import com.altarex.shop.common.model.InventoryNotice;
import com.altarex.shop.common.rpc.CustomerService;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The inventory agents against the stand-in shop server: suppliers and their products,
 * stock products, purchases, outbound issues, returns, damage, stock-takes, consigned goods, import and the
 * built-in catalogue.
 */
class InventoryAgentsTest {

    static StubShopLogin shop;

    @BeforeAll
    static void start() throws Exception {
        // Created once before any test runs, so every agent call below reaches the same server and
        // sees data left by earlier tests.
        shop = new StubShopLogin();
    }

    @AfterAll
    static void stop() throws Exception {
        // Shuts the server down after the last test; agent calls made after this point have no
        // server to reach.
        shop.stop();
    }

    /**
     * The id is made on the client, so the caller can use d.getId() straight away without
     * reloading; the returned object is the one that was sent, not a copy read back from the
     * server.
     */
    static Distributor supplier(String name) throws Exception {
        Distributor d = new Distributor();
        d.setId(UUID.randomUUID().toString());
        d.setName(name);
        AddDistributorInfoAgent add = new AddDistributorInfoAgent();
        add.setArguments(d);
        add.doExecute();
        return d;
    }

    /**
     * Ties the product to its supplier through distributorId. The returned object is the one sent,
     * and the supplier test compares it directly with the product list the server returns.
     */
    static DistributorProduct product(Distributor d, String name) throws Exception {
        DistributorProduct p = new DistributorProduct();
        p.setId(UUID.randomUUID().toString());
        p.setDistributorId(d.getId());
        p.setName(name);
        AddDistributorProductAgent add = new AddDistributorProductAgent();
        add.setArguments(p);
        add.doExecute();
        return p;
    }

    /**
     * Searches by keyword with a page size of Integer.MAX_VALUE so that every match arrives on
     * page one. Returns the first match, or null when nothing matches, and the deletion test
     * relies on that null. A product held in several batches gives back only the first batch
     * listed.
     */
    static Inventory stock(String name) throws Exception {
        QueryInventoryProductListAgent q = new QueryInventoryProductListAgent();
        q.setKeyword(name);
        q.setCurPage(1);
        q.setPageSize(Integer.MAX_VALUE);
        List<Inventory> l = q.doExecute().getPageList();
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Takes triples of (DistributorProduct, Double price, Integer count). For example,
     * purchase(shampoo, 20.0, 5, mask, 8.5, 10) sends two lines. Arguments of the wrong type fail
     * on the casts with ClassCastException, and a length that is not a multiple of three runs past
     * the array.
     */
    static InventoryAlteration purchase(Object... lines) throws Exception {
        InventoryAlteration a = new InventoryAlteration();
        a.setReceiptsNum(UUID.randomUUID().toString());
        a.setAlterationTime(new Date());
        // The purchaser is stored as a job number, which the stock list later reports as
        // lastPurchaser.
        a.setPrincipal("001");
        // An IdentityHashMap keys the lines by reference, so two lines for the same product stay
        // separate entries even if the Inventory keys compare equal. The batch-joining test relies
        // on this when it buys the same wax at two prices.
        Map<Inventory, InventoryAlterationDetail> map = new IdentityHashMap<Inventory, InventoryAlterationDetail>();
        for (int i = 0; i < lines.length; i += 3) {
            // The key carries the product id, the purchase price and the product name, while the
            // count goes on the detail line that the key maps to.
            Inventory line = new Inventory(((DistributorProduct) lines[i]).getId(), (Double) lines[i + 1], null);
            line.setProductName(((DistributorProduct) lines[i]).getName());
            InventoryAlterationDetail d = new InventoryAlterationDetail();
            d.setNumber((Integer) lines[i + 2]);
            map.put(line, d);
        }
        AddInventoryPurchaseRecordAgent add = new AddInventoryPurchaseRecordAgent();
        add.setArguments(a, map);
        add.doExecute();
        return a;
    }

    /**
     * Builds a one-line issue record and does not send it, so the caller chooses the outbound,
     * return or damage agent. The random receipt number is what a later delete uses to find the
     * record.
     */
    static InventoryAlteration out(Inventory i, int n) {
        InventoryAlteration a = new InventoryAlteration();
        a.setReceiptsNum(UUID.randomUUID().toString());
        InventoryAlterationDetail d = new InventoryAlterationDetail();
        d.setInventory(i);
        d.setNumber(n);
        a.setInventoryAlterationDetailList(new ArrayList<InventoryAlterationDetail>(Arrays.asList(d)));
        return a;
    }

    /**
     * Reads only the first 20 records of the given type, so assertions on the result depend on how
     * many records of that type the shared server already holds.
     */
    static List<InventoryAlteration> records(ReceiptsTypeEnum type) throws Exception {
        QueryDeliveryCargoInfoAgent q = new QueryDeliveryCargoInfoAgent();
        q.setType(type);
        q.setCurPage(1);
        q.setPageSize(20);
        return q.doExecute().getPageList();
    }

    @Test
    void managesSuppliersAndTheirProducts() throws Exception {
        Distributor d = supplier("丽人供应");
        product(supplier("美发用品"), "定型发胶");
        // Changes a field on the object already added, then sends it as an update, so the
        // supplier's id stays the same.
        d.setContactsPhone("13800001111");
        UpdateDistributorInfoAgent update = new UpdateDistributorInfoAgent();
        update.setArguments(d);
        update.doExecute();
        List<Distributor> all = new GetDistributorInfoByPageAgent().doExecute();
        // Finding the new phone anywhere in the full supplier list shows the update was stored.
        assertTrue(all.stream().anyMatch(x -> "13800001111".equals(x.getContactsPhone())));

        DistributorProduct p = product(d, "玫瑰精油");
        // a supplier's product list holds its own products only
        GetDistributorProductByDisAndPageAgent own = new GetDistributorProductByDisAndPageAgent();
        own.setArguments(1, 20, d.getId());
        assertEquals(Arrays.asList(p), own.doExecute().getPageList());
        // Once a purchase holds stock from this supplier, deleting the supplier is refused with an
        // HttpRPCException.
        purchase(p, 30.0, 2);
        DeleteDistributorInfoAgent refused = new DeleteDistributorInfoAgent();
        refused.setArguments(d.getId());
        assertThrows(HttpRPCException.class, refused::doExecute);

        // A supplier with no purchases behind it can be deleted, after which its id is gone from
        // the list.
        Distributor empty = supplier("空供应商");
        DeleteDistributorInfoAgent del = new DeleteDistributorInfoAgent();
        del.setArguments(empty.getId());
        del.doExecute();
        assertTrue(new GetDistributorInfoByPageAgent().doExecute().stream().noneMatch(x -> x.getId().equals(empty.getId())));
    }

    @Test
    void purchaseRaisesStockAndItsDeletionTakesItBack() throws Exception {
        Distributor d = supplier("采购供应商");
        DistributorProduct shampoo = product(d, "采购洗发水");
        DistributorProduct mask = product(d, "采购面膜");
        // Worked amount: 20.0 × 5 + 8.5 × 10 = 100 + 85 = 185.0, the total checked on the listed
        // purchase below.
        InventoryAlteration a = purchase(shampoo, 20.0, 5, mask, 8.5, 10);
        assertEquals(5, stock("采购洗发水").getNewestInventoryNum());
        assertEquals(10, stock("采购面膜").getNewestInventoryNum());
        // the purchaser's job number, by which the stock list shows the name
        assertEquals("001", stock("采购面膜").getLastPurchaser());

        // Finds the purchase by its receipt number, because the purchase list also holds records
        // from other tests.
        InventoryAlteration listed = records(ReceiptsTypeEnum.purchase).stream()
                .filter(r -> r.getReceiptsNum().equals(a.getReceiptsNum())).findFirst().get();
        assertEquals(185.0, listed.getAmount());
        QueryDeliveryCargoInfoDetailAgent items = new QueryDeliveryCargoInfoDetailAgent();
        // Details are looked up by the receipt number, and one comes back for each purchased line,
        // two here.
        items.setInventoryAlterationId(a.getReceiptsNum());
        assertEquals(2, items.doExecute().size());

        DeleteInventoryPurchaseRecordAgent del = new DeleteInventoryPurchaseRecordAgent();
        del.setArguments(a.getReceiptsNum());
        // Deleting the purchase takes its 5 bottles of shampoo back out of stock, leaving 0.
        del.doExecute();
        assertEquals(0, stock("采购洗发水").getNewestInventoryNum());
    }

    @Test
    void outboundReturnAndDamageTakeStockOut() throws Exception {
        // Starting stock is 10. Issuing 3, returning 2 and damaging 1 leave 10 − 3 − 2 − 1 = 4,
        // and only the outbound issue counts toward the claim number of 3.
        purchase(product(supplier("出库供应商"), "出库发蜡"), 12.0, 10);
        AddOutBoundRecordAgent outbound = new AddOutBoundRecordAgent();
        // Each out call reloads the stock row, so every record points at the row as the server
        // currently has it.
        InventoryAlteration issued = out(stock("出库发蜡"), 3);
        outbound.setInventoryAlteration(issued);
        outbound.doExecute();
        AddRtPurchaseRecordAgent rt = new AddRtPurchaseRecordAgent();
        rt.setInventoryAlteration(out(stock("出库发蜡"), 2));
        rt.doExecute();
        AddDamagedRecordAgent damaged = new AddDamagedRecordAgent();
        damaged.setInventoryAlteration(out(stock("出库发蜡"), 1));
        damaged.doExecute();
        Inventory i = stock("出库发蜡");
        assertEquals(4, i.getNewestInventoryNum());
        assertEquals(3, i.getClaimNum());
        assertEquals(1, records(ReceiptsTypeEnum.damaged).size());

        DeleteOutBoundRecordAgent del = new DeleteOutBoundRecordAgent();
        del.setArguments(issued.getReceiptsNum());
        // Deleting the outbound issue puts its 3 units back: 4 + 3 = 7.
        del.doExecute();
        assertEquals(7, stock("出库发蜡").getNewestInventoryNum());

        AddOutBoundRecordAgent none = new AddOutBoundRecordAgent();
        // A record with an empty detail list is rejected by the server with an HttpRPCException.
        InventoryAlteration emptyRecord = out(i, 1);
        emptyRecord.setInventoryAlterationDetailList(new ArrayList<InventoryAlterationDetail>());
        none.setInventoryAlteration(emptyRecord);
        assertThrows(HttpRPCException.class, none::doExecute);
    }

    @Test
    void editingABatchToAnothersPriceAndExpiryAsksAndJoinsThem() throws Exception {
        DistributorProduct wax = product(supplier("合并供应商"), "合并发蜡");
        // Two batches of one product, 4 at 10.0 and 3 at 12.0; the 12.0 batch is then edited to 5
        // units at 10.0, the other batch's price.
        purchase(wax, 10.0, 4, wax, 12.0, 3);
        QueryInventoryProductListAgent q = new QueryInventoryProductListAgent();
        q.setKeyword("合并发蜡");
        q.setCurPage(1);
        q.setPageSize(20);
        // Picks out the 12.0 batch by price; comparing with == is exact here because both values
        // are the same literal.
        Inventory edited = q.doExecute().getPageList().stream().filter(i -> i.getPurchasePrice() == 12.0).findFirst().get();
        edited.setPurchasePrice(10.0);
        edited.setNewestInventoryNum(5);
        UpdateInventoryProductAgent update = new UpdateInventoryProductAgent();
        update.setArgument(edited, null);
        // UpdateInventoryPanel opens OperateInventoryNumJPanel on 991063, with the other batch's stock
        HttpRPCException asked = assertThrows(HttpRPCException.class, update::doExecute);
        // The server refuses with INVENTORY_EXIT and puts the other batch's stock, 4, in the
        // message.
        assertEquals(Jk2cloudErrorCode.INVENTORY_EXIT, asked.getCode());
        assertEquals("4", asked.getMessage());
        // Resending with addcount joins the batches into one row: the existing 4 plus the edited 5
        // gives 9.
        update.setArgument(edited, OperateInventoryNumEnum.addcount);
        update.doExecute();
        List<Inventory> l = q.doExecute().getPageList();
        assertEquals(1, l.size());
        assertEquals(9, l.get(0).getNewestInventoryNum());
    }

    @Test
    void editingAListCopyKeepsTheIssuesSinceItWasLoaded() throws Exception {
        // 20 units are bought, and the row is read before 1 unit is issued, so the copy being
        // edited predates the issue.
        purchase(product(supplier("修改供应商"), "修改精华露"), 55.0, 20);
        Inventory listed = stock("修改精华露");
        AddOutBoundRecordAgent outbound = new AddOutBoundRecordAgent();
        outbound.setInventoryAlteration(out(stock("修改精华露"), 1));
        outbound.doExecute();
        // UpdateInventoryPanel sends the list's row with its four fields set: here only the price is changed
        listed.setPurchasePrice(56.0);
        UpdateInventoryProductAgent update = new UpdateInventoryProductAgent();
        update.setArgument(listed, null);
        update.doExecute();
        // Reads the row through the stock-take product query, which carries the pre-check and
        // purchase counts checked below.
        Inventory i = new QueryInventoryCheckProductAgent().doExecute().stream()
                .filter(w -> w.getInventory().getProductName().equals("修改精华露")).findFirst().get().getInventory();
        assertEquals(56.0, i.getPurchasePrice());
        // The issue made after the copy was loaded survives the update: the claim number stays at
        // 1.
        assertEquals(1, i.getClaimNum());
        // the stock confirmed in the dialog is the one the stock-take expects from the movements
        assertEquals(20, i.getNewestInventoryNum());
        // The movements balance: pre-check count − claims + purchases = 20, which matches the
        // stock that was sent.
        assertEquals(20, i.getPreCheckNum() - i.getClaimNum() + i.getPurchaseNum());
    }

    @Test
    void stockTakeSetsTheCountedStock() throws Exception {
        // 6 conditioners are bought and 5 counted, so their stock-take deviation is 1.
        purchase(product(supplier("盘点供应商"), "盘点护发素"), 15.0, 6);
        // a count edited from 3 to 5, then 1 damaged: the stock-take expects 4
        purchase(product(supplier("改数供应商"), "盘点发膜"), 9.0, 3);
        Inventory edited = stock("盘点发膜");
        edited.setNewestInventoryNum(5);
        UpdateInventoryProductAgent update = new UpdateInventoryProductAgent();
        update.setArgument(edited, null);
        update.doExecute();
        AddDamagedRecordAgent damaged = new AddDamagedRecordAgent();
        damaged.setInventoryAlteration(out(stock("盘点发膜"), 1));
        damaged.doExecute();
        List<InventoryCheckWrap> sheet = new QueryInventoryCheckProductAgent().doExecute();
        for (InventoryCheckWrap w : sheet) {
            // The conditioner row is counted as 5, and every other row on the sheet, including
            // other tests' products, is set to its own current stock, so those rows deviate by 0.
            w.setRealityCheckInventoryNum(w.getInventory().getProductName().equals("盘点护发素") ? 5 : w.getInventory().getNewestInventoryNum());
            w.setRealityClaimResidueNum(0);
        }
        AddInventoryCheckListAgent add = new AddInventoryCheckListAgent();
        add.setInventoryChecklist(sheet);
        add.doExecute();

        // The year list is expected to hold only the current year, formatted as yyyy.
        String year = new SimpleDateFormat("yyyy").format(new Date());
        assertEquals(Arrays.asList(year), new InventoryCheckYearAgent().doExecute());
        InventoryCheckTimeListByYearAgent times = new InventoryCheckTimeListByYearAgent();
        times.setCuryear(year);
        Map<Date, String> map = times.doExecute();
        // A single check time is expected, labelled as this month's stock-take in progress; its
        // Date key is what the by-year query takes next.
        assertEquals(Arrays.asList("本月盘点中"), new ArrayList<String>(map.values()));
        QueryInventoryCheckByYearAgent checks = new QueryInventoryCheckByYearAgent();
        checks.setCuryear(map.keySet().iterator().next());
        checks.setKeywords("盘点护发素");
        checks.setCurPage(1);
        checks.setPageSize(20);
        InventoryCheck c = checks.doExecute().getPageList().get(0);
        assertEquals(1, c.getCheckDeviation());
        checks.setKeywords("盘点发膜");
        // The hair mask's expected stock, 4, matched its count, so its deviation is 0.
        assertEquals(0, checks.doExecute().getPageList().get(0).getCheckDeviation());
        Inventory i = stock("盘点护发素");
        // After the check, the stock equals the counted 5 and the purchase count is back to 0.
        assertEquals(5, i.getNewestInventoryNum());
        assertEquals(0, i.getPurchaseNum());
    }

    @Test
    void addedAndImportedStockProductsWarnAndCanBeDeleted() throws Exception {
        ImportInventoryWrap w = new ImportInventoryWrap();
        w.setDistributorName("新增供应商");
        w.setInventoryName("新增眼霜");
        w.setPurchasePrice(60.0);
        w.setInventoryNum(3);
        // The expiry date is two days ahead: 2 × 24 × 3600 × 1000 = 172,800,000 ms.
        w.setPastDueTime(new Date(System.currentTimeMillis() + 2L * 24 * 3600 * 1000));
        w.setProfessionType(ProfessionTypeEnum.hairdressing);
        w.setProductTypeCode("眼部护理");
        // The notice counts are taken before and after the add, because the shared server already
        // holds other tests' products; each count rises by exactly one.
        InventoryNotice before = new InventorNoticeAgent().doExecute();
        AddInventoryAgent add = new AddInventoryAgent();
        add.setInventoryWrap(w);
        add.doExecute();
        InventoryNotice after = new InventorNoticeAgent().doExecute();
        assertEquals(before.getExpired() + 1, after.getExpired());
        assertEquals(before.getInventorySurplus() + 1, after.getInventorySurplus());
        // the stock list marks low stock and expiry from the shop's settings that each product carries
        assertTrue(stock("新增眼霜").getSystemConfig().stream()
                .anyMatch(c -> c.getKey() == SystemConfigKey.inventorySurplus && "10".equals(c.getValue())));
        // A typed category becomes a category of that name, which the add screen and the pick lists show.
        GetBasicDataByClassesForShopAgent types = new GetBasicDataByClassesForShopAgent();
        // The explicit <Class> type argument makes the list a List<Class>, which is the type
        // setArgument takes.
        types.setArgument(Arrays.<Class>asList(ProductType.class));
        // Finds the category created from the typed code; its name equals the code and it carries
        // the profession set on the wrapper.
        ProductType t = (ProductType) types.doExecute().get(ProductType.class).stream()
                .filter(c -> "眼部护理".equals(((ProductType) c).getCode())).findFirst().get();
        assertEquals("眼部护理", t.getName());
        assertEquals(ProfessionTypeEnum.hairdressing, t.getProfession());

        ImportInventoryWrap a = new ImportInventoryWrap();
        a.setDistributorName("导入供应商");
        a.setInventoryName("导入精华");
        a.setPurchasePrice(10.0);
        a.setInventoryNum(20);
        ImportInventoryWrap b = new ImportInventoryWrap();
        b.setDistributorName("导入供应商");
        b.setInventoryName("导入乳液");
        b.setPurchasePrice(12.0);
        b.setInventoryNum(30);
        // Both import rows name the same supplier, and the agent's result has one entry for each
        // row.
        ImportInventoryProductListAgent imp = new ImportInventoryProductListAgent();
        imp.setInventoryList(Arrays.asList(a, b));
        assertEquals(2, imp.doExecute().size());
        assertEquals(30, stock("导入乳液").getNewestInventoryNum());

        DeleteInventoryProductAgent del = new DeleteInventoryProductAgent();
        // Deletes by passing the current stock row, after which a keyword search finds nothing and
        // stock returns null.
        del.setInventory(stock("新增眼霜"));
        del.doExecute();
        assertEquals(null, stock("新增眼霜"));
    }

    @Test
    void findsBuiltInProductsByBrandAndKeyword() throws Exception {
        QueryInlayProductAgent q = new QueryInlayProductAgent();
        // Searching by brand code B03 with an empty keyword returns that brand's two built-in
        // products; adding a keyword narrows the list to the conditioner.
        q.setArguments(null, null, "B03", null, "", 1, 20);
        List<InlayProduct4Mgmt> l = q.doExecute().getPageList();
        assertEquals(2, l.size());
        q.setArguments(null, null, "B03", null, "护发", 1, 20);
        InlayProduct4Mgmt picked = q.doExecute().getPageList().get(0);
        assertEquals("丝润护发素", picked.getName());
        // a pick keeps its brand, series and category: the shop's basic data hold the built-in codes
        GetBasicDataByClassesForShopAgent codes = new GetBasicDataByClassesForShopAgent();
        codes.setArgument(Arrays.<Class>asList(Brand.class, Series.class, ProductType.class));
        Map<Class, List> m = codes.doExecute();
        assertEquals("施华蔻", name(m.get(Brand.class), picked.getBrandCode()));
        assertEquals("保丽", name(m.get(Series.class), picked.getSeriesCode()));
        assertEquals("洗护发", name(m.get(ProductType.class), picked.getProductTypeCode()));
    }

    /**
     * Finds the entry whose code matches and returns its name. If the code is not present, get()
     * throws NoSuchElementException and the test fails.
     */
    static String name(List<?> codes, String code) {
        return codes.stream().map(c -> (BasicCodable) c).filter(c -> code.equals(c.getCode())).findFirst().get().getName();
    }


    @Test
    void consignedGoodsAreListedFoundAndDeleted() throws Exception {
        Customer c = new Customer();
        c.setId("C-9");
        c.setName("寄存顾客");
        c.setMobile("13900009999");
        c.setMemberLevel(MemberLevelEnum.normal);
        // The customer is added through CustomerService over HttpRPC at the client's configured
        // server URL, not through an agent.
        HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL()).addCustomer(c);
        for (String[] p : new String[][]{{"CP-1", "寄存洗发水"}, {"CP-2", "寄存发膜"}}) {
            ConsignProduct g = new ConsignProduct();
            g.setCustomerId("C-9");
            g.setProductId(p[0]);
            g.setProductName(p[1]);
            g.setResidue(2.0);
            AddConsignInfoAgent add = new AddConsignInfoAgent();
            add.setArguments(g);
            // Each deposit of 2 goes through StubShopLogin.run, which also hands back the agent's
            // result.
            run(add);
        }
        GetConsignProductInfoByPageAgent q = new GetConsignProductInfoByPageAgent();
        q.setArguments(1, 20, "寄存顾客");
        // Searching by the customer's name lists both deposits, while searching by a product name
        // finds only that product.
        assertEquals(2, q.doExecute().getPageList().size());
        q.setArguments(1, 20, "寄存发膜");
        assertEquals("CP-2", q.doExecute().getPageList().get(0).getProductId());

        DeleteConsignInfoAgent del = new DeleteConsignInfoAgent();
        del.setArguments("CP-1", "C-9");
        // The delete returns the customer's remaining consigned goods, here the one that is left.
        assertEquals(1, run(del).size());
        q.setArguments(1, 20, "寄存顾客");
        assertEquals(1, q.doExecute().getPageList().size());
    }

    @Test
    void aSecondDepositAddsToWhatIsLeftAndAnOrdersUseIsListedOnceSettled() throws Exception {
        Customer c = new Customer();
        c.setId("C-8");
        c.setName("张三");
        c.setMemberLevel(MemberLevelEnum.normal);
        HttpRPC.getService(CustomerService.class, ClientContext.getJk2cloudServerRPCURL()).addCustomer(c);
        List<ConsignProduct> held = null;
        // Two deposits of the same product, 5 and then 3, are merged into one record holding 5 + 3
        // = 8. The variable held keeps the result of the last add.
        for (double n : new double[]{5, 3}) {
            ConsignProduct gel = new ConsignProduct();
            gel.setCustomerId("C-8");
            gel.setProductId("gel");
            gel.setProductName("gel");
            gel.setResidue(n);
            AddConsignInfoAgent add = new AddConsignInfoAgent();
            add.setArguments(gel);
            held = run(add);
        }
        assertEquals(8.0, held.get(0).getResidue());

        // 使用寄存商品 gel × 2 in a new order, saved with 等待服务, later settled
        ConsumptionContext context = ConsumptionContext.getInstance();
        context.addConsumption(null);
        context.changeCustomer(c);
        context.getBasicConsumption().setCustomerId("C-8");
        ConsignProductConsumeRecord use = new ConsignProductConsumeRecord();
        use.setId(UUID.randomUUID().toString());
        use.setConsignProduct(held.get(0));
        use.setQuantity(2.0);
        context.addConsignProductConsumeRecord(use);
        Consumption order = context.getConsumptionBySettlement();
        // An order saved with temporaryStorage status is stored, but its use of consigned goods is
        // not yet listed, so the usage total stays 0.
        order.setStatus(ConsumptionStatusEnum.temporaryStorage);
        AddSetlementAgent wait = new AddSetlementAgent();
        wait.setConsumption(order, null, false, null, null);
        run(wait);
        GetLatestProductUseRecordByCusIdAgent usage = new GetLatestProductUseRecordByCusIdAgent();
        usage.setArguments("C-8");
        assertEquals(0, run(usage).getTotalCount());

        // The order is settled with a single cash payment of 0.0, since the consigned goods carry
        // no charge.
        order.setStatus(ConsumptionStatusEnum.totalpayamount);
        ConsumptionPayType cash = new ConsumptionPayType();
        cash.setPayType(PayTypeEnum.cash);
        cash.setPayPrice(0.0);
        order.setConsumptionPayTypes(new ArrayList<ConsumptionPayType>(Arrays.asList(cash)));
        UpdateSettlementAgent settle = new UpdateSettlementAgent();
        settle.setConsumption(order, false, null, null);
        run(settle);
        // Once settled, the use of 2 is listed, and the customer's remaining balance drops from 8
        // to 8 − 2 = 6.
        assertEquals(2.0, run(usage).getLatestRecords().get(0).getQuantity());
        GetConsignProductByCusIdAgent left = new GetConsignProductByCusIdAgent();
        left.setArguments("C-8");
        assertEquals(6.0, run(left).get(0).getResidue());
    }
}
