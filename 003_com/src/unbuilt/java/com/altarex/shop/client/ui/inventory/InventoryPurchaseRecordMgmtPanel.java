/*
 * A Swing panel for browsing purchase records: a paged list of records on top and the detail lines
 * of the selected record below, split vertically. The constructor builds the form, sizes and hints
 * the controls, installs table models and sorters, and wires the two query agents before it clicks
 * refresh to load the first page. Refresh, page changes, Enter in the keyword field and a saved
 * purchase entry all go through the record agent, whose listener switches both card panels between
 * WAIT, CONTENT and EMPTY. Selecting row 0 after a load fires the selection listener, which starts
 * the detail agent for that record. A tips banner starts hidden; dismissing it notifies registered
 * listeners and stores the hidden state.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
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

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * 采购记录管理面板
 */
public class InventoryPurchaseRecordMgmtPanel extends JPanel {
	
	/** 获取采购记录的代理 */
	private QueryInventoryPurchaseRecordAgent queryAgent = null;
	
	/** 获取配送订单明细的代理 */
	private QueryDeliveryCargoInfoDetailAgent queryDetailAgent = null;
	
	/** 采购记录列表模型 */
	private PurchaseRecordTableModel tableModel = null;
	
	/** 采购详细列表模型 */
	private PurchaseDetailTableModel detailTableModel = null;
	
	/** 顶部布局管理器 */
	private CardLayoutWrapper topCardLayout = null;
	
	/** 底层布局管理器 */
	private CardLayoutWrapper bottomCardLayout = null;
	
	/** 采购记录选中时的原始数据 */
	private InventoryAlteration selectedPurchaseRecord = null;
	
	/** 提示框刚刚关闭的时候进行的操作 */
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
	
	
	/** 
	 * 当前系统的缩放大小 
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	
	/** Creates new form InventoryPurchaseRecordMgmtPanel */
    public InventoryPurchaseRecordMgmtPanel() {
		// Must run first: every later init step reads the component fields that the generated form
		// creates here.
		initComponents();
		
		initUI();
		
		initModel();
		
		// The two agent listeners are field initializers, so they already exist before the
		// constructor body runs and can be registered here. The agents must exist before the
		// refresh click below, which calls queryAgent.
		initAgentAndListener();
		
		// doClick fires the button's action listener synchronously, so the first page query starts
		// while the panel is still being constructed.
		refreshBtn.doClick();
	}

	/**
	 * @category 监听器相关方法，增加或删除监听器
	 * 
	 * @param lis
	 */
	public void addTipsListener(SubModuleTipsCompListener lis) {
		// Backed by an ArrayList, so the same listener added twice is notified twice.
		tipsListenerList.add(lis);
	}
	public void removeTipsListener(SubModuleTipsCompListener lis) {
		// Removes only the first matching registration.
		tipsListenerList.remove(lis);
	}
	public void removeAllTipsListeners() {
		// Clears every registered tips listener.
		tipsListenerList.clear();
	}
	
    /**
     * 显示提示框
     */
    public void showTips() {
    	// The banner is hidden in initUI, so it appears only after this call.
    	subModuleTipsComp1.setVisible(true);
    }

	
	/**
	 * @category 事件派发，通知监听器
	 */
	private void fireOnKnownLbMouseClick() {
		// Listeners are notified in the order they were added. Adding or removing a listener from
		// inside this callback would change the list during iteration and throw
		// ConcurrentModificationException.
		for (SubModuleTipsCompListener lis : tipsListenerList) {
			lis.onKnownLbMouseClick();
		}
	}
	
