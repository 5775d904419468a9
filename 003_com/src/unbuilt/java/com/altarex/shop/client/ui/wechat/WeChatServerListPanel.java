/*
 * Shows one page of service items in a table, with a preview of the selected item on the right,
 * and lets the user change whether items appear in WeChat. The constructor builds the Swing form,
 * joins a check-box row-header table and the main table to one shared model and sorter, wires the
 * agents and listeners, and then starts the first page query. Query results come back through
 * queryServerProjectLis, which fills the model and switches the left and right card panels between
 * WAIT, EMPTY and CONTENT. Selecting a row renders the preview and may start an image URL lookup.
 * Sequence fields drop stale agent results, and confirmed toolbar dialogs notify registered
 * ServerInfoChangedListeners and refetch the page.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.wechat.BatchUpdateServerInfoShowInWeChatAgent;
import com.altarex.shop.client.agent.wechat.GetServerInfoByPageAndShowInWeChatAgent;
import com.altarex.shop.client.agent.wechat.GetServiceImgAgent;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.listener.wechat.ServerInfoChangedListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.wechat.WeChatServerListTableModel;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.HtmlUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NTitledPanelUI;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * 微信服务项目管理面板
 */
public class WeChatServerListPanel extends JPanel {

	/**
	 * Text shown in both message panels when a page query returns no items.
	 */
	private String serverEmptyMsg = "暂无服务项目";

	/**
	 * Switches cardPane between its WAIT, CONTENT and EMPTY cards.
	 */
	private CardLayoutWrapper wrap;

	private WeChatServerListTableModel tableModel;

	/**
	 * Editor for the check column in checkBoxTb; it is stopped before bulk check changes so an
	 * open edit does not write its old value back.
	 */
	private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;
	
	/**
	 * Row-header table that shows only the check column of the shared model, so the check boxes
	 * stay fixed while serverTb scrolls.
	 */
	private JTable checkBoxTb;
	
	/**
	 * Look-and-feel scale factor applied to the preferred column widths of serverTb.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	
	private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null;
	
	private GetServerInfoByPageAndShowInWeChatAgent getServerAgent;
	
	/**
	 * Item behind the current row of serverTb; it is cleared when a page query starts and receives
	 * the image URL returned by getServiceImgAgent.
	 */
	private ServerInfo selectedServerInfo = null;
	
	private BatchUpdateServerInfoShowInWeChatAgent batchUpdateShowInWeChatAgent = null;

	private List<ServerInfoChangedListener> serverInfoChangedListeners;
	
	/**
	 * Switches rightMgmtPane between its WAIT, EMPTY and CONTENT cards; the preview lives in the
	 * CONTENT card.
	 */
	private CardLayoutWrapper rightWrap;

	private PhoneViewPanel phoneViewPane;
	
	private GetServiceImgAgent getServiceImgAgent;

	/** Creates new form WeChatServerListPanel */
	public WeChatServerListPanel() {
		// Order matters: initUI needs the components built here, initModel needs checkBoxTb from
		// initUI, initAgentAndListener needs tableModel, and fetchData needs the agents.
		initComponents();
		// The listener list is synchronized so add and remove calls from other threads do not
		// corrupt it.
		serverInfoChangedListeners = Collections.synchronizedList(new ArrayList<ServerInfoChangedListener>());
		initUI();
		initModel();
		initAgentAndListener();
		fetchData();
	}

	private void initUI() {
		// Card names used with wrap and rightWrap must match the names given in initComponents.
		wrap = new CardLayoutWrapper(cardPane);
		checkBoxTb = new JTable();
		rightWrap = new CardLayoutWrapper(rightMgmtPane);
		rightPane.setUI(new NTitledPanelUI("预览", null, new Insets(5, 10, 5, 10)));
		phoneViewPane = new PhoneViewPanel();
		// The preview goes into rightPane, which is the CONTENT card of rightMgmtPane.
		rightPane.add(phoneViewPane, BorderLayout.CENTER);
	}

