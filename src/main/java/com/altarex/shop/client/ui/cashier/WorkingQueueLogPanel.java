/*
 * Shows OrderBrandLog records in a sortable, paged table, loaded through
 * GetWaterDishHistoryLogAgent with a move-type filter, an optional date filter and the current
 * page. The refresh button, type combo, date picker, checkbox and page changes all lead to
 * buildLogStart, which reads the controls and starts the agent. The agent listener switches the
 * card panel between the WAIT, CONTENT, EMPTY and FAIL cards. It ignores callbacks whose sequence
 * number differs from the one recorded by the latest onStarted. The constructor builds components,
 * card wrapper, models and listeners before setting the initial selections, because those
 * selections fire listeners that start the first load.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.OrderBrandMoveType;
import com.altarex.common.pojo.OrderBrandLog;
import com.altarex.shop.client.agent.cashier.GetWaterDishHistoryLogAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.cashier.HistoryLogTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.FailedInfoPanel;
import com.mitavio.ui.JDatePicker;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.WaitingPanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableRowSorter;

/**
 * 移动记录面板
 *
 */
@SuppressWarnings("serial")
public class WorkingQueueLogPanel extends JPanel {

	/**
	 * Single agent reused for every load; buildLogStart resets its arguments before each start.
	 */
	private GetWaterDishHistoryLogAgent getLogAgent = null;
	private HistoryLogTableModel logTableModel = null;
	/**
	 * Backs typeCmbox with the string "全部" at index 0 followed by move types; buildLogStart reads
	 * its selected item.
	 */
	private SimpleObjectListModel<Object> typeModel;
	/**
	 * Switches jPanel2's cards by the names they were added under in initComponents.
	 */
	private CardLayoutWrapper wrap = null;

	/**
	 * 初始化
	 */
	public WorkingQueueLogPanel() {
		initComponents();
		// Created before initModel and the listeners, so any load fired by the selections below
		// can already switch cards.
		wrap = new CardLayoutWrapper(jPanel2);

		initModel();
		initAgentAndListener();
		// These selections run after the listeners are attached; the checkbox going from unchecked
		// to checked fires its listener and so buildLogStart, and that first load is filtered by
		// the picker's date.
		typeCmbox.setSelectedIndex(0);
		allCkBox.setSelected(true);
	};

	private void initModel() {
		logTableModel = new HistoryLogTableModel();

		logTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Replaces the placeholder model that initComponents put on the table.
		logTable.setModel(logTableModel);
		logTable.getTableHeader().setReorderingAllowed(false);

		TableRowSorter sorter = UIUtilities
				.generateAndSetTriStateRowSorter(logTable, logTableModel);
		logTable.setRowSorter(sorter);
		// Widths are base pixels times the look-and-feel scale factor, so at a factor of 1.5
		// columns 1 to 3 get 75 and column 0 gets 195.
		UIUtilities.setTableColumnPreferSize(logTable, 3,
				(int) (50f * NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(logTable, 1,
				(int) (50f * NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(logTable, 2,
				(int) (50f * NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(logTable, 0,
				(int) (130f * NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(logTable, 4,
				(int) (230f * NazcaLAFTool.getScaleFact()));
		UIUtilities.setTableColumnPreferSize(logTable, 5,
				(int) (230f * NazcaLAFTool.getScaleFact()));
		// Only columns 0 and 3 get the centering renderer; the rest keep the table default.
		logTable.getColumnModel().getColumn(0).setCellRenderer(new CenterTableRenderer());
		logTable.getColumnModel().getColumn(3).setCellRenderer(new CenterTableRenderer());

		typeModel = new SimpleObjectListModel<>();
		List<Object> typeList = new ArrayList<Object>();
		// Index 0 holds a plain string, not an enum value, so choosing it makes buildLogStart send
		// a null move type, meaning no type filter.
		typeList.add(0, "全部");
		List<OrderBrandMoveType> ls = Arrays.asList(OrderBrandMoveType.values());
		for(OrderBrandMoveType obj : ls){
			// reversal is skipped, so it can never be chosen from the combo.
			if(!obj.equals(OrderBrandMoveType.reversal)){
				typeList.add(obj);
			}
		}
		typeModel.setObjectList(typeList);
		this.typeCmbox.setModel(typeModel);
	};

	private void initAgentAndListener() {
		getLogAgent = new GetWaterDishHistoryLogAgent();
		getLogAgent.addListener(getLogAgentLis);

		// Any page change reloads with the session's new current page and page size.
		paginationPane.addPaginationListener(new PaginationListener() {
			@Override
			public void onPageChanged(TablePageSession tps) {
				buildLogStart();
			}
		});
		typeCmbox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Changing the selection fires DESELECTED for the old item and SELECTED for the
				// new one; reacting only to SELECTED starts one load per change.
				if(ItemEvent.SELECTED == e.getStateChange())
				{
					buildLogStart();
				}
			}
		});
		
	};

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jToolBar2 = new javax.swing.JToolBar();
		refresh2Btn = new javax.swing.JButton();
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0),
				new java.awt.Dimension(32767, 0));
		jLabel1 = new javax.swing.JLabel();
		typeCmbox = new javax.swing.JComboBox<String>();
		filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0),
				new java.awt.Dimension(10, 32767));
		allCkBox = new javax.swing.JCheckBox();
		jLabel2 = new javax.swing.JLabel();
		jDatePicker1 = new JDatePicker();
		jPanel2 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		logTable = new javax.swing.JTable();
		paginationPane = new PaginationPanel();
		failedInfoPane2 = new FailedInfoPanel();
		waitingPane2 = new WaitingPanel();
		emptyPanel2 = new GeneralMessagePanel();

		setLayout(new java.awt.BorderLayout());

		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);

