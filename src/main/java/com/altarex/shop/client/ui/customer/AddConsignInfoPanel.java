/*
 * Builds a form for recording a product a customer leaves on consignment: a customer, a stocked
 * product, a quantity and a unit, turned into a ConsignProduct on OK. Construction creates the
 * widgets, fills the unit combo from the local basic-code table, attaches listeners and starts two
 * background agents, one for products and one for every customer. Their listeners fill the two
 * auto-complete combos. On OK the inputs are validated, then consumptionNum picks the path: when
 * null the record is saved through AddConsignInfoAgent and the saved list goes to the enclosing
 * dialog; when set, the product is checked against the customer's remaining consigned products in
 * the shared ConsumptionContext and, if absent, handed to the dialog unsaved.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.enums.MemberLevelEnum;
import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.agent.customer.AddConsignInfoAgent;
import com.altarex.shop.client.agent.customer.GetCustomerDetailInfoByPageAgent;
import com.altarex.shop.client.agent.customer.QueryInventoryComboxAgent;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.common.model.SelectInventoryWarp;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.LayoutStyle;

/**
 * Returns its result by closing the NInternalDiag found around it, passing either the list from
 * the save agent or the new unsaved ConsignProduct; Cancel closes it with no value.
 */
public class AddConsignInfoPanel extends javax.swing.JPanel {

	/**
	 * Used only to preselect a customer when the customer list arrives; null or empty preselects
	 * nothing.
	 */
	private String customerId = null;
	
    /**
     * Replaced by a new object on every OK click that passes validation.
     */
    private ConsignProduct consignProduct = null;
    
	/**
	 * Filled by queryInventoryComboxAgentLis with the agent's product list.
	 */
	private SimpleObjectListModel<SelectInventoryWarp> inventoryModel =
		new SimpleObjectListModel<SelectInventoryWarp>();
	/**
	 * Holds only customers whose member level is normal or preparation; the level filter runs in
	 * getCustomerInfoByPageAgentLis.
	 */
	private SimpleObjectListModel<Customer> customerModel = 
		new SimpleObjectListModel<Customer>();
	
    /**
     * Replaced in initAgentAndListener, which also attaches the listener, so saves go through that
     * second instance.
     */
    private AddConsignInfoAgent addConsignInfoAgent = new AddConsignInfoAgent();
    
    /**
     * 单位Model
     */
    private SimpleObjectListModel<Unit> unitModel = new SimpleObjectListModel<Unit>();
    /**
     * Index 0 is emptyUnit, followed by the units from BasicCodeDBHelper, so the combo starts on
     * the "--" entry.
     */
    private List<Unit> unitList = new ArrayList<Unit>();
    private Unit emptyUnit = new Unit();

    private static final String EMPTY_STR = "--";
    
    /**
     * 查询商品信息agent
     */
    private QueryInventoryComboxAgent queryInventoryComboxAgent = null;
    /**
     * 查询顾客agent
     */
    private GetCustomerDetailInfoByPageAgent getCustomerInfoByPageAgent = null;
    
    private SelectInventoryWarp emptyInventory = new SelectInventoryWarp();
    
    /**
     * 获取数据库对象
     */
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    
    /**
     * 如果消费编号为空，表示是没有选择消费记录，直接添加一条寄存信息；
     * 如果不为空，表示是选择了消费记录，
     * 添加寄存信息的时候要进行数量限制
     */
    private String consumptionNum;
    
    /**
     * Shared singleton; its customer and consume-record list are read only when consumptionNum is
     * set.
     */
    private ConsumptionContext consumptionContext = ConsumptionContext.getInstance();

    
    /** Creates new form AddConsignInfoPanel */
    public AddConsignInfoPanel(String customerId) {
        // Must run first because every later step works on the widgets it creates.
        initComponents();
        this.customerId = customerId;
        initUI();
		// Runs after initComponents so the unit model it sets replaces the one initComponents gave
		// jComboBox1.
		initModel();
        initAgentAndListener();
        // Started here rather than earlier because queryInventoryComboxAgent stays null until
        // initAgentAndListener creates it.
        queryInventoryComboxAgent.start();
    }
    
    private void initUI() {
    	oKCancelPane.setOKText("添加");
	}

	private void initModel() {
		// Editable so the user can type; typed text that matches no list entry stays a String
		// selection, which infoValidata rejects.
		nAutoCompleteComboBox1.setEnabled(true);
		nAutoCompleteComboBox1.setEditable(true);
		
		emptyUnit.setName("--");
		unitList.add(0, emptyUnit);
		// Units come from the local database synchronously, unlike products and customers, which
		// arrive through agents.
		unitList.addAll(helper.getBasicCodes(Unit.class));
		unitModel.setObjectList(unitList);
		jComboBox1.setModel(unitModel);
		// Selects emptyUnit, so a user who never touches the combo saves that entry's code.
		jComboBox1.setSelectedIndex(0);
	}

