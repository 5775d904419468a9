/*
 * Exercises the stock screens against one stub shop whose store every test shares. The BeforeAll
 * seeds one employee, one supplier and two of that supplier's products, which later tests look up
 * by id or name. Each test builds a panel, shows it through DialogRunner, and uses waitFor to poll
 * until the panel's loaded state appears. It then reaches private fields by reflection through
 * field and drives them on the event dispatch thread through onEdt. The helpers type, enter, next
 * and deleteAndConfirm stand in for keystrokes, paging and confirmations, and
 * DistributorInfoMgmtPanelTest reuses field, next and deleteAndConfirm.
 */
package com.altarex.shop.client.ui.inventory;

import static com.altarex.shop.client.ui.DialogRunner.find;
import static com.altarex.shop.client.ui.DialogRunner.onEdt;
import static com.altarex.shop.client.ui.DialogRunner.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.agent.StubShopLogin;
import com.altarex.shop.client.model.inventory.OutBoundInventoryTabelModel;
import com.altarex.shop.client.model.inventory.ProductOfAddPurchaseRecordTableModel;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.ui.common.NAutoCompleteComboBox;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.common.model.InventoryAndNumberAndTotalPriceWrap;
import com.altarex.stubs.ShopStore;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Adding a stock product takes a typed supplier and category, and lists the supplier once after "add and continue". Editing a stock product refuses an empty count, then stores the new one. The purchase and the outbound entry refuse a missing person in charge, then store the record,
 * which moves the stock.
 */
class InventoryRecordPanelsTest {

    /**
     * Started once before every test here and stopped once after all of them.
     */
    static StubShopLogin shop;
    /**
     * The store opened under the shop's company id; tests seed records into it before a panel
     * loads and read the saved records back afterwards.
     */
    static ShopStore store;

    @BeforeAll
    static void start() throws Exception {
        shop = new StubShopLogin();
        store = ShopStore.of("shop/" + shop.companyId);
        // The only employee, so refuseThenSave can wait for the person-in-charge combo to hold
        // exactly one item and then pick index 0.
        Employee e = new Employee("E-1");
        e.setName("小王");
        store.add(Employee.class, "E-1", e);
        Distributor d = new Distributor();
        d.setId("D-1");
        d.setName("丽人供应");
        store.add(Distributor.class, "D-1", d);
        // Two products of supplier D-1, whose names the purchase test reuses for its lines and its
        // stock lookups.
        for (String[] p : new String[][]{{"P-1", "洗发水"}, {"P-2", "发膜"}}) {
            DistributorProduct dp = new DistributorProduct();
            dp.setId(p[0]);
            dp.setName(p[1]);
            dp.setDistributorId("D-1");
            store.add(DistributorProduct.class, p[0], dp);
        }
    }

    @AfterAll
    static void stop() throws Exception {
        shop.stop();
    }

    /** Clicks OK without a person in charge, checks the message, then picks the employee and clicks OK again. */
    static void refuseThenSave(JComponent panel, String message) throws Exception {
        OKCancelPanel ok = find(panel, OKCancelPanel.class).get(0);
        NAutoCompleteComboBox emp = find(panel, NAutoCompleteComboBox.class).get(0);
        // Waits for the combo's one item to load; otherwise setSelectedIndex(0) below would have
        // nothing to pick.
        waitFor(() -> emp.getItemCount() == 1);
        onEdt(() -> {
            // With the selection cleared, OK fails its check and shows a message instead of
            // saving.
            emp.setSelectedItem(null);
            ok.getOKButton().doClick();
            return null;
        });
        // The label is read right after the click with no wait, so the assertion relies on the
        // check setting the message within the click itself.
        assertEquals(message, onEdt(() -> ok.getMsgLabel().getText()));
        onEdt(() -> {
            // The second click is not awaited here; each caller waits for its dialog to close
            // instead.
            emp.setSelectedIndex(0);
            ok.getOKButton().doClick();
            return null;
        });
    }

    static Inventory stock(String name) {
        // Skips stock records marked deleted; get(0) throws if no live record has this product
        // name.
        return store.list(Inventory.class, i -> name.equals(i.getProductName()) && i.getRecordState() != RecordState.deleted).get(0);
    }

