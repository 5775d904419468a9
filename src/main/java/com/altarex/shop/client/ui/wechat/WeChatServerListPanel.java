/*
 * Shows a paged table of service items beside a phone-style preview of the selected item, and lets
 * the user switch each item's show-in-WeChat flag, edit it and change its order. The constructor
 * builds the widgets, installs the table model and renderers, registers agents and listeners, and
 * then starts the first query, so fetchData relies on every earlier step having run. Queries,
 * image lookups and the up/down moves run through agents whose listeners update the table, the
 * left and right card panels and the button states. Sequence numbers let the query and image
 * listeners drop replies that are no longer current. The selected row is kept in
 * selectedServerInfo and read by the edit actions, the preview and the button logic, and after an
 * update, batch change or detail edit succeeds the registered ServerInfoChangedListeners are
 * notified and the page is fetched again.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.agent.wechat.BatchUpdateServerInfoShowInWeChatAgent;
import com.altarex.shop.client.agent.wechat.GetServerInfoByPageAndShowInWeChatAgent;
import com.altarex.shop.client.agent.wechat.GetServiceImgAgent;
import com.altarex.shop.client.agent.wechat.WechatServerInfoMoveDownAgent;
import com.altarex.shop.client.agent.wechat.WechatServerInfoMoveUpAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.listener.wechat.ServerInfoChangedListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.wechat.WeChatServerListTableModel;
import com.altarex.shop.client.renderer.CheckableTableAlignmentRenderder;
import com.altarex.shop.client.renderer.CheckableTableCellRenderrer;
import com.altarex.shop.client.renderer.ServerInfoIsShowComBoxRenderer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.renderer.wechat.IsShowWechatRenderer;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.wechat.editdetail.EditDetail4WechatPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.HtmlUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * The left side of the split pane holds a card panel with a waiting view, the table with
 * pagination, and an empty-message view; the right side holds a matching card panel whose content
 * card is the preview.
 */
public class WeChatServerListPanel extends javax.swing.JPanel {

	/**
	 * Shown on both message panels when a query returns no rows.
	 */
	private String serverEmptyMsg = "暂无服务项目";// 空信息文字
	/**
	 * Switches cardPane between the WAIT, CONTENT and EMPTY cards that initComponents registers.
	 */
	private CardLayoutWrapper wrap;// 左边表格切换布局
	private WeChatServerListTableModel tableModel;// 表格模型
	/**
	 * Editor for check column 0; it is stopped before rows are checked or unchecked in bulk, so no
	 * open edit remains on that column.
	 */
	private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;// 双击可编辑单元格
	/**
	 * Multiplier for the column widths set in initModel; at a scale of 1.5 the fixed 24 px columns
	 * become 36 px and the 200 px name column becomes 300 px.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null;
	/**
	 * Runs the paged query with the show-in-WeChat filter; its replies go to
	 * queryServerProjectLis.
	 */
	private GetServerInfoByPageAndShowInWeChatAgent getServerAgent;// 根据条件查询信息agent
	
	/**
	 * Set by the selection listener from the selected row and cleared to null when a query starts;
	 * read by the edit actions, the image listener and the show/hide button logic.
	 */
	private ServerInfo selectedServerInfo = null;// 选中的服务项目
	/**
	 * Has no listener of its own; the batch handlers hand it to SimpleOperationPanel, which runs
	 * it.
	 */
	private BatchUpdateServerInfoShowInWeChatAgent batchUpdateShowInWeChatAgent = null;// 批量设置状态
	/**
	 * Created as a synchronized list in the constructor; addServerInfoChangedListener refuses
	 * duplicates.
	 */
	private List<ServerInfoChangedListener> serverInfoChangedListeners;
	/**
	 * Switches rightMgmtPane between its own WAIT, EMPTY and CONTENT cards, CONTENT being the
	 * panel that holds the preview.
	 */
	private CardLayoutWrapper rightWrap;// 右边切换布局

	/**
	 * Refilled with HTML built from selectedServerInfo on each selection and after each successful
	 * image lookup.
	 */
	private PhoneViewPanel phoneViewPane;
	private GetServiceImgAgent getServiceImgAgent;

	/**
	 * Holds null, true and false at indexes 0 to 2; the selected entry is passed unchanged to the
	 * query agent as the filter.
	 */
	private SimpleObjectListModel<Boolean> isShowModel = null;// 是否显示在微信

	/**
	 * Both move agents receive the selected row's item and its neighbour's item; their listeners
	 * swap the two rows in place when they succeed.
	 */
	private WechatServerInfoMoveUpAgent wechatServerInfoMoveUpAgent = null;// 微信中移动顺序
	private WechatServerInfoMoveDownAgent wechatServerInfoMoveDownAgent = null; // 微信中移动顺序

