/*
 * Backs a table of coupons, each wrapped in a CheckableItem, where only the first column can be
 * edited, and it toggles a check box. Every change to the checked rows updates a running
 * checkedCount and a hasChecked flag. Listeners hear the new count, and they also hear whenever
 * the table goes from no rows checked to some rows checked, or back. For rows to start checked,
 * getSelectDiscountCoupon must store the chosen coupons before setDiscountCouponListList builds
 * the rows. Keyword search runs over a second list filled by setList, so its indexes refer to that
 * list rather than to the rows in dataList.
 */
package com.altarex.shop.client.model;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.util.ComparatorTool;
import com.mitavio.ui.model.AbstractSimpleObjectTableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SelectDiscountCouponTableModel extends AbstractSimpleObjectTableModel<CheckableItem<DiscountCoupon>>{

	public static final int CHECK_BOX 		= 0;
    public static final int COL_NAME 		= 1;
    public static final int TIMELIMIT 		= 2;
    public static final int COL_NUMBER 		= 3;
    public static final int DISCOUNT 		= 4;
    public static final int ABATEMENT 		= 5;
    public static final int ARRIVALTIME 	= 6;
    public static final int CONSUMPTIONPRICE = 7;
    
    private static final String[] columns = new String[] { "","名称","截止日期","有效次数","折扣","减免金额","到店时间","适用消费金额"};
    
    private List<CheckBoxTableCheckListener> listeners = new ArrayList<>();
    /**
     * Read only by find and findNext, kept apart from the displayed rows and wrapped so single
     * calls on it are synchronized.
     */
    private List<DiscountCoupon> discountlist = Collections.synchronizedList(new ArrayList<DiscountCoupon>());
    /**
     * True while at least one row is checked; the state event fires only when this value flips,
     * not on every click.
     */
    private boolean hasChecked = false;
    /**
     * Adjusted one step at a time by setValueAt and updateData, recounted from scratch by setDatas
     * and reset to zero by clear.
     */
    private int checkedCount = 0;
    /**
     * Coupons already chosen, compared with equals when rows are built; while it is null no row
     * starts checked.
     */
    private List<DiscountCoupon> discountCouponlist;
    private  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	public SelectDiscountCouponTableModel() {
		super(columns);
	}

	public void addListener(CheckBoxTableCheckListener listener){
        listeners.add(listener); 
    }
    
    public void removeAllListeners(){
        listeners.clear();
    }
    
    private void fireCheckStateChanged(boolean checked) {
        for (CheckBoxTableCheckListener lis : listeners) {
            lis.checkStateChanged(checked);
        }
    }
    
    private void fireCheckedCountChanged(int count) {
        for (CheckBoxTableCheckListener lis : listeners) {
        	lis.checkedCountChanged(count);
        }
    }
    
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckableItem<DiscountCoupon> item = dataList.get(rowIndex);
        DiscountCoupon coupon = item.getItem();
        switch(columnIndex){
        case CHECK_BOX:
            return item.isChecked();
        case COL_NAME:
            return coupon.getName();
        case TIMELIMIT:
            // A missing time limit or count shows a fixed label, while a missing abatement or
            // consumption price shows blank; amounts that are present get a currency suffix.
            return coupon.getTimeLimit()==null ? "长期有效" : format.format(coupon.getTimeLimit());
        case COL_NUMBER:
        	return coupon.getNumber() == null ? "无限次数" : coupon.getNumber();
        case DISCOUNT:
        	return coupon.getDiscount();
        case ABATEMENT:
        	return coupon.getAbatement() == null ? "" : coupon.getAbatement() + "元";
        case ARRIVALTIME:
        	return coupon.getArrivalTime();
        case CONSUMPTIONPRICE:
        	return coupon.getConsumptionPrice() == null ? "" : coupon.getConsumptionPrice()+"元";
        default:
            return "";
        }
    }
	/**
	 * Walks the rows in display order and returns the checked coupons themselves; an empty table
	 * or no checks gives an empty list.
	 */
	public List<DiscountCoupon> getCheckedDiscountCoupon(){
        List<DiscountCoupon> list = new LinkedList<DiscountCoupon>();
        for(CheckableItem<DiscountCoupon> item:dataList){
            if(item.isChecked()){
                list.add(item.getItem());
            }
        }
        return list;
    }
    public List<CheckableItem<DiscountCoupon>> getCheckedItemList(){
        List<CheckableItem<DiscountCoupon>> list = new LinkedList<CheckableItem<DiscountCoupon>>();
        for(CheckableItem<DiscountCoupon> item:dataList){
            if(item.isChecked()){
                list.add(item);
            }
        }
        return list;
    }
    /**
     * After the rows are cleared, the count is zeroed and always announced, but the state event
     * fires only if something had been checked.
     */
    public void clear(){
        super.clear();
        checkedCount = 0;
        fireCheckedCountChanged(checkedCount);
        
        if(hasChecked){
            hasChecked = false;
            fireCheckStateChanged(hasChecked);
        }
    }
    
    /**
     * 设置优惠券列表，已选中的优惠券默认勾选
     * @param list
     */
    public void setDiscountCouponListList(Collection<DiscountCoupon> list) {
        // Each incoming coupon becomes a row whose checked flag depends on whether an equal coupon
        // sits in the stored selection.
        List<CheckableItem<DiscountCoupon>> cList = new ArrayList<CheckableItem<DiscountCoupon>>();
        for (DiscountCoupon discountCoupon : list){
        	boolean isFind = false;
        	//遍历已选优惠券列表
        	if (discountCouponlist != null) {      		
        		// The loop does not stop at the first match, so a coupon that appears twice in the
        		// selection gets one checked row for each equal entry.
        		for (DiscountCoupon dc : discountCouponlist){
        			//如果列表中存在该选项，则默认选中
        			if(dc.equals(discountCoupon)){
        				CheckableItem citem = new CheckableItem<DiscountCoupon>(discountCoupon);
    	                citem.setChecked(true);
    	                cList.add(citem);
    	                //列表中已经存在
    	                isFind = true;
    	            } 
        		}
        			
			}
        	if(!isFind){
                //列表中不存在时，选项无默认选项
                cList.add(new CheckableItem<DiscountCoupon>(discountCoupon));
            }
        }
        // Goes through the overriding setDatas, so the checked count and state are recomputed from
        // the preselected rows.
        this.setDatas(cList);
    }
    /**
     * Replaces the list that find scans and fires a table data change; the rows in dataList stay
     * as they are.
     */
    public void setList(List<DiscountCoupon> list) {
        discountlist.clear();
        discountlist.addAll(list);
        this.fireTableDataChanged();
    }
    /**
     * Only stores the reference; call it before setDiscountCouponListList so the preselection
     * takes effect.
     */
    public void  getSelectDiscountCoupon(List<DiscountCoupon> discountCouponlist){
    	this.discountCouponlist = discountCouponlist;
    }
    
    /**
     * 设置数据，并按已选中的行设置选中计数和选中状态
     */
    public void setDatas(Collection<CheckableItem<DiscountCoupon>> datas){
        // Precondition: datas must be a List, since it is cast before being handed to the
        // superclass.
        super.setDatas((List<CheckableItem<DiscountCoupon>>)datas);
        checkedCount = 0;
        for(CheckableItem<DiscountCoupon> item : datas){
            if(item.isChecked()){
                checkedCount++;
            }
        }
        fireCheckedCountChanged(checkedCount);
        
        // Fires the state event only on a change; for example, going from no checks to two checked
        // rows sets hasChecked to true once.
        if(hasChecked != (checkedCount > 0)){
            hasChecked = checkedCount > 0;
            fireCheckStateChanged(hasChecked);
        }
    }
    
    public void updateData(CheckableItem<DiscountCoupon> data){
        boolean checked = false;
        if(data!=null){
            // Reads the checked flag of the existing row equal to data before the superclass
            // replaces it; null data, or data with no equal row, leaves checked false.
            int index = dataList.indexOf(data);
            if(index>=0 && index < dataList.size()){
                checked = dataList.get(index).isChecked();
            }
        }
        super.updateData(data);
        // The count drops by one only when the replaced row was checked, and then a fresh scan
        // decides whether hasChecked must be cleared.
        if(checked){
            checkedCount--;
            fireCheckedCountChanged(checkedCount);
            
            if(hasChecked && notChecked()){
                hasChecked = false;
                fireCheckStateChanged(hasChecked);
            }
        }
    }
    
    public Class<?> getColumnClass(int columnIndex) {
        switch(columnIndex){
        case CHECK_BOX:
            return Boolean.class;
        default:
            return super.getColumnClass(columnIndex);
        }
    }
    
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        CheckableItem<DiscountCoupon> item= dataList.get(rowIndex);
        switch(columnIndex){
        case CHECK_BOX:
            // Only the check-box column reacts here; every other column is not editable, so the
            // switch has no case for it.
            boolean checked = (Boolean)aValue;
            // The count moves only when the state really changes, so sending the same value again
            // cannot make it drift; with two checked rows, unchecking one leaves one.
            if(item.isChecked()!=checked){
                item.setChecked(checked);
                fireTableRowsUpdated(rowIndex, rowIndex);
                
                if(checked){
                    checkedCount++;
                }else{
                    checkedCount--;
                }
                fireCheckedCountChanged(checkedCount);
            }
            // After an uncheck, a full scan with notChecked decides whether the last check was
            // removed; a new check sets hasChecked without any scan.
            if(hasChecked){//上次存在选中
                if(notChecked()){//本次未存在选中
                   hasChecked = false;
                    fireCheckStateChanged(hasChecked);
                }
            }else{//上次无选中
                if(checked){//本次存在选中
                    hasChecked = true;
                    fireCheckStateChanged(hasChecked); 
                }
            }
            break;
        }
    }

    /**
     * 查找是否存在被选中的项
     * @return true-不存在，false-存在
     */
    private boolean notChecked(){
        for(CheckableItem<DiscountCoupon> item:dataList){
            if(item.isChecked()){
                return false;
            }
        }
        return true;
    }
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        switch(columnIndex){
        case CHECK_BOX:
            return true;
        default:
            return false;
        }
    }
    
    /**
     * find from start,if not found , then find from 0
     * 
     * @param keywords
     * @param start
     * @return
     */
    public int findNext(String keywords, int start) {
        // A negative start skips the first pass; with start 3 the search runs from 4 to the end,
        // then wraps to scan from 0, and returns -1 if no coupon matches.
        int result = -1;
        if (start >= 0) {
            result = find(keywords, start + 1);
        }
        if (result == -1) {
            result = find(keywords, 0);
        }
        return result;
    }

    /**
     * find keywords in coupon name, from start index
     * 
     * @param keywords
     * @param start
     * @return the index of the found coupon, or -1 if not found
     */
    private int find(String keywords, int start) {
    	// Indexes refer to discountlist; the name and the keywords are both upper-cased first, so
    	// case does not affect the match.
    	for (int i = start; i < discountlist.size(); i++) {
            final DiscountCoupon discountCounpon = discountlist.get(i);
            if (ComparatorTool.match(discountCounpon.getName().toUpperCase(),
                    keywords.toUpperCase())) {
                return i;
            }
        }
        return -1;
    }
    
    
}