    @Test
    void purchaseThenIssueMovesTheStock() throws Exception {
        AddInventoryPurchaseRecordPanel purchase = new AddInventoryPurchaseRecordPanel();
        DialogRunner run = new DialogRunner("采购录入", purchase);
        waitFor(() -> purchase.isShowing());
        ProductOfAddPurchaseRecordTableModel lines = (ProductOfAddPurchaseRecordTableModel) find(purchase, JTable.class).get(0).getModel();
        onEdt(() -> {
            // Lines go straight into the table model: 6 of P-1 at 20.0 and 4 of P-2 at 35.0, so
            // the stock afterwards should read 6 and 4.
            lines.addData(line("P-1", "洗发水", 20.0, 6));
            lines.addData(line("P-2", "发膜", 35.0, 4));
            return null;
        });
        refuseThenSave(purchase, "采购员不能为空");
        waitFor(() -> run.closed);
        assertEquals(6, stock("洗发水").getNewestInventoryNum());
        assertEquals(4, stock("发膜").getNewestInventoryNum());
        // The employee picked in refuseThenSave is stored as the product's last purchaser.
        assertEquals("E-1", stock("发膜").getLastPurchaser());
        run.dispose();

        OutboundRecordPane outbound = new OutboundRecordPane();
        DialogRunner run2 = new DialogRunner("出库录入", outbound);
        waitFor(() -> outbound.isShowing());
        OutBoundInventoryTabelModel items = (OutBoundInventoryTabelModel) find(outbound, JTable.class).get(0).getModel();
        onEdt(() -> {
            InventoryAlterationDetail d = new InventoryAlterationDetail();
            // Uses the stock record that the purchase just saved, so the issue acts on the same
            // record.
            d.setInventory(stock("洗发水"));
            d.setNumber(2);
            d.setPurchasePrice(20.0);
            items.addData(d);
            return null;
        });
        refuseThenSave(outbound, "领用人不能为空");
        waitFor(() -> run2.closed);
        // Issuing 2 of the 6 purchased units of P-1's product leaves 4 and counts 2 as claimed.
        assertEquals(4, stock("洗发水").getNewestInventoryNum());
        assertEquals(2, stock("洗发水").getClaimNum());
        run2.dispose();
    }

    @Test
    void editingAStockProductSetsItsCount() throws Exception {
        ProductType t = new ProductType("T-1");
        t.setName("面部护理");
        t.setProfession(ProfessionTypeEnum.hairdressing);
        t.setRecordState(RecordState.normal);
        store.add(ProductType.class, "T-1", t);
        // line is used here only for its Inventory: product P-1 under a new name, with a count
        // that is then set to 5.
        Inventory i = line("P-1", "精华露", 30.0, 0).getInventory();
        i.setInventoryId("I-9");
        i.setNewestInventoryNum(5);
        i.setProductTypeCode("T-1");
        i.setRecordState(RecordState.normal);
        store.add(Inventory.class, "I-9", i);
        // made and given its product on the EDT in one go, as the list does, so the basic data arrives after it
        UpdateInventoryPanel panel = onEdt(() -> {
            UpdateInventoryPanel p = new UpdateInventoryPanel();
            p.setInventory(i);
            return p;
        });
        DialogRunner run = new DialogRunner("修改库存产品信息", panel);
        // Takes the second combo by position; once it holds a ProductType, the basic data has
        // arrived after setInventory and has been applied.
        JComboBox<?> types = find(panel, JComboBox.class).get(1);
        waitFor(() -> types.getSelectedItem() instanceof ProductType);
        // Finds the count field by its text, 5, which is the count set above.
        JTextField count = find(panel, JTextField.class).stream().filter(f -> "5".equals(f.getText())).findFirst().get();
        OKCancelPanel ok = find(panel, OKCancelPanel.class).get(0);
        onEdt(() -> {
            count.setText("");
            ok.getOKButton().doClick();
            return null;
        });
        // An empty count is refused with this message, and the dialog stays open for the second
        // try.
        assertEquals("数量不能为空", onEdt(() -> ok.getMsgLabel().getText()));
        onEdt(() -> {
            count.setText("8");
            ok.getOKButton().doClick();
            return null;
        });
        waitFor(() -> run.closed);
        // The edited count, 8, is what the store now holds.
        assertEquals(8, store.get(Inventory.class, "I-9").getNewestInventoryNum());
        run.dispose();
    }

