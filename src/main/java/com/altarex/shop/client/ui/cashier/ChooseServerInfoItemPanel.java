/*
 * Shows a panel for picking service items, with a left list of type groups and a right list of the
 * items in the selected group; a card layout swaps in waiting and empty cards. On construction it
 * fetches every service item in one page through QueryServerInfoAgent. On success it groups the
 * items by type code into serverInfoMap and fills the group list on the event thread. Selecting a
 * group loads that group's items into the right panel, highlights the existing and checked items
 * set beforehand, and shows the content card. Item clicks in the right panel go to one registered
 * listener, and initData rebuilds the group list from the cached map when the shared instance is
 * reused.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.service.QueryServerInfoAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.ChooseChooseServerInfoItemListener;
import com.altarex.shop.client.ui.NGroupItemPanel;
import com.altarex.shop.client.ui.laf.ShadowAndUpLineBorder;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 整个选择服务项目的面板
 */
public class ChooseServerInfoItemPanel extends JPanel {

	/**
	 * Preferred size scales 400 by 300 by the look-and-feel factor, rounded up; a factor of 1.25
	 * gives 500 by 375.
	 */
	private static final int perWidth = (int) Math.ceil(400 * NazcaLAFTool.getScaleFact());
	private static final int perHeight = (int) Math.ceil(300 * NazcaLAFTool.getScaleFact());
	private CardLayoutWrapper cardLayout = null;

	// 当前已选中的服务项目，做了选择高亮化处理
	private ServerInfo checkedServerInfo = null;

	private ChooseChooseServerInfoItemListener chooseServerInfoItemListener;

	private boolean isRadioChoice = false;

	/**
	 * Maps each type code to its items. LinkedHashMap keeps insertion order, so groups rebuilt by
	 * initData keep the order initGroupItemData added them: the all-items key first, type codes in
	 * first-seen order, and the uncategorized key last.
	 */
	private Map<String, List<ServerInfo>> serverInfoMap = new LinkedHashMap<String, List<ServerInfo>>();
	/**
	 * Keys for the group holding every item and the group of items whose type code is null; each
	 * key is also the group's shown name.
	 */
	private static final String allTypeCode = "全部";
	private static final String emptyTypeCode = "未分类";
	private QueryServerInfoAgent queryServerProjectAgent = null;
	private List<ServerInfo> allServerInfoList = null;// 所有的服务项目列表
	/**
	 * Set by the first answer of the query, even an empty one; until then initData does nothing.
	 */
	private boolean isInitDone = false;
	/**
	 * Type code of the group last selected, kept so initData can reselect it after rebuilding the
	 * list.
	 */
	private String selectedTypeCode = null;

	// 当前项目 已存在的服务项目
	private List<ServerInfo> existServerInfoList = null;

	/**
	 * Order matters: initComponents creates the child components that initUI styles, and initUI
	 * creates cardLayout before initAgentAndListener starts the query whose callbacks switch
	 * cards.
	 */
	private ChooseServerInfoItemPanel() {
		initComponents();
		initUI();
		initAgentAndListener();
	}

	private static volatile ChooseServerInfoItemPanel instance = null;

	/**
	 * Locks on the class on every call, so only one panel is built and all callers share it,
	 * together with its cached data and selection.
	 */
	public static ChooseServerInfoItemPanel getInstance() {
		synchronized (ChooseServerInfoItemPanel.class) {
			if (instance == null) {
				instance = new ChooseServerInfoItemPanel();
			}
		}
		return instance;
	}

	/**
	 * Read by the selection listener when a group is selected, so this and setExistServerInfoList
	 * must be called before the selection they should affect.
	 */
	public void setCheckedServerInfo(ServerInfo checkedServerInfo) {
		this.checkedServerInfo = checkedServerInfo;
	}

	public void setExistServerInfoList(List<ServerInfo> existServerInfoList) {
		this.existServerInfoList = existServerInfoList;
	}

	private void initUI() {
		cardLayout = new CardLayoutWrapper(this);
		nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
		cardLayout.show("WAIT");

		this.setBorder(new ShadowAndUpLineBorder());
		this.chooseChooseServerInfoItemListPanel1.setBorder(null);

		// 分组列表 UI配置
		jPanel2.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
		jScrollPane1.getViewport().setOpaque(false);
		nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);

		// 滚动条样式
		UIUtilities.applyScrollBarMiniStyle(jScrollPane1.getVerticalScrollBar());

