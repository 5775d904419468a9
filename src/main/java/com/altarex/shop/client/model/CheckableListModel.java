/*
 * List model that wraps each item of type T in a TriStateCellWrapper so it can be shown with a
 * tri-state check box. setValueList builds the wrappers, the bulk methods change their states and
 * then fire one contents-changed event over the whole range, and the query methods unwrap items by
 * state.
 */
package com.altarex.shop.client.model;

import com.mitavio.ui.TriStateCellWrapper;
import com.mitavio.ui.TristateCheckBox;
import com.mitavio.ui.model.SimpleObjectListModel;

import java.util.ArrayList;
import java.util.List;

public class CheckableListModel<T> extends SimpleObjectListModel<TriStateCellWrapper<T>> {

	/**
	 * Replaces the whole contents; every new wrapper starts in the wrapper's default state, so
	 * earlier selections are dropped.
	 */
	public void setValueList(List<T> nList) {
		List<TriStateCellWrapper<T>> checkList = new ArrayList<TriStateCellWrapper<T>>();
		for (T obj : nList) {
			checkList.add(new TriStateCellWrapper<T>(obj));
		}
		super.setObjectList(checkList);
	}

	/**
	 * 获取选中的条目
	 */
	public List<T> getSelectedValues() {
		List<T> nList = new ArrayList<T>();
		// Collects only CHECKED wrappers, while getUnselectedValues collects only UNCHECKED ones,
		// so a wrapper in any other state appears in neither list.
		for (TriStateCellWrapper<T> tcw : getObjectList()) {
			if (tcw.getState() == TristateCheckBox.State.CHECKED) {
				nList.add(tcw.getObj());
			}
		}
		return nList;
	}

	/**
	 * 获取未选中的条目
	 */
	public List<T> getUnselectedValues() {
		List<T> nList = new ArrayList<T>();
		for (TriStateCellWrapper<T> tcw : getObjectList()) {
			if (tcw.getState() == TristateCheckBox.State.UNCHECKED) {
				nList.add(tcw.getObj());
			}
		}
		return nList;
	}

	public void reverseSelect() {
		// Walks the inherited list field directly; CHECKED becomes UNCHECKED and every other state
		// becomes CHECKED.
		for(TriStateCellWrapper<T> wrp : list){
			if(wrp.getState()==TristateCheckBox.State.CHECKED){
				wrp.setState(TristateCheckBox.State.UNCHECKED);
			}else{
				wrp.setState(TristateCheckBox.State.CHECKED);
			}
		}
		// One event spanning index 0 to size-1 tells views to repaint every row after the loop.
		fireContentsChanged(this, 0, list.size() - 1);
	}
	
	public void selectAll(){
		for(TriStateCellWrapper<T> wrp : list){
			wrp.setState(TristateCheckBox.State.CHECKED);
		}
		fireContentsChanged(this, 0, list.size() - 1);
	}
	
	public void deselectAll(){
		for(TriStateCellWrapper<T> wrp : list){
			wrp.setState(TristateCheckBox.State.UNCHECKED);
		}
		fireContentsChanged(this, 0, list.size() - 1);
	}

	/**
	 * 设置选中的条目的位置，如果不在当前列表里将不会处理 不会改变模型现有状态，只会将所有在模型中找到的元素置为选中
	 */
	public void setSelectedValues(List<T> objList) {
		// The incoming items are wrapped only so their getObj values can be compared in the loop
		// below.
		List<TriStateCellWrapper<T>> checkList = new ArrayList<TriStateCellWrapper<T>>();
		for (T n : objList) {
			checkList.add(new TriStateCellWrapper<T>(n));
		}
		for (TriStateCellWrapper<T> wrp : list) {
			for (int i = 0; i < checkList.size(); i++) {
				TriStateCellWrapper<T> obj = checkList.get(i);
				// Matches use equals and only ever set CHECKED; e.g. with A, B, C loaded and A
				// already checked, input [B, D] leaves A and B checked while D is ignored.
				if (wrp.getObj().equals(obj.getObj())) {
					wrp.setState(TristateCheckBox.State.CHECKED);
				}
			}
		}
		fireContentsChanged(this, 0, list.size() - 1);
	}
	
	/**
	 * 获取已选中的条目个数
	 */
	public int getCheckedCount(){
		// Counts only CHECKED wrappers, so the result equals the size of getSelectedValues().
		int count = 0;
		for(TriStateCellWrapper<T> tcw : getObjectList()){
			if(tcw.getState() == TristateCheckBox.State.CHECKED){
				count++ ; 
			}
		}
		return count;
	}
}