    @Test
    void addingAStockProductTakesTheTypedSupplierAndCategory() throws Exception {
        AddInventoryPanel panel = new AddInventoryPanel();
        DialogRunner run = new DialogRunner("添加库存产品信息", panel);
        NAutoCompleteComboBox supplier = field(panel, "distributorComBo");
        NAutoCompleteComboBox type = field(panel, "productTypeComBo");
        // Exactly one supplier, D-1, plus both combos enabled is the state the test treats as
        // loading finished.
        waitFor(() -> supplier.getItemCount() == 1 && supplier.isEnabled() && type.isEnabled());
        // The first character completes to the one supplier; the rest of the name types over the completion.
        type(supplier, "丽人供应");
        assertEquals("丽人供应", onEdt(() -> supplier.getText()));
        type(type, "眼部");
        javax.swing.JButton more = field(panel, "continueBtn");
        onEdt(() -> {
            // Commits the typed text as the selected item, so the category handed on is plain text
            // rather than a listed ProductType.
            type.setSelectedItem(type.getEditor().getItem());
            InventoryRecordPanelsTest.<JTextField>field(panel, "namrTxFd").setText("眼霜");
            InventoryRecordPanelsTest.<JTextField>field(panel, "numberTxFd").setText("3");
            // The continue button saves and keeps the dialog open for the next product.
            more.doClick();
            return null;
        });
        // Waits for the product to be saved and for the continue button to be enabled again, which
        // marks the save as finished.
        waitFor(() -> !store.list(DistributorProduct.class, d -> "眼霜".equals(d.getName())).isEmpty() && more.isEnabled());
        assertEquals("D-1", store.list(DistributorProduct.class, d -> "眼霜".equals(d.getName())).get(0).getDistributorId());
        // The new category is stored with its typed name serving as its id.
        assertEquals("眼部", store.get(ProductType.class, "眼部").getName());
        // "add and continue" merges the saved supplier into the list, which holds it once
        assertEquals(1, onEdt(() -> supplier.getItemCount()));
        onEdt(() -> {
            // Closed through the close button, because continuing leaves the dialog open.
            InventoryRecordPanelsTest.<javax.swing.JButton>field(panel, "closeBtn").doClick();
            return null;
        });
        waitFor(() -> run.closed);
        run.dispose();
    }

