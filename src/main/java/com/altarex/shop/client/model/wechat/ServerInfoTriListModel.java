package com.altarex.shop.client.model.wechat;

import com.altarex.common.pojo.ServerInfo;
import com.mitavio.ui.TriStateCellWrapper;
import com.mitavio.ui.TristateCheckBox;
import com.mitavio.ui.model.SimpleObjectListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * ListModel of server infos.
 * This Class extends from SimpleObjectListModel to use 
 * wrapper of TriStateCellWrapper.
 */
public class ServerInfoTriListModel extends SimpleObjectListModel<TriStateCellWrapper<ServerInfo>>{
	
	/**
	 * Set server infos list
	 * @param dList	Server infos list
	 */
	public void setNominalList(List<ServerInfo> dList){
		List<TriStateCellWrapper<ServerInfo>> checkList = new ArrayList<TriStateCellWrapper<ServerInfo>>();
		for (ServerInfo d : dList) {
			checkList.add(new TriStateCellWrapper<ServerInfo>(d));
		}
		super.setObjectList(checkList);
	}
	
	/**
	 * Get the server info objects in the checked state
	 * 
	 * @return a List<ServerInfo> object 
	 */
	public List<ServerInfo> getAllSelectedNominals(){
		List<ServerInfo> dList = new ArrayList<ServerInfo>();
		for (TriStateCellWrapper<ServerInfo> tcw : getObjectList()) {
			// Only fully checked rows count; the third state is left out.
			if(tcw.getState() == TristateCheckBox.State.CHECKED){
				dList.add(tcw.getObj());
			}
		}
		return dList;
	}

	/**
	 * set all server infos reversal
	 */
	public void setReversSelected() {
		// Anything not checked, including the third state, becomes checked.
		for (TriStateCellWrapper<ServerInfo> wrp : list) {
			if (wrp.getState() == TristateCheckBox.State.CHECKED) {
				wrp.setState(TristateCheckBox.State.UNCHECKED);
			} else {
				wrp.setState(TristateCheckBox.State.CHECKED);
			}
		}
		// One event covers every row, sent after all states have changed.
		fireContentsChanged(this, 0, list.size() - 1);
	}

	/**
	 * set all server infos selected
	 */
	public void setAllSelected() {
		for (TriStateCellWrapper<ServerInfo> wrp : list) {
			wrp.setState(TristateCheckBox.State.CHECKED);
		}
		fireContentsChanged(this, 0, list.size() - 1);
	}
	
	/**
	 * set all server infos unselected
	 */
	public void setAllUnselected() {
		for (TriStateCellWrapper<ServerInfo> wrp : list) {
			wrp.setState(TristateCheckBox.State.UNCHECKED);
		}
		fireContentsChanged(this, 0, list.size() - 1);
	}
	
	/**
	 * Ticks each row whose wrapper text equals that of a given server info. Rows already ticked
	 * stay ticked and none are cleared. The cost is rows times entries.
	 */
	public void setSelected(List<ServerInfo> dList) {
		List<TriStateCellWrapper<ServerInfo>> checkList = new ArrayList<TriStateCellWrapper<ServerInfo>>();
		for (ServerInfo d : dList) {
			checkList.add(new TriStateCellWrapper<ServerInfo>(d));
		}
		for (TriStateCellWrapper<ServerInfo> wrp : list) {
			for (int i = 0; i < checkList.size(); i++) {
				TriStateCellWrapper<ServerInfo> obj = checkList.get(i);
				// Matching uses toString, so two entries with the same text both match.
				if (wrp.toString().equals(obj.toString())) {
					wrp.setState(TristateCheckBox.State.CHECKED);
				}
			}
		}
		fireContentsChanged(this, 0, list.size() - 1);
	}
}
