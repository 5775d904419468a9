/*
 * Dialog content for adding a discount to a consumption order, or editing one, and handing the
 * result back as a WalletConsumptionRecord. After construction the caller must call setArguments,
 * which builds the themed UI and starts a query for all normal discount coupons. Returned coupons
 * fill the left group list. Choosing one copies its terms into a new CustomerDiscountConfig and
 * shows it in a single UpdateCustomerDiscountCouponPanel2 on the right. OK validates, fills the
 * shared record from that panel and closes the enclosing NInternalDiag with it. Employee choosers
 * opened by the coupon panel float on a layered pane above a transparent click-catching glass
 * pane.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.DiscountCouponStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.agent.cashier.OpenCardAgent;
import com.altarex.shop.client.agent.service.QueryDiscountCouponAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.settlement.ServerEmployeeChangeListener;
import com.altarex.shop.client.ui.cashier.GroupWithCountItemPanel;
import com.altarex.shop.client.ui.cashier.UpdateCustomerDiscountCouponPanel2;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
* 结算页面 新增优惠面板
*/
@SuppressWarnings("serial")
public class OpenOrUpdateDiscountPanel extends javax.swing.JPanel {
	
	/**
	 * Copied into every config built on selection, and into the record in add mode, where an empty
	 * value is stored as null.
	 */
	private String consumptionNum = null; // 消费单号
	private OpenCardAgent openCardAgent = null; 
	/**
	 * Rebuilt on each list selection. On OK its sell price is the fallback amount when the coupon
	 * panel yields no config.
	 */
	private CustomerDiscountConfig selectCustomerDiscountConfig = null;
	/**
	 * A single instance that OK fills and passes to the dialog, so repeated OK clicks reuse the
	 * same object.
	 */
	private WalletConsumptionRecord walletConsumptionRecord = new WalletConsumptionRecord();
	/**
	 * Any entry whose card id equals the selected coupon's id triggers the "already exists in this
	 * consumption" error.
	 */
	private List<WalletConsumptionRecord> oldWalletConsumptionRecords = new ArrayList<WalletConsumptionRecord>();
	/**
	 * Add mode validates the selection before OK; update mode hides the left list and skips
	 * validation.
	 */
	private PanelOperationType operationType; // 操作方式
	/**
	 * Card switcher for the right panel (EMPTY, CONTENT, WAIT). It and leftCardLayout exist only
	 * after initUI, and the query listener relies on both.
	 */
	private CardLayoutWrapper cardLayout = null;
	private CardLayoutWrapper leftCardLayout = null;
	private QueryDiscountCouponAgent queryDiscountCouponAgent = null;
	/**
	 * Replaced wholesale by a non-empty query result; setNgroupItem turns each entry into one list
	 * group.
	 */
	private List<DiscountCoupon> discountList = new ArrayList<DiscountCoupon>(); // 优惠内容
	/**
	 * Shared context; OK stores the coupon panel's familiar employee here before closing.
	 */
	private ConsumptionContext consumptionContext = ConsumptionContext.getInstance(); 
	/**
	 * Set whenever a chooser popup opens, so a click on the glass pane knows which popup to
	 * remove.
	 */
	private ChooseServiceEmployeePanel curChooseServicePane = null; // 当前选择的面板
	
    /** Creates new form OpenOrUpdateDiscountPanel */
    public OpenOrUpdateDiscountPanel() {
    	
        // Only builds the component tree; theming, layered layout and agents wait for
        // setArguments.
        initComponents();
	}
    
    /**
     * 传递参数
     * @param consumptionNum 消费单号
     * @param operationType 操作方式
     */
    public void setArguments(String consumptionNum, PanelOperationType operationType) {
    	// Both fields must be set before initUI, which branches on operationType. initUI must run
    	// before initAgentAndListener, because the query's onStarted switches the card layouts
    	// that initUI creates.
    	this.consumptionNum = consumptionNum;
    	this.operationType = operationType;
    	initUI();
    	initAgentAndListener();
    }
    
