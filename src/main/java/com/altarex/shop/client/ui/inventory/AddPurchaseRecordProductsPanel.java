package com.altarex.shop.client.ui.inventory;

import com.altarex.aspi.common.pojo.InlayProduct4Mgmt;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Unit;
import com.altarex.common.util.DateUtil;
import com.altarex.shop.client.agent.inventory.AddDistributorAndDistributorProductAgent;
import com.altarex.shop.client.agent.inventory.GetBasicDataByClassesForShopAgent;
import com.altarex.shop.client.agent.inventory.GetDistributorProductsIsEmptyAgent;
import com.altarex.shop.client.agent.inventory.QueryDistributorProductsByDistributorAndTypeAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.ComboxValueChangedListener;
import com.altarex.shop.client.listener.InlayProductListener;
import com.altarex.shop.client.listener.InventoryAlterationDetailListener;
import com.altarex.shop.client.model.inventory.ProductListOfAddPurchaseRecordTableModel;
import com.altarex.shop.client.renderer.ProductListOfAddPurchaseRecordTableRenderer;
import com.altarex.shop.client.ui.common.DistributorAndProfessionAndProductTypePane;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;
import com.altarex.shop.common.model.DistributorProductWrap;
import com.altarex.shop.common.model.InventoryAndNumberAndTotalPriceWrap;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableRowSorter;

/**
 * All state lives in fields that the Swing listeners and the agent callbacks read and write. The
 * boolean flags below decide which left-hand card is shown, whether the product fields are
 * editable and whether the distributor table must be queried again.
 */
public class AddPurchaseRecordProductsPanel extends javax.swing.JPanel {
    /**
     * Latest distributor/profession/type selection reported by the filter pane. startQuery passes
     * it to queryAgent, so onQuerySuccess or onValueChanged must have set it before a table query
     * runs.
     */
    private ComboxDistributorProfessionProductTypeWarp curComboxWarp = null;
    /**
     * Backs jTable1. It is emptied at each query start and refilled with the agent result, and
     * rows are read back by model index in disProductSelectedChanged.
     */
    private ProductListOfAddPurchaseRecordTableModel tabelModel = new ProductListOfAddPurchaseRecordTableModel();

    private GetDistributorProductsIsEmptyAgent isEmptyAgent = null;
    private QueryDistributorProductsByDistributorAndTypeAgent queryAgent = null;
    private CardLayoutWrapper leftCardLayout = null;
    /**
     * Suffix borders drawn inside the text fields. priceBorder is one instance that wraps both the
     * buying-price field and the sale-price field, while numberBorder's suffix follows the
     * selected unit.
     */
    private RightDefaultValueTextFieldBorder priceBorder = new RightDefaultValueTextFieldBorder();
    private RightDefaultValueTextFieldBorder numberBorder = new RightDefaultValueTextFieldBorder();
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

    /**
     * Distributor product of the selected table row, or null when no row is selected or a query is
     * starting; the existing-product path of addInventoryAlterationDetail reads its id.
     */
    private DistributorProductWrap curProduct = null;
    /**
     * Mirrors addNewDistributorProductCkBox and is set only by that checkbox's item handler. When
     * true, the line is first saved as a new distributor product through addAgent before it is
     * handed back.
     */
    private boolean isAddNewPro = false;
    private AddDistributorAndDistributorProductAgent addAgent = null;

    private DistributorAndProfessionAndProductTypePane distributorAndProfessionAndProductTypePane1 = null;
    /**
     * Look-and-feel scale factor used to size the table columns; at a factor of 1.5 the 250 width
     * becomes 375 pixels.
     */
    private float scale = NazcaLAFTool.getScaleFact();
    /**
     * Created in the constructor as a synchronized list; addInventoryAlterationDetailListener
     * skips a listener that is already present.
     */
    private List<InventoryAlterationDetailListener> inventoryAlterationDetailListener = null;
    /**
     * This holds the caller's list exactly as passed to setExistInventoryAlterationDetails, not a
     * copy. Duplicate lines are searched for here, and lines added with continue are appended to
     * it.
     */
    private List<InventoryAndNumberAndTotalPriceWrap> existInventoryAlterationDetails = new ArrayList<InventoryAndNumberAndTotalPriceWrap>();//当前已有的采购产品
    /**
     * Remembers whether the last add came from the continue button. For a new product the choice
     * between closing and continuing is made later, in addAgentLis.onSucceeded.
     */
    private boolean isContinue = false;
    /**
     * Set by calAndGetNewDistributor: true when the distributor combo holds typed text instead of
     * a Distributor chosen from its list.
     */
    private boolean isAddNewDistributor = false;
    /**
     * Foreground colours of the two source links: the active source uses linkSelectedColor and the
     * other uses linkNormalColor.
     */
    private final Color linkNormalColor = Color.decode("#768088");
    private final Color linkSelectedColor = Color.decode("#25323b");

    private CardLayoutWrapper leftTypeCardLayout = null;
    /**
     * Inlay product last reported by queryInlayProductPanel1, kept so that switching back to that
     * list refills the form from it.
     */
    private InlayProduct4Mgmt curInlayProduct = null;
    /**
     * True while the distributor-product card is shown and false for the inlay list. It gates
     * table re-queries and decides which form filler runs.
     */
    private boolean isSelectedDisProList = true;
    /**
     * Set once the inlay list has loaded its data, so later switches to that list do not load it
     * again.
     */
    private boolean isFirstInitInnerPro = false;
    /**
     * Marks the distributor table as stale: after the first emptiness check, or after a product
     * was added from the inlay list. disProductsQueryStart re-queries and then clears it.
     */
    private boolean isNeedRefreshDisProTableList = false;
    /**
     * True until isEmptyAgent has answered. Meanwhile, filter changes do not query the table, and
     * the first filter load starts the emptiness check instead.
     */
    private boolean isFirstInitData = true;
    private GetBasicDataByClassesForShopAgent getBasicDataAgent = null;
    /**
     * Replaced by getBasicDataAgentLis with the lists from the agent's map. The empty defaults let
     * the code lookups in the form fillers skip matching until that data arrives.
     */
    private List<ProductType> proTypeList = new ArrayList<ProductType>();
    private List<Unit> unitList = new ArrayList<Unit>();

    /**
     * List models created in initModel. typeModel holds only the types of the selected profession,
     * and unitModel gets a blank first entry once the basic data has loaded.
     */
    private SimpleObjectListModel<Distributor> distributorModel = null;
    private SimpleObjectListModel<ProductType> typeModel = null;
    private SimpleObjectListModel<ProfessionTypeEnum> professionTypeModel = null;
    private SimpleObjectListModel<Unit> unitModel = null;

    /**
     * initComponents must run first because every later step uses the components it creates.
     * initModel installs the list models that the listeners registered in initAgentLis read.
     */
    public AddPurchaseRecordProductsPanel() {
        initComponents();
        // Created before initUI and before any agent starts, so the public add and remove methods
        // work as soon as the panel exists.
        inventoryAlterationDetailListener = Collections.synchronizedList(new ArrayList<InventoryAlterationDetailListener>());
        initUI();
        initModel();
        initAgentLis();
        queryInlayProductPanel1.isChecked(true);
        queryInlayProductPanel1.setApplyProCKVisible(false);
    }

    /**
     * Stores the reference as given. Later continue adds append to this same list and duplicate
     * checks search it, so the caller sees those additions.
     */
    public void setExistInventoryAlterationDetails(List<InventoryAndNumberAndTotalPriceWrap> listInfo) {
        existInventoryAlterationDetails = listInfo;
    }

