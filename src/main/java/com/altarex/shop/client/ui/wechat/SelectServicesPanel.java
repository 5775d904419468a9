/*
 * Lets the user pick services from a catalogue grouped by type and arrange the picks in an ordered
 * table, whose list is handed back to the enclosing dialog on OK. The constructor starts one query
 * for every service. On success, the query listener builds type tabs and fires the first tab
 * ("all"), which creates one RoundItemButton per service and files it in allMap (by type) and
 * btnMap (by service). Clicking buttons fills selectedServerInfos; the add button moves those
 * services from the grid into tableModel, and the remove button returns table rows to the grid
 * when they fit the current tab and search text. Services passed to setOldSelectedServerInfos are
 * left out of the grid only if they are set before the query result is handled.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.common.pojo.ServerType;
import com.altarex.shop.client.agent.wechat.GetServerInfoByPageAndShowInWeChatAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.RoundBtnChooseChangedListener;
import com.altarex.shop.client.listener.settlement.ServerTypeChooseChangedListener;
import com.altarex.shop.client.model.wechat.ServerInfoTableModel;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.settlement.ServerTypeItemPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NTitle;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * @Description : 选择服务列表--用于微信公众号配置
 */

public class SelectServicesPanel extends javax.swing.JPanel {

	/**
	 * Resolves a type code to its name; an empty name marks the code as unknown, and such services
	 * are filed under the "other" tab.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	//用于解决在不同分辨率下，各布局尺寸按比例调整的问题
	private float scale =  NazcaLAFTool.getScaleFact();
	//选择服务的上限
	private Integer maxSelectedCount = null;
	//“全部”的特殊编码
	private final static String allServerTypeCode = "all";
	/**
	 * Tab key for services whose type code is empty or has no name from the helper; the tab is
	 * only built when at least one such service exists.
	 */
	private final static String otherServerTypeCode = "other";

	//查询服务列表
	private GetServerInfoByPageAndShowInWeChatAgent queryServerProjectAgent = null;
	//左侧服务面板布局处理类
	private CardLayoutWrapper leftCardLayout = null;
	//右侧服务面板布局处理类
	private CardLayoutWrapper rightCardLayout = null;
	//所有的服务信息
	private  List<ServerInfo> allServerInfoList = new ArrayList<>();
	//服务列表区域的卡片切换处理类
	private CardLayoutWrapper cardLayoutWrapper = null;
	//服务类型编码和对应服务按钮列表的容器
	private Map<String, List<RoundItemButton>> allMap = new HashMap<>();
	//服务实体和对应RoundItemButton的容器
	private Map<ServerInfo, RoundItemButton> btnMap = new HashMap<>();
	//选择的所有服务信息
	private List<ServerInfo> selectedServerInfos = new ArrayList<>();
	//要提交的表格数据模型
	private ServerInfoTableModel tableModel = null;
	//当前选中的服务信息
	private ServerInfo curServerInfo = null;
	//当前表格选中的数据
	private List<ServerInfo> selectedServer4Table = new ArrayList<>();
	//当前选中的服务分类
	private String curTypeCode = null;
	//外部初始化的已选服务数据
	private List<ServerInfo> oldSelectedServerInfos = null;
	//是否是界面参数初始化操作，防止因过程事件的触发导致逻辑操作有误
	private boolean isInitData = true;
	//是否默认选择为本分类的第一个服务
	private boolean defaultSelectedFirst = false;

	/**
	 * Order matters: initComponents creates the widgets, initUI wraps the card panes that the
	 * query listener switches, and initModel installs the table model read by the selection
	 * listener. The query is started last, so that every one of these exists before onStarted
	 * runs.
	 */
	public SelectServicesPanel() {
		initComponents();
		initUI();
		initModel();
		initAgentAndLisenter();
	}

