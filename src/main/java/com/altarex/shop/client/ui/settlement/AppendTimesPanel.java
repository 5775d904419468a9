/*
 * Collects extra uses to add to a customer's existing discount. The user picks a discount from a
 * combo box, enters a count and an amount, and chooses service employees, who appear as avatar
 * tiles in a grid. Document listeners on the two text fields and an item listener on the combo box
 * run the validators, which switch the OK/cancel bar between error and normal modes and toggle its
 * OK button. Employees are picked in a chooser popup laid over the form in a layered pane, above a
 * transparent glass panel that closes it on click. On OK the full check runs again, an
 * AppendTimesRecord is built, and the enclosing NInternalDiag is closed with that record as its
 * result.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.DelSelectEmployeeListener;
import com.altarex.shop.client.listener.QuerySelectServiceEmployeeListener;
import com.altarex.shop.client.listener.settlement.MainServiceEmpAndFamiliarEmpListener;
import com.altarex.shop.client.renderer.ComBoxFirstItemRenderer;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.ui.common.SelectEmployeePanel;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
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

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 追加次数
 */
public class AppendTimesPanel extends javax.swing.JPanel {
    /**
     * Consumption whose number is copied into each built record; when it is null or has an empty
     * number, the record gets a null consumption number.
     */
    private Consumption consumption = null;
    /**
     * Employees currently chosen, in selection order; the first becomes main service employee when
     * none is set, and their job numbers are joined into the record.
     */
    private java.util.List<Employee> selectEmployees = new ArrayList<Employee>();
    /**
     * Gates the OK action: the record is built and returned only when this is true.
     */
    private boolean isTemporaryStorage = false;
	/**
	 * Combo box model; its list starts with a placeholder entry named "--" that has no id.
	 */
	private SimpleObjectListModel<CustomerDiscountConfig> customerDiscountConfigModel = new SimpleObjectListModel<CustomerDiscountConfig>();
    /**
     * Suffix border that shows the currency unit inside the amount field.
     */
    private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();
    private RightDefaultValueTextFieldBorder countBorder = new RightDefaultValueTextFieldBorder();
    /**
     * Fallback border for either field when the field has no border of its own; no suffix text is
     * set on it.
     */
    private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();
    /**
     * Discount list passed to the constructor; initModel inserts the placeholder into this same
     * list, and adding a discount replaces it with a freshly loaded list.
     */
    private List<CustomerDiscountConfig> customerDiscountConfigs = new ArrayList<CustomerDiscountConfig>();
    /**
     * Item last selected in the combo box; null, or an entry without an id, means no real discount
     * is chosen, and isValidata then rejects OK.
     */
    private CustomerDiscountConfig selectConfig = null;
    private GetAvatarImageAgent getAvatarImgAgent;
    /**
     * Avatar tile for each job number, used to find the tile when an image arrives; entries are
     * added here but never removed.
     */
    private Map<String,MainServiceEmpAndFamiliarEmpPanel> empPaneMap = new HashMap<>();
    /**
     * Employee for each job number, used to build a default avatar when an image fetch yields
     * nothing.
     */
    private Map<String,Employee> empMap = new HashMap<>();
    /**
     * Both this field and consumptionContext come from ConsumptionContext.getInstance(); this one
     * serves the add-discount flow, the other the familiar-employee state.
     */
    private ConsumptionContext context = ConsumptionContext.getInstance();
    
    private static final Icon addDiscountIcon = new NFontIcon("FOUNDATION_ICONS", '\uF19D');
    private ConsumptionContext consumptionContext = ConsumptionContext.getInstance();
    /**
     * UI scale factor that widens grid cells; for example, 1.5 gives 300-pixel-wide cells.
     */
    private float scale = NazcaLAFTool.getScaleFact();
    
    /**
     * Job number of the main service employee, null or empty when none is set; it is written into
     * the record.
     */
    private   String mainServiceEmp ; 
    /**
     * Employee marked as familiar; it is pushed into the consumption context only when OK
     * succeeds.
     */
    private Employee familiarEmp; 
    /**
     * Employee chooser shown as a popup over the form; it is created in initUI, so it exists
     * before initAgentAndListener attaches its listener.
     */
    private ChooseServiceEmployeePanel chooseServicePane = null;
    
    public AppendTimesPanel(Consumption consumption,boolean isTemporaryStorage,
    		List<CustomerDiscountConfig> customerDiscountConfigs){
        // Widgets must exist first, and the arguments are stored before initUI because initUI
        // reads customerDiscountConfigs to decide whether the add-discount link is shown.
        initComponents();
        this.consumption = consumption;
        this.isTemporaryStorage = isTemporaryStorage;
        this.customerDiscountConfigs = customerDiscountConfigs;
        initUI();
        initModel();
        // Listeners are attached last, so setSelectedIndex(0) in initModel does not yet run the
        // validators.
        initAgentAndListener();
    }
    
