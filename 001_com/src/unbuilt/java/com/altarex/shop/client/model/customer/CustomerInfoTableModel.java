/*
 * Presents a list of customers as table rows, with one editable check-box column and read-only
 * detail columns, and tracks how many rows are checked. setCustomers wraps each customer in a
 * CheckableItem and passes the list to setDatas. The JTable reads cells through getValueAt and
 * toggles boxes through setValueAt. The fields hasChecked and checkedCount are kept in step with
 * the items' flags, and each change is pushed to the registered CheckBoxTableCheckListener
 * objects, with the count event fired before the state event in each method. Replacing or clearing
 * the data resets the count to zero and hasChecked to false.
 */
package com.altarex.shop.client.model.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.util.BasicDataUtil;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;
import com.mitavio.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class CustomerInfoTableModel extends
        AbstractSimpleObjectTableModel<CheckableItem<Customer>> {
    /** 勾选框 */
    public static final int CHECK_BOX = 0;
    /** 会员等级 */
    public static final int TYPE = 1;
    /** 微信头像 */
    public static final int WECHATIMG = 2;
    /** 姓名 */
    public static final int NAME = 3;
    /** 手机 */
    public static final int MOBILE = 4;
    /** 性别 */
    public static final int GENDER = 5;
    /** 标签 */
    public static final int LABEL = 6;
    /** 生日 */
    public static final int BIRTHDAY = 7;
    /** 会员卡号 */
    public static final int MEMBERNUM = 8;
    /** 微信 */
    public static final int WECHAT = 9;
    /** QQ */
    public static final int QQ = 10;
    /** 地址 */
    public static final int ADDRESS = 11;
    /** 熟悉技师 */
    public static final int FAMILIAR_EMPLOYEE_NUM = 12;
    /** 操作员 */
    public static final int MANAGER = 13;
	
	/**
	 * Header order must match the column constants above, because getValueAt and the JTable
	 * address columns by the same index; the array has 14 entries, for indices 0 to 13.
	 */
	private static String[] columns = new String[] { "", "", "", "姓名",
                                                     "手机", "性别", "标签", "生日", "会员号", "微信", "QQ", "地址", "熟悉技师", "操作员" };

    /**
     * Birthdays are shown as dates only, so a birthday stored with any time of day renders as its
     * yyyy-MM-dd text; one formatter is shared by all instances.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    // 表格是否勾选，也就是表格中是否有被选中的复选框
    private boolean hasChecked = false;

    // 已经勾选的会员数量
    private int checkedCount = 0;

    // 监听器列表
    private List<CheckBoxTableCheckListener> listeners = new ArrayList<>();

    public CustomerInfoTableModel() {
        super(columns);
    }

    /*
     * 功能说明：通过指定行、列，返回要显示的内容 参数说明：rowIndex - 行 columnIndex - 列 返回值： 表格单元包含的数值 特殊说明：无
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // rowIndex indexes dataList directly, so it must be a model row index in range; an
        // out-of-range value fails in List.get.
        CheckableItem<Customer> item = this.dataList.get(rowIndex);
        Customer customer = item.getItem();

        switch (columnIndex) {
        case CHECK_BOX:
            // Returns a Boolean, matching getColumnClass, so the JTable renders this column as a
            // check box.
            return item.isChecked();
        case TYPE:
            return customer.getMemberLevel();
        case WECHATIMG:
            // The raw OpenID value is returned unchanged, with no empty check.
            return	customer.getOpenID();
        case NAME:
            return StringUtil.isEmpty(customer.getName()) ? "" : customer.getName();
        case MOBILE:
            return StringUtil.isEmpty(customer.getMobile()) ? "" : customer.getMobile();
        case GENDER:
            // Gender is converted to a string and mapped to a display name by BasicDataUtil; a
            // null gender shows as an empty cell.
            return customer.getGender() == null ? "" : BasicDataUtil.getSexName(customer.getGender().toString());
        case LABEL:
            return StringUtil.isEmpty(customer.getMemberLabel()) ? "" : customer.getMemberLabel();
        case BIRTHDAY:
            return customer.getBirthday() != null ? dateFormat.format(customer.getBirthday())
                    : "";
        case MEMBERNUM:
            return customer.getMemberCard4Import() != null ? String.valueOf(customer.getMemberCard4Import())
                    : "";
        case WECHAT:
            return StringUtil.isEmpty(customer.getWechat()) ? "" : customer.getWechat();
        case QQ:
            return StringUtil.isEmpty(customer.getQq()) ? "" : customer.getQq();
        case ADDRESS:
            return StringUtil.isEmpty(customer.getAddress()) ? "" : customer.getAddress();
        case FAMILIAR_EMPLOYEE_NUM:
            // A job number is looked up only when it is non-empty; the cell then holds whatever
            // EmployeeCacheTool returns for it, not the number itself.
            return StringUtil.isEmpty(customer.getFamiliarEmployeeNum()) ? "" : EmployeeCacheTool.getEmployeeByJobNumber(customer.getFamiliarEmployeeNum());
        case MANAGER:
            // Unlike the other text columns, the creator id is passed to UserUtil without an empty
            // check.
            return  UserUtil.getUserNameById(customer.getCreater());
        default:
            return "";
        }
    }

    /**
     * 获取勾选的会员
     */
    public List<Customer> getCheckedCustomer() {
        // Collects checked customers in dataList order; when nothing is checked it returns an
        // empty list, not null.
        List<Customer> list = new LinkedList<>();
        for (CheckableItem<Customer> item : this.dataList) {
            if (item.isChecked()) {
                list.add(item.getItem());
            }
        }

        return list;
    }

    /*
     * 功能说明：清除表格内数据 参数说明： 返回值： 特殊说明：
     */
    @Override
    public void clear() {
        super.clear();

        // The counters are reset after the base class clears the rows. The count event fires even
        // if the count was already zero, but the state event fires only if a box was checked
        // before.
        this.checkedCount = 0;
        fireCheckedCountChanged(checkedCount);
        if (this.hasChecked) {
            this.hasChecked = false;
            fireCheckStateChanged(hasChecked);
        }
    }

    public void setCustomers(Collection<Customer> customers) {
        List<CheckableItem<Customer>> cList = new ArrayList<CheckableItem<Customer>>();
        // customers must not be null; each one is wrapped in a new CheckableItem before the whole
        // list replaces the table data through setDatas.
        for (Customer customer : customers) {
            cList.add(new CheckableItem<Customer>(customer));
        }
        this.setDatas(cList);
    }

    /*
     * 功能说明：设置表格内数据 参数说明： 返回值： 特殊说明：
     */
    @Override
    public void setDatas(Collection<CheckableItem<Customer>> datas) {
        // The collection is cast to List before it is handed to the base class, so callers must
        // pass a List; any other Collection type throws ClassCastException here.
        List<CheckableItem<Customer>> list = (List<CheckableItem<Customer>>) datas;
        super.setDatas(list);

        // Replaced rows start with a count of zero and hasChecked cleared, the same way clear()
        // leaves them.
        this.checkedCount = 0;
        fireCheckedCountChanged(checkedCount);
        if (this.hasChecked) {
            this.hasChecked = false;
            fireCheckStateChanged(hasChecked);
        }
    }

    /**
     * 更新会员数据
     */
    @Override
    public void updateData(CheckableItem<Customer> data) {
        // The old row's check flag is read before super.updateData runs, because the correction
        // below depends on the state before the update.
        boolean checked = false;
        if (data != null) {
            // The lookup uses indexOf, so the row is matched through CheckableItem's equals; if no
            // row matches, checked stays false and the correction is skipped.
            int index = this.dataList.indexOf(data);
            if (index >= 0 && index < this.dataList.size()) {
                checked = this.dataList.get(index).isChecked();
            }
        }

        super.updateData(data);

        // 原数据已勾选时，修正勾选数量和勾选状态
        if (checked) {
            // Example: three rows are checked and one of them is updated. The count drops to 2,
            // and hasChecked turns false only if notChecked() finds no flag still set.
            this.checkedCount--;
            fireCheckedCountChanged(checkedCount);
            if (this.hasChecked && notChecked()) {
                this.hasChecked = false;
                fireCheckStateChanged(hasChecked);
            }
        }
    }

    /**
     * 功能说明：获取指定列的类型，jTable中根据想能获得的类型来调用不同的组建. 参数说明：int columnIndex，指定列的index 返回值：指定列的类型
     * 特殊说明：无
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {

        switch (columnIndex) {
        case CHECK_BOX:
            // Declaring Boolean makes the JTable choose its check-box renderer and editor for
            // column 0; every other column uses the base class type.
            return java.lang.Boolean.class;
        default:
            return super.getColumnClass(columnIndex);
        }
    }

    /**
     * 功能说明：设置并且保存返回的数据到对应行列 参数说明：Object aValue,需要保存的信息 int rowIndex,行数 int columnIndex,列数
     * 返回值： 特殊说明：无
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        CheckableItem<Customer> item = this.dataList.get(rowIndex);

        switch (columnIndex) {
        case CHECK_BOX:
            // aValue must be a non-null Boolean, or the unboxing fails; the JTable's check-box
            // editor supplies one for column 0.
            boolean checked = ((Boolean) aValue);
            // The row repaint and the counter change only on a real toggle, so setting the same
            // value twice does not make checkedCount drift.
            if (item.isChecked() != checked) {
                item.setChecked(checked);
                this.fireTableRowsUpdated(rowIndex, rowIndex);
                if (checked) {
                    this.checkedCount++;
                } else {
                    this.checkedCount--;
                }
                fireCheckedCountChanged(checkedCount);
            }
            // Recomputes hasChecked. When it is true, a full scan decides whether the last box was
            // cleared; when it is false, any check turns it on. Example: rows A and B are checked
            // and the count is 2. Unchecking A gives a count of 1 and no state event. Unchecking B
            // gives a count of 0, the scan finds nothing, and listeners receive false.
            if (this.hasChecked) {
                // 查看当前还有没有勾选
                if (notChecked()) {
                    this.hasChecked = false;
                    fireCheckStateChanged(hasChecked);
                }
            } else {
                if (checked) {
                    this.hasChecked = true;
                    fireCheckStateChanged(hasChecked);
                }
            }
            break;
        }
    }

    /**
     * Scans every row; returns true for an empty table.
     */
    private boolean notChecked() {
        for (CheckableItem<Customer> item : this.dataList) {
            if (item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 功能说明：说明jTable中哪些列是可编辑的。 参数说明：int rowIndex,行 int columnIndex,列 返回值：该位置是否可编辑
     * 特殊说明：无
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the check-box column accepts edits, so setValueAt is reached only for column 0.
        switch (columnIndex) {
        case CHECK_BOX:
            return true;
        default:
            return false;
        }
    }

    public void addListener(CheckBoxTableCheckListener listener) {
        listeners.add(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    /**
     * Listeners are called in the order they were added, on the calling thread.
     */
    private void fireCheckStateChanged(boolean checked) {
        for (CheckBoxTableCheckListener lis : listeners) {
            lis.checkStateChanged(checked);
        }
    }

    /**
     * Receives the updated total after each change, including resets to zero.
     */
    private void fireCheckedCountChanged(int count) {
        for (CheckBoxTableCheckListener lis : listeners) {
            lis.checkedCountChanged(count);
        }
    }
}