    /**
     * Given to each coupon panel. Opening a chooser records it and floats it at the given screen
     * point; closing removes it along with the glass pane.
     */
    private ServerEmployeeChangeListener serverEmpChangeListener = new ServerEmployeeChangeListener(){

		@Override
		public void showChooseServerEmployee(int x, int y , ChooseServiceEmployeePanel pane) {
			curChooseServicePane = pane;
			showSuspensionPanel(x, y , pane);
		}
		@Override
		public void onChoosePanelClose(JComponent c) {
			layeredPaneHideGlassPanelAndDialog(c);
		}
    };

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // centerPane and glassPane are built here but not added to any parent: initUI puts
        // centerPane into the layered pane, and glassPane is added only while a popup is shown.
        centerPane = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nGroupList1 = new com.mitavio.ui.NGroupList();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        jPanel2 = new javax.swing.JPanel();
        messagePane = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
        nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
        glassPane = new javax.swing.JPanel();
        oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();
        jLayeredPane1 = new javax.swing.JLayeredPane();

        // The left list gets 40% of any extra width.
        centerPane.setResizeWeight(0.4);

        // Zero sizes let the split pane's resize weight, not content size, decide the widths of
        // both sides.
        jPanel1.setMinimumSize(new java.awt.Dimension(0, 0));
        jPanel1.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanel1.setLayout(new java.awt.CardLayout());

        jPanel4.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setViewportView(nGroupList1);

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        // These card names are the ones leftCardLayout switches between.
        jPanel1.add(jPanel4, "CONTENT");
        jPanel1.add(nWaitingPanel1, "WAIT");

        centerPane.setLeftComponent(jPanel1);

        jPanel2.setMinimumSize(new java.awt.Dimension(0, 0));
        jPanel2.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanel2.setLayout(new java.awt.CardLayout());

        messagePane.setOpaque(true);
        // Shown on the right when the query returns no coupons.
        messagePane.setText("暂无优惠信息");
        jPanel2.add(messagePane, "EMPTY");

        jPanel3.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        nScrollablePanel1.setLayout(new javax.swing.BoxLayout(nScrollablePanel1, javax.swing.BoxLayout.Y_AXIS));
        jScrollPane2.setViewportView(nScrollablePanel1);

        jPanel3.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        // The right side switches among EMPTY, CONTENT and WAIT through cardLayout.
        jPanel2.add(jPanel3, "CONTENT");
        jPanel2.add(nWaitingPanel2, "WAIT");

        centerPane.setRightComponent(jPanel2);

        // Transparent so the content underneath stays visible while the pane still receives mouse
        // releases outside a popup.
        glassPane.setOpaque(false);

