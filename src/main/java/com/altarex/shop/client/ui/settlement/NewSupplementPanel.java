/*
 * Drives a dialog form that recharges one of a customer's stored-value discount configurations.
 * Construction builds the widgets, styles them, fills the discount combo box behind a "--"
 * placeholder, and then wires the listeners. Choosing a real configuration does three things: it
 * fetches that configuration's earlier recharge records into a card pane (WAIT, EMPTY, CONTENT),
 * it looks for an existing record in the shared ConsumptionContext, and it revalidates the amount.
 * OK runs isValidata and then either builds a WalletConsumptionRecord locally and returns it
 * through the enclosing NInternalDiag, or submits the same inputs through SupplementAgent and
 * returns its String result. Selected service employees live in selectEmployees, with avatar
 * panels in nGridPane1 keyed by job number; mainServiceEmp and familiarEmp mark one panel each.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.agent.cashier.SupplementAgent;
import com.altarex.shop.client.agent.settlement.GetSupplementRecordsByCustomerDiscountConfigAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DelSelectEmployeeListener;
import com.altarex.shop.client.listener.QuerySelectServiceEmployeeListener;
import com.altarex.shop.client.listener.settlement.MainServiceEmpAndFamiliarEmpListener;
import com.altarex.shop.client.model.settlement.SupplementRecorWrapTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.ComBoxFirstItemRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.ui.common.SelectEmployeePanel;
import com.altarex.shop.client.ui.laf.TitledPanelUI;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.common.model.SupplementRecordWrap;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * Swing panel whose centre is a JLayeredPane: the scrolling form sits on layer 1, and a floating
 * employee chooser plus a transparent click-catching glass pane are stacked above it on demand.
 */
public class NewSupplementPanel extends javax.swing.JPanel {

	/**
	 * Supplies the consumption number and customer id for the SupplementAgent path; selectWallet
	 * copies the number only when it is non-null and non-empty.
	 */
	private Consumption consumption = null;
	/**
	 * Ordered selection list. When no main service employee is set, its first entry becomes one,
	 * and selectWallet joins its job numbers into the record.
	 */
	private List<Employee> selectEmployees = new ArrayList<Employee>();
	private SupplementAgent supplementAgent = null;
	/**
	 * Chooses the OK path: true builds and returns a record without calling the agent, false
	 * submits through SupplementAgent.
	 */
	private boolean isTemporaryStorage = false;
	/**
	 * Backs discountCmBx. Index 0 always holds the id-less "--" placeholder inserted by initModel
	 * or by the add-discount handler.
	 */
	private SimpleObjectListModel<CustomerDiscountConfig> customerDiscountConfigModel = new SimpleObjectListModel<CustomerDiscountConfig>();
	/**
	 * Right-side suffix border showing the yuan unit; the one instance is layered inside both
	 * amount fields' existing borders.
	 */
	private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();
	/**
	 * Fallback border, used only when an amount field has no border to wrap; no district code is
	 * set on it.
	 */
	private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();
	/**
	 * Starts as the caller's list and gains the placeholder at index 0 in initModel (when
	 * non-null, the caller's own list is modified). The add-discount handler replaces it with the
	 * list from SettlementUtil.
	 */
	private List<CustomerDiscountConfig> customerDiscountConfigs = new ArrayList<CustomerDiscountConfig>();
	/**
	 * The configuration picked in the combo box. Null, or a config with a null id (the
	 * placeholder), means nothing is chosen, and both validators then keep OK disabled.
	 */
	private CustomerDiscountConfig selectConfig = null;
	private GetAvatarImageAgent getAvatarImgAgent;
	/**
	 * Job number to avatar panel. Image-agent callbacks use the job number as id to find the
	 * panel, and addEmp uses it to mark the main service employee.
	 */
	private Map<String, MainServiceEmpAndFamiliarEmpPanel> empPaneMap = new HashMap<String, MainServiceEmpAndFamiliarEmpPanel>();
	/**
	 * Job number to Employee, so the image callbacks can pick a default avatar from gender and
	 * level when a fetch yields nothing.
	 */
	private Map<String, Employee> empMap = new HashMap<String, Employee>();
	/**
	 * Obtained from ConsumptionContext.getInstance(); read for the stored supplement records and
	 * the basic consumption, and given new discount records.
	 */
	private ConsumptionContext context = ConsumptionContext.getInstance();
	private static final Icon addDiscountIcon = new NFontIcon("FOUNDATION_ICONS", '\uf19d');
	/**
	 * Also obtained from ConsumptionContext.getInstance(); used for the new familiar employee that
	 * initAvatarPanel adopts and for the original familiar employee written back on OK.
	 */
	private ConsumptionContext consumptionContext = ConsumptionContext.getInstance();
	/**
	 * Look-and-feel scale factor that widens employee grid cells; for example, a scale of 1.5
	 * gives 300-pixel-wide cells at the fixed 40-pixel height.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	/**
	 * Job number, not an Employee, of the main service employee. Null or empty means none, and
	 * every check uses StringUtil.isEmpty before comparing.
	 */
	private String mainServiceEmp;
	/**
	 * The employee flagged as familiar among the selected ones, compared by job number; cleared
	 * whenever that employee leaves the selection.
	 */
	private Employee familiarEmp;
	/**
	 * Multi-choice employee picker shown as a floating layer by showSuspensionPanel and dismissed
	 * by the glass pane or its own close callback.
	 */
	private ChooseServiceEmployeePanel chooseServicePane = null;
	/**
	 * Switches cardPane between the "WAIT", "EMPTY" and "CONTENT" cards registered in
	 * initComponents; the show calls must use those exact names.
	 */
	private CardLayoutWrapper wrap = null;
	private SupplementRecorWrapTableModel tableModel;
	private GetSupplementRecordsByCustomerDiscountConfigAgent getRecordsByCustomerDiscountConfigAgent;
	/**
	 * Existing supplement record in the context for the selected config, or null. isValidata adds
	 * its memo length to the new memo's length when checking the 4000-character limit.
	 */
	private WalletConsumptionRecord exitRecord = null;
	/**
	 * Creates new form NewSupplementPanel
	 */
	public NewSupplementPanel(
			Consumption consumption,
			boolean isTemporaryStorage,
			List<CustomerDiscountConfig> customerDiscountConfigs
	) {
		// All widget fields are created here, so this must run first. The fields are assigned
		// before initUI because initUI reads customerDiscountConfigs. initModel runs before the
		// listeners are attached, so its initial setSelectedIndex(0) triggers no record fetch or
		// validation.
		initComponents();
		this.consumption = consumption;
		this.isTemporaryStorage = isTemporaryStorage;
		this.customerDiscountConfigs = customerDiscountConfigs;
		initUI();
		initModel();
		initAgentAndListener();
	}

