/*
 * Builds a two-part panel for managing purchase records. The upper table shows one page of records
 * from QueryInventoryPurchaseRecordAgent, and the lower table shows the detail lines of the
 * selected record from QueryDeliveryCargoInfoDetailAgent. Every reload goes through the refresh
 * handler: construction, page changes, keyword entry, a returned purchase-entry dialog and a
 * confirmed delete all call it. Each table area is a card panel, and the agent callbacks switch it
 * between its CONTENT, EMPTY and WAIT cards. A selection in the upper table sets
 * selectedPurchaseRecord, enables or disables delete and starts the detail query, so the
 * components, models and agents must exist before the first refresh.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.agent.inventory.DeleteInventoryPurchaseRecordAgent;
import com.altarex.shop.client.agent.inventory.QueryDeliveryCargoInfoDetailAgent;
import com.altarex.shop.client.agent.inventory.QueryInventoryPurchaseRecordAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.inventory.PurchaseDetailTableModel;
import com.altarex.shop.client.model.inventory.PurchaseRecordTableModel;
import com.altarex.shop.client.renderer.PurchaseDetailTableRenderer;
import com.altarex.shop.client.renderer.PurchaseRecordTableRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NTitle;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * 采购记录管理面板
 * 
 * 用于显示和管理采购记录及其详细信息的面板
 */
public class InventoryPurchaseRecordMgmtPanel extends JPanel {

	/**
	 * 查询采购记录Agent
	 */
	private QueryInventoryPurchaseRecordAgent queryAgent = null;

	/**
	 * 查询采购记录详情Agent
	 */
	private QueryDeliveryCargoInfoDetailAgent queryDetailAgent = null;

	/**
	 * 采购记录列表表格模型 
	 */
	private PurchaseRecordTableModel tableModel = null;

	/**
	 * 采购明细表格模型 
	 */
	private PurchaseDetailTableModel detailTableModel = null;

	/**
	 * 上部卡片布局包装器
	 */
	private CardLayoutWrapper topCardLayout = null;

	/**
	 * 底部卡片布局包装器 
	 */
	private CardLayoutWrapper bottomCardLayout = null;

	/**
	 * 选中的采购记录
	 */
	private InventoryAlteration selectedPurchaseRecord = null;

	/**
	 * 存放小Tips的事件监听的list
	 */
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();

	/**
	 * 缩放因子
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	/**
	 * 删除Agent服务调用
	 */
	private DeleteInventoryPurchaseRecordAgent deleteAgent = null;

	/**
	 * The Swing components below are created only in initComponents, so every other init step and
	 * the listeners must run after it.
	 */
	private JButton delBtn;

	private Box.Filler filler1;

	private GeneralMessagePanel generalMessagePanel1;

	private GeneralMessagePanel generalMessagePanel2;

	private javax.swing.JPanel jPanel1;

	private javax.swing.JPanel jPanel2;

	private javax.swing.JPanel jPanel3;

	private javax.swing.JPanel jPanel4;

	private javax.swing.JPanel jPanel5;

	private JScrollPane jScrollPane1;

	private JScrollPane jScrollPane2;

	private JSplitPane jSplitPane1;

	private JToolBar jToolBar1;

	private JTextField keywordTxFd;

	private NTitle nTitle1;

	/**
	 * The WAIT card of the upper card panel, which shows progress and error text for the record
	 * query.
	 */
	private NWaitingPanel nWaitingPanel1;

	/**
	 * The WAIT card of the lower card panel, which the record query and the detail query both use.
	 */
	private NWaitingPanel nWaitingPanel2;

	/**
	 * Holds the TablePageSession whose page number and page size feed each record query, and its
	 * page-change listener triggers a refresh.
	 */
	private PaginationPanel paginationPanel1;

	private JTable purchaseDetailTableComp;

	private JButton purchaseInputBtn;

	private JTable purchaseRecordTableComp;

