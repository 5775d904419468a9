/*
 * Builds a dialog panel for recording stock that goes back to a supplier or is written off as
 * damaged. The user filters and pages through inventory rows in the left-hand table, picks one,
 * enters a count and a reason, and adds it to the list on the right. Filter changes from the combo
 * pane and page changes both go through startQuery to the query agent, whose listener fills the
 * table and moves the card panel between the wait, content and empty cards. Selecting a row stores
 * it in curinventory, and addBtnActionPerformed reads it to build or merge an
 * InventoryAlterationDetail in nGroupList1. OK copies each entry's inventory id, hands the list to
 * the add agent, and on success closes the enclosing dialog with the result.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.agent.inventory.AddRtPurchaseOrDamagedInventoryAgent;
import com.altarex.shop.client.agent.inventory.QuerySelectInventoryAgent;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.ComboxValueChangedListener;
import com.altarex.shop.client.listener.MouseClickListener;
import com.altarex.shop.client.model.inventory.DistributorInventoryTabelModel;
import com.altarex.shop.client.renderer.DistributorInventoryRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.DistributorAndProfessionAndProductTypePane;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.ProductDetailPane;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * The mode string is compared with equals against the two constants in initUI,
 * addBtnActionPerformed and the OK handler. A value matching neither leaves the initComponents
 * defaults in place and makes the message prefix an empty string.
 */
public class AddRtPurchaseOrDamagedProductListPanel extends JPanel {

	/**
	 * Used only to turn the selected inventory's unit code into a unit name, which is shown as the
	 * suffix of the count field.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    // ~ Fields ================================================================
    public static final String RTPURCHASE_MODE = "rtPurchase_mode";
    
    /**
     * One of the two values accepted for mode; the other is RTPURCHASE_MODE.
     */
    public static final String DAMAGED_MODE = "damaged_mode";
    
    private String mode;

    /**
     * Wraps the CardLayout of jPanel6, whose cards are registered in initComponents as "CONTENT",
     * "WAIT" and "EMPTY". It is created in initUI, so the query listeners can only switch cards
     * after that point.
     */
    private CardLayoutWrapper cardLayout = null;
    
    private DistributorAndProfessionAndProductTypePane comboxPane = null;
    
    /**
     * Last filter reported by the combo pane. It starts as null and is passed to the query agent
     * on every startQuery.
     */
    private ComboxDistributorProfessionProductTypeWarp curComboxWarp = null;
    
    /**
     * Model behind jTable1. Its row indexes are model indexes, so view indexes from the sorted
     * table must be converted before calling getData.
     */
    private DistributorInventoryTabelModel selectInventoryTabelModel = new DistributorInventoryTabelModel();
    
    private QuerySelectInventoryAgent querySelectInventoryAgent = null;
    
    /**
     * Draws the unit name inside countTxFd, to the right of the digits, for the inventory row
     * currently selected.
     */
    private RightDefaultValueTextFieldBorder unitBorder = new RightDefaultValueTextFieldBorder();
    
    private AddRtPurchaseOrDamagedInventoryAgent addInventoryAgent = null;
    
    /**
     * Inventory row selected last; addBtnActionPerformed uses it for stock checks and for new
     * entries. It is set only when a row is selected and keeps its old value when the selection is
     * cleared.
     */
    private Inventory curinventory = null;
    
    /**
     * Look-and-feel scale factor, read once and used to size the table columns. For example, with
     * 1.5 the first column becomes 375 pixels.
     */
    private float scale = NazcaLAFTool.getScaleFact();

    /**
     * Order matters: initComponents creates every widget that initUI configures, and initAgentLis
     * then creates the agents and attaches the listeners that start queries.
     */
    public AddRtPurchaseOrDamagedProductListPanel(String mode) {
    	this.mode = mode;
        initComponents();
        initUI();
        initAgentLis();
    }