	private void initUI(){
		// Replaces the two section panels' UI with titled frames carrying 10-pixel top, left and
		// right insets.
		jPanel3.setUI(new TitledPanelUI("优惠信息", null, new Insets(10, 10, 0, 10)));
        jPanel1.setUI(new TitledPanelUI("充值信息", null, new Insets(10, 10, 0, 10)));

        addDiscountLkLb.setIcon(addDiscountIcon);
        addDiscountLkLb.setDisabledIcon(addDiscountIcon);

        // The add-discount link appears only when the customer has no discount configurations;
        // once any exist, recharging picks from the combo box instead.
        if (customerDiscountConfigs != null && !customerDiscountConfigs.isEmpty()) {
			addDiscountLkLb.setVisible(false);
		} else {
			addDiscountLkLb.setVisible(true);
		}
		
		// Overrides the BoxLayout set in initComponents; the scrollable width follows the
		// viewport, so the form never scrolls sideways.
		nScrollablePanel1.setLayout(new BoxLayout2());
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        
        // OK stays disabled until a real config is chosen and the amount passes validataPrice.
        oKCancelPane.setOKButtonEnabled(false);
        yuanborder.setDistrictCode("元");
		// Wrapping the current look-and-feel border in a CompoundBorder keeps its outline and adds
		// the yuan suffix inside it.
		Border amountBorder = amountTxFd.getBorder();
		if (amountBorder != null) {
			amountTxFd.setBorder(new CompoundBorder(amountBorder, yuanborder));
		} else {
			amountTxFd.setBorder(border);
		}
		
		Border presentBorder = presentAmountTxFd.getBorder();
		if (presentBorder != null) {
			presentAmountTxFd.setBorder(new CompoundBorder(presentBorder, yuanborder));
		} else {
			presentAmountTxFd.setBorder(border);
		}
		
		ImageIcon addEmpIcon = Jk2cloudResourceUtil.readIcon("selected-add.png");
		addEmpLinkLab.setIcon(addEmpIcon);
		addEmpLinkLab.setDisabledIcon(addEmpIcon);
		// Cell width scales with the UI; the height stays at 40 pixels whatever the scale.
		nGridPane1.setPreferedGridSize(new Dimension((int)(200 * scale), 40));
		
		// The chooser is built once and reused for every "add employee" click.
		chooseServicePane = new ChooseServiceEmployeePanel();
		// centerPane is added to the layered pane here rather than in initComponents.
		// LayeredPaneLayout stretches it over the whole area on layer 1, below the glass pane and
		// the popup.
		jLayeredPane1.setLayout(new LayeredPaneLayout());
        jLayeredPane1.add(centerPane);
        jLayeredPane1.setLayer(centerPane, 1, 0);
        jLayeredPane1.validate();
        jLayeredPane1.repaint();
        
        jLabel6.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        memoTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        // recordTb is not inside a scroll pane, so its header is added by hand above the rows in a
        // vertical BoxLayout2; otherwise no column titles would show.
        recordTb.getTableHeader().setVisible(true);
        
        tablePane.setLayout(new BoxLayout2(tablePane, BoxLayout.Y_AXIS));
        tablePane.add(recordTb.getTableHeader());
        tablePane.add(recordTb);
        
        // Created after cardPane has its three named cards, which wrap.show relies on.
        wrap = new CardLayoutWrapper(cardPane);
	}
	
	private void initModel(){
		// Column indexes 0 to 2 below assume this model exposes at least three columns.
		tableModel = new SupplementRecorWrapTableModel();
		recordTb.setModel(tableModel);
		recordTb.getColumnModel().getColumn(0).setCellRenderer(new CenterTableRenderer());
		recordTb.getColumnModel().getColumn(2).setCellRenderer(new RightTableRenderer());
		recordTb.getColumnModel().getColumn(1).setCellRenderer(new RightTableRenderer());
		// A null list is replaced so the placeholder can still be inserted and the combo box is
		// never empty.
		if (customerDiscountConfigs == null) {
			customerDiscountConfigs = new ArrayList<CustomerDiscountConfig>();
		}
		// The placeholder has no id. The item listener treats it as "nothing chosen", and
		// isValidata rejects it with the "choose a discount" error.
		CustomerDiscountConfig c = new CustomerDiscountConfig();
		c.setName("--");
		customerDiscountConfigs.add(0, c);
		customerDiscountConfigModel.clear();
		customerDiscountConfigModel.setObjectList(customerDiscountConfigs);
		discountCmBx.setModel(customerDiscountConfigModel);
		discountCmBx.setRenderer(new ComBoxFirstItemRenderer());
		discountCmBx.setSelectedIndex(0);
	}
	
