package com.altarex.shop.client.ui.inventory;

import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.agent.inventory.AddDistributorAndProductAgent;
import com.altarex.shop.client.agent.inventory.QueryDistributorProductsByDistributorAndTypeAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.ComboxValueChangedListener;
import com.altarex.shop.client.listener.InventoryAlterationDetailListener;
import com.altarex.shop.client.model.inventory.ProductListOfAddPurchaseRecordTableModel;
import com.altarex.shop.client.renderer.ProductListOfAddPurchaseRecordTableRenderer;
import com.altarex.shop.client.ui.common.DistributorAndProfessionAndProductTypePane;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;
import com.altarex.shop.common.model.DistributorProductWrap;
import com.altarex.shop.common.model.InventoryAndNumberAndTotalPriceWrap;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * The left half is the product table behind a card panel with WAIT and CONTENT cards. The right
 * half is the detail form behind a card panel with EMPTY and CONTENT cards. The bottom OK/cancel
 * panel also carries the continue button, which initUI moves into it.
 */
public class AddPurchaseRecordProductListPanel extends javax.swing.JPanel {

    /**
     * Static, so one icon instance is shared by every panel; initUI puts it on addBtn.
     */
    private static final Icon addIcon = new NFontIcon("ION_ICONS", '\uf217');
    /* 保存当前下拉选择框中选中的条目 */
    private ComboxDistributorProfessionProductTypeWarp curComboxWarp = null;
    /* 产品列表表格模型 */
    private ProductListOfAddPurchaseRecordTableModel tabelModel = null;
    /* 查询代理类 */
    private QueryDistributorProductsByDistributorAndTypeAgent queryAgent = null;
    /* 左侧卡片布局 */
    private CardLayoutWrapper leftCardLayout = null;
    /* 右侧卡片布局 */
    private CardLayoutWrapper rightCardLayout = null;
    /* 右侧价格和数量输入框的单位边框 */
    private RightDefaultValueTextFieldBorder priceBorder = new RightDefaultValueTextFieldBorder();
    /**
     * Draws the selected product's unit name inside the count field; startQuery blanks it and the
     * table selection listener sets it from the product's unit code.
     */
    private RightDefaultValueTextFieldBorder numberBorder = new RightDefaultValueTextFieldBorder();
    /* 基础代码数据查询 */
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    /* 当前选择的供应商产品模型 */
    private DistributorProductWrap curProduct = null;
    /* 产品类型模型 */
    private SimpleObjectListModel<ProductType> typeModel = null;
    /* 是否是添加新的供应商产品 */
    private boolean isAddNewPro = false;
    /* 添加新的供应商产品 */
    private AddDistributorAndProductAgent addAgent = null;
    /* 供应商 专业类别 产品类别选择面板 */
    private DistributorAndProfessionAndProductTypePane distributorAndProfessionAndProductTypePane1 = null;
    /* 缩放比例VALUE */
    private float scale = NazcaLAFTool.getScaleFact();
    /* 对外部使用者的事件响应 */
    private List<InventoryAlterationDetailListener> inventoryAlterationDetailListener = null;
    /* 已经存在本次添加列表的数据 */
    private List<InventoryAndNumberAndTotalPriceWrap> existInventoryAlterationDetails = new ArrayList<InventoryAndNumberAndTotalPriceWrap>();
    /* 是否点添加并继续 */
    private boolean isContinue = false;

    /**
	 * Creates new form AddPurchaseRecordProductListPanel
	 */
    public AddPurchaseRecordProductListPanel() {
        // initComponents must run first, because initUI and initAgentLis immediately use the
        // components it creates.
        initComponents();
        // A synchronized list, so add and remove calls from different threads each run under the
        // list's lock; fireOnAddAndContinue and the add/remove methods are its only readers.
        inventoryAlterationDetailListener = Collections.synchronizedList(new ArrayList<InventoryAlterationDetailListener>());
        initUI();
        // Wires the query and add agents, the default expiry date, the table selection listener
        // and the OK/cancel actions.
        initAgentLis();
    }

