/*
 * Fixed-height clickable item representing one ServerInfo. It is drawn by ServerInfoItemButtonUI,
 * and that delegate holds the check, selected and contained states. When checking is allowed, each
 * click marks the item selected, flips its check state and notifies the registered listeners with
 * the current ServerInfo. Callers can also set the selected and contained states directly through
 * the setPanel methods.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.listener.ChooseChooseServerInfoItemListener;
import com.altarex.shop.client.ui.laf.ServerInfoItemButtonUI;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.SwingConstants;

/**
 * 服务按钮
 */
@SuppressWarnings("serial")
public class ServerInfoItemButton extends AbstractButton {

	/**
	 * 35 times the scale factor, rounded up: scale 1.5 gives ceil(52.5) = 53.
	 */
	private static final int compHeight = (int) Math.ceil(35 * NazcaLAFTool.getScaleFact());

	// UI delegate
	private ServerInfoItemButtonUI buttonUI = null;
	private ServerInfo serverInfo;
	private List<ChooseChooseServerInfoItemListener> chooseServerInfoItemListeners = null;

	private boolean isCheck = false;  // 是否已选择
	private boolean canCheck = true;  // 可点击选中时
	
	/**
	 * 构造函数
	 */
	public ServerInfoItemButton(boolean isCheckVisible) {
		this.canCheck = isCheckVisible;
		
		// A synchronised list lets listeners be added or removed from other threads; the add
		// method rejects duplicates.
		chooseServerInfoItemListeners = Collections.synchronizedList(new ArrayList<ChooseChooseServerInfoItemListener>());

		initUI();
		initAgentAndListener();
	}

	/**
	 * 设置按钮UI
	 */
	private void initUI() {
		buttonUI = new ServerInfoItemButtonUI();
		this.setUI(buttonUI);

		this.setHorizontalAlignment(SwingConstants.LEADING);
		this.setHorizontalTextPosition(SwingConstants.LEADING);
		this.setVerticalTextPosition(SwingConstants.CENTER);

		// The width is whatever the UI delegate prefers at this point, before any text is set.
		// Minimum, preferred and maximum sizes are equal, so layouts cannot resize the button.
		Dimension dimension = new Dimension(getPreferredSize().width, compHeight);
		this.setPreferredSize(dimension);
		this.setMinimumSize(dimension);
		this.setMaximumSize(dimension);

		// AbstractButton installs no model on its own, so one is set here to give the button its
		// pressed and armed state.
		this.setModel(new DefaultButtonModel());
	}

	/**
	 * 处理UI交互
	 */
	private void initAgentAndListener() {
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each click toggles the check: false becomes true on the first click and goes
				// back to false on the second. Listeners receive serverInfo even if it is null.
				if (canCheck) {
					buttonUI.setSelected(true);
					setCheckLbVisible(!isCheck);
					fireChooseChooseServerInfoItem(serverInfo);
				}
			}
		});
	}

	/**
	 * 设置数据
	 * 
	 * @param serverInfo
	 */
	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;

		if (serverInfo != null) {
			// A null info keeps the previous text and tooltip.
			setText(this.serverInfo.getName());
			setToolTipText(this.serverInfo.getName());
		}

	}

	/**
	 * 获得服务信息
	 * 
	 * @return
	 */
	public ServerInfo getServerInfo() {
		return this.serverInfo;
	}

	/**
	 * 设置是否已经选择
	 * 
	 * @param b
	 */
	public void setCheckLbVisible(boolean b) {
		isCheck = b;
		buttonUI.setChecked(b);

		// invalidate and repaint make the delegate's new state visible.
		this.invalidate();
		this.repaint();
	}

	/**
	 * 设置选中
	 * 
	 * @param b
	 *            <code>true</code> 选中 <code>false</code> 不选中
	 */
	public void setPanelSelected(boolean b) {
		buttonUI.setSelected(b);

		this.invalidate();
		this.repaint();
	}

	/**
	 * 设置已经加入
	 * 
	 * @param b
	 */
	public void setPanelContain(boolean b) {
		buttonUI.setContain(b);

		this.invalidate();
		this.repaint();
	}

	/**
	 * 增加服务项目被点击的监听器
	 * 
	 * @param lis
	 */
	public void addChooseChooseServerInfoItemListener(ChooseChooseServerInfoItemListener lis) {
		// A listener that is already registered is not added again, so it is notified once per
		// click.
		if (!chooseServerInfoItemListeners.contains(lis)) {
			chooseServerInfoItemListeners.add(lis);
		}
	}

	/**
	 * 去掉服务项目被点击的监听器
	 * 
	 * @param lis
	 */
	public void removeChooseChooseServerInfoItemListener(ChooseChooseServerInfoItemListener lis) {
		if (chooseServerInfoItemListeners.contains(lis)) {
			chooseServerInfoItemListeners.remove(lis);
		}
	}

	/**
	 * 事件触发
	 */
	private void fireChooseChooseServerInfoItem(ServerInfo serverInfo) {
		// Listeners run in the order they were added, on the thread that fired the click.
		for (ChooseChooseServerInfoItemListener lis : chooseServerInfoItemListeners) {
			lis.onChooseChooseServerInfoItem(serverInfo);
		}
	}
}