    // ~ Methods ===============================================================
    /**
     * 初始化UI数据
     */
    private void initUI() {
        // 初始化查询关键字
    	keywordTxFd.setMaximumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()),
                keywordTxFd.getPreferredSize().height));
        // Maximum, preferred and minimum width are all set to the same scaled 200 so the toolbar
        // cannot stretch or squeeze the field. With a scale of 1.25, ceil(250.0) gives a fixed
        // width of 250; the current preferred height is kept.
        keywordTxFd.setPreferredSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()),
                keywordTxFd.getPreferredSize().height));
    	keywordTxFd.setMinimumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()),
                keywordTxFd.getPreferredSize().height));

        // Puts the total label inside the OK/Cancel bar, so the running count and price sit beside
        // the buttons.
        oKCancelPanel1.add(jLabel5);
        oKCancelPanel1.setOKText("完成");
        NTextHinter.attach("请输入产品名称并回车", keywordTxFd);
        UIUtilities.attachSearchIcon(keywordTxFd);
        // Replaces the field's document with a limiter that restricts which characters can be
        // typed into the keyword.
        keywordTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
        
        jPanel1.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("inventorylist.png"),"库存产品列表"));
        
        // Mode picks the border titles and icons of the entry form and the list, plus the reason
        // label text.
        if(mode.equals(RTPURCHASE_MODE)) {
        	jPanel2.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("add-rtPurchase-pro-32.png"), "添加退货产品"));
            jPanel7.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("rtPurchase-proLis-32.png"),"退货列表"));
            resonLbl.setText("退货原因：");
            
        }else if(mode.equals(DAMAGED_MODE)) {
        	jPanel2.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("add-damaged-pro-32.png"), "添加报损产品"));
            jPanel7.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("damaged-proLis-32.png"), "报损列表"));
            resonLbl.setText("报损原因：");
        }
        
        
        // 初始化 初始化数据表格
        jTable1.setModel(selectInventoryTabelModel);
        // Tri-state sorter on the real model. Columns 1 and 3 get double comparators and column 2
        // an int comparator, so those columns sort by numeric value.
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1,
                selectInventoryTabelModel);
        jTable1.setRowSorter(rs);
        rs.setComparator(1, ComparatorTool.getDoubleComparator());
        rs.setComparator(2, ComparatorTool.getIntComparator());
        rs.setComparator(3, ComparatorTool.getDoubleComparator());
        // Columns stay in place, so the index-based comparators, widths and renderer line up with
        // the same columns the user sees.
        jTable1.getTableHeader().setReorderingAllowed(false);
        jTable1.setDefaultRenderer(Object.class, new DistributorInventoryRenderer());
        UIUtilities.setTableColumnPreferSize(jTable1, 0, (int) (250 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 1, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 2, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 3, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(jTable1, 4, (int) (250 * scale));
        
        // Built here rather than in initComponents because it needs jPanel6 to already have its
        // CardLayout and cards.
        cardLayout = new CardLayoutWrapper(jPanel6);
        
        // 初始化查询条件 供应商 职业 和 产品类
        comboxPane = new DistributorAndProfessionAndProductTypePane();
        // The listener is attached before initData so the pane's first load result reaches
        // comboxlistenser.
        comboxPane.addListener(comboxlistenser);
        comboxPane.initData();
        // Index 0 in the toolbar is refreshBtn, so the combo components are inserted from position
        // 1 onward. This places them between the refresh button and the filler, and keeps the
        // keyword field at the far right.
        int idx = 1;
        for (Component comp : comboxPane.getComponents()) {
            jToolBar1.add(comp, idx);
            idx++;
        }
        
        // 初始化 输入框
        countTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(9));
        validate();
        repaint();
        // The existing border is kept as the outer part of a CompoundBorder so the look-and-feel
        // outline stays. The unit text is drawn inside it, and without a border only the unit
        // border is used.
        Border tb = countTxFd.getBorder();
        if (tb != null) {
        	countTxFd.setBorder(new CompoundBorder(tb, unitBorder));
        } else {
        	countTxFd.setBorder(unitBorder);
        }
        // Right alignment keeps the digits next to the unit suffix drawn on the right edge.
        countTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
    }

        
    /**
     * 初始化 代理监听器
     */
    private void initAgentLis() {
    	// 添加 退货/报损记录监听
    	addInventoryAgent = new AddRtPurchaseOrDamagedInventoryAgent();
    	addInventoryAgent.addListener(addInventoryAgentLis);
    	
        // 查询 库存列表 监听
        querySelectInventoryAgent = new QuerySelectInventoryAgent();
        querySelectInventoryAgent.addListener(querySelectInventoryAgentLis);
        
        // A page change reuses the current keyword and filter and only takes the new page number
        // from the session inside startQuery.
        paginationPane.addPaginationListener(new PaginationListener() {

            public void onPageChanged(TablePageSession page) {
            	startQuery();
            }
        });
        
        
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events during a mouse drag are ignored, so the form is filled once
                // per final selection.
                if (!e.getValueIsAdjusting()) {
                	
                	int idx = jTable1.getSelectedRow();
                	if(idx > -1){
                		// The sorter may reorder rows, so the view index is mapped to the model
                		// index; otherwise a sorted table would load a different inventory into
                		// the form.
                		idx = jTable1.convertRowIndexToModel(idx);
                		curinventory = selectInventoryTabelModel.getData(idx);
                		distributorNameTxFd.setText(curinventory.getDistributorName());
                		productNameTxFd.setText(curinventory.getProductName());
                		// Count and reason are cleared on every new selection so a value typed for
                		// one product is never added for another.
                		countTxFd.setText("");
                		resonTxAre.setText("");
                		unitBorder.setDistrictCode(helper.getBasicCodeName(Unit.class, curinventory.getUnitCode()));
                		countTxFd.setEditable(true);
                		resonTxAre.setEditable(true);
                		addBtn.setEnabled(true);
                		repaint();
                	}else{
                		countTxFd.setEditable(false);
                		resonTxAre.setEditable(false);
                		addBtn.setEnabled(false);
                	}
                }
            }
        });

        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

                    @Override
                    public void onOKClicked() {
                    	// Prefix for the warning below, chosen from the mode; it stays empty when
                    	// the mode matches neither constant.
                    	String str = "";
                    	if(mode.equals(AddRtPurchaseOrDamagedProductListPanel.RTPURCHASE_MODE)){
                    		str = "退货";
                    	}else if(mode.equals(AddRtPurchaseOrDamagedProductListPanel.DAMAGED_MODE)){
                    		str = "报损";
                    	}
                    	// 判断是否有产品
                    	List<CellItem<InventoryAlterationDetail>> glist = nGroupList1.getGroupList();
                    	// An empty list only shows a warning; the add agent is never started.
                    	if(glist.size()<=0){
                    		UIUtilities.warningDlg(oKCancelPanel1, str+"产品不能为空");
                    		return;
                    	}
                    	List<InventoryAlterationDetail> list = new ArrayList<InventoryAlterationDetail>();
                    	for(CellItem<InventoryAlterationDetail> cellItems : glist){
                    		InventoryAlterationDetail idd = cellItems.getT();
                    		// 给InventoryId 赋值
                    		idd.setInventoryId(idd.getInventory().getInventoryId());
                    		list.add(idd);
                    	}
                    	// A fresh list is built on each OK click, so the agent receives the list's
                    	// order and contents as they are at that moment.
                    	addInventoryAgent.setInventoryAlterationDetail(list);
                    	addInventoryAgent.start();
                    }

                    @Override
                    public void onCancelClicked() {
                        // Cancel closes the enclosing dialog without a result, and the collected
                        // list is dropped with the panel.
                        NInternalDiag<ServerInfo, JComponent> diag = NInternalDiag
                                .findNInternalDiag(AddRtPurchaseOrDamagedProductListPanel.this);
                        diag.hideDiag();
                    }
                });
        
        keywordTxFd.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                // Enter runs the same query as the refresh button, then asks for focus back on the
                // keyword field.
                if(KeyEvent.VK_ENTER == e.getKeyCode()){
                	refreshBtnActionPerformed(null);
                	keywordTxFd.requestFocus();
                }
            }
        });
        
    }
    
    /**
     *  赋值异步
     * @param listInfo
     */
    public void setInfoToUI(final List<InventoryAlterationDetail> listInfo) {
        // Can be called from any thread because the rebuild is queued on the event dispatch
        // thread. It replaces the current list with the given details, wiring each pane to the
        // same click listener that addBtnActionPerformed uses.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // The list is emptied first, so repeated calls replace the entries instead of
                // appending to them.
                nGroupList1.removeAll();
                nGroupList1.clear();
                nGroupList1.revalidate();
                nGroupList1.repaint();
                for (InventoryAlterationDetail inventory : listInfo) {
                    CellItem<InventoryAlterationDetail> ci = new CellItem<InventoryAlterationDetail>(
                    		inventory);
                    ProductDetailPane itemPane = new ProductDetailPane();
                    itemPane.setCell(ci);
                    itemPane.setMouseOnclickLis(labelonClicklistenser);
                    itemPane.setInventoryAlterationDetail(inventory);
                    nGroupList1.addGroup(ci, itemPane, 1000);
                }
                // An empty input leaves nothing selected, and the totals below then show zero
                // count and zero price.
                if (listInfo.size() > 0) {
                    // 设置初始时选中的CellItem为第一个
                    nGroupList1.setSelectedGroupOrItem(nGroupList1.getGroupList().get(0));
                } 
                setTotalTxtField();
            }
        });
    }
    
    /**
     * 设置 总数
     */
    private void setTotalTxtField(){
        // Totals are recomputed from every entry in the list: count is the sum of number, price is
        // the sum of number times purchasePrice. For example, entries of 3 at 2.5 and 2 at 10 give
        // count 5 and price 27.5.
        List<CellItem<InventoryAlterationDetail>> grouplist = nGroupList1.getGroupList();
        Integer totalcount = 0;
        Double totalPrice = 0.0;
        for (CellItem<InventoryAlterationDetail> cItem : grouplist) {
            totalcount = totalcount + cItem.getT().getNumber();
            totalPrice = totalPrice + cItem.getT().getNumber() * cItem.getT().getPurchasePrice();
        }
        setjLabel5Txt(totalcount, totalPrice);
    }
    
    /**
     * 在 jLabel5 中显示 数量  总价
     * @param toalcount
     * @param totalPrice
     */
    private void setjLabel5Txt(Integer toalcount, Double totalPrice){
    	// HTML label text: the count is shown as given and the price is formatted by
    	// FormatNumberUtil with 2 decimal places, followed by the currency word.
    	jLabel5.setText("<html>&nbsp;&nbsp;数量："+"<font color=#65a7db>"+ toalcount + "</font>"+
	                    "&nbsp;&nbsp;&nbsp;&nbsp;总价："+"<font color=red>"+
	                    FormatNumberUtil.formatDoubleToString(totalPrice, 2) + "</font>" + "&nbsp;元"+
	                    "&nbsp;&nbsp;</html>");
    }

    /**
     * Builds the widget tree: a split pane with the toolbar and card panel on the left and the
     * entry form above the collected list on the right, plus the OK/Cancel bar at the bottom.
     * Texts and models set here are defaults that initUI partly overwrites.
     */
    private void initComponents() {

        jLabel5 = new JLabel();
        jSplitPane1 = new JSplitPane();
        jPanel1 = new JPanel();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        // Filler that can grow to 32767 pixels wide soaks up spare toolbar width, which pushes the
        // keyword field to the right edge.
        filler1 = new Box.Filler(new Dimension(0, 0),
                             new Dimension(0, 0),
                             new Dimension(32767, 0));
        keywordTxFd = new JTextField();
        jPanel6 = new JPanel();
        jPanel11 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jTable1 = new JTable();
        paginationPane = new PaginationPanel();
        nWaitingPanel1 = new NWaitingPanel();
        emptyPanel1 = new GeneralMessagePanel();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jLabel4 = new JLabel();
        distributorNameTxFd = new JTextField();
        proNameLbl = new JLabel();
        productNameTxFd = new JTextField();
        countLbl = new JLabel();
        countTxFd = new JTextField();
        resonLbl = new JLabel();
        addBtn = new JButton();
        jScrollPane1 = new JScrollPane();
        resonTxAre = new JTextArea();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jPanel7 = new JPanel();
        jScrollPane2 = new JScrollPane();
        nGroupList1 = new NGroupList();
        oKCancelPanel1 = new OKCancelPanel();

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("数量");

        setLayout(new BorderLayout());

        // On resize, 70 percent of the extra width goes to the table side and the rest to the form
        // and list.
        jSplitPane1.setResizeWeight(0.7);

        jPanel1.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
            	refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);
        jToolBar1.add(filler1);
        jToolBar1.add(keywordTxFd);

        jPanel1.add(jToolBar1, BorderLayout.PAGE_START);

        jPanel6.setLayout(new CardLayout());

        jPanel11.setLayout(new BorderLayout());

        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Placeholder model only; initUI swaps in selectInventoryTabelModel.
        jTable1.setModel(new DefaultTableModel(new Object[][] {{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}},
                                               new String[] {"Title 1", "Title 2", "Title 3", "Title 4"}));
        jScrollPane3.setViewportView(jTable1);

        jPanel11.add(jScrollPane3, BorderLayout.CENTER);
        jPanel11.add(paginationPane, BorderLayout.SOUTH);

        // These card names must match the strings passed to cardLayout.show in the listeners
        // below.
        jPanel6.add(jPanel11, "CONTENT");
        jPanel6.add(nWaitingPanel1, "WAIT");
        jPanel6.add(emptyPanel1, "EMPTY");

        jPanel1.add(jPanel6, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel1);

        jPanel3.setLayout(new BorderLayout());

        jLabel4.setText("供应商名称：");

        distributorNameTxFd.setEditable(false);

        proNameLbl.setText("产品名称：");

        productNameTxFd.setEditable(false);

        countLbl.setText("数量：");

        countTxFd.setHorizontalAlignment(SwingConstants.RIGHT);

        // Default text only; initUI sets the label from the mode.
        resonLbl.setText("退货原因：");

        addBtn.setText("添加");
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	addBtnActionPerformed(evt);
            }
        });

        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        resonTxAre.setColumns(20);
        resonTxAre.setLineWrap(true);
        jScrollPane1.setViewportView(resonTxAre);

        // Red asterisks mark the count, supplier and product fields as required. The reason field
        // has none, and an empty reason is accepted.
        jLabel1.setForeground(new Color(255, 0, 0));
        jLabel1.setText("*");

        jLabel2.setForeground(new Color(255, 0, 0));
        jLabel2.setText("*");

        jLabel3.setForeground(new Color(255, 0, 0));
        jLabel3.setText("*");

        // Two columns: right-aligned labels, each preceded by its asterisk, and input fields that
        // stretch with the panel. The add button sits alone at the trailing edge below them.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabel2)
                        .addGap(1, 1, 1)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel4, Alignment.TRAILING)
                            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addGap(1, 1, 1)
                                .addComponent(proNameLbl))
                            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel1)
                                .addGap(1, 1, 1)
                                .addComponent(countLbl))
                            .addComponent(resonLbl, Alignment.TRAILING))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(productNameTxFd)
                            .addComponent(distributorNameTxFd, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
                            .addComponent(countTxFd)
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)))
                    .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addBtn)))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4)
                    .addComponent(distributorNameTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(proNameLbl)
                    .addComponent(productNameTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(countLbl)
                    .addComponent(countTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(resonLbl)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(addBtn)
                .addContainerGap())
        );

        jPanel3.add(jPanel2, BorderLayout.NORTH);

        jPanel7.setMaximumSize(new Dimension(10, 10));
        jPanel7.setLayout(new BorderLayout());

        // 10-pixel top gap separates the collected list from the panel's title border.
        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        jScrollPane2.setViewportView(nGroupList1);

        jPanel7.add(jScrollPane2, BorderLayout.CENTER);

        jPanel3.add(jPanel7, BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel3);

        add(jSplitPane1, BorderLayout.CENTER);
        add(oKCancelPanel1, BorderLayout.SOUTH);
    }

    /**
     * Checks the count and reason, then either merges with an existing entry for the same
     * inventory id or appends a new entry. Going over the selected row's newest stock number only
     * asks for confirmation; the user can still go ahead. Totals are recomputed at the end
     * whatever the user chose.
     */
    private void addBtnActionPerformed(ActionEvent evt) {
    	String str = "";
		if(mode.equals(AddRtPurchaseOrDamagedProductListPanel.RTPURCHASE_MODE)){
    		str = "退货";
    	}else if(mode.equals(AddRtPurchaseOrDamagedProductListPanel.DAMAGED_MODE)){
    		str = "报损";
    	}
    	// The empty check runs first, so a blank field gets the same message as a zero, negative
    	// or non-numeric value.
    	if(StringUtil.isEmpty(countTxFd.getText().trim()) || 
    			!CommonValidationTool.isPositiveInteger(countTxFd.getText().trim())){
    		UIUtilities.warningDlg(this, "数量不能为空且必须是大于0的整数");
    		return;
    	}
    	
    	// The limit applies to the trimmed text: 128 characters pass, 129 are rejected.
    	if(resonTxAre.getText().trim().length()>128){
    		UIUtilities.warningDlg(this, str+"原因长度不能超过128个字符");
    		return;
    	}
    	
    	List<CellItem<InventoryAlterationDetail>> glist = nGroupList1.getGroupList();
    	boolean isexist = false;
    	boolean islistexceed = false;
    	int listexceed = 0;
    	int idx = 0;
    	if(glist.size()>0){
    		// Linear search for the first entry whose inventory id equals the selected row's; idx
    		// records its position for the merge below.
    		for(int i = 0; i < glist.size(); i++){
    			CellItem<InventoryAlterationDetail> cell = glist.get(i);
    			// 比较 Inventory 里面的 id 是否相同
    			if(cell.getT().getInventory().getInventoryId().equals(curinventory.getInventoryId())){
    				// 判断合并后的数量是否超过现有库存数量
    				Integer totalCount = Integer.parseInt(countTxFd.getText().trim()) + cell.getT().getNumber();
    				if(totalCount > curinventory.getNewestInventoryNum()){
    					listexceed =  totalCount - curinventory.getNewestInventoryNum();
    					islistexceed = true;
    				}
    				isexist = true;
    				idx = i;
    				break;
    			}
    		}
    	}
    	if(isexist){
    		String infomsg = "";
    		if(islistexceed){
    			infomsg = "此"+str+"产品已在列表中，"+str+"数量将超出现有库存数量("+listexceed+")是否继续？";
    		}else if(isexist){
    			infomsg = "此"+str+"产品已在列表中，数量是否相加合并？";
    		}
    		// Cancel keeps both the list and the typed count and reason, so the user can edit and
    		// try again.
    		boolean flag = UIUtilities.okCancelDlg(this, "添加"+str+"产品", infomsg);
    		if(flag){	// 相加
    			CellItem<InventoryAlterationDetail> cell = nGroupList1.getGroupList().get(idx);
    			Integer totalCount = Integer.parseInt(countTxFd.getText().trim()) + cell.getT().getNumber();
				cell.getT().setNumber(totalCount);
				// The new reason replaces the old one instead of being appended, so an empty
				// reason erases the earlier text.
				cell.getT().setReason(resonTxAre.getText().trim());
                // The same detail object is wrapped in a new CellItem and pane. The old one is
                // removed and the new one inserted at idx, which keeps the entry's position in the
                // list.
                CellItem<InventoryAlterationDetail> ci = new CellItem<InventoryAlterationDetail>(cell.getT());
                ProductDetailPane itemPane = new ProductDetailPane();
                itemPane.setInventoryAlterationDetail(cell.getT());
                itemPane.setCell(ci);
                itemPane.setMouseOnclickLis(labelonClicklistenser);
                nGroupList1.removeGroupOrItem(cell);
                nGroupList1.addGroup(ci, itemPane, idx);
                
                nGroupList1.setSelectedGroupOrItem(nGroupList1.getGroupList().get(idx));
                countTxFd.setText("");
                resonTxAre.setText("");
    		}
    	}else{
    		// A new entry is checked against stock on its own count. With stock 5 and a count of
    		// 8, a confirm dialog appears, and cancelling adds nothing.
    		Integer totalCount = Integer.parseInt(countTxFd.getText().trim());
    		boolean exceed = false;
    		boolean hibt = false;
    		if(totalCount > curinventory.getNewestInventoryNum()){
    			exceed =true;
    			hibt = UIUtilities.okCancelDlg(this, "添加"+str+"产品", str+"数量大于现有库存数量是否继续？");
    		}
    		if(!exceed || hibt){
    			InventoryAlterationDetail inventoryAlterationDetail = new InventoryAlterationDetail();
    			// Each new entry gets a random UUID id and a copy of the row's purchase price at
    			// the moment of adding; the price total uses that copy.
    			inventoryAlterationDetail.setId(UUID.randomUUID().toString());
    			inventoryAlterationDetail.setInventory(curinventory);
    			inventoryAlterationDetail.setNumber(Integer.parseInt(countTxFd.getText().trim()));
    			inventoryAlterationDetail.setPurchasePrice(curinventory.getPurchasePrice());
    			inventoryAlterationDetail.setReason(resonTxAre.getText().trim());
    			
            	
                CellItem<InventoryAlterationDetail> ci = new CellItem<InventoryAlterationDetail>(
                		inventoryAlterationDetail);
                ProductDetailPane itemPane = new ProductDetailPane();
                itemPane.setCell(ci);
                itemPane.setMouseOnclickLis(labelonClicklistenser);
                itemPane.setInventoryAlterationDetail(inventoryAlterationDetail);
                nGroupList1.addGroup(ci, itemPane, 1000);
                
                
                countTxFd.setText("");
                resonTxAre.setText("");
                // The entry just added becomes the selected item in the list.
                nGroupList1.setSelectedGroupOrItem(ci);
    		}	
    	}
    	// Same summation as setTotalTxtField, run even when the user cancelled, so the label
    	// always matches the list.
    	List<CellItem<InventoryAlterationDetail>> grouplist = nGroupList1.getGroupList();
        Integer totalcount = 0;
        Double totalPrice = 0.0;
        for (CellItem<InventoryAlterationDetail> cItem : grouplist) {
            totalcount = totalcount + cItem.getT().getNumber();
            totalPrice = totalPrice + cItem.getT().getNumber() * cItem.getT().getPurchasePrice();
        }
        setjLabel5Txt(totalcount, totalPrice);
    }

    private void refreshBtnActionPerformed(ActionEvent evt) {
    	startQuery();
    }
    
    /**
     * Gathers the current page, the keyword and the last combo filter and starts the query agent;
     * a blank keyword is passed as null.
     */
    private void startQuery(){
        TablePageSession page = paginationPane.getPageSession();
        String keyword = keywordTxFd.getText().trim();
        if (StringUtil.isEmpty(keyword)) {
            keyword = null;
        }
        
        querySelectInventoryAgent.setCurPage(page.getCurPageNum());
        querySelectInventoryAgent.setPageSize(page.getPageSize());
        querySelectInventoryAgent.setKeywards(keyword);
        querySelectInventoryAgent.setCurComboxWarp(curComboxWarp);
        querySelectInventoryAgent.start();
    }
    // ~ Variables =============================================================
    private JButton addBtn;
    private JLabel countLbl;
    private JTextField countTxFd;
    private JTextField distributorNameTxFd;
    private GeneralMessagePanel emptyPanel1;
    private Box.Filler filler1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JSplitPane jSplitPane1;
    private JTable jTable1;
    private JToolBar jToolBar1;
    private JTextField keywordTxFd;
    private NGroupList nGroupList1;
    private NWaitingPanel nWaitingPanel1;
    private OKCancelPanel oKCancelPanel1;
    private PaginationPanel paginationPane;
    private JLabel proNameLbl;
    private JTextField productNameTxFd;
    private JButton refreshBtn;
    private JLabel resonLbl;
    private JTextArea resonTxAre;
    // End of variables declaration
    private ComboxValueChangedListener comboxlistenser  = new ComboxValueChangedListener() {
		
		@Override
		public void onValueChanged(ComboxDistributorProfessionProductTypeWarp wrap) {
			curComboxWarp = wrap;
			startQuery();
		}
		
		@Override
		public void onStartQuery(long seq) {
			setBtnsAndCmBoxesEnabled(false);
		    nWaitingPanel1.setIndeterminate(true);
		    nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
		    cardLayout.show("WAIT");
			
		}
		
		@Override
		public void onQuerySuccess(ComboxDistributorProfessionProductTypeWarp wrap, long seq) {
			curComboxWarp = wrap;
			startQuery();
		}
		
		@Override
		public void onQueryFailed(String msg, int errorCode, long seq) {
			setBtnsAndCmBoxesEnabled(true);
			// After everything is re-enabled, the entry inputs are disabled again with setEnabled.
			// A later row selection only changes editability, so they stay disabled until the next
			// setBtnsAndCmBoxesEnabled(true).
			countTxFd.setEnabled(false);
			resonTxAre.setEnabled(false);
			addBtn.setEnabled(false);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(msg, errorCode, 10);
			cardLayout.show("WAIT");
		}
	};
	
	// 查询 库存 监听器
	private AgentListener<PageResult<Inventory>> querySelectInventoryAgentLis = new AgentListener<PageResult<Inventory>>() {

        // Listener for the paged inventory query. Starting a query disables the toolbar, filters
        // and form, and shows an indeterminate waiting card.
        @Override
        public void onStarted(long seq) {
        	setBtnsAndCmBoxesEnabled(false);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
            cardLayout.show("WAIT");
        
        }

        @Override
        public void onSucceeded(PageResult<Inventory> result, long seq) {
        	setBtnsAndCmBoxesEnabled(true);
            selectInventoryTabelModel.setDatas(result.getPageList());
            paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
            // The selection is cleared before row 0 is selected so the selection listener fires
            // even when row 0 was already selected, which refills the form from the new data.
            jTable1.getSelectionModel().clearSelection();
            if (!result.getPageList().isEmpty()) {
                jTable1.getSelectionModel().setSelectionInterval(0, 0);
                cardLayout.show("CONTENT");
            } else {
            	countTxFd.setEditable(false);
        		resonTxAre.setEditable(false);
        		addBtn.setEnabled(false);
        		distributorNameTxFd.setText("");
        		productNameTxFd.setText("");
        		countTxFd.setText("");
        		resonTxAre.setText("");
        		unitBorder.setDistrictCode("");
                cardLayout.show("EMPTY");
                emptyPanel1.setText("无库存产品");
                emptyPanel1.showMessage();
            }
            // Runs in both branches, after the selection listener has already cleared these fields
            // for a non-empty page.
            countTxFd.setText("");
            resonTxAre.setText("");
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
        	// Re-enables the toolbar so the user can retry, keeps the entry inputs disabled, and
        	// shows the error on the wait card.
        	setBtnsAndCmBoxesEnabled(true);
        	countTxFd.setEnabled(false);
			resonTxAre.setEnabled(false);
			addBtn.setEnabled(false);
			
			nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            cardLayout.show("WAIT");
        }
    };
    /**
     * 设置 按钮 或者下拉框 是否禁用
     * @param flag
     */
    private void setBtnsAndCmBoxesEnabled(boolean flag){
    	refreshBtn.setEnabled(flag);
    	keywordTxFd.setEnabled(flag);
		comboxPane.setComboxEnable(flag);
		countTxFd.setEnabled(flag);
		resonTxAre.setEnabled(flag);
		addBtn.setEnabled(flag);
    }
    
    /**
     * Listener for the submission agent. Start puts the OK bar into wait mode and locks the panel;
     * failure shows the error and unlocks it, with the list left intact for another try.
     */
    private AgentListener<List<InventoryAlterationDetail>> addInventoryAgentLis  = new AgentListener<List<InventoryAlterationDetail>>() {
		
		@Override
		public void onStarted(long seq) {
			oKCancelPanel1.gotoWaitMode("正在添加...");
			setBtnsAndCmBoxesEnabled(false);
		}
		
		@Override
		public void onSucceeded(final List<InventoryAlterationDetail> result, long seq) {
			oKCancelPanel1.gotoSuccessMode("添加成功！");
			// The pause and dialog close run on a separate thread, so the sleep does not block the
			// event dispatch thread. The dialog is then closed with the agent's result list.
			new Thread() {

                @SuppressWarnings("unchecked")
				public void run() {
                    new TimeFairy().sleepIfNecessary();
                    NInternalDiag<List<InventoryAlterationDetail>, JComponent> diag = NInternalDiag
                            .findNInternalDiag(AddRtPurchaseOrDamagedProductListPanel.this);
                    diag.hideDiag(result);
                }
            }.start();
			
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			oKCancelPanel1.gotoErrorMode(errMsg);
			setBtnsAndCmBoxesEnabled(true);
		}
	};
	/**
     * 点击列表项时将其从列表中移除并更新合计
     */
    private MouseClickListener labelonClicklistenser = new MouseClickListener() {
		
		@Override
		public void onMouseOnclickSueccess(CellItem<InventoryAlterationDetail> cellItem) {
			// Every ProductDetailPane built in this class gets this listener, so it applies
			// equally to entries from setInfoToUI, new additions and merged entries. The table
			// selection and the form are left as they were.
			nGroupList1.removeGroupOrItem(cellItem);
			setTotalTxtField();
		}
	};
}