    private void initUI() {
        // Replaces the PNG icon set on the refresh button by initComponents with an SVG icon.
        refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
        //调整这写控件的大小
        keywordTxt.setMaximumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        // All three sizes get the same width, 200 times the look-and-feel scale factor rounded up,
        // so the toolbar can neither stretch nor squeeze the keyword box; at scale 1.25 the width
        // is ceil(250.0) = 250 px.
        keywordTxt.setPreferredSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        keywordTxt.setMinimumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        tipLbl.setForeground(Jk2cloudShopTheme.tipsMsgColor);
        addBtn.setIcon(addIcon);
        // The in-progress label and spinner stay hidden until addAgentLis.onStarted shows them
        // while a new product is being saved.
        jLabel11.setVisible(false);
        nProcessingPanel1.setVisible(false);
        // Starts the total at 0; checkPriceAndCalculate and checkNumberAndCalculate later
        // overwrite it with price times count.
        totalPriceLb.setText("0");
        oKCancelPanel1.setOKText("添加");
        oKCancelPanel1.setCancelText("关闭");
        // The left side shows the waiting card until the first product query succeeds.
        leftCardLayout = new CardLayoutWrapper(jPanel4);
        leftCardLayout.show("WAIT");
        // The right side starts on the placeholder card until a query fills the table.
        rightCardLayout = new CardLayoutWrapper(jPanel5);
        rightCardLayout.show("EMPTY");
        jPanel2.setBorder(new NIconLabelBorder("采购产品详情"));
        jPanel3.setBorder(new NIconLabelBorder("采购列表"));
        jPanel6.setBorder(new NIconLabelBorder("采购产品详情"));
        // The count field's document comes from the limiter factory with argument 9. A nine-digit
        // count such as 999999999 is still below Integer.MAX_VALUE (2147483647), which matters
        // because the code later reads the field with Integer.parseInt.
        countTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(9));
        //监听供应商 专业类别 产品类别选择Combox的变化
        distributorAndProfessionAndProductTypePane1 = new DistributorAndProfessionAndProductTypePane();
        // The start and failure callbacks mirror queryAgentLis: start locks the toolbar and shows
        // the waiting card, and failure unlocks it and shows the message. Both the success and
        // value-changed callbacks store the new selection and rerun the product query.
        distributorAndProfessionAndProductTypePane1.addListener(new ComboxValueChangedListener() {

            @Override
            public void onStartQuery(long seq) {
                setBtnsAndCmBoxesEnabled(false);
                nWaitingPanel1.setIndeterminate(true);
                nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
                leftCardLayout.show("WAIT");
                rightCardLayout.show("EMPTY");
            }

            @Override
            public void onQuerySuccess(ComboxDistributorProfessionProductTypeWarp wrap, long seq) {
                // Kept in a field so that startQuery, the empty-result branch of queryAgentLis and
                // the new-product branch can read the selected distributor.
                curComboxWarp = wrap;
                startQuery();
            }

            @Override
            public void onValueChanged(ComboxDistributorProfessionProductTypeWarp wrap) {
                curComboxWarp = wrap;
                startQuery();
            }

            @Override
            public void onQueryFailed(String msg, int errorCode, long seq) {
                setBtnsAndCmBoxesEnabled(true);
                nWaitingPanel1.setIndeterminate(false);
                nWaitingPanel1.showMsgMode(msg, errorCode, 10);
                leftCardLayout.show("WAIT");
                rightCardLayout.show("EMPTY");
            }
        });
        //自动加载所有供应商
        distributorAndProfessionAndProductTypePane1.initData();
        // Moves the selector pane's child components into the toolbar from index 1, right after
        // the title at index 0, so they sit before the refresh button. Each insert shifts the
        // later toolbar items one place right. getComponents returns an array snapshot, so
        // reparenting the children during the loop doesn't disturb the iteration.
        int idx = 1;
        for (Component comp : distributorAndProfessionAndProductTypePane1.getComponents()) {
            jToolBar1.add(comp, idx);
            idx++;
        }
        //给关键字查询添加提示
        NTextHinter.attach("输入产品名称并回车 ", keywordTxt);
        //给关键字查询添加查询图标
        UIUtilities.attachSearchIcon(keywordTxt);
        // Keyword input goes through the special-word limiter document installed here.
        keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
        // The table gets the product model; its rows are DistributorProductWrap objects that the
        // selection listener reads back by model index.
        tabelModel = new ProductListOfAddPurchaseRecordTableModel();
        jTable1.setModel(tabelModel);
        // The sorter built by UIUtilities is installed on the table. Column 3 gets a double
        // comparator so it sorts numerically: 9.5 comes before 10.0, instead of "10.0" before
        // "9.5" as it would when compared as text.
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, tabelModel);
        jTable1.setRowSorter(rs);
        rs.setComparator(3, ComparatorTool.getDoubleComparator());
        // Column dragging is off, so view column order stays equal to model order and the fixed
        // indices used for widths and the comparator keep pointing at the same columns.
        jTable1.getTableHeader().setReorderingAllowed(false);
        jTable1.setDefaultRenderer(Object.class, new ProductListOfAddPurchaseRecordTableRenderer());
        // Widths scale with the look-and-feel factor and are truncated by the int cast; for
        // example, 250 at scale 1.25 gives 312.
        UIUtilities.setTableColumnPreferSize(jTable1, 0, (int) (250 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 1, (int) (250 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 3, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 2, (int) (60 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 4, (int) (200 * scale));

        // The type combo shows ProductType objects from the basic-code tables instead of the
        // designer's placeholder strings.
        typeModel = new SimpleObjectListModel<ProductType>();
        typeCmbBox.setModel(typeModel);
        List<ProductType> typeList = helper.getBasicCodes(ProductType.class);
        // A placeholder type named "--" is put at index 0 with no code set. startQuery selects
        // index 0 to blank the combo, and if it stays selected its unset code is what gets copied
        // to the new product or inventory.
        ProductType emptyType = new ProductType();
        emptyType.setName("--");
        typeList.add(0, emptyType);
        typeModel.setObjectList(typeList);

        // Wraps any existing look-and-feel border so the field keeps its frame while priceBorder
        // draws the currency text on the right; if the field has no border, priceBorder is used
        // alone.
        Border priceB = buyingPriceTxFd.getBorder();
        if (priceB != null) {
            buyingPriceTxFd.setBorder(new CompoundBorder(priceB, priceBorder));
        } else {
            buyingPriceTxFd.setBorder(priceBorder);
        }
        priceBorder.setDistrictCode("元");
        buyingPriceTxFd.setHorizontalAlignment(JTextField.RIGHT);

        // Same wrapping for the count field, but with numberBorder, whose text changes with each
        // selected product's unit.
        Border tb = countTxFd.getBorder();
        if (tb != null) {
            countTxFd.setBorder(new CompoundBorder(tb, numberBorder));
        } else {
            countTxFd.setBorder(numberBorder);
        }
        countTxFd.setHorizontalAlignment(JTextField.RIGHT);

        // The sale price field reuses the same priceBorder instance as the buying price field, so
        // both show identical unit text.
        Border saleB = salePriceTxFd.getBorder();
        if (saleB != null) {
            salePriceTxFd.setBorder(new CompoundBorder(saleB, priceBorder));
        } else {
            salePriceTxFd.setBorder(priceBorder);
        }
        priceBorder.setDistrictCode("元");
        salePriceTxFd.setHorizontalAlignment(JTextField.RIGHT);
        // The sale price can only be typed while the sell checkbox is ticked;
        // jCheckBox1ItemStateChanged keeps this in step afterwards.
        salePriceTxFd.setEditable(jCheckBox1.isSelected());
        continueBtn.setText("添加并继续");
        // The continue button is moved into the OK/cancel panel and positioned there; its action
        // calls addInventoryAlterationDetail(true), while OK calls it with false.
        oKCancelPanel1.add(continueBtn);
        oKCancelPanel1.setCompPositoin(continueBtn, 1.0f, 2);
        NComponentStyleTool.goodNewsStyle(continueBtn);
    }

    /**
	 * 绑定界面动作
	 */
    private void initAgentLis() {
        //查询供应商产品列表的代理
        queryAgent = new QueryDistributorProductsByDistributorAndTypeAgent();
        // queryAgentLis is a field initializer, so it is already built before the constructor body
        // reaches this call.
        queryAgent.addListener(queryAgentLis);
        //添加新的供应商产品代理
        addAgent = new AddDistributorAndProductAgent();
        // addAgentLis receives the result of saving a new distributor product and finishes the
        // purchase line there.
        addAgent.addListener(addAgentLis);
        //默认设置保质期3年
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 3);
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Ignores intermediate events during a drag or multi-step change and reacts only
                // to the final selection.
                if (!e.getValueIsAdjusting()) {
                    int idx = jTable1.getSelectedRow();
                    if (idx >= 0) {
                        // Converts the view row to the model row because the table can be sorted;
                        // without this, a sorted table would load the wrong product into the form.
                        idx = jTable1.convertRowIndexToModel(idx);
                        curProduct = tabelModel.getData(idx);
                        distributorNameTxFd.setText(curProduct.getDistributorName());
                        productNameTxFd.setText(curProduct.getProduct().getName());
                        // Selects the type by handing the model a new ProductType that carries
                        // only the product's type code.
                        ProductType t = new ProductType();
                        t.setCode(curProduct.getProduct().getProductTypeCode());
                        typeModel.setSelectedItem(t);
                        deadLineDPicker.setSelectedDate(cal.getTime());
                        // Price and count are cleared on every selection so values typed for one
                        // product aren't carried over to the next; the total label is left
                        // untouched here.
                        buyingPriceTxFd.setText("");
                        countTxFd.setText("");
                        // Looks up the unit's display name from the product's unit code and shows
                        // it inside the count field.
                        numberBorder.setDistrictCode(helper.getBasicCodeName(Unit.class, curProduct.getProduct().getUnitCode()));
                        repaint();
                    } else {
                        // With no row selected, curProduct becomes null, and
                        // addInventoryAlterationDetail then refuses to add unless new-product mode
                        // is on.
                        curProduct = null;
                    }
                }
            }
        });
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

            @Override
            public void onOKClicked() {
                // OK adds the line and closes the dialog with it, as opposed to continue, which
                // keeps the dialog open.
                addInventoryAlterationDetail(false);
            }

            @Override
            public void onCancelClicked() {
                // Cancel hides the enclosing internal dialog without passing any result.
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AddPurchaseRecordProductListPanel.this);
                diag.hideDiag();
            }
        });
    }

    /**
	 * 查询
	 */
    private void startQuery() {
        // Blanks the detail form and unit text before each query, because the table rows and the
        // selected product are about to be replaced.
        distributorNameTxFd.setText("");
        productNameTxFd.setText("");
        typeCmbBox.setSelectedIndex(0);
        buyingPriceTxFd.setText("");
        countTxFd.setText("");
        numberBorder.setDistrictCode("");
        //根据选多种条件查所有的产品
        String keyword = keywordTxt.getText().trim();
        // A blank keyword is sent to the agent as null instead of as text.
        if (StringUtil.isEmpty(keyword)) {
            keyword = null;
        }
        queryAgent.setKeywards(keyword);
        queryAgent.setCurComboxWarp(curComboxWarp);
        // The agent runs the query and reports through queryAgentLis, which fills the table and
        // switches the cards.
        queryAgent.start();
    }

    /**
	 * 设置已经存在的数据列表
	 *
	 * @param listInfo 已经存在的采购明细
	 */
    public void setExistInventoryAlterationDetails(List<InventoryAndNumberAndTotalPriceWrap> listInfo) {
        // Keeps the caller's list object itself. Merges update its entries in place and
        // continue-adds append to it, so the caller sees both kinds of change.
        this.existInventoryAlterationDetails = listInfo;
    }

    /**
	 * 添加详情信息至本地记录
	 */
    private void addInventoryAlterationDetail(boolean isContinue) {
        // Stored in a field because for a new product the line is finished later, in
        // addAgentLis.onSucceeded, which must know whether to notify listeners or close the
        // dialog.
        this.isContinue = isContinue;
        // Validation runs first and also recomputes totalPriceLb as price times count; both the
        // merge and the build steps read that label afterwards.
        if (!dataIsValidate()) {
            return;
        }
        // In new-product mode curProduct may be null; otherwise a selected table row is required.
        if (!isAddNewPro && curProduct == null) {
            UIUtilities.warningDlg(this, "请选择供应商产品");
            return;
        }
        // 合并相同product_id对应的记录[包括进价、过期时间都相同]
        boolean isexist = false;
        InventoryAndNumberAndTotalPriceWrap existDetail = null;
        // Searches the shared list for a line with the same distributor product id, the same
        // purchase price and the same expiry date. For example, the same product entered again at
        // 12.5 with the same date matches, but entered at 13 it doesn't, and it becomes a separate
        // line.
        for (InventoryAndNumberAndTotalPriceWrap existInventoryAlterationDetail : this.existInventoryAlterationDetails) {
            Inventory inventory = existInventoryAlterationDetail.getInventory();
            String productId = inventory.getDistributorProductId();
            Double price = inventory.getPurchasePrice();
            Date deadLine = inventory.getPastDueTime();
            // Parsed again on each pass; dataIsValidate has already checked the format, so
            // Double.valueOf is expected to succeed.
            Double curPrice = Double.valueOf(buyingPriceTxFd.getText().trim());
            Date curDeadLine = deadLineDPicker.getSelectedDate();
            // [1] 如果是需要新增供应商产品，不用去匹配合并，直接选择其新增追加到记录列表后即可
            if (isAddNewPro) {
                continue;
            }
            // [2] 如果是已经存在的供应商产品，则匹配产品id[包括进价、过期时间都相同]存在则有法如下处理
            String curProductId = this.curProduct.getProduct().getId();
            // Date.equals compares exact millisecond values, so two expiry dates on the same day
            // but at different times don't match.
            if (productId.equals(curProductId) && price.equals(curPrice) && deadLine.equals(curDeadLine)) {
                isexist = true;
                existDetail = existInventoryAlterationDetail;
                break;
            }
        }
        if (isexist) {
            // 给出是否合并数据的提示框
            String infomsg = "此采购产品已在列表中，数量是否相加合并？";
            // If the user declines, nothing is added or changed and the form keeps its values.
            boolean flag = UIUtilities.yesNoDlg(this, "产品采购登记", infomsg);
            // 合并策略：把当精产品的进货数量和原总进货价格求和
            if (flag) {
                // The merged count is the typed count plus the existing one, for example 5 + 3 =
                // 8. The total likewise adds totalPriceLb to the existing total: at price 12.5,
                // the new 5 give 62.5, and adding an existing 37.5 makes 100.0.
                Integer totalCount = Integer.parseInt(countTxFd.getText().trim()) + existDetail.getNumber();
                existDetail.setNumber(totalCount);
                //总进价=计算出当前单总进价+已存在进价
                Double totalPrice = Double.valueOf(this.totalPriceLb.getText().trim()) + existDetail.getTotalPrice();
                existDetail.setTotalPrice(totalPrice);
                // 按当前的勾选状态更新原采购产品的售价
                Inventory inv = existDetail.getInventory();
                // 是否售卖产品
                boolean isSellProduct = jCheckBox1.isSelected();
                // The existing line's sell flag and sell price are overwritten with the current
                // checkbox state; an unticked box sets the sell price to null.
                inv.setIsSellProduct(isSellProduct);
                if (isSellProduct) {
                    inv.setSellPrice(Double.valueOf(salePriceTxFd.getText().trim()));
                } else {
                    inv.setSellPrice(null);
                }
                // Only price, count and total are cleared here; unlike
                // buildInventoryAndNumberAndTotalPriceWrap, the expiry date and sale price keep
                // their values.
                buyingPriceTxFd.setText("");
                countTxFd.setText("");
                totalPriceLb.setText("");
                // The merged line is already in the shared list, so continue only notifies
                // listeners with it, while OK closes the dialog and passes it as the result.
                if (isContinue) {
                    this.fireOnAddAndContinue(existDetail);
                } else {
                    NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
                    diag.hideDiag(existDetail);
                }
            }
        } else {
            if (isAddNewPro) {//代表添加新的供应商产品
                DistributorProduct pro = new DistributorProduct();
                // Without a selected row the distributor comes from the selector. A selected
                // distributor with a null id is replaced by the id looked up under the fixed
                // general-distributor name; otherwise the selected distributor's own id is used.
                if (curProduct == null) {
                    /*
                     * 添加新的供应商产品，必须由员工指定供应商，不能让用户
                     * 通过选项--全部供应商来添加新的产品，
                     * 因此添加新的供应商产品必须落入一个特定的供应商，暂定
                     * 落入一般供应商
                     */
                    if (curComboxWarp.getDistributor().getId() == null) {
                        String distributorId = distributorAndProfessionAndProductTypePane1.getDistributorIdByName("一般供应商(非供应商)");
                        pro.setDistributorId(distributorId);
                    } else {
                        pro.setDistributorId(curComboxWarp.getDistributor().getId());
                    }
                } else {
                    // With a selected row, the new product goes to the same distributor as that
                    // row's product.
                    pro.setDistributorId(curProduct.getProduct().getDistributorId());
                }
                // The client creates the new product's id as a random UUID string before saving.
                pro.setId(UUID.randomUUID().toString());
                pro.setName(productNameTxFd.getText().trim());
                pro.setLastPurchasePrice(Double.valueOf(buyingPriceTxFd.getText().trim()));
                pro.setProductTypeCode(typeModel.getSelectedItem().getCode());
                // The agent saves the product asynchronously, and nothing else happens in this
                // method. addAgentLis.onSucceeded builds the purchase line from the still-filled
                // form and delivers it.
                addAgent.setArguments(pro);
                addAgent.start();
            } else {//添加本地已存在的供应商产品
                // Building reads every input before clearing the form, so any form value needed
                // later must be read before this call.
                InventoryAndNumberAndTotalPriceWrap detailWrap = buildInventoryAndNumberAndTotalPriceWrap();
                // 添加到临时列表
                if (isContinue) {
                    // For continue, the line is appended to the shared list so later entries can
                    // merge with it, and listeners are notified. For OK, the dialog closes with
                    // the line as its result and the list is not appended here.
                    this.existInventoryAlterationDetails.add(detailWrap);
                    this.fireOnAddAndContinue(detailWrap);
                } else {
                    NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
                    diag.hideDiag(detailWrap);
                }
            }
        }
    }

    /**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
    @SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabel7 = new javax.swing.JLabel();
        totalPriceLb = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        totalPriceOfAllLb = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        nGroupList1 = new com.mitavio.ui.NGroupList();
        addBtn = new javax.swing.JButton();
        nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
        continueBtn = new javax.swing.JButton();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        nTitle1 = new com.mitavio.ui.NTitle();
        refreshBtn = new javax.swing.JButton();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        keywordTxt = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        distributorNameTxFd = new javax.swing.JTextField();
        productNameTxFd = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        buyingPriceTxFd = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        countTxFd = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        deadLineDPicker = new com.mitavio.ui.JDatePicker();
        addNewDistributorCkBox = new javax.swing.JCheckBox();
        typeCmbBox = new javax.swing.JComboBox<String>();
        jLabel10 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        salePriceTxFd = new javax.swing.JTextField();
        tipLbl = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jCheckBox1 = new javax.swing.JCheckBox();
        jPanel6 = new javax.swing.JPanel();
        antialiasedLabel1 = new com.mitavio.ui.AntialiasedLabel();
        oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();

        jLabel7.setText("合计：");

        totalPriceLb.setText("100000");

        jLabel8.setText("元");

        jLabel11.setForeground(new java.awt.Color(51, 51, 51));
        jLabel11.setText("正在添加供应商产品...");

        totalPriceOfAllLb.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        totalPriceOfAllLb.setText("1000");

        jPanel3.setMaximumSize(new java.awt.Dimension(0, 0));
        jPanel3.setMinimumSize(new java.awt.Dimension(0, 0));
        jPanel3.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jScrollPane3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 0, 0));
        jScrollPane3.setViewportView(nGroupList1);

        jPanel3.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        addBtn.setText("添加至采购列表");
        addBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout nProcessingPanel1Layout = new javax.swing.GroupLayout(nProcessingPanel1);
        nProcessingPanel1.setLayout(nProcessingPanel1Layout);
        nProcessingPanel1Layout.setHorizontalGroup(
            nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );
        nProcessingPanel1Layout.setVerticalGroup(
            nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 25, Short.MAX_VALUE)
        );

        continueBtn.setText("jButton1");
        continueBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                continueBtnActionPerformed(evt);
            }
        });

        // The root layout puts the split pane in the centre and the OK/cancel panel along the
        // bottom.
        setLayout(new java.awt.BorderLayout());

        // When the panel is resized, 85% of the extra width goes to the left table side.
        jSplitPane1.setResizeWeight(0.85);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        nTitle1.setText("供应商产品列表");
        jToolBar1.add(nTitle1);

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

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        // The left card panel: "CONTENT" holds the table and "WAIT" the waiting panel;
        // leftCardLayout switches between them by these names.
        jPanel4.setLayout(new java.awt.CardLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jTable1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // A placeholder model that initUI replaces with the product table model.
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

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel1);

        // The right card panel: "CONTENT" is the detail form and "EMPTY" the no-product
        // placeholder; rightCardLayout switches between them.
        jPanel5.setLayout(new java.awt.CardLayout());

        jPanel7.setLayout(new java.awt.BorderLayout());

        jLabel1.setText("供应商：");

        // The distributor name is never editable; it is filled from the selected row or, on an
        // empty result, from the selector.
        distributorNameTxFd.setEditable(false);

        productNameTxFd.setEditable(false);

        jLabel2.setText("产品名称：");

        jLabel3.setText("分类：");

        jLabel4.setText("进货单价：");

        buyingPriceTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel5.setText("数量：");

        countTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        jLabel6.setText("过期时间：");

        addNewDistributorCkBox.setText("添加为新的供应商产品");
        addNewDistributorCkBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addNewDistributorCkBoxActionPerformed(evt);
            }
        });

        // Placeholder items that initUI replaces with typeModel. The combo stays disabled except
        // in new-product mode.
        typeCmbBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        typeCmbBox.setEnabled(false);

        // The red asterisks mark the fields that dataIsValidate requires.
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

        tipLbl.setText("<html>提示：勾选并填写售价可同时设置该产品为外卖产品</html>");

        jLabel9.setText("售价：");

        // An item listener fires on both tick and untick, so the sale price field follows the
        // checkbox in both directions.
        jCheckBox1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBox1ItemStateChanged(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(jLabel15))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel10)))
                .addGap(1, 1, 1)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(addNewDistributorCkBox)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 73, Short.MAX_VALUE)
                        .addGap(384, 384, 384))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel4)
                            .addComponent(jLabel3)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel14)
                                .addGap(1, 1, 1)
                                .addComponent(jLabel1))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jCheckBox1)
                                .addGap(0, 0, 0)
                                .addComponent(jLabel9)))
                        .addGap(1, 1, 1)
                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(distributorNameTxFd)
                            .addComponent(productNameTxFd)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(buyingPriceTxFd, javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(typeCmbBox, javax.swing.GroupLayout.Alignment.LEADING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                        .addComponent(jLabel13)
                                        .addGap(1, 1, 1)
                                        .addComponent(jLabel6))
                                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                        .addComponent(jLabel12)
                                        .addGap(1, 1, 1)
                                        .addComponent(jLabel5)))
                                .addGap(1, 1, 1)
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(countTxFd, javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(deadLineDPicker, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addComponent(salePriceTxFd, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(tipLbl))))
                .addGap(20, 20, 20))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel14)
                    .addComponent(jLabel1)
                    .addComponent(distributorNameTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel15)
                    .addComponent(jLabel2)
                    .addComponent(productNameTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(typeCmbBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13)
                    .addComponent(jLabel6)
                    .addComponent(deadLineDPicker, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel10)
                    .addComponent(jLabel4)
                    .addComponent(buyingPriceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12)
                    .addComponent(jLabel5)
                    .addComponent(countTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jCheckBox1, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(salePriceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tipLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(addNewDistributorCkBox)
                .addGap(30, 30, 30))
        );

        jPanel7.add(jPanel2, java.awt.BorderLayout.NORTH);

        jPanel5.add(jPanel7, "CONTENT");

        jPanel6.setLayout(new java.awt.BorderLayout());

        antialiasedLabel1.setForeground(new java.awt.Color(159, 159, 159));
        antialiasedLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        antialiasedLabel1.setText("未选择供应商产品");
        // The placeholder text is 2 points larger than the label's default font.
        antialiasedLabel1.setFont(antialiasedLabel1.getFont().deriveFont(antialiasedLabel1.getFont().getSize()+2f));
        jPanel6.add(antialiasedLabel1, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanel6, "EMPTY");

        jSplitPane1.setRightComponent(jPanel5);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);
        add(oKCancelPanel1, java.awt.BorderLayout.PAGE_END);
    }// </editor-fold>//GEN-END:initComponents

    private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
        // Reruns the query with the current selector values and keyword.
        startQuery();
    }//GEN-LAST:event_refreshBtnActionPerformed

    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
    }//GEN-LAST:event_addBtnActionPerformed

    /**
	 * 校验输入的数据是否有效
	 *
	 * @return 校验是否通过
	 */
    private boolean dataIsValidate() {
        // Clears any error mode left in the OK/cancel panel by a failed product save before
        // checking again.
        oKCancelPanel1.gotoNormalMode();
        String buyingPrice = buyingPriceTxFd.getText().trim();
        String number = countTxFd.getText().trim();
        // Checks run in order and stop at the first failure, each showing one warning. Distributor
        // and product name come first, then price and count being present, then the format checks.
        if (StringUtil.isEmpty(distributorNameTxFd.getText().trim())) {
            UIUtilities.warningDlg(this, "供应商不能为空");
            return false;
        }
        if (StringUtil.isEmpty(productNameTxFd.getText().trim())) {
            UIUtilities.warningDlg(this, "产品名称不能为空");
            return false;
        }
        if (StringUtil.isEmpty(buyingPrice)) {
            UIUtilities.warningDlg(this, "进货单价不能为空");
            return false;
        }
        if (StringUtil.isEmpty(number)) {
            UIUtilities.warningDlg(this, "数量不能为空");
            return false;
        }
        // 单价验证
        boolean priceCorrect = this.checkPriceAndCalculate();
        // The price check also writes the total when the count is valid too, so after the price
        // and count steps totalPriceLb holds price times count.
        if (!priceCorrect) {
            return false;
        }
        // 数量
        boolean numberCorrect = this.checkNumberAndCalculate();
        if (!numberCorrect) {
            return false;
        }
        // The sale price is checked only while the sell box is ticked.
        boolean salePriceCorrect = this.checkSalePrice();
        if (!salePriceCorrect) {
            return false;
        }
        return true;
    }

    private void addNewDistributorCkBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addNewDistributorCkBoxActionPerformed
        // Ticking makes the product name and type editable so the user can describe a new product;
        // the distributor stays read-only either way.
        if (addNewDistributorCkBox.isSelected()) {
            isAddNewPro = true;
            distributorNameTxFd.setEditable(false);
            productNameTxFd.setEditable(true);
            typeCmbBox.setEnabled(true);
        } else {
            isAddNewPro = false;
            distributorNameTxFd.setEditable(false);
            productNameTxFd.setEditable(false);
            typeCmbBox.setEnabled(false);
        }
    }//GEN-LAST:event_addNewDistributorCkBoxActionPerformed

    private void keywordTxtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_keywordTxtActionPerformed
        // Pressing Enter in the keyword box runs the query.
        startQuery();
    }//GEN-LAST:event_keywordTxtActionPerformed

    private void jCheckBox1ItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jCheckBox1ItemStateChanged
        // Unticking also clears the sale price, so later checks and built lines don't pick up a
        // stale value.
        salePriceTxFd.setEditable(jCheckBox1.isSelected());
        if (!jCheckBox1.isSelected()) {
            salePriceTxFd.setText("");
        }
    }//GEN-LAST:event_jCheckBox1ItemStateChanged

    private void continueBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_continueBtnActionPerformed
        // Same path as OK, except the dialog stays open and listeners receive each finished line.
        this.addInventoryAlterationDetail(true);
    }//GEN-LAST:event_continueBtnActionPerformed

    private InventoryAndNumberAndTotalPriceWrap buildInventoryAndNumberAndTotalPriceWrap() {
        // Reads the form into a new Inventory and line wrap, then resets the form for the next
        // entry.
        InventoryAndNumberAndTotalPriceWrap inventoryAlterationDetail = new InventoryAndNumberAndTotalPriceWrap();
        Inventory inventory = new Inventory();
        inventory.setPurchasePrice(Double.valueOf(buyingPriceTxFd.getText().trim()));
        inventory.setProductName(productNameTxFd.getText().trim());
        inventory.setDistributorName(distributorNameTxFd.getText().trim());
        inventory.setPastDueTime(deadLineDPicker.getSelectedDate());
        // 已存在的供应商产品使用其单位和产品id，新产品的id在添加成功后再设置
        if (!this.isAddNewPro) {
            inventory.setUnitCode(this.curProduct.getProduct().getUnitCode());
            inventory.setDistributorProductId(this.curProduct.getProduct().getId());
        }
        // For an existing product, the combo holds the type selected by the table listener; in
        // new-product mode it holds whatever the user chose.
        inventory.setProductTypeCode(this.typeModel.getSelectedItem().getCode());
        // 是否售卖产品
        boolean isSellProduct = jCheckBox1.isSelected();
        inventory.setIsSellProduct(isSellProduct);
        if (isSellProduct) {
            // When the product is not sold, the sell price is simply left unset on the new
            // Inventory.
            inventory.setSellPrice(Double.valueOf(salePriceTxFd.getText().trim()));
        }
        inventoryAlterationDetail.setInventory(inventory);
        inventoryAlterationDetail.setNumber(Integer.parseInt(countTxFd.getText().trim()));
        // The total is not recomputed; it is parsed from the label that validation just wrote.
        inventoryAlterationDetail.setTotalPrice(Double.valueOf(totalPriceLb.getText().trim()));
        //默认设置保质期3年
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 3);
        deadLineDPicker.setSelectedDate(cal.getTime());
        buyingPriceTxFd.setText("");
        countTxFd.setText("");
        totalPriceLb.setText("");
        salePriceTxFd.setText("");
        return inventoryAlterationDetail;
    }

    /**
	 * 单价检查
	 *
	 * @return 返回检查结果
	 */
    private boolean checkPriceAndCalculate() {
        // Returns true when the price field is empty; that case is already rejected earlier by
        // dataIsValidate.
        boolean b = true;
        String buyingPrice = buyingPriceTxFd.getText().trim();
        String number = countTxFd.getText().trim();
        if (!StringUtil.isEmpty(buyingPrice)) {
            // When the count is also a positive integer, total = price × count (for example 12.5 ×
            // 4 = 50.0). String.valueOf always writes a decimal point, and totals of 10^7 or more
            // come out in exponent form such as 1.0E7, which Double.valueOf still parses back.
            if (CommonValidationTool.isDouble2(buyingPrice)) {
                if (!StringUtil.isEmpty(number) && CommonValidationTool.isPositiveInteger(number)) {
                    double totalPrice = Double.valueOf(buyingPrice) * Integer.valueOf(number);
                    totalPriceLb.setText(String.valueOf(totalPrice));
                }
            } else {
                UIUtilities.warningDlg(this, "进货单价必须是大于0的整数或2位小数");
                b = false;
            }
        }
        return b;
    }

    /**
	 * 数量检查
	 *
	 * @return 返回检查结果
	 */
    private boolean checkNumberAndCalculate() {
        // Repeats the total computation from the count side. dataIsValidate runs both checks, so
        // the total is written as soon as both values are valid.
        boolean b = true;
        String buyingPrice = buyingPriceTxFd.getText().trim();
        String number = countTxFd.getText().trim();
        if (!StringUtil.isEmpty(number)) {
            if (CommonValidationTool.isPositiveInteger(number)) {
                if (!StringUtil.isEmpty(buyingPrice) && CommonValidationTool.isDouble2(buyingPrice)) {
                    double totalPrice = Double.valueOf(buyingPrice) * Integer.valueOf(number);
                    totalPriceLb.setText(String.valueOf(totalPrice));
                }
            } else {
                UIUtilities.warningDlg(this, "数量必须是大于0的整数");
                b = false;
            }
        }
        return b;
    }

    /**
	 * 销售价格检查
	 *
	 * @return 返回检查结果
	 */
    private boolean checkSalePrice() {
        // Only an empty or badly formatted sale price fails, and only while the sell box is
        // ticked.
        boolean b = true;
        String salePrice = salePriceTxFd.getText().trim();
        if (jCheckBox1.isSelected()) {
            if (StringUtil.isEmpty(salePrice)) {
                UIUtilities.warningDlg(this, "请填写售价");
                b = false;
            } else if (!CommonValidationTool.isDouble2(salePrice)) {
                UIUtilities.warningDlg(this, "售价必须是大于0的整数或2位小数");
                b = false;
            }
        }
        return b;
    }

    private AgentListener<List<DistributorProductWrap>> queryAgentLis = new AgentListener<List<DistributorProductWrap>>() {

        @Override
        public void onStarted(long seq) {
            // Locks the toolbar and shows the waiting card while the query runs, so a second query
            // can't be started from the toolbar.
            setBtnsAndCmBoxesEnabled(false);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            leftCardLayout.show("WAIT");
            rightCardLayout.show("EMPTY");
        }

        @Override
        public void onSucceeded(List<DistributorProductWrap> result, long seq) {
            // Replaces the table rows and clears the selection before choosing a row, so the
            // selection listener fires for the new first row.
            setBtnsAndCmBoxesEnabled(true);
            tabelModel.setDatas(result);
            jTable1.getSelectionModel().clearSelection();
            if (!result.isEmpty()) {
                // Selection indices are view indices, so this picks the first row in the current
                // sort order.
                jTable1.getSelectionModel().setSelectionInterval(0, 0);
                // A non-empty result leaves new-product mode but keeps the checkbox usable, so the
                // user can still switch to adding a new product.
                isAddNewPro = false;
                addNewDistributorCkBox.setSelected(false);
                addNewDistributorCkBox.setEnabled(true);
                productNameTxFd.setEditable(false);
                typeCmbBox.setEnabled(false);
            } else {
                // An empty result forces new-product mode with the checkbox ticked and locked. The
                // distributor field shows the fixed general-distributor name when the selector's
                // distributor id is null, otherwise the selected distributor's name.
                if (curComboxWarp.getDistributor().getId() == null) {
                    distributorNameTxFd.setText("一般供应商(非供应商)");
                } else {
                    distributorNameTxFd.setText(curComboxWarp.getDistributor().getName());
                }
                isAddNewPro = true;
                addNewDistributorCkBox.setSelected(true);
                addNewDistributorCkBox.setEnabled(false);
                productNameTxFd.setEditable(true);
                typeCmbBox.setEnabled(true);
            }
            // Both sides switch to their content cards only on success; failure keeps the waiting
            // and placeholder cards.
            leftCardLayout.show("CONTENT");
            rightCardLayout.show("CONTENT");
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Unlocks the toolbar and shows the error message in the waiting panel so the user can
            // retry.
            setBtnsAndCmBoxesEnabled(true);
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            leftCardLayout.show("WAIT");
            rightCardLayout.show("EMPTY");
        }
    };
    private AgentListener<DistributorProduct> addAgentLis = new AgentListener<DistributorProduct>() {

        @Override
        public void onStarted(long seq) {
            // Shows progress and disables both add buttons and the OK/cancel panel while the
            // product is being saved, so a second save can't start.
            jLabel11.setVisible(true);
            nProcessingPanel1.setVisible(true);
            nProcessingPanel1.setIndeterminate(true);
            addBtn.setEnabled(false);
            continueBtn.setEnabled(false);
            oKCancelPanel1.gotoWaitMode("正在添加...");
        }

        @Override
        public void onSucceeded(DistributorProduct result, long seq) {
            // 构建准备添加到列表的产品属性
            InventoryAndNumberAndTotalPriceWrap detailWrap = buildInventoryAndNumberAndTotalPriceWrap();
            jLabel11.setVisible(false);
            nProcessingPanel1.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);
            addBtn.setEnabled(true);
            continueBtn.setEnabled(true);
            oKCancelPanel1.gotoNormalMode();
            UIUtilities.warningDlg(AddPurchaseRecordProductListPanel.this, "添加新的供应商产品成功！");
            Inventory inventory = detailWrap.getInventory();
            DistributorProductWrap distributorProductWrap = new DistributorProductWrap();
            distributorProductWrap.setProduct(result);
            distributorProductWrap.setDistributorName(inventory.getDistributorName());
            inventory.setDistributorProductId(result.getId());
            // The saved product is inserted at model row 0 and selected at its view position,
            // because sorting may show it elsewhere.
            tabelModel.addDataAt(0, distributorProductWrap);
            int viewIdx = jTable1.convertRowIndexToView(0);
            // Selecting it fires the table selection listener, which makes curProduct the new
            // product and reloads the form for it.
            jTable1.setRowSelectionInterval(viewIdx, viewIdx);
            // Same delivery as for an existing product: continue appends to the shared list and
            // notifies listeners, OK closes the dialog with the line.
            if (isContinue) {
                existInventoryAlterationDetails.add(detailWrap);
                fireOnAddAndContinue(detailWrap);
            } else {
                NInternalDiag diag = NInternalDiag.findNInternalDiag(AddPurchaseRecordProductListPanel.this);
                diag.hideDiag(detailWrap);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            jLabel11.setVisible(false);
            nProcessingPanel1.setVisible(false);
            nProcessingPanel1.setIndeterminate(false);
            addBtn.setEnabled(true);
            continueBtn.setEnabled(true);
            // The error goes to the OK/cancel panel and the form keeps its values, so pressing OK
            // again retries the save.
            oKCancelPanel1.gotoErrorMode(errMsg, errCode);
        }
    };

    /**
	 * 设置所有的界面组件状态
	 *
	 * @param flag 是否可操作
	 */
    private void setAllComponentsEnable(boolean flag) {
        refreshBtn.setEnabled(flag);
        keywordTxt.setEnabled(flag);
        distributorAndProfessionAndProductTypePane1.setComboxEnable(flag);
        if (addNewDistributorCkBox.isSelected()) {
            distributorNameTxFd.setEnabled(flag);
            productNameTxFd.setEnabled(flag);
            typeCmbBox.setEnabled(flag);
        }
        deadLineDPicker.setEnabled(flag);
        buyingPriceTxFd.setEnabled(flag);
        countTxFd.setEnabled(flag);
        addNewDistributorCkBox.setEnabled(flag);
        addBtn.setEnabled(flag);
        continueBtn.setEnabled(flag);
        salePriceTxFd.setEnabled(flag);
        jCheckBox1.setEnabled(flag);
    }

    /**
	 * 设置左侧组件的状态
	 *
	 * @param flag true为左侧组件可操作，否则左侧组件不可操作
	 */
    private void setBtnsAndCmBoxesEnabled(boolean flag) {
        // Affects only the toolbar controls: refresh, keyword and the selector combos.
        refreshBtn.setEnabled(flag);
        keywordTxt.setEnabled(flag);
        distributorAndProfessionAndProductTypePane1.setComboxEnable(flag);
        keywordTxt.requestFocus(flag);
    }

    /**
	 * 添加采购明细事件监听
	 *
	 * @param lis 要添加的监听
	 */
    public void addInventoryAlterationDetailListener(InventoryAlterationDetailListener lis) {
        // Duplicates are ignored, as judged by the listener's equals.
        if (!this.inventoryAlterationDetailListener.contains(lis)) {
            this.inventoryAlterationDetailListener.add(lis);
        }
    }

    /**
	 * 删除采购明细事件监听
	 *
	 * @param lis 要删除的监听
	 */
    public void removeInventoryAlterationDetailListener(InventoryAlterationDetailListener lis) {
        // Removal by equals; a listener that was never added is ignored.
        if (this.inventoryAlterationDetailListener.contains(lis)) {
            this.inventoryAlterationDetailListener.remove(lis);
        }
    }

    /**
	 * 发布添加并继续事件至外部
	 */
    private void fireOnAddAndContinue(InventoryAndNumberAndTotalPriceWrap detail) {
        // Listeners are called in list order on the calling thread, each with the same line
        // object.
        for (InventoryAlterationDetailListener lis : this.inventoryAlterationDetailListener) {
            lis.onAddAndContinue(detail);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addBtn;
    private javax.swing.JCheckBox addNewDistributorCkBox;
    private com.mitavio.ui.AntialiasedLabel antialiasedLabel1;
    private javax.swing.JTextField buyingPriceTxFd;
    private javax.swing.JButton continueBtn;
    private javax.swing.JTextField countTxFd;
    /**
     * Defaults to now plus three years, both when a row is selected and after each line is built.
     */
    private com.mitavio.ui.JDatePicker deadLineDPicker;
    private javax.swing.JTextField distributorNameTxFd;
    private javax.swing.Box.Filler filler1;
    /**
     * The sell checkbox: when ticked, a sale price is required and is copied to the inventory as
     * its sell price.
     */
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTextField keywordTxt;
    private com.mitavio.ui.NGroupList nGroupList1;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    private com.mitavio.ui.NTitle nTitle1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    /**
     * Hosts OK, cancel and the moved continue button; it also shows wait and error modes during a
     * new-product save.
     */
    private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
    private javax.swing.JTextField productNameTxFd;
    private javax.swing.JButton refreshBtn;
    private javax.swing.JTextField salePriceTxFd;
    private javax.swing.JLabel tipLbl;
    /**
     * Holds price times count as text; the merge step and the line builder parse it back with
     * Double.valueOf.
     */
    private javax.swing.JLabel totalPriceLb;
    private javax.swing.JLabel totalPriceOfAllLb;
    private javax.swing.JComboBox<String> typeCmbBox;
    // End of variables declaration//GEN-END:variables
}
