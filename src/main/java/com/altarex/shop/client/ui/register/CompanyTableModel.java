/*
 * Table model that shows one CompanyInfo per row from the inherited dataList, in four columns: id,
 * company name, shop name and the formatted creation time. The column constants are the positions
 * of the headers in columns.
 */
package com.altarex.shop.client.ui.register;

import com.altarex.aspi.common.pojo.CompanyInfo;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.NazcaFormater;

/**
 * 找回企业号时查询到的企业列表 table model
 */
public class CompanyTableModel extends AbstractSimpleObjectTableModel<CompanyInfo> {

    /**
     * These indexes must stay in step with the order of the columns array.
     */
    public static final int COL_ID = 0;
    public static final int COL_NAME = 1;
    public static final int COL_SHOP_NAME = 2;
    public static final int COL_CREATE_TIME = 3;

    private static final String[] columns = {"企业号", "企业名称", "店铺名称", "注册时间"};

    public CompanyTableModel() {
        super(columns);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // rowIndex is used directly as a dataList index.
        CompanyInfo company = dataList.get(rowIndex);
        switch (columnIndex) {
            case COL_ID:
                return company.getId();
            case COL_NAME:
                return company.getName();
            case COL_SHOP_NAME:
                return company.getShopName();
            case COL_CREATE_TIME:
                // A missing creation time shows as an empty cell instead of a formatting error.
                return company.getCreateTime() == null ? "" : NazcaFormater.getSimpleDateFormat().format(company.getCreateTime());
            default:
                // Any column past the four defined ones reads as empty.
                return "";
        }
    }
}
