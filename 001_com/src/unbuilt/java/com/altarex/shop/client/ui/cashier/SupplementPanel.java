/*
 * Lets a cashier top up a customer's stored-value discount plan by choosing a plan, entering an
 * amount and picking service staff. Each edit of the amount or change of plan reruns the same
 * amount checks, and afterwards OK is enabled only when a plan with an id is chosen and the amount
 * passes. On OK, a held order gets a locally built WalletConsumptionRecord returned through the
 * enclosing NInternalDiag. Any other order is sent through SupplementAgent, whose listener closes
 * the dialog with the returned string. Chosen staff appear as avatar panels in a grid, and the
 * fields mainServiceEmp (a job number) and familiarEmp are kept in step with the marks shown on
 * those panels.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.agent.cashier.SupplementAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DelSelectEmployeeListener;
import com.altarex.shop.client.listener.settlement.MainServiceEmpAndFamiliarEmpListener;
import com.altarex.shop.client.renderer.ComBoxFirstItemRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.ui.common.SelectEmployeePanel;
import com.altarex.shop.client.ui.settlement.MainServiceEmpAndFamiliarEmpPanel;
import com.altarex.shop.client.ui.settlement.OpenOrUpdateDiscountPanel;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.ResourceUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * The constructor alone sets it up, and the dialog that hosts it receives the result, found
 * through NInternalDiag.findNInternalDiag.
 */
public class SupplementPanel extends javax.swing.JPanel {

	/**
	 * 原有消费记录
	 */
	private Consumption consumption =null;
	/**
	 * 选择当前消费，添加的服务人员列表
	 */
	private List<Employee> selectEmployees = new ArrayList<>();
	/**
	 * 充值钱包到远程
	 */
	private SupplementAgent supplementAgent=null;
	/**
	 * 是否暂存订单
	 */
	private boolean isTemporaryStorage = false;
	/**
	 * 方案列表Model
	 */
	private SimpleObjectListModel<CustomerDiscountConfig> customerDiscountConfigModel = new SimpleObjectListModel<CustomerDiscountConfig>();
	/**
	 * 【元】
	 */
	private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();
	/**
	 * Used as the amount field's border only when that field has no border of its own; unlike
	 * yuanborder it is never given a district code.
	 */
	private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();
	/**
	 * 充值方案列表
	 */
	private List<CustomerDiscountConfig> customerDiscountConfigs = new ArrayList<CustomerDiscountConfig>();
	/**
	 * Plan currently chosen in the combo box, refreshed by the item listener. The "--" placeholder
	 * has a null id, which every check treats as no plan chosen.
	 */
	private CustomerDiscountConfig selectConfig = null;
	/**
	 * Fetches avatars missing from the local image cache; the id it reports back is the employee
	 * job number passed to startFetchImage.
	 */
	private GetAvatarImageAgent getAvatarImgAgent;
	/**
	 * Both maps are keyed by job number and filled in initAvatarPanel; nothing here removes
	 * entries, and a later panel for the same job number replaces the earlier one.
	 */
	private Map<String,MainServiceEmpAndFamiliarEmpPanel> empPaneMap = new HashMap<>();
	private Map<String,Employee> empMap = new HashMap<>();
	/**
	 * Both this field and consumptionContext hold ConsumptionContext.getInstance(); this one
	 * serves the add-discount dialog, the other the familiar-employee handling.
	 */
	private ConsumptionContext context = ConsumptionContext.getInstance();
	private final static Icon addDiscountIcon = new NFontIcon("FOUNDATION_ICONS", '\uf19d');
	private ConsumptionContext consumptionContext = ConsumptionContext.getInstance();
	/**
	 * 缩放比例
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	/**
	 * 主要服务人员
	 */
	private String mainServiceEmp;	
	/**
	 * 熟悉员工 
	 */
	private Employee familiarEmp;
	