	/**
	 * 初始化UI控件的一些属性
	 */
	private void initUI() {
		// Width is 200 scaled and rounded up, e.g. scale 1.5 gives 300. Setting the same maximum,
		// preferred and minimum width stops the toolbar from stretching or squeezing the field,
		// and the preferred height is kept as it is.
		keywordTxFd.setMaximumSize(new Dimension((int) Math.ceil(200.0f * NazcaLAFTool.getScaleFact())
				, keywordTxFd.getPreferredSize().height));
		keywordTxFd.setPreferredSize(new Dimension((int) Math.ceil(200.0f * NazcaLAFTool.getScaleFact()) 
				, keywordTxFd.getPreferredSize().height));
		keywordTxFd.setMinimumSize(new Dimension((int) Math.ceil(200.0f * NazcaLAFTool.getScaleFact()) 
				, keywordTxFd.getPreferredSize().height));
		
		NTextHinter.attach("输入采购单号并回车 ", keywordTxFd);  
		UIUtilities.attachSearchIcon(keywordTxFd);
		// Replacing the document installs the input limiter on the field's text.
		keywordTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
		// The field is hidden, but refresh still reads its text. If the text is blank after
		// trimming, the keyword passed is null.
		keywordTxFd.setVisible(false);
		
		// Wraps the card containers built in initComponents: jPanel3 holds the record cards and
		// jPanel2 holds the detail cards, both named CONTENT, EMPTY and WAIT.
		this.topCardLayout = new CardLayoutWrapper(jPanel3);
		this.bottomCardLayout = new CardLayoutWrapper(jPanel2);
		
		// 初始化上下面板的BorderTitle
		jPanel1.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("purchase-record-list-32.png"), "采购记录列表"));
		// jPanel2 is itself the bottom card container, so this border frames every bottom card.
		jPanel2.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("purchase-record-detail-list-32.png"), "采购详细列表"));
		
		// 提示框设置
		subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
		// Colours and the EMPTY border set the banner's look before it is ever shown.
		subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
		// Clicking the acknowledge label hides the banner, informs this panel's listeners, then
		// persists the hidden state. The key used there is the same one used for the icon and text
		// lookups below.
		subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
			@Override
			public void onKnownLbMouseClick() {
				subModuleTipsComp1.setVisible(false);
				
				fireOnKnownLbMouseClick();
				
				PropertyUtils.saveVisible("inventoryMgmt.inventory.purchase", false);
			}
		});
		// Hidden by default; showTips reveals it.
		subModuleTipsComp1.setVisible(false);
		// Icon and text come from the same key that the click handler persists.
		ImageIcon icon = TipsInfoTool.getTipsIcon("inventoryMgmt.inventory.purchase");
    	subModuleTipsComp1.setImg(icon);
    	String info = TipsInfoTool.getTipsStr("inventoryMgmt.inventory.purchase");
    	subModuleTipsComp1.setInfos(info);
	}
	
	/**
	 * 初始化表格模型，设置单选模式
	 */
	private void initModel() {
		// 初始化采购记录列表
		purchaseRecordTableComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The model replaces the placeholder DefaultTableModel that initComponents installed.
		tableModel = new PurchaseRecordTableModel();
		purchaseRecordTableComp.setModel(tableModel);
		TableRowSorter recordRowSorter = UIUtilities.generateAndSetTriStateRowSorter(purchaseRecordTableComp, tableModel);	
		purchaseRecordTableComp.setRowSorter(recordRowSorter);
		// These numeric comparators make column 2 sort as doubles and column 1 as ints instead of
		// as text, so 10 sorts after 9 rather than before it.
		recordRowSorter.setComparator(2, ComparatorTool.getDoubleComparator());
		recordRowSorter.setComparator(1, ComparatorTool.getIntComparator());
		purchaseRecordTableComp.getTableHeader().setReorderingAllowed(false);
		purchaseRecordTableComp.setDefaultRenderer(Object.class, new PurchaseRecordTableRenderer());
		// Widths are scaled and truncated by the int cast, e.g. scale 1.25 gives 125 here and 312
		// for the 250-wide column 5 (312.5 truncated). This differs from the keyword field, which
		// rounds up.
		UIUtilities.setTableColumnPreferSize(purchaseRecordTableComp, 0, (int)(100.0f*scale));
		UIUtilities.setTableColumnPreferSize(purchaseRecordTableComp, 1, (int)(100.0f*scale));
		UIUtilities.setTableColumnPreferSize(purchaseRecordTableComp, 2, (int)(100.0f*scale));
		UIUtilities.setTableColumnPreferSize(purchaseRecordTableComp, 3, (int)(100.0f*scale));
		UIUtilities.setTableColumnPreferSize(purchaseRecordTableComp, 4, (int)(100.0f*scale));
		UIUtilities.setTableColumnPreferSize(purchaseRecordTableComp, 5, (int)(250.0f*scale));
		
		// 初始化采购详细列表
		purchaseDetailTableComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The detail table is set up the same way as the record table, with its own model, sorter
		// and renderer.
		detailTableModel = new PurchaseDetailTableModel();
		purchaseDetailTableComp.setModel(detailTableModel);
		TableRowSorter detailRowSorter = UIUtilities.generateAndSetTriStateRowSorter(purchaseDetailTableComp, detailTableModel);	
		purchaseDetailTableComp.setRowSorter(detailRowSorter);
		// In the detail table, column 4 compares as doubles and column 3 as ints.
		detailRowSorter.setComparator(4, ComparatorTool.getDoubleComparator());
		detailRowSorter.setComparator(3, ComparatorTool.getIntComparator());
		purchaseDetailTableComp.getTableHeader().setReorderingAllowed(false);
		purchaseDetailTableComp.setDefaultRenderer(Object.class, new PurchaseDetailTableRenderer());
		// The first two detail columns are given 250 scaled width; the rest get 100.
		UIUtilities.setTableColumnPreferSize(purchaseDetailTableComp, 0, (int)(250.0f*scale));
		UIUtilities.setTableColumnPreferSize(purchaseDetailTableComp, 1, (int)(250.0f*scale));
		UIUtilities.setTableColumnPreferSize(purchaseDetailTableComp, 2, (int)(100.0f*scale));
		UIUtilities.setTableColumnPreferSize(purchaseDetailTableComp, 3, (int)(100.0f*scale));
		UIUtilities.setTableColumnPreferSize(purchaseDetailTableComp, 4, (int)(100.0f*scale));
	}
	
	private void initAgentAndListener() {
		// Each agent gets exactly one listener here; those listeners drive all card switching for
		// their half of the panel.
		queryAgent = new QueryInventoryPurchaseRecordAgent();
		queryAgent.addListener(queryAgentLis);
		
		queryDetailAgent = new QueryDeliveryCargoInfoDetailAgent();
		queryDetailAgent.addListener(queryDetailAgentLis);
		
		// 分页面板的触发效果
		paginationPanel1.addPaginationListener(new PaginationListener() {
			// Refresh reads the page number from the pagination session, so a page change simply
			// reruns the query for the new page.
			public void onPageChanged(TablePageSession tps) {
				refreshBtn.doClick();
			}
		});
		
		// 采购记录列表选中效果
		purchaseRecordTableComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skips intermediate events while the selection is still changing, so the detail
				// query starts once per settled selection.
				if (!e.getValueIsAdjusting()) {
					int idx = purchaseRecordTableComp.getSelectedRow();
					// getSelectedRow returns -1 when the selection is cleared, as happens at the
					// start of each successful record load, so no detail query starts then.
					if (idx>-1) {
						// The sorter can reorder rows, so the view index is converted before it is
						// used to read the model.
						int modelRow = purchaseRecordTableComp.convertRowIndexToModel(idx);
						selectedPurchaseRecord = (InventoryAlteration) tableModel.getData(modelRow);
						
						// The detail query is keyed by the record's receipts number.
						queryDetailAgent.setInventoryAlterationId(selectedPurchaseRecord.getReceiptsNum());
						queryDetailAgent.start();
					} 
				}
			}
		});
	}

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Generated form code: creates every component field; the real table models and sizes are
        // applied later by initModel and initUI.
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        purchaseInputBtn = new javax.swing.JButton();
        filler1 = new javax.swing.Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        keywordTxFd = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        purchaseRecordTableComp = new javax.swing.JTable();
        paginationPanel1 = new com.mitavio.ui.pagination.PaginationPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        purchaseDetailTableComp = new javax.swing.JTable();
        generalMessagePanel2 = new GeneralMessagePanel();
        nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
        jPanel5 = new javax.swing.JPanel();
        subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();

        setLayout(new java.awt.BorderLayout());

        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // The top list gets 60% of any extra height and the detail list gets 40%.
        jSplitPane1.setResizeWeight(0.6);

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

        purchaseInputBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/purchase-record-16.png"))); // NOI18N
        purchaseInputBtn.setText("采购录入");
        purchaseInputBtn.setFocusable(false);
        purchaseInputBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        purchaseInputBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                purchaseInputBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(purchaseInputBtn);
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

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        purchaseRecordTableComp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Placeholder model, replaced in initModel.
        purchaseRecordTableComp.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(purchaseRecordTableComp);

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        jPanel4.add(paginationPanel1, java.awt.BorderLayout.PAGE_END);

        // Card names used by topCardLayout: CONTENT holds the table with pagination, EMPTY holds
        // the message panel and WAIT holds the waiting panel.
        jPanel3.add(jPanel4, "CONTENT");
        jPanel3.add(generalMessagePanel1, "EMPTY");
        jPanel3.add(nWaitingPanel1, "WAIT");

        jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);

        jSplitPane1.setTopComponent(jPanel1);

        jPanel2.setLayout(new java.awt.CardLayout());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        purchaseDetailTableComp.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        purchaseDetailTableComp.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane2.setViewportView(purchaseDetailTableComp);

        // Cards for the bottom half use the same names, so one show call with the same name
        // switches both halves alike.
        jPanel2.add(jScrollPane2, "CONTENT");
        jPanel2.add(generalMessagePanel2, "EMPTY");
        jPanel2.add(nWaitingPanel2, "WAIT");

        // In a vertical split, the right component is the bottom pane.
        jSplitPane1.setRightComponent(jPanel2);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);

        jPanel5.setLayout(new java.awt.BorderLayout());
        jPanel5.add(subModuleTipsComp1, java.awt.BorderLayout.CENTER);

        add(jPanel5, java.awt.BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents

    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
    	// The session supplies the current page number and page size sent with the query.
    	TablePageSession page = paginationPanel1.getPageSession();
		String keyword = null;
		// Trimmed text is used, e.g. "  " counts as empty and sends a null keyword, while " A1 "
		// sends "A1".
		if (!StringUtil.isEmpty(keywordTxFd.getText().trim())) {
			keyword = keywordTxFd.getText().trim();
		}
    	queryAgent.setArguments(page.getCurPageNum(), page.getPageSize(), keyword);
		queryAgent.start();
    }//GEN-LAST:event_refreshBtnActionPerformed

    private void purchaseInputBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_purchaseInputBtnActionPerformed
    	// Opens the purchase entry form in an internal dialog of size 680 by 430.
    	AddInventoryPurchaseRecordPanel addPurchaseRecordPane = new AddInventoryPurchaseRecordPanel();
    	NInternalDiag dialog = new NInternalDiag("采购录入", null, addPurchaseRecordPane, 680, 430);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		Object diagResult = dialog.showInternalDiag(this.getRootPane(), 20);
		
		// A non-null dialog result is treated as a saved entry: the list is reloaded and the
		// dialog found from this panel is hidden with that result.
		if (diagResult != null) {
			// 刷新列表
			refreshBtn.doClick();
			// 关闭对话框
			NInternalDiag findNInternalDiag = NInternalDiag.findNInternalDiag(this);
			findNInternalDiag.hideDiag(diagResult);
		}
    }//GEN-LAST:event_purchaseInputBtnActionPerformed

    private void keywordTxFdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_keywordTxFdActionPerformed
    	// Enter in the keyword field reuses the refresh logic; the handler never reads its event
    	// argument, so passing null is harmless.
    	refreshBtnActionPerformed(null);
    }//GEN-LAST:event_keywordTxFdActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.Box.Filler filler1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTextField keywordTxFd;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
    private com.mitavio.ui.pagination.PaginationPanel paginationPanel1;
    private javax.swing.JTable purchaseDetailTableComp;
    private javax.swing.JButton purchaseInputBtn;
    private javax.swing.JTable purchaseRecordTableComp;
    private javax.swing.JButton refreshBtn;
    private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
    // End of variables declaration//GEN-END:variables

    
	/**
	 * @category 获取采购记录的监听器
	 */
	private AgentListener<PageResult<InventoryAlteration>> queryAgentLis = new AgentListener<PageResult<InventoryAlteration>>() {
		@Override
		public void onStarted(long seq) {
			// Disabling the controls blocks a second query while one is in flight. Clearing both
			// models keeps stale rows from the previous page from showing.
			refreshBtn.setEnabled(false);
			purchaseInputBtn.setEnabled(false);
			keywordTxFd.setEnabled(false);
			
			tableModel.clear();
			detailTableModel.clear();
			
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel2.setIndeterminate(true);
			
			nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
			nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
			
			topCardLayout.show("WAIT");
			bottomCardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(PageResult<InventoryAlteration> result, long seq) {
			refreshBtn.setEnabled(true);
			purchaseInputBtn.setEnabled(true);
			keywordTxFd.setEnabled(true);
			// Focus goes back to the keyword field so another search can be typed once loading
			// ends.
			keywordTxFd.requestFocus(true);
			
			// Clearing first makes the row-0 selection below a real change, so the selection
			// listener fires and loads details for the new first row.
			purchaseRecordTableComp.getSelectionModel().clearSelection();
			
			// A null result or an empty page shows the EMPTY cards in both halves instead of the
			// tables.
			if (result != null && !result.getPageList().isEmpty()) {
				tableModel.setDatas(result.getPageList());
				// Updates the total count and page size while keeping the current page number in
				// the session.
				paginationPanel1.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
				// Selects the first view row; with sorting active that may not be model row 0, and
				// the selection listener converts the index.
				purchaseRecordTableComp.getSelectionModel().setSelectionInterval(0, 0);
				
				topCardLayout.show("CONTENT");
				bottomCardLayout.show("CONTENT");
			} else {
				tableModel.clear();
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
			// Only the refresh button and the keyword field are re-enabled here, not the purchase
			// entry button.
			refreshBtn.setEnabled(true);
			keywordTxFd.setEnabled(true);
			
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
			
			// Both waiting panels switch from the spinner to the error message and code.
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			topCardLayout.show("FAIL");
			bottomCardLayout.show("FAIL");
		}
	};
	
	/**
	 * @category 获取采购详细记录的监听器
	 */
	private AgentListener<List<InventoryAlterationDetail>> queryDetailAgentLis = new AgentListener<List<InventoryAlterationDetail>>() {
		@Override
		public void onStarted(long seq) {
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
			bottomCardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(List<InventoryAlterationDetail> result, long seq) {
			// The list is used directly and then checked with isEmpty, so the detail agent must
			// deliver a non-null list.
			detailTableModel.setDatas(result);
			purchaseDetailTableComp.getSelectionModel().clearSelection();
			
			// The first detail row is selected only when there is one; an empty list still shows
			// the CONTENT card with an empty table.
			if (!result.isEmpty()) {
				purchaseDetailTableComp.getSelectionModel().setSelectionInterval(0, 0);
			}
			bottomCardLayout.show("CONTENT");
			nWaitingPanel2.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On failure only the bottom half shows the error; the record list stays as it was.
			nWaitingPanel2.setIndeterminate(false);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			bottomCardLayout.show("FAIL");
		}
	};

}
