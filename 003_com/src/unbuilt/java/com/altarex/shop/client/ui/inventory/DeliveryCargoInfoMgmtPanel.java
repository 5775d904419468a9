/*
 * Swing panel that lists outbound inventory receipts page by page in the top half of a vertical
 * split and shows the detail lines of the selected receipt in the bottom half. The constructor
 * builds the components, styles them, wires the table models and two query agents, and then clicks
 * refresh to load the first page. The list agent's listener fills the top table and selects its
 * first row. That selection starts the detail agent, whose listener fills the bottom table, so
 * each list load also triggers a detail load. Each half swaps between "CONTENT", "WAIT" and
 * "EMPTY" cards, and the selected receipt is kept in a shared field so the bottom refresh button
 * can query it again.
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
import com.altarex.shop.client.model.inventory.DeliveryCargoInfoDetailTabelModel;
import com.altarex.shop.client.model.inventory.DeliveryCargoInfoTabelModel;
import com.altarex.shop.client.renderer.DeliveryCargoInfoDetailTabelRenderer;
import com.altarex.shop.client.renderer.DeliveryCargoInfoTabelRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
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
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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

public class DeliveryCargoInfoMgmtPanel extends javax.swing.JPanel {

	/**
	 * Switches the cards of jPanel3 (the receipt list); created in initUI, so it is null until
	 * then.
	 */
	private CardLayoutWrapper cardLayout = null;
	/**
	 * Switches the cards of jPanel5 (the detail lines); created in initUI.
	 */
	private CardLayoutWrapper cardLayout1 = null;
	
	/**
	 * Created in initAgentLis, which must run before any refresh or the start call below has no
	 * agent.
	 */
	private QueryDeliveryCargoInfoAgent queryDeliveryCargoInfoAgent = null;
	private QueryDeliveryCargoInfoDetailAgent queryDeliveryCargoInfoProductAgent = null;
	
	private DeliveryCargoInfoTabelModel deliveryCargoInfoTabelModel = new DeliveryCargoInfoTabelModel();
	private DeliveryCargoInfoDetailTabelModel deliveryCargoProductInfoTabelModel = new DeliveryCargoInfoDetailTabelModel();
	/**
	 * Receipt whose details are shown. The selection listener sets it to null at the start of
	 * every settled selection change, so it is non-null only while a row is selected.
	 */
	private InventoryAlteration curInventoryAlteration = null;
	/**
	 * Message shown in the top empty card when a list query returns no rows.
	 */
	private String orderEmptyMsg =  "暂无出库记录";
	/**
	 * Message shown in the bottom empty card, both when the list is empty and when a receipt has
	 * no detail lines.
	 */
	private String productEmptyMsg =  "暂无产品";
	/**
	 * Outside listeners told when the user dismisses the tips banner; fired in list order.
	 */
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
	/**
	 * Read once at construction and used for every column width in initAgentLis.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	
    /**
     * Order matters: initComponents creates every widget the later steps use, initUI creates the
     * card wrappers that the agent callbacks call, and initAgentLis creates the agents before
     * doClick runs the first list query.
     */
    public DeliveryCargoInfoMgmtPanel() {
        initComponents();
        initUI();
        initAgentLis();
        // doClick runs refreshBtnActionPerformed with the pagination panel's initial page session,
        // which starts the first list query.
        refreshBtn.doClick();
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
     * Only reveals the banner; initUI always starts it hidden and nothing here checks the saved
     * visibility property.
     */
    public void showTips() {
    	subModuleTipsComp1.setVisible(true);
    }
    
    private void fireOnKnownLbMouseClick() {
    	for(SubModuleTipsCompListener lis : tipsListenerList) {
    		lis.onKnownLbMouseClick();
    	}
    }
    
    /**
     * Fixes the keyword field's size, attaches its hint, search icon and input limiter, creates
     * the card wrappers, sets the titled borders and configures the tips banner.
     */
    private void initUI() {
    	// Minimum, preferred and maximum are set to the same width, so the toolbar neither
    	// stretches nor squeezes the field. The width is 200 scaled pixels rounded up, e.g. a
    	// scale of 1.25 gives ceil(250.0) = 250, and the height keeps the field's preferred
    	// height.
    	keywordTxt.setMaximumSize(new Dimension((int)Math.ceil(200*NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
    	keywordTxt.setPreferredSize(new Dimension((int)Math.ceil(200*NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
    	keywordTxt.setMinimumSize(new Dimension((int)Math.ceil(200*NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
    	
    	NTextHinter.attach("输入单号并回车 ", keywordTxt);
        UIUtilities.attachSearchIcon(keywordTxt);
        // The field starts hidden, so its text is normally empty and both query methods send a
        // null keyword.
        keywordTxt.setVisible(false);
        // Replaces the field's document with the limiter document from TextFieldLimiterFactory,
        // which governs what characters can be typed.
        keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
        cardLayout = new CardLayoutWrapper(jPanel3);
        jPanel1.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("outboundlist.png"), "出库单列表"));
        
        cardLayout1 = new CardLayoutWrapper(jPanel5);
        jPanel2.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("outinventory-product.png"), "产品列表"));
        
        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        // Dismissing the banner hides it, notifies the outside listeners, and then saves false
        // under the same key used below for the tips icon and text.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
			
			@Override
			public void onKnownLbMouseClick() {
				subModuleTipsComp1.setVisible(false);
				fireOnKnownLbMouseClick();
				PropertyUtils.saveVisible("inventoryMgmt.outbound", false);
			}
		});
        
        subModuleTipsComp1.setVisible(false);
        ImageIcon icon = TipsInfoTool.getTipsIcon("inventoryMgmt.outbound");
        subModuleTipsComp1.setImg(icon);
        
        String info = TipsInfoTool.getTipsStr("inventoryMgmt.outbound");
        subModuleTipsComp1.setInfos(info);
    }

    /**
     * Replaces the placeholder models from initComponents with the real table models, then sets
     * sorters, renderers and column widths, creates the two agents and adds the selection and
     * paging listeners.
     */
    private void initAgentLis(){
		// Single selection lets the listener below rely on getSelectedRow for the one receipt
		// whose details are loaded.
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		jTable1.setModel(deliveryCargoInfoTabelModel);
		// The sorter compares column 1 with the integer comparator and column 2 with the double
		// comparator; other columns keep the sorter's default ordering.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, deliveryCargoInfoTabelModel);
		jTable1.setRowSorter(rs);
		rs.setComparator(2, ComparatorTool.getDoubleComparator());
		rs.setComparator(1, ComparatorTool.getIntComparator());
		
		// Column dragging is off, so the columns stay in the order the widths below were set for.
		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.setDefaultRenderer(Object.class, new DeliveryCargoInfoTabelRenderer());
		
		
		// Widths are scaled and truncated by the int cast, e.g. with scale 1.25 column 0 gets
		// (int)150.0 = 150 and column 5 gets (int)312.5 = 312.
		UIUtilities.setTableColumnPreferSize(jTable1, 0, (int) (120 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 1, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 2, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 3, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 4, (int) (120 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 5, (int) (250 * scale));

		jTable2.setModel(deliveryCargoProductInfoTabelModel);
		// Detail table: columns 1 and 4 use the double comparator and column 2 the integer
		// comparator.
		TableRowSorter rs1 = UIUtilities.generateAndSetTriStateRowSorter(jTable2, deliveryCargoProductInfoTabelModel);
		jTable2.setRowSorter(rs1);
		rs1.setComparator(1, ComparatorTool.getDoubleComparator());
		rs1.setComparator(2, ComparatorTool.getIntComparator());
		rs1.setComparator(4, ComparatorTool.getDoubleComparator());
		
		jTable2.getTableHeader().setReorderingAllowed(false);
		jTable2.setDefaultRenderer(Object.class, new DeliveryCargoInfoDetailTabelRenderer());
		
		UIUtilities.setTableColumnPreferSize(jTable2, 0, (int) (250 * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 1, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 2, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 3, (int) (60 * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 4, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 5, (int) (250 * scale));
		UIUtilities.setTableColumnPreferSize(jTable2, 6, (int) (120 * scale));
		
		queryDeliveryCargoInfoAgent = new QueryDeliveryCargoInfoAgent();
		queryDeliveryCargoInfoAgent.addListener(queryDeliveryCargoInfoAgentLis);
		
		queryDeliveryCargoInfoProductAgent = new QueryDeliveryCargoInfoDetailAgent();
		queryDeliveryCargoInfoProductAgent.addListener(queryDeliveryCargoInfoProductAgentLis);
		
		// Reacts only to settled selection changes, not to the intermediate events of a drag. The
		// view row is converted to a model row because the sorter may reorder rows, so the receipt
		// taken from the model matches the row the user sees. With no selection the detail table
		// is cleared and curInventoryAlteration stays null.
		jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if(!e.getValueIsAdjusting()) {
					curInventoryAlteration = null;
					int idx = jTable1.getSelectedRow();
					if(idx > -1) {
						idx = jTable1.convertRowIndexToModel(idx);
						curInventoryAlteration = (InventoryAlteration) deliveryCargoInfoTabelModel.getData(idx);
						// The detail agent is keyed by the receipt number of the selected receipt.
						queryDeliveryCargoInfoProductAgent.setInventoryAlterationId(curInventoryAlteration.getReceiptsNum());
						queryDeliveryCargoInfoProductAgent.start();
					} else {
						deliveryCargoProductInfoTabelModel.clear();
					}
				}
			}
		});
		
		// Changing page re-runs the list query, which reads the new page number and size from the
		// pagination session.
		paginationPane.addPaginationListener(new PaginationListener() {
			
			@Override
			public void onPageChanged(TablePageSession page) {
				refreshBtnActionPerformed(null);
			}
		});
	}
    
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        jButton2 = new JButton();
        // Zero preferred width and a 32767 maximum width let the filler take the spare toolbar
        // space, which pushes the keyword field to the right end.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        keywordTxt = new JTextField();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        paginationPane = new PaginationPanel();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        jPanel2 = new JPanel();
        jToolBar2 = new JToolBar();
        refreshBtn2 = new JButton();
        jPanel5 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTable2 = new JTable();
        nWaitingPanel2 = new NWaitingPanel();
        generalMessagePanel2 = new GeneralMessagePanel();
        jPanel6 = new JPanel();
        subModuleTipsComp1 = new SubModuleTipsComp();

        setLayout(new BorderLayout());

        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(0.5);

        jPanel1.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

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

        jButton2.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/outbound_enter.png"))); // NOI18N
        jButton2.setText("出库录入");
        jButton2.setFocusable(false);
        jButton2.setMargin(new Insets(2, 5, 2, 5));
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);
        jToolBar1.add(filler1);

        keywordTxt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                keywordTxtActionPerformed(evt);
            }
        });
        jToolBar1.add(keywordTxt);

        jPanel1.add(jToolBar1, BorderLayout.PAGE_START);

        jPanel3.setLayout(new CardLayout());

        jPanel4.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));

        // Placeholder model only; initAgentLis replaces it with deliveryCargoInfoTabelModel.
        jTable1.setModel(new DefaultTableModel(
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
        jScrollPane1.setViewportView(jTable1);

        jPanel4.add(jScrollPane1, BorderLayout.CENTER);
        jPanel4.add(paginationPane, BorderLayout.PAGE_END);

        // These card names must match the strings passed to cardLayout.show and cardLayout1.show
        // in the agent listeners.
        jPanel3.add(jPanel4, "CONTENT");
        jPanel3.add(nWaitingPanel1, "WAIT");
        jPanel3.add(generalMessagePanel1, "EMPTY");

        jPanel1.add(jPanel3, BorderLayout.CENTER);

        jSplitPane1.setTopComponent(jPanel1);

        jPanel2.setLayout(new BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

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

        jTable2.setModel(new DefaultTableModel(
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
        jScrollPane2.setViewportView(jTable2);

        jPanel5.add(jScrollPane2, "CONTENT");
        jPanel5.add(nWaitingPanel2, "WAIT");
        jPanel5.add(generalMessagePanel2, "EMPTY");

        jPanel2.add(jPanel5, BorderLayout.CENTER);

        // In a vertical split the right component is the bottom pane.
        jSplitPane1.setRightComponent(jPanel2);

        add(jSplitPane1, BorderLayout.CENTER);

        jPanel6.setLayout(new BorderLayout());
        jPanel6.add(subModuleTipsComp1, BorderLayout.CENTER);

        add(jPanel6, BorderLayout.NORTH);
    }

    /**
     * Starts an asynchronous list query for outbound receipts. It uses the trimmed keyword, or
     * null when that is empty, and the current page number and page size from the pagination
     * session. Results come back through queryDeliveryCargoInfoAgentLis.
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {
        String keyword = keywordTxt.getText().trim();

        if (StringUtil.isEmpty(keyword)) {
            keyword = null;
        }
        
        TablePageSession page = paginationPane.getPageSession();
        queryDeliveryCargoInfoAgent.setType(ReceiptsTypeEnum.outbound);
        queryDeliveryCargoInfoAgent.setKeywords(keyword);
        queryDeliveryCargoInfoAgent.setCurPage(page.getCurPageNum());
        queryDeliveryCargoInfoAgent.setPageSize(page.getPageSize());
        queryDeliveryCargoInfoAgent.start();
    }

    /**
     * Re-queries the details of the selected receipt; does nothing while no receipt is selected.
     */
    private void refreshBtn2ActionPerformed(ActionEvent evt) {
    	if(curInventoryAlteration != null) {
    		queryDeliveryCargoInfoProductAgent.setInventoryAlterationId(curInventoryAlteration.getReceiptsNum());
    		queryDeliveryCargoInfoProductAgent.start();
    	}
    }

    /**
     * Opens the outbound entry form in an internal dialog. A non-null return from showInternalDiag
     * reloads the receipt list so a new record can appear; a null return leaves the list as it is.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
		OutboundRecordPane addSellProjectPane = new OutboundRecordPane();
		NInternalDiag dialog = new NInternalDiag("出库录入", addSellProjectPane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		Object obj = dialog.showInternalDiag(getRootPane(), 20);
		if (obj != null) {
			refreshBtn.doClick();
		}    	
    }

    /**
     * Pressing Enter in the keyword field runs the same query as the refresh button, with the same
     * keyword and paging rules.
     */
    private void keywordTxtActionPerformed(ActionEvent evt) {
        String keyword = keywordTxt.getText().trim();

        if (StringUtil.isEmpty(keyword)) {
            keyword = null;
        }
        
        TablePageSession page = paginationPane.getPageSession();
        queryDeliveryCargoInfoAgent.setType(ReceiptsTypeEnum.outbound);
        queryDeliveryCargoInfoAgent.setKeywords(keyword);
        queryDeliveryCargoInfoAgent.setCurPage(page.getCurPageNum());
        queryDeliveryCargoInfoAgent.setPageSize(page.getPageSize());
        queryDeliveryCargoInfoAgent.start();
    }
    
    /**
     * Drives both halves, because every list load replaces the receipt whose details are shown.
     */
    private AgentListener<PageResult<InventoryAlteration>> queryDeliveryCargoInfoAgentLis = new AgentListener<PageResult<InventoryAlteration>>() {
		
		@Override
		public void onStarted(long seq) {
			// Disables both toolbars and puts both halves into their waiting cards while the list
			// query runs.
			setBtnsAndCmBoxesEnabled(false);
			
			refreshBtn2.setEnabled(false);
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
			nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
			cardLayout.show("WAIT");
			cardLayout1.show("WAIT");
		}
		
		@Override
		public void onSucceeded(PageResult<InventoryAlteration> result, long seq) {
			setBtnsAndCmBoxesEnabled(true);
			
			// Clearing the selection first fires the selection listener with no row, which clears
			// the details. Selecting view row 0 afterwards fires it again and loads the details of
			// the first row as currently sorted. refreshBtn2 is re-enabled only by the detail
			// listener.
			jTable1.getSelectionModel().clearSelection();
			// A null result and an empty page are both treated as no records, so both halves show
			// their empty cards.
			if(result != null && !result.getPageList().isEmpty()) {
				deliveryCargoInfoTabelModel.setDatas(result.getPageList());
				// Updates the total count and page size while keeping the current page position.
				paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
				jTable1.getSelectionModel().setSelectionInterval(0, 0);
				cardLayout.show("CONTENT");
			} else {
				refreshBtn2.setEnabled(false);
				deliveryCargoInfoTabelModel.clear();
				generalMessagePanel1.setText(orderEmptyMsg);
				generalMessagePanel1.showMessage();
				
				generalMessagePanel2.setText(productEmptyMsg);
				generalMessagePanel2.showMessage();
				
				cardLayout.show("EMPTY");
				cardLayout1.show("EMPTY");
			}
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
		}
		
		// Both halves stay on their waiting cards, which now show the error message and code.
		// Refresh is enabled again so the query can be retried, while the entry button stays
		// disabled.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setBtnsAndCmBoxesEnabled(true);
			
			jButton2.setEnabled(false);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
		}
	};
	
	/**
	 * Toggles only the two list-toolbar buttons; each callback handles refreshBtn2 separately.
	 */
	private void setBtnsAndCmBoxesEnabled(boolean flag) {
		refreshBtn.setEnabled(flag);
		jButton2.setEnabled(flag);
	}
	
	/**
	 * Drives only the bottom half; results come from the query started by the selection listener
	 * or refreshBtn2.
	 */
	private AgentListener<List<InventoryAlterationDetail>> queryDeliveryCargoInfoProductAgentLis = new AgentListener<List<InventoryAlterationDetail>>() {
		
		@Override
		public void onStarted(long seq) {
			cardLayout1.show("WAIT");
			refreshBtn2.setEnabled(false);
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
		}
		
		@Override
		public void onSucceeded(List<InventoryAlterationDetail> result, long seq) {
			// Re-enabled here because the list listener leaves it disabled until a detail load
			// finishes.
			refreshBtn2.setEnabled(true);
			
			// The model is replaced before the emptiness check, so an empty result also clears the
			// old rows before the empty card is shown.
			deliveryCargoProductInfoTabelModel.setDatas(result);
			jTable2.getSelectionModel().clearSelection();
			if(!result.isEmpty()) {
				// Selects the first detail row as currently sorted.
				jTable2.getSelectionModel().setSelectionInterval(0, 0);
				cardLayout1.show("CONTENT");
			} else {
				generalMessagePanel2.setText(productEmptyMsg);
				generalMessagePanel2.showMessage();
				cardLayout1.show("EMPTY");
			}
			nWaitingPanel2.setIndeterminate(false);
		}
		
		// Re-enables refresh so the detail query can be retried, and shows the error message and
		// code in the bottom waiting panel.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			refreshBtn2.setEnabled(true);
			
			nWaitingPanel2.setIndeterminate(false);
			nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
		}
	};

    /**
     * Widget fields are assigned in initComponents and are null before it runs.
     */
    private Box.Filler filler1;
    private GeneralMessagePanel generalMessagePanel1;
    private GeneralMessagePanel generalMessagePanel2;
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
    private JTextField keywordTxt;
    private NWaitingPanel nWaitingPanel1;
    private NWaitingPanel nWaitingPanel2;
    private PaginationPanel paginationPane;
    private JButton refreshBtn;
    private JButton refreshBtn2;
    private SubModuleTipsComp subModuleTipsComp1;
}
