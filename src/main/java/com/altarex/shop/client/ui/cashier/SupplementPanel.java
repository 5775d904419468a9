/*
 * Builds the Swing panel a cashier uses to top up a customer's stored-value discount: pick a
 * discount in the combo box, enter a recharge amount and a gift amount, and choose service
 * employees. The constructor runs initComponents, initUI, initModel and initAgentAndListener in
 * that order, because each later step uses components, arguments or panels that the earlier ones
 * set up. The amount is checked as the user types (validataPrice) and again on OK (isValidata). On
 * OK, when isTemporaryStorage is true the panel builds a WalletConsumptionRecord itself and closes
 * its enclosing NInternalDiag with it; otherwise SupplementAgent is started and supplementAgentLis
 * closes the dialog with the returned string. Employees are chosen in a floating
 * ChooseServiceEmployeePanel shown over a transparent glass pane in jLayeredPane1, and each chosen
 * employee gets an avatar panel in nGridPane1, with the main-service and familiar choices kept in
 * mainServiceEmp and familiarEmp.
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
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DelSelectEmployeeListener;
import com.altarex.shop.client.listener.QuerySelectServiceEmployeeListener;
import com.altarex.shop.client.listener.settlement.MainServiceEmpAndFamiliarEmpListener;
import com.altarex.shop.client.renderer.ComBoxFirstItemRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.ui.common.SelectEmployeePanel;
import com.altarex.shop.client.ui.settlement.ChooseServiceEmployeePanel;
import com.altarex.shop.client.ui.settlement.MainServiceEmpAndFamiliarEmpPanel;
import com.altarex.shop.client.ui.settlement.OpenOrUpdateDiscountPanel;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * 会员充值Dialog
 */
@SuppressWarnings("all")
public class SupplementPanel extends JPanel {
	//消费单
	private Consumption consumption=null;
	//选中的服务人员
	private List<Employee> selectEmployees = new ArrayList<Employee>();
	/**
	 * Created in initAgentAndListener and started only on the OK path where isTemporaryStorage is
	 * false; its progress and result arrive through supplementAgentLis.
	 */
	private SupplementAgent supplementAgent=null;
	//在挂账或未结账时调用此Dialog
	private boolean isTemporaryStorage=false;
	/**
	 * Backs discountCmBx. initModel and addDiscountLkLbActionPerformed load it from
	 * customerDiscountConfigs after putting a "--" placeholder with no id at index 0.
	 */
	private SimpleObjectListModel<CustomerDiscountConfig> customerDiscountConfigModel=new SimpleObjectListModel<CustomerDiscountConfig>();
	
	/**
	 * Shows the "元" unit text inside both amount fields; initUI sets that text and nests this
	 * border inside each field's own border.
	 */
	private RightDefaultValueTextFieldBorder yuanborder=new RightDefaultValueTextFieldBorder();
	
	/**
	 * Used by initUI as a field's whole border only when that field has no border of its own; no
	 * unit text is set on it here.
	 */
	private RightDefaultValueTextFieldBorder border=new RightDefaultValueTextFieldBorder();//在文本框中无指定文本时显示的默认组件
	
	/**
	 * The constructor stores the caller's list object, and initModel inserts the placeholder into
	 * that same object; addDiscountLkLbActionPerformed swaps in a freshly loaded list.
	 */
	private List<CustomerDiscountConfig> customerDiscountConfigs=new ArrayList<CustomerDiscountConfig>();
	
	/**
	 * The discount currently chosen in the combo box, set by its item listener. The placeholder
	 * has a null id, so OK stays disabled and isValidata rejects it. selectWallet adds the entered
	 * amounts to this object's balances.
	 */
	private CustomerDiscountConfig selectConfig=null;
	
	/**
	 * Fetches avatars that ImageUtil.getImg has no image for, using the employee's job number as
	 * the request id; results go to imgAgentLis.
	 */
	private GetAvatarImageAgent getAvatarImgAgent;
	
	/**
	 * Job number to avatar panel, filled by initAvatarPanel. addEmp, removeEmp and imgAgentLis use
	 * it to find an employee's panel. Adding the same job number again replaces its entry.
	 */
	private Map<String,MainServiceEmpAndFamiliarEmpPanel> empPaneMap = new HashMap<String,MainServiceEmpAndFamiliarEmpPanel>();
	
	/**
	 * Job number to Employee, filled by initAvatarPanel; imgAgentLis uses it to pick a default
	 * portrait by gender and level when no image arrives.
	 */
	private Map<String,Employee> empMap = new HashMap<String,Employee>();
	
	/**
	 * Used by the add-discount path for the consumption number and to register new discount
	 * records.
	 */
	private ConsumptionContext context =ConsumptionContext.getInstance();
	/**
	 * Font glyph icon that initUI puts on the add-discount link.
	 */
	private static final Icon addDiscountIcon = new NFontIcon("FOUNDATION_ICONS",'\uf19d');
	/**
	 * Used for the familiar-employee handling: read in initAvatarPanel and written on the
	 * temporary-storage OK path.
	 */
	private ConsumptionContext consumptionContext=ConsumptionContext.getInstance();
	/**
	 * Look-and-feel scale factor. initUI scales only the grid cell width by it: with scale 1.5 the
	 * 200-pixel width becomes 300, while the height stays 40.
	 */
	private float scale=NazcaLAFTool.getScaleFact();
	/**
	 * Job number of the main service employee; null or empty means none. addEmp defaults it to the
	 * first selected employee, and selectWallet copies it into the record.
	 */
	private String mainServiceEmp;
	/**
	 * Set from the context's new familiar employee or from avatar panel clicks; on the
	 * temporary-storage OK path it is written back to consumptionContext.
	 */
	private Employee familiarEmp;
	/** 服务人员选择面板 */
	private ChooseServiceEmployeePanel chooseServicePane = null;
	