    /**
     * initComponents must run first because it creates every widget the later init steps touch.
     */
    public SupplementPanel(Consumption consumption,boolean isTemporaryStorage,List<CustomerDiscountConfig> customerDiscountConfigs) {
        initComponents();
        this.consumption = consumption;
        this.isTemporaryStorage = isTemporaryStorage;
        this.customerDiscountConfigs = customerDiscountConfigs;


        // Runs before initModel so that its emptiness check sees the caller's list before the "--"
        // placeholder is inserted, which would otherwise make the list never empty.
        initUI();
        initModel();
        // Listeners are attached last, so the setSelectedIndex(0) in initModel does not trigger
        // the item listener.
        initAgentAndListener();
    }

	private void initUI(){
		addDiscountLkLb.setIcon(addDiscountIcon);
    	// The add-discount link is offered only when the caller passed no plans.
    	if(customerDiscountConfigs!=null && !customerDiscountConfigs.isEmpty()){
    		addDiscountLkLb.setVisible(false);
    	}else{
    		addDiscountLkLb.setVisible(true);
    	}
    	nScrollablePanel1.setLayout(new BoxLayout2());
    	nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		// OK starts disabled; only a passing validation or a successful save turns it on.
		oKCancelPane.setOKButtonEnabled(false);
		yuanborder.setDistrictCode("元");
		// Wraps any existing border with the suffix border so the field shows its unit on the
		// right.
		Border amounttb = amountTxFd.getBorder();
		if(amounttb!=null){
			amountTxFd.setBorder(new CompoundBorder(amounttb, yuanborder));
		}else{
			amountTxFd.setBorder(border);
		}
		addEmpLinkLab.setIcon(ResourceUtil.readIcon("selected-add.png"));
		// Cell width follows the look-and-feel scale: a factor of 1.5 gives 300-pixel cells, while
		// the height stays 40.
		nGridPane1.setPreferedGridSize(new Dimension((int)(200*scale), 40));
	}
	
	private void initModel(){
		// A null list is replaced so the placeholder can still be inserted.
		if(customerDiscountConfigs==null){
			customerDiscountConfigs = new ArrayList<CustomerDiscountConfig>();
		}
		CustomerDiscountConfig c = new CustomerDiscountConfig();
		c.setName("--");
		// The placeholder is inserted at index 0 of the same list object the constructor received;
		// its id stays null.
		customerDiscountConfigs.add(0,c);
		customerDiscountConfigModel.clear();
		customerDiscountConfigModel.setObjectList(customerDiscountConfigs);
		discountCmBx.setModel(customerDiscountConfigModel);
		discountCmBx.setRenderer(new ComBoxFirstItemRenderer());
		discountCmBx.setSelectedIndex(0);
	}
	
