/*
 * A paged, searchable table lists the customers of one discount coupon, shown in a resizable
 * internal dialog. setDiscountCouponId stores the id and starts a query. The refresh button, Enter
 * in the search field and page changes also call startQuery, which sends the coupon id, keyword,
 * page number and page size to GetDiscountCouponCustomersAgent. The agent listener switches the
 * card pane between its WAIT, CONTENT and EMPTY cards and disables search and refresh while a
 * query runs. Responses whose sequence number differs from the latest started query are dropped.
 * setDiscountCouponId should come first, because every other trigger sends the stored id, which is
 * null until it is set.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.agent.service.GetDiscountCouponCustomersAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.customer.CustomerInfoTableByDetailModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableRowSorter;

/**
 * <b>descript</b>: 本优惠券的会员列表面板
 */
public class DiscountCouponCustomersPanel extends JPanel {
	
	/**
	 * One agent serves all queries; the listener tells runs apart by the sequence number passed to
	 * its callbacks.
	 */
	private GetDiscountCouponCustomersAgent getCustomersAgent = null;
	
	/**
	 * On each successful response its rows are cleared and refilled from the page list.
	 */
	private CustomerInfoTableByDetailModel model = null;

	/**
	 * Shows the cards of cardPane by the names given in initComponents: CONTENT, WAIT and EMPTY.
	 */
	private CardLayoutWrapper cardLayoutWrapper = null;
	
	/**
	 * Stays null until setDiscountCouponId is called.
	 */
	private String discountCouponId;
	
	/**
	 * initModel needs jTable1 and initUI needs cardPane, both created by initComponents, so this
	 * order must hold.
	 */
	public DiscountCouponCustomersPanel() {
		initComponents();
		initUI();
		initModel();
		initAgentAndListener();
	}
	
