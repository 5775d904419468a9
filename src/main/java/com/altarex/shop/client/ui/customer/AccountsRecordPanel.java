/*
 * Shows one customer's settlement records as a paged, sortable table on the left of a split pane,
 * and the line items of the selected record on the right. The refresh button, the service combo
 * box and the pagination panel each call fetchData. fetchData passes the customer id, the chosen
 * service number (null for all) and the current page to an asynchronous agent, whose listener
 * switches the left card between waiting, content and empty views. A second agent, started in the
 * constructor, fills the combo box with services and puts an "all" entry with a null server number
 * first. setCustomer must be called before any fetch, because fetchData reads the customer's id.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.cashier.GetServerInfoByConsumptionAgent;
import com.altarex.shop.client.agent.customer.GetAccountsRecordByCusIdAndPageAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.customer.AccountsRecordModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.renderer.cashier.ServerInfoComBoxForRecordStateRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.cashier.ConsumptionItemListPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class AccountsRecordPanel extends JPanel {

	private Customer customer;
	/**
	 * Service filter taken from the combo box. It is null until a ServerInfo is selected, and
	 * fetchData then sends a null server number. The item listener only replaces it with another
	 * ServerInfo and never resets it to null.
	 */
	private ServerInfo selectServerInfo = null;
	private SimpleObjectListModel<ServerInfo> serverInfoModel = null;
	private GetAccountsRecordByCusIdAndPageAgent getAccountsRecordByCusIdAndPageAgent = null;
	private GetServerInfoByConsumptionAgent serverInfoAgent = null;

	private AccountsRecordModel accountsRecordModel = null;
	private CardLayoutWrapper accountsCardLayout = null;

	/**
	 * Look-and-feel scale factor multiplied into every preferred column width, so columns grow
	 * with UI scaling; for example, column 0 at a factor of 1.5 gets 130 * 1.5 = 195.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	/**
	 * 结算详细面板
	 */
	private ConsumptionItemListPanel detailPane;

	/**
	 * Order matters: initComponents creates accountsMainPane and rightPane before the card wrapper
	 * and the detail pane use them, and initModel installs the real table and combo models before
	 * the listeners are attached.
	 */
	public AccountsRecordPanel() {
		initComponents();

		accountsCardLayout = new CardLayoutWrapper(accountsMainPane);

		detailPane = new ConsumptionItemListPanel();
		detailPane.setPerformancePaneVisible(false);
		this.rightPane.add(detailPane, BorderLayout.CENTER);

		initModel();

		initAgentAndListener();
	}

	/**
	 * Replaces the designer's placeholder table with AccountsRecordModel, then sets the sorter,
	 * widths and renderers by fixed column index, so these indices must match the model's column
	 * order.
	 */
	private void initModel() {
		accountsComp.setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		accountsComp.getTableHeader().setReorderingAllowed(false);

		accountsRecordModel = new AccountsRecordModel();
		accountsComp.setModel(accountsRecordModel);

		// 设置排序
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(accountsComp, accountsRecordModel);
		accountsComp.setRowSorter(rs);
		// Columns 3 and 4 are compared as doubles, so they sort by numeric value rather than as
		// text.
		rs.setComparator(3, ComparatorTool.getDoubleComparator());
		rs.setComparator(4, ComparatorTool.getDoubleComparator());

		// 设置表格列宽
		UIUtilities.setTableColumnPreferSize(accountsComp, 0, (int) (130 * scale));
		UIUtilities.setTableColumnPreferSize(accountsComp, 1, (int) (200 * scale));
		UIUtilities.setTableColumnPreferSize(accountsComp, 2, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(accountsComp, 3, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(accountsComp, 4, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(accountsComp, 5, (int) (50 * scale));
		UIUtilities.setTableColumnPreferSize(accountsComp, 6, (int) (100 * scale));

		// 设置右对齐
		accountsComp.getColumnModel().getColumn(3)
				.setCellRenderer(new RightTableRenderer());
		accountsComp.getColumnModel().getColumn(4)
				.setCellRenderer(new RightTableRenderer());

		accountsComp.getColumnModel().getColumn(0)
				.setCellRenderer(new CenterTableRenderer());

		// serverInfoModel stays the combo model for the panel's life; the server-info listener
		// refills it and installs it again.
		serverInfoModel = new SimpleObjectListModel<>();
		serverComBo.setModel(serverInfoModel);
	}

	private void initAgentAndListener() {
		getAccountsRecordByCusIdAndPageAgent = new GetAccountsRecordByCusIdAndPageAgent();
		getAccountsRecordByCusIdAndPageAgent.addListener(getAccountsRecordByCusIdAndPageAgentLis);

		serverInfoAgent = new GetServerInfoByConsumptionAgent();
		serverInfoAgent.addListener(serverInfoAgentLis);
		// The service list is requested once, at construction; onSucceeded then fills the combo
		// box.
		serverInfoAgent.start();

		this.accountsPaginationPane
				.addPaginationListener(new PaginationListener() {
					@Override
					public void onPageChanged(TablePageSession tps) {
						fetchData();
					}
				});

		this.accountsComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a drag are skipped, so the detail pane loads once for
				// the final selection.
				if (e.getValueIsAdjusting()) {
					return;
				}

				int idx = accountsComp.getSelectedRow();
				// A cleared selection (-1) leaves the detail pane showing whatever it had before.
				if (idx != -1) {
					// The selected index is in view order, which the row sorter can change, so it
					// is converted to a model index before the Consumption is read.
					idx = accountsComp.convertRowIndexToModel(idx);
					Consumption consumption = accountsRecordModel.getData(idx);
					detailPane.setConsumptionNum(consumption.getConsumptionNum(), false);
				}
			}
		});

		// JComboBox sends one event for the deselected item and one for the newly selected item,
		// so one change can start two fetches; the records listener keeps only the result whose
		// seq matches the latest start.
		this.serverComBo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				Object obj = serverInfoModel.getSelectedItem();
				// Only a ServerInfo selection changes the filter; a null selection keeps the
				// previous one and still triggers a fetch.
				if (obj != null && obj instanceof ServerInfo) {
					selectServerInfo = (ServerInfo) obj;
				}
				fetchData();
			}
		});
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	/**
	 * Reads the page number and size from the pagination session on each call, so a refresh
	 * re-requests the current page with the current filter. customer must already be set, since
	 * its id is read without a null check.
	 */
	public void fetchData() {
		int curPageNum = this.accountsPaginationPane.getPageSession()
				.getCurPageNum();
		int pageSize = this.accountsPaginationPane.getPageSession()
				.getPageSize();
		this.getAccountsRecordByCusIdAndPageAgent.setArguments(this.customer
				.getId(), selectServerInfo != null ? selectServerInfo.getServerNum() : null,
				curPageNum, pageSize);
		this.getAccountsRecordByCusIdAndPageAgent.start();
	}

	private void initComponents() {//GEN-BEGIN:initComponents
		// <editor-fold defaultstate="collapsed" desc="Generated Code">
		jToolBar7 = new JToolBar();
		refAccountsBtn = new JButton();
		jLabel4 = new JLabel();
		serverComBo = new JComboBox<String>();
		filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0),
				new Dimension(32767, 0));
		jSplitPane1 = new JSplitPane();
		accountsMainPane = new JPanel();
		accountsTablePane = new JPanel();
		accountsPaginationPane = new PaginationPanel();
		jScrollPane1 = new JScrollPane();
		accountsComp = new JTable();
		accountsWaitingPane = new NWaitingPanel();
		accountsMessagePanel = new GeneralMessagePanel();
		rightPane = new JPanel();

		setLayout(new BorderLayout());

		jToolBar7.setFloatable(false);
		jToolBar7.setRollover(true);

		refAccountsBtn.setIcon(new ImageIcon(getClass().getResource(
				"/com/altarex/shop/client/ui/res/refresh-16.png")));
		refAccountsBtn.setText("刷新");
		refAccountsBtn.setFocusable(false);
		refAccountsBtn.setMargin(new Insets(2, 5, 2, 5));
		refAccountsBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				refAccountsBtnActionPerformed(evt);
			}
		});
		jToolBar7.add(refAccountsBtn);

		jLabel4.setText(" 服务：");
		jToolBar7.add(jLabel4);

		// Placeholder items; initModel replaces this model with serverInfoModel.
		serverComBo.setModel(new DefaultComboBoxModel<String>(new String[] {
				"Item 1", "Item 2", "Item 3", "Item 4" }));
		jToolBar7.add(serverComBo);
		jToolBar7.add(filler1);

		add(jToolBar7, BorderLayout.PAGE_START);

		// Gives 70% of any extra width to the records side.
		jSplitPane1.setResizeWeight(0.7);

		accountsMainPane.setLayout(new CardLayout());

		accountsTablePane.setLayout(new BorderLayout());
		accountsTablePane.add(accountsPaginationPane, BorderLayout.SOUTH);

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		// Placeholder model; initModel replaces it with AccountsRecordModel.
		accountsComp.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null }, },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane1.setViewportView(accountsComp);

		accountsTablePane.add(jScrollPane1, BorderLayout.CENTER);

		// CONTENT, WAIT and EMPTY are the card keys the records listener passes to
		// accountsCardLayout.show.
		accountsMainPane.add(accountsTablePane, "CONTENT");
		accountsMainPane.add(accountsWaitingPane, "WAIT");
		accountsMainPane.add(accountsMessagePanel, "EMPTY");

		jSplitPane1.setLeftComponent(accountsMainPane);

		rightPane.setLayout(new BorderLayout());
		jSplitPane1.setRightComponent(rightPane);

		add(jSplitPane1, BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	private void refAccountsBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refAccountsBtnActionPerformed
		fetchData();
	}//GEN-LAST:event_refAccountsBtnActionPerformed

	/**
	 * Disables both fetch-starting controls while a records request runs; the pagination panel is
	 * not disabled.
	 */
	private void setAccountsBtnEnabled(boolean b) {
		this.refAccountsBtn.setEnabled(b);
		this.serverComBo.setEnabled(b);
	}

	/**
	 * Sequence number of the most recently started records request. Success or failure callbacks
	 * with any other seq are stale and ignored, so only the latest request updates the view.
	 */
	private long timeSeq = 0;
	private AgentListener<PageResult<Consumption>> getAccountsRecordByCusIdAndPageAgentLis = new AgentListener<PageResult<Consumption>>() {
		@Override
		public void onStarted(long seq) {
			timeSeq = seq;
			setAccountsBtnEnabled(false);
			detailPane.showWaitingPane();
			accountsCardLayout.show("WAIT");

			accountsWaitingPane
					.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			accountsWaitingPane.setIndeterminate(true);
		}

		@Override
		public void onSucceeded(PageResult<Consumption> result, long seq) {
			if (timeSeq != seq) {
				return;
			}

			setAccountsBtnEnabled(true);

			accountsWaitingPane.setIndeterminate(false);
			// Clearing first makes selecting row 0 a real change, so the selection listener fires
			// and loads that record's details even if row 0 was already selected. Row 0 is the
			// first row in view order.
			accountsRecordModel.setDatas(result.getPageList());

			accountsComp.getSelectionModel().clearSelection();

			if (!result.getPageList().isEmpty()) {
				// 如果有数据，表格默认状态加载列表中的第一行
				accountsComp.getSelectionModel().setSelectionInterval(0, 0);

				// The pagination panel gets the total count and page size but keeps the session's
				// current page; this happens only when the page is not empty.
				accountsPaginationPane.initPageButKeepSession(result
						.getTotalCount(), result.getPageSize());

				accountsCardLayout.show("CONTENT");
			} else {
				// 如果没有数据，加载空面板
				detailPane.showNullPane();
				accountsMessagePanel.setText("暂无结算记录");
				accountsMessagePanel.showMessage();
				accountsCardLayout.show("EMPTY");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (timeSeq != seq) {
				return;
			}

			// On failure the left card stays on WAIT, where the waiting pane switches to message
			// mode with the error. The detail pane shows the same error.
			setAccountsBtnEnabled(true);
			detailPane.showFailedPane(errMsg, errCode);
			accountsWaitingPane.setIndeterminate(false);
			accountsWaitingPane.showMsgMode(errMsg, errCode, 10);
		}
	};

	/**
	 * No seq check here, because this agent is started only once, in initAgentAndListener.
	 */
	private AgentListener<List<ServerInfo>> serverInfoAgentLis = new AgentListener<List<ServerInfo>>() {
		@Override
		public void onStarted(long seq) {
			serverComBo.setEnabled(false);
		}

		@Override
		public void onSucceeded(List<ServerInfo> result, long seq) {
			serverComBo.setEnabled(true);

			// 在列表首位添加“全部”选项
			ServerInfo nullServerInfo = new ServerInfo();
			nullServerInfo.setServerNum(null);
			nullServerInfo.setName(EMPTY_STR);
			// Inserts into the agent's own list, so that list must accept add; an unmodifiable
			// list would throw UnsupportedOperationException here.
			result.add(0, nullServerInfo);

			serverInfoModel.setObjectList(result);
			serverComBo.setModel(serverInfoModel);
			serverComBo.setRenderer(new ServerInfoComBoxForRecordStateRenderer());

			// Restores an earlier selection, otherwise selects the "all" entry; a selection change
			// fires the item listener, which starts fetchData.
			if (selectServerInfo != null) {
				serverComBo.setSelectedItem(selectServerInfo);
			} else {
				serverComBo.setSelectedIndex(0);
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			serverComBo.setEnabled(true);
		}
	};

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private static final String EMPTY_STR = "全部";
	private JTable accountsComp;
	private JPanel accountsMainPane;
	private GeneralMessagePanel accountsMessagePanel;
	private PaginationPanel accountsPaginationPane;
	private JPanel accountsTablePane;
	private NWaitingPanel accountsWaitingPane;
	private Box.Filler filler1;
	private JLabel jLabel4;
	private JScrollPane jScrollPane1;
	private JSplitPane jSplitPane1;
	private JToolBar jToolBar7;
	private JButton refAccountsBtn;
	private JPanel rightPane;
	private JComboBox<String> serverComBo;
	// End of variables declaration//GEN-END:variables
}
