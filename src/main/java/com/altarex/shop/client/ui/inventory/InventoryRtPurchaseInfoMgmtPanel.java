/*
 * Shows a paged list of purchase-return receipts in the top half of a vertical split and the
 * products of the selected receipt in the bottom half, and lets the user add or delete a receipt.
 * The constructor builds the widgets, then sets icons and the tips banner, then installs table
 * models, sorters, agents and listeners, and finally clicks refresh to run the first list query.
 * Each list query takes the current page, the page size, the keyword and the rtPurchase type. When
 * it succeeds, the first row is selected, and the selection listener loads that receipt's
 * products. curInventoryAlteration holds the selected receipt, and the detail refresh and delete
 * actions read it. Card layouts switch each half between content, waiting and empty views as agent
 * callbacks arrive.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.agent.inventory.DeleteRtPurchaseRecordAgent;
import com.altarex.shop.client.agent.inventory.QueryDeliveryCargoInfoAgent;
import com.altarex.shop.client.agent.inventory.QueryDeliveryCargoInfoDetailAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.inventory.RtPurchaseInfoDetailTableModel;
import com.altarex.shop.client.model.inventory.RtPurchaseInfoTableModel;
import com.altarex.shop.client.renderer.InventoryRtPurchaseRenderder;
import com.altarex.shop.client.renderer.RtPurchaseInfoDetailTableRenderer;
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
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NTitle;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class InventoryRtPurchaseInfoMgmtPanel extends JPanel {

	// Wraps jPanel3, the list half, whose cards are named "CONTENT", "WAIT" and "EMPTY". It is
	// assigned in initUI, so agent callbacks must not run before initUI.
	private CardLayoutWrapper cardLayout1 = null;
	// Wraps jPanel5, the detail half, which uses the same three card names as the list half.
	private CardLayoutWrapper cardLayout2 = null;
	// Runs the paged receipt list query. refreshBtnActionPerformed sets all of its parameters
	// again before each start.
	private QueryDeliveryCargoInfoAgent saleAgent = null;
	// Loads the products of one receipt, keyed by the receipt number of the selected row.
	private QueryDeliveryCargoInfoDetailAgent saleDetailAgent = null;
	private RtPurchaseInfoTableModel saleTabelModel = new RtPurchaseInfoTableModel();
	private RtPurchaseInfoDetailTableModel saleDetailTabelModel = new RtPurchaseInfoDetailTableModel();
	// The receipt selected in jTable1. The selection listener sets it, and the list callback
	// resets it to null when a query returns no rows. In that same branch the detail refresh
	// button and the delete button are disabled.
	private InventoryAlteration curInventoryAlteration = null;
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();

	// Read once at construction and used to scale the preferred column widths in initAgentLis.
	private float scale = NazcaLAFTool.getScaleFact();
	
	// Replaced by a new agent each time a deletion is confirmed.
	private DeleteRtPurchaseRecordAgent deleteAgent = null;

	// The order matters. initUI needs the panels created by initComponents to build the card
	// wrappers. The first refresh needs the agents and listeners that initAgentLis installs.
	// doClick only fires while refreshBtn is enabled, which holds on a freshly built button.
	public InventoryRtPurchaseInfoMgmtPanel() {
		initComponents();
		initUI();
		initAgentLis();

		refreshBtn.doClick();
	}

	// Listeners in this list are notified only when the user clicks the known label on the tips
	// banner.
	public void addTipsListener(SubModuleTipsCompListener lis) {
		tipsListenerList.add(lis);
	}

	public void removeTipsListener(SubModuleTipsCompListener lis) {
		tipsListenerList.remove(lis);
	}

	public void removeAllTipsListeners() {
		tipsListenerList.clear();
	}

	// Makes the tips banner visible again after initUI has hidden it.
	public void showTips() {
		subModuleTipsComp1.setVisible(true);
	}

	private void fireOnKnownLbMouseClick() {
		for (SubModuleTipsCompListener lis : tipsListenerList) {
			lis.onKnownLbMouseClick();
		}
	}

	// Replaces the PNG icons set in initComponents with SVG icons. It then fixes the keyword field
	// to 150 scaled pixels for its minimum, preferred and maximum widths, rounding up. For
	// example, a scale of 1.25 gives 187.5, which becomes 188 pixels.
	private void initUI() {
		refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
		jButton2.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
		delBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("delete.svg"));
		refreshBtn2.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
		keyWordTxFd.setMaximumSize(new Dimension((int) Math.ceil(150 * NazcaLAFTool.getScaleFact()), keyWordTxFd.getPreferredSize().height));
		keyWordTxFd.setPreferredSize(new Dimension((int) Math.ceil(150 * NazcaLAFTool.getScaleFact()), keyWordTxFd.getPreferredSize().height));
		keyWordTxFd.setMinimumSize(new Dimension((int) Math.ceil(150 * NazcaLAFTool.getScaleFact()), keyWordTxFd.getPreferredSize().height));
		// Both wrappers must exist before any agent callback calls show on them.
		cardLayout1 = new CardLayoutWrapper(jPanel3);
		cardLayout2 = new CardLayoutWrapper(jPanel5);
		NTextHinter.attach("请输入退货单号并回车", keyWordTxFd);
		UIUtilities.attachSearchIcon(keyWordTxFd);
		keyWordTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
		// The field is hidden, but refreshBtnActionPerformed still sends its text as the keyword
		// on every query.
		keyWordTxFd.setVisible(false);
		subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
		// Clicking the known label hides the banner, notifies the external listeners, and saves
		// false as the visibility for this module.
		subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {

			@Override
			public void onKnownLbMouseClick() {
				subModuleTipsComp1.setVisible(false);
				fireOnKnownLbMouseClick();
				PropertyUtils.saveVisible(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_RTPURCHASE, false);
			}
		});
		// The banner starts hidden; only showTips makes it visible.
		subModuleTipsComp1.setVisible(false);
		ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_RTPURCHASE);
		subModuleTipsComp1.setImg(icon);
		String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_INVENTORY_MGMT_INVENTORY_RTPURCHASE);
		subModuleTipsComp1.setInfos(info);
	}

	// Single selection means getSelectedRow identifies the one receipt whose products are shown
	// and which delete acts on.
	private void initAgentLis() {

		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// These models replace the placeholder four-column models set in initComponents. Sorters
		// are then installed over the real models.
		jTable1.setModel(saleTabelModel);
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, saleTabelModel);
		jTable1.setRowSorter(rs);
		// List column 2 sorts numerically as doubles and column 1 as integers; all other columns
		// use the sorter's default ordering.
		rs.setComparator(2, ComparatorTool.getDoubleComparator());
		rs.setComparator(1, ComparatorTool.getIntComparator());
		jTable1.getTableHeader().setReorderingAllowed(false);

		jTable2.setModel(saleDetailTabelModel);
		TableRowSorter rs1 = UIUtilities.generateAndSetTriStateRowSorter(jTable2, saleDetailTabelModel);
		jTable2.setRowSorter(rs1);
		// In the detail table, column 3 sorts as doubles and column 1 as integers.
		rs1.setComparator(3, ComparatorTool.getDoubleComparator());
		rs1.setComparator(1, ComparatorTool.getIntComparator());
		jTable2.getTableHeader().setReorderingAllowed(false);

		jTable1.setDefaultRenderer(Object.class, new InventoryRtPurchaseRenderder());
		jTable2.setDefaultRenderer(Object.class, new RtPurchaseInfoDetailTableRenderer());

		// Widths are cast to int, which truncates. For example, at scale 1.25, 100 becomes 125 and
		// 250 becomes 312.
		UIUtilities.setTableColumnPreferSize(jTable1, 0, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 1, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 2, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 3, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 4, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 5, (int) (250 * scale));

		UIUtilities.setTableColumnPreferSize(jTable2, 0, (int) (250 * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 1, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 2, (int) (250 * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 3, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 4, (int) (250 * scale));
		

		// Each agent reports to one of the listener fields declared below. Those listener fields
		// are initialized before the constructor body runs, so they are non-null here.
		saleAgent = new QueryDeliveryCargoInfoAgent();
		saleAgent.addListener(queryDeliveryCargoInfoAgentLis);

		saleDetailAgent = new QueryDeliveryCargoInfoDetailAgent();
		saleDetailAgent.addListener(queryDeliveryCargoInfoProductAgentLis);

		// Events with getValueIsAdjusting set are skipped, so one receipt is loaded per finished
		// selection.
		jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					int idx = jTable1.getSelectedRow();
					if (idx > -1) {
						// The view row must be converted because the sorter can reorder rows. For
						// example, view row 0 after a descending sort may be model row 7.
						idx = jTable1.convertRowIndexToModel(idx);
						delBtn.setEnabled(true);
						curInventoryAlteration = saleTabelModel.getData(idx);
						saleDetailAgent.setInventoryAlterationId(curInventoryAlteration.getReceiptsNum());
						saleDetailAgent.start();
					} else {
						delBtn.setEnabled(false);
						saleDetailTabelModel.clear();
					}
				}
			}
		});

		// Changing the page re-runs the list query using the new page session.
		paginationPane.addPaginationListener(new PaginationListener() {
			@Override
			public void onPageChanged(TablePageSession page) {
				refreshBtnActionPerformed(null);
			}
		});
		
		// Pressing Enter in the keyword field runs the list query, then asks for focus back on the
		// field.
		keyWordTxFd.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (KeyEvent.VK_ENTER == e.getKeyCode()) {
					refreshBtnActionPerformed(null);
					keyWordTxFd.requestFocus();
				}
			}
		});
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		// Generated form layout. Card names and placement here must match the strings used by the
		// card wrappers and the callbacks.
		failPane = new FailedInfoPanel();
		waitingPanel1 = new WaitingPanel();
		jSplitPane1 = new JSplitPane();
		jPanel1 = new JPanel();
		jToolBar1 = new JToolBar();
		nTitle1 = new NTitle();
		refreshBtn = new JButton();
		jButton2 = new JButton();
		delBtn = new JButton();
		// A filler with a maximum width of 32767 takes up the spare toolbar width, pushing the
		// keyword field to the right end.
		filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
		keyWordTxFd = new JTextField();
		jPanel3 = new JPanel();
		jPanel4 = new JPanel();
		jScrollPane1 = new JScrollPane();
		jTable1 = new JTable();
		paginationPane = new PaginationPanel();
		nWaitingPanel1 = new NWaitingPanel();
		emptyPanel1 = new GeneralMessagePanel();
		jPanel2 = new JPanel();
		jToolBar2 = new JToolBar();
		nTitle2 = new NTitle();
		refreshBtn2 = new JButton();
		jPanel5 = new JPanel();
		jScrollPane2 = new JScrollPane();
		jTable2 = new JTable();
		nWaitingPanel2 = new NWaitingPanel();
		emptyPanel2 = new GeneralMessagePanel();
		jPanel6 = new JPanel();
		subModuleTipsComp1 = new SubModuleTipsComp();

		setLayout(new BorderLayout());

		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// A weight of 0.5 splits any extra height evenly between the list and detail halves.
		jSplitPane1.setResizeWeight(0.5);

		jPanel1.setLayout(new BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		nTitle1.setText("退货单列表");
		jToolBar1.add(nTitle1);

		refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refreshBtn.setText("刷新");
		refreshBtn.setFocusable(false);
		refreshBtn.setMargin(new Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(refreshBtn);

		jButton2.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-rtPurchase-record-16.png"))); // NOI18N
		jButton2.setText("退货录入");
		jButton2.setFocusable(false);
		jButton2.setMargin(new Insets(2, 5, 2, 5));
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});
		jToolBar1.add(jButton2);

		delBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
		delBtn.setText("删除退货记录");
		delBtn.setFocusable(false);
		delBtn.setMargin(new Insets(2, 5, 2, 5));
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				delBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(delBtn);
		jToolBar1.add(filler1);

		jToolBar1.add(keyWordTxFd);

		jPanel1.add(jToolBar1, BorderLayout.PAGE_START);

		jPanel3.setLayout(new CardLayout());

		jPanel4.setLayout(new BorderLayout());

		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		jTable1.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane1.setViewportView(jTable1);

		jPanel4.add(jScrollPane1, BorderLayout.CENTER);
		jPanel4.add(paginationPane, BorderLayout.PAGE_END);

		// These three names are the only card names passed to cardLayout1.show.
		jPanel3.add(jPanel4, "CONTENT");
		jPanel3.add(nWaitingPanel1, "WAIT");
		jPanel3.add(emptyPanel1, "EMPTY");

		jPanel1.add(jPanel3, BorderLayout.CENTER);

		jSplitPane1.setTopComponent(jPanel1);

		jPanel2.setLayout(new BorderLayout());

		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);

		nTitle2.setText("退货产品列表");
		jToolBar2.add(nTitle2);

		refreshBtn2.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refreshBtn2.setText("刷新");
		refreshBtn2.setFocusable(false);
		refreshBtn2.setMargin(new Insets(2, 5, 2, 5));
		refreshBtn2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refreshBtn2ActionPerformed(evt);
			}
		});
		jToolBar2.add(refreshBtn2);

		jPanel2.add(jToolBar2, BorderLayout.PAGE_START);

		jPanel5.setLayout(new CardLayout());

		jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		jTable2.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane2.setViewportView(jTable2);

		jPanel5.add(jScrollPane2, "CONTENT");
		jPanel5.add(nWaitingPanel2, "WAIT");
		jPanel5.add(emptyPanel2, "EMPTY");

		jPanel2.add(jPanel5, BorderLayout.CENTER);

		// In a vertical split the right component is the bottom one, so the detail half sits below
		// the list.
		jSplitPane1.setRightComponent(jPanel2);

		add(jSplitPane1, BorderLayout.CENTER);

		jPanel6.setLayout(new BorderLayout());
		jPanel6.add(subModuleTipsComp1, BorderLayout.CENTER);

		// The tips banner sits above the split pane and takes no space while it is hidden.
		add(jPanel6, BorderLayout.NORTH);
	}// </editor-fold>

	// The event argument is ignored, so the pagination listener and the Enter key handler call
	// this with null. The type is always rtPurchase, so only purchase returns are listed.
	private void refreshBtnActionPerformed(ActionEvent evt) {
		TablePageSession page = paginationPane.getPageSession();
		saleAgent.setCurPage(page.getCurPageNum());
		saleAgent.setPageSize(page.getPageSize());
		saleAgent.setKeywords(keyWordTxFd.getText());
		saleAgent.setType(ReceiptsTypeEnum.rtPurchase);
		saleAgent.start();
	}

	// Reloads the products of the receipt currently stored in curInventoryAlteration.
	private void refreshBtn2ActionPerformed(ActionEvent evt) {
		saleDetailAgent.setInventoryAlterationId(curInventoryAlteration.getReceiptsNum());
		saleDetailAgent.start();
	}
	
	// Opens the add-record form in a maximized internal dialog. A non-null InventoryAlteration
	// returned by the dialog triggers a list refresh through refreshBtn.
	private void jButton2ActionPerformed(ActionEvent evt) {
		AddRtPurchaseRecordPanel recordPane = new AddRtPurchaseRecordPanel();
		NInternalDiag<InventoryAlteration, JComponent> dialog = new NInternalDiag<InventoryAlteration, JComponent>("退货录入", recordPane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		InventoryAlteration data = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
		if (data != null) {
			refreshBtn.doClick();
		}
	}
	
	// Does nothing when no receipt is current. Otherwise it builds a confirmation dialog around a
	// new delete agent carrying the receipt number. The list is refreshed only when showMe returns
	// non-null.
	private void delBtnActionPerformed(ActionEvent evt) {
		if(curInventoryAlteration != null){
			//创建代理对象并设置参数给代理对象
			deleteAgent = new DeleteRtPurchaseRecordAgent();
			deleteAgent.setArguments(curInventoryAlteration.getReceiptsNum());
			
			//创建一个简单操作面板并设置代理
			SimpleOperationPanel opPane = new SimpleOperationPanel<>(deleteAgent);
			String str = "<html><font color=#000000\">确定删除选中的退货记录吗？</font><br/>" +
					"<font color=#c47f2d\">提示：删除后退货记录将无法恢复，并且退货单中的商品库存数量将会相应变更。</font></html>";
			opPane.configDeteleMsg(str);
			opPane.getOKCancelPanel().setOKText("删除");
			//显示面板并根据操作结果判断是否需要刷新
			Object ret = opPane.showMe(this, null, "删除选中信息");
			if(ret != null){
				refreshBtn.doClick();
			}
		}
	}

	// Handles list query callbacks. Starting a query puts both halves into the waiting card,
	// because the products shown belong to the old list.
	private AgentListener<PageResult<InventoryAlteration>> queryDeliveryCargoInfoAgentLis = new AgentListener<PageResult<InventoryAlteration>>() {
		@Override
		public void onStarted(long requestId) {
			setBtnsAndCmBoxesEnabled(false);
			refreshBtn2.setEnabled(false);
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel2.setIndeterminate(true);
			cardLayout1.show("WAIT");
			cardLayout2.show("WAIT");
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		}

		// Re-enables the toolbar controls first, so the branches below only need to disable what
		// does not apply.
		@Override
		public void onSucceeded(PageResult<InventoryAlteration> t, long requestId) {
			setBtnsAndCmBoxesEnabled(true);
			// A null or empty page shows both empty cards and clears the current receipt. The
			// keyword field stays enabled only when it holds text, so a search that found nothing
			// can still be edited.
			if (t == null || t.getPageList().isEmpty()) {
				cardLayout1.show("EMPTY");
				emptyPanel1.setText("暂无退货记录");
				emptyPanel1.showMessage();
				
				cardLayout2.show("EMPTY");
				emptyPanel2.setText("暂无退货产品");
				emptyPanel2.showMessage();
				
				refreshBtn2.setEnabled(false);
				delBtn.setEnabled(false);
				curInventoryAlteration = null;
				if (StringUtil.isEmpty(keyWordTxFd.getText().trim())) {
					keyWordTxFd.setEnabled(false);
				}
			} else {
				// Selecting row 0 fires the selection listener, which starts the detail query for
				// the first receipt. The pagination is re-initialized with the totals while
				// keeping the current page session.
				saleTabelModel.setDatas(t.getPageList());
				jTable1.setRowSelectionInterval(0, 0);
				paginationPane.initPageButKeepSession(t.getTotalCount(), t.getPageSize());
				cardLayout1.show("CONTENT");
			}
			nWaitingPanel1.setIndeterminate(false);
		}

		// On failure, the error is shown in both waiting cards. Add and delete stay disabled,
		// while refresh and the keyword field stay enabled so the user can retry.
		@Override
		public void onFailed(String error, int code, long requestId) {
			setBtnsAndCmBoxesEnabled(true);
			jButton2.setEnabled(false);
			delBtn.setEnabled(false);
			cardLayout1.show("WAIT");
			nWaitingPanel1.showMsgMode(error, code, 10);
			nWaitingPanel1.setIndeterminate(false);
			
			cardLayout2.show("WAIT");
			nWaitingPanel2.showMsgMode(error, code, 10);
			nWaitingPanel2.setIndeterminate(false);
		}
	};
	
	// Enables or disables refresh, add, delete and the keyword field together; refreshBtn2 is
	// handled separately by the callbacks.
	private void setBtnsAndCmBoxesEnabled(boolean flag){
		refreshBtn.setEnabled(flag);
		jButton2.setEnabled(flag);
		keyWordTxFd.setEnabled(flag);
		delBtn.setEnabled(flag);
	}

	// Handles detail query callbacks; these only affect the bottom half and refreshBtn2.
	private AgentListener<List<InventoryAlterationDetail>> queryDeliveryCargoInfoProductAgentLis = new AgentListener<List<InventoryAlterationDetail>>() {
		@Override
		public void onStarted(long requestId) {
			refreshBtn2.setEnabled(false);
			cardLayout2.show("WAIT");
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
		}

		@Override
		public void onSucceeded(List<InventoryAlterationDetail> t, long requestId) {
			refreshBtn2.setEnabled(true);
			// An empty list shows the empty card. The detail model keeps its previous rows, which
			// are hidden behind that card.
			if (t.isEmpty()) {
				cardLayout2.show("EMPTY");
				emptyPanel2.setText("暂无退货产品");
				emptyPanel2.showMessage();
			} else {
				saleDetailTabelModel.setDatas(t);
				// Selects the first product row so the detail table always opens with a selection.
				jTable2.setRowSelectionInterval(0, 0);
				cardLayout2.show("CONTENT");
			}
			nWaitingPanel2.setIndeterminate(false);
		}

		@Override
		public void onFailed(String error, int code, long requestId) {
			// On failure, refreshBtn2 is re-enabled so the detail load can be retried.
			refreshBtn2.setEnabled(true);
			cardLayout2.show("WAIT");
			nWaitingPanel2.showMsgMode(error, code, 10);
			nWaitingPanel2.setIndeterminate(false);
		}
	};

	// Variables declaration - do not modify
	private JButton delBtn;
	private GeneralMessagePanel emptyPanel1;
	private GeneralMessagePanel emptyPanel2;
	private FailedInfoPanel failPane;
	private Box.Filler filler1;
	private JButton jButton2;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JSplitPane jSplitPane1;
	private JTable jTable1;
	private JTable jTable2;
	private JToolBar jToolBar1;
	private JToolBar jToolBar2;
	// Hidden by initUI, but its text is still read as the query keyword and checked in the
	// empty-result branch.
	private JTextField keyWordTxFd;
	private NTitle nTitle1;
	private NTitle nTitle2;
	private NWaitingPanel nWaitingPanel1;
	private NWaitingPanel nWaitingPanel2;
	private PaginationPanel paginationPane;
	private JButton refreshBtn;
	private JButton refreshBtn2;
	private SubModuleTipsComp subModuleTipsComp1;
	private WaitingPanel waitingPanel1;
	// End of variables declaration
}
