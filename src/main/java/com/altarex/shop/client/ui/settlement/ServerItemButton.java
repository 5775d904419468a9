/*
 * A button, drawn by a custom ServerItemButtonUI, that shows a ServerInfo's name as text and
 * tooltip. Clicking it while it is enabled passes the held ServerInfo to each registered
 * choose-changed listener. The selected look is switched through setUI(boolean).
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.listener.settlement.ServerInfoChooseChangedListener;
import com.altarex.shop.client.ui.laf.ServerItemButtonUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * 标准的项目服务按钮
 *
 */
public class ServerItemButton extends JButton {
	
	/**
	 * Null until setServerInfo runs; getServerName needs it to be set.
	 */
	private ServerInfo serverInfo = null;
	
	private List<ServerInfoChooseChangedListener> serverInfoChooseChangedListeners = new ArrayList<ServerInfoChooseChangedListener>();
	private ServerItemButtonUI serverItemButtonUI = null;
	
	public ServerItemButton(){
		initUI();
		initAgentAndListener();

	}
	
	private void initUI(){
		serverItemButtonUI = new ServerItemButtonUI();
		setUI(serverItemButtonUI);
		setHorizontalAlignment(LEADING);
	}
	
	private void initAgentAndListener(){
		addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            	if(isEnabled()){
            		// Passes the field as it is, so listeners get null if setServerInfo was never
            		// called.
            		fireOnServerInfoChooseChanged(serverInfo);
            	}
            }
        });
	}
	
	public void setServerInfo(ServerInfo serverInfo){
		this.serverInfo = serverInfo;
		setText(serverInfo.getName());
		setToolTipText(serverInfo.getName());
	}
	public ServerInfo getServerInfo(){
		return this.serverInfo;
	}
	public String getServerName(){
		return this.serverInfo.getName();
	}
	
	
	/**
	 * This overload only sets the selected flag on the UI delegate; it does not replace the UI.
	 */
	public void setUI(boolean selected){
		serverItemButtonUI.setIsSelected(selected);
	}
	
	public void setCompEnable(boolean flag){
		setEnabled(flag);
		
	}
	
	public void addServerInfoChooseChangedListener(ServerInfoChooseChangedListener lis){
		// A listener that is already registered is ignored, so it is not notified twice.
		if(serverInfoChooseChangedListeners.contains(lis)){
			return;
		}
		serverInfoChooseChangedListeners.add(lis);
	}
	
	public void removeServerInfoChooseChangedListener(ServerInfoChooseChangedListener lis){
		serverInfoChooseChangedListeners.remove(lis);
	}
	
	public void fireOnServerInfoChooseChanged(ServerInfo serverInfo){
		for(ServerInfoChooseChangedListener l : serverInfoChooseChangedListeners){
			l.onServerInfoChooseChanged(serverInfo);
		}
	}

}
