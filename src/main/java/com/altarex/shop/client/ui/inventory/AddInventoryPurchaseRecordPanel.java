/*
 * Builds and runs the form that records a stock purchase: a header with purchaser, date and memo,
 * a table of product lines, and a bold running total beside the OK/Cancel buttons. The constructor
 * lays out the components, binds the two agents, then starts the employee query, whose result
 * fills the purchaser combo and preselects the signed-in user's staff record. Adding, editing and
 * deleting lines go through dialogs or the table selection, and each one recomputes the total
 * label from the table model. OK checks the purchaser and that there are lines, builds one
 * InventoryAlteration with one detail per line, and starts the add agent. On success that agent's
 * listener closes the enclosing dialog and hands it the returned record.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.inventory.AddInventoryPurchaseRecordAgent;
import com.altarex.shop.client.agent.inventory.QuerySelectEmployeeAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.InventoryAlterationDetailListener;
import com.altarex.shop.client.model.inventory.ProductOfAddPurchaseRecordTableModel;
import com.altarex.shop.client.ui.common.NAutoCompleteComboBox;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.GenerateNumberUtil;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.common.model.InventoryAndNumberAndTotalPriceWrap;
import com.mitavio.ui.JDatePicker;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTitle;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

/**
 * 采购录入：采购员、采购日期、备注和采购产品列表，确定后入库
 */
public class AddInventoryPurchaseRecordPanel extends JPanel {

	private ProductOfAddPurchaseRecordTableModel productTableModel = new ProductOfAddPurchaseRecordTableModel();
	private SimpleObjectListModel<Employee> employeeModel = new SimpleObjectListModel<Employee>();
	private AddInventoryPurchaseRecordAgent addRecordAgent = null;
	private QuerySelectEmployeeAgent querySelectEmployeeAgent = null;

	private NAutoCompleteComboBox empCombox;
	private JDatePicker datePicker;
	private JTextArea memoTxArea;
	private JButton addBtn;
	private JButton updateBtn;
	private JButton delBtn;
	private JTable jTable1;
	private JLabel moneyLb;
	private OKCancelPanel oKCancelPanel1;

