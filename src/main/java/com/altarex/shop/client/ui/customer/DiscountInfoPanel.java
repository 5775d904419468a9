/*
 * Shows a customer's discounts in a titled panel with two sections: a filtered list of up to three
 * currently valid discounts, and the latest usage records. Calling setCustomer starts two agents,
 * and their listeners switch each section's CardLayout between the "WAIT", "CONTENT" and "EMPTY"
 * cards. Each listener compares the sequence number it saved in onStarted with the one passed to
 * its result callback, so only the newest request updates the screen. Changes made in the
 * full-list dialog come back through discountOperatorListener, which edits the cached discount
 * list, redraws the section and passes adds and deletes on to this panel's own listeners.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.agent.customer.GetDiscountCouponByCusIdAgent;
import com.altarex.shop.client.agent.customer.GetLatestDiscountRecordByCusIDAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CustomerDiscountOperatorListener;
import com.altarex.shop.client.ui.cashier.NullServerPanel;
import com.altarex.shop.client.util.MergetDiscountUtil;
import com.altarex.shop.common.model.LatestDiscountRecord;
import com.altarex.shop.common.model.LatestDiscountRecordWrap;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.laf.NTitledPanelUI;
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
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;

public class DiscountInfoPanel extends javax.swing.JPanel implements LayoutManager{

    /**
     * Customer most recently passed to setCustomer; the two link handlers pass it to the dialogs
     * they open, so it stays null until setCustomer is called.
     */
    private Customer customer;
    private GetDiscountCouponByCusIdAgent getDiscountAgent;
    private GetLatestDiscountRecordByCusIDAgent getLatestRecordsAgent;

    /**
     * Wrappers used to switch cards by name; every name passed to show() must match a name used
     * when the cards were added in initComponents.
     */
    private CardLayoutWrapper validateWrap;
    private CardLayoutWrapper useRecordWrap;

    /**
     * Static, so every instance of this panel shares one icon object.
     */
    private static final Icon recordIcon = new NFontIcon("FONTAWESOME",'\uf044');
    private static final Icon allIcon = new NFontIcon("FOUNDATION_ICONS",'\uf18d');

    /**
     * Cached discounts from the last successful fetch, newest additions first;
     * setAvaliableDiscount2Pane re-filters it on every change.
     */
    private List<CustomerDiscountConfig> customerDiscoungList = null;

    /**
     * The order matters: initComponents must create the components before initUI wraps and styles
     * them. The listener list is created here, so addCustomerDiscountOperatorListener cannot be
     * used before construction finishes.
     */
    public DiscountInfoPanel() {
        initComponents();
        customerDiscountOperatorListeners = Collections.synchronizedList(new ArrayList<CustomerDiscountOperatorListener>());
        customerDiscoungList = new ArrayList<>();
        initUI();
        initAgentAndListener();
    }

    private void initUI(){
        // Replaces the GroupLayout that initComponents set on this panel, so the children are
        // placed by this class's own layoutContainer; centerPane keeps its own GroupLayout.
        setLayout(this);
        setUI(new NTitledPanelUI("优惠", null, new Insets(5, 10, 5, 10)));
        validateWrap = new CardLayoutWrapper(validateDiscountMgmtPane);
        useRecordWrap = new CardLayoutWrapper(recordMgmtPane);
        
        recordLinkLb.setIcon(recordIcon);
        allLinkLb.setIcon(allIcon);
    }

    /**
     * validateListener and recordListener are field initializers, so they already exist when the
     * constructor body reaches this call.
     */
    private void initAgentAndListener(){
        getDiscountAgent = new GetDiscountCouponByCusIdAgent();
        getDiscountAgent.addListener(validateListener);
        getLatestRecordsAgent = new GetLatestDiscountRecordByCusIDAgent();
        getLatestRecordsAgent.addListener(recordListener);
    }

    /**
     * The customer must not be null, since its id is read at once. Both agents are started again
     * on each call; results from earlier runs are dropped by the sequence checks in the listeners.
     */
    public void setCustomer(Customer customer) {
        this.customer = customer;
        getDiscountAgent.setArguments(customer.getId(), true);
        getDiscountAgent.start();

        getLatestRecordsAgent.setCustomerID(customer.getId());
        getLatestRecordsAgent.start();

    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        recordLinkLb = new JLinkLabel();
        allLinkLb = new JLinkLabel();
        centerPane = new JPanel();
        jLabel2 = new JLabel();
        validateDiscountMgmtPane = new JPanel();
        nWaitingPanel1 = new NWaitingPanel();
        validatePane = new JPanel();
        nullServerPanel1 = new NullServerPanel();
        jLabel3 = new JLabel();
        recordMgmtPane = new JPanel();
        nWaitingPanel2 = new NWaitingPanel();
        recordPane = new JPanel();
        nullServerPanel2 = new NullServerPanel();
        jSeparator1 = new JSeparator();
        validateCountLb = new JLabel();
        recordCountLb = new JLabel();

        setOpaque(false);

        recordLinkLb.setText("使用记录");
        recordLinkLb.setMargin(new Insets(2, 5, 2, 5));
        recordLinkLb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                recordLinkLbActionPerformed(evt);
            }
        });

        allLinkLb.setText("全部优惠");
        allLinkLb.setMargin(new Insets(2, 5, 2, 5));
        allLinkLb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                allLinkLbActionPerformed(evt);
            }
        });

        centerPane.setOpaque(false);

        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize()+2f));
        jLabel2.setForeground(new Color(140, 140, 140));
        jLabel2.setText("最近三条有效优惠");

        validateDiscountMgmtPane.setOpaque(false);
        validateDiscountMgmtPane.setLayout(new CardLayout());
        // The waiting card serves as both the loading view and the error view, which is why
        // onFailed switches back to "WAIT".
        validateDiscountMgmtPane.add(nWaitingPanel1, "WAIT");

        validatePane.setName(""); // NOI18N
        validatePane.setOpaque(false);
        // A fixed 0x0 preferred size means the discount rows never add to the card pane's
        // preferred size, however many are added; recordPane has no such limit.
        validatePane.setPreferredSize(new Dimension(0, 0));
        validatePane.setLayout(new BoxLayout(validatePane, BoxLayout.Y_AXIS));
        validateDiscountMgmtPane.add(validatePane, "CONTENT");
        validateDiscountMgmtPane.add(nullServerPanel1, "EMPTY");

        jLabel3.setFont(jLabel3.getFont().deriveFont(jLabel3.getFont().getSize()+2f));
        jLabel3.setForeground(new Color(140, 140, 140));
        jLabel3.setText("最近三条使用记录");

        recordMgmtPane.setOpaque(false);
        recordMgmtPane.setLayout(new CardLayout());
        recordMgmtPane.add(nWaitingPanel2, "WAIT");

        recordPane.setOpaque(false);
        recordPane.setLayout(new BoxLayout(recordPane, BoxLayout.Y_AXIS));
        recordMgmtPane.add(recordPane, "CONTENT");
        recordMgmtPane.add(nullServerPanel2, "EMPTY");

        jSeparator1.setForeground(new Color(235, 235, 235));

        validateCountLb.setFont(validateCountLb.getFont().deriveFont(validateCountLb.getFont().getSize()+2f));
        validateCountLb.setForeground(new Color(140, 140, 140));
        validateCountLb.setText("(0)");

        recordCountLb.setFont(recordCountLb.getFont().deriveFont(recordCountLb.getFont().getSize()+2f));
        recordCountLb.setForeground(new Color(140, 140, 140));
        recordCountLb.setText("(0)");

        GroupLayout centerPaneLayout = new GroupLayout(centerPane);
        centerPane.setLayout(centerPaneLayout);
        centerPaneLayout.setHorizontalGroup(
            centerPaneLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(centerPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(centerPaneLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(validateDiscountMgmtPane, GroupLayout.DEFAULT_SIZE, 419, Short.MAX_VALUE)
                    .addComponent(recordMgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSeparator1)
                    .addGroup(centerPaneLayout.createSequentialGroup()
                        .addGroup(centerPaneLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(centerPaneLayout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addGap(2, 2, 2)
                                .addComponent(validateCountLb))
                            .addGroup(centerPaneLayout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addGap(2, 2, 2)
                                .addComponent(recordCountLb)))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        centerPaneLayout.setVerticalGroup(
            centerPaneLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(centerPaneLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(centerPaneLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(validateCountLb))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(validateDiscountMgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(centerPaneLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(recordCountLb))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(recordMgmtPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(323, Short.MAX_VALUE)
                .addComponent(allLinkLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(recordLinkLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(centerPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(recordLinkLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(allLinkLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(231, Short.MAX_VALUE))
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addGap(0, 0, Short.MAX_VALUE)
                    .addComponent(centerPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the full discount list in an internal dialog sized by INIT_SIZE_MODE_MAX. Registering
     * discountOperatorListener before showing it lets edits made in the dialog update this panel's
     * cached list and summary.
     */
    private void allLinkLbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_allLinkLbActionPerformed
        CustomerDiscountConfigPanel pane = new CustomerDiscountConfigPanel();
        pane.setCustomer(customer);
        pane.setOperateBtnVisible(false);
        pane.fetchData();
        pane.addCustomerDiscountOperatorListener(discountOperatorListener);

        NInternalDiag dialog = new NInternalDiag("已有优惠列表", pane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
    }//GEN-LAST:event_allLinkLbActionPerformed

    /**
     * Opens the complete usage history for the current customer in an internal dialog. Unlike the
     * discount dialog, no listener is attached, because nothing here changes when records are
     * viewed.
     */
    private void recordLinkLbActionPerformed(ActionEvent evt) {//GEN-FIRST:event_recordLinkLbActionPerformed
        DiscountRecordPanel pane = new DiscountRecordPanel();
        pane.setCustomer(customer);
        pane.fetchData();
        NInternalDiag dialog = new NInternalDiag("优惠使用记录", pane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
    }//GEN-LAST:event_recordLinkLbActionPerformed

    /**
     * Sequence number of the latest started record fetch; callbacks carrying any other number are
     * ignored.
     */
    private long recordSeq = 0L;
    private AgentListener<LatestDiscountRecordWrap> recordListener = new  AgentListener<LatestDiscountRecordWrap>(){

        @Override
        public void onStarted(long seq) {
            // Saving the sequence first makes any reply to an older request fail the seq check in
            // onSucceeded and onFailed.
            recordSeq = seq;
            recordCountLb.setVisible(false);
            nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel2.setIndeterminate(true);
            useRecordWrap.show("WAIT");
        }

        @Override
        public void onSucceeded(LatestDiscountRecordWrap result, long seq) {
            // A stale reply, for example one for a customer that setCustomer has since replaced,
            // returns here without touching the UI.
            if(recordSeq != seq)
                return;
            
            recordCountLb.setVisible(true);
            // The count shows the total reported by the server, which can be larger than the
            // number of records listed below.
            recordCountLb.setText("（共" + result.getTotalCount() + "条）");
            // Old rows are cleared before the check, so the list never keeps rows from a previous
            // customer, even when the new result is empty.
            recordPane.removeAll();
            if(result.getLatestRecords()==null || result.getLatestRecords().isEmpty()){
                useRecordWrap.show("EMPTY");
            }
            else{
                // Every record in the result gets one row, in the order returned; no limit on the
                // count is applied here.
                for(LatestDiscountRecord latestDiscountRecordWrap : result.getLatestRecords()){
                    UseDiscountRecordPanel pane = new UseDiscountRecordPanel();
                    pane.setData(latestDiscountRecordWrap);
                    recordPane.add(pane);
                }
                useRecordWrap.show("CONTENT");
            }
            nWaitingPanel2.setIndeterminate(false);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if(recordSeq != seq)
                return;
            recordCountLb.setVisible(false);
            nWaitingPanel2.setIndeterminate(false);
            // The message is shown in the waiting panel, and the "WAIT" card stays visible so the
            // error can be read.
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            useRecordWrap.show("WAIT");
        }
    };

    /**
     * Sequence number of the latest discount fetch, used the same way as recordSeq.
     */
    private long validateSeq = 0L;
    private AgentListener<List<CustomerDiscountConfig>> validateListener = new AgentListener<List<CustomerDiscountConfig>>(){

        @Override
        public void onStarted(long seq) {
            // Empties the cached list object, which after an earlier success is the same object
            // the agent returned, so stale discounts cannot be re-filtered while the new fetch
            // runs.
            customerDiscoungList.clear();
            validateSeq = seq;
            validateCountLb.setVisible(false);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel1.setIndeterminate(true);
            validateWrap.show("WAIT");
        }

        @Override
        public void onSucceeded(List<CustomerDiscountConfig> result, long seq) {
            if(validateSeq != seq)
                return;
            
            validateCountLb.setVisible(true);
            validatePane.removeAll();
            // Filtering, the count label and the card choice all happen in
            // setAvaliableDiscount2Pane, which is shared with the operator listener.
            setAvaliableDiscount2Pane(result);
            nWaitingPanel1.setIndeterminate(false);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if(validateSeq != seq)
                return;

            validateCountLb.setVisible(false);
            nWaitingPanel1.setIndeterminate(false);
            // The error is shown in the waiting card, as in the record listener.
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            validateWrap.show("WAIT");
        }
    };
    
    /**
     * Keeps only the discounts that MergetDiscountUtil.getCustomerDiscountConfig accepts, sets the
     * count to the number kept, and shows at most the first three. For example, with 5 discounts
     * of which 4 pass, the label shows 4 and rows are built for the first 3. A null or empty input
     * leaves the cache unchanged and shows the "EMPTY" card; rows left in validatePane are hidden
     * by that card, not removed.
     */
    private void setAvaliableDiscount2Pane(List<CustomerDiscountConfig> result) {
        if (result == null || result.isEmpty()) {
            validateCountLb.setText("（共0条）");
            validateWrap.show("EMPTY");
            return;
        } else {
            // Holds the given list itself, not a copy, so later inserts and removals by the
            // operator listener change this same list object.
            customerDiscoungList = result;
            validatePane.removeAll();
            List<CustomerDiscountConfig> validateList = new ArrayList<>();
            for (CustomerDiscountConfig customerDiscountConfig : result) {
                try {
                    if (MergetDiscountUtil.getCustomerDiscountConfig(customerDiscountConfig)) {
                        validateList.add(customerDiscountConfig);
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
            validateCountLb.setText("（共" + validateList.size() + "条）");
            if (validateList.isEmpty()) {
                validateWrap.show("EMPTY");
            } else {
                // Both branches add min(size, 3) rows in list order, so the first three discounts
                // that pass the check are shown.
                if (validateList.size() <= 3) {
                    for (CustomerDiscountConfig discount : validateList) {
                        ValidateDiscountPanel pane = new ValidateDiscountPanel();
                        pane.setDiscount(discount);
                        validatePane.add(pane);
                    }
                } else {
                    for (int i = 0; i < 3; i++) {
                        CustomerDiscountConfig discount = validateList.get(i);
                        ValidateDiscountPanel pane = new ValidateDiscountPanel();
                        pane.setDiscount(discount);
                        validatePane.add(pane);
                    }
                }
                validateWrap.show("CONTENT");
            }
        }
    }

    /**
     * Receives edits from the full-list dialog. Each handler changes customerDiscoungList and then
     * rebuilds the summary from it without calling the server again.
     */
    private CustomerDiscountOperatorListener discountOperatorListener = new CustomerDiscountOperatorListener(){

        @Override
        public void onAddCustomerDiscount(CustomerDiscountConfig config) {
            // Inserting at index 0 puts the new discount first, so if it passes the check it
            // appears among the three rows shown.
            customerDiscoungList.add(0, config);
            setAvaliableDiscount2Pane(customerDiscoungList);
            fireOnAddCustomerDiscount(config);
        }

        @Override
        public void onUpdateCustomerDiscount(CustomerDiscountConfig config) {
            // Matching relies on CustomerDiscountConfig.equals. Replacing at the same index keeps
            // the item's position, and configs not in the list are ignored. Updates are not passed
            // on to this panel's listeners.
            if(customerDiscoungList.contains(config)){
                int idx = customerDiscoungList.indexOf(config);
                customerDiscoungList.remove(idx);
                customerDiscoungList.add(idx, config);
                setAvaliableDiscount2Pane(customerDiscoungList);
            }
        }

        @Override
        public void onDelCustomerDiscount(CustomerDiscountConfig config, MemberLevelEnum level) {
            if(customerDiscoungList.contains(config)){
                // remove(Object) removes only the first equal element. The delete is passed on
                // only when the config was found in the cache.
                customerDiscoungList.remove(config);
                setAvaliableDiscount2Pane(customerDiscoungList);
                fireOnDelCustomerDiscount(config, level);
            }
        }
        
    };

    /**
     * Created in the constructor as a synchronized ArrayList; it holds each listener at most once.
     */
    private List<CustomerDiscountOperatorListener> customerDiscountOperatorListeners = null;

    /**
     * Adding a listener already in the list, as judged by equals, does nothing.
     */
    public void addCustomerDiscountOperatorListener(CustomerDiscountOperatorListener lis){
        if(!customerDiscountOperatorListeners.contains(lis))
            customerDiscountOperatorListeners.add(lis);
    }

    public void removeCustomerDiscountOperatorListner(CustomerDiscountOperatorListener lis){
        if(customerDiscountOperatorListeners.contains(lis))
            customerDiscountOperatorListeners.remove(lis);
    }

    /**
     * Calls the listeners in the order they were registered, on the thread that delivered the
     * dialog's event.
     */
    private void fireOnAddCustomerDiscount(CustomerDiscountConfig config){
        for (CustomerDiscountOperatorListener lis : customerDiscountOperatorListeners) {
            lis.onAddCustomerDiscount(config);
        }
    }

    /**
     * Passes the member level given by the dialog through unchanged.
     */
    private void fireOnDelCustomerDiscount(CustomerDiscountConfig config, MemberLevelEnum level){
        for (CustomerDiscountOperatorListener lis : customerDiscountOperatorListeners) {
            lis.onDelCustomerDiscount(config, level);
        }
    }

    /**
     * The component set is fixed, so registering names is not needed; layoutContainer positions
     * centerPane and the two links directly.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Width is 0 so the parent decides the width. Height is centerPane's preferred height plus the
     * border's top and bottom insets, so a border must be installed because getBorder() is
     * dereferenced. For example, with a preferred height of 300 and insets of 30 and 5, the result
     * is 335.
     */
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Dimension dim = centerPane.getPreferredSize();
        return new Dimension(0, dim.height + getBorder().getBorderInsets(this).bottom + getBorder().getBorderInsets(this).top);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    @Override
    public void layoutContainer(Container parent) {
        // Holding the AWT tree lock while setting bounds follows the usual LayoutManager practice,
        // so the component tree does not change during layout.
        synchronized (parent.getTreeLock()) {
            Insets is = parent.getInsets();
            int width = parent.getWidth();
            int height = parent.getHeight();

            // centerPane fills the whole area inside the insets; the links below are placed on top
            // of its top-right corner.
            centerPane.setBounds(is.left, is.top, width - is.left - is.right, height - is.top - is.bottom);

            Dimension dim = recordLinkLb.getPreferredSize();
            // The links are right-aligned at y = 20 with a 10 px gap between them. For example,
            // with a width of 500, a right inset of 10 and preferred widths of 80 for recordLinkLb
            // and 90 for allLinkLb, recordLinkLb gets x = 410 and allLinkLb gets x = 500 - 90 - 10
            // - 80 - 10 = 310.
            recordLinkLb.setBounds(width - dim.width - is.right, 20, dim.width, dim.height);

            Dimension dim2 = allLinkLb.getPreferredSize();
            allLinkLb.setBounds(width - dim2.width - is.right - dim.width - 10, 20, dim2.width, dim2.height);
        }
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLinkLabel allLinkLb;
    private JPanel centerPane;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JSeparator jSeparator1;
    /**
     * nWaitingPanel1 belongs to the discount card pane and nWaitingPanel2 to the record card pane;
     * each also shows its section's fetch errors.
     */
    private NWaitingPanel nWaitingPanel1;
    private NWaitingPanel nWaitingPanel2;
    private NullServerPanel nullServerPanel1;
    private NullServerPanel nullServerPanel2;
    private JLabel recordCountLb;
    private JLinkLabel recordLinkLb;
    private JPanel recordMgmtPane;
    private JPanel recordPane;
    private JLabel validateCountLb;
    private JPanel validateDiscountMgmtPane;
    private JPanel validatePane;
    // End of variables declaration//GEN-END:variables
}