	private void initAgentAndListener(){
		getAvatarImgAgent = new GetAvatarImageAgent();
		getAvatarImgAgent.addListener(imgAgentLis);
		getRecordsByCustomerDiscountConfigAgent = new GetSupplementRecordsByCustomerDiscountConfigAgent();
		getRecordsByCustomerDiscountConfigAgent.addListener(getSupplementRecordListener);
		
		discountCmBx.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events are handled, so the DESELECTED event for the previous item
				// does nothing. Styles are reset and OK disabled before the new choice is
				// evaluated.
				if (ItemEvent.SELECTED ==e.getStateChange()) {
					NComponentStyleTool.normalStyle(amountTxFd);
					NComponentStyleTool.normalStyle(discountCmBx);
					NComponentStyleTool.normalStyle(memoTxArea);
					oKCancelPane.gotoNormalMode();
					oKCancelPane.setOKButtonEnabled(false);
					if (ItemEvent.SELECTED ==e.getStateChange()) {
						// The model's selected item is read rather than the event item, and it may
						// be the placeholder.
						selectConfig = customerDiscountConfigModel.getSelectedItem();
						// A real config starts the record fetch (answered by
						// getSupplementRecordListener) and fills the price, balance, discount and
						// minimum labels. A null discount shows "--" and a null minimum shows zero
						// yuan.
						if(selectConfig != null && null != selectConfig.getId()){
							getRecordsByCustomerDiscountConfigAgent.setParam(selectConfig.getId());
							getRecordsByCustomerDiscountConfigAgent.start();
							
							sellPriceLb.setText(FormatNumberUtil.formatDoubleToString(selectConfig.getSellPrice(), 2)+"元");
							moneyLb.setText(FormatNumberUtil.formatDoubleToString(selectConfig.getStoredMoney(), 2)+"元");
							if (selectConfig.getDiscount() == null) {
								discountLb.setText("--");
							} else {
								discountLb.setText(FormatNumberUtil.formatDoubleToString(selectConfig.getDiscount(), 1)+"折");
							}
							if (selectConfig.getMinRechargeMoney() == null) {
								minRechargeLb.setText("0.00元");
							} else {
								minRechargeLb.setText(FormatNumberUtil.formatDoubleToString(selectConfig.getMinRechargeMoney(), 2)+"元");
							}
							
							/**
							 * 判断是否有修改记录
							 */
							exitRecord = null;
							// Looks for an earlier supplement record in the context with the same
							// config id; the first match becomes exitRecord, which isValidata uses
							// for the merged memo length.
							List<WalletConsumptionRecord> supplementRecordList = context.getSupplementRecordList();
							WalletConsumptionRecord oldRecord = null;
							for (WalletConsumptionRecord record : supplementRecordList) {
								if (record.getCustomerDiscountConfigId().equals(selectConfig.getId())) {
									oldRecord = record;
									break;
								}
							}
							if (oldRecord != null) {
								exitRecord = oldRecord;
							}
							// OK is enabled here, but the validataPrice call below may disable it
							// again if the current amount does not suit this config.
							oKCancelPane.setOKButtonEnabled(true);
						} else {
							sellPriceLb.setText("--");
							moneyLb.setText("--");
							discountLb.setText("--");
							minRechargeLb.setText("--");
							generalMessagePanel1.setText("暂无充值记录");
							generalMessagePanel1.showMessage();
							wrap.show("EMPTY");
							oKCancelPane.setOKButtonEnabled(false);
						}
						
						// The amount is rechecked because the minimum recharge depends on the
						// config. For example, an amount of 50 that was valid turns into an error
						// after switching to a config whose minimum is 100.
						String docStr = amountTxFd.getText().trim();
						validataPrice(docStr);
					}
				}
				
			}
		});
		
		supplementAgent = new SupplementAgent();
		supplementAgent.addListener(supplementAgentLis);
		
		// Every insert, removal or attribute change re-runs validataPrice on the field's full,
		// untrimmed text, so the OK state tracks each keystroke.
		amountTxFd.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				try {
					String docStr = e.getDocument().getText(0, e.getDocument().getLength());
					validataPrice(docStr);
				} catch (BadLocationException ex) {
					ex.printStackTrace();
				}
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				try {
					String docStr = e.getDocument().getText(0, e.getDocument().getLength());
					validataPrice(docStr);
				} catch (BadLocationException ex) {
					ex.printStackTrace();
				}
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				try {
					String docStr = e.getDocument().getText(0, e.getDocument().getLength());
					validataPrice(docStr);
				} catch (BadLocationException ex) {
					ex.printStackTrace();
				}
			}
		});
		
		oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
			
			@Override
			public void onOKClicked() {
				// isValidata gates both paths and stops at the first failing field, with an error
				// message shown.
				if (isValidata()) {
					// Local path: inputs are locked and a wait message is shown. selectWallet
					// builds the record and also adds the amounts to selectConfig's balances. The
					// record is then returned through the dialog, and the familiar employee is
					// copied into the context only on this path.
					if (isTemporaryStorage) {
						 setPaneEnabled(false);
						 oKCancelPane.gotoWaitMode("正在添加...");
						 WalletConsumptionRecord walletConsumptionRecord = selectWallet();
						 NInternalDiag diag = NInternalDiag.findNInternalDiag(NewSupplementPanel.this);
						 if(diag != null){
							 if (familiarEmp != null) {
								consumptionContext.setNewOriginalFamiliarEmployee(familiarEmp);
							}
							diag.hideDiag(walletConsumptionRecord);
						 }
					 } else {
						 // Server path: the amount is passed as null when blank, and the present
						 // amount is parsed directly, relying on isValidata having accepted it.
						 // The outcome arrives in supplementAgentLis, which closes the dialog on
						 // success.
						 supplementAgent.setArguments(
									consumption.getConsumptionNum(), 
									consumption.getCustomerId(),
									 !StringUtil.isEmpty(amountTxFd.getText().trim()) ? Double.valueOf(amountTxFd.getText().trim()) : null,
									 WalletConsumptionEnum.supplement,
									 selectEmployees,
									 selectConfig,
									 Double.valueOf(presentAmountTxFd.getText().trim()),
									 memoTxArea.getText().trim(),
									 mainServiceEmp
							);
						 
						 supplementAgent.start();
					 }
				}
			}
			
			@Override
			public void onCancelClicked() {
				// Cancel closes the enclosing dialog without a result and leaves selectConfig and
				// the context untouched.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(NewSupplementPanel.this);
				if(diag != null){
					diag.hideDiag();
				}
			}
		});
		
		/**
		 * 点击其他地方弹出选择服务人员panel消失
		 */
		glassPane.addMouseListener(new MouseAdapter() {
			// The glass pane sits just under the popup and covers everything else, so releasing
			// the mouse anywhere outside the chooser hides both and resets the chooser.
			@Override
			public void mouseReleased(MouseEvent e) {	
				layeredPaneHideGlassPanelAndDialog(chooseServicePane);
				chooseServicePane.removeAllPane();
			}
		});
		
		// Checkbox toggles add or remove one employee. The radio callback is left empty because
		// the chooser is opened with isRadioChoice(false).
		chooseServicePane.addSearchListener(new QuerySelectServiceEmployeeListener() {

			@Override
			public void getSelectServiceEmployee(Employee employee, boolean isCheck) {
				addEmployeeToPanel(isCheck, employee);
			}
			
			@Override
			public void getSelectServiceEmployee4Radio(Employee employee, boolean isCheck) {
			}

			@Override
			public void closePanel() {
				layeredPaneHideGlassPanelAndDialog(chooseServicePane);
				chooseServicePane.removeAllPane();
			}
		});
	}
	
	private void addEmployeeToPanel(boolean isCheck, Employee employee){
		// isCheck true means the employee was ticked in the chooser, false means it was unticked.
		if (isCheck) {
			addEmp(employee);
		} else {
			removeEmp(employee);
		}
	}
	
	private void addEmp(Employee emp) {
		// The employee is appended first, so the scan below sees the new list. The scan checks
		// whether the current main service and familiar employees are still selected.
		selectEmployees.add(emp);
    	boolean hasMainServiceEmp = false;
    	boolean hasFamiliarEmp = false;
    	for (Employee employee : selectEmployees) {
    		if (! StringUtil.isEmpty(mainServiceEmp) 
    				&& employee.getJobNumber().equals(mainServiceEmp)) {
    			hasMainServiceEmp = true;
    		}
    		if (familiarEmp != null 
    				&& employee.getJobNumber().equals(familiarEmp.getJobNumber())) {
    			hasFamiliarEmp = true;
    		}
		}
    	// With no main service employee left, the first selected one takes the role. For example,
    	// adding A to an empty list makes A main, and adding B later keeps A. For a job number not
    	// seen before, the map has no panel yet, so initAvatarPanel marks it instead.
    	if (! hasMainServiceEmp) {
    		mainServiceEmp = selectEmployees.get(0).getJobNumber();
    		MainServiceEmpAndFamiliarEmpPanel mainPane = empPaneMap.get(mainServiceEmp);
    		if (mainPane != null) {
    			mainPane.setMainServiceEmp();
    		}
    	}
    	// A familiar employee no longer in the selection is dropped, so initAvatarPanel may adopt
    	// the context's familiar employee for the new panel.
    	if (! hasFamiliarEmp) {
    		familiarEmp = null;
    	}
    	
	    // Built last, so the new panel sees the updated mainServiceEmp and familiarEmp values when
	    // deciding its marks.
	    initAvatarPanel(emp);
	}
	
	private void removeEmp(Employee emp) {
		// Removal from the list uses Employee.equals, while the panel is found by job number;
		// entries in empPaneMap and empMap are kept.
		selectEmployees.remove(emp);
    	MainServiceEmpAndFamiliarEmpPanel empPane = empPaneMap.get(emp.getJobNumber());
    	if (empPane != null) {
    		nGridPane1.remove(empPane);
        	nGridPane1.revalidate();
        	nGridPane1.repaint();
    	}
    	
    	// When the main service employee leaves, the first remaining avatar panel in grid order
    	// takes over. The add-employee link is the grid's first child and is skipped by the
    	// instanceof test. For example, [link, A, B] with A removed leaves B as main; with no
    	// panels left, the field becomes null.
    	if (! StringUtil.isEmpty(mainServiceEmp) 
    			&& mainServiceEmp.equals(emp.getJobNumber())) {
    		Component[] cList = nGridPane1.getComponents();
    		MainServiceEmpAndFamiliarEmpPanel msefPane = null;
    		for (Component c : cList) {
    			if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
    				MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
    				msefPane = p;
    				break;
    			}
			}
    		if (msefPane == null) {
    			mainServiceEmp = null;
    		} else {
    			msefPane.setMainServiceEmp();
    			mainServiceEmp = msefPane.getEmp().getJobNumber();
    		}
    	}

    	// The familiar flag is cleared only when the removed employee held it.
    	if (familiarEmp != null 
				&& familiarEmp.getJobNumber().equals(emp.getJobNumber())) {
			familiarEmp = null;
		}
	}
	
	/**
	 * Builds a new record with a random UUID id. Both amount fields are parsed here, and
	 * NumberFormatException escapes if isValidata was bypassed.
	 */
	private WalletConsumptionRecord selectWallet() throws NumberFormatException {
				// 储值记录
				WalletConsumptionRecord walletConsumptionRecord = new WalletConsumptionRecord();
				walletConsumptionRecord.setId(
						UUID.randomUUID().toString()
						);
				walletConsumptionRecord.setConsumptionNum(
						(consumption != null && !StringUtil.isEmpty(consumption.getConsumptionNum())) 
								? consumption.getConsumptionNum() : null
								);
				walletConsumptionRecord.setType(WalletConsumptionEnum.supplement);
				walletConsumptionRecord.setAmount(
						Double.parseDouble(amountTxFd.getText().trim())
						);
				walletConsumptionRecord.setPresentAmount(
						Double.parseDouble(presentAmountTxFd.getText().trim())
						);
				// Mutates the shared selectConfig. For example, cash 150, stored 200 and present
				// 50, with a recharge of 100 and a present amount of 20, become cash 250, stored
				// 320 and present 70. A null stored balance counts as 0; the cash and present
				// balances get no such default.
				selectConfig.setCashBalance(selectConfig.getCashBalance() + Double.valueOf(amountTxFd.getText().trim()));
				selectConfig.setStoredMoney(
						(selectConfig.getStoredMoney() == null ? 0 : selectConfig.getStoredMoney()) + Double.valueOf(amountTxFd.getText().trim())  
						+ Double.valueOf(presentAmountTxFd.getText().trim()));
				selectConfig.setPresentBalance(selectConfig.getPresentBalance() + Double.valueOf(presentAmountTxFd.getText().trim()));
				walletConsumptionRecord.setCustomerDiscountConfigId(selectConfig.getId());
				walletConsumptionRecord.setCustomerDiscountConfig(selectConfig);
				// Job numbers are joined with a trailing semicolon each; for example, A01 and B02
				// give "A01;B02;", and no employees give an empty string.
				String empArray = "";
				for (Employee emp : selectEmployees) {
					empArray += emp.getJobNumber() + ";";
				}
				walletConsumptionRecord.setJobNumber(empArray);
				walletConsumptionRecord.setEmployees(selectEmployees);
				walletConsumptionRecord.setMainServiceEmployee(mainServiceEmp);
				walletConsumptionRecord.setMemo(memoTxArea.getText().trim());
		return walletConsumptionRecord;
	}
	
	private void validataPrice(String docStr) {
		// Checks run in order and the first failure wins: format, minimum recharge, length over 10
		// characters, then not above zero. The later Double.valueOf calls only see text the
		// pattern accepted. For example, if the pattern accepts "80", a config minimum of 100
		// produces the minimum message.
		if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, docStr)) {
			NComponentStyleTool.errorStyle(amountTxFd);
			oKCancelPane.gotoErrorMode("充值金额格式有误（大于0的整数或两位小数）");
			oKCancelPane.setOKButtonEnabled(false);
		} else if (selectConfig != null && selectConfig.getMinRechargeMoney() != null && selectConfig.getMinRechargeMoney() > Double.valueOf(docStr)) {
			NComponentStyleTool.errorStyle(amountTxFd);
			oKCancelPane.gotoErrorMode("充值金额不能小于最小储值金额（" + selectConfig.getMinRechargeMoney() + "）");
			oKCancelPane.setOKButtonEnabled(false);
		} else if (docStr.length() > 10) {
			NComponentStyleTool.errorStyle(amountTxFd);
			oKCancelPane.gotoErrorMode("充值金额长度不能大于10位");
			oKCancelPane.setOKButtonEnabled(false);
		} else if (Double.valueOf(docStr) <= 0) {
			NComponentStyleTool.errorStyle(amountTxFd);
			oKCancelPane.gotoErrorMode("充值金额应该大于0元");
			oKCancelPane.setOKButtonEnabled(false);
		} else {
			NComponentStyleTool.normalStyle(amountTxFd);
			oKCancelPane.gotoNormalMode();
			// Passing text enables OK only when a real config (one with an id) is selected, so a
			// valid amount alone is not enough.
			oKCancelPane.setOKButtonEnabled(selectConfig != null && selectConfig.getId() != null);
		}
	}
	
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        centerPane = new javax.swing.JScrollPane();
        nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        discountCmBx = new javax.swing.JComboBox<>();
        addDiscountLkLb = new com.mitavio.ui.JLinkLabel();
        jLabel10 = new javax.swing.JLabel();
        sellPriceLb = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        moneyLb = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        discountLb = new javax.swing.JLabel();
        cardPane = new javax.swing.JPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        tablePane = new javax.swing.JPanel();
        jLabel13 = new javax.swing.JLabel();
        minRechargeLb = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        amountTxFd = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        presentAmountTxFd = new javax.swing.JTextField();
        nGridPane1 = new com.mitavio.ui.NGridPane();
        addEmpLinkLab = new com.mitavio.ui.JLinkLabel();
        jLabel9 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        memoTxArea = new javax.swing.JTextArea();
        memoTipsLb = new javax.swing.JLabel();
        glassPane = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        recordTb = new javax.swing.JTable();
        oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();
        jLayeredPane1 = new javax.swing.JLayeredPane();

        centerPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // initUI later replaces this layout with BoxLayout2.
        nScrollablePanel1.setLayout(new javax.swing.BoxLayout(nScrollablePanel1, javax.swing.BoxLayout.Y_AXIS));

        jLabel5.setForeground(new java.awt.Color(255, 0, 0));
        jLabel5.setText("*");

        jLabel4.setText("选择优惠：");

        // Placeholder items only; initModel installs the discount config model.
        discountCmBx.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        addDiscountLkLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 0, 0));
        addDiscountLkLb.setText("追加优惠");
        addDiscountLkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDiscountLkLbActionPerformed(evt);
            }
        });

        jLabel10.setText("售价：");

        sellPriceLb.setText("jLabel11");

        jLabel11.setText("剩余金额：");

        moneyLb.setText("jLabel12");

        jLabel12.setText("折扣：");

        discountLb.setText("jLabel13");

        cardPane.setMinimumSize(new java.awt.Dimension(10, 100));
        // The three cards are registered under "WAIT", "EMPTY" and "CONTENT", the names later
        // passed to wrap.show.
        cardPane.setLayout(new java.awt.CardLayout());
        cardPane.add(nWaitingPanel1, "WAIT");
        cardPane.add(generalMessagePanel1, "EMPTY");

        javax.swing.GroupLayout tablePaneLayout = new javax.swing.GroupLayout(tablePane);
        tablePane.setLayout(tablePaneLayout);
        tablePaneLayout.setHorizontalGroup(
            tablePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 396, Short.MAX_VALUE)
        );
        tablePaneLayout.setVerticalGroup(
            tablePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        cardPane.add(tablePane, "CONTENT");

        jLabel13.setText("最低充值金额：");

        minRechargeLb.setText("jLabel14");

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel12)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(jLabel5)
                                .addGap(1, 1, 1)
                                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel10, javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel4, javax.swing.GroupLayout.Alignment.TRAILING))))
                        .addGap(1, 1, 1)
                        .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel3Layout.createSequentialGroup()
                                .addComponent(discountCmBx, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(0, 0, 0)
                                .addComponent(addDiscountLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addComponent(discountLb)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel13))
                                    .addGroup(jPanel3Layout.createSequentialGroup()
                                        .addComponent(sellPriceLb)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel11)))
                                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                                        .addComponent(moneyLb)
                                        .addGap(46, 46, 46))
                                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                                        .addGap(0, 0, 0)
                                        .addComponent(minRechargeLb)
                                        .addGap(49, 49, 49))))))
                    .addComponent(cardPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(addDiscountLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(discountCmBx, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(sellPriceLb)
                    .addComponent(jLabel11)
                    .addComponent(moneyLb))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel12)
                    .addComponent(discountLb)
                    .addComponent(jLabel13)
                    .addComponent(minRechargeLb))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cardPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        nScrollablePanel1.add(jPanel3);

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

        jLabel1.setText("充值金额：");

        amountTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel2.setText("服务人员：");
        jLabel2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 0, 0));

        jLabel3.setForeground(new java.awt.Color(255, 0, 0));
        jLabel3.setText("*");

        jLabel7.setForeground(new java.awt.Color(255, 0, 0));
        jLabel7.setText("*");

        jLabel8.setText("赠送金额：");

        presentAmountTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The present amount defaults to "0", which the validation treats as an allowed zero gift.
        presentAmountTxFd.setText("0");
        presentAmountTxFd.setToolTipText("");

        addEmpLinkLab.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        addEmpLinkLab.setText("添加服务人员");
        addEmpLinkLab.setMinimumSize(new java.awt.Dimension(170, 40));
        addEmpLinkLab.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addEmpLinkLabActionPerformed(evt);
            }
        });
        // The add-employee link is the grid's first child; avatar panels are appended after it,
        // and the loops over grid children skip it through their instanceof checks.
        nGridPane1.add(addEmpLinkLab);

        jLabel9.setText("备注：");

        memoTxArea.setColumns(20);
        memoTxArea.setLineWrap(true);
        memoTxArea.setRows(5);
        jScrollPane1.setViewportView(memoTxArea);

        // The tip reflects the merge rule in isValidata, where a new memo is measured together
        // with the existing record's memo.
        memoTipsLb.setText("<html>同一优惠充值记录的备注内容将合并</html>");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel7))
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel9, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel8, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(amountTxFd, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(presentAmountTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(nGridPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1)
                    .addComponent(memoTipsLb)))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(jLabel1)
                    .addComponent(amountTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8)
                    .addComponent(presentAmountTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(nGridPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jScrollPane1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(memoTipsLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel9))
                .addContainerGap())
        );

        nScrollablePanel1.add(jPanel1);

        centerPane.setViewportView(nScrollablePanel1);

        // Transparent, so the form stays visible while the glass pane only catches clicks. It is
        // added to the layered pane only while the chooser is shown.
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

        jLabel6.setFont(jLabel6.getFont().deriveFont(jLabel6.getFont().getSize()-1f));
        jLabel6.setText("<html>如果是次卡充值，建议您重新售卖一张新的次卡。</html>");

        // Dummy model replaced by SupplementRecorWrapTableModel in initModel.
        recordTb.setModel(new javax.swing.table.DefaultTableModel(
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

        // OK/Cancel sits at the bottom and the layered pane holding the form fills the rest.
        setLayout(new java.awt.BorderLayout());
        add(oKCancelPane, java.awt.BorderLayout.SOUTH);

        // Temporary layout; initUI swaps in LayeredPaneLayout, which positions the glass and
        // centre panes itself.
        javax.swing.GroupLayout jLayeredPane1Layout = new javax.swing.GroupLayout(jLayeredPane1);
        jLayeredPane1.setLayout(jLayeredPane1Layout);
        jLayeredPane1Layout.setHorizontalGroup(
            jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 410, Short.MAX_VALUE)
        );
        jLayeredPane1Layout.setVerticalGroup(
            jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 231, Short.MAX_VALUE)
        );

        add(jLayeredPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void addEmpLinkLabActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addEmpLinkLabActionPerformed
    	// The chooser receives the current selection and is opened in multi-choice mode, so its
    	// results come back through getSelectServiceEmployee.
    	chooseServicePane.initEmployee(selectEmployees);
		chooseServicePane.isRadioChoice(false);
		// The anchor is the link's bottom-left corner in screen coordinates; showSuspensionPanel
		// converts it to layered-pane coordinates.
		showSuspensionPanel(
    			addEmpLinkLab.getLocationOnScreen().x, 
    			addEmpLinkLab.getLocationOnScreen().y + addEmpLinkLab.getHeight(),
    			chooseServicePane
    			);
    }//GEN-LAST:event_addEmpLinkLabActionPerformed

    private void addDiscountLkLbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addDiscountLkLbActionPerformed
		// Opens a discount editor in add mode for the basic consumption. showInternalDiag returns
		// the record produced by that editor, or null when closed without one.
		OpenOrUpdateDiscountPanel openCouponPane = new OpenOrUpdateDiscountPanel();
		openCouponPane.setArguments(context.getBasicConsumption().getConsumptionNum(), PanelOperationType.add);
		NInternalDiag<WalletConsumptionRecord, JComponent> dialog = new NInternalDiag<WalletConsumptionRecord, JComponent>(
				"追加优惠", null, openCouponPane, 1250, 720);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		WalletConsumptionRecord wcr = dialog.showInternalDiag(addDiscountLkLb, NInternalDiag.INIT_SIZE_MODE_PREFERED);
		// On a returned record, the context gets the new record and the config list is reloaded
		// from SettlementUtil. With the placeholder re-inserted, index 1 (the first real config)
		// is selected, which fires the item listener, starts the record fetch and revalidates the
		// amount. An empty reload leaves the combo box unchanged.
		if (wcr != null) {
			context.addNewDiscountWalletConsumptionRecord(wcr);
			customerDiscountConfigs =  SettlementUtil.getCustomerDiscountConfigByStored();
			if (null != customerDiscountConfigs && customerDiscountConfigs.size() > 0){
				addDiscountLkLb.setVisible(false);
				CustomerDiscountConfig c = new CustomerDiscountConfig();
				c.setName("--");
				customerDiscountConfigs.add(0, c);
				customerDiscountConfigModel.clear();
				customerDiscountConfigModel.setObjectList(customerDiscountConfigs);
				discountCmBx.setModel(customerDiscountConfigModel);
				discountCmBx.setRenderer(new ComBoxFirstItemRenderer());
				discountCmBx.setSelectedIndex(1);
			}
		}
    }//GEN-LAST:event_addDiscountLkLbActionPerformed