	private JButton refreshBtn;

	private SubModuleTipsComp subModuleTipsComp1;

	/**
	 * 构造器
	 */
	public InventoryPurchaseRecordMgmtPanel() {
		// The order is required: initUI and initModel configure components that initComponents
		// creates, and the selection listener in initAgentAndListener reads tableModel, which
		// initModel sets.
		initComponents();
		initUI();
		initModel();
		initAgentAndListener();
		// Loads the first page through the same path a user click takes, which needs queryAgent
		// from initAgentAndListener.
		refreshBtn.doClick();
	}

	/**
	 * 添加监听
	 * @param lis
	 */
	public void addTipsListener(SubModuleTipsCompListener lis) {
		// The list is an ArrayList, so a listener added twice is notified twice, and it is
		// notified only when the tips' known label is clicked.
		tipsListenerList.add(lis);
	}

	/**
	 * 移除监听
	 * @param lis
	 */
	public void removeTipsListener(SubModuleTipsCompListener lis) {
		// Removes only the first matching entry if the listener was added more than once.
		tipsListenerList.remove(lis);
	}

	/**
	 * 移除所有监听
	 */
	public void removeAllTipsListeners() {
		tipsListenerList.clear();
	}

	/**
	 * 显示model级别的tips
	 */
	public void showTips() {
		// initUI starts the tips hidden, so they appear only after a caller invokes this.
		subModuleTipsComp1.setVisible(true);
	}

	/**
	 * 触发tips消失
	 */
	private void fireOnKnownLbMouseClick() {
		// Notifies listeners in registration order; a listener that adds or removes listeners
		// during this loop makes the ArrayList iterator throw ConcurrentModificationException.
		for (SubModuleTipsCompListener lis : tipsListenerList) {
			lis.onKnownLbMouseClick();
		}
	}

