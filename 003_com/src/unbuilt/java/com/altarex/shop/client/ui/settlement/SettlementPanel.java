/*
 * Drives the settlement dialog for the consumption held in ConsumptionContext. The left side shows
 * a receipt preview, and the right side splits the bill into a wallet share, a debt, and an amount
 * paid by cash, bank card or online pay. The constructor builds the form and reads the amounts
 * once in initPane, and only then attaches document listeners. After that, each edit of the debt
 * or cash field recomputes otherPayPrice, cashPrice, the change label and the preview. On submit
 * the code validates the input, writes the status, the debt and the pay lines onto the shared
 * consumption, and starts the add or update agent chosen by setOperationType. One agent listener
 * then prints the requested copies and closes the dialog with the saved result, or re-enables the
 * form on failure.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.util.ErrorCodeFormater;
import com.altarex.common.enums.ConsumptionStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.PayTypeEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ConsumptionPayType;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.settlement.AddSetlementAgent;
import com.altarex.shop.client.agent.settlement.UpdateSettlementAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.cashier.PrintTicketPane;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NToolTip;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Amounts are held in double fields that the listeners overwrite on each edit. They are rounded to
 * two decimals only for display and in the pay lines built by settlement. The panel reads the
 * context amounts once, in initPane, and never again, so a later change to those amounts elsewhere
 * is not reflected here.
 */
public class SettlementPanel extends JPanel {
    /**
     * The hide and show arrows swap places in doHideIconLblMouseClicked and
     * doShowIconLblMouseClicked. Both icons are static, so every panel instance shares them.
     */
    private static final Icon doHideIcon = new NFontIcon("ION_ICONS", (char)0xf365);
    private static final Icon doShowIcon = new NFontIcon("ION_ICONS", (char)0xf35f);
    /**
     * One icon instance is set on both debtEditIconLbl and cashEditIconLbl in initUI.
     */
    private static final Icon editIcon = new NFontIcon("ION_ICONS", (char)0xf2bf);
    
    /**
     * Created in initPane. Every later recalculation and every pay-type click pushes figures into
     * it, so it must exist before any listener or radio handler runs.
     */
    private PrintTicketPane printTickPane;
    private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();  
    
    /**
     * The same context object supplies the consumption, the appointment info, the working queue
     * and the rotate flag used in settlement and onSucceeded.
     */
    private ConsumptionContext context = ConsumptionContext.getInstance();
    
    /**
     * The part of the bill paid from the stored-value wallet. A value above 0 adds a wallet pay
     * line.
     */
    private double useDiscountStoredPrice = 0;
    /**
     * The total shown in the large label and written to the consumption in initPane. Debt edits
     * never change it.
     */
    private double amountPrice = 0;
    /**
     * Stays null until setOperationType is called. settlement() calls equals on it, so a submit
     * before that call throws.
     */
    private PanelOperationType operationType;
    /**
     * The context's consumption object, changed in place. The panel sets its amount, status, debt,
     * print flag, pay lines and record state before handing it to an agent.
     */
    private Consumption consumption;
    /**
     * The debt entered by the user. It is 0 when the field is empty or malformed.
     */
    private double debtPrice = 0;
    /**
     * Starts equal to otherAmount and becomes otherAmount - debtPrice after each debt edit. It
     * goes negative when the entered debt exceeds otherAmount.
     */
    private double otherPayPrice = 0;//除了储值卡支付以外的其他支付方式的合计
    /**
     * Fixed once initPane has run. It is the upper bound that isValidata and isValidateInput place
     * on the debt.
     */
    private double otherAmount = 0;//除了储值卡以外的消费金额
    
    /**
     * Both agents are created in initAgentAndListener and report to the same listener.
     * settlement() starts only the one that matches operationType.
     */
    private AddSetlementAgent addSettlementAgent = null;
    private UpdateSettlementAgent updateSettlementAgent = null;
    /**
     * Copied from the checkbox when the settle button is clicked. onSucceeded reads this copy, not
     * the live checkbox.
     */
    private boolean isPrintTicket = false;
    /**
     * Defaults to 1, matching the preselected one-copy radio.
     */
    private int printCount = 1;
    /**
     * Formats the current time for the description sentence built in appendConsumptionDesc.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    /**
     * Cash received. It is compared with otherPayPrice to give the change.
     */
    private double cashPrice = 0;
    