private void initAvatarPanel(final Employee emp){
    	
    	// Both maps are keyed by job number, so a later registration of the same job number
    	// replaces the earlier entries.
    	empMap.put(emp.getJobNumber(), emp);
    	
    	final MainServiceEmpAndFamiliarEmpPanel avatarPane = new MainServiceEmpAndFamiliarEmpPanel();
    	empPaneMap.put(emp.getJobNumber(), avatarPane);
    	// A cached 30x30 portrait is used directly. On a cache miss, the image agent fetches it
    	// with the job number as id and imgAgentLis fills the panel later. Employees without a
    	// portrait id get a default image chosen by gender and level.
    	if (! StringUtil.isEmpty(emp.getHeadPortraitId())) {
    		BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
            if(null == bi){
            	getAvatarImgAgent.startFetchImage(emp.getJobNumber(), emp.getHeadPortraitId(), 30, 30, 0);
            }else{
            	avatarPane.setAvatar(bi);
            }
            
    	} else {
    		BufferedImage defaultImage = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
    		avatarPane.setDefaultImage(defaultImage);
    	}
    	
    	avatarPane.setEmp(emp);
    	avatarPane.setMode("selectedAndClear");
    	avatarPane.setCloseLbVisible(true);
    	// The panel is marked main if its job number already equals mainServiceEmp, which covers
    	// the first employee that addEmp just promoted.
    	if (! StringUtil.isEmpty(mainServiceEmp)
    			&& emp.getJobNumber().equals(mainServiceEmp)) {
    		avatarPane.setMainServiceEmp();
    	}
    	// Without a current familiar employee, the panel adopts the context's new familiar
    	// employee when the job numbers match. Otherwise it is marked only if it matches the
    	// existing familiarEmp.
    	if (familiarEmp == null) {
    		if (consumptionContext.getNewFamiliarEmployee() != null 
    				&& emp.getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())) {
    			avatarPane.setFamiliarEmp();
    			familiarEmp = consumptionContext.getNewFamiliarEmployee();
    		}
    	} else if (emp.getJobNumber().equals(familiarEmp.getJobNumber())) {
			avatarPane.setFamiliarEmp();
		}
    	avatarPane.addMouseClickLis(new MainServiceEmpAndFamiliarEmpListener() {
			
			@Override
			public void onCloseMouseClick(MainServiceEmpAndFamiliarEmpPanel pane) {
				// The close button repeats removeEmp's steps for this panel's employee: it drops
				// the employee from the list, removes the panel, passes the main role to the first
				// remaining panel and clears the familiar flag when this employee held it.
				selectEmployees.remove(emp);
		    	nGridPane1.remove(pane);
		    	nGridPane1.revalidate();
		    	nGridPane1.repaint();
		    	
		    	if (! StringUtil.isEmpty(mainServiceEmp) 
		    			&& mainServiceEmp.equals(pane.getEmp().getJobNumber())) {
		    		Component[] cList = nGridPane1.getComponents();
		    		MainServiceEmpAndFamiliarEmpPanel msefPane = null;
		    		for (Component c : cList) {
		    			if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
		    				MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
		    				msefPane = p;
		    				break;
		    			}
					}
		    		if (msefPane == null) {
		    			mainServiceEmp = null;
		    		} else {
		    			msefPane.setMainServiceEmp();
		    			mainServiceEmp = msefPane.getEmp().getJobNumber();
		    		}
		    	}
		    	
		    	if (familiarEmp != null 
    					&& familiarEmp.getJobNumber().equals(pane.getEmp().getJobNumber())) {
    				familiarEmp = null;
    			}
			}
			
			@Override
			public void onMainServiceEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
				// Only one panel may carry the main mark: all marks are cleared first, then this
				// panel is marked unless the job number is empty. An empty value leaves
				// mainServiceEmp empty, which every check reads as no main employee.
				mainServiceEmp = empJobNumber;
				Component[] cList = nGridPane1.getComponents();
				for (Component c : cList) {
					if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
						p.clearMainServiceEmp();
					}
				}
				if (!StringUtil.isEmpty(empJobNumber)) {
					avatarPane.setMainServiceEmp();
				}
			}
			
			@Override
			public void onFamiliarEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
				// Same single-mark rule for the familiar flag; an empty job number clears
				// familiarEmp instead of assigning this panel's employee.
				Component[] cList = nGridPane1.getComponents();
				for (Component c : cList) {
					if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
						p.clearFamiliarEmp();
					}
				}
				if (!StringUtil.isEmpty(empJobNumber)) {
					avatarPane.setFamiliarEmp();
					familiarEmp = pane.getEmp();
				} else {
					familiarEmp = null;
				}
			}
		});
    	avatarPane.setOpaque(false);
    	// Appended at the end of the grid, after the link and any earlier avatars.
    	nGridPane1.add(avatarPane);
    	nGridPane1.revalidate();
    	nGridPane1.repaint();
    }
	
	private AgentListener<String> supplementAgentLis = new AgentListener<String>() {

		@Override
		public void onStarted(long seq) {
			setBtnEnabled(false);
			oKCancelPane.gotoWaitMode("正在保存...");
		}

		@Override
		public void onSucceeded(String result, long seq) {
			setBtnEnabled(true);
			// A non-null result closes the dialog and hands the result string to whoever opened
			// it. A null result leaves the dialog open in error mode.
			if (result != null) {
				oKCancelPane.gotoWaitMode("保存成功");
				oKCancelPane.getOKButton().setEnabled(true);
				oKCancelPane.getCancelButton().setEnabled(true);
				
				
				NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(NewSupplementPanel.this);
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
	
	/**
	 * Removes a SelectEmployeePanel's employee from the selection and its panel from the grid; it
	 * does not touch mainServiceEmp or familiarEmp.
	 */
	private DelSelectEmployeeListener labelonEmployeeClicklistenser = new DelSelectEmployeeListener() {

		@Override
		public void onMouseOnclickSueccess(SelectEmployeePanel sep) {
			Employee employee = sep.getEmployee();
			selectEmployees.remove(employee);
			
			nGridPane1.remove(sep);
			nGridPane1.revalidate();
			nGridPane1.repaint();
		}
		
	};
	
	/**
	 * Locks or unlocks only the amount field, the add link and the avatar panels; the combo box,
	 * present amount and memo are left as they are.
	 */
	private void setBtnEnabled(boolean enabled) {
		amountTxFd.setEnabled(enabled);
		addEmpLinkLab.setEnabled(enabled);
		for (Component c : nGridPane1.getComponents()) {
			if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
				MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
				p.setCloseLbVisible(enabled);
				p.setPanelEnable(enabled);
			}
		}
	}
	
	private boolean isValidata() {
		// Sections run in order: config, amount, present amount, memo. The first failure shows its
		// message, styles the field and returns false. Each section that passes calls
		// gotoDisableMode and restores normal styling.
		if (selectConfig == null || selectConfig.getId() == null) {
			oKCancelPane.gotoErrorMode("请选择要充值的优惠");
			NComponentStyleTool.errorStyle(discountCmBx);
			return false;
		} else {
			oKCancelPane.gotoDisableMode();
			NComponentStyleTool.normalStyle(discountCmBx);
		}
		// The amount checks mirror validataPrice in the same order, so the same first error
		// appears whether it was triggered by typing or by OK.
		if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, amountTxFd.getText().trim())) {
			oKCancelPane.gotoErrorMode("充值金额格式有误（大于0的整数或两位小数）");
			NComponentStyleTool.errorStyle(amountTxFd);
			return false;
		} else {
			if (selectConfig.getMinRechargeMoney() != null 
					&&  selectConfig.getMinRechargeMoney() > Double.valueOf(amountTxFd.getText().trim())) {
				oKCancelPane.gotoErrorMode("充值金额不能小于最小储值金额（" + selectConfig.getMinRechargeMoney() + "）");
				NComponentStyleTool.errorStyle(amountTxFd);
				return false;
			}
			if (amountTxFd.getText().trim().length() > 10) {
				oKCancelPane.gotoErrorMode("充值金额长度不能大于10位");
				NComponentStyleTool.errorStyle(amountTxFd);
				return false;
			}
			if (Double.valueOf(amountTxFd.getText().trim()) <= 0) {
				oKCancelPane.gotoErrorMode("充值金额应该大于0元");
				NComponentStyleTool.errorStyle(amountTxFd);
				return false;
			}
			oKCancelPane.gotoDisableMode();
			NComponentStyleTool.normalStyle(amountTxFd);
		}

		// The present amount may be zero, but it is matched against the same pattern as the amount
		// and then limited to 10 characters.
		if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, presentAmountTxFd.getText().trim())) {
			oKCancelPane.gotoErrorMode("赠送金额格式有误（大于或等于0的整数或两位小数）");
			NComponentStyleTool.errorStyle(presentAmountTxFd);
			return false;
		} else {
			if (presentAmountTxFd.getText().trim().length() > 10) {
				oKCancelPane.gotoErrorMode("赠送金额长度不能大于10位");
				NComponentStyleTool.errorStyle(presentAmountTxFd);
				return false;
			}
			if (Double.valueOf(presentAmountTxFd.getText().trim()) < 0) {
				oKCancelPane.gotoErrorMode("赠送金额应该大于或等于0元");
				NComponentStyleTool.errorStyle(presentAmountTxFd);
				return false;
			}
			oKCancelPane.gotoDisableMode();
			NComponentStyleTool.normalStyle(presentAmountTxFd);
		}
		
		// With no existing record for this config, the trimmed memo alone may be up to 4000
		// characters.
		if (exitRecord == null) {
			
			String memo = memoTxArea.getText().trim();
			if (memo.length() > 4000) {
				oKCancelPane.gotoErrorMode("合并后备注信息不能超过4000个字符");
				NComponentStyleTool.errorStyle(memoTxArea);
				return false;
			} else {
				oKCancelPane.gotoDisableMode();
				NComponentStyleTool.normalStyle(memoTxArea);
			}
			
		} else {
			
			// With an existing record, the old memo, one separator character and the new memo must
			// fit in 4000 characters. For example, 3990 + 9 + 1 = 4000 passes, while a
			// 10-character memo gives 4001 and fails. A null old memo counts as empty.
			String oldMemo = exitRecord.getMemo();
			if (oldMemo == null) {
				oldMemo = "";
			}
			String memo = memoTxArea.getText().trim();
			if ((oldMemo.length() + memo.length() + 1) > 4000) {
				oKCancelPane.gotoErrorMode("合并后备注信息不能超过4000个字符");
				NComponentStyleTool.errorStyle(memoTxArea);
				return false;
			} else {
				oKCancelPane.gotoDisableMode();
				NComponentStyleTool.normalStyle(memoTxArea);
			}
		}
		return true;
	}
	//获取图片的代理
	private ImageAgentListener imgAgentLis = new ImageAgentListener(){

		@Override
		public void onImageFetchStart(String id) {
			
		}

		// The id is the job number passed to startFetchImage, so the panel and employee are found
		// in the maps filled by initAvatarPanel; a null image falls back to the default portrait.
		@Override
		public void onImageFetched(BufferedImage bi, String id) {
			MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
			if(null != bi){
				pane.setAvatar(bi);
			}else{
				Employee emp = empMap.get(id);
				BufferedImage defaultImage = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
				pane.setDefaultImage(defaultImage);
			}
		}

		// A failed fetch also falls back to the gender- and level-based default portrait, so every
		// avatar ends up with an image.
		@Override
		public void onImageFetchFailed(String id, int code, String message) {
			MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
			Employee emp = empMap.get(id);
			BufferedImage defaultImage = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
			pane.setDefaultImage(defaultImage);
		}

		@Override
		public void onImageFetchProgress(String id, int cur, int total) {
		}
	};
	
	
	/**
	 * 设置选中的卡券
	 */
	public void setSelectedCustomerDiscount(CustomerDiscountConfig config) {
		// Goes through the combo box, so a changed selection fires the item listener, which loads
		// records, sets exitRecord and revalidates the amount. A non-editable JComboBox ignores an
		// object not found in its model.
		discountCmBx.setSelectedItem(config);
	}
	
	/**
	 * Locks every input, including the combo box, present amount and memo, while the local record
	 * is built and the dialog closes.
	 */
	private void setPaneEnabled(boolean enabled) {
		discountCmBx.setEnabled(enabled);
		amountTxFd.setEnabled(enabled);
		presentAmountTxFd.setEnabled(enabled);
		addEmpLinkLab.setEnabled(enabled);
		for (Component c : nGridPane1.getComponents()) {
			if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
				MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel) c;
				p.setCloseLbVisible(enabled);
				p.setPanelEnable(enabled);
			}
		}
		memoTxArea.setEnabled(enabled);
	}
	/**
	 * 展示浮动panel
	 */
	private void showSuspensionPanel(int startX, int startY, JComponent newPane) {
		// Screen coordinates become layered-pane coordinates, 5 pixels below the anchor. Only the
		// right and bottom edges are adjusted. For example, in a 410-pixel-wide pane a 300-pixel
		// popup at x 200 would end at 500, so x moves to 105.
		int fx = startX - jLayeredPane1.getLocationOnScreen().x;
		int fy = (startY - jLayeredPane1.getLocationOnScreen().y) + 5;
		int w = newPane.getPreferredSize().width;
		int h = newPane.getPreferredSize().height;
		
		if (fx + w > jLayeredPane1.getWidth()) {
			fx = jLayeredPane1.getWidth() - w - 5;
		}
		if (fy + h > jLayeredPane1.getHeight()) {
			fy = jLayeredPane1.getHeight() - h - 5;
		}
		
		newPane.setBounds(fx, fy, w, h);
		// The glass pane goes in first, one layer below the popup, so clicks on the popup reach it
		// while clicks elsewhere reach the glass pane.
		layeredPanelBeforeShowMenu();
		jLayeredPane1.add(newPane);
        jLayeredPane1.setLayer(newPane, Integer.MAX_VALUE, 0);
        jLayeredPane1.validate();
        jLayeredPane1.repaint();
	}
	
	private void layeredPanelBeforeShowMenu() {
		// LayeredPaneLayout stretches the glass pane over the whole area.
		jLayeredPane1.add(glassPane);
        jLayeredPane1.setLayer(glassPane, Integer.MAX_VALUE - 1, 0);
	}
	
	private void layeredPaneHideGlassPanelAndDialog(JComponent comp) {
		// Both removals happen under the AWT tree lock, so a layout pass never sees the glass pane
		// without its popup.
		synchronized (getTreeLock()) {
            jLayeredPane1.remove(glassPane);
            jLayeredPane1.remove(comp);
            jLayeredPane1.validate();
            jLayeredPane1.repaint();
        }
	}
	
	/**
	 * Ignores constraints and the popup entirely. It stretches the glass and centre panes to the
	 * parent's size, so the popup keeps the bounds set by showSuspensionPanel.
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
			// Fixed sizes; the actual size comes from the BorderLayout centre slot.
			return new Dimension(100, 100);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(10, 10);
		}

		@Override
		public void layoutContainer(Container parent) {
			glassPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
			centerPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
		}
		
	}
	/**
	 * Sequence number of the most recently started record fetch. Results carrying another number
	 * are dropped, so after switching from config X to Y a late answer for X cannot overwrite Y's
	 * table.
	 */
	private long recordSeq = 0;
	private AgentListener<List<SupplementRecordWrap>> getSupplementRecordListener 
	= new AgentListener<List<SupplementRecordWrap>>() {

		@Override
		public void onStarted(long seq) {
			// The waiting card is shown at once, so old rows disappear while the new config's
			// records load.
			recordSeq = seq;
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			wrap.show("WAIT");
		}

		@Override
		public void onSucceeded(List<SupplementRecordWrap> result, long seq) {
			if (recordSeq != seq) {
				return;
			}
			
			// The table is always cleared first. A non-empty result shows the table card; an empty
			// or null one shows the no-records message.
			tableModel.clear();
			if(result != null && !result.isEmpty()){				
				tableModel.setDatas(result);
				wrap.show("CONTENT");
			}else{
				generalMessagePanel1.setText("暂无充值记录");
				generalMessagePanel1.showMessage();
				wrap.show("EMPTY");
			}
			nWaitingPanel1.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Stale failures are ignored. A current failure keeps the WAIT card and shows the
			// agent's message and code in the waiting panel.
			if (recordSeq != seq) {
				return;
			}
			//显示失败信息
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel1.setIndeterminate(false);
			wrap.show("WAIT");
		}
	};

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.mitavio.ui.JLinkLabel addDiscountLkLb;
    private com.mitavio.ui.JLinkLabel addEmpLinkLab;
    private javax.swing.JTextField amountTxFd;
    private javax.swing.JPanel cardPane;
    private javax.swing.JScrollPane centerPane;
    /**
     * Holds CustomerDiscountConfig objects at run time through customerDiscountConfigModel,
     * despite the String type parameter.
     */
    private javax.swing.JComboBox<String> discountCmBx;
    private javax.swing.JLabel discountLb;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private javax.swing.JPanel glassPane;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLayeredPane jLayeredPane1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel memoTipsLb;
    private javax.swing.JTextArea memoTxArea;
    private javax.swing.JLabel minRechargeLb;
    private javax.swing.JLabel moneyLb;
    /**
     * Contains the add-employee link followed by one avatar panel per selected employee.
     */
    private com.mitavio.ui.NGridPane nGridPane1;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;
    private javax.swing.JTextField presentAmountTxFd;
    /**
     * Shown without a scroll pane; initUI stacks its header above it inside tablePane.
     */
    private javax.swing.JTable recordTb;
    private javax.swing.JLabel sellPriceLb;
    private javax.swing.JPanel tablePane;
    // End of variables declaration//GEN-END:variables
}
