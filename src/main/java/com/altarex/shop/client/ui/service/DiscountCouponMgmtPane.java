/*
 * Builds a Swing pane for managing discount coupons: a filter toolbar and a paged coupon table on
 * the left of a split, and a detail column on the right with statistics, share rules, share
 * records and the applicable service and takeaway lists. Every combo-box filter change, page
 * change, refresh or Enter in the keyword box goes through startQuery, which passes the filter
 * values to the query agent. That agent's listener switches the WAIT, CONTENT and EMPTY cards and
 * fills the table. It then selects the first row, which drives setTextArea and the button states
 * for that coupon. Add, edit, delete, dispatch and batch actions open dialogs that run their own
 * agents, and each of them re-queries when its dialog returns a result. The table is split into a
 * frozen row header and a main view that share one model, one row sorter and a mirrored selection.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.enums.DiscountCouponStatusEnum;
import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.DiscountCouponShareRegulation;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.agent.service.BatchUpdateDiscountCouponStatusAgent;
import com.altarex.shop.client.agent.service.BatchUpdateDiscountCouponTransactionAgent;
import com.altarex.shop.client.agent.service.DelDiscountCouponAgent;
import com.altarex.shop.client.agent.service.GetDisoucntCouponByIdAgent;
import com.altarex.shop.client.agent.service.QueryDiscountCouponsAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.listener.EmptyDataLisener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.listener.wechat.DiscountChangedListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.DiscountCouponTableModel;
import com.altarex.shop.client.renderer.DiscountCouponRenderer;
import com.altarex.shop.client.renderer.ProfessionTypeComBoxRenderer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.common.SpecialListPane;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.DiscountCouponCacheTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.altarex.shop.common.consts.ModuleConst;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NInternalDiagListener;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * State shared across handlers: curDiscountCoupon is written by the main table's selection
 * listener and read by the edit and dispatch actions, and the two sequence fields further down
 * decide which agent responses are still current.
 */
public class DiscountCouponMgmtPane extends JPanel {

    /**
     * One model behind both the row-header table and the main table; column 0 of each row holds
     * the check state that the header box, the batch actions and the check listener read and
     * write.
     */
    private DiscountCouponTableModel discountCouponTableModel = new DiscountCouponTableModel();
    /**
     * The three card wrappers let listeners switch cards by the names WAIT, CONTENT and EMPTY
     * registered in initComponents; they stay null until initUI creates them.
     */
    private CardLayoutWrapper leftWrap = null;
    private CardLayoutWrapper rightWrap = null;
    private CardLayoutWrapper centerWrap = null;
    private QueryDiscountCouponsAgent queryDiscountCouponAgent = null;
    /**
     * Coupon of the last non-adjusting selection in the main table; it keeps its previous value
     * when the selection is cleared, so edit and dispatch act on the last coupon that was
     * selected.
     */
    private DiscountCoupon curDiscountCoupon = null;
    private DelDiscountCouponAgent delDiscountCouponAgent = null;
    /**
     * Shown in the left EMPTY card when a query returns no rows on the current page.
     */
    private String emptyMsg = "暂无优惠";
    /**
     * Shown in the right EMPTY card in the same empty-page case, after both item lists are
     * cleared.
     */
    private String emptyServerInventoryMsg = "暂无适用范围和分享信息";
    private GetDisoucntCouponByIdAgent getDisoucntCouponByIdAgent = null;
    /**
     * Record-state filter; initModel fills it with null (meaning no filter) followed by the values
     * of RecordState.NORMAL_DELETED.
     */
    private SimpleObjectListModel<RecordState> recordStateModel = new SimpleObjectListModel<RecordState>();
    /**
     * Detail components stacked by initUI inside nScrollablePanel1; setTextArea refills the two
     * lists and hides or shows the share panels per coupon.
     */
    private SpecialListPane serverListPane = new SpecialListPane("适用服务项目列表", "", new ArrayList<String>());
    private SpecialListPane inventoryListPane = new SpecialListPane("适用外卖列表", "", new ArrayList<String>());
    private DiscountCouponDetailPanel detailPanel = new DiscountCouponDetailPanel("优惠分享规则");
    private DiscountCouponSharedDetailPanel sharedDetailPanel = new DiscountCouponSharedDetailPanel("分享情况");
    /**
     * Statistics panel at the top of the detail column; setTextArea hands it every coupon shown,
     * shareable or not.
     */
    private DiscountCouponStatPanel statPanel = new DiscountCouponStatPanel();
    /**
     * Listeners told when the user dismisses the tips strip; see fireOnKnownLbMouseClick.
     */
    private java.util.List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<>();
    /**
     * Frozen row-header table over the same model; after initModel it shows only model columns 0
     * to 2, and its selection is kept in step with discountCouponTb.
     */
    private JTable nameAndPhoneTableComp;
    /**
     * Look-and-feel scale factor multiplied into every pixel size in this pane; at 1.5, for
     * example, a 200-pixel column becomes 300.
     */
    private float scale = NazcaLAFTool.getScaleFact();
    /**
     * Editor for the check column of the row header; it is stopped before any bulk change to
     * column 0 so a pending edit cannot write a stale value over it.
     */
    private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;
    private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null;

    /**
     * Coupon-type filter: null at index 0 for any type, then every DiscountCouponTypeEnum value.
     */
    private SimpleObjectListModel<DiscountCouponTypeEnum> couponTypeModel = new SimpleObjectListModel();

    /**
     * Coupon status filter; its combo box is hidden in initUI, yet its selection, set to normal in
     * initModel, is still sent with every query.
     */
    private SimpleObjectListModel<DiscountCouponStatusEnum> couponStateModel = new SimpleObjectListModel();

    /**
     * Share filter: null, CAN_SHARE, CAN_NOT_SHARE; startQuery maps these to null, true and false.
     */
    private SimpleObjectListModel<String> canShareModel = new SimpleObjectListModel();

    /**
     * Transaction filter: null, CAN_TRANSACTION, CAN_NOT_TRANSACTION; mapped the same way.
     */
    private SimpleObjectListModel<String> canTransactionModel = new SimpleObjectListModel();

    /**
     * Display strings for the two yes/no filters; startQuery compares the selected string with
     * CAN_TRANSACTION and CAN_SHARE, so any other non-null choice counts as false.
     */
    private static final String CAN_TRANSACTION = "可办理";
    private static final String CAN_NOT_TRANSACTION = "不可办理";
    private static final String CAN_SHARE = "可分享";
    private static final String CAN_NOT_SHARE = "不可分享";
    /**
     * Batch agents created once in initAgentLis; each button click sets their arguments and hands
     * them to a fresh confirmation panel that runs them.
     */
    private BatchUpdateDiscountCouponStatusAgent batchUpdateDiscountCouponStatusAgent = null;
    private BatchUpdateDiscountCouponTransactionAgent batchUpdateDiscountCouponTransactionAgent = null;

    /**
     * Legend icon colors; the icons below and the legend label foregrounds use the same values, so
     * each label's text color matches its icon.
     */
    private static final Color canShareIconC = Color.decode("#3E91D4");
    private static final Color invalidIconC = Color.decode("#f55753");
    private static final javax.swing.Icon canShareIcon = new NFontIcon("FONTAWESOME", '\uf045', canShareIconC);
    private static final javax.swing.Icon invalidIcon = new NFontIcon("FOUNDATION_ICONS", '\uf1a0', invalidIconC);
    /**
     * Assigned in the constructor as a synchronized list; it is null until then.
     */
    private java.util.List<DiscountChangedListener> discountChangedListeners = null;

