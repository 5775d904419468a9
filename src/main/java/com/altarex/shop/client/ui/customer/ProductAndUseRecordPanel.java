/*
 * Shows a customer's consigned products and their consumption records in two tabs. setCustomer
 * passes the customer to the embedded ConsignProductPanel and starts
 * GetProductUseRecordByCusIdAgent with the customer id. The agent's callbacks, handled by
 * getUseRecordListener, switch the record tab's card pane between a waiting view, an empty-message
 * view and the record table. The refresh button reruns the same agent call. Delete events raised
 * by the product tab are re-broadcast to listeners registered on this panel, so outer code
 * subscribes here rather than to the inner panel.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.agent.customer.GetProductUseRecordByCusIdAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DelConsignProductListener;
import com.altarex.shop.client.model.customer.ConsignProductConsumeRecordTableModel;
import com.altarex.shop.client.renderer.CenterTableRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * 寄存商品及其使用记录界面
 */
public class ProductAndUseRecordPanel extends JPanel {

	private ConsignProductConsumeRecordTableModel recordModel = null;
	private List<DelConsignProductListener> delProductListeners = null;
	private GetProductUseRecordByCusIdAgent getUseRecordByCustomerIdAndProductIdAgent = null;

	/**
	 * Switches rightCardPane between the cards named WAIT, EMPTY and CONTENT added in
	 * initComponents; every name passed to show must match one of those.
	 */
	private CardLayoutWrapper rightWrap = null;

	/**
	 * Last customer passed to setCustomer; the refresh button reads its id, so a refresh expects
	 * setCustomer to have run first.
	 */
	private Customer customer;
	/**
	 * Scale factor applied to the column widths in initModel; for example, 1.5 turns the 250-pixel
	 * first column into 375.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	/**
	 * 构造函数
	 */
	public ProductAndUseRecordPanel() {
		// Components must exist before the following steps, which wrap rightCardPane, configure
		// recordTb and subscribe to consignProductPanel2.
		initComponents();
		// Created before the inner panel's delete listener is attached, since that listener
		// forwards into this list.
		delProductListeners = Collections
				.synchronizedList(new ArrayList<DelConsignProductListener>());
		initUI();
		initModel();
		initAgentAndListener();
	}

	private void initUI() {
		rightWrap = new CardLayoutWrapper(rightCardPane);
	}

	/**
	 * 初始化右边table
	 */
	private void initModel() {

		recordTb.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		recordModel = new ConsignProductConsumeRecordTableModel();
		// Replaces the design-time DefaultTableModel; because setModel rebuilds the table's
		// columns, the width and renderer settings below must come after it or they would be lost.
		recordTb.setModel(recordModel);
		TableRowSorter rs = UIUtilities
				.generateAndSetTriStateRowSorter(recordTb, recordModel);

		recordTb.setRowSorter(rs);
		// Values in column 2 are compared as doubles, so they sort by numeric value rather than as
		// text.
		rs.setComparator(2, ComparatorTool.getDoubleComparator());

		// 设置宽度
		recordTb.getTableHeader().setReorderingAllowed(false);
		UIUtilities.setTableColumnPreferSize(recordTb, 0, (int) (250 * scale));
		UIUtilities.setTableColumnPreferSize(recordTb, 1, (int) (130 * scale));
		UIUtilities.setTableColumnPreferSize(recordTb, 2, (int) (50 * scale));
		UIUtilities.setTableColumnPreferSize(recordTb, 3, (int) (50 * scale));

		// 设置对齐方式
		recordTb.getColumnModel().getColumn(2)
				.setCellRenderer(new RightTableRenderer());
		recordTb.getColumnModel().getColumn(1)
				.setCellRenderer(new CenterTableRenderer());
	}

	private void initAgentAndListener() {

		// agent
		getUseRecordByCustomerIdAndProductIdAgent = new GetProductUseRecordByCusIdAgent();
		// getUseRecordListener is set by a field initializer, so it already exists when the
		// constructor reaches this line.
		getUseRecordByCustomerIdAndProductIdAgent
				.addListener(getUseRecordListener);

		// add listener for consignProductPanel2
		consignProductPanel2
				.addDelProductListener(new DelConsignProductListener() {

					@Override
					public void onDelProduct(List<ConsignProduct> list) {
						// Re-broadcasts the inner panel's deleted products to this panel's own
						// listeners.
						fireOnDelProduct(list);
					}
				});
	}

