/*
 * Lets the user pick a discount coupon for a consumption (add mode) or edit the discount config
 * already on a wallet consumption record (update mode), and hands the result back to the enclosing
 * NInternalDiag. The constructor only builds widgets, and setArguments must be called next to
 * store the consumption number and mode, adjust the layout and create the agents. In add mode the
 * coupon query fills the left NGroupList, and each final selection rebuilds one
 * UpdateCustomerDiscountCouponPanel2 on the right from a freshly built CustomerDiscountConfig. In
 * update mode showDiscountCouptionPane supplies the existing record instead. On OK the coupon
 * pane's data is copied into walletConsumptionRecord, which closes the dialog as its result, while
 * cancel closes it with none.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.agent.cashier.OpenCardAgent;
import com.altarex.shop.client.agent.service.QueryDiscountCouponAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.cashier.GroupWithCountItemPanel;
import com.altarex.shop.client.ui.cashier.UpdateCustomerDiscountCouponPanel2;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.ResourceUtil;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.laf.border.IconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class OpenOrUpdateDiscountPanel extends JPanel {

	/**
	 * Set by setArguments; copied into every config built on selection, and into the record in add
	 * mode when not empty.
	 */
	private String consumptionNum = null;
	private OpenCardAgent openCardAgent= null;
	/**
	 * Rebuilt on each coupon selection; the OK handler reads its sell price only when the coupon
	 * pane has no config.
	 */
	private CustomerDiscountConfig selectCustomerDiscountConfig = null;
	/**
	 * Returned through hideDiag on OK; starts as a blank record and is replaced by
	 * showDiscountCouptionPane when it is given a non-null one.
	 */
	private WalletConsumptionRecord walletConsumptionRecord = new WalletConsumptionRecord();
	/**
	 * Compared against the selected coupon: a record whose non-empty cardId equals the coupon id
	 * marks that coupon as already used in this consumption.
	 */
	private List<WalletConsumptionRecord> oldWalletConsumptionRecords = new ArrayList<WalletConsumptionRecord>();
	/**
	 * Null until setArguments; initUI, isValidata and both handlers call equals on it, so every
	 * path needs setArguments first.
	 */
	private PanelOperationType operationType;
	/**
	 * Wraps jPanel2, the right side, with cards EMPTY, CONTENT and WAIT; leftCardLayout wraps
	 * jPanel1 with CONTENT and WAIT. Both stay null until initUI.
	 */
	private CardLayoutWrapper cardLayout = null;
	private CardLayoutWrapper leftCardLayout = null;
	private QueryDiscountCouponAgent queryDiscountCouponAgent = null;
	/**
	 * Holds the page list from the last non-empty query result; setNgroupItem reads it when its
	 * deferred task runs.
	 */
	private List<DiscountCoupon> discountList = new ArrayList<DiscountCoupon>();
	/**
	 * Shared context that receives the coupon pane's familiar employee when OK closes the dialog.
	 */
	private ConsumptionContext consumptionContext = ConsumptionContext.getInstance();
	
	public OpenOrUpdateDiscountPanel() {
		initComponents();
	}

	/**
	 * initUI must run before initAgentAndListener, because it creates the card layout wrappers
	 * that the query listener's onStarted uses as soon as the agent starts.
	 */
	public void setArguments(String consumptionNum, PanelOperationType operationType) {
		this.consumptionNum = consumptionNum;
		this.operationType = operationType;
		initUI();
		initAgentAndListener();
	}
	
	/**
	 * Update-mode entry point: a null record keeps the current one, and the right pane is shown
	 * only when the record carries a CustomerDiscountConfig. The pane is appended without clearing
	 * earlier children.
	 */
	public void showDiscountCouptionPane(WalletConsumptionRecord walletConsumptionRecord) {
		if(null != walletConsumptionRecord) {
			this.walletConsumptionRecord = walletConsumptionRecord;
		}
		if(null != walletConsumptionRecord && null != walletConsumptionRecord.getCustomerDiscountConfig()) {
			UpdateCustomerDiscountCouponPanel2 couponPane = new UpdateCustomerDiscountCouponPanel2();
			couponPane.setArguments(this,operationType,walletConsumptionRecord.getCustomerDiscountConfig());
			nScrollablePanel1.add(couponPane);
			// Stops the right waiting spinner before switching the right side from WAIT to
			// CONTENT.
			nWaitingPanel2.setIndeterminate(false);
	    	cardLayout.show("CONTENT");
	    	nScrollablePanel1.revalidate();
	    	nScrollablePanel1.repaint();
		}
	}

	
	/**
	 * Builds the widget tree: OK/cancel bar at the bottom and a split pane in the centre. Its left
	 * card panel switches between the coupon list and a waiting panel. Its right card panel
	 * switches between an empty message, the scrolling coupon pane and a waiting panel.
	 */
	private void initComponents() {

		oKCancelPane = new OKCancelPanel();
		jSplitPane1 = new JSplitPane();
		jPanel1 = new JPanel();
		jPanel4 = new JPanel();
		jScrollPane1 = new JScrollPane();
		nGroupList1 = new NGroupList();
		nWaitingPanel1 = new NWaitingPanel();
		jPanel2 = new JPanel();
		messagePane = new GeneralMessagePanel();
		jPanel3 = new JPanel();
		jScrollPane2 = new JScrollPane();
		nScrollablePanel1 = new NScrollablePanel();
		nWaitingPanel2 = new NWaitingPanel();

		setLayout(new BorderLayout());

		//---- oKCancelPane ----
		add(oKCancelPane, BorderLayout.SOUTH);

		//======== jSplitPane1 ========
		{
			// Weight 0.4 gives the left side 40% of any extra width when the split pane grows.
			jSplitPane1.setResizeWeight(0.4);

			//======== jPanel1 ========
			{
				// Zero minimum and preferred sizes let the divider move all the way over without
				// either side resisting; jPanel2 gets the same below.
				jPanel1.setMinimumSize(new Dimension(0, 0));
				jPanel1.setPreferredSize(new Dimension(0, 0));
				jPanel1.setLayout(new CardLayout());

				//======== jPanel4 ========
				{
					jPanel4.setLayout(new BorderLayout());

					//======== jScrollPane1 ========
					{
						jScrollPane1.setBorder(BorderFactory.createEmptyBorder());

						//---- nGroupList1 ----
						jScrollPane1.setViewportView(nGroupList1);
					}
					jPanel4.add(jScrollPane1, BorderLayout.CENTER);
				}
				jPanel1.add(jPanel4, "CONTENT");
				jPanel1.add(nWaitingPanel1, "WAIT");
			}
			jSplitPane1.setLeftComponent(jPanel1);

			//======== jPanel2 ========
			{
				jPanel2.setMinimumSize(new Dimension(0, 0));
				jPanel2.setPreferredSize(new Dimension(0, 0));
				jPanel2.setLayout(new CardLayout());

				//---- messagePane ----
				messagePane.setOpaque(true);
				// Text of the EMPTY card, shown when a query returns no coupons.
				messagePane.setText("\u6682\u65e0\u4f18\u60e0\u4fe1\u606f");
				jPanel2.add(messagePane, "EMPTY");

				//======== jPanel3 ========
				{
					jPanel3.setLayout(new BorderLayout());

					//======== jScrollPane2 ========
					{
						jScrollPane2.setBorder(BorderFactory.createEmptyBorder());
						// With no horizontal scrollbar, the coupon pane must fit the viewport
						// width; initUI also makes the scrollable width follow the viewport.
						jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

						//======== nScrollablePanel1 ========
						{
							nScrollablePanel1.setLayout(new BoxLayout(nScrollablePanel1, BoxLayout.Y_AXIS));
						}
						jScrollPane2.setViewportView(nScrollablePanel1);
					}
					jPanel3.add(jScrollPane2, BorderLayout.CENTER);
				}
				jPanel2.add(jPanel3, "CONTENT");
				jPanel2.add(nWaitingPanel2, "WAIT");
			}
			jSplitPane1.setRightComponent(jPanel2);
		}
		add(jSplitPane1, BorderLayout.CENTER);
	}

	/**
	 * On start it disables the list and puts the OK bar into wait mode. A non-null result
	 * re-enables both buttons and closes the dialog with the result string, while a null result
	 * shows an error. A failure shows the reported message and re-enables the list.
	 */
	private AgentListener<String> openCardAgentLis = new AgentListener<String>() {

		@Override
		public void onStarted(long seq) {
			setBtnEnabled(false);//禁用优惠列表
			oKCancelPane.gotoWaitMode("\u6b63\u5728\u4fdd\u5b58...");

		}

		@Override
		public void onSucceeded(String result, long seq) {
			setBtnEnabled(true);//启用优惠列表
			if (result != null) {
				oKCancelPane.gotoWaitMode("\u4fdd\u5b58\u6210\u529f");
				oKCancelPane.getOKButton().setEnabled(true);
				oKCancelPane.getCancelButton().setEnabled(true);
				NInternalDiag<String,JComponent> diag = NInternalDiag.findNInternalDiag(OpenOrUpdateDiscountPanel.this);
				diag.hideDiag(result);
			} else {
				oKCancelPane.gotoErrorMode("\u4fdd\u5b58\u5931\u8d25");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setBtnEnabled(true);//启用优惠列表
			oKCancelPane.gotoErrorMode(errMsg);
		}
	};

	/**
	 * 设置优惠列表是否可用
	 * 
	 * @param b
	 */
	private void setBtnEnabled(boolean b) {
		nGroupList1.setEnabled(b);
	}
	
	/**
	 * 校验数据是否正确
	 * @return
	 */
	private boolean isValidata() {
		if (operationType.equals(PanelOperationType.add)) {
			if (null == nGroupList1.getSelectedCellItem()) {
				oKCancelPane.gotoErrorMode("\u8bf7\u9009\u62e9\u4f18\u60e0");
				return false;
			}
			// Assumes the coupon pane is the first child of nScrollablePanel1, which the selection
			// handler guarantees by clearing the panel before adding one.
			UpdateCustomerDiscountCouponPanel2 couponPane = (UpdateCustomerDiscountCouponPanel2) nScrollablePanel1.getComponent(0);
			boolean b = couponPane.checkFigure();
			if(!b){
				oKCancelPane.gotoErrorMode(couponPane.getErrorStr());
				return false;
			}else{
				oKCancelPane.gotoDisableMode();
			}
		}
		return true;
	}
	
	/**
	 * A message StringUtil reports as non-empty shows the error and blocks OK. Anything else
	 * returns the bar to normal mode and enables OK, the path that can re-enable OK after initUI
	 * disables it.
	 */
	public void showDiscountError(String msgError,boolean b) {
		if(!StringUtil.isEmpty(msgError)){
			oKCancelPane.setMsgLbVisible(true);
			oKCancelPane.gotoErrorMode(msgError);
			oKCancelPane.setOKButtonEnabled(false);
		}else{
			oKCancelPane.gotoNormalMode();
			oKCancelPane.setOKButtonEnabled(true);
		}
	}
	
	/**
	 * Onstart puts both sides into WAIT with spinners and disables the list. Success re-enables
	 * the list and always returns the left side to CONTENT, either filling the list or showing
	 * EMPTY on the right. Failure shows the error on both waiting panels and leaves both sides on
	 * WAIT.
	 */
	private AgentListener<PageResult<DiscountCoupon>> queryDiscountCouponAgentLis = new AgentListener<PageResult<DiscountCoupon>>() {
		@Override
		public void onStarted(long seq) {
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode("\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
			nWaitingPanel2.showWaitingMode("\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
			leftCardLayout.show("WAIT");
			cardLayout.show("WAIT");
			nGroupList1.setEnabled(false);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onSucceeded(PageResult<DiscountCoupon> result, long seq) {
			nGroupList1.setEnabled(true);
			// A null result, a null page list and an empty page list all lead to the EMPTY card,
			// so setNgroupItem only runs with at least one coupon.
			if (result != null && result.getPageList() != null && result.getPageList().size() > 0) {
				discountList = result.getPageList();
				setNgroupItem();
			}else{
				cardLayout.show("EMPTY");
			}
			leftCardLayout.show("CONTENT");
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			nGroupList1.setEnabled(true);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			leftCardLayout.show("WAIT");
			cardLayout.show("WAIT");
		}
	};
	
	private void initUI() {
		// Replaces the BoxLayout set in initComponents, still stacking the coupon pane vertically.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, BoxLayout.Y_AXIS));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		jPanel4.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
		jScrollPane1.getViewport().setOpaque(false);
		nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
		cardLayout = new CardLayoutWrapper(jPanel2);
		leftCardLayout = new CardLayoutWrapper(jPanel1);
		// Update mode hides the list and sets the divider size to zero so the right side fills the
		// split. Add mode instead gets titled icon borders on both sides.
		if (operationType.equals(PanelOperationType.update)) {
			jPanel1.setVisible(false);
			oKCancelPane.setOKText("\u4fee\u6539");
			oKCancelPane.getOKButton().setEnabled(true);
			jSplitPane1.setDividerSize(0);
		}else{
			jPanel1.setBorder(new IconLabelBorder(ResourceUtil.readImage("select-discount-32.png"),"\u9009\u62e9\u4f18\u60e0"));
			jPanel2.setBorder(new IconLabelBorder(ResourceUtil.readImage("discount-info-32.png"),"\u4f18\u60e0\u4fe1\u606f"));
		}
		messagePane.showMessage();
		// Runs after the branch in both modes, so OK starts disabled here.
		oKCancelPane.setOKButtonEnabled(false);

	}
	
	private void initAgentAndListener() {
		queryDiscountCouponAgent = new QueryDiscountCouponAgent();
		queryDiscountCouponAgent.addListener(queryDiscountCouponAgentLis);
		queryDiscountCouponAgent.setCurPage(1);
		// Only records in the normal state are requested; with the page size below, page 1 is the
		// only page needed.
		queryDiscountCouponAgent.setIsDel(RecordState.normal);
		queryDiscountCouponAgent.setKeywords(null);
		queryDiscountCouponAgent.setPageSize(Integer.MAX_VALUE);//查询所有
		// The list is hidden in update mode, so coupons are only loaded in add mode.
		if (operationType.equals(PanelOperationType.add)) {
			queryDiscountCouponAgent.start();
		}
		
		 openCardAgent = new OpenCardAgent();
		 openCardAgent.addListener(openCardAgentLis);
		 // Each final selection replaces the right pane with one built for the newly selected
		 // coupon.
		 nGroupList1.addListSelectionListener(new NListSelectionListener() {
				@Override
				public void valueChanged(NListSelectionEvent e) {
					// Intermediate adjusting events are ignored so the pane is rebuilt once per
					// settled selection, and the rebuild is deferred onto the event thread.
					if(!e.isAdjusting()){
						SwingUtilities.invokeLater(new Runnable() {
							
							@Override
							public void run() {
								// Employees chosen in the previous pane are carried into the new
								// one, so switching coupons keeps the staff selection.
								List<Employee> selectEmployees = new ArrayList<Employee>();
								if(nScrollablePanel1.getComponents().length>0){
									UpdateCustomerDiscountCouponPanel2 updatePane = (UpdateCustomerDiscountCouponPanel2) nScrollablePanel1.getComponent(0);
									selectEmployees = updatePane.getSelectEmployees();
								}
								// Clearing first keeps at most one coupon pane, at index 0, which
								// isValidata and the OK handler read.
								nScrollablePanel1.removeAll();
				    			DiscountCoupon discountCoupon = (DiscountCoupon) nGroupList1.getSelectedCellItem().getT();
				    			boolean isExist = false;//判断已加入的优惠是否 存在 
				    			if(null !=discountCoupon){
				    				 UpdateCustomerDiscountCouponPanel2 couponPane = new UpdateCustomerDiscountCouponPanel2();
				    				 couponPane.putSelectEmployees(selectEmployees);
				    				 // Builds a fresh config copied field by field from the
				    				 // coupon, with a new random id, this consumption number, not
				    				 // paid and no member card. Selecting the same coupon twice
				    				 // therefore yields two different ids.
				    				 selectCustomerDiscountConfig = new CustomerDiscountConfig();
				    				 selectCustomerDiscountConfig.setId(UUID.randomUUID().toString());
				    				 selectCustomerDiscountConfig.setAbatement(discountCoupon.getAbatement()); 
				    				 selectCustomerDiscountConfig.setArrivalTime(discountCoupon.getArrivalTime());
				    				 selectCustomerDiscountConfig.setConsumptionNum(consumptionNum); 
				    				 selectCustomerDiscountConfig.setConsumptionPrice(discountCoupon.getConsumptionPrice());
				    				 selectCustomerDiscountConfig.setDiscount(discountCoupon.getDiscount());
				    				 selectCustomerDiscountConfig.setDiscountCouponId(discountCoupon.getId());
				    				 selectCustomerDiscountConfig.setInventoryId(discountCoupon.getInventoryId());
				    				 selectCustomerDiscountConfig.setIsPayment(false);
				    				 selectCustomerDiscountConfig.setMemberCardId(null);
				    				 selectCustomerDiscountConfig.setMemo(discountCoupon.getMemo());
				    				 selectCustomerDiscountConfig.setTimeLimit(discountCoupon.getTimeLimit());
				    				 selectCustomerDiscountConfig.setServerNum(discountCoupon.getServerNum());
				    				 selectCustomerDiscountConfig.setNumber(discountCoupon.getNumber());
				    				 selectCustomerDiscountConfig.setName(discountCoupon.getName());
				    				 selectCustomerDiscountConfig.setSellPrice(discountCoupon.getSellPrice());
				    				 selectCustomerDiscountConfig.setStoredValue(discountCoupon.isStoredValue());
				    				 selectCustomerDiscountConfig.setStoredMoney(discountCoupon.getStoredMoney());
				    				 selectCustomerDiscountConfig.setMinRechargeMoney(discountCoupon.getMinRechargeMoney());
				    				 selectCustomerDiscountConfig.setWarmTip(discountCoupon.getWarmTip());
				    				 nWaitingPanel2.setIndeterminate(false);
				    				 cardLayout.show("CONTENT");
				    				 // The coupon pane is always set up in update mode here,
				    				 // whatever this panel's own mode is.
				    				 couponPane.setArguments(OpenOrUpdateDiscountPanel.this,PanelOperationType.update,selectCustomerDiscountConfig);
				    				 nScrollablePanel1.add(couponPane);
				    				 nScrollablePanel1.revalidate();
				    				 nScrollablePanel1.repaint();
				    				 // Scans every earlier record without stopping early. A match
				    				 // only shows an error message on the OK bar, and the pane
				    				 // built above stays in place.
				    				 for (int i = 0;i<oldWalletConsumptionRecords.size();i++) {
				    					if(null != oldWalletConsumptionRecords.get(i) 
				    							&& !StringUtil.isEmpty(oldWalletConsumptionRecords.get(i).getCardId())) {
				    						if(discountCoupon.getId().equals(oldWalletConsumptionRecords.get(i).getCardId())){//优惠券的id相同就是已经存在加入项目中
						    					isExist = true;
						    				}
				    					}
									}
				    				if(isExist){
				    					 oKCancelPane.gotoErrorMode("\u60a8\u9009\u62e9\u7684\u4f18\u60e0\u5728\u672c\u6b21\u6d88\u8d39\u4e2d\u5df2\u7ecf\u5b58\u5728");
				    				 }
				    			}
							}
						});
					}
					
				}
			});
		oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				// Once validation passes, the list is locked and the bar enters wait mode until
				// the dialog is found and closed.
				if(isValidata()){
					setBtnEnabled(false);//禁用优惠列表
					oKCancelPane.gotoWaitMode("\u6b63\u5728\u6dfb\u52a0...");
					UpdateCustomerDiscountCouponPanel2 couponPane = (UpdateCustomerDiscountCouponPanel2) nScrollablePanel1.getComponent(0);
					// The pane's own config wins: it sets the record's config, config id and
					// amount. Otherwise the amount falls back to selectCustomerDiscountConfig's
					// sell price, or 0 when the config or its price is null.
					if(null != couponPane && null != couponPane.getCustomerDiscountConfig()) {
						walletConsumptionRecord.setCustomerDiscountConfig(couponPane.getCustomerDiscountConfig());
						walletConsumptionRecord.setCustomerDiscountConfigId(couponPane.getCustomerDiscountConfig().getId());
						walletConsumptionRecord.setAmount(couponPane.getCustomerDiscountConfig().getSellPrice());
					}else{
						walletConsumptionRecord.setAmount((selectCustomerDiscountConfig == null || selectCustomerDiscountConfig.getSellPrice() == null)?0:selectCustomerDiscountConfig.getSellPrice());
					}
					// Only add mode stamps a new id, the consumption number (null when empty) and
					// the createCord type.
					if (operationType.equals(PanelOperationType.add)) {
						walletConsumptionRecord.setId(UUID.randomUUID().toString());
						walletConsumptionRecord.setConsumptionNum(StringUtil.isEmpty(consumptionNum)?null:consumptionNum);
						walletConsumptionRecord.setType(WalletConsumptionEnum.createCord);
						List<Employee> selectEmployees = new ArrayList<Employee>();
						selectEmployees = couponPane.getSelectEmployees();
						// Job numbers are joined with a trailing separator, e.g. employees with
						// job numbers A1 and B2 give "A1;B2;", and no employees give "".
						String empArray = "";
						for (Employee emp : selectEmployees) {
							empArray+=emp.getJobNumber()+";";
						}
						walletConsumptionRecord.setJobNumber(empArray);
						walletConsumptionRecord.setEmployees(selectEmployees);
						walletConsumptionRecord.setMainServiceEmployee(couponPane.getMainServiceEmp());
					}
					
					// If no enclosing dialog is found, nothing is handed back and the list stays
					// disabled with the bar in wait mode.
					NInternalDiag diag = NInternalDiag.findNInternalDiag(OpenOrUpdateDiscountPanel.this);
                    if(diag != null)
                    {
                    	// The familiar employee is written to the shared context before the dialog
                    	// closes, and only when the pane has one.
                    	if(couponPane.getFamiliarEmp() != null) {
                    		consumptionContext.setNewOriginalFamiliarEmployee(couponPane.getFamiliarEmp());
                    	}
                        diag.hideDiag(walletConsumptionRecord);
                    }
				}
			}

			@Override
			public void onCancelClicked() {
					// Closes with no result, so walletConsumptionRecord is not returned.
					NInternalDiag diag = NInternalDiag.findNInternalDiag(OpenOrUpdateDiscountPanel.this);
                    if(diag != null) {
                        diag.hideDiag();
                    }
			}
		});
    	
	}
	
	/**
	 * Runs on the event thread: it clears the list, adds one group per coupon in discountList and
	 * selects the first group. get(0) relies on the caller passing only a non-empty list.
	 */
	private void setNgroupItem(){
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				nGroupList1.removeAll();
				nGroupList1.clear();
				nGroupList1.revalidate();
				nGroupList1.repaint();
				for (DiscountCoupon discount : discountList) {
					CellItem<DiscountCoupon> ci = new CellItem<DiscountCoupon>(discount);
					GroupWithCountItemPanel itemPane = new GroupWithCountItemPanel();
					itemPane.setLeftLabelText(discount.getName());
					nGroupList1.addGroup(ci, itemPane, 1000);
				}
				nGroupList1.setSelectedGroupOrItem((CellItem) nGroupList1.getGroupList().get(0));
			}
		});
	}
	// JFormDesigner - Variables declaration - DO NOT MODIFY //GEN-BEGIN:variables
	private OKCancelPanel oKCancelPane;
	private JSplitPane jSplitPane1;
	private JPanel jPanel1;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private NGroupList nGroupList1;
	private NWaitingPanel nWaitingPanel1;
	private JPanel jPanel2;
	private GeneralMessagePanel messagePane;
	private JPanel jPanel3;
	private JScrollPane jScrollPane2;
	/**
	 * Holds the coupon pane; the selection handler keeps it to one child at index 0, while
	 * showDiscountCouptionPane appends without clearing.
	 */
	private NScrollablePanel nScrollablePanel1;
	private NWaitingPanel nWaitingPanel2;
	// JFormDesigner - End of variables declaration //GEN-END:variables
}
