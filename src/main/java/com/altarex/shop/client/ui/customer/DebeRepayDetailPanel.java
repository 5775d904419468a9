/*
 * Shows one customer's debt repayment history as a sorted, paginated table with a refresh button.
 * Setting a customer, pressing refresh or changing page all go through refInfo. refInfo copies the
 * customer id and the pagination panel's current page and size into the agent, then starts it. The
 * agent's listener switches a card layout between a waiting view, the table and an empty message.
 * A sequence number recorded when each request starts lets the listener ignore replies that do not
 * match the latest start.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.DebtRepayHistory;
import com.altarex.shop.client.agent.cashier.GetDebtRepayHistoryByCustomerIdAndPageAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.customer.DebtRepayHistoryModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class DebeRepayDetailPanel extends JPanel {

	/**
	 * Customer whose history is loaded. refInfo reads its id, so it must be set through
	 * setCustomer before a refresh or page change.
	 */
	private Customer customer;
	
	private DebtRepayHistoryModel model = null;
	
	private GetDebtRepayHistoryByCustomerIdAndPageAgent agent = null;
	
	/**
	 * Switches the cards of jPanel1 by the names given in initComponents: "CONTENT", "EMPTY" and
	 * "WAIT".
	 */
	private CardLayoutWrapper consRecCardLayout = null;
	
	/**
	 * Creates new form DebeRepayDetailPanel
	 */
	public DebeRepayDetailPanel() {
		initComponents();
		// Created only after initComponents, because jPanel1 does not exist before that call.
		consRecCardLayout = new CardLayoutWrapper(jPanel1);
		// Runs after initComponents so that the placeholder four-column model built there is
		// replaced by the real history model before any data arrives.
		initModel();
		initAgentAndListener();
	}
	
	private void initModel() {
		debtRepayComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		debtRepayComp.getTableHeader().setReorderingAllowed(false);
		model = new DebtRepayHistoryModel();
		debtRepayComp.setModel(model);
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(debtRepayComp, model);
		debtRepayComp.setRowSorter(rs);
		// Column 1 sorts with the comparator from ComparatorTool instead of the sorter's default.
		// It also gets a right-aligned renderer below, while column 0 is centred.
		rs.setComparator(1, ComparatorTool.getDoubleComparator());
		// Column 0's preferred width scales with the look-and-feel factor. At a factor of 1.5 it
		// is 195, and the int cast drops any fraction.
		int w = (int)(130.0f * NazcaLAFTool.getScaleFact());
		UIUtilities.setTableColumnPreferSize(debtRepayComp, 0, w);
		this.debtRepayComp.getColumnModel().getColumn(1).setCellRenderer(new RightTableRenderer());
		this.debtRepayComp.getColumnModel().getColumn(0).setCellRenderer(new CenterTableRenderer());
	}

	private void initAgentAndListener() {
		agent = new GetDebtRepayHistoryByCustomerIdAndPageAgent();
		agent.addListener(agentLis);
		// Every page change reloads through the agent with the session's new page number and size.
		paginationPanel1.addPaginationListener(new PaginationListener() {
            @Override
            public void onPageChanged(TablePageSession tps) {
                refInfo();
            }
		});
	}
	
	/**
	 * Reads page number and size from the pagination session on each call, so the request matches
	 * what the panel currently holds. Replies to earlier calls are filtered by the sequence check
	 * in agentLis.
	 */
	private void refInfo() {
		int curPageNum = this.paginationPanel1.getPageSession().getCurPageNum();
		int pageSize = this.paginationPanel1.getPageSession().getPageSize();
		agent.setCustomerId(customer.getId());
		agent.setCurPage(curPageNum);
		agent.setPageSize(pageSize);
		agent.start();
	}
	
	/**
	 * Storing the customer and loading at once means each call replaces the table with that
	 * customer's history. Loading starts from whatever page the session currently holds.
	 */
	public void setCustomer(Customer customer) {
		this.customer = customer;
		refInfo();
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

        jToolBar1 = new javax.swing.JToolBar();
        refBtn = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        debtRepayComp = new javax.swing.JTable();
        paginationPanel1 = new com.mitavio.ui.pagination.PaginationPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();

        setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refBtn.setText("刷新");
        refBtn.setFocusable(false);
        refBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refBtn);

        add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel1.setLayout(new java.awt.CardLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Placeholder only; initModel swaps in the DebtRepayHistoryModel right after this method
        // returns.
        debtRepayComp.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(debtRepayComp);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        jPanel2.add(paginationPanel1, java.awt.BorderLayout.PAGE_END);

        // These string keys are the card names that the listener passes to consRecCardLayout.show.
        jPanel1.add(jPanel2, "CONTENT");
        jPanel1.add(generalMessagePanel1, "EMPTY");
        jPanel1.add(nWaitingPanel1, "WAIT");

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void refBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refBtnActionPerformed
        refInfo();
    }//GEN-LAST:event_refBtnActionPerformed
	
	// Variables declaration//GEN-BEGIN:variables
    private javax.swing.JTable debtRepayComp;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.mitavio.ui.pagination.PaginationPanel paginationPanel1;
    private javax.swing.JButton refBtn;
    // End of variables declaration//GEN-END:variables

	
	private long timeSeq = 0;
	
	/**
	 * Receives agent callbacks, each carrying the sequence number of the request it belongs to.
	 */
	private AgentListener<PageResult<DebtRepayHistory>> agentLis = new AgentListener<PageResult<DebtRepayHistory>>() {

		@Override
        public void onStarted(long seq) {
        	// Records this request's sequence so that onSucceeded and onFailed can ignore replies
        	// with a different one. The refresh button stays disabled until a matching reply
        	// arrives.
        	timeSeq = seq;
        	refBtn.setEnabled(false);
        	consRecCardLayout.show("WAIT");
        	nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
        	nWaitingPanel1.setIndeterminate(true);
        }

		@Override
        public void onSucceeded(PageResult<DebtRepayHistory> retVal, long seq) {
        	// A reply whose sequence differs from the latest start is stale. It is dropped without
        	// touching the view or re-enabling the button.
        	if(timeSeq != seq) return;
        	refBtn.setEnabled(true);
        	nWaitingPanel1.setIndeterminate(false);
        	model.setDatas(retVal.getPageList());
        	// Selection is cleared after the data swap so no old row index stays selected. A
        	// non-empty page then selects its first row.
        	debtRepayComp.getSelectionModel().clearSelection();
        	if(!retVal.getPageList().isEmpty()) {
        		debtRepayComp.getSelectionModel().setSelectionInterval(0, 0);
        		// Pagination is rebuilt only for a non-empty page, from the result's total count
        		// and page size, while keeping the current page session.
        		paginationPanel1.initPageButKeepSession(retVal.getTotalCount(), retVal.getPageSize());
        		consRecCardLayout.show("CONTENT");
        	} else {
        		// An empty page shows the message card instead and leaves the pagination panel as
        		// it was.
        		generalMessagePanel1.setText("暂无还款记录");
        		generalMessagePanel1.showMessage();
	        	consRecCardLayout.show("EMPTY");
        	}
        }

		@Override
        public void onFailed(String errMsg, int err, long seq) {
        	if(timeSeq != seq) return;
        	refBtn.setEnabled(true);
        	nWaitingPanel1.setIndeterminate(false);
        	// On failure the view stays on the waiting card, which changes from its spinner to the
        	// error text and code. The table and pagination keep their previous contents.
        	nWaitingPanel1.showMsgMode(errMsg, err, 10);
        }
		
	};
	
}