    private void initUI(){
        addDiscountLkLb.setIcon(addDiscountIcon);
        addDiscountLkLb.setDisabledIcon(addDiscountIcon);
        // The add-discount link is offered only when the caller supplied no discounts, so the user
        // can create one.
        if(customerDiscountConfigs !=null && !customerDiscountConfigs.isEmpty())addDiscountLkLb.setVisible(false);
        else addDiscountLkLb.setVisible(true);
        nScrollablePanel1.setLayout(new BoxLayout2());
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        oKCancelPane.setOKButtonEnabled(false);
        // The count field shows a trailing unit label; the suffix border is nested inside the
        // field's own border so the existing frame is kept.
        countBorder.setDistrictCode("次");
        Border countB = countTxFd.getBorder();
        if(countB != null){
            countTxFd.setBorder(new CompoundBorder(countB, countBorder));
        }else{
            countTxFd.setBorder(border);
        }
        yuanborder.setDistrictCode("元");
        Border yuanB = amountTxFd.getBorder();
        if(yuanB !=null){
            amountTxFd.setBorder(new CompoundBorder(yuanB, yuanborder));
        }else{
            amountTxFd.setBorder(border);
        }
        ImageIcon addEmpIcon = Jk2cloudResourceUtil.readIcon("selected-add.png");
        addEmpLinkLab.setIcon(addEmpIcon);
        addEmpLinkLab.setDisabledIcon(addEmpIcon);
        // Each avatar cell is 200 pixels wide times the UI scale, with a fixed height of 40
        // pixels.
        nGridPane1.setPreferedGridSize(new Dimension((int) (200 * scale), 40));
        chooseServicePane = new ChooseServiceEmployeePanel();
        
        // The custom layout stretches only the form and the glass panel; the chooser popup is
        // placed with explicit bounds and left alone.
        jLayeredPane1.setLayout(new LayeredPaneLayout());
        jLayeredPane1.add(centerPane);
        // The form sits on layer 1, so the glass panel and the popup, later added at the top two
        // layers, paint above it.
        jLayeredPane1.setLayer(centerPane, 1, 0);
        jLayeredPane1.validate();
        jLayeredPane1.repaint();
        jLabel6.setForeground(Jk2cloudShopTheme.tipsMsgColor);
    }
    private void initModel(){

        // A null list is replaced so that the placeholder can still be inserted.
        if(customerDiscountConfigs == null){
        	customerDiscountConfigs = new ArrayList<CustomerDiscountConfig>();
        }
        // Placeholder without an id, at index 0; selecting it leaves selectConfig without an id,
        // which isValidata rejects.
        CustomerDiscountConfig c = new CustomerDiscountConfig();
        c.setName("--");
        customerDiscountConfigs.add(0, c);
        customerDiscountConfigModel.clear();
        customerDiscountConfigModel.setObjectList(customerDiscountConfigs);
        discountCmBx.setModel(customerDiscountConfigModel);
        discountCmBx.setRenderer(new ComBoxFirstItemRenderer());
        discountCmBx.setSelectedIndex(0);
    }
    private void initAgentAndListener() {
    	// Image fetch results come back through imgAgentLis, keyed by the job number passed to
    	// startFetchImage.
    	getAvatarImgAgent = new GetAvatarImageAgent();
    	getAvatarImgAgent.addListener(imgAgentLis);
        discountCmBx.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Reacts only to the newly selected item, since a combo change also fires a
                // DESELECTED event for the old item.
                if(ItemEvent.SELECTED==e.getStateChange()){
                    NComponentStyleTool.normalStyle(countTxFd);
                    NComponentStyleTool.normalStyle(discountCmBx);
                    // Clears any earlier error state before re-evaluating; OK is then enabled only
                    // for an entry that has an id.
                    oKCancelPane.gotoNormalMode();
                    oKCancelPane.setOKButtonEnabled(false);
                    if(ItemEvent.SELECTED==e.getStateChange()){
                        selectConfig= customerDiscountConfigModel.getSelectedItem();
                        if(selectConfig==null || null==selectConfig.getId()){
                            oKCancelPane.setOKButtonEnabled(false);
                        }else{
                            oKCancelPane.setOKButtonEnabled(true);
                        }
                        // The count is rechecked last, and its result decides the final state of
                        // the OK button; the click handler repeats the discount check on its own.
                        String docStr =countTxFd.getText().trim();
                        validataCount(docStr);
                    }
                }
            }
        });
        // Every edit to the count field, each typed or deleted character included, reruns
        // validataCount on the trimmed text.
        countTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                String docStr =countTxFd.getText().trim();
                validataCount(docStr);
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                String docStr =countTxFd.getText().trim();
                validataCount(docStr);
            }
            @Override
            public void changedUpdate(DocumentEvent e) {
                String docStr =countTxFd.getText().trim();
                validataCount(docStr);
            }
        });
        // The amount validator shares the OK bar with the count validator, so whichever field
        // changed last decides the message shown and the button state.
        amountTxFd.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                String docStr =amountTxFd.getText().trim();
                validataPrice(docStr);
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                String docStr =amountTxFd.getText().trim();
                validataPrice(docStr);
            }
            @Override
            public void changedUpdate(DocumentEvent e) {
                String docStr =amountTxFd.getText().trim();
                validataPrice(docStr);
            }
        });
        oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
            @Override
            public void onOKClicked() {
                // The full check runs again because each live validator looks at only one field.
                if(isValidata()){
                    if(isTemporaryStorage){
                        // Inputs are frozen and the bar shows a wait message before the record is
                        // built.
                        setPaneEnabled(false);
                        oKCancelPane.gotoWaitMode("正在添加...");
                        // Relies on isValidata having passed: selectConfig has an id and both
                        // fields hold accepted numbers.
                        AppendTimesRecord appendTimesRecord = buildAppendTimesRecord();
                        NInternalDiag diag = NInternalDiag.findNInternalDiag(AppendTimesPanel.this);
                        if(diag!=null){
                        	// The familiar employee goes into the shared context only on a
                        	// successful OK; the cancel path never touches the context.
                        	if(familiarEmp!=null) consumptionContext.setNewOriginalFamiliarEmployee(familiarEmp);
                            // Closing with the record makes it the dialog's result for whoever
                            // opened it.
                            diag.hideDiag(appendTimesRecord);
                        }
                    }
                }
            }
            @Override
            public void onCancelClicked() {
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AppendTimesPanel.this);
                if(diag!=null){
                    // Closes the dialog without a result.
                    diag.hideDiag();
                }
            }
        });
        // The transparent glass panel covers the form while the chooser is open; releasing the
        // mouse on it dismisses the chooser and clears its contents.
        glassPane.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                layeredPaneHideGlassPanelAndDialog(chooseServicePane);
                chooseServicePane.removeAllPane();
            }
        });
        chooseServicePane.addSearchListener(new QuerySelectServiceEmployeeListener() {
			@Override
			public void getSelectServiceEmployee(Employee employee,
					boolean isCheck) {
				// Checking an employee in the chooser adds a tile, and unchecking removes it.
				addEmployeeToPanel(isCheck, employee);
			}

			// Single-choice events are ignored; the chooser is opened with isRadioChoice(false).
			@Override
			public void getSelectServiceEmployee4Radio(Employee employee,
					boolean isCheck) {
				
			}

			@Override
			public void closePanel() {
				layeredPaneHideGlassPanelAndDialog(chooseServicePane);
				chooseServicePane.removeAllPane();
			}
        });
    }
    
    private void addEmployeeToPanel(boolean isCheck,Employee employee){
    	if(isCheck){
			addEmp(employee);
		}else{
			removeEmp(employee);
		}
    }
    /**
     * Adds emp, then makes sure mainServiceEmp and familiarEmp still refer to selected employees,
     * and only then creates the tile.
     */
    private void addEmp(Employee emp){
        selectEmployees.add(emp);
        boolean hasMainServiceEmp = false;
        boolean hasFamiliarEmp = false;
        // The scan runs after the add, so the newly added employee is counted.
        for(Employee employee : selectEmployees){
        	if(!StringUtil.isEmpty(mainServiceEmp)){
        		if(employee.getJobNumber().equals(mainServiceEmp)){
        			hasMainServiceEmp = true;
        		}
        	}
        	if(familiarEmp!=null){
        		if(employee.getJobNumber().equals(familiarEmp.getJobNumber())){
        			hasFamiliarEmp = true;
        		}
        	}
        }
        // Example: with no main employee set, selecting A01 first makes mainServiceEmp A01;
        // normally no tile exists yet, and initAvatarPanel marks the new tile because its job
        // number matches.
        if(!hasMainServiceEmp){
        	mainServiceEmp = selectEmployees.get(0).getJobNumber();
        	MainServiceEmpAndFamiliarEmpPanel mainPane = empPaneMap.get(mainServiceEmp);
        	if(mainPane!=null) mainPane.setMainServiceEmp();
        }
        // A familiar employee who is no longer among the selection is dropped.
        if(!hasFamiliarEmp) familiarEmp = null;
    	initAvatarPanel(emp);
    }
    /**
     * Removes emp from the list and the grid, then gives the main mark to the first remaining tile
     * in grid order, or clears it when no tile remains.
     */
    private void removeEmp(Employee emp){
    	// Removal goes through Employee.equals, so it needs the added instance or one equal to it.
    	selectEmployees.remove(emp);
    	MainServiceEmpAndFamiliarEmpPanel empPane = empPaneMap.get(emp.getJobNumber());
    	if(empPane!=null){
        	nGridPane1.remove(empPane);
            nGridPane1.revalidate();
            nGridPane1.repaint();
    	}
    	if(!StringUtil.isEmpty(mainServiceEmp)){
    		if(mainServiceEmp.equals(emp.getJobNumber())){
    			//找到一个，设置为主服务人员
    			Component [] cList = nGridPane1.getComponents();
    			MainServiceEmpAndFamiliarEmpPanel msefPane = null;
    			// The add link is also a grid child but not a tile, so the instanceof check skips
    			// it.
    			for(Component c : cList){
    				if(c instanceof MainServiceEmpAndFamiliarEmpPanel){
    					MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
    					msefPane = p;
    					break;
    				}
    			}
    			if(msefPane==null){
    				//没找到
    				mainServiceEmp = null;
    			}else{
    				msefPane.setMainServiceEmp();
    				mainServiceEmp = msefPane.getEmp().getJobNumber();
    			}
    		}
    	}
    	if(familiarEmp!=null){
    		if(familiarEmp.getJobNumber().equals(emp.getJobNumber())){
    			//删除对应的熟客
    			familiarEmp = null;
    		}
    	}
    }
    /**
     * Call only after isValidata succeeds; the parsing and selectConfig.getId() assume valid input
     * and a chosen discount.
     */
    private AppendTimesRecord buildAppendTimesRecord() throws NumberFormatException{
        AppendTimesRecord appendTimesRecord = new AppendTimesRecord();
        // Each record gets a fresh random id.
        appendTimesRecord.setId(UUID.randomUUID().toString());
        appendTimesRecord.setConsumptionNum(consumption!=null && !StringUtil.isEmpty(consumption.getConsumptionNum())?consumption.getConsumptionNum():null);
        appendTimesRecord.setAppendTimes(Integer.parseInt(countTxFd.getText().trim()));
        appendTimesRecord.setPracticalPrice(Double.parseDouble(amountTxFd.getText().trim()));
        appendTimesRecord.setCustomerDiscountID(selectConfig.getId());
        // The before-append sell price and counts come from the config that SettlementUtil returns
        // for the selection, while the selected config itself is stored as the record's config.
        CustomerDiscountConfig config = SettlementUtil.getOldCustomerDiscountConfig(selectConfig);
        appendTimesRecord.setCustomerDiscountConfig(selectConfig);
        appendTimesRecord.setSellPriceBeforeAppend(config.getSellPrice());
        appendTimesRecord.setLeftCountBeforeAppend(config.getNumber());
        appendTimesRecord.setTotalCountBeforeAppend(config.getTotalDegree());
        // The record starts out unpaid.
        appendTimesRecord.setPayment(false);
        String empArray = "";
        // Each job number is followed by a semicolon; for example, A01 and B02 give "A01;B02;",
        // and no employees give an empty string.
        for(Employee emp : selectEmployees){
        	empArray += emp.getJobNumber()+ ";";
        }
        appendTimesRecord.setJobNumber(empArray);
        appendTimesRecord.setEmployees(selectEmployees);
        appendTimesRecord.setMainServiceEmployee(mainServiceEmp);
        return appendTimesRecord;
    }
    /**
     * Live check of the count: empty text or text that is not a positive integer shows an error
     * and disables OK; valid text clears the error and enables OK, whatever state the amount field
     * is in.
     */
    private void validataCount(String docStr){
        if(StringUtil.isEmpty(docStr)){
            oKCancelPane.gotoErrorMode("充次次数不能为空");
            NComponentStyleTool.errorStyle(countTxFd);
            oKCancelPane.setOKButtonEnabled(false);
        }else if(!CommonValidationTool.isPositiveInteger(docStr)){
            oKCancelPane.gotoErrorMode("充次次数应该填写大于0的整数");
            NComponentStyleTool.errorStyle(countTxFd);
            oKCancelPane.setOKButtonEnabled(false);
        }else{
            NComponentStyleTool.normalStyle(countTxFd);
            oKCancelPane.gotoNormalMode();
            oKCancelPane.setOKButtonEnabled(true);
        }
    }
    /**
     * Live check of the amount, in order: the pattern, a length of at most 10 characters, then
     * non-negative. For example, "12345678.90" has 11 characters and fails the length rule.
     */
    private void validataPrice(String docStr){
        if(!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, docStr)){
            NComponentStyleTool.errorStyle(amountTxFd);
            oKCancelPane.gotoErrorMode("金额格式有误（大于或等于0的整数或两位小数）");
            oKCancelPane.setOKButtonEnabled(false);
        }else if(docStr.length()>10){
            NComponentStyleTool.errorStyle(amountTxFd);
            oKCancelPane.gotoErrorMode("金额长度不能大于10位");
            oKCancelPane.setOKButtonEnabled(false);
        }else if(Double.valueOf(docStr)<0 ){
            NComponentStyleTool.errorStyle(amountTxFd);
            oKCancelPane.gotoErrorMode("金额应该大于或等于0元");
            oKCancelPane.setOKButtonEnabled(false);
        }else{
            NComponentStyleTool.normalStyle(amountTxFd);
            oKCancelPane.gotoNormalMode();
            oKCancelPane.setOKButtonEnabled(true);
        }
    }
  
    
    /**
     * Builds the widgets and their layouts; initModel replaces the combo items set here, and
     * initUI replaces the layered pane's GroupLayout with LayeredPaneLayout.
     */
    private void initComponents() {
		centerPane = new javax.swing.JScrollPane();
		nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		countTxFd = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		discountCmBx = new javax.swing.JComboBox<String>();
		addDiscountLkLb = new JLinkLabel();
		jLabel7 = new javax.swing.JLabel();
		jLabel8 = new javax.swing.JLabel();
		amountTxFd = new javax.swing.JTextField();
		nGridPane1 = new com.mitavio.ui.NGridPane();
		addEmpLinkLab = new JLinkLabel();
		glassPane = new javax.swing.JPanel();
		jLabel6 = new javax.swing.JLabel();
		oKCancelPane = new OKCancelPanel();
		jLayeredPane1 = new javax.swing.JLayeredPane();

		centerPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

		jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

		jLabel1.setText("充次次数：");

		countTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		// The count defaults to 1.
		countTxFd.setText("1");

		jLabel2.setText("服务人员：");
		jLabel2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		jLabel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 0, 0));

		jLabel3.setForeground(new java.awt.Color(255, 0, 0));
		jLabel3.setText("*");

		jLabel4.setText("选择优惠：");

		jLabel5.setForeground(new java.awt.Color(255, 0, 0));
		jLabel5.setText("*");

		discountCmBx.setModel(new javax.swing.DefaultComboBoxModel<String>(
				new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

		addDiscountLkLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 0, 0));
		addDiscountLkLb.setText("追加优惠");
		addDiscountLkLb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addDiscountLkLbActionPerformed(evt);
			}
		});

		jLabel7.setForeground(new java.awt.Color(255, 0, 0));
		jLabel7.setText("*");

		jLabel8.setText("金额：");

		amountTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		amountTxFd.setText("0");
		amountTxFd.setToolTipText("");

		addEmpLinkLab.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		addEmpLinkLab.setText("添加服务人员");
		addEmpLinkLab.setMinimumSize(new java.awt.Dimension(170, 40));
		addEmpLinkLab.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addEmpLinkLabActionPerformed(evt);
			}
		});
		// The add link is the first grid child, and avatar tiles are appended after it.
		nGridPane1.add(addEmpLinkLab);

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout
								.createSequentialGroup()
								.addGroup(
										jPanel1Layout
												.createParallelGroup(
														javax.swing.GroupLayout.Alignment.TRAILING, false)
												.addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(jLabel3, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addGroup(
										jPanel1Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(
														jPanel1Layout
																.createSequentialGroup()
																.addGap(1, 1, 1)
																.addGroup(
																		jPanel1Layout
																				.createParallelGroup(
																						javax.swing.GroupLayout.Alignment.LEADING)
																				.addComponent(
																						jLabel1,
																						javax.swing.GroupLayout.Alignment.TRAILING)
																				.addComponent(
																						jLabel2,
																						javax.swing.GroupLayout.Alignment.TRAILING)
																				.addComponent(
																						jLabel4,
																						javax.swing.GroupLayout.Alignment.TRAILING))
																.addGap(1, 1, 1))
												.addGroup(
														javax.swing.GroupLayout.Alignment.TRAILING,
														jPanel1Layout
																.createSequentialGroup()
																.addPreferredGap(
																		javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jLabel7).addGap(1, 1, 1)
																.addComponent(jLabel8)))
								.addGroup(
										jPanel1Layout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(countTxFd,
														javax.swing.GroupLayout.Alignment.TRAILING)
												.addGroup(
														jPanel1Layout
																.createSequentialGroup()
																.addComponent(discountCmBx,
																		0, javax.swing.GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE).addGap(0, 0, 0)
																.addComponent(addDiscountLkLb,
																		javax.swing.GroupLayout.PREFERRED_SIZE,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		javax.swing.GroupLayout.PREFERRED_SIZE))
												.addComponent(amountTxFd)
												.addComponent(nGridPane1, javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.CENTER)
																						.addComponent(
																								addDiscountLkLb,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								discountCmBx,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.BASELINE)
																						.addComponent(jLabel1)
																						.addComponent(
																								countTxFd,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.PREFERRED_SIZE)
																						.addComponent(jLabel3)))
														.addComponent(jLabel5, javax.swing.GroupLayout.PREFERRED_SIZE,
																24, javax.swing.GroupLayout.PREFERRED_SIZE)
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addGap(3, 3, 3)
																		.addComponent(jLabel4)))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel7)
														.addComponent(jLabel8)
														.addComponent(amountTxFd,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(jLabel2)
														.addComponent(nGridPane1,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)).addGap(63, 63, 63)));

		javax.swing.GroupLayout nScrollablePanel1Layout = new javax.swing.GroupLayout(nScrollablePanel1);
		nScrollablePanel1.setLayout(nScrollablePanel1Layout);
		nScrollablePanel1Layout
				.setHorizontalGroup(nScrollablePanel1Layout.createParallelGroup(
						javax.swing.GroupLayout.Alignment.LEADING).addGroup(
						nScrollablePanel1Layout
								.createSequentialGroup()
								.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(0, 0, 0)));
		nScrollablePanel1Layout.setVerticalGroup(nScrollablePanel1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addComponent(jPanel1,
				javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

		centerPane.setViewportView(nScrollablePanel1);

		// Not opaque, so the form stays visible beneath it while it catches clicks.
		glassPane.setOpaque(false);

		javax.swing.GroupLayout glassPaneLayout = new javax.swing.GroupLayout(glassPane);
		glassPane.setLayout(glassPaneLayout);
		glassPaneLayout.setHorizontalGroup(glassPaneLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));
		glassPaneLayout.setVerticalGroup(glassPaneLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));

		jLabel6.setFont(jLabel6.getFont().deriveFont(jLabel6.getFont().getSize() - 1f));
		jLabel6.setText("<html>如果是次卡充值，建议您重新售卖一张新的次卡。</html>");

		setLayout(new java.awt.BorderLayout());
		// The OK/cancel bar sits below the layered pane that holds the form and the popup.
		add(oKCancelPane, java.awt.BorderLayout.SOUTH);

		javax.swing.GroupLayout jLayeredPane1Layout = new javax.swing.GroupLayout(jLayeredPane1);
		jLayeredPane1.setLayout(jLayeredPane1Layout);
		jLayeredPane1Layout.setHorizontalGroup(jLayeredPane1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 410, Short.MAX_VALUE));
		jLayeredPane1Layout.setVerticalGroup(jLayeredPane1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 231, Short.MAX_VALUE));

		add(jLayeredPane1, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Opens the chooser with the current selection, just below the add link; showSuspensionPanel
	 * converts the screen coordinates.
	 */
	private void addEmpLinkLabActionPerformed(java.awt.event.ActionEvent evt) {
		chooseServicePane.initEmployee(selectEmployees);
		chooseServicePane.isRadioChoice(false);
		showSuspensionPanel(addEmpLinkLab.getLocationOnScreen().x, addEmpLinkLab.getLocationOnScreen().y
				+ addEmpLinkLab.getHeight(), chooseServicePane);

	}

	/**
	 * Opens a dialog to create a new discount; a null result skips the refresh.
	 */
	private void addDiscountLkLbActionPerformed(java.awt.event.ActionEvent evt) {
		OpenOrUpdateDiscountPanel openCouponPane = new OpenOrUpdateDiscountPanel();
		openCouponPane.setArguments(context.getBasicConsumption().getConsumptionNum(), PanelOperationType.add);
		NInternalDiag<WalletConsumptionRecord, JComponent> dialog = new NInternalDiag<WalletConsumptionRecord, JComponent>(
				"追加优惠", null, openCouponPane, 1250, 720);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		WalletConsumptionRecord wcr = dialog.showInternalDiag(addDiscountLkLb, NInternalDiag.INIT_SIZE_MODE_PREFERED);
		if (wcr != null) {
			// The new record is registered in the shared context before the discount list is
			// reloaded through SettlementUtil.
			context.addNewDiscountWalletConsumptionRecord(wcr);
			customerDiscountConfigs = SettlementUtil.getCustomerDiscountConfigByTimeCount();
			// If the reload yields discounts, the link is hidden, the placeholder is put back, and
			// index 1, the first real discount, is selected; that change runs the item listener,
			// which sets selectConfig.
			if(customerDiscountConfigs!=null && customerDiscountConfigs.size()>0){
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
	}
    /**
     * Creates and registers the tile for emp, gives it an avatar from the cache, a default image
     * or an async fetch, applies the main and familiar marks, and wires its callbacks.
     */
    private void initAvatarPanel(Employee emp){
    	// Both maps are keyed by job number, so image callbacks can find the tile and the
    	// employee.
    	empMap.put(emp.getJobNumber(), emp);
    	MainServiceEmpAndFamiliarEmpPanel avatarPane = new MainServiceEmpAndFamiliarEmpPanel();
    	empPaneMap.put(emp.getJobNumber(), avatarPane);
    	if (!StringUtil.isEmpty(emp.getHeadPortraitId())){
    		 // A cached 30x30 image is used at once; on a miss the fetch starts, and imgAgentLis
    		 // fills in the tile later.
    		 BufferedImage bi  = ImageUtil.getImg(emp.getHeadPortraitId(),30,30);
             if (null == bi) {
            	 getAvatarImgAgent.startFetchImage(emp.getJobNumber(),emp.getHeadPortraitId(), 30, 30, 0);
             } else {//如果找到了对应头像的缓存，那么将它设置上
            	 avatarPane.setAvatar(bi);
             }
    	}else{
    		BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
    		avatarPane.setDefaultImage(b);
    	}
    	avatarPane.setEmp(emp);
    	avatarPane.setMode("selectedAndClear");
    	avatarPane.setCloseLbVisible(true);
    	if(!StringUtil.isEmpty(mainServiceEmp)){
    		if(emp.getJobNumber().equals(mainServiceEmp)){
    			avatarPane.setMainServiceEmp();
    		}
    	}
    	// With no familiar employee set yet, the context's new familiar employee is adopted when
    	// that employee matches emp, which restores the mark held in the shared context.
    	if(familiarEmp==null){
    		if(consumptionContext.getNewFamiliarEmployee()!=null && emp.getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())){
    			avatarPane.setFamiliarEmp();
    			this.familiarEmp = consumptionContext.getNewFamiliarEmployee();
    		}
    	}else{
    		if(emp.getJobNumber().equals(familiarEmp.getJobNumber())){
    			avatarPane.setFamiliarEmp();
    		}
    	}
    	avatarPane.addMouseClickLis(new MainServiceEmpAndFamiliarEmpListener() {
			
			@Override
			public void onCloseMouseClick(MainServiceEmpAndFamiliarEmpPanel pane) {
				// Same steps as removeEmp, but the tile is already at hand, so no map lookup is
				// needed.
				selectEmployees.remove(emp);
                nGridPane1.remove(pane);
                nGridPane1.revalidate();
                nGridPane1.repaint();
                if(!StringUtil.isEmpty(mainServiceEmp)){
    	    		if(mainServiceEmp.equals(pane.getEmp().getJobNumber())){
    	    			//找到一个，设置为主服务人员
    	    			Component [] cList = nGridPane1.getComponents();
    	    			MainServiceEmpAndFamiliarEmpPanel msefPane = null;
    	    			for(Component c : cList){
    	    				if(c instanceof MainServiceEmpAndFamiliarEmpPanel){
    	    					MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
    	    					msefPane = p;
    	    					break;
    	    				}
    	    			}
    	    			if(msefPane==null){
    	    				//没找到
    	    				mainServiceEmp = null;
    	    			}else{
    	    				msefPane.setMainServiceEmp();
    	    				mainServiceEmp = msefPane.getEmp().getJobNumber();
    	    			}
    	    		}
    	    	}
                if(familiarEmp!=null){
            		if(familiarEmp.getJobNumber().equals(pane.getEmp().getJobNumber())){
            			//删除对应的熟客
            			familiarEmp = null;
            		}
            	}
			}
			
			@Override
			public void onMainServiceEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane,String empJobNumber) {
				// At most one tile carries the main mark: all marks are cleared, then this tile is
				// marked unless the job number is empty, which leaves no main employee.
				mainServiceEmp = empJobNumber;
				Component [] cList = nGridPane1.getComponents();
				for(Component c: cList){
					if(c instanceof MainServiceEmpAndFamiliarEmpPanel){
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

				// Same single-mark rule for the familiar employee; an empty job number clears
				// familiarEmp.
				Component [] cList = nGridPane1.getComponents();
				for(Component c: cList){
					if(c instanceof MainServiceEmpAndFamiliarEmpPanel){
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
						p.clearFamiliarEmp();
					}
				}
				if(!StringUtil.isEmpty(empJobNumber)){
					avatarPane.setFamiliarEmp();
					familiarEmp = pane.getEmp();
				}else{
					familiarEmp = null;
				}
				
			}
		});
    	avatarPane.setOpaque(false);
        nGridPane1.add(avatarPane);
        nGridPane1.revalidate();
        nGridPane1.repaint();
    }
    /**
     * Removes a SelectEmployeePanel's employee from the list and its panel from the grid.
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
     * Full check, in order: discount chosen, count present, count a positive integer, amount
     * pattern, amount length, amount non-negative. The first failure shows its message, marks that
     * control and returns false.
     */
    private boolean isValidata(){
        if(selectConfig==null || selectConfig.getId()==null){
            oKCancelPane.gotoErrorMode("请选择要充值的优惠");
            NComponentStyleTool.errorStyle(discountCmBx);
            return false;
        }
        
        // gotoDisableMode between steps clears the previous error before the next check.
        oKCancelPane.gotoDisableMode();NComponentStyleTool.normalStyle(discountCmBx);
        if(StringUtil.isEmpty(countTxFd.getText().trim())){
            oKCancelPane.gotoErrorMode("充次次数不能为空");
            NComponentStyleTool.errorStyle(countTxFd);
            return false;
        }
        if(!CommonValidationTool.isPositiveInteger(countTxFd.getText().trim())){
            oKCancelPane.gotoErrorMode("充次次数应该填写大于0的整数");
            NComponentStyleTool.errorStyle(countTxFd);
            return false;
        }
        oKCancelPane.gotoDisableMode();NComponentStyleTool.normalStyle(countTxFd);

        if(!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2,amountTxFd.getText().trim())){
            oKCancelPane.gotoErrorMode("金额格式有误（大于或等于0的整数或两位小数）");
            NComponentStyleTool.errorStyle(amountTxFd);
            return false;
        }
    	if(amountTxFd.getText().trim().length()>10){
            oKCancelPane.gotoErrorMode("金额长度不能大于10位");
            NComponentStyleTool.errorStyle(amountTxFd);
            return false;
    	}
        if(Double.valueOf(amountTxFd.getText().trim())<0 ){
            oKCancelPane.gotoErrorMode("金额应该大于或等于0元");
            NComponentStyleTool.errorStyle(amountTxFd);
            return false;
        }
        oKCancelPane.gotoDisableMode();NComponentStyleTool.normalStyle(amountTxFd);
        return true;
    }
    /**
     * Fills in a tile once its async fetch ends; the ids are job numbers, as passed to
     * startFetchImage.
     */
    private ImageAgentListener imgAgentLis = new ImageAgentListener() {
        @Override
        public void onImageFetchStart(String id) {}
        @Override
        public void onImageFetchProgress(String id, int cur, int total) {}
        @Override
        public void onImageFetched(BufferedImage bi, String id) {
        	MainServiceEmpAndFamiliarEmpPanel pane= empPaneMap.get(id);
            // A null image falls back to the default head portrait built from gender and level,
            // just as a failed fetch does.
            if (null!=bi) {
            	pane.setAvatar(bi);
            } else {
            	Employee emp = empMap.get(id);
            	BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
            	pane.setDefaultImage(b);
            }
        }
        @Override
        public void onImageFetchFailed(String id, int code, String message) {
        	MainServiceEmpAndFamiliarEmpPanel pane= empPaneMap.get(id);
        	Employee emp = empMap.get(id);
        	BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
        	pane.setDefaultImage(b);
        }
    };

    /**
     * Lets the caller preselect a discount; a change of selection runs the item listener, which
     * updates selectConfig and the OK state.
     */
    public void setSelectedCustomerDiscount(CustomerDiscountConfig config){
        discountCmBx.setSelectedItem(config);
    }
    /**
     * Freezes or unfreezes the inputs and tiles; OK uses it to freeze the form while the record is
     * returned.
     */
    private void setPaneEnabled(boolean b){
        discountCmBx.setEnabled(b);
        countTxFd.setEnabled(b);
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
   
    private javax.swing.JPanel glassPane;
    /**
     * Converts a screen point to layered-pane coordinates, shifts down 5 pixels and clamps the
     * popup inside the pane. Example: link at screen (500,340), pane at (300,100) and 410x231,
     * popup 250x200: fx 200 becomes 410-250-5=155, and fy 245 becomes 231-200-5=26.
     */
    private void showSuspensionPanel(int startX,int startY,JComponent newPane){
        int fx = startX-jLayeredPane1.getLocationOnScreen().x ;
        int fy = startY-jLayeredPane1.getLocationOnScreen().y +5;//偏移5
        int w  = newPane.getPreferredSize().width;
        int h = newPane.getPreferredSize().height;

        if(fx+w >jLayeredPane1.getWidth()){
            fx = jLayeredPane1.getWidth()-w-5;
        }
        if(fy+h>jLayeredPane1.getHeight()){
            fy = jLayeredPane1.getHeight()-h-5;
        }

        newPane.setBounds(fx, fy, w, h);
        // The glass panel goes one layer below the popup, so clicks outside the popup land on it.
        layeredPanelBeforeShowMenu();
        jLayeredPane1.add(newPane);
        jLayeredPane1.setLayer(newPane, Integer.MAX_VALUE, 0);
        jLayeredPane1.validate();
        jLayeredPane1.repaint();
    }
    private void layeredPanelBeforeShowMenu(){
        jLayeredPane1.add(glassPane);
        jLayeredPane1.setLayer(glassPane, Integer.MAX_VALUE-1, 0);
    }
    private void layeredPaneHideGlassPanelAndDialog(JComponent comp){
        // Removal happens under the AWT tree lock, so layout never sees a half-changed child list.
        synchronized (getTreeLock()) {
            jLayeredPane1.remove(glassPane);
            jLayeredPane1.remove(comp);
            jLayeredPane1.validate();
            jLayeredPane1.repaint();
        }
    }
    /**
     * Keeps the form and the glass panel the same size as the layered pane; other children keep
     * the bounds set in showSuspensionPanel.
     */
    class LayeredPaneLayout implements LayoutManager{
        @Override
        public void addLayoutComponent(String name, Component comp) {}
        @Override
        public void removeLayoutComponent(Component comp) {}
        @Override
        public Dimension preferredLayoutSize(Container parent) {
            // Fixed hints; the actual size comes from the BorderLayout centre slot that holds the
            // layered pane.
            return new Dimension(100,100);
        }
        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension(10,10);
        }
        @Override
        public void layoutContainer(Container parent) {
            glassPane.setBounds(0,0,parent.getWidth(),parent.getHeight());
            centerPane.setBounds(0,0,parent.getWidth(),parent.getHeight());
        }
    }
    private javax.swing.JScrollPane centerPane;
    private javax.swing.JTextField amountTxFd;
    private com.mitavio.ui.JLinkLabel addDiscountLkLb;
    private com.mitavio.ui.JLinkLabel addEmpLinkLab;
    private javax.swing.JTextField countTxFd;
    private javax.swing.JComboBox<String> discountCmBx;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLayeredPane jLayeredPane1;
    private javax.swing.JPanel jPanel1;
    private com.mitavio.ui.NGridPane nGridPane1;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    private OKCancelPanel oKCancelPane;
}
