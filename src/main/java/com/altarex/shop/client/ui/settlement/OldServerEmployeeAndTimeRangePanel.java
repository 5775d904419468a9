/*
 * Places a ServerEmployeePanel and a ServerTimeRangePanel side by side and treats them as one
 * unit. The employee panel's choose-employee events are passed on to this panel's own
 * ServerEmployeeChangeListeners. Enabling, disabling and validation are all passed down to both
 * children.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.shop.client.listener.settlement.ServerEmployeeChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 老版服务员工和以及 起始结束时间
 */

public class OldServerEmployeeAndTimeRangePanel extends JPanel {

	//服务员工改变任务的监听器
	private List<ServerEmployeeChangeListener> serverEmployeeChangeListeners ;
	
	/**
	 * The listener list must exist before initListener registers the relay, because the relay
	 * iterates it.
	 */
	public OldServerEmployeeAndTimeRangePanel() {
		initComponents();
		
		//初始化数据
		serverEmployeeChangeListeners = Collections.synchronizedList(new ArrayList<ServerEmployeeChangeListener>());
		initListener();
	}
	
	/**
	 * Both callbacks are forwarded unchanged, so outside code registers only with this panel.
	 */
	private void initListener(){
		serverEmployeePanel1.addServerEmployeeChangeListener(new ServerEmployeeChangeListener() {
			
			@Override
			public void showChooseServerEmployee(int x, int y,ChooseServiceEmployeePanel pane) {
				fireOnShowChooseServerEmployee(x,y,pane);
				
			}

			@Override
			public void onChoosePanelClose(JComponent c) {
				fireOnChoosePanelClose(c);
				
			}
		});
	}
	
	public void setPaneEnabled(boolean b){
		serverEmployeePanel1.setPaneEnabled(b);
		serverTimeRangePanel1.setPaneEnabled(b);
	}

	// 信息验证
	public String validataInfo() {
		// A null result means the check passed. The time range is checked only if the employee
		// check passes, so the first message found is returned.
		String str = serverEmployeePanel1.validataInfo();
		if(str==null){
			str = serverTimeRangePanel1.validataInfo();
		}
		return str;
	}

	// 添加一个服务员工改变监听器
	public void addServerEmployeeChangeListener(ServerEmployeeChangeListener lis) {
		// The contains check keeps a listener from being added twice, so it is notified once per
		// event.
		if (!serverEmployeeChangeListeners.contains(lis)) {
			serverEmployeeChangeListeners.add(lis);
		}
	}

	public void removeServerEmployeeChangeListener(ServerEmployeeChangeListener lis) {
		if (serverEmployeeChangeListeners.contains(lis)) {
			serverEmployeeChangeListeners.remove(lis);
		}
	}
	
	private void fireOnShowChooseServerEmployee(int x,int y,ChooseServiceEmployeePanel pane){
		for(ServerEmployeeChangeListener lis : serverEmployeeChangeListeners){
			lis.showChooseServerEmployee(x, y, pane);
		}
	}
	
	private void fireOnChoosePanelClose(JComponent c){
		for(ServerEmployeeChangeListener lis : serverEmployeeChangeListeners){
			lis.onChoosePanelClose(c);
		}
	}

	private void initComponents() {//GEN-BEGIN:initComponents
		serverEmployeePanel1 = new ServerEmployeePanel();
		serverTimeRangePanel1 = new ServerTimeRangePanel();

		setBackground(new java.awt.Color(255, 255, 255));
		// One row with any number of columns, so the two panels get equal widths.
		setLayout(new java.awt.GridLayout(1, 0));

		// A 1 px grey right border draws the divider between the two halves.
		serverEmployeePanel1.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0,
				0, 1, new java.awt.Color(204, 204, 204)));
		add(serverEmployeePanel1);
		add(serverTimeRangePanel1);
	}//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private com.altarex.shop.client.ui.settlement.ServerEmployeePanel serverEmployeePanel1;
	private com.altarex.shop.client.ui.settlement.ServerTimeRangePanel serverTimeRangePanel1;
	// End of variables declaration//GEN-END:variables
}
