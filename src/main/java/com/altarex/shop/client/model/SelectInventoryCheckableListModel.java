/*
 * List model for picking objects with tri-state check boxes: setValueList wraps each object in an
 * InventoryTriStateCellWrapper, and all selection state then lives in those wrappers. The bulk
 * methods change wrapper states and fire one contents-changed event over the whole range. The
 * getters filter wrappers by state and cast the wrapped object back to T.
 */
package com.altarex.shop.client.model;

import com.mitavio.ui.TristateCheckBox;
import com.mitavio.ui.model.SimpleObjectListModel;

import java.util.ArrayList;
import java.util.List;

public class SelectInventoryCheckableListModel<T> extends
		SimpleObjectListModel<InventoryTriStateCellWrapper> {

	public void setValueList(List<T> nList) {
		List<InventoryTriStateCellWrapper> checkList = new ArrayList<InventoryTriStateCellWrapper>();
		for(T obj : nList) {
			checkList.add(new InventoryTriStateCellWrapper(obj));
		}
		super.setObjectList(checkList);
	}

	/**
	 * 获取已选项列表
	 * @return
	 */
	public List<T> getSelectedValues() {
		List<T> nList = new ArrayList<T>();
		for(InventoryTriStateCellWrapper tcw : this.getObjectList()) {
			if(tcw.getState()==TristateCheckBox.State.CHECKED) {
				// Only wrappers in the CHECKED state contribute.
				nList.add((T) tcw.getObj());
			}
		}
		return nList;
	}
	
	/**
	 * 获取未选项列表
	 * @return
	 */
	public List<T> getUnselectedValues() {
		List<T> nList = new ArrayList<T>();
		for(InventoryTriStateCellWrapper tcw : this.getObjectList()) {
			// A wrapper in a state other than CHECKED or UNCHECKED appears neither here nor in
			// getSelectedValues.
			if(tcw.getState()==TristateCheckBox.State.UNCHECKED) {
				nList.add((T) tcw.getObj());
			}
		}
		return nList;
	}
	
	/**
	 * 反选
	 */
	public void reverseSelect() {
		// Any state other than CHECKED, including the third tri-state value, becomes CHECKED.
		for(InventoryTriStateCellWrapper wrp:list) {
			if(wrp.getState()==TristateCheckBox.State.CHECKED) {
				wrp.setState(TristateCheckBox.State.UNCHECKED);
			} else {
				wrp.setState(TristateCheckBox.State.CHECKED);
			}
		}
		fireContentsChanged(this, 0, list.size()-1);
	}
	
	/**
	 * 全选
	 */
	public void selectAll() {
		for(InventoryTriStateCellWrapper wrp:list) {
			wrp.setState(TristateCheckBox.State.CHECKED);
		}
		fireContentsChanged(this, 0, list.size()-1);
	}
	
	/**
	 * 全不选
	 */
	public void deselectAll() {
		for(InventoryTriStateCellWrapper wrp:list) {
			wrp.setState(TristateCheckBox.State.UNCHECKED);
		}
		fireContentsChanged(this, 0, list.size()-1);
	}
	
	/**
	 * 设置已选项
	 * @param objList
	 */
	public void setSelectedValues(List<T> objList) {
		List<InventoryTriStateCellWrapper> checkList = new ArrayList<InventoryTriStateCellWrapper>();
		for(T n : objList) {
			checkList.add(new InventoryTriStateCellWrapper(n));
		}
		// Only adds checks: objects matched by equals become CHECKED and the rest keep their
		// state. To replace the selection, call deselectAll first.
		for(InventoryTriStateCellWrapper wrp:list) {
			for(int i = 0; i < checkList.size(); i++) {
				InventoryTriStateCellWrapper obj = checkList.get(i);
				if(wrp.getObj().equals(obj.getObj())) {
					wrp.setState(TristateCheckBox.State.CHECKED);
				}
			}
		}
		fireContentsChanged(this, 0, list.size()-1);
	}
	
	/**
	 * 获取已选数量
	 * @return
	 */
	public int getCheckedCount() {
		// Counts only CHECKED wrappers, so it matches the size of getSelectedValues.
		int count = 0;
		for(InventoryTriStateCellWrapper tcw : this.getObjectList()) {
			if(tcw.getState()==TristateCheckBox.State.CHECKED) {
				count++;
			}
		}
		return count;
	}

}