    /**是否储值卡支付*/
    private boolean isPrestorePay = false;
    /**是否挂账支付*/
    private boolean isDebtPay = false;
    /**是否其他支付方式支付（包括线上支付，银行卡支付，现金支付（包括实收金额找零金额的计算））*/
    private boolean isOtherPay = false;
    /**
     * The order matters. initComponents creates every field the other steps use. initPane creates
     * printTickPane and fills cashMoneyTxFd. The document listeners are attached last, because the
     * debt listener reaches printTickPane and would otherwise react to initPane's own setText
     * calls.
     */
    public SettlementPanel() {
        initComponents();
        initUI();
        initPane();
        initAgentAndListener();
    }
	/**
	 * Overrides the form's placeholder texts and sizes. The debt field is reset to "0.00" before
	 * its listener exists, so no recalculation runs here.
	 */
	private void initUI() {
        debtTxFd.setText("0.00");
        // Both side panels get an icon-and-title border, replacing the default look from
        // initComponents.
        rightPane.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("check-pay-type-32.png"), "选择支付方式"));
        leftPane.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("view-receipt-32.png"), "小票预览"));
        debtTxFd.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Fixes the receipt preview width at 380 × scale × 1.15, for example 437 px at scale 1.0.
        // The height is irrelevant because the preview sits in the WEST slot of a BorderLayout.
        Dimension d = new Dimension((int)(380.0 * NazcaLAFTool.getScaleFact()*1.15), this.getHeight());
        // All four size hints are set, so neither the layout nor a resize can stretch or shrink
        // the preview column.
        leftPane.setMinimumSize(d);
        leftPane.setMaximumSize(d);
        leftPane.setPreferredSize(d);
        leftPane.setSize(d);
        // Hidden until the "other" count radio is chosen. The print-ticket block below applies the
        // same rule again.
        printCountTxFd.setVisible(false);
        // Axis argument 1 replaces the LINE_AXIS layout set in initComponents for the coupon
        // panels.
        discountConsumptionPanel.setLayout(new BoxLayout2(discountConsumptionPanel, 1));
        rightPane.setBackground(Color.WHITE);
        // The 2px bottom rule makes the debt field look like an underlined input. initPane swaps
        // it for an empty border when nothing is due outside the wallet.
        MatteBorder border = new MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);  
        debtTxFd.setBorder(border);   
        
        // jPanel2 wraps cashMoneyTxFd, so the underline for the received-cash field is drawn on
        // the wrapper, not on the field.
        MatteBorder border2 = new MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);  
        this.jPanel2.setBorder(border2);  
        doHideIconLbl.setIcon(doHideIcon);
        doShowIconLbl.setIcon(doShowIcon);
        // The coupon details start expanded, so only the hide arrow is shown at first.
        doShowIconLbl.setVisible(false);
        debtEditIconLbl.setIcon(editIcon);
        cashEditIconLbl.setIcon(editIcon);
        // Scales the 8px top gap that initComponents set as a fixed value.
        jLabel25.setBorder(new EmptyBorder((int)(8*NazcaLAFTool.getScaleFact()), 0, 0, 0));
        NToolTip.attach(doHideIconLbl, "收起");
        NToolTip.attach(doShowIconLbl, "展开");
        
        // 是否打印小票相关
        boolean selected = isPrintTicketCkBtn.isSelected();
        jLabel4.setVisible(selected);
        oneRdBtn.setVisible(selected);
        twoRdBtn.setVisible(selected);
        otherCountRdBtn.setVisible(selected);
        printCountTxFd.setVisible(selected?otherCountRdBtn.isSelected():false);
        // Preselected. settlement() reads this box and passes the flag to whichever agent it
        // starts.
        sendMsgCkBtn.setSelected(true);
        NComponentStyleTool.goodNewsStyle(settlementBtn);
	}
    
    /**
     * Loads the amounts and the consumption, builds the preview, and decides whether the
     * non-wallet controls are active. It runs once from the constructor, before any document
     * listener is attached, so none of its setText calls triggers a recalculation.
     */
    @SuppressWarnings("unchecked")
	private void initPane(){
        // The three amounts come from SettlementUtil and are read only here. Only debtPrice, and
        // what is derived from it, changes afterward.
        useDiscountStoredPrice = SettlementUtil.calculateUseDiscountStoredPrice();
        amountPrice = SettlementUtil.calculatePracticalPrice();
        otherAmount = SettlementUtil.calculateOtherPrice();
        // No debt has been entered yet, so everything outside the wallet is due now.
        otherPayPrice = otherAmount;
        double balance = 0;
        // The returned consumption must not be null, because the next statement dereferences it.
        consumption = context.getConsumptionBySettlement();
        // Writes the computed total onto the consumption shared through ConsumptionContext.
        consumption.setAmountPrice(amountPrice);
        
        // Counts only top-up records. Card-opening records add to the balance but not to this
        // count.
        int supplementCount = 0;
        
        // balance adds amount plus present amount from every top-up record, and from card-opening
        // records whose coupon is a stored-value card. Card-opening records must carry a discount
        // config, since it is read without a null check.
        List<WalletConsumptionRecord> walletRecord = consumption.getWalletConsumptionRecords();
    	for (WalletConsumptionRecord walletConsumptionRecord : walletRecord) {
    		if(walletConsumptionRecord.getType() == WalletConsumptionEnum.supplement){
    			balance += walletConsumptionRecord.getAmount() + walletConsumptionRecord.getPresentAmount();
    			supplementCount++;
    		}else if(walletConsumptionRecord.getType() == WalletConsumptionEnum.createCord
    				&& walletConsumptionRecord.getCustomerDiscountConfig().getCouponType() == DiscountCouponTypeEnum.storedValueCard){
    			balance+=walletConsumptionRecord.getAmount() + walletConsumptionRecord.getPresentAmount();
    		}
    	}
    	
        // The ticket shows the wallet balance left after this payment. For example, a top-up of
        // 500.00 with 100.00 present, paying 200.00 from the wallet, shows 400.00.
        printTickPane = new PrintTicketPane(consumption,false, balance-useDiscountStoredPrice);
        
        // The preview takes the center of leftPane, whose width initUI has already fixed.
        leftPane.add(printTickPane, BorderLayout.CENTER);
        
        // The initial preview uses the cash label, which matches the cash radio preselected in
        // initComponents.
        printTickPane.setSettlementData(useDiscountStoredPrice,otherPayPrice, "现金");
        printTickPane.isVisibleActionPanel(false);
        printTickPane.scroll2Max();
        // Also fills discountConsumptionPanel as a side effect. It must run once per panel, or the
        // coupon panels would be added twice.
        String desc = appendConsumptionDesc(supplementCount);
    	// Shows the customer's name followed by a full-width comma. With no customer, the label
    	// shows only the comma.
    	jLabel5.setText((consumption.getCustomer() != null ? consumption.getCustomer().getName() : "") +" ，");
    	// desc may be an empty string when every count is 0, which leaves the label blank.
    	jLabel7.setText(desc);
        String amountPriceStr = (FormatNumberUtil.formatDoubleToString(amountPrice ,2)+"");
        // The integer part and the point go into a 38px span, and the decimals into a 20px span.
        // For example, "395.00" becomes "395." and "00". Without a point, idx is -1 and the whole
        // string lands in the small span.
        int idx = amountPriceStr.indexOf(".");
        amountPriceLab.setText("<html><body style='margin:0px;line-height:28px;'><span style='font-size:38px;font-weight:bold;'>"+amountPriceStr.substring(0,idx+1)+"</span>&nbsp;<span style='font-size:20px;font-weight:normal;'>"+amountPriceStr.substring(idx+1)+"</span></body></html>");
        // isPrestorePay is decided only here. Debt edits never touch it, so whether a wallet pay
        // line exists is fixed for the life of the panel.
        if(useDiscountStoredPrice>0){
           isPrestorePay=true;
           prestoreLab.setText(FormatNumberUtil.formatDoubleToString(useDiscountStoredPrice ,2)+"");
        }else{
           isPrestorePay=false;
           prestoreLab.setText("0.00"); 
        }
        // Something is still due outside the wallet, so the pay-type radios and the debt field
        // become usable. Otherwise the debt field is locked, so no debt can be entered and a
        // submit always marks the consumption fully paid.
        if(otherPayPrice>0){
            isOtherPay=true;
            otherLab.setText(FormatNumberUtil.formatDoubleToString(otherPayPrice, 2)+"");
            cashRdBtn.setEnabled(true);
            bankCardRdBtn.setEnabled(true);
            onlinPayRdBtn.setEnabled(true);
            debtTxFd.setEditable(true);
            debtEditIconLbl.setVisible(true);
            MatteBorder border = new MatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);  
            debtTxFd.setBorder(border);
            // Cash is the default method, so received cash is prefilled with the amount due.
            // cashPrice is assigned directly because the cash listener is not attached yet.
            if(cashRdBtn.isSelected()){
                setPayTypeVisiable(true);
                cashMoneyTxFd.setText(FormatNumberUtil.formatDoubleToString(otherPayPrice, 2)+"");
                cashPrice = otherPayPrice;
                // Puts the caret in the prefilled cash field. setRequestFocus can additionally
                // select its text.
                cashMoneyTxFd.requestFocus();
            }else{
                setPayTypeVisiable(false);
            }
            
        }else{
            isOtherPay=false;
            // With nothing due outside the wallet, the debt field is made read-only and loses its
            // underline and edit icon, so it reads as a fixed value.
            debtTxFd.setEditable(false);
            debtEditIconLbl.setVisible(false);
            debtTxFd.setBorder(new EmptyBorder(0, 0, 0, 0));  
            otherLab.setText("0.00");
            cashRdBtn.setEnabled(false);
            bankCardRdBtn.setEnabled(false);
            onlinPayRdBtn.setEnabled(false);
            setPayTypeVisiable(false);
        }
    }
    /**
     * Joins only the non-zero counts, with "， " between them, in a fixed order: services, take-out
     * products, coupons bought, top-ups, coupons used, and stored products used. If every count is
     * 0, an empty string is returned and the description label is cleared.
     */
    private String appendConsumptionDesc(int supplementCount){
    	String msg = "";
    	
    	// Called first so that the coupon panels are built even when the sentence ends up empty.
    	// Its return value is the count of distinct coupons used.
    	int userDiscountCount = initDiscountConsumptionItemPanel();
    	
    	// Each of these lists must be non-null, because size() is called on it directly.
    	int serverCount = consumption.getServerConsumptionRecords().size();
    	int takeoutCount = consumption.getTakeOutProductRecords().size();
    	int discountCount = consumption.getCustomerDiscountConfigs().size();
    	int useProductCount = consumption.getConsignProductConsumeRecords().size();
    	// Each segment adds the "， " separator only when text already precedes it. For example,
    	// with no services, the take-out segment starts the sentence without a leading comma.
    	if(serverCount>0){
    		msg = msg+"进行&nbsp;<span style='color:#272727;font-weight:bold;'>"+serverCount+"</span>&nbsp;项服务";
    	}
    	if(takeoutCount>0){
    		if(msg.length()>0){
    			msg = msg+"， ";
    		}
    		msg = msg+"购买&nbsp;<span style='color:#272727;font-weight:bold;'>"+takeoutCount+"</span>&nbsp;个外卖产品";
    	}
    	if(discountCount>0){
    		if(msg.length()>0){
    			msg = msg+"， ";
    		}
    		msg = msg+"购买&nbsp;<span style='color:#272727;font-weight:bold;'>"+discountCount+"</span>&nbsp;张优惠券";
    	}
    	if(supplementCount>0){
    		if(msg.length()>0){
    			msg = msg+"， ";
    		}
    		msg = msg+"&nbsp;<span style='color:#272727;font-weight:bold;'>"+supplementCount+"</span>&nbsp;次充值";
    	}
    	if(userDiscountCount>0){
    		if(msg.length()>0){
    			msg = msg+"， ";
    		}
    		msg = msg+"使用&nbsp;<span style='color:#272727;font-weight:bold;'>"+userDiscountCount+"</span>&nbsp;张优惠券";
    	}
    	if(useProductCount>0){
    		if(msg.length()>0){
    			msg = msg+"， ";
    		}
    		msg = msg+"使用&nbsp;<span style='color:#272727;font-weight:bold;'>"+useProductCount+"</span>&nbsp;个寄存商品";
    	}
    	if(msg.length()>0){
    		// For example, 2 services and 1 take-out product give "<html>于<time>， 在本店共进行 2 项服务， 购买
    		// 1 个外卖产品。<html>", with the numbers wrapped in bold spans.
    		msg = "<html>于"+sdf.format(ClientContext.getCurrentTime())+"， 在本店共"+msg;
    		msg = msg+"。<html>";
    	}
    	
    	// Returns either "" or a full html fragment. Callers put it straight into jLabel7.
    	return msg;
    }

	/**
	 * 初始化多个优惠券的情况，每个优惠券重的明细准备
	 */
	private int initDiscountConsumptionItemPanel() {
		// Distinct coupon ids across services and take-out products, in order of first appearance.
		// Its size is the "coupons used" count shown in the description.
		List<String> allUseDiscountIdList = new ArrayList<String>();
		
    	// The LinkedHashMap keeps coupons in the order they are first met, which is the order of
    	// the panels. Records whose configs are equal under CustomerDiscountConfig.equals share
    	// one panel.
    	Map<CustomerDiscountConfig, Map<String, Double>> serverMap = new LinkedHashMap<CustomerDiscountConfig, Map<String, Double>>();
    	List<ServerConsumptionRecord> serverConsumptionRecords = consumption.getServerConsumptionRecords();
    	for (ServerConsumptionRecord serverConsumptionRecord : serverConsumptionRecords) {
    		CustomerDiscountConfig customerDiscountConfig = serverConsumptionRecord.getCustomerDiscountConfig();
    		// Records without a coupon, or whose coupon has no id, are ignored for both the count
    		// and the panels.
    		if(customerDiscountConfig == null || customerDiscountConfig.getId() == null){
    			continue;
    		}
    		
    		// An id is recorded before the type check below. So coupons of every type count toward
    		// the total, while only stored-value cards get a detail panel.
    		if(!allUseDiscountIdList.contains(customerDiscountConfig.getId())){
    			allUseDiscountIdList.add(customerDiscountConfig.getId());
    		}
    		
    		if(customerDiscountConfig.getCouponType()!=DiscountCouponTypeEnum.storedValueCard){
    			continue;
    		}
    		
    		// The amount shown for an item is its practical price, formatted to two decimals in
    		// the panel loop below.
    		double price = serverConsumptionRecord.getPracticalPrice();
    		if(serverMap.containsKey(customerDiscountConfig)){
    			Map<String, Double> m = serverMap.get(customerDiscountConfig);
    			// Items are keyed "id;name", so two items with the same name stay separate and a
    			// repeated id overwrites the earlier entry. The inner HashMap has no defined
    			// order, so item order inside a panel is not fixed.
    			m.put(serverConsumptionRecord.getId()+";"+serverConsumptionRecord.getServerName(), price);
    		}else{
    			Map<String, Double> m = new HashMap<String, Double>();
    			m.put(serverConsumptionRecord.getId()+";"+serverConsumptionRecord.getServerName(), price);
    			serverMap.put(customerDiscountConfig, m);
    		}
    	}
    	// Take-out products go through the same steps. A product whose config equals a service's
    	// config joins that service's panel.
    	List<TakeOutProductRecord> takeOutProductRecords = consumption.getTakeOutProductRecords();
    	for (TakeOutProductRecord takeOutProductRecord : takeOutProductRecords) {
    		CustomerDiscountConfig customerDiscountConfig = takeOutProductRecord.getCustomerDiscountConfig();
    		if(customerDiscountConfig == null || customerDiscountConfig.getId() == null){
    			continue;
    		}
    		
    		if(!allUseDiscountIdList.contains(customerDiscountConfig.getId())){
    			allUseDiscountIdList.add(customerDiscountConfig.getId());
    		}
    		
    		if(customerDiscountConfig.getCouponType()!=DiscountCouponTypeEnum.storedValueCard){
    			continue;
    		}
    		// A take-out item is keyed "id;productName", the same scheme as services. Ids from the
    		// two lists could therefore collide within one coupon's map.
    		double price = takeOutProductRecord.getPracticalPrice();
    		if(serverMap.containsKey(customerDiscountConfig)){
    			Map<String, Double> m = serverMap.get(customerDiscountConfig);
    			m.put(takeOutProductRecord.getId()+";"+takeOutProductRecord.getProductName(), price);
    		}else{
    			Map<String, Double> m = new HashMap<String, Double>();
    			m.put(takeOutProductRecord.getId()+";"+takeOutProductRecord.getProductName(), price);
    			serverMap.put(customerDiscountConfig, m);
    		}
    	}
    	
    	// The top gap is kept only when at least one coupon panel will be shown.
    	if(serverMap.size()>0){
	        discountConsumptionPanel.setBorder(new EmptyBorder(7, 0, 0, 0));  
        }else{
	        discountConsumptionPanel.setBorder(new EmptyBorder(0, 0, 0, 0));  
        }
    	
    	// One DiscountConsumptionItemPanel per stored-value card, stacked under the vertical
    	// layout that initUI set on discountConsumptionPanel.
    	for (Map.Entry<CustomerDiscountConfig, Map<String, Double>> entry : serverMap.entrySet()) {
    		CustomerDiscountConfig config = entry.getKey();
    		Map<String, Double> itemMap = entry.getValue();
    		String discountName = config.getName();
    		DiscountConsumptionItemPanel  itemPanel = new DiscountConsumptionItemPanel();
    		String msg = "";
    		int idx = 1;
    		for (Map.Entry<String, Double> entry1 : itemMap.entrySet()) {
    			String item = entry1.getKey();
    			// Drops everything up to the first ';', leaving the name. For example,
    			// "17;Haircut" becomes "Haircut". The id must not contain ';', while the name may.
    			item = item.substring(item.indexOf(";")+1);
    			Double value = entry1.getValue();
    			String amount = FormatNumberUtil.formatDoubleToString(value, 2);
    			msg = msg +  item+ " ￥"+amount;
    			if(idx<itemMap.size()){
                    msg = msg +  "　/　";
    			}
    			idx++;
    		}
    		// The panel gets the coupon name as its title and the joined item list as its content.
    		itemPanel.setItemContent(discountName, msg);
    		discountConsumptionPanel.add(itemPanel);
    	}
    	// The count covers all coupon types, not just the stored-value cards that received panels.
    	return allUseDiscountIdList.size();
    	
    }
    private void initAgentAndListener() {
        // The listener is registered before either agent can start, so onStarted always records
        // the seq of the run.
        addSettlementAgent = new AddSetlementAgent();
        addSettlementAgent.addListener(listener);
        updateSettlementAgent = new UpdateSettlementAgent();
        updateSettlementAgent.addListener(listener);

        // JTextField.setText fires removeUpdate followed by insertUpdate. So each programmatic
        // change runs the validation twice, and the first run sees an empty field, meaning a debt
        // of 0.
        debtTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // Every document change, whether typed or set in code, reruns the full debt
                // recalculation.
                debtPriceValidata();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                debtPriceValidata();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                debtPriceValidata();
            }
        });
        // cashMoneyTxFd also changes programmatically from calOtherPayAmountByDebtPrice. Each of
        // those changes recalculates cashPrice and the change label here.
        cashMoneyTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // Every change to the received-cash field recomputes only the change amount. The
                // debt and due figures are left untouched.
                cashPriceValidata();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                cashPriceValidata();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                cashPriceValidata();
            }
        });
    }
    /**
     * Runs on every edit of the debt field. Empty or malformed text counts as a debt of 0 for the
     * live figures. The upper bound against otherAmount is checked only on submit, in isValidata.
     */
    private void debtPriceValidata() throws NumberFormatException {
        // Any earlier submit error is hidden as soon as the debt field changes.
        nActionPane1.getMsgLabel().setVisible(false);
        String inputPrice = debtTxFd.getText().trim();
        if (!StringUtil.isEmpty(inputPrice)) {
            // Accepts digits with an optional point and up to two decimals. "12", "12." and
            // "12.50" pass. "12.345", ".5" and "-1" fail.
            if (!Pattern.matches("^[0-9]+(\\.[0-9]{0,2})?$", inputPrice)) {
                // Malformed text falls back to a zero debt. The labels then show the full amount
                // due, while the field is styled as an error.
                debtPrice = 0;
                calOtherPayAmountByDebtPrice();
                NComponentStyleTool.errorStyle(debtTxFd);
            } else {
                NComponentStyleTool.normalStyle(debtTxFd);
                // Text that matched the pattern always parses. For example, "120.5" gives a debt
                // of 120.5 and "120." gives 120.0.
                debtPrice = Double.valueOf(inputPrice);
                calOtherPayAmountByDebtPrice();
            }
        } else {
            debtPrice = 0;
            calOtherPayAmountByDebtPrice();
        }
        // isDebtPay decides on submit whether the consumption is stored as a debt. The button
        // caption shows which action will run.
        if(debtPrice>0){
            isDebtPay = true;
            settlementBtn.setText("挂账");
        }else{
            isDebtPay = false;
            settlementBtn.setText("结算");
        }
        // The button caption and several labels may have changed text and width, so the layout is
        // redone.
        revalidate();
        repaint();
    }
    /**
     * 由于挂账的发生，需要重新计算其他支付方式的方式的金额
     */
    private void calOtherPayAmountByDebtPrice() {
        //除了储值和赠送金额支付之外的，应付款
        otherPayPrice = otherAmount-debtPrice;
        // cashPrice is set before cashMoneyTxFd.setText below. That setText fires
        // cashPriceValidata, which re-parses the field and recalculates the change against the new
        // otherPayPrice.
        cashPrice = otherPayPrice; 
        // If the debt is greater than otherAmount, otherPayPrice stays negative and only the
        // labels show 0.00. isValidata is what rejects that debt on submit.
        if(otherPayPrice>0){
            isOtherPay = true;
            otherLab.setText(FormatNumberUtil.formatDoubleToString(otherPayPrice, 2)+"");
            // The cash field is reset to the new amount due, which drops any amount the user had
            // typed there before the debt edit.
            cashMoneyTxFd.setText(FormatNumberUtil.formatDoubleToString(cashPrice, 2)+"");
            cashRdBtn.setEnabled(true);
            bankCardRdBtn.setEnabled(true);
            onlinPayRdBtn.setEnabled(true);
            // The cash rows show only while cash is selected, matching cashRdBtnActionPerformed.
            if(cashRdBtn.isSelected()){
                setPayTypeVisiable(true);
            }else{
                setPayTypeVisiable(false);
            }
            
        }else{
            // Nothing is left to pay outside the wallet, so the pay-type radios are disabled and
            // the cash rows hidden until the debt drops again.
            cashMoneyTxFd.setText("0.00");
            oddChangeMoneyLbl.setText("0.00");
            isOtherPay = false;
            otherLab.setText("0.00");
            cashRdBtn.setEnabled(false);
            bankCardRdBtn.setEnabled(false);
            onlinPayRdBtn.setEnabled(false);
            setPayTypeVisiable(false);
        }
        // Recomputes the change from cashPrice as the cash listener left it. For example, 200.00
        // due with 200.00 prefilled gives 0.00.
        calOddChangePriceByCashPrice();
        // The ticket preview follows whichever pay-type radio is selected. The button group starts
        // with cash selected, so one of these branches always runs.
        if(cashRdBtn.isSelected()){
            printTickPane.changeDebtAndOtherPayPrice(debtPrice, otherPayPrice, "现金");
        }else if(bankCardRdBtn.isSelected()){
            printTickPane.changeDebtAndOtherPayPrice(debtPrice, otherPayPrice, "银行卡");
        }else if(onlinPayRdBtn.isSelected()){
            printTickPane.changeDebtAndOtherPayPrice(debtPrice, otherPayPrice, "线上支付");
        }
    }
    /**
     * Recomputes the change whenever the received-cash field changes. Empty or malformed input
     * counts as 0 received, so the change shows a negative amount.
     */
    private void cashPriceValidata() throws NumberFormatException {
        // Typing in the cash field clears any earlier submit error.
        nActionPane1.getMsgLabel().setVisible(false);
        String inputPrice = cashMoneyTxFd.getText().trim();
        if (!StringUtil.isEmpty(inputPrice)) {
            if (!Pattern.matches("^[0-9]+(\\.[0-9]{0,2})?$", inputPrice)) {
                // Malformed input counts as nothing received while the field is styled as an
                // error. For example, "20a" against 200.00 due shows -200.00.
                cashPrice = 0;
                calOddChangePriceByCashPrice();
                NComponentStyleTool.errorStyle(cashMoneyTxFd);
            } else {
                NComponentStyleTool.normalStyle(cashMoneyTxFd);
                // For example, "250" against 200.00 due gives cashPrice 250.0 and change 50.00.
                cashPrice = Double.valueOf(inputPrice);
                calOddChangePriceByCashPrice();
            }
        } else {
            cashPrice = 0;
            calOddChangePriceByCashPrice();
        }
        // Only the change label text changed, so validate and repaint are enough here.
        validate();
        repaint();
    }
    
    /**
     * Submit-time check. The debt must parse and be at most otherAmount. For example, a debt of
     * 350 against 300.00 is refused.
     */
    private boolean isValidata(){
        // An empty debt field passes this check and counts as no debt.
        String inputPrice = debtTxFd.getText().trim();
        if (!StringUtil.isEmpty(inputPrice)) {
            if (!Pattern.matches("^[0-9]+(\\.[0-9]{0,2})?$", inputPrice)) {
                nActionPane1.switch2ErrorMode("挂账金额格式有误（整数或两位小数）");
                return false;
            }else if(Double.valueOf(inputPrice)>otherAmount){
                nActionPane1.switch2ErrorMode("挂账金额应小于等于￥"+FormatNumberUtil.formatDoubleToString(otherAmount, 2));
                return false;
            }
        } 
        // Cash received is checked only when cash is the selected method and something is still
        // due. An empty cash field passes this check.
        if(otherPayPrice>0 && cashRdBtn.isSelected()){
            String inputCashPrice = cashMoneyTxFd.getText().trim();
            if (!StringUtil.isEmpty(inputCashPrice)) {
                if(!Pattern.matches("^[0-9]+(\\.[0-9]{0,2})?$", inputCashPrice)){
                    nActionPane1.switch2ErrorMode("实收金额格式有误（整数或两位小数）");
                    return false;
                }else if(Double.valueOf(inputCashPrice)<otherPayPrice){
                    nActionPane1.switch2ErrorMode("实收金额应大于等于￥"+FormatNumberUtil.formatDoubleToString(otherPayPrice, 2));
                    return false;
                }
            }
        }
        
        // Reaching this point does not check the print count; settlementBtnActionPerformed does
        // that separately.
        return true;
    }
    private void calOddChangePriceByCashPrice() {
        // Change is received minus due. For example, 250.00 received against 200.00 due gives
        // 50.00, and 180.00 against 200.00 gives -20.00.
        double oddChange = cashPrice-otherPayPrice;
        oddChangeMoneyLbl.setText(FormatNumberUtil.formatDoubleToString(oddChange, 2));
    }

    

    /**
     * Chooses which agent settlement() starts. It must be called, with a non-null value, before
     * the user can submit. A value other than add or update makes settlement() start no agent.
     */
    public void setOperationType(PanelOperationType operationType) {
        this.operationType = operationType;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // buttonGroup1 holds the three pay-type radios and buttonGroup2 the three print-count
        // radios, so each group allows only one selection.
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        // The bottom bar carries the cancel and settle buttons and supplies the message label and
        // waiting indicator used by the validators and the agent listener.
        nActionPane1 = new com.mitavio.ui.NActionPane();
        cancelBtn = new javax.swing.JButton();
        settlementBtn = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        leftPane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        rightPane = new javax.swing.JPanel();
        debtLab1 = new javax.swing.JLabel();
        amountPriceLab = new javax.swing.JLabel();
        prestoreLab = new javax.swing.JLabel();
        otherLab = new javax.swing.JLabel();
        cashRdBtn = new javax.swing.JRadioButton();
        bankCardRdBtn = new javax.swing.JRadioButton();
        onlinPayRdBtn = new javax.swing.JRadioButton();
        jLabel4 = new javax.swing.JLabel();
        oneRdBtn = new javax.swing.JRadioButton();
        twoRdBtn = new javax.swing.JRadioButton();
        otherCountRdBtn = new javax.swing.JRadioButton();
        printCountTxFd = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        doHideIconLbl = new javax.swing.JLabel();
        doShowIconLbl = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        discountConsumptionPanel = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        debtEditIconLbl = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jSeparator3 = new javax.swing.JSeparator();
        oddChangeMoneyLbl = new javax.swing.JLabel();
        cashEditIconLbl = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        dottedLineLable1 = new com.altarex.shop.client.ui.settlement.DottedLineLable();
        dottedLineLable2 = new com.altarex.shop.client.ui.settlement.DottedLineLable();
        jLabel20 = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        jLabel22 = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        jLabel25 = new javax.swing.JLabel();
        debtTxFd = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        cashMoneyTxFd = new javax.swing.JTextField();
        isPrintTicketCkBtn = new javax.swing.JCheckBox();
        sendMsgCkBtn = new javax.swing.JCheckBox();

        // The form is a BorderLayout, with the action bar at SOUTH and jPanel1 in the CENTER
        // holding the preview and the scrolling right side.
        setLayout(new java.awt.BorderLayout());

        cancelBtn.setText("取消");
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(cancelBtn);

        settlementBtn.setText("结算");
        settlementBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                settlementBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(settlementBtn);

        add(nActionPane1, java.awt.BorderLayout.SOUTH);

        jPanel1.setLayout(new java.awt.BorderLayout());

        leftPane.setBackground(new java.awt.Color(255, 255, 255));
        leftPane.setLayout(new java.awt.BorderLayout());
        // The preview sits in the WEST slot, so it keeps its fixed width while the right side
        // takes the remaining space.
        jPanel1.add(leftPane, java.awt.BorderLayout.WEST);

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // With horizontal scrolling off, the right side is laid out to the viewport width and only
        // scrolls vertically.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setToolTipText("");

        rightPane.setBackground(new java.awt.Color(255, 255, 255));

        debtLab1.setForeground(new java.awt.Color(163, 163, 163));
        debtLab1.setText("本次支付");

        amountPriceLab.setFont(amountPriceLab.getFont().deriveFont(amountPriceLab.getFont().getStyle() | java.awt.Font.BOLD, amountPriceLab.getFont().getSize()+18));
        // The placeholder is overwritten by the html amount built in initPane.
        amountPriceLab.setText("395.00");
        amountPriceLab.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        amountPriceLab.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        prestoreLab.setFont(prestoreLab.getFont().deriveFont(prestoreLab.getFont().getSize()+4f));
        prestoreLab.setForeground(new java.awt.Color(55, 55, 55));
        prestoreLab.setText("0.00");

        otherLab.setFont(otherLab.getFont().deriveFont(otherLab.getFont().getSize()+4f));
        otherLab.setForeground(new java.awt.Color(51, 136, 236));
        otherLab.setText("0.00");

        buttonGroup1.add(cashRdBtn);
        cashRdBtn.setFont(cashRdBtn.getFont().deriveFont(cashRdBtn.getFont().getSize()+2f));
        cashRdBtn.setForeground(new java.awt.Color(34, 34, 34));
        // Cash is preselected. initPane and calOtherPayAmountByDebtPrice rely on this to show the
        // cash rows and prefill the amount received.
        cashRdBtn.setSelected(true);
        cashRdBtn.setText("现金支付");
        cashRdBtn.setMargin(new java.awt.Insets(2, 0, 2, 2));
        cashRdBtn.setOpaque(false);
        cashRdBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cashRdBtnActionPerformed(evt);
            }
        });

        buttonGroup1.add(bankCardRdBtn);
        bankCardRdBtn.setFont(bankCardRdBtn.getFont().deriveFont(bankCardRdBtn.getFont().getSize()+2f));
        bankCardRdBtn.setForeground(new java.awt.Color(34, 34, 34));
        bankCardRdBtn.setText("银行卡");
        bankCardRdBtn.setOpaque(false);
        bankCardRdBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bankCardRdBtnActionPerformed(evt);
            }
        });

        buttonGroup1.add(onlinPayRdBtn);
        onlinPayRdBtn.setFont(onlinPayRdBtn.getFont().deriveFont(onlinPayRdBtn.getFont().getSize()+2f));
        onlinPayRdBtn.setForeground(new java.awt.Color(34, 34, 34));
        onlinPayRdBtn.setText("线上支付");
        onlinPayRdBtn.setOpaque(false);
        onlinPayRdBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onlinPayRdBtnActionPerformed(evt);
            }
        });

        jLabel4.setText("小票数量：");

        buttonGroup2.add(oneRdBtn);
        // Matches the default printCount of 1, so submitting without touching the radios prints
        // one copy.
        oneRdBtn.setSelected(true);
        oneRdBtn.setText("1张");
        oneRdBtn.setMargin(new java.awt.Insets(2, 0, 2, 2));
        oneRdBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                oneRdBtnActionPerformed(evt);
            }
        });

        buttonGroup2.add(twoRdBtn);
        twoRdBtn.setText("2张");
        twoRdBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                twoRdBtnActionPerformed(evt);
            }
        });

        buttonGroup2.add(otherCountRdBtn);
        otherCountRdBtn.setText("其他");
        otherCountRdBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                otherCountRdBtnActionPerformed(evt);
            }
        });

        jLabel5.setFont(jLabel5.getFont().deriveFont(jLabel5.getFont().getStyle() | java.awt.Font.BOLD, jLabel5.getFont().getSize()+3));
        jLabel5.setForeground(new java.awt.Color(39, 39, 39));
        // The placeholder is replaced by the customer name in initPane.
        jLabel5.setText("--");

        jLabel7.setForeground(new java.awt.Color(174, 174, 174));
        // The sample sentence is replaced by appendConsumptionDesc's result in initPane.
        jLabel7.setText("<html>于12月30日 13:45，在本店共进行(3)项服务，(2)个外卖产品，(4)张优惠券于12月30日 13:45，在本店共进行(3)项服务，(2)个外卖产品，(4)张优惠券</html>");

        jLabel8.setForeground(new java.awt.Color(163, 163, 163));
        jLabel8.setText("余额支付");

        doHideIconLbl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                doHideIconLblMouseClicked(evt);
            }
        });

        doShowIconLbl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                doShowIconLblMouseClicked(evt);
            }
        });

        jLabel2.setForeground(new java.awt.Color(163, 163, 163));
        // The labels "1", "2" and "3" number the wallet, debt and other-payment rows.
        jLabel2.setText("1");

        discountConsumptionPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(7, 0, 0, 0));
        discountConsumptionPanel.setOpaque(false);
        // This LINE_AXIS layout is replaced by a vertical BoxLayout2 in initUI before any coupon
        // panel is added.
        discountConsumptionPanel.setLayout(new javax.swing.BoxLayout(discountConsumptionPanel, javax.swing.BoxLayout.LINE_AXIS));

        jLabel3.setForeground(new java.awt.Color(163, 163, 163));
        jLabel3.setText("2");

        jLabel10.setForeground(new java.awt.Color(163, 163, 163));
        jLabel10.setText("挂账金额");

        jLabel13.setForeground(new java.awt.Color(163, 163, 163));
        jLabel13.setText("3");

        jLabel14.setForeground(new java.awt.Color(163, 163, 163));
        jLabel14.setText("实际支付");

        jSeparator3.setForeground(new java.awt.Color(176, 176, 176));

        oddChangeMoneyLbl.setFont(oddChangeMoneyLbl.getFont().deriveFont(oddChangeMoneyLbl.getFont().getSize()+8f));
        oddChangeMoneyLbl.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        oddChangeMoneyLbl.setText("0.00");
        oddChangeMoneyLbl.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 20, 0, 0));

        jLabel1.setForeground(new java.awt.Color(176, 176, 176));
        jLabel1.setText("实收金额");

        jLabel19.setForeground(new java.awt.Color(176, 176, 176));
        jLabel19.setText("找零金额");

        dottedLineLable1.setText("dottedLineLable1");

        dottedLineLable2.setText("dottedLineLable2");

        jLabel20.setFont(jLabel20.getFont().deriveFont(jLabel20.getFont().getSize()+4f));
        jLabel20.setForeground(new java.awt.Color(55, 55, 55));
        jLabel20.setText("￥");

        jLabel21.setFont(jLabel21.getFont().deriveFont(jLabel21.getFont().getSize()+4f));
        jLabel21.setForeground(new java.awt.Color(169, 169, 169));
        jLabel21.setText("￥");

        jLabel22.setFont(jLabel22.getFont().deriveFont(jLabel22.getFont().getSize()+4f));
        jLabel22.setForeground(new java.awt.Color(51, 136, 236));
        jLabel22.setText("￥");

        jLabel23.setFont(jLabel23.getFont().deriveFont(jLabel23.getFont().getSize()+8f));
        jLabel23.setText(" ￥");

        jLabel24.setFont(jLabel24.getFont().deriveFont(jLabel24.getFont().getSize()+8f));
        jLabel24.setText(" ￥");

        jLabel25.setFont(jLabel25.getFont().deriveFont(jLabel25.getFont().getStyle() | java.awt.Font.BOLD, 22));
        jLabel25.setForeground(new java.awt.Color(51, 51, 51));
        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel25.setText("￥");
        jLabel25.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        // The fixed 8px gap is replaced by a scaled one in initUI.
        jLabel25.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 0, 0, 0));

        debtTxFd.setFont(debtTxFd.getFont().deriveFont(debtTxFd.getFont().getSize()+4f));
        debtTxFd.setForeground(new java.awt.Color(169, 169, 169));
        debtTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The placeholder is reset to "0.00" in initUI, before the debt listener exists.
        debtTxFd.setText("1000.00");
        debtTxFd.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        debtTxFd.setMargin(new java.awt.Insets(0, 2, 0, 2));
        debtTxFd.setMinimumSize(new java.awt.Dimension(15, 16));
        debtTxFd.setOpaque(false);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        cashMoneyTxFd.setFont(cashMoneyTxFd.getFont().deriveFont(cashMoneyTxFd.getFont().getSize()+8f));
        cashMoneyTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The placeholder is replaced in initPane with the amount due when cash is selected.
        cashMoneyTxFd.setText("0.00");
        cashMoneyTxFd.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 15, 0, 0));
        cashMoneyTxFd.setMargin(new java.awt.Insets(0, 10, 0, 2));
        cashMoneyTxFd.setOpaque(false);

        // jPanel2 only wraps the cash field with zero gaps, so the bottom border initUI sets on it
        // draws the field's underline.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(cashMoneyTxFd)
                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(cashMoneyTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );

        isPrintTicketCkBtn.setText("是否打印小票");
        // The handler re-syncs the visibility of the print-count controls with the checkbox on
        // every state change.
        isPrintTicketCkBtn.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                isPrintTicketCkBtnStateChanged(evt);
            }
        });

        sendMsgCkBtn.setText("是否发送短信");

        // The right side is one column of rows, each with a label on the left and an amount on the
        // right. A separate column to the right of the rows holds the two edit icons next to the
        // debt and cash fields.
        javax.swing.GroupLayout rightPaneLayout = new javax.swing.GroupLayout(rightPane);
        rightPane.setLayout(rightPaneLayout);
        rightPaneLayout.setHorizontalGroup(
            rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPaneLayout.createSequentialGroup()
                .addGap(40, 40, 40)
                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(rightPaneLayout.createSequentialGroup()
                        .addComponent(sendMsgCkBtn)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(rightPaneLayout.createSequentialGroup()
                        .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPaneLayout.createSequentialGroup()
                                .addComponent(jLabel25, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(debtLab1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(amountPriceLab, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addComponent(jLabel7, javax.swing.GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPaneLayout.createSequentialGroup()
                                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(rightPaneLayout.createSequentialGroup()
                                        .addComponent(jLabel2)
                                        .addGap(20, 20, 20)
                                        .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                            .addGroup(rightPaneLayout.createSequentialGroup()
                                                .addComponent(jLabel8)
                                                .addGap(18, 18, 18)
                                                .addComponent(doHideIconLbl)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(doShowIconLbl)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jLabel20)
                                                .addGap(1, 1, 1)
                                                .addComponent(prestoreLab))
                                            .addComponent(discountConsumptionPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                    .addGroup(rightPaneLayout.createSequentialGroup()
                                        .addComponent(jLabel13)
                                        .addGap(20, 20, 20)
                                        .addComponent(jLabel14)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel22)
                                        .addGap(1, 1, 1)
                                        .addComponent(otherLab))
                                    .addComponent(dottedLineLable1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(dottedLineLable2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jSeparator3)
                                    .addGroup(rightPaneLayout.createSequentialGroup()
                                        .addComponent(cashRdBtn)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(bankCardRdBtn)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(onlinPayRdBtn))
                                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPaneLayout.createSequentialGroup()
                                        .addComponent(jLabel3)
                                        .addGap(20, 20, 20)
                                        .addComponent(jLabel10)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel21)
                                        .addGap(1, 1, 1)
                                        .addComponent(debtTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPaneLayout.createSequentialGroup()
                                        .addGap(0, 0, Short.MAX_VALUE)
                                        .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, rightPaneLayout.createSequentialGroup()
                                                .addComponent(jLabel19)
                                                .addGap(18, 18, 18)
                                                .addComponent(jLabel24))
                                            .addGroup(rightPaneLayout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jLabel23)))
                                        .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                            .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .addComponent(oddChangeMoneyLbl, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                    .addGroup(rightPaneLayout.createSequentialGroup()
                                        .addComponent(jLabel5)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                    .addGroup(rightPaneLayout.createSequentialGroup()
                                        .addComponent(isPrintTicketCkBtn)
                                        .addGap(18, 18, 18)
                                        .addComponent(jLabel4)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(oneRdBtn)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(twoRdBtn)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(otherCountRdBtn)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(printCountTxFd)))
                                .addGap(13, 13, 13)
                                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(debtEditIconLbl)
                                    .addComponent(cashEditIconLbl))))
                        .addGap(40, 40, 40))))
        );
        // Top to bottom: customer name, description, amount, wallet row with coupon details, debt
        // row, other-payment row, pay-type radios, received cash, change, print options, and the
        // SMS checkbox.
        rightPaneLayout.setVerticalGroup(
            rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(rightPaneLayout.createSequentialGroup()
                .addGap(40, 40, 40)
                .addComponent(jLabel5)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30)
                .addComponent(debtLab1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel25)
                    .addComponent(amountPriceLab))
                .addGap(30, 30, 30)
                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(jLabel8)
                    .addComponent(doHideIconLbl)
                    .addComponent(jLabel20)
                    .addComponent(prestoreLab)
                    .addComponent(doShowIconLbl))
                .addGap(0, 0, 0)
                .addComponent(discountConsumptionPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(dottedLineLable1, javax.swing.GroupLayout.PREFERRED_SIZE, 5, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(jLabel10)
                    .addComponent(jLabel21)
                    .addComponent(debtEditIconLbl)
                    .addComponent(debtTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(dottedLineLable2, javax.swing.GroupLayout.PREFERRED_SIZE, 5, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(jLabel14)
                    .addComponent(jLabel22)
                    .addComponent(otherLab))
                .addGap(18, 18, 18)
                .addComponent(jSeparator3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30)
                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(cashRdBtn)
                    .addComponent(bankCardRdBtn)
                    .addComponent(onlinPayRdBtn))
                .addGap(18, 18, 18)
                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(jLabel23, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cashEditIconLbl)
                    .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel19)
                    .addComponent(jLabel24)
                    .addComponent(oddChangeMoneyLbl))
                .addGap(18, 18, 18)
                .addGroup(rightPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(oneRdBtn)
                    .addComponent(twoRdBtn)
                    .addComponent(otherCountRdBtn)
                    .addComponent(printCountTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(isPrintTicketCkBtn))
                .addGap(18, 18, 18)
                .addComponent(sendMsgCkBtn)
                .addContainerGap(30, Short.MAX_VALUE))
        );

        // The whole right side sits in the scroll pane, which scroll2Max moves to the bottom.
        jScrollPane1.setViewportView(rightPane);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        // Closes the dialog without a result. The amount written onto the context's consumption in
        // initPane is left in place.
        NInternalDiag.findNInternalDiag(this).hideDiag();
    }//GEN-LAST:event_cancelBtnActionPerformed

    /**
     * isPrintTicket is read at click time, so onSucceeded prints according to the state at
     * submission. isValidateInput and validatePrintCount return true on error, meaning "stop
     * here".
     */
    private void settlementBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_settlementBtnActionPerformed
        isPrintTicket = isPrintTicketCkBtn.isSelected();
        // isValidata shows its own error in the action bar and returns false, which ends the click
        // here.
        if(isValidata()){
             
            // The print count is checked only when a ticket will be printed. The debt status and
            // amount are set only when a debt was entered. Otherwise the consumption is marked
            // fully paid.
            if(isPrintTicket){
                // When a debt was entered, isValidateInput checks it again against otherAmount,
                // and on error it also resets the split shown in the labels.
                if(isDebtPay){
                    if(isValidateInput()){//输入校验不通过，返回
                        return;
                    }
                    if(validatePrintCount()){
                        return;
                    }
                    
                    // Only the debt path records debtPrice on the consumption. A fully paid
                    // consumption keeps whatever debt value it already had.
                    consumption.setStatus(ConsumptionStatusEnum.debt);
                    consumption.setDebtPrice(debtPrice);
                }else{
                    if(validatePrintCount()){
                        return;
                    }
                    consumption.setStatus(ConsumptionStatusEnum.totalpayamount);//完全付清
                }
            }else{
                if(isDebtPay){
                    if(isValidateInput()){
                        return;
                    }
                    
                    consumption.setStatus(ConsumptionStatusEnum.debt);
                    consumption.setDebtPrice(debtPrice);
                }else{
                    consumption.setStatus(ConsumptionStatusEnum.totalpayamount);//完全付清
                }
            }
            // The print flag travels with the consumption to the agent, in addition to deciding
            // the printing in onSucceeded.
            consumption.setPrintTicket(isPrintTicket);
            settlement();
        }
    }//GEN-LAST:event_settlementBtnActionPerformed

    private void otherCountRdBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_otherCountRdBtnActionPerformed
        // printCount is not updated here. validatePrintCount reads the field on submit.
        printCountTxFd.setVisible(true);
        // The count field sits in a GroupLayout row, so the layout is redone to make room for it.
        rightPane.invalidate();
        rightPane.validate();
        rightPane.repaint();
    }//GEN-LAST:event_otherCountRdBtnActionPerformed

    private void twoRdBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_twoRdBtnActionPerformed
        printCountTxFd.setVisible(false);
        // Choosing a fixed count hides the custom field and sets printCount at once, so
        // validatePrintCount skips the field.
        printCount = 2;
    }//GEN-LAST:event_twoRdBtnActionPerformed

    private void oneRdBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_oneRdBtnActionPerformed
        printCountTxFd.setVisible(false);
        printCount = 1;
    }//GEN-LAST:event_oneRdBtnActionPerformed

    private void onlinPayRdBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onlinPayRdBtnActionPerformed
        // The explicit setSelected calls repeat what buttonGroup1 already ensures.
        cashRdBtn.setSelected(false);
        bankCardRdBtn.setSelected(false);
        onlinPayRdBtn.setSelected(true);
        // The preview is relabelled with the current debt and amount due. The cash rows are
        // hidden, and the change label keeps its last value.
        printTickPane.changeDebtAndOtherPayPrice(debtPrice, otherPayPrice, "线上支付");
        setPayTypeVisiable(false);
    }//GEN-LAST:event_onlinPayRdBtnActionPerformed

    private void bankCardRdBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bankCardRdBtnActionPerformed
        cashRdBtn.setSelected(false);
        bankCardRdBtn.setSelected(true);
        onlinPayRdBtn.setSelected(false);
        // Same as the online case, except for the pay-type text shown on the preview.
        printTickPane.changeDebtAndOtherPayPrice(debtPrice, otherPayPrice, "银行卡");
        setPayTypeVisiable(false);
    }//GEN-LAST:event_bankCardRdBtnActionPerformed

    /**
     * Only cash shows the received and change rows. Each method relabels the ticket preview with
     * the current amounts.
     */
    private void cashRdBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cashRdBtnActionPerformed
        cashRdBtn.setSelected(true);
        bankCardRdBtn.setSelected(false);
        onlinPayRdBtn.setSelected(false);
        printTickPane.changeDebtAndOtherPayPrice(debtPrice, otherPayPrice, "现金");
        setPayTypeVisiable(true);
    }//GEN-LAST:event_cashRdBtnActionPerformed

    /**
     * Exactly one of the two arrows is visible at a time. The coupon detail panel starts visible.
     */
    private void doHideIconLblMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_doHideIconLblMouseClicked
        doShowIconLbl.setVisible(true);
        doHideIconLbl.setVisible(false);
        // Only the coupon detail panel is hidden; the wallet amount row stays visible.
        discountConsumptionPanel.setVisible(false);
        revalidate();
        repaint();
    }//GEN-LAST:event_doHideIconLblMouseClicked

    private void doShowIconLblMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_doShowIconLblMouseClicked
        doShowIconLbl.setVisible(false);
        doHideIconLbl.setVisible(true);
        // Restores the coupon panel and the hide arrow, reversing doHideIconLblMouseClicked.
        discountConsumptionPanel.setVisible(true);
        revalidate();
        repaint();
    }//GEN-LAST:event_doShowIconLblMouseClicked

    /**
     * A checkbox ChangeListener also fires on rollover and press. The body only copies the
     * selection state onto the controls, so repeated calls do not change the result.
     */
    private void isPrintTicketCkBtnStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_isPrintTicketCkBtnStateChanged
        boolean selected = isPrintTicketCkBtn.isSelected();
        jLabel4.setVisible(selected);
        oneRdBtn.setVisible(selected);
        twoRdBtn.setVisible(selected);
        otherCountRdBtn.setVisible(selected);
        printCountTxFd.setVisible(selected?otherCountRdBtn.isSelected():false);
    }//GEN-LAST:event_isPrintTicketCkBtnStateChanged

    /**
     * Shows or hides the received-cash and change rows together with their currency marks and edit
     * icon.
     */
    private void setPayTypeVisiable(boolean flag) {
        // jLabel1 and jLabel23 are the received-cash caption and currency mark. jLabel19 and
        // jLabel24 are the change caption and currency mark.
        jLabel1.setVisible(flag);
        jLabel23.setVisible(flag);
        cashMoneyTxFd.setVisible(flag);
        cashEditIconLbl.setVisible(flag);
        jLabel19.setVisible(flag);
        jLabel24.setVisible(flag);
        oddChangeMoneyLbl.setVisible(flag);
    }
    /**
     * Returns true on error. Only the "other" choice reads the text field; the 1 and 2 radios have
     * already set printCount. Non-integers and values beyond int range fail to parse, and 0 or
     * less is refused.
     */
    private boolean validatePrintCount() {
        if(otherCountRdBtn.isSelected()){
            // An empty field, a non-integer such as "2.5", and 0 or less each show a message and
            // return true.
            String count = printCountTxFd.getText().trim();
            if(StringUtil.isEmpty(count)){
                nActionPane1.getMsgLabel().setVisible(true);
                NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "请填写小票数量");
                NComponentStyleTool.errorStyle(printCountTxFd);
                return true;
            }else{
                try{
                    // For example, "3" sets printCount to 3, and "abc" throws a
                    // NumberFormatException that the catch below turns into an error.
                    int c = Integer.parseInt(count);
                    if(c>0){
                        printCount = c;
                        NComponentStyleTool.normalStyle(printCountTxFd);
                        nActionPane1.getMsgLabel().setVisible(false);
                        return false;
                    }else{
                        nActionPane1.getMsgLabel().setVisible(true);
                        NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "小票数量需大于零");
                        NComponentStyleTool.errorStyle(printCountTxFd);
                        return true;
                    }
                }catch(Exception ex){
                    nActionPane1.getMsgLabel().setVisible(true);
                    NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "小票数量只能为整数");
                    NComponentStyleTool.errorStyle(printCountTxFd);
                    return true;
                }
            }
        }else{
            return false;
        }
    }

    /**
     * Returns true when the debt is above otherAmount. After each debt edit otherPayPrice is
     * otherAmount - debtPrice, so the sum normally equals otherAmount. On error the split is
     * recomputed so the labels match the field again.
     */
    private boolean isValidateInput() {
        // isValidata already refuses a debt above otherAmount on the same click, so this check
        // mainly guards the sum. For example, otherAmount 300.00 with debt 100.00 and
        // otherPayPrice 200.00 passes.
        if(debtPrice>otherAmount || debtPrice+otherPayPrice>otherAmount){
            nActionPane1.getMsgLabel().setVisible(true);
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "挂账金额和其他支付金额总和应为"+FormatNumberUtil.formatDoubleToString(otherAmount, 2)+"元");
            // Recomputes otherPayPrice from the current debt so the labels and preview agree with
            // the field again.
            calOtherPayAmountByDebtPrice();//还原计算
            NComponentStyleTool.errorStyle(debtTxFd);
            return true;
        }else{
            NComponentStyleTool.normalStyle(debtTxFd);
            nActionPane1.getMsgLabel().setVisible(false);
        }
        return false;
    }

    /**
     * Builds at most two pay lines, one for the wallet and one for the selected method. The debt
     * gets no pay line and travels as consumption.debtPrice. For example, wallet 200.00,
     * otherAmount 300.00 and debt 100.00 give wallet 200.00, cash 200.00 and debt 100.00. Amounts
     * are rounded to two decimals.
     */
    private void settlement() {
        List<ConsumptionPayType> consumptionPayTypes = new ArrayList<ConsumptionPayType>();
        // Uses the flag set in initPane, so the wallet line depends only on the wallet share,
        // never on the debt.
        if (isPrestorePay) {
            ConsumptionPayType pay = new ConsumptionPayType();
            pay.setConsumptionNum(consumption.getConsumptionNum());
            pay.setPayType(PayTypeEnum.wallet);
            pay.setPayPrice(FormatNumberUtil.formatDoubleNumber(useDiscountStoredPrice, 2)
                    .doubleValue());
            consumptionPayTypes.add(pay);
        }
        // isOtherPay reflects the last debt recalculation. A debt equal to otherAmount leaves it
        // false, and then only the wallet line, if any, is sent.
        if (isOtherPay) {
            ConsumptionPayType pay = new ConsumptionPayType();
            pay.setConsumptionNum(consumption.getConsumptionNum());
            // Neither cash nor bank card selected falls through to online pay.
            if (cashRdBtn.isSelected()) {
                pay.setPayType(PayTypeEnum.cash);
            } else if (bankCardRdBtn.isSelected()) {
                pay.setPayType(PayTypeEnum.bankCard);
            } else {
                pay.setPayType(PayTypeEnum.onlinPay);
            }
            // The pay line carries otherPayPrice, the amount due after the debt, not the cash
            // received. For example, 250.00 received against 200.00 due records 200.00.
            pay.setPayPrice(FormatNumberUtil.formatDoubleNumber(otherPayPrice, 2).doubleValue());
            consumptionPayTypes.add(pay);
        }

        // Replaces any pay lines the consumption already carried with the ones built here.
        consumption.setConsumptionPayTypes(consumptionPayTypes);
        consumption.setRecordState(RecordState.normal);
        // Read at submit time, like the print flag, so later clicks on the checkbox have no effect
        // on this run.
        boolean sendMsg = this.sendMsgCkBtn.isSelected();
        // setOperationType must be called before the user can submit. Only the add path passes the
        // appointment info to its agent.
        if (operationType.equals(PanelOperationType.add)) {
        	addSettlementAgent.setConsumption(consumption,context.getAppointmentInfo(), sendMsg, context.getFinallyWorkingQueue());
            addSettlementAgent.start();
        } else if (operationType.equals(PanelOperationType.update)) {
        	updateSettlementAgent.setConsumption(consumption, sendMsg, context.getFinallyWorkingQueue());
            updateSettlementAgent.start();
        }
    }

    /**
     * Called with false when an agent starts and on success, and with true when a run fails or
     * returns no result.
     */
    private void setPaneEnabled(boolean b) {
        settlementBtn.setEnabled(b);
        cancelBtn.setEnabled(b);
        debtTxFd.setEnabled(b);
        // The pay-type radios are touched only when something is due. Re-enabling after a failure
        // therefore does not enable choices that initPane or the debt recalculation disabled.
        if (otherPayPrice > 0) {
            cashRdBtn.setEnabled(b);
            bankCardRdBtn.setEnabled(b);
            onlinPayRdBtn.setEnabled(b);
        }
        // The print-count and checkbox controls are toggled regardless of the amount due, so they
        // stay usable for every retry.
        oneRdBtn.setEnabled(b);
        twoRdBtn.setEnabled(b);
        otherCountRdBtn.setEnabled(b);
        this.printCountTxFd.setEnabled(b);
        this.cashMoneyTxFd.setEnabled(b);
        this.isPrintTicketCkBtn.setEnabled(b);
        this.sendMsgCkBtn.setEnabled(b);
    }

    /**
     * Holds the seq of the agent run started last.
     */
    private long timeLong = 0;
    /**
     * One listener serves both the add agent and the update agent. Each callback compares its seq
     * with timeLong and drops any result that does not belong to the run started last, so a stale
     * reply can neither close the dialog nor re-enable the pane.
     */
    private AgentListener<Consumption> listener = new AgentListener<Consumption>() {

        @Override
        public void onStarted(long seq) {
            // The seq is stored before anything else, so the callbacks for this run can be matched
            // against it.
            timeLong = seq;
            setPaneEnabled(false);
            // Shows an indeterminate progress bar and a settling message while the agent runs.
            nActionPane1.getWaitingProcess().setVisible(true);
            nActionPane1.getWaitingProcess().setIndeterminate(true);
            nActionPane1.getMsgLabel().setVisible(true);
            NLabelMessageTool.plainMessage(nActionPane1.getMsgLabel(), "结算中...");
            setPaneEnabled(false);
        }
        @SuppressWarnings({ "unchecked", "unused" })
		@Override
        public void onSucceeded(Consumption result, long seq) {
            // Before closing, the result gets the rotate flag and its distinct main employees. The
            // context queue map is replaced by the result's order map.
            if(timeLong!=seq){
                return;
            }
            // Declared here but assigned only on the success path, right before the dialog closes.
            NInternalDiag<Consumption,JComponent> diag;
            // The pane stays disabled on success, because the dialog is about to close.
            setPaneEnabled(false);
            if (result != null) {
                // The rotate flag is read from the shared context, not from the returned
                // consumption.
                result.setHasRotate(context.hasRotate());
                result.setMainServiceEmployeeList(calMainServiceEmployees(result));
                // The context's working-queue map is replaced with the order map returned by the
                // server.
                context.replaceFinallyWorkingQueueMap(result.getOrderMap());
            	
                NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(), "支付成功...");
                
                // One print call per requested copy, all before the dialog closes.
                // hideDiag(result) hands the saved consumption back to whoever opened the dialog.
                if (isPrintTicket) {
                    // For example, printCount 3 makes three printTicket calls on the same preview.
                    for (int i = 1; i <= printCount; i++) {
                        printTickPane.printTicket();
                    }
                } 
                diag = NInternalDiag.findNInternalDiag(SettlementPanel.this);
                diag.hideDiag(result);
            } else {
                setPaneEnabled(true);
                NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), "支付失败");
            }
            
            // The progress bar is hidden on both branches, after the dialog has already been asked
            // to close on success.
            nActionPane1.getWaitingProcess().setVisible(false);
            nActionPane1.getWaitingProcess().setIndeterminate(false);

        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if(timeLong!=seq){
                return;
            }
            // A failure re-enables the form so the user can correct the input and submit again.
            setPaneEnabled(true);
            nActionPane1.getWaitingProcess().setVisible(false);
            nActionPane1.getWaitingProcess().setIndeterminate(false);
            nActionPane1.getMsgLabel().setVisible(true);
            // The error text comes from ErrorCodeFormater, which combines the message and the
            // code.
            NLabelMessageTool.errorMessage(nActionPane1.getMsgLabel(), ErrorCodeFormater.formate(errMsg, errCode));
        }
    };

    /**
     * Selects the whole prefilled amount so that typing replaces it.
     */
    public void setRequestFocus() {
        cashMoneyTxFd.setSelectionStart(0);
        cashMoneyTxFd.setSelectionEnd(cashMoneyTxFd.getText().length());
        cashMoneyTxFd.requestFocus();
    }
    /**
     * The scroll model clamps the value, so this scrolls to the very bottom.
     */
    public void scroll2Max(){
        JScrollBar scrollBar = jScrollPane1.getVerticalScrollBar();
        scrollBar.setValue(scrollBar.getMaximum());
    }
    /**
     * Collects distinct main employees in order of first appearance: services first, then take-out
     * products, then wallet records. A null employee is collected like any other value, at most
     * once.
     */
    private List<String> calMainServiceEmployees(Consumption consumption){
    	// List.contains is used for the distinct check, so each employee is added at most once
    	// across all three loops.
    	List<String> mainEmployees = new ArrayList<String>();
    	List<ServerConsumptionRecord> serverConsumptionRecords = consumption.getServerConsumptionRecords();
    	for (ServerConsumptionRecord serverConsumptionRecord : serverConsumptionRecords) {
    		if(!mainEmployees.contains(serverConsumptionRecord.getMainServiceEmployee())){
    			mainEmployees.add(serverConsumptionRecord.getMainServiceEmployee());
    		}
    	}
    	List<TakeOutProductRecord> takeOutRecords = consumption.getTakeOutProductRecords();
    	for (TakeOutProductRecord takeOutRecord : takeOutRecords) {
    		if(!mainEmployees.contains(takeOutRecord.getMainServiceEmployee())){
    			mainEmployees.add(takeOutRecord.getMainServiceEmployee());
    		}
		}
    	List<WalletConsumptionRecord> walletRecords = consumption.getWalletConsumptionRecords();
    	// Only card-opening records and top-ups not marked as coupon-default top-ups add an
    	// employee. For example, a top-up with discountDefaultSupplement true is skipped, while
    	// one with null or false counts.
    	for (WalletConsumptionRecord walletRecord : walletRecords) {
    		WalletConsumptionEnum type = walletRecord.getType();
    		
    		//只统计开卡记录和非优惠券默认充值的充值记录
    		if((WalletConsumptionEnum.supplement == type 
    				&& (walletRecord.getDiscountDefaultSupplement() == null 
    						|| !walletRecord.getDiscountDefaultSupplement()) )
    			|| WalletConsumptionEnum.createCord == type){
    			if(!mainEmployees.contains(walletRecord.getMainServiceEmployee())){
	    			mainEmployees.add(walletRecord.getMainServiceEmployee());
	    		}
    		}
		}
    	// The list goes onto the result in onSucceeded, just before the dialog closes.
    	return mainEmployees;
    	
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel amountPriceLab;
    private javax.swing.JRadioButton bankCardRdBtn;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JLabel cashEditIconLbl;
    /**
     * Holds the cash received. Both the user and calOtherPayAmountByDebtPrice write it, and each
     * write recomputes the change.
     */
    private javax.swing.JTextField cashMoneyTxFd;
    private javax.swing.JRadioButton cashRdBtn;
    private javax.swing.JLabel debtEditIconLbl;
    private javax.swing.JLabel debtLab1;
    /**
     * Holds the debt. Every change reruns debtPriceValidata, which recomputes the split and the
     * button caption.
     */
    private javax.swing.JTextField debtTxFd;
    /**
     * Holds one DiscountConsumptionItemPanel per stored-value card, added in
     * initDiscountConsumptionItemPanel.
     */
    private javax.swing.JPanel discountConsumptionPanel;
    private javax.swing.JLabel doHideIconLbl;
    private javax.swing.JLabel doShowIconLbl;
    private com.altarex.shop.client.ui.settlement.DottedLineLable dottedLineLable1;
    private com.altarex.shop.client.ui.settlement.DottedLineLable dottedLineLable2;
    private javax.swing.JCheckBox isPrintTicketCkBtn;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JPanel leftPane;
    /**
     * Its message label is shared by every validator and agent callback, so each newer message
     * replaces the previous one.
     */
    private com.mitavio.ui.NActionPane nActionPane1;
    /**
     * Shows cashPrice - otherPayPrice with two decimals, and may show a negative amount.
     */
    private javax.swing.JLabel oddChangeMoneyLbl;
    private javax.swing.JRadioButton oneRdBtn;
    private javax.swing.JRadioButton onlinPayRdBtn;
    private javax.swing.JRadioButton otherCountRdBtn;
    /**
     * Shows otherPayPrice, or 0.00 when nothing is due outside the wallet.
     */
    private javax.swing.JLabel otherLab;
    /**
     * Shows the wallet share, set once in initPane.
     */
    private javax.swing.JLabel prestoreLab;
    /**
     * Read only by validatePrintCount, and only when the "other" count radio is selected.
     */
    private javax.swing.JTextField printCountTxFd;
    private javax.swing.JPanel rightPane;
    private javax.swing.JCheckBox sendMsgCkBtn;
    private javax.swing.JButton settlementBtn;
    private javax.swing.JRadioButton twoRdBtn;
    // End of variables declaration//GEN-END:variables
}
