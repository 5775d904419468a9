/*
 * Wraps each Customer in a CheckableItem so the first column can be a checkbox, while the other
 * columns show the customer's details. The model keeps two values in step with the rows:
 * checkedCount and hasChecked. setValueAt, updateData, setDatas and clear update them. Registered
 * CheckBoxTableCheckListeners get a count event when the count changes and a state event when the
 * table moves between having no checked row and having at least one. getCheckedCustomer and
 * getCheckedItemList rescan the rows on each call and do not read the counter.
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

public class CustomerInfoTableModel extends AbstractSimpleObjectTableModel<CheckableItem<Customer>> {
    /**
     * Column indexes matching positions in columns. The first three headers are blank because
     * those cells hold the checkbox, the member level and the WeChat open id.
     */
    public final static int CHECK_BOX = 0;
    public final static int TYPE = 1;
    public final static int WECHATIMG = 2;
    public final static int NAME = 3;
    public final static int MOBILE = 4;
    public final static int GENDER = 5;
    public final static int LABEL = 6;
    public final static int BIRTHDAY = 7;
    public final static int MEMBERNUM = 8;
    public final static int WECHAT = 9;
    public final static int QQ = 10;
    public final static int ADDRESS = 11;
    public final static int FAMILIAR_EMPLOYEE_NUM = 12;
    public final static int MANAGER = 13;

    private static String[] columns = {"", "", "", "姓名", "手机", "性别", "标签", "生日", "会员号", "微信", "QQ", "地址",
        "熟悉技师",
        "操作员"};

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // 是否有checkbox选中
    private boolean hasChecked = false;
    // 当前checkbox选中的数量
    private int checkedCount = 0;

    /**
     * Listeners are called in the order they were added. Duplicates are not filtered, so a
     * listener added twice gets each event twice.
     */
    private List<CheckBoxTableCheckListener> listeners = new ArrayList<>();

    public CustomerInfoTableModel() {
        super(columns);
    }

    /**
     * Column 0 returns the item's Boolean check state. The familiar employee is looked up by job
     * number in the employee cache, and the operator name is resolved from the creator id through
     * UserUtil.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        CheckableItem<Customer> item = dataList.get(rowIndex);
        Customer customer = item.getItem();
        switch (columnIndex) {
        case CHECK_BOX:
            return item.isChecked();
        case TYPE:
            return customer.getMemberLevel();
        case WECHATIMG:
            return customer.getOpenID();
        case NAME:
            return StringUtil.isEmpty(customer.getName()) ? "" : customer.getName();
        case MOBILE:
            return StringUtil.isEmpty(customer.getMobile()) ? "" : customer.getMobile();
        case GENDER:
            return customer.getGender() == null ? "" : BasicDataUtil.getSexName(customer.getGender().toString());
        case LABEL:
            return StringUtil.isEmpty(customer.getMemberLabel()) ? "" : customer.getMemberLabel();
        case BIRTHDAY:
            return customer.getBirthday() != null ? dateFormat.format(customer.getBirthday()) : "";
        case MEMBERNUM:
            return customer.getMemberCard4Import() != null ? String.valueOf(customer.getMemberCard4Import()) : "";
        case WECHAT:
            return StringUtil.isEmpty(customer.getWechat()) ? "" : customer.getWechat();
        case QQ:
            return StringUtil.isEmpty(customer.getQq()) ? "" : customer.getQq();
        case ADDRESS:
            return StringUtil.isEmpty(customer.getAddress()) ? "" : customer.getAddress();
        case FAMILIAR_EMPLOYEE_NUM:
            return StringUtil.isEmpty(customer.getFamiliarEmployeeNum()) ? "" : EmployeeCacheTool.getCache().getEmployeeByJobNumber(customer.getFamiliarEmployeeNum());
        case MANAGER:
            return UserUtil.getUserNameById(customer.getCreater());
        default:
            return "";
        }
    }

    /**
     * Collects the wrapped customers of checked rows, in row order. Returns an empty list when
     * nothing is checked.
     */
    public List<Customer> getCheckedCustomer() {
        List<Customer> list = new LinkedList<>();
        for (CheckableItem<Customer> item : dataList) {
            if (item.isChecked()) {
                list.add(item.getItem());
            }
        }
        return list;
    }

    /**
     * Like getCheckedCustomer, but returns the CheckableItem wrappers themselves, so callers can
     * change their check state.
     */
    public List<CheckableItem<Customer>> getCheckedItemList() {
        List<CheckableItem<Customer>> list = new LinkedList<>();
        for (CheckableItem<Customer> item : dataList) {
            if (item.isChecked()) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Once the base class has emptied the rows, a count event of 0 is always sent. The state event
     * fires only if a row was checked before, so listeners see the change to "none checked" once.
     */
    @Override
    public void clear() {
        super.clear();

        checkedCount = 0;
        fireCheckedCountChanged(checkedCount);

        if (hasChecked) {
            hasChecked = false;
            fireCheckStateChanged(hasChecked);
        }
    }

    /**
     * set CheckableItem
     */
    public void setCustomers(Collection<Customer> customers) {
        List<CheckableItem<Customer>> cList = new ArrayList<>();
        for (Customer customer : customers) {
            cList.add(new CheckableItem<>(customer));
        }
        this.setDatas(cList);
    }

    /**
     * The collection is cast to List, so callers must pass a List; any other collection fails with
     * ClassCastException. After the rows are replaced, checkedCount is set to 0 with a count
     * event. hasChecked is cleared with a state event only if it was set.
     */
    @Override
    public void setDatas(Collection<CheckableItem<Customer>> datas) {
        List<CheckableItem<Customer>> list = (List<CheckableItem<Customer>>) datas;
        super.setDatas(list);

        checkedCount = 0;
        fireCheckedCountChanged(checkedCount);

        if (hasChecked) {
            hasChecked = false;
            fireCheckStateChanged(hasChecked);
        }
    }

    /**
     * Reads the check state of the existing item equal to data before the base class replaces it.
     * If that item was checked, the count drops by one, for example from 3 to 2. hasChecked is
     * cleared once notChecked finds no checked row left.
     */
    @Override
    public void updateData(CheckableItem<Customer> data) {
        // 记录是否有选中
        boolean checked = false;
        if (data != null) {
            // 再看新数据是否对应到原始数据
            int index = dataList.indexOf(data);
            // indexOf returns -1 when data is not in the list, and in that case no checked state
            // is carried over.
            if (index >= 0 && index < dataList.size()) {
                // 是,取得原始数据的checked状态
                checked = dataList.get(index).isChecked();
            }
        }
        super.updateData(data);
        if (checked) {
            // 原始数据有选中，减少一个选中数据，并检查是新数据中是否还有选中
            checkedCount--;
            fireCheckedCountChanged(checkedCount);
            if (hasChecked && notChecked()) {
                // 之前有选中，但新数据中没有选中
                hasChecked = false;
                fireCheckStateChanged(hasChecked);
            }
        }
    }

    /**
     * Reporting Boolean for the checkbox column lets the view treat it as a boolean cell. Every
     * other column uses the base class default.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
        case CHECK_BOX:
            return Boolean.class;
        default:
            return super.getColumnClass(columnIndex);
        }
    }

    /**
     * aValue is unboxed to boolean, so for the checkbox column it must be a non-null Boolean.
     * Writes to any other column are ignored.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        CheckableItem<Customer> item = dataList.get(rowIndex);
        switch (columnIndex) {
        case CHECK_BOX:
            boolean checked = (Boolean) aValue;
            // Setting the value the row already has changes neither the row nor checkedCount, so
            // repeated identical edits do not skew the count.
            if (item.isChecked() != checked) {
                item.setChecked(checked);
                fireTableRowsUpdated(rowIndex, rowIndex);

                // 改变了checkbox选中状态,更改当前选中数量及相关事件
                if (checked) {
                    checkedCount++;
                } else {
                    checkedCount--;
                }
                fireCheckedCountChanged(checkedCount);

            }
            if (hasChecked) {
                // 之前有选中
                if (notChecked()) {
                    // 但现在已没有选中
                    hasChecked = false;
                    fireCheckStateChanged(hasChecked);
                }
            } else {
                // 之前没有选中
                if (checked) {
                    // 这次选中
                    hasChecked = true;
                    fireCheckStateChanged(hasChecked);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * 检查数据是否没有选中
     *
     * @return true=没有数据选中， false=有数据选中
     */
    private boolean notChecked() {
        for (CheckableItem<Customer> item : dataList) {
            if (item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only checkbox cells are editable, which keeps all other columns read-only.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        switch (columnIndex) {
        case CHECK_BOX:
            return true;
        default:
            return false;
        }
    }

    /**
     * 添加选择框选中改变监听器
     *
     * @param listener
     */
    public void addListener(CheckBoxTableCheckListener listener) {
        listeners.add(listener);
    }

    /**
     * 移除所有监听器
     */
    public void removeAllListeners() {
        listeners.clear();
    }

    /**
     * 触发checkbox改变事件
     *
     * @param checked
     */
    private void fireCheckStateChanged(boolean checked) {
        // Calls each listener synchronously on the calling thread.
        for (CheckBoxTableCheckListener lis : listeners) {
            lis.checkStateChanged(checked);
        }
    }

    /**
     * 触发选中项目数量改变事件
     *
     * @param count
     */
    private void fireCheckedCountChanged(int count) {
        // Sent on every change to checkedCount, even when the new count equals the old one, as in
        // clear on an already empty selection.
        for (CheckBoxTableCheckListener lis : listeners) {
            lis.checkedCountChanged(count);
        }
    }
}
