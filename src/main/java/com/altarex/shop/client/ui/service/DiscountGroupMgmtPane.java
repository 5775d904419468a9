/*
 * Shows discount groups in a paged, sortable table that can be filtered by record state and
 * keyword, and fills a right-hand detail pane with one item panel for each mapping of the selected
 * group. The constructor, page changes, state changes, Enter in the keyword field, the refresh
 * button and successful add, edit or delete dialogs all call startQuery. startQuery loads the
 * current filters into the single page agent and starts it. The agent listener switches both card
 * panes between WAIT, EMPTY and CONTENT, and applies only the callbacks of the newest query by
 * comparing sequence numbers. Discount-change events from the add and edit dialogs are passed on
 * to this panel's own listeners.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.aspi.common.enums.RecordState;
import com.altarex.common.pojo.DiscountGroup;
import com.altarex.common.pojo.DiscountGroupMap;
import com.altarex.shop.client.agent.service.DeleteDiscountGroupAgent;
import com.altarex.shop.client.agent.service.GetDiscountGroupByPageAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.listener.wechat.DiscountChangedListener;
import com.altarex.shop.client.model.DiscountGroupTableModel;
import com.altarex.shop.client.renderer.DiscountGroupRenderer;
import com.altarex.shop.client.renderer.ProfessionTypeComBoxRenderer;
import com.altarex.shop.client.ui.SubModuleTipsComp;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * The panel's owned state is the filter models, the page agent, the currently selected group and
 * two listener lists. The Swing components are built in initComponents and then reconfigured by
 * initUI and initModel.
 */
public class DiscountGroupMgmtPane extends javax.swing.JPanel {

    /**
     * This is a plain list with no duplicate check, so a listener added twice is notified twice by
     * fireOnKnownLbMouseClick.
     */
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<SubModuleTipsCompListener>();

	/**
	 * Text for the center EMPTY card, shown when a query returns no rows; rightEmptyMsg is the
	 * matching text for the detail pane's EMPTY card.
	 */
	private String emptyMsg = "暂无套餐";
	private String rightEmptyMsg = "暂无详细";

	/**
	 * These wrappers are created in initUI, and every card switch in the agent listener and the
	 * selection listener goes through them.
	 */
	private CardLayoutWrapper centerWrap = null;
	private CardLayoutWrapper rightWrap = null;

	private SimpleObjectListModel<RecordState> stateListModel = null;
	private DiscountGroupTableModel discountGroupTableModel = null;

	private GetDiscountGroupByPageAgent getDiscountGroupByPageAgent = null;
	private DeleteDiscountGroupAgent deleteDiscountGroupAgent = null;

	/**
	 * Set only by the table selection listener, and read by the edit and delete handlers to choose
	 * the group they act on.
	 */
	private DiscountGroup curDiscountGroup = null;
	/**
	 * Created in the constructor as a synchronized list; add and remove check contains first, so
	 * each listener appears at most once.
	 */
	private List<DiscountChangedListener> discountChangedListeners  = null;

	/**
	 * The steps run in a required order: components must exist before initUI styles them, and
	 * models before listeners use them. The agent must exist before startQuery. initModel selects
	 * the default state before the combo's item listener is attached, so only the explicit
	 * startQuery runs the first query.
	 */
	public DiscountGroupMgmtPane() {
		initComponents();
		discountChangedListeners  = Collections.synchronizedList(new ArrayList<DiscountChangedListener>());
		initUI();

		initModel();
		initAgentAndListener();
		startQuery();
	}

	private void initUI() {
		refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
		addBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
		editBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
		delBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("delete.svg"));