	private void initModel() {
		tableModel = new WeChatServerListTableModel();
		// Both tables use the same model, so a check made in checkBoxTb and a row in serverTb
		// always refer to the same data.
		serverTb.setModel(tableModel);
		checkBoxTb.setModel(tableModel);
		TableRowSorter sorter = UIUtilities.generateAndSetTriStateRowSorter(serverTb, tableModel);
		// Sharing one sorter keeps the rows of both tables in the same view order, so a view index
		// means the same item in either table.
		checkBoxTb.setRowSorter(sorter);
		serverTb.setRowSorter(sorter);
		// Comparators are set on model column indexes, so columns 3 and 4 sort as numbers instead
		// of as text.
		sorter.setComparator(4, ComparatorTool.getOnlyDoubleComparator());
		sorter.setComparator(3, ComparatorTool.getDoubleComparator());
		serverTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		checkBoxTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		serverTb.getColumnModel().getColumn(3).setCellRenderer(new RightTableRenderer());
		serverTb.getColumnModel().getColumn(4).setCellRenderer(new RightTableRenderer());
		UIUtilities.setTableColumnPreferSize(checkBoxTb, 0, 24);
		// These width calls run before the columns are removed below, so the indexes count the
		// check column as 0; at a scale of 1.5, column 1 gets 300 pixels.
		UIUtilities.setTableColumnPreferSize(serverTb, 1, (int)(200 * scale));
		UIUtilities.setTableColumnPreferSize(serverTb, 3, (int)(60 * scale));
		UIUtilities.setTableColumnPreferSize(serverTb, 2, (int)(50 * scale));
		UIUtilities.setTableColumnPreferSize(serverTb, 4, (int)(80 * scale));
		checkBoxTb.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		checkBoxTb.getTableHeader().setReorderingAllowed(false);
		checkBoxTb.getTableHeader().setResizingAllowed(false);
		serverTb.getTableHeader().setReorderingAllowed(false);
		tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
		checkBoxTb.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditor);
		TableColumnModel checkBoxColumnModel = checkBoxTb.getColumnModel();
		// Clicking the header check box sets every model row to the header's new state, including
		// rows hidden by the sorter.
		tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Stop any open check-box edit first so it cannot overwrite the values written
				// below.
				tableCheckBoxCellEditor.stopCellEditing();
				Object source = e.getSource();
				if (!(source instanceof AbstractButton)) {
					return;
				}
				boolean checked = e.getStateChange() == ItemEvent.SELECTED;
				for(int i = 0; i < tableModel.getRowCount(); i++) {
					tableModel.setValueAt(checked, i, 0);
				}
			}
		}, checkBoxTb);
		
		checkBoxTb.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRenderer);
		TableColumnModel serverColumnModel = serverTb.getColumnModel();
		
		// the row header table keeps only the check box column, the main table drops it
		for (int i = checkBoxColumnModel.getColumnCount() - 1; i > 0; i--) {
			checkBoxColumnModel.removeColumn(checkBoxColumnModel.getColumn(i));
		}
		serverColumnModel.removeColumn(serverColumnModel.getColumn(0));
		jScrollPane1.setRowHeaderView(checkBoxTb);
		jScrollPane1.setCorner(JScrollPane.UPPER_LEFT_CORNER, checkBoxTb.getTableHeader());
		jScrollPane1.setViewportView(serverTb);
		// A width of 24 matches the width of the only column in checkBoxTb.
		jScrollPane1.getRowHeader().setPreferredSize(new Dimension(24,24));
	}

	private void initAgentAndListener() {
		getServerAgent = new GetServerInfoByPageAndShowInWeChatAgent();
		// Page results reach the table only through queryServerProjectLis.
		getServerAgent.addListener(queryServerProjectLis);
		getServiceImgAgent = new GetServiceImgAgent();
		getServiceImgAgent.addListener(getServiceImgUrlListener);
		batchUpdateShowInWeChatAgent = new BatchUpdateServerInfoShowInWeChatAgent();
		// A page change reuses fetchData, which reads the new page number from the pagination
		// session.
		paginationPane.addPaginationListener(new PaginationListener() {
			public void onPageChanged(TablePageSession session) {
				fetchData();
			}
		});
		checkBoxTb.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int idx = checkBoxTb.getSelectedRow();
				if (idx != -1) {
					// In single-selection mode only the second index takes effect, so this selects
					// row idx of serverTb alone; both tables share the sorter, so their view
					// indexes line up.
					serverTb.getSelectionModel().setSelectionInterval(0, idx);
				}
			}
		});
		serverTb.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int idx = serverTb.getSelectedRow();
				if (idx != -1) {
					checkBoxTb.getSelectionModel().setSelectionInterval(0, idx);
				}
			}
		});
		// Keeps keyboard and programmatic selection changes in checkBoxTb mirrored to serverTb, in
		// addition to the mouse handling above.
		checkBoxTb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					int idx = checkBoxTb.getSelectedRow();
					if (idx != -1) {
						serverTb.getSelectionModel().setSelectionInterval(0, idx);
					}
				}
			}
		});
		
		// The main selection handler: it mirrors the row to checkBoxTb, picks the selected item,
		// decides whether an image URL must be fetched, and renders the preview.
		serverTb.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					int idx = serverTb.getSelectedRow();
					if (idx != -1) {
						checkBoxTb.getSelectionModel().setSelectionInterval(0, idx);
						// Convert to a model index because the shared sorter may have reordered
						// the rows.
						idx = serverTb.convertRowIndexToModel(idx);
						CheckableItem<ServerInfo> rowItem = (CheckableItem<ServerInfo>) tableModel.getData(idx);
						selectedServerInfo = rowItem.getItem();
						// With no image name there is nothing to fetch; moving the sequence on
						// makes any lookup still running for a previous row fail the check in
						// getServiceImgUrlListener.
						if (StringUtil.isEmpty(selectedServerInfo.getServerImg())) {
							getServiceImgSeq = System.currentTimeMillis();
							
						} else {
							if (StringUtil.isEmpty(selectedServerInfo.getServerImgUrl())) {
								// Try to resolve the URL through ImageUtil first, and start the
								// remote agent only when that yields nothing.
								String serviceImgUrl = ImageUtil.getServiceImg(selectedServerInfo.getServerImg());
								if (StringUtil.isEmpty(serviceImgUrl)) {
									getServiceImgAgent.setServiceImg(selectedServerInfo.getServerImg());
									getServiceImgAgent.start();
								} else {
									getServiceImgSeq = System.currentTimeMillis();
									selectedServerInfo.setServerImgUrl(serviceImgUrl);
								}
							} else if (!selectedServerInfo.getServerImgUrl().endsWith(selectedServerInfo.getServerImg())){
								getServiceImgAgent.setServiceImg(selectedServerInfo.getServerImg());
								getServiceImgAgent.start();
							} else {
								getServiceImgSeq = System.currentTimeMillis();
							}
						}
						// The preview is drawn right away with whatever URL is known, and
						// getServiceImgUrlListener draws it again if a lookup later returns one.
						phoneViewPane.setContent(HtmlUtil.convertServiceInfoHtml(selectedServerInfo));
						batchHideBtn.setEnabled(true);
						updateBtn.setEnabled(true);
						repaint();
					}
				}
			}
		});
		tableModel.addListener(new CheckBoxTableCheckListener() {
			@Override
			public void checkStateChanged(boolean checked) {
				
			}
			@Override
			public void checkedCountChanged(int count) {
				// The header is checked only when every row is checked, and an empty table never
				// counts as all checked.
				if (count == tableModel.getRowCount() && count > 0) {
					tableCheckBoxCellEditor.stopCellEditing();
					tableCheckBoxHeaderRenderer.setSelected(true);
					revalidate();
					repaint();
				} else {
					// The checked items are copied first, because unchecking the header changes
					// the model's checked list.
					List<CheckableItem<ServerInfo>> checkedDataList = new ArrayList<CheckableItem<ServerInfo>>();
					checkedDataList.addAll(tableModel.getCheckedItemList());
					tableCheckBoxHeaderRenderer.setSelected(false);
					// unchecking the header clears all rows, so re-check the previously checked ones
					List<Integer> dataRows = new ArrayList<Integer>();
					for (CheckableItem<ServerInfo> item : checkedDataList) {
						// getDataRow maps each saved item back to its model row, so the rows can
						// be re-checked by index.
						dataRows.add(tableModel.getDataRow(item));
					}
					for (Integer integer : dataRows) {
						int idx = integer;
						tableModel.setValueAt(true, idx, 0);
					}
					revalidate();
					repaint();
				}
			}
		});
	}

	/**
	 * Starts an asynchronous query for the current page of the pagination session; the results
	 * arrive in queryServerProjectLis.
	 */
	private void fetchData() {
		TablePageSession page = paginationPane.getPageSession();
		getServerAgent.setParam(true, page.getCurPageNum(), page.getPageSize());
		getServerAgent.start();
	}	

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jSplitPane1 = new JSplitPane();
        leftPane = new JPanel();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        updateBtn = new JButton();
        batchHideBtn = new JButton();
        batchShowBtn = new JButton();
        cardPane = new JPanel();
        nWaitingPanel1 = new NWaitingPanel();
        serverPane = new JPanel();
        jScrollPane1 = new JScrollPane();
        serverTb = new JTable();
        paginationPane = new PaginationPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        rightMgmtPane = new JPanel();
        nWaitingPanel2 = new NWaitingPanel();
        generalMessagePanel2 = new GeneralMessagePanel();
        rightPane = new JPanel();

        setLayout(new BorderLayout());

        // Gives 80% of any extra width to the list on the left and the rest to the preview.
        jSplitPane1.setResizeWeight(0.8);

        leftPane.setMinimumSize(new Dimension(456, 86));
        leftPane.setPreferredSize(new Dimension(456, 481));
        leftPane.setLayout(new BorderLayout());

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

        updateBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updateBtn.setText("修改服务项目");
        updateBtn.setFocusable(false);
        updateBtn.setMargin(new Insets(2, 5, 2, 5));
        updateBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(updateBtn);

        batchHideBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/hide-16.png"))); // NOI18N
        batchHideBtn.setText("批量设置微信隐藏");
        batchHideBtn.setFocusable(false);
        batchHideBtn.setMargin(new Insets(2, 5, 2, 5));
        batchHideBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                batchHideBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(batchHideBtn);

        batchShowBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/show-16.png"))); // NOI18N
        batchShowBtn.setText("批量设置微信显示");
        batchShowBtn.setFocusable(false);
        batchShowBtn.setMargin(new Insets(2, 5, 2, 5));
        batchShowBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                batchShowBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(batchShowBtn);

        leftPane.add(jToolBar1, BorderLayout.PAGE_START);

        // The WAIT, CONTENT and EMPTY names registered here are the keys later passed to
        // wrap.show.
        cardPane.setLayout(new CardLayout());
        cardPane.add(nWaitingPanel1, "WAIT");

        serverPane.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));

        // Placeholder model that initModel replaces with tableModel.
        serverTb.setModel(new DefaultTableModel(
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

        serverPane.add(jScrollPane1, BorderLayout.CENTER);
        serverPane.add(paginationPane, BorderLayout.SOUTH);

        cardPane.add(serverPane, "CONTENT");
        cardPane.add(generalMessagePanel1, "EMPTY");

        leftPane.add(cardPane, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(leftPane);

        rightMgmtPane.setMinimumSize(new Dimension(450, 90));
        rightMgmtPane.setPreferredSize(new Dimension(91, 90));
        // The right side uses the same three card names, which are driven by rightWrap.
        rightMgmtPane.setLayout(new CardLayout());
        rightMgmtPane.add(nWaitingPanel2, "WAIT");
        rightMgmtPane.add(generalMessagePanel2, "EMPTY");

        rightPane.setLayout(new BorderLayout());
        rightMgmtPane.add(rightPane, "CONTENT");

        jSplitPane1.setRightComponent(rightMgmtPane);

        add(jSplitPane1, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

	private void refreshBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_refreshBtnActionPerformed
		fetchData();
	}// GEN-LAST:event_refreshBtnActionPerformed

	/**
	 * Hides the checked items in WeChat; when no row is checked, it falls back to the single
	 * selected row.
	 */
	private void batchHideBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_batchHideBtnActionPerformed
		List<ServerInfo> serverList = tableModel.getCheckedServerInfo();
		if (serverList.isEmpty()) {
			int idx = serverTb.getSelectedRow();
			// With nothing checked and no row selected there is nothing to act on, so a warning is
			// shown.
			if (idx <= -1) {
				UIUtilities.warningDlg(this, "请先勾选服务项目");
				return;
			}
			idx = serverTb.convertRowIndexToModel(idx);
			CheckableItem<ServerInfo> item = (CheckableItem<ServerInfo>) tableModel.getData(idx);
			if (item == null) {
				UIUtilities.warningDlg(this, "请先勾选服务项目");
				return;
			}
			ServerInfo serverInfo = (ServerInfo) item.getItem();
			if(serverInfo==null){
				UIUtilities.warningDlg(this, "请先勾选服务项目");
				return;
			}
			serverList.add(serverInfo);
		}
		// Passing false marks the listed items as hidden; the agent runs only if the user confirms
		// in the dialog.
		batchUpdateShowInWeChatAgent.setParam(serverList, false);
		SimpleOperationPanel opPane = new SimpleOperationPanel(batchUpdateShowInWeChatAgent);
		String message = "<html><font color=#000000\">确定要将选中的" + serverList.size() + "个服务项目设置在微信中隐藏吗？</font><br/>" 
			+ "<font color=#c47f2d\">提示：确定后顾客在微信预约选择服务项目列表将不能查看到已隐藏的项目。</font></html>";
		opPane.configDeteleMsg(message);
		opPane.getOKCancelPanel().setOKText("确定");
		Object confirmed = opPane.showMe(this, null, "批量设置微信隐藏");
		// A non-null result means the operation was confirmed, so listeners are told and the page
		// is reloaded to show the new state.
		if (confirmed != null) {
			fireOnServerInfoChanged();
			fetchData();
		}
	}// GEN-LAST:event_batchHideBtnActionPerformed

	private void updateBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_updateBtnActionPerformed
		UpdateServerInfo4WechatPanel updateServerInfo4WechatPanel = new UpdateServerInfo4WechatPanel();
		// Edits the item behind the current row; the button is enabled once a row has been
		// selected.
		Object confirmed = updateServerInfo4WechatPanel.showMe(updateBtn.getRootPane(), selectedServerInfo);
		if (confirmed != null) {
			fireOnServerInfoChanged();
			fetchData();
		}
	}// GEN-LAST:event_updateBtnActionPerformed

	private void batchShowBtnActionPerformed(ActionEvent evt) {// GEN-FIRST:event_batchShowBtnActionPerformed
		// Unlike the hide action, this dialog is given no checked or selected items and does its
		// own selection.
		BatchUpdateServerInfoInWechatShowPanel batchUpdatePanel = new BatchUpdateServerInfoInWechatShowPanel();
		Object confirmed = batchUpdatePanel.showMe(updateBtn.getRootPane());
		if (confirmed != null) {
			fireOnServerInfoChanged();
			fetchData();
		}
	}// GEN-LAST:event_batchShowBtnActionPerformed

	/**
	 * Turns all four toolbar buttons on or off together during page loads.
	 */
	private void setPaneEnabled(boolean enabled) {
		refreshBtn.setEnabled(enabled);
		updateBtn.setEnabled(enabled);
		batchHideBtn.setEnabled(enabled);
		batchShowBtn.setEnabled(enabled);
	}

	/**
	 * Sequence of the latest page query; results that carry any other sequence are ignored.
	 */
	private long fetchSeq = 0L;

	private AgentListener<PageResult<ServerInfo>> queryServerProjectLis = new AgentListener<PageResult<ServerInfo>>() {

		@Override
		public void onStarted(long seq) {
			// Recording the sequence here makes replies to earlier queries stale once they arrive.
			fetchSeq = seq;
			setPaneEnabled(false);
			selectedServerInfo = null;
			// Also invalidates any image lookup still running, since the selection is cleared and
			// the table will be refilled.
			getServiceImgSeq = System.currentTimeMillis();
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
			wrap.show("WAIT");
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel2.showWaitingMode("数据加载中，请稍候...");
			rightWrap.show("WAIT");
		}

		@Override
		public void onSucceeded(PageResult<ServerInfo> result, long seq) {
			// Drop results from a query that a newer fetchData call has replaced.
			if (fetchSeq != seq) {
				return;
			}
			tableModel.clear();
			// On an empty page, only refresh and batch show are re-enabled, because both work
			// without a selected row; both sides show the empty message.
			if ((result == null) || (result.getPageList() == null) || result.getPageList().isEmpty()) {
				refreshBtn.setEnabled(true);
				batchShowBtn.setEnabled(true);
				tableModel.clear();
				generalMessagePanel1.setText(serverEmptyMsg);
				generalMessagePanel1.showMessage();
				wrap.show("EMPTY");
				generalMessagePanel2.setText(serverEmptyMsg);
				generalMessagePanel2.showMessage();
				rightWrap.show("EMPTY");
				return;
			}
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
			rightWrap.show("CONTENT");
			tableModel.setServerInfos(result.getPageList());
			// Updates the total count and page size but keeps the user's current page session.
			paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
			// Selecting the first row fires the selection listener, which fills the preview and
			// enables the row buttons.
			serverTb.getSelectionModel().setSelectionInterval(0, 0);
			wrap.show("CONTENT");
			setPaneEnabled(true);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (fetchSeq != seq) {
				return;
			}
			// After a failure only refresh is re-enabled, and both sides stay on their WAIT cards
			// showing the error.
			refreshBtn.setEnabled(true);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.setIndeterminate(false);
		}
	};

	/**
	 * Sequence of the latest image lookup; the selection listener and onStarted in
	 * queryServerProjectLis also move it on to cancel a pending result.
	 */
	private long getServiceImgSeq = 0L;
	
	private AgentListener<String> getServiceImgUrlListener = new AgentListener<String>() {

		@Override
		public void onStarted(long seq) {
			getServiceImgSeq = seq;
		}

		@Override
		public void onSucceeded(String result, long seq) {
			// Ignore stale replies and replies that arrive after a new page load has cleared the
			// selection.
			if (getServiceImgSeq != seq || selectedServerInfo == null) {
				return;
			}
			// Storing the URL on the item lets a later selection of the same row skip the lookup,
			// unless the URL no longer ends with the image name.
			selectedServerInfo.setServerImgUrl(result);
			phoneViewPane.setContent(HtmlUtil.convertServiceInfoHtml(selectedServerInfo));
			repaint();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// A failed lookup needs no action: the preview already shows the item without the
			// image URL.
			if (getServiceImgSeq != seq) {
				return;
			}
		}
	};
	
	public void addServerInfoChangedListener(ServerInfoChangedListener listener) {
		// The contains check keeps a listener from being registered twice and notified twice.
		if (!serverInfoChangedListeners.contains(listener)) {
			serverInfoChangedListeners.add(listener);
		}
	}
	
	public void removeServerInfoChangedListener(ServerInfoChangedListener listener) {
		if (serverInfoChangedListeners.contains(listener)) {
			serverInfoChangedListeners.remove(listener);
		}
	}
	
	/**
	 * Runs only after a toolbar dialog is confirmed, and before the page is reloaded.
	 */
	private void fireOnServerInfoChanged() {
		for (ServerInfoChangedListener listener : serverInfoChangedListeners) {
			listener.onServerInfoChanged();
		}
	}
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton batchHideBtn;
    private JButton batchShowBtn;
    private JPanel cardPane;
    private GeneralMessagePanel generalMessagePanel1;
    private GeneralMessagePanel generalMessagePanel2;
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    private JToolBar jToolBar1;
    private JPanel leftPane;
    private NWaitingPanel nWaitingPanel1;
    private NWaitingPanel nWaitingPanel2;
    private PaginationPanel paginationPane;
    private JButton refreshBtn;
    private JPanel rightMgmtPane;
    private JPanel rightPane;
    private JPanel serverPane;
    private JTable serverTb;
    private JButton updateBtn;
    // End of variables declaration//GEN-END:variables
}
