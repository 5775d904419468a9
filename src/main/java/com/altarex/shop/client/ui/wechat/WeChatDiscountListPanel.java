/*
 * Shows one page at a time of shared coupon records in a sortable table, with two phone-style HTML
 * previews of the selected coupon beside it. fetchData starts GetSharedDiscountByPageAgent with
 * the pagination panel's page number and size. The agent's listener switches both card panes
 * between WAIT, EMPTY and CONTENT and fills the table model. Selecting a row stores
 * selectedDiscount and renders the sharer and receiver previews, the receiver one also from a
 * clone of the company info. The add, update and send actions open dialogs, and when one returns a
 * result the page is reloaded and every registered DiscountChangedListener is notified.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.model.CompanyInfoWrap;
import com.altarex.aspi.common.pojo.CompanyInfo;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.wechat.GetSharedDiscountByPageAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.wechat.DiscountChangedListener;
import com.altarex.shop.client.model.wechat.WeChatDiscountListTableModel;
import com.altarex.shop.client.renderer.DiscountCouponTransactionRenderer;
import com.altarex.shop.client.renderer.DiscountCouponTypeRenderer;
import com.altarex.shop.client.ui.service.AddOrUpdateDiscountCouponPane;
import com.altarex.shop.client.ui.service.SendDiscountCouponPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.DiscountCouponCacheTool;
import com.altarex.shop.client.util.HtmlUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NInternalDiagListener;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * 微信优惠列表面板.
 * 
 */
@SuppressWarnings("serial")
public class WeChatDiscountListPanel extends JPanel {

    /**
     * Drives the left card pane (waiting, empty message or table); the card names it shows must
     * match those registered on CardPane in initComponents.
     */
    private CardLayoutWrapper     leftWrap;
    /**
     * Drives the right card pane the same way, so the preview side always shows the same state as
     * the table side.
     */
    private CardLayoutWrapper     rightWrap;

    /**
     * Renders the sharer-side HTML preview of the selected coupon; created in initUI, so it is
     * null until the constructor reaches that step.
     */
    private PhoneViewPanel        shareWebViewPanel = null;
    /**
     * Renders the receiver-side preview, which unlike the sharer one also depends on
     * viewCompanyInfo.
     */
    private PhoneViewPanel        drawWebViewPanel  = null;

	private WeChatDiscountListTableModel model;
	private String emptyMsg = "暂无优惠";
	/**
	 * Coupon behind the current table selection; set by the selection listener and cleared
	 * whenever a new fetch starts, and read by the update, send and preview-refresh actions.
	 */
	private DiscountCoupon selectedDiscount = null;

	private GetSharedDiscountByPageAgent getDiscountAgent;
	
    /**
     * UI scale factor read once when the panel is built; column widths in initModel are multiplied
     * by it.
     */
    private float scale = NazcaLAFTool.getScaleFact();
    
    /**
     * Receivers of onDiscountChanged after a coupon is added, updated or sent; wrapped as a
     * synchronized list in the constructor.
     */
    private List<DiscountChangedListener> discountChangedListeners;
    
	private CompanyInfoWrap companyInfoWrap = ClientContext.getCompanyInfoWrap();
	/**
	 * Separate clone used only for rendering the receiver preview, replaced as a whole by
	 * updateCompanyInfo.
	 */
	private CompanyInfo viewCompanyInfo; // 用于右面预览的companyInfo
    
    /**
     * Creates new form WeChatDiscountListPanel
     */
    public WeChatDiscountListPanel() {
        // Must run first, because initUI and initModel work on the components it creates, such as
        // CardPane, table and rightPane.
        initComponents();
        
        discountChangedListeners = Collections.synchronizedList(new ArrayList<>());
        
        CompanyInfo info = companyInfoWrap.getCompanyInfo();
        // The preview works from a clone rather than the wrapped CompanyInfo instance itself.
        viewCompanyInfo = info.clone();
        
        initUI();
        initModel();
        // queryDiscountListener is a field initializer, so it already exists here; the agent gets
        // its listener before fetchData starts it, so the first page's callbacks are not lost.
        initAgentAndListener();
        fetchData();
    }
    
