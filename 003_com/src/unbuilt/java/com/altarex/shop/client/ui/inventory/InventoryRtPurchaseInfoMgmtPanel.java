/*
 * Shows purchase-return receipts as a master–detail panel: the upper table lists return receipts
 * page by page, and the lower table lists the products of the receipt chosen above. The refresh
 * button, page changes and Enter in the keyword field all go through refreshBtnActionPerformed,
 * which loads saleAgent with page, page size, keywords and the rtPurchase type and starts it. Its
 * listener fills saleTabelModel and selects the first row; a selection change in the upper table
 * stores curInventoryAlteration and starts saleDetailAgent, whose listener fills the lower table.
 * Each half switches among CONTENT, WAIT and EMPTY cards as loads start, succeed or fail.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.agent.inventory.QueryDeliveryCargoInfoAgent;
import com.altarex.shop.client.agent.inventory.QueryDeliveryCargoInfoDetailAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.inventory.RtPurchaseInfoDetailTableModel;
import com.altarex.shop.client.model.inventory.RtPurchaseInfoTableModel;
import com.altarex.shop.client.renderer.InventoryRtPurchaseRenderder;
import com.altarex.shop.client.renderer.RtPurchaseInfoDetailTableRenderer;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * 退货管理
 * 
 */
public class InventoryRtPurchaseInfoMgmtPanel extends javax.swing.JPanel {

	/**
	 * Created in initUI, so both stay null until then; cardLayout1 drives the upper card panel
	 * jPanel3 and cardLayout2 the lower one, jPanel5.
	 */
	private CardLayoutWrapper cardLayout1 = null;
	private CardLayoutWrapper cardLayout2 = null;
	
	/**
	 * Created and given their listeners in initAgentLis; saleAgent loads one page of receipts and
	 * saleDetailAgent loads the products of one receipt.
	 */
	private QueryDeliveryCargoInfoAgent saleAgent = null;
	private QueryDeliveryCargoInfoDetailAgent saleDetailAgent = null;
	
	/**
	 * Each model is refilled by setDatas when its agent succeeds; the row sorters are bound to
	 * these instances.
	 */
	private RtPurchaseInfoTableModel saleTabelModel = new RtPurchaseInfoTableModel();
	private RtPurchaseInfoDetailTableModel saleDetailTabelModel = new RtPurchaseInfoDetailTableModel();
	/**
	 * The receipt last selected in the upper table; when the selection is cleared it keeps its
	 * previous value, so detail loads reuse that receipt's number.
	 */
	private InventoryAlteration curInventoryAlteration = null;
	
	/**
	 * Outside listeners told, in registration order, when the tips strip is dismissed.
	 */
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
	
	/**
	 * Look-and-feel scale factor, read once at construction and used to scale the column widths.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	public InventoryRtPurchaseInfoMgmtPanel() {
		initComponents();
		initUI();
		initAgentLis();

		// Must come after initAgentLis, because the refresh action uses saleAgent, which is
		// created there; the click starts the first page load.
		refreshBtn.doClick();
	}
	
	public void addTipsListener(SubModuleTipsCompListener lis) {
		this.tipsListenerList.add(lis);
	}
	
	public void removeTipsListener(SubModuleTipsCompListener lis) {
		this.tipsListenerList.remove(lis);
	}
	
	public void removeAllTipsListeners() {
		this.tipsListenerList.clear();
	}
	
	/**
	 * The strip is hidden by initUI, so it appears only after this call.
	 */
	public void showTips() {
		this.subModuleTipsComp1.setVisible(true);
	}
	
	/** 当“我知道了”按钮按下，触发该Events */
	private void fireOnKnownLbMouseClick() {
		for (SubModuleTipsCompListener lis: tipsListenerList) {
			lis.onKnownLbMouseClick();
		}
	}
	
