/*
 * Shows, in a Swing panel, the discount configurations of one customer as a sortable table, and
 * lets the user refresh, add, update, invalidate or delete them. Loading runs through
 * GetDiscountCouponByCusIdAgent, whose listener switches a card area between a waiting view
 * ("WAIT"), the table ("CONTENT") and an empty view ("EMPTY"). The table's selection listener
 * keeps selectedDiscount and the per-row buttons in step, and each action handler reads that
 * field. A successful change notifies the registered operator listeners, sets operatorData and
 * reloads through fetchData. The panel is also its own LayoutManager, stacking a legend panel over
 * the top-right corner of the main panel.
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
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableRowSorter;

/**
 * Acts as its own LayoutManager once initUI calls setLayout(this), so the BorderLayout constraints
 * used while building the components no longer decide where anything goes.
 */
public class NewCustomerDiscountConfigPanel extends javax.swing.JPanel  implements java.awt.LayoutManager{
	
	/**
	 * Table model behind discountComp; filled by the load agent's listener and read through
	 * view-to-model index conversion in the selection listener.
	 */
	private CustomerDiscountCouponTableModel discountCouponTableModel = null;
	/**
	 * Agent that loads the discounts of customer; started only by fetchData and reported back
	 * through getDiscountCouponByCusIdAgentLis.
	 */
	private GetDiscountCouponByCusIdAgent getDiscountCouponByCusIdAgent = null;
	/**
	 * Switches discountMainPane between the cards named "CONTENT", "WAIT" and "EMPTY" that were
	 * added in initComponents.
	 */
	private CardLayoutWrapper disCardLayout = null;
	/**
	 * Customer whose discounts are shown; null or an empty id makes the panel behave as if the
	 * customer were new and unsaved.
	 */
	private Customer customer;
	/**
	 * Row picked in the table, set by the selection listener and cleared at the start of each
	 * load; the update, invalidate and delete handlers all act on it.
	 */
	private CustomerDiscountConfig selectedDiscount;
	private DelCustomerDiscountConfigAgent delAgent = null;
	/**
	 * Both listener lists are wrapped with Collections.synchronizedList in the constructor; add
	 * methods skip duplicates, so one listener is notified once per event.
	 */
	private List<CustomerDiscountOperatorListener> customerDiscountOperatorListeners = null;
	private List<EmptyCustomerAddDiscountListener> emptyCustomerAddDiscountListeners = null;
	private boolean operatorData= false;//操作了数据
	private InvalidateCustomerDiscountConfigAgent invalidateAgent = null;
	/** Creates new form NewCustomerDiscountConfigPanel */
	public NewCustomerDiscountConfigPanel() {
		// Components must exist before initUI, initModel and initAgentAndListener touch them, and
		// the listener lists are built before anything could fire into them.
		// getDiscountCouponByCusIdAgentLis and timeSeq are field initializers, so they are already
		// set when this body runs and initAgentAndListener can register that listener.
		initComponents();
		customerDiscountOperatorListeners = Collections.synchronizedList(new java.util.ArrayList<CustomerDiscountOperatorListener>());
		emptyCustomerAddDiscountListeners = Collections.synchronizedList(new java.util.ArrayList<EmptyCustomerAddDiscountListener>());
		initUI();
		initModel();
		initAgentAndListener();
	}
	
	/**
	 * Puts SVG icons over the PNG ones set in initComponents for refresh, add, update and
	 * invalidate; delBtn keeps its PNG icon.
	 */
	private void initUI() {
		refDisBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
		addBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
		updateBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
		invalidateBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("disable.svg"));
		