	 private JLinkLabel addDiscountLkLb;
	    private JLinkLabel addEmpLinkLab;
	    private JTextField amountTxFd;
	    private JScrollPane centerPane;
	    private JComboBox<String> discountCmBx;
	    /**
	     * Transparent panel that fills jLayeredPane1 just below the employee chooser while the
	     * chooser is open; a click on it closes the chooser.
	     */
	    private JPanel glassPane;
	    private JButton jButton1;
	    private JLabel jLabel1;
	    private JLabel jLabel2;
	    private JLabel jLabel3;
	    private JLabel jLabel4;
	    private JLabel jLabel5;
	    private JLabel jLabel6;
	    private JLabel jLabel7;
	    private JLabel jLabel8;
	    private JLayeredPane jLayeredPane1;
	    private JPanel jPanel1;
	    /**
	     * Holds the add-employee link first and then one MainServiceEmpAndFamiliarEmpPanel per
	     * selected employee. Several loops scan its children and use instanceof to skip the link.
	     */
	    private NGridPane nGridPane1;
	    private NScrollablePanel nScrollablePanel1;
	    private OKCancelPanel oKCancelPane;
	    private JTextField presentAmountTxFd;
	/**
	 * initComponents must run before the arguments are stored, while the three init methods read
	 * them, so they come afterwards. initAgentAndListener comes last, so initModel's
	 * setSelectedIndex(0) runs before the item listener exists and triggers no validation.
	 */
	public SupplementPanel(Consumption consumption,boolean isTemporaryStorage,List<CustomerDiscountConfig> customerDiscountConfigs) {
		 initComponents();
		 this.consumption=consumption;
		 this.isTemporaryStorage=isTemporaryStorage;
		 this.customerDiscountConfigs=customerDiscountConfigs;
		 initUI();
		 initModel();
		 initAgentAndListener();
	}
		/**
		 * The add-discount link is shown only when the customer has no discount configs. The
		 * chooser panel is created here, and initAgentAndListener registers listeners on it, so
		 * this method must run first.
		 */
		private void initUI(){
			addDiscountLkLb.setIcon(addDiscountIcon);
			if(customerDiscountConfigs!=null&&(!customerDiscountConfigs.isEmpty())){
				addDiscountLkLb.setVisible(false);
			}else{
				addDiscountLkLb.setVisible(true);
			}
			// Replaces the GroupLayout that initComponents installed on this panel; jPanel1 stays
			// its child.
			nScrollablePanel1.setLayout(new BoxLayout2());
			nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
			
			// OK starts disabled. Only the combo listener or validataPrice re-enables it, and only
			// when selectConfig has an id.
			oKCancelPane.setOKButtonEnabled(false);
			yuanborder.setDistrictCode("元");
			// Wrapping the field's existing border in a CompoundBorder keeps the field's look and
			// adds the unit text inside it; a field with no border gets the plain fallback
			// instead.
			Border amounttb=this.amountTxFd.getBorder();
			if(amounttb!=null){
				this.amountTxFd.setBorder(new CompoundBorder(amounttb,yuanborder));
			}else{
				this.amountTxFd.setBorder(border);
			}
			Border b1=this.presentAmountTxFd.getBorder();
			if(b1!=null){
				this.presentAmountTxFd.setBorder(new CompoundBorder(b1,yuanborder));
			}else{
				this.presentAmountTxFd.setBorder(border);
			}
			addEmpLinkLab.setIcon(Jk2cloudResourceUtil.readIcon("selected-add.png"));
			nGridPane1.setPreferedGridSize(new Dimension((int)(200*scale),40));
			// 创建服务人员选择面板
			chooseServicePane = new ChooseServiceEmployeePanel();
			   // Replaces the generated GroupLayout so that LayeredPaneLayout stretches centerPane
			   // over the whole area. centerPane sits on layer 1, below the glass pane
			   // (MAX_VALUE-1) and the chooser (MAX_VALUE) that showSuspensionPanel adds later.
			   jLayeredPane1.setLayout(new LayeredPaneLayout());
		        jLayeredPane1.add(centerPane);
		        jLayeredPane1.setLayer(centerPane, 1, 0);
		        jLayeredPane1.validate();
				jLayeredPane1.repaint();
		     jLabel6.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		}
		/**
		 * A null list becomes an empty one, so the combo box always holds at least the "--"
		 * placeholder, and index 0 is always valid for setSelectedIndex. This model replaces the
		 * "Item 1".."Item 4" model from initComponents.
		 */
		private void initModel(){
			if(customerDiscountConfigs==null){
				customerDiscountConfigs=new ArrayList<CustomerDiscountConfig>();
			}
			CustomerDiscountConfig c=new CustomerDiscountConfig();
			c.setName("--");
			customerDiscountConfigs.add(0, c);
			customerDiscountConfigModel.clear();
			customerDiscountConfigModel.setObjectList(customerDiscountConfigs);
			discountCmBx.setModel(customerDiscountConfigModel);
			discountCmBx.setRenderer(new ComBoxFirstItemRenderer());
			discountCmBx.setSelectedIndex(0);
		}
		
		
		/**
		 * Wires the avatar agent, the combo box, the amount field's document, the OK/Cancel bar,
		 * the glass pane and the employee chooser. It relies on chooseServicePane already being
		 * created by initUI.
		 */
		private void initAgentAndListener(){
			getAvatarImgAgent=new GetAvatarImageAgent();
			getAvatarImgAgent.addListener(imgAgentLis);
			discountCmBx.addItemListener(new ItemListener() {
				
				@Override
				public void itemStateChanged(ItemEvent e) {
					// 1 is ItemEvent.SELECTED. Changing the choice also fires a DESELECTED event,
					// and that one is ignored here, so the work below runs once per change.
					if(1==e.getStateChange()){
						NComponentStyleTool.normalStyle(amountTxFd);
						NComponentStyleTool.normalStyle(discountCmBx);
						oKCancelPane.gotoNormalMode();
						oKCancelPane.setOKButtonEnabled(false);
						if(1==e.getStateChange()){
							// A choice with an id enables OK. The amount is then re-checked
							// because each discount can have its own minimum: with "50" entered
							// and a new minimum of 100, validataPrice shows an error and disables
							// OK again.
							selectConfig=customerDiscountConfigModel.getSelectedItem();
							if(selectConfig!=null&&(null!=selectConfig.getId())){
								oKCancelPane.setOKButtonEnabled(true);
							}else{
								oKCancelPane.setOKButtonEnabled(false);
							}
							String docStr=amountTxFd.getText().trim();
							validataPrice(docStr);
						}
					}
				}});
			supplementAgent=new SupplementAgent();
			supplementAgent.addListener(supplementAgentLis);
			
			// 充值金额文本框内容变化时校验输入
			  Document doc  =  amountTxFd.getDocument();  
			  // Every insert and delete re-checks the field's full text, so the error state and
			  // the OK button track each keystroke. changedUpdate reports attribute changes, and
			  // it re-checks the same way.
			  doc.addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) {
					//当有字符输入时，需要校验输入是否合法
					try {
						String docStr=e.getDocument().getText(0, e.getDocument().getLength());
						validataPrice(docStr);
					} catch (BadLocationException e1) {
						e1.printStackTrace();
					}
				}
				