	private void initUI() {
		// 设置“搜索”文本框大小
		keyWordTxFd.setMaximumSize(new Dimension((int) Math.ceil(150.0F * NazcaLAFTool.getScaleFact()), keyWordTxFd.getPreferredSize().height));
		// The maximum, preferred and minimum widths are all set to the same scaled value so the
		// toolbar cannot stretch or squeeze the field; with a scale of 1.5, ceil(150 × 1.5) gives
		// 225 pixels.
		keyWordTxFd.setPreferredSize(new Dimension((int) Math.ceil(150.0F * NazcaLAFTool.getScaleFact()), keyWordTxFd.getPreferredSize().height));
		keyWordTxFd.setMinimumSize(new Dimension((int) Math.ceil(150.0F * NazcaLAFTool.getScaleFact()), keyWordTxFd.getPreferredSize().height));
		
		// The wrapper switches among the CONTENT, WAIT and EMPTY cards that initComponents adds to
		// jPanel3.
		cardLayout1 = new CardLayoutWrapper(jPanel3);
		jPanel1.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("rtPurchase-record-32.png"), "退货单列表"));
		
		cardLayout2 = new CardLayoutWrapper(jPanel5);
		jPanel2.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("rtPurchase-proLis-32.png"), "退货产品列表"));
		
		NTextHinter.attach("请输入退货单号并回车", keyWordTxFd);
		UIUtilities.attachSearchIcon(keyWordTxFd);
		keyWordTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
		// The field starts hidden, but refreshBtnActionPerformed still reads its text as the
		// keywords, and the empty-result branch still checks it.
		keyWordTxFd.setVisible(false);
		
		this.subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		this.subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
		
		// Dismissing the strip hides it, notifies the outside listeners, and saves the visibility
		// as false under the same key that is used to load the tip icon and text.
		this.subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
			
			@Override
			public void onKnownLbMouseClick() {
				InventoryRtPurchaseInfoMgmtPanel.this.subModuleTipsComp1.setVisible(false);
				InventoryRtPurchaseInfoMgmtPanel.this.fireOnKnownLbMouseClick();
				PropertyUtils.saveVisible("inventoryMgmt.inventory.rtPurchase", false);
			}
		});
		
		// Hidden by default; only showTips makes it visible again.
		this.subModuleTipsComp1.setVisible(false);
		ImageIcon icon = TipsInfoTool.getTipsIcon("inventoryMgmt.inventory.rtPurchase");
		this.subModuleTipsComp1.setImg(icon);
		String info = TipsInfoTool.getTipsStr("inventoryMgmt.inventory.rtPurchase");
		this.subModuleTipsComp1.setInfos(info);
	}

	/** 初始化AgentListeners */
	private void initAgentLis() {
		// With single selection, the selection listener always maps to one receipt at most.
		jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		jTable2.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		
		//退货记录列表
		jTable1.setModel(saleTabelModel);
		// The tri-state sorter can reorder rows, so view indexes differ from model indexes; the
		// selection listener converts them for that reason.
		TableRowSorter<?> rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, saleTabelModel);
		jTable1.setRowSorter(rs);
		// Column 2 sorts with the double comparator and column 1 with the int comparator from
		// ComparatorTool instead of the sorter's default ordering.
		rs.setComparator(2, ComparatorTool.getDoubleComparator());
		rs.setComparator(1, ComparatorTool.getIntComparator());
		jTable1.getTableHeader().setReorderingAllowed(false);//不允许拖动
		
		//退货产品列表
		jTable2.setModel(saleDetailTabelModel);
		TableRowSorter<?> rs1 = UIUtilities.generateAndSetTriStateRowSorter(jTable2, saleDetailTabelModel);
		jTable2.setRowSorter(rs1);
		rs1.setComparator(3, ComparatorTool.getDoubleComparator());
		rs1.setComparator(1, ComparatorTool.getIntComparator());
		jTable2.getTableHeader().setReorderingAllowed(false);//不允许拖动
		
		// Each renderer covers every column whose class resolves to Object.
		jTable1.setDefaultRenderer(Object.class, new InventoryRtPurchaseRenderder());
		jTable2.setDefaultRenderer(Object.class, new RtPurchaseInfoDetailTableRenderer());
		
		// 退货记录列表
		UIUtilities.setTableColumnPreferSize(jTable1, 0, (int) (100F * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 1, (int) (100F * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 2, (int) (100F * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 3, (int) (100F * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 4, (int) (100F * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 5, (int) (250F * scale));
		
		// 退货产品列表
		UIUtilities.setTableColumnPreferSize(jTable2, 0, (int) (250F * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 1, (int) (100F * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 2, (int) (250F * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 3, (int) (100F * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 4, (int) (250F * scale));
		
		//退货记录列表
		saleAgent = new QueryDeliveryCargoInfoAgent();
		saleAgent.addListener(queryDeliveryCargoInfoAgentLis);
		
		//退货产品列表
		saleDetailAgent = new QueryDeliveryCargoInfoDetailAgent();
		saleDetailAgent.addListener(queryDeliveryCargoInfoProductAgentLis);
		
		jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skipping adjusting events means a drag across rows starts only one detail load,
				// when the selection settles.
				if (e.getValueIsAdjusting()) {
					return;
				}
				
				// A value of -1 means nothing is selected; the previous curInventoryAlteration is
				// then kept and its products are reloaded.
				int idx = jTable1.getSelectedRow();
				if (idx > -1) {
					idx = jTable1.convertRowIndexToModel(idx);
					curInventoryAlteration = saleTabelModel.getData(idx);
				}
				
				saleDetailAgent.setInventoryAlterationId(curInventoryAlteration.getReceiptsNum());
				saleDetailAgent.start();
			}
		});
		
		// A page change reuses the refresh path, which reads the page number and size from the
		// pagination session.
		paginationPane.addPaginationListener(new PaginationListener() {

			@Override
			public void onPageChanged(TablePageSession page) {
				refreshBtnActionPerformed(null);
			}
			
		});

		// Only Enter starts a search, so typing alone does not query.
		keyWordTxFd.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				//回车后,才开始加载数据
				if (KeyEvent.VK_ENTER == e.getKeyCode()) {
					refreshBtnActionPerformed(null);
					keyWordTxFd.requestFocus();
				}
			}
		});
	}

	/**
	 * Builds the layout: the tips strip sits at the top and a vertical split holds the receipt
	 * list above the product list. The placeholder DefaultTableModels are replaced in
	 * initAgentLis, and the card names added here must match the strings passed to the card
	 * wrappers' show calls.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		failPane = new com.mitavio.ui.FailedInfoPanel();
		waitingPanel1 = new com.mitavio.ui.WaitingPanel();
		jSplitPane1 = new javax.swing.JSplitPane();
		jPanel1 = new javax.swing.JPanel();
		jToolBar1 = new javax.swing.JToolBar();
		refreshBtn = new javax.swing.JButton();
		jButton2 = new javax.swing.JButton();
		// A filler with unbounded maximum width pushes the keyword field to the right end of the
		// toolbar.
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
		keyWordTxFd = new javax.swing.JTextField();
		jPanel3 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTable1 = new javax.swing.JTable();
		paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
		nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
		emptyPanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
		jPanel2 = new javax.swing.JPanel();
		jToolBar2 = new javax.swing.JToolBar();
		refreshBtn2 = new javax.swing.JButton();
		jPanel5 = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		jTable2 = new javax.swing.JTable();
		nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
		emptyPanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
		jPanel6 = new javax.swing.JPanel();
		subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();

		setLayout(new java.awt.BorderLayout());

		jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		// A resize weight of 0.5 gives each half an equal share of any extra height.
		jSplitPane1.setResizeWeight(0.5);

		jPanel1.setLayout(new java.awt.BorderLayout());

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

		jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-rtPurchase-record-16.png"))); // NOI18N
		jButton2.setText("添加产品退货");
		jButton2.setFocusable(false);
		jButton2.setMargin(new java.awt.Insets(2, 5, 2, 5));
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});
		jToolBar1.add(jButton2);
		jToolBar1.add(filler1);
		jToolBar1.add(keyWordTxFd);

		jPanel1.add(jToolBar1, BorderLayout.PAGE_START);

		jPanel3.setLayout(new java.awt.CardLayout());

		jPanel4.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Without a horizontal scrollbar, the upper table's columns shrink to fit the viewport
		// width.
		jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		jTable1.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane1.setViewportView(jTable1);

		jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);
		jPanel4.add(paginationPane, java.awt.BorderLayout.PAGE_END);

		jPanel3.add(jPanel4, "CONTENT");
		jPanel3.add(nWaitingPanel1, "WAIT");
		jPanel3.add(emptyPanel1, "EMPTY");

		jPanel1.add(jPanel3, BorderLayout.CENTER);

		jSplitPane1.setTopComponent(jPanel1);

		jPanel2.setLayout(new java.awt.BorderLayout());

		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);

		refreshBtn2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refreshBtn2.setText("刷新");
		refreshBtn2.setFocusable(false);
		refreshBtn2.setMargin(new java.awt.Insets(2, 5, 2, 5));
		refreshBtn2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refreshBtn2ActionPerformed(evt);
			}
		});
		jToolBar2.add(refreshBtn2);

		jPanel2.add(jToolBar2, BorderLayout.PAGE_START);

		jPanel5.setLayout(new java.awt.CardLayout());

		jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

		jTable2.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane2.setViewportView(jTable2);

		jPanel5.add(jScrollPane2, "CONTENT");
		jPanel5.add(nWaitingPanel2, "WAIT");
		jPanel5.add(emptyPanel2, "EMPTY");

		jPanel2.add(jPanel5, BorderLayout.CENTER);

		// In a vertical split the right component is placed at the bottom.
		jSplitPane1.setRightComponent(jPanel2);

		add(jSplitPane1, java.awt.BorderLayout.CENTER);

		jPanel6.setLayout(new java.awt.BorderLayout());
		jPanel6.add(subModuleTipsComp1, java.awt.BorderLayout.CENTER);

		add(jPanel6, java.awt.BorderLayout.PAGE_START);
	}

	/** “刷新”按钮点击响应事件 */
	private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// The page session supplies the page number and size, and the type restricts the query to
		// purchase-return receipts.
		TablePageSession page = paginationPane.getPageSession();
		
		saleAgent.setCurPage(page.getCurPageNum());
		saleAgent.setPageSize(page.getPageSize());
		saleAgent.setKeywords(keyWordTxFd.getText());
		saleAgent.setType(ReceiptsTypeEnum.rtPurchase);
		saleAgent.start();
	}

	/** 产品退货列表“刷新”按钮点击响应事件 */
	private void refreshBtn2ActionPerformed(java.awt.event.ActionEvent evt) {
		// Reloads the products of the receipt stored by the selection listener.
		saleDetailAgent.setInventoryAlterationId(curInventoryAlteration.getReceiptsNum());
		saleDetailAgent.start();
	}

	/** 添加退货记录 */
	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		AddRtPurchaseRecordPanel recordPane = new AddRtPurchaseRecordPanel();
		NInternalDiag<InventoryAlteration, JComponent> dialog = new NInternalDiag<InventoryAlteration, JComponent>("产品退货", recordPane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		
		// 20: 对话框弹出方式
		InventoryAlteration data = dialog.showInternalDiag(getRootPane(), 20);
		// The dialog result is non-null only when it returns a record; only then is the list
		// reloaded, through the refresh button so the current page and keywords are kept.
		if (data != null) {
			refreshBtn.doClick();
		}
	}

	private javax.swing.JButton jButton2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JSplitPane jSplitPane1;
	private javax.swing.JTable jTable1;
	private javax.swing.JTable jTable2;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JToolBar jToolBar2;
	private javax.swing.JTextField keyWordTxFd;
	private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
	private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
	private com.mitavio.ui.pagination.PaginationPanel paginationPane;
	private javax.swing.JButton refreshBtn;
	private javax.swing.JButton refreshBtn2;
	private com.mitavio.ui.FailedInfoPanel failPane;
	private javax.swing.Box.Filler filler1;
	private com.altarex.shop.client.ui.GeneralMessagePanel emptyPanel1;
	private com.altarex.shop.client.ui.GeneralMessagePanel emptyPanel2;
	private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
	private com.mitavio.ui.WaitingPanel waitingPanel1;

	/**
	 * Covers only the upper toolbar; each agent listener enables or disables refreshBtn2 itself.
	 */
	private void setBtnsAndCmBoxesEnabled(boolean flag) {
		
		refreshBtn.setEnabled(flag);
		jButton2.setEnabled(flag);
		
		keyWordTxFd.setEnabled(flag);
	}
	
	/** 查询退货记录listener */
	private AgentListener<PageResult<InventoryAlteration>> queryDeliveryCargoInfoAgentLis = new AgentListener<PageResult<InventoryAlteration>>() {

		// The lower half also goes to WAIT, because its contents depend on the receipt that this
		// load will select.
		@Override
		public void onStarted(long seq) {
			setBtnsAndCmBoxesEnabled(false);
			
			refreshBtn2.setEnabled(false);
			
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel2.setIndeterminate(true);
			
			cardLayout1.show("WAIT");
			cardLayout2.show("WAIT");
			
			nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
			nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
		}

		@Override
		public void onSucceeded(PageResult<InventoryAlteration> result, long seq) {
			setBtnsAndCmBoxesEnabled(true);
			
			// A null or empty page empties both halves and disables the detail refresh, since no
			// receipt is available to query.
			if (result == null || result.getPageList().isEmpty()) {
				
				cardLayout1.show("EMPTY");
				emptyPanel1.setText("暂无退货记录");
        		emptyPanel1.showMessage();
        		
				cardLayout2.show("EMPTY");
        		emptyPanel2.setText("暂无退货产品");
        		emptyPanel2.showMessage();
				refreshBtn2.setEnabled(false);
				// The field is disabled only when the search text was blank, meaning no receipts
				// exist at all; after a keyword search that found nothing, the field stays enabled
				// so the search can be changed.
				if (StringUtil.isEmpty(keyWordTxFd.getText().trim())) { //搜索为空，一点数据都没有，整个界面都不可用
					keyWordTxFd.setEnabled(false);
	    		}
			} else {
				// Fills the table, selects view row 0 so the selection listener can load its
				// products, and updates the page count while keeping the current page session.
				saleTabelModel.setDatas(result.getPageList());
				jTable1.setRowSelectionInterval(0, 0);
				paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
				cardLayout1.show("CONTENT");
			}
			
			nWaitingPanel1.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setBtnsAndCmBoxesEnabled(true);
			
			// After a failure the controls come back, but the add button stays disabled.
			jButton2.setEnabled(false);
			
			// Both halves stay on the WAIT card, and its panel switches to message mode to show
			// the error text and code.
			cardLayout1.show("WAIT");
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel1.setIndeterminate(false);
			
			cardLayout2.show("WAIT");
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.setIndeterminate(false);
		}
	};
	
	/** 获取退货记录下面的具体的退货商品listener */
	private AgentListener<List<InventoryAlterationDetail>> queryDeliveryCargoInfoProductAgentLis = new AgentListener<List<InventoryAlterationDetail>>() {

		// Touches only the lower half and refreshBtn2; the upper list and its controls are left as
		// they are.
		@Override
		public void onStarted(long seq) {
			
			refreshBtn2.setEnabled(false);
			
			cardLayout2.show("WAIT");

			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
		}

		@Override
		public void onSucceeded(List<InventoryAlterationDetail> result, long seq) {
			
			refreshBtn2.setEnabled(true);
			
			// An empty product list shows the EMPTY card with its message instead of the table.
			if (result.isEmpty()) {
				cardLayout2.show("EMPTY");
				emptyPanel2.setText("暂无退货产品");
        		emptyPanel2.showMessage();
			} else {
				// Fills the lower table, selects its first row and switches to the table card.
				saleDetailTabelModel.setDatas(result);
				jTable2.setRowSelectionInterval(0, 0);
				cardLayout2.show("CONTENT");
			}
			
			nWaitingPanel2.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			
			// The detail refresh is re-enabled on failure so the same receipt can be retried.
			refreshBtn2.setEnabled(true);
			
			cardLayout2.show("WAIT");
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.setIndeterminate(false);
		}
	};
}
