/*
 * Builds a Swing panel for managing discount coupons: a paged, sortable coupon table on the left
 * and, on the right, name lists of the service items and takeaway inventory that the selected
 * coupon applies to. The state combo box, the keyword field and the pagination bar all lead to
 * startQuery, which loads the query agent. That agent's listener fills the shared table model,
 * switches the left and right card panes between WAIT, EMPTY and CONTENT, and selects the first
 * row. Selecting a row stores the coupon in curDiscountCoupon and fills the right lists through
 * setTextArea. Add, edit and delete go through separate panels, update DiscountCouponCacheTool and
 * then query again. Each agent listener keeps the sequence number it got in onStarted and ignores
 * callbacks from any other run, so only the latest request changes the view.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.agent.service.DelDiscountCouponAgent;
import com.altarex.shop.client.agent.service.GetDisoucntCouponByIdAgent;
import com.altarex.shop.client.agent.service.QueryDiscountCouponAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.DiscountCouponTableModel;
import com.altarex.shop.client.renderer.DiscountCouponRenderer;
import com.altarex.shop.client.renderer.ProfessionTypeComBoxRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.common.SpecialListPane;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.DiscountCouponCacheTool;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.ResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.IconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * 优惠管理的界面类
 */
public class DiscountCouponMgmtPane extends JPanel{
	
	/**
	 * One model is shared by the main table and the fixed first-column table, so a model row index
	 * refers to the same coupon in both.
	 */
	private DiscountCouponTableModel discountCouponTableModel = new DiscountCouponTableModel();
	
	/** 为左边的组件配置的 CardLayout 包装对象 */
	private CardLayoutWrapper leftWrap = null;
	
	/** 查询优惠数据的Agent对象 */
	private QueryDiscountCouponAgent queryDiscountCouponAgent = null;
	
	/** 用户选择的当前优惠对象 */
	private DiscountCoupon curDiscountCoupon = null;
	
	/** 删除优惠的 Agent 对象 */
	private DelDiscountCouponAgent delDiscountCouponAgent = null;
	
	/** 当优惠表为空时的提示信息 */
	private String emptyMsg = "暂无优惠";
	
	/** 当服务为空时的提示信息 */
	private String emptyServerInventoryMsg = "暂无服务项目和适用外卖";
	
	/** 为右边的组件配置的 CardLayout 包装对象 */
	private CardLayoutWrapper rightWrap = null;
	
	/** 根据优惠id加载优惠信息的Agent对象*/
	private GetDisoucntCouponByIdAgent getDisoucntCouponByIdAgent = null;
	
	/** 状态下拉列表模型 */
	private SimpleObjectListModel<RecordState> recordStateModel = new SimpleObjectListModel<RecordState>();
	
	/** 用于显示适用服务项目的 list 控件 */
	private SpecialListPane serverListPane = new SpecialListPane("适用服务项目列表", "", new ArrayList<String>());
	/** 用于显示适用外卖的 list 控件 */
	private SpecialListPane inventoryListPane = new SpecialListPane("适用外卖列表", "", new ArrayList<String>());
	
	/**
	 * Listeners told when the user dismisses the tips bar; they are managed by addTipsListener and
	 * removeTipsListener and notified by fireOnKnownLbMouseClick.
	 */
	private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();
	/** 固定显示首列的表格组件 */
	private JTable nameAndPhoneTableComp;
	/** 系统缩放比例 */
	private float scale = NazcaLAFTool.getScaleFact();
	
    /**
     * The call order is required: initComponents creates every widget the later steps touch, and
     * initModel installs the real models. initAgentLis creates the agents before the final
     * doClick, which runs refreshBtnActionPerformed and so startQuery to load the first page.
     */
    public DiscountCouponMgmtPane() {
        initComponents();
        initUI();
        initModel();
        initAgentLis();
        refreshBtn.doClick();
    }

