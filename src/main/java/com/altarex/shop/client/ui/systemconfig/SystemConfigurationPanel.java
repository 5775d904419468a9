/*
 * Shows system configuration entries in a sortable single-selection table and lets the user edit
 * one entry at a time. The constructor builds the widgets, then wires the table model, row sorter,
 * query agent and tips banner, and starts the first query. The agent listener swaps the WAIT, FAIL
 * and CONTENT cards and fills the table; each edit confirmed in the dialog triggers a new query.
 * Cashier-mode values seen in query results are compared with ClientContext and pushed to
 * registered cashier-mode listeners, while tips-banner dismissals are forwarded to tips listeners.
 */
package com.altarex.shop.client.ui.systemconfig;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.enums.SystemConfigKey;
import com.altarex.common.pojo.SystemConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.systemconfig.QuerySystemConfigAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CashierModeChangedListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.SystemConfigTableModel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class SystemConfigurationPanel extends JPanel {
	private CardLayoutWrapper cardLayout = null;
	private SystemConfigTableModel tableModel = null;
	private QuerySystemConfigAgent getParaAgent = null;
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
	private List<CashierModeChangedListener> cashierModeChangedListenerList = new ArrayList<CashierModeChangedListener>();
	private FailedInfoPanel failedInfoPanel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JToolBar jToolBar1;
	private JButton refreshBtn;
	private SubModuleTipsComp subModuleTipsComp1;
	private JTable systemConfigTb;
	private JButton updateBtn;
	private WaitingPanel waitingPanel1;

	/**
	 * Order matters here: initUI configures the widgets built by initComponents and creates
	 * getParaAgent, so start() must come last or it would hit a null agent. The getParaAgentLis
	 * field initializer runs before this body, so the listener exists when initUI registers it.
	 */
	public SystemConfigurationPanel() {
		initComponents();
		initUI();
		getParaAgent.start();
	}

	private void initUI() {
		jPanel2.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil
				.readImage("paramter-configer.png"), "系统参数配置"));
		cardLayout = new CardLayoutWrapper(jPanel1);

		// Single selection plus the listener below keeps updateBtn enabled only when exactly one
		// row is selected, which updateBtnActionPerformed relies on.
		systemConfigTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableModel = new SystemConfigTableModel();
		systemConfigTb.setModel(tableModel);
		systemConfigTb.getTableHeader().setReorderingAllowed(false);
		// The sorter can reorder rows, so view indexes differ from model indexes;
		// updateBtnActionPerformed converts them before reading data.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(
				systemConfigTb, tableModel);
		systemConfigTb.setRowSorter(rs);

		getParaAgent = new QuerySystemConfigAgent();
		getParaAgent.addListener(getParaAgentLis);

		systemConfigTb.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					@Override
					public void valueChanged(ListSelectionEvent e) {
						// Adjusting events arrive mid-drag; only the settled selection decides the
						// button state.
						if (!e.getValueIsAdjusting()) {
							if (systemConfigTb.getSelectedRows().length == 1) {
								updateBtn.setEnabled(true);
							} else {
								updateBtn.setEnabled(false);
							}
						}
					}
				});

		subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor,
				Jk2cloudShopTheme.tipsRightBgColor);
		// Dismissing the banner hides it, forwards the click to outside listeners and saves false
		// as its visibility for this module key; showTips makes it visible again.
		subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {

			@Override
			public void onKnownLbMouseClick() {
				subModuleTipsComp1.setVisible(false);
				fireOnKnownLbMouseClick();
				PropertyUtils.saveVisible(ModuleConst.MOD_SYSTEM_CONFIGURATION, false);
			}
		});
		// The banner starts hidden even after its icon and text are set; only showTips reveals it.
		subModuleTipsComp1.setVisible(false);
		ImageIcon icon = TipsInfoTool
				.getTipsIcon(ModuleConst.MOD_SYSTEM_CONFIGURATION);
		subModuleTipsComp1.setImg(icon);
		String info = TipsInfoTool
				.getTipsStr(ModuleConst.MOD_SYSTEM_CONFIGURATION);
		subModuleTipsComp1.setInfos(info);
	}

	private void initComponents() {

		jPanel2 = new JPanel();
		jToolBar1 = new JToolBar();
		refreshBtn = new JButton();
		updateBtn = new JButton();
		jPanel1 = new JPanel();
		waitingPanel1 = new WaitingPanel();
		failedInfoPanel1 = new FailedInfoPanel();
		jScrollPane1 = new JScrollPane();
		systemConfigTb = new JTable();
		subModuleTipsComp1 = new SubModuleTipsComp();

		setLayout(new BorderLayout());

		jPanel2.setLayout(new BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		refreshBtn.setIcon(new ImageIcon(getClass().getResource(
				"/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refreshBtn.setText("刷新");
		refreshBtn.setFocusable(false);
		refreshBtn.setMargin(new Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(refreshBtn);

		updateBtn.setIcon(new ImageIcon(getClass().getResource(
				"/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
		updateBtn.setText("修改参数");
		updateBtn.setFocusable(false);
		updateBtn.setMargin(new Insets(2, 5, 2, 5));
		updateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(updateBtn);

		jPanel2.add(jToolBar1, BorderLayout.PAGE_START);

		jPanel1.setLayout(new CardLayout());
		// These card names must match the strings passed to cardLayout.show in the agent listener,
		// or switching cards would fail.
		jPanel1.add(waitingPanel1, "WAIT");
		jPanel1.add(failedInfoPanel1, "FAIL");

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// This four-by-four model is replaced by the SystemConfigTableModel set in initUI, so it
		// never reaches the user once construction finishes.
		systemConfigTb
				.setModel(new DefaultTableModel(new Object[][] {
						{null, null, null, null}, {null, null, null, null},
						{null, null, null, null}, {null, null, null, null}}, new String[] {
						"Title 1", "Title 2", "Title 3", "Title 4"}));
		jScrollPane1.setViewportView(systemConfigTb);

		jPanel1.add(jScrollPane1, "CONTENT");

		jPanel2.add(jPanel1, BorderLayout.CENTER);

		add(jPanel2, BorderLayout.CENTER);
		// PAGE_START puts the tips banner above the toolbar and table panel.
		add(subModuleTipsComp1, BorderLayout.PAGE_START);
	}

	private void refreshBtnActionPerformed(ActionEvent evt) {
		getParaAgent.start();
	}

	private void updateBtnActionPerformed(ActionEvent evt) {
		// getSelectedRow returns a view index, or -1 when nothing is selected, in which case the
		// method does nothing.
		int idx = systemConfigTb.getSelectedRow();

		if (idx >= 0) {
			// With the sorter active, view row 0 may be model row 3, for example, so the index is
			// converted before fetching the SystemConfig.
			idx = systemConfigTb.convertRowIndexToModel(idx);
			SystemConfig updateParam = tableModel.getData(idx);
			UpdateSchoolrollParamPanel updatePane = new UpdateSchoolrollParamPanel();
			updatePane.setParamter(updateParam);
			String param = updatePane.showMe(this);
			// A null result from showMe means the dialog produced no change, so the table is
			// reloaded only when a value comes back.
			if (null != param) {
				getParaAgent.start();
			}
		}
	}

	private AgentListener<List<SystemConfig>> getParaAgentLis = new AgentListener<List<SystemConfig>>() {

		// Both buttons stay disabled while a query runs, so no second query or edit can start
		// until onSucceeded or onFailed re-enables them.
		@Override
		public void onStarted(long seq) {
			refreshBtn.setEnabled(false);
			updateBtn.setEnabled(false);
			cardLayout.show("WAIT");
			waitingPanel1.setPrompt(Jk2cloudShopTheme.WAITING_MSG);
		}

		@Override
		public void onSucceeded(List<SystemConfig> result, long seq) {
			refreshBtn.setEnabled(true);
			cardLayout.show("CONTENT");
			// Outside the popular edition all rows are shown, and only the first cashierMode entry
			// is checked before the loop breaks.
			if (!SystemEditionEnum.popularEdition.equals(ClientContext
					.getSystemEdition())) {
				for (SystemConfig systemConfig : result) {
					if (!SystemConfigKey.cashierMode.equals(systemConfig
							.getKey())) {
						continue;
					}
					String value = systemConfig.getValue();
					Boolean cashierModeEnabled = ClientContext
							.isCashierModeEnabled();
					// A null ClientContext value always fires; otherwise listeners fire only on a
					// mismatch. Boolean.valueOf treats any string other than a case-insensitive
					// "true", including null, as false, so a stored TRUE with value "no" fires
					// false.
					if (cashierModeEnabled == null
							|| !Objects.equals(cashierModeEnabled,
									Boolean.valueOf(value))) {
						fireOnCashierModeChanged(Boolean.valueOf(value));
					}
					break;
				}
				tableModel.setDatas(result);
			} else {
				// 该版本只展示钱包预存参数，收银模式参数仅用于同步状态
				List<SystemConfig> newResult = new ArrayList<>();
				// In the popular edition only walletPrestore rows reach newResult. Other keys are
				// dropped, and cashierMode rows are checked but not shown. There is no break, so
				// every cashierMode row is compared.
				for (SystemConfig systemConfig : result) {
					if (!SystemConfigKey.cashierMode.equals(systemConfig
							.getKey())) {
						if (SystemConfigKey.walletPrestore.equals(systemConfig
								.getKey())) {
							newResult.add(systemConfig);
						}
						continue;
					}
					String value = systemConfig.getValue();
					Boolean cashierModeEnabled = ClientContext
							.isCashierModeEnabled();
					if (cashierModeEnabled == null
							|| !Objects.equals(cashierModeEnabled,
									Boolean.valueOf(value))) {
						fireOnCashierModeChanged(Boolean.valueOf(value));
					}
				}
				tableModel.setDatas(newResult);
			}
			// Selecting row 0 makes the table's selection listener run as well; an empty result
			// leaves nothing to edit, so the update button stays off.
			if (systemConfigTb.getRowCount() == 0) {
				updateBtn.setEnabled(false);
			} else {
				updateBtn.setEnabled(true);
				systemConfigTb.getSelectionModel().setSelectionInterval(0, 0);
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			refreshBtn.setEnabled(true);
			updateBtn.setEnabled(false);
			cardLayout.show("FAIL");
			failedInfoPanel1.setFailedInfo(errMsg, errCode);
		}
	};

	public void showTips() {
		subModuleTipsComp1.setVisible(true);
	}

	public void addTipsListener(SubModuleTipsCompListener lis) {
		tipsListenerList.add(lis);
	}

	public void removeTipsListener(SubModuleTipsCompListener lis) {
		tipsListenerList.remove(lis);
	}

	public void removeAllTipsListeners() {
		tipsListenerList.clear();
	}

	/**
	 * Listeners are called in the order they were added; one added twice is called twice, and
	 * remove drops only one occurrence.
	 */
	private void fireOnKnownLbMouseClick() {
		for (SubModuleTipsCompListener lis : tipsListenerList) {
			lis.onKnownLbMouseClick();
		}
	}

	public void addCashierModeChangedListener(CashierModeChangedListener lis) {
		cashierModeChangedListenerList.add(lis);
	}

	public void removeCashierModeChangedListener(CashierModeChangedListener lis) {
		cashierModeChangedListenerList.remove(lis);
	}

	public void removeAllCashierModeChangedListeners() {
		cashierModeChangedListenerList.clear();
	}

	/**
	 * Called from onSucceeded with the value parsed from the cashierMode entry. This panel does
	 * not update ClientContext itself, so the comparison above depends on listeners or other code
	 * storing the new mode.
	 */
	private void fireOnCashierModeChanged(boolean enable) {
		for (CashierModeChangedListener lis : cashierModeChangedListenerList) {
			lis.onCashierModeChanged(enable);
		}
	}
}