		// Width is 200 scaled by the look-and-feel factor and rounded up; for example, a factor of
		// 1.5 gives 300. Setting the max, preferred and min sizes to the same value keeps the
		// field that wide inside the toolbar.
		keywordTxt.setMaximumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt
				.getPreferredSize().height));
		keywordTxt.setPreferredSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt
				.getPreferredSize().height));
		keywordTxt.setMinimumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt
				.getPreferredSize().height));

		NTextHinter.attach("输入名称并回车 ", keywordTxt);
		UIUtilities.attachSearchIcon(keywordTxt);
		// The document from TextFieldLimiterFactory replaces the field's default document, so the
		// factory decides which characters are accepted.
		keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());

		centerWrap = new CardLayoutWrapper(centerCardPane);
		rightWrap = new CardLayoutWrapper(rightPane);

		// This replaces the layout set in initComponents. The viewport-width setting makes item
		// panels follow the scroll pane's width, which matches the horizontal scrollbar being
		// turned off.
		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, 1));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);

		rightPane.setUI(new NTitledPanelUI("详细列表", null, new Insets(10, 10, 10, 10)));
	}

	private void initModel() {
		// Index 0 holds null, and startQuery passes it straight to the agent as the state
		// argument. The remaining entries come from the RecordState.NORMAL_DELETED array, in
		// order.
		stateListModel = new SimpleObjectListModel<RecordState>();
		List<RecordState> recordStatelist = new ArrayList<RecordState>();
		recordStatelist.add(0, null);
		recordStatelist.addAll(Arrays.asList(RecordState.NORMAL_DELETED));
		stateListModel.setObjectList(recordStatelist);
		stateCmBox.setModel(stateListModel);
		stateCmBox.setRenderer(new ProfessionTypeComBoxRenderer());
		// Index 1 is the first NORMAL_DELETED element, so the first query filters by that state
		// rather than by null.
		stateCmBox.setSelectedIndex(1);

		discountGroupTableModel = new DiscountGroupTableModel();
		jTable1.setModel(discountGroupTableModel);
		// The sorter comes from UIUtilities. Model columns 1, 2 and 3 then get comparators from
		// ComparatorTool: a double comparator for column 1 and int comparators for the other two.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, discountGroupTableModel);

		rs.setComparator(1, ComparatorTool.getDoubleComparator());
		rs.setComparator(2, ComparatorTool.getIntComparator());
		rs.setComparator(3, ComparatorTool.getIntComparator());

		jTable1.setRowSorter(rs);

		jTable1.getTableHeader().setReorderingAllowed(false);
		// Single selection ensures getSelectedRow names the one group that the detail pane, edit
		// and delete all use.
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable1.setDefaultRenderer(Object.class, new DiscountGroupRenderer());
	}

	private void initAgentAndListener() {
		getDiscountGroupByPageAgent = new GetDiscountGroupByPageAgent();
		// This listener is registered once; every startQuery reuses the same agent, so all results
		// arrive through queryDiscountGroupAgentLis.
		getDiscountGroupByPageAgent.addListener(queryDiscountGroupAgentLis);

		// A page change re-queries, and startQuery reads the new page number from the pagination
		// session.
		paginationPane.addPaginationListener(new PaginationListener() {

			@Override
			public void onPageChanged(TablePageSession page) {
				startQuery();
			}
		});

		// A JComboBox reports a change as a DESELECTED event and then a SELECTED event, so one
		// pick can start two queries. Only the later query's results are applied, because of the
		// sequence check.
		stateCmBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				startQuery();
			}
		});

		jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Handles only the final selection, not the intermediate events fired during a
				// drag or keyboard change.
				if (e.getValueIsAdjusting()) {
					return;
				}
				int idx = jTable1.getSelectedRow();
				// When nothing is selected the index is -1, and the detail pane and
				// curDiscountGroup keep their previous contents.
				if (idx > -1) {
					// Clears the previous group's item panels before new ones are added for this
					// group.
					nScrollablePanel1.removeAll();
					// The view index must be converted because the row sorter can reorder rows;
					// for example, view row 0 after sorting may be model row 3.
					idx = jTable1.convertRowIndexToModel(idx);
					curDiscountGroup = discountGroupTableModel.getData(idx);
					// Only groups in the normal state can be edited or deleted; any other state
					// disables both buttons.
					if (curDiscountGroup.getRecordState() == RecordState.normal) {
						editBtn.setEnabled(true);
						delBtn.setEnabled(true);
					} else {
						editBtn.setEnabled(false);
						delBtn.setEnabled(false);
					}
					List<DiscountGroupMap> groupMaps = curDiscountGroup.getDiscountGroupMaps();
					// Null and empty mapping lists are handled the same way: the detail pane shows
					// its EMPTY card.
					if (groupMaps == null || groupMaps.isEmpty()) {
						generalMessagePanel2.setText(rightEmptyMsg);
						generalMessagePanel2.showMessage();
						rightWrap.show("EMPTY");
					} else {
						// Adds one item panel per mapping, in list order, stacked in
						// nScrollablePanel1.
						for (DiscountGroupMap groupMap : groupMaps) {
							DiscountGroupCouponItemPanel itemPanel = new DiscountGroupCouponItemPanel();
							itemPanel.setDiscountGroupMap(groupMap);
							nScrollablePanel1.add(itemPanel);
							rightWrap.show("CONTENT");
						}
					}
				}
			}
		});
	}

	/**
	 * Builds the query from the current UI state: the trimmed keyword, the selected state item,
	 * and the page number and size from the pagination session. The agent reports back through
	 * queryDiscountGroupAgentLis.
	 */
	private void startQuery() {
		TablePageSession page = paginationPane.getPageSession();
		String keyword = keywordTxt.getText().trim();

		// A blank or all-space keyword becomes null, so the agent receives no keyword instead of
		// an empty string.
		if (StringUtil.isEmpty(keyword)) {
			keyword = null;
		}

		getDiscountGroupByPageAgent.setArgument(
				 keyword, stateListModel.getSelectedItem(), page.getCurPageNum(), page.getPageSize());
		getDiscountGroupByPageAgent.start();
	}

	/**
	 * Builds the component tree. A toolbar sits at the top, and below it a card pane holds
	 * CONTENT, WAIT and EMPTY cards. CONTENT is a split pane with the table, legend and pagination
	 * on the left and the detail pane, which has its own three cards, on the right. Placeholder
	 * models and PNG icons set here are replaced later by initModel and initUI.
	 */
	private void initComponents() {

		subModuleTipsComp1 = new SubModuleTipsComp();
		centerPane = new javax.swing.JPanel();
		jToolBar1 = new javax.swing.JToolBar();
		nTitle1 = new com.mitavio.ui.NTitle();
		refreshBtn = new javax.swing.JButton();
		addBtn = new javax.swing.JButton();
		editBtn = new javax.swing.JButton();
		delBtn = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();
		stateCmBox = new javax.swing.JComboBox<>();
		// This filler can grow to 32767 wide, so it takes up spare toolbar width and pushes the
		// keyword field to the right end.
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0),
				new java.awt.Dimension(32767, 0));
		keywordTxt = new javax.swing.JTextField();
		centerCardPane = new javax.swing.JPanel();
		jSplitPane1 = new javax.swing.JSplitPane();
		leftPane = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTable1 = new javax.swing.JTable();
		jToolBar3 = new javax.swing.JToolBar();
		jPanel6 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		canShareIconLbl = new javax.swing.JLabel();
		invalidIconLbl = new javax.swing.JLabel();
		paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
		rightPane = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
		nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
		generalMessagePanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
		nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
		generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();

		setLayout(new java.awt.BorderLayout());

		centerPane.setLayout(new java.awt.BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		nTitle1.setText("套餐列表");
		jToolBar1.add(nTitle1);

		refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png")));
		refreshBtn.setText("刷新");
		refreshBtn.setFocusable(false);
		refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(refreshBtn);

		addBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png")));
		addBtn.setText("添加套餐");
		addBtn.setFocusable(false);
		addBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		addBtn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(addBtn);

		editBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png")));
		editBtn.setText("修改套餐");
		editBtn.setFocusable(false);
		editBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		editBtn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(editBtn);

		delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png")));
		delBtn.setText("删除套餐");
		delBtn.setFocusable(false);
		delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		delBtn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				delBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(delBtn);

		jLabel1.setText(" 状态：");
		jToolBar1.add(jLabel1);

		// These placeholder items are replaced by the state model in initModel.
		stateCmBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		jToolBar1.add(stateCmBox);
		jToolBar1.add(filler1);

		keywordTxt.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				keywordTxtActionPerformed(evt);
			}
		});
		jToolBar1.add(keywordTxt);

		centerPane.add(jToolBar1, java.awt.BorderLayout.NORTH);

		centerCardPane.setLayout(new java.awt.CardLayout());

		// A resize weight of 0.7 gives 70% of any extra width to the table side and 30% to the
		// detail pane.
		jSplitPane1.setResizeWeight(0.7);
		jSplitPane1.setMinimumSize(new java.awt.Dimension(10, 10));
		jSplitPane1.setPreferredSize(new java.awt.Dimension(10, 10));

		leftPane.setMinimumSize(new java.awt.Dimension(0, 0));
		leftPane.setPreferredSize(new java.awt.Dimension(0, 0));
		leftPane.setLayout(new java.awt.BorderLayout());

		jPanel1.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// Placeholder table model, replaced by DiscountGroupTableModel in initModel.
		jTable1.setModel(new javax.swing.table.DefaultTableModel(new Object[][] {
				{ null, null, null, null },
				{ null, null, null, null },
				{ null, null, null, null },
				{ null, null, null, null }
		}, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane1.setViewportView(jTable1);

		jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jToolBar3.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 10, 5, 10));
		jToolBar3.setFloatable(false);
		jToolBar3.setRollover(true);

		// The grey swatch next to jLabel2 forms the legend in the table's bottom toolbar.
		jPanel6.setBackground(new java.awt.Color(194, 194, 194));
		jPanel6.setMaximumSize(new java.awt.Dimension(10, 10));
		jToolBar3.add(jPanel6);

		jLabel2.setText(" 表示套餐已删除  ");
		jToolBar3.add(jLabel2);
		jToolBar3.add(canShareIconLbl);
		jToolBar3.add(invalidIconLbl);

		jPanel1.add(jToolBar3, java.awt.BorderLayout.SOUTH);

		leftPane.add(jPanel1, java.awt.BorderLayout.CENTER);
		leftPane.add(paginationPane, java.awt.BorderLayout.SOUTH);

		jSplitPane1.setLeftComponent(leftPane);

		rightPane.setMinimumSize(new java.awt.Dimension(0, 0));
		rightPane.setPreferredSize(new java.awt.Dimension(0, 0));
		rightPane.setLayout(new java.awt.CardLayout());

		jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		nScrollablePanel1.setLayout(new com.mitavio.ui.layout.BoxLayout2());
		jScrollPane2.setViewportView(nScrollablePanel1);

		// These card names must match the strings passed to rightWrap.show and centerWrap.show;
		// the center pane uses the same three names below.
		rightPane.add(jScrollPane2, "CONTENT");
		rightPane.add(nWaitingPanel2, "WAIT");
		rightPane.add(generalMessagePanel2, "EMPTY");

		jSplitPane1.setRightComponent(rightPane);

		centerCardPane.add(jSplitPane1, "CONTENT");
		centerCardPane.add(nWaitingPanel1, "WAIT");
		centerCardPane.add(generalMessagePanel1, "EMPTY");

		centerPane.add(centerCardPane, java.awt.BorderLayout.CENTER);

		add(centerPane, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Re-runs the query with the current filters and page.
	 */
	private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {
		startQuery();
	}

	/**
	 * Change events from the dialog are forwarded to this panel's listeners. The list reloads only
	 * when showMe returns a non-null group.
	 */
	private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
		AddOrUpdateDiscountGroupPanel addPane = new AddOrUpdateDiscountGroupPanel();
		addPane.addDiscountChangedListener(new DiscountChangedListener() {
			@Override
			public void onDiscountChanged() {
				fireOnDiscountChanged();
			}
		});
		DiscountGroup obj = addPane.showMe(addBtn, PanelOperationType.add, null);
		if (obj != null) {
			startQuery();
		}
	}

	private void editBtnActionPerformed(java.awt.event.ActionEvent evt) {
		AddOrUpdateDiscountGroupPanel updatePane = new AddOrUpdateDiscountGroupPanel();
		updatePane.addDiscountChangedListener(new DiscountChangedListener() {
			@Override
			public void onDiscountChanged() {
				fireOnDiscountChanged();
			}
		});
		// The dialog is given the result of clone() instead of the instance held by the table
		// model, and the list reloads only on a non-null return.
		DiscountGroup obj = updatePane.showMe(editBtn, PanelOperationType.update, curDiscountGroup.clone());
		if (obj != null) {
			startQuery();
		}
	}

	private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// A new delete agent is made on each click and given the id of curDiscountGroup.
		// SimpleOperationPanel receives the agent and shows the confirmation with custom message
		// and OK text. A non-null result from showMe triggers a reload.
		deleteDiscountGroupAgent = new DeleteDiscountGroupAgent();
		deleteDiscountGroupAgent.setArgument(curDiscountGroup.getId());
		SimpleOperationPanel opPane = new SimpleOperationPanel(deleteDiscountGroupAgent);

		opPane.configDeteleMsg("<html>确定删除该套餐吗？<br/><font color=#c47f2d\">提示：删除后的套餐将无法恢复</font></html>");
		opPane.getOKCancelPanel().setOKText("删除");
		Object obj = opPane.showMe(this, null, "删除套餐");

		if (obj != null) {
			startQuery();
		}
	}

	/**
	 * Enter in the field re-queries; focus is then asked back to the field, which onStarted
	 * disables while the query runs.
	 */
	private void keywordTxtActionPerformed(java.awt.event.ActionEvent evt) {
		startQuery();
		keywordTxt.requestFocus(true);
	}

	private javax.swing.JButton addBtn;
	private javax.swing.JLabel canShareIconLbl;
	private javax.swing.JPanel centerCardPane;
	private javax.swing.JPanel centerPane;
	private javax.swing.JButton delBtn;
	private javax.swing.JButton editBtn;
	private javax.swing.Box.Filler filler1;
	private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
	private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel2;
	private javax.swing.JLabel invalidIconLbl;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JSplitPane jSplitPane1;
	private javax.swing.JTable jTable1;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JToolBar jToolBar3;
	private javax.swing.JTextField keywordTxt;
	private javax.swing.JPanel leftPane;
	private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
	private com.mitavio.ui.NTitle nTitle1;
	private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
	private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
	private com.mitavio.ui.pagination.PaginationPanel paginationPane;
	private javax.swing.JButton refreshBtn;
	private javax.swing.JPanel rightPane;
	private javax.swing.JComboBox stateCmBox;
	private SubModuleTipsComp subModuleTipsComp1;

	// sequence of the latest query; results of older queries are ignored
	private long queryGroupSeq = 0;
	/**
	 * Receives the page agent's callbacks. onStarted stores the sequence number checked by the
	 * other two callbacks, clears the table, disables the toolbar and shows WAIT on both card
	 * panes.
	 */
	private AgentListener<PageResult<DiscountGroup>> queryDiscountGroupAgentLis = new AgentListener<PageResult<DiscountGroup>>() {

		@Override
		public void onStarted(long seq) {
			queryGroupSeq = seq;

			discountGroupTableModel.clear();

			setCompEnabled(false);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel1.setIndeterminate(true);
			centerWrap.show("WAIT");

			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel2.setIndeterminate(true);
			rightWrap.show("WAIT");
		}

		@Override
		public void onSucceeded(PageResult<DiscountGroup> result, long seq) {
			// A sequence that does not match belongs to a superseded query, so its result is
			// dropped.
			if (queryGroupSeq != seq) {
				return;
			}

			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);

			// For an empty page, the controls that do not need a selected row are re-enabled. Edit
			// and delete stay disabled, and both panes show their EMPTY cards.
			if (result.getPageList() == null || result.getPageList().isEmpty()) {
				refreshBtn.setEnabled(true);
				addBtn.setEnabled(true);
				keywordTxt.setEnabled(true);
				stateCmBox.setEnabled(true);
				generalMessagePanel1.setText(emptyMsg);
				generalMessagePanel1.showMessage();
				centerWrap.show("EMPTY");

				generalMessagePanel2.setText(rightEmptyMsg);
				generalMessagePanel2.showMessage();
				rightWrap.show("EMPTY");
			} else {
				setCompEnabled(true);
				discountGroupTableModel.setDatas(result.getPageList());
				// Updates the pagination from the total count and page size while keeping the
				// current page number.
				paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
				// Selecting row 0 triggers the selection listener, which fills the detail pane and
				// enables or disables edit and delete by that row's state. It runs after
				// setCompEnabled(true), so its choice wins.
				jTable1.getSelectionModel().setSelectionInterval(0, 0);
				centerWrap.show("CONTENT");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Stale failures are ignored, just like stale successes.
			if (queryGroupSeq != seq) {
				return;
			}
			// After a failure only refresh, the keyword field and the state combo are usable; add,
			// edit and delete stay disabled. Both WAIT panels show the error message and code.
			setCompEnabled(false);
			refreshBtn.setEnabled(true);
			keywordTxt.setEnabled(true);
			stateCmBox.setEnabled(true);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel1.setIndeterminate(false);
			centerWrap.show("WAIT");

			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.setIndeterminate(false);
			rightWrap.show("WAIT");
		}
	};

	/**
	 * Turns all six toolbar controls on or off together. The callbacks above then re-enable
	 * subsets as each outcome requires.
	 */
	private void setCompEnabled(boolean flag) {
		refreshBtn.setEnabled(flag);
		addBtn.setEnabled(flag);
		editBtn.setEnabled(flag);
		delBtn.setEnabled(flag);
		keywordTxt.setEnabled(flag);
		stateCmBox.setEnabled(flag);
	}

    /**
     * Only makes subModuleTipsComp1 visible; it does not notify any tips listener.
     */
    public void showTips() {
        subModuleTipsComp1.setVisible(true);
    }

    public void addTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.add(lis);
    }

    /**
     * List.remove removes only the first matching entry, so a listener added twice stays
     * registered once.
     */
    public void removeTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.remove(lis);
    }

    public void removeAllTipsListeners() {
        tipsListenerList.clear();
    }

    /**
     * Notifies the tips listeners in the order they were added.
     */
    private void fireOnKnownLbMouseClick() {
        for (SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }
    }


	/**
	 * The contains check ignores repeat registrations, so each listener is called once per change.
	 */
	public void addDiscountChangedListener(DiscountChangedListener lis){
		if(!discountChangedListeners.contains(lis) ){
			discountChangedListeners.add(lis);
		}
	}

	public void removeDiscountChangedListener(DiscountChangedListener lis){
		if(discountChangedListeners.contains(lis) ){
			discountChangedListeners.remove(lis);
		}
	}
	/**
	 * Called from the add and edit dialogs' change events, and notifies the registered listeners
	 * in registration order.
	 */
	private void fireOnDiscountChanged(){
		for (DiscountChangedListener lis : discountChangedListeners) {
			lis.onDiscountChanged();
		}
	}
}
