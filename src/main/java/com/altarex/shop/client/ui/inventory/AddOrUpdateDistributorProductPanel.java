/*
 * Provides a Swing form that creates a new distributor product or edits an existing one, and in
 * add mode can prefill it from an inlay product chosen in a list on the left. The constructor
 * builds the widgets, applies mode-specific layout, and starts two asynchronous loads. The
 * distributor list fills the autocomplete combo. The basic data (units, brands, series, product
 * types) fills the other combos, each headed by a "--" placeholder at index 0, and then setInfo
 * copies any existing product into the fields. On OK, infoValidate gates the save, setData copies
 * the fields into a DistributorProduct, and the add or update agent sends it; its listener closes
 * the enclosing dialog on success.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.aspi.common.pojo.InlayProduct4Mgmt;
import com.altarex.common.enums.BasicCodeNameListEnum;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Brand;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Series;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.agent.inventory.AddDistributorProductAgent;
import com.altarex.shop.client.agent.inventory.GetBasicDataByClassesAgent;
import com.altarex.shop.client.agent.inventory.UpdateDistributorProductAgent;
import com.altarex.shop.client.agent.service.QueryDistributorAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.basiccode.AddOrUpdateOther;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * 新增和更新供应商产品面板
 */
@SuppressWarnings({"rawtypes","unchecked","serial"})
public class AddOrUpdateDistributorProductPanel extends javax.swing.JPanel {

    // Distributor to preselect once the distributor list arrives; may be null, in which case the
    // combo is left unselected.
    private Distributor distributor = null;
    // In update mode this is the product being edited, and it is written in place by setData. In
    // add mode it starts as whatever the caller passed and is replaced by a new instance on each
    // OK click.
    private DistributorProduct distributorProduct = null;
    // Chooses between the add and update branches throughout the class; only those two values are
    // acted on.
    private PanelOperationType operationType = null;
    private SimpleObjectListModel<Distributor> distributorModel=new SimpleObjectListModel<>();
    // Typed as Object because it holds the "--" string at index 0 followed by the
    // ProfessionTypeEnum constants.
    private SimpleObjectListModel<Object> professionTypeModel = new SimpleObjectListModel<>();
	// Rebuilt whenever the profession changes, so it holds only the "--" entry plus the types of
	// the selected profession, or all types when none is selected.
	private SimpleObjectListModel<ProductType> productTypeModel =new SimpleObjectListModel<>();
	private SimpleObjectListModel<Unit> unitModel = new SimpleObjectListModel<>();
	private SimpleObjectListModel<Series> seriesModel = new SimpleObjectListModel<>();
	private SimpleObjectListModel<Brand> brandModel = new SimpleObjectListModel<>();
    private AddDistributorProductAgent addDistributorProductAgent=null;
    private UpdateDistributorProductAgent updateDistributorProductAgent=null;
    private QueryDistributorAgent queryDistributorAgent=null;
 	// Border that draws the currency unit inside the last-purchase-price field; its text is set in
 	// initUI.
 	private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();//金额右侧有单位组件
 	// Inlay product last picked in the left panel (add mode only). It is cleared when a new pick
 	// starts, and it is read when filtering product types and when deciding in setData whether to
 	// link the saved product to it.
 	private InlayProduct4Mgmt curInlayProduct=null;
 	private GetBasicDataByClassesAgent getBasicDataAgent=null;
 	// This and the next three lists stay null until the basic-data agent succeeds; setInfo and the
 	// profession listener read them afterwards.
 	private List<ProductType> ptList=null;
 	private List<Brand> bdList=null;
 	private List<Series> serList=null;
 	private List<Unit> utList=null;
 	
    /** 
     * <p>Title: AddOrUpdateDistributorProductPanel</p> 
     * <p>Description: 传入的distributor可以为null，新增时distributorProduct可以为null</p> 
     * @param distributor 
     * @param distributorProduct 
     */ 
    public AddOrUpdateDistributorProductPanel(Distributor distributor, DistributorProduct distributorProduct, PanelOperationType operationType) {
        // Widgets must exist first, because every following init step reads or configures them.
        initComponents();
        this.distributor=distributor;
        this.distributorProduct=distributorProduct;
        this.operationType = operationType;
        // In update mode initUI reads distributorProduct, so the caller must pass a non-null
        // product for updates.
        initUI();
        initModel();
        initAgentAndListener();
        // The agent is created inside initAgentAndListener, so this start must come after that
        // call; the basic-data agent is already started inside it.
        queryDistributorAgent.start();
        this.queryInlayProductPanel1.initData();
    }
    