		this.setPreferredSize(new Dimension(perWidth, perHeight));
	}

	private void initAgentAndListener() {
		queryServerProjectAgent = new QueryServerInfoAgent();
		queryServerProjectAgent.addListener(queryServerProjectAgentLis);

		queryServerProjectAgent.setCurPage(1);
		// Page 1 with page size Integer.MAX_VALUE fetches all items in one page, which the
		// grouping relies on because it never requests further pages.
		queryServerProjectAgent.setPageSize(Integer.MAX_VALUE);// 查询全部
		queryServerProjectAgent.start();

		chooseChooseServerInfoItemListPanel1.addChooseChooseServerInfoItemListener(new ChooseChooseServerInfoItemListener() {

			@Override
			public void onChooseChooseServerInfoItem(ServerInfoItemPanel serverInfoItemPanel) {
				fireChooseChooseServerInfoItem(serverInfoItemPanel);
			}
		});

		nGroupList1.addListSelectionListener(new NListSelectionListener() {

			@Override
			public void valueChanged(NListSelectionEvent e) {
				// Skips adjusting events so the item list is rebuilt once per settled selection,
				// and defers that work to the event thread.
				if (!e.isAdjusting()) {
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							// The cell value is the same type code used as a key in serverInfoMap,
							// so the lookup finds that group's list; the all-items key returns the
							// full list.
							selectedTypeCode = (String) nGroupList1.getSelectedCellItem().getT();
							List<ServerInfo> servers = serverInfoMap.get(selectedTypeCode);
							chooseChooseServerInfoItemListPanel1.initData(servers);
							// 作选中高亮化处理
							chooseChooseServerInfoItemListPanel1.setCurServerInfoChecked(existServerInfoList, checkedServerInfo);
							cardLayout.show("CONTENT");
						}
					});
				}
			}
		});

	}

	/**
	 * Clears both visible lists but keeps serverInfoMap and allServerInfoList, so initData can
	 * refill the group list later without a new query.
	 */
	public void removeAllPane() {
		nGroupList1.removeAll();
		chooseChooseServerInfoItemListPanel1.removeAllData();
		this.setPreferredSize(new Dimension(perWidth, perHeight));
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jSplitPane1 = new javax.swing.JSplitPane();
		jPanel2 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		nGroupList1 = new com.mitavio.ui.NGroupList();
		chooseChooseServerInfoItemListPanel1 = new com.altarex.shop.client.ui.cashier.ChooseChooseServerInfoItemListPanel();
		nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
		messagePanel = new com.altarex.shop.client.ui.GeneralMessagePanel();

		// The three cards are named CONTENT, WAIT and EMPTY, and cardLayout.show switches among
		// them by these names.
		setLayout(new java.awt.CardLayout());

		// Gives the left group list 40 percent of any extra width.
		jSplitPane1.setResizeWeight(0.4);

		jPanel2.setMinimumSize(new java.awt.Dimension(0, 0));
		jPanel2.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setToolTipText("");
		jScrollPane1.setViewportView(nGroupList1);

		jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jSplitPane1.setLeftComponent(jPanel2);
		jSplitPane1.setRightComponent(chooseChooseServerInfoItemListPanel1);

		add(jSplitPane1, "CONTENT");
		add(nWaitingPanel1, "WAIT");

		messagePanel.setText("暂无服务项目");

		javax.swing.GroupLayout messagePanelLayout = new javax.swing.GroupLayout(messagePanel);
		messagePanel.setLayout(messagePanelLayout);
		messagePanelLayout.setHorizontalGroup(
			messagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGap(0, 497, Short.MAX_VALUE)
		);
		messagePanelLayout.setVerticalGroup(
			messagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGap(0, 428, Short.MAX_VALUE)
		);

		add(messagePanel, "EMPTY");
	}// </editor-fold>//GEN-END:initComponents

	private AgentListener<PageResult<ServerInfo>> queryServerProjectAgentLis = new AgentListener<PageResult<ServerInfo>>() {

		@Override
		public void onStarted(long seq) {
			nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(PageResult<ServerInfo> result, long seq) {
			isInitDone = true;
			// A null result, a null page list and an empty page list all lead to the empty card
			// with the no-items message.
			if (result != null && result.getPageList() != null && result.getPageList().size() > 0) {
				allServerInfoList = result.getPageList();
				initGroupItemData();
				cardLayout.show("CONTENT");
				nWaitingPanel1.setIndeterminate(false);
			} else {
				cardLayout.show("EMPTY");
				messagePanel.showMessage();
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On failure the waiting card stays up and shows the error text and code.
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}
	};

	// 子页面数据初始化
	public void initData() {
		// Before the first query answer this returns without changes, because the agent callback
		// fills the panel itself.
		if (isInitDone) {
			nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
			cardLayout.show("WAIT");
			if (allServerInfoList != null && !allServerInfoList.isEmpty()) {
				nGroupList1.removeAll();
				// Rebuilds one group per map key without regrouping the items. The key equal to
				// selectedTypeCode is selected, which fires the selection listener that fills the
				// right panel and shows the content card.
				for (Map.Entry<String, List<ServerInfo>> entry : serverInfoMap.entrySet()) {
					String key = entry.getKey();
					CellItem<String> ci = new CellItem(key);
					NGroupItemPanel itemPane = new NGroupItemPanel();
					itemPane.setShowName(key);
					nGroupList1.addGroup(ci, itemPane, 1000);

					if (selectedTypeCode != null && key.equals(selectedTypeCode)) {
						nGroupList1.setSelectedGroupOrItem(ci);
					}
				}

				// 如果一个都没有选中，则全部数据默认为选中项
				if (selectedTypeCode == null) {
					// Index 0 is the all-items group, since that key is first in the map.
					nGroupList1.setSelectedGroupOrItem((CellItem<String>) nGroupList1.getGroupList().get(0));
				}

				nGroupList1.revalidate();
				nGroupList1.repaint();
			} else {
				cardLayout.show("EMPTY");
				messagePanel.showMessage();
			}

		}
	}

	private void initGroupItemData() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// 重复加载时，先清空
				serverInfoMap.clear();
				nGroupList1.removeAll();
				serverInfoMap.put(allTypeCode, allServerInfoList);
				CellItem<String> cell = new CellItem(allTypeCode);
				NGroupItemPanel allPane = new NGroupItemPanel();
				allPane.setShowName(allTypeCode);
				nGroupList1.addGroup(cell, allPane, 1000);

				List<ServerInfo> emptyTypeServerInfoList = new ArrayList<>();
				// Example: for items A of type X, B with no type, C of type Y and D of type X, the
				// map becomes all to A, B, C, D; X to A, D; Y to C; uncategorized to B, and the
				// groups are listed in that order.
				for (ServerInfo info : allServerInfoList) {
					String serverTypeCode = info.getServerTypeCode();
					// 如果为空，设置类型名称为未分类
					if (serverTypeCode == null) {
						emptyTypeServerInfoList.add(info);
						continue;
					}
					if (serverInfoMap.containsKey(serverTypeCode)) {
						List<ServerInfo> servers = serverInfoMap.get(serverTypeCode);
						servers.add(info);
					} else {
						List<ServerInfo> servers = new ArrayList<>();
						servers.add(info);
						serverInfoMap.put(serverTypeCode, servers);
						CellItem<String> ci = new CellItem(serverTypeCode);
						NGroupItemPanel itemPane = new NGroupItemPanel();
						itemPane.setShowName(serverTypeCode);
						nGroupList1.addGroup(ci, itemPane, 1000);
					}
				}

				allServerInfoList.add(0, null);
				// The uncategorized group is always added, even when every item has a type code,
				// so it may be empty.
				serverInfoMap.put(emptyTypeCode, emptyTypeServerInfoList);
				CellItem<String> emptyTypeInfoCell = new CellItem(emptyTypeCode);
				NGroupItemPanel emptyTypePane = new NGroupItemPanel();
				emptyTypePane.setShowName(emptyTypeCode);
				nGroupList1.addGroup(emptyTypeInfoCell, emptyTypePane, 1000);

				// Selecting the all-items group fires the selection listener, which fills the
				// right panel and shows the content card.
				nGroupList1.setSelectedGroupOrItem((CellItem<String>) nGroupList1.getGroupList().get(0));

				nGroupList1.revalidate();
				nGroupList1.repaint();
			}
		});

	}

	/**
	 * Keeps a single listener; a later call replaces the earlier one.
	 */
	public void addChooseChooseServerInfoItemListener(ChooseChooseServerInfoItemListener lis) {
		this.chooseServerInfoItemListener = lis;
	}

	/**
	 * Called for each item chosen in the right panel, so a listener must be added before the user
	 * can pick an item.
	 */
	private void fireChooseChooseServerInfoItem(ServerInfoItemPanel pane) {
		this.chooseServerInfoItemListener.onChooseChooseServerInfoItem(pane);
	}

	// <editor-fold defaultstate="collapsed" desc="变量定义">//GEN-BEGIN:variables
	private com.altarex.shop.client.ui.cashier.ChooseChooseServerInfoItemListPanel chooseChooseServerInfoItemListPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSplitPane jSplitPane1;
	private com.altarex.shop.client.ui.GeneralMessagePanel messagePanel;
	private com.mitavio.ui.NGroupList nGroupList1;
	private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
	// End of variables declaration//GEN-END:variables
// </editor-fold>
}
