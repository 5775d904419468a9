/*
 * Lets the user enter an outbound stock record: the recipient employee, the date, a memo and a
 * list of product detail lines, with a running total amount shown. The constructor builds the
 * components, wires the agent listeners and starts the employee query; when that query succeeds it
 * fills the combo box and preselects the current user's staff id. The add and delete buttons
 * change the table model and refresh the total label. OK validates the form, builds an
 * InventoryAlteration from the fields and lines, and hands it to the add agent; that agent's
 * listener locks the inputs, then either hides the enclosing dialog with the saved record or
 * re-enables the inputs on failure.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.inventory.AddOutBoundRecordAgent;
import com.altarex.shop.client.agent.inventory.QuerySelectEmployeeAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.InventoryAlterationDetailListener;
import com.altarex.shop.client.model.inventory.OutBoundInventoryTabelModel;
import com.altarex.shop.client.ui.common.NAutoCompleteComboBox;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.GenerateNumberUtil;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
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
import java.util.List;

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
 * 出库录入：领用人、出库日期、备注和出库产品列表，确定后出库
 */
public class OutboundRecordPane extends JPanel {

	/**
	 * Holds the product detail lines shown in the table; the same list returned by getDatas() is
	 * passed to the submitted record as its detail list.
	 */
	private OutBoundInventoryTabelModel productTableModel = new OutBoundInventoryTabelModel();
	/**
	 * Filled with the queried employees and installed as the combo box model once the query
	 * succeeds.
	 */
	private SimpleObjectListModel<Employee> employeeModel = new SimpleObjectListModel<Employee>();
	private AddOutBoundRecordAgent addRecordAgent = null;
	private QuerySelectEmployeeAgent querySelectEmployeeAgent = null;

	private NAutoCompleteComboBox empCombox;
	private JDatePicker datePicker;
	private JTextArea memoTxArea;
	private JButton addBtn;
	private JButton delBtn;
	private JTable jTable1;
	private JLabel moneyLb;
	private OKCancelPanel oKCancelPanel1;