    // Switches the layout by mode. Add shows the inlay product list beside the form with a visible
    // divider. Update hides the list, zeroes its preferred size and the divider, and locks the
    // inlay-derived fields when the edited product references an inlay product.
    private void initUI() {
    	if (operationType.equals(PanelOperationType.add)) {
    		oKCancelPane.setOKText("添加");
    		queryInlayProductPanel1.setVisible(true);
    		jSplitPane1.setDividerSize(5);
    		jPanel1.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("distributor-product-list-32.png"), "供应商产品信息"));
    		queryInlayProductPanel1.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("inlay-product.png"), "内置产品列表"));
		}else if (operationType.equals(PanelOperationType.update)) {
    		oKCancelPane.setOKText("修改");
    		queryInlayProductPanel1.setVisible(false);
    		jSplitPane1.setDividerSize(0);
    		queryInlayProductPanel1.setPreferredSize(new Dimension(0,0));
    		// A product linked to an inlay product keeps its name, unit, profession, type, brand,
    		// series and specification read-only; price, distributor and memo stay editable.
    		if (!StringUtil.isEmpty(distributorProduct.getInlayProductId())) {
    			setComponentEnable(false);
			}else {
				setComponentEnable(true);
			}
		}
    	// Wraps any existing look-and-feel border with the unit border, so the field keeps its
    	// normal outline and also shows the unit on the right.
    	Border tb4=lastPurchasePriceTxFd.getBorder();
		if (tb4 != null) {
			lastPurchasePriceTxFd.setBorder(new CompoundBorder(tb4, yuanborder));
		} else {
			lastPurchasePriceTxFd.setBorder(yuanborder);
		}
		yuanborder.setDistrictCode("元");
		// Right-aligns the amount next to the unit.
		lastPurchasePriceTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
	}
    
    // Makes the distributor combo editable so text can be typed into it. A typed value that
    // matches no list entry arrives as a String, and infoValidate rejects it.
    private void initModel() {
    	this.distributorComBo.setEnabled(true);
    	this.distributorComBo.setEditable(true);
    	List<Object> ptes = new ArrayList<>();
		// The "--" entry at index 0 means no profession chosen; infoValidate treats any index <= 0
		// as missing.
		ptes.add(0,"--");
		ptes.addAll(Arrays.asList(ProfessionTypeEnum.values()));
		professionTypeModel.setObjectList(ptes);
		professionComBo.setModel(professionTypeModel);
		professionComBo.setSelectedIndex(0);
	}
    
    // Listeners are attached before each agent is started so that no callback is missed.
    private void initAgentAndListener() {
		queryDistributorAgent = new QueryDistributorAgent();
		queryDistributorAgent.addListener(getdistributorAgentLis);
		
		addDistributorProductAgent = new AddDistributorProductAgent();
		addDistributorProductAgent.addListener(addDistributorProductAgentLis);
		
		updateDistributorProductAgent = new UpdateDistributorProductAgent();
		updateDistributorProductAgent.addListener(updateDistributorProductAgentLis);
		
		getBasicDataAgent=new GetBasicDataByClassesAgent();
		getBasicDataAgent.addListener(getBasicDataAgentLis);
		// The basic-data result is a map keyed by these same classes, and the success listener
		// looks each list up by its class.
		List<Class> clzList=new ArrayList<>();
		clzList.add(Unit.class);
		clzList.add(Brand.class);
		clzList.add(Series.class);
		clzList.add(ProductType.class);
		getBasicDataAgent.setArgument(clzList);
		getBasicDataAgent.start();
		
		oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				if (infoValidate()) {// 验证信息是否完整
					if (operationType.equals(PanelOperationType.add)) {
						distributorProduct = new DistributorProduct();
		            	distributorProduct.setId(UUID.randomUUID().toString());
		                setData(distributorProduct);
		                addDistributorProductAgent.setArguments(distributorProduct);
		                addDistributorProductAgent.start();
					}else if (operationType.equals(PanelOperationType.update)) {
		               setData(distributorProduct);
		               updateDistributorProductAgent.setArguments(distributorProduct);
		               updateDistributorProductAgent.start();
					}
				}
            }
			@Override
			public void onCancelClicked() {
				// Closes the enclosing internal dialog, if there is one; outside a dialog, Cancel
				// has no effect.
				final NInternalDiag diag = NInternalDiag.findNInternalDiag(AddOrUpdateDistributorProductPanel.this);
				if (diag != null) {
					diag.hideDiag();
				}
			}
		});
		
		professionComBo.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A selection change also fires a DESELECTED event for the old item, so only
				// SELECTED is handled, to avoid rebuilding the list twice.
				if (ItemEvent.SELECTED == e.getStateChange()) {
					// The model is emptied before the null check. If ptList has not arrived yet it
					// stays empty until the basic-data listener refills and reinstalls it.
					productTypeModel.clear();
					if (professionTypeModel.getSelectedItem()!=null && ptList != null) {
						
						List<ProductType> productTypelList = new ArrayList<>();
						ProductType pt = new ProductType();
						pt.setCode(null);
						pt.setName("--");
						productTypelList.add(0, pt);
						ProfessionTypeEnum profession = null;
						// When "--" is selected the item is a String, so profession stays null and
						// every product type is listed.
						if (professionTypeModel.getSelectedItem() instanceof ProfessionTypeEnum) {
							profession = (ProfessionTypeEnum) professionTypeModel.getSelectedItem();
	        			}
						if (null != profession) {
							for (ProductType p : ptList) {
								// Enum constants are compared by identity, which suffices because
								// each constant exists once.
								if (p.getProfession() == profession) {
									productTypelList.add(p);
								}
							}
						}else {
							productTypelList.addAll(ptList);
						}
						productTypeModel.setObjectList(productTypelList);
						
						// In add mode with an inlay product picked, its type is reselected only if
						// it survives the profession filter. For example, if the inlay type
						// belongs to another profession, contains returns false and the combo
						// falls back to "--".
						if (operationType.equals(PanelOperationType.add)) {
							if (curInlayProduct != null) {
								if (!StringUtil.isEmpty(curInlayProduct.getProductTypeCode())) {
									// Both contains and setSelectedItem receive a ProductType
									// built from the code alone, so a match depends on how
									// ProductType equality treats that code.
									if (productTypeModel.getObjectList().contains(new ProductType(curInlayProduct.getProductTypeCode()))) {
										productTypeModel.setSelectedItem(new ProductType(curInlayProduct.getProductTypeCode()));
									}else {
										productTypeComBo.setSelectedIndex(0);
									}
									
								}else {
									productTypeComBo.setSelectedIndex(0);
								}
							}else {
								productTypeComBo.setSelectedIndex(0);
							}
						}else {
							productTypeComBo.setSelectedIndex(0);
						}
						
					}
				}
			}
		});
		
		if (operationType.equals(PanelOperationType.add)) {
			// The inlay product list exists only in add mode, so its listeners are wired only
			// then.
			queryInlayProductPanel1.addListener(new AgentListener<InlayProduct4Mgmt>() {
				
				@Override
				public void onStarted(long seq) {
					// Clears the previous pick when a new one starts, so setData cannot link the
					// saved product to a stale inlay product.
					curInlayProduct = null;
				}
				
				@Override
				public void onSucceeded(InlayProduct4Mgmt result, long seq) {
					curInlayProduct=result;
					// Copies the picked inlay product into the form; the user may still edit the
					// values before saving.
					setComponentValue(result);
				}
				
				@Override
				public void onFailed(String errMsg, int errCode, long seq) {
					
				}
			});
			
			queryInlayProductPanel1.addCheckListener(new AgentListener<Boolean>() {
				
				@Override
				public void onStarted(long seq) {
					
				}
				
				@Override
				public void onSucceeded(Boolean result, long seq) {
					// A false result from the panel's check callback resets every field that an
					// inlay product fills; price and distributor are untouched.
					if (!result) {
						setComponentValue(null);
					}
				}
				
				@Override
				public void onFailed(String errMsg, int errCode, long seq) {
					
				}
			});
			
		}
		
	}
    
    // Covers exactly the fields that come from an inlay product. Distributor, price and memo are
    // left alone, unlike setEBtnEnabled, which covers them all.
    private void setComponentEnable(boolean b) {
    	this.namrTxFd.setEnabled(b);
    	this.unitCombo.setEnabled(b);
    	this.professionComBo.setEnabled(b);
    	this.productTypeComBo.setEnabled(b);
    	this.brandCombox.setEnabled(b);
    	this.seriesCombox.setEnabled(b);
    	this.specificationsTxt.setEnabled(b);
    }
    
    // With a product, selects each combo entry by building a lookup object from the stored code.
    // With null, returns each field to its placeholder or empty text. Profession is selected
    // before product type, so any type-list rebuild triggered by the profession change happens
    // before the type is picked.
    private void setComponentValue(InlayProduct4Mgmt result) {
    	if (result != null) {
    		namrTxFd.setText(result.getName());
    		unitCombo.setSelectedItem(new Unit(result.getUnitCode()));
    		if (result.getProfessionType() != null) {
    			List<ProfessionTypeEnum> profeesionList = Arrays.asList(ProfessionTypeEnum.values());
    			for (ProfessionTypeEnum penum : profeesionList) {
    				// Matched by name() rather than identity, so the value from getProfessionType
    				// only needs the same constant name as a ProfessionTypeEnum constant.
    				if (penum.name().equals(result.getProfessionType().name())) {
    					professionTypeModel.setSelectedItem(penum);
    					break;
    				}
				}
			}
    		productTypeModel.setSelectedItem(new ProductType(result.getProductTypeCode()));
    		brandModel.setSelectedItem(new Brand(result.getBrandCode()));
    		seriesModel.setSelectedItem(new Series(result.getSeriesCode()));
    		specificationsTxt.setText(result.getSpecification());
    		memoTxAr.setText(result.getMemo());
		}else {
			namrTxFd.setText("");
			unitCombo.setSelectedIndex(0);
			professionComBo.setSelectedIndex(0);
			// Replaces the type list with only the "--" entry, so no type can be picked until a
			// profession is chosen again.
			List<ProductType> pts = new ArrayList<>();
			ProductType pt = new ProductType();
			pt.setCode(null);
			pt.setName("--");
			pts.add(pt);
			productTypeModel.setObjectList(pts);
			productTypeComBo.setSelectedIndex(0);
			brandCombox.setSelectedIndex(0);
			seriesCombox.setSelectedIndex(0);
			specificationsTxt.setText("");
			memoTxAr.setText("");
			
		}
    	
    }
    
    // Runs at the end of the basic-data callback, when ptList, utList, bdList and serList are
    // filled. It copies an existing product into the form and does nothing when distributorProduct
    // is null, as in a plain add.
    private void setInfo() {
    	if (distributorProduct != null) {
			namrTxFd.setText((!StringUtil.isEmpty(distributorProduct.getName()))? distributorProduct.getName() : "");
			lastPurchasePriceTxFd.setText((distributorProduct.getLastPurchasePrice() != null)? FormatNumberUtil.formatDoubleToString(distributorProduct.getLastPurchasePrice(), 2) : "");
			if (!StringUtil.isEmpty(distributorProduct.getProductTypeCode())) {
				ProductType pt = null;
				// Linear search by code; if codes repeat, the last match wins because the loop
				// does not break.
				for (ProductType p : ptList) {
        			if (p.getCode().equals(distributorProduct.getProductTypeCode())) {
        				pt = p;
        			}
        		}
				if (pt != null) {
					// The profession is selected from the found type before the type itself, so
					// the filtered type list contains the type when it is selected.
					professionTypeModel.setSelectedItem(pt.getProfession());
					productTypeModel.setSelectedItem(pt);
				}
			}else {
				professionComBo.setSelectedIndex(0);
				productTypeComBo.setSelectedIndex(0);
			}
			if (!StringUtil.isEmpty(distributorProduct.getUnitCode())) {
				Unit unit = null;
				for (Unit u : utList) {
        			if (u.getCode().equals(distributorProduct.getUnitCode())) {
        				unit = u;
        			}
        		}
				// If no unit carries the stored code, unit is still null at this point and null is
				// passed as the selection.
				unitModel.setSelectedItem(unit);
			}else {
				unitCombo.setSelectedIndex(0);
			}
			memoTxAr.setText((!StringUtil.isEmpty(distributorProduct.getMemo()))? distributorProduct.getMemo():"");
			specificationsTxt.setText(distributorProduct.getSpecification());
			
			if (!StringUtil.isEmpty(distributorProduct.getBrandCode())) {
				Brand brand = null;
				for (Brand b : bdList) {
        			if (b.getCode().equals(distributorProduct.getBrandCode())) {
        				brand = b;
        			}
        		}
				brandModel.setSelectedItem(brand);
			}else {
				brandCombox.setSelectedIndex(0);
			}
			if (!StringUtil.isEmpty(distributorProduct.getSeriesCode())) {
				Series series = null;
				for (Series s : serList) {
        			if (s.getCode().equals(distributorProduct.getSeriesCode())) {
        				series = s;
        			}
        		}
				seriesModel.setSelectedItem(series);
			}else {
				seriesCombox.setSelectedIndex(0);
			}
		}
    }


	// Copies the form into the given product: trimmed text, with an empty name, memo or price
	// becoming null. The "--" placeholders carry null codes, so an unselected type, unit, brand or
	// series is stored as a null code.
	private void setData(DistributorProduct distributorProduct){	
		distributorProduct.setName((!StringUtil.isEmpty(namrTxFd.getText().trim()))? namrTxFd.getText().trim() : null);
		Distributor distributor = (Distributor)(distributorComBo.getSelectedItem());
		// The cast holds because infoValidate has already rejected a typed String selection.
		distributorProduct.setDistributorId((distributor!=null && !StringUtil.isEmpty(distributor.getId()))? distributor.getId() : null);
		// Parsing cannot fail here, because infoValidate accepts only text that passes isDouble2;
		// for example "12.50" becomes 12.5.
		distributorProduct.setLastPurchasePrice(!StringUtil.isEmpty(lastPurchasePriceTxFd.getText().trim())? Double.valueOf(lastPurchasePriceTxFd.getText().trim()) : null);
    	// Reads the entry by combo index; index 0 is the placeholder, whose code is null.
    	ProductType selectPt = productTypeModel.get(productTypeComBo.getSelectedIndex());
    	distributorProduct.setProductTypeCode((selectPt!=null && !StringUtil.isEmpty(selectPt.getCode())? selectPt.getCode() : null));
    	distributorProduct.setMemo((!StringUtil.isEmpty(memoTxAr.getText().trim()))? memoTxAr.getText().trim() : null);
    	Unit un = unitModel.get(unitCombo.getSelectedIndex());
		distributorProduct.setUnitCode((un!=null)? un.getCode() : null);
    	distributorProduct.setBrandCode(brandModel.getSelectedItem().getCode());
    	distributorProduct.setSeriesCode(seriesModel.getSelectedItem().getCode());
    	// Stored trimmed, but an empty field stays "" rather than null. For example, against an
    	// inlay product whose specification is null, an empty field does not match in
    	// compareInlayProduct.
    	distributorProduct.setSpecification(specificationsTxt.getText().trim());
    	
    	// The inlay id is set only in add mode and only if every compared field still equals the
    	// inlay product. Editing any one of them saves the product unlinked; update mode leaves an
    	// existing link as it is.
    	if (operationType.equals(PanelOperationType.add)) {
    		if (curInlayProduct != null) {
    			if (compareInlayProduct(distributorProduct, curInlayProduct)) {
					distributorProduct.setInlayProductId(curInlayProduct.getId());
				}
			}
    	}
    	
    
    }
    
    /**
     * 对比用户添加的产品是否完全引用内置产品
     * 
     * @param distributorProduct
     * @param inlayProduct
     * @return
     */
	private boolean compareInlayProduct(DistributorProduct distributorProduct, InlayProduct4Mgmt inlayProduct) {
		// Checks seven fields (name, unit, type, brand, series, specification, memo) with
		// null-safe equality; price and distributor are not compared. For example, if only the
		// memo differs, the result is false.
		boolean result = true;
		if (!equeals(distributorProduct.getName(), inlayProduct.getName())) {
			result = false;
		}
		if (!equeals(distributorProduct.getUnitCode(), inlayProduct.getUnitCode())) {
			result = false;
		}
		if (!equeals(distributorProduct.getProductTypeCode(), inlayProduct.getProductTypeCode())) {
			result = false;
		}
		if (!equeals(distributorProduct.getBrandCode(), inlayProduct.getBrandCode())) {
			result = false;
		}
		if (!equeals(distributorProduct.getSeriesCode(), inlayProduct.getSeriesCode())) {
			result = false;
		}
		if (!equeals(distributorProduct.getSpecification(), inlayProduct.getSpecification())) {
			result = false;
		}
		if (!equeals(distributorProduct.getMemo(), inlayProduct.getMemo())) {
			result = false;
		}
		return result;
	}

    
    // Null-safe equality: two nulls count as equal, one null against a value counts as unequal,
    // otherwise equals() decides. For example, (null, null) gives true and ("a", null) gives
    // false.
    private boolean equeals(Object str1, Object str2) {
    	if (str1 == null && str2 == null) {
			return true;
		}else if (str1 == null && str2 != null) {
			return false;
		}else if (str1 != null && str2 == null) {
			return false;
		}else {
			if (str1.equals(str2)) {
				return true;
			}else {
				return false;
			}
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

        // The inlay product list is the left side of the split pane, and the form panel is the
        // right.
        oKCancelPane = new OKCancelPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        queryInlayProductPanel1 = new com.altarex.shop.client.ui.inventory.QueryInlayProductPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        namrTxFd = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        lastPurchasePriceTxFd = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        professionComBo = new javax.swing.JComboBox<>();
        jLabel7 = new javax.swing.JLabel();
        productTypeComBo = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        memoTxAr = new javax.swing.JTextArea();
        jLabel2 = new javax.swing.JLabel();
        unitCombo = new javax.swing.JComboBox<>();
        nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
        distributorComBo = new com.altarex.shop.client.ui.common.NAutoCompleteComboBox();
        jLabel1 = new javax.swing.JLabel();
        brandCombox = new javax.swing.JComboBox<>();
        jLabel9 = new javax.swing.JLabel();
        seriesCombox = new javax.swing.JComboBox<>();
        jLabel10 = new javax.swing.JLabel();
        specificationsTxt = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        addBrandLkLb = new com.mitavio.ui.JLinkLabel();
        addSeriesLkLb = new com.mitavio.ui.JLinkLabel();

        setLayout(new java.awt.BorderLayout());
        add(oKCancelPane, java.awt.BorderLayout.PAGE_END);

        // Gives 70% of any extra width to the left inlay list when the split pane grows.
        jSplitPane1.setResizeWeight(0.7);

        queryInlayProductPanel1.setMinimumSize(new java.awt.Dimension(0, 0));
        queryInlayProductPanel1.setPreferredSize(new java.awt.Dimension(572, 477));
        jSplitPane1.setLeftComponent(queryInlayProductPanel1);

        jLabel3.setText("名称：");

        jLabel4.setText("供应商：");

        jLabel5.setText("最近进货价：");

        lastPurchasePriceTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel6.setText("行业：");

        // These single-"--" models are placeholders until initModel or the basic-data listener
        // installs the real models.
        professionComBo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "--" }));

        jLabel7.setText("分类：");

        productTypeComBo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "--" }));

        jLabel8.setText("备注：");

        jScrollPane1.setViewportView(memoTxAr);

        jLabel2.setText("单位：");

        unitCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "--" }));

        jLabel1.setText(" 品牌：");

        brandCombox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "--" }));

        jLabel9.setText("系列：");

        seriesCombox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "--" }));

        jLabel10.setText("规格：");

        // Red asterisks mark the fields that infoValidate requires: name, distributor, profession
        // and category.
        jLabel11.setForeground(new java.awt.Color(253, 0, 0));
        jLabel11.setText("*");

        jLabel12.setForeground(new java.awt.Color(253, 0, 0));
        jLabel12.setText("*");

        jLabel13.setForeground(new java.awt.Color(253, 0, 0));
        jLabel13.setText("*");

        jLabel14.setForeground(new java.awt.Color(253, 0, 0));
        jLabel14.setText("*");

        addBrandLkLb.setToolTipText("添加品牌");
        addBrandLkLb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBrandLkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBrandLkLbActionPerformed(evt);
            }
        });

        addSeriesLkLb.setToolTipText("添加系列");
        addSeriesLkLb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addSeriesLkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addSeriesLkLbActionPerformed(evt);
            }
        });

        // Two label columns of trailing-aligned labels sit beside the input columns. Unit and
        // profession share a row block with specification and category, and the memo area takes
        // the remaining height.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel3))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel12)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel4))
                    .addComponent(jLabel5, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel13)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel6))
                    .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel9, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel8, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(unitCombo, 0, 136, Short.MAX_VALUE)
                            .addComponent(professionComBo, 0, 136, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel14)
                                .addGap(2, 2, 2)
                                .addComponent(jLabel7))
                            .addComponent(jLabel10, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(specificationsTxt, javax.swing.GroupLayout.DEFAULT_SIZE, 137, Short.MAX_VALUE)
                            .addComponent(productTypeComBo, 0, 137, Short.MAX_VALUE))
                        .addContainerGap())
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(namrTxFd)
                        .addContainerGap())
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(distributorComBo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(9, 9, 9))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(lastPurchasePriceTxFd)
                        .addContainerGap())
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(seriesCombox, javax.swing.GroupLayout.Alignment.LEADING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(brandCombox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(addBrandLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(addSeriesLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jScrollPane1)
                        .addContainerGap())))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel11)
                    .addComponent(jLabel3)
                    .addComponent(namrTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel12)
                    .addComponent(jLabel4)
                    .addComponent(distributorComBo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(lastPurchasePriceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(unitCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10)
                    .addComponent(specificationsTxt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel13)
                    .addComponent(jLabel6)
                    .addComponent(professionComBo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel14)
                    .addComponent(jLabel7)
                    .addComponent(productTypeComBo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(brandCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(addBrandLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel9)
                    .addComponent(seriesCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(addSeriesLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel8)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        jSplitPane1.setRightComponent(jPanel1);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    // Opens the basic-code editor in add mode for brands. A non-null return is treated as the new
    // Brand, appended to the combo and selected; a null return changes nothing.
    private void addBrandLkLbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addBrandLkLbActionPerformed
        AddOrUpdateOther pane=new AddOrUpdateOther();
        pane.setArguments(PanelOperationType.add, null, BasicCodeNameListEnum.BrandEnum);
        Object o=pane.showMe(this);
        if(null!=o){
            Brand b=(Brand)o;
            // Only the combo model is extended, not bdList, so the new brand is not in the list
            // that setInfo searches.
            brandModel.add(brandModel.getSize(), b);
            brandModel.setSelectedItem(b);
        }
    }//GEN-LAST:event_addBrandLkLbActionPerformed

    // Same flow as adding a brand, for series; the new Series goes only into seriesModel.
    private void addSeriesLkLbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addSeriesLkLbActionPerformed
        AddOrUpdateOther pane=new AddOrUpdateOther();
        pane.setArguments(PanelOperationType.add, null, BasicCodeNameListEnum.SeriesEnum);
        Object o=pane.showMe(this);
        if(null!=o){
            Series s=(Series)o;
            seriesModel.add(seriesModel.getSize(), s);
            seriesModel.setSelectedItem(s);
        }
    }//GEN-LAST:event_addSeriesLkLbActionPerformed

    // Drives the OK/Cancel panel through the add lifecycle: fields lock while the request runs, a
    // success message is shown and the dialog then closes with the result, and a failure unlocks
    // the fields and shows the error.
    private AgentListener<String> addDistributorProductAgentLis = new AgentListener<String>() {

		@Override
		public void onStarted(long seq) {
			setEBtnEnabled(false);
			oKCancelPane.gotoWaitMode("正在添加...");
		}

		@Override
		public void onSucceeded(final String result, long seq) {
			oKCancelPane.gotoSuccessMode("添加成功！");
			// The pause runs on its own thread, so the Swing event thread keeps painting the
			// success message while it waits.
			new Thread(){
                public void run(){
                    new TimeFairy().sleepIfNecessary();
                    NInternalDiag<String, JComponent> diag=NInternalDiag.findNInternalDiag(AddOrUpdateDistributorProductPanel.this);
                    // Passes the agent's result to whoever opened the dialog.
                    diag.hideDiag(result);
                }
            }.start();
		}
		

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setEBtnEnabled(true);
			oKCancelPane.gotoErrorMode(errMsg);
		}
	};
    
  // Same lifecycle as the add listener, for updates.
  private AgentListener<String>  updateDistributorProductAgentLis = new AgentListener<String>() {

		@Override
		public void onStarted(long seq) {
			setEBtnEnabled(false);
			oKCancelPane.gotoWaitMode("正在修改...");
		}

		@Override
		public void onSucceeded(final String result, long seq) {
			oKCancelPane.gotoSuccessMode("修改成功");
			new Thread(){
                public void run(){
                    new TimeFairy().sleepIfNecessary();
                    NInternalDiag<String, JComponent> diag=NInternalDiag.findNInternalDiag(AddOrUpdateDistributorProductPanel.this);
                    diag.hideDiag(result);
                }
            }.start();
		}
		

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// setEBtnEnabled(true) unlocks every field, so inlay-linked fields are locked again
			// right after, to keep the rule from initUI.
			setEBtnEnabled(true);
			if (!StringUtil.isEmpty(distributorProduct.getInlayProductId())) {
				setComponentEnable(false);
			}
			oKCancelPane.gotoErrorMode(errMsg);
		}
	};
    
	
	// Checks fields top to bottom and stops at the first problem, showing its message and marking
	// the field. Each field that passes is restored to normal style. Unit, brand and series are
	// optional; price, specification and memo are checked only when filled. For example, a
	// 65-character name fails the 64-character limit.
	private boolean infoValidate() {
		if (StringUtil.isEmpty(namrTxFd.getText().trim())) {
			oKCancelPane.gotoErrorMode("商品名称不能为空");
			NComponentStyleTool.errorStyle(namrTxFd);
			return false;
		}
		if (namrTxFd.getText().trim().length() > 64) {
			oKCancelPane.gotoErrorMode("商品名称长度不能超过64个字符");
			NComponentStyleTool.errorStyle(namrTxFd);
			return false;
		}
		NComponentStyleTool.normalStyle(namrTxFd);
		Object wap =distributorComBo.getSelectedItem();
		// Fails when nothing is selected or the selection's text is empty.
		if (!(distributorComBo.getSelectedItem() != null && !StringUtil.isEmpty(distributorComBo.getSelectedItem().toString()))) {
			oKCancelPane.gotoErrorMode("请选择供应商");
			NComponentStyleTool.errorStyle(distributorComBo);
			return false;
		}else {
			// An editable combo yields a String when typed text matches no distributor, so only a
			// real list entry passes.
			if (wap instanceof String) {
				oKCancelPane.gotoErrorMode("供应商必须是供应商列表中的选项");
				NComponentStyleTool.errorStyle(distributorComBo);
				return false;
			}else {
				NComponentStyleTool.normalStyle(distributorComBo);
			}
		}
		if (!StringUtil.isEmpty(lastPurchasePriceTxFd.getText().trim())) {
			// The error message describes the accepted format as an integer or a number with two
			// decimals.
			if (!(CommonValidationTool.isDouble2(lastPurchasePriceTxFd.getText().trim()))) {
	    		oKCancelPane.gotoErrorMode("最新进货价格式有误（整数或两位小数）");
				NComponentStyleTool.errorStyle(lastPurchasePriceTxFd);
	    		return false;
			}
		}
		NComponentStyleTool.normalStyle(lastPurchasePriceTxFd);
		// Index 0 is the "--" entry, and -1 means nothing is selected; both fail.
		if (professionComBo.getSelectedIndex() <= 0) {
			oKCancelPane.gotoErrorMode("请选择行业");
			NComponentStyleTool.errorStyle(professionComBo);
			return false;
		}else {
			NComponentStyleTool.normalStyle(professionComBo);
		}
		if (productTypeComBo.getSelectedIndex() <= 0) {
			oKCancelPane.gotoErrorMode("请选择分类");
			NComponentStyleTool.errorStyle(productTypeComBo);
			return false;
		}else {
			NComponentStyleTool.normalStyle(productTypeComBo);
		}
		if (!StringUtil.isEmpty(specificationsTxt.getText().trim())) {
			if (specificationsTxt.getText().trim().length() > 64) {
				oKCancelPane.gotoErrorMode("规格长度不能超过64个字符");
				NComponentStyleTool.errorStyle(specificationsTxt);
				return false;
			}
		}
		NComponentStyleTool.normalStyle(specificationsTxt);
		if (!StringUtil.isEmpty(memoTxAr.getText().trim())) {
			if (memoTxAr.getText().trim().length() > 512) {
				oKCancelPane.gotoErrorMode("备注长度不能超过512个字符");
				NComponentStyleTool.errorStyle(memoTxAr);
				return false;
			}
		}
		NComponentStyleTool.normalStyle(memoTxAr);
		return true;
	}

	// Locks or unlocks every input while a save runs; unlike setComponentEnable, it also covers
	// distributor, price and memo.
	private void setEBtnEnabled(boolean b){
		namrTxFd.setEnabled(b);
		distributorComBo.setEnabled(b);
		lastPurchasePriceTxFd.setEnabled(b);
		professionComBo.setEnabled(b);
		productTypeComBo.setEnabled(b);
		memoTxAr.setEnabled(b);
		unitCombo.setEnabled(b);
		brandCombox.setEnabled(b);
		seriesCombox.setEnabled(b);
		specificationsTxt.setEnabled(b);
	}
	
// Shows a busy indicator and disables the distributor combo while the list loads. On success it
// installs the model and preselects the constructor's distributor; on failure it re-enables the
// combo with no list and no message.
private AgentListener<List<Distributor>> getdistributorAgentLis = new AgentListener<List<Distributor>>() {
		
		@Override
		public void onStarted(long seq) {
			distributorComBo.setEnabled(false);
			nProcessingPanel1.setVisible(true);
			nProcessingPanel1.setIndeterminate(true);
		}
		
		@Override
		public void onSucceeded(List<Distributor> result, long seq) {
			distributorComBo.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			// The result is used as is, without a placeholder entry, so the combo holds only real
			// distributors.
			distributorModel.setObjectList(result);
			distributorComBo.setComboBoxModel(distributorModel);
			if (distributor != null) {				
				distributorComBo.setSelectedItem(distributor);
			}
			
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			distributorComBo.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
		}
	};
	
	
	// Stores the four lists, builds each combo model with a "--" placeholder whose code is null at
	// index 0, and selects the placeholder. It then calls setInfo, which needs these lists and
	// models to be in place.
	private AgentListener<Map<Class, List>> getBasicDataAgentLis = new AgentListener<Map<Class, List>>() {
		
		@Override
		public void onStarted(long seq) {
		}
		
		@Override
		public void onSucceeded(Map<Class, List> result, long seq) {
			bdList=result.get(Brand.class);
			serList=result.get(Series.class);
			ptList=result.get(ProductType.class);

			utList=result.get(Unit.class);
			
			List<ProductType> pts = new ArrayList<>();
			ProductType pt = new ProductType();
			pt.setCode(null);
			pt.setName("--");
			pts.add(pt);
			
			ProfessionTypeEnum profession = null;
			// The profession may already be chosen if the user picked one before the data arrived,
			// so the type list is filtered the same way as in the profession listener.
			if (professionTypeModel.getSelectedItem() instanceof ProfessionTypeEnum) {
				profession = (ProfessionTypeEnum) professionTypeModel.getSelectedItem();
				
			}
			if (null != profession) {
				for (ProductType p : ptList) {
					if (p.getProfession() == profession) {
						pts.add(p);
					}
				}
			} else {
				pts.addAll(ptList);
			}
			productTypeModel.setObjectList(pts);
			// Installing the model here replaces the placeholder model from initComponents; the
			// profession listener only refills productTypeModel.
			productTypeComBo.setModel(productTypeModel);
			productTypeComBo.setSelectedIndex(0);
			
			List<Unit> unitlist=new ArrayList<>();
			Unit u = new Unit();
			u.setCode(null);
			u.setName("--");
			unitlist.add(u);
			unitlist.addAll(utList);
			unitModel.setObjectList(unitlist);
			unitCombo.setModel(unitModel);
			unitCombo.setSelectedIndex(0);
			
			List<Brand> brandlist=new ArrayList<>();
			Brand brand = new Brand();
			brand.setCode(null);
			brand.setName("--");
			brandlist.add(brand);
			brandlist.addAll(bdList);
			brandModel.setObjectList(brandlist);
			brandCombox.setModel(brandModel);
			brandCombox.setSelectedIndex(0);
			
			List<Series> serieslist=new ArrayList<>();
			Series series = new Series();
			series.setCode(null);
			series.setName("--");
			serieslist.add(series);
			serieslist.addAll(serList);
			seriesModel.setObjectList(serieslist);
			seriesCombox.setModel(seriesModel);
			seriesCombox.setSelectedIndex(0);
			
			// Must run last, because it looks codes up in the lists and selects entries in the
			// models built just above.
			setInfo();
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On failure the lists stay null and the combos keep their "--"-only models, so
			// profession and category cannot be filled in.
			oKCancelPane.gotoErrorMode(errMsg);
		}
	};
    
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.mitavio.ui.JLinkLabel addBrandLkLb;
    private com.mitavio.ui.JLinkLabel addSeriesLkLb;
    private javax.swing.JComboBox brandCombox;
    private com.altarex.shop.client.ui.common.NAutoCompleteComboBox distributorComBo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTextField lastPurchasePriceTxFd;
    private javax.swing.JTextArea memoTxAr;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    private javax.swing.JTextField namrTxFd;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;
    private javax.swing.JComboBox productTypeComBo;
    private javax.swing.JComboBox professionComBo;
    private com.altarex.shop.client.ui.inventory.QueryInlayProductPanel queryInlayProductPanel1;
    private javax.swing.JComboBox seriesCombox;
    private javax.swing.JTextField specificationsTxt;
    private javax.swing.JComboBox unitCombo;
    // End of variables declaration//GEN-END:variables
}