	/*
	 * 初始化UI
	 */
	private void initUI() {
		// Replaces the PNG icons set in initComponents with SVG icons.
		moveUpBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-up.svg"));
		moveDownBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-down.svg"));
		// Fixes the search field at 200 scaled pixels wide; for example, a scale factor of 1.5
		// gives 300 pixels for maximum, preferred and minimum width alike.
		searchTxFd.setMaximumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		searchTxFd.setPreferredSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		searchTxFd.setMinimumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));

		//设置每个格子的首选大小
		nGridPane4.setPreferedGridSize(new Dimension((int) (150 * scale), (int) (40 * scale)));

		//设置输入框的提示文字
		NTextHinter.attach("输入服务名或拼音首字母", searchTxFd);
		//设置搜索图标
		UIUtilities.attachSearchIcon(searchTxFd);
		//按缩放比例调整首选尺寸
		int searchTeFdWidth = (int) searchTxFd.getPreferredSize().getWidth();
		// Only the height is scaled here, because the width was already scaled above; for example,
		// a preferred height of 24 at factor 1.5 becomes 36.
		int searchTeFdHeight = (int) (searchTxFd.getPreferredSize().getHeight() * NazcaLAFTool.getScaleFact());
		searchTxFd.setPreferredSize(new Dimension(searchTeFdWidth, searchTeFdHeight));
		// The limiting document replaces the field's document before initAgentAndLisenter attaches
		// its DocumentListener, so the listener ends up on this document rather than on a
		// discarded one.
		searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());

		//用于切换左侧面板的卡片
		leftCardLayout = new CardLayoutWrapper(leftCardPane);
		//用于切换右侧面板的卡片
		rightCardLayout = new CardLayoutWrapper(rightCardPane);
		//用于切换服务列表区域的卡片
		cardLayoutWrapper = new CardLayoutWrapper(jPanel6);

		// Tracks the viewport width so the grids wrap into rows instead of scrolling sideways.
		nScrollablePanel2.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
	}

	/*
	 * 初始化数据模型
	 */
	private void initModel() {
		// Column order stays fixed, so column positions in the model match the view.
		jTable2.getTableHeader().setReorderingAllowed(false);
		// Replaces the placeholder DefaultTableModel set in initComponents.
		tableModel = new ServerInfoTableModel();
		jTable2.setModel(tableModel);
	}

	/*
	 * 初始化代理和事件监听
	 */
	private void initAgentAndLisenter() {
		//查询服务列表的处理代理
		queryServerProjectAgent = new GetServerInfoByPageAndShowInWeChatAgent();
		// The listener is added before start so that onStarted is not missed. Page 1 with a page
		// size of Integer.MAX_VALUE fetches every service in a single page.
		queryServerProjectAgent.addListener(queryServerProjectAgentLis);
		queryServerProjectAgent.setParam(true, 1, Integer.MAX_VALUE);
		queryServerProjectAgent.start();

		//搜索框输入事件
		searchTxFd.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				// Each keystroke, deletion or attribute change reruns the filter, which rebuilds
				// the grid and clears any pending choices.
				searchTxFdChanged();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				searchTxFdChanged();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				searchTxFdChanged();
			}
		});

		//表格行选择监听事件，用于优化“上移”、“下移”和“移除”按钮的可用性
		jTable2.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Acts only once the selection has settled, not on every intermediate event while
				// dragging.
				if (!e.getValueIsAdjusting()) {
					int[] idxs = jTable2.getSelectedRows();
					// Move buttons work only on a single row. For example, with three rows,
					// selecting row 0 enables only down, selecting row 2 enables only up, and
					// selecting two rows disables both.
					if (jTable2.getSelectedRowCount() == 1) {
						int idx = jTable2.getSelectedRow();

						if(idx > 0) {
							moveUpBtn.setEnabled(true);
						}else {
							moveUpBtn.setEnabled(false);
						}

						// Compares the view index with the model size, which is the same index
						// while the table is unsorted.
						if(idx == tableModel.getDatas().size() - 1) {
							moveDownBtn.setEnabled(false);
						}else {
							moveDownBtn.setEnabled(true);
						}
					}else {
						moveUpBtn.setEnabled(false);
						moveDownBtn.setEnabled(false);
					}

					// A new list replaces the old one rather than clearing it, so a list already
					// handed to a running delete loop keeps its contents.
					selectedServer4Table = new ArrayList<>();
					//如果有选中的行数，设置移除按钮为可用
					for (int idx : idxs) {
						// With no rows selected the loop does not run, and delBtn keeps whatever
						// state it had.
						if(idx > -1) {
							int ids = jTable2.convertRowIndexToModel(idx); //如果排序了，获取model的实际row
							ServerInfo data = tableModel.getData(ids);
							selectedServer4Table.add(data);

							delBtn.setEnabled(true);
						}else {
							delBtn.setEnabled(false);
						}
					}}
			}
		});

		//按钮点击事件
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

			@Override
			public void onOKClicked() {
				// Closes the dialog and returns the table's current list as its result; cancel
				// closes it without a result.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(SelectServicesPanel.this);
				diag.hideDiag(tableModel.getDatas());
			}

			@Override
			public void onCancelClicked() {
				NInternalDiag diag = NInternalDiag.findNInternalDiag(SelectServicesPanel.this);
				diag.hideDiag();
			}
		});
	}

	/*
	 * 搜索框输入时触发该事件，用于筛选服务数据
	 */
	private void searchTxFdChanged() {
		// 1. 清除 nGridPane4
		clearSelectDatas();
		// Buttons are only detached from the grid; they stay in allMap and btnMap so they can be
		// shown again.
		nGridPane4.removeAll();

		String searchTxt = searchTxFd.getText().trim();

		// Filters only the current tab's buttons; while curTypeCode is null or has no list, the
		// grid ends up empty.
		List<RoundItemButton> curTypeServerItemBtns = allMap.get(curTypeCode);
		if (curTypeServerItemBtns != null && curTypeServerItemBtns.size() > 0) {
			for (RoundItemButton itemBtn: curTypeServerItemBtns) {
				List<ServerInfo> selectedDatas = tableModel.getDatas();
				ServerInfo serverInfo = (ServerInfo) itemBtn.getT();

				// Services already in the table are never offered again in the grid.
				if(!selectedDatas.isEmpty() && selectedDatas.contains(serverInfo)) {
					continue;
				}

				//筛选服务名称
				if(!StringUtil.isEmpty(searchTxt)) {
					// A service passes if its name contains the text or ComparatorTool.matchPinYin
					// accepts the pair; it is skipped only when both checks fail.
					if(!serverInfo.getName().contains(searchTxt) && !ComparatorTool.matchPinYin(serverInfo.getName(), searchTxt)) {
						continue;
					}
				}

				// Pending choices were cleared above, so each re-added button is reset to the
				// unselected look.
				itemBtn.setCompSelected(false);
				nGridPane4.add(itemBtn);
			}
		}
		// When nothing matches, the empty-message card replaces the grid and the pending set is
		// cleared again.
		if (nGridPane4.getComponentCount() == 0) {
			cardLayoutWrapper.show("EMPTY");
			generalMessagePanel1.showMessage();

			clearSelectDatas();
		} else {
			cardLayoutWrapper.show("CONTENT");

			// 选择第一个 item
			setFirstItemSelected();
		}

		nGridPane4.revalidate();
		nGridPane4.repaint();

		// setFirstItemSelected may have chosen a service, so the add button follows the current
		// pending set.
		addBtn.setEnabled(!selectedServerInfos.isEmpty());
		delBtn.setEnabled(!tableModel.getDatas().isEmpty());
	}

	/**
	 * Builds the widget tree. On the left, a toolbar (title, stretching filler, search field) sits
	 * above a card pane with CONTENT, WAIT and EMPTY cards; CONTENT holds the type grid, a
	 * separator and a CONTENT/EMPTY switch for the service grid. On the right, a similar card pane
	 * holds the add/remove column and the ordered table, and OK/Cancel sits at the bottom.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		leftPane = new JPanel();
		leftCardPane = new JPanel();
		jPanel4 = new JPanel();
		nScrollablePanel2 = new NScrollablePanel();
		nGridPane3 = new NGridPane();
		jPanel6 = new JPanel();
		jScrollPane4 = new JScrollPane();
		nGridPane4 = new NGridPane();
		generalMessagePanel1 = new GeneralMessagePanel();
		jSeparator1 = new JSeparator();
		nWaitingPanel1 = new NWaitingPanel();
		leftMessagePane = new GeneralMessagePanel();
		jToolBar3 = new JToolBar();
		nTitle1 = new NTitle();
		// Stretches horizontally so the search field is pushed to the right end of the toolbar.
		filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
		searchTxFd = new JTextField();
		rightCardPane = new JPanel();
		jPanel2 = new JPanel();
		jPanel7 = new JPanel();
		delBtn = new JButton();
		addBtn = new JButton();
		jPanel3 = new JPanel();
		jToolBar2 = new JToolBar();
		moveUpBtn = new JButton();
		moveDownBtn = new JButton();
		jScrollPane2 = new JScrollPane();
		jTable2 = new JTable();
		nWaitingPanel2 = new NWaitingPanel();
		rightMessagePane = new GeneralMessagePanel();
		oKCancelPanel1 = new OKCancelPanel();

		setLayout(new BorderLayout());

		leftPane.setLayout(new BorderLayout());

		leftCardPane.setMinimumSize(new Dimension(0, 0));
		// A zero preferred size keeps the center region from growing with its content; it simply
		// takes the width left over by the east table pane.
		leftCardPane.setPreferredSize(new Dimension(0, 0));
		leftCardPane.setLayout(new CardLayout());

		jPanel4.setLayout(new BorderLayout());

		nGridPane3.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		nGridPane3.setPreferedGridSize(new Dimension(100, 40));

		jPanel6.setLayout(new CardLayout());

		jScrollPane4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// With no horizontal scrollbar, the service grid has to wrap into rows.
		jScrollPane4.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		nGridPane4.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 15));
		nGridPane4.setPreferedGridSize(new Dimension(200, 40));
		jScrollPane4.setViewportView(nGridPane4);

		// The card names "CONTENT" and "EMPTY" must match the strings passed to
		// cardLayoutWrapper.show.
		jPanel6.add(jScrollPane4, "CONTENT");

		generalMessagePanel1.setText("暂无服务信息");

		GroupLayout generalMessagePanel1Layout = new GroupLayout(generalMessagePanel1);
		generalMessagePanel1.setLayout(generalMessagePanel1Layout);
		generalMessagePanel1Layout.setHorizontalGroup(
				generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 396, Short.MAX_VALUE)
				);
		generalMessagePanel1Layout.setVerticalGroup(
				generalMessagePanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 349, Short.MAX_VALUE)
				);

		jPanel6.add(generalMessagePanel1, "EMPTY");

		jSeparator1.setForeground(new Color(231, 231, 231));

		GroupLayout nScrollablePanel2Layout = new GroupLayout(nScrollablePanel2);
		nScrollablePanel2.setLayout(nScrollablePanel2Layout);
		// In these groups, -2 is GroupLayout.PREFERRED_SIZE and -1 is GroupLayout.DEFAULT_SIZE, so
		// the type grid and separator keep their preferred height and jPanel6 takes the remaining
		// space.
		nScrollablePanel2Layout.setHorizontalGroup(
				nScrollablePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jPanel6, -2, 0, Short.MAX_VALUE)
				.addComponent(nGridPane3, -1, -1, Short.MAX_VALUE)
				.addGroup(nScrollablePanel2Layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jSeparator1)
						.addContainerGap())
				);
		nScrollablePanel2Layout.setVerticalGroup(
				nScrollablePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(nScrollablePanel2Layout.createSequentialGroup()
						.addComponent(nGridPane3, -2, -1, -2)
						.addGap(3, 3, 3)
						.addComponent(jSeparator1, -2, -1, -2)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanel6, -1, -1, Short.MAX_VALUE)
						.addGap(1, 1, 1))
				);

		jPanel4.add(nScrollablePanel2, BorderLayout.CENTER);

		// Card names match the ones the query listener shows through leftCardLayout.
		leftCardPane.add(jPanel4, "CONTENT");
		leftCardPane.add(nWaitingPanel1, "WAIT");

		leftMessagePane.setOpaque(true);
		leftMessagePane.setText("暂无服务信息");
		leftCardPane.add(leftMessagePane, "EMPTY");

		leftPane.add(leftCardPane, BorderLayout.CENTER);

		jToolBar3.setFloatable(false);
		jToolBar3.setRollover(true);

		nTitle1.setText("选择服务");
		jToolBar3.add(nTitle1);
		jToolBar3.add(filler1);

		// Pressing Enter in the search field reruns the same filter as typing does.
		searchTxFd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				searchTxFdActionPerformed(evt);
			}
		});
		jToolBar3.add(searchTxFd);

		leftPane.add(jToolBar3, BorderLayout.NORTH);

		add(leftPane, BorderLayout.CENTER);

		rightCardPane.setLayout(new CardLayout());

		jPanel2.setLayout(new BorderLayout());

		jPanel7.setMinimumSize(new Dimension(100, 100));
		jPanel7.setPreferredSize(new Dimension(100, 100));
		jPanel7.setLayout(new GridBagLayout());

		// The remove button returns the selected table rows to the grid and sits below the add
		// button.
		delBtn.setText("←");
		delBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				delBtnActionPerformed(evt);
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 10, 10, 10);
		jPanel7.add(delBtn, gridBagConstraints);

		addBtn.setText("→");
		addBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addBtnActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10, 10, 5, 10);
		jPanel7.add(addBtn, gridBagConstraints);

		jPanel2.add(jPanel7, BorderLayout.WEST);

		jPanel3.setPreferredSize(new Dimension(350, 429));
		jPanel3.setLayout(new BorderLayout());

		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);

		// This PNG icon is overwritten by the SVG icon in initUI.
		moveUpBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/move-up-16.png")));
		moveUpBtn.setText("上移");
		moveUpBtn.setFocusable(false);
		moveUpBtn.setMargin(new Insets(2, 5, 2, 5));
		moveUpBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				moveUpBtnActionPerformed(evt);
			}
		});
		jToolBar2.add(moveUpBtn);

		moveDownBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/move-down-16.png")));
		moveDownBtn.setText("下移");
		moveDownBtn.setFocusable(false);
		moveDownBtn.setMargin(new Insets(2, 5, 2, 5));
		moveDownBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				moveDownBtnActionPerformed(evt);
			}
		});
		jToolBar2.add(moveDownBtn);

		jPanel3.add(jToolBar2, BorderLayout.NORTH);

		jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// Placeholder model only; initModel replaces it with ServerInfoTableModel.
		jTable2.setModel(new DefaultTableModel(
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
		jScrollPane2.setViewportView(jTable2);

		jPanel3.add(jScrollPane2, BorderLayout.CENTER);

		jPanel2.add(jPanel3, BorderLayout.CENTER);

		rightCardPane.add(jPanel2, "CONTENT");
		rightCardPane.add(nWaitingPanel2, "WAIT");

		rightMessagePane.setOpaque(true);
		rightMessagePane.setText("暂无服务信息");
		rightCardPane.add(rightMessagePane, "EMPTY");

		// The right pane's width comes from jPanel3's preferred width of 350.
		add(rightCardPane, BorderLayout.EAST);
		add(oKCancelPanel1, BorderLayout.SOUTH);
	}

	private void searchTxFdActionPerformed(java.awt.event.ActionEvent evt) {
		searchTxFdChanged();
	}

	/*
	 * 移除表格中的数据
	 */
	private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// After removal, a single selection moves to the row above it, and any other selection
		// moves to row 0. For example, deleting row 3 selects row 2, and deleting row 0 selects
		// row 0.
		int newSelectIdx = 0;
		int selectCount = jTable2.getSelectedRowCount();
		if(selectCount == 1) {
			int idx = jTable2.getSelectedRow();
			if(idx > 0) {
				newSelectIdx = idx - 1;
			}
		}

		String searchTxt = searchTxFd.getText().trim();
		Iterator<ServerInfo> iterator = selectedServer4Table.iterator();
		while (iterator.hasNext()) {
			ServerInfo serverInfo = iterator.next();
			String serverName = serverInfo.getName();

			// The row leaves the table first; the checks below only decide whether its button goes
			// back into the visible grid.
			tableModel.deleteData(serverInfo);

			//先当前类型是否为“全部”
			if(curTypeCode.equals(allServerTypeCode)) {
				//再判断搜索框是否有内容
				if(!StringUtil.isEmpty(searchTxt)) {
					//1.匹配服务名
					if(serverName.contains(searchTxt)) {
						RoundItemButton itemButton = btnMap.get(serverInfo);
						if(itemButton != null) {
							itemButton.setCompSelected(false);
							nGridPane4.add(itemButton);
						}
					}
					//2.判断是否匹配拼音
					else if(ComparatorTool.matchPinYin(serverName, searchTxt)) {
						RoundItemButton itemButton = btnMap.get(serverInfo);
						if(itemButton != null) {
							itemButton.setCompSelected(false);
							nGridPane4.add(itemButton);
						}
					}
				}else {
					RoundItemButton itemButton = btnMap.get(serverInfo);
					if(itemButton != null) {
						itemButton.setCompSelected(false);
						nGridPane4.add(itemButton);
					}

				}
			}else {
				// Services with no type code, or a code with no name, are shown only under "other".
				if(StringUtil.isEmpty(serverInfo.getServerTypeCode()) || StringUtil.isEmpty(helper.getBasicCodeName(ServerType.class, serverInfo.getServerTypeCode()))) {
					// An unknown-type service returns to view only while the "other" tab is
					// active; otherwise it just leaves the table.
					if(!curTypeCode.equals(otherServerTypeCode)) {
						continue;
					}else {
						//先判断搜索框是否有内容
						if(!StringUtil.isEmpty(searchTxt)) {
							//1.匹配服务名
							if(serverName.contains(searchTxt)) {
								RoundItemButton itemButton = btnMap.get(serverInfo);

								if(itemButton != null) {
									itemButton.setCompSelected(false);
									nGridPane4.add(itemButton);
								}
							}
							//2.判断是否匹配拼音
							else if(ComparatorTool.matchPinYin(serverName, searchTxt)) {
								RoundItemButton itemButton = btnMap.get(serverInfo);

								if(itemButton != null) {
									itemButton.setCompSelected(false);
									nGridPane4.add(itemButton);
								}
							}
						}else {
							RoundItemButton itemButton = btnMap.get(serverInfo);
							if(itemButton != null) {
								itemButton.setCompSelected(false);
								nGridPane4.add(itemButton);
							}
						}
					}
				}else {
					//判断服务类型是否与当前类型一致
					if(!serverInfo.getServerTypeCode().equals(curTypeCode)) {
						// A service of a different type stays hidden until its own tab or "all" is
						// chosen.
						continue;
					}else {
						//先判断搜索框是否有内容
						if(!StringUtil.isEmpty(searchTxt)) {
							//1.匹配服务名
							if(serverName.contains(searchTxt)) {
								RoundItemButton itemButton = btnMap.get(serverInfo);
								if(itemButton != null) {
									itemButton.setCompSelected(false);
									nGridPane4.add(itemButton);
								}
							}
							//2.判断是否匹配拼音
							else if(ComparatorTool.matchPinYin(serverName, searchTxt)) {
								RoundItemButton itemButton = btnMap.get(serverInfo);
								if(itemButton != null) {
									itemButton.setCompSelected(false);
									nGridPane4.add(itemButton);
								}
							}
						}else {
							RoundItemButton itemButton = btnMap.get(serverInfo);

							if(itemButton != null) {
								itemButton.setCompSelected(false);
								nGridPane4.add(itemButton);
							}
						}
					}
				}
			}
		}
		// newSelectIdx is always below the new row count; for example, removing row 4 of 5 leaves
		// 4 rows and selects row 3.
		if(tableModel.getDatas().size() > 0) {
			jTable2.setRowSelectionInterval(newSelectIdx, newSelectIdx);
		}else {
			jTable2.clearSelection();
			delBtn.setEnabled(false);
		}

		//判断nGridPane4是否为空
		if(nGridPane4.getComponentCount() > 0) {
			// True only if the empty card was visible. In that case the grid switches back and the
			// first-item default is reapplied; otherwise, returned buttons are appended at the end
			// and the current pending choices are kept.
			boolean isShowing = generalMessagePanel1.isShowing();
			//如果之前是空状态，需要切换回内容
			if(isShowing) {
				clearSelectDatas();
				setFirstItemSelected();

				cardLayoutWrapper.show("CONTENT");
			}
		}else {
			cardLayoutWrapper.show("EMPTY");
			generalMessagePanel1.showMessage();

			addBtn.setEnabled(false);
		}

		// Recomputed here regardless of branch, so this value decides the final state of the add
		// button.
		addBtn.setEnabled(!selectedServerInfos.isEmpty());

		nGridPane4.revalidate();
		nGridPane4.repaint();
	}


	/*
	 * 增加关联的数据到表格中
	 */
	private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
		//先判断是否超过最大添加量
		if(maxSelectedCount != null && (selectedServerInfos.size() + tableModel.getDatas().size()) > maxSelectedCount) {
			// The check counts pending plus existing rows. For example, with a limit of 5 and 3
			// rows, adding 3 is refused and nothing changes, while adding 2 goes ahead.
			UIUtilities.warningDlg(this, "提示", "最多只能选择"+maxSelectedCount+"项服务项目");
			return;
		}

		for(ServerInfo serverInfo : selectedServerInfos) {
			//先移除nGridPane4中对应的RoundItemButton组件
			RoundItemButton itemButton = btnMap.get(serverInfo);
			// The button leaves the grid but stays in btnMap, so a later delete can put it back.
			nGridPane4.remove(itemButton);

			// New services are appended at the end of the table order, in the order they were
			// chosen.
			tableModel.addData(serverInfo);
		}

		//清除rountItemButton中的选择数据
		clearSelectDatas();
		//判断nGridPane4是否为空
		if(nGridPane4.getComponentCount() > 0) {
			setFirstItemSelected();
			cardLayoutWrapper.show("CONTENT");
		}else {
			cardLayoutWrapper.show("EMPTY");
			generalMessagePanel1.showMessage();
		}

		// Selecting a row fires the table selection listener, which updates the move and remove
		// buttons.
		if(jTable2.getSelectedRow() < 0 && tableModel.getDatas().size() > 0) {
			jTable2.setRowSelectionInterval(0, 0);
		}

		//判断“下移”按钮的可用性
		if(tableModel.getDatas().size() > 1 && jTable2.getSelectedRowCount() == 1 && jTable2.getSelectedRow() < tableModel.getDatas().size() - 1) {
			// The selection listener only runs on selection changes, so appending rows under an
			// existing last-row selection would otherwise leave down disabled.
			if(!moveDownBtn.isEnabled()) {
				moveDownBtn.setEnabled(true);
			}
		}

		// setFirstItemSelected may have refilled the pending set after it was cleared.
		addBtn.setEnabled(!selectedServerInfos.isEmpty());

		nGridPane4.revalidate();
		nGridPane4.repaint();
	}

	/*
	 * 上移事件
	 */
	private void moveUpBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// Up is disabled on row 0, so ids - 1 is not negative here. For example, with rows A,B,C
		// and B selected, deleting at 1 leaves A,C, inserting at 0 gives B,A,C, and row 0 is
		// selected.
		int selectedRowCount = jTable2.getSelectedRowCount();
		if(selectedRowCount == 1) {
			int idx = jTable2.getSelectedRow();
			if(idx > -1) {
				int ids = jTable2.convertRowIndexToModel(idx); //如果排序了，获取model的实际row
				ServerInfo serverInfo = tableModel.getData(ids);
				tableModel.deleteDataAt(ids);
				tableModel.addDataAt(ids - 1, serverInfo);

				//重置选择行
				jTable2.setRowSelectionInterval(idx - 1, idx - 1);
			}
		}
	}

	/*
	 * 下移事件
	 */
	private void moveDownBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// Mirrors moving up. Down is disabled on the last row; for example, with A,B,C and A
		// selected, the result is B,A,C with row 1 selected.
		int selectedRowCount = jTable2.getSelectedRowCount();
		if(selectedRowCount == 1) {
			int idx = jTable2.getSelectedRow();
			if(idx > -1) {
				int ids = jTable2.convertRowIndexToModel(idx); //如果排序了，获取model的实际row
				ServerInfo serverInfo = tableModel.getData(ids);
				tableModel.deleteDataAt(ids);
				tableModel.addDataAt(ids + 1, serverInfo);

				//重置选择行
				jTable2.setRowSelectionInterval(idx + 1, idx + 1);
			}
		}
	}

	/*
	 * 用于查询服务数据
	 */
	private AgentListener<PageResult<ServerInfo>> queryServerProjectAgentLis = new AgentListener<PageResult<ServerInfo>>() {

		@Override
		public void onStarted(long seq) {
			// Marks the coming tab fire as the first build, so it creates the buttons instead of
			// reusing cached ones.
			isInitData = true;

			// Both sides show a waiting card, and search and OK stay disabled until the query
			// ends.
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			leftCardLayout.show("WAIT");
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			rightCardLayout.show("WAIT");
			searchTxFd.setEnabled(false);
			oKCancelPanel1.setOKButtonEnabled(false);
		}

		@Override
		public void onSucceeded(PageResult<ServerInfo> result, long seq) {
			// With no services, both sides show their empty message and no tabs are built;
			// isInitData is still reset below.
			if (result == null || result.getPageList() == null || result.getPageList().size() <= 0) {
				leftCardLayout.show("EMPTY");
				rightCardLayout.show("EMPTY");

				leftMessagePane.showMessage();
				rightMessagePane.showMessage();
			} else {
				// initServerTypeItemsComp fires the first tab while isInitData is still true,
				// which routes it to initAllServerItemsComp.
				allServerInfoList = result.getPageList();
				//初始化服务类型面板
				initServerTypeItemsComp();

				nWaitingPanel1.setIndeterminate(false);
				leftCardLayout.show("CONTENT");
				nWaitingPanel2.setIndeterminate(false);
				rightCardLayout.show("CONTENT");
			}

			searchTxFd.setEnabled(true);
			oKCancelPanel1.setOKButtonEnabled(true);

			// From now on, tab clicks reuse the cached buttons through reBuildServerItemsByType.
			isInitData = false;
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On failure, the message is shown inside the WAIT cards, and OK stays disabled so no
			// partial list is returned.
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			leftCardLayout.show("WAIT");
			rightCardLayout.show("WAIT");

			searchTxFd.setEnabled(true);
			oKCancelPanel1.setOKButtonEnabled(false);
		}

	};

	/*
	 * RoundItemButton的选择监听事件
	 */
	@SuppressWarnings("rawtypes")
	private RoundBtnChooseChangedListener itemChooseChangedListener() {
		// Each button gets its own listener, which keeps selectedServerInfos in step with the
		// button; the contains checks prevent duplicates and removal of absent items.
		return new RoundBtnChooseChangedListener() {

			@Override
			public void onItemChooseChanged(RoundItemButton itemButton, boolean selected) {
				itemButton.setCompSelected(selected);

				ServerInfo serverInfo = (ServerInfo) itemButton.getT();
				if(selected) {
					if(!selectedServerInfos.contains(serverInfo)) {
						selectedServerInfos.add(serverInfo);
					}
				}else {
					if(selectedServerInfos.contains(serverInfo)) {
						selectedServerInfos.remove(serverInfo);
					}
				}

				// Add becomes usable as soon as one service is pending, and remove as long as the
				// table has rows.
				addBtn.setEnabled(!selectedServerInfos.isEmpty());

				delBtn.setEnabled(!tableModel.getDatas().isEmpty());
			}
		};
	}

	/*
	 * 初始化服务类型面板组件
	 */
	private void initServerTypeItemsComp() {
		//先清除服务类型nGridPane3
		nGridPane3.removeAll();

		//再判断是否有数据
		if(allServerInfoList == null || allServerInfoList.size() <= 0) {
			// With no services the type grid stays empty.
			return;
		}

		// Tabs are ordered "all", then each named code in first-appearance order, then "other" if
		// needed. For example, services typed A, empty, B, A and X with no name give all, A, B,
		// other.
		List<String> serverTypeList = new ArrayList<>();
		serverTypeList.add(allServerTypeCode);
		boolean flag = false;
		for(ServerInfo si : allServerInfoList) {
			String serverTypeCode = si.getServerTypeCode();
			if(!StringUtil.isEmpty(serverTypeCode)) {
				if(!serverTypeList.contains(serverTypeCode)) {
					// Unknown codes are not added to the list, so they are looked up again each
					// time they recur; only named codes become their own tab.
					String typeName = helper.getBasicCodeName(ServerType.class, serverTypeCode);
					if(StringUtil.isEmpty(typeName)) {
						//说明该服务的类型为未知类型
						flag = true;
						continue;
					}
					serverTypeList.add(serverTypeCode);
				}
			}else {
				flag = true;
			}
		}

		//说明有未知类型
		if(flag) {
			serverTypeList.add(otherServerTypeCode);
		}

		//然后构建服务类型
		if(serverTypeList.size() <= 0) {
			return;
		}
		for(String typeCode : serverTypeList) {
			ServerTypeItemPanel itemPanel = new ServerTypeItemPanel();
			itemPanel.setServerTypeCode(typeCode);
			if(typeCode.equals(otherServerTypeCode)) {
				itemPanel.setCompContent("未分配类型");
			}else if(typeCode.equals(allServerTypeCode)) {
				itemPanel.setCompContent("全部");
			}else {
				// Named codes reach here only after the helper returned a non-empty name for them
				// above.
				String typeName = helper.getBasicCodeName(ServerType.class, typeCode);
				itemPanel.setCompContent(typeName);
			}
			itemPanel.addServerTypeChooseChangedListener(new ServerTypeChooseChangedListener() {

				@Override
				public void onServerTypeChooseChanged(String typeCode) {
					// curTypeCode is set first because the search filter and the remove handler
					// both read it.
					curTypeCode = typeCode;
					//设置UI
					setServerTypeItemUI(typeCode);

					//清除选择的项目
					clearSelectDatas();

					// The first build fills the grid with every service, which matches the "all"
					// tab that is fired first.
					if(isInitData) {
						initAllServerItemsComp();
					}else {
						reBuildServerItemsByType(typeCode);
					}
				}
			});
			nGridPane3.add(itemPanel);
		}

		//激活第一个
		Component[] components = nGridPane3.getComponents();
		// Fires only the first tab panel, which is "all" because it was added first.
		for(Component component : components) {
			if(component instanceof ServerTypeItemPanel) {
				ServerTypeItemPanel itemPanel = (ServerTypeItemPanel) component;
				itemPanel.fireOnServerTypeChooseChanged(itemPanel.getServerTypeCode());

				break;
			}
		}

		nGridPane3.revalidate();
		nGridPane3.repaint();
	}

	/*
	 * 设置服务类型布局的UI
	 */
	private void setServerTypeItemUI(String typeCode) {
		// Highlights only the tab whose code equals typeCode and unhighlights the rest.
		for(Component component : nGridPane3.getComponents()) {
			if(component instanceof ServerTypeItemPanel) {
				ServerTypeItemPanel itemPanel = (ServerTypeItemPanel) component;
				itemPanel.setSelectedItemUI(itemPanel.getServerTypeCode().equals(typeCode) ? true : false);
			}
		}
	}

	/*
	 * 根据服务类型的选择变化加载服务列表
	 */
	private void initAllServerItemsComp() {
		//先清除
		nGridPane4.removeAll();
		// allMap is rebuilt from scratch; btnMap entries are overwritten per service by
		// buildServerItemBtn.
		allMap.clear();

		String searchTxt = searchTxFd.getText().trim();
		for(ServerInfo serverInfo : allServerInfoList) {
			if(serverInfo != null) {
				boolean flag = true;
				//说明有单据中已经存在的服务数据，再检测是否是当前服务项目，如果是就不显示
				if(oldSelectedServerInfos != null && !oldSelectedServerInfos.isEmpty() && oldSelectedServerInfos.contains(serverInfo)) {
					// Services already in the outside list get a button but start hidden from the
					// grid.
					flag = false;
				}

				// Every service gets a button and map entries, even when hidden, so that later tab
				// switches, searches and deletes can show it.
				buildServerItemBtn(serverInfo, searchTxt, flag);
			}
		}

		//再修正排版的大小，防止尺寸变化
		int height = jPanel4.getHeight() - nGridPane3.getPreferredSize().height;
		// Sizes the empty message to fill the space under the tab grid; for example, a 500-pixel
		// panel with a 120-pixel tab grid gives 380.
		generalMessagePanel1.setPreferredSize(new Dimension(0, height));

		if (nGridPane4.getComponentCount() == 0) {
			cardLayoutWrapper.show("EMPTY");
			generalMessagePanel1.showMessage();
		} else {
			cardLayoutWrapper.show("CONTENT");

			// 选择第一个 item
			setFirstItemSelected();
		}

		nGridPane4.revalidate();
		nGridPane4.repaint();

		addBtn.setEnabled(!selectedServerInfos.isEmpty());
		delBtn.setEnabled(!tableModel.getDatas().isEmpty());

		if(!tableModel.getDatas().isEmpty()) {
			// Selecting the first row lets the selection listener set the move and remove buttons
			// for any preloaded rows.
			jTable2.setRowSelectionInterval(0, 0);
		}else {
			moveUpBtn.setEnabled(false);
			moveDownBtn.setEnabled(false);
		}
	}

	@SuppressWarnings("unchecked")
	private void buildServerItemBtn(ServerInfo serverInfo, String searchTxt, boolean flag){
		// Each button carries its ServerInfo, which is read back through getT.
		RoundItemButton itemBtn = new RoundItemButton<>();
		itemBtn.addItemChooseChangedListener(itemChooseChangedListener());
		itemBtn.setContent(serverInfo, serverInfo.getName());

		//符合搜索条件且未被选择的服务才显示
		if(StringUtil.isEmpty(searchTxt)) {
			// Shown only when flag is true and either the search is empty or the name matches by
			// substring or pinyin.
			if(flag) {
				nGridPane4.add(itemBtn);
			}
		}else {
			//1.匹配服务名
			if(serverInfo.getName().contains(searchTxt)) {
				if(flag) {
					nGridPane4.add(itemBtn);
				}
			}
			//2.判断是否匹配拼音
			else if(ComparatorTool.matchPinYin(serverInfo.getName(), searchTxt)) {
				if(flag) {
					nGridPane4.add(itemBtn);
				}
			}
		}

		String serverTypeCode = serverInfo.getServerTypeCode();
		// Filed by type whether shown or not, so allMap covers every service.
		calAllServerItemMap(itemBtn, serverTypeCode);

		// Keyed by service, so the remove handler can find the button that belongs to a table row.
		btnMap.put(serverInfo, itemBtn);
	}

	/*
	 * 构建“全部”服务列表的容器
	 */
	private void calAllServerItemMap(RoundItemButton itemBtn, String serverTypeCode) {
		//先“全部”中添加
		List<RoundItemButton> allList = allMap.get(allServerTypeCode);
		// Lists are created on first use for each key.
		if(allList == null) {
			allList = new ArrayList<>();
		}
		allList.add(itemBtn);
		allMap.put(allServerTypeCode, allList);

		//再判断是否已属于当前类型的服务集合中
		if(StringUtil.isEmpty(serverTypeCode) || StringUtil.isEmpty(helper.getBasicCodeName(ServerType.class, serverTypeCode))) {//说明是未定类型的服务
			// Uses the same test as tab building, so the "other" list lines up with the "other"
			// tab.
			List<RoundItemButton> otherList = allMap.get(otherServerTypeCode);
			if(otherList == null) {
				otherList = new ArrayList<>();
			}
			otherList.add(itemBtn);
			allMap.put(otherServerTypeCode, otherList);
		}else {
			//有确定类型
			List<RoundItemButton> list = allMap.get(serverTypeCode);
			// Any named code here also has a tab, because tabs were built from the same services
			// with the same lookup.
			if(list == null) {
				list = new ArrayList<>();
			}
			list.add(itemBtn);
			allMap.put(serverTypeCode, list);
		}

	}

	/*
	 * 根据服务分类选择变化(点击)重新加载服务列表
	 */
	@SuppressWarnings("unchecked")
	private void reBuildServerItemsByType(String typeCode) {
		//先清除
		nGridPane4.removeAll();

			// Reuses cached buttons and their listeners instead of creating new ones.
			String searchTxt = searchTxFd.getText().trim();
			// Each tab's code comes from the same services and test used to fill allMap, so the
			// tab has a list here.
			List<RoundItemButton> itemButtons = allMap.get(typeCode);
			for(@SuppressWarnings("rawtypes") RoundItemButton itemBtn : itemButtons) {
				//添加已选择的数据的条件过滤
				List<ServerInfo> selectedDatas = tableModel.getDatas();
				ServerInfo serverInfo = (ServerInfo) itemBtn.getT();

				// Skips services already in the table so each service appears on only one side.
				if(!selectedDatas.isEmpty() && selectedDatas.contains(serverInfo)) {
					continue;
				}

				//筛选服务名称
				if(!StringUtil.isEmpty(searchTxt)) {
					if(!serverInfo.getName().contains(searchTxt) && !ComparatorTool.matchPinYin(serverInfo.getName(), searchTxt)) {
						continue;
					}
				}

				// Pending choices were cleared by the tab listener before this call, so visuals
				// are reset to match.
				itemBtn.setCompSelected(false);
				nGridPane4.add(itemBtn);
			}

		//再修正排版的大小，防止尺寸变化
		int height = jPanel4.getHeight() - nGridPane3.getPreferredSize().height;
		// Same resizing as in the first build, so the empty message fills the area under the tabs.
		generalMessagePanel1.setPreferredSize(new Dimension(0, height));

		if (nGridPane4.getComponentCount() == 0) {
			cardLayoutWrapper.show("EMPTY");
			generalMessagePanel1.showMessage();
		} else {
			cardLayoutWrapper.show("CONTENT");

			// 选择第一个 item
			setFirstItemSelected();
		}

		nGridPane4.revalidate();
		nGridPane4.repaint();

		addBtn.setEnabled(!selectedServerInfos.isEmpty());
		delBtn.setEnabled(!tableModel.getDatas().isEmpty());
	}

	/*
	 * 选择服务列表中的第一个，且调用选择监听事件
	 */
	@SuppressWarnings("unchecked")
	private void setFirstItemSelected() {
		// Only when enabled, this fires each button's own listener: true for the first and false
		// for the rest, so exactly the first service ends up pending.
		if(defaultSelectedFirst) {
			Component[] components = nGridPane4.getComponents();
			// The cast assumes the service grid contains only RoundItemButton components.
			for(int i = 0; i < components.length; i++) {
				Component component = components[i];
				@SuppressWarnings("rawtypes")
				RoundItemButton itemBtn = (RoundItemButton) component;
				if(i == 0) {
					itemBtn.fireOnItemChooseChanged(itemBtn, true);
				}
				else {
					itemBtn.fireOnItemChooseChanged(itemBtn, false);
				}
			}
		}
	}

	/*
	 * 清除选择触发RoundItemButton的组件数据
	 */
	private void clearSelectDatas() {
		// Clears only the pending set; callers reset button visuals when they re-add buttons to
		// the grid.
		selectedServerInfos.clear();
		addBtn.setEnabled(false);
		// Remove availability depends only on whether the table has rows, not on the pending set.
		delBtn.setEnabled(!tableModel.getDatas().isEmpty());
	}

	/*
	 * 设置组件的可用性
	 */
	private void setBtnEnabled(boolean b) {
		// Toggles the type tabs, the buttons currently in the service grid and the search field;
		// buttons detached from the grid are not touched.
		setTypeItemPanelEnable(b);
		setServerItemPanelEnable(b);

		searchTxFd.setEnabled(b);
	}

	/*
	 * 设置业务类型components的可用性
	 */
	private void setTypeItemPanelEnable(boolean flag) {
		// Only ServerTypeItemPanel children are toggled; other components in the tab grid are
		// skipped.
		Component[] typeComponents = nGridPane3.getComponents();
		if (typeComponents != null && typeComponents.length > 0) {
			for (Component component : typeComponents) {
				if (component instanceof ServerTypeItemPanel) {
					ServerTypeItemPanel ngip = (ServerTypeItemPanel) component;
					ngip.setCompEnable(flag);
				}
			}
		}
	}

	/*
	 * 设置业务项目components的可用性
	 */
	private void setServerItemPanelEnable(boolean flag) {
		// Every child of the service grid is cast to RoundItemButton, so only such buttons may be
		// added there.
		Component[] itemComponents = nGridPane4.getComponents();
		if (itemComponents != null && itemComponents.length > 0) {
			for (Component component : itemComponents) {
					@SuppressWarnings("rawtypes")
					RoundItemButton itemBtn = (RoundItemButton) component;
					itemBtn.setCompEnable(flag);
			}
		}
	}

	/**
	 * The table shows these services at once, while the grid only leaves them out if they are set
	 * before the query result is handled.
	 */
	public void setOldSelectedServerInfos(List<ServerInfo> oldSelectedServerInfos) {
		this.oldSelectedServerInfos = oldSelectedServerInfos;

		tableModel.setDatas(oldSelectedServerInfos);
	}

	/**
	 * A null limit disables the check in the add handler.
	 */
	public void setMaxSelectedCount(Integer maxSelectedCount) {
		this.maxSelectedCount = maxSelectedCount;
	}

	/**
	 * Read on each grid rebuild, so setting it before the query result is handled makes it apply
	 * to the first build.
	 */
	public void setDefaultSelectedFirst(boolean defaultSelectedFirst) {
		this.defaultSelectedFirst = defaultSelectedFirst;
	}

	// Variables declaration - do not modify
	private JButton addBtn;
	private JButton delBtn;
	private Box.Filler filler1;
	private GeneralMessagePanel generalMessagePanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	/**
	 * Switches the service area between the button grid ("CONTENT") and the empty message
	 * ("EMPTY").
	 */
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane4;
	private JSeparator jSeparator1;
	/**
	 * Shows tableModel, the ordered list returned on OK.
	 */
	private JTable jTable2;
	private JToolBar jToolBar2;
	private JToolBar jToolBar3;
	/**
	 * Left side switches between content, waiting and empty cards through leftCardLayout.
	 */
	private JPanel leftCardPane;
	private GeneralMessagePanel leftMessagePane;
	private JPanel leftPane;
	private JButton moveDownBtn;
	private JButton moveUpBtn;
	/**
	 * Holds the type tabs built by initServerTypeItemsComp.
	 */
	private NGridPane nGridPane3;
	/**
	 * Holds the currently visible service buttons, a subset of those in allMap.
	 */
	private NGridPane nGridPane4;
	private NScrollablePanel nScrollablePanel2;
	private NTitle nTitle1;
	private NWaitingPanel nWaitingPanel1;
	private NWaitingPanel nWaitingPanel2;
	private OKCancelPanel oKCancelPanel1;
	private JPanel rightCardPane;
	private GeneralMessagePanel rightMessagePane;
	private JTextField searchTxFd;
	// End of variables declaration

}