    /**
     * Title and text for emptyDataPanel1, which the center card shows when a query fails with
     * error code 404.
     */
    private static final String EMPTY_TITLE = "开始管理优惠卡券";
    private static final String EMPTY_MSG = new StringBuilder()
            .append("<html>优惠卡券是建立会员机制的最有效手段，也能帮您在")
            .append("拓客中“拉新促旧”。我们发现您还没有创建过优惠卡券，点击下方按钮开始建立。")
            .append("</html>").toString();

    /**
     * Creates new form DiscountCouponMgmtPane
     */
    public DiscountCouponMgmtPane() {
        // Creates every widget first; the later init steps all reference these fields.
        initComponents();
        // Set up before any query can run, because successful add, edit and batch actions iterate
        // this list.
        discountChangedListeners = Collections.synchronizedList(new ArrayList<>());
        // initUI must come before initModel, since it creates nameAndPhoneTableComp, which
        // initModel configures.
        initUI();
        // Models and default selections are set before initAgentLis attaches the item listeners,
        // so these setup selections trigger no queries.
        initModel();
        initAgentLis();
        // The first load is started through the refresh button's action, which calls startQuery.
        refreshBtn.doClick();
    }

    private void initUI() {
        emptyDataPanel1.setEmptyMessageContent(EMPTY_TITLE, EMPTY_MSG, "empty-coupon.png", "添加优惠", null);
        // Fixes the keyword box at 200 scaled pixels (rounded up, e.g. 200 × 1.25 = 250) for
        // minimum, preferred and maximum width, so the toolbar's filler cannot stretch or squeeze
        // it; the height stays at its preferred value.
        keywordTxt.setMaximumSize(new Dimension((int) Math.ceil(200f * NazcaLAFTool.getScaleFact()), keywordTxt
                .getPreferredSize().height));
        keywordTxt.setPreferredSize(new Dimension((int) Math.ceil(200f * NazcaLAFTool.getScaleFact()), keywordTxt
                .getPreferredSize().height));
        keywordTxt.setMinimumSize(new Dimension((int) Math.ceil(200f * NazcaLAFTool.getScaleFact()), keywordTxt
                .getPreferredSize().height));
        // The right-side toolbar with its own refresh button is hidden; rightRefreshBtn is still
        // enabled and disabled by the listeners below.
        jToolBar2.setVisible(false);
        leftWrap = new CardLayoutWrapper(leftPane);
        rightWrap = new CardLayoutWrapper(rightCardPane);
        centerWrap = new CardLayoutWrapper(centerCardPane);
        // Starts on the table split; only a 404 query failure switches the center to the EMPTY
        // card.
        centerWrap.show("CONTENT");
        centerPane.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("discountcouponlist.png"), "优惠列表"));
        NTextHinter.attach("输入名称并回车 ", keywordTxt);
        UIUtilities.attachSearchIcon(keywordTxt);
        // The document from TextFieldLimiterFactory limits what characters can be typed into the
        // keyword box.
        keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        // Dismissing the tips hides the strip, notifies registered tips listeners, and stores the
        // hidden state under the module key so it is persisted through PropertyUtils.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
            @Override
            public void onKnownLbMouseClick() {
                subModuleTipsComp1.setVisible(false);
                fireOnKnownLbMouseClick();
                PropertyUtils.saveVisible(ModuleConst.MOD_SERVICE_MGMT_CONSUMPTION, false);
            }
        });
        // Hidden until showTips is called; the icon and text are still loaded now so the strip is
        // ready.
        subModuleTipsComp1.setVisible(false);
        ImageIcon icon = TipsInfoTool.getTipsIcon(ModuleConst.MOD_SERVICE_MGMT_CONSUMPTION);
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr(ModuleConst.MOD_SERVICE_MGMT_CONSUMPTION);
        subModuleTipsComp1.setInfos(info);
        nameAndPhoneTableComp = new JTable();
        // Vertical stacking with viewport-tracking width, so the detail panels fill the width of
        // the right scroll pane.
        nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, BoxLayout.Y_AXIS));
        nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
        canShareIconLbl.setIcon(canShareIcon);
        invalidIconLbl.setIcon(invalidIcon);
        canShareIconLbl.setForeground(canShareIconC);
        invalidIconLbl.setForeground(invalidIconC);
        // The batch invalidate button, its legend icon and label, and the valid-status filter are
        // all hidden, though their handlers and enable calls remain wired.
        setInvalidBtn.setVisible(false);
        invalidIconLbl.setVisible(false);
        jLabel7.setVisible(false);
        jLabel4.setVisible(false);
        validStatusCmBox.setVisible(false);
        // The statistics panel gets a titled look; the other detail panels take their titles from
        // their constructors.
        statPanel.setUI(new NTitledPanelUI("优惠统计", null, new Insets(0, 5, 0, 5)));
        nScrollablePanel1.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        nScrollablePanel1.add(statPanel); //统计信息
        nScrollablePanel1.add(detailPanel); //优惠分享规则
        nScrollablePanel1.add(sharedDetailPanel); //分享情况
        nScrollablePanel1.add(serverListPane); //适用服务项目列表
        // The takeaway list is added only outside the popular edition, though setTextArea and the
        // query listeners still fill it in every edition.
        if (!SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
            nScrollablePanel1.add(inventoryListPane); //适用外卖列表
        }
    }

    private void initModel() {
        // Index 0 holds null so the first entry of each filter combo means "any"; the same pattern
        // is used for every filter list below.
        List<DiscountCouponTypeEnum> couponTypelist = new ArrayList<>();
        couponTypelist.add(0, null);
        couponTypelist.addAll(Arrays.asList(DiscountCouponTypeEnum.values()));
        couponTypeModel.setObjectList(couponTypelist);
        couponTypeCmBox.setModel(couponTypeModel);
        couponTypeCmBox.setRenderer(new ProfessionTypeComBoxRenderer());
        // Selecting index 0 starts the type filter at "any".
        couponTypeCmBox.setSelectedIndex(0);
        List<RecordState> pflist = new ArrayList<>();
        pflist.add(0, null);
        pflist.addAll(Arrays.asList(RecordState.NORMAL_DELETED));
        recordStateModel.setObjectList(pflist);
        List<DiscountCouponStatusEnum> couponStatuslist = new ArrayList<>();
        couponStatuslist.add(0, null);
        couponStatuslist.addAll(Arrays.asList(DiscountCouponStatusEnum.values()));
        couponStateModel.setObjectList(couponStatuslist);
        validStatusCmBox.setModel(couponStateModel);
        validStatusCmBox.setRenderer(new ProfessionTypeComBoxRenderer());
        // The hidden status filter starts at normal rather than at the null entry.
        couponStateModel.setSelectedItem(DiscountCouponStatusEnum.normal);
        List<String> transactionList = new ArrayList<>();
        transactionList.add(0, null);
        transactionList.add(CAN_TRANSACTION);
        transactionList.add(CAN_NOT_TRANSACTION);
        canTransactionModel.setObjectList(transactionList);
        canTransactionCmBox.setModel(canTransactionModel);
        canTransactionCmBox.setRenderer(new ProfessionTypeComBoxRenderer());
        canTransactionCmBox.setSelectedIndex(0);
        List<String> shareList = new ArrayList<>();
        shareList.add(0, null);
        shareList.add(CAN_SHARE);
        shareList.add(CAN_NOT_SHARE);
        canShareModel.setObjectList(shareList);
        canShareCmBox.setModel(canShareModel);
        canShareCmBox.setRenderer(new ProfessionTypeComBoxRenderer());
        canShareCmBox.setSelectedIndex(0);
        // Single selection on both tables is what lets setSelectionInterval(0, idx) in the mirror
        // listeners select just row idx, because in that mode the model keeps only the second
        // index.
        discountCouponTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        nameAndPhoneTableComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        discountCouponTb.setModel(discountCouponTableModel);
        nameAndPhoneTableComp.setModel(discountCouponTableModel);
        // One sorter instance is used by both tables, so view row i in the row header and view row
        // i in the main table are always the same coupon.
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(discountCouponTb, discountCouponTableModel);
        nameAndPhoneTableComp.setRowSorter(rs);
        discountCouponTb.setRowSorter(rs);
        //排序
        rs.setComparator(5, ComparatorTool.getIntComparator());
        rs.setComparator(6, ComparatorTool.getOnlyDoubleComparator());
        rs.setComparator(7, ComparatorTool.getDoubleComparator());
        rs.setComparator(8, ComparatorTool.getDoubleComparator());
        rs.setComparator(9, ComparatorTool.getDoubleComparator());
        rs.setComparator(13, ComparatorTool.getDoubleComparator());
        rs.setComparator(12, ComparatorTool.getDoubleComparator());
        // The row header keeps fixed widths; with resizing also disabled below, its 24 + 24 + 200
        // widths add up to the 248 used for the row header viewport.
        nameAndPhoneTableComp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        discountCouponTb.getTableHeader().setReorderingAllowed(false);
        nameAndPhoneTableComp.getTableHeader().setReorderingAllowed(false);
        nameAndPhoneTableComp.getTableHeader().setResizingAllowed(false);
        // Both tables use the same renderer, so rows look alike across the frozen and scrolling
        // parts.
        discountCouponTb.setDefaultRenderer(Object.class, new DiscountCouponRenderer());
        nameAndPhoneTableComp.setDefaultRenderer(Object.class, new DiscountCouponRenderer());
        UIUtilities.setTableColumnPreferSize(nameAndPhoneTableComp, 0, (int) (24 * scale));
        UIUtilities.setTableColumnPreferSize(nameAndPhoneTableComp, 1, (int) (24 * scale));
        UIUtilities.setTableColumnPreferSize(nameAndPhoneTableComp, 2, (int) (200 * scale));

        // Widths are set before columns 0 to 2 are removed from this table below, so these indexes
        // still match model columns; column 3 keeps its default width.
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 4, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 5, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 6, (int) (50 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 7, (int) (130 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 8, (int) (130 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 9, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 10, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 11, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 12, (int) (130 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 13, (int) (130 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 14, (int) (200 * scale));
        UIUtilities.setTableColumnPreferSize(discountCouponTb, 15, (int) (80 * scale));

        // The check editor is installed on row-header column 0, so check boxes are edited only in
        // the frozen part.
        tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
        nameAndPhoneTableComp.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditor);
        tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Any open cell edit is stopped first so its value cannot overwrite the bulk
                // change that follows.
                tableCheckBoxCellEditor.stopCellEditing();
                Object source = e.getSource();
                if (!(source instanceof AbstractButton)) {
                    return;
                }
                // Copies the header box state into column 0 of every model row; for a page of 20
                // rows, ticking the header writes true 20 times.
                boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                for (int i = 0; i < discountCouponTableModel.getRowCount(); i++) {
                    discountCouponTableModel.setValueAt(checked, i, 0);
                }
            }
        }, nameAndPhoneTableComp);
        nameAndPhoneTableComp.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRenderer);
        TableColumnModel columnModel1 = nameAndPhoneTableComp.getColumnModel();
        TableColumnModel columnModel2 = discountCouponTb.getColumnModel();
        // Removes row-header columns from the last one down to index 3, leaving 0, 1 and 2; going
        // downward keeps each remaining index valid, e.g. with 16 columns it removes 15 through 3.
        for (int i = columnModel1.getColumnCount() - 1; i > 2; i--) {
            columnModel1.removeColumn(columnModel1.getColumn(i));
        }
        // Removes view columns 2, 1 and 0 in that order for the same reason; removing from the
        // column model hides the columns but leaves the model data untouched.
        columnModel2.removeColumn(columnModel2.getColumn(2));
        columnModel2.removeColumn(columnModel2.getColumn(1));
        columnModel2.removeColumn(columnModel2.getColumn(0));
        // The three-column table becomes the scroll pane's row header and its header fills the
        // upper-left corner, so those columns stay fixed while the main table scrolls sideways.
        jScrollPane1.setRowHeaderView(nameAndPhoneTableComp);
        jScrollPane1.setCorner(JScrollPane.UPPER_LEFT_CORNER,
                nameAndPhoneTableComp.getTableHeader());
        jScrollPane1.setViewportView(discountCouponTb);
        // 248 scaled pixels is the sum of the three row-header column widths set above.
        jScrollPane1.getRowHeader().setPreferredSize(new Dimension((int) (248 * scale), 24));

        stateCmBox.setModel(recordStateModel);
        stateCmBox.setRenderer(new ProfessionTypeComBoxRenderer());
        // Index 1 is the first value after the null "any" entry, i.e. the first element of
        // RecordState.NORMAL_DELETED.
        stateCmBox.setSelectedIndex(1);
    }

    private void initAgentLis() {
        // The two listener fields used here are instance field initializers, which run before the
        // constructor body, so they are not null when attached.
        getDisoucntCouponByIdAgent = new GetDisoucntCouponByIdAgent();
        getDisoucntCouponByIdAgent.addListener(getDisoucntCouponByIdAgentLis);
        queryDiscountCouponAgent = new QueryDiscountCouponsAgent();
        queryDiscountCouponAgent.addListener(queryDiscountCouponAgentLis);
        // Delete and batch agents get no listener here; SimpleOperationPanel runs them and reports
        // the result through its return value.
        delDiscountCouponAgent = new DelDiscountCouponAgent();
        batchUpdateDiscountCouponStatusAgent = new BatchUpdateDiscountCouponStatusAgent();
        batchUpdateDiscountCouponTransactionAgent = new BatchUpdateDiscountCouponTransactionAgent();
        // A combo selection change fires both a DESELECTED and a SELECTED event, so startQuery
        // runs twice; the sequence check in the query listener applies only the run whose start
        // was reported last. The same holds for the four combo listeners below.
        stateCmBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                startQuery();
            }
        });
        couponTypeCmBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                startQuery();
            }
        });
        canShareCmBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                startQuery();
            }
        });
        canTransactionCmBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                startQuery();
            }
        });
        validStatusCmBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                startQuery();
            }
        });
        nameAndPhoneTableComp.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // On a press in the frozen part, the same view row is selected in the main table;
                // -1 means the press selected nothing.
                int idx = nameAndPhoneTableComp.getSelectedRow();
                if (idx == -1) {
                    return;
                }
                discountCouponTb.getSelectionModel().setSelectionInterval(0, idx);
            }
        });
        discountCouponTb.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // The reverse mirror for presses in the main table.
                int idx = discountCouponTb.getSelectedRow();
                if (idx == -1) {
                    return;
                }
                nameAndPhoneTableComp.getSelectionModel().setSelectionInterval(0, idx);
            }
        });
        // Selection changes made by keyboard or code are mirrored too, once adjusting is over;
        // re-selecting a row that is already selected fires no further event, so the two mirror
        // listeners stop after one round.
        nameAndPhoneTableComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) {
                } else {
                    int idx = nameAndPhoneTableComp.getSelectedRow();
                    if (idx == -1) {
                        return;
                    }
                    discountCouponTb.getSelectionModel().setSelectionInterval(0, idx);
                }
            }
        });
        // Drives the detail column and toolbar from the main table's selection; the row-header
        // listener only forwards selection here, so this is the one place curDiscountCoupon is
        // set.
        discountCouponTb.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        if (!e.getValueIsAdjusting()) {
                            int idx = discountCouponTb.getSelectedRow();
                            if (-1 < idx) {
                                nameAndPhoneTableComp.getSelectionModel().setSelectionInterval(0, idx);
                                // The view index is converted before reading the model, since
                                // sorting reorders view rows; e.g. view row 0 may be model row 7
                                // after a sort.
                                idx = discountCouponTb.convertRowIndexToModel(idx);
                                CheckableItem<DiscountCoupon> checkableItem = discountCouponTableModel.getData(idx);
                                curDiscountCoupon = checkableItem.getItem();
                                setTextArea(curDiscountCoupon);
                                // Shareable coupons cannot be edited or deleted here; they can be
                                // dispatched only while their status is normal.
                                if (curDiscountCoupon.isCanShare()) {
                                    delBtn.setEnabled(false);
                                    editBtn.setEnabled(false);
                                    DiscountCouponStatusEnum status = curDiscountCoupon.getStatus();
                                    sendDiscountBtn.setEnabled(DiscountCouponStatusEnum.normal.equals(status));
                                } else {
                                    sendDiscountBtn.setEnabled(false);
                                    if (curDiscountCoupon.getRecordState().equals(RecordState.deleted)) {
                                        delBtn.setEnabled(false);
                                        editBtn.setEnabled(false);
                                    } else {
                                        delBtn.setEnabled(true);
                                        editBtn.setEnabled(true);
                                    }
                                }
                            }
                        }
                    }
                }
        );
        // Page changes re-query with the page number and size now held in the pagination session.
        paginationPane.addPaginationListener(new PaginationListener() {
            @Override
            public void onPageChanged(TablePageSession page) {
                startQuery();
            }
        });
        // Keeps the header check box in step with the row checks; checkStateChanged is left
        // without a body.
        discountCouponTableModel.addListener(new CheckBoxTableCheckListener() {
            @Override
            public void checkStateChanged(boolean allChecked) {

            }

            @Override
            public void checkedCountChanged(int count) {
                // All rows checked on a non-empty page ticks the header; an empty page (count 0)
                // never does, even though 0 equals the row count.
                if (count == discountCouponTableModel.getRowCount() && count > 0) {
                    tableCheckBoxCellEditor.stopCellEditing();
                    tableCheckBoxHeaderRenderer.setSelected(true);
                    revalidate();
                    repaint();
                } else {
                    // Otherwise the checked items are copied first, the header is cleared, and
                    // each copied item is set back to checked by its row, so the row checks stand
                    // whatever clearing the header does.
                    List<CheckableItem<DiscountCoupon>> checkedDataList = new ArrayList<>();
                    checkedDataList.addAll(discountCouponTableModel.getCheckedItemList());
                    tableCheckBoxHeaderRenderer.setSelected(false);
                    List<Integer> list = new ArrayList<>();
                    for (CheckableItem<DiscountCoupon> item : checkedDataList) {
                        list.add(discountCouponTableModel.getDataRow(item));
                    }
                    for (Integer integer : list) {
                        int idx = integer;
                        discountCouponTableModel.setValueAt(true, idx, 0);
                    }
                    revalidate();
                    repaint();
                }
            }
        });
        // The empty-state "add" button runs the same flow as addBtn, anchoring the dialog on
        // addBtn.
        emptyDataPanel1.addEmptyDataListener(new EmptyDataLisener() {
            @Override
            public void onAddData() {
                AddOrUpdateDiscountCouponPane addOrUpdateDiscountCouponPane = new AddOrUpdateDiscountCouponPane();
                DiscountCoupon obj = addOrUpdateDiscountCouponPane.showMe(addBtn, PanelOperationType.add, null, false, false);
                if (obj != null) {
                    DiscountCouponCacheTool.addDiscountCoupon(obj);
                    startQuery();
                    if (obj.isCanShare()) { // 可分享 才通知
                        fireOnDiscountChanged();
                    }
                }
            }

            @Override
            public void onImportData() {

            }
        });
    }

    /**
     * Collects every filter and the page position and starts the query agent; results arrive in
     * queryDiscountCouponAgentLis.
     */
    public void startQuery() {
        TablePageSession page = paginationPane.getPageSession();
        // A blank or whitespace-only keyword becomes null, so it is sent as no keyword filter.
        String keyword = keywordTxt.getText().trim();
        if (StringUtil.isEmpty(keyword)) {
            keyword = null;
        }
        String canShareStr = canShareModel.getSelectedItem();
        String canTransactionStr = canTransactionModel.getSelectedItem();
        // Null selections stay null (no filter); otherwise the selected string is compared with
        // the "yes" constant, e.g. CAN_NOT_SHARE yields false.
        Boolean canShare = (null == canShareStr) ? null : CAN_SHARE.equals(canShareStr);
        Boolean canTransaction = (null == canTransactionStr) ? null : CAN_TRANSACTION.equals(canTransactionStr);
        // Arguments are replaced on the one shared agent each time, so a query started while
        // another is running carries the newest filters.
        queryDiscountCouponAgent.setArgument(keyword, page.getCurPageNum(), page.getPageSize(), recordStateModel.getSelectedItem(), canTransaction, canShare, couponStateModel.getSelectedItem(), couponTypeModel.getSelectedItem());
        queryDiscountCouponAgent.start();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane3 = new javax.swing.JScrollPane();
        rightCenterPane = new javax.swing.JPanel();
        centerPane = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        addBtn = new javax.swing.JButton();
        editBtn = new javax.swing.JButton();
        delBtn = new javax.swing.JButton();
        sendDiscountBtn = new javax.swing.JButton();
        setCanTransationBtn = new javax.swing.JButton();
        setCanNotTransationBtn = new javax.swing.JButton();
        setInvalidBtn = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jToolBar4 = new javax.swing.JToolBar();
        jLabel1 = new javax.swing.JLabel();
        stateCmBox = new javax.swing.JComboBox();
        jLabel8 = new javax.swing.JLabel();
        couponTypeCmBox = new javax.swing.JComboBox<String>();
        jLabel5 = new javax.swing.JLabel();
        canShareCmBox = new javax.swing.JComboBox<String>();
        jLabel3 = new javax.swing.JLabel();
        canTransactionCmBox = new javax.swing.JComboBox<String>();
        jLabel4 = new javax.swing.JLabel();
        validStatusCmBox = new javax.swing.JComboBox<String>();
        // The filler's 32767 maximum width absorbs spare toolbar space, pushing the fixed-width
        // keyword box to the right end.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        keywordTxt = new javax.swing.JTextField();
        centerCardPane = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        leftPane = new javax.swing.JPanel();
        leftCenterPane = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        discountCouponTb = new javax.swing.JTable();
        jToolBar3 = new javax.swing.JToolBar();
        jPanel6 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        canShareIconLbl = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        invalidIconLbl = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        rightPane = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        rightRefreshBtn = new javax.swing.JButton();
        rightCardPane = new javax.swing.JPanel();
        nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel2 = new GeneralMessagePanel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
        emptyDataPanel1 = new com.altarex.shop.client.ui.EmptyDataPanel();
        subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();

        jScrollPane3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rightCenterPane.setLayout(new com.mitavio.ui.layout.BoxLayout2());
        jScrollPane3.setViewportView(rightCenterPane);

        setLayout(new java.awt.BorderLayout());

        centerPane.setLayout(new java.awt.BorderLayout());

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

        addBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加优惠");
        addBtn.setFocusable(false);
        addBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        editBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        editBtn.setText("修改优惠");
        editBtn.setFocusable(false);
        editBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        editBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(editBtn);

        delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delBtn.setText("删除优惠");
        delBtn.setFocusable(false);
        delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        delBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(delBtn);

        sendDiscountBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/discount-valid-16.png"))); // NOI18N
        sendDiscountBtn.setText("派发优惠");
        sendDiscountBtn.setFocusable(false);
        sendDiscountBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        sendDiscountBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sendDiscountBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(sendDiscountBtn);

        setCanTransationBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/set_can_transaction-16.png"))); // NOI18N
        setCanTransationBtn.setText("批量设置可办理");
        setCanTransationBtn.setFocusable(false);
        setCanTransationBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        setCanTransationBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setCanTransationBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(setCanTransationBtn);

        setCanNotTransationBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/set_can_not _transaction-16.png"))); // NOI18N
        setCanNotTransationBtn.setText("批量设置不可办理");
        setCanNotTransationBtn.setFocusable(false);
        setCanNotTransationBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        setCanNotTransationBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setCanNotTransationBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(setCanNotTransationBtn);

        setInvalidBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/disable-module-access.png"))); // NOI18N
        setInvalidBtn.setText("批量设置作废");
        setInvalidBtn.setFocusable(false);
        setInvalidBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        setInvalidBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setInvalidBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(setInvalidBtn);

        centerPane.add(jToolBar1, java.awt.BorderLayout.NORTH);

        jPanel5.setLayout(new java.awt.BorderLayout());

        jToolBar4.setFloatable(false);
        jToolBar4.setRollover(true);

        jLabel1.setText(" 状态：");
        jToolBar4.add(jLabel1);

        // These placeholder items are replaced by the real models in initModel; the same holds for
        // the other filter combos.
        stateCmBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar4.add(stateCmBox);

        jLabel8.setText("  优惠类型：");
        jToolBar4.add(jLabel8);

        couponTypeCmBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar4.add(couponTypeCmBox);

        jLabel5.setText("  分享类型：");
        jToolBar4.add(jLabel5);

        canShareCmBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar4.add(canShareCmBox);

        jLabel3.setText("  可办理状态：");
        jToolBar4.add(jLabel3);

        canTransactionCmBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar4.add(canTransactionCmBox);

        jLabel4.setText("  有效状态：");
        jToolBar4.add(jLabel4);

        validStatusCmBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar4.add(validStatusCmBox);
        jToolBar4.add(filler1);

        // Enter in the keyword box triggers the search.
        keywordTxt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                keywordTxtActionPerformed(evt);
            }
        });
        jToolBar4.add(keywordTxt);

        jPanel5.add(jToolBar4, java.awt.BorderLayout.NORTH);

        centerCardPane.setLayout(new java.awt.CardLayout());

        // The left table side receives 70% of any extra width when the split is resized.
        jSplitPane1.setResizeWeight(0.7);
        jSplitPane1.setMinimumSize(new java.awt.Dimension(10, 10));
        jSplitPane1.setPreferredSize(new java.awt.Dimension(10, 10));

        // Zero minimum and preferred sizes let the divider move to either edge without being
        // stopped by a side's minimum size.
        leftPane.setMinimumSize(new java.awt.Dimension(0, 0));
        leftPane.setPreferredSize(new java.awt.Dimension(0, 0));
        leftPane.setLayout(new java.awt.CardLayout());

        leftCenterPane.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Both scroll bars are always present.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Placeholder model; initModel swaps in discountCouponTableModel.
        discountCouponTb.setModel(new javax.swing.table.DefaultTableModel(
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
        discountCouponTb.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setViewportView(discountCouponTb);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jToolBar3.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 10, 5, 10));
        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        // Grey swatch for the legend entry of deleted coupons.
        jPanel6.setBackground(new java.awt.Color(194, 194, 194));
        jPanel6.setMaximumSize(new java.awt.Dimension(10, 10));
        jToolBar3.add(jPanel6);

        jLabel2.setText(" 表示优惠已删除  ");
        jToolBar3.add(jLabel2);
        jToolBar3.add(canShareIconLbl);

        jLabel6.setText(" 表示可分享优惠  ");
        jToolBar3.add(jLabel6);
        jToolBar3.add(invalidIconLbl);

        jLabel7.setText(" 表示优惠已作废");
        jToolBar3.add(jLabel7);

        jPanel1.add(jToolBar3, java.awt.BorderLayout.SOUTH);

        leftCenterPane.add(jPanel1, java.awt.BorderLayout.CENTER);
        leftCenterPane.add(paginationPane, java.awt.BorderLayout.SOUTH);

        // Card names here are the strings leftWrap.show uses.
        leftPane.add(leftCenterPane, "CONTENT");
        leftPane.add(nWaitingPanel1, "WAIT");
        leftPane.add(generalMessagePanel1, "EMPTY");

        jSplitPane1.setLeftComponent(leftPane);

        rightPane.setMinimumSize(new java.awt.Dimension(0, 0));
        rightPane.setPreferredSize(new java.awt.Dimension(0, 0));
        rightPane.setLayout(new java.awt.BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        rightRefreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        rightRefreshBtn.setText("刷新");
        rightRefreshBtn.setFocusable(false);
        rightRefreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        rightRefreshBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        rightRefreshBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rightRefreshBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(rightRefreshBtn);

        rightPane.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        rightCardPane.setLayout(new java.awt.CardLayout());
        // The right card panel has WAIT, EMPTY and, below, CONTENT cards, switched by rightWrap.
        rightCardPane.add(nWaitingPanel2, "WAIT");
        rightCardPane.add(generalMessagePanel2, "EMPTY");

        jPanel3.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        nScrollablePanel1.setLayout(new com.mitavio.ui.layout.BoxLayout2());
        jScrollPane2.setViewportView(nScrollablePanel1);

        jPanel3.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        rightCardPane.add(jPanel3, "CONTENT");

        rightPane.add(rightCardPane, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(rightPane);

        // The center card either shows the table split or the empty-state panel.
        centerCardPane.add(jSplitPane1, "CONTENT");
        centerCardPane.add(emptyDataPanel1, "EMPTY");

        jPanel5.add(centerCardPane, java.awt.BorderLayout.CENTER);

        centerPane.add(jPanel5, java.awt.BorderLayout.CENTER);

        add(centerPane, java.awt.BorderLayout.CENTER);
        // The tips strip sits above everything and is hidden until showTips.
        add(subModuleTipsComp1, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    private void refreshBtnActionPerformed(ActionEvent evt) {
        startQuery();
    }

    private void keywordTxtActionPerformed(ActionEvent evt) {
        // Re-queries with the current keyword and returns focus to the box so the user can keep
        // typing.
        startQuery();
        keywordTxt.requestFocus(true);
    }

    /**
     * A non-null result from the add dialog is the new coupon; it is put in the shared coupon
     * cache, the table is re-queried, and listeners are notified only when the coupon can be
     * shared.
     */
    private void addBtnActionPerformed(ActionEvent evt) {
        AddOrUpdateDiscountCouponPane addOrUpdateDiscountCouponPane = new AddOrUpdateDiscountCouponPane();
        DiscountCoupon obj = addOrUpdateDiscountCouponPane.showMe(addBtn, PanelOperationType.add, null, false, false);
        if (obj != null) {
            DiscountCouponCacheTool.addDiscountCoupon(obj);
            startQuery();
            if (obj.isCanShare()) { // 可分享 才通知
                fireOnDiscountChanged();
            }
        }
    }

    /**
     * Edits curDiscountCoupon, the last selected coupon; on success the cache entry is updated,
     * the table re-queried, and listeners are told only if the edited coupon can be shared.
     */
    private void editBtnActionPerformed(ActionEvent evt) {
        AddOrUpdateDiscountCouponPane addOrUpdateDiscountCouponPane = new AddOrUpdateDiscountCouponPane();
        DiscountCoupon obj = addOrUpdateDiscountCouponPane.showMe(editBtn, PanelOperationType.update, curDiscountCoupon, false, false);
        if (obj != null) {
            DiscountCouponCacheTool.updateDiscountCoupon(obj);
            startQuery();
            if (obj.isCanShare()) { // 可分享 才通知
                fireOnDiscountChanged();
            }
        }
    }

    private void delBtnActionPerformed(ActionEvent evt) {
        // Without a selection idx stays -1 and nothing happens; otherwise the view row is
        // converted to a model row before the coupon is read.
        int idx = discountCouponTb.getSelectedRow();
        if (idx >= 0) {
            idx = discountCouponTb.convertRowIndexToModel(idx);
        }
        SimpleOperationPanel opPane = null;

        if (0 <= idx) {
            DiscountCoupon ainfo = discountCouponTableModel.getData(idx).getItem();
            delDiscountCouponAgent.setId(ainfo.getId());
            deleteCommon(delDiscountCouponAgent, opPane, "选中的优惠", "优惠");
        }
    }

    private void rightRefreshBtnActionPerformed(ActionEvent evt) {
        // Reloads the selected coupon by id; the reply is shown by getDisoucntCouponByIdAgentLis,
        // which ignores replies from superseded loads.
        int idx = discountCouponTb.getSelectedRow();
        if (idx >= 0) {
            idx = discountCouponTb.convertRowIndexToModel(idx);
        }
        if (idx >= 0) {
            DiscountCoupon ainfo = discountCouponTableModel.getData(idx).getItem();
            getDisoucntCouponByIdAgent.setDiscountId(ainfo.getId());
            getDisoucntCouponByIdAgent.start();
        }
    }

    private void setCanTransationBtnActionPerformed(ActionEvent evt) {
        // The checked rows are used when any exist; otherwise the single selected row is used, and
        // each missing step (no selection, no row item, no coupon) shows the same warning and
        // stops.
        List<DiscountCoupon> checkedDiscountCoupon = discountCouponTableModel.getCheckedDiscountCoupon();
        if (checkedDiscountCoupon.isEmpty()) {
            int idx = discountCouponTb.getSelectedRow();
            if (idx <= -1) {
                UIUtilities.warningDlg(this, "请先勾选优惠");
                return;
            }
            idx = discountCouponTb.convertRowIndexToModel(idx);
            CheckableItem<DiscountCoupon> item = discountCouponTableModel.getData(idx);
            if (item == null) {
                UIUtilities.warningDlg(this, "请先勾选优惠");
                return;
            }
            DiscountCoupon discountCoupon = item.getItem();
            if (discountCoupon == null) {
                UIUtilities.warningDlg(this, "请先勾选优惠");
                return;
            }
            checkedDiscountCoupon.add(discountCoupon);
        }
        // true marks the coupons as transactable; the panel runs the agent only after
        // confirmation.
        batchUpdateDiscountCouponTransactionAgent.setArgument(checkedDiscountCoupon, true);
        SimpleOperationPanel opPane = new SimpleOperationPanel<>(batchUpdateDiscountCouponTransactionAgent);
        String str = "<html>确定要将勾选的优惠批量设置可办理吗？<br/><font color=#c47f2d\">提示：确定后勾选的优惠在开单追加优惠列表将继续显示。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().toAddButtonStyle();
        opPane.getOKCancelPanel().setOKText("确定");
        // A non-null return means the batch ran; the table is re-queried and listeners are
        // notified.
        String obj = (String) opPane.showMe(this, null, "批量设置可办理");
        if (obj != null) {
            startQuery();
            fireOnDiscountChanged(); // 可办理
        }
    }

    private void setCanNotTransationBtnActionPerformed(ActionEvent evt) {
        // Same flow as the transactable batch, with false as the flag.
        List<DiscountCoupon> checkedDiscountCoupon = discountCouponTableModel.getCheckedDiscountCoupon();
        if (checkedDiscountCoupon.isEmpty()) {
            int idx = discountCouponTb.getSelectedRow();
            if (idx <= -1) {
                UIUtilities.warningDlg(this, "请先勾选优惠");
                return;
            }
            idx = discountCouponTb.convertRowIndexToModel(idx);
            CheckableItem<DiscountCoupon> item = discountCouponTableModel.getData(idx);
            if (item == null) {
                UIUtilities.warningDlg(this, "请先勾选优惠");
                return;
            }
            DiscountCoupon discountCoupon = item.getItem();
            if (discountCoupon == null) {
                UIUtilities.warningDlg(this, "请先勾选优惠");
                return;
            }
            checkedDiscountCoupon.add(discountCoupon);
        }
        batchUpdateDiscountCouponTransactionAgent.setArgument(checkedDiscountCoupon, false);
        SimpleOperationPanel opPane = new SimpleOperationPanel<>(batchUpdateDiscountCouponTransactionAgent);
        String str = "<html>确定要将勾选的优惠批量设置不可办理吗？<br/><font color=#c47f2d\">提示：确定后勾选的优惠在开单追加优惠列表将不再显示。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().toAddButtonStyle();
        opPane.getOKCancelPanel().setOKText("确定");
        String obj = (String) opPane.showMe(this, null, "批量设置不可办理");
        if (obj != null) {
            startQuery();
            fireOnDiscountChanged();
        }
    }

    private void setInvalidBtnActionPerformed(ActionEvent evt) {
        // Checked coupons must all be shareable; a single non-shareable one blocks the whole batch
        // with a warning.
        List<DiscountCoupon> checkedDiscountCoupon = discountCouponTableModel.getCheckedDiscountCoupon();
        if (!checkedDiscountCoupon.isEmpty()) {
            boolean hasCanNotShare = false;
            for (DiscountCoupon discountCoupon : checkedDiscountCoupon) {
                if (!discountCoupon.isCanShare()) {
                    hasCanNotShare = true;
                    break;
                }
            }
            if (hasCanNotShare) {
                UIUtilities.warningDlg(this, "勾选的优惠包含不可分享的优惠，不能进行批量设置作废操作");
                return;
            }
        } else {
            int idx = discountCouponTb.getSelectedRow();
            if (idx <= -1) {
                UIUtilities.warningDlg(this, "请先勾选可分享的优惠");
                return;
            }
            idx = discountCouponTb.convertRowIndexToModel(idx);
            CheckableItem<DiscountCoupon> item = discountCouponTableModel.getData(idx);
            if (item == null) {
                UIUtilities.warningDlg(this, "请先勾选可分享的优惠");
                return;
            }
            DiscountCoupon discountCoupon = item.getItem();
            if (discountCoupon == null) {
                UIUtilities.warningDlg(this, "请先勾选可分享的优惠");
                return;
            }
            if (!discountCoupon.isCanShare()) {
                UIUtilities.warningDlg(this, "请先勾选可分享的优惠");
                return;
            }
            checkedDiscountCoupon.add(discountCoupon);
        }
        // Sets the status of every chosen coupon to invalid; unlike the transaction batches, no
        // change listeners are notified afterward.
        batchUpdateDiscountCouponStatusAgent.setArgument(checkedDiscountCoupon, DiscountCouponStatusEnum.invalid);
        SimpleOperationPanel opPane = new SimpleOperationPanel<>(batchUpdateDiscountCouponStatusAgent);
        String str = "<html>确定要将勾选的优惠批量设置为作废吗？<br/><font color=#c47f2d\">提示：确定后勾选的优惠将不能进行分享。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().toAddButtonStyle();
        opPane.getOKCancelPanel().setOKText("确定");
        String obj = (String) opPane.showMe(this, null, "批量设置作废");
        if (obj != null) {
            startQuery();
        }
    }

    private void sendDiscountBtnActionPerformed(ActionEvent evt) {
        // Dispatches curDiscountCoupon through its own dialog; the dispatch button is enabled only
        // for shareable coupons in normal status.
        SendDiscountCouponPanel sendDiscountCouponPanel = new SendDiscountCouponPanel();
        sendDiscountCouponPanel.setCurDiscountCoupon(curDiscountCoupon);
        NInternalDiag dialog = new NInternalDiag("派发优惠", sendDiscountCouponPanel);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.addNInternalDiagListener(new NInternalDiagListener() {
            @Override
            public void onClosing(NInternalDiag nid) {

            }

            @Override
            public void onClosed(NInternalDiag nid) {
                // Calls onDestroy on the dispatch panel when the dialog closes, whatever the
                // result.
                sendDiscountCouponPanel.onDestroy();
            }

            @Override
            public void onShowingDone(NInternalDiag nid) {

            }
        });
        // Opens at maximum size over this pane's root pane; a non-null result means something was
        // dispatched, so the table is re-queried and listeners are notified.
        Object obj = dialog.showInternalDiag(sendDiscountBtn.getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
        if (obj != null) {
            startQuery();
            fireOnDiscountChanged(); // 可分享
        }
    }

    /**
     * Sequence of the latest started query; responses with any other sequence are dropped.
     */
    private long querySiscountSeq = 0;
    private AgentListener<PageResult<DiscountCoupon>> queryDiscountCouponAgentLis = new AgentListener<PageResult<DiscountCoupon>>() {
        @Override
        public void onStarted(long seq) {
            // Records this run as current, then locks all controls and shows the waiting cards on
            // both sides while the query runs.
            querySiscountSeq = seq;
            setBtnsAndCmBoxesEnabled(false);
            rightRefreshBtn.setEnabled(false);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel2.setIndeterminate(true);
            leftWrap.show("WAIT");
            rightWrap.show("WAIT");
            // Forces the table split back into view in case an earlier 404 had switched to the
            // empty-state card.
            centerWrap.show("CONTENT");
        }

        @Override
        public void onSucceeded(PageResult<DiscountCoupon> result, long seq) {
            if (querySiscountSeq != seq) {
                return;
            }
            // The model is cleared and refilled, and the pagination keeps its session while taking
            // the new total count and page size.
            discountCouponTableModel.clear();
            nWaitingPanel1.setIndeterminate(false);
            discountCouponTableModel.setDiscountCoupons(result.getPageList());
            paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
            // Selection is cleared first so that selecting row 0 below is a real change and fires
            // the selection listener.
            discountCouponTb.getSelectionModel().clearSelection();
            // On an empty page only the query controls and add are re-enabled; edit, delete,
            // dispatch and batch buttons stay disabled from onStarted because there is no row to
            // act on.
            if (null == result.getPageList() || result.getPageList().isEmpty()) {
                refreshBtn.setEnabled(true);
                addBtn.setEnabled(true);
                keywordTxt.setEnabled(true);
                stateCmBox.setEnabled(true);
                canShareCmBox.setEnabled(true);
                canTransactionCmBox.setEnabled(true);
                validStatusCmBox.setEnabled(true);
                couponTypeCmBox.setEnabled(true);
                generalMessagePanel1.setText(emptyMsg);
                generalMessagePanel1.showMessage();
                leftWrap.show("EMPTY");
                serverListPane.generateData(new ArrayList<>());
                inventoryListPane.generateData(new ArrayList<>());
                generalMessagePanel2.setText(emptyServerInventoryMsg);
                generalMessagePanel2.showMessage();
                rightWrap.show("EMPTY");
            } else {
                // Buttons are enabled before row 0 is selected, so the selection listener's
                // per-coupon button states are the ones that remain.
                setBtnsAndCmBoxesEnabled(true);
                discountCouponTb.getSelectionModel().setSelectionInterval(0, 0);
                nameAndPhoneTableComp.getSelectionModel().setSelectionInterval(0, 0);
                leftWrap.show("CONTENT");
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (querySiscountSeq != seq) {
                return;
            }
            refreshBtn.setEnabled(true);
            keywordTxt.setEnabled(true);
            stateCmBox.setEnabled(true);
            canShareCmBox.setEnabled(true);
            canTransactionCmBox.setEnabled(true);
            validStatusCmBox.setEnabled(true);
            couponTypeCmBox.setEnabled(true);
            serverListPane.generateData(new ArrayList<>());
            inventoryListPane.generateData(new ArrayList<>());
            if (404 == errCode) {
                addBtn.setEnabled(true);
                centerWrap.show("EMPTY");
            } else {
                nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
                nWaitingPanel1.setIndeterminate(false);
                leftWrap.show("WAIT");

                nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
                nWaitingPanel2.setIndeterminate(false);
                rightWrap.show("WAIT");
            }
        }
    };

    /**
     * Sequence of the latest single-coupon reload; older replies are ignored.
     */
    private long getSisoucntCouponSeq = 0;
    private AgentListener<DiscountCoupon> getDisoucntCouponByIdAgentLis = new AgentListener<DiscountCoupon>() {
        @Override
        public void onStarted(long seq) {
            getSisoucntCouponSeq = seq;
            rightRefreshBtn.setEnabled(false);
            nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            nWaitingPanel2.setIndeterminate(true);
            rightWrap.show("WAIT");
        }

        @Override
        public void onSucceeded(DiscountCoupon result,
                                long seq) {
            if (getSisoucntCouponSeq != seq) {
                return;
            }
            rightRefreshBtn.setEnabled(true);
            // The reloaded coupon refreshes the detail column; it does not replace
            // curDiscountCoupon or the table row.
            setTextArea(result);
            nWaitingPanel2.setIndeterminate(false);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (getSisoucntCouponSeq != seq) {
                return;
            }
            rightRefreshBtn.setEnabled(true);
            // A failed reload leaves the error text in the right waiting card; rightRefreshBtn is
            // re-enabled for another try.
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel2.setIndeterminate(false);
            rightWrap.show("WAIT");
        }
    };

    /**
     * Clears both item lists and sets every toolbar button and filter to the same state; the
     * selection listener may later turn edit, delete and dispatch back off for the chosen coupon.
     */
    private void setBtnsAndCmBoxesEnabled(boolean flag) {
        serverListPane.generateData(new ArrayList<>());
        inventoryListPane.generateData(new ArrayList<>());
        refreshBtn.setEnabled(flag);
        addBtn.setEnabled(flag);
        editBtn.setEnabled(flag);
        delBtn.setEnabled(flag);
        keywordTxt.setEnabled(flag);
        sendDiscountBtn.setEnabled(flag);
        setCanTransationBtn.setEnabled(flag);
        setCanNotTransationBtn.setEnabled(flag);
        setInvalidBtn.setEnabled(flag);
        stateCmBox.setEnabled(flag);
        canShareCmBox.setEnabled(flag);
        canTransactionCmBox.setEnabled(flag);
        validStatusCmBox.setEnabled(flag);
        couponTypeCmBox.setEnabled(flag);
    }

    /**
     * The opPane argument is replaced by a new panel built around the agent; str is wrapped into
     * the confirmation text and basicCodeName into the dialog title.
     */
    private void deleteCommon(AbstractAgent agent, SimpleOperationPanel opPane, String str, String basicCodeName) {
        opPane = new SimpleOperationPanel<>(
                agent);
        str = new StringBuilder().append("<html>确定删除").append(str).append(
                "吗？<br/><font color=#c47f2d\">提示：删除后的信息将无法恢复</font></html>").toString();
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().setOKText("删除");
        String obj = (String) opPane.showMe(this, null, new StringBuilder().append("删除").append(basicCodeName).toString());
        // A non-null return is passed to the cache removal and the table is re-queried; change
        // listeners are not notified after a delete.
        if (obj != null) {
            DiscountCouponCacheTool.delDiscountCoupon(obj);
            startQuery();
        }
    }

    /**
     * Fills the detail column for one coupon and switches the right card to CONTENT.
     */
    private void setTextArea(DiscountCoupon result) {
        java.util.List<Inventory> inventorywaplist = result.getSelectInventoryList();
        java.util.List<ServerInfo> serlist = result.getServerInfoList();
        // If the coupon lists neither services nor takeaway items, both panes are cleared;
        // otherwise each pane gets the names from its list, empty when that list is null or empty.
        if ((null == inventorywaplist || inventorywaplist.size() == 0) && (null == serlist || serlist.size() == 0)) {
            serverListPane.generateData(new ArrayList<>());
            inventoryListPane.generateData(new ArrayList<>());
        } else {
            java.util.List<String> serverNameList = new ArrayList<>();
            if (null != serlist && serlist.size() > 0) {
                for (ServerInfo sinfo : result.getServerInfoList()) {
                    serverNameList.add(sinfo.getName());
                }
            }
            serverListPane.generateData(serverNameList);
            java.util.List<String> inventorNameList = new ArrayList<>();
            if (null != inventorywaplist && inventorywaplist.size() > 0) {
                for (Inventory inventory : inventorywaplist) {
                    inventorNameList.add(inventory.getProductName());
                }
            }
            inventoryListPane.generateData(inventorNameList);
        }
        // Share rules and share records are shown only for shareable coupons and hidden otherwise.
        if (result.isCanShare()) {
            DiscountCouponShareRegulation shareRegulation = result.getShareRegulation();
            detailPanel.setShareRegulation(shareRegulation);
            sharedDetailPanel.setDiscountCoupon(result);
            detailPanel.setVisible(true);
            sharedDetailPanel.setVisible(true);
        } else {
            detailPanel.setVisible(false);
            sharedDetailPanel.setVisible(false);
        }
        // Revalidation is needed because panel visibility and list contents change the column's
        // layout.
        statPanel.setDiscountCoupon(result);
        revalidate();
        repaint();
        rightWrap.show("CONTENT");
    }

    /**
     * Shows the tips strip; it stays visible until the user dismisses it.
     */
    public void showTips() {
        subModuleTipsComp1.setVisible(true);
    }

    /**
     * Duplicates are allowed here, unlike addDiscountChangedListener, so a listener added twice is
     * called twice.
     */
    public void addTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.add(lis);
    }

    public void removeTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.remove(lis);
    }

    public void removeAllTipsListeners() {
        tipsListenerList.clear();
    }

    private void fireOnKnownLbMouseClick() {
        for (SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }
    }

    /**
     * add listener
     *
     * @param lis
     */
    public void addDiscountChangedListener(DiscountChangedListener lis) {
        // Ignores a listener already present, so each one is called at most once per change.
        if (!discountChangedListeners.contains(lis)) {
            discountChangedListeners.add(lis);
        }
    }

    /**
     * remove listener
     *
     * @param lis
     */
    public void removeDiscountChangedListener(DiscountChangedListener lis) {
        // Removing a listener that is not registered does nothing.
        if (discountChangedListeners.contains(lis)) {
            discountChangedListeners.remove(lis);
        }
    }

    /**
     * Called after add or edit of a shareable coupon, after either transaction batch, and after a
     * dispatch that returns a result.
     */
    private void fireOnDiscountChanged() {
        for (DiscountChangedListener lis : discountChangedListeners) {
            lis.onDiscountChanged();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addBtn;
    private javax.swing.JComboBox<String> canShareCmBox;
    private javax.swing.JLabel canShareIconLbl;
    private javax.swing.JComboBox<String> canTransactionCmBox;
    private javax.swing.JPanel centerCardPane;
    private javax.swing.JPanel centerPane;
    private javax.swing.JComboBox<String> couponTypeCmBox;
    private javax.swing.JButton delBtn;
    /**
     * Main table; after initModel its view shows model columns from 3 on, beside the frozen row
     * header.
     */
    private javax.swing.JTable discountCouponTb;
    private javax.swing.JButton editBtn;
    private com.altarex.shop.client.ui.EmptyDataPanel emptyDataPanel1;
    private javax.swing.Box.Filler filler1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel2;
    private javax.swing.JLabel invalidIconLbl;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JToolBar jToolBar3;
    private javax.swing.JToolBar jToolBar4;
    private javax.swing.JTextField keywordTxt;
    private javax.swing.JPanel leftCenterPane;
    private javax.swing.JPanel leftPane;
    /**
     * Detail column container; initUI replaces its layout with a vertical BoxLayout2 and stacks
     * the detail panels in it.
     */
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
    /**
     * Supplies the page number and size to startQuery; its page change calls startQuery, and each
     * successful query updates its totals.
     */
    private com.mitavio.ui.pagination.PaginationPanel paginationPane;
    private javax.swing.JButton refreshBtn;
    private javax.swing.JPanel rightCardPane;
    private javax.swing.JPanel rightCenterPane;
    private javax.swing.JPanel rightPane;
    private javax.swing.JButton rightRefreshBtn;
    private javax.swing.JButton sendDiscountBtn;
    private javax.swing.JButton setCanNotTransationBtn;
    private javax.swing.JButton setCanTransationBtn;
    private javax.swing.JButton setInvalidBtn;
    /**
     * Raw-typed combo that holds recordStateModel, so its items are RecordState values or null.
     */
    private javax.swing.JComboBox stateCmBox;
    private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
    private javax.swing.JComboBox<String> validStatusCmBox;
    // End of variables declaration//GEN-END:variables
}