    /** A category and a unit typed and entered with Enter, matching nothing listed, are saved as new ones. */
    @Test
    void aCategoryAndUnitTypedWithEnterAreSavedAsNew() throws Exception {
        AddInventoryPanel panel = new AddInventoryPanel();
        DialogRunner run = new DialogRunner("添加库存产品信息", panel);
        NAutoCompleteComboBox supplier = field(panel, "distributorComBo");
        NAutoCompleteComboBox type = field(panel, "productTypeComBo");
        NAutoCompleteComboBox unit = field(panel, "unitCombo");
        waitFor(() -> supplier.getItemCount() == 1 && supplier.isEnabled() && type.isEnabled());
        type(supplier, "丽人供应");
        // The same typing and Enter steps run first for the category combo and then for the unit
        // combo.
        for (NAutoCompleteComboBox combo : new NAutoCompleteComboBox[]{type, unit}) {
            String text = combo == type ? "染发" : "瓶";
            type(combo, text);
            // Enter commits the editor's text to the combo, then its key release reaches the editor's key listeners.
            onEdt(() -> {
                JTextField editor = (JTextField) combo.getEditor().getEditorComponent();
                editor.postActionEvent();
                // A KEY_RELEASED event with VK_ENTER, handed straight to the listeners rather than
                // posted to the event queue.
                KeyEvent e = new KeyEvent(editor, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
                for (KeyListener l : editor.getKeyListeners()) {
                    l.keyReleased(e);
                }
                return null;
            });
            // the text the add button's check and setData read as a new item
            assertEquals(text, onEdt(() -> combo.getSelectedItem()));
        }
        onEdt(() -> {
            InventoryRecordPanelsTest.<JTextField>field(panel, "namrTxFd").setText("染发剂");
            InventoryRecordPanelsTest.<JTextField>field(panel, "numberTxFd").setText("2");
            InventoryRecordPanelsTest.<javax.swing.JButton>field(panel, "okBtn").doClick();
            return null;
        });
        waitFor(() -> run.closed);
        DistributorProduct p = store.list(DistributorProduct.class, d -> "染发剂".equals(d.getName())).get(0);
        // The new category's and unit's codes equal their typed names.
        assertEquals("染发", p.getProductTypeCode());
        assertEquals("瓶", p.getUnitCode());
        // The new category gets the hairdressing profession even though the test never chooses
        // one.
        assertEquals(ProfessionTypeEnum.hairdressing, store.get(ProductType.class, "染发").getProfession());
        run.dispose();
    }

    /** A purchase line for a new supplier product keeps the unit chosen for it. */
    @Test
    void aNewProductsPurchaseLineKeepsItsUnit() throws Exception {
        Unit u = new Unit("U-1");
        u.setName("瓶");
        u.setRecordState(RecordState.normal);
        // Stored before the panel is made, so the unit combo can list it when it loads.
        store.add(Unit.class, "U-1", u);
        AddPurchaseRecordProductsPanel panel = onEdt(AddPurchaseRecordProductsPanel::new);
        DialogRunner run = new DialogRunner("添加采购产品", panel);
        JComboBox<?> unit = field(panel, "unitCombo");
        JComboBox<?> type = field(panel, "typeCmbBox");
        JTable products = field(panel, "jTable1");
        // the supplier's first product fills the form, the new one is then entered over it
        waitFor(() -> unit.getItemCount() > 1 && type.getItemCount() > 0 && products.getSelectedRow() >= 0);
        String chosen = onEdt(() -> {
            InventoryRecordPanelsTest.<javax.swing.JCheckBox>field(panel, "addNewDistributorProductCkBox").setSelected(true);
            InventoryRecordPanelsTest.<JTextField>field(panel, "productNameTxFd").setText("护手霜");
            InventoryRecordPanelsTest.<JTextField>field(panel, "buyingPriceTxFd").setText("8");
            InventoryRecordPanelsTest.<JTextField>field(panel, "countTxFd").setText("3");
            type.setSelectedIndex(0);
            // Index 1 is picked explicitly, and its code is read after the click so it can be
            // compared with the returned line.
            unit.setSelectedIndex(1);
            find(panel, OKCancelPanel.class).get(0).getOKButton().doClick();
            return ((Unit) unit.getSelectedItem()).getCode();
        });
        // the success message, then the dialog returns the line
        waitFor(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w instanceof javax.swing.JDialog && w.isShowing()));
        onEdt(() -> {
            // Disposes every JDialog window, which dismisses the success message that appeared
            // after OK.
            java.util.Arrays.stream(java.awt.Window.getWindows()).filter(w -> w instanceof javax.swing.JDialog).forEach(java.awt.Window::dispose);
            return null;
        });
        waitFor(() -> run.closed);
        // The returned line's unit code must be the one chosen in the combo, not one carried over
        // from the form's earlier fill.
        assertEquals(chosen, ((InventoryAndNumberAndTotalPriceWrap) run.result).getInventory().getUnitCode());
        run.dispose();
    }

    /** A search that finds no damage record turns delete off, so it cannot act on the record shown before. */
    @Test
    void aSearchThatFindsNoDamageRecordTurnsDeleteOff() throws Exception {
        InventoryAlteration a = new InventoryAlteration();
        a.setReceiptsNum("BS-1");
        a.setReceiptsType(ReceiptsTypeEnum.damaged);
        a.setAmount(0.0);
        a.setAlterationTime(new java.util.Date());
        // One damage record, so delete becomes enabled once the list has loaded.
        store.add(InventoryAlteration.class, "BS-1", a);
        InventoryDamagedInfoMgmtPanel panel = onEdt(InventoryDamagedInfoMgmtPanel::new);
        DialogRunner run = new DialogRunner("报损", panel);
        javax.swing.JButton del = field(panel, "delBtn");
        waitFor(() -> del.isEnabled());
        onEdt(() -> {
            // A keyword that no receipt number matches, so the search comes back empty.
            InventoryRecordPanelsTest.<JTextField>field(panel, "keyWordTxFd").setText("无此单");
            InventoryRecordPanelsTest.<javax.swing.JButton>field(panel, "refreshBtn").doClick();
            return null;
        });
        JComponent empty = field(panel, "emptyPanel1");
        // The empty placeholder shows once the search has finished; by then delete must be off.
        waitFor(() -> empty.isShowing());
        assertFalse(onEdt(() -> del.isEnabled()));
        run.dispose();
    }

