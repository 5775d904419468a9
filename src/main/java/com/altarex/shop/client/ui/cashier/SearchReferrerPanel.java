/*
 * Swing panel in which a cashier searches for a referrer by a typed key and passes the customer
 * they pick to a registered listener. Pressing Enter in the search field hands the trimmed text to
 * a fetch agent and starts it. The agent's callbacks switch a card area between a waiting view, a
 * result list, a failure view and an empty-message view. Clicking a customer in the list clears
 * the panel and reports that customer to the listener. The close button clears the panel and asks
 * the listener to close it. Both actions call the listener directly, so addSearchListener must
 * have been called before the user can trigger them.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.agent.settlement.FetchCustomerBasicInfosByMobileOrMemberCardAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.MouseClickOfCustomerListener;
import com.altarex.shop.client.listener.QuerySelectReferrerListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.ChooseCustomerPanel;
import com.altarex.shop.client.ui.laf.ShadowAndUpLineBorder;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class SearchReferrerPanel extends JPanel {
	/**
	 * Switches jPane's cards by the names "CONTENT", "FAIL", "WAIT" and "EMPTY" that
	 * initComponents registers. It is created in initUI, so it stays null until the constructor
	 * has run.
	 */
	private CardLayoutWrapper cardLayout = null;
	/**
	 * The same agent instance serves every search; only its key is replaced before each start.
	 */
	private FetchCustomerBasicInfosByMobileOrMemberCardAgent getCustomerInfoAgent = null;
	/**
	 * Holds one listener only, so a later addSearchListener call replaces the earlier one instead
	 * of adding to it.
	 */
	private QuerySelectReferrerListener listener;

    /** Creates new form SearchReferrerPanel */
    public SearchReferrerPanel() {
        // initComponents must run first because it creates the child components that the next two
        // calls configure.
        initComponents();
        initUI();
        initAgentAndListener();
    }
    
    public void addSearchListener( QuerySelectReferrerListener listener ) {
    	this.listener = listener;
    }
 
    private void initUI() {
    	// jPane already has its CardLayout and four cards from initComponents, so the wrapper can
    	// switch among them right away.
    	cardLayout = new CardLayoutWrapper( jPane );
    	setBorder( new ShadowAndUpLineBorder() );
    	chooseReferrerPane.setBorder( null );
    	CloseButtonUI cui = new CloseButtonUI();
    	cui.setPaintBG( false );
    	cui.setDefaultCrossBG( Color.decode("#696969") );
    	cui.setRolloverCrossBG( Color.decode("#696969") );
    	cui.setShadowBG( Color.white );
    	closeBtn.setUI( cui );
    	
    	NTextHinter.attach( "输入手机号或会员号", searchTxFd );
    	UIUtilities.attachSearchIcon( searchTxFd );
    	// Replaces the field's document with the one from the limiter factory, which limits what
    	// can be typed into the search box.
    	searchTxFd.setDocument( TextFieldLimiterFactory.createKeyWordsLimiter() );
    	
    	messagePane.showMessage();
    	// Before any search the panel shows the message card with its no-referrer text.
    	cardLayout.show("EMPTY");
    }
    
    private void initAgentAndListener() {
    	getCustomerInfoAgent = new FetchCustomerBasicInfosByMobileOrMemberCardAgent();
    	// getCustomerInfoAgentLis is set by a field initializer, which runs before the constructor
    	// body, so it is already non-null when registered here.
    	getCustomerInfoAgent.addListener( getCustomerInfoAgentLis );
    	
    	chooseReferrerPane.addCustomerClickListener( new MouseClickOfCustomerListener() {

			@Override
			public void onMouseClick(Customer customer, boolean isClose) {
				// A click counts as a selection only when the list marks it as closing and
				// supplies a customer; any other click is ignored.
				if( isClose && customer != null ) {
					// The panel is cleared before the listener is told, so it is already empty
					// when the listener reacts to the chosen referrer.
					removeAllPane();
					listener.getSelectReferrer( customer );
				}
			}
		});
    	
    }
    
    /**
     * Clears the search text and the customer list but leaves whichever card is showing in place.
     */
    public void removeAllPane() {
    	searchTxFd.setText("");
    	chooseReferrerPane.removeAllPane();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        searchTxFd = new JTextField();
        closeBtn = new JButton();
        jPane = new JPanel();
        chooseReferrerPane = new ChooseCustomerPanel();
        failedInfoPane = new FailedInfoPanel();
        waitingPane = new WaitingPanel();
        messagePane = new GeneralMessagePanel();

        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setOpaque(false);

        jPanel1.setBackground(new Color(226, 226, 226));

        searchTxFd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                searchTxFdActionPerformed(evt);
            }
        });

        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(searchTxFd)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(closeBtn, -2, 21, -2)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(searchTxFd)
                    .addComponent(closeBtn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // These names are the keys that cardLayout.show uses, so renaming a card here means
        // renaming every show call as well.
        jPane.setLayout(new CardLayout());
        jPane.add(chooseReferrerPane, "CONTENT");
        jPane.add(failedInfoPane, "FAIL");
        jPane.add(waitingPane, "WAIT");

        messagePane.setText("暂无推荐人信息");
        jPane.add(messagePane, "EMPTY");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPane, GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(jPanel1, -2, -1, -2)
                .addGap(0, 0, 0)
                .addComponent(jPane, GroupLayout.DEFAULT_SIZE,321, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void searchTxFdActionPerformed(ActionEvent evt) {//GEN-FIRST:event_searchTxFdActionPerformed
    	// Text that is only whitespace counts as empty and brings up a warning dialog instead of a
    	// search. Otherwise the trimmed text is the key, so "  abc " is sent as "abc".
    	if( !StringUtil.isEmpty( searchTxFd.getText().trim() ) ) {
    		getCustomerInfoAgent.setKey( searchTxFd.getText().trim() );
    		// From here on, the outcome reaches the panel only through the getCustomerInfoAgentLis
    		// callbacks.
    		getCustomerInfoAgent.start();
    	} else {
    		UIUtilities.warningDlg( searchTxFd, "请输入顾客姓名、手机号码或会员号" );
    	}
    }//GEN-LAST:event_searchTxFdActionPerformed

    private void closeBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closeBtnActionPerformed
    	searchTxFd.setText("");
    	removeAllPane();
    	// The listener is told to close only after the field and the list have been reset.
    	listener.closePanel();
    }//GEN-LAST:event_closeBtnActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ChooseCustomerPanel chooseReferrerPane;
    private JButton closeBtn;
    private FailedInfoPanel failedInfoPane;
    private JPanel jPane;
    private JPanel jPanel1;
    private GeneralMessagePanel messagePane;
    private JTextField searchTxFd;
    private WaitingPanel waitingPane;
    // End of variables declaration//GEN-END:variables
    
    private AgentListener<List<Customer>> getCustomerInfoAgentLis = new AgentListener<List<Customer>>() {

		@Override
		public void onStarted(long seq) {
			// The progress bar is put into indeterminate mode while the search runs; onSucceeded
			// turns it off again.
			waitingPane.setIndeterminate( true );
	    	waitingPane.showWaitingMode( "正在获取..." );
	    	cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded( List<Customer> result, long seq) {
			waitingPane.setIndeterminate( false );
			// A null result and an empty list are handled the same way and both show the "EMPTY"
			// message card.
			if( result != null && result.size() > 0 ) {
				cardLayout.show("CONTENT");
				// The key given to the list is read from the field again at this moment. If the
				// text was edited while the fetch was running, the key can differ from the one
				// that was searched.
				chooseReferrerPane.setCustomersAndKey( searchTxFd.getText().trim(), result );
			} else {
				cardLayout.show("EMPTY");
			}
		}

		@Override
		public void onFailed( String errMsg, int errCode, long seq) {
			// The error message and code from the agent are shown on the failure card.
			cardLayout.show("FAIL");
			failedInfoPane.setFailedInfo( errMsg, errCode );
		}
	};

}
