/*
 * Builds a Swing form for adding a stock item, with a list of built-in products on the left and
 * the entry fields on the right of a split pane. The constructor creates the widgets, styles the
 * fields, fills the profession combo and starts two background agents: one loads suppliers and one
 * loads units, brands, series and product types. Their listeners fill the combo models and cache
 * the raw lists, and the profession listener later filters product types from those cached lists.
 * Picking a built-in product copies its values into the fields through setComponentValue. Clicking
 * OK runs infoValidate, then setData copies the fields into one reused ImportInventoryWrap, and
 * the add agent submits it. On success the enclosing dialog closes with the result and the local
 * code and product caches are refreshed.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.aspi.common.pojo.InlayProduct4Mgmt;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Brand;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Series;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.agent.inventory.AddInventoryAgent;
import com.altarex.shop.client.agent.inventory.GetBasicDataByClassesForShopAgent;
import com.altarex.shop.client.agent.service.QueryDistributorAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.db.BasicCodesSyncer;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.DistributorProductCacheTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.common.model.DistributorProductInventoryWrap;
import com.altarex.shop.common.model.ImportInventoryWrap;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * 添加进货单
 */
public class AddInventoryPanel extends JPanel {

    private static final String EMPTY_STR = "--";

    private Distributor distributor = null;

    /**
     * Created by setData on the first OK click that passes validation, then reused for every later
     * submit. setData overwrites its fields in place rather than building a new object, and the
     * same instance is handed to addInventoryAgent each time.
     */
    private ImportInventoryWrap inventoryWrap = null;

    /**
     * Holds the suppliers returned by queryDistributorAgent. getdistributorAgentLis installs it in
     * the supplier combo once the list arrives.
     */
    private SimpleObjectListModel<Distributor> distributorModel = new SimpleObjectListModel<Distributor>();

    /**
     * Typed as Object because initModel fills it from a raw list of ProfessionTypeEnum constants.
     * The profession listener and the basic-data listener read its selected item to filter product
     * types, and setData reads it by index.
     */
    private SimpleObjectListModel<Object> professionTypeModel = new SimpleObjectListModel<Object>();

    /**
     * Rebuilt whenever the profession changes and when basic data arrives, so it only ever holds
     * the product types that match the selected profession (or every type when no enum is
     * selected).
     */
    private SimpleObjectListModel<ProductType> productTypeModel = new SimpleObjectListModel<ProductType>();

    /**
     * Filled by the basic-data listener with a blank Unit at index 0 that has a null code and an
     * empty name, followed by the loaded units.
     */
    private SimpleObjectListModel<Unit> unitModel = new SimpleObjectListModel<Unit>();

    /**
     * Filled the same way as the unit model: a blank Series with a null code first, then the
     * loaded series.
     */
    private SimpleObjectListModel<Series> seriesModel = new SimpleObjectListModel<Series>();

    /**
     * Filled the same way as the unit model: a blank Brand with a null code first, then the loaded
     * brands.
     */
    private SimpleObjectListModel<Brand> brandModel = new SimpleObjectListModel<Brand>();

    /**
     * Loads the supplier list once; the constructor starts it after initAgentAndListeners has
     * attached getdistributorAgentLis.
     */
    private QueryDistributorAgent queryDistributorAgent = null;

    /**
     * Fetches the four basic-code lists in one request, started from initAgentAndListeners with
     * the class list as its argument.
     */
    private GetBasicDataByClassesForShopAgent getBasicDataAgent = null;

    /**
     * Submits inventoryWrap; the OK handler sets the wrap and starts it again on each valid click.
     */
    private AddInventoryAgent addInventoryAgent = null;

    /**
     * The full product-type list from the last basic-data result. Both the profession listener and
     * the basic-data listener filter it by profession. It starts empty, so switching profession
     * before the data arrives leaves the product-type combo empty.
     */
    private List<ProductType> proTypeList = new ArrayList<ProductType>();

    /**
     * Replaced wholesale by the basic-data listener with the list stored under Brand.class in the
     * result map.
     */
    private List<Brand> brandList = new ArrayList<Brand>();

    /**
     * Replaced wholesale by the basic-data listener with the list stored under Series.class.
     */
    private List<Series> seriesList = new ArrayList<Series>();

    /**
     * Replaced wholesale by the basic-data listener with the list stored under Unit.class.
     */
    private List<Unit> unitList = new ArrayList<Unit>();

    /**
     * A single instance is shared by the purchase price and sell price fields, so setting its
     * suffix text once labels both fields with the currency suffix.
     */
    private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();

    /**
     * Draws the selected unit's name as a suffix inside the quantity field. The unit combo's item
     * listener updates its text.
     */
    private RightDefaultValueTextFieldBorder unitborder = new RightDefaultValueTextFieldBorder();

    /**
     * A fallback used on its own for any field that has no look-and-feel border; its suffix text
     * is not set in this class.
     */
    private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();

    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

    /**
     * Set to null when the built-in product query starts and to the chosen product when it
     * succeeds, so a failed query leaves it null.
     */
    private InlayProduct4Mgmt curInlayProduct = null;

    /**
     * Creates new form AddInventoryPanel
     * 
     */
    public AddInventoryPanel() {
        // The order is required: initComponents creates every widget that the later steps touch.
        // initModel selects a profession before initAgentAndListeners attaches the profession item
        // listener, so that first selection does not trigger product-type filtering.
        initComponents();
        initUI();
        initModel();
        initAgentAndListeners();
        // Started only after initAgentAndListeners has registered getdistributorAgentLis, so the
        // supplier combo is disabled and shows its spinner from the first event. The basic-data
        // agent was already started inside initAgentAndListeners.
        queryDistributorAgent.start();
        queryInlayProductPanel1.initData();
        queryInlayProductPanel1.isChecked(false);
    }

    private void initUI() {
        // Replaces the quantity field's document with the limiter from createDigitalLimiter(9).
        // infoValidate still requires a positive integer before setData calls Integer.valueOf on
        // this text.
        numberTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(9));
        // The shared yuanborder gets its suffix once here, and both price fields use it.
        this.yuanborder.setDistrictCode("元");
        // The field's existing look-and-feel border is kept as the outer part of a CompoundBorder
        // and the suffix border goes inside it, so the field keeps its normal frame and also shows
        // the suffix.
        Border amounttb = lastPurchasePriceTxFd.getBorder();
        if (amounttb != null) {
            lastPurchasePriceTxFd.setBorder(new CompoundBorder(amounttb, yuanborder));
        } else {
            lastPurchasePriceTxFd.setBorder(border);
        }
        // The sell price field is wrapped the same way and uses the same yuanborder instance as
        // the purchase price field.
        Border selltb = jTextField1.getBorder();
        if (amounttb != null) {
            jTextField1.setBorder(new CompoundBorder(selltb, yuanborder));
        } else {
            jTextField1.setBorder(border);
        }
        // The quantity suffix starts empty and only gets text once a unit is selected in the unit
        // combo.
        this.unitborder.setDistrictCode("");
        Border unittb = numberTxFd.getBorder();
        if (unittb != null) {
            numberTxFd.setBorder(new CompoundBorder(unittb, unitborder));
        } else {
            numberTxFd.setBorder(border);
        }

