/*
 * Shows a popup picker of service items, grouped into categories, and reports the item the user
 * picks. The constructor builds the form, then starts a one-page query for every item; the agent
 * listener takes the result and initGroupItemData splits it into the serverInfoMap categories.
 * Each category becomes a cell in the left list, and selecting a cell loads that category's items
 * into the right list panel. The picked item and close requests go to the one registered
 * ChooseChooseServerInfoItemListener. A single shared instance is kept, and initData redraws the
 * categories from the cached map without querying again.
 */
package com.altarex.shop.client.ui.appointment;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.BasicCodable;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.agent.service.QueryServerInfoAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.ChooseChooseServerInfoItemListener;
import com.altarex.shop.client.ui.NGroupItemPanel;
import com.altarex.shop.client.ui.laf.ShadowAndUpLineBorder;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class ChooseServerInfoItemPanel extends javax.swing.JPanel {

	/**
	 * Base size of 400 scaled by the look-and-feel factor and rounded up, e.g. a factor of 1.25
	 * gives 500; the same value is reapplied in removeAllPane so the popup returns to this size.
	 */
	private static final int perWidth = (int) Math
			.ceil(400 * NazcaLAFTool.getScaleFact());

	private static final int perHeight = (int) Math
			.ceil(400 * NazcaLAFTool.getScaleFact());

	private CardLayoutWrapper cardLayout = null;
	/**
	 * Passed to the item list panel each time a category is shown, so the list can mark the item
	 * already chosen.
	 */
	private ServerInfo checkedServerInfo = null;

	public void setCheckedServerInfo(ServerInfo checkedServerInfo) {
		this.checkedServerInfo = checkedServerInfo;
	}

	/** 选择服务项目监听器 */
	private ChooseChooseServerInfoItemListener chooseServerInfoItemListener;
	/** 是否为单选框模式 */
	private boolean isRadioChoice = false;
	/** 服务项目映射表，key=分类编码，value=该分类编码对应的服务项目 */
	private Map<String, List<ServerInfo>> serverInfoMap = new LinkedHashMap<String, List<ServerInfo>>();
	/** 全部分类编码 */
	private static final String allTypeCode = "全部";
	/** 未分配项目类型编码 */
	private static final String emptyTypeCode = "未分配类型";
	/** 空服务项目 */
	private ServerInfo emptyServerInfo = new ServerInfo();
	/** 查询服务项目代理 */
	private QueryServerInfoAgent queryServerProjectAgent = null;
	/** 所有服务项目集合 */
	private List<ServerInfo> allServerInfoList = null;
	/** 是否初始化完成 */
	private boolean isInitDone = false;
	/** 已选择的服务项目分类编码 */
	private String selectedTypeCode = null;
	/**已经存在的服务列表 */
	private List<ServerInfo> existServerInfoList = null;
	/**
	 * Resolves a ServerType code to its basic-code record so that items whose type is unknown or
	 * not in normal state can be put in the unassigned category.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	
	// 单例模式
	private static volatile ChooseServerInfoItemPanel instance = null;
	/**
	 * Locks on the class for every call and builds the panel on first use; since the constructor
	 * starts the item query, a new instance after initInstance means a new query.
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
	 * initComponents must run first because initUI and initAgentAndListener use the fields it
	 * creates; the agent listener field is set by its declaration before this body runs, so it is
	 * non-null when it is registered.
	 */
	private ChooseServerInfoItemPanel() {
		initComponents();
		emptyServerInfo.setName("--");
		initUI();
		initAgentAndListener();
	}
	
	/**
	 * 装载已经存在的服务列表
	 * @param existServerInfoList
	 */
	public void setExistServerInfoList(List<ServerInfo> existServerInfoList) {
		this.existServerInfoList = existServerInfoList;
	}
	
	/**
	 * The wrapper switches jPanel1 between the EMPTY, WAIT and CONTENT cards added in
	 * initComponents; WAIT is shown until the query answers.
	 */
	private void initUI() { 
		cardLayout = new CardLayoutWrapper(jPanel1);
		nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		cardLayout.show("WAIT");
		this.setBorder(new ShadowAndUpLineBorder());
		chooseChooseServerInfoItemListPanel1.setBorder(null);
		CloseButtonUI cui = new CloseButtonUI();
		cui.setPaintBG(false);
		cui.setDefaultCrossBG(Color.decode("#696969"));
		cui.setRolloverCrossBG(Color.decode("#696969"));
		cui.setShadowBG(Color.white);
		closeBtn.setUI(cui);
		NTextHinter.attach("输入服务项目名称", searchTxFd);
		UIUtilities.attachSearchIcon(searchTxFd);
		jPanel2.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
		jScrollPane1.getViewport().setOpaque(false);
		nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
		UIUtilities.applyScrollBarMiniStyle(jScrollPane1.getVerticalScrollBar());
		this.setPreferredSize(new Dimension(perWidth, perHeight));
	}
	
	private void initAgentAndListener() {
		queryServerProjectAgent = new QueryServerInfoAgent();
		queryServerProjectAgent.addListener(queryServerProjectAgentLis);
		// Page 1 with a page size of Integer.MAX_VALUE asks for every item in one page, because
		// the categories are built from the full list.
		queryServerProjectAgent.setCurPage(1);
		queryServerProjectAgent.setPageSize(Integer.MAX_VALUE);
		queryServerProjectAgent.start();
		// Passes the inner list panel's events up to this panel's listener, so a listener must be
		// registered before the user can pick or close.
		chooseChooseServerInfoItemListPanel1.addChooseChooseServerInfoItemListener(new ChooseChooseServerInfoItemListener() {

			@Override
			public void onChooseChooseServerInfoItem(ServerInfo serverInfo) {
				fireChooseChooseServerInfoItem(serverInfo);
			}
			@Override
			public void closePanel() {
				chooseServerInfoItemListener.closePanel();
			}
		});
		
		nGroupList1.addListSelectionListener(new NListSelectionListener() {

			@Override
			public void valueChanged(NListSelectionEvent e) {
				// Only a final selection loads items, and the load is queued on the event thread
				// so it reads the list's settled selection.
				if (!e.isAdjusting()) {
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							// The selected cell's value is used as the serverInfoMap key, and it
							// is kept so that initData can select the same category again.
							selectedTypeCode =  (String) nGroupList1.getSelectedCellItem().getT();
							List<ServerInfo> servers = serverInfoMap.get(selectedTypeCode);
							chooseChooseServerInfoItemListPanel1.initData(servers, existServerInfoList,checkedServerInfo);
							cardLayout.show("CONTENT");
						}
					}); 
				}
			}
		});
	}
	

	
	/**
	 * Clears the search text, the category cells and the item list, but keeps serverInfoMap and
	 * allServerInfoList so initData can rebuild the cells without a new query.
	 */
	public void removeAllPane(){
		//将数据设置为空
		searchTxFd.setText("");
		nGroupList1.removeAll(); 
		chooseChooseServerInfoItemListPanel1.removeAllData();
		this.setPreferredSize(new Dimension(perWidth, perHeight));
	}
	

	
	/**
	 * Clearing the static reference makes the next getInstance build a new panel, which starts a
	 * new query.
	 */
	public void initInstance(){
		instance=null;
	}
	/**
	 * This method is called from within the constructor to initialize the
	 * form. WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

	    jPanel3 = new javax.swing.JPanel();
	    searchTxFd = new javax.swing.JTextField();
	    closeBtn = new javax.swing.JButton();
	    jPanel1 = new javax.swing.JPanel();
	    messagePanel = new com.altarex.shop.client.ui.GeneralMessagePanel();
	    nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
	    jSplitPane1 = new javax.swing.JSplitPane();
	    jPanel2 = new javax.swing.JPanel();
	    jScrollPane1 = new javax.swing.JScrollPane();
	    nGroupList1 = new com.mitavio.ui.NGroupList();
	    chooseChooseServerInfoItemListPanel1 = new com.altarex.shop.client.ui.appointment.ChooseChooseServerInfoItemListPanel();

	    jPanel3.setBackground(new java.awt.Color(226, 226, 226));

	    searchTxFd.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent evt) {
	            searchTxFdActionPerformed(evt);
	        }
	    });

	    closeBtn.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent evt) {
	            closeBtnActionPerformed(evt);
	        }
	    });

	    javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
	    jPanel3.setLayout(jPanel3Layout);
	    jPanel3Layout.setHorizontalGroup(
	        jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	        .addGroup(jPanel3Layout.createSequentialGroup()
	            .addContainerGap()
	            .addComponent(searchTxFd)
	            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
	            .addComponent(closeBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
	            .addContainerGap())
	    );
	    jPanel3Layout.setVerticalGroup(
	        jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	        .addGroup(jPanel3Layout.createSequentialGroup()
	            .addGap(11, 11, 11)
	            .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
	                .addComponent(closeBtn, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                .addComponent(searchTxFd))
	            .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	    );

	    jPanel1.setLayout(new java.awt.CardLayout());

	    messagePanel.setText("暂无服务项目");

	    javax.swing.GroupLayout messagePanelLayout = new javax.swing.GroupLayout(messagePanel);
	    messagePanel.setLayout(messagePanelLayout);
	    messagePanelLayout.setHorizontalGroup(
	        messagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	        .addGap(0, 431, Short.MAX_VALUE)
	    );
	    messagePanelLayout.setVerticalGroup(
	        messagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	        .addGap(0, 424, Short.MAX_VALUE)
	    );

	    // These card names must match the strings passed to cardLayout.show elsewhere in this
	    // class.
	    jPanel1.add(messagePanel, "EMPTY");
	    jPanel1.add(nWaitingPanel1, "WAIT");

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

	    jPanel1.add(jSplitPane1, "CONTENT");

	    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
	    this.setLayout(layout);
	    layout.setHorizontalGroup(
	        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	        .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    );
	    layout.setVerticalGroup(
	        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
	        .addGroup(layout.createSequentialGroup()
	            .addGap(3, 3, 3)
	            .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
	            .addGap(0, 0, 0)
	            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	    );
	}// </editor-fold>//GEN-END:initComponents

	private void searchTxFdActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_searchTxFdActionPerformed
		// A blank or whitespace-only entry shows a warning and leaves the list unchanged;
		// otherwise the trimmed text goes to the item list panel as the search key.
		if(!StringUtil.isEmpty(searchTxFd.getText().trim())){
			chooseChooseServerInfoItemListPanel1.setServerInfoAndKey(searchTxFd.getText().trim());
		}else{
			UIUtilities.warningDlg(searchTxFd, "请输入服务项目名称");
		}
	}// GEN-LAST:event_searchTxFdActionPerformed

	/**
	 * Calls the registered listener's closePanel after clearing, so a NullPointerException is
	 * thrown if none has been added.
	 */
	private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_closeBtnActionPerformed
		searchTxFd.setText("");
		removeAllPane();
		chooseServerInfoItemListener.closePanel();
	}// GEN-LAST:event_closeBtnActionPerformed

	/**
	 * Answers the item query: WAIT while it runs, CONTENT with categories on a non-empty result,
	 * EMPTY on a null or empty one, and the error text on the waiting card on failure.
	 */
	private AgentListener<PageResult<ServerInfo>> queryServerProjectAgentLis = new AgentListener<PageResult<ServerInfo>>() {

		@Override
		public void onStarted(long seq) {
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(PageResult<ServerInfo> result, long seq) {
			// Set before the result is checked, so even an empty result lets initData run;
			// initData then shows EMPTY because allServerInfoList is still null.
			isInitDone = true;
			if (result != null && result.getPageList() != null
					&& result.getPageList().size() > 0) {
				allServerInfoList = result.getPageList();
				initGroupItemData();
				cardLayout.show("CONTENT");
				nWaitingPanel1.setIndeterminate(false);
			}else{
				cardLayout.show("EMPTY");
				messagePanel.showMessage();
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}
	};
	
	/**
	 * 初始化数据，若初始化数据成功
	 */
	public void initData() {
		// Does nothing until the first query has answered; after that it rebuilds the category
		// cells from serverInfoMap rather than calling the agent again.
		if (isInitDone) {
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			cardLayout.show("WAIT");
			if ( allServerInfoList != null && !allServerInfoList.isEmpty())
			{
				nGroupList1.removeAll();
				// serverInfoMap is a LinkedHashMap, so the cells come back in the order
				// initGroupItemData added them: "全部" first, then type codes in the order first
				// seen, then the unassigned category last.
				for (Map.Entry<String, List<ServerInfo>> entry : serverInfoMap
						.entrySet()) {
					String key = entry.getKey();
					CellItem<String> ci = new CellItem<String>(key);
					NGroupItemPanel itemPane = new NGroupItemPanel();
					itemPane.setShowName(key);
					nGroupList1.addGroup(ci, itemPane, 1000);
					if (selectedTypeCode != null && key.equals(selectedTypeCode)) {
						nGroupList1.setSelectedGroupOrItem(ci);
					}
				}
				// With no earlier choice the first cell, "全部", is selected; this method never
				// switches away from WAIT itself, so CONTENT is shown by the selection listener.
				if (selectedTypeCode == null) {
					nGroupList1.setSelectedGroupOrItem(nGroupList1.getGroupList()
							.get(0));
				}
				nGroupList1.revalidate();
				nGroupList1.repaint();
			} else {
				cardLayout.show("EMPTY");
				messagePanel.showMessage();
			}
		}
	}

	/**
	 * Runs on the event thread because it changes serverInfoMap and the group list, which the
	 * selection listener also reads there.
	 */
	private void initGroupItemData() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				serverInfoMap.clear();
				nGroupList1.removeAll();
				// "全部" maps to the same list object as allServerInfoList, so the "--" entry added
				// at index 0 later also appears in this category.
				serverInfoMap.put(allTypeCode, allServerInfoList);
				CellItem<String> cell = new CellItem<String>(allTypeCode);
				NGroupItemPanel allPane = new NGroupItemPanel();
				allPane.setShowName(allTypeCode);
				nGroupList1.addGroup(cell, allPane, 1000);
				List<ServerInfo> emptyTypeServerInfoList = new ArrayList<ServerInfo>();
				for (ServerInfo info : allServerInfoList) {
					String serverTypeCode = info.getServerTypeCode();
					if (serverTypeCode == null) {
						emptyTypeServerInfoList.add(info);
						continue;
					}
					// Example: A with type X (normal), B with a null type, and C with type Y
					// (deleted) give "全部" = [--, A, B, C], X = [A] and "未分配类型" = [B, C].
					BasicCodable basicCodeByCode = helper.getBasicCodeByCode(ServerType.class,
							serverTypeCode);
					// 未找到该编码或编码为删除状态，将其丢到emptyTypeServerInfoList中
					if (basicCodeByCode == null
							|| basicCodeByCode.getRecordState() != RecordState.normal) {
						emptyTypeServerInfoList.add(info);
						continue;
					}
					if (serverInfoMap.containsKey(serverTypeCode)) {
						List<ServerInfo> servers = serverInfoMap
								.get(serverTypeCode);
						servers.add(info);
					} else {
						List<ServerInfo> servers = new ArrayList<ServerInfo>();
						servers.add(info);
						serverInfoMap.put(serverTypeCode, servers);
						CellItem<String> ci = new CellItem<String>(serverTypeCode);
						NGroupItemPanel itemPane = new NGroupItemPanel();
						itemPane.setShowName(serverTypeCode);
						nGroupList1.addGroup(ci, itemPane, 1000);
					}
				}
				// Added after grouping, so the "--" placeholder appears only in "全部" and never in
				// a type category.
				allServerInfoList.add(0, emptyServerInfo);
				// The unassigned category is always added last, even when no item fell into it.
				serverInfoMap.put(emptyTypeCode, emptyTypeServerInfoList);
				CellItem<String> emptyTypeInfoCell = new CellItem<String>(emptyTypeCode);
				NGroupItemPanel emptyTypePane = new NGroupItemPanel();
				emptyTypePane.setShowName(emptyTypeCode);
				nGroupList1.addGroup(emptyTypeInfoCell, emptyTypePane, 1000);
				// Selecting the first cell ("全部") loads its items through the selection listener.
				nGroupList1.setSelectedGroupOrItem(nGroupList1.getGroupList().get(0));
				nGroupList1.revalidate();
				nGroupList1.repaint();
			}
		});
	}
	
	

	/**
	 * Keeps a single listener; a second call replaces the first instead of adding to it.
	 */
	public void addChooseChooseServerInfoItemListener(
			ChooseChooseServerInfoItemListener lis) {
		chooseServerInfoItemListener = lis;
	}

	private void fireChooseChooseServerInfoItem(ServerInfo serverInfo) {
		chooseServerInfoItemListener.onChooseChooseServerInfoItem(serverInfo);
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private com.altarex.shop.client.ui.appointment.ChooseChooseServerInfoItemListPanel chooseChooseServerInfoItemListPanel1;
	private javax.swing.JButton closeBtn;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSplitPane jSplitPane1;
	private com.altarex.shop.client.ui.GeneralMessagePanel messagePanel;
	private com.mitavio.ui.NGroupList nGroupList1;
	private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
	private javax.swing.JTextField searchTxFd;
	// End of variables declaration//GEN-END:variables
	

}