				@Override
				public void removeUpdate(DocumentEvent e) {
					//当有字符删除时，需要校验输入是否合法
					try {
						String docStr=e.getDocument().getText(0, e.getDocument().getLength());
						validataPrice(docStr);
					} catch (BadLocationException e1) {
						e1.printStackTrace();
					}
				}
				
				@Override
				public void changedUpdate(DocumentEvent e) {
					//当内容变化时，需要校验输入是否合法
					try {
						String docStr=e.getDocument().getText(0, e.getDocument().getLength());
						validataPrice(docStr);
					} catch (BadLocationException e1) {
						e1.printStackTrace();
					}
				}
			});
			// Validation runs first and shows its own messages; nothing happens on OK if it fails.
			oKCancelPane.addOKCancelListener(new OKCancelPanelListener(){

				@Override
				public void onOKClicked() {
					if(isValidata()){
						if(isTemporaryStorage){
							// The temporary-storage path makes no server call. It locks the
							// inputs, builds the record locally and returns it as the dialog's
							// result.
							setPaneEnabled(false);
							oKCancelPane.gotoWaitMode("正在添加...");
						    // selectWallet also adds the entered amounts to selectConfig's
						    // balances before the dialog closes.
						    WalletConsumptionRecord walletConsumptionRecord = selectWallet();
						    NInternalDiag diag = NInternalDiag.findNInternalDiag(SupplementPanel.this);
					        if (diag != null) {
					        	// A familiar employee is written back to the context only if one
					        	// is set; a null leaves the context's value as it was.
					        	if(familiarEmp!=null){
					        		consumptionContext.setNewOriginalFamiliarEmployee(familiarEmp);
					        	}
					            diag.hideDiag(walletConsumptionRecord);
					        }
						}else{
							// An empty amount text becomes null instead of reaching
							// Double.valueOf. The save result comes back asynchronously through
							// supplementAgentLis.
							supplementAgent.setArguments(consumption.getConsumptionNum(),consumption.getCustomerId(),
									StringUtil.isEmpty(amountTxFd.getText().trim())?null:Double.valueOf(amountTxFd.getText().trim()),WalletConsumptionEnum.supplement,selectEmployees);
							 supplementAgent.start();
						}
					}
				}

				@Override
				public void onCancelClicked() {
					 // Closes the dialog with no result value; if the panel is not inside an
					 // NInternalDiag, nothing happens.
					 NInternalDiag diag = NInternalDiag.findNInternalDiag(SupplementPanel.this);
				        if (diag != null) {
				            diag.hideDiag();
				        }
				}});
			
			 // The glass pane covers the whole layered pane under the chooser, so a release
			 // anywhere outside the chooser closes it and clears its content.
			 glassPane.addMouseListener(new MouseAdapter() {
		            public void mouseReleased(MouseEvent e) {
		            	layeredPaneHideGlassPanelAndDialog(chooseServicePane);
		            	chooseServicePane.removeAllPane();
		            }
		        });
			 	
			 	// addEmpLinkLabActionPerformed opens the chooser with isRadioChoice(false), so
			 	// selections arrive through the check-box callback below.
			 	chooseServicePane.addSearchListener(new QuerySelectServiceEmployeeListener() {
					
					@Override
					public void getSelectServiceEmployee(Employee employee, boolean isCheck) {
						addEmployeeToPanel(isCheck, employee);
					}
					
					@Override
					public void getSelectServiceEmployee4Radio(Employee employee,
							boolean isCheck) {
						//这里不会执行的
					}

					@Override
					public void closePanel() {
			            layeredPaneHideGlassPanelAndDialog(chooseServicePane);
			            chooseServicePane.removeAllPane();
					}
					
				});
			
		}
	    /**
	     * 添加或移除选中面板中的员工
	     * @param isCheck 是否选中
	     * @param employee 操作人员
	     */
	    private void addEmployeeToPanel(boolean isCheck, Employee employee){
	        if (isCheck){//加载
	        	addEmp(employee);
	        }else{
	        	removeEmp(employee);
	        }
	         
	    }
	    /**
	     * 添加员工到选中面板
	     * @param emp 操作人员
	     */
	    private void addEmp(Employee emp){
	        selectEmployees.add(emp);
	        boolean hasMainServiceEmp=false;
	        boolean hasFamiliarEmp=false;
	        for(Employee employee:selectEmployees){
	        	if(!StringUtil.isEmpty(mainServiceEmp)&&employee.getJobNumber().equals(mainServiceEmp)){
	        			hasMainServiceEmp=true;
	        	}
	        	if(familiarEmp!=null&&employee.getJobNumber().equals(familiarEmp.getJobNumber())){
	        		hasFamiliarEmp=true;
	        	}
	        }
	        if(!hasMainServiceEmp){
	        	// For a newly added employee, initAvatarPanel creates the panel only afterwards,
	        	// so the lookup finds nothing; initAvatarPanel then sets the flag itself by
	        	// comparing against mainServiceEmp.
	        	mainServiceEmp=selectEmployees.get(0).getJobNumber();
	        	MainServiceEmpAndFamiliarEmpPanel mainPane = empPaneMap.get(mainServiceEmp);
	        	if(mainPane!=null) mainPane.setMainServiceEmp();
	        }
	        if(!hasFamiliarEmp){
	        	familiarEmp=null;
	        }
	        	initAvatarPanel(emp);
	        
	    }
	    /**
	     * 从选中面板移除员工
	     * @param emp 操作人员
	     */
	    private void removeEmp(Employee emp){
	        selectEmployees.remove(emp);
	        	MainServiceEmpAndFamiliarEmpPanel empPane = empPaneMap.get(emp.getJobNumber());
	        	if(empPane!=null){
	        		 nGridPane1.remove(empPane);
	        		 nGridPane1.revalidate();
	        		 nGridPane1.repaint();
	        	}
	        	// When the main employee is removed, the first remaining avatar panel in grid
	        	// order becomes main. Example: grid [link, A, B] with A main; removing A makes B
	        	// main. With no panels left, main becomes null.
	        	if(!StringUtil.isEmpty(mainServiceEmp)&&mainServiceEmp.equals(emp.getJobNumber())){
	        		Component[] cList = nGridPane1.getComponents();
	        		MainServiceEmpAndFamiliarEmpPanel msefPane=null;
	        		for (Component c : cList) {
	        		    if ( c instanceof MainServiceEmpAndFamiliarEmpPanel) {
	        		    	MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
	        		    	msefPane=p;
	        		    	break;
	        		    }
	        		}
	        		if(msefPane==null){
	        			mainServiceEmp=null;
	        		}else{
	        			msefPane.setMainServiceEmp();
	        			mainServiceEmp=msefPane.getEmp().getJobNumber();
	        		}
	        	}
	        	if(familiarEmp!=null&&familiarEmp.getJobNumber().equals(emp.getJobNumber())){
	        		familiarEmp=null;
	        	}
	    }
	/**
	 * 返回处理好之后的walletConsumptionRecord
	 * @throws NumberFormatException
	 */
	private WalletConsumptionRecord selectWallet() throws NumberFormatException {
		WalletConsumptionRecord walletConsumptionRecord=new WalletConsumptionRecord();
        walletConsumptionRecord.setId(UUID.randomUUID().toString());
        // The record carries no consumption number when there is no consumption or its number is
        // empty.
        walletConsumptionRecord.setConsumptionNum(consumption!=null&&(!(StringUtil.isEmpty(consumption.getConsumptionNum())))?consumption.getConsumptionNum():null);
        walletConsumptionRecord.setType(WalletConsumptionEnum.supplement);
        walletConsumptionRecord.setAmount(Double.parseDouble(amountTxFd.getText().trim()));
        walletConsumptionRecord.setPresentAmount(Double.parseDouble(presentAmountTxFd.getText().trim()));
        // Adds the amounts to the chosen discount: the recharge to cash balance, the gift to
        // present balance, and both to stored money, with a null stored money counted as 0.
        // Example: cash 100, stored null, present 20; recharge "50" and gift "10" give cash 150,
        // stored 60, present 30.
        selectConfig.setCashBalance(selectConfig.getCashBalance()+Double.valueOf(amountTxFd.getText().trim()));
		selectConfig.setStoredMoney((selectConfig.getStoredMoney()==null?0:selectConfig.getStoredMoney())+Double.valueOf(amountTxFd.getText().trim())+Double.valueOf(presentAmountTxFd.getText().trim()));
		selectConfig.setPresentBalance(selectConfig.getPresentBalance()+Double.valueOf(presentAmountTxFd.getText().trim()));
        walletConsumptionRecord.setCustomerDiscountConfigId(selectConfig.getId());
        walletConsumptionRecord.setCustomerDiscountConfig(selectConfig);
        // Joins job numbers with a trailing semicolon each, e.g. A001 and A002 give "A001;A002;";
        // no selected employees give "".
        String empArray="";
        for(Employee emp:selectEmployees){
        	empArray=empArray+emp.getJobNumber()+";";
        }
        walletConsumptionRecord.setJobNumber(empArray);
        walletConsumptionRecord.setEmployees(selectEmployees);
        walletConsumptionRecord.setMainServiceEmployee(mainServiceEmp);
		return walletConsumptionRecord;
	}
	
	/**
	 * 校验充值金额是否合法，如果不合法面板变红并提示相关信息
	 * @param docStr
	 */
	private void validataPrice(String docStr) {
		if (Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, docStr)) {
			// 当前充值金额只能是数字
			if (selectConfig != null && selectConfig.getMinRechargeMoney() != null
					&& (selectConfig.getMinRechargeMoney() > Double.valueOf(docStr))) {
				NComponentStyleTool.errorStyle(amountTxFd);
				oKCancelPane.gotoErrorMode("充值金额不能小于最小储值金额（" + selectConfig.getMinRechargeMoney() + "）");
				oKCancelPane.setOKButtonEnabled(false);
			}
			else if (docStr.length() > 10) {
				NComponentStyleTool.errorStyle(amountTxFd);
				oKCancelPane.gotoErrorMode("充值金额长度不能大于10位");
				oKCancelPane.setOKButtonEnabled(false);
			} else {
				if (Double.valueOf(docStr) <= 0) {
					NComponentStyleTool.errorStyle(amountTxFd);
					oKCancelPane.gotoErrorMode("充值金额应该大于0元");
					oKCancelPane.setOKButtonEnabled(false);
				} else {
				// 正常情况
					NComponentStyleTool.normalStyle(amountTxFd);
					oKCancelPane.gotoNormalMode();
					// Valid text alone does not enable OK; a discount with an id must also be
					// chosen.
					oKCancelPane.setOKButtonEnabled(selectConfig != null && selectConfig.getId() != null);
				}
			}
		} else {
			// 当前充值金额只能是数字
			NComponentStyleTool.errorStyle(amountTxFd);
			oKCancelPane.gotoErrorMode("充值金额格式有误（大于0的整数或两位小数）");
			oKCancelPane.setOKButtonEnabled(false);
		}
	}
	    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jButton1 = new JButton();
        centerPane = new JScrollPane();
        nScrollablePanel1 = new NScrollablePanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        amountTxFd = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        discountCmBx = new JComboBox<>();
        addDiscountLkLb = new JLinkLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        presentAmountTxFd = new JTextField();
        nGridPane1 = new NGridPane();
        addEmpLinkLab = new JLinkLabel();
        glassPane = new JPanel();
        jLabel6 = new JLabel();
        oKCancelPane = new OKCancelPanel();
        jLayeredPane1 = new JLayeredPane();

        jButton1.setText("+");
        jButton1.setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, new Color(240, 240, 240)));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        centerPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        jLabel1.setText("充值金额：");

        amountTxFd.setHorizontalAlignment(SwingConstants.RIGHT);

        jLabel2.setText("服务人员：");
        jLabel2.setVerticalAlignment(SwingConstants.TOP);
        jLabel2.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

        jLabel3.setForeground(new Color(255, 0, 0));
        jLabel3.setText("*");

        jLabel4.setText("选择优惠：");

        jLabel5.setForeground(new Color(255, 0, 0));
        jLabel5.setText("*");

        // Placeholder items that initModel replaces with customerDiscountConfigModel.
        discountCmBx.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        addDiscountLkLb.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        addDiscountLkLb.setText("追加优惠");
        addDiscountLkLb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addDiscountLkLbActionPerformed(evt);
            }
        });

        jLabel7.setForeground(new Color(255, 0, 0));
        jLabel7.setText("*");

        jLabel8.setText("赠送金额：");

        presentAmountTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
        // The gift amount starts at "0", so it passes its checks if left untouched.
        presentAmountTxFd.setText("0");
        presentAmountTxFd.setToolTipText("");

        addEmpLinkLab.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        addEmpLinkLab.setText("添加服务人员");
        addEmpLinkLab.setMinimumSize(new Dimension(170, 40));
        addEmpLinkLab.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addEmpLinkLabActionPerformed(evt);
            }
        });
        // The link is added before any avatar panel, so it stays the grid's first child and avatar
        // panels follow it in selection order.
        nGridPane1.add(addEmpLinkLab);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                        .addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jLabel7))
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel1, Alignment.TRAILING)
                        .addComponent(jLabel2, Alignment.TRAILING)
                        .addComponent(jLabel4, Alignment.TRAILING))
                    .addComponent(jLabel8))
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(amountTxFd, Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(discountCmBx, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                        .addComponent(addDiscountLkLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(presentAmountTxFd)
                    .addComponent(nGridPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                            .addComponent(addDiscountLkLb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(discountCmBx, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(amountTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3)))
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(jLabel4)))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8)
                    .addComponent(presentAmountTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(nGridPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(63, 63, 63))
        );

        GroupLayout nScrollablePanel1Layout = new GroupLayout(nScrollablePanel1);
        nScrollablePanel1.setLayout(nScrollablePanel1Layout);
        nScrollablePanel1Layout.setHorizontalGroup(nScrollablePanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(nScrollablePanel1Layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        nScrollablePanel1Layout.setVerticalGroup(nScrollablePanel1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        centerPane.setViewportView(nScrollablePanel1);

        // Non-opaque, so the form stays visible beneath it while it still receives mouse events
        // over its bounds.
        glassPane.setOpaque(false);

        GroupLayout glassPaneLayout = new GroupLayout(glassPane);
        glassPane.setLayout(glassPaneLayout);
        glassPaneLayout.setHorizontalGroup(glassPaneLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        glassPaneLayout.setVerticalGroup(glassPaneLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        jLabel6.setFont(jLabel6.getFont().deriveFont(jLabel6.getFont().getSize()-1f));
        jLabel6.setText("<html>如果是次卡充值，建议您重新售卖一张新的次卡。</html>");

        // OK/Cancel bar at the bottom; the layered pane with the form, glass pane and chooser
        // fills the rest.
        setLayout(new BorderLayout());
        add(oKCancelPane, BorderLayout.SOUTH);

        GroupLayout jLayeredPane1Layout = new GroupLayout(jLayeredPane1);
        jLayeredPane1.setLayout(jLayeredPane1Layout);
        jLayeredPane1Layout.setHorizontalGroup(jLayeredPane1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 410, Short.MAX_VALUE)
        );
        jLayeredPane1Layout.setVerticalGroup(jLayeredPane1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 231, Short.MAX_VALUE)
        );

        add(jLayeredPane1, BorderLayout.CENTER);
    }// </editor-fold>
  //自定义的layout
    class LayeredPaneLayout implements LayoutManager {
        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container parent) {
            return new Dimension(100, 100);
        }

        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(10, 10);
        }

        public void layoutContainer(Container parent) {
            glassPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
            centerPane.setBounds(0, 0, parent.getWidth(),
                    parent.getHeight());

        }
    }
    private void jButton1ActionPerformed(ActionEvent evt) {                                         
    }                                        

    /**
     * Preloads the chooser with the current selection in multi-select mode and places it just
     * below the link: the link's screen y plus its height gives the top edge, and
     * showSuspensionPanel converts this to layered-pane coordinates.
     */
    private void addEmpLinkLabActionPerformed(ActionEvent evt) {                                              
        	chooseServicePane.initEmployee(selectEmployees);
        	chooseServicePane.isRadioChoice(false);
        	showSuspensionPanel(addEmpLinkLab.getLocationOnScreen().x, addEmpLinkLab.getLocationOnScreen().y + addEmpLinkLab.getHeight(), chooseServicePane);
            
    }                                             

    /**
     * 追加优惠
     */
    private void addDiscountLkLbActionPerformed(java.awt.event.ActionEvent e) {
        // Opens the add-discount dialog for the context's basic consumption number.
        // showInternalDiag returns the record the dialog ends with, and the null check below
        // treats null as closing without a new discount.
        OpenOrUpdateDiscountPanel openCouponPane = new OpenOrUpdateDiscountPanel();//出售、追加优惠面板
        //设置参数：消费单号
		openCouponPane.setArguments(context.getBasicConsumption().getConsumptionNum(), PanelOperationType.add);
        NInternalDiag<WalletConsumptionRecord, JComponent> dialog = new NInternalDiag<WalletConsumptionRecord, JComponent>("追加优惠", null, 
                openCouponPane, 1250, 720);
        dialog.setUseESCKeyToClose(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        WalletConsumptionRecord wcr=dialog.showInternalDiag(addDiscountLkLb, NInternalDiag.INIT_SIZE_MODE_PREFERED);
    
        if (wcr != null){
        	
        	// The new record is registered with the context first, so that
        	// SettlementUtil.getCustomerDiscountConfigByStored can return the new discount among
        	// the configs.
        	context.addNewDiscountWalletConsumptionRecord(wcr);
        	
        	customerDiscountConfigs = SettlementUtil.getCustomerDiscountConfigByStored();
        	
    		// After the placeholder is put back at index 0, selecting index 1 picks the first real
    		// discount. This fires the item listener, which sets selectConfig, enables OK and
    		// re-checks the amount. An empty reload leaves the combo box unchanged.
    		if(customerDiscountConfigs!=null&&customerDiscountConfigs.size()>0){
    			addDiscountLkLb.setVisible(false);
    			CustomerDiscountConfig c=new CustomerDiscountConfig();
    			c.setName("--");
    			customerDiscountConfigs.add(0, c);
    			customerDiscountConfigModel.clear();
    			customerDiscountConfigModel.setObjectList(customerDiscountConfigs);
        		discountCmBx.setModel(customerDiscountConfigModel);
        		discountCmBx.setRenderer(new ComBoxFirstItemRenderer());
        		discountCmBx.setSelectedIndex(1);
        	}
        }
    }
    
    
    /**
     * 初始化员工头像面板
     * @param emp 操作人员
     */
    private void initAvatarPanel(final Employee emp){
    	empMap.put(emp.getJobNumber(), emp);
    	final MainServiceEmpAndFamiliarEmpPanel avatarPane = new MainServiceEmpAndFamiliarEmpPanel();
    	empPaneMap.put(emp.getJobNumber(), avatarPane);
    	if(!StringUtil.isEmpty(emp.getHeadPortraitId())){
    		BufferedImage bi =ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
        	if(null==bi){
        		getAvatarImgAgent.startFetchImage(emp.getJobNumber(),emp.getHeadPortraitId(), 30, 30,0);
        	}else{
        		avatarPane.setAvatar(bi);
        	}
    	}else{
    		BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0,emp.getGender(),emp.getLevel());
   			avatarPane.setDefaultImage(b);
    	}
    	avatarPane.setEmp(emp);
    	avatarPane.setMode("selectedAndClear");
    	avatarPane.setCloseLbVisible(true);
    	// Marks the panel as main when its job number equals mainServiceEmp; this covers the first
    	// employee that addEmp has just made main.
    	if(!StringUtil.isEmpty(mainServiceEmp)){
        	if(emp.getJobNumber().equals(mainServiceEmp)){
        		avatarPane.setMainServiceEmp();
        	}
    	}
    	// With no familiar employee yet, the one stored in consumptionContext is taken over when
    	// its job number matches this employee; otherwise the flag is shown only for the current
    	// familiarEmp.
    	if(familiarEmp==null){
    		if(consumptionContext.getNewFamiliarEmployee()!=null){
    			if(emp.getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())){
    				avatarPane.setFamiliarEmp();
    				familiarEmp=consumptionContext.getNewFamiliarEmployee();
    			}
    		}
    	}else{
    		if(emp.getJobNumber().equals(familiarEmp.getJobNumber())){
    			avatarPane.setFamiliarEmp();
    		}
    	}
    	
    	avatarPane.addMouseClickLis(new MainServiceEmpAndFamiliarEmpListener(){

			@Override
			public void onCloseMouseClick(MainServiceEmpAndFamiliarEmpPanel pane) {
				// Same removal and main/familiar reassignment as removeEmp, triggered by the
				// avatar's close label.
				selectEmployees.remove(emp);
				nGridPane1.remove(pane);
		        nGridPane1.revalidate();
		        nGridPane1.repaint();
		        if(!StringUtil.isEmpty(mainServiceEmp)&&mainServiceEmp.equals(pane.getEmp().getJobNumber())){
	        		Component[] cList = nGridPane1.getComponents();
	        		MainServiceEmpAndFamiliarEmpPanel msefPane=null;
	        		for (Component c : cList) {
	        		    if ( c instanceof MainServiceEmpAndFamiliarEmpPanel) {
	        		    	MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
	        		    	msefPane=p;
	        		    	break;
	        		    }
	        		}
	        		if(msefPane==null){
	        			mainServiceEmp=null;
	        		}else{
	        			msefPane.setMainServiceEmp();
	        			mainServiceEmp=msefPane.getEmp().getJobNumber();
	        		}
	        	}
		        if(familiarEmp!=null&&familiarEmp.getJobNumber().equals(pane.getEmp().getJobNumber())){
		        	familiarEmp=null;
		        }
			}

			@Override
			public void onMainServiceEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
				mainServiceEmp=empJobNumber;
				Component[] cList = nGridPane1.getComponents();
				for (Component c : cList) {
				    if ( c instanceof MainServiceEmpAndFamiliarEmpPanel) {
				    	MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
				    	p.clearMainServiceEmp();
				    }
				}
				if(!StringUtil.isEmpty(empJobNumber)){
					avatarPane.setMainServiceEmp();
				}
			}

			@Override
			public void onFamiliarEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
				Component[] cList = nGridPane1.getComponents();
				for (Component c : cList) {
				    if ( c instanceof MainServiceEmpAndFamiliarEmpPanel) {
				    	MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
				    	p.clearFamiliarEmp();
				    }
				}
				if(!StringUtil.isEmpty(empJobNumber)){
					avatarPane.setFamiliarEmp();
					familiarEmp = pane.getEmp();
				}else{
					familiarEmp=null;
				}
			}
    		
    	});
    	// Added after the link and any earlier avatars; revalidate and repaint make the grid show
    	// the new cell at once.
    	avatarPane.setOpaque(false);
    	nGridPane1.add(avatarPane);
    	nGridPane1.revalidate();
    	nGridPane1.repaint();
    	
    }
    
    
    /**
     * 充值回调
     */
    private AgentListener<String> supplementAgentLis=new AgentListener<String>(){

		@Override
		public void onStarted(long seq) {
			setBtnEnabled(false);
			oKCancelPane.gotoWaitMode("正在保存...");
		}

		@Override
		public void onSucceeded(String result, long seq) {
			setBtnEnabled(true);
			// A non-null result closes the dialog and passes the result string out; a null result
			// is shown as a save failure and leaves the dialog open.
			if(result!=null){
				oKCancelPane.gotoWaitMode("保存成功");
				oKCancelPane.getOKButton().setEnabled(true);
				oKCancelPane.getCancelButton().setEnabled(true);
				 @SuppressWarnings("unchecked")
				NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(SupplementPanel.this);
		         diag.hideDiag(result);
			}else{
				oKCancelPane.gotoErrorMode("保存失败");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setBtnEnabled(true);
			// Shows the agent's error message in the OK/Cancel bar; the inputs are enabled again
			// so the user can retry.
			oKCancelPane.gotoErrorMode(errMsg);
		}
		
	};

    
    /**
     * For SelectEmployeePanel children: a click removes that employee from the selection and its
     * panel from the grid.
     */
    private DelSelectEmployeeListener labelonEmployeeClicklistenser = new DelSelectEmployeeListener() {

        @Override
        public void onMouseOnclickSueccess(SelectEmployeePanel sep) {
            Employee in = sep.getEmployee();
            selectEmployees.remove(in);
            nGridPane1.remove(sep);
            nGridPane1.revalidate();
            nGridPane1.repaint();
        }
    };
	
	   /**
	    * Used around the agent call. Unlike setPaneEnabled it leaves the discount combo box and
	    * the gift field as they are.
	    */
	   private void setBtnEnabled(boolean b){
	    	amountTxFd.setEnabled(b);
	    	addEmpLinkLab.setEnabled(b);
	        for (Component c : nGridPane1.getComponents()) {
			    if ( c instanceof MainServiceEmpAndFamiliarEmpPanel) {
			    	MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
			    	p.setCloseLbVisible(b);
			    	p.setPanelEnable(b);
			    }
			}
	    }
	    
	    /**
	     * 判断当前数据输入是否合法
	     */
	    private boolean isValidata(){
	    	if(selectConfig==null||selectConfig.getId()==null){
	    		oKCancelPane.gotoErrorMode("请选择要充值的优惠");
	    		NComponentStyleTool.errorStyle(discountCmBx);
				return false;
	    	}else{
	    		oKCancelPane.gotoDisableMode();
	    		NComponentStyleTool.normalStyle(discountCmBx);
	    		//充值的金额
	    		if(Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, amountTxFd.getText().trim())==false){	
	    			oKCancelPane.gotoErrorMode("充值金额格式有误（大于0的整数或两位小数）");
	    			NComponentStyleTool.errorStyle(amountTxFd);
	            	return false;
	            }else if(selectConfig.getMinRechargeMoney()!=null&&(selectConfig.getMinRechargeMoney()>Double.valueOf(amountTxFd.getText().trim()))){
	            	//校验最小余额限制
	    		    oKCancelPane.gotoErrorMode("充值金额不能小于最小储值金额（"+selectConfig.getMinRechargeMoney()+"）");
	    		    NComponentStyleTool.errorStyle(amountTxFd);
	    			return false;
	            }else{
	            	if(amountTxFd.getText().trim().length()>10){
	    		    	oKCancelPane.gotoErrorMode("充值金额长度不能大于10位");
	    				NComponentStyleTool.errorStyle(amountTxFd);
	    				return false;
	            	}else if(Double.valueOf(amountTxFd.getText().trim())<=0.0){
	            		//充值的金额-0是不被允许的
	            		oKCancelPane.gotoErrorMode("充值金额应该大于0元");
	            		NComponentStyleTool.errorStyle(amountTxFd);
	    				return false;
	            	}else{
	            		oKCancelPane.gotoDisableMode();
			    		NComponentStyleTool.normalStyle(amountTxFd);
	            	}
	            }
	    		//赠送的金额
	    		if(Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, presentAmountTxFd.getText().trim())==false){	
	    			oKCancelPane.gotoErrorMode("赠送金额格式有误（大于或等于0的整数或两位小数）");
	    			NComponentStyleTool.errorStyle(presentAmountTxFd);
	            	return false;
	            }else{
	    		    	if(presentAmountTxFd.getText().trim().length()>10){
		    		    	oKCancelPane.gotoErrorMode("赠送金额长度不能大于10位");
		    				NComponentStyleTool.errorStyle(presentAmountTxFd);
		    				return false;
	            	}else if(Double.valueOf(presentAmountTxFd.getText().trim())<0){
	            		//赠送的金额不能为负数
	            		oKCancelPane.gotoErrorMode("赠送金额应该大于或等于0元");
	            		NComponentStyleTool.errorStyle(presentAmountTxFd);
	    				return false;
	            	}else{
	            		oKCancelPane.gotoDisableMode();
	            		NComponentStyleTool.normalStyle(presentAmountTxFd);
	            	}
	            }
	    	}
	    	return true;
	    }
	    
	    /**
	     * The id here is the job number passed to startFetchImage, so it finds the matching avatar
	     * panel and employee.
	     */
	    private ImageAgentListener imgAgentLis=new ImageAgentListener(){

			@Override
			public void onImageFetchStart(String id) {
				
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onImageFetched(BufferedImage bi, String id) {
				MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
				// A null image is handled the same way as a failed fetch: the default portrait for
				// the employee's gender and level.
				if(null!=bi){
					pane.setAvatar(bi);
				}else{
					Employee emp = empMap.get(id);
					BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0,emp.getGender(),emp.getLevel());
           			pane.setDefaultImage(b);
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onImageFetchFailed(String id, int code, String message) {
				MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
				Employee emp = empMap.get(id);
				BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0,emp.getGender(),emp.getLevel());
       			pane.setDefaultImage(b);
			}

			@Override
			public void onImageFetchProgress(String id, int cur, int total) {
				
			}
	    	
	    };
	    
	    //设置默认选中的优惠
	    public void setSelectedCustomerDiscount(CustomerDiscountConfig config){
	    	discountCmBx.setSelectedItem(config);
	    };
	    
	    /**
	     * Used on the temporary-storage OK path; it also disables the combo box and the gift
	     * field, which setBtnEnabled leaves alone.
	     */
	    private void setPaneEnabled(boolean b){
	    	discountCmBx.setEnabled(b);
	    	amountTxFd.setEnabled(b);
	        presentAmountTxFd.setEnabled(b);
	        addEmpLinkLab.setEnabled(b);
	        for (Component c : nGridPane1.getComponents()) {
			    if ( c instanceof MainServiceEmpAndFamiliarEmpPanel) {
			    	MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
			    	p.setCloseLbVisible(b);
			    	p.setPanelEnable(b);
			    }
			}
	    }
	    
	  //在layeredPanel中显示指定的Panel
	    private void showSuspensionPanel(int startX, int startY, JComponent newPane){
	        int fx = startX-jLayeredPane1.getLocationOnScreen().x;
	        int fy = startY-jLayeredPane1.getLocationOnScreen().y+5;
	        int w = newPane.getPreferredSize().width;
	        int h = newPane.getPreferredSize().height;
	        if (fx + w > jLayeredPane1.getWidth()) {
	            fx = jLayeredPane1.getWidth() - w - 5;
	        }
	        if (fy + h > jLayeredPane1.getHeight()) {
	        	fy = jLayeredPane1.getHeight() - h - 5;
	        }
	        newPane.setBounds(fx, fy, w, h);
	        // The glass pane goes in just below the chooser, so a click outside the chooser lands
	        // on the glass pane and closes it.
	        layeredPanelBeforeShowMenu();
	        jLayeredPane1.add(newPane);
	        jLayeredPane1.setLayer(newPane, Integer.MAX_VALUE, 0);
	        jLayeredPane1.validate();
			jLayeredPane1.repaint();
	    }
	    /**
	     * MAX_VALUE-1 keeps the glass pane above centerPane (layer 1) and below the floating panel
	     * (MAX_VALUE).
	     */
	    private void layeredPanelBeforeShowMenu(){
	        jLayeredPane1.add(glassPane);
	        jLayeredPane1.setLayer(glassPane, Integer.MAX_VALUE-1, 0);
	    }
	    /**
	     * 移除玻璃面板和指定的浮动面板
	     * @param pane 隐藏面板
	     */
	    private void layeredPaneHideGlassPanelAndDialog(JComponent pane) {
	    	// Removes the glass pane and the floating panel under the component tree lock, then
	    	// re-lays out and repaints so centerPane shows again.
	    	synchronized (getTreeLock()) {
				jLayeredPane1.remove(glassPane);
				jLayeredPane1.remove(pane);
				jLayeredPane1.validate();
				jLayeredPane1.repaint();
			}
	    }
}