	public OutboundRecordPane() {
		initComponents();
		initAgentLis();
		// Must run after initAgentLis, which creates this agent and attaches its listener;
		// starting it earlier would dereference a null field.
		querySelectEmployeeAgent.start();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		JPanel headPane = new JPanel(new GridBagLayout());
		headPane.setBorder(new NIconLabelBorder("出库基本信息"));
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
		headPane.add(new JLabel("* 领用人："), c);
		c.weightx = 1;
		headPane.add(empCombox, c);
		c.weightx = 0;
		headPane.add(new JLabel("备注："), c);
		// The memo area spans two rows, so it sits beside both the recipient row and the date row.
		c.gridheight = 2;
		c.weightx = 1;
		c.fill = GridBagConstraints.BOTH;
		headPane.add(new JScrollPane(memoTxArea), c);
		c.gridheight = 1;
		c.weightx = 0;
		// Row 1 is placed by explicit coordinates, putting the date label and picker under the
		// recipient label and combo box.
		c.gridy = 1;
		c.gridx = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		headPane.add(new JLabel("* 出库日期："), c);
		c.gridx = 1;
		headPane.add(datePicker, c);

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		NTitle title = new NTitle();
		title.setText("出库产品列表");
		toolBar.add(title);
		addBtn = new JButton("产品出库登记", Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
		delBtn = new JButton("删除出库产品", Jk2cloudResourceUtil.readNSvgIcon("delete.svg"));
		for (JButton b : new JButton[] { addBtn, delBtn }) {
			b.setFocusable(false);
			b.setMargin(new Insets(2, 5, 2, 5));
			toolBar.add(b);
		}
		addBtn.addActionListener(e -> addProduct());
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
		moneyLb.setFont(moneyLb.getFont().deriveFont(Font.BOLD, moneyLb.getFont().getSize() + 13));
		moneyLb.setForeground(new Color(255, 83, 64));
		// Inserting at indexes 0 and 1 places the caption and the total ahead of the panel's
		// existing buttons.
		oKCancelPanel1.add(new JLabel("总金额："), 0);
		oKCancelPanel1.add(moneyLb, 1);
		add(oKCancelPanel1, BorderLayout.PAGE_END);
	}

	private void initAgentLis() {
		querySelectEmployeeAgent = new QuerySelectEmployeeAgent();
		querySelectEmployeeAgent.addListener(querySelectEmployeeAgentLis);
		addRecordAgent = new AddOutBoundRecordAgent();
		addRecordAgent.addListener(addRecordAgentLis);

		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				// Validation runs in order: recipient first, then a non-empty product list. Each
				// failure shows its message and returns before the agent starts.
				if (!checkFigure()) {
					return;
				}
				if (productTableModel.getDatas().isEmpty()) {
					oKCancelPanel1.gotoErrorMode("出库产品不能为空");
					return;
				}
				InventoryAlteration inventoryAlteration = new InventoryAlteration();
				inventoryAlteration.setReceiptsNum(GenerateNumberUtil.generateOutInventoryAlterationNum());
				// The cast holds because checkFigure has just confirmed the selection is an
				// Employee.
				inventoryAlteration.setPrincipal(((Employee) empCombox.getSelectedItem()).getJobNumber());
				// The amount is recomputed from the current lines, not read back from the label
				// text.
				inventoryAlteration.setAmount(calcuteTotalPrice());
				inventoryAlteration.setAlterationTime(datePicker.getSelectedDate());
				inventoryAlteration.setMemo(memoTxArea.getText());
				// The kind count is the number of lines, so three products give 3 whatever their
				// quantities.
				inventoryAlteration.setKindNum(productTableModel.getDatas().size());
				inventoryAlteration.setInventoryAlterationDetailList(productTableModel.getDatas());
				inventoryAlteration.setReceiptsType(ReceiptsTypeEnum.outbound);
				addRecordAgent.setInventoryAlteration(inventoryAlteration);
				addRecordAgent.start();
			}

			@SuppressWarnings("rawtypes")
			@Override
			public void onCancelClicked() {
				// Cancel closes the enclosing dialog without passing a result.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(OutboundRecordPane.this);
				diag.hideDiag();
			}
		});
	}

	/**
	 * Fails when the selection is null, has empty text, or is not an Employee, such as text typed
	 * into the editable combo box. A pass restores the normal style, clearing any earlier error
	 * styling.
	 */
	private boolean checkFigure() {
		Object wap = empCombox.getSelectedItem();
		if (wap == null || StringUtil.isEmpty(wap.toString())) {
			oKCancelPanel1.gotoErrorMode("领用人不能为空");
			NComponentStyleTool.errorStyle(empCombox);
			return false;
		} else if (!(wap instanceof Employee)) {
			oKCancelPanel1.gotoErrorMode("领用人必须是员工列表中的选项");
			NComponentStyleTool.errorStyle(empCombox);
			return false;
		}
		NComponentStyleTool.normalStyle(empCombox);
		return true;
	}

	private void addProduct() {
		// Opens the product entry pane maximized in an internal dialog, telling it which lines
		// already exist. Lines confirmed with add-and-continue go straight to putProduct, and the
		// detail returned when the dialog closes is added too unless it is null.
		AddOutBoundProductListPane productPane = new AddOutBoundProductListPane();
		productPane.addInventoryAlterationDetailListener(new InventoryAlterationDetailListener() {
			@Override
			public void onAddAndContinue(Object obj) {
				putProduct((InventoryAlterationDetail) obj);
			}
		});
		productPane.setExistInventoryAlterationDetails(productTableModel.getDatas());
		NInternalDiag<InventoryAlterationDetail, JComponent> dialog = new NInternalDiag<InventoryAlterationDetail, JComponent>(
				"产品出库登记", productPane);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		InventoryAlterationDetail detail = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
		if (detail != null) {
			putProduct(detail);
		}
	}

	/**
	 * A line already in the list (the product pane merges into it) is refreshed, a new one added.
	 */
	private void putProduct(InventoryAlterationDetail detail) {
		// Whether a line already exists depends on InventoryAlterationDetail equality; a match
		// updates that row instead of adding a second one.
		if (productTableModel.getDatas().contains(detail)) {
			productTableModel.updateData(detail);
		} else {
			productTableModel.addData(detail);
		}
		// The total is refreshed after every change and shown with two decimals.
		moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));
	}

	private void deleteProduct() {
		// A negative index means no row is selected, so the user is warned and nothing is deleted.
		int idx = jTable1.getSelectedRow();
		if (idx < 0) {
			UIUtilities.warningDlg(this, "请选择要删除的出库产品");
			return;
		}
		// The selected index is a view index; converting it picks the right model row when the
		// table is sorted or filtered.
		productTableModel.deleteDataAt(jTable1.convertRowIndexToModel(idx));
		moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));
	}

	/**
	 * Sums quantity times purchase price, counting a missing price as zero. For example, 2 at 3.5
	 * plus 4 with no price gives 7.0.
	 */
	private double calcuteTotalPrice() {
		double totalPrice = 0.00;
		for (InventoryAlterationDetail detail : productTableModel.getDatas()) {
			totalPrice += detail.getNumber() * (detail.getPurchasePrice() == null ? 0 : detail.getPurchasePrice());
		}
		return totalPrice;
	}

	/**
	 * Toggles only the editable inputs; the OK panel's own state is set through its wait, success
	 * and error modes.
	 */
	private void setCompEnable(boolean b) {
		empCombox.setEnabled(b);
		memoTxArea.setEnabled(b);
		datePicker.setEnabled(b);
		addBtn.setEnabled(b);
		delBtn.setEnabled(b);
	}

	private AgentListener<InventoryAlteration> addRecordAgentLis = new AgentListener<InventoryAlteration>() {

		@Override
		public void onStarted(long seq) {
			// The form is locked while the request runs, so its fields can't change under the
			// submitted record.
			oKCancelPanel1.gotoWaitMode("正在添加...");
			setCompEnable(false);
		}

		@Override
		public void onSucceeded(final InventoryAlteration result, long seq) {
			oKCancelPanel1.gotoSuccessMode("添加成功！");
			// The pause and the close run on a new thread, so the calling thread is not held
			// during the delay. The dialog is hidden with the saved record, which its opener
			// receives as the result.
			new Thread() {
				@SuppressWarnings({ "rawtypes", "unchecked" })
				@Override
				public void run() {
					new TimeFairy().sleepIfNecessary();
					NInternalDiag diag = NInternalDiag.findNInternalDiag(OutboundRecordPane.this);
					diag.hideDiag(result);
				}
			}.start();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Shows the message and unlocks the form so the user can correct it and submit again.
			oKCancelPanel1.gotoErrorMode(errMsg);
			setCompEnable(true);
		}
	};

	private AgentListener<List<Employee>> querySelectEmployeeAgentLis = new AgentListener<List<Employee>>() {

		@Override
		public void onStarted(long seq) {
			// The recipient can't be chosen while the employee list is loading.
			empCombox.setEnabled(false);
		}

		@Override
		public void onSucceeded(List<Employee> result, long seq) {
			empCombox.setEnabled(true);
			employeeModel.setObjectList(result);
			empCombox.setComboBoxModel(employeeModel);
			// Preselects the current user when a staff id is known. The new Employee is built from
			// that id alone, so whether it matches a list entry depends on Employee equality.
			if (ClientContext.getUserCompanyMap() != null
					&& !StringUtil.isEmpty(ClientContext.getUserCompanyMap().getStaffId())) {
				empCombox.setSelectedItem(new Employee(ClientContext.getUserCompanyMap().getStaffId()));
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Re-enables the combo box so a name can still be typed, though checkFigure will
			// reject anything that isn't an Employee.
			empCombox.setEnabled(true);
			oKCancelPanel1.gotoErrorMode(errMsg);
		}
	};
}