        javax.swing.GroupLayout glassPaneLayout = new javax.swing.GroupLayout(glassPane);
        glassPane.setLayout(glassPaneLayout);
        glassPaneLayout.setHorizontalGroup(
            glassPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        glassPaneLayout.setVerticalGroup(
            glassPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        // OK/cancel bar at the bottom, layered pane (content plus popups) filling the rest.
        setLayout(new java.awt.BorderLayout());
        add(oKCancelPane, java.awt.BorderLayout.SOUTH);
        add(jLayeredPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents
     
    // 开卡代理返回事件
    private AgentListener<String> openCardAgentLis = new AgentListener<String>(){
	// Listener for the open-card save agent. While the save runs the inputs are locked; a non-null
	// result closes the dialog with that string, and a null result or failure unlocks the inputs
	// and shows an error.
	@Override
	public void onStarted(long seq) {
		setBtnEnabled(false);
		oKCancelPane.gotoWaitMode("正在保存...");
		
	}
	@Override
	public void onSucceeded(String result, long seq) {
		setBtnEnabled(true);
		if (result != null) {
			oKCancelPane.gotoWaitMode("保存成功");
			oKCancelPane.getOKButton().setEnabled(true);
			oKCancelPane.getCancelButton().setEnabled(true);
			// The dialog is located from this panel, and the saved result string becomes its
			// return value.
			NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(OpenOrUpdateDiscountPanel.this);
			diag.hideDiag(result);	
		} else {
			oKCancelPane.gotoErrorMode("保存失败");
		}
	}
	@Override
	public void onFailed(String errMsg, int errCode, long seq) {
		setBtnEnabled(true);
		oKCancelPane.gotoErrorMode(errMsg);
	}
   };
   
   // 按钮
   private void setBtnEnabled(boolean b) {
	// Locks or unlocks the list and every coupon panel currently on the right, so nothing changes
	// while a save is in flight.
	nGroupList1.setEnabled(b);
	for (Component c : nScrollablePanel1 .getComponents()){
		if (c instanceof UpdateCustomerDiscountCouponPanel2) {
			UpdateCustomerDiscountCouponPanel2 p = (UpdateCustomerDiscountCouponPanel2) c;
			p.setPaneEnabled(b);
		}
	}
}
   
	// 验证
	private boolean isValidata() {
		// Only add mode is checked; update mode always passes.
		if (operationType.equals(PanelOperationType.add)) {
			if (null == nGroupList1.getSelectedCellItem()) {
				oKCancelPane.gotoErrorMode("请选择优惠");
				return false;
			}
			// After a selection the right panel holds exactly one coupon panel, because the
			// selection handler clears it before adding.
			UpdateCustomerDiscountCouponPanel2 couponPane = (UpdateCustomerDiscountCouponPanel2) nScrollablePanel1 .getComponent(0);
			boolean b = couponPane.checkFigure();
			if (!b) {
				oKCancelPane.gotoErrorMode(couponPane.getErrorStr());
				return false;
			}
			// Checks passed: the message bar leaves error mode before OK goes on.
			oKCancelPane.gotoDisableMode();	
		}
		return true;	
	}

	/**
	 * An empty error restores normal mode and re-enables OK; any other text is shown as an error
	 * and OK stays disabled until this is called again with an empty error.
	 */
	public void showDiscountError(String error, boolean b) {
		if (!StringUtil.isEmpty(error)) {
			oKCancelPane.setMsgLbVisible(true);
			oKCancelPane.gotoErrorMode(error);
			oKCancelPane.setOKButtonEnabled(false);
		} else {
			oKCancelPane.gotoNormalMode();
			oKCancelPane.setOKButtonEnabled(true);
		}
	}
	
	/**
	 * Drives both sides from one coupon query. Both show WAIT while it runs, and a failure leaves
	 * both on WAIT with the message.
	 */
	private AgentListener<PageResult<DiscountCoupon>> queryDiscountCouponAgentLis = new AgentListener<PageResult<DiscountCoupon>>() {
		@Override
		public void onStarted(long seq) {
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
			nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
			leftCardLayout.show("WAIT");
			cardLayout.show("WAIT");
			nGroupList1.setEnabled(false);
		}

		@Override
		public void onSucceeded(PageResult<DiscountCoupon> result, long seq) {
			nGroupList1.setEnabled(true);
			// Only a non-empty page replaces discountList and enables OK. An empty result shows
			// EMPTY on the right while the left shows its empty list.
			if (result != null && result.getPageList() != null
					&& result.getPageList().size() > 0) {
				discountList = (List<DiscountCoupon>) result.getPageList();
				oKCancelPane.gotoNormalMode();
				oKCancelPane.setOKButtonEnabled(true);
				// Rebuilding the list also selects the first coupon, which fires the selection
				// handler and fills the right side.
				setNgroupItem();
			} else {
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
			// Both waiting panels show the same error text and code.
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			leftCardLayout.show("WAIT");
			cardLayout.show("WAIT");
		}
	};
	
	// 初始化界面
	private void initUI(){
		// Replaces the generated BoxLayout. VIEWPORT width makes the coupon panel follow the
		// viewport width, matching the disabled horizontal scroll bar.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1,BoxLayout.Y_AXIS));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		jPanel4.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
		jScrollPane1.getViewport().setOpaque(false);
		nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
		cardLayout = new CardLayoutWrapper(jPanel2);
		leftCardLayout = new CardLayoutWrapper(jPanel1);
		// In update mode the list and the divider are hidden, so the right side fills the split
		// pane, and OK reads as a modify action.
		if (operationType.equals(PanelOperationType.update)) {
			jPanel1.setVisible(false);
			oKCancelPane.setOKText("修改");
			oKCancelPane.getOKButton().setEnabled(true);
			centerPane.setDividerSize(0);
		} else {
			jPanel1.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("select-discount-32.png"), "选择优惠"));
			jPanel2.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("discount-info-32.png"), "优惠信息"));
		}
		messagePane.showMessage();
		// OK stays disabled until the query returns coupons.
		oKCancelPane.setOKButtonEnabled(false);
		// centerPane sits on layer 1, below the glass pane and popups that showSuspensionPanel
		// adds on the top layers.
		jLayeredPane1.setLayout(new LayeredPaneLayout());
		jLayeredPane1.add(centerPane);
		jLayeredPane1.setLayer(centerPane, 1, 0);
		jLayeredPane1.validate();
		jLayeredPane1.repaint();
	}
	