    /** Another check time, or a keyword, chosen while the second page of a stock-take is shown, lists from page 1. */
    @Test
    void anotherCheckTimeOrKeywordListsFromTheFirstPage() throws Exception {
        // Two check times one day apart, about forty days back; 21 checks fall on the newer time
        // and one on the older.
        java.util.Date older = new java.util.Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        java.util.Date newer = new java.util.Date(older.getTime() + 24L * 3600 * 1000);
        for (int n = 0; n <= 21; n++) {
            com.altarex.common.pojo.InventoryCheck c = new com.altarex.common.pojo.InventoryCheck();
            c.setProductName("盘点品" + n);
            c.setCheckTime(n < 21 ? newer : older);
            store.add(com.altarex.common.pojo.InventoryCheck.class, "IC-" + n, c);
        }
        InventoryCheckMgmtPanel panel = onEdt(InventoryCheckMgmtPanel::new);
        DialogRunner run = new DialogRunner("盘点", panel);
        com.mitavio.ui.NGroupList list = field(panel, "nGroupList1");
        JTable table = field(panel, "jTable1");
        JTextField keyword = field(panel, "keywordTxt");
        // Two groups, one per check time, and a first page of 20 rows out of 21.
        waitFor(() -> list.getGroupList().size() == 2 && table.isShowing() && table.getRowCount() == 20);
        next(field(panel, "paginationPane"));
        waitFor(() -> table.isShowing() && table.getRowCount() == 1 && keyword.isEnabled());
        onEdt(() -> {
            // Group 1 holds the single older check, item 21, as the next wait confirms.
            list.setSelectedGroupOrItem(list.getGroupList().get(1));
            return null;
        });
        waitFor(() -> table.isShowing() && table.getRowCount() == 1 && "盘点品21".equals(table.getValueAt(0, 0)));
        onEdt(() -> {
            // Returning to group 0 while page 2 was shown must list page 1 again with 20 rows.
            list.setSelectedGroupOrItem(list.getGroupList().get(0));
            return null;
        });
        waitFor(() -> table.isShowing() && table.getRowCount() == 20 && keyword.isEnabled());
        next(field(panel, "paginationPane"));
        waitFor(() -> table.isShowing() && table.getRowCount() == 1 && keyword.isEnabled());
        onEdt(() -> {
            // postActionEvent fires the field's action as Enter would; among items 0 to 21, only
            // item 3's name contains this keyword.
            keyword.setText("盘点品3");
            keyword.postActionEvent();
            return null;
        });
        waitFor(() -> table.isShowing() && table.getRowCount() == 1 && "盘点品3".equals(table.getValueAt(0, 0)));
        run.dispose();
    }

    /**
     * A keyword entered while the second page of damage records is shown lists from page 1, and deleting the only
     * record of the last page shows the page before it.
     */
    @Test
    void damageRecordsGoBackToAPageWithRows() throws Exception {
        for (int n = 0; n < 21; n++) {
            InventoryAlteration a = new InventoryAlteration();
            // Receipt numbers run from PG-00 to PG-20: 21 records, which make a full page of 20
            // plus one row on page 2.
            a.setReceiptsNum(String.format("PG-%02d", n));
            a.setReceiptsType(ReceiptsTypeEnum.damaged);
            a.setAmount(0.0);
            a.setAlterationTime(new java.util.Date());
            a.setInventoryAlterationDetailList(new java.util.ArrayList<InventoryAlterationDetail>());
            store.add(InventoryAlteration.class, a.getReceiptsNum(), a);
        }
        InventoryDamagedInfoMgmtPanel panel = onEdt(InventoryDamagedInfoMgmtPanel::new);
        DialogRunner run = new DialogRunner("报损", panel);
        JTable table = field(panel, "jTable1");
        JTextField keyword = field(panel, "keyWordTxFd");
        waitFor(() -> table.isShowing() && table.getRowCount() == 20);
        next(field(panel, "paginationPane"));
        waitFor(() -> table.isShowing() && table.getRowCount() < 20 && keyword.isEnabled());
        // This field reacts to a key press, so enter hands the Enter press to its listeners
        // instead of firing an action.
        enter(keyword, "PG-03");
        // The receipt number is read from the model's row data rather than from the table's cells.
        com.altarex.shop.client.model.inventory.DamagedInfoTableModel rows = field(panel, "saleTabelModel");
        waitFor(() -> table.isShowing() && table.getRowCount() == 1 && "PG-03".equals(rows.getData(0).getReceiptsNum()));
        // The broader keyword matches all 21 records, so paging works as before the narrow search.
        enter(keyword, "PG-");
        waitFor(() -> table.isShowing() && table.getRowCount() == 20);
        next(field(panel, "paginationPane"));
        waitFor(() -> table.isShowing() && table.getRowCount() == 1);
        deleteAndConfirm(panel, field(panel, "delBtn"));
        // After the only row of page 2 is deleted, the table goes back to page 1 with 20 rows.
        waitFor(() -> table.isShowing() && table.getRowCount() == 20);
        // The store keeps 20 of the 21 PG- records.
        assertEquals(20, store.list(InventoryAlteration.class, a -> a.getReceiptsNum().startsWith("PG-")).size());
        run.dispose();
    }