	private void initUI() {
		//屏蔽刷新按钮（与左边表格中的刷新功能完全相同）
    	jToolBar2.setVisible(false);
    	
    	// 为左右配置的 CardLayout 包装对象
        leftWrap = new CardLayoutWrapper(leftCardPane);
        // Each wrapper switches its card pane between the WAIT, EMPTY and CONTENT cards that
        // initComponents registers.
        rightWrap = new CardLayoutWrapper(rightCardPane);
        leftPane.setBorder(new IconLabelBorder(ResourceUtil.readImage("discountcouponlist.png"),"优惠列表"));
        rightPane.setBorder(new IconLabelBorder(ResourceUtil.readImage("fit-service-product-32.png"),"适用服务项目和外卖列表"));
        
        NTextHinter.attach("输入名称并回车 ",keywordTxt);
        UIUtilities.attachSearchIcon(keywordTxt);
        keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
     // 设置右边列表的面板
        rightCenterPane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3,
                3));
        rightCenterPane.add(serverListPane);
        // The takeaway list is placed on screen only when the edition is not popularEdition, but
        // setTextArea fills it in every edition.
        if (!SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())) {
        	rightCenterPane.add(inventoryListPane);
        	
        }
    	
     // 设置提示信息
        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor,
        		Jk2cloudShopTheme.tipsRightBgColor);
        // When the user marks the tip as known, the bar hides itself, this panel's own listeners
        // are told, and the hidden state is saved under the same key used below to read the icon
        // and text.
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
            @Override
            public void onKnownLbMouseClick() {
                subModuleTipsComp1.setVisible(false);
                fireOnKnownLbMouseClick();
                PropertyUtils.saveVisible("serviceMgmt.consumption",false);
            }
        });
        // The bar starts hidden; showTips is the only shown way to make it visible again.
        subModuleTipsComp1.setVisible(false);
        ImageIcon icon = TipsInfoTool
                .getTipsIcon("serviceMgmt.consumption");
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool
                .getTipsStr("serviceMgmt.consumption");
        subModuleTipsComp1.setInfos(info);
        // The fixed table is created here because initComponents does not create it. initModel
        // configures it and initAgentLis adds its mouse listener, so both rely on it already being
        // non-null.
        nameAndPhoneTableComp = new JTable();
	}
	
	/**
	 * Binds both tables to one model and one sorter, sets column widths, then splits the columns
	 * so the fixed table shows only model column 0 and the main table shows the rest.
	 */
	private void initModel() {
		 List<RecordState> pflist = new ArrayList<RecordState>();
		 // The first entry is null, so index 0 stands for no state; startQuery passes whatever is
		 // selected, null included, to setIsDel.
		 pflist.add(0, null);
		 pflist.addAll(Arrays.asList(RecordState.NORMAL_DELETED));
	     recordStateModel.setObjectList(pflist);
	     
	     // Single selection matters for the two mouse listeners in initAgentLis: in this mode
	     // setSelectionInterval(0, idx) uses only its second index, so it selects just row idx and
	     // not rows 0 through idx.
	     discountCouponTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	     nameAndPhoneTableComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	     //设置普通表。交给DiscountCouponTableModel
	     discountCouponTb.setModel(discountCouponTableModel);
	     //设置固定表，也交给DiscountCouponTableModel
	     nameAndPhoneTableComp.setModel(discountCouponTableModel);
	     
	     // One sorter serves both tables, so sorting from either header reorders the rows of both
	     // and keeps the fixed first column aligned with the rest of its row.
	     TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(discountCouponTb, discountCouponTableModel);
	     //主表设置排序
	     nameAndPhoneTableComp.setRowSorter(rs);
	     discountCouponTb.setRowSorter(rs);
	     // Comparator keys are model column indexes. Column 2 sorts as integers and columns 3, 4,
	     // 6, 7, 9 and 10 as doubles; the other columns keep the sorter's default ordering.
	     rs.setComparator(2, ComparatorTool.getIntComparator());
	     rs.setComparator(3, ComparatorTool.getDoubleComparator());
	     rs.setComparator(4, ComparatorTool.getDoubleComparator());
	     rs.setComparator(6, ComparatorTool.getDoubleComparator());
	     rs.setComparator(7, ComparatorTool.getDoubleComparator());
	     rs.setComparator(10, ComparatorTool.getDoubleComparator());
	     rs.setComparator(9, ComparatorTool.getDoubleComparator());
	     
	     //设置固定表
	     nameAndPhoneTableComp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	     
	     //禁止拖动表头重排列，固定表也不可调整列宽
	     discountCouponTb.getTableHeader().setReorderingAllowed(false);
	     nameAndPhoneTableComp.getTableHeader().setReorderingAllowed(false);
	     // The fixed table's single column cannot be resized, matching the row header, which is
	     // given the same scaled 200-pixel width further down.
	     nameAndPhoneTableComp.getTableHeader().setResizingAllowed(false);
	     
	     //设置固定表的列宽
	     UIUtilities.setTableColumnPreferSize(nameAndPhoneTableComp, 0, (int)(200 * scale));
	     
	     discountCouponTb.setDefaultRenderer(Object.class, new DiscountCouponRenderer());
	     nameAndPhoneTableComp.setDefaultRenderer(Object.class, new DiscountCouponRenderer());
	     
	     //设置普通表的列宽
	     
	     UIUtilities.setTableColumnPreferSize(discountCouponTb, 1, (int)(100 * scale));
	     // These widths are set before column 0 is removed from the main table below, so index n
	     // here still means model column n.
	     UIUtilities.setTableColumnPreferSize(discountCouponTb, 2, (int)(100 * scale));
	     UIUtilities.setTableColumnPreferSize(discountCouponTb, 3, (int)(50 * scale));
	     UIUtilities.setTableColumnPreferSize(discountCouponTb, 4, (int)(130 * scale));
	     UIUtilities.setTableColumnPreferSize(discountCouponTb, 5, (int)(100 * scale));
	     UIUtilities.setTableColumnPreferSize(discountCouponTb, 6, (int)(180 * scale));
	     UIUtilities.setTableColumnPreferSize(discountCouponTb, 7, (int)(100 * scale));
	     UIUtilities.setTableColumnPreferSize(discountCouponTb, 8, (int)(150 * scale));
	     UIUtilities.setTableColumnPreferSize(discountCouponTb, 9, (int)(150 * scale));
	     UIUtilities.setTableColumnPreferSize(discountCouponTb, 10, (int)(200 * scale));
	     UIUtilities.setTableColumnPreferSize(discountCouponTb, 11, (int)(200 * scale));
	     UIUtilities.setTableColumnPreferSize(discountCouponTb, 12, (int)(80 * scale));
	    
	    //固定表只保留第一列，普通表去掉第一列，便于记录的对齐显示
	     TableColumnModel columnModel1 = nameAndPhoneTableComp.getColumnModel();
	     TableColumnModel columnModel2 = discountCouponTb.getColumnModel();
	     // Removes columns from the last one down to 1, so each removal leaves the indexes still
	     // to be visited unchanged. With 13 columns it removes 12, 11, down to 1 and keeps column
	     // 0.
	     for (int i = columnModel1.getColumnCount() - 1; i > 0; i--) {
	            columnModel1.removeColumn(columnModel1.getColumn(i));
	     }
	     // This removes only the view column; the model keeps every field, so
	     // discountCouponTableModel.getData still returns the full coupon.
	     columnModel2.removeColumn(columnModel2.getColumn(0));
	     
	     //组装JScrollPane
	     jScrollPane1.setRowHeaderView(nameAndPhoneTableComp);
	     //设置头
	     jScrollPane1.setCorner(JScrollPane.UPPER_LEFT_CORNER, nameAndPhoneTableComp.getTableHeader());
	     //设置展示对象
	     jScrollPane1.setViewportView(discountCouponTb);
	     //设置左边区域宽度
	     jScrollPane1.getRowHeader().setPreferredSize(new Dimension((int)(200 * scale), 24));
	     
	     //设置下拉框模型和渲染
	     stateCmBox.setModel(recordStateModel);
	     stateCmBox.setRenderer(new ProfessionTypeComBoxRenderer());
	     // Selects the first real state. This runs before initAgentLis adds the item listener, so
	     // it does not start a query while the agents are still null.
	     stateCmBox.setSelectedIndex(1);
	}
	
	/**
	 * Creates the three agents and wires every listener; it must run before the first startQuery,
	 * which uses queryDiscountCouponAgent.
	 */
	private void initAgentLis() {
		// 加载优惠信息的Agent的监听添加
		getDisoucntCouponByIdAgent = new GetDisoucntCouponByIdAgent();
		getDisoucntCouponByIdAgent.addListener(getDisoucntCouponByIdAgentLis);
		
		queryDiscountCouponAgent = new QueryDiscountCouponAgent();
		queryDiscountCouponAgent.addListener(queryDiscountCouponAgentLis);
		// The delete agent gets no listener here; deleteCommon hands it to a SimpleOperationPanel
		// and acts only on that panel's return value.
		delDiscountCouponAgent = new DelDiscountCouponAgent();
		stateCmBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// One combo box change fires a deselect and a select event, so this can call
				// startQuery twice. The sequence check in queryDiscountCouponAgentLis applies only
				// the run whose onStarted came last.
				startQuery();
				
			}
		});
		
		//设置两个表的同步，便于同一行数据同时选定
		nameAndPhoneTableComp.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				// Copies a press in the fixed column into the main table. Both tables share one
				// sorter, so the same view row index points to the same coupon in each.
				int idx = nameAndPhoneTableComp.getSelectedRow();
				if (idx!=-1){
					discountCouponTb.getSelectionModel().setSelectionInterval(0, idx);  
				}
			}
		});
		
		discountCouponTb.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e) {
				// The reverse direction: a press in the main table also highlights the matching
				// row of the fixed first column.
				int idx = discountCouponTb.getSelectedRow();
				if (idx!=-1){
					nameAndPhoneTableComp.getSelectionModel().setSelectionInterval(0, idx);
				}
			}
		});
	    //给表添加行选择监听事件
		discountCouponTb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while the selection is still changing, so the right
                // side is filled once for each final selection.
                if (!e.getValueIsAdjusting()) {
                    int idx = discountCouponTb.getSelectedRow();
                    if(idx>-1){
                    	//如果是在排序后进行选择，则一定要convert一下
                    	idx = discountCouponTb.convertRowIndexToModel(idx);
                    	// The view row is converted first because after sorting, view row 0 can be
                    	// any coupon. The coupon is kept in curDiscountCoupon for
                    	// editBtnActionPerformed.
                    	curDiscountCoupon = (DiscountCoupon) discountCouponTableModel
                        		.getData(idx);
                        setTextArea(curDiscountCoupon);
                    	// A deleted coupon can be neither edited nor deleted again, so both
                    	// buttons follow the record state of each newly selected row.
                    	if(curDiscountCoupon.getRecordState().equals(RecordState.deleted)){
                    		//不可以删除
                    		delBtn.setEnabled(false);
                    		editBtn.setEnabled(false);
                    	}
                    	else{
                    		delBtn.setEnabled(true);
                    		editBtn.setEnabled(true);
                    	}
                    }
                }
            }
        });
		
		// Changing the page re-runs the query with the same filters; startQuery reads the new page
		// number and size from paginationPane's session.
		paginationPane.addPaginationListener(new PaginationListener() {
			@Override
			public void onPageChanged(TablePageSession page) {
				startQuery();
			}
		});
	}
	
	/**
     * 刷新列表
     */
    private void startQuery() {
        // Reads every filter from the widgets at call time, so each caller (refresh, Enter, state
        // change, page change, add, edit, delete) needs no arguments.
        TablePageSession page = paginationPane.getPageSession();
        String keyword = keywordTxt.getText().trim();
        // After trimming, a blank keyword is sent as null; for example, "   " and "" both become
        // null.
        if (StringUtil.isEmpty(keyword)) {
            keyword = null;
        }
        queryDiscountCouponAgent.setCurPage(page.getCurPageNum());
        queryDiscountCouponAgent.setPageSize(page.getPageSize());
        queryDiscountCouponAgent.setKeywords(keyword);
        queryDiscountCouponAgent.setIsDel((RecordState) recordStateModel.getSelectedItem());
        // Results come back through queryDiscountCouponAgentLis, which initAgentLis registers on
        // this agent.
        queryDiscountCouponAgent.start();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSplitPane1 = new JSplitPane();
        leftPane = new JPanel();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        addBtn = new JButton();
        editBtn = new JButton();
        delBtn = new JButton();
        filler2 = new Box.Filler(new Dimension(20, 0), new Dimension(20, 0), new Dimension(20, 32767));
        jLabel1 = new JLabel();
        stateCmBox = new JComboBox<>();
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        keywordTxt = new JTextField();
        leftCardPane = new JPanel();
        leftCenterPane = new JPanel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        discountCouponTb = new JTable();
        jToolBar3 = new JToolBar();
        jPanel6 = new JPanel();
        jLabel2 = new JLabel();
        paginationPane = new PaginationPanel();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        rightPane = new JPanel();
        jToolBar2 = new JToolBar();
        rightRefreshBtn = new JButton();
        rightCardPane = new JPanel();
        nWaitingPanel2 = new NWaitingPanel();
        generalMessagePanel2 = new GeneralMessagePanel();
        jScrollPane2 = new JScrollPane();
        rightCenterPane = new JPanel();
        subModuleTipsComp1 = new SubModuleTipsComp();

        setLayout(new BorderLayout());

        // When the split pane grows or shrinks, the left coupon pane gets 60 percent of the change
        // and the right pane 40 percent.
        jSplitPane1.setResizeWeight(0.6);

        leftPane.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        addBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加优惠");
        addBtn.setFocusable(false);
        addBtn.setMargin(new Insets(2, 5, 2, 5));
        addBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        editBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        editBtn.setText("修改优惠");
        editBtn.setFocusable(false);
        editBtn.setMargin(new Insets(2, 5, 2, 5));
        editBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                editBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(editBtn);

        delBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delBtn.setText("删除优惠");
        delBtn.setFocusable(false);
        delBtn.setMargin(new Insets(2, 5, 2, 5));
        delBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(delBtn);
        jToolBar1.add(filler2);

        jLabel1.setText("状态：");
        jToolBar1.add(jLabel1);

        stateCmBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar1.add(stateCmBox);
        jToolBar1.add(filler1);

        keywordTxt.setMaximumSize(new Dimension(200, 21));
        keywordTxt.setMinimumSize(new Dimension(200, 21));
        keywordTxt.setPreferredSize(new Dimension(200, 21));
        keywordTxt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                keywordTxtActionPerformed(evt);
            }
        });
        jToolBar1.add(keywordTxt);

        leftPane.add(jToolBar1, BorderLayout.NORTH);

        leftCardPane.setLayout(new CardLayout());

        leftCenterPane.setLayout(new BorderLayout());

        jPanel1.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Both scrollbars are always shown. initModel later puts the fixed column in this scroll
        // pane's row header and the main table in its viewport, so the two scroll vertically
        // together.
        jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        discountCouponTb.setModel(new DefaultTableModel(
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
        discountCouponTb.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setViewportView(discountCouponTb);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        jToolBar3.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        jToolBar3.setFloatable(false);
        jToolBar3.setRollover(true);

        // A gray square followed by the label forms a legend marking deleted coupons.
        jPanel6.setBackground(new Color(194, 194, 194));
        jPanel6.setMaximumSize(new Dimension(10, 10));
        jToolBar3.add(jPanel6);

        jLabel2.setText(" 表示优惠已删除");
        jToolBar3.add(jLabel2);

        jPanel1.add(jToolBar3, BorderLayout.SOUTH);

        leftCenterPane.add(jPanel1, BorderLayout.CENTER);
        leftCenterPane.add(paginationPane, BorderLayout.SOUTH);

        // These card names must match the strings passed to leftWrap.show. CardLayout first shows
        // the card added first, which is CONTENT on the left.
        leftCardPane.add(leftCenterPane, "CONTENT");
        leftCardPane.add(nWaitingPanel1, "WAIT");
        leftCardPane.add(generalMessagePanel1, "EMPTY");

        leftPane.add(leftCardPane, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        rightPane.setLayout(new BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        rightRefreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        rightRefreshBtn.setText("刷新");
        rightRefreshBtn.setFocusable(false);
        rightRefreshBtn.setMargin(new Insets(2, 5, 2, 5));
        rightRefreshBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        rightRefreshBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rightRefreshBtnActionPerformed(evt);
            }
        });
        jToolBar2.add(rightRefreshBtn);

        rightPane.add(jToolBar2, BorderLayout.PAGE_START);

        rightCardPane.setLayout(new CardLayout());
        // WAIT is added first here, so the right side starts on the waiting card until a query or
        // a selection switches it.
        rightCardPane.add(nWaitingPanel2, "WAIT");
        rightCardPane.add(generalMessagePanel2, "EMPTY");

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rightCenterPane.setLayout(new BoxLayout2());
        jScrollPane2.setViewportView(rightCenterPane);

        rightCardPane.add(jScrollPane2, "CONTENT");

        rightPane.add(rightCardPane, BorderLayout.CENTER);

        jSplitPane1.setRightComponent(rightPane);

        add(jSplitPane1, BorderLayout.CENTER);
        add(subModuleTipsComp1, BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Gives the same result as pressing Enter in the keyword field; the constructor also triggers
     * it through doClick.
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
    	startQuery();
    }//GEN-LAST:event_refreshBtnActionPerformed

    /**
     * Pressing Enter in the keyword field starts the search with its current text.
     */
    private void keywordTxtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_keywordTxtActionPerformed
    	startQuery();
    	//再次请求焦点
    	keywordTxt.requestFocus(true);
    }//GEN-LAST:event_keywordTxtActionPerformed

    private void addBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
    	// 显示增加优惠面板
    	AddOrUpdateDiscountCouponPane addOrUpdateDiscountCouponPane = new AddOrUpdateDiscountCouponPane();
        // The add panel opens anchored on the button. On a null return nothing else happens;
        // otherwise the new coupon goes into DiscountCouponCacheTool before the list is queried
        // again.
        DiscountCoupon obj = addOrUpdateDiscountCouponPane
                .showMe(addBtn, PanelOperationType.add, null);
        if (obj != null) {
        	DiscountCouponCacheTool.addDiscountCoupon(obj);
            startQuery();
        }
    }//GEN-LAST:event_addBtnActionPerformed

    /**
     * Edits curDiscountCoupon, which the selection listener sets; that same listener enables this
     * button only when the selected coupon is not deleted.
     */
    private void editBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editBtnActionPerformed
    //修改优惠信息
    	AddOrUpdateDiscountCouponPane addOrUpdateDiscountCouponPane = new AddOrUpdateDiscountCouponPane();
        DiscountCoupon obj = addOrUpdateDiscountCouponPane
                .showMe(editBtn, PanelOperationType.update, curDiscountCoupon);
        if (obj != null) {
        	DiscountCouponCacheTool.updateDiscountCoupon(obj);
            startQuery();
        }
    }//GEN-LAST:event_editBtnActionPerformed

    private void delBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_delBtnActionPerformed
    	// Reads the selection again instead of using curDiscountCoupon and converts the view row
    	// to a model row. With nothing selected, idx stays -1 and nothing happens.
    	int idx = discountCouponTb.getSelectedRow();

        if (idx >= 0) {
            idx = discountCouponTb.convertRowIndexToModel(idx);
        }
        SimpleOperationPanel opPane = null;
        if (idx >= 0) {
            DiscountCoupon ainfo = (DiscountCoupon) discountCouponTableModel
                    .getData(idx);
            delDiscountCouponAgent.setId(ainfo.getId());
            // deleteCommon uses the two strings for the confirmation text and the dialog title.
            deleteCommon(delDiscountCouponAgent, opPane, "选中的优惠", "优惠");
        }
    }//GEN-LAST:event_delBtnActionPerformed

    /**
     * Fetches the selected coupon again by its id and shows it through
     * getDisoucntCouponByIdAgentLis; its toolbar is hidden in initUI.
     */
    private void rightRefreshBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rightRefreshBtnActionPerformed
    	int idx = discountCouponTb.getSelectedRow();

        if (idx >= 0) {
            idx = discountCouponTb.convertRowIndexToModel(idx);
        }
        if (idx >= 0) {
            DiscountCoupon ainfo = (DiscountCoupon) discountCouponTableModel.getData(idx);
            getDisoucntCouponByIdAgent.setDiscountId(ainfo.getId());
			getDisoucntCouponByIdAgent.start();
        }
    }//GEN-LAST:event_rightRefreshBtnActionPerformed
    
    /**
     * Sequence number of the latest query run; callbacks that carry any other number are ignored
     * as stale.
     */
    private long querySiscountSeq = 0;
    private AgentListener<PageResult<DiscountCoupon>> queryDiscountCouponAgentLis =  new AgentListener<PageResult<DiscountCoupon>>() {

        // setBtnsAndCmBoxesEnabled(false) locks every control and clears both lists; both sides
        // then show the waiting card until the run ends.
        @Override
        public void onStarted(long seq) {
            querySiscountSeq = seq;
            setBtnsAndCmBoxesEnabled(false);
            rightRefreshBtn.setEnabled(false);
            nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
            nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel2.setIndeterminate(true);
            leftWrap.show("WAIT");
            rightWrap.show("WAIT");

        }

        @Override
        public void onSucceeded(PageResult<DiscountCoupon> result, long seq) {
            // Example: a page change starts run 5, then a state change starts run 6; when run 5's
            // result arrives late, querySiscountSeq is already 6, so the method returns here.
            if (querySiscountSeq != seq) {
                return;
            }
            nWaitingPanel1.setIndeterminate(false);
            
            // The data is set before the selection is touched, so row 0, selected below, exists in
            // the new page.
            discountCouponTableModel.setDatas(result.getPageList());
            
            paginationPane.initPageButKeepSession(result.getTotalCount(),
                    result.getPageSize());
            // Clearing first makes the later selection of row 0 a real change, so the selection
            // listener fires even if row 0 was already selected. On an empty page it also removes
            // any old selection.
            discountCouponTb.getSelectionModel().clearSelection();
            if (result.getPageList() == null || result.getPageList().isEmpty()) {
            	// Empty page: edit and delete stay disabled from onStarted because no row can be
            	// chosen, while refresh, add and the filters are enabled again.
            	refreshBtn.setEnabled(true);
                addBtn.setEnabled(true);
                keywordTxt.setEnabled(true);
                stateCmBox.setEnabled(true);
                generalMessagePanel1.setText(emptyMsg);
                generalMessagePanel1.showMessage();
                leftWrap.show("EMPTY");
                //优惠列表为空时，右边的列表也要清空
                serverListPane.generateData(new ArrayList<String>());
                inventoryListPane.generateData(new ArrayList<String>());
                
                generalMessagePanel2.setText(emptyServerInventoryMsg);
                generalMessagePanel2.showMessage();
                rightWrap.show("EMPTY");
            } else {
            	// Enables all controls, then selects row 0. That selection runs the listener,
            	// which fills the right side through setTextArea and sets edit and delete from the
            	// first coupon's state, overriding the true set here.
            	setBtnsAndCmBoxesEnabled(true);
            	discountCouponTb.getSelectionModel().setSelectionInterval(0, 0);
            	//给第二个表设置选中也是直接用第一个的，因为两个表始终是一样的
            	nameAndPhoneTableComp.getSelectionModel().setSelectionInterval(0, 0);
            	
            	leftWrap.show("CONTENT");
            }

        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (querySiscountSeq != seq) {
                return;
            }
            // On failure both lists are cleared and only refresh, keyword and state are enabled
            // again; add, edit and delete stay off from onStarted. Both sides show the error on
            // their waiting card.
            serverListPane.generateData(new ArrayList<String>());
            inventoryListPane.generateData(new ArrayList<String>());
            refreshBtn.setEnabled(true);
            keywordTxt.setEnabled(true);
            stateCmBox.setEnabled(true);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel1.setIndeterminate(false);
            leftWrap.show("WAIT");
            nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
            nWaitingPanel2.setIndeterminate(false);
            rightWrap.show("WAIT");
        }
    };

    /**
     * Sequence number of the latest single-coupon load, checked the same way as querySiscountSeq.
     */
    private long getSisoucntCouponSeq = 0;
    private AgentListener<DiscountCoupon> getDisoucntCouponByIdAgentLis = new AgentListener<DiscountCoupon>() {

		@Override
		public void onStarted(long seq) {
			// Only the right side shows the waiting card during this load; the table and its
			// buttons stay usable.
			getSisoucntCouponSeq = seq;
			rightRefreshBtn.setEnabled(false);
			nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
			nWaitingPanel2.setIndeterminate(true);
			rightWrap.show("WAIT");
		}

		@Override
		public void onSucceeded(
				DiscountCoupon result,
				long seq) {
			if (getSisoucntCouponSeq != seq) {
				return;
			}
			rightRefreshBtn.setEnabled(true);
			// setTextArea also switches the right card back to CONTENT, replacing the waiting card
			// shown by onStarted.
			setTextArea(result);
			nWaitingPanel2.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (getSisoucntCouponSeq != seq) {
				return;
			}
			rightRefreshBtn.setEnabled(true);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.setIndeterminate(false);
			rightWrap.show("WAIT");

		}
	};

    /**
     * Clears both name lists whatever the flag. It is called with false as a query starts, and
     * with true after a non-empty page arrives, just before selecting row 0 refills the lists.
     */
    private void setBtnsAndCmBoxesEnabled(boolean flag) {
    	serverListPane.generateData(new ArrayList<String>());
        inventoryListPane.generateData(new ArrayList<String>());
        refreshBtn.setEnabled(flag);
        addBtn.setEnabled(flag);
        editBtn.setEnabled(flag);
        delBtn.setEnabled(flag);
        keywordTxt.setEnabled(flag);
        stateCmBox.setEnabled(flag);
    }
    
    /**
     * Builds a new SimpleOperationPanel on the given agent to replace the opPane argument, and
     * rewrites str into HTML confirmation text; basicCodeName goes into the title unchanged.
     */
    private void deleteCommon(@SuppressWarnings("rawtypes") AbstractAgent agent, SimpleOperationPanel opPane,
                              String str, String basicCodeName) {
        @SuppressWarnings({ "unchecked", "rawtypes" })
        SimpleOperationPanel<Long, String> localopPane = new SimpleOperationPanel<>(
                agent);
        opPane = localopPane;
        // The html wrapper lets the label show the line break and the colored warning; with str
        // set to the selected-coupon text, the question goes on the first line and the warning
        // below it.
        str = "<html>确定删除" + str + "吗？<br/><font color=#c47f2d\">提示：删除后的信息将无法恢复</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().setOKText("删除");
        @SuppressWarnings("unchecked")
		String obj = (String) opPane
                .showMe(this, null, "删除" + basicCodeName);

        // A non-null String from the panel is passed to DiscountCouponCacheTool.delDiscountCoupon
        // and the list is queried again; null leaves everything as it is.
        if (obj != null) {
        	DiscountCouponCacheTool.delDiscountCoupon(obj);
            startQuery();
        }
    }

    /**
     * Turns the coupon's server and inventory lists into name lists for the two SpecialListPanes,
     * treating null and empty lists alike. For example, servers [A, B] with a null inventory list
     * give names [A, B] and an empty takeaway list.
     */
    private void setTextArea(DiscountCoupon result) {
    	
    	//右侧外卖信息和服务产品信息加载
    	List<Inventory> inventorywaplist = result.getSelectInventoryList();
    	List<ServerInfo> serlist = result.getServerInfoList();
    	if((inventorywaplist == null || inventorywaplist.size() == 0) && (serlist == null || serlist.size() == 0)){
    		//如果两边信息均为空时，右边的列表也要清空
    		serverListPane.generateData(new ArrayList<String>());
            inventoryListPane.generateData(new ArrayList<String>());
    	}
    	else{
    		List<String> serverNameList = new ArrayList<String>();
    		//先刷新服务列表
    		if(serlist != null && serlist.size() > 0){
    			for(ServerInfo sinfo: result.getServerInfoList()){
    				serverNameList.add(sinfo.getName());
    			}
    		}
    		
    		serverListPane.generateData(serverNameList);
			
    		List<String> inventorNameList = new ArrayList<String>();
    		//刷新外卖列表
    		if(inventorywaplist != null && inventorywaplist.size() > 0){
    			for(Inventory inventory : inventorywaplist){
    				inventorNameList.add(inventory.getProductName());
    			}
    		}
    		
    		inventoryListPane.generateData(inventorNameList);
    	}
    	// Shows CONTENT even when both lists are empty, so after this method the right side is
    	// always on CONTENT and not on WAIT or EMPTY.
    	rightWrap.show("CONTENT");
    }
    
    /**
     * 显示提示信息
     */
    public void showTips() {
        // Only makes the bar visible; its icon and text were set once in initUI.
        subModuleTipsComp1.setVisible(true);
    }

    /**
     * Listeners are kept in a plain list, so adding one twice means it is notified twice, and
     * remove drops only the first occurrence.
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

    /**
     * Called after the tips bar hides itself; notifies listeners in the order they were added.
     */
    private void fireOnKnownLbMouseClick() {
        for (SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addBtn;
    private JButton delBtn;
    /**
     * Main table, showing every model column except 0, which is shown by nameAndPhoneTableComp.
     */
    private JTable discountCouponTb;
    private JButton editBtn;
    private Box.Filler filler1;
    private Box.Filler filler2;
    private GeneralMessagePanel generalMessagePanel1;
    private GeneralMessagePanel generalMessagePanel2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JToolBar jToolBar3;
    private JTextField keywordTxt;
    private JPanel leftCardPane;
    private JPanel leftCenterPane;
    private JPanel leftPane;
    private NWaitingPanel nWaitingPanel1;
    private NWaitingPanel nWaitingPanel2;
    private PaginationPanel paginationPane;
    private JButton refreshBtn;
    private JPanel rightCardPane;
    private JPanel rightCenterPane;
    private JPanel rightPane;
    private JButton rightRefreshBtn;
    /**
     * Raw type; initModel gives it recordStateModel, so its selected item is a RecordState or
     * null.
     */
    private JComboBox stateCmBox;
    private SubModuleTipsComp subModuleTipsComp1;
    // End of variables declaration//GEN-END:variables
}
