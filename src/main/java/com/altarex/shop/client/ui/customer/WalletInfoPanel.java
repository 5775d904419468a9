/*
 * Swing panel that shows a customer's wallet balance, the count of wallet consumption records and
 * a short list of the latest ones, fetched by a background agent. setCustomer starts the agent,
 * and the shared listener moves the card area through WAIT, then CONTENT, EMPTY or an error
 * message. It also colours the balance bar green or red against a threshold. timeSeq ties each
 * callback to the run it belongs to, so results from a superseded run are dropped. updatePrestore
 * later adjusts the cached balance locally and reapplies the same colour rule, and the detail link
 * opens a larger wallet dialog for the current customer.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.agent.customer.GetLatestConsumptionByCustomerIDAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.cashier.NullServerPanel;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.common.model.WalletConsumptionRecordWrap;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

@SuppressWarnings("serial")
public class WalletInfoPanel extends JPanel implements LayoutManager
{
	/**
	 * Switches cardPane between the "CONTENT", "WAIT" and "EMPTY" cards registered in
	 * initComponents; it is created in initUI, so it is null until then.
	 */
	private CardLayoutWrapper wrap = null;
	
	private GetLatestConsumptionByCustomerIDAgent agent = null;
	
	/**
	 * Kept only so the detail dialog can be opened for the same customer; it stays null until
	 * setCustomer is called.
	 */
	private Customer customer;
	
	/**
	 * Threshold from the last successful result; when null, the colour rule falls back to a fixed
	 * 200.
	 */
	private Double walletPrestore;
	
	/**
	 * Balance from the last successful result, then changed in place by updatePrestore.
	 */
	private Double customerPrestore;

	/**
	 * Colours come in pairs: the darker left variant goes to jPanel3 (the label block) and the
	 * lighter one to jPanel4 (the amount block).
	 */
	private static final Color leftRedColor = Color.decode("#E04635");
	
	private static final Color redColor = Color.decode("#FF7768");
	
	private static final Color leftGreenColor = Color.decode("#1cb86d");
	
	private static final Color greenColor = Color.decode("#45d48f");
	
	private static final Icon detailIcon = new NFontIcon("ION_ICONS", 
			(char)0xf471, Color.decode("#35769B"));
	
	/**
	 * Order matters: initUI uses cardPane and jLinkLabel1, which initComponents creates. The agent
	 * is only created last, so setCustomer must not run before construction completes.
	 */
	public WalletInfoPanel()
	{
		initComponents();
		initUI();
		initAgentAndListener();
	}
	
	private void initUI(){
		// Replaces the BorderLayout set in initComponents, so the NORTH and CENTER constraints
		// used there no longer apply and layoutContainer places the children instead.
		this.setLayout(this);
		this.setUI(new NTitledPanelUI("钱包", null, new Insets(5, 10, 5, 10)));
		wrap = new CardLayoutWrapper(cardPane);
		this.jLinkLabel1.setIcon(detailIcon);
	}
	
	private void initAgentAndListener()
	{
		agent = new GetLatestConsumptionByCustomerIDAgent();
		agent.addListener(getLatestConsumptionRecordListener);
	}
	
	/**
	 * Each call restarts the agent for the new customer id; a customer of null fails at getId.
	 * Callbacks from an earlier run are ignored through the seq check in the listener.
	 */
	public void setCustomer(Customer customer) 
	{
		this.customer = customer;
		agent.setCustomerID(customer.getId());
		agent.start();
	}
	
	private void initComponents() 
	{
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jPanel4 = new JPanel();
        balanceLb = new JLabel();
        jLabel2 = new JLabel();
        cardPane = new JPanel();
        latestRecordPane = new JPanel();
        nWaitingPanel1 = new NWaitingPanel();
        nullServerPanel1 = new NullServerPanel();
        totalCountLb = new JLabel();
        jLinkLabel1 = new JLinkLabel();

        setOpaque(false);
        setLayout(new BorderLayout());

        jPanel1.setOpaque(false);

        jPanel2.setMinimumSize(new Dimension(20, 10));
        jPanel2.setLayout(new BorderLayout());

        jPanel3.setBackground(new Color(224, 70, 53));
        jPanel3.setMinimumSize(new Dimension(45, 10));
        jPanel3.setPreferredSize(new Dimension(45, 43));
        jPanel3.setLayout(new BorderLayout());

        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("余额");
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        jPanel3.add(jLabel1, BorderLayout.CENTER);

        jPanel2.add(jPanel3, BorderLayout.WEST);

        jPanel4.setBackground(new Color(255, 95, 77));

        // Bold and four points larger than the inherited font, keeping any existing style bits.
        balanceLb.setFont(balanceLb.getFont().deriveFont(balanceLb.getFont().getStyle() | Font.BOLD, balanceLb.getFont().getSize()+4));
        balanceLb.setForeground(new Color(255, 255, 255));
        balanceLb.setText("¥--");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);

        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
        		jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(balanceLb, GroupLayout.DEFAULT_SIZE, 276, Short.MAX_VALUE))
        );
        
        jPanel4Layout.setVerticalGroup(
        		jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(balanceLb, GroupLayout.DEFAULT_SIZE, 43, Short.MAX_VALUE)
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize()+2f));
        jLabel2.setForeground(new Color(140, 140, 140));
        jLabel2.setText("最近三条账单");

        cardPane.setMinimumSize(new Dimension(76, 50));
        cardPane.setOpaque(false);
        cardPane.setPreferredSize(new Dimension(262, 50));
        cardPane.setLayout(new CardLayout());

        latestRecordPane.setOpaque(false);
        latestRecordPane.setLayout(new BoxLayout(latestRecordPane, BoxLayout.Y_AXIS));
        // These card names must match the strings passed to wrap.show in the listener.
        cardPane.add(latestRecordPane, "CONTENT");
        cardPane.add(nWaitingPanel1, "WAIT");
        cardPane.add(nullServerPanel1, "EMPTY");

        totalCountLb.setFont(totalCountLb.getFont().deriveFont(totalCountLb.getFont().getSize()+2f));
        totalCountLb.setForeground(new Color(140, 140, 140));
        totalCountLb.setText("（--）");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);

        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
        		jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(2, 2, 2)
                        .addComponent(totalCountLb)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(cardPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
        		jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(totalCountLb))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cardPane, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(jPanel1, BorderLayout.CENTER);

        jLinkLabel1.setText("详情");
        jLinkLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLinkLabel1.setMargin(new Insets(2, 5, 2, 5));
        jLinkLabel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jLinkLabel1ActionPerformed(evt);
            }
        });
        // The BORDER constraint is superseded once initUI installs this panel as its own layout
        // manager; layoutContainer overlays the link on the top right corner.
        add(jLinkLabel1, BorderLayout.NORTH);
    }                    

    /**
     * Builds a fresh detail panel and dialog on every click and passes the current customer, even
     * if setCustomer has not been called yet. The dialog is disposed on close and opened in its
     * maximised initial size mode over this panel's root pane.
     */
    private void jLinkLabel1ActionPerformed(ActionEvent evt) {                                            
        WalletDetailPanel pane = new WalletDetailPanel();
        pane.setCustomer(this.customer);
        NInternalDiag dialog = new NInternalDiag("钱包详情", pane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
    }                                           

    /**
     * Sequence number of the most recently started agent run; the success and failure callbacks
     * compare against it.
     */
    private long timeSeq = 0;
    
    private AgentListener<WalletConsumptionRecordWrap> getLatestConsumptionRecordListener = 
			new AgentListener<WalletConsumptionRecordWrap>() {

		@Override
		public void onStarted(long seq) {
			// Recording the seq here is what lets the later callbacks tell a current run from a
			// stale one; the balance is reset to "¥--" until the result arrives.
			timeSeq = seq;
			balanceLb.setText("¥--");
			totalCountLb.setVisible(false);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel1.setIndeterminate(true);
			wrap.show("WAIT");
		}

		@Override
		public void onSucceeded(WalletConsumptionRecordWrap result, long seq) {
			// A result from an earlier run, for example one started before setCustomer was called
			// again, is discarded so it cannot overwrite the newer customer's data.
			if(timeSeq != seq) return;
			totalCountLb.setVisible(true);
			// Clears rows from the previous result before the new ones are added; otherwise they
			// would accumulate.
			latestRecordPane.removeAll();
			
			walletPrestore = result.getWalletPrestore();
			customerPrestore = result.getPrestore();
			// green when the balance reaches the wallet amount, or 200 when none is set
			if(result.getWalletPrestore() == null){
				if(result.getPrestore() == null){
					jPanel3.setBackground(leftRedColor);
					jPanel4.setBackground(redColor);
				}else if(result.getPrestore() >= 200d){
					jPanel3.setBackground(leftGreenColor);
					jPanel4.setBackground(greenColor);
				}else{
					jPanel3.setBackground(leftRedColor);
					jPanel4.setBackground(redColor);
				}
			}else{
				if(result.getPrestore() == null){
					jPanel3.setBackground(leftRedColor);
					jPanel4.setBackground(redColor);
				}else if(result.getPrestore() >= result.getWalletPrestore()){
					jPanel3.setBackground(leftGreenColor);
					jPanel4.setBackground(greenColor);
				}else{
					jPanel3.setBackground(leftRedColor);
					jPanel4.setBackground(redColor);
				}
			}
			
			balanceLb.setText("¥" + FormatNumberUtil.formatDoubleToString(result.getPrestore(), 2));
			// For example, a total count of 12 yields "（共12条）".
			totalCountLb.setText("（共".concat(result.getTotalCount()+"").concat("条）"));
			// A null or empty list shows the EMPTY card rather than an empty CONTENT card.
			if(result.getLatestRecords() == null || result.getLatestRecords().isEmpty()){
				wrap.show("EMPTY");
			}else{
				for(WalletConsumptionRecord walletConsumptionRecord : result.getLatestRecords()){
					LatestWalletRecordPanel recordPane = new LatestWalletRecordPanel();
					recordPane.setWalletRecord(walletConsumptionRecord);
					latestRecordPane.add(recordPane);
				}
				wrap.show("CONTENT");
			}
			// The spinner is stopped only after the target card has been chosen.
			nWaitingPanel1.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Stale failures are ignored just like stale successes. On a current failure the WAIT
			// card is reused to show the error message, and the balance stays at the "¥--" set in
			// onStarted.
			if(timeSeq != seq) return;
			totalCountLb.setVisible(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel1.setIndeterminate(false);
			wrap.show("WAIT");
		}
	};
	
	/**
	 * Adds discountMoney to the cached balance, or takes it as the balance when none is cached,
	 * then recolours and redraws without calling the agent. For example, with no wallet amount a
	 * balance of 180 plus 30 gives 210, which turns the bar green. A negative amount lowers the
	 * balance.
	 */
	public void updatePrestore(Double discountMoney){
		if(customerPrestore == null){
			customerPrestore = discountMoney;
		}else{
			customerPrestore += discountMoney;
		}
		
		// Same colour rule as onSucceeded, applied to the locally adjusted balance and the last
		// known wallet amount.
		if(walletPrestore == null){
			if(customerPrestore == null){
				jPanel3.setBackground(leftRedColor);
				jPanel4.setBackground(redColor);
			}else if(customerPrestore >= 200d){
				jPanel3.setBackground(leftGreenColor);
				jPanel4.setBackground(greenColor);
			}else{
				jPanel3.setBackground(leftRedColor);
				jPanel4.setBackground(redColor);
			}
		}else{
			if(customerPrestore == null){
				jPanel3.setBackground(leftRedColor);
				jPanel4.setBackground(redColor);
			}else if(customerPrestore >= walletPrestore){
				jPanel3.setBackground(leftGreenColor);
				jPanel4.setBackground(greenColor);
			}else{
				jPanel3.setBackground(leftRedColor);
				jPanel4.setBackground(redColor);
			}
		}
		balanceLb.setText("¥" + FormatNumberUtil.formatDoubleToString(customerPrestore, 2));
	}
	
                   
    private JLabel balanceLb;
    private JPanel cardPane;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLinkLabel jLinkLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel latestRecordPane;
    private NWaitingPanel nWaitingPanel1;
    private NullServerPanel nullServerPanel1;
    private JLabel totalCountLb;
                    

	/**
	 * Constraints are ignored because layoutContainer positions the two children directly.
	 */
	@Override
	public void addLayoutComponent(String name, Component comp) {}

	@Override
	public void removeLayoutComponent(Component comp) {}

	/**
	 * Width 0 leaves the width to the parent. Height is jPanel1's preferred height plus the
	 * border's top and bottom insets, so the panel depends on a border being set, as the UI
	 * installed in initUI provides.
	 */
	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Dimension dim = jPanel1.getPreferredSize();
		return new Dimension(0, dim.height + 
				this.getBorder().getBorderInsets(this).bottom +
				this.getBorder().getBorderInsets(this).top);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	@Override
	public void layoutContainer(Container parent) {
		// Layout runs under the AWT tree lock, the usual rule for layout managers changing child
		// bounds.
		synchronized (parent.getTreeLock()) {
			Insets is = parent.getInsets();
			int width = parent.getWidth();
			int height = parent.getHeight();
			// jPanel1 fills the whole area inside the insets.
			jPanel1.setBounds(is.left, is.top, width - is.left - is.right, height - is.top - is.bottom);
			
			// the detail link sits over the top right corner, inside the title area
			Dimension dim = jLinkLabel1.getPreferredSize();
			// Right aligned against the right inset at a fixed y of 20, independent of the top
			// inset. For example, a width of 300, a right inset of 10 and a link width of 50 give
			// x = 240.
			jLinkLabel1.setBounds(width - dim.width - is.right, 20, dim.width, dim.height);
		}
	}
}