	private void initAgentAndListener(){
		getAvatarImgAgent = new GetAvatarImageAgent();
		getAvatarImgAgent.addListener(imgAgentLis);
		discountCmBx.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// 1 is ItemEvent.SELECTED, so the matching DESELECTED event of a change is ignored
				// and each change is handled once.
				if (1 == e.getStateChange()) {
					// Styles and OK state are reset before the new plan is judged, clearing any
					// error left from the previous plan.
					NComponentStyleTool.normalStyle(amountTxFd);
					NComponentStyleTool.normalStyle(discountCmBx);
					oKCancelPane.gotoNormalMode();
					oKCancelPane.setOKButtonEnabled(false);
					if (1 == e.getStateChange()) {
						selectConfig = (CustomerDiscountConfig) customerDiscountConfigModel
								.getSelectedItem();
						// OK is first set from the plan id alone; validataPrice then overrides it.
						// With a minimum of 100 and amount "50", the id enables OK and the minimum
						// check disables it again.
						if (selectConfig == null
								|| null == selectConfig.getId()) {
							oKCancelPane.setOKButtonEnabled(false);
						} else {
							oKCancelPane.setOKButtonEnabled(true);	
						}
						String docStr = amountTxFd.getText().trim();
						validataPrice(docStr);
					}
				}
			}});
		supplementAgent = new SupplementAgent();
		supplementAgent.addListener(supplementAgentLis);
		
		// Every insert, removal or attribute change reruns validation on the whole text. The text
		// is taken untrimmed here, so a trailing space fails the pattern, while isValidata trims.
		amountTxFd.getDocument().addDocumentListener(new DocumentListener(){
			@Override
			public void insertUpdate(DocumentEvent e) {
				try {
					String docStr = e.getDocument().getText(0,
							e.getDocument().getLength());
					validataPrice(docStr);
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				}
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				try {
					String docStr = e.getDocument().getText(0,
							e.getDocument().getLength());
					validataPrice(docStr);
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				try {
					String docStr = e.getDocument().getText(0,
							e.getDocument().getLength());
					validataPrice(docStr);
				} catch (BadLocationException e1) {
					e1.printStackTrace();
				}
			}
		});
		oKCancelPane.addOKCancelListener(new OKCancelPanelListener(){
			public void onOKClicked() {
				// Both paths require isValidata to pass, so the amount text is non-empty and
				// numeric beyond this point.
				if(isValidata()){
					// 判断是否为暂存单据
					if(isTemporaryStorage){	      
						setPaneEnabled(false);
						oKCancelPane.gotoWaitMode("正在添加...");
						WalletConsumptionRecord walletConsumptionRecord = selectWallet();
						NInternalDiag diag = NInternalDiag.findNInternalDiag(SupplementPanel.this);
						if (diag != null) {
							// The context's familiar employee is overwritten only when one is set
							// here; a null familiarEmp leaves the context unchanged.
							if(familiarEmp!=null){
								consumptionContext.setNewOriginalFamiliarEmployee(familiarEmp);
							}
							diag.hideDiag(walletConsumptionRecord);
						}
					}else{
						// The agent receives the consumption number, customer id, amount,
						// supplement type and the live staff list; supplementAgentLis then handles
						// the reply and closes the dialog.
						supplementAgent.setArguments(consumption.getConsumptionNum(),consumption.getCustomerId(),StringUtil.isEmpty(amountTxFd.getText().trim())?null:Double.valueOf(amountTxFd.getText().trim()),WalletConsumptionEnum.supplement,selectEmployees);	
						supplementAgent.start();
					}	
				}
			}
			// Cancel closes the dialog with no result value.
			public void onCancelClicked() {
				NInternalDiag diag = NInternalDiag
						.findNInternalDiag(SupplementPanel.this);
				if (diag != null) {
					diag.hideDiag();
				}
			}});
	}
	
	/**
	 * 选中充值选择的钱包信息
	 * @return
	 * @throws NumberFormatException
	 */
	private  WalletConsumptionRecord selectWallet() throws NumberFormatException{
		// A fresh random UUID is generated on each call, so two confirmations never share a record
		// id.
		WalletConsumptionRecord walletConsumptionRecord = new WalletConsumptionRecord();
		walletConsumptionRecord.setId(UUID.randomUUID().toString());
		// Null when there is no consumption or its number is empty.
		walletConsumptionRecord.setConsumptionNum(consumption!=null && !StringUtil.isEmpty(consumption.getConsumptionNum())? consumption.getConsumptionNum():null);
		walletConsumptionRecord.setAmount(StringUtil.isEmpty(amountTxFd.getText().trim())?null:Double.valueOf(amountTxFd.getText().trim()));
		walletConsumptionRecord.setType(WalletConsumptionEnum.supplement);
		// Adds the amount to the chosen plan's stored money on the plan object itself, which is
		// the one held by the combo model and attached to this record: 200 plus "50.5" gives
		// 250.5.
		selectConfig.setStoredMoney(selectConfig.getStoredMoney()+Double.valueOf(amountTxFd.getText().trim()));
		walletConsumptionRecord.setCustomerDiscountConfigId(selectConfig.getId());
		walletConsumptionRecord.setCustomerDiscountConfig(selectConfig);
		// Job numbers are joined with a trailing separator, so staff A01 and B02 give "A01;B02;"
		// and an empty selection gives "".
		String empArray = "";
		for(Employee emp : selectEmployees){
			empArray += emp.getJobNumber()+";";
		}
		walletConsumptionRecord.setJobNumber(empArray);
		// The record gets the panel's own staff list, not a separate list.
		walletConsumptionRecord.setEmployees(selectEmployees);
		walletConsumptionRecord.setMainServiceEmployee(mainServiceEmp);
		return walletConsumptionRecord;
	}
	
	/**
	 * The checks run in a fixed order and the first failure sets the error style and message and
	 * disables OK; passing all of them restores normal mode.
	 */
	private void validataPrice(String docStr){
		// Accepts digits with an optional point and at most two decimals: "12", "12." and "12.34"
		// pass, while "12.345", "-1", ".5" and "" fail.
		if (!Pattern.matches("^[0-9]+(\\.[0-9]{0,2})?$",docStr)) {
			NComponentStyleTool.errorStyle(amountTxFd);
			oKCancelPane.gotoErrorMode("金额格式有误（大于0的整数或两位小数）");
			oKCancelPane.setOKButtonEnabled(false);
		} else if (selectConfig != null
				&& selectConfig.getMinRechargeMoney() != null
				&& selectConfig.getMinRechargeMoney() > Double
						.valueOf(docStr)) {
			NComponentStyleTool.errorStyle(amountTxFd);
			oKCancelPane.gotoErrorMode("充值金额不能小于最小储值金额（"
					+ selectConfig.getMinRechargeMoney() + "）");
			oKCancelPane.setOKButtonEnabled(false);
		} else if (docStr.length() > 10) {
			NComponentStyleTool.errorStyle(amountTxFd);
			oKCancelPane.gotoErrorMode("金额长度不能大于10位");
			oKCancelPane.setOKButtonEnabled(false);
		} else if (Double.valueOf(docStr) <= 0) {
			NComponentStyleTool.errorStyle(amountTxFd);
			oKCancelPane.gotoErrorMode("金额应该大于0元");
			oKCancelPane.setOKButtonEnabled(false);
		}  else {
			NComponentStyleTool.normalStyle(amountTxFd);
			oKCancelPane.gotoNormalMode();
			// Even a valid amount leaves OK off until a real plan is chosen.
			oKCancelPane.setOKButtonEnabled(selectConfig != null && selectConfig.getId() != null);
		}
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates all widgets; the later init methods replace several of the settings made here.
        jButton1 = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        amountTxFd = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nGridPane1 = new com.mitavio.ui.NGridPane();
        addEmpLinkLab = new com.mitavio.ui.JLinkLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        // The sample items given below are replaced by the plan model in initModel.
        discountCmBx = new javax.swing.JComboBox<>();
        addDiscountLkLb = new com.mitavio.ui.JLinkLabel();
        oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();

        jButton1.setText("+");
        jButton1.setBorder(javax.swing.BorderFactory.createMatteBorder(5, 5, 5, 5, new java.awt.Color(240, 240, 240)));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

        jLabel1.setText("充值金额：");

        amountTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel2.setText("服务人员：");
        jLabel2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 0, 0));

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        nGridPane1.setMinimumSize(new java.awt.Dimension(10, 38));
        nGridPane1.setOpaque(false);
        // The preferred cell size set here is overridden by the scaled size in initUI.
        nGridPane1.setPreferedGridSize(new java.awt.Dimension(170, 40));

        addEmpLinkLab.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        addEmpLinkLab.setText("添加服务人员");
        addEmpLinkLab.setMinimumSize(new java.awt.Dimension(170, 40));
        addEmpLinkLab.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addEmpLinkLabActionPerformed(evt);
            }
        });
        // The add-staff link is always the first grid child; the staff dialog handler re-adds it
        // first when rebuilding, and the scans for avatar panels skip it because of its type.
        nGridPane1.add(addEmpLinkLab);

        jScrollPane1.setViewportView(nGridPane1);

        jLabel3.setForeground(new java.awt.Color(255, 0, 0));
        jLabel3.setText("*");

        jLabel4.setText("选择优惠：");

        jLabel5.setForeground(new java.awt.Color(255, 0, 0));
        jLabel5.setText("*");

        discountCmBx.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        addDiscountLkLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 0, 0));
        addDiscountLkLb.setText("追加优惠");
        addDiscountLkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDiscountLkLbActionPerformed(evt);
            }
        });

        // Three rows: plan combo with the add-discount link, the amount field, and the scrolling
        // staff grid; the red asterisk labels sit beside the required plan and amount rows.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel4, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1)
                    .addComponent(amountTxFd)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addComponent(discountCmBx, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                        .addComponent(addDiscountLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(addDiscountLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(discountCmBx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(amountTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jScrollPane1)))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(jLabel4)))
                .addGap(178, 178, 178))
        );

        javax.swing.GroupLayout nScrollablePanel1Layout = new javax.swing.GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(
            nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(nScrollablePanel1Layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        nScrollablePanel1Layout.setVerticalGroup(
            nScrollablePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        jScrollPane2.setViewportView(nScrollablePanel1);

        // Scrolling form above, OK/Cancel bar pinned below at its preferred height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(oKCancelPane, javax.swing.GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
            .addComponent(jScrollPane2)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(oKCancelPane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    }//GEN-LAST:event_jButton1ActionPerformed

    private void addEmpLinkLabActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addEmpLinkLabActionPerformed
        // The chooser opens with the current staff list so existing picks start out selected.
        SelectServerEmpPanel selectServerEmpPane = new SelectServerEmpPanel(selectEmployees);
		NInternalDiag<List<Employee>, JComponent> dialog = new NInternalDiag<List<Employee>, JComponent>("选择服务人员",  null, selectServerEmpPane, 1450,720);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// The chooser's returned list is used right away; a null or empty list leaves the
		// selection and grid unchanged.
		List<Employee> employees = dialog.showInternalDiag(getRootPane(),10);
		if(employees!=null && employees.size()>0){
			// The grid is rebuilt from scratch, starting with the add-staff link.
			selectEmployees.clear();
			nGridPane1.removeAll();
			nGridPane1.add(addEmpLinkLab);
			boolean hasMainServiceEmp = false;
			boolean hasFamiliarEmp = false;
			// Checks whether the current main and familiar employees survive in the new choice.
			for(int i = 0; i<employees.size();i++){
				if(!StringUtil.isEmpty(mainServiceEmp)&&employees.get(i).getJobNumber().equals(mainServiceEmp)){
					hasMainServiceEmp = true;
				}
				if(familiarEmp!=null&&employees.get(i).getJobNumber().equals(familiarEmp.getJobNumber())){
					hasFamiliarEmp = true;
				}
			}
			// A main employee that was dropped is replaced by the first chosen one: with main
			// "A01" and a new list [B02, C03], main becomes "B02"; with [B02, A01] it stays "A01".
			if(!hasMainServiceEmp){
				mainServiceEmp = employees.get(0).getJobNumber();
			}
			// A familiar employee absent from the new list is cleared.
			if(!hasFamiliarEmp){
				familiarEmp =null;
			}
			for(int i = 0; i<employees.size();i++){
				// contains uses equals, so a repeated employee gets only one avatar panel.
				if(!selectEmployees.contains(employees.get(i))){
					selectEmployees.add(employees.get(i));
					initAvatarPanel(employees.get(i));
				}
			}
		}
		nGridPane1.revalidate();
		nGridPane1.repaint();
    }//GEN-LAST:event_addEmpLinkLabActionPerformed

    private void addDiscountLkLbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addDiscountLkLbActionPerformed
        // The dialog uses the consumption number from the shared context, not the one passed to
        // the constructor.
        OpenOrUpdateDiscountPanel openCouponPane = new OpenOrUpdateDiscountPanel();
        openCouponPane.setArguments(context.getBasicConsumption().getConsumptionNum(), PanelOperationType.add);
		NInternalDiag<WalletConsumptionRecord,JComponent> dialog = new NInternalDiag<WalletConsumptionRecord,JComponent>("追加优惠",null,openCouponPane,1250,720);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		WalletConsumptionRecord wcr = dialog.showInternalDiag(addDiscountLkLb,10);
		// A non-null record means a discount was added, so the plan list is reloaded.
		if(wcr!=null){
			context.addNewDiscountWalletConsumptionRecord(wcr);	
			customerDiscountConfigs = SettlementUtil.getCustomerDiscountConfigByStored();
			// When the reload is empty the combo box keeps its old model, although the field now
			// holds the reloaded value.
			if(customerDiscountConfigs!=null && customerDiscountConfigs.size()>0){
				addDiscountLkLb.setVisible(false);
				CustomerDiscountConfig c = new CustomerDiscountConfig();
				c.setName("--");
				customerDiscountConfigs.add(0, c);
				customerDiscountConfigModel.clear();
				customerDiscountConfigModel.setObjectList(customerDiscountConfigs);
				discountCmBx.setModel(customerDiscountConfigModel);
				discountCmBx.setRenderer(new ComBoxFirstItemRenderer());
				// Index 1 is the first real plan after the placeholder; selecting it fires the
				// item listener, which updates selectConfig and revalidates.
				discountCmBx.setSelectedIndex(1);
			}
		}
    }//GEN-LAST:event_addDiscountLkLbActionPerformed

	/**
	 * 初始化员工信息
	 */
	private void initAvatarPanel(final Employee emp){
		// Both maps use the job number as key so the image callbacks, which report that same id,
		// can find the panel and employee.
		empMap.put(emp.getJobNumber(), emp);
		final MainServiceEmpAndFamiliarEmpPanel avatarPane = new MainServiceEmpAndFamiliarEmpPanel();
		empPaneMap.put(emp.getJobNumber(), avatarPane);
		// A cached portrait is shown at once; a cache miss starts an asynchronous fetch and
		// imgAgentLis fills the avatar in later; with no portrait id, a default image is chosen by
		// gender and level.
		if(!StringUtil.isEmpty(emp.getHeadPortraitId())){
			BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
			if(null == bi){
				getAvatarImgAgent.startFetchImage(emp.getJobNumber(),emp.getHeadPortraitId(),30,30,0);
			}else{
				avatarPane.setAvatar(bi);
			}
		}else{
			BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30,0,emp.getGender(),emp.getLevel());
			avatarPane.setDefaultImage(b);  
		}
		
		avatarPane.setEmp(emp);
		avatarPane.setMode("selectedAndClear");
		avatarPane.setCloseLbVisible(true);
		
		// 设置panel中的主要服务人员
		if(!StringUtil.isEmpty(mainServiceEmp)&&emp.getJobNumber().equals(mainServiceEmp)){
			avatarPane.setMainServiceEmp();
		}
		
			// With no familiar employee yet, the context's new familiar employee is adopted if
			// this is that employee; otherwise only the matching panel is marked.
			if(familiarEmp==null){ // 设置panel中的熟悉员工
				if(consumptionContext.getNewFamiliarEmployee()!=null&&emp.getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())){
					avatarPane.setFamiliarEmp();
					familiarEmp = consumptionContext.getNewFamiliarEmployee();
				}	
			}else{
				if(emp.getJobNumber().equals(familiarEmp.getJobNumber()))
				{
					avatarPane.setFamiliarEmp();
				}
			}
			
		// Each avatar panel gets its own listener that captures this employee and this panel.
		avatarPane.addMouseClickLis(new MainServiceEmpAndFamiliarEmpListener() {
			public void onCloseMouseClick(MainServiceEmpAndFamiliarEmpPanel pane) {
				// Removal updates both the staff list and the grid.
				selectEmployees.remove(emp);
				nGridPane1.remove(pane);
				nGridPane1.revalidate();
				nGridPane1.repaint();
				// If the removed panel was the main employee, the first remaining avatar panel in
				// grid order takes over; with none left, main becomes null.
				if(!StringUtil.isEmpty(mainServiceEmp)&&mainServiceEmp.equals(pane.getEmp().getJobNumber())){
					Component[] cList = nGridPane1.getComponents();
					MainServiceEmpAndFamiliarEmpPanel msefPane = null;
					for(Component c :cList){
						if(c instanceof MainServiceEmpAndFamiliarEmpPanel){
							MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
							msefPane = p;
							break;
						}
					}
					if(msefPane==null){
						mainServiceEmp = null;
					}else{
						msefPane.setMainServiceEmp();
						mainServiceEmp = msefPane.getEmp().getJobNumber();
					}
				}
				// Removing the familiar employee clears that field as well.
				if(familiarEmp!=null&&familiarEmp.getJobNumber().equals(pane.getEmp().getJobNumber())){
					familiarEmp = null;
				}
			}
			
			// All main marks are cleared before this panel is marked, so at most one panel shows
			// the mark; an empty job number leaves none marked.
			public void onMainServiceEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane,String empJobNumber) {
				mainServiceEmp = empJobNumber;
				Component[] cList = nGridPane1.getComponents();
				for(Component c :cList){
					if(c instanceof MainServiceEmpAndFamiliarEmpPanel){
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
						p.clearMainServiceEmp();
					}
				}
				if(!StringUtil.isEmpty(empJobNumber)){  
					avatarPane.setMainServiceEmp();
				}
			}
			
			// Works like the main-employee change: all familiar marks are cleared, then this panel
			// is marked and familiarEmp set, or familiarEmp is cleared when the job number is
			// empty.
			public void onFamiliarEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
				Component[] cList = nGridPane1.getComponents();
				for(Component c :cList){
					if(c instanceof MainServiceEmpAndFamiliarEmpPanel){
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
						p.clearFamiliarEmp();
					}
				}
				if(!StringUtil.isEmpty(empJobNumber)){
					avatarPane.setFamiliarEmp();
					familiarEmp=pane.getEmp();
				}else{
					familiarEmp=null;
				}
				
			}
			
		});
		avatarPane.setOpaque(false);
		nGridPane1.add(avatarPane);
		nGridPane1.revalidate();
		nGridPane1.repaint();
	}
	
	/**
	 * Reports the server save started by the OK handler for orders that are not held.
	 */
	private AgentListener<String> supplementAgentLis = new AgentListener<String>(){
		public void onStarted(long seq) {
			// Inputs stay locked while the request runs.
			setBtnEnabled(false);
			oKCancelPane.gotoWaitMode("正在保存...");
		}
		public void onSucceeded(String result,long seq) {
			setBtnEnabled(true);
			// A non-null result closes the enclosing dialog and hands back the returned string; a
			// null result only shows a failure message and the panel stays open.
			if(result!=null){
				oKCancelPane.gotoWaitMode("保存成功");
				oKCancelPane.getOKButton().setEnabled(true);
				oKCancelPane.getCancelButton().setEnabled(true);
				NInternalDiag<String,JComponent> diag = NInternalDiag.findNInternalDiag(SupplementPanel.this);
				diag.hideDiag(result);
			}else{
				oKCancelPane.gotoErrorMode("保存失败");
			}
		}
		// The agent's error text is shown as-is and the inputs are unlocked for another try.
		public void onFailed(String errMsg, int errCode,long seq) {
			setBtnEnabled(true);
			oKCancelPane.gotoErrorMode(errMsg);
		}
	};
	
	/**
	 * 选择服务人员列表中员工点击后的删除事件
	 */
	private DelSelectEmployeeListener labelonEmployeeClicklistenser = new DelSelectEmployeeListener(){
		public void onMouseOnclickSueccess(SelectEmployeePanel sep) {
			Employee in =sep.getEmployee();
			selectEmployees.remove(in);
			nGridPane1.remove(sep);
			nGridPane1.revalidate();
			nGridPane1.repaint();
		}
	};
	
	/**
	 * Locks or unlocks the amount field, the add-staff link and every avatar panel, but leaves the
	 * plan combo enabled, unlike setPaneEnabled.
	 */
	private void setBtnEnabled(boolean b){
		amountTxFd.setEnabled(b);
		addEmpLinkLab.setEnabled(b);
		for(Component c :nGridPane1.getComponents()){
			if(c instanceof MainServiceEmpAndFamiliarEmpPanel){
				MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
				p.setCloseLbVisible(b);
				p.setPanelEnable(b);
			}
		}
	}
	
	/**
	 * Final check before OK acts: a real plan is required first, then the same amount checks as
	 * validataPrice run on the trimmed text, stopping at the first failure.
	 */
	private boolean isValidata(){
		if(selectConfig==null || selectConfig.getId()==null){
			oKCancelPane.gotoErrorMode("请选择要充值的优惠");
			NComponentStyleTool.errorStyle(discountCmBx);
			return false;
		}
		
		// Once a plan is present the error mode is cleared before the amount checks run.
		oKCancelPane.gotoDisableMode();
		NComponentStyleTool.normalStyle(discountCmBx);
		
		if (!Pattern.matches("^[0-9]+(\\.[0-9]{0,2})?$", amountTxFd.getText().trim())) {
			oKCancelPane.gotoErrorMode("金额格式有误（大于0的整数或两位小数）");
			NComponentStyleTool.errorStyle(amountTxFd);
			return false;
		} else if(selectConfig.getMinRechargeMoney()!=null && selectConfig.getMinRechargeMoney()>Double.valueOf(amountTxFd.getText().trim())) {
			oKCancelPane.gotoErrorMode("充值金额不能小于最小储值金额（"+selectConfig.getMinRechargeMoney()+"）");
			NComponentStyleTool.errorStyle(amountTxFd);
			return false;
		}else if (amountTxFd.getText().trim().length() > 10) {
			oKCancelPane.gotoErrorMode("金额长度不能大于10位");
			NComponentStyleTool.errorStyle(amountTxFd);
			return false;
		}else if (Double.valueOf(amountTxFd.getText().trim())<=0) {
			oKCancelPane.gotoErrorMode("金额应该大于0元");
			NComponentStyleTool.errorStyle(amountTxFd);
			return false;
		} else {
			oKCancelPane.gotoDisableMode();
			NComponentStyleTool.normalStyle(amountTxFd);
			return true;
		}

	}
	
	/**
	 * Finishes avatars that were missing from the cache; start and progress events are ignored.
	 */
	private ImageAgentListener imgAgentLis = new ImageAgentListener(){
		public void onImageFetchStart(String id) {
			
		}
		public void onImageFetchProgress(String id, int cur, int total) {
			
		}
		// A null image falls back to the default portrait for the employee's gender and level.
		public void onImageFetched(BufferedImage bi,String id) {  
			MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
			if(null != bi){
				pane.setAvatar(bi);
			}else{
				Employee emp = empMap.get(id);
				BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30,0,emp.getGender(),emp.getLevel());
				pane.setDefaultImage(b);    						
			}
		}
		// A failed fetch falls back to the same default portrait.
		public void onImageFetchFailed(String id, int code, String message) {
			MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
			Employee emp = empMap.get(id);
			BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30,0,emp.getGender(),emp.getLevel());
			pane.setDefaultImage(b);    		
		}
	};
	
	/**
	 * 设置default选中的优惠方案
	 * @param config
	 */
	public void setSelectedCustomerDiscount(CustomerDiscountConfig config) {
		// If this changes the selection, the item listener runs and revalidates the amount for the
		// new plan.
		discountCmBx.setSelectedItem(config);
	}
	
	/**
	 * Locks or unlocks the whole form, plan combo included, while a held-order record is being
	 * returned.
	 */
	private void setPaneEnabled(boolean b){
		discountCmBx.setEnabled(b);
		amountTxFd.setEnabled(b);
		addEmpLinkLab.setEnabled(b);
		for(Component c :nGridPane1.getComponents()){
			if(c instanceof MainServiceEmpAndFamiliarEmpPanel){
				MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
				p.setCloseLbVisible(b);
				p.setPanelEnable(b);
			}
		}
	}
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.mitavio.ui.JLinkLabel addDiscountLkLb;
    private com.mitavio.ui.JLinkLabel addEmpLinkLab;
    private javax.swing.JTextField amountTxFd;
    /**
     * initModel replaces its model with the discount-config model, so its items are
     * CustomerDiscountConfig objects.
     */
    private javax.swing.JComboBox<String> discountCmBx;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * Holds the add-staff link first, then one avatar panel per chosen employee.
     */
    private com.mitavio.ui.NGridPane nGridPane1;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    /**
     * Shows the OK/Cancel buttons and switches among normal, wait, error and disable modes with a
     * message.
     */
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;
    // End of variables declaration//GEN-END:variables
}