    /**
     * A search entered while the second page of consigned goods is shown lists from page 1, and deleting the only
     * goods of the last page shows the page before it.
     */
    @Test
    void consignedGoodsGoBackToAPageWithRows() throws Exception {
        for (int n = 0; n < 21; n++) {
            com.altarex.common.pojo.ConsignProduct c = new com.altarex.common.pojo.ConsignProduct();
            c.setCustomerId("C-1");
            c.setProductId("CP-" + n);
            c.setProductName(String.format("寄存品%02d", n));
            c.setResidue(1.0);
            c.setRecordState(RecordState.normal);
            // Each consigned item gets its own consign time, 1000000 ms times its number.
            c.setConsignTime(new java.util.Date(1000000L * n));
            // The key joins customer and product id, so all 21 items belong to customer C-1.
            store.add(com.altarex.common.pojo.ConsignProduct.class, "C-1/CP-" + n, c);
        }
        ConsignProductInfoMgmtPanel panel = onEdt(ConsignProductInfoMgmtPanel::new);
        DialogRunner run = new DialogRunner("寄存", panel);
        JTable table = field(panel, "componentComp");
        JTextField search = field(panel, "searchTxFd");
        waitFor(() -> table.isShowing() && table.getRowCount() == 20);
        next(field(panel, "paginationPane"));
        // The search field being editable again is the sign the test uses that the page load has
        // ended.
        waitFor(() -> table.isShowing() && table.getRowCount() == 1 && search.isEditable());
        onEdt(() -> {
            search.setText("寄存品03");
            search.postActionEvent();
            return null;
        });
        waitFor(() -> table.isShowing() && table.getRowCount() == 1 && "寄存品03".equals(table.getValueAt(0, 0)) && search.isEditable());
        onEdt(() -> {
            search.setText("寄存品");
            search.postActionEvent();
            return null;
        });
        waitFor(() -> table.isShowing() && table.getRowCount() == 20);
        next(field(panel, "paginationPane"));
        waitFor(() -> table.isShowing() && table.getRowCount() == 1);
        deleteAndConfirm(panel, field(panel, "delBtn"));
        waitFor(() -> table.isShowing() && table.getRowCount() == 20);
        run.dispose();
    }

    /** Types the keyword and hands its Enter key press to the field's key listeners. */
    static void enter(JTextField field, String text) throws Exception {
        onEdt(() -> {
            // Unlike type, which sends key releases, this sends only a KEY_PRESSED event.
            field.setText(text);
            KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
            for (KeyListener l : field.getKeyListeners()) {
                l.keyPressed(e);
            }
            return null;
        });
    }

    /** Clicks the pager's next-page button. */
    static void next(com.mitavio.ui.pagination.PaginationPanel pager) throws Exception {
        onEdt(() -> {
            // Finds the button by its text; findFirst().get() throws if the pager has no such
            // button.
            find(pager, javax.swing.JButton.class).stream().filter(b -> "下一页".equals(b.getText())).findFirst().get().doClick();
            return null;
        });
    }

