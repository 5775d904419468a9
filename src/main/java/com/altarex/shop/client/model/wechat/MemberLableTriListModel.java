/*
 * List model of member labels, each wrapped in a TriStateCellWrapper that holds its check state.
 * Every setter builds or changes the wrappers in the inherited list. After changing states in
 * place, the setters fire one contents-changed event that covers every row, so the view repaints.
 */
package com.altarex.shop.client.model.wechat;

import com.altarex.common.pojo.MemberLabel;
import com.mitavio.ui.TriStateCellWrapper;
import com.mitavio.ui.TristateCheckBox;
import com.mitavio.ui.model.SimpleObjectListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * ListModel of member labels.
 * This Class extends from SimpleObjectListModel to use 
 * wrapper of TriStateCellWrapper.
 */
public class MemberLableTriListModel extends SimpleObjectListModel<TriStateCellWrapper<MemberLabel>>{
	
	/**
	 * Set labels list
	 * @param dList	Labels list
	 */
	public void setNominalList(List<MemberLabel> dList){
		List<TriStateCellWrapper<MemberLabel>> checkList = new ArrayList<TriStateCellWrapper<MemberLabel>>();
		for (MemberLabel d : dList) {
			checkList.add(new TriStateCellWrapper<MemberLabel>(d));
		}
		super.setObjectList(checkList);
	}
	
	/**
	 * Get the label objects in the checked state
	 * 
	 * @return a List<MemberLabel> object 
	 */
	public List<MemberLabel> getAllSelectedNominals(){
		List<MemberLabel> dList = new ArrayList<MemberLabel>();
		for (TriStateCellWrapper<MemberLabel> tcw : getObjectList()) {
			// Only wrappers in the CHECKED state are returned; any other state is left out.
			if(tcw.getState() == TristateCheckBox.State.CHECKED){
				dList.add(tcw.getObj());
			}
		}
		return dList;
	}

	/**
	 * set all labels reversal
	 */
	public void setReversSelected() {
		for (TriStateCellWrapper<MemberLabel> wrp : list) {
			// Any state other than CHECKED becomes CHECKED, so a label in a third state ends up
			// checked rather than unchecked.
			if (wrp.getState() == TristateCheckBox.State.CHECKED) {
				wrp.setState(TristateCheckBox.State.UNCHECKED);
			} else {
				wrp.setState(TristateCheckBox.State.CHECKED);
			}
		}
		fireContentsChanged(this, 0, list.size() - 1);
	}

	/**
	 * set all labels selected
	 */
	public void setAllSelected() {
		for (TriStateCellWrapper<MemberLabel> wrp : list) {
			wrp.setState(TristateCheckBox.State.CHECKED);
		}
		fireContentsChanged(this, 0, list.size() - 1);
	}
	
	/**
	 * set all labels unselected
	 */
	public void setAllUnselected() {
		for (TriStateCellWrapper<MemberLabel> wrp : list) {
			wrp.setState(TristateCheckBox.State.UNCHECKED);
		}
		fireContentsChanged(this, 0, list.size() - 1);
	}
	
	public void setSelected(List<MemberLabel> dList) {
		// The dList entries are wrapped only so their toString can be compared with the rows.
		List<TriStateCellWrapper<MemberLabel>> checkList = new ArrayList<TriStateCellWrapper<MemberLabel>>();
		for (MemberLabel d : dList) {
			checkList.add(new TriStateCellWrapper<MemberLabel>(d));
		}
		// Labels are matched by the toString of their wrappers, not by equals. Matches become
		// CHECKED, and labels not in dList keep their current state.
		for (TriStateCellWrapper<MemberLabel> wrp : list) {
			for (int i = 0; i < checkList.size(); i++) {
				TriStateCellWrapper<MemberLabel> obj = checkList.get(i);
				if (wrp.toString().equals(obj.toString())) {
					wrp.setState(TristateCheckBox.State.CHECKED);
				}
			}
		}
		fireContentsChanged(this, 0, list.size() - 1);
	}
}