	/**
	 * initComponents must run before initAgentLis, which registers on oKCancelPanel1. The employee
	 * query can only start after initAgentLis has created its agent.
	 */
	public AddInventoryPurchaseRecordPanel() {
		initComponents();
		initAgentLis();
		querySelectEmployeeAgent.start();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		JPanel headPane = new JPanel(new GridBagLayout());
		headPane.setBorder(new NIconLabelBorder("采购基本信息"));
		empCombox = new NAutoCompleteComboBox();
		empCombox.setEditable(true);
		datePicker = new JDatePicker();
		datePicker.setStyle(2);
		datePicker.setSelectedDate(new Date());
		memoTxArea = new JTextArea(3, 20);
		memoTxArea.setLineWrap(true);
		memoTxArea.setDocument(new JTextFieldLimit(512));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.fill = GridBagConstraints.HORIZONTAL;
		// No gridx is set yet, so these four adds fill row 0 left to right: label, combo, memo
		// label, memo.
		headPane.add(new JLabel("* 采购员："), c);
		c.weightx = 1;
		headPane.add(empCombox, c);
		c.weightx = 0;
		headPane.add(new JLabel("备注："), c);
		// The memo spans both header rows, so the date row below only needs the first two columns.
		c.gridheight = 2;
		c.weightx = 1;
		c.fill = GridBagConstraints.BOTH;
		headPane.add(new JScrollPane(memoTxArea), c);
		c.gridheight = 1;
		c.weightx = 0;
		// Explicit coordinates put the date label and picker under the purchaser label and combo.
		c.gridy = 1;
		c.gridx = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		headPane.add(new JLabel("* 采购日期："), c);
		c.gridx = 1;
		headPane.add(datePicker, c);

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		NTitle title = new NTitle();
		title.setText("采购产品列表");
		toolBar.add(title);
		addBtn = new JButton("添加采购产品", Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
		updateBtn = new JButton("修改采购产品", Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
		delBtn = new JButton("删除采购产品", Jk2cloudResourceUtil.readNSvgIcon("delete.svg"));
		for (JButton b : new JButton[] { addBtn, updateBtn, delBtn }) {
			b.setFocusable(false);
			b.setMargin(new Insets(2, 5, 2, 5));
			toolBar.add(b);
		}
		addBtn.addActionListener(e -> addProduct());
		updateBtn.addActionListener(e -> updateProduct());
		delBtn.addActionListener(e -> deleteProduct());

		jTable1 = new JTable(productTableModel);
		jTable1.getTableHeader().setReorderingAllowed(false);
		JScrollPane tablePane = new JScrollPane(jTable1);
		tablePane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		JPanel listPane = new JPanel(new BorderLayout());
		listPane.add(toolBar, BorderLayout.PAGE_START);
		listPane.add(tablePane, BorderLayout.CENTER);

		JPanel contentPane = new JPanel(new BorderLayout(0, 6));
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(headPane, BorderLayout.PAGE_START);
		contentPane.add(listPane, BorderLayout.CENTER);
		add(contentPane, BorderLayout.CENTER);

		oKCancelPanel1 = new OKCancelPanel();
		moneyLb = new JLabel("0.00");
		// The amount is drawn 13 points larger than the default font, so a 12-point base becomes
		// 25.
		moneyLb.setFont(moneyLb.getFont().deriveFont(Font.BOLD, moneyLb.getFont().getSize() + 13));
		moneyLb.setForeground(new Color(255, 83, 64));
		// Inserting at indexes 0 and 1 places the total caption and amount ahead of the components
		// the OK panel already holds.
		oKCancelPanel1.add(new JLabel("总金额："), 0);
		oKCancelPanel1.add(moneyLb, 1);
		add(oKCancelPanel1, BorderLayout.PAGE_END);
	}

	private void initAgentLis() {
		querySelectEmployeeAgent = new QuerySelectEmployeeAgent();
		querySelectEmployeeAgent.addListener(querySelectEmployeeAgentLis);
		addRecordAgent = new AddInventoryPurchaseRecordAgent();
		addRecordAgent.addListener(addRecordAgentLis);

		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				// checkFigure runs first so that the Employee cast below only ever sees an
				// Employee.
				if (!checkFigure()) {
					return;
				}
				if (productTableModel.getDatas().isEmpty()) {
					oKCancelPanel1.gotoErrorMode("采购产品不能为空");
					return;
				}
				InventoryAlteration inventoryAlteration = new InventoryAlteration();
				// A new receipt number is generated on every OK click, so retrying after a failed
				// add sends a different number.
				inventoryAlteration.setReceiptsNum(GenerateNumberUtil.generatePurseInventoryAlterationNum());
				inventoryAlteration.setPrincipal(((Employee) empCombox.getSelectedItem()).getJobNumber());
				// The same sum that the total label shows, taken from the line totals.
				inventoryAlteration.setAmount(calcuteTotalPrice());
				inventoryAlteration.setAlterationTime(datePicker.getSelectedDate());
				inventoryAlteration.setMemo(memoTxArea.getText());
				// The kind count is the number of table lines.
				inventoryAlteration.setKindNum(productTableModel.getDatas().size());
				inventoryAlteration.setReceiptsType(ReceiptsTypeEnum.purchase);
				// One detail per line: the count and the purchase price. New stock products have no
				// inventoryId yet and Inventory equality reads only that id, so the keys go by identity.
				Map<Inventory, InventoryAlterationDetail> map = new IdentityHashMap<Inventory, InventoryAlterationDetail>();
				for (InventoryAndNumberAndTotalPriceWrap wrap : productTableModel.getDatas()) {
					InventoryAlterationDetail detail = new InventoryAlterationDetail();
					detail.setInventory(wrap.getInventory());
					detail.setNumber(wrap.getNumber());
					detail.setPurchasePrice(wrap.getInventory().getPurchasePrice());
					map.put(wrap.getInventory(), detail);
				}
				addRecordAgent.setArguments(inventoryAlteration, map);
				addRecordAgent.start();
			}

			@SuppressWarnings("rawtypes")
			@Override
			public void onCancelClicked() {
				// Closes the enclosing dialog without a result.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(AddInventoryPurchaseRecordPanel.this);
				diag.hideDiag();
			}
		});
	}

	private boolean checkFigure() {
		Object wap = empCombox.getSelectedItem();
		// The combo is editable, so its selection can be plain typed text. Blank text counts as
		// missing, and any text that is not a loaded Employee is rejected.
		if (wap == null || StringUtil.isEmpty(wap.toString())) {
			oKCancelPanel1.gotoErrorMode("采购员不能为空");
			NComponentStyleTool.errorStyle(empCombox);
			return false;
		} else if (!(wap instanceof Employee)) {
			oKCancelPanel1.gotoErrorMode("采购员必须是员工列表中的选项");
			NComponentStyleTool.errorStyle(empCombox);
			return false;
		}
		// Clears error styling left by an earlier failed check.
		NComponentStyleTool.normalStyle(empCombox);
		return true;
	}

	private void addProduct() {
		AddPurchaseRecordProductsPanel productsPane = new AddPurchaseRecordProductsPanel();
		productsPane.addInventoryAlterationDetailListener(new InventoryAlterationDetailListener() {
			@Override
			public void onAddAndContinue(Object obj) {
				putProduct((InventoryAndNumberAndTotalPriceWrap) obj);
			}
		});
		// The products panel receives the model's live list rather than a copy made here.
		productsPane.setExistInventoryAlterationDetails(productTableModel.getDatas());
		NInternalDiag<InventoryAndNumberAndTotalPriceWrap, JComponent> dialog = new NInternalDiag<InventoryAndNumberAndTotalPriceWrap, JComponent>(
				"添加采购产品", null, productsPane, 1300, 650);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		// A line handed back when the dialog closes arrives here, and null means none. Lines added
		// with continue arrive through the listener above instead.
		InventoryAndNumberAndTotalPriceWrap wrap = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
		if (wrap != null) {
			putProduct(wrap);
		}
	}

	/**
	 * A line already in the list (the products panel merges into it) is refreshed, a new one added.
	 */
	private void putProduct(InventoryAndNumberAndTotalPriceWrap wrap) {
		// Whether the line counts as already present is decided by the wrap's equals through the
		// model's list.
		if (productTableModel.getDatas().contains(wrap)) {
			productTableModel.updateData(wrap);
		} else {
			productTableModel.addData(wrap);
		}
		moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));
	}

	private void updateProduct() {
		int idx = jTable1.getSelectedRow();
		if (idx < 0) {
			UIUtilities.warningDlg(this, "请选择要修改的采购产品");
			return;
		}
		// Converted to a model index before the model is read or written.
		idx = jTable1.convertRowIndexToModel(idx);
		InventoryAndNumberAndTotalPriceWrap wrap = new UpdatePurchaseRecordProductPanel().showMe(updateBtn,
				productTableModel.getData(idx));
		if (wrap != null) {
			// A null result from the edit dialog leaves the line as it was. The total is
			// recomputed either way.
			productTableModel.updateDataAt(idx, wrap);
		}
		moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));
	}

	private void deleteProduct() {
		int idx = jTable1.getSelectedRow();
		if (idx < 0) {
			UIUtilities.warningDlg(this, "请选择要删除的采购产品");
			return;
		}
		productTableModel.deleteDataAt(jTable1.convertRowIndexToModel(idx));
		moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));
	}

	/**
	 * A line with a null total adds 0: lines of 50.0, null and 30.0 give 80.0.
	 */
	private double calcuteTotalPrice() {
		double totalPrice = 0.00;
		for (InventoryAndNumberAndTotalPriceWrap wrap : productTableModel.getDatas()) {
			totalPrice += wrap.getTotalPrice() == null ? 0 : wrap.getTotalPrice();
		}
		return totalPrice;
	}

	/**
	 * The table and the OK/Cancel panel are not touched here.
	 */
	private void setCompEnable(boolean b) {
		empCombox.setEnabled(b);
		memoTxArea.setEnabled(b);
		datePicker.setEnabled(b);
		addBtn.setEnabled(b);
		updateBtn.setEnabled(b);
		delBtn.setEnabled(b);
	}

	private AgentListener<InventoryAlteration> addRecordAgentLis = new AgentListener<InventoryAlteration>() {

		@Override
		public void onStarted(long seq) {
			oKCancelPanel1.gotoWaitMode("正在添加...");
			// Inputs stay disabled until onFailed re-enables them. Success never re-enables them,
			// because the dialog is closed.
			setCompEnable(false);
		}

		@Override
		public void onSucceeded(final InventoryAlteration result, long seq) {
			oKCancelPanel1.gotoSuccessMode("添加成功！");
			// The wait runs on its own thread so the event thread is not blocked. hideDiag is then
			// called from that thread once TimeFairy.sleepIfNecessary returns.
			new Thread() {
				@SuppressWarnings({ "rawtypes", "unchecked" })
				@Override
				public void run() {
					new TimeFairy().sleepIfNecessary();
					NInternalDiag diag = NInternalDiag.findNInternalDiag(AddInventoryPurchaseRecordPanel.this);
					// Hands the record returned by the agent back to whoever opened the dialog.
					diag.hideDiag(result);
				}
			}.start();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			oKCancelPanel1.gotoErrorMode(errMsg);
			setCompEnable(true);
		}
	};

	private AgentListener<List<Employee>> querySelectEmployeeAgentLis = new AgentListener<List<Employee>>() {

		@Override
		public void onStarted(long seq) {
			// The combo stays disabled until the employee list arrives or the query fails.
			empCombox.setEnabled(false);
		}

		@Override
		public void onSucceeded(List<Employee> result, long seq) {
			empCombox.setEnabled(true);
			employeeModel.setObjectList(result);
			// The list is loaded into the model before the model is attached, so the combo first
			// shows the full list.
			empCombox.setComboBoxModel(employeeModel);
			// The signed-in user's staff record is the default purchaser.
			if (ClientContext.getUserCompanyMap() != null
					&& !StringUtil.isEmpty(ClientContext.getUserCompanyMap().getStaffId())) {
				// The Employee passed here carries only the staff id. Which loaded entry gets
				// selected depends on how the model matches it against the list.
				empCombox.setSelectedItem(new Employee(ClientContext.getUserCompanyMap().getStaffId()));
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// After a failure the combo is usable but holds no employees, so checkFigure rejects
			// anything typed into it.
			empCombox.setEnabled(true);
			oKCancelPanel1.gotoErrorMode(errMsg);
		}
	};
}
