/*
 * Shows one customer's discount configurations in a sortable table and lets the user refresh, add,
 * update, delete or invalidate them. GetDiscountCouponByCusIdAgent loads the rows in the
 * background. Its listener switches the card layout between the WAIT, CONTENT and EMPTY cards and
 * drops replies that belong to an older request. Selecting a row stores selectedDiscount and
 * enables the edit buttons, which the operation handlers then act on. After each successful
 * operation the registered CustomerDiscountOperatorListeners are notified, operatorData is set and
 * the list is fetched again. Callers set the customer with setCustomer before calling fetchData;
 * with no saved customer, only the empty card is shown.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.customer.DelCustomerDiscountConfigAgent;
import com.altarex.shop.client.agent.customer.GetDiscountCouponByCusIdAgent;
import com.altarex.shop.client.agent.customer.InvalidateCustomerDiscountConfigAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CustomerDiscountOperatorListener;
import com.altarex.shop.client.listener.EmptyCustomerAddDiscountListener;
import com.altarex.shop.client.model.customer.CustomerDiscountCouponTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.DiscountCouponTransactionRenderer;
import com.altarex.shop.client.renderer.DiscountCouponTypeRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.renderer.cashier.CustomerDiscountCouponValidRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

@SuppressWarnings("serial")
public class CustomerDiscountConfigPanel extends javax.swing.JPanel{

	/**
	 * Backs the table. Rows are read from it by model index, so view indexes must be converted
	 * first.
	 */
	private CustomerDiscountCouponTableModel discountCouponTableModel=null;
	private GetDiscountCouponByCusIdAgent getDiscountCouponByCusIdAgent=null;
	private CardLayoutWrapper disCardLayout=null;
	/**
	 * A null customer or one with an empty id counts as not yet saved. Adding is then refused and
	 * the empty-customer listeners are notified instead.
	 */
	private Customer customer;
	/**
	 * Set by the selection listener and cleared when a fetch starts. The update, delete and
	 * invalidate handlers read it without a null check, so they depend on their buttons being
	 * enabled only while a row is selected.
	 */
	private CustomerDiscountConfig selectedDiscount;
	private DelCustomerDiscountConfigAgent delAgent=null;
	/**
	 * Both listener lists are wrapped as synchronized lists in the constructor. The add methods
	 * reject duplicates.
	 */
	private List<CustomerDiscountOperatorListener> customerDiscountOperatorListeners=null;
	private List<EmptyCustomerAddDiscountListener> emptyCustomerAddDiscountListeners=null;
	/**
	 * Becomes true after any successful add, update, delete or invalidate, and no shown code
	 * resets it. isOperatorData exposes it.
	 */
	private boolean operatorData=false;
	private InvalidateCustomerDiscountConfigAgent invalidateAgent=null;
	
    /**
     * Creates new form CustomerDiscountConfigPanel
     */
    public CustomerDiscountConfigPanel() {
        // Must run first, because initUI, initModel and initAgentAndListener all use the
        // components it creates.
        initComponents();
        customerDiscountOperatorListeners=Collections.synchronizedList(new ArrayList<CustomerDiscountOperatorListener>());
        emptyCustomerAddDiscountListeners=Collections.synchronizedList(new ArrayList<EmptyCustomerAddDiscountListener>());
        initUI();
        initModel();
        initAgentAndListener();
    }
    
    private void initUI(){
    	// Wraps the card container whose cards are registered in initComponents as "CONTENT",
    	// "WAIT" and "EMPTY".
    	disCardLayout=new CardLayoutWrapper(discountMainPane);
    	// The edit buttons are visible only with the shopManager permission. setCustomer and
    	// setOperateBtnVisible can later override this visibility.
    	if(ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name())){
    		addBtn.setVisible(true);
    		updateBtn.setVisible(true);
    		delBtn.setVisible(true);
    		invalidateBtn.setVisible(true);
    	}else{
    		addBtn.setVisible(false);
    		updateBtn.setVisible(false);
    		delBtn.setVisible(false);
    		invalidateBtn.setVisible(false);
    	}
    }
    
    private void initModel(){
    	// Single selection keeps selectedDiscount tied to exactly one row.
    	discountComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	discountComp.getTableHeader().setReorderingAllowed(false);
    	
    	discountCouponTableModel=new CustomerDiscountCouponTableModel();
    	discountComp.setModel(discountCouponTableModel);
    	
    	// The tri-state sorter compares numeric columns as numbers rather than text: column 4 with
    	// the int comparator and columns 5, 6, 7, 9, 10 and 11 with the double comparator. These
    	// indexes must match the layout of CustomerDiscountCouponTableModel.
    	TableRowSorter sorter=UIUtilities.generateAndSetTriStateRowSorter(discountComp, discountCouponTableModel);
    	discountComp.setRowSorter(sorter);
    	sorter.setComparator(4, ComparatorTool.getIntComparator());
    	sorter.setComparator(5, ComparatorTool.getDoubleComparator());
    	sorter.setComparator(6, ComparatorTool.getDoubleComparator());
    	sorter.setComparator(7, ComparatorTool.getDoubleComparator());
    	sorter.setComparator(9, ComparatorTool.getDoubleComparator());
    	sorter.setComparator(10, ComparatorTool.getDoubleComparator());
    	sorter.setComparator(11, ComparatorTool.getDoubleComparator());
    	
    	// Column 0 is fixed at 24 pixels for the validity icon. Preferred widths scale with the
    	// look-and-feel factor; for example, a factor of 1.5 gives 75 for column 5 and 150 for
    	// column 3.
    	UIUtilities.setTableColumnFixedSize(discountComp, 0, 24);
    	UIUtilities.setTableColumnPreferSize(discountComp, 5, (int)(50*NazcaLAFTool.getScaleFact()));
    	UIUtilities.setTableColumnPreferSize(discountComp, 3, (int)(100*NazcaLAFTool.getScaleFact()));
    	
    	// Numeric columns are right-aligned and column 3 is centered. The renderers for columns 8
    	// and 2 are given their own column index.
    	discountComp.getColumnModel().getColumn(0).setCellRenderer(new CustomerDiscountCouponValidRenderer());
    	discountComp.getColumnModel().getColumn(7).setCellRenderer(new RightTableRenderer());
    	discountComp.getColumnModel().getColumn(6).setCellRenderer(new RightTableRenderer());
    	discountComp.getColumnModel().getColumn(9).setCellRenderer(new RightTableRenderer());
    	discountComp.getColumnModel().getColumn(10).setCellRenderer(new RightTableRenderer());
    	discountComp.getColumnModel().getColumn(11).setCellRenderer(new RightTableRenderer());
    	discountComp.getColumnModel().getColumn(5).setCellRenderer(new RightTableRenderer());
    	discountComp.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer());
    	discountComp.getColumnModel().getColumn(8).setCellRenderer(new DiscountCouponTransactionRenderer(8));
    	discountComp.getColumnModel().getColumn(2).setCellRenderer(new DiscountCouponTypeRenderer(2));
    }
    
    private void initAgentAndListener(){
    	// The fetch listener is registered once here. The delete and invalidate agents are also
    	// created once and reused; each operation sets the discount id on them.
    	getDiscountCouponByCusIdAgent=new GetDiscountCouponByCusIdAgent();
    	getDiscountCouponByCusIdAgent.addListener(getDiscountCouponByCusIdAgentLis);
    	delAgent=new DelCustomerDiscountConfigAgent();
    	invalidateAgent=new InvalidateCustomerDiscountConfigAgent();
    	
    	discountComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a drag are ignored, so the state is updated only once
				// the selection settles.
				if(!e.getValueIsAdjusting()){
					int idx=discountComp.getSelectedRow();
					if(idx!=-1){
						// The sorter can reorder rows, so the view index must be mapped to the
						// model. Without this, a sorted table would act on the wrong config.
						idx=discountComp.convertRowIndexToModel(idx);
						CustomerDiscountConfig config=discountCouponTableModel.getData(idx);
						selectedDiscount=config;
						updateBtn.setEnabled(true);
						delBtn.setEnabled(true);
						invalidateBtn.setEnabled(true);
					}else{
						updateBtn.setEnabled(false);
						delBtn.setEnabled(false);
						invalidateBtn.setEnabled(false);
					}
				}
			}
		});
    }
    
    /**
     * For an unsaved customer, all edit buttons are shown but only add is enabled. Refresh is
     * hidden because there is nothing to fetch. This overrides the permission-based visibility
     * from initUI.
     */
    public void setCustomer(Customer customer){
    	this.customer=customer;
    	if(customer==null || StringUtil.isEmpty(customer.getId())){
    		addBtn.setVisible(true);
    		updateBtn.setVisible(true);
    		delBtn.setVisible(true);
    		invalidateBtn.setVisible(true);
    		
    		addBtn.setEnabled(true);
    		updateBtn.setEnabled(false);
    		delBtn.setEnabled(false);
    		invalidateBtn.setEnabled(false);
    		
    		refDisBtn.setVisible(false);
    		return;
    	}
    	
    	// A saved customer with no member level can only refresh; otherwise every button is
    	// visible. Enabled states are left to the fetch and selection handlers.
    	if(customer.getMemberLevel()==null){
    		refDisBtn.setVisible(true);
    		addBtn.setVisible(false);
    		updateBtn.setVisible(false);
    		delBtn.setVisible(false);
    		invalidateBtn.setVisible(false);
    	}else{
    		refDisBtn.setVisible(true);
			addBtn.setVisible(true);
			updateBtn.setVisible(true);
			delBtn.setVisible(true);
			invalidateBtn.setVisible(true);
    	}
    }
    
    /**
     * With no saved customer, no request is made and the EMPTY card shows the "暂无优惠" message.
     * Otherwise the agent starts with the customer id and true, and the results arrive in
     * getDiscountCouponByCusIdAgentLis.
     */
    public void fetchData(){
    	if(customer==null || StringUtil.isEmpty(customer.getId())){
    		discountgeneralMessagePanel.setText("暂无优惠");
			discountgeneralMessagePanel.showMessage();
			disCardLayout.show("EMPTY");
    	}else{
    		getDiscountCouponByCusIdAgent.setArguments(customer.getId(),true);
    		getDiscountCouponByCusIdAgent.start();
    	}
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        delBtn = new JButton();
        jToolBar3 = new JToolBar();
        refDisBtn = new JButton();
        addBtn = new JButton();
        updateBtn = new JButton();
        invalidateBtn = new JButton();
        discountMainPane = new JPanel();
        discountTablePane = new JPanel();
        jToolBar8 = new JToolBar();
        jLabel11 = new JLabel();
        jLabel1 = new JLabel();
        jLabel13 = new JLabel();
        jScrollPane1 = new JScrollPane();
        discountComp = new JTable();
        disWaitingPane = new NWaitingPanel();
        discountgeneralMessagePanel = new GeneralMessagePanel();

        delBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delBtn.setText("删除优惠");
        delBtn.setFocusable(false);
        delBtn.setMargin(new Insets(2, 5, 2, 5));
        delBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });

        setLayout(new BorderLayout());

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        refDisBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refDisBtn.setText("刷新");
        refDisBtn.setFocusable(false);
        refDisBtn.setMargin(new Insets(2, 5, 2, 5));
        refDisBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refDisBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(refDisBtn);

        addBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加优惠");
        addBtn.setFocusable(false);
        addBtn.setMargin(new Insets(2, 5, 2, 5));
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(addBtn);

        updateBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn.setText("修改优惠");
        updateBtn.setFocusable(false);
        updateBtn.setMargin(new Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(updateBtn);

        invalidateBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/disable-module-access.png"))); // NOI18N
        invalidateBtn.setText("作废优惠");
        invalidateBtn.setFocusable(false);
        invalidateBtn.setMargin(new Insets(2, 5, 2, 5));
        invalidateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                invalidateBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(invalidateBtn);

        add(jToolBar3, BorderLayout.PAGE_START);

        discountMainPane.setLayout(new CardLayout());

        discountTablePane.setLayout(new BorderLayout());

        jToolBar8.setFloatable(false);
        jToolBar8.setRollover(true);

        jLabel11.setText("  图标释义：");
        jToolBar8.add(jLabel11);

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/discount-valid-16.png"))); // NOI18N
        jLabel1.setText("有效优惠  ");
        jToolBar8.add(jLabel1);

        jLabel13.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/discount-invalid-16.png"))); // NOI18N
        jLabel13.setText("无效优惠");
        jToolBar8.add(jLabel13);

        discountTablePane.add(jToolBar8, BorderLayout.SOUTH);

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setToolTipText("");
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        discountComp.setModel(new DefaultTableModel(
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
        jScrollPane1.setViewportView(discountComp);

        discountTablePane.add(jScrollPane1, BorderLayout.CENTER);

        // These names are the keys later passed to disCardLayout.show.
        discountMainPane.add(discountTablePane, "CONTENT");
        discountMainPane.add(disWaitingPane, "WAIT");
        discountMainPane.add(discountgeneralMessagePanel, "EMPTY");

        add(discountMainPane, BorderLayout.CENTER);
    }// </editor-fold>                        

    /**
     * Reloads the list for the current customer, or shows the empty card when no customer is
     * saved.
     */
    private void refDisBtnActionPerformed(ActionEvent evt) {                                          
        fetchData();
    }                                         

    private void addBtnActionPerformed(ActionEvent evt) {                                       
        // Adding needs a saved customer id. Without one, the user is told to add the member first
        // and the empty-customer listeners are notified so the host can react.
        if(customer==null || StringUtil.isEmpty(customer.getId())){
        	UIUtilities.infoDlg(this, "警告", "请先添加会员信息");
        	fireOnEmptyCustomerAddDiscount();
        	return;
        }
        AddOrUpdateCustomerDiscountPanel pane=new AddOrUpdateCustomerDiscountPanel();
        // The dialog needs the customer id. A non-null config from showMe is treated as success:
        // listeners are notified, operatorData is set and the list is reloaded.
        pane.setCustomerID(customer.getId());
        CustomerDiscountConfig config=pane.showMe(this, PanelOperationType.add,null);
        if(config!=null){
        	fireOnAddCustomerDiscount(config);
        	operatorData=true;
        	fetchData();
        }
    }                                      

    private void updateBtnActionPerformed(ActionEvent evt) {                                          
    	// Passes selectedDiscount to the dialog for editing. A non-null result follows the same
    	// notify, flag and reload sequence as add.
    	AddOrUpdateCustomerDiscountPanel pane=new AddOrUpdateCustomerDiscountPanel();
        CustomerDiscountConfig config=pane.showMe(this, PanelOperationType.update,selectedDiscount);
        if(config!=null){
        	fireOnUpdateCustomerDiscount(config);
        	operatorData=true;
        	fetchData();
        }
    }                                         

    private void delBtnActionPerformed(ActionEvent evt) {                                       
    	// The agent gets the selected id, and SimpleOperationPanel runs it after the user
    	// confirms. A non-null result is cast to MemberLevelEnum and reported along with the
    	// deleted config. Listeners are notified before fetchData, because starting a fetch clears
    	// selectedDiscount.
    	delAgent.setDiscountID(selectedDiscount.getId());
    	SimpleOperationPanel opPane=new SimpleOperationPanel(delAgent);
    	String msg="<html><font color=#000000\">确定删除选中的会员优惠信息吗？</font><br/><font color=#c47f2d\">提示：删除后的会员优惠信息将无法恢复。</font></html>";
    	opPane.configDeteleMsg(msg);
    	opPane.getOKCancelPanel().setOKText("删除");
    	Object result=opPane.showMe(this,null,"删除选中信息");
    	if(result!=null){
    		MemberLevelEnum level=(MemberLevelEnum)result;
    		fireOnDelCustomerDiscount(selectedDiscount, level);
    		operatorData=true;
    		fetchData();
    	}
    }                                      

    private void invalidateBtnActionPerformed(ActionEvent evt) {                                           
        // Works the same way as delete, but the non-null result is cast to a
        // CustomerDiscountConfig and reported to listeners as an update, not a deletion.
        invalidateAgent.setDiscountID(selectedDiscount.getId());
    	SimpleOperationPanel opPane=new SimpleOperationPanel(invalidateAgent);
    	String msg="<html><font color=#000000\">确定要作废选中的会员优惠信息吗？</font><br/><font color=#c47f2d\">提示：作废后的会员优惠将不能再继续使用。</font></html>";
    	opPane.configDeteleMsg(msg);
    	opPane.getOKCancelPanel().setOKText("确定");
    	Object result=opPane.showMe(this,null,"作废选中优惠");
    	if(result!=null){
    		CustomerDiscountConfig config=(CustomerDiscountConfig)result;
    		fireOnUpdateCustomerDiscount(config);
    		operatorData=true;
    		fetchData();
    	}
    }                                          
    
    /**
     * Toggles every toolbar button at once. It is used to lock the toolbar while a fetch runs.
     */
    private void setPaneEnabled(boolean enabled){
    	refDisBtn.setEnabled(enabled);
    	addBtn.setEnabled(enabled);
    	updateBtn.setEnabled(enabled);
    	delBtn.setEnabled(enabled);
    	invalidateBtn.setEnabled(enabled);
    }
    
    /**
     * Holds the sequence of the most recently started fetch. onSucceeded and onFailed drop replies
     * with any other sequence; for example, if request 3 starts before request 2 replies, request
     * 2's result is ignored.
     */
    private long timeSeq=0;
    private AgentListener<List<CustomerDiscountConfig>> getDiscountCouponByCusIdAgentLis=new AgentListener<List<CustomerDiscountConfig>>() {
		@Override
		public void onSucceeded(List<CustomerDiscountConfig> result, long seq) {
			if(timeSeq!=seq){
				return;
			}
			// Only refresh and add are re-enabled here. Update, delete and invalidate come back
			// through the selection listener once row 0 is selected.
			refDisBtn.setEnabled(true);
	    	addBtn.setEnabled(true);
			disWaitingPane.setIndeterminate(false);
			discountCouponTableModel.setDatas(result);
			// Clearing first makes selecting view row 0 a real change. The selection listener then
			// runs, sets selectedDiscount and enables the edit buttons even if row 0 was selected
			// before.
			discountComp.getSelectionModel().clearSelection();
			if(!result.isEmpty()){
				discountComp.getSelectionModel().setSelectionInterval(0, 0);
				disCardLayout.show("CONTENT");
			}else{
				discountgeneralMessagePanel.setText("暂无优惠");
				discountgeneralMessagePanel.showMessage();
				disCardLayout.show("EMPTY");
			}
		}
		
		@Override
		public void onStarted(long seq) {
			// Records this request as the current one, drops the old selection, locks all buttons
			// and shows the indeterminate waiting card.
			timeSeq=seq;
			selectedDiscount=null;
			setPaneEnabled(false);
			disWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			disCardLayout.show("WAIT");
			disWaitingPane.setIndeterminate(true);
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if(timeSeq!=seq){
				return;
			}
			// After a failure only refresh is re-enabled, so the user can retry. The error message
			// and code stay on the waiting pane in the WAIT card.
			refDisBtn.setEnabled(true);
			disWaitingPane.showMsgMode(errMsg, errCode, 10);
			disCardLayout.show("WAIT");
			disWaitingPane.setIndeterminate(false);
		}
	};
	
	/**
	 * Skips listeners that are already registered, so each one is notified at most once per event.
	 */
	public void addCustomerDiscountOperatorListener(CustomerDiscountOperatorListener lis){
		if(!customerDiscountOperatorListeners.contains(lis)){
			customerDiscountOperatorListeners.add(lis);
		}
	}
	
	/**
	 * Removes the listener if present; does nothing otherwise.
	 */
	public void removeCustomerDiscountOperatorListner(CustomerDiscountOperatorListener lis){
		if(customerDiscountOperatorListeners.contains(lis)){
			customerDiscountOperatorListeners.remove(lis);
		}
	}
	
	/**
	 * Notifies listeners in registration order after a successful add.
	 */
	private void fireOnAddCustomerDiscount(CustomerDiscountConfig config){
		for(CustomerDiscountOperatorListener lis:customerDiscountOperatorListeners){
			lis.onAddCustomerDiscount(config);
		}
	}
	
	/**
	 * Used both for updates and for invalidations, which report the changed config.
	 */
	private void fireOnUpdateCustomerDiscount(CustomerDiscountConfig config){
		for(CustomerDiscountOperatorListener lis:customerDiscountOperatorListeners){
			lis.onUpdateCustomerDiscount(config);
		}
	}
	
	/**
	 * Passes the deleted config together with the member level returned by the delete operation.
	 */
	private void fireOnDelCustomerDiscount(CustomerDiscountConfig config,MemberLevelEnum level){
		for(CustomerDiscountOperatorListener lis:customerDiscountOperatorListeners){
			lis.onDelCustomerDiscount(config, level);
		}
	}
	
	public void addEmptyCustomerAddDiscountListener(EmptyCustomerAddDiscountListener lis){
		if(!emptyCustomerAddDiscountListeners.contains(lis)){
			emptyCustomerAddDiscountListeners.add(lis);
		}
	}
	
	public void removeEmptyCustomerAddDiscountListener(EmptyCustomerAddDiscountListener lis){
		if(emptyCustomerAddDiscountListeners.contains(lis)){
			emptyCustomerAddDiscountListeners.remove(lis);
		}
	}
	
	/**
	 * Notifies listeners when add is pressed with no saved customer.
	 */
	private void fireOnEmptyCustomerAddDiscount(){
		for(EmptyCustomerAddDiscountListener lis:emptyCustomerAddDiscountListeners){
			lis.onEmptyCustomerAddDiscount();
		}
	}
	
	/**
	 * Tells the host whether any change was made while the panel was open.
	 */
	public boolean isOperatorData(){
		return operatorData;
	}
	
	/**
	 * Overrides the visibility set by initUI and setCustomer for the four edit buttons. Refresh is
	 * not affected.
	 */
	public void setOperateBtnVisible(boolean visible){
		addBtn.setVisible(visible);
		updateBtn.setVisible(visible);
		delBtn.setVisible(visible);
		invalidateBtn.setVisible(visible);
	}
    // Variables declaration - do not modify                     
    private JButton addBtn;
    private JButton delBtn;
    private NWaitingPanel disWaitingPane;
    private JTable discountComp;
    private GeneralMessagePanel discountgeneralMessagePanel;
    private JPanel discountMainPane;
    private JPanel discountTablePane;
    private JButton invalidateBtn;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel13;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar3;
    private JToolBar jToolBar8;
    private JButton refDisBtn;
    private JButton updateBtn;
    // End of variables declaration                   
}
