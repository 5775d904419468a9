/*
 * Shows one month's employee performance rankings in three item panels, loaded in the background
 * by a stat agent. setMonth or the refresh button passes the stored month to the agent and starts
 * it. The agent's listener then switches the card panel between waiting, the rankings, an empty
 * message and an error message. Each run's sequence number is recorded when it starts, and results
 * or errors carrying any other number are dropped, so only the newest run updates the screen. The
 * refresh button is disabled while waiting and re-enabled by each end state.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.enums.stat.StatMonthType;
import com.altarex.shop.client.agent.stat.StatEmployeePerformanceByMonthAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.StatUtil;
import com.altarex.shop.common.model.stat.EmployeePerformanceStatInfo;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.util.CardLayoutWrapper;

/**
 *
 * 员工绩效
 */
public class EmployeePerformanceReportPanel extends javax.swing.JPanel {

	/**
	 * Switches the cards of jPanel2: CONTENT holds the scrolling rankings, WAIT the waiting or
	 * error message, and EMPTY the no-data message.
	 */
	private CardLayoutWrapper cardLayoutWrapper = null;
	
	/**
	 * 获取门店员工的工作量统计数据的视图
	 */
	private StatEmployeePerformanceByMonthAgent statAgent = null;

	/**
	 * 查询时间
	 */
	private java.util.Date monthDate = null;
	