	private void initAgentAndListener() {
		queryDiscountCouponAgent = new QueryDiscountCouponAgent();
		queryDiscountCouponAgent.addListener(queryDiscountCouponAgentLis);
		// Page 1 with a page size of Integer.MAX_VALUE requests every matching coupon in one page.
		queryDiscountCouponAgent.setArgument(null, 1, Integer.MAX_VALUE, RecordState.normal, true, null, DiscountCouponStatusEnum.normal, null);
		queryDiscountCouponAgent.start();
		openCardAgent = new OpenCardAgent();
		openCardAgent.addListener(openCardAgentLis);
		
		// 组列表
		nGroupList1.addListSelectionListener(new NListSelectionListener(){
			public void valueChanged(NListSelectionEvent e) {
				// Adjusting events are ignored, and the rebuild is deferred with invokeLater so it
				// runs after the list finishes its selection change.
				if (!e.isAdjusting()) {
					SwingUtilities.invokeLater(new Runnable(){
						public void run() {
							// Employees chosen in the previous coupon panel are read before
							// removeAll and passed to the new panel, so switching coupons keeps
							// the staff selection.
							List<Employee> selectEmployees = new ArrayList<Employee>();
							if (nScrollablePanel1.getComponents().length > 0) {
								UpdateCustomerDiscountCouponPanel2 updatePane = (UpdateCustomerDiscountCouponPanel2) nScrollablePanel1.getComponent(0);
								selectEmployees = updatePane.getSelectEmployees();
							}
							nScrollablePanel1.removeAll();
							DiscountCoupon discountCoupon = (DiscountCoupon)nGroupList1.getSelectedCellItem().getT();
							boolean isExist = false;
							if (discountCoupon != null) {
								UpdateCustomerDiscountCouponPanel2 couponPane = new UpdateCustomerDiscountCouponPanel2();
								couponPane.addServerEmpChangeListener(serverEmpChangeListener);
								couponPane.putSelectEmployees(selectEmployees);
								// Each selection makes a fresh config with a new random id, tied
								// to this order, unpaid and with no member card, copying the
								// coupon's terms.
								selectCustomerDiscountConfig = new CustomerDiscountConfig();
								selectCustomerDiscountConfig.setId(java.util.UUID.randomUUID().toString());
								selectCustomerDiscountConfig.setCouponType(discountCoupon.getCouponType());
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
								selectCustomerDiscountConfig.setName(discountCoupon.getName()); // 优惠卡信息
								selectCustomerDiscountConfig.setSellPrice(discountCoupon.getSellPrice()); // 售价
								selectCustomerDiscountConfig.setStoredValue(discountCoupon.isStoredValue()); // 储值卡
								selectCustomerDiscountConfig.setStoredMoney(discountCoupon.getStoredMoney()); // 充钱
								selectCustomerDiscountConfig.setMinRechargeMoney(discountCoupon.getMinRechargeMoney());
								selectCustomerDiscountConfig.setWarmTip(discountCoupon.getWarmTip());
								// Only stored-value cards get balances. Example: sell price 1000
								// and giveaway 200 give cash balance 1000 and present balance 200.
								// Other types leave both unset.
								if (selectCustomerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.storedValueCard) {
									selectCustomerDiscountConfig.setCashBalance(discountCoupon.getSellPrice());
									selectCustomerDiscountConfig.setPresentBalance(discountCoupon.getGiveAwayAmount());
								}
								selectCustomerDiscountConfig.setGiveAwayAmount(discountCoupon.getGiveAwayAmount()); // 赠送余额
								selectCustomerDiscountConfig.setIsValid(true);
								
								nWaitingPanel2.setIndeterminate(false);
								cardLayout.show("CONTENT");
								// The coupon panel always opens in update mode, whatever this
								// panel's mode, and receives this panel as its parent.
								couponPane.setArguments(OpenOrUpdateDiscountPanel.this, PanelOperationType.update, selectCustomerDiscountConfig);
								nScrollablePanel1.add(couponPane);
								nScrollablePanel1.revalidate();
								nScrollablePanel1.repaint();
								// A duplicate only puts the message bar in error mode; this loop
								// does not change whether OK is enabled.
								for(int i = 0 ; i < oldWalletConsumptionRecords.size(); i++) {
									if (oldWalletConsumptionRecords.get(i) != null && !StringUtil.isEmpty(oldWalletConsumptionRecords.get(i).getCardId())) {
										if (discountCoupon.getId().equals(oldWalletConsumptionRecords.get(i).getCardId())) {
											isExist = true;
										}
									}
								}
								if (isExist) {
									oKCancelPane.gotoErrorMode("您选择的优惠在本次消费中已经存在");
								}
							}
						}
					});
				}
			}
		});
		// 确定
		oKCancelPane.addOKCancelListener(new OKCancelPanelListener(){

		@Override
		public void onOKClicked() {
			// After validation the inputs are locked, and the record is filled and handed to the
			// dialog in one pass.
			if (isValidata()) {
				setBtnEnabled(false);
				oKCancelPane.gotoWaitMode("正在添加...");
				UpdateCustomerDiscountCouponPanel2 couponPane = (UpdateCustomerDiscountCouponPanel2) nScrollablePanel1.getComponent(0);
				// The coupon panel's edited config supplies the link, amount and present amount.
				// Otherwise the amount falls back to the selected config's sell price, or 0 when
				// that is missing.
				if (couponPane != null && couponPane.getCustomerDiscountConfig() != null) {
					walletConsumptionRecord.setCustomerDiscountConfig(couponPane.getCustomerDiscountConfig());
					walletConsumptionRecord.setCustomerDiscountConfigId(couponPane.getCustomerDiscountConfig().getId());
					walletConsumptionRecord.setAmount(couponPane.getCustomerDiscountConfig().getSellPrice());
					walletConsumptionRecord.setPresentAmount(couponPane.getCustomerDiscountConfig().getPresentBalance());
				} else {
					walletConsumptionRecord.setAmount((selectCustomerDiscountConfig != null && selectCustomerDiscountConfig.getSellPrice() != null) ? selectCustomerDiscountConfig.getSellPrice().doubleValue() : 0);
				}
				// Only add mode gives the record a new id, the order number, the createCord type
				// and the serving staff.
				if (operationType.equals(PanelOperationType.add)) {
					walletConsumptionRecord.setId(java.util.UUID.randomUUID().toString());
					walletConsumptionRecord.setConsumptionNum(!StringUtil.isEmpty(consumptionNum) ? consumptionNum : null); // 消费单号
					walletConsumptionRecord.setType(WalletConsumptionEnum.createCord);
					List<Employee> selectEmployees = new ArrayList<Employee>();
						selectEmployees = couponPane.getSelectEmployees();
						// Job numbers are joined with a trailing separator. For example, employees
						// with job numbers A1 and B2 give "A1;B2;", and no employees give an empty
						// string.
						String empArray = "";
						for (Employee emp : selectEmployees) {
							empArray =  empArray + emp.getJobNumber() + ";";
						}
						walletConsumptionRecord.setJobNumber(empArray);
						walletConsumptionRecord.setEmployees(selectEmployees);
					walletConsumptionRecord.setMainServiceEmployee(couponPane.getMainServiceEmp());
				}
				// The familiar employee goes into the shared context before the dialog is hidden
				// with the record as its result. If no dialog is found, nothing is returned.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(OpenOrUpdateDiscountPanel.this);
				if (diag != null) {
					if(couponPane.getFamiliarEmp() != null) {
						// 熟客员工放到上下文中
						consumptionContext.setNewOriginalFamiliarEmployee(couponPane.getFamiliarEmp());
					}
					diag.hideDiag(walletConsumptionRecord);
				}	
			}
		}

		@Override
		public void onCancelClicked() {
			// Closes the dialog without a result.
			NInternalDiag diag = NInternalDiag.findNInternalDiag(OpenOrUpdateDiscountPanel.this);
			if (diag != null) {
				diag.hideDiag();
			}
		}	
	} );
		// A release on the glass pane means a click outside the open chooser, which closes it and
		// clears its contents.
		glassPane.addMouseListener(new MouseAdapter(){
	    	@Override
			public void mouseReleased(MouseEvent e) {
	    		layeredPaneHideGlassPanelAndDialog(curChooseServicePane);
	    		curChooseServicePane.removeAllPane();    		
	    	}
		});
	}
	