		// From here on layoutContainer below places jPanel1 and jPanel2, not the BorderLayout
		// installed in initComponents.
		setLayout(this);
		disCardLayout = new CardLayoutWrapper(discountMainPane);
		// Operation buttons are shown only to users holding the shopManager permission;
		// setCustomer and setOperateBtnVisible can later change this visibility again.
		if (ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name()) ) {
			addBtn.setVisible(true);
			updateBtn.setVisible(true);
			delBtn.setVisible(true);
			invalidateBtn.setVisible(true);
		} else {
			addBtn.setVisible(false);
			updateBtn.setVisible(false);
			delBtn.setVisible(false);
			invalidateBtn.setVisible(false);
		}
		// discountComp is not inside a JScrollPane, so its header would not appear on its own; it
		// is added to tbPane just above the table instead.
		discountComp.getTableHeader().setVisible(true);
		tbPane.setLayout(new BoxLayout2(tbPane, 1));
		tbPane.add(discountComp.getTableHeader());
		tbPane.add(discountComp);
		
		jLabel3.setForeground(Jk2cloudShopTheme.tipsMsgColor);
	}
	
	/**
	 * Column reordering is turned off, so the view column indices used for renderers below always
	 * match the model columns that the sorter comparators refer to.
	 */
	private void initModel() {
		discountComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		discountComp.getTableHeader().setReorderingAllowed(false);
		discountCouponTableModel = new CustomerDiscountCouponTableModel();
		discountComp.setModel(discountCouponTableModel);
		// The comparators sort columns by value instead of by text: column 4 as integers and
		// columns 5, 6, 7, 9, 10 and 11 as doubles; column 8 is not given one.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(discountComp,discountCouponTableModel);
		discountComp.setRowSorter(rs);
		rs.setComparator(4, ComparatorTool.getIntComparator());
		rs.setComparator(5, ComparatorTool.getDoubleComparator());
		rs.setComparator(6, ComparatorTool.getDoubleComparator());
		rs.setComparator(7, ComparatorTool.getDoubleComparator());
		rs.setComparator(9, ComparatorTool.getDoubleComparator());
		rs.setComparator(10, ComparatorTool.getDoubleComparator());
		rs.setComparator(11, ComparatorTool.getDoubleComparator());
		
		// Column 0 is held at 24 pixels and shows validity through
		// CustomerDiscountCouponValidRenderer; preferred widths of columns 5 and 3 are scaled by
		// the look-and-feel scale factor, so with a factor of 1.5 column 5 asks for 75 and column
		// 3 for 150.
		UIUtilities.setTableColumnFixedSize(discountComp, 0, 24);
		UIUtilities.setTableColumnPreferSize(discountComp, 5, (int)(50*NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(discountComp, 3, (int)(100*NazcaLAFTool.getScaleFact()));
		discountComp.getColumnModel().getColumn(0).setCellRenderer(new CustomerDiscountCouponValidRenderer());
		
		// Columns 5, 6, 7, 9, 10 and 11, the same ones sorted as doubles, get right-aligned cells;
		// column 3 is centred, and columns 8 and 2 get their own renderers that are given their
		// column index.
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
	
	/**
	 * Registers the load listener and the selection listener; the delete and invalidate agents get
	 * their arguments only when their buttons are pressed.
	 */
	private void initAgentAndListener() {
		getDiscountCouponByCusIdAgent = new GetDiscountCouponByCusIdAgent();
		getDiscountCouponByCusIdAgent.addListener(getDiscountCouponByCusIdAgentLis);
		delAgent = new DelCustomerDiscountConfigAgent();
		invalidateAgent = new InvalidateCustomerDiscountConfigAgent();
		
		discountComp.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events while a selection is still changing are skipped, so
				// selectedDiscount and the buttons change once per finished selection.
				if (!e.getValueIsAdjusting()) {
					int idx = discountComp.getSelectedRow();
					if (idx != -1) {
						// The view row is turned into a model row because the sorter may reorder
						// rows; without this a sorted table would hand the wrong config to the
						// handlers.
						idx = discountComp.convertRowIndexToModel(idx);
						CustomerDiscountConfig config = discountCouponTableModel.getData(idx);
						selectedDiscount = config;
						// Enabling these three buttons only with a selected row is what keeps
						// selectedDiscount non-null when their handlers run.
						updateBtn.setEnabled(true);
						delBtn.setEnabled(true);
						invalidateBtn.setEnabled(true);
						
					} else {
						// With no selected row the three buttons are disabled, but
						// selectedDiscount keeps its last value until the next load clears it.
						updateBtn.setEnabled(false);
						delBtn.setEnabled(false);
						invalidateBtn.setEnabled(false);
					}
				}
			}
		});
	}
	
	/**
	 * Sets button visibility for the given customer without loading anything; fetchData must be
	 * called afterwards to fill the table. The visibility set here replaces whatever initUI chose
	 * from the shopManager permission.
	 */
	public void setCustomer(Customer customer) {
		this.customer = customer;
		// A missing customer or empty id is treated as new: all four operation buttons are shown,
		// only add is enabled since no row can be selected yet, and its handler then asks for the
		// customer to be saved first.
		if (customer==null || StringUtil.isEmpty(customer.getId())) {
			addBtn.setVisible(true);
			updateBtn.setVisible(true);
			delBtn.setVisible(true);
			invalidateBtn.setVisible(true);
			addBtn.setEnabled(true);
			updateBtn.setEnabled(false);
			delBtn.setEnabled(false);
			invalidateBtn.setEnabled(false);
			refDisBtn.setVisible(false);// 针对新的客户，不需要刷新按钮
		}else {
			// A saved customer without a member level gets only the refresh button; with a member
			// level every button is shown.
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
	}
	
	/**
	 * Shows the empty card at once for an unsaved customer; otherwise starts the load agent, whose
	 * listener then drives the waiting, content or empty card.
	 */
	public void fetchData() {
		if (customer==null || StringUtil.isEmpty(customer.getId())){
			// 新客户尚未保存，没有可加载的优惠
			nullServerPanel1.setMsg("暂无优惠");
			disCardLayout.show("EMPTY");
		}else {
			// The agent receives the customer id and true; the result comes back on the listener,
			// not from this call.
			getDiscountCouponByCusIdAgent.setArguments(customer.getId(), true);
			getDiscountCouponByCusIdAgent.start();
		}
	}

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        delBtn = new javax.swing.JButton();
        discountComp = new javax.swing.JTable();
        jToolBar8 = new javax.swing.JToolBar();
        jLabel11 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jToolBar3 = new javax.swing.JToolBar();
        refDisBtn = new javax.swing.JButton();
        addBtn = new javax.swing.JButton();
        updateBtn = new javax.swing.JButton();
        invalidateBtn = new javax.swing.JButton();
        // The filler's maximum width of 32767 lets it take the spare toolbar space, pushing
        // jLabel3 to the right end.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        jLabel3 = new javax.swing.JLabel();
        discountMainPane = new javax.swing.JPanel();
        discountTablePane = new javax.swing.JPanel();
        tbPane = new javax.swing.JPanel();
        disWaitingPane = new com.mitavio.ui.NWaitingPanel();
        nullServerPanel1 = new com.altarex.shop.client.ui.cashier.NullServerPanel();

        delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delBtn.setText("删除优惠");
        delBtn.setFocusable(false);
        delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        delBtn.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent evt) {
                delBtnActionPerformed(evt);
            }

        });

        // Placeholder model with four empty columns; initModel replaces it with
        // CustomerDiscountCouponTableModel.
        discountComp.setModel(new javax.swing.table.DefaultTableModel(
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

        jToolBar8.setFloatable(false);
        jToolBar8.setRollover(true);

        jLabel11.setText("图标释义：");
        jToolBar8.add(jLabel11);

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/discount-valid-16.png"))); // NOI18N
        jLabel1.setText("有效优惠  ");
        jToolBar8.add(jLabel1);

        jLabel13.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/discount-invalid-16.png"))); // NOI18N
        jLabel13.setText("无效优惠");
        jToolBar8.add(jLabel13);

        // This BorderLayout is replaced by the panel itself in initUI, so the PAGE_START and
        // CENTER constraints below are not used for placement.
        setLayout(new java.awt.BorderLayout());

        jPanel2.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/discount-valid-16.png"))); // NOI18N
        jLabel2.setText("有效优惠  ");

        jLabel14.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/discount-invalid-16.png"))); // NOI18N
        jLabel14.setText("无效优惠");

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 411, Short.MAX_VALUE)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel14))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(jLabel2))
                .addGap(0, 0, 0))
        );

        // jPanel2 is added before jPanel1, giving it the lower component index, so Swing paints it
        // on top where the two overlap in layoutContainer.
        add(jPanel2, java.awt.BorderLayout.PAGE_START);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        refDisBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refDisBtn.setText("刷新");
        refDisBtn.setFocusable(false);
        refDisBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refDisBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refDisBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(refDisBtn);

        addBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加优惠");
        addBtn.setFocusable(false);
        addBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(addBtn);

        updateBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn.setText("修改优惠");
        updateBtn.setFocusable(false);
        updateBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(updateBtn);

        invalidateBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/disable-module-access.png"))); // NOI18N
        invalidateBtn.setText("作废优惠");
        invalidateBtn.setFocusable(false);
        invalidateBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        invalidateBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                invalidateBtnActionPerformed(evt);
            }
        });
        jToolBar3.add(invalidateBtn);
        jToolBar3.add(filler1);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel3.setText("提示：云集客不建议在此页面直接操作优惠");
        jToolBar3.add(jLabel3);

        jPanel1.add(jToolBar3, java.awt.BorderLayout.PAGE_START);

        discountMainPane.setLayout(new java.awt.CardLayout());

        discountTablePane.setLayout(new java.awt.BorderLayout());

        tbPane.setOpaque(false);
        tbPane.setLayout(new com.mitavio.ui.layout.BoxLayout2());
        discountTablePane.add(tbPane, java.awt.BorderLayout.CENTER);

        // The card names given here are the strings passed to disCardLayout.show elsewhere in this
        // class.
        discountMainPane.add(discountTablePane, "CONTENT");
        discountMainPane.add(disWaitingPane, "WAIT");
        discountMainPane.add(nullServerPanel1, "EMPTY");

        jPanel1.add(discountMainPane, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Reloads through fetchData, which for an unsaved customer only shows the empty card.
	 */
	private void refDisBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refDisBtnActionPerformed
		fetchData();
	}//GEN-LAST:event_refDisBtnActionPerformed

	/**
	 * Without a saved customer no discount can be stored, so the user is told to add the member
	 * first and the empty-customer listeners are fired to let the host react.
	 */
	private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
		if (customer == null || StringUtil.isEmpty(customer.getId())) {
			UIUtilities.infoDlg(NewCustomerDiscountConfigPanel.this, "警告", "请先添加会员信息");
			fireOnEmptyCustomerAddDiscount();
		} else {
			AddOrUpdateCustomerDiscountPanel pane = new AddOrUpdateCustomerDiscountPanel();
			pane.setCustomerID(customer.getId());
			// showMe opens the add dialog and returns the stored config, or null when nothing was
			// saved, in which case nothing else happens.
			CustomerDiscountConfig config = pane.showMe(NewCustomerDiscountConfigPanel.this, PanelOperationType.add, null);
			if (config != null) {
				fireOnAddCustomerDiscount(config);
				operatorData = true;
				fetchData();
			}
		}
	}//GEN-LAST:event_addBtnActionPerformed

	/**
	 * Relies on selectedDiscount being set, which the selection listener guarantees while
	 * updateBtn is enabled; the dialog gets that config to edit.
	 */
	private void updateBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_updateBtnActionPerformed
		AddOrUpdateCustomerDiscountPanel pane = new AddOrUpdateCustomerDiscountPanel();
		CustomerDiscountConfig config = pane.showMe(NewCustomerDiscountConfigPanel.this, PanelOperationType.update, selectedDiscount);
		if (config!=null) {
			fireOnUpdateCustomerDiscount(config);
			operatorData = true;
			fetchData();
		}
	}//GEN-LAST:event_updateBtnActionPerformed

	/**
	 * Confirms and runs the invalidate agent for the selected discount; the id and customer id are
	 * set on the shared agent before each run.
	 */
	private void invalidateBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_invalidateBtnActionPerformed
		invalidateAgent.setArguments(selectedDiscount.getId(),selectedDiscount.getCustomerId());
		// SimpleOperationPanel runs the agent it is given and showMe returns its result, or null
		// if the user cancels.
		SimpleOperationPanel opPane = new SimpleOperationPanel<>(invalidateAgent);
		String str ="<html><font color=#000000\">确定要作废选中的会员优惠信息吗？</font><br/>"
		+"<font color=#c47f2d\">提示：作废后的会员优惠将不能再继续使用。</font></html>";
		opPane.configDeteleMsg(str);
		opPane.getOKCancelPanel().setOKText("确定");
		Object obj = opPane.showMe(NewCustomerDiscountConfigPanel.this, null, "作废选中优惠");
		// An invalidated discount is reported as an update, not a deletion, since the config still
		// exists with its changed state.
		if (obj!=null) {
			CustomerDiscountConfig config = (CustomerDiscountConfig)obj;
			fireOnUpdateCustomerDiscount(config);
			operatorData = true;
			fetchData();
		}
	}//GEN-LAST:event_invalidateBtnActionPerformed

	/**
	 * Deletes the selected discount after confirmation; the agent only needs the discount id.
	 */
	private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_delBtnActionPerformed
		delAgent.setDiscountID(selectedDiscount.getId());
		SimpleOperationPanel<MemberLevelEnum> opPane = new SimpleOperationPanel<MemberLevelEnum>(delAgent);
		String str ="<html><font color=#000000\">确定删除选中的会员优惠信息吗？</font><br/>"
				+"<font color=#c47f2d\">提示：删除后的会员优惠信息将无法恢复。</font></html>";
		opPane.configDeteleMsg(str);
		opPane.getOKCancelPanel().setOKText("删除");
		Object obj =opPane.showMe(NewCustomerDiscountConfigPanel.this,null,"删除选中信息");
		if (obj!=null) {
			// The delete agent returns a MemberLevelEnum, which is handed to listeners together
			// with the deleted config.
			MemberLevelEnum level = (MemberLevelEnum)obj;
			fireOnDelCustomerDiscount(selectedDiscount,level);
			operatorData=true;
			fetchData();
		}
	}//GEN-LAST:event_delBtnActionPerformed

	/**
	 * Placement depends on fields rather than on constraints, so adding or removing components
	 * needs no bookkeeping here.
	 */
	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Width is 0, leaving width to the parent; height is jPanel1's preferred height plus the top
	 * and bottom border insets, e.g. 300 plus insets of 2 and 2 gives 304.
	 */
	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Dimension  dim =jPanel1.getPreferredSize();
		return new Dimension(0,dim.height+getBorder().getBorderInsets( this).bottom+getBorder().getBorderInsets( this).top);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	/**
	 * jPanel1 fills the area inside the insets, and jPanel2 is laid over it at its preferred size,
	 * right-aligned at a fixed y of 20 that ignores the top inset.
	 */
	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets is = parent.getInsets();
			int width=parent.getWidth();
			int height=parent.getHeight();
			jPanel1.setBounds(is.left, is.top, width-is.left-is.right, height-is.top-is.bottom);
			Dimension dim =jPanel2.getPreferredSize();
			// With a width of 800, a right inset of 5 and a preferred legend width of 150, jPanel2
			// lands at x = 800 - 150 - 5 = 645.
			jPanel2.setBounds(width-dim.width-is.right, 20, dim.width, dim.height);
		}
	}
	
	/**
	 * Enables or disables all five buttons together; used to lock the panel while a load is
	 * running.
	 */
	private void setPaneEnabled(boolean b) {
		refDisBtn.setEnabled(b);
		addBtn.setEnabled(b);
		updateBtn.setEnabled(b);
		delBtn.setEnabled(b);
		invalidateBtn.setEnabled(b);
	}
	
	/**
	 * Sequence number of the most recent load start; replies carrying any other sequence are
	 * dropped.
	 */
	private long timeSeq = 0;
	/**
	 * Drives the display for each load: onStarted locks and clears the panel, onSucceeded fills
	 * the table, onFailed shows the error.
	 */
	private AgentListener<List<CustomerDiscountConfig>> getDiscountCouponByCusIdAgentLis=new AgentListener<List<CustomerDiscountConfig>>(){

		// Records the sequence and clears selectedDiscount and the table before showing the
		// waiting card, so no handler can act on a row from the previous load.
		@Override
		public void onStarted(long seq) {
			timeSeq = seq;
			selectedDiscount = null;
			setPaneEnabled(false);
			discountCouponTableModel.clear();
			disWaitingPane.setIndeterminate(true);
			disWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			disCardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(List<CustomerDiscountConfig> result, long seq) {
			// If a second load starts before the first returns, timeSeq already holds the second
			// sequence, so the first result is ignored and cannot overwrite newer data.
			if (timeSeq != seq)
				return;
			// Only refresh and add are enabled here; update, invalidate and delete are enabled by
			// the selection listener when row 0 is selected below.
			refDisBtn.setEnabled(true);
			addBtn.setEnabled(true);
			disWaitingPane.setIndeterminate(false);
			discountCouponTableModel.setDatas(result);
			// Clearing first makes the following selection of view row 0 fire a change, which sets
			// selectedDiscount to the first sorted row and enables the per-row buttons.
			discountComp.getSelectionModel().clearSelection();
			// An empty result keeps the per-row buttons disabled from onStarted and shows the
			// empty card with its message.
			if (!result.isEmpty()) {
				discountComp.getSelectionModel().setSelectionInterval(0, 0);
				disCardLayout.show("CONTENT");
				
			} else {
				nullServerPanel1.setMsg("暂无优惠");
				disCardLayout.show("EMPTY");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (timeSeq != seq)
				return;
			refDisBtn.setEnabled(true);
			disWaitingPane.showMsgMode(errMsg, errCode, 10);
			disCardLayout.show("WAIT");
			disWaitingPane.setIndeterminate(false);
		}
	};
	
	/**
	 * A listener already in the list is not added again, so it is never called twice for one
	 * event.
	 */
	public void addCustomerDiscountOperatorListener(CustomerDiscountOperatorListener lis) {
		if (!customerDiscountOperatorListeners.contains(lis)) {
			customerDiscountOperatorListeners.add(lis);
		}
	}

	public void removeCustomerDiscountOperatorListner(CustomerDiscountOperatorListener lis) {
		if (customerDiscountOperatorListeners.contains(lis)) {
			customerDiscountOperatorListeners.remove(lis);
		}
	}

	/**
	 * Listeners are called in registration order, after the dialog has returned a saved config and
	 * before the table reloads.
	 */
	private void fireOnAddCustomerDiscount(CustomerDiscountConfig config) {
		for (CustomerDiscountOperatorListener lis : customerDiscountOperatorListeners) {
			lis.onAddCustomerDiscount(config);
		}
	}

	private void fireOnUpdateCustomerDiscount(CustomerDiscountConfig config) {
		for (CustomerDiscountOperatorListener lis : customerDiscountOperatorListeners) {
			lis.onUpdateCustomerDiscount(config);
		}
	}

	private void fireOnDelCustomerDiscount(CustomerDiscountConfig config, MemberLevelEnum level) {
		for (CustomerDiscountOperatorListener lis : customerDiscountOperatorListeners) {
			lis.onDelCustomerDiscount(config, level);
		}
	}
	
	/**
	 * Empty-customer listeners are told when add is pressed while the customer has no id.
	 */
	public void addEmptyCustomerAddDiscountListener(EmptyCustomerAddDiscountListener lis) {
		if (!emptyCustomerAddDiscountListeners.contains(lis)) {
			emptyCustomerAddDiscountListeners.add(lis);
		}
	}

	public void removeEmptyCustomerAddDiscountListener(EmptyCustomerAddDiscountListener lis) {
		if (emptyCustomerAddDiscountListeners.contains(lis)) {
			emptyCustomerAddDiscountListeners.remove(lis);
		}
	}

	private void fireOnEmptyCustomerAddDiscount() {
		for (EmptyCustomerAddDiscountListener lis : emptyCustomerAddDiscountListeners) {
			lis.onEmptyCustomerAddDiscount();
		}
	}
	
	/**
	 * True once any add, update, invalidate or delete has gone through; nothing in this class sets
	 * it back to false.
	 */
	public boolean isOperatorData(){
		return operatorData;
	}

	/**
	 * Shows or hides the four operation buttons together, leaving the refresh button as it is.
	 */
	public void setOperateBtnVisible(boolean b) {
		addBtn.setVisible(b);
		updateBtn.setVisible(b);
		delBtn.setVisible(b);
		invalidateBtn.setVisible(b);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton addBtn;
	private javax.swing.JButton delBtn;
	private com.mitavio.ui.NWaitingPanel disWaitingPane;
	private javax.swing.JTable discountComp;
	private javax.swing.JPanel discountMainPane;
	private javax.swing.JPanel discountTablePane;
	private javax.swing.Box.Filler filler1;
	private javax.swing.JButton invalidateBtn;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JToolBar jToolBar3;
	private javax.swing.JToolBar jToolBar8;
	private com.altarex.shop.client.ui.cashier.NullServerPanel nullServerPanel1;
	private javax.swing.JButton refDisBtn;
	private javax.swing.JPanel tbPane;
	private javax.swing.JButton updateBtn;
	// End of variables declaration//GEN-END:variables

}
