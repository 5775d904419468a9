/*
 * Backs a stock-take table of InventoryCheckWrap rows. Expected stock is the previous count minus
 * claimed, take-out, returned and damaged units, plus purchased units; the deviation is expected
 * minus the counted actual stock. Only the actual stock and actual claim residue columns can be
 * edited. setValueAt parses the typed text, recomputes the deviation and fires a full data change.
 * getValueAt writes zero into null counters of the Inventory. setValueAt reads those counters
 * without null checks, so it depends on that fill having happened.
 */
package com.altarex.shop.client.model.inventory;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.common.model.InventoryCheckWrap;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;

/**
 * 复盘modle
 *
 */
public class InventoryCheckProductTableModel extends
        AbstractSimpleObjectTableModel<InventoryCheckWrap> {

    /**
     * Column indexes; each must match its position in the columns array.
     */
    public static final int PRODUCT_NAME = 0;

    public static final int LAST_PURCHASE_DATE = 1;

    public static final int LASTCHECK_INVENTORYNUM = 2;

    public static final int CLAIM_NUM = 3;

    public static final int TAKE_OUT_NUM = 4;

    public static final int PURCHASE_NUM = 5;

    public static final int RT_PURCHASE_NUM = 6;

    public static final int DAMAGED_NUM = 7;

    public static final int REALITYCHECK_INVENTORYNUM = 8;

    public static final int REALITYCLAIM_RESIDUENUM = 9;

    public static final int CHECK_DEVIATION = 10;

    private static String[] columns = {"产品名称", "进货时间", "上次库存数量", "领用数量",
            "外卖产品数量", "采购数量", "退货数量", "报损数量", "实际库存", "实际领用剩余剩量", "盘点偏差"};

    /**
     * Date-time pattern for the last purchase date column.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public InventoryCheckProductTableModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        InventoryCheckWrap inventoryCheckWrap = dataList.get(rowIndex);
        Inventory inventoryCheck = inventoryCheckWrap.getInventory();
        Integer realityCheckcount = 0;
        // Null counters are replaced with 0 on the Inventory itself, so rendering a row changes
        // the row object.
        if (inventoryCheck.getPreCheckNum() == null) {
            inventoryCheck.setPreCheckNum(0);
        }
        if (inventoryCheck.getClaimNum() == null) {
            inventoryCheck.setClaimNum(0);
        }
        if (inventoryCheck.getTakeOutNum() == null) {
            inventoryCheck.setTakeOutNum(0);
        }
        if (inventoryCheck.getPurchaseNum() == null) {
            inventoryCheck.setPurchaseNum(0);
        }
        if (inventoryCheck.getRtPurchaseNum() == null) {
            inventoryCheck.setRtPurchaseNum(0);
        }
        if (inventoryCheck.getDamagedNum() == null) {
            inventoryCheck.setDamagedNum(0);
        }
        // Example: previous 10, claimed 2, take-out 1, purchased 5, returned 1, damaged 0 gives an
        // expected 11.
        Integer precount = inventoryCheck.getPreCheckNum().intValue()
                - inventoryCheck.getClaimNum().intValue()
                - inventoryCheck.getTakeOutNum().intValue()
                + inventoryCheck.getPurchaseNum().intValue()
                - inventoryCheck.getRtPurchaseNum().intValue()
                - inventoryCheck.getDamagedNum().intValue();

        switch (columnIndex) {
            case PRODUCT_NAME:
                return inventoryCheck.getProductName();
            case LAST_PURCHASE_DATE:
                if (null != inventoryCheck.getLastPurchaseDate()) {
                    return sdf.format(inventoryCheck.getLastPurchaseDate());
                }
                return "";
            case LASTCHECK_INVENTORYNUM:
                return inventoryCheck.getPreCheckNum();
            case CLAIM_NUM:
                return inventoryCheck.getClaimNum();
            case TAKE_OUT_NUM:
                return inventoryCheck.getTakeOutNum();
            case PURCHASE_NUM:
                return inventoryCheck.getPurchaseNum();
            case RT_PURCHASE_NUM:
                return inventoryCheck.getRtPurchaseNum();
            case DAMAGED_NUM:
                return inventoryCheck.getDamagedNum();
            case REALITYCHECK_INVENTORYNUM:
                return inventoryCheckWrap.getRealityCheckInventoryNum();
            case REALITYCLAIM_RESIDUENUM:
                return inventoryCheckWrap.getRealityClaimResidueNum();
            case CHECK_DEVIATION:
                // An actual count not yet entered counts as 0, so the deviation then equals the
                // full expected stock.
                if (inventoryCheckWrap.getRealityCheckInventoryNum() != null) {
                    realityCheckcount = inventoryCheckWrap
                            .getRealityCheckInventoryNum();
                }
                Integer realicount1 = realityCheckcount;
                // The deviation is written back to the wrap on each render, which keeps the stored
                // value in step with the counters. For example, expected 11 and actual 9 store and
                // show 2.
                inventoryCheckWrap.setCheckDeviation(precount.intValue()
                        - realicount1.intValue());
                return inventoryCheckWrap.getCheckDeviation();
            default:
                return "";
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the two counts taken during the stock-take are editable; the deviation and the
        // earlier figures are derived or loaded.
        if (columnIndex == REALITYCHECK_INVENTORYNUM
                || columnIndex == REALITYCLAIM_RESIDUENUM) {
            return true;
        }
        return false;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        super.setValueAt(aValue, rowIndex, columnIndex);
        InventoryCheckWrap inventoryCheck = dataList.get(rowIndex);
        Inventory inventory = inventoryCheck.getInventory();
        // This reads the counters unguarded, so the row must have been rendered by getValueAt
        // first, which fills nulls with 0.
        Integer precount = inventory.getPreCheckNum().intValue()
                - inventory.getClaimNum().intValue()
                - inventory.getTakeOutNum().intValue()
                + inventory.getPurchaseNum().intValue()
                - inventory.getRtPurchaseNum().intValue()
                - inventory.getDamagedNum().intValue();
        Integer realityCheckcount = 0;

        switch (columnIndex) {
            case REALITYCHECK_INVENTORYNUM:
                // The value is cast to String, so the editor must supply text. Empty text clears
                // the count to null.
                if (aValue != null && !StringUtil.isEmpty(aValue.toString())) {
                    // Text that is not a whole number, such as "1.5" or "abc", clears the count
                    // instead of keeping the old value.
                    if (isInteger((String) aValue)) {
                        inventoryCheck.setRealityCheckInventoryNum(Integer
                                .valueOf((String) aValue));
                    } else {
                        inventoryCheck.setRealityCheckInventoryNum(null);
                    }
                } else {
                    inventoryCheck.setRealityCheckInventoryNum(null);
                }
                if (inventoryCheck.getRealityCheckInventoryNum() != null) {
                    realityCheckcount = inventoryCheck
                            .getRealityCheckInventoryNum();
                }
                Integer realicount = realityCheckcount;
                // A null actual count again counts as 0 in the new deviation.
                inventoryCheck.setCheckDeviation(precount.intValue()
                        - realicount.intValue());
                break;
            case REALITYCLAIM_RESIDUENUM:
                if (aValue != null && !StringUtil.isEmpty(aValue.toString())) {
                    if (isInteger((String) aValue)) {
                        inventoryCheck.setRealityClaimResidueNum(Integer
                                .valueOf((String) aValue));
                    } else {
                        inventoryCheck.setRealityClaimResidueNum(null);
                    }
                } else {
                    inventoryCheck.setRealityClaimResidueNum(null);
                }
                // Editing the claim residue still derives the deviation from the actual stock
                // count alone; the residue plays no part in it.
                if (inventoryCheck.getRealityCheckInventoryNum() != null) {
                    realityCheckcount = inventoryCheck
                            .getRealityCheckInventoryNum();
                }
                Integer realicount1 = realityCheckcount;
                inventoryCheck.setCheckDeviation(precount.intValue()
                        - realicount1.intValue());
                break;
            default:
                break;
        }
        // A full data change makes the table repaint every cell, including the deviation column of
        // the edited row.
        this.fireTableDataChanged();
    }

    /**
     * Signed text such as "-3" counts as an integer; text beyond int range, such as "3000000000",
     * returns false.
     */
    private static boolean isInteger(String value) {

        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