	/**
	 * Replaces the PNG icons set in initComponents with SVG icons, then sets up the keyword field,
	 * the card wrappers and the tips component.
	 */
	private void initUI() {
		// 初始化图标
		refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
		purchaseInputBtn
				.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));   
		delBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("delete.svg")); 
		
		// 初始化搜索框
		keywordTxFd.setMaximumSize(new Dimension(
				(int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxFd
						.getPreferredSize().height));
		// Setting the minimum, preferred and maximum widths to the same scaled value pins the
		// field width in the toolbar against the filler; with scale 1.5 the width is ceil(200 ×
		// 1.5) = 300 px, and the height stays at the preferred height.
		keywordTxFd.setPreferredSize(new Dimension(
				(int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxFd
						.getPreferredSize().height));
		keywordTxFd.setMinimumSize(new Dimension(
				(int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxFd
						.getPreferredSize().height));
		NTextHinter.attach("输入采购单号并回车 ", keywordTxFd);
		UIUtilities.attachSearchIcon(keywordTxFd);
		// Replaces the field's document with a limiter. The field is then hidden, and while hidden
		// the user cannot type a keyword.
		keywordTxFd
				.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
		keywordTxFd.setVisible(false);

		// 卡片布局设置
		topCardLayout = new CardLayoutWrapper(jPanel3);
		bottomCardLayout = new CardLayoutWrapper(jPanel2);

		// 标题栏样式
		jPanel2.setBorder(new NIconLabelBorder("采购详细列表"));  

		// tips组件
		
		subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		subModuleTipsComp1.setBgColor(
				Jk2cloudShopTheme.tipsLeftBgColor,
				Jk2cloudShopTheme.tipsRightBgColor);
		// Clicking the known label hides the tips, forwards the click to outer listeners and saves
		// false for this module's tips visibility.
		subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {

			@Override
			public void onKnownLbMouseClick() {
				InventoryPurchaseRecordMgmtPanel.this.subModuleTipsComp1
						.setVisible(false);
				fireOnKnownLbMouseClick();
				// 记录本地访问，下次不再显示该tips
				PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PURCHASE,
						false);
			}

		});
		// Hidden until showTips is called.
		subModuleTipsComp1.setVisible(false);
		ImageIcon icon = TipsInfoTool
				.getTipsIcon(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PURCHASE);
		subModuleTipsComp1.setImg(icon);
		String info = TipsInfoTool
				.getTipsStr(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_PURCHASE);
		subModuleTipsComp1.setInfos(info);

	}

	/**
	 * Replaces the four-column placeholder models from initComponents with the real models, and
	 * sets sorting, renderers and column widths.
	 */
	private void initModel() {
		purchaseRecordTableComp
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableModel = new PurchaseRecordTableModel();
		purchaseRecordTableComp.setModel(tableModel);
		// Columns 2 and 1 get double and int comparators so they sort numerically rather than as
		// text; the indexes depend on PurchaseRecordTableModel's column order.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(
				purchaseRecordTableComp, tableModel);
		purchaseRecordTableComp.setRowSorter(rs);
		rs.setComparator(2, ComparatorTool.getDoubleComparator());
		rs.setComparator(1, ComparatorTool.getIntComparator());
		purchaseRecordTableComp.getTableHeader().setReorderingAllowed(false);
		purchaseRecordTableComp
				.setDefaultRenderer(Object.class, new PurchaseRecordTableRenderer());
		// Widths scale with the look-and-feel factor and the cast truncates: at scale 1.25, column
		// 0 gets 125 px and column 5 gets (int) 312.5 = 312 px.
		UIUtilities.setTableColumnPreferSize(purchaseRecordTableComp, 0,
				(int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(purchaseRecordTableComp, 1,
				(int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(purchaseRecordTableComp, 2,
				(int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(purchaseRecordTableComp, 3,
				(int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(purchaseRecordTableComp, 4,
				(int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(purchaseRecordTableComp, 5,
				(int) (250 * scale));

		// 采购记录详细列表
		purchaseDetailTableComp
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		detailTableModel = new PurchaseDetailTableModel();
		purchaseDetailTableComp.setModel(detailTableModel);
		// The detail table uses the same tri-state sorter, with column 4 compared as double and
		// column 3 as int.
		TableRowSorter rs1 = UIUtilities.generateAndSetTriStateRowSorter(
				purchaseDetailTableComp, detailTableModel);
		purchaseDetailTableComp.setRowSorter(rs1);
		rs1.setComparator(4, ComparatorTool.getDoubleComparator());
		rs1.setComparator(3, ComparatorTool.getIntComparator());
		purchaseDetailTableComp.getTableHeader().setReorderingAllowed(false);
		purchaseDetailTableComp
				.setDefaultRenderer(Object.class, new PurchaseDetailTableRenderer());
		UIUtilities.setTableColumnPreferSize(purchaseDetailTableComp, 0,
				(int) (250 * scale));
		UIUtilities.setTableColumnPreferSize(purchaseDetailTableComp, 1,
				(int) (250 * scale));
		UIUtilities.setTableColumnPreferSize(purchaseDetailTableComp, 2,
				(int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(purchaseDetailTableComp, 3,
				(int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(purchaseDetailTableComp, 4,
				(int) (100 * scale));
	}

	/**
	 * 初始化Agent和Listener
	 */
	private void initAgentAndListener() {
		// The two agent listeners are field initializers, so they are already assigned when the
		// constructor body registers them here.
		queryAgent = new QueryInventoryPurchaseRecordAgent();
		queryAgent.addListener(queryAgentLis);
		queryDetailAgent = new QueryDeliveryCargoInfoDetailAgent();
		queryDetailAgent.addListener(queryDetailAgentLis);
		// Changing the page reuses the refresh button, so the new page number is read from the
		// session in refreshBtnActionPerformed.
		paginationPanel1.addPaginationListener(new PaginationListener() {

			@Override
			public void onPageChanged(TablePageSession tps) {
				InventoryPurchaseRecordMgmtPanel.this.refreshBtn.doClick();
			}

		});
		purchaseRecordTableComp.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					@Override
					public void valueChanged(ListSelectionEvent e) {
						// Skipping adjusting events means one detail query per settled selection,
						// not one per intermediate drag step.
						if (!e.getValueIsAdjusting()) {
							int idx = purchaseRecordTableComp
									.getSelectedRow();
							if (idx > -1) {
								// The sorter can reorder rows, so the view index is mapped to the
								// model index; for example, view row 0 may be model row 5 after
								// sorting.
								int ids = purchaseRecordTableComp
										.convertRowIndexToModel(idx);
								delBtn.setEnabled(true);
								selectedPurchaseRecord = tableModel.getData(ids);
								// 查询采购详情
								queryDetailAgent
										.setInventoryAlterationId(selectedPurchaseRecord
												.getReceiptsNum());
								queryDetailAgent.start();
							} else {
								// With no row selected, delete is disabled and the detail table is
								// emptied.
								delBtn.setEnabled(false);
								detailTableModel.clear();
							}
						}
					}
				});
	}

	/**
	 * 初始化组件
	 */
	private void initComponents() {

		// Builds the layout: tips in the north, and a vertical split with the record card panel on
		// top and the detail card panel below.
		jSplitPane1 = new javax.swing.JSplitPane();
		jPanel1 = new javax.swing.JPanel();
		jToolBar1 = new javax.swing.JToolBar();
		nTitle1 = new NTitle();
		refreshBtn = new javax.swing.JButton();
		purchaseInputBtn = new javax.swing.JButton();
		delBtn = new javax.swing.JButton();
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0),
				new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
		keywordTxFd = new javax.swing.JTextField();
		jPanel3 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		purchaseRecordTableComp = new javax.swing.JTable();
		paginationPanel1 = new PaginationPanel();
		generalMessagePanel1 = new GeneralMessagePanel();
		nWaitingPanel1 = new NWaitingPanel();
		jPanel2 = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		purchaseDetailTableComp = new javax.swing.JTable();
		generalMessagePanel2 = new GeneralMessagePanel();
		nWaitingPanel2 = new NWaitingPanel();
		jPanel5 = new javax.swing.JPanel();
		subModuleTipsComp1 = new SubModuleTipsComp();

		setLayout(new java.awt.BorderLayout());

		jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		// Gives 60% of any extra height to the record list.
		jSplitPane1.setResizeWeight(0.6);

		jPanel1.setLayout(new java.awt.BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		nTitle1.setText("采购记录列表");
		jToolBar1.add(nTitle1);

		// This classpath icon is replaced by an SVG icon in initUI.
		refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/altarex/shop/client/ui/res/refresh-16.png")));
		refreshBtn.setText("刷新");
		refreshBtn.setFocusable(false);
		refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(refreshBtn);

		purchaseInputBtn.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource(
						"/com/altarex/shop/client/ui/res/purchase-record-16.png")));
		purchaseInputBtn.setText("采购录入");
		purchaseInputBtn.setFocusable(false);
		purchaseInputBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		purchaseInputBtn
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						purchaseInputBtnActionPerformed(evt);
					}
				});
		jToolBar1.add(purchaseInputBtn);

		delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/altarex/shop/client/ui/res/delete-16.png")));
		delBtn.setText("删除采购记录");
		delBtn.setFocusable(false);
		delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		delBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				delBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(delBtn);
		jToolBar1.add(filler1);

		keywordTxFd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				keywordTxFdActionPerformed(evt);
			}
		});
		jToolBar1.add(keywordTxFd);

		jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

		jPanel3.setLayout(new java.awt.CardLayout());

		jPanel4.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,
				0, 0, 0));

		purchaseRecordTableComp.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		// Placeholder model, replaced by PurchaseRecordTableModel in initModel.
		purchaseRecordTableComp.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null },
						{ null, null, null, null }, { null, null, null, null },
						{ null, null, null, null } }, new String[] { "Title 1",
						"Title 2", "Title 3", "Title 4" }));
		jScrollPane1.setViewportView(purchaseRecordTableComp);

		jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);
		jPanel4.add(paginationPanel1, java.awt.BorderLayout.PAGE_END);

		// These card names must match the strings passed to topCardLayout.show in the agent
		// listeners.
		jPanel3.add(jPanel4, "CONTENT");
		jPanel3.add(generalMessagePanel1, "EMPTY");
		jPanel3.add(nWaitingPanel1, "WAIT");

		jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);

		jSplitPane1.setTopComponent(jPanel1);

		jPanel2.setLayout(new java.awt.CardLayout());

		jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0,
				0, 0));

		purchaseDetailTableComp.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		// Placeholder model, replaced by PurchaseDetailTableModel in initModel.
		purchaseDetailTableComp.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null },
						{ null, null, null, null }, { null, null, null, null },
						{ null, null, null, null } }, new String[] { "Title 1",
						"Title 2", "Title 3", "Title 4" }));
		jScrollPane2.setViewportView(purchaseDetailTableComp);

		// Card names for bottomCardLayout, which the record query and the detail query both
		// switch.
		jPanel2.add(jScrollPane2, "CONTENT");
		jPanel2.add(generalMessagePanel2, "EMPTY");
		jPanel2.add(nWaitingPanel2, "WAIT");

		jSplitPane1.setRightComponent(jPanel2);

		add(jSplitPane1, java.awt.BorderLayout.CENTER);

		jPanel5.setLayout(new java.awt.BorderLayout());
		jPanel5.add(subModuleTipsComp1, java.awt.BorderLayout.CENTER);

		add(jPanel5, java.awt.BorderLayout.NORTH);
	}

	/**
	 * Reads the current page and size from the pagination session. A blank or whitespace-only
	 * keyword becomes null, and other text is trimmed, so "  P001 " is sent as "P001".
	 */
	private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {
		TablePageSession page = paginationPanel1.getPageSession();
		String keyword = null;
		// 关键字
		if (!StringUtil.isEmpty(keywordTxFd.getText().trim())) {
			keyword = keywordTxFd.getText().trim();
		}
		queryAgent.setArguments(page.getCurPageNum(), page.getPageSize(),
				keyword);
		queryAgent.start();
	}

	private void purchaseInputBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// 添加采购记录的面板
		AddInventoryPurchaseRecordPanel addPurchaseRecordPane = new AddInventoryPurchaseRecordPanel();
		NInternalDiag dialog = new NInternalDiag("采购录入", null,
				addPurchaseRecordPane, 680, 430);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The dialog opens at maximum size over the root pane; a non-null return triggers a
		// refresh, and null leaves the list unchanged.
		Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
		if (obj != null) {
			refreshBtn.doClick();
		}
	}

	private void keywordTxFdActionPerformed(java.awt.event.ActionEvent evt) {
		// The event is not used, so null is passed.
		refreshBtnActionPerformed(null);
	}

	/**
	 * Does nothing when no record is selected; otherwise it builds a new delete agent for the
	 * selected receipts number and hands it to a confirmation panel.
	 */
	private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if (selectedPurchaseRecord != null) {
			deleteAgent = new DeleteInventoryPurchaseRecordAgent();
			deleteAgent.setArguments(selectedPurchaseRecord.getReceiptsNum());
			SimpleOperationPanel opPane = new SimpleOperationPanel<>(
					deleteAgent);
			String str = 
			"<html><font color=#000000\">确定删除选中的采购记录吗？</font><br"
					+ "/><font color=#c47f2d\">提示：删除后采购记录将无法恢复，并且"
					+ "采购单中的商品库存数量将会相应变更。</font></html>";
			opPane.configDeteleMsg(str);
			opPane.getOKCancelPanel().setOKText("删除");
			// A non-null result from the confirmation panel reloads the list from the server.
			Object obj = opPane.showMe(this, null, "删除选中信息");
			if (obj != null) {
				refreshBtn.doClick();
			}
		}
	}

	/**
	 * 查询Agent的Listener
	 */
	private AgentListener<PageResult<InventoryAlteration>> queryAgentLis = new AgentListener<PageResult<InventoryAlteration>>() {

		// Disables the controls so no second query or delete can start during the load, empties
		// both tables and shows both WAIT cards.
		@Override
		public void onStarted(long seq) {
			// 禁用刷新和搜索框
			refreshBtn.setEnabled(false);
			purchaseInputBtn.setEnabled(false);
			keywordTxFd.setEnabled(false);
			delBtn.setEnabled(false);
			tableModel.clear();
			detailTableModel.clear();
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			topCardLayout.show("WAIT");
			bottomCardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(PageResult<InventoryAlteration> result, long seq) {
			// 启用刷新和搜索框
			refreshBtn.setEnabled(true);
			purchaseInputBtn.setEnabled(true);
			keywordTxFd.setEnabled(true);
			keywordTxFd.requestFocus(true);
			delBtn.setEnabled(true);
			// Clearing first fires the selection listener with no row, which disables delete and
			// empties the details before the new page is shown.
			purchaseRecordTableComp.getSelectionModel().clearSelection();
			// A null result or an empty page both lead to the EMPTY cards, with
			// selectedPurchaseRecord reset and delete disabled.
			if (result != null && !result.getPageList().isEmpty()) {
				tableModel.setDatas(result.getPageList());
				// Updates the total count and page size but keeps the current page number.
				paginationPanel1.initPageButKeepSession(result.getTotalCount(),
						result.getPageSize());
				// Selecting row 0 fires the selection listener, which stores the record and starts
				// its detail query; that query's onStarted briefly shows the bottom WAIT card.
				purchaseRecordTableComp.getSelectionModel().setSelectionInterval(0, 0);
				topCardLayout.show("CONTENT");
				bottomCardLayout.show("CONTENT");
			} else {
				tableModel.clear();
				delBtn.setEnabled(false);
				selectedPurchaseRecord = null;
				topCardLayout.show("EMPTY");
				generalMessagePanel1.setText("暂无采购记录");
				generalMessagePanel1.showMessage();
				bottomCardLayout.show("EMPTY");
				generalMessagePanel2.setText("暂无采购产品");
				generalMessagePanel2.showMessage();
			}
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// 启用刷新和搜索框
			refreshBtn.setEnabled(true);
			keywordTxFd.setEnabled(true);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
			// Shows the error text and code on both waiting panels.
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			topCardLayout.show("FAIL");
			bottomCardLayout.show("FAIL");
		}

	};

	/**
	 * 查询详单Agent的Listener
	 */
	private AgentListener<List<InventoryAlterationDetail>> queryDetailAgentLis = new AgentListener<List<InventoryAlterationDetail>>() {

		@Override
		public void onStarted(long seq) {
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			bottomCardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(List<InventoryAlterationDetail> result, long seq) {
			// Loads the rows, then selects the first detail row if there is one.
			detailTableModel.setDatas(result);
			purchaseDetailTableComp.getSelectionModel().clearSelection();
			if (!result.isEmpty()) {
				purchaseDetailTableComp.getSelectionModel().setSelectionInterval(0, 0);
			}
			bottomCardLayout.show("CONTENT");
			nWaitingPanel2.setIndeterminate(false);
		}

		// A detail failure changes only the lower area and leaves the record list and its
		// selection unchanged.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			nWaitingPanel2.setIndeterminate(false);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			bottomCardLayout.show("FAIL");
		}
	};

}