	/**
	 * Runs on the event thread. It clears the list, adds one group per coupon and selects the
	 * first group; that selection triggers the handler that builds the right panel.
	 */
	private void setNgroupItem() {
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				
				nGroupList1.removeAll();
				nGroupList1.clear();
				nGroupList1.revalidate();
				nGroupList1.repaint();
				
				for (DiscountCoupon discount : discountList) {
					CellItem<DiscountCoupon> ci = new CellItem(discount);
					GroupWithCountItemPanel itemPane = new GroupWithCountItemPanel();
					itemPane.setLeftLabelText(discount.getName());
					nGroupList1.addGroup(ci, itemPane, 1000);
				}
				nGroupList1.setSelectedGroupOrItem((CellItem) nGroupList1.getGroupList().get(0));
			}
		});
	}

	/**
	 * 展示悬浮面板
	 * @param x screen X
	 * @param y screen Y
	 * @param newPane 新建panel
	 */
	private void showSuspensionPanel(final int x, final int y , JComponent newPane) {
		// Converts screen coordinates to layered-pane coordinates, 5 px below the point. Overflow
		// is clamped: pane width 800, popup width 300 and fx 600 give 600+300>800, so fx becomes
		// 800-300-5 = 495.
		int fx = x - jLayeredPane1.getLocationOnScreen().x;
		int fy = y - jLayeredPane1.getLocationOnScreen().y + 5;
		int w = newPane.getPreferredSize().width;
		int h = newPane.getPreferredSize().height;
		if (fx + w > jLayeredPane1.getWidth()) {
			fx = jLayeredPane1.getWidth() - w - 5;
		}
		if (fy + h > jLayeredPane1.getHeight()) {
			fy = jLayeredPane1.getHeight() - h - 5;
		}
		newPane.setBounds(fx, fy, w, h);
		// The glass pane goes one layer under the popup, so it catches clicks everywhere except on
		// the popup.
		layeredPanelBeforeShowMenu();
		jLayeredPane1.add(newPane);
		jLayeredPane1.setLayer(newPane, Integer.MAX_VALUE, 0);
		jLayeredPane1.validate();
		jLayeredPane1.repaint();
	}

	/**
	 * 显示悬浮面板前，添加遮罩面板
	 */
	private void layeredPanelBeforeShowMenu() {
		// The glass pane's bounds come from LayeredPaneLayout, which stretches it over the whole
		// layered pane.
		jLayeredPane1.add(glassPane);
		jLayeredPane1.setLayer(glassPane, Integer.MAX_VALUE - 1, 0);
	}

	/**
	 * 移除遮罩面板与悬浮面板
	 */
	private void layeredPaneHideGlassPanelAndDialog(JComponent comp) {
		// Removal and relayout happen under the AWT tree lock so the hierarchy does not change
		// mid-layout.
		synchronized (OpenOrUpdateDiscountPanel.this.getTreeLock()) {
			jLayeredPane1.remove(glassPane);
			jLayeredPane1.remove(comp);
			jLayeredPane1.validate();
			jLayeredPane1.repaint();
		}
	}
	
	/**
	 * Sizes only centerPane and glassPane. Popups keep the bounds set in showSuspensionPanel
	 * because this layout never touches them.
	 */
	class LayeredPaneLayout implements LayoutManager {

		@Override
		public void addLayoutComponent(String name, Component comp) {
		}

		@Override
		public void removeLayoutComponent(Component comp) {
		}

		@Override
		public Dimension preferredLayoutSize(Container parent) {
			// A fixed preferred size; the surrounding BorderLayout gives this pane whatever space
			// is left above the button bar.
			return new Dimension(100, 100);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(10, 10);
		}

		@Override
		public void layoutContainer(Container parent) {
			// Both fill the pane, so the glass pane covers everything under a popup.
			glassPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
			centerPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
		}
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JSplitPane centerPane;
    /**
     * Part of the layered pane only while a chooser popup is open.
     */
    private javax.swing.JPanel glassPane;
    /**
     * Holds the split content on layer 1, and popups plus the glass pane on the top two layers.
     */
    private javax.swing.JLayeredPane jLayeredPane1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private com.altarex.shop.client.ui.GeneralMessagePanel messagePane;
    private com.mitavio.ui.NGroupList nGroupList1;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;
    // End of variables declaration//GEN-END:variables

}