    private void initUI() {
        leftWrap = new CardLayoutWrapper(CardPane);
        rightWrap = new CardLayoutWrapper(rightMgmtPane);

        // Replaces rightPane's look with a titled panel UI with 5 px top and bottom and 10 px left
        // and right insets.
        rightPane.setUI(
        		new NTitledPanelUI("预览", null, new Insets(5, 10, 5, 10)));

        shareWebViewPanel = new PhoneViewPanel();
        sharePane.add(shareWebViewPanel, BorderLayout.CENTER);
        
        drawWebViewPanel = new PhoneViewPanel();
        drawPane.add(drawWebViewPanel, BorderLayout.CENTER);
        // The refresh link label is hidden here, so its handler runs only if something makes it
        // visible again.
        jLinkLabel1.setVisible(false);
    }
    
    private void initModel() {
        model = new WeChatDiscountListTableModel();
        // Replaces the placeholder DefaultTableModel set in initComponents.
        table.setModel(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       
        // Column indexes given to the sorter are model column indexes, so the comparators below
        // follow the model even when rows are sorted.
        TableRowSorter rowSorter = UIUtilities.generateAndSetTriStateRowSorter(table,
                model);
        table.setRowSorter(rowSorter);
        
        // Columns 3 to 7 get numeric comparators so they sort by value rather than as text.
        rowSorter.setComparator(3, ComparatorTool.getIntComparator());
        rowSorter.setComparator(4, ComparatorTool.getOnlyDoubleComparator());
        rowSorter.setComparator(5, ComparatorTool.getDoubleComparator());
        rowSorter.setComparator(6, ComparatorTool.getDoubleComparator());
        rowSorter.setComparator(7, ComparatorTool.getDoubleComparator());
        
        // Widths are scaled and truncated by the int cast; with a scale of 1.25, 130 becomes 162.5
        // and then 162 pixels. Column 1 keeps its default width.
        UIUtilities.setTableColumnPreferSize(table, 0, (int)(200 * scale));
        UIUtilities.setTableColumnPreferSize(table, 2, (int)(100 * scale));
        UIUtilities.setTableColumnPreferSize(table, 3, (int)(100 * scale));
        UIUtilities.setTableColumnPreferSize(table, 4, (int)(50 * scale));
        UIUtilities.setTableColumnPreferSize(table, 5, (int)(130 * scale));
        UIUtilities.setTableColumnPreferSize(table, 6, (int)(130 * scale));
        UIUtilities.setTableColumnPreferSize(table, 7, (int)(100 * scale));
        UIUtilities.setTableColumnPreferSize(table, 8, (int)(100 * scale));
        UIUtilities.setTableColumnPreferSize(table, 9, (int)(200 * scale));
        UIUtilities.setTableColumnPreferSize(table, 10, (int)(200 * scale));
        
        // Keeps the header in the fixed order set here.
        table.getTableHeader().setReorderingAllowed(false);
        
        // Custom renderers are given the column index they are attached to.
        table.getColumnModel().getColumn(8).setCellRenderer(new DiscountCouponTransactionRenderer(8));
        table.getColumnModel().getColumn(1).setCellRenderer(new DiscountCouponTypeRenderer(1));
    }
    
    private void initAgentAndListener() {
    	getDiscountAgent = new GetSharedDiscountByPageAgent();
    	getDiscountAgent.addListener(queryDiscountListener);
    	
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skips the intermediate events fired while a selection is still being changed, so
				// previews render once per final selection.
				if (e.getValueIsAdjusting()) return;
				
				int idx = table.getSelectedRow();
				// A cleared selection gives -1; then nothing changes and the previews keep their
				// last content.
				if (idx > -1) {
		        	// The view row must be mapped to a model row because the sorter can reorder
		        	// rows; reading the model with the view index would pick the wrong coupon
		        	// after sorting.
		        	idx = table.convertRowIndexToModel(idx);
		        	DiscountCoupon discount = model.getData(idx);
		        	selectedDiscount = discount;
		        	// Update is enabled on any selection, while the other buttons follow
		        	// setPaneEnabled.
		        	updateBtn.setEnabled(true);
		        	
		        	shareWebViewPanel.setContent(HtmlUtil.convertShareDiscountInfoHtml(discount));
		        	drawWebViewPanel.setContent(HtmlUtil.convertDrawDiscountInfoHtml(discount, viewCompanyInfo));
				}
			}
		});
        
        paginationPane.addPaginationListener(new PaginationListener() {
            @Override
            public void onPageChanged(TablePageSession page) {
                // Any page change reloads through the same path as a refresh, so the page number
                // and size come from the session again.
                fetchData();
            }
        });
    }
    
    public void fetchData() {
        // The current page number and size are read at call time, so fetchData is also how a
        // refresh reloads the page already shown.
        TablePageSession page = paginationPane.getPageSession();
                
        getDiscountAgent.setArgument(true, page.getCurPageNum(), page.getPageSize());
        getDiscountAgent.start();
    }
    
    /**
     * Layout that fills the parent with the sharer preview inside the parent's insets and puts the
     * link label at its preferred size against the right edge, 20 px from the top.
     */
    class ViewLayout implements LayoutManager {

		@Override
		public void addLayoutComponent(String name, Component comp) {
		}

		@Override
		public void removeLayoutComponent(Component comp) {
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			Dimension dim = shareWebViewPanel.getPreferredSize();
			// Preferred width is zero; the height is the sharer preview's preferred height plus
			// the top and bottom insets of this panel's border measured on rightPane.
			return new Dimension(0, dim.height + getBorder().getBorderInsets(rightPane).bottom + getBorder().getBorderInsets(rightPane).top);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(0, 0);
		}

		@Override
		public void layoutContainer(Container parent) {
			// Holds the AWT tree lock while setting bounds, as layout managers do.
			synchronized (parent.getTreeLock()) {
				Insets insets = parent.getInsets();
				int width = parent.getWidth();
				int height = parent.getHeight();
		
		    	//分享人webview部分
		    	shareWebViewPanel.setBounds(insets.left, insets.top, width - insets.left - insets.right, height - insets.top - insets.bottom);
		    	
				//预览标签
				Dimension dim = jLinkLabel1.getPreferredSize();
				jLinkLabel1.setBounds(width - dim.width - insets.right, 20, dim.width, dim.height);
			}
			
		}
    	
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT
     * modify this code. The content of this method is always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jSplitPane1 = new javax.swing.JSplitPane();
        leftPane = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        addBtn = new javax.swing.JButton();
        updateBtn = new javax.swing.JButton();
        sendBtn = new javax.swing.JButton();
        CardPane = new javax.swing.JPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        centerPane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        rightMgmtPane = new javax.swing.JPanel();
        nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        rightPane = new javax.swing.JPanel();
        jLinkLabel1 = new com.mitavio.ui.JLinkLabel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        sharePane = new javax.swing.JPanel();
        drawPane = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        // Gives 70% of any extra width to the table side and 30% to the preview side.
        jSplitPane1.setResizeWeight(0.7);

        leftPane.setPreferredSize(new java.awt.Dimension(10, 10));
        leftPane.setLayout(new java.awt.BorderLayout());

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

        addBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加优惠");
        addBtn.setFocusable(false);
        addBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        updateBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn.setText("修改优惠");
        updateBtn.setFocusable(false);
        updateBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(updateBtn);

        sendBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/discount-valid-16.png"))); // NOI18N
        sendBtn.setText("派发优惠");
        sendBtn.setFocusable(false);
        sendBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        sendBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sendBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(sendBtn);

        leftPane.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        CardPane.setLayout(new java.awt.CardLayout());
        // The card names WAIT, EMPTY and CONTENT are the keys leftWrap.show uses in the agent
        // listener.
        CardPane.add(nWaitingPanel1, "WAIT");
        CardPane.add(generalMessagePanel1, "EMPTY");

        centerPane.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        // Placeholder model only; initModel swaps in the coupon table model.
        table.setModel(new javax.swing.table.DefaultTableModel(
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
        // With auto-resize off and the horizontal scrollbar always shown, the preferred column
        // widths from initModel are kept and the table scrolls sideways instead of squeezing
        // columns.
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        table.setAutoscrolls(false);
        jScrollPane1.setViewportView(table);

        centerPane.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        centerPane.add(paginationPane, java.awt.BorderLayout.SOUTH);

        CardPane.add(centerPane, "CONTENT");

        leftPane.add(CardPane, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        // A 450 px minimum width stops the split divider from narrowing the preview side below
        // that width.
        rightMgmtPane.setMinimumSize(new java.awt.Dimension(450, 90));
        rightMgmtPane.setPreferredSize(new java.awt.Dimension(10, 10));
        rightMgmtPane.setLayout(new java.awt.CardLayout());
        // Same card names as the left side so both wraps can be switched with the same strings.
        rightMgmtPane.add(nWaitingPanel2, "WAIT");
        rightMgmtPane.add(generalMessagePanel2, "EMPTY");

        rightPane.setLayout(new java.awt.BorderLayout());

        jLinkLabel1.setText("刷新");
        jLinkLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLinkLabel1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jLinkLabel1ActionPerformed(evt);
            }
        });
        rightPane.add(jLinkLabel1, java.awt.BorderLayout.NORTH);

        sharePane.setBackground(new java.awt.Color(255, 255, 255));
        sharePane.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        sharePane.setForeground(new java.awt.Color(255, 255, 255));
        sharePane.setLayout(new java.awt.BorderLayout());
        jTabbedPane1.addTab("分享人预览", sharePane);

        drawPane.setBackground(new java.awt.Color(255, 255, 255));
        drawPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        drawPane.setForeground(new java.awt.Color(255, 255, 255));
        drawPane.setLayout(new java.awt.BorderLayout());
        jTabbedPane1.addTab("领取人预览", drawPane);

        rightPane.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        rightMgmtPane.add(rightPane, "CONTENT");

        jSplitPane1.setRightComponent(rightMgmtPane);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>                       

    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {                                           
        fetchData();
    }                                          

    private void updateBtnActionPerformed(java.awt.event.ActionEvent evt) {                                          

    	UpdateWeChatDiscountPanel pane = new UpdateWeChatDiscountPanel();
    	// Gets whatever coupon is selected at click time; onStarted clears the selection, so it
    	// reflects the last completed load.
    	pane.setDiscountCoupon(selectedDiscount);
    	
		NInternalDiag dialog = new NInternalDiag("修改优惠", pane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		Object result = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
		// Only a non-null dialog result is treated as a change, which reloads the current page and
		// notifies listeners.
		if (null != result) {
            fetchData();
            fireOnDiscountChanged();
		}
		
    }                                         

    private void jLinkLabel1ActionPerformed(java.awt.event.ActionEvent evt) {                                            
    	// Rebuilds both previews from the stored coupon, for example after company info or content
    	// has changed.
    	shareWebViewPanel.setContent(HtmlUtil.convertShareDiscountInfoHtml(selectedDiscount));
    	drawWebViewPanel.setContent(HtmlUtil.convertDrawDiscountInfoHtml(selectedDiscount, viewCompanyInfo));
    }                                           

    private void sendBtnActionPerformed(java.awt.event.ActionEvent evt) {                                        
    	final SendDiscountCouponPanel sendDiscountCouponPanel  = new SendDiscountCouponPanel();
    	NInternalDiag dialog = new NInternalDiag("派发优惠", sendDiscountCouponPanel);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.addNInternalDiagListener(new NInternalDiagListener() {
			
			@Override
			public void onShowingDone(NInternalDiag nid) {
		    	// The coupon is handed over only once the dialog has finished showing, not at
		    	// construction.
		    	sendDiscountCouponPanel.setCurDiscountCoupon(selectedDiscount);
			}
			
			@Override
			public void onClosing(NInternalDiag nid) {
			}
			
			@Override
			public void onClosed(NInternalDiag nid) {
				// The send panel is destroyed when its dialog closes, so it is created afresh on
				// every click.
				sendDiscountCouponPanel.onDestroy();
			}
		});
		
		// Opens at maximum size, unlike the update dialog which opens at its preferred size.
		Object result = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
		if (null != result) {
            fetchData();
            fireOnDiscountChanged();
		}
    }                                       

    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {                                       
    	AddOrUpdateDiscountCouponPane addOrUpdateDiscountCouponPane = new AddOrUpdateDiscountCouponPane();
    	final DiscountCoupon newDiscount = addOrUpdateDiscountCouponPane.showMe(addBtn,
                PanelOperationType.add, null, false, true); // 添加折扣券
    	if (null != newDiscount) {
    		// The new coupon goes into the shared cache before the page is reloaded.
    		DiscountCouponCacheTool.addDiscountCoupon(newDiscount);
    		
            fetchData();
            fireOnDiscountChanged();
    	}
    	
	}                                      

	/**
	 * Toggles all four toolbar buttons together; the empty and failure paths re-enable only some
	 * of them.
	 */
	private void setPaneEnabled(boolean enabled) {
		refreshBtn.setEnabled(enabled);
        updateBtn.setEnabled(enabled);
        addBtn.setEnabled(enabled);
        sendBtn.setEnabled(enabled);
	}
	
	/**
	 * Sequence of the latest started fetch; results carrying any other sequence are ignored.
	 */
	private long fetchSeq = 0;
	private AgentListener<PageResult<DiscountCoupon>> queryDiscountListener =
			new AgentListener<PageResult<DiscountCoupon>>() {

		@Override
		public void onStarted(long seq) {
			// Records this request as the current one; if page 2 starts with seq 5 and page 3 with
			// seq 6, a late result for seq 5 is dropped.
			fetchSeq = seq;
			
			// All actions are disabled and the selection forgotten while loading, so no action
			// works on a coupon from the page being replaced.
			setPaneEnabled(false);
            selectedDiscount = null;

			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			leftWrap.show("WAIT");
			
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			rightWrap.show("WAIT");
		}

		@Override
		public void onSucceeded(PageResult<DiscountCoupon> result, long seq) {
			// Stale results from an earlier fetch are dropped here, so only the newest request
			// updates the table.
			if (fetchSeq != seq) return;
			
			model.clear();

			// A null result, a null list or an empty list all count as no coupons.
			if (result == null || result.getPageList() == null
					|| result.getPageList().isEmpty()) {
		        // With no rows only refresh and add come back; update and send stay disabled
		        // because nothing can be selected.
		        refreshBtn.setEnabled(true);
		        addBtn.setEnabled(true);
		        
	            generalMessagePanel1.setText(emptyMsg);
	            generalMessagePanel1.showMessage();
	            leftWrap.show("EMPTY");
	            
	            generalMessagePanel2.setText(emptyMsg);
	            generalMessagePanel2.showMessage();
	            rightWrap.show("EMPTY");

			}else {
	            nWaitingPanel1.setIndeterminate(false);
	            nWaitingPanel2.setIndeterminate(false);
				
				model.setDatas(result.getPageList());
				
                // Updates the page buttons from the total count and page size without resetting
                // the current page held in the session.
                paginationPane.initPageButKeepSession(result.getTotalCount(),
                        result.getPageSize());
                
	            rightWrap.show("CONTENT");
	            // Selecting the first view row fires the selection listener, which sets
	            // selectedDiscount and fills both previews for the new page.
	            table.getSelectionModel().setSelectionInterval(0, 0);

				leftWrap.show("CONTENT");

				// Buttons are re-enabled only after the first row is selected, so update and send
				// have a coupon to work on.
				setPaneEnabled(true);
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Failures from an older request are ignored, like stale successes.
			if (fetchSeq != seq) return;
			
			// Only refresh is re-enabled, so the user can retry while the other actions stay off.
			refreshBtn.setEnabled(true);

	        // Both waiting panels switch from the spinner to the error text and code, and the WAIT
	        // cards stay visible.
	        nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
	        nWaitingPanel1.setIndeterminate(false);
	        
	        nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
	        nWaitingPanel2.setIndeterminate(false);
		}

	};
	
	public void addDiscountChangedListener(DiscountChangedListener lis) {
		// Adding a listener already in the list does nothing, so each listener is notified at most
		// once per change.
		if (!discountChangedListeners.contains(lis)) {
			discountChangedListeners.add(lis);
		}
	}
	
	public void removeDiscountChangedListener(DiscountChangedListener lis) {
		// Removing a listener that was never added does nothing.
		if (discountChangedListeners.contains(lis)) {
			discountChangedListeners.remove(lis);
		}
	}
	
	private void fireOnDiscountChanged() {
		// Calls listeners in the order they were added.
		for (DiscountChangedListener lis : discountChangedListeners) {
			lis.onDiscountChanged();
		}
	}
	
	/**
	 * 更新右面预览使用的companyInfo，并刷新领取人预览
	 * 
	 * @param info 新的公司信息
	 */
	public void updateCompanyInfo(CompanyInfo info) {
        // Only the receiver preview depends on company info, so the sharer preview is left as it
        // is.
        this.viewCompanyInfo = info.clone();
    	// With no coupon selected, for example during a load, only the stored info changes and the
    	// preview waits for the next selection.
    	if (selectedDiscount != null) {
        	drawWebViewPanel.setContent(HtmlUtil.convertDrawDiscountInfoHtml(selectedDiscount, viewCompanyInfo));
    	}
	}

    // Variables declaration - do not modify                     
    private javax.swing.JPanel CardPane;
    private javax.swing.JButton addBtn;
    private javax.swing.JPanel centerPane;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel2;
    private com.mitavio.ui.JLinkLabel jLinkLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JPanel leftPane;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
    private com.mitavio.ui.pagination.PaginationPanel paginationPane;
    private javax.swing.JButton refreshBtn;
    private javax.swing.JPanel rightMgmtPane;
    private javax.swing.JPanel rightPane;
    private javax.swing.JButton sendBtn;
    private javax.swing.JPanel sharePane;
    private javax.swing.JPanel drawPane;
    private javax.swing.JTable table;
    private javax.swing.JButton updateBtn;
    // End of variables declaration                   
}