	private void initUI() {
		cardLayoutWrapper = new CardLayoutWrapper(cardPane);
		
		// The hint says the search matches name, phone number or member number and runs on Enter.
		NTextHinter.attach("请输入姓名/手机号/会员号并回车", searchTxFd);
		UIUtilities.attachSearchIcon(searchTxFd);
		// Replaces the field's document with the special-word limiter from
		// TextFieldLimiterFactory.
		searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
		// Minimum, preferred and maximum widths are all 250 times the scale factor, so the field
		// keeps a fixed width in the toolbar; at a scale of 1.5 that is ceil(375.0) = 375 pixels.
		// The height stays at the field's preferred height.
		searchTxFd.setMaximumSize(new Dimension((int)Math.ceil(250f * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		searchTxFd.setPreferredSize(new Dimension((int)Math.ceil(250f * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		searchTxFd.setMinimumSize(new Dimension((int)Math.ceil(250f * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
	}
	
	private void initModel() {
		model = new CustomerInfoTableByDetailModel();
		// Replaces the placeholder four-column model set up in initComponents.
		jTable1.setModel(model);
		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Builds a tri-state row sorter for the table and model and installs it.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, model);
		jTable1.setRowSorter(rs);

		 // 调整字段宽度
		UIUtilities.setTableColumnPreferSize(jTable1, 0, (int)Math.ceil(130f	* NazcaLAFTool.getScaleFact()));
		// Each width is the base width times the scale factor, rounded up; column 1 at a scale of
		// 1.25 gets ceil(62.5) = 63.
		UIUtilities.setTableColumnPreferSize(jTable1, 1, (int)Math.ceil(50f	* NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(jTable1, 2, (int)Math.ceil(130f	* NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(jTable1, 3, (int)Math.ceil(80f	* NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(jTable1, 4, (int)Math.ceil(80f	* NazcaLAFTool.getScaleFact()));
		
		// 居中对齐
		jTable1.getColumnModel().getColumn(1).setCellRenderer(new CenterTableRenderer());
		jTable1.getColumnModel().getColumn(2).setCellRenderer(new CenterTableRenderer());
	}
	
	private void initAgentAndListener() {
		this.getCustomersAgent = new GetDiscountCouponCustomersAgent();
		getCustomersAgent.addListener(queryCustomerAgentLis);
		
		// A page change queries again using the session's new page number and size.
		paginationPane.addPaginationListener(new PaginationListener() {
			public void onPageChanged(TablePageSession page) {
				startQuery();
			}
		});
	}
	
	/**
	 * Each call starts a query right away, with whatever keyword is currently in the search field.
	 */
	public void setDiscountCouponId(String discountCouponId) {
		this.discountCouponId = discountCouponId;
		startQuery();
	}
	
	/**
	 * Keyword of the most recently started query.
	 */
	private String lastKeyword = null;
	
	/**
	 * A blank or whitespace-only keyword is sent as null. A new keyword is searched from the first
	 * page; otherwise the current page is queried.
	 */
	public void startQuery() {
		// The page session supplies the page number and size for the request.
		TablePageSession page = paginationPane.getPageSession();
		String keyword = searchTxFd.getText().trim();
		if (StringUtil.isEmpty(keyword)) {
			keyword = null;
		}
		// For example, lastKeyword "abc" with a now-blank field gives a null keyword against a
		// non-null last one, so keywordChanged is true and page 1 is requested. Searching "abc"
		// again gives false and keeps the current page. A blank first search compares null with
		// null, so it also keeps the current page.
		boolean keywordChanged = keyword == null ? lastKeyword != null : !keyword.equals(lastKeyword);
		// Updated before the agent runs, so a failed query still counts as the last keyword.
		lastKeyword = keyword;
		// Arguments are coupon id, keyword (null for blank), page number and page size.
		getCustomersAgent.setArguments(
				this.discountCouponId, keyword, keywordChanged ? 1 : page.getCurPageNum(), page.getPageSize());
		getCustomersAgent.start();
	}
	
	/**
	 * Opens a 700 by 500 dialog, scaled by the look-and-feel factor; nothing is returned.
	 */
	public void showMe(JComponent parent) {
		NInternalDiag diag = new NInternalDiag("本优惠会员", null, this,
				(int)Math.ceil(700f * NazcaLAFTool.getScaleFact()), (int)Math.ceil(500f * NazcaLAFTool.getScaleFact()));
		diag.setResizable(true);
		diag.setCloseButtonVisible(true);
		diag.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		diag.showInternalDiag(parent);
	}
	
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel cardPane;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JToolBar jToolBar1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.mitavio.ui.pagination.PaginationPanel paginationPane;
    private javax.swing.JButton refreshBtn;
    private javax.swing.JTextField searchTxFd;
    // End of variables declaration//GEN-END:variables
	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        // The filler can stretch to 32767 wide and takes up the spare toolbar space, which pushes
        // the search field to the far end.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        searchTxFd = new javax.swing.JTextField();
        cardPane = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();

        setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("\u5237\u65b0");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);
        jToolBar1.add(filler1);

        searchTxFd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchTxFdActionPerformed(evt);
            }
        });
        jToolBar1.add(searchTxFd);

        add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        cardPane.setLayout(new java.awt.CardLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Placeholder model, replaced in initModel.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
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

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        jPanel1.add(paginationPane, java.awt.BorderLayout.SOUTH);

        // These card names must match the strings passed to cardLayoutWrapper.show.
        cardPane.add(jPanel1, "CONTENT");
        cardPane.add(nWaitingPanel1, "WAIT");
        cardPane.add(generalMessagePanel1, "EMPTY");

        add(cardPane, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void searchTxFdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchTxFdActionPerformed
    	startQuery();
    	searchTxFd.requestFocus(true);
    }//GEN-LAST:event_searchTxFdActionPerformed

    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
    	// Queries again with the current keyword; the page stays the same unless the keyword
    	// differs from the last query.
    	startQuery();
    }//GEN-LAST:event_refreshBtnActionPerformed

	
	/**
	 * Sequence number of the most recently started query; both result callbacks compare against
	 * it.
	 */
	private long querySiscountSeq = 0;
	
	private AgentListener<PageResult<Customer>> queryCustomerAgentLis  = new AgentListener<PageResult<Customer>>() {
		
		public void onStarted(long seq) {
			// Records this run as the latest, so responses from any earlier run are ignored.
			querySiscountSeq = seq;
			refreshBtn.setEnabled(false);
			searchTxFd.setEnabled(false);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			cardLayoutWrapper.show("WAIT");
		}

		public void onSucceeded(PageResult<Customer> result, long seq) {
			// A stale response is dropped without touching the controls; the latest run's response
			// re-enables them.
			if (querySiscountSeq != seq) {
				return;
			}
			refreshBtn.setEnabled(true);
			searchTxFd.setEnabled(true);
			// The model is cleared before the check, so an empty result leaves an empty table
			// behind the EMPTY card.
			model.clear();
			nWaitingPanel1.setIndeterminate(false);

			// A null result, a null page list and an empty page list all lead to the EMPTY card.
			if (result != null && result.getPageList() != null
					&& !result.getPageList().isEmpty()) {
				model.setDatas(result.getPageList());
				// Updates the total count and page size while keeping the current page session.
				paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
				// The page list is non-empty here, so row 0 exists and is selected.
				jTable1.setRowSelectionInterval(0, 0);
				cardLayoutWrapper.show("CONTENT");

			} else {
				cardLayoutWrapper.show("EMPTY");
				generalMessagePanel1.setText("暂无会员");
				generalMessagePanel1.showMessage();
			}
		}

		public void onFailed(String errMsg, int errCode, long seq) {
			if (querySiscountSeq != seq) {
				return;
			}
			refreshBtn.setEnabled(true);
			searchTxFd.setEnabled(true);
			// The error is shown on the WAIT card through showMsgMode, with the error message and
			// code.
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel1.setIndeterminate(false);
			cardLayoutWrapper.show("WAIT");
		}
	};
}
