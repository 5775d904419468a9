/*
 * Shows a customer's discount group records in a titled panel. setCustomer starts an asynchronous
 * fetch through the agent, and the listener switches a card area between waiting, content and
 * empty cards as the request starts, succeeds or fails. On success the header count shows the
 * total number of records, but at most three item panels are built. The detail link opens a dialog
 * holding a DiscountGroupRecordDetailPanel for the same customer id. The panel is its own layout
 * manager: it stretches the center pane across the insets and places the link over it at the top
 * right.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.agent.customer.GetDiscountGroupRecordsByCusIdAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.cashier.NullServerPanel;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class DiscountGroupPanel extends JPanel implements LayoutManager {
	/**
	 * Set by setCustomer and read again when the detail link is clicked, so it must be set before
	 * the link is used.
	 */
	private Customer customer;

	/**
	 * Created once in initAgentAndListener and reused for every setCustomer call, so its listener
	 * is registered only once.
	 */
	private GetDiscountGroupRecordsByCusIdAgent getGroupRecordAgent;

	/**
	 * Wraps discountGroupMgmtPane, so the card names it shows are the "WAIT", "CONTENT" and
	 * "EMPTY" keys added in initComponents.
	 */
	private CardLayoutWrapper cardLayout;

	
	private static final Icon detailIcon = new NFontIcon("ION_ICONS", '\uf471', Color.decode("#35769B"));
	
	/**
	 * Creates new form DiscountGroupPanel
	 */
	public DiscountGroupPanel() {
		// The order matters: initComponents creates the fields that initUI touches, and initUI
		// must run after it so that setLayout(this) replaces the GroupLayout set on this panel
		// there.
		initComponents();
		initUI();
		initAgentAndListener();
	}

	private void initUI() {
		// Replaces the GroupLayout that initComponents installed; from here on, sizes and
		// positions come from the LayoutManager methods at the bottom of this class.
		setLayout(this);
		setUI(new NTitledPanelUI("套餐办理记录", null, new Insets(5, 10, 5, 10)));
		cardLayout = new CardLayoutWrapper(discountGroupMgmtPane);
		
		detailLinkLb.setIcon(detailIcon);
		// Using the same icon when disabled keeps the link's look unchanged when the label is
		// disabled.
		detailLinkLb.setDisabledIcon(detailIcon);
		
	}

	private void initAgentAndListener() {
		getGroupRecordAgent = new GetDiscountGroupRecordsByCusIdAgent();
		getGroupRecordAgent.addListener(getRecordListener);
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
		// Asks for page 1 with a page size of Integer.MAX_VALUE, so one request returns every
		// record; the preview below then trims the list itself. customer must be non-null because
		// its id is read here.
		getGroupRecordAgent.setArguments(customer.getId(), true, 1, Integer.MAX_VALUE);
		getGroupRecordAgent.start();
		
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

        // Everything from here down is built before initUI and the agent exist, so nothing in this
        // method may use them.
        detailLinkLb = new JLinkLabel();
        centerPane = new JPanel();
        jLabel2 = new JLabel();
        discountGroupMgmtPane = new JPanel();
        nWaitingPanel1 = new NWaitingPanel();
        groupRecordPane = new JPanel();
        nullServerPanel1 = new NullServerPanel();
        countLb = new JLabel();

        detailLinkLb.setText("详情");
        detailLinkLb.setMargin(new java.awt.Insets(2, 5, 2, 5));
        detailLinkLb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                detailLinkLbActionPerformed(evt);
            }
        });

        centerPane.setOpaque(false);

        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize()+2f));
        jLabel2.setForeground(new java.awt.Color(140, 140, 140));
        jLabel2.setText("最近三条套餐办理记录");

        discountGroupMgmtPane.setOpaque(false);
        discountGroupMgmtPane.setLayout(new CardLayout());
        discountGroupMgmtPane.add(nWaitingPanel1, "WAIT");

        // Each card is registered under the key the listener later passes to cardLayout.show;
        // renaming a key here breaks the switch silently.
        groupRecordPane.setName(""); // NOI18N
        groupRecordPane.setOpaque(false);
        groupRecordPane.setLayout(new BoxLayout(groupRecordPane, BoxLayout.Y_AXIS));
        discountGroupMgmtPane.add(groupRecordPane, "CONTENT");
        discountGroupMgmtPane.add(nullServerPanel1, "EMPTY");

        countLb.setFont(countLb.getFont().deriveFont(countLb.getFont().getSize()+2f));
        countLb.setForeground(new java.awt.Color(140, 140, 140));
        // This placeholder text is overwritten by the first successful load, and the label is
        // hidden while a load is running.
        countLb.setText("(0)");

        GroupLayout centerPaneLayout = new GroupLayout(centerPane);
        centerPane.setLayout(centerPaneLayout);
        centerPaneLayout.setHorizontalGroup(
            centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(centerPaneLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(discountGroupMgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(centerPaneLayout.createSequentialGroup()
                            .addComponent(jLabel2)
                            .addGap(2, 2, 2)
                            .addComponent(countLb)
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        centerPaneLayout.setVerticalGroup(
            centerPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(centerPaneLayout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addGroup(centerPaneLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(countLb))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(discountGroupMgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0))
        );

        // This GroupLayout lasts only until initUI calls setLayout(this), so changes here have no
        // effect on the final layout.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(detailLinkLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap())
                .addComponent(centerPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(detailLinkLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0)
                    .addComponent(centerPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0))
        );
    }// </editor-fold>                        

    private void detailLinkLbActionPerformed(ActionEvent evt) {                                              
		DiscountGroupRecordDetailPanel pane = new DiscountGroupRecordDetailPanel();
        // Reads customer.getId(), so the link only works after setCustomer has run.
        pane.setCustomer(customer.getId());
        // The dialog size is scaled by the look-and-feel factor; with a factor of 1.5 it opens at
        // 1650 by 750.
        NInternalDiag dialog = new NInternalDiag("套餐办理记录", null, pane, (int) (1100 * NazcaLAFTool.getScaleFact()), (int)(500 * NazcaLAFTool.getScaleFact()));
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.showInternalDiag(this.getRootPane());
    }                                             
	      
    /**
     * Holds the sequence number of the latest started query. Results carrying any other number are
     * dropped: if setCustomer runs twice and starts sequences 1 and 2, a late reply for 1 is
     * ignored.
     */
    private long queryRecordSeq = 0L;
      private AgentListener<PageResult<DiscountGroupRecordWrap>> getRecordListener = new AgentListener<PageResult<DiscountGroupRecordWrap>>() {

        @Override
        public void onStarted(long seq) {
            // Recording the sequence before the reply arrives lets the success and failure
            // handlers recognise stale replies.
            queryRecordSeq = seq;
        	// The count is hidden while loading so an old total is not shown next to the spinner.
        	countLb.setVisible(false);        	
        	nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel1.setIndeterminate(true);
            cardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(PageResult<DiscountGroupRecordWrap> result, long seq) {
            if (queryRecordSeq != seq) {
                return;
            }
            
            countLb.setVisible(true);
            // Clears the previous customer's item panels before the new ones are added; without
            // this, rows from successive loads would pile up.
            groupRecordPane.removeAll();
            
            // A null result, a null list and an empty list all lead to the empty card with a zero
            // count.
            if (result == null || result.getPageList() == null || result.getPageList().isEmpty()) {
            	countLb.setText("（共0条）");
                cardLayout.show("EMPTY");                
            } else {
                List<DiscountGroupRecordWrap> groupRecordWraps = result.getPageList();
                
                // The label shows the full size of the list, not the number of rows displayed:
                // with 5 records it reports 5, while only three panels appear below.
                countLb.setText("（共" + groupRecordWraps.size() + "条）");                
                
                // only the first three records are shown here
                if (groupRecordWraps.size() <= 3) {
                    // With three or fewer records, every record gets its own item panel.
                    for (DiscountGroupRecordWrap recordWrap : groupRecordWraps) {
                        DiscountGroupRecordItemPanel pane = new DiscountGroupRecordItemPanel();
                        pane.setData(recordWrap.getDiscountGroupRecord());
                        groupRecordPane.add(pane);
                    }
                } else {
                    // With more than three records, only indexes 0 to 2 are shown, in the order
                    // the server returned them.
                    for (int i = 0; i < 3; i++) {
                        DiscountGroupRecordWrap recordWrap = groupRecordWraps.get(i);
                        DiscountGroupRecordItemPanel pane = new DiscountGroupRecordItemPanel();
                        pane.setData(recordWrap.getDiscountGroupRecord());
                        groupRecordPane.add(pane);
                    }
                }
                cardLayout.show("CONTENT");    
            }
            // The spinner is stopped on both success paths, since the waiting card is no longer
            // visible.
            nWaitingPanel1.setIndeterminate(false);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (queryRecordSeq != seq) {
                return;
            }
            // On failure the count stays hidden and the waiting panel switches to message mode, so
            // the error appears on the WAIT card instead of a separate card.
            countLb.setVisible(false);
            nWaitingPanel1.setIndeterminate(false);
        	nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        	cardLayout.show("WAIT");
        }
    };

    // Variables declaration - do not modify                     
    private JPanel centerPane;
    private JLabel countLb;
    private JLinkLabel detailLinkLb;
    private JPanel discountGroupMgmtPane;
    private JPanel groupRecordPane;
    private JLabel jLabel2;
    private NWaitingPanel nWaitingPanel1;
    private NullServerPanel nullServerPanel1;
    // End of variables declaration                   

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Dimension dim = centerPane.getPreferredSize();
		// The width of 0 leaves the width to the parent. The height is the center pane plus the
		// top and bottom border insets. The detail link adds nothing because it overlaps the
		// content. A border must be installed, because getBorder() is dereferenced.
		return new Dimension(0, dim.height + getBorder().getBorderInsets(this).bottom
		        + getBorder().getBorderInsets(this).top);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		// No minimum is enforced, so the parent may shrink this panel to nothing.
		return new Dimension(0, 0);
	}

	@Override
	public void layoutContainer(Container parent) {
		// Bounds are set while holding the AWT tree lock, as container layout code normally does,
		// so the children are not changed during layout.
		synchronized (parent.getTreeLock()) {
			Insets is = parent.getInsets();
			int width = parent.getWidth();
			int height = parent.getHeight();

			// The center pane fills everything inside the insets; with a width of 400 and left and
			// right insets of 10, it is 380 wide starting at x 10.
			centerPane.setBounds(is.left, is.top, width - is.left - is.right, height - is.top - is.bottom);
			
			// detail link sits at the right edge, over the content
			Dimension dim2 = detailLinkLb.getPreferredSize();
			// The link is right-aligned against the right inset at a fixed y of 20, on top of the
			// center pane. With a width of 400, a right inset of 10 and a link 50 wide, it sits at
			// x 340.
			detailLinkLb.setBounds(width - dim2.width - is.right, 20, dim2.width, dim2.height);			
		}
	}

}