    private void initAgentAndListener() {
    	queryInventoryComboxAgent = new QueryInventoryComboxAgent();
    	queryInventoryComboxAgent.addListener(queryInventoryComboxAgentLis);
    	
    	getCustomerInfoByPageAgent = new GetCustomerDetailInfoByPageAgent();
        // Page 1 with a page size of Integer.MAX_VALUE asks for every customer of every level in
        // one page.
        getCustomerInfoByPageAgent.setArguments(MemberLevelEnum.all,1, Integer.MAX_VALUE, null, null);
        getCustomerInfoByPageAgent.addListener(getCustomerInfoByPageAgentLis);
        getCustomerInfoByPageAgent.start();
        
    	addConsignInfoAgent = new AddConsignInfoAgent();
        addConsignInfoAgent.addListener(addConsignInfoAgentLis);
    	
		oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
			
			@Override
			public void onOKClicked() {
				
				if (infoValidata()) {
					// Built only after infoValidata passes, so the casts below can assume a
					// Customer and a SelectInventoryWarp are selected.
					consignProduct =  new ConsignProduct();
					consignProduct.setRecordState(RecordState.normal);
					
					consignProduct.setConsumptionNum(consumptionNum);
					consignProduct.setCustomerId( selectCusCombo.getSelectedItem() == null || StringUtil.isEmpty(selectCusCombo.getSelectedItem().toString()) ? null :
						((Customer)selectCusCombo.getSelectedItem()).getId());
					
					
					if (nAutoCompleteComboBox1.getSelectedItem() != null
							&& !StringUtil.isEmpty(nAutoCompleteComboBox1.getSelectedItem().toString())) {
						
						SelectInventoryWarp inventory = (SelectInventoryWarp) nAutoCompleteComboBox1.getSelectedItem();
						
						consignProduct.setProductId(inventory.getDistributorProductId());
						consignProduct.setProductName(inventory.getProductName());
						
					}
					
					// Validation has already required a positive number, so this parses, e.g.
					// "2.5" gives 2.5; the empty-to-null branch is not reached after validation.
					consignProduct.setResidue(StringUtil.isEmpty(residueTxFd.getText().trim()) ? null :
						Double.valueOf(residueTxFd.getText().trim()));
					
					consignProduct.setUnitCode(unitModel.getSelectedItem().getCode());
					
					// With a consumption record, the product is compared to what the customer
					// still has on consignment, and the result goes back to the dialog unsaved.
					if(consumptionNum!=null){ //如果消费记录不为空，要限制寄存商品的数量
						List<ConsignProduct> consignProducts = calValidConsignProducts();
						// Relies on ConsignProduct.equals to decide that the new entry matches an
						// existing one.
						if(consignProducts.contains(consignProduct)){
							for (ConsignProduct product : consignProducts) {
								 // Shows the error for each equal entry whose residue is above
								 // zero; if no equal entry qualifies, nothing further happens and
								 // the dialog stays open.
								 if(product.equals(consignProduct)&&product.getResidue()>0){
									oKCancelPane.gotoErrorMode("添加的商品编号已经存在");
								}
							}
						}else{
							NInternalDiag diag = NInternalDiag.findNInternalDiag(AddConsignInfoPanel.this);
							 if (diag != null) {
							// Hands the new, unsaved product to the dialog's owner instead of
							// starting the save agent.
							diag.hideDiag(consignProduct);
							}
						}
					}else{
						// Without a consumption record the product is saved;
						// addConsignInfoAgentLis handles the result and closes the dialog.
						addConsignInfoAgent.setArguments(consignProduct);
						addConsignInfoAgent.start();
					}
					
				}
			}
			@Override
			public void onCancelClicked() {
                // The null check lets the panel be cancelled even when it is not inside an
                // NInternalDiag.
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AddConsignInfoPanel.this);
                if (diag != null) {
                    // close.
                    diag.hideDiag();
                }
			}
		});
	}
    /**
     * 去掉已出库的耗材
     */
    private List<ConsignProduct> calValidConsignProducts(){
    	// Starts from the customer held in ConsumptionContext, not the one chosen in
    	// selectCusCombo.
    	Customer customer = consumptionContext.getCustomer();
		List<ConsignProduct> cloneConsignProducts = new ArrayList<ConsignProduct>();
		List<ConsignProduct> consignProducts = customer.getConsignProducts();
		if(consignProducts!=null&&!consignProducts.isEmpty()){
			for (ConsignProduct consignProduct : consignProducts) {
				// Residue changes below are made through setResidue on these cloned objects, not
				// on the entries of the customer's list.
				cloneConsignProducts.add(consignProduct.clone());
			}
		}
		List<ConsignProductConsumeRecord> consignProductRecordList = consumptionContext.getConsignProductRecordList();
		List<ConsignProduct> newConsignProducts = new ArrayList<ConsignProduct>();
		for(ConsignProduct cloneProduct :cloneConsignProducts){
			boolean flag = true;
			 // Only the first record whose consign product equals the clone is applied, because of
			 // the break at the end of the loop body.
			 for(ConsignProductConsumeRecord record :consignProductRecordList){
				 if(!record.getConsignProduct().equals(cloneProduct)) continue;
				// E.g. residue 5 and record quantity 2 give 3, so the clone is kept with residue
				// 3; quantity 5 or more gives 0 or less, so it is dropped.
				double newResidue = cloneProduct.getResidue() - record.getQuantity();//减去出库的耗材
				if(cloneProduct.getResidue() - record.getQuantity()  > 0){
					cloneProduct.setResidue(newResidue);//设置剩余的量
					flag = true;
				}else{
					flag = false;
				}
				break;
			 } 
			// Products with no matching record keep flag true and are kept with their residue
			// unchanged.
			if(flag){//过滤为空的
				newConsignProducts.add(cloneProduct);
			}
		}
		return newConsignProducts;
    }

    // “底部”标签面板
    private OKCancelPanel oKCancelPane;
    private javax.swing.JPanel jPanel1;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel2;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private com.altarex.shop.client.ui.common.NAutoCompleteComboBox nAutoCompleteComboBox1;
    private javax.swing.JTextField residueTxFd;
    private javax.swing.JLabel selectCusLab;
    private com.altarex.shop.client.ui.common.NAutoCompleteComboBox selectCusCombo;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    

    // End of variables declaration

    private void initComponents() {
        
        oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        residueTxFd = new javax.swing.JTextField();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 32767));
        jLabel3 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox();
        nAutoCompleteComboBox1 = new com.altarex.shop.client.ui.common.NAutoCompleteComboBox();
        selectCusLab = new javax.swing.JLabel();
        selectCusCombo = new com.altarex.shop.client.ui.common.NAutoCompleteComboBox();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
        nProcessingPanel2 = new com.mitavio.ui.NProcessingPanel();

        // The OK/Cancel bar sits at the bottom and jPanel1, holding the inputs, fills the centre.
        setLayout(new java.awt.BorderLayout());
        add(oKCancelPane,BorderLayout.SOUTH);

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

        jLabel1.setText("\u5546\u54c1\u540d\u79f0\uff1a");

        jLabel2.setText("\u5269\u4f59\u6570\u91cf\uff1a");

        jLabel3.setText("\u5355\u4f4d\uff1a");

        // initModel later replaces this model with unitModel.
        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        selectCusLab.setText("\u9009\u62e9\u987e\u5ba2\uff1a");

        // The red asterisks sit left of the customer, product and quantity labels and mark them as
        // required.
        jLabel4.setForeground(new java.awt.Color(255, 0, 0));
        jLabel4.setText("*");

        jLabel5.setForeground(new java.awt.Color(255, 0, 0));
        jLabel5.setText("*");

        jLabel6.setForeground(new java.awt.Color(255, 0, 0));
        jLabel6.setText("*");

        // Three rows, customer then product then quantity with unit, each with its label
        // right-aligned against the input; the processing panels sit right of the two combos as
        // busy indicators.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addGap(0, 0, 0)
                        .addComponent(jLabel1))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addGap(0, 0, 0)
                        .addComponent(selectCusLab))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addGap(0, 0, 0)
                        .addComponent(jLabel2)))
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(residueTxFd, GroupLayout.DEFAULT_SIZE, 257, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel3)
                        .addGap(0, 0, 0)
                        .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(selectCusCombo, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(nAutoCompleteComboBox1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGap(1, 1, 1)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(nProcessingPanel1, GroupLayout.DEFAULT_SIZE, 18, Short.MAX_VALUE)
                            .addComponent(nProcessingPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addComponent(filler1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // CENTER alignment in each row lines labels, asterisks and inputs up on their middles.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(selectCusLab)
                    .addComponent(selectCusCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(nProcessingPanel2, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(jLabel1)
                    .addComponent(nAutoCompleteComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(nProcessingPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel6)
                    .addComponent(jLabel2)
                    .addComponent(residueTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(37, 37, 37)
                .addComponent(filler1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(74, 74, 74))
        );
        add(jPanel1,BorderLayout.CENTER);
    }


	/**
	 * Handles only the save path taken when consumptionNum is null.
	 */
	private AgentListener<List<ConsignProduct>> addConsignInfoAgentLis = new AgentListener<List<ConsignProduct>>() {
		
		@Override
		public void onSucceeded(List<ConsignProduct> result, long seq) {
			// Re-enables the inputs whether or not a result came back, undoing onStarted.
			setBtnEnabled(true);
			if (result != null) {
				oKCancelPane.gotoSuccessMode("保存成功");
				oKCancelPane.getOKButton().setEnabled(true);
				oKCancelPane.getCancelButton().setEnabled(true);
	        	
	        	NInternalDiag<List<ConsignProduct>, JComponent> diag = NInternalDiag.findNInternalDiag(AddConsignInfoPanel.this);
            	// Closes the dialog with the list returned by the save agent.
            	diag.hideDiag(result);
			} else {
				// A null result is treated as a failed save even though onFailed was not called.
				oKCancelPane.gotoErrorMode( "保存失败");
			}
		}
		
		@Override
		public void onStarted(long seq) {
			// Locks the inputs while the save runs so the built ConsignProduct matches what is on
			// screen.
			setBtnEnabled(false);
			oKCancelPane.gotoWaitMode("正在保存...");
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setBtnEnabled(true);
			oKCancelPane.gotoErrorMode(errMsg);
		}
	};

	/**
	 * Checks customer, then product, then quantity, and stops at the first failure, showing its
	 * message and marking that control in error style.
	 */
	private boolean infoValidata() {
		Object wap = selectCusCombo.getSelectedItem();
		// An empty selection is caught before the type checks, so the String branch only sees
		// non-empty typed text.
		if (selectCusCombo.getSelectedItem() == null || StringUtil.isEmpty(selectCusCombo.getSelectedItem().toString())) {
			oKCancelPane.gotoErrorMode("请选择顾客");
			NComponentStyleTool.errorStyle(selectCusCombo);
			return false;
		}else if (wap instanceof String) {
			oKCancelPane.gotoErrorMode("顾客必须是顾客列表中的选项");
			NComponentStyleTool.errorStyle(selectCusCombo);
			return false;
		} else if (wap instanceof SelectInventoryWarp) {
			SelectInventoryWarp inventroy = (SelectInventoryWarp) wap;
			if (StringUtil.isEmpty(inventroy.getDistributorProductId())) {
				oKCancelPane.gotoErrorMode("请选择顾客");
				NComponentStyleTool.errorStyle(selectCusCombo);
				return false;
			}
		} else {
			// A Customer selection ends here, resetting any earlier error style on the combo.
			NComponentStyleTool.normalStyle(selectCusCombo);
		}
		
		Object productWrap = nAutoCompleteComboBox1.getSelectedItem();
		
		// Same three-way check as the customer combo: empty, typed String, or a list entry with an
		// empty product id.
		if (nAutoCompleteComboBox1.getSelectedItem() == null || StringUtil.isEmpty(nAutoCompleteComboBox1.getSelectedItem().toString())) {
			oKCancelPane.gotoErrorMode("请选择寄存商品");
			NComponentStyleTool.errorStyle(nAutoCompleteComboBox1);
			return false;
		}else if (productWrap instanceof String) {
			oKCancelPane.gotoErrorMode("寄存商品必须是商品列表中的选项");
			NComponentStyleTool.errorStyle(nAutoCompleteComboBox1);
			return false;
		}else if (productWrap instanceof SelectInventoryWarp) {
			SelectInventoryWarp inventroy = (SelectInventoryWarp) productWrap;
			if (StringUtil.isEmpty(inventroy.getDistributorProductId())) {
				oKCancelPane.gotoErrorMode("请选择寄存商品");
				NComponentStyleTool.errorStyle(nAutoCompleteComboBox1);
				return false;
			}
		} else {
			NComponentStyleTool.normalStyle(nAutoCompleteComboBox1);
		}
		if(StringUtil.isEmpty(residueTxFd.getText().trim())){
			oKCancelPane.gotoErrorMode("寄存数量不能为空");
			NComponentStyleTool.errorStyle(residueTxFd);
			return false;
		}
		else if(!CommonValidationTool.isDouble3(residueTxFd.getText().trim())){
			oKCancelPane.gotoErrorMode("寄存数量格式有误（应该是整数或2位小数）");
			NComponentStyleTool.errorStyle(residueTxFd);
			return false;
		}else if(Double.valueOf(residueTxFd.getText().trim())<=0){
			oKCancelPane.gotoErrorMode("寄存数量必须大于0");
			NComponentStyleTool.errorStyle(residueTxFd);
			return false;
		}else{
			NComponentStyleTool.normalStyle(residueTxFd);
			return true;
		}
	}
	/**
	 * Enables or disables the four input controls together; the OK and Cancel buttons are not
	 * touched here.
	 */
	private void setBtnEnabled(boolean b) {
		nAutoCompleteComboBox1.setEnabled(b);
		residueTxFd.setEnabled(b);
		jComboBox1.setEnabled(b);
		selectCusCombo.setEnabled(b);
	}
	
	/**
	 * Drives nProcessingPanel1 as the busy indicator for the product combo while the product list
	 * loads.
	 */
	private AgentListener<List<SelectInventoryWarp>> queryInventoryComboxAgentLis 
	= new AgentListener<List<SelectInventoryWarp>>() {
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// The combo is re-enabled even on failure so the panel does not stay locked.
			nAutoCompleteComboBox1.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			oKCancelPane.gotoErrorMode(errMsg);
		}
		
		@Override
		public void onSucceeded(List<SelectInventoryWarp> result, long seq) {
			nAutoCompleteComboBox1.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			// Copies the result into a new ArrayList before giving it to the model.
			List<SelectInventoryWarp> list = new ArrayList<SelectInventoryWarp>();
			list.addAll(result);
			inventoryModel.setObjectList(list);
			nAutoCompleteComboBox1.setComboBoxModel(inventoryModel);
		}
		
		@Override
		public void onStarted(long seq) {
			nAutoCompleteComboBox1.setEnabled(false);
			nProcessingPanel1.setVisible(true);
			nProcessingPanel1.setIndeterminate(true);
		}
	};
	/**
	 * Drives nProcessingPanel2 for the customer combo and applies the level filter and
	 * preselection.
	 */
	private AgentListener<PageResult<Customer>> getCustomerInfoByPageAgentLis 
			= new AgentListener<PageResult<Customer>>() {
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			selectCusCombo.setEnabled(true);
			nProcessingPanel2.setVisible(false);
			nProcessingPanel2.setIndeterminate(false);
			oKCancelPane.gotoErrorMode(errMsg);
		}
		
		@Override
		public void onSucceeded(PageResult<Customer> result, long seq) {
			selectCusCombo.setEnabled(true);
			nProcessingPanel2.setVisible(false);
			nProcessingPanel2.setIndeterminate(false);
			List<Customer> list = new ArrayList<Customer>();
			Customer selectedCustomer = null;
			for (Customer c : result.getPageList()) {
				// Matching by id happens before the level filter, so the preselected customer is
				// looked up among all returned customers, not only those added to the list.
				if(!StringUtil.isEmpty(customerId) && selectedCustomer == null 
						&& c.getId().equals(customerId)) {
					selectedCustomer = c;
				}
				// Keeps only normal and preparation members; every other level is skipped.
				if (c.getMemberLevel() != MemberLevelEnum.normal && c.getMemberLevel() != MemberLevelEnum.preparation) {
					continue;
				}
				list.add(c);
			}
			customerModel.setObjectList(list);
			selectCusCombo.setComboBoxModel(customerModel);
			if(selectedCustomer != null){
				// Selects the Customer object itself, so infoValidata later sees a Customer rather
				// than a String.
				selectCusCombo.setSelectedItem(selectedCustomer);
			}
			
			// Reads consumptionNum when this result arrives, so the customer combo is locked only
			// if setConsumptionNum was called before then.
			if(consumptionNum!=null){//如果是选择了消费记录，那么不允许修改顾客
				selectCusCombo.setEnabled(false);
			}
		}
		
		
		@Override
		public void onStarted(long seq) {
			selectCusCombo.setEnabled(false);
			nProcessingPanel2.setVisible(true);
			nProcessingPanel2.setIndeterminate(true);
		}
	};

	
	private void setSelectCussetVisible(boolean b) {
		selectCusLab.setVisible(b);
		selectCusCombo.setVisible(b);
    	jLabel4.setVisible(b);
    	nProcessingPanel2.setVisible(b);
    	selectCusCombo.setEditable(true);
	}

	/**
	 * Switches the OK path to the limit check against ConsumptionContext; it is read on each OK
	 * click and once when the customer list arrives.
	 */
	public void setConsumptionNum(String consumptionNum) {
		this.consumptionNum = consumptionNum;
	}

}