	/**
	 * Creates new form EmployeePerformanceReportPanel
	 */
	public EmployeePerformanceReportPanel() {
		// initComponents must run first, because initUI wraps jPanel2 and styles panels created
		// there; statAgentListener is already set, since field initializers run before the
		// constructor body.
		initComponents();
		initUI();
		initAgentAndListener();
	}
	
	
	private void initUI(){
		//==添加背景色		
		centerPanel.setBackground(StatUtil.WHITE_COLOR);
		cardLayoutWrapper = new CardLayoutWrapper(jPanel2);
		// Each item panel gets the StatMonthType matching the result list it is filled from in
		// onSucceeded: service count, sale amount and wallet spending.
		serviceCountPanel.initHeadComp(StatMonthType.employeeServiceCount);
		saleAmountPanel.initHeadComp(StatMonthType.employeeSaleAmountTop);
		expendWalletPanel.initHeadComp(StatMonthType.employeeExpendWalletTop);
	}
	
	
	private void initAgentAndListener(){
		// The listener is attached once; every later start of this same agent reports to it.
		statAgent = new StatEmployeePerformanceByMonthAgent();
		statAgent.addListener(statAgentListener);
	}

	
	/**
	 * Stores the month and starts loading it at once, so callers need no separate refresh call.
	 */
	public void setMonth(java.util.Date monthDate){
		this.monthDate = monthDate;
		refreshStart();
	}

	
	/**
	 * Sends the last stored month, which is null until setMonth is first called, then starts the
	 * agent; the listener callbacks drive the view from here.
	 */
	public void refreshStart(){
		statAgent.setMonthDate(monthDate);
		statAgent.start();
	}
	
	
	private void initComponents() {
		jToolBar1 = new javax.swing.JToolBar();
		refreshBtn = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		centerPanel = new javax.swing.JPanel();
		serviceCountPanel = new EmployeePerformanceStatItemPanel();
		saleAmountPanel = new EmployeePerformanceStatItemPanel();
		expendWalletPanel = new EmployeePerformanceStatItemPanel();
		nWaitingPanel1 = new NWaitingPanel();
		generalMessagePanel1 = new GeneralMessagePanel();

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refreshBtn.setText("刷新");
		refreshBtn.setFocusable(false);
		refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(refreshBtn);

		setLayout(new java.awt.BorderLayout());

		jPanel2.setLayout(new java.awt.CardLayout());

		// Scrolls only vertically: the rankings fit the width and scroll down when taller than the
		// view.
		jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane2.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		javax.swing.GroupLayout centerPanelLayout = new javax.swing.GroupLayout(centerPanel);
		centerPanel.setLayout(centerPanelLayout);
		// Lays the rankings out as a grid: service count above wallet spending in the left column,
		// sale amount to their right on the top row, all stretching to fill spare space.
		centerPanelLayout.setHorizontalGroup(
			centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(centerPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(serviceCountPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(expendWalletPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(saleAmountPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);
		centerPanelLayout.setVerticalGroup(
			centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(centerPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(centerPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(serviceCountPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(saleAmountPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(expendWalletPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
		);

		jScrollPane2.setViewportView(centerPanel);

		// These card names must match the strings passed to cardLayoutWrapper.show.
		jPanel2.add(jScrollPane2, "CONTENT");
		jPanel2.add(nWaitingPanel1, "WAIT");

		javax.swing.GroupLayout generalMessagePanel1Layout = new javax.swing.GroupLayout(generalMessagePanel1);
		generalMessagePanel1.setLayout(generalMessagePanel1Layout);
		// Gives the message card a stretchable preferred size of 400 by 300.
		generalMessagePanel1Layout.setHorizontalGroup(
			generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGap(0, 400, Short.MAX_VALUE)
		);
		generalMessagePanel1Layout.setVerticalGroup(
			generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGap(0, 300, Short.MAX_VALUE)
		);

		jPanel2.add(generalMessagePanel1, "EMPTY");

		add(jPanel2, java.awt.BorderLayout.CENTER);
	}

	private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
		refreshStart();
	}//GEN-LAST:event_refreshBtnActionPerformed

	
	/**
	 * 时间序列，用来标识视图哪个Agent，在执行结束的时候，只接受最后的时刻启动的Agent的返回结果
	 */
	private long timeSeq = 0;
	
	
	/**
	 * 接收员工绩效统计信息回调
	 */
	private AgentListener<EmployeePerformanceStatInfo> statAgentListener = new AgentListener<EmployeePerformanceStatInfo>(){
		@Override
		public void onStarted(long seq) {
			// Records the newest run: if run 1 is still pending when a refresh starts run 2,
			// timeSeq becomes 2 and run 1's later result or error fails the checks below and is
			// ignored.
			EmployeePerformanceReportPanel.this.timeSeq = seq;
			showWait();
		}

		@Override
		public void onSucceeded(EmployeePerformanceStatInfo result, long seq) {
			// A stale result is dropped without changing the view, which for the newest run is
			// still WAIT with the button disabled.
			if(EmployeePerformanceReportPanel.this.timeSeq != seq){
				return;
			}

			// A null result shows the EMPTY card; a null or empty list only empties its own
			// ranking panel, so the other rankings still show.
			if (result == null) {
				showEmpty();
			} else {
				if(result.getEmployeeServiceCountTop()!=null && !result.getEmployeeServiceCountTop().isEmpty()){
					serviceCountPanel.setEmployeePerformanceStatInfo(result.getEmployeeServiceCountTop());
				} else {
					serviceCountPanel.showEmpty("暂无接单数量排行信息");
				}
				
				if(result.getEmployeeSaleAmountTop()!=null && !result.getEmployeeSaleAmountTop().isEmpty()){
					saleAmountPanel.setEmployeePerformanceStatInfo(result.getEmployeeSaleAmountTop());
				} else {
					saleAmountPanel.showEmpty("暂无服务单收入排行信息");
				}
				
				if(result.getEmployeeExpendWalletTop() !=null && !result.getEmployeeExpendWalletTop().isEmpty()){
					expendWalletPanel.setEmployeePerformanceStatInfo(result.getEmployeeExpendWalletTop());
				}else {
					expendWalletPanel.showEmpty("暂无储值消耗排行信息");
				}
				
				// Re-enabled only after all three panels are filled, then the rankings card
				// replaces WAIT.
				refreshBtn.setEnabled(true);
				cardLayoutWrapper.show("CONTENT");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Errors from superseded runs are ignored in the same way as their results.
			if(EmployeePerformanceReportPanel.this.timeSeq != seq){
				return;
			}
			showFailed(errMsg, errCode);
		}
		
	};
	
	/**
	 * Disables refresh first, so this button cannot start another load until an end state
	 * re-enables it.
	 */
	public void showWait() {
		refreshBtn.setEnabled(false);
		cardLayoutWrapper.show("WAIT");
		nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
	}
	
	public void showEmpty() {
		refreshBtn.setEnabled(true);
		generalMessagePanel1.setText("暂无员工绩效信息");
		generalMessagePanel1.showMessage();
		cardLayoutWrapper.show("EMPTY");
	}
	
	public void setRefresBtnEnabled(boolean b){
		refreshBtn.setEnabled(b);
	}
	
	/**
	 * Failure reuses the WAIT card: the waiting panel switches to message mode with the error text
	 * and code, and refresh is re-enabled for a retry.
	 */
	public void showFailed(String errMsg, int errCode) {
		refreshBtn.setEnabled(true);
		cardLayoutWrapper.show("WAIT");
		nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
	}

	private javax.swing.JPanel centerPanel;
	private EmployeePerformanceStatItemPanel expendWalletPanel;
	private GeneralMessagePanel generalMessagePanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JToolBar jToolBar1;
	private NWaitingPanel nWaitingPanel1;
	private javax.swing.JButton refreshBtn;
	private EmployeePerformanceStatItemPanel saleAmountPanel;
	private EmployeePerformanceStatItemPanel serviceCountPanel;
	
}