	/**
	 * 设置顾客
	 */
	public void setCustomer(Customer customer) {
		this.customer = customer;

		// 加载寄存商品
		consignProductPanel2.setCustomer(customer);
		consignProductPanel2.fetchData();

		// 加载客户使用寄存商品记录
		getUseRecordByCustomerIdAndProductIdAgent.setArguments(customer.getId());
		// Results come back through getUseRecordListener; customer must be non-null here because
		// its id is read.
		getUseRecordByCustomerIdAndProductIdAgent.start();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		jTabbedPane2 = new JTabbedPane();
		consignProductPanel2 = new ConsignProductPanel();
		rightPane = new JPanel();
		jToolBar2 = new JToolBar();
		refreshBtn1 = new JButton();
		rightCardPane = new JPanel();
		nWaitingPanel2 = new NWaitingPanel();
		generalMessagePanel2 = new GeneralMessagePanel();
		jScrollPane2 = new JScrollPane();
		recordTb = new JTable();

		setLayout(new BorderLayout());
		jTabbedPane2.addTab("寄存商品列表", consignProductPanel2);
		rightPane.setLayout(new BorderLayout());

		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);
		refreshBtn1.setIcon(new ImageIcon(
				getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png")));
		refreshBtn1.setText("刷新");
		refreshBtn1.setFocusable(false);
		refreshBtn1.setMargin(new Insets(2, 5, 2, 5));
		refreshBtn1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				refreshBtn1ActionPerformed(evt);
			}
		});
		jToolBar2.add(refreshBtn1);
		// "First" and "Center" are the string values of BorderLayout's PAGE_START and CENTER
		// constraints.
		rightPane.add(jToolBar2, "First");
		rightCardPane.setLayout(new CardLayout());
		rightCardPane.add(nWaitingPanel2, "WAIT");

		GroupLayout generalMessagePanel2Layout = new GroupLayout(
				generalMessagePanel2);
		generalMessagePanel2.setLayout(generalMessagePanel2Layout);
		// This empty group layout only gives the message panel a preferred size of 996 by 538,
		// with no upper limit on growth.
		generalMessagePanel2Layout
				.setHorizontalGroup(generalMessagePanel2Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 996,
								Short.MAX_VALUE));
		generalMessagePanel2Layout.setVerticalGroup(generalMessagePanel2Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 538,
						Short.MAX_VALUE));
		rightCardPane.add(generalMessagePanel2, "EMPTY");

		jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane2
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		recordTb.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane2.setViewportView(recordTb);

		rightCardPane.add(jScrollPane2, "CONTENT");

		rightPane.add(rightCardPane, "Center");

		jTabbedPane2.addTab("寄存商品使用记录", rightPane);

		add(jTabbedPane2, "Center");
	}

	private void refreshBtn1ActionPerformed(ActionEvent evt) {

		// 重新加载客户使用寄存商品记录
		getUseRecordByCustomerIdAndProductIdAgent.setArguments(customer.getId());
		getUseRecordByCustomerIdAndProductIdAgent.start();
	}

	/**
	 * Sequence number from the latest onStarted; results carrying any other seq belong to an
	 * earlier load and are dropped.
	 */
	private long recordSeq = 0;
	private AgentListener<List<ConsignProductConsumeRecord>> getUseRecordListener = new AgentListener<List<ConsignProductConsumeRecord>>() {
		@Override
		public void onStarted(long seq) {
			recordSeq = seq;

			// The button stays disabled until success or failure, so no new load can be started
			// from it in the meantime.
			refreshBtn1.setEnabled(false);
			recordModel.clear();
			nWaitingPanel2.showWaitingMode();
			nWaitingPanel2.setIndeterminate(true);
			rightWrap.show("WAIT");
		}
		
		@Override
		public void onSucceeded(List<ConsignProductConsumeRecord> result,
				long seq) {
			// For example, pressing refresh while a load is running makes recordSeq the new seq,
			// so when the older call finishes its seq differs and its result is ignored.
			if (recordSeq != seq)
				return;

			// A null list and an empty list are both shown as the no-record message instead of an
			// empty table.
			if (result == null || result.isEmpty()) {
				generalMessagePanel2.setText("暂无寄存商品使用记录");
				generalMessagePanel2.showMessage();
				rightWrap.show("EMPTY");
			} else {
				recordModel.setDatas(result);
				// Selects view row 0, which is the first row in the current sort order.
				recordTb.getSelectionModel().setSelectionInterval(0, 0);
				rightWrap.show("CONTENT");
			}

			refreshBtn1.setEnabled(true);
			nWaitingPanel2.setIndeterminate(false);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			if (recordSeq != seq)
				return;

			refreshBtn1.setEnabled(true);
			nWaitingPanel2.setIndeterminate(false);
			// Failure reuses the waiting card in message mode to show the error text and code.
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			rightWrap.show("WAIT");
		}
	};

	/**
	 * 添加删除寄存商品监听器
	 * 
	 * @param lis
	 */
	public void addDelProductListener(DelConsignProductListener lis) {
		// A listener already in the list (by equals) is not added again, so it is not called twice
		// for one event.
		if (delProductListeners.contains(lis))
			return;
		delProductListeners.add(lis);
	}

	/**
	 * 触发删除寄存商品事件
	 * 
	 * @param lis
	 */
	private void fireOnDelProduct(List<ConsignProduct> lis) {
		// Listeners are called in registration order, and each receives the same list.
		for (DelConsignProductListener li : delProductListeners) {
			li.onDelProduct(lis);
		}
	}

	/**
	 * 寄存商品
	 */
	private ConsignProductPanel consignProductPanel2;
	private GeneralMessagePanel generalMessagePanel2;
	private JScrollPane jScrollPane2;
	private JTabbedPane jTabbedPane2;
	private JToolBar jToolBar2;
	private NWaitingPanel nWaitingPanel2;
	private JTable recordTb;
	private JButton refreshBtn1;
	private JPanel rightCardPane;
	private JPanel rightPane;
}