    /** Clicks the delete button, whose confirmation opens over the panel, and confirms it. */
    static void deleteAndConfirm(JComponent panel, javax.swing.JButton delete) throws Exception {
        // Queued with invokeLater so the test thread can wait for the confirmation that the click
        // opens.
        javax.swing.SwingUtilities.invokeLater(delete::doClick);
        // The confirmation is a SimpleOperationPanel placed under the root pane, so it is searched
        // for there rather than inside the panel.
        waitFor(() -> !find(panel.getRootPane(), com.altarex.shop.client.ui.common.SimpleOperationPanel.class).isEmpty());
        onEdt(() -> {
            find(find(panel.getRootPane(), com.altarex.shop.client.ui.common.SimpleOperationPanel.class).get(0), OKCancelPanel.class).get(0).getOKButton().doClick();
            return null;
        });
    }

    /** An import row whose price cell shows a thousands separator is read, not skipped. */
    @Test
    @SuppressWarnings("unchecked")
    void anImportedPriceOfOneThousandTwoHundredIsRead() throws Exception {
        java.io.File file = java.io.File.createTempFile("stock", ".xls");
        file.deleteOnExit();
        try (org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook()) {
            // Row 0 is left empty and the single data row is row 1, with the supplier in column 0,
            // the name in column 1 and the price in column 9.
            org.apache.poi.ss.usermodel.Row row = wb.createSheet().createRow(1);
            row.createCell(0).setCellValue("丽人供应");
            row.createCell(1).setCellValue("精华");
            org.apache.poi.ss.usermodel.Cell price = row.createCell(9);
            price.setCellValue(1200);
            price.setCellStyle(wb.createCellStyle());
            // The #,##0 format makes 1200 display as 1,200, the separator that the reader must get
            // past.
            price.getCellStyle().setDataFormat(wb.createDataFormat().getFormat("#,##0"));
            try (java.io.OutputStream os = new java.io.FileOutputStream(file)) {
                wb.write(os);
            }
        }
        // the code tables that the start fills, which the panel reads names from
        com.altarex.shop.client.db.DBServiceControler.createDBTable();
        com.altarex.shop.client.db.BasicCodesSyncer.getInstance().syncNow();
        ImportInventoryProductListPanel panel = onEdt(ImportInventoryProductListPanel::new);
        // readFile is private, so it is called through reflection with accessibility forced open.
        java.lang.reflect.Method read = ImportInventoryProductListPanel.class.getDeclaredMethod("readFile", java.io.File.class);
        read.setAccessible(true);
        java.util.List<com.altarex.shop.common.model.ImportInventoryWrap> rows = (java.util.List<com.altarex.shop.common.model.ImportInventoryWrap>) read.invoke(panel, file);
        assertEquals(1, rows.size());
        // The price is read as the number 1200.0, not dropped because of its formatted text.
        assertEquals(1200.0, rows.get(0).getPurchasePrice());
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, so the name
        // must be declared on the panel class itself.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong target type fails only where the caller uses the
        // value.
        return (T) f.get(o);
    }

    /** Clears the combo's editor, types each character into it and hands its key release to the editor's key listeners. */
    static void type(NAutoCompleteComboBox combo, String text) throws Exception {
        // The editor component is looked up once, before the characters are typed.
        JTextComponent editor = (JTextComponent) combo.getEditor().getEditorComponent();
        onEdt(() -> {
            editor.setText("");
            return null;
        });
        // One onEdt call per character, so each keystroke's completion finishes before the next
        // character arrives.
        for (char c : text.toCharArray()) {
            onEdt(() -> {
                // Inserts the character at the caret, replacing any selected text, as a typed key
                // would.
                editor.replaceSelection(String.valueOf(c));
                // VK_UNDEFINED with the character as keyChar, the way a typed character's release
                // looks.
                KeyEvent e = new KeyEvent(editor, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c);
                for (KeyListener l : editor.getKeyListeners()) {
                    l.keyReleased(e);
                }
                return null;
            });
        }
    }

    static InventoryAndNumberAndTotalPriceWrap line(String productId, String name, double price, int count) {
        // The stock's expiry date is set one year after now.
        Inventory i = new Inventory(productId, price, new java.util.Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        i.setProductName(name);
        InventoryAndNumberAndTotalPriceWrap w = new InventoryAndNumberAndTotalPriceWrap();
        w.setInventory(i);
        w.setNumber(count);
        // The total is price times count; for example, 20.0 × 6 = 120.0.
        w.setTotalPrice(price * count);
        return w;
    }
}