	/** Creates new form WeChatServerListPanel */
	public WeChatServerListPanel() {
		// Must run first: every widget the later init steps touch is created here.
		initComponents();
		serverInfoChangedListeners = Collections.synchronizedList(new ArrayList<ServerInfoChangedListener>());
		initUI();
		initModel();
		initAgentAndListener();
		// Runs last because it needs isShowModel from initModel and getServerAgent with its
		// listener from initAgentAndListener.
		fetchData();
		// The edit-detail button is visible only when ClientConfig.isTestModule is set.
		if(ClientConfig.isTestModule){
			editDetailBtn.setVisible(true);
		}else{
			editDetailBtn.setVisible(false);
		}
	}

	/**
	 * Swaps the PNG icons set in initComponents for SVG icons and builds the card wrappers and
	 * preview panel that the listeners use.
	 */
	private void initUI() {

		refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
		updateBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
		batchHideBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("hide.svg"));
		batchShowBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("show.svg"));
		editDetailBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
		moveUpBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-up.svg"));
		moveDownBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-down.svg"));
		moveBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-emp-or-serverinfo.svg"));

		wrap = new CardLayoutWrapper(cardPane);
		rightWrap = new CardLayoutWrapper(rightMgmtPane);
		// The preview sits in rightPane, which initComponents registers as the CONTENT card of
		// rightMgmtPane.
		phoneViewPane = new PhoneViewPanel();
		rightPane.add(phoneViewPane, BorderLayout.CENTER);
		// A non-opaque viewport lets the scroll pane's background show through below the rows.
		jScrollPane1.getViewport().setOpaque(false);

	}

	/**
	 * Installs the table model, sorter, renderers, column widths, the select-all header box and
	 * the filter combo model.
	 */
	private void initModel() {

		tableModel = new WeChatServerListTableModel();
		// Replaces the model set in initComponents; every later row access goes through
		// tableModel.
		serverTb.setModel(tableModel);
		serverTb.getTableHeader().setReorderingAllowed(false);
		// 初始化排序信息
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(serverTb, tableModel);
		// With sorting on, view rows and model rows can differ, which is why the selection
		// listener and the batch handlers convert the selected index before reading tableModel.
		// Column 0 holds the check boxes and is kept out of sorting.
		serverTb.setRowSorter(rs);
		rs.setSortable(0, false);
		// Columns 5 and 4 get their comparators from ComparatorTool; the other sortable columns
		// use what the tri-state sorter provides.
		rs.setComparator(5, ComparatorTool.getOnlyDoubleComparator());// 平均时长
		rs.setComparator(4, ComparatorTool.getDoubleComparator());// 单价
		// Single selection means the selection listener and the move handlers deal with one row at
		// a time.
		serverTb.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);// 设置表格只能选择单行
		tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
		// Column 0 renders through its own TableCheckBoxCellEditor instance, separate from the
		// editor instance that handles clicks.
		serverTb.getColumnModel().getColumn(0).setCellRenderer(new TableCheckBoxCellEditor());
		serverTb.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditor);

		serverTb.getColumnModel().getColumn(4).setCellRenderer(
				new CheckableTableAlignmentRenderder(SwingConstants.RIGHT));
		serverTb.getColumnModel().getColumn(5).setCellRenderer(
				new CheckableTableAlignmentRenderder(SwingConstants.RIGHT));

		// 在微信中显示列
		serverTb.getColumnModel().getColumn(1).setCellRenderer(new IsShowWechatRenderer(1));
		// Default renderer for Object.class columns; columns 0, 1, 4 and 5 set their own renderers
		// above.
		serverTb.setDefaultRenderer(Object.class, new CheckableTableCellRenderrer());

		// The check and show columns are fixed at 24 px times scale; the name, unit, price and
		// duration columns only get preferred widths.
		UIUtilities.setTableColumnFixedSize(serverTb, 0, (int) (scale * 24));
		UIUtilities.setTableColumnFixedSize(serverTb, 1, (int) (scale * 24));
		UIUtilities.setTableColumnPreferSize(serverTb, 2, (int) (200 * scale));// 服务名称
		UIUtilities.setTableColumnPreferSize(serverTb, 4, (int) (60 * scale));// 单价
		UIUtilities.setTableColumnPreferSize(serverTb, 3, (int) (50 * scale));// 单位
		UIUtilities.setTableColumnPreferSize(serverTb, 5, (int) (80 * scale));// 平均时长
	
		// The header box checks or unchecks every model row in column 0; the open cell edit is
		// stopped first, and events whose source is not a button are ignored.
		tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				tableCheckBoxCellEditor.stopCellEditing();
				Object source = e.getSource();
				if (!(source instanceof AbstractButton)) {
					return;
				}
				// SELECTED checks all rows and any other state change clears them; with 8 rows, 8
				// setValueAt calls follow.
				boolean checked = e.getStateChange() == ItemEvent.SELECTED;
				for (int i = 0; i < tableModel.getRowCount(); i++) {
					tableModel.setValueAt(checked, i, 0);
				}

			}
		}, serverTb);
		serverTb.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRenderer);
		
		// Index 0 holds null so the combo offers an entry besides true and false;
		// ServerInfoIsShowComBoxRenderer draws the three entries.
		isShowModel = new SimpleObjectListModel<Boolean>();
		List<Boolean> isShowModelList = new ArrayList<Boolean>();
		isShowModelList.add(0, null);
		isShowModelList.add(1, true);
		isShowModelList.add(2, false);
		isShowModel.setObjectList(isShowModelList);

		isShowCombox.setModel(isShowModel);

		isShowCombox.setRenderer(new ServerInfoIsShowComBoxRenderer());
		// Selecting index 0 here does not start a query, because the combo's item listener is only
		// added later in initAgentAndListener.
		isShowCombox.setSelectedIndex(0);

	}

	/**
	 * Creates the agents and wires every listener; the first query starts only after this, from
	 * the constructor's fetchData call.
	 */
	private void initAgentAndListener() {

		getServerAgent = new GetServerInfoByPageAndShowInWeChatAgent();
		getServerAgent.addListener(queryServerProjectLis);
		getServiceImgAgent = new GetServiceImgAgent();
		getServiceImgAgent.addListener(getServiceImgUrlListener);
		batchUpdateShowInWeChatAgent = new BatchUpdateServerInfoShowInWeChatAgent();
		
		//微信中上移、下移顺序
		wechatServerInfoMoveUpAgent = new WechatServerInfoMoveUpAgent();
		wechatServerInfoMoveUpAgent.addListener(wechatServerInfoMoveUpAgentLis);
		wechatServerInfoMoveDownAgent = new WechatServerInfoMoveDownAgent();
		wechatServerInfoMoveDownAgent.addListener(wechatServerInfoMoveDownAgentLis);
		
		// Any page change re-runs the query with the page number and size from the new session.
		paginationPane.addPaginationListener(new PaginationListener() {
			public void onPageChanged(TablePageSession tps) {
				fetchData();
			}
		});

		serverTb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Only the final event of a selection change is handled, so the work below runs
				// once per change.
				if (!e.getValueIsAdjusting()) {
					int idx = serverTb.getSelectedRow();
					if (idx != -1) {
						// The view index is converted to a model index because sorting can reorder
						// rows; idx stays a model index for the move button checks below.
						idx = serverTb.convertRowIndexToModel(idx);
						CheckableItem<ServerInfo> rowItem = tableModel.getData(idx);
						selectedServerInfo = rowItem.getItem();
						// With no stored URL, the local image from ImageUtil is tried first and
						// the agent is called only when that is empty; with a stored URL, the
						// agent is called only when the URL does not end with the image name.
						if(!StringUtil.isEmpty(selectedServerInfo.getServerImg())){
							if(StringUtil.isEmpty(selectedServerInfo.getServerImgUrl())){
								//查找本地图片
								String serviceImgUrl = ImageUtil.getServiceImg(selectedServerInfo.getServerImg());
								if(StringUtil.isEmpty(serviceImgUrl)){
									getServiceImgAgent.setServiceImg(selectedServerInfo.getServerImg());
									getServiceImgAgent.start();
								}else{
									// Stamping getServiceImgSeq with the time means a reply still
									// pending for an earlier row no longer matches the seq check
									// in getServiceImgUrlListener.
									getServiceImgSeq = System.currentTimeMillis();
									selectedServerInfo.setServerImgUrl(serviceImgUrl);
								}
							}else{
								// For example, image name a.png with a stored URL ending in a.png
								// is reused, while a URL ending in b.png is fetched again.
								if(!selectedServerInfo.getServerImgUrl().endsWith(selectedServerInfo.getServerImg())){
									getServiceImgAgent.setServiceImg(selectedServerInfo.getServerImg());
									getServiceImgAgent.start();
								}else{
									getServiceImgSeq = System.currentTimeMillis();
								}
							}
							
						}else{
							// No image name: a pending image reply for an earlier row is ignored.
							getServiceImgSeq = System.currentTimeMillis();
						}
						//当前状态不为勾选状态
						if(tableModel.getCheckedItemList() == null || tableModel.getCheckedItemList().size() <= 0){

							// While nothing is checked, the show/hide buttons follow the selected
							// row: a shown row enables only hide, a hidden row enables only show.
							// Once rows are checked, checkedCountChanged controls them instead.
							if(selectedServerInfo != null && selectedServerInfo.isShowInWechat()){//当前为显示，待点击为隐藏
								batchShowBtn.setEnabled(false);
								batchHideBtn.setEnabled(true);
							}else if(selectedServerInfo != null && !selectedServerInfo.isShowInWechat()){//当前为隐藏，待点击为显示
								batchHideBtn.setEnabled(false);
								batchShowBtn.setEnabled(true);
							}
						}
						
						// Move buttons are judged by model index: in a page of 10 rows, model row
						// 0 disables move up and model row 9 disables move down.
						if(idx == 0){
							moveUpBtn.setEnabled(false);
						}else{
							moveUpBtn.setEnabled(true);
						}
						
						if(idx == tableModel.getRowCount() - 1){
							moveDownBtn.setEnabled(false);
						}else{
							moveDownBtn.setEnabled(true);
						}
						// The preview is built right away; if an image lookup was started, its
						// reply rebuilds the preview with the URL.
						phoneViewPane.setContent(HtmlUtil.convertServiceInfoHtml(selectedServerInfo));
						updateBtn.setEnabled(true);
						moveBtn.setEnabled(true);
						repaint();
					}
				}
			}
		});

		// Keeps the header box and the show/hide buttons in step with how many rows are checked.
		tableModel.addListener(new CheckBoxTableCheckListener() {
			
			public void checkedCountChanged(int count) {

				// The header box is ticked only when every row is checked and there is at least
				// one row; 5 of 5 ticks it, while 4 of 5 or 0 of 0 clears it.
				if(count == tableModel.getRowCount() && count > 0){
					tableCheckBoxCellEditor.stopCellEditing();
					tableCheckBoxHeaderRenderer.setSelected(true);
					//刷新checkbox
					revalidate();
					repaint();
				}else{
					// The checked items are copied and their rows looked up before the header box
					// is cleared, then checked again, so the rows that were checked stay checked
					// after setSelected(false).
					List<CheckableItem<ServerInfo>> checkedDataList = new ArrayList<CheckableItem<ServerInfo>>();
					checkedDataList.addAll(tableModel.getCheckedItemList());
					tableCheckBoxHeaderRenderer.setSelected(false);
					
					//查询勾选项所在行
					List<Integer> list = new ArrayList<Integer>();
					for (CheckableItem<ServerInfo> item : checkedDataList) {
						list.add(tableModel.getDataRow(item));
					}
					
					//恢复选中
					for (Integer integer : list) {
						int idx = integer;
						tableModel.setValueAt(true, idx, 0);
					}
					//刷新checkbox
					revalidate();
					repaint();
				
				}
				
				//状态变为勾选状态
				if(tableModel.getCheckedItemList() != null && tableModel.getCheckedItemList().size() > 0){
					// Any checked row enables both batch buttons; with none checked the buttons
					// follow the selected row, and with no selected row they are left as they are.
					batchShowBtn.setEnabled(true);
					batchHideBtn.setEnabled(true);
				}else if(selectedServerInfo != null && selectedServerInfo.isShowInWechat()){
					batchShowBtn.setEnabled(false);
					batchHideBtn.setEnabled(true);
				}else if(selectedServerInfo != null && !selectedServerInfo.isShowInWechat()){
					batchHideBtn.setEnabled(false);
					batchShowBtn.setEnabled(true);
				}
			}
			
			public void checkStateChanged(boolean checked) {
				
			}
		});
		
		
		//状态框勾选监听
		isShowCombox.addItemListener(new ItemListener() {
			// Changing the filter re-runs the query from the current page session. A combo change
			// fires a deselect and a select event, so fetchData can run twice; replies whose seq
			// is not the latest fetchSeq are dropped.
			public void itemStateChanged(ItemEvent e) {
				fetchData();
			}
		});

	}

	/**
	 * Starts a query for the current page number and page size with the combo's filter value,
	 * which may be null; the reply arrives in queryServerProjectLis.
	 */
	private void fetchData() {

		TablePageSession page = paginationPane.getPageSession();
		Boolean isShow = isShowModel.getSelectedItem();
		getServerAgent.setParam(isShow, page.getCurPageNum(), page.getPageSize());
		getServerAgent.start();

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        moveUpBtn = new javax.swing.JButton();
        moveDownBtn = new javax.swing.JButton();
        jSplitPane1 = new javax.swing.JSplitPane();
        leftPane = new javax.swing.JPanel();
        cardPane = new javax.swing.JPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        serverPane = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        serverTb = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        jToolBar2 = new javax.swing.JToolBar();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        rightMgmtPane = new javax.swing.JPanel();
        nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
        generalMessagePanel2 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        rightPane = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refreshBtn = new javax.swing.JButton();
        updateBtn = new javax.swing.JButton();
        batchHideBtn = new javax.swing.JButton();
        batchShowBtn = new javax.swing.JButton();
        moveBtn = new javax.swing.JButton();
        editDetailBtn = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        isShowCombox = new javax.swing.JComboBox<>();

        moveUpBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/move-up-16.png"))); // NOI18N
        moveUpBtn.setText("上移");
        moveUpBtn.setFocusable(false);
        moveUpBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        moveUpBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveUpBtnActionPerformed(evt);
            }
        });

        moveDownBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/move-down-16.png"))); // NOI18N
        moveDownBtn.setText("下移");
        moveDownBtn.setFocusable(false);
        moveDownBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        moveDownBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveDownBtnActionPerformed(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        // The left side takes 80% of any extra width when the split pane is resized.
        jSplitPane1.setResizeWeight(0.8);

        leftPane.setMinimumSize(new java.awt.Dimension(456, 86));
        leftPane.setPreferredSize(new java.awt.Dimension(456, 481));
        leftPane.setLayout(new java.awt.BorderLayout());

        cardPane.setLayout(new java.awt.CardLayout());
        // These card names are the strings wrap.show uses: WAIT, CONTENT and EMPTY.
        cardPane.add(nWaitingPanel1, "WAIT");

        serverPane.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 1, 0));

        serverTb.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(serverTb);

        serverPane.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.BorderLayout());
        jPanel1.add(paginationPane, java.awt.BorderLayout.NORTH);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        jLabel2.setText("图标释义：");
        jToolBar2.add(jLabel2);

        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/show-16.png"))); // NOI18N
        jLabel3.setText("在微信中显示  ");
        jToolBar2.add(jLabel3);

        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/hide-16.png"))); // NOI18N
        jLabel4.setText("在微信中隐藏");
        jToolBar2.add(jLabel4);

        jPanel1.add(jToolBar2, java.awt.BorderLayout.SOUTH);

        serverPane.add(jPanel1, java.awt.BorderLayout.SOUTH);

        cardPane.add(serverPane, "CONTENT");
        cardPane.add(generalMessagePanel1, "EMPTY");

        leftPane.add(cardPane, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        rightMgmtPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 10, 10, 10));
        rightMgmtPane.setMinimumSize(new java.awt.Dimension(450, 90));
        rightMgmtPane.setPreferredSize(new java.awt.Dimension(91, 90));
        rightMgmtPane.setLayout(new java.awt.CardLayout());
        // rightMgmtPane uses the same three card names, shown through rightWrap.
        rightMgmtPane.add(nWaitingPanel2, "WAIT");
        rightMgmtPane.add(generalMessagePanel2, "EMPTY");

        rightPane.setLayout(new java.awt.BorderLayout());
        rightMgmtPane.add(rightPane, "CONTENT");

        jSplitPane1.setRightComponent(rightMgmtPane);

        add(jSplitPane1, java.awt.BorderLayout.CENTER);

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

        updateBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn.setText("修改服务项目");
        updateBtn.setFocusable(false);
        updateBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(updateBtn);

        batchHideBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/hide-16.png"))); // NOI18N
        batchHideBtn.setText("批量设置微信隐藏");
        batchHideBtn.setFocusable(false);
        batchHideBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        batchHideBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                batchHideBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(batchHideBtn);

        batchShowBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/show-16.png"))); // NOI18N
        batchShowBtn.setText("批量设置微信显示");
        batchShowBtn.setFocusable(false);
        batchShowBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        batchShowBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                batchShowBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(batchShowBtn);

        moveBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
        moveBtn.setText("调整服务");
        moveBtn.setFocusable(false);
        moveBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        moveBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(moveBtn);

        editDetailBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/default-16.png"))); // NOI18N
        editDetailBtn.setText("编辑详细");
        editDetailBtn.setFocusable(false);
        editDetailBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        editDetailBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editDetailBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(editDetailBtn);

        jLabel1.setText("状态：");
        jToolBar1.add(jLabel1);

        // initModel later sets isShowModel and its renderer on this combo.
        isShowCombox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar1.add(isShowCombox);

        add(jToolBar1, java.awt.BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Re-runs the query for the current page and filter.
	 */
	private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refreshBtnActionPerformed
		fetchData();
	}// GEN-LAST:event_refreshBtnActionPerformed

	/**
	 * Hides the checked rows in WeChat; with nothing checked the selected row is used instead, and
	 * a warning is shown when there is no selected row or it has no item.
	 */
	private void batchHideBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_batchHideBtnActionPerformed
		List<ServerInfo> serverList = tableModel.getCheckedDataList();
		if (serverList.isEmpty()) {
			int idx = serverTb.getSelectedRow();
			if (idx <= -1) {
				UIUtilities.warningDlg(this, "请先勾选服务项目");
				return;
			}
			// The view index is converted so the item matches the row the user sees even when the
			// table is sorted.
			idx = serverTb.convertRowIndexToModel(idx);
			CheckableItem<ServerInfo> item = tableModel.getData(idx);
			if (item == null) {
				UIUtilities.warningDlg(this, "请先勾选服务项目");
				return;
			}
			ServerInfo serverInfo = item.getItem();
			if (serverInfo == null) {
				UIUtilities.warningDlg(this, "请先勾选服务项目");
				return;
			}
			serverList.add(serverInfo);
		}
		// false sets the items hidden; batchShowBtnActionPerformed passes true.
		batchUpdateShowInWeChatAgent.setParam(serverList, false);
		SimpleOperationPanel opPane = new SimpleOperationPanel<Object>(batchUpdateShowInWeChatAgent);

		// The prompt states the item count, so 3 checked rows give a message about 3 items.
		String str = "<html>" + "<font color=" + "#000000\">确定要将选中的" + serverList.size()
				+ "个服务项目设置在微信中隐藏吗？</font><br/>" + "<font color=" + "#c47f2d\">提示：确定后顾客在微信预约选择服务项目列表将不能查看到已隐藏的项目。</font>"
				+ "</html>";
		opPane.configDeteleMsg(str);
		opPane.getOKCancelPanel().setOKText("确定");
		// A non-null result from showMe leads to notifying listeners and then fetching the page
		// again; null leaves the table as it is.
		Object obj = opPane.showMe(this, null, "批量设置微信隐藏");
		if (obj != null) {
			// 发射事件
			fireOnServerInfoChanged();
			fetchData();
		}
	}// GEN-LAST:event_batchHideBtnActionPerformed

	/**
	 * Opens the update dialog for selectedServerInfo; on a non-null result listeners are notified
	 * and the page is fetched again.
	 */
	private void updateBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_updateBtnActionPerformed

		UpdateServerInfo4WechatPanel updateServerInfo4WechatPanel = new UpdateServerInfo4WechatPanel();
		Object obj = updateServerInfo4WechatPanel.showMe(updateBtn.getRootPane(), selectedServerInfo);


		if (obj != null) {
			// 发射事件
			fireOnServerInfoChanged();
			fetchData();
		}
	}// GEN-LAST:event_updateBtnActionPerformed

	/**
	 * Counterpart of batchHideBtnActionPerformed that sets the items shown, with the same fallback
	 * to the selected row and the same warnings.
	 */
	private void batchShowBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_batchShowBtnActionPerformed
		List<ServerInfo> serverList = tableModel.getCheckedDataList();
		if (serverList.isEmpty()) {
			int idx = serverTb.getSelectedRow();
			if (idx <= -1) {
				UIUtilities.warningDlg(this, "请先勾选服务项目");
				return;
			}
			idx = serverTb.convertRowIndexToModel(idx);
			CheckableItem<ServerInfo> item = tableModel.getData(idx);
			if (item == null) {
				UIUtilities.warningDlg(this, "请先勾选服务项目");
				return;
			}
			ServerInfo serverInfo = item.getItem();
			if (serverInfo == null) {
				UIUtilities.warningDlg(this, "请先勾选服务项目");
				return;
			}
			serverList.add(serverInfo);
		}
		batchUpdateShowInWeChatAgent.setParam(serverList, true);
		SimpleOperationPanel opPane = new SimpleOperationPanel<Object>(batchUpdateShowInWeChatAgent);
		String str = "<html>" + "<font color=" + "#000000\">确定要将选中的" + serverList.size()
				+ "个服务项目设置在微信中显示吗？</font><br/>" + "<font color=" + "#c47f2d\">提示：确定后顾客在微信预约选择服务项目列表将能够查看到已显示的项目。</font>"
				+ "</html>";
		opPane.configDeteleMsg(str);
		opPane.getOKCancelPanel().setOKText("确定");
		Object obj = opPane.showMe(this, null, "批量设置微信显示");
		if (obj != null) {
			// 发射事件
			fireOnServerInfoChanged();
			fetchData();
		}

	}// GEN-LAST:event_batchShowBtnActionPerformed

	/**
	 * Opens the detail editor on selectedServerInfo.clone(); a non-null result notifies listeners
	 * and refetches the page.
	 */
	private void editDetailBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editDetailBtnActionPerformed
		EditDetail4WechatPanel editDetail4WechatPane = new EditDetail4WechatPanel(EditDetail4WechatPanel.SERVERINFO,selectedServerInfo.clone());
		Object obj = editDetail4WechatPane.showMe(editDetailBtn.getRootPane());
		if (obj != null) {
			// 发射事件
			fireOnServerInfoChanged();
			fetchData();
		}
	}// GEN-LAST:event_editDetailBtnActionPerformed
	/**
	 * Items passed to the move agents: the selected row's item and the item of the row it swaps
	 * with.
	 */
	ServerInfo serverInfo = null;
	ServerInfo moveServerInfo = null;
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton batchHideBtn;
    private javax.swing.JButton batchShowBtn;
    private javax.swing.JPanel cardPane;
    private javax.swing.JButton editDetailBtn;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel2;
    private javax.swing.JComboBox<String> isShowCombox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JPanel leftPane;
    private javax.swing.JButton moveBtn;
    private javax.swing.JButton moveDownBtn;
    private javax.swing.JButton moveUpBtn;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
    private com.mitavio.ui.pagination.PaginationPanel paginationPane;
    private javax.swing.JButton refreshBtn;
    private javax.swing.JPanel rightMgmtPane;
    private javax.swing.JPanel rightPane;
    private javax.swing.JPanel serverPane;
    private javax.swing.JTable serverTb;
    private javax.swing.JButton updateBtn;
    // End of variables declaration//GEN-END:variables

	private void moveUpBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_moveUpBtnActionPerformed
		// Pairs the selected row's item with the one in the row above, for example rows 3 and 2,
		// and starts the move-up agent; wechatServerInfoMoveUpAgentLis swaps the rows when it
		// succeeds.
		int idx = serverTb.getSelectedRow();
		if (idx > -1) {
			CheckableItem<ServerInfo> rowItem = tableModel.getData(idx);
			
			serverInfo = rowItem.getItem();
		}
		
		idx = serverTb.getSelectedRow() - 1;
		if (idx > -1) {
			CheckableItem<ServerInfo> rowItem = tableModel.getData(idx);
			moveServerInfo = rowItem.getItem();
		}
		
		wechatServerInfoMoveUpAgent.setArguments(serverInfo, moveServerInfo);
		wechatServerInfoMoveUpAgent.start();
		
	}// GEN-LAST:event_moveUpBtnActionPerformed

	private void moveDownBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_moveDownBtnActionPerformed
		
		// Both fields are cleared first, so a row that cannot be read leaves null rather than an
		// item from an earlier move.
		serverInfo = null;
		moveServerInfo = null;
		
		int idx = serverTb.getSelectedRow();
		if (idx > -1) {
			CheckableItem<ServerInfo> rowItem = tableModel.getData(idx);
			serverInfo = rowItem.getItem();
		}
		// The partner is the row below, for example rows 3 and 4.
		idx = serverTb.getSelectedRow() + 1;
		if (idx > -1) {
			CheckableItem<ServerInfo> rowItem = tableModel.getData(idx);
			moveServerInfo = rowItem.getItem();
		}
		
		wechatServerInfoMoveDownAgent.setArguments(serverInfo, moveServerInfo);
		wechatServerInfoMoveDownAgent.start();
		
	}// GEN-LAST:event_moveDownBtnActionPerformed

	private void moveBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_moveBtnActionPerformed
        //项目排序
        //跳出新的Panel，进行排序
        MoveServerInfoPanel moveServerInfoPane = new MoveServerInfoPanel();
        // Opens the ordering dialog on every row of the current model; a non-null result refetches
        // the page, without notifying ServerInfoChangedListeners.
        Object obj = moveServerInfoPane.showMe(this,tableModel.getAllDataList());
        if (obj != null) {
			fetchData();
		}
	}// GEN-LAST:event_moveBtnActionPerformed


	// 设置面板启用
	private void setPaneEnabled(boolean b) {
		// Turns all toolbar buttons, the filter combo and the move buttons on or off together; the
		// query and move listeners call it around each request.
		refreshBtn.setEnabled(b);
		updateBtn.setEnabled(b);
		batchHideBtn.setEnabled(b);
		batchShowBtn.setEnabled(b);
		editDetailBtn.setEnabled(b);
		isShowCombox.setEnabled(b);
		moveUpBtn.setEnabled(b);
		moveDownBtn.setEnabled(b);
		moveBtn.setEnabled(b);
	}
	
	/**
	 * Seq of the query most recently started; replies carrying another seq are ignored.
	 */
	private long fetchSeq = 0L;
	private AgentListener<PageResult<ServerInfo>> queryServerProjectLis = new AgentListener<PageResult<ServerInfo>>() {
		
		// Locks the controls, drops the selection and puts both sides into their waiting cards
		// until the reply arrives.
		public void onStarted(long seq) {
			fetchSeq = seq;
			setPaneEnabled(false);
			selectedServerInfo = null;
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			wrap.show("WAIT");
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			rightWrap.show("WAIT");
			
		}

		
		
		public void onSucceeded(PageResult<ServerInfo> result, long seq) {
			if(fetchSeq != seq){
				return;
			}
			// The table is cleared before either outcome, so rows from the previous page do not
			// stay visible.
			tableModel.clear();
			if(result == null || result.getPageList() == null || result.getPageList().isEmpty()){
				
				//没有检索到结果，修改提示
				refreshBtn.setEnabled(true);
				// With no rows, only refresh and the filter are re-enabled; the other buttons stay
				// off from onStarted and both sides show the empty message.
				isShowCombox.setEnabled(true);
				tableModel.clear();
				generalMessagePanel1.setText(serverEmptyMsg);
				generalMessagePanel1.showMessage();
				wrap.show("EMPTY");
				generalMessagePanel2.setText(serverEmptyMsg);
				generalMessagePanel2.showMessage();
				rightWrap.show("EMPTY");
				return;
			}
			
			//启用
			setPaneEnabled(true);
			// Rows are loaded before row 0 is selected, so the selection listener finds data and
			// fills selectedServerInfo, the preview and the button states.
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
			rightWrap.show("CONTENT");
			tableModel.setDataList(result.getPageList());
			// Pagination is rebuilt from the total count and page size in the result while keeping
			// the current page session.
			paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
			serverTb.getSelectionModel().setSelectionInterval(0, 0);
			wrap.show("CONTENT");
			
		}

		
		
		public void onFailed(String errMsg, int errCode, long seq) {
			if(fetchSeq != seq){
				return;
			}
			// Only refresh is re-enabled; both waiting panels switch from the spinner to the error
			// message, and the cards stay on WAIT.
			refreshBtn.setEnabled(true);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.setIndeterminate(false);
			
		}
	};
	
	/**
	 * Seq of the current image request; the selection listener also overwrites it with the current
	 * time to invalidate an older request.
	 */
	private long getServiceImgSeq = 0L;
	private AgentListener<String> getServiceImgUrlListener = new AgentListener<String>(){

		
		public void onStarted(long seq) {
			getServiceImgSeq = seq;
		}

		
		// Stale replies, and replies arriving after the selection was cleared, are dropped. A
		// non-empty URL is stored on the selected item, so selecting it again reuses the URL when
		// it ends with the image name; the preview is rebuilt in either case.
		public void onSucceeded(String result, long seq) {
			
			if(getServiceImgSeq != seq){
				return;
			}
			if(selectedServerInfo == null){
				return;
			}
			if(!StringUtil.isEmpty(result)){
				selectedServerInfo.setServerImgUrl(result);
			}
			phoneViewPane.setContent(HtmlUtil.convertServiceInfoHtml(selectedServerInfo));
			repaint();
			
		}

		
		// A failed lookup leaves the preview as the selection listener built it.
		public void onFailed(String errMsg, int errCode, long seq) {
			
			if(getServiceImgSeq != seq){
				return;
			}
			
		}};
	
	
	/**
	 * Swaps the selected row with the one above once the move-up agent succeeds; the table,
	 * pagination and buttons stay locked while it runs.
	 */
	private AgentListener<Map<String,ServerInfo>> wechatServerInfoMoveUpAgentLis = new AgentListener<Map<String,ServerInfo>>() {

		
		public void onStarted(long seq) {
			setPaneEnabled(false);
			serverTb.setEnabled(false);
			paginationPane.setEnabled(false);
		}

		
		public void onSucceeded(Map<String,ServerInfo> result, long seq) {
			setPaneEnabled(true);
			serverTb.setEnabled(true);
			paginationPane.setEnabled(true);
			if(result != null){
				// The reply map is read by the keys serverInfo and moveServerInfo, and the swap
				// only happens when both are present.
				ServerInfo serverInfo = result.get("serverInfo");
				ServerInfo moveServerInfo = result.get("moveServerInfo");
				if(serverInfo != null && moveServerInfo != null){
					// The selected row takes the moveServerInfo entry and the row above takes the
					// serverInfo entry; selecting row idx - 1 afterwards fires the selection
					// listener. Example: with row 4 selected, rows 4 and 3 are rewritten and row 3
					// becomes selected.
					int idx = serverTb.getSelectedRow();
					CheckableItem<ServerInfo> rowItem = tableModel.getData(idx);
					if (rowItem != null) {
						rowItem.setItem(moveServerInfo);
						tableModel.updateDataAt(idx, rowItem);
					}
					
					idx = idx - 1;
					rowItem = tableModel.getData(idx);
					if(rowItem != null){
						rowItem.setItem(serverInfo);
						tableModel.updateDataAt(idx, rowItem);
					}
					
					serverTb.setRowSelectionInterval(idx, idx);
				}
			}
		}

		
		// Only refresh, the table and pagination come back; the other buttons stay off until
		// setPaneEnabled(true) runs again or a new selection re-enables some of them.
		public void onFailed(String errMsg, int errCode, long seq) {
			refreshBtn.setEnabled(true);
			serverTb.setEnabled(true);
			paginationPane.setEnabled(true);
			
		}
	};
	
	/**
	 * Counterpart of the move-up listener that swaps the selected row with the one below and then
	 * selects it.
	 */
	private AgentListener<Map<String,ServerInfo>> wechatServerInfoMoveDownAgentLis = new AgentListener<Map<String,ServerInfo>>() {

		
		public void onStarted(long seq) {
			setPaneEnabled(false);
			serverTb.setEnabled(false);
			paginationPane.setEnabled(false);
		}

		
		public void onSucceeded(Map<String,ServerInfo> result, long seq) {
			setPaneEnabled(true);
			serverTb.setEnabled(true);
			paginationPane.setEnabled(true);
			if(result != null){
				ServerInfo serverInfo = result.get("serverInfo");
				ServerInfo moveServerInfo = result.get("moveServerInfo");
				if(serverInfo != null && moveServerInfo != null){
					int idx = serverTb.getSelectedRow();
					CheckableItem<ServerInfo> rowItem = tableModel.getData(idx);
					if (rowItem != null) {
						rowItem.setItem(moveServerInfo);
						tableModel.updateDataAt(idx, rowItem);
					}
					
					// Example: with row 4 selected, rows 4 and 5 are rewritten and row 5 becomes
					// selected.
					idx = idx + 1;
					rowItem = tableModel.getData(idx);
					if(rowItem != null){
						rowItem.setItem(serverInfo);
						tableModel.updateDataAt(idx, rowItem);
					}
					
					serverTb.setRowSelectionInterval(idx, idx);
				}
			}
		}

		
		public void onFailed(String errMsg, int errCode, long seq) {
			refreshBtn.setEnabled(true);
			serverTb.setEnabled(true);
			paginationPane.setEnabled(true);
			
		}
	};
	
	/**
	 * Adds a listener unless it is already registered, so each one is called at most once per
	 * change.
	 */
	public void addServerInfoChangedListener(ServerInfoChangedListener lis) {
		if (!serverInfoChangedListeners.contains(lis)) {
			serverInfoChangedListeners.add(lis);
		}
	}

	/**
	 * Removes the listener if present; an unknown listener is ignored.
	 */
	public void removeServerInfoChangedListener(ServerInfoChangedListener lis) {
		if (serverInfoChangedListeners.contains(lis)) {
			serverInfoChangedListeners.remove(lis);
		}
	}

	/**
	 * Called after an update, batch change or detail edit dialog returns a non-null result, before
	 * the page is fetched again; each listener runs on the calling thread.
	 */
	private void fireOnServerInfoChanged() {
		for (ServerInfoChangedListener lis : serverInfoChangedListeners) {
			lis.onServerInfoChanged();
		}
	}

}