    private void initUI() {
        refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));

        // The width is pinned to 200 scaled pixels, rounded up, by setting the maximum, preferred
        // and minimum sizes alike, so the toolbar neither stretches nor shrinks the keyword field;
        // at a scale of 1.25 that is 250 pixels.
        keywordTxt.setMaximumSize(new Dimension((int) Math.ceil(200f * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        keywordTxt.setPreferredSize(new Dimension((int) Math.ceil(200f * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        keywordTxt.setMinimumSize(new Dimension((int) Math.ceil(200f * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));

        tipLbl.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        distributorTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);

        oKCancelPanel1.setOKText("添加");
        oKCancelPanel1.setCancelText("关闭");

        // jPanel9 swaps between CONTENT (the distributor table) and LIST (the inlay panel).
        // jPanel4 inside it swaps between the table and the waiting panel, and starts on WAIT
        // until the first query succeeds.
        leftTypeCardLayout = new CardLayoutWrapper(jPanel9);
        leftTypeCardLayout.show("CONTENT");

        leftCardLayout = new CardLayoutWrapper(jPanel4);
        leftCardLayout.show("WAIT");
        jPanel2.setBorder(new NIconLabelBorder("采购产品详情"));
        jPanel6.setBorder(new NIconLabelBorder("采购产品详情"));
        countTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(9));

        // The listener is attached before initData so that it is in place for the pane's first
        // load.
        distributorAndProfessionAndProductTypePane1 = new DistributorAndProfessionAndProductTypePane();
        distributorAndProfessionAndProductTypePane1.addListener(distributorAndProfessionAndProductTypeComboxListener());
        distributorAndProfessionAndProductTypePane1.initData();
        // The pane's combos are moved into jToolBar1 starting at index 1, after refreshBtn and
        // before filler1 and keywordTxt. Adding a component to another container removes it from
        // the pane, but getComponents returns an array, so that removal does not disturb the loop.
        int idx = 1;
        for (Component comp : distributorAndProfessionAndProductTypePane1.getComponents()) {
            jToolBar1.add(comp, idx);
            idx = idx + 1;
        }

        NTextHinter.attach("输入产品名称并回车 ", keywordTxt);
        UIUtilities.attachSearchIcon(keywordTxt);
        keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());

        // The field's existing border stays outside and the suffix border is drawn inside it
        // through a CompoundBorder; a field without a border gets the suffix border alone. The
        // count and sale-price fields below follow the same pattern.
        Border priceB = buyingPriceTxFd.getBorder();
        if (priceB != null) {
            buyingPriceTxFd.setBorder(new CompoundBorder(priceB, priceBorder));
        } else {
            buyingPriceTxFd.setBorder(priceBorder);
        }

        priceBorder.setDistrictCode("元");
        buyingPriceTxFd.setHorizontalAlignment(SwingConstants.RIGHT);

        Border tb = countTxFd.getBorder();
        if (tb != null) {
            countTxFd.setBorder(new CompoundBorder(tb, numberBorder));
        } else {
            countTxFd.setBorder(numberBorder);
        }
        countTxFd.setHorizontalAlignment(SwingConstants.RIGHT);

        Border saleB = salePriceTxFd.getBorder();
        if (saleB != null) {
            salePriceTxFd.setBorder(new CompoundBorder(saleB, priceBorder));
        } else {
            salePriceTxFd.setBorder(priceBorder);
        }
        priceBorder.setDistrictCode("元");

        salePriceTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
        // The sale price is editable only while isSellCkBox is ticked, and
        // isSellCkBoxItemStateChanged keeps this in step afterwards.
        salePriceTxFd.setEditable(isSellCkBox.isSelected());

        // continueBtn is created by initComponents but not placed in any layout there. Here it
        // joins oKCancelPanel1, and its action handler calls addInventoryAlterationDetail(true).
        continueBtn.setText("添加并继续");
        oKCancelPanel1.add(continueBtn);
        oKCancelPanel1.setCompPositoin(continueBtn, 1f, SwingConstants.LEFT);
        NComponentStyleTool.goodNewsStyle(continueBtn);

        // Distributor products are the starting source, which matches the initial true value of
        // isSelectedDisProList.
        jLinkLabel1.setForeground(linkSelectedColor);
        jLinkLabel2.setForeground(linkNormalColor);
        leftTypeCardLayout.show("CONTENT");
    }

    private void initModel() {
        jTable1.setModel(tabelModel);
        // Once the sorter is installed, selection indexes are view indexes and must be converted
        // before reading tabelModel. Column 3 is compared as doubles, so its values sort
        // numerically rather than as text, for example 9.5 before 10.
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, tabelModel);
        jTable1.setRowSorter(rs);
        rs.setComparator(3, ComparatorTool.getDoubleComparator());

        jTable1.getTableHeader().setReorderingAllowed(false);
        jTable1.setDefaultRenderer(Object.class, new ProductListOfAddPurchaseRecordTableRenderer());
        UIUtilities.setTableColumnPreferSize(jTable1, 0, (int) (250 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 1, (int) (250 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 3, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 2, (int) (60 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 4, (int) (200 * scale));

        // Editable so that a new distributor name can be typed. Typed text comes back from
        // getSelectedItem as a String, which calAndGetNewDistributor and dataIsValidate treat as a
        // new distributor.
        distributorComBo.setEditable(true);
        distributorModel = new SimpleObjectListModel<Distributor>();

        typeModel = new SimpleObjectListModel<ProductType>();
        professionTypeModel = new SimpleObjectListModel<ProfessionTypeEnum>();
        unitModel = new SimpleObjectListModel<Unit>();

        typeCmbBox.setModel(typeModel);
        unitCombo.setModel(unitModel);

        // The profession combo lists every ProfessionTypeEnum constant. Selecting index 0 here
        // triggers no type filtering because the combo's item listener is added later, in
        // initAgentLis, so typeModel is filled when the basic data arrives.
        List<ProfessionTypeEnum> pts = new ArrayList<ProfessionTypeEnum>();
        pts.addAll(Arrays.asList(ProfessionTypeEnum.values()));
        professionTypeModel.setObjectList(pts);
        professionComBo.setModel(professionTypeModel);
        professionComBo.setSelectedIndex(0);
    }

    /**
     * Callbacks from the filter pane. onStartQuery empties the table and form and locks the panel,
     * and onQuerySuccess reloads the distributor combo. On the very first load it starts
     * isEmptyAgent instead of querying; later successes and onValueChanged query the table only
     * while the distributor list is shown.
     */
    private ComboxValueChangedListener distributorAndProfessionAndProductTypeComboxListener() {
        return new ComboxValueChangedListener() {

            @Override
            public void onStartQuery(long seq) {
                curProduct = null;                
                tabelModel.clear();
                // Passing null clears the right-hand form fields and then re-applies the
                // new-product checkbox rule.
                setComponentValueByDisPro(curProduct);
                setAllComponentsEnable(false);
                nWaitingPanel1.setIndeterminate(true);
                nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
                leftCardLayout.show("WAIT");
                distributorComBo.setEnabled(false);
                nProcessingPanel1.setVisible(true);
                nProcessingPanel1.setIndeterminate(true);
                setRightCompsEnabled(false);
                oKCancelPanel1.setOKButtonEnabled(false);
                continueBtn.setEnabled(false);
            }

            @Override
            public void onQuerySuccess(ComboxDistributorProfessionProductTypeWarp wrap, long seq) {
                curComboxWarp = wrap;
                List<Distributor> distributors = distributorAndProfessionAndProductTypePane1.getDistributors();
                distributorComBo.setEnabled(true);
                nProcessingPanel1.setVisible(false);
                nProcessingPanel1.setIndeterminate(false);
                // The editable distributor combo is refilled from the pane's list and its first
                // entry selected, which replaces any typed text.
                distributorModel.setObjectList(distributors);
                distributorComBo.setComboBoxModel(distributorModel);
                distributorComBo.setSelectedIndex(0);
                // On the first load isEmptyAgent decides which source to open, and its handlers
                // clear isFirstInitData.
                if (isFirstInitData) {
                    isEmptyAgent.start();
                } else {
                    if (isSelectedDisProList) {
                        startQuery();
                    }
                }
            }

            @Override
            public void onValueChanged(ComboxDistributorProfessionProductTypeWarp wrap) {
                curComboxWarp = wrap;
                // There is no table query before isEmptyAgent has answered, and none while the
                // inlay list is shown.
                if (!isFirstInitData) {
                    if(isSelectedDisProList){
                        startQuery();
                    }
                }
                distributorComBo.setEnabled(true);
                nProcessingPanel1.setVisible(false);
                nProcessingPanel1.setIndeterminate(false);
            }

            @Override
            public void onQueryFailed(String msg, int errorCode, long seq) {
                // On failure the panel is unlocked, but the left card stays on WAIT, where
                // nWaitingPanel1 shows the message; the form is cleared.
                setAllComponentsEnable(true);
                jLinkLabel1.setEnabled(true);
                jLinkLabel2.setEnabled(true);
                nWaitingPanel1.setIndeterminate(false);
                nWaitingPanel1.showMsgMode(msg, errorCode, 10);
                leftCardLayout.show("WAIT");
                setComponentValueByDisPro(null);
                oKCancelPanel1.setOKButtonEnabled(true);
                continueBtn.setEnabled(true);
            }
        };
    }

    /**
     * Creates the four agents and registers their callbacks, then starts the basic-data load. That
     * load asks for the Unit and ProductType lists in one call, and its result map is keyed by
     * those classes.
     */
    private void initAgentLis() {
        isEmptyAgent = new GetDistributorProductsIsEmptyAgent();
        isEmptyAgent.addListener(isEmptyAgentLis);

        queryAgent = new QueryDistributorProductsByDistributorAndTypeAgent();
        queryAgent.addListener(queryAgentLis);

        addAgent = new AddDistributorAndDistributorProductAgent();
        addAgent.addListener(addAgentLis);

        getBasicDataAgent = new GetBasicDataByClassesForShopAgent();
        getBasicDataAgent.addListener(getBasicDataAgentLis);
        List<Class> clzList = new ArrayList<Class>();
        clzList.add(Unit.class);
        clzList.add(ProductType.class);
        getBasicDataAgent.setArgument(clzList);
        getBasicDataAgent.start();

        // Only the final selection event is handled; the intermediate events sent while a
        // selection is still being adjusted are skipped.
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    disProductSelectedChanged();
                }
            }
        });

        // OK adds the line and closes the dialog, or starts addAgent for a new product; Cancel
        // closes the dialog without a result.
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

            @Override
            public void onOKClicked() {
                addInventoryAlterationDetail(false);
            }

            @Override
            public void onCancelClicked() {
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AddPurchaseRecordProductsPanel.this);
                diag.hideDiag();
            }
        });

        // Leaving the editor after typing, or opening and closing the dropdown, re-checks whether
        // the combo holds a typed new distributor and updates the new-product checkbox to match.
        distributorComBo.getEditor().getEditorComponent().addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
            }

            @Override
            public void focusLost(FocusEvent e) {
                calAddNewDistributor();
            }
        });

        distributorComBo.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                calAddNewDistributor();
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                calAddNewDistributor();
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
                calAddNewDistributor();
            }
        });

        // While the inlay panel loads, the form and both source links are locked so the source
        // cannot be switched mid-load. onSucceeded fills the form from curInlayProduct, which
        // onStarted reset to null, so the form is cleared unless onSelectedChanged delivered a
        // selection in between.
        queryInlayProductPanel1.addInlayProductListener(new InlayProductListener() {

            @Override
            public void onStarted() {
                curInlayProduct = null;
                setRightCompsEnabled(false);
                jLinkLabel1.setEnabled(false);
                jLinkLabel2.setEnabled(false);
                oKCancelPanel1.setOKButtonEnabled(false);
                continueBtn.setEnabled(false);
            }

            @Override
            public void onSucceeded() {
                setComponentValueByInnerPro(curInlayProduct);
                setRightCompsEnabled(true);
                jLinkLabel1.setEnabled(true);
                jLinkLabel2.setEnabled(true);
                oKCancelPanel1.setOKButtonEnabled(true);
                continueBtn.setEnabled(true);
            }

            @Override
            public void onFailed(String errMsg, int errCode) {
                setRightCompsEnabled(true);
                jLinkLabel1.setEnabled(true);
                jLinkLabel2.setEnabled(true);
                setComponentValueByInnerPro(null);
                oKCancelPanel1.setOKButtonEnabled(true);
                continueBtn.setEnabled(true);
            }

            @Override
            public void onSelectedChanged(InlayProduct4Mgmt inlayProduct4Mgmt) {
                curInlayProduct = inlayProduct4Mgmt;
                setComponentValueByInnerPro(curInlayProduct);
            }

            @Override
            public void onChecked(boolean isChecked) {
            }
        });

        // Rebuilds the type list for the newly selected profession and selects its first type.
        // DESELECTED events are ignored so each change is handled once; for example, switching to
        // a profession with two types leaves typeModel holding just those two.
        professionComBo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (ItemEvent.SELECTED != e.getStateChange()) {
                    return;
                }
                typeModel.clear();
                if (professionTypeModel.getSelectedItem() != null) {
                    List<ProductType> productTypelList = new ArrayList<ProductType>();
                    ProfessionTypeEnum pt = professionTypeModel.getSelectedItem();
                    if (null != pt) {
                        for (ProductType p : proTypeList) {
                            if (p.getProfession() == pt) {
                                productTypelList.add(p);
                            }
                        }
                    }else{
                        productTypelList.addAll(proTypeList);
                    }
                    typeModel.setObjectList(productTypelList);
                    typeCmbBox.setModel(typeModel);
                    typeCmbBox.setSelectedIndex(0);
                }
            }
        });

        // The unit suffix is cleared on every event and set again only on SELECTED, so the
        // DESELECTED half of a change cannot leave the old unit name behind. Choosing the blank
        // unit leaves an empty suffix, and revalidate and repaint redraw the border text.
        unitCombo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                numberBorder.setDistrictCode("");
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    Unit unit = unitModel.getSelectedItem();
                    if (unit != null) {
                        numberBorder.setDistrictCode(unit.getName());
                    }
                }
                revalidate();
                repaint();
            }
        });
    }

    /**
     * Rules for addNewDistributorProductCkBox. On the distributor list it is ticked and locked
     * when the distributor is new or no product row is selected; otherwise it stays as it is and
     * is enabled. On the inlay list it is always ticked and locked, so an inlay product goes
     * through the new-product path. Ticking it runs its item handler, which sets isAddNewPro and
     * unlocks the product fields.
     */
    private void calAddNewDistributor() {
        calAndGetNewDistributor();
        if (isSelectedDisProList) {
            if (isAddNewDistributor || curProduct == null) {
                addNewDistributorProductCkBox.setSelected(true);
                addNewDistributorProductCkBox.setEnabled(false);
            } else {
                addNewDistributorProductCkBox.setEnabled(true);
            }
        } else {
            addNewDistributorProductCkBox.setSelected(true);
            addNewDistributorProductCkBox.setEnabled(false);
        }
    }

    /**
     * Returns the chosen Distributor, or for typed text a new Distributor with a fresh random UUID
     * and the trimmed text as its name, so each call makes a new id. When the combo holds null,
     * neither branch runs: null is returned and isAddNewDistributor keeps its previous value.
     */
    private Distributor calAndGetNewDistributor() {
        Object distributorObj = distributorComBo.getSelectedItem();
        Distributor distributor = null;
        if (distributorObj instanceof Distributor) {
            distributor = (Distributor) distributorComBo.getSelectedItem();
            isAddNewDistributor = false;
        } else if (distributorObj instanceof String) {
            distributor = new Distributor();
            distributor.setId(UUID.randomUUID().toString());
            distributor.setName(distributorComBo.getText().trim());
            isAddNewDistributor = true;
        }
        return distributor;
    }

    private void disProductSelectedChanged() {
        // Converting the view row through the sorter gives the tabelModel index; without it, a
        // sorted table would map the selection to the wrong product. Unticking the checkbox here
        // can be undone by calAddNewDistributor when the distributor is new.
        int idx = jTable1.getSelectedRow();
        if (idx >= 0) {
            idx = jTable1.convertRowIndexToModel(idx);
            curProduct = tabelModel.getData(idx);
            addNewDistributorProductCkBox.setSelected(false);
        } else {
            curProduct = null;
        }
        // The form follows the table only while the distributor list is shown, so selection
        // changes behind the inlay list do not overwrite it.
        if (isSelectedDisProList) {
            setComponentValueByDisPro(curProduct);
        }
    }

    /**
     * Fills the form from a distributor product. The distributor is matched by id in
     * distributorModel, and the unit and type by code in the loaded basic data; with no match
     * there is no unit, and the first type and profession are used. Expiry is set three years
     * ahead and the buying price comes from the last purchase price, while null clears the form.
     * It ends with calAddNewDistributor so the checkbox reflects the new selection.
     */
    private void setComponentValueByDisPro(DistributorProductWrap curProduct) {
        if (curProduct != null) {
            List<Distributor> realObjectList = distributorModel.getObjectList();
            for (Distributor distributor1 : realObjectList) {
                if (curProduct.getProduct().getDistributorId().equals(distributor1.getId())) {
                    distributorComBo.setSelectedItem(distributor1);
                    distributorComBo.setText(distributor1.getName());
                    break;
                }
            }

            productNameTxFd.setText(curProduct.getProduct().getName());

            // An empty unit code, or units that are not loaded yet, leave no unit selected.
            // Otherwise the first loaded Unit whose code equals the product's code is selected.
            String unitCode = curProduct.getProduct().getUnitCode();
            if (!StringUtil.isEmpty(unitCode) && unitList != null && !unitList.isEmpty()) {
                boolean isFind = false;
                for (Unit unit : unitList) {
                    if (unitCode.equals(unit.getCode())) {
                        unitModel.setSelectedItem(unit);
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    unitModel.setSelectedItem(null);
                }
            } else {
                unitModel.setSelectedItem(null);
            }

            String typeCode = curProduct.getProduct().getProductTypeCode();
            if (!StringUtil.isEmpty(typeCode) && proTypeList != null && !proTypeList.isEmpty()) {
                boolean isFind = false;
                for (ProductType type : proTypeList) {
                    if (!type.getCode().equals(typeCode)) {
                        continue;
                    }
                    // The profession is selected before the type, so both combos show the
                    // product's category; the first type with a matching code wins.
                    ProfessionTypeEnum profession = type.getProfession();
                    professionTypeModel.setSelectedItem(profession);
                    typeModel.setSelectedItem(type);
                    isFind = true;
                    break;
                }
                if (!isFind) {
                    typeCmbBox.setSelectedIndex(0);
                    professionComBo.setSelectedIndex(0);
                }
            } else {
                typeCmbBox.setSelectedIndex(0);
                professionComBo.setSelectedIndex(0);
            }

            deadLineDPicker.setSelectedDate(DateUtil.addYear2Date(new Date(), 3));
            Double lastPurchasePrice = curProduct.getProduct().getLastPurchasePrice();
            // The last purchase price, formatted by FormatNumberUtil with 2 as the decimals
            // argument, becomes the starting buying price. The count and sale price are cleared
            // for new input.
            buyingPriceTxFd.setText(FormatNumberUtil.formatDoubleToString(lastPurchasePrice, 2));
            countTxFd.setText("");
            salePriceTxFd.setText("");
        } else {
            distributorComBo.setSelectedItem(null);
            productNameTxFd.setText("");
            professionComBo.setSelectedIndex(0);
            typeCmbBox.setSelectedIndex(0);
            unitCombo.setSelectedIndex(0);
            buyingPriceTxFd.setText("");
            countTxFd.setText("");
            salePriceTxFd.setText("");
            numberBorder.setDistrictCode("");
        }
        calAddNewDistributor();
        repaint();
    }

    /**
     * Performs the same unit and type lookups as setComponentValueByDisPro, but from an inlay
     * product. A non-null product leaves the distributor alone, and the buying price starts empty
     * instead of prefilled. It does not call calAddNewDistributor; innerProductsQueryStart does
     * that after calling it.
     */
    private void setComponentValueByInnerPro(InlayProduct4Mgmt result) {
        if (result != null) {

            productNameTxFd.setText(result.getName());

            //设置单位
            String unitCode = result.getUnitCode();
            if (!StringUtil.isEmpty(unitCode) && unitList != null && !unitList.isEmpty()) {
                boolean isFind = false;
                for (Unit unit : unitList) {
                    if (result.getUnitCode().equals(unit.getCode())) {
                        unitModel.setSelectedItem(unit);
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    unitModel.setSelectedItem(null);
                }
            } else {
                unitModel.setSelectedItem(null);
            }

            String typeCode = result.getProductTypeCode();
            if (!StringUtil.isEmpty(typeCode) && proTypeList != null && !proTypeList.isEmpty()) {
                boolean isFind = false;
                for (ProductType type : proTypeList) {
                    if (!type.getCode().equals(typeCode)) {
                        continue;
                    }
                    ProfessionTypeEnum profession = type.getProfession();
                    professionTypeModel.setSelectedItem(profession);
                    typeModel.setSelectedItem(type);
                    isFind = true;
                    break;
                }
                if (!isFind) {
                    typeCmbBox.setSelectedIndex(0);
                    professionComBo.setSelectedIndex(0);
                }
            } else {
                typeCmbBox.setSelectedIndex(0);
                professionComBo.setSelectedIndex(0);
            }

            deadLineDPicker.setSelectedDate(DateUtil.addYear2Date(new Date(), 3));
            buyingPriceTxFd.setText("");
            countTxFd.setText("");
            salePriceTxFd.setText("");

        } else {
            distributorComBo.setSelectedItem(null);
            productNameTxFd.setText("");
            professionComBo.setSelectedIndex(0);
            typeCmbBox.setSelectedIndex(0);
            unitCombo.setSelectedIndex(0);
            buyingPriceTxFd.setText("");
            countTxFd.setText("");
            salePriceTxFd.setText("");
            numberBorder.setDistrictCode("");
        }
        repaint();
    }

    /**
     * Returns the buying price times the count, or 0 when either field is empty or fails the
     * validation helpers; for example, a price of "12.50" and a count of "4" give 50.0.
     */
    private double calculateTotalPrice() {
        String buyingPrice = buyingPriceTxFd.getText().trim();
        String number = countTxFd.getText().trim();
        if (StringUtil.isEmpty(buyingPrice) || StringUtil.isEmpty(number)) {
            return 0d;
        }
        if (!CommonValidationTool.isDouble2(buyingPrice) || !CommonValidationTool.isPositiveInteger(number)) {
            return 0d;
        }
        double totalPrice = Double.valueOf(buyingPrice) * Integer.valueOf(number);
        return totalPrice;
    }

    /**
     * Clears the form, turns an empty keyword into null and queries distributor products for
     * curComboxWarp. Results arrive in queryAgentLis, whose onStarted also empties the table.
     */
    private void startQuery() {
        distributorComBo.setText("");
        productNameTxFd.setText("");
        professionComBo.setSelectedIndex(0);
        typeCmbBox.setSelectedIndex(0);
        unitCombo.setSelectedIndex(0);
        buyingPriceTxFd.setText("");
        countTxFd.setText("");
        numberBorder.setDistrictCode("");
        String keyword = keywordTxt.getText().trim();
        if (StringUtil.isEmpty(keyword)) {
            keyword = null;
        }
        queryAgent.setKeywards(keyword);
        queryAgent.setCurComboxWarp(curComboxWarp);
        queryAgent.start();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a warning dialog, so
     * each click reports one problem. gotoNormalMode first clears any error that a failed add left
     * on the OK panel.
     */
    private boolean dataIsValidate() {
        oKCancelPanel1.gotoNormalMode();

        String buyingPrice = buyingPriceTxFd.getText().trim();
        String number = countTxFd.getText().trim();

        Object distributorWap = distributorComBo.getSelectedItem();

        // A typed distributor (a String) is checked by the combo's text, which must be non-blank
        // and at most 64 characters, so a 65-character name is rejected.
        if (distributorComBo.getSelectedItem() == null || StringUtil.isEmpty(distributorComBo.getSelectedItem().toString())) {
            UIUtilities.warningDlg(AddPurchaseRecordProductsPanel.this, "请选择或填写供应商");
            return false;
        } else if (distributorWap instanceof String && StringUtil.isEmpty(distributorComBo.getText().trim())) {
            UIUtilities.warningDlg(AddPurchaseRecordProductsPanel.this, "供应商名称不能为空");
            return false;
        } else if (distributorWap instanceof String && distributorComBo.getText().trim().length() > 64) {
            UIUtilities.warningDlg(AddPurchaseRecordProductsPanel.this, "供应商名称长度不能超过64个字符");
            return false;
        } else if (StringUtil.isEmpty(productNameTxFd.getText().trim())) {
            UIUtilities.warningDlg(AddPurchaseRecordProductsPanel.this, "产品名称不能为空");
            return false;
        } else if (professionTypeModel.getSelectedItem() == null || StringUtil.isEmpty(professionTypeModel.getSelectedItem().toString())) {
            UIUtilities.warningDlg(AddPurchaseRecordProductsPanel.this, "请选择行业");
            return false;
        } else if (typeModel.getSelectedItem() == null || StringUtil.isEmpty(typeModel.getSelectedItem().toString())) {
            UIUtilities.warningDlg(AddPurchaseRecordProductsPanel.this, "请选择分类");
            return false;
        } else if (StringUtil.isEmpty(buyingPrice)) {
            UIUtilities.warningDlg(AddPurchaseRecordProductsPanel.this, "进货单价不能为空");
            return false;
        } else if (!CommonValidationTool.isDouble2(buyingPrice)) {
            UIUtilities.warningDlg(AddPurchaseRecordProductsPanel.this, "进货单价必须是大于0的整数或2位小数");
            return false;
        } else if (StringUtil.isEmpty(number)) {
            UIUtilities.warningDlg(AddPurchaseRecordProductsPanel.this, "数量不能为空");
            return false;
        } else if (!CommonValidationTool.isPositiveInteger(number)) {
            UIUtilities.warningDlg(AddPurchaseRecordProductsPanel.this, "数量必须是大于0的整数");
            return false;
        }
        String salePrice = salePriceTxFd.getText().trim();
        // The sale price is required and checked only when the product is marked for sale;
        // otherwise any text in it is ignored.
        if (isSellCkBox.isSelected()) {
            if (StringUtil.isEmpty(salePrice)) {
                UIUtilities.warningDlg(AddPurchaseRecordProductsPanel.this, "售价不能为空");
                return false;
            } else if (!CommonValidationTool.isDouble2(salePrice)) {
                UIUtilities.warningDlg(AddPurchaseRecordProductsPanel.this, "售价必须是大于0的整数或2位小数");
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a purchase line from the form. It assumes dataIsValidate passed, so the number
     * parsing below cannot fail on text input. Unit code and product id come from the given
     * product only for an existing product; on the new-product path the unit code comes from the
     * unit combo and the id is filled in by addAgentLis.
     */
    private InventoryAndNumberAndTotalPriceWrap buildInventoryAndNumberAndTotalPriceWrap(DistributorProductWrap result) {
        // Every value is read from the form, so callers must build the line before clearing the
        // fields. The total is recomputed with calculateTotalPrice, so 3 units at 10.00 give 30.0.
        InventoryAndNumberAndTotalPriceWrap inventoryAlterationDetail = new InventoryAndNumberAndTotalPriceWrap();
        Inventory inventory = new Inventory();
        inventory.setPurchasePrice(Double.valueOf(buyingPriceTxFd.getText().trim()));
        inventory.setProductName(productNameTxFd.getText().trim());
        inventory.setDistributorName(distributorComBo.getText().trim());
        inventory.setPastDueTime(deadLineDPicker.getSelectedDate());
        if (!isAddNewPro) {
            inventory.setUnitCode(result.getProduct().getUnitCode());
            inventory.setDistributorProductId(result.getProduct().getId());
        } else {
            inventory.setUnitCode((unitModel.getSelectedItem() == null) ? null : unitModel.getSelectedItem().getCode());
        }
        // typeModel has a selected item here because dataIsValidate rejects an empty type.
        inventory.setProductTypeCode(typeModel.getSelectedItem().getCode());
        boolean isSellProduct = isSellCkBox.isSelected();
        inventory.setIsSellProduct(isSellProduct);
        // The sell price is set only when the product is marked for sale and is left unset
        // otherwise.
        if (isSellProduct) {
            inventory.setSellPrice(Double.valueOf(salePriceTxFd.getText().trim()));
        }
        inventoryAlterationDetail.setInventory(inventory);
        inventoryAlterationDetail.setNumber(Integer.parseInt(countTxFd.getText().trim()));
        inventoryAlterationDetail.setTotalPrice(calculateTotalPrice());
        return inventoryAlterationDetail;
    }

    /**
     * Empties the price, count and sale price and resets the expiry, keeping the distributor,
     * product and category, so the same product can be added again.
     */
    private void clearCompsValue() {
        // default expiry: three years from now
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 3);
        deadLineDPicker.setSelectedDate(cal.getTime());

        buyingPriceTxFd.setText("");
        countTxFd.setText("");
        salePriceTxFd.setText("");
    }

    /**
     * Entry point for OK (false) and continue (true). An existing distributor with an existing
     * product becomes a line at once; any new distributor or new product is first saved by
     * addAgent and finished in addAgentLis.
     */
    private void addInventoryAlterationDetail(boolean _isContinue) {
        this.isContinue = _isContinue;
        if (!dataIsValidate()) {
            return;
        }
        // Called once here, so the new Distributor's random id is the one sent to addAgent.
        Distributor distributor = calAndGetNewDistributor();
        // This path reads curProduct. calAddNewDistributor keeps the new-product checkbox ticked,
        // and so isAddNewPro true, whenever no row is selected or the inlay list is shown.
        if (!isAddNewDistributor && !isAddNewPro) {
            boolean isexist = false;
            InventoryAndNumberAndTotalPriceWrap existDetail = null;
            // A line counts as a duplicate when the product id, purchase price and expiry date all
            // match exactly. Date equality compares to the millisecond.
            for (InventoryAndNumberAndTotalPriceWrap existInventoryAlterationDetail : existInventoryAlterationDetails) {
                Inventory inventory = existInventoryAlterationDetail.getInventory();
                String productId = inventory.getDistributorProductId();
                Double price = inventory.getPurchasePrice();
                Date deadLine = inventory.getPastDueTime();
                Double curPrice = Double.valueOf(buyingPriceTxFd.getText().trim());
                Date curDeadLine = deadLineDPicker.getSelectedDate();
                String curProductId  = curProduct.getProduct().getId();
                if (productId.equals(curProductId) && price.equals(curPrice) && deadLine.equals(curDeadLine)) {
                    isexist = true;
                    existDetail = existInventoryAlterationDetail;
                    break;
                }
            }
            if (isexist) {
                String infomsg = "此采购产品已在列表中，数量是否相加合并？";
                boolean flag = UIUtilities.yesNoDlg(AddPurchaseRecordProductsPanel.this, "产品采购登记", infomsg);
                // Merging adds the counts and the totals: an existing 3 units at 10.00 (30.0) plus
                // 2 more gives 5 units and 50.0. The sale settings are overwritten from the
                // current form. Declining leaves everything unchanged and returns without adding.
                if (flag) {
                    Integer totalCount = Integer.parseInt(countTxFd.getText().trim()) + existDetail.getNumber();
                    existDetail.setNumber(totalCount);
                    double totalPrice = calculateTotalPrice() + existDetail.getTotalPrice();
                    existDetail.setTotalPrice(totalPrice);

                    Inventory inv = existDetail.getInventory();
                    boolean isSellProduct = isSellCkBox.isSelected();
                    inv.setIsSellProduct(isSellProduct);
                    if (isSellProduct) {
                        inv.setSellPrice(Double.valueOf(salePriceTxFd.getText().trim()));
                    } else {
                        inv.setSellPrice(null);
                    }

                    // The merged line is already in existInventoryAlterationDetails, so continue
                    // only notifies the listeners; OK closes the dialog with the merged line as
                    // its result.
                    if (_isContinue) {
                        clearCompsValue();
                        fireOnAddAndContinue(existDetail);
                    } else {
                        NInternalDiag diag = NInternalDiag.findNInternalDiag(AddPurchaseRecordProductsPanel.this);
                        diag.hideDiag(existDetail);
                    }
                }
                return;
            }
            // Built from curProduct before clearCompsValue empties the fields it reads. On
            // continue the line is appended and the listeners notified; on OK the dialog closes
            // with the line, and the caller's list is left untouched.
            InventoryAndNumberAndTotalPriceWrap detailWrap = buildInventoryAndNumberAndTotalPriceWrap(curProduct);
            clearCompsValue();
            if (_isContinue) {
                existInventoryAlterationDetails.add(detailWrap);
                fireOnAddAndContinue(detailWrap);
            } else {
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AddPurchaseRecordProductsPanel.this);
                diag.hideDiag(detailWrap);
            }
            return;
        }
        //新供应商或新产品
        DistributorProduct pro = new DistributorProduct();
        // With no distributor chosen, the product is assigned to the distributor id that the
        // filter pane finds under a fixed name.
        if(distributor != null){
            pro.setDistributorId(distributor.getId());
        }else{
           String distributorId = distributorAndProfessionAndProductTypePane1.getDistributorIdByName("一般供应商(非供应商)");
           pro.setDistributorId(distributorId);
        }      
        pro.setId(UUID.randomUUID().toString());
        pro.setName(productNameTxFd.getText().trim());
        pro.setLastPurchasePrice(Double.valueOf(buyingPriceTxFd.getText().trim()));
        pro.setProductTypeCode(typeModel.getSelectedItem().getCode());
        pro.setUnitCode((unitModel.getSelectedItem() == null) ? null : unitModel.getSelectedItem().getCode());
        // The distributor itself is sent only when it is new, so addAgent can save it together
        // with the product. The result, including any saved distributor, arrives in addAgentLis.
        addAgent.setArguments(pro, isAddNewDistributor ? distributor : null);
        addAgent.start();
    }

    /**
     * Moves a single selected row one down, wrapping from the last row to the first. With 5 rows
     * and row 4 selected, row 0 is selected and scrolled into view. With exactly one row, that row
     * is selected; with several rows and no selection or a multi-row selection, nothing changes.
     */
    private void selectedNext() {
        if (jTable1.getRowCount() <= 0) {
            return;
        }
        if (jTable1.getRowCount() > 1) {
            int idx = jTable1.getSelectedRow();
            if (idx > -1 && jTable1.getSelectedRowCount() == 1) {
                if (idx == jTable1.getRowCount() - 1) {
                    idx = 0;
                    jTable1.setRowSelectionInterval(idx, idx);
                } else {
                    idx = idx + 1;
                    jTable1.setRowSelectionInterval(idx, idx);
                }
                Rectangle rect = jTable1.getCellRect(idx, 0, true);
                jTable1.scrollRectToVisible(rect);
            }
        } else {
            jTable1.clearSelection();
            jTable1.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Shows the distributor table. A visit while the table is marked stale, after the first
     * emptiness check or after a product was added from the inlay list, re-queries it. Otherwise
     * the form is refilled from the current selection and the checkbox rule re-applied.
     */
    private void disProductsQueryStart() {
        isSelectedDisProList = true;
        jLinkLabel1.setForeground(linkSelectedColor);
        jLinkLabel2.setForeground(linkNormalColor);
        leftTypeCardLayout.show("CONTENT");
        if (isNeedRefreshDisProTableList) {
            startQuery();
            isNeedRefreshDisProTableList = false;
        } else {
            disProductSelectedChanged();
            calAddNewDistributor();
        }
    }

    /**
     * Shows the inlay list, fills the form from the last inlay product and clears the distributor.
     * The inlay data is loaded only on the first visit.
     */
    private void innerProductsQueryStart() {
        queryInlayProductPanel1.setNTitleVisible(false);
        isSelectedDisProList = false;
        jLinkLabel1.setForeground(linkNormalColor);
        jLinkLabel2.setForeground(linkSelectedColor);
        leftTypeCardLayout.show("LIST");
        setComponentValueByInnerPro(curInlayProduct);
        // no distributor is preselected for inlay products
        distributorComBo.setSelectedItem(null);
        calAddNewDistributor();
        if (!isFirstInitInnerPro) {
            queryInlayProductPanel1.initData();
            isFirstInitInnerPro = true;
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        continueBtn = new javax.swing.JButton();
        jToolBar2 = new javax.swing.JToolBar();
        jPanel5 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        antialiasedLabel1 = new com.mitavio.ui.AntialiasedLabel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel8 = new javax.swing.JPanel();
        jToolBar3 = new javax.swing.JToolBar();
        nTitle1 = new com.mitavio.ui.NTitle();
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        jLinkLabel1 = new com.mitavio.ui.JLinkLabel();
        jLabel7 = new javax.swing.JLabel();
        jLinkLabel2 = new com.mitavio.ui.JLinkLabel();
        jPanel9 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        keywordTxt = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        jPanel10 = new javax.swing.JPanel();
        queryInlayProductPanel1 = new com.altarex.shop.client.ui.inventory.QueryInlayProductPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        productNameTxFd = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        buyingPriceTxFd = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        countTxFd = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        deadLineDPicker = new com.mitavio.ui.JDatePicker();
        addNewDistributorProductCkBox = new javax.swing.JCheckBox();
        typeCmbBox = new javax.swing.JComboBox<>();
        nProcessingPanel3 = new com.mitavio.ui.NProcessingPanel();
        jLabel10 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        salePriceTxFd = new javax.swing.JTextField();
        tipLbl = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        isSellCkBox = new javax.swing.JCheckBox();
        distributorComBo = new com.altarex.shop.client.ui.common.NAutoCompleteComboBox();
        nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
        jLabel16 = new javax.swing.JLabel();
        distributorTipsLb = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        professionComBo = new javax.swing.JComboBox<>();
        jLabel11 = new javax.swing.JLabel();
        nProcessingPanel2 = new com.mitavio.ui.NProcessingPanel();
        unitCombo = new javax.swing.JComboBox<>();
        oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();

        continueBtn.setText("jButton1");
        continueBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                continueBtnActionPerformed(evt);
            }
        });

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        jPanel5.setLayout(new java.awt.CardLayout());

        jPanel7.setLayout(new java.awt.BorderLayout());
        jPanel5.add(jPanel7, "CONTENT");

        jPanel6.setLayout(new java.awt.BorderLayout());

        antialiasedLabel1.setForeground(new java.awt.Color(159, 159, 159));
        antialiasedLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        antialiasedLabel1.setText("未选择供应商产品");
        antialiasedLabel1.setFont(antialiasedLabel1.getFont().deriveFont(antialiasedLabel1.getFont().getSize()+2f));
        jPanel6.add(antialiasedLabel1, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanel6, "EMPTY");

        setLayout(new java.awt.BorderLayout());

        // The left list area receives 85% of any extra width when the split pane grows.
        jSplitPane1.setResizeWeight(0.85);

        jPanel8.setLayout(new java.awt.BorderLayout());

        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        nTitle1.setText("产品列表");
        jToolBar3.add(nTitle1);
        jToolBar3.add(filler2);

        jLinkLabel1.setText("从供应商产品中采购 ");
        jLinkLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLinkLabel1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jLinkLabel1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jLinkLabel1ActionPerformed(evt);
            }
        });
        jToolBar3.add(jLinkLabel1);

        jLabel7.setForeground(new java.awt.Color(167, 189, 206));
        jLabel7.setText(" |  ");
        jToolBar3.add(jLabel7);

        jLinkLabel2.setText("从内置产品中采购");
        jLinkLabel2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLinkLabel2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jLinkLabel2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jLinkLabel2ActionPerformed(evt);
            }
        });
        jToolBar3.add(jLinkLabel2);

        jPanel8.add(jToolBar3, java.awt.BorderLayout.NORTH);

        // These card names must match the ones passed to leftTypeCardLayout.show: CONTENT for the
        // distributor table and LIST for the inlay panel.
        jPanel9.setLayout(new java.awt.CardLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);
        jToolBar1.add(filler1);

        keywordTxt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                keywordTxtActionPerformed(evt);
            }
        });
        jToolBar1.add(keywordTxt);

        jPanel3.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        // CONTENT and WAIT are the card names that leftCardLayout switches between.
        jPanel4.setLayout(new java.awt.CardLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jTable1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(jTable1);

        jPanel4.add(jScrollPane1, "CONTENT");
        jPanel4.add(nWaitingPanel1, "WAIT");

        jPanel3.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel9.add(jPanel1, "CONTENT");

        jPanel10.setLayout(new java.awt.BorderLayout());
        jPanel10.add(queryInlayProductPanel1, java.awt.BorderLayout.CENTER);

        jPanel9.add(jPanel10, "LIST");

        jPanel8.add(jPanel9, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel8);

        jLabel1.setText("供应商：");

        // The product name starts read-only, and the new-product checkbox handler makes it
        // editable.
        productNameTxFd.setEditable(false);

        jLabel2.setText("产品名称：");

        jLabel3.setText("分类：");

        jLabel4.setText("进货单价：");

        buyingPriceTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel5.setText("数量：");

        countTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel6.setText("过期时间：");

        addNewDistributorProductCkBox.setText("添加为新的供应商产品");
        addNewDistributorProductCkBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                addNewDistributorProductCkBoxItemStateChanged(evt);
            }
        });

        typeCmbBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // The category combo starts disabled. The checkbox handler, setEBtnEnabledForBasic, or
        // setRightCompsEnabled while the checkbox is ticked can enable it.
        typeCmbBox.setEnabled(false);

        nProcessingPanel3.setMinimumSize(new java.awt.Dimension(16, 16));

        javax.swing.GroupLayout nProcessingPanel3Layout = new javax.swing.GroupLayout(nProcessingPanel3);
        nProcessingPanel3.setLayout(nProcessingPanel3Layout);
        nProcessingPanel3Layout.setHorizontalGroup(
            nProcessingPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );
        nProcessingPanel3Layout.setVerticalGroup(
            nProcessingPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );

        jLabel10.setForeground(new java.awt.Color(255, 0, 0));
        jLabel10.setText("*");

        jLabel12.setForeground(new java.awt.Color(255, 0, 0));
        jLabel12.setText("*");

        jLabel13.setForeground(new java.awt.Color(255, 0, 0));
        jLabel13.setText("*");

        jLabel14.setForeground(new java.awt.Color(255, 0, 0));
        jLabel14.setText("*");

        jLabel15.setForeground(new java.awt.Color(255, 0, 0));
        jLabel15.setText("*");

        tipLbl.setFont(tipLbl.getFont().deriveFont(tipLbl.getFont().getSize()-1f));
        tipLbl.setText("<html>提示：勾选并填写售价可同时设置该产品为外卖产品</html>");

        jLabel9.setText("售价：");

        isSellCkBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                isSellCkBoxItemStateChanged(evt);
            }
        });

        distributorComBo.setMinimumSize(new java.awt.Dimension(0, 0));

        nProcessingPanel1.setMinimumSize(new java.awt.Dimension(16, 16));

        jLabel16.setForeground(new java.awt.Color(255, 0, 0));
        jLabel16.setText("*");

        distributorTipsLb.setFont(distributorTipsLb.getFont().deriveFont(distributorTipsLb.getFont().getSize()-1f));
        distributorTipsLb.setText("<html>请选择已有的供应商或者填写新的供应商</html>");
        distributorTipsLb.setMinimumSize(new java.awt.Dimension(0, 0));
        distributorTipsLb.setName(""); // NOI18N

        jLabel17.setForeground(new java.awt.Color(253, 0, 0));
        jLabel17.setText("*");

        jLabel8.setText("行业：");

        professionComBo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        professionComBo.setMinimumSize(new java.awt.Dimension(0, 0));

        jLabel11.setText("单位：");

        nProcessingPanel2.setMinimumSize(new java.awt.Dimension(16, 16));

        javax.swing.GroupLayout nProcessingPanel2Layout = new javax.swing.GroupLayout(nProcessingPanel2);
        nProcessingPanel2.setLayout(nProcessingPanel2Layout);
        nProcessingPanel2Layout.setHorizontalGroup(
            nProcessingPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );
        nProcessingPanel2Layout.setVerticalGroup(
            nProcessingPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );

        unitCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(addNewDistributorProductCkBox)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(isSellCkBox)
                                .addGap(0, 0, 0)
                                .addComponent(jLabel9))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel17)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel8))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel15)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel2))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel14)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel1))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel13)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel6))
                            .addComponent(jLabel11, javax.swing.GroupLayout.Alignment.TRAILING))
                        .addGap(1, 1, 1)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(distributorComBo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(distributorTipsLb, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(tipLbl, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(unitCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(nProcessingPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addComponent(deadLineDPicker, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(professionComBo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                        .addComponent(jLabel16)
                                        .addGap(0, 0, 0)
                                        .addComponent(jLabel3))
                                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                        .addComponent(jLabel10)
                                        .addGap(0, 0, 0)
                                        .addComponent(jLabel4))
                                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                        .addComponent(jLabel12)
                                        .addGap(1, 1, 1)
                                        .addComponent(jLabel5)))
                                .addGap(1, 1, 1)
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addComponent(typeCmbBox, 0, 129, Short.MAX_VALUE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(nProcessingPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addComponent(countTxFd, javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(buyingPriceTxFd)))
                        .addComponent(productNameTxFd)
                        .addComponent(salePriceTxFd))))
                .addGap(13, 13, 13))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel14)
                    .addComponent(jLabel1)
                    .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(distributorComBo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(distributorTipsLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel15)
                    .addComponent(jLabel2)
                    .addComponent(productNameTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel17)
                    .addComponent(jLabel8)
                    .addComponent(professionComBo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(typeCmbBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16)
                    .addComponent(nProcessingPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel13)
                    .addComponent(jLabel6)
                    .addComponent(deadLineDPicker, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10)
                    .addComponent(jLabel4)
                    .addComponent(buyingPriceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel12)
                    .addComponent(jLabel5)
                    .addComponent(countTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(nProcessingPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11)
                    .addComponent(unitCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(isSellCkBox, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(salePriceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tipLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(addNewDistributorProductCkBox)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jSplitPane1.setRightComponent(jPanel2);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
        add(oKCancelPanel1, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reloads the filter pane's data; the pane reports back through the ComboxValueChangedListener
     * callbacks above.
     */
    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        distributorAndProfessionAndProductTypePane1.initData();
    }//GEN-LAST:event_refreshBtnActionPerformed

    /**
     * Pressing Enter in the keyword field runs the distributor-product query with the typed
     * keyword.
     */
    private void keywordTxtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_keywordTxtActionPerformed
        startQuery();
    }//GEN-LAST:event_keywordTxtActionPerformed

    /**
     * Clearing the sale price when the box is unticked keeps stale text out of the read-only
     * field.
     */
    private void isSellCkBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_isSellCkBoxItemStateChanged
        salePriceTxFd.setEditable(isSellCkBox.isSelected());
        if (!isSellCkBox.isSelected()) {
            salePriceTxFd.setText("");
        }
    }//GEN-LAST:event_isSellCkBoxItemStateChanged

    private void continueBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_continueBtnActionPerformed
        addInventoryAlterationDetail(true);
    }//GEN-LAST:event_continueBtnActionPerformed

    /**
     * Ticked, the product name, profession, category and unit become editable so a new product can
     * be described; unticked, they are locked for an existing product.
     */
    private void addNewDistributorProductCkBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_addNewDistributorProductCkBoxItemStateChanged
        if (addNewDistributorProductCkBox.isSelected()) {
            isAddNewPro = true;        
            productNameTxFd.setEditable(true);
            professionComBo.setEnabled(true);
            typeCmbBox.setEnabled(true);
            unitCombo.setEnabled(true);
        } else {
            isAddNewPro = false;          
            productNameTxFd.setEditable(false);
            professionComBo.setEnabled(false);
            typeCmbBox.setEnabled(false);
            unitCombo.setEnabled(false);
        }
        repaint();
    }//GEN-LAST:event_addNewDistributorProductCkBoxItemStateChanged

    private void jLinkLabel1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jLinkLabel1ActionPerformed
        disProductsQueryStart();
    }//GEN-LAST:event_jLinkLabel1ActionPerformed

    private void jLinkLabel2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jLinkLabel2ActionPerformed
        innerProductsQueryStart();
    }//GEN-LAST:event_jLinkLabel2ActionPerformed

    /**
     * Decides which source to open first: a true result opens the inlay list and false opens the
     * distributor list. Either way the distributor table is marked stale, so it is queried on its
     * first visit.
     */
    private AgentListener<Boolean> isEmptyAgentLis = new AgentListener<Boolean>() {

        @Override
        public void onStarted(long seq) {
            setAllComponentsEnable(false);
            oKCancelPanel1.setOKButtonEnabled(false);
            continueBtn.setEnabled(false);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            leftCardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(Boolean result, long seq) {
            setAllComponentsEnable(true);
            oKCancelPanel1.setOKButtonEnabled(true);
            continueBtn.setEnabled(true);
            isNeedRefreshDisProTableList = true;
            isFirstInitData = false;
            if (result) {
                innerProductsQueryStart();
            } else {
                disProductsQueryStart();
            }
        }

        // The first-load flag is cleared on failure too, so later filter changes query the table
        // directly; the form for the shown source is cleared.
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            setAllComponentsEnable(true);
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            leftCardLayout.show("WAIT");
            if(isSelectedDisProList){
                setComponentValueByDisPro(null);
            }else{
                setComponentValueByInnerPro(null);
            }            
            oKCancelPanel1.setOKButtonEnabled(true);
            continueBtn.setEnabled(true);
            isFirstInitData = false;
        }
    };
    /**
     * On success the first row is selected, which fires the table selection listener and fills the
     * form. An empty result ticks and locks the new-product checkbox and clears the form, so the
     * user can enter a new product.
     */
    private AgentListener<List<DistributorProductWrap>> queryAgentLis = new AgentListener<List<DistributorProductWrap>>() {

        @Override
        public void onStarted(long seq) {
            curProduct = null;
            tabelModel.clear();
            setAllComponentsEnable(false);
            oKCancelPanel1.setOKButtonEnabled(false);
            continueBtn.setEnabled(false);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            leftCardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(List<DistributorProductWrap> result, long seq) {
            setAllComponentsEnable(true);
            oKCancelPanel1.setOKButtonEnabled(true);
            continueBtn.setEnabled(true);
            tabelModel.setDatas(result);
            jTable1.getSelectionModel().clearSelection();
            if (!result.isEmpty()) {
                jTable1.getSelectionModel().setSelectionInterval(0, 0);
                addNewDistributorProductCkBox.setSelected(false);
            } else {
                addNewDistributorProductCkBox.setSelected(true);
                addNewDistributorProductCkBox.setEnabled(false);
                setComponentValueByDisPro(null);
            }
            leftCardLayout.show("CONTENT");
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            setAllComponentsEnable(true);
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            leftCardLayout.show("WAIT");
            setComponentValueByDisPro(null);
            oKCancelPanel1.setOKButtonEnabled(true);
            continueBtn.setEnabled(true);
        }
    };
    /**
     * On success the line is built first, from the still-filled form, and the saved product's id
     * is then copied into it. On continue, a newly saved distributor is added to the local combo
     * model and to the filter pane. The table is then re-queried if shown, or marked stale
     * otherwise, and the line is appended and broadcast. On OK the dialog closes with the line.
     */
    private AgentListener<DistributorProductWrap> addAgentLis = new AgentListener<DistributorProductWrap>() {

        @Override
        public void onStarted(long seq) {
            continueBtn.setEnabled(false);
            oKCancelPanel1.gotoWaitMode("正在添加...");
            setAllComponentsEnable(false);
        }

        @Override
        public void onSucceeded(DistributorProductWrap result, long seq) {
            InventoryAndNumberAndTotalPriceWrap detailWrap = buildInventoryAndNumberAndTotalPriceWrap(result);
            setAllComponentsEnable(true);
            continueBtn.setEnabled(true);
            oKCancelPanel1.gotoNormalMode();
            if (result.getDistributor() != null) {
                UIUtilities.warningDlg(AddPurchaseRecordProductsPanel.this, "添加新的供应商及供应商产品成功！");
            } else {
                UIUtilities.warningDlg(AddPurchaseRecordProductsPanel.this, "添加新的供应商产品成功！");
            }
            Inventory inventory = detailWrap.getInventory();
            // The distributor name from the form is copied onto the returned wrap.
            result.setDistributorName(inventory.getDistributorName());
            DistributorProduct product = result.getProduct();
            inventory.setDistributorProductId(product.getId());
            if (isContinue) {
                Distributor addNewDistributor = result.getDistributor();
                if(addNewDistributor != null){
                    distributorModel.add(addNewDistributor);
                    distributorComBo.setModel(distributorModel);
                    distributorComBo.setSelectedItem(addNewDistributor);
                    distributorAndProfessionAndProductTypePane1.appendDistributorComboxData(addNewDistributor);
                }             
                if (isSelectedDisProList) {
                    startQuery();
                } else {
                    isNeedRefreshDisProTableList = true;
                    clearCompsValue();
                }
                existInventoryAlterationDetails.add(detailWrap);
                fireOnAddAndContinue(detailWrap);
            } else {
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AddPurchaseRecordProductsPanel.this);
                diag.hideDiag(detailWrap);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            setAllComponentsEnable(true);
            continueBtn.setEnabled(true);
            oKCancelPanel1.gotoErrorMode(errMsg, errCode);
        }
    };

    /**
     * Stores the loaded product types and units and fills the category combo with the types of the
     * selected profession, or all types when no profession is selected. It then rebuilds the unit
     * combo. Failure only reports on the OK panel and leaves the lists as they were.
     */
    private AgentListener<Map<Class, List>> getBasicDataAgentLis = new AgentListener<Map<Class, List>>() {

        @Override
        public void onStarted(long seq) {
            typeModel.clear();
            unitModel.clear();
            setEBtnEnabledForBasic(false);
            setProcessingShowForBasic(true);
        }

        @Override
        public void onSucceeded(Map<Class, List> result, long seq) {
            setProcessingShowForBasic(false);
            proTypeList = result.get(ProductType.class);
            unitList = result.get(Unit.class);
            List<ProductType> pts = new ArrayList<ProductType>();
            ProfessionTypeEnum pt = null;
            if (professionTypeModel.getSelectedItem() instanceof ProfessionTypeEnum) {
                pt = professionTypeModel.getSelectedItem();
            }
            if (null != pt) {
                for (ProductType p : proTypeList) {
                    if (p.getProfession() == pt) {
                        pts.add(p);
                    }
                }
            }else if(proTypeList != null){
                pts.addAll(proTypeList);
            }
            typeModel.setObjectList(pts);
            typeCmbBox.setModel(typeModel);
            if (!pts.isEmpty()) {
                typeCmbBox.setSelectedIndex(0);
            }

            // A blank Unit with a null code goes first, so index 0 means no unit, and a line built
            // with it stores a null unit code.
            List<Unit> unitlist = new ArrayList<Unit>();
            Unit u = new Unit();
            u.setCode(null);
            u.setName("");
            unitlist.add(u);
            if (unitList != null) {
                unitlist.addAll(unitList);
            }
            unitModel.setObjectList(unitlist);
            unitCombo.setModel(unitModel);
            unitCombo.setSelectedIndex(0);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            setProcessingShowForBasic(false);
            oKCancelPanel1.gotoErrorMode(errMsg, errCode);
        }
    };

    /**
     * Toggles the three basic-data combos; getBasicDataAgentLis.onStarted disables them while the
     * load runs.
     */
    private void setEBtnEnabledForBasic(boolean b) {
        professionComBo.setEnabled(b);
        typeCmbBox.setEnabled(b);
        unitCombo.setEnabled(b);
    }

    /**
     * Shows and animates the spinners beside the unit combo (nProcessingPanel2) and the category
     * combo (nProcessingPanel3).
     */
    private void setProcessingShowForBasic(boolean b) {
        nProcessingPanel2.setVisible(b);
        nProcessingPanel3.setVisible(b);
        nProcessingPanel2.setIndeterminate(b);
        nProcessingPanel3.setIndeterminate(b);
    }

    /**
     * Locks or unlocks both halves of the panel while agents run.
     */
    private void setAllComponentsEnable(boolean flag) {
        setLeftCompsEnabled(flag);
        setRightCompsEnabled(flag);
    }

    /**
     * Covers the left side: the source links, refresh button, keyword field, filter combos, table
     * and inlay panel.
     */
    private void setLeftCompsEnabled(boolean flag) {
        jLinkLabel1.setEnabled(flag);
        jLinkLabel2.setEnabled(flag);
        refreshBtn.setEnabled(flag);
        keywordTxt.setEnabled(flag);
        distributorAndProfessionAndProductTypePane1.setComboxEnable(flag);
        keywordTxt.requestFocus(flag);
        jTable1.setEnabled(flag);
        queryInlayProductPanel1.setCompsEnable(flag);
    }

    /**
     * The product fields are toggled only while the new-product checkbox is ticked, so an existing
     * product's fields stay locked when the panel is unlocked. Enabling re-applies
     * calAddNewDistributor's checkbox rule instead of simply enabling the checkbox.
     */
    private void setRightCompsEnabled(boolean flag) {
        distributorComBo.setEnabled(flag);
        if (addNewDistributorProductCkBox.isSelected()) {
            productNameTxFd.setEnabled(flag);
            professionComBo.setEnabled(flag);
            typeCmbBox.setEnabled(flag);
            unitCombo.setEnabled(flag);
        }
        deadLineDPicker.setEnabled(flag);
        buyingPriceTxFd.setEnabled(flag);
        countTxFd.setEnabled(flag);
        if (flag) {
            calAddNewDistributor();
        } else {
            addNewDistributorProductCkBox.setEnabled(flag);
        }
        salePriceTxFd.setEnabled(flag);
        isSellCkBox.setEnabled(flag);
    }

    /**
     * Duplicate registrations are ignored, so each listener is notified once per line.
     */
    public void addInventoryAlterationDetailListener(InventoryAlterationDetailListener lis) {
        if (!inventoryAlterationDetailListener.contains(lis)) {
            inventoryAlterationDetailListener.add(lis);
        }
    }

    public void removeInventoryAlterationDetailListener(InventoryAlterationDetailListener lis) {
        if (inventoryAlterationDetailListener.contains(lis)) {
            inventoryAlterationDetailListener.remove(lis);
        }
    }

    /**
     * Called only for continue adds; OK hands the line back through hideDiag instead.
     */
    private void fireOnAddAndContinue(InventoryAndNumberAndTotalPriceWrap detail) {
        for (InventoryAlterationDetailListener lis : inventoryAlterationDetailListener) {
            lis.onAddAndContinue(detail);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox addNewDistributorProductCkBox;
    private com.mitavio.ui.AntialiasedLabel antialiasedLabel1;
    private javax.swing.JTextField buyingPriceTxFd;
    private javax.swing.JButton continueBtn;
    private javax.swing.JTextField countTxFd;
    private com.mitavio.ui.JDatePicker deadLineDPicker;
    private com.altarex.shop.client.ui.common.NAutoCompleteComboBox distributorComBo;
    private javax.swing.JLabel distributorTipsLb;
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler2;
    private javax.swing.JCheckBox isSellCkBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private com.mitavio.ui.JLinkLabel jLinkLabel1;
    private com.mitavio.ui.JLinkLabel jLinkLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JToolBar jToolBar3;
    private javax.swing.JTextField keywordTxt;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel2;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel3;
    private com.mitavio.ui.NTitle nTitle1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
    private javax.swing.JTextField productNameTxFd;
    private javax.swing.JComboBox professionComBo;
    private com.altarex.shop.client.ui.inventory.QueryInlayProductPanel queryInlayProductPanel1;
    private javax.swing.JButton refreshBtn;
    private javax.swing.JTextField salePriceTxFd;
    private javax.swing.JLabel tipLbl;
    private javax.swing.JComboBox<String> typeCmbBox;
    private javax.swing.JComboBox<String> unitCombo;
    // End of variables declaration//GEN-END:variables
}