        // The default expiry is exactly one year ahead of now, keeping the current month, day and
        // time. It therefore passes infoValidate's check that the expiry lies after the current
        // moment.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.set(Calendar.YEAR, year + 1);

        deadLineDPicker.setSelectedDate(c.getTime());

        queryInlayProductPanel1.setVisible(true);
        // The left pane gets a titled icon border built from a bundled image read through
        // Jk2cloudResourceUtil.
        queryInlayProductPanel1.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("inlay-product.png"), "内置产品列表"));

        // Every hint label under a field gets the shared tips colour from the theme.
        distributorTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        unitTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        productTypeTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        brandTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        seriesTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        lastPurchasePriceTipLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
    }

    private void initModel() {
        // The combos are editable so the user can type a value that is not in the list.
        // getSelectedItem then returns a String instead of a model object, and both setData and
        // infoValidate handle that String case separately.
        this.distributorComBo.setEnabled(true);
        this.distributorComBo.setEditable(true);
        this.unitCombo.setEnabled(true);
        this.unitCombo.setEditable(true);
        this.productTypeComBo.setEditable(true);

        this.brandCombox.setEnabled(true);
        this.brandCombox.setEditable(true);
        this.seriesCombox.setEnabled(true);
        this.seriesCombox.setEditable(true);

        // A raw list is used because professionTypeModel is typed as Object while the values are
        // enum constants.
        List professionTypeEnums = new ArrayList();
        professionTypeEnums.addAll(Arrays.asList(ProfessionTypeEnum.values()));
        professionTypeModel.setObjectList(professionTypeEnums);
        professionComBo.setModel(professionTypeModel);
        // Index 1 selects the second ProfessionTypeEnum constant as the default. No item listener
        // is attached yet, so this selection does not rebuild the product types; the basic-data
        // listener later filters them by this selection.
        professionComBo.setSelectedIndex(1);
    }

    private void initAgentAndListeners() {
        addInventoryAgent = new AddInventoryAgent();
        addInventoryAgent.addListener(addInventoryAgentLis);

        queryDistributorAgent = new QueryDistributorAgent();
        queryDistributorAgent.addListener(getdistributorAgentLis);

        getBasicDataAgent = new GetBasicDataByClassesForShopAgent();
        getBasicDataAgent.addListener(getBasicDataAgentLis);
        // A single request asks for four kinds of codes, and the result map is keyed by these same
        // Class objects.
        List<Class> clzList = new ArrayList<Class>();
        clzList.add(Unit.class);
        clzList.add(Brand.class);
        clzList.add(Series.class);
        clzList.add(ProductType.class);
        getBasicDataAgent.setArgument(clzList);
        // The basic-data request runs alongside the supplier query started by the constructor, in
        // either order. Its listener only touches the profession, unit, brand, series and
        // product-type widgets.
        getBasicDataAgent.start();

        /**
         * 确定按键监听
         */
        this.oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {

            @Override
            public void onOKClicked() {
                // Validation runs first because setData parses the price and quantity with
                // Double.valueOf and Integer.valueOf, which throw on text that infoValidate would
                // reject.
                if (infoValidate()) {
                    setData();
                    // The same wrap object is passed on every valid click, refilled in place by
                    // setData.
                    addInventoryAgent.setInventoryWrap(inventoryWrap);
                    addInventoryAgent.start();
                }
            }

            @Override
            public void onCancelClicked() {
                // Cancel closes the internal dialog that contains this panel; if the panel is not
                // inside one, nothing happens.
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AddInventoryPanel.this);
                if (diag != null) {
                    diag.hideDiag();
                }
            }
        });

        unitCombo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // The suffix is cleared on every event, including DESELECTED, so a deselection
                // with no later selection leaves the quantity field with no unit text.
                AddInventoryPanel.this.unitborder.setDistrictCode("");
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    Object unitObj = unitCombo.getSelectedItem();
                    if (unitObj instanceof Unit) {
                        // Choosing the blank placeholder unit sets the suffix to its empty name. A
                        // real Unit shows its name, and typed text shows the trimmed editor text,
                        // so typing "box" gives the quantity field a "box" suffix.
                        AddInventoryPanel.this.unitborder.setDistrictCode(((Unit) AddInventoryPanel.this.unitCombo.getSelectedItem()).getName());
                    } else if (unitObj instanceof String) {
                        AddInventoryPanel.this.unitborder.setDistrictCode(AddInventoryPanel.this.unitCombo.getText().trim());
                    }
                }
                // The field is laid out and drawn again so the new suffix text appears at once.
                AddInventoryPanel.this.revalidate();
                AddInventoryPanel.this.repaint();
            }
        });

        professionComBo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only the SELECTED half of a change rebuilds the list, so each profession switch
                // filters the product types once.
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    AddInventoryPanel.this.productTypeModel.clear();
                    if (AddInventoryPanel.this.professionTypeModel.getSelectedItem() != null) {
                        List<ProductType> productTypelList = new ArrayList<ProductType>();
                        ProfessionTypeEnum pt = null;
                        // The model is Object-typed, so the cast is guarded. If the selection is
                        // not an enum constant, pt stays null and every cached product type is
                        // offered.
                        if (AddInventoryPanel.this.professionTypeModel.getSelectedItem() instanceof ProfessionTypeEnum) {
                            pt = (ProfessionTypeEnum) AddInventoryPanel.this.professionTypeModel.getSelectedItem();
                        }
                        if (null != pt) {
                            for (ProductType p : AddInventoryPanel.this.proTypeList) {
                                // Enum constants are compared by identity, which is exact for
                                // enums.
                                if (p.getProfession() == pt) {
                                    productTypelList.add(p);
                                }
                            }
                        } else {
                            productTypelList.addAll(AddInventoryPanel.this.proTypeList);
                        }
                        AddInventoryPanel.this.productTypeModel.setObjectList(productTypelList);
                        AddInventoryPanel.this.productTypeComBo.setModel(AddInventoryPanel.this.productTypeModel);
                        // If no product type belongs to the profession, nothing is selected, and
                        // infoValidate will then ask for a product type to be chosen or typed.
                        if (productTypelList.isEmpty() == false) {
                            AddInventoryPanel.this.productTypeComBo.setSelectedIndex(0);
                        }
                    }
                }
                // This runs for both SELECTED and DESELECTED events and only turns the
                // product-type combo on when the index is above 0; this listener never turns it
                // off.
                if (professionComBo.getSelectedIndex() > 0) {
                    productTypeComBo.setEnabled(true);
                }
            }
        });

        // Receives the result of the left pane's built-in product query and mirrors it into the
        // form fields.
        queryInlayProductPanel1.addListener(new AgentListener<InlayProduct4Mgmt>() {

            @Override
            public void onStarted(long seq) {
                // Cleared at the start so that a query which later fails, whose handler does
                // nothing, does not leave an earlier product in place.
                curInlayProduct = null;
            }

            @Override
            public void onSucceeded(InlayProduct4Mgmt result, long seq) {
                curInlayProduct = result;
                setComponentValue(result);

            }

            @Override
            public void onFailed(String errMsg, int errCode, long seq) {
            }
        });

        // A false result from the left pane's check listener resets the form through
        // setComponentValue(null); a true result changes nothing.
        queryInlayProductPanel1.addCheckListener(new AgentListener<Boolean>() {
            @Override
            public void onStarted(long seq) {
            }

            @Override
            public void onSucceeded(Boolean result, long seq) {
                if (result == false) {
                    setComponentValue(null);
                }
            }

            @Override
            public void onFailed(String errMsg, int errCode, long seq) {
            }
        });

        // Unticking resets the sell price to "0" and disables the field, and setData then sends a
        // null sell price. Ticking again re-enables the field but keeps whatever text it has.
        jCheckBox1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (AddInventoryPanel.this.jCheckBox1.isSelected()) {
                    AddInventoryPanel.this.jTextField1.setEnabled(true);
                } else {
                    AddInventoryPanel.this.jTextField1.setText("0");
                    AddInventoryPanel.this.jTextField1.setEnabled(false);
                }
            }
        });
    }

    /** This method is called from within the constructor to initialize the form. */
    private void initComponents() {

        // The widget fields must all exist before the layout code below refers to them, which is
        // why every constructor call comes first.
        jScrollPane2 = new javax.swing.JScrollPane();
        seriesTipsLb = new javax.swing.JLabel();
        jSplitPane1 = new javax.swing.JSplitPane();
        queryInlayProductPanel1 = new com.altarex.shop.client.ui.inventory.QueryInlayProductPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        namrTxFd = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        lastPurchasePriceTxFd = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        professionComBo = new javax.swing.JComboBox<>();
        nProcessingPanel3 = new com.mitavio.ui.NProcessingPanel();
        jLabel18 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        memoTxAr = new javax.swing.JTextArea();
        jLabel2 = new javax.swing.JLabel();
        distributorComBo = new com.altarex.shop.client.ui.common.NAutoCompleteComboBox();
        distributorTipsLb = new javax.swing.JLabel();
        nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        specificationsTxt = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        numberTxFd = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        deadLineDPicker = new com.mitavio.ui.JDatePicker();
        brandCombox = new com.altarex.shop.client.ui.common.NAutoCompleteComboBox();
        nProcessingPanel5 = new com.mitavio.ui.NProcessingPanel();
        seriesCombox = new com.altarex.shop.client.ui.common.NAutoCompleteComboBox();
        nProcessingPanel6 = new com.mitavio.ui.NProcessingPanel();
        productTypeComBo = new com.altarex.shop.client.ui.common.NAutoCompleteComboBox();
        productTypeTipsLb = new javax.swing.JLabel();
        nProcessingPanel4 = new com.mitavio.ui.NProcessingPanel();
        jLabel17 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        unitCombo = new com.altarex.shop.client.ui.common.NAutoCompleteComboBox();
        nProcessingPanel2 = new com.mitavio.ui.NProcessingPanel();
        brandTipsLb = new javax.swing.JLabel();
        unitTipsLb = new javax.swing.JLabel();
        jCheckBox1 = new javax.swing.JCheckBox();
        jLabel20 = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        lastPurchasePriceTipLb = new javax.swing.JLabel();
        oKCancelPane = new com.altarex.shop.client.ui.common.OKCancelPanel();

        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        seriesTipsLb.setFont(seriesTipsLb.getFont().deriveFont(seriesTipsLb.getFont().getSize() - 1f));
        seriesTipsLb.setText("<html>请选择已有的系列或者填写新的系列</html>");
        seriesTipsLb.setMinimumSize(new java.awt.Dimension(0, 0));

        setLayout(new java.awt.BorderLayout());

        // Extra width is split 55 to 45 between the two panes; for example, widening the window by
        // 100 pixels gives the product list 55 pixels and the form 45.
        jSplitPane1.setResizeWeight(0.55);

        // A zero minimum size lets the divider squeeze this pane fully. The same setting on the
        // other widgets lets the right-hand form shrink without fighting the split pane.
        queryInlayProductPanel1.setMinimumSize(new java.awt.Dimension(0, 0));
        jSplitPane1.setLeftComponent(queryInlayProductPanel1);

        jScrollPane3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane3.setMinimumSize(new java.awt.Dimension(0, 0));

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 15, 15, 15));

        jLabel3.setText("名称：");

        namrTxFd.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        namrTxFd.setMinimumSize(new java.awt.Dimension(0, 0));

        jLabel4.setText("供应商：");

        jLabel5.setText("进货单价：");

        lastPurchasePriceTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The purchase price starts at "0", which passes the length and format checks in
        // infoValidate without any input from the user.
        lastPurchasePriceTxFd.setText("0");
        lastPurchasePriceTxFd.setMinimumSize(new java.awt.Dimension(0, 0));

        jLabel6.setText("行业：");

        // These placeholder items are replaced in initModel by professionTypeModel.
        professionComBo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        professionComBo.setMinimumSize(new java.awt.Dimension(0, 0));

        nProcessingPanel3.setPreferredSize(new java.awt.Dimension(10, 10));

        javax.swing.GroupLayout nProcessingPanel3Layout = new javax.swing.GroupLayout(nProcessingPanel3);
        nProcessingPanel3.setLayout(nProcessingPanel3Layout);
        nProcessingPanel3Layout.setHorizontalGroup(
            nProcessingPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        nProcessingPanel3Layout.setVerticalGroup(
            nProcessingPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        // Red asterisk labels mark the required fields next to their captions.
        jLabel18.setForeground(new java.awt.Color(253, 0, 0));
        jLabel18.setText("*");

        jLabel7.setText("分类：");

        jLabel8.setText("备注：");

        memoTxAr.setMinimumSize(new java.awt.Dimension(0, 0));
        jScrollPane1.setViewportView(memoTxAr);

        jLabel2.setText("单位：");

        distributorComBo.setMinimumSize(new java.awt.Dimension(0, 0));
        // Routes combo actions to a handler method, which does nothing.
        distributorComBo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                distributorComBoActionPerformed(evt);
            }
        });

        distributorTipsLb.setFont(distributorTipsLb.getFont().deriveFont(distributorTipsLb.getFont().getSize() - 1f));
        distributorTipsLb.setText("<html>请选择已有的供应商或者填写新的供应商</html>");
        distributorTipsLb.setMinimumSize(new java.awt.Dimension(0, 0));
        distributorTipsLb.setName(""); // NOI18N

        nProcessingPanel1.setPreferredSize(new java.awt.Dimension(10, 10));

        jLabel1.setText(" 品牌：");

        jLabel9.setText("系列：");

        jLabel10.setText("规格：");

        specificationsTxt.setMinimumSize(new java.awt.Dimension(0, 0));

        jLabel11.setForeground(new java.awt.Color(253, 0, 0));
        jLabel11.setText("*");

        jLabel12.setForeground(new java.awt.Color(253, 0, 0));
        jLabel12.setText("*");

        jLabel13.setForeground(new java.awt.Color(253, 0, 0));
        jLabel13.setText("*");

        jLabel14.setForeground(new java.awt.Color(253, 0, 0));
        jLabel14.setText(" *");

        jLabel15.setText("数量：");

        numberTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        numberTxFd.setMinimumSize(new java.awt.Dimension(0, 0));

        jLabel16.setText("过期时间：");

        // The date can only be picked, not typed, so getSelectedDate returns a picker value rather
        // than parsed text.
        deadLineDPicker.setEditable(false);
        deadLineDPicker.setMinimumSize(new java.awt.Dimension(0, 0));

        brandCombox.setMinimumSize(new java.awt.Dimension(0, 0));

        nProcessingPanel5.setPreferredSize(new java.awt.Dimension(10, 10));

        javax.swing.GroupLayout nProcessingPanel5Layout = new javax.swing.GroupLayout(nProcessingPanel5);
        nProcessingPanel5.setLayout(nProcessingPanel5Layout);
        nProcessingPanel5Layout.setHorizontalGroup(
            nProcessingPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        nProcessingPanel5Layout.setVerticalGroup(
            nProcessingPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        seriesCombox.setMinimumSize(new java.awt.Dimension(0, 0));
        seriesCombox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesComboxActionPerformed(evt);
            }
        });

        nProcessingPanel6.setPreferredSize(new java.awt.Dimension(10, 10));

        javax.swing.GroupLayout nProcessingPanel6Layout = new javax.swing.GroupLayout(nProcessingPanel6);
        nProcessingPanel6.setLayout(nProcessingPanel6Layout);
        nProcessingPanel6Layout.setHorizontalGroup(
            nProcessingPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        nProcessingPanel6Layout.setVerticalGroup(
            nProcessingPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        productTypeComBo.setMinimumSize(new java.awt.Dimension(0, 0));

        productTypeTipsLb.setFont(productTypeTipsLb.getFont().deriveFont(productTypeTipsLb.getFont().getSize() - 1f));
        productTypeTipsLb.setText("<html>请选择已有的分类或者填写新的分类</html>");
        productTypeTipsLb.setMinimumSize(new java.awt.Dimension(0, 0));

        nProcessingPanel4.setPreferredSize(new java.awt.Dimension(10, 10));

        javax.swing.GroupLayout nProcessingPanel4Layout = new javax.swing.GroupLayout(nProcessingPanel4);
        nProcessingPanel4.setLayout(nProcessingPanel4Layout);
        nProcessingPanel4Layout.setHorizontalGroup(
            nProcessingPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        nProcessingPanel4Layout.setVerticalGroup(
            nProcessingPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        jLabel17.setForeground(new java.awt.Color(253, 0, 0));
        jLabel17.setText("*");

        jLabel19.setForeground(new java.awt.Color(253, 0, 0));
        jLabel19.setText("*");

        unitCombo.setMinimumSize(new java.awt.Dimension(0, 0));

        nProcessingPanel2.setPreferredSize(new java.awt.Dimension(10, 10));

        javax.swing.GroupLayout nProcessingPanel2Layout = new javax.swing.GroupLayout(nProcessingPanel2);
        nProcessingPanel2.setLayout(nProcessingPanel2Layout);
        nProcessingPanel2Layout.setHorizontalGroup(
            nProcessingPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        nProcessingPanel2Layout.setVerticalGroup(
            nProcessingPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        brandTipsLb.setFont(brandTipsLb.getFont().deriveFont(brandTipsLb.getFont().getSize() - 1f));
        brandTipsLb.setText("<html>请选择已有的品牌或者填写新的品牌</html>");
        brandTipsLb.setMinimumSize(new java.awt.Dimension(0, 0));

        unitTipsLb.setFont(unitTipsLb.getFont().deriveFont(unitTipsLb.getFont().getSize() - 1f));
        unitTipsLb.setText("<html>请选择已有的单位或者填写新的单位</html>");
        unitTipsLb.setMinimumSize(new java.awt.Dimension(0, 0));

        // Ticked by default, so the sell price field is enabled from the start and is validated on
        // OK.
        jCheckBox1.setSelected(true);
        jCheckBox1.setText("设置为外卖产品");
        jCheckBox1.setMinimumSize(new java.awt.Dimension(0, 0));

        jLabel20.setText("售价：");

        jLabel21.setForeground(new java.awt.Color(253, 0, 0));
        jLabel21.setText(" *");

        jTextField1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The sell price starts at "0", matching the value the checkbox listener restores when the
        // box is unticked.
        jTextField1.setText("0");
        jTextField1.setMinimumSize(new java.awt.Dimension(0, 0));

        lastPurchasePriceTipLb.setFont(lastPurchasePriceTipLb.getFont().deriveFont(lastPurchasePriceTipLb.getFont().getSize() - 1f));
        lastPurchasePriceTipLb.setText("<html>该进货价格将会在报表统计中进行利润计算 </html>");
        lastPurchasePriceTipLb.setMinimumSize(new java.awt.Dimension(0, 0));

        // A GroupLayout with two label-and-field columns: the first holds name, supplier,
        // profession, brand, unit, purchase price and expiry, and the second holds product type,
        // series, specification, quantity, the checkbox and sell price. Each combo that loads from
        // an agent has a small spinner beside it.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel19)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel16))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel17)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel5))
                    .addComponent(jLabel8, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel13)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel6))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel12)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel4))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel3)))
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lastPurchasePriceTipLb, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(deadLineDPicker, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(lastPurchasePriceTxFd, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(unitCombo, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(brandCombox, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(professionComBo, 0, 0, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(nProcessingPanel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(nProcessingPanel5, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(nProcessingPanel3, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel9, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel10, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel18)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel7))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel21)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel20))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel14)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel15)))
                        .addGap(0, 0, 0)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(productTypeComBo, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                                    .addComponent(seriesCombox, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(nProcessingPanel4, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(nProcessingPanel6, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                            .addComponent(jTextField1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jCheckBox1, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(numberTxFd, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(specificationsTxt, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(distributorComBo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(namrTxFd, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(distributorTipsLb, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(productTypeTipsLb, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(brandTipsLb, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(unitTipsLb, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(jScrollPane1)))
        );
        // The rows follow the same pairing, with each hint label on its own row under its field
        // and the memo area taking the remaining height, at least 183 pixels by default.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(namrTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(jLabel12)
                    .addComponent(distributorComBo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(distributorTipsLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(nProcessingPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(jLabel6)
                    .addComponent(professionComBo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(nProcessingPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel18)
                    .addComponent(jLabel7)
                    .addComponent(productTypeComBo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(productTypeTipsLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(jLabel9)
                    .addComponent(brandCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(nProcessingPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(seriesCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(nProcessingPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(brandTipsLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(unitCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(nProcessingPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10)
                    .addComponent(specificationsTxt, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(unitTipsLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel17)
                    .addComponent(jLabel5)
                    .addComponent(lastPurchasePriceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel14)
                    .addComponent(jLabel15)
                    .addComponent(numberTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(lastPurchasePriceTipLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBox1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel19)
                    .addComponent(jLabel20)
                    .addComponent(jLabel16)
                    .addComponent(deadLineDPicker, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel21)
                    .addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE)
                    .addComponent(jLabel8)))
        );

        jScrollPane3.setViewportView(jPanel1);

        jSplitPane1.setRightComponent(jScrollPane3);

        // The split pane fills the panel, and the OK/cancel bar at the bottom also serves as the
        // status area for wait, success and error messages.
        add(jSplitPane1, java.awt.BorderLayout.CENTER);
        add(oKCancelPane, java.awt.BorderLayout.SOUTH);
    }

    private void seriesComboxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void distributorComBoActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Keeps the supplier combo disabled while the list loads and shows an indeterminate spinner
     * beside it.
     */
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
            // The whole result becomes the combo model. When the result holds at least one
            // supplier, the first one is preselected so a default supplier is filled in.
            distributorModel.setObjectList(result);
            distributorComBo.setComboBoxModel(distributorModel);
            if (result != null && result.isEmpty() == false) {
                distributorComBo.setSelectedIndex(0);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure the combo is re-enabled without a loaded list, so the user can still type
            // a new supplier name.
            distributorComBo.setEnabled(true);
            nProcessingPanel1.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);
        }
    };

    private AgentListener<Map<Class, List>> getBasicDataAgentLis = new AgentListener<Map<Class, List>>() {

        @Override
        public void onStarted(long seq) {
            // Only the four combos that depend on basic data are disabled while loading; the
            // product-type combo is not touched here.
            setEBtnEnabledForBasic(false);
            setProcessingShowForBasic(true);
        }

        @Override
        public void onSucceeded(Map<Class, List> result, long seq) {
            setEBtnEnabledForBasic(true);
            setProcessingShowForBasic(false);
            // Each cached list is swapped for the value stored under its class in the result map.
            brandList = result.get(Brand.class);
            seriesList = result.get(Series.class);
            proTypeList = result.get(ProductType.class);
            unitList = result.get(Unit.class);
            // Repeats the profession listener's filtering, because the profession was selected in
            // initModel before any product types had arrived. For example, if the cache holds
            // three types and two match the selected profession, the combo shows those two and
            // selects the first.
            List<ProductType> pts = new ArrayList<ProductType>();
            ProfessionTypeEnum pt = null;
            if (AddInventoryPanel.this.professionTypeModel.getSelectedItem() instanceof ProfessionTypeEnum) {
                pt = (ProfessionTypeEnum) AddInventoryPanel.this.professionTypeModel.getSelectedItem();
            }
            if (null != pt) {
                for (ProductType p : proTypeList) {
                    if (p.getProfession() == pt) {
                        pts.add(p);
                    }
                }
            } else {
                if (proTypeList != null) {
                    pts.addAll(proTypeList);
                }
            }
            productTypeModel.setObjectList(pts);
            productTypeComBo.setComboBoxModel(productTypeModel);
            if (pts.isEmpty() == false) {
                productTypeComBo.setSelectedIndex(0);
            }

            // A blank Unit with a null code and an empty name sits at index 0 and is selected, so
            // by default no unit is set and setData sends a null unit code.
            List<Unit> unitlist = new ArrayList<Unit>();
            Unit u = new Unit();
            u.setCode(null);
            u.setName("");
            unitlist.add(u);
            if (unitList != null) {
                unitlist.addAll(unitList);
            }
            unitModel.setObjectList(unitlist);
            unitCombo.setComboBoxModel(unitModel);
            unitCombo.setSelectedIndex(0);

            // The same blank-first layout as units; selecting the placeholder sends a null brand
            // code.
            List<Brand> brandlist = new ArrayList<Brand>();
            Brand brand = new Brand();
            brand.setCode(null);
            brand.setName("");
            brandlist.add(brand);
            brandlist.addAll(brandList);
            brandModel.setObjectList(brandlist);
            brandCombox.setComboBoxModel(brandModel);
            brandCombox.setSelectedIndex(0);

            // The same blank-first layout; selecting the placeholder sends a null series code.
            List<Series> serieslist = new ArrayList<Series>();
            Series series = new Series();
            series.setCode(null);
            series.setName("");
            serieslist.add(series);
            if (seriesList != null) {
                serieslist.addAll(seriesList);
            }
            seriesModel.setObjectList(serieslist);
            seriesCombox.setComboBoxModel(seriesModel);
            seriesCombox.setSelectedIndex(0);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // The combos are re-enabled with whatever lists they already had, and the error text
            // is shown in the OK/cancel bar.
            setEBtnEnabledForBasic(true);
            setProcessingShowForBasic(false);
            oKCancelPane.gotoErrorMode(errMsg);
        }
    };

    /**
     * 基础数据加载时显示或隐藏各下拉框旁的加载指示
     * 
     * @param b
     */
    private void setProcessingShowForBasic(boolean b) {
        // Spinners 2 to 6 sit beside the combos fed by basic data; spinner 1 belongs to the
        // supplier combo and is handled by getdistributorAgentLis.
        nProcessingPanel2.setVisible(b);
        nProcessingPanel3.setVisible(b);
        nProcessingPanel4.setVisible(b);
        nProcessingPanel5.setVisible(b);
        nProcessingPanel6.setVisible(b);

        nProcessingPanel2.setIndeterminate(b);
        nProcessingPanel3.setIndeterminate(b);
        nProcessingPanel4.setIndeterminate(b);
        nProcessingPanel5.setIndeterminate(b);
        nProcessingPanel6.setIndeterminate(b);
    }

    private AgentListener<DistributorProductInventoryWrap> addInventoryAgentLis = new AgentListener<DistributorProductInventoryWrap>() {

        @Override
        public void onStarted(long seq) {
            // All inputs are locked while the request runs, so setData's snapshot cannot be edited
            // during the submit.
            oKCancelPane.gotoWaitMode("正在添加...");
            setEBtnEnabled(false);
        }

        @Override
        public void onSucceeded(DistributorProductInventoryWrap result, long seq) {
            // The dialog is hidden with the result so that whoever opened it receives the new
            // item. The inputs stay disabled because the dialog closes.
            oKCancelPane.gotoSuccessMode("添加成功！");
            NInternalDiag diag = NInternalDiag.findNInternalDiag(AddInventoryPanel.this);
            if (diag != null) {
                diag.hideDiag(result);
            }
            // Basic codes are synced at once because the item may have introduced a new supplier,
            // unit, brand, series or type typed as free text. The new supplier product is also
            // added to the local cache.
            BasicCodesSyncer.getInstance().syncNow();
            DistributorProductCacheTool.addDistributorProduct(result.getDistributorProduct());
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Inputs are re-enabled so the user can correct the data and submit again. The next
            // submit reuses the same wrap object.
            oKCancelPane.gotoErrorMode(errMsg);
            setEBtnEnabled(true);
        }
    };

    /**
     * 将界面上面的控件数据set到inventoryWrap中
     * 
     */
    private void setData() {
        // 首次调用时创建 inventoryWrap
        if (inventoryWrap == null) {
            inventoryWrap = new ImportInventoryWrap();
        }

        // 判断是否为Distributor类型，是的话设置id和名称，否则只设置输入的名称
        Object distributorObj = distributorComBo.getSelectedItem();
        // A Distributor chosen from the list supplies both its id and its name. Typed text is a
        // String, and only the trimmed name is set.
        if (distributorObj instanceof Distributor) {
            Distributor distributor = (Distributor) distributorComBo.getSelectedItem();
            inventoryWrap.setDistributorId(distributor.getId());
            inventoryWrap.setDistributorName(distributor.getName());
        } else if (distributorObj instanceof String) {
            inventoryWrap.setDistributorName(distributorComBo.getText().trim());
        }
        // Empty text would become null, although infoValidate has already rejected an empty name
        // before this point.
        inventoryWrap.setInventoryName(!StringUtil.isEmpty(namrTxFd.getText().trim()) ? namrTxFd.getText().trim() : null);
        Object brandObj = brandCombox.getSelectedItem();
        // A typed String goes into the code field as its trimmed text, while a listed Brand gives
        // its code. The blank placeholder gives null. The series, product-type and unit branches
        // below follow the same rule.
        if (brandObj instanceof Brand) {
            inventoryWrap.setBrandCode(((Brand) brandCombox.getSelectedItem()).getCode());
        } else if (brandObj instanceof String) {
            inventoryWrap.setBrandCode(brandCombox.getText().trim());
        }
        Object seriesObj = seriesCombox.getSelectedItem();
        if (seriesObj instanceof Series) {
            inventoryWrap.setSeriesCode(((Series) seriesCombox.getSelectedItem()).getCode());
        } else if (seriesObj instanceof String) {
            inventoryWrap.setSeriesCode(seriesCombox.getText().trim());
        }

        // Reads the model by index rather than by selected item. infoValidate has confirmed the
        // index is not negative, and the model holds only enum constants, so the cast holds.
        inventoryWrap.setProfessionType((ProfessionTypeEnum) professionTypeModel.get(professionComBo.getSelectedIndex()));
        Object productTypeObj = productTypeComBo.getSelectedItem();
        if (productTypeObj instanceof ProductType) {
            inventoryWrap.setProductTypeCode(((ProductType) productTypeComBo.getSelectedItem()).getCode());
        } else if (productTypeObj instanceof String) {
            inventoryWrap.setProductTypeCode(productTypeComBo.getText().trim());
        }
        Object unitObj = unitCombo.getSelectedItem();
        if (unitObj instanceof Unit) {
            inventoryWrap.setUnitCode(((Unit) unitCombo.getSelectedItem()).getCode());
        } else if (unitObj instanceof String) {
            inventoryWrap.setUnitCode(unitCombo.getText().trim());
        }
        inventoryWrap.setSpecification(specificationsTxt.getText().trim());
        inventoryWrap.setPastDueTime(deadLineDPicker.getSelectedDate());
        // The text is trimmed and parsed; infoValidate has already required it to be non-empty and
        // to pass isDouble3.
        inventoryWrap.setPurchasePrice(!StringUtil.isEmpty(lastPurchasePriceTxFd.getText().trim()) ? Double.valueOf(lastPurchasePriceTxFd.getText().trim()) : null);
        // Integer.valueOf relies on infoValidate having checked isPositiveInteger, so an empty or
        // non-numeric quantity never reaches this line.
        inventoryWrap.setInventoryNum(Integer.valueOf(numberTxFd.getText().trim()));
        inventoryWrap.setMemo(memoTxAr.getText().trim());
        if (this.jCheckBox1.isSelected()) {
            // The sell price is converted by FormatNumberUtil with argument 2 only when the
            // checkbox is ticked; otherwise the wrap gets null so no sell price is sent.
            inventoryWrap.setSellPrice(FormatNumberUtil.formatStringToDouble(this.jTextField1.getText().trim(), 2).doubleValue());
        } else {
            inventoryWrap.setSellPrice(null);
        }
    }

    /**
     * 验证界面上填写的数据
     * 
     * @return 如果验证成功，return true
     */
    private boolean infoValidate() {
        // 验证产品名称不能为空且长度不能超过64个字符
        if (StringUtil.isEmpty(namrTxFd.getText().trim())) {
            // The checks run in a fixed order and stop at the first failure, which marks that
            // widget with the error style and shows the message. Fields checked earlier are reset
            // to normal style, while later fields keep whatever style an earlier attempt left on
            // them.
            oKCancelPane.gotoErrorMode("产品名称不能为空");
            NComponentStyleTool.errorStyle(namrTxFd);
            return false;
        } else if (namrTxFd.getText().trim().length() > 64) {
            oKCancelPane.gotoErrorMode("产品名称长度不能超过64个字符");
            NComponentStyleTool.errorStyle(namrTxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(namrTxFd);
        }
        // 验证经销商不能为空以及长度
        Object distributorWap = distributorComBo.getSelectedItem();
        // Rejects a missing selection or one whose toString is empty. The two branches below apply
        // only to typed text, limiting it to 1 to 64 characters after trimming.
        if (distributorComBo.getSelectedItem() == null || StringUtil.isEmpty(distributorComBo.getSelectedItem().toString())) {
            oKCancelPane.gotoErrorMode("请选择或填写供应商");
            NComponentStyleTool.errorStyle(distributorComBo);
            return false;
        } else if (distributorWap instanceof String && StringUtil.isEmpty(distributorComBo.getText().trim())) {
            oKCancelPane.gotoErrorMode("供应商名称不能为空");
            NComponentStyleTool.errorStyle(distributorComBo);
            return false;
        } else if (distributorWap instanceof String && distributorComBo.getText().trim().length() > 64) {
            oKCancelPane.gotoErrorMode("供应商名称长度不能超过64个字符");
            NComponentStyleTool.errorStyle(distributorComBo);
            return false;
        } else {
            NComponentStyleTool.normalStyle(distributorComBo);
        }
        // 验证进货单价
        if (StringUtil.isEmpty(lastPurchasePriceTxFd.getText().trim())) {
            oKCancelPane.gotoErrorMode("请填写进货单价");
            NComponentStyleTool.errorStyle(lastPurchasePriceTxFd);
            return false;
        }
        // The limit counts characters, including the decimal point; "1234567.89" has 10 characters
        // and is rejected here before the format check runs.
        if (lastPurchasePriceTxFd.getText().trim().length() > 9) {
            oKCancelPane.gotoErrorMode("进货单价长度不能大于9位");
            NComponentStyleTool.errorStyle(lastPurchasePriceTxFd);
            return false;
        }
        // The error message describes the accepted format as an integer or a number with two
        // decimal places; the check itself is done by CommonValidationTool.isDouble3.
        if (!CommonValidationTool.isDouble3(lastPurchasePriceTxFd.getText().trim())) {
            oKCancelPane.gotoErrorMode("进货单价格式有误（整数或两位小数）");
            NComponentStyleTool.errorStyle(lastPurchasePriceTxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(lastPurchasePriceTxFd);
        }

        // 验证行业不能为空
        if (professionComBo.getSelectedIndex() < 0) {
            oKCancelPane.gotoErrorMode("请选择行业");
            NComponentStyleTool.errorStyle(professionComBo);
            return false;
        } else {
            NComponentStyleTool.normalStyle(professionComBo);
        }
        // 验证分类不能为空以及长度
        Object productTypeWap = productTypeComBo.getSelectedItem();
        // Unlike the supplier check, this one tests the editor text, so a selection whose
        // displayed text trims to empty is also rejected. Typed values longer than 64 characters
        // fail.
        if (productTypeComBo.getSelectedItem() == null || StringUtil.isEmpty(productTypeComBo.getText().trim())) {
            oKCancelPane.gotoErrorMode("请选择或填写分类");
            NComponentStyleTool.errorStyle(productTypeComBo);
            return false;
        } else if (productTypeWap instanceof String && productTypeComBo.getText().trim().length() > 64) {
            oKCancelPane.gotoErrorMode("分类长度不能超过64个字符");
            NComponentStyleTool.errorStyle(productTypeComBo);
            return false;
        } else {
            NComponentStyleTool.normalStyle(productTypeComBo);
        }
        // 验证品牌的长度
        Object brandWap = brandCombox.getSelectedItem();
        // The brand is optional: a listed Brand, including the blank placeholder, passes, and only
        // typed text is limited to 64 characters. The series check below works the same way.
        if (brandWap instanceof String && brandCombox.getText().trim().length() > 64) {
            oKCancelPane.gotoErrorMode("品牌长度不能超过64个字符");
            NComponentStyleTool.errorStyle(brandCombox);
            return false;
        } else {
            NComponentStyleTool.normalStyle(brandCombox);
        }
        // 验证系列长度
        Object seriesWap = seriesCombox.getSelectedItem();
        if (seriesWap instanceof String && seriesCombox.getText().trim().length() > 64) {
            oKCancelPane.gotoErrorMode("系列长度不能超过64个字符");
            NComponentStyleTool.errorStyle(seriesCombox);
            return false;
        } else {
            NComponentStyleTool.normalStyle(seriesCombox);
        }
        // 验证规格长度
        if (!StringUtil.isEmpty(specificationsTxt.getText().trim()) && specificationsTxt.getText().trim().length() > 64) {
            oKCancelPane.gotoErrorMode("规格长度不能超过64个字符");
            NComponentStyleTool.errorStyle(specificationsTxt);
            return false;
        } else {
            NComponentStyleTool.normalStyle(specificationsTxt);
        }
        // 验证数量
        if (StringUtil.isEmpty(numberTxFd.getText().trim())) {
            oKCancelPane.gotoErrorMode("请填写数量");
            NComponentStyleTool.errorStyle(numberTxFd);
            return false;
        }
        // The quantity must pass isPositiveInteger, so "0" or "-3" fail here and never reach
        // Integer.valueOf in setData.
        if (!CommonValidationTool.isPositiveInteger(numberTxFd.getText().trim())) {
            oKCancelPane.gotoErrorMode("数量必须是大于0的整数");
            NComponentStyleTool.errorStyle(numberTxFd);
            return false;
        } else {
            NComponentStyleTool.normalStyle(numberTxFd);
        }
        // 验证过期时间不能为空
        if (deadLineDPicker.getSelectedDate() == null) {
            oKCancelPane.gotoErrorMode("请选择过期时间");
            NComponentStyleTool.errorStyle(deadLineDPicker);
            return false;
        }
        // 验证日期不能小于现在
        if (deadLineDPicker.getSelectedDate().getTime() < new Date().getTime()) {
            oKCancelPane.gotoErrorMode("过期时间应大于当前时间");
            NComponentStyleTool.errorStyle(deadLineDPicker);
            return false;
        } else {
            NComponentStyleTool.normalStyle(deadLineDPicker);
        }
        // 备注的数据验证
        if (!StringUtil.isEmpty(memoTxAr.getText().trim()) && memoTxAr.getText().trim().length() > 512) {
            oKCancelPane.gotoErrorMode("备注长度不能超过512个字符");
            NComponentStyleTool.errorStyle(memoTxAr);
            return false;
        } else {
            NComponentStyleTool.normalStyle(memoTxAr);
        }

        // 当做外卖产品的时候 对填写的数据进行判断
        if (this.jCheckBox1.isSelected()) {
            if (StringUtil.isEmpty(jTextField1.getText().trim())) {
                oKCancelPane.gotoErrorMode("请填写售价");
                NComponentStyleTool.errorStyle(jTextField1);
                return false;
            } else if (this.jTextField1.getText().trim().length() > 9) {
                oKCancelPane.gotoErrorMode("售价长度不能大于9位");
                NComponentStyleTool.errorStyle(jTextField1);
                return false;
            } else if (!CommonValidationTool.isDouble3(jTextField1.getText().trim())) {
                oKCancelPane.gotoErrorMode("售价格式有误（整数或两位小数）");
                NComponentStyleTool.errorStyle(jTextField1);
                return false;
            } else {
                NComponentStyleTool.normalStyle(jTextField1);
            }
        }
        return true;
    }

    /**
     * 启用或禁用输入控件，售价框仅在勾选外卖产品时可用
     * 
     * @param b
     */
    private void setEBtnEnabled(boolean b) {
        this.namrTxFd.setEnabled(b);
        this.distributorComBo.setEnabled(b);
        lastPurchasePriceTxFd.setEnabled(b);
        this.professionComBo.setEnabled(b);
        this.productTypeComBo.setEnabled(b);
        memoTxAr.setEnabled(b);
        this.unitCombo.setEnabled(b);
        this.brandCombox.setEnabled(b);
        this.seriesCombox.setEnabled(b);
        this.specificationsTxt.setEnabled(b);
        this.deadLineDPicker.setEnabled(b);
        this.numberTxFd.setEnabled(b);
        jCheckBox1.setEnabled(b);
        // When re-enabling, the sell price field follows the checkbox so it matches the checkbox
        // listener. When disabling, it is turned off regardless of the checkbox.
        if (b == true) {
            if (this.jCheckBox1.isSelected()) {
                this.jTextField1.setEnabled(true);
            } else {
                this.jTextField1.setEnabled(false);
            }
        } else {
            this.jTextField1.setEnabled(b);
        }
    }

    /**
     * Covers only the combos whose lists come from the basic-data request; the supplier and
     * product-type combos are left alone.
     */
    private void setEBtnEnabledForBasic(boolean b) {
        professionComBo.setEnabled(b);
        unitCombo.setEnabled(b);
        brandCombox.setEnabled(b);
        seriesCombox.setEnabled(b);
    }

    private void setComponentValue(InlayProduct4Mgmt result) {
        if (result != null) {
            // A non-null product overwrites name, unit, profession, product type, brand, series,
            // specification and memo. It leaves supplier, price, quantity, expiry and sell price
            // as they are.
            namrTxFd.setText(result.getName());
            // Selects by building a new Unit from the product's unit code; which list entry
            // becomes selected depends on how Unit compares instances.
            unitCombo.setSelectedItem(new Unit(result.getUnitCode()));
            if (result.getProfessionType() != null) {
                List<ProfessionTypeEnum> profeesionList = Arrays.asList(ProfessionTypeEnum.values());
                for (ProfessionTypeEnum penum : profeesionList) {
                    // Enum constants are matched by name, so the lookup works even if the
                    // product's profession value is a different enum type with the same constant
                    // names.
                    if (penum.name().equals(result.getProfessionType().name())) {
                        professionTypeModel.setSelectedItem(penum);
                        break;
                    }
                }
            }
            // Product type, brand and series are selected on their models directly, each with a
            // new object built from the product's code.
            productTypeModel.setSelectedItem(new ProductType(result.getProductTypeCode()));
            brandModel.setSelectedItem(new Brand(result.getBrandCode()));
            seriesModel.setSelectedItem(new Series(result.getSeriesCode()));
            this.specificationsTxt.setText(result.getSpecification());
            this.memoTxAr.setText(result.getMemo());
        } else {
            // A null product resets the form. Profession goes to index 0 (initModel's default was
            // index 1), product type goes to its first entry or no selection when the list is
            // empty, and the purchase price goes back to "0". The supplier, expiry and sell price
            // are left unchanged.
            namrTxFd.setText("");
            unitCombo.setSelectedIndex(0);
            professionComBo.setSelectedIndex(0);
            productTypeComBo.setSelectedIndex(productTypeModel.getSize() > 0 ? 0 : -1);
            brandCombox.setSelectedIndex(0);
            seriesCombox.setSelectedIndex(0);
            this.specificationsTxt.setText("");
            this.memoTxAr.setText("");
            lastPurchasePriceTxFd.setText("0");
            numberTxFd.setText("");
        }
    }

    // Variables declaration
    private com.altarex.shop.client.ui.common.NAutoCompleteComboBox brandCombox;

    private javax.swing.JLabel brandTipsLb;

    private com.mitavio.ui.JDatePicker deadLineDPicker;

    private com.altarex.shop.client.ui.common.NAutoCompleteComboBox distributorComBo;

    private javax.swing.JLabel distributorTipsLb;

    /**
     * Marks the item as a take-out product; its state decides whether the sell price field is
     * enabled, validated and sent.
     */
    private javax.swing.JCheckBox jCheckBox1;

    private javax.swing.JLabel jLabel1;

    private javax.swing.JLabel jLabel10;

    private javax.swing.JLabel jLabel11;

    private javax.swing.JLabel jLabel12;

    private javax.swing.JLabel jLabel13;

    private javax.swing.JLabel jLabel14;

    private javax.swing.JLabel jLabel15;

    private javax.swing.JLabel jLabel16;

    private javax.swing.JLabel jLabel17;

    private javax.swing.JLabel jLabel18;

    private javax.swing.JLabel jLabel19;

    private javax.swing.JLabel jLabel2;

    private javax.swing.JLabel jLabel20;

    private javax.swing.JLabel jLabel21;

    private javax.swing.JLabel jLabel3;

    private javax.swing.JLabel jLabel4;

    private javax.swing.JLabel jLabel5;

    private javax.swing.JLabel jLabel6;

    private javax.swing.JLabel jLabel7;

    private javax.swing.JLabel jLabel8;

    private javax.swing.JLabel jLabel9;

    private javax.swing.JPanel jPanel1;

    private javax.swing.JScrollPane jScrollPane1;

    private javax.swing.JScrollPane jScrollPane2;

    private javax.swing.JScrollPane jScrollPane3;

    private javax.swing.JSplitPane jSplitPane1;

    /**
     * The sell price field, enabled only while the checkbox is ticked; it shares the currency
     * suffix border with the purchase price field.
     */
    private javax.swing.JTextField jTextField1;

    private javax.swing.JLabel lastPurchasePriceTipLb;

    private javax.swing.JTextField lastPurchasePriceTxFd;

    private javax.swing.JTextArea memoTxAr;

    /**
     * The spinner for the supplier combo, driven by getdistributorAgentLis; spinners 2 to 6 are
     * driven by setProcessingShowForBasic.
     */
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;

    private com.mitavio.ui.NProcessingPanel nProcessingPanel2;

    private com.mitavio.ui.NProcessingPanel nProcessingPanel3;

    private com.mitavio.ui.NProcessingPanel nProcessingPanel4;

    private com.mitavio.ui.NProcessingPanel nProcessingPanel5;

    private com.mitavio.ui.NProcessingPanel nProcessingPanel6;

    /**
     * The product name field, required and limited to 64 characters by infoValidate.
     */
    private javax.swing.JTextField namrTxFd;

    /**
     * The quantity field, whose document is replaced in initUI and whose border shows the selected
     * unit's name.
     */
    private javax.swing.JTextField numberTxFd;

    /**
     * Also acts as the status bar: the agents' listeners switch it between wait, success and error
     * modes.
     */
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPane;

    private com.altarex.shop.client.ui.common.NAutoCompleteComboBox productTypeComBo;

    private javax.swing.JLabel productTypeTipsLb;

    /**
     * A raw JComboBox because its model is professionTypeModel, whose items are typed as Object.
     */
    private javax.swing.JComboBox professionComBo;

    /**
     * The left-hand list of built-in products; its two listeners fill or reset the form fields.
     */
    private com.altarex.shop.client.ui.inventory.QueryInlayProductPanel queryInlayProductPanel1;

    private com.altarex.shop.client.ui.common.NAutoCompleteComboBox seriesCombox;

    private javax.swing.JLabel seriesTipsLb;

    private javax.swing.JTextField specificationsTxt;

    private com.altarex.shop.client.ui.common.NAutoCompleteComboBox unitCombo;

    private javax.swing.JLabel unitTipsLb;
}