		refresh2Btn.setIcon(new javax.swing.ImageIcon(
				getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refresh2Btn.setText("刷新");
		refresh2Btn.setFocusable(false);
		refresh2Btn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		refresh2Btn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refresh2BtnActionPerformed(evt);
			}
		});
		jToolBar2.add(refresh2Btn);
		jToolBar2.add(filler1);

		jLabel1.setText("类型：");
		jToolBar2.add(jLabel1);

		// Placeholder items; initModel replaces this model with typeModel.
		typeCmbox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3","Item 4" }));
		jToolBar2.add(typeCmbox);

		jToolBar2.add(filler2);

		allCkBox.setFocusable(false);
		allCkBox.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		allCkBox.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		allCkBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				allCkBoxItemStateChanged(evt);
			}
		});
		jToolBar2.add(allCkBox);

		jLabel2.setText("按时间：");
		jToolBar2.add(jLabel2);
		jDatePicker1.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				jDatePicker1ItemStateChanged(evt);
			}
		});

		jToolBar2.add(jDatePicker1);

		add(jToolBar2, java.awt.BorderLayout.PAGE_START);

		// The card names added below are the keys passed to wrap.show in the agent listener;
		// renaming one means changing the matching show call.
		jPanel2.setLayout(new java.awt.CardLayout());

		jPanel3.setLayout(new java.awt.BorderLayout());

		jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

		logTable.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
						{ null, null, null, null } },

				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane2.setViewportView(logTable);

		jPanel3.add(jScrollPane2, java.awt.BorderLayout.CENTER);
		jPanel3.add(paginationPane, java.awt.BorderLayout.PAGE_END);

		jPanel2.add(jPanel3, "CONTENT");
		jPanel2.add(failedInfoPane2, "FAIL");
		jPanel2.add(waitingPane2, "WAIT");
		jPanel2.add(emptyPanel2, "EMPTY");

		add(jPanel2, java.awt.BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	private void refresh2BtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_refresh2BtnActionPerformed
		buildLogStart();
	}// GEN-LAST:event_refresh2BtnActionPerformed

	private void jDatePicker1ItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_jDatePicker1ItemStateChanged
		buildLogStart();
	}// GEN-LAST:event_jDatePicker1ItemStateChanged

	private void allCkBoxItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_allCkBoxItemStateChanged
		buildLogStart();
	}// GEN-LAST:event_allCkBoxItemStateChanged

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JCheckBox allCkBox;
	private javax.swing.Box.Filler filler1;
	private javax.swing.Box.Filler filler2;
	private GeneralMessagePanel emptyPanel2;
	private com.mitavio.ui.FailedInfoPanel failedInfoPane2;
	private com.mitavio.ui.JDatePicker jDatePicker1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JToolBar jToolBar2;
	private javax.swing.JTable logTable;
	private com.mitavio.ui.pagination.PaginationPanel paginationPane;
	private javax.swing.JButton refresh2Btn;
	private javax.swing.JComboBox<String> typeCmbox;
	private com.mitavio.ui.WaitingPanel waitingPane2;
	// End of variables declaration//GEN-END:variables

	private long logSeq = 0;
	/**
	 * Uses logSeq to drop callbacks from loads that were superseded by a newer start.
	 */
	private AgentListener<PageResult<OrderBrandLog>> getLogAgentLis = new AgentListener<PageResult<OrderBrandLog>>() {
		@Override
		public void onStarted(long seq) {
			// Recording the sequence here makes every callback of an earlier load fail the checks
			// below, so a slow old response cannot overwrite a newer one.
			logSeq = seq;
			setLogBtnEnabledState(false);
			wrap.show("WAIT");
			waitingPane2.setIndeterminate(true);
			waitingPane2.showWaitingMode();
		}

		@Override
		public void onSucceeded(PageResult<OrderBrandLog> result, long seq) {
			if (logSeq != seq) {
				return;
			}
			setLogBtnEnabledState(true);
			waitingPane2.setIndeterminate(false);
			// A null result and an empty page both end on the EMPTY card; in that case
			// logTableModel is not given new rows.
			if (result != null && result.getPageList().size() > 0) {
				logTableModel.setDatas(result.getPageList());
				// Passes the total count and page size to the pagination panel so its page
				// controls match this result.
				paginationPane.initPageButKeepSession(result.getTotalCount(), result
						.getPageSize());
				// Selects the first row so the view opens with a row highlighted.
				logTable.getSelectionModel().setSelectionInterval(0, 0);
				wrap.show("CONTENT");
			}else {
				// Clears any selection left from an earlier result before hiding the table behind
				// the EMPTY card.
				logTable.getSelectionModel().clearSelection();
				wrap.show("EMPTY");
				emptyPanel2.setText("暂无移动日志");
				emptyPanel2.showMessage();
			}
			
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (logSeq != seq) {
				return;
			}
			// Re-enables the controls so the user can retry with refresh or a changed filter.
			setLogBtnEnabledState(true);
			wrap.show("FAIL");
			waitingPane2.setIndeterminate(false);
			failedInfoPane2.setFailedInfo(errMsg, errCode);
		}
	};

	/**
	 * 取得移动记录
	 */
	private void buildLogStart() {
		// Page number and size come from the pagination session, so a filter change reuses
		// whatever page is current.
		int curPageNum = paginationPane.getPageSession().getCurPageNum();
		int pageSize = paginationPane.getPageSession().getPageSize();
		Object type = typeModel.getSelectedItem();
		Date date = jDatePicker1.getSelectedDate();
	
		// moveType stays null when the "全部" string is selected.
		OrderBrandMoveType moveType = null;
		if(type instanceof OrderBrandMoveType){
			moveType = (OrderBrandMoveType)type;
		}
		// The date is sent only while allCkBox is checked; with the box cleared, a date picked in
		// jDatePicker1 has no effect on the query.
		if(!allCkBox.isSelected()){
			date = null;
		}
		// Sets all four filter values on the agent and then starts it; getLogAgentLis.onStarted
		// then disables the controls and shows the WAIT card.
		getLogAgent.setArguments(moveType, date, curPageNum, pageSize);
		getLogAgent.start();
		
	}

	/**
	 * 动作执行期间禁止按钮
	 * 
	 * @param enabled
	 */
	private void setLogBtnEnabledState(boolean enabled) {
		// Only the refresh button, type combo and date picker are disabled during a load; the
		// checkbox and pagination panel stay enabled, and a change to either starts a new load
		// whose sequence replaces logSeq.
		refresh2Btn.setEnabled(enabled);
		typeCmbox.setEnabled(enabled);
		jDatePicker1.setEnabled(enabled);
	}
}
