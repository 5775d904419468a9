/*
 * Builds the form for recording a purchase return: a returning employee chosen from a loaded list,
 * a return date, a memo, and a table of returned product lines whose running total is shown in a
 * large label. The constructor first creates the components, then styles them, then creates the
 * two agents and listeners, and only then starts the employee query. Child dialogs add or edit
 * product lines in the shared table model. On OK the employee and a non-empty line list are
 * checked, an InventoryAlteration of type rtPurchase is built from the model and sent by the add
 * agent. A success closes the enclosing NInternalDiag with the saved record; a failure re-enables
 * the inputs.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.enums.ReceiptsTypeEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.InventoryAlteration;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.inventory.AddRtPurchaseRecordAgent;
import com.altarex.shop.client.agent.inventory.QuerySelectEmployeeAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.InventoryAlterationDetailListener;
import com.altarex.shop.client.model.inventory.RtPurchaseOrDamagedProListTabelModel;
import com.altarex.shop.client.renderer.RtPurchaseOrDamagedProductsTableRenderer;
import com.altarex.shop.client.ui.common.NAutoCompleteComboBox;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.GenerateNumberUtil;
import com.altarex.shop.client.util.JTextFieldLimit;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.JDatePicker;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NProcessingPanel;
import com.mitavio.ui.NTitle;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * 添加退货记录
 * 
 */
public class AddRtPurchaseRecordPanel extends javax.swing.JPanel {
	/**
	 * Holds every return line shown in the table; its getDatas list feeds the total, the kind
	 * count and the detail list of the record built on OK.
	 */
	private RtPurchaseOrDamagedProListTabelModel inventoryTabelModel = new RtPurchaseOrDamagedProListTabelModel();
	/**
	 * Created in initAgentLis, so it is null before that call; it is started only from
	 * onOKClicked.
	 */
	private AddRtPurchaseRecordAgent addRecordAgent = null;
	/**
	 * Created in initAgentLis and started by the constructor; its listener fills employeeModel.
	 */
	private QuerySelectEmployeeAgent querySelectEmployeeAgent = null;// 查询员工代理

	/**
	 * Installed as the combo's model when the query succeeds; on OK its selected item supplies the
	 * principal's job number.
	 */
	private SimpleObjectListModel<Employee> employeeModel = new SimpleObjectListModel<Employee>();// 员工列表模型

	/**
	 * Set from the selected row by the selection listener and by the update and delete handlers,
	 * which re-read it from the selection rather than trusting an earlier value.
	 */
	private InventoryAlterationDetail curInventoryAlterationDetail = null;// 当前的出库信息项明细
	private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();

	/**
	 * Multiplies the base column widths in initUI, so a 250 base at scale 1.5 becomes (int) 375.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	// 声明变量
	private JButton addReturnSalesBtn;
	private JLabel amountLb;
	private JButton delBtn;
	private NAutoCompleteComboBox empCombox;
	private JDatePicker jDatePicker2;
	private JLabel jLabel2;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JTable jTable1;
	private JToolBar jToolBar1;
	private JTextArea memoTxArea;
	private JLabel moneyLb;
	private NProcessingPanel nProcessingPanel1;
	private NTitle nTitle1;
	private OKCancelPanel oKCancelPanel1;
	private JButton updateReturnNumBtn;

	/**
	 * 构造函数
	 */
	public AddRtPurchaseRecordPanel() {
		initComponents();
		initUI();
		initAgentLis();
		// Must come after initAgentLis, which assigns this field; called earlier it would throw a
		// NullPointerException.
		querySelectEmployeeAgent.start();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {

		addReturnSalesBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
		updateReturnNumBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
		delBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("delete.svg"));
		// Puts the total caption and the amount label into the OK/Cancel bar, so the total is
		// shown beside the OK and Cancel controls.
		oKCancelPanel1.add(amountLb, 0.0f);
		oKCancelPanel1.add(moneyLb, 0.0f);
		// Edit and delete stay off until a row is selected; the selection listener turns them on
		// and off after that.
		updateReturnNumBtn.setEnabled(false);
		delBtn.setEnabled(false);
		jPanel1.setBorder(new NIconLabelBorder("退货基本信息"));

		// 退货商品明细列表
		jTable1.setModel(inventoryTabelModel);
		TableRowSorter rs = UIUtilities
				.generateAndSetTriStateRowSorter(jTable1, inventoryTabelModel);
		jTable1.setRowSorter(rs);
		// Columns 4 and 7 get the double comparator and column 5 the int comparator from
		// ComparatorTool, so these three columns do not sort with the sorter's default comparison.
		rs.setComparator(4, ComparatorTool.getDoubleComparator());
		rs.setComparator(5, ComparatorTool.getIntComparator());
		rs.setComparator(7, ComparatorTool.getDoubleComparator());
        
		// Column reordering is turned off, so the fixed column indexes used for the widths and
		// comparators keep pointing at the same columns.
		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.setDefaultRenderer(Object.class, new RtPurchaseOrDamagedProductsTableRenderer());
		UIUtilities.setTableColumnPreferSize(jTable1, 0, (int) (250 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 1, (int) (250 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 2, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 3, (int) (150 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 4, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 5, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 6, (int) (60 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 7, (int) (100 * scale));

		// 设置memoTxArea只能输入512个字符
		memoTxArea.setDocument(new JTextFieldLimit(512));
		empCombox.setEnabled(true);
		// Editable lets the user type, but typed text comes back from getSelectedItem as a String,
		// and checkFigure rejects it.
		empCombox.setEditable(true);
		jDatePicker2.setStyle(2);
		// The return date starts as the current date and time.
		jDatePicker2.setSelectedDate(new Date());

	}

	/**
	 * 初始化AgentListener
	 */
	private void initAgentLis() {

		// 初始化查询员工AgentLis
		querySelectEmployeeAgent = new QuerySelectEmployeeAgent();
		querySelectEmployeeAgent.addListener(querySelectEmployeeAgentLis);

		// 初始化添加退货记录AgentLis
		addRecordAgent = new AddRtPurchaseRecordAgent();
		addRecordAgent.addListener(addRecordAgentLis);

		// 表格选择行监听
		jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skips the intermediate events fired while a selection is still being dragged, so
				// the buttons and the current detail change once per settled selection.
				if (!e.getValueIsAdjusting()) {
					int idx = jTable1.getSelectedRow();
					// -1 means no row is selected, and then edit and delete are disabled.
					if (idx > -1) {
						updateReturnNumBtn.setEnabled(true);
						delBtn.setEnabled(true);
						// The view index has to be mapped through the sorter: after a sort, view
						// row 0 can be model row 3, and using the raw index would pick the wrong
						// detail.
						idx = jTable1.convertRowIndexToModel(idx);
						curInventoryAlterationDetail = inventoryTabelModel.getData(idx);
					} else {
						updateReturnNumBtn.setEnabled(false);
						delBtn.setEnabled(false);
					}
				}
			}
		});

		// OK取消事件
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {

			@Override
			public void onOKClicked() {

				// checkFigure has already shown its error and marked the combo when it returns
				// false, so nothing more happens here in that case.
				boolean flag = checkFigure();
				if (flag) {
					if (inventoryTabelModel.getDatas().size() > 0) {
						InventoryAlteration inventoryAlteration = new InventoryAlteration();
						// The receipt number comes from GenerateNumberUtil's out-inventory
						// generator.
						inventoryAlteration.setReceiptsNum(GenerateNumberUtil.generateOutInventoryAlterationNum());
						// checkFigure has ruled out a null, empty or typed-String selection, so
						// the model's selected item is used as an Employee here.
						inventoryAlteration.setPrincipal(employeeModel.getSelectedItem().getJobNumber());
						// The list is non-empty on this branch, so calcuteTotalPrice returns a
						// number rather than null.
						inventoryAlteration.setAmount(calcuteTotalPrice());
						inventoryAlteration.setAlterationTime(jDatePicker2.getSelectedDate());
						inventoryAlteration.setMemo(memoTxArea.getText());
						// The kind count is the number of detail rows, e.g. 3 lines give 3.
						inventoryAlteration.setKindNum(inventoryTabelModel.getDatas().size());
						inventoryAlteration.setInventoryAlterationDetailList(inventoryTabelModel.getDatas());
						inventoryAlteration.setReceiptsType(ReceiptsTypeEnum.rtPurchase);

						addRecordAgent.setInventoryAlteration(inventoryAlteration);
						addRecordAgent.start();
					} else {
						oKCancelPanel1.gotoErrorMode("退货产品不能为空");
					}
				}
			}

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public void onCancelClicked() {
				// Cancel closes the enclosing dialog without passing a result back.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(AddRtPurchaseRecordPanel.this);
				diag.hideDiag();

			}
		});

	}

	/**
	 * 检验单据
	 * 
	 * @return
	 */
	private boolean checkFigure() {
		// Checks only the returning employee: a null or empty selection fails, a String (typed
		// text that matched no list entry, e.g. "abc") fails, and anything else passes and has its
		// error style cleared.
		boolean result = true;
		Object wap = empCombox.getSelectedItem();

		if (empCombox.getSelectedItem() == null || StringUtil.isEmpty(empCombox.getSelectedItem().toString())) {
			oKCancelPanel1.gotoErrorMode("退货员不能为空");
			NComponentStyleTool.errorStyle(empCombox);
			result = false;
		} else if (wap instanceof String) {
			oKCancelPanel1.gotoErrorMode("退货员必须是员工列表中的选项");
			NComponentStyleTool.errorStyle(empCombox);
			result = false;
		} else {
			NComponentStyleTool.normalStyle(empCombox);
		}

		return result;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		moneyLb = new JLabel();
		amountLb = new JLabel();
		jPanel3 = new JPanel();
		jPanel1 = new JPanel();
		jLabel4 = new JLabel();
		empCombox = new NAutoCompleteComboBox();
		jLabel7 = new JLabel();
		jScrollPane1 = new JScrollPane();
		memoTxArea = new JTextArea();
		jLabel2 = new JLabel();
		jLabel8 = new JLabel();
		jDatePicker2 = new JDatePicker();
		jLabel5 = new JLabel();
		nProcessingPanel1 = new NProcessingPanel();
		jPanel2 = new JPanel();
		jToolBar1 = new JToolBar();
		nTitle1 = new NTitle();
		addReturnSalesBtn = new JButton();
		updateReturnNumBtn = new JButton();
		delBtn = new JButton();
		jScrollPane2 = new JScrollPane();
		jTable1 = new JTable();
		oKCancelPanel1 = new OKCancelPanel();

		// The amount is drawn bold and 13 points larger than the label's default font.
		moneyLb.setFont(moneyLb.getFont().deriveFont(moneyLb.getFont().getStyle() | java.awt.Font.BOLD,
				moneyLb.getFont().getSize() + 13));
		moneyLb.setForeground(new java.awt.Color(255, 83, 64));
		moneyLb.setText("0.00");

		amountLb.setText("总金额：");

		setLayout(new java.awt.BorderLayout());

		jLabel4.setText("退货日期：");

		jLabel7.setForeground(new java.awt.Color(255, 0, 0));
		jLabel7.setText("*");

		// Horizontal scrolling is off and the memo area below wraps lines, so long memos grow
		// downward.
		jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		memoTxArea.setColumns(20);
		memoTxArea.setLineWrap(true);
		memoTxArea.setRows(6);
		jScrollPane1.setViewportView(memoTxArea);

		jLabel2.setText("退货员：");

		jLabel8.setForeground(new java.awt.Color(255, 0, 0));
		jLabel8.setText("*");

		jLabel5.setText("备注：");

		// Kept at 10 by 10; the employee query listener shows it and sets it indeterminate while
		// the query runs.
		nProcessingPanel1.setMaximumSize(new java.awt.Dimension(10, 10));
		nProcessingPanel1.setPreferredSize(new java.awt.Dimension(10, 10));

		// Horizontally: a column of starred labels, then a column holding the employee combo with
		// the indicator and the date picker, then the memo label and a memo area that takes the
		// rest of the width.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										jPanel1Layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addGroup(
														GroupLayout.Alignment.TRAILING,
														jPanel1Layout
																.createSequentialGroup()
																.addComponent(jLabel7)
																.addGap(1, 1, 1)
																.addComponent(jLabel4))
												.addGroup(
														GroupLayout.Alignment.TRAILING,
														jPanel1Layout
																.createSequentialGroup()
																.addComponent(jLabel8)
																.addGap(1, 1, 1)
																.addComponent(jLabel2)))
								.addGap(1, 1, 1)
								.addGroup(
										jPanel1Layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addGroup(
														jPanel1Layout
																.createSequentialGroup()
																.addComponent(
																		empCombox,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		nProcessingPanel1,
																		GroupLayout.PREFERRED_SIZE,
																		GroupLayout.DEFAULT_SIZE,
																		GroupLayout.PREFERRED_SIZE))
												.addComponent(
														jDatePicker2,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addGap(18, 18, 18).addComponent(jLabel5).addGap(1, 1, 1)
								.addComponent(jScrollPane1).addContainerGap()));
		// Vertically: the employee row sits above the date row, and the memo area spans the height
		// of both.
		jPanel1Layout.setVerticalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										jPanel1Layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addGroup(
														jPanel1Layout
																.createSequentialGroup()
																.addGroup(
																		jPanel1Layout
																				.createParallelGroup(
																						GroupLayout.Alignment.CENTER)
																				.addComponent(
																						jLabel2)
																				.addComponent(
																						empCombox,
																						GroupLayout.PREFERRED_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.PREFERRED_SIZE)
																				.addComponent(
																						nProcessingPanel1,
																						GroupLayout.PREFERRED_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.PREFERRED_SIZE)
																				.addComponent(
																						jLabel8)
																				.addComponent(
																						jLabel5))
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.UNRELATED)
																.addGroup(
																		jPanel1Layout
																				.createParallelGroup(
																						GroupLayout.Alignment.CENTER)
																				.addComponent(
																						jLabel4)
																				.addComponent(
																						jDatePicker2,
																						GroupLayout.PREFERRED_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.PREFERRED_SIZE)
																				.addComponent(
																						jLabel7))
																.addGap(0, 0,
																		Short.MAX_VALUE))
												.addComponent(jScrollPane1,
														GroupLayout.PREFERRED_SIZE, 0,
														Short.MAX_VALUE))
								.addContainerGap()));

		jPanel2.setLayout(new java.awt.BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		nTitle1.setText("退货产品列表");
		jToolBar1.add(nTitle1);

		// These PNG icons are replaced by the SVG icons set in initUI, which runs after this
		// method.
		addReturnSalesBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/altarex/shop/client/ui/res/add-16.png"))); 
		addReturnSalesBtn.setText("产品退货登记");
		addReturnSalesBtn.setFocusable(false);
		addReturnSalesBtn.setMargin(new Insets(2, 5, 2, 5));
		addReturnSalesBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addReturnSalesBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(addReturnSalesBtn);

		updateReturnNumBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/altarex/shop/client/ui/res/update-16.png")));
		updateReturnNumBtn.setText("修改退货产品");
		updateReturnNumBtn.setFocusable(false);
		updateReturnNumBtn.setMargin(new Insets(2, 5, 2, 5));
		updateReturnNumBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateReturnNumBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(updateReturnNumBtn);

		delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/com/altarex/shop/client/ui/res/delete-16.png")));
		delBtn.setText("删除退货产品");
		delBtn.setFocusable(false);
		delBtn.setMargin(new Insets(2, 5, 2, 5));
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				delBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(delBtn);

		jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

		jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// Placeholder model only; initUI swaps in the return-line model.
		jTable1.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null } }, new String[] { "Title 1", "Title 2",
				"Title 3", "Title 4" }));
		jScrollPane2.setViewportView(jTable1);

		jPanel2.add(jScrollPane2, java.awt.BorderLayout.CENTER);

		GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		// jPanel3 stacks the basic-info panel above the product list; the list takes the extra
		// height (preferred 353, no maximum).
		jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel3Layout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanel3Layout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE,
												821, Short.MAX_VALUE))
						.addContainerGap()));
		jPanel3Layout.setVerticalGroup(jPanel3Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel3Layout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 353,
										Short.MAX_VALUE).addContainerGap()));

		// The form fills the center and the OK/Cancel bar sits at the bottom edge.
		add(jPanel3, java.awt.BorderLayout.CENTER);

		add(oKCancelPanel1, java.awt.BorderLayout.PAGE_END);

	}// </editor-fold>

	/**
	 * 产品退货登记
	 * 
	 * @param evt
	 */
	private void addReturnSalesBtnActionPerformed(ActionEvent evt) {
		// Opens the product entry panel in an internal dialog at maximum size; lines can arrive
		// through the listener while it is open and as the dialog's return value when it closes.
		AddRtPurchaseOrDamagedProductListPanel adsp = new AddRtPurchaseOrDamagedProductListPanel("退货");
		adsp.addInventoryAlterationDetailListener(new InventoryAlterationDetailListener() {
			// Each line added with "continue" is merged into the table: a detail the model already
			// contains (by its equals) is updated, and any other is appended. The first row is
			// then selected and the total refreshed.
			public void onAddAndContinue(Object obj) {
				InventoryAlterationDetail detail = (InventoryAlterationDetail) obj;
				if (inventoryTabelModel.getDatas().contains(detail)) {
					inventoryTabelModel.updateData(detail);
				} else {
					inventoryTabelModel.addData(detail);
				}
				if (inventoryTabelModel.getDatas().size() > 0) {
					jTable1.getSelectionModel().setSelectionInterval(0, 0);
				}
				moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));
			}
		});
		// Gives the child panel the lines already entered.
		adsp.setExistInventoryAlterationDetails(inventoryTabelModel.getDatas());
		NInternalDiag<InventoryAlterationDetail, JComponent> dialog = new NInternalDiag<InventoryAlterationDetail, JComponent>("产品退货登记", adsp);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// The value returned when the dialog closes is merged into the table the same way as the
		// lines sent through the listener.
		InventoryAlterationDetail detail = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_MAX);
		// 对话框关闭时没有返回明细
		if (detail != null) {
			if (inventoryTabelModel.getDatas().contains(detail)) {
				inventoryTabelModel.updateData(detail);
			} else {
				inventoryTabelModel.addData(detail);
			}
		}
		// Reselecting row 0 fires the selection listener, which keeps edit and delete enabled and
		// resets the current detail.
		if (inventoryTabelModel.getDatas().size() > 0) {
			jTable1.getSelectionModel().setSelectionInterval(0, 0);
		}
		// The total is shown with two decimals, e.g. 45.5 as "45.50".
		moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));
	}

	/**
	 * 修改退货产品
	 * 
	 * @param evt
	 */
	private void updateReturnNumBtnActionPerformed(ActionEvent evt) {
		// Maps the selected view row to its model row, lets UpdateRtPurchaseOrDamagedProductPanel
		// in "rtPurchase_mode" edit that detail, and replaces the row at that model index only
		// when the editor returns a detail.
		int idx = jTable1.getSelectedRow();
		if (idx > -1) {
			idx = jTable1.convertRowIndexToModel(idx);
			curInventoryAlterationDetail = inventoryTabelModel.getData(idx);
			UpdateRtPurchaseOrDamagedProductPanel updatePane = new UpdateRtPurchaseOrDamagedProductPanel("rtPurchase_mode");
			InventoryAlterationDetail inventoryAlterationDetail = updatePane.showMe(updateReturnNumBtn, curInventoryAlterationDetail);
			if (inventoryAlterationDetail != null) {
				inventoryTabelModel.updateDataAt(idx, inventoryAlterationDetail);
			}
		} else {
			// Shown when no row is selected.
			UIUtilities.warningDlg(this, "列表中没有数据");
		}
		if (inventoryTabelModel.getDatas().size() > 0) {
			jTable1.getSelectionModel().setSelectionInterval(0, 0);
		}
		moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));
	}

	/**
	 * 计算总金额
	 * 
	 * @return
	 */
	private Double calcuteTotalPrice() {

		// Sums quantity times purchase price over all lines, e.g. 3 x 12.50 plus 2 x 4.00 gives
		// 45.50. An empty list returns null, not 0.
		List<InventoryAlterationDetail> ili = inventoryTabelModel.getDatas();
		if (ili.isEmpty()) {
			return null;
		}

		Double totalPrice = 0.00;
		for (InventoryAlterationDetail ida : ili) {
			totalPrice += ida.getNumber() * ida.getPurchasePrice();
		}

		return totalPrice;
	}

	/**
	 * 删除退货产品
	 * 
	 * @param evt
	 */
	private void delBtnActionPerformed(ActionEvent evt) {
		// Removes the selected row's detail from the model, found through the model index, then
		// reselects row 0 if any row is left and refreshes the total.
		int idx = jTable1.getSelectedRow();
		if (idx > -1) {
			idx = jTable1.convertRowIndexToModel(idx);
			curInventoryAlterationDetail = inventoryTabelModel.getData(idx);
			inventoryTabelModel.deleteData(curInventoryAlterationDetail);
		} else {
			UIUtilities.warningDlg(this, "列表中没有数据");
		}
		if (inventoryTabelModel.getDatas().size() > 0) {
			jTable1.getSelectionModel().setSelectionInterval(0, 0);
		}
		moneyLb.setText(FormatNumberUtil.formatDoubleToString(calcuteTotalPrice(), 2));
	}

	/**
	 * 添加退货记录
	 */
	private AgentListener<InventoryAlteration> addRecordAgentLis = new AgentListener<InventoryAlteration>() {

		@Override
		public void onStarted(long seq) {
			// The inputs are disabled while the record is being sent, so the lines and fields
			// cannot change underneath the request.
			oKCancelPanel1.gotoWaitMode("正在添加...");
			setCompEnable(false);
		}

		@Override
		public void onSucceeded(final InventoryAlteration result, long seq) {
			// The close runs on a separate thread after TimeFairy's sleepIfNecessary pause, and
			// the saved record is passed to hideDiag so the code that opened this dialog receives
			// it.
			oKCancelPanel1.gotoSuccessMode("添加成功！");
			new Thread() {

				@Override
				public void run() {
					new TimeFairy().sleepIfNecessary();

					@SuppressWarnings({ "rawtypes", "unchecked" })
					NInternalDiag<InventoryAlteration, JComponent> diag = NInternalDiag
							.findNInternalDiag(AddRtPurchaseRecordPanel.this);
					diag.hideDiag(result);
				}

			}.start();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// The error is shown in the OK/Cancel bar and the inputs are enabled again so the user
			// can correct and retry.
			oKCancelPanel1.gotoErrorMode(errMsg);
			setCompEnable(true);
		}

	};

	/**
	 * 设置组件的Enable的状态
	 * 
	 * @param b
	 */
	private void setCompEnable(boolean b) {
		// Switches the employee, memo and date inputs and all three list buttons together; the
		// OK/Cancel bar is handled through its own wait, success and error modes.
		empCombox.setEnabled(b);
		memoTxArea.setEnabled(b);
		jDatePicker2.setEnabled(b);
		addReturnSalesBtn.setEnabled(b);
		updateReturnNumBtn.setEnabled(b);
		delBtn.setEnabled(b);
	}

	/**
	 * 查询员工信息Agent Listener
	 */
	private AgentListener<List<Employee>> querySelectEmployeeAgentLis = new AgentListener<List<Employee>>() {

		@Override
		public void onStarted(long seq) {
			// The combo stays disabled and the indicator spins until the query ends either way.
			empCombox.setEnabled(false);
			nProcessingPanel1.setVisible(true);
			nProcessingPanel1.setIndeterminate(true);
		}

		@Override
		public void onSucceeded(List<Employee> result, long seq) {
			empCombox.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			// The loaded employees become the combo's model, which also makes them the source of
			// the principal read on OK.
			employeeModel.setObjectList(result);
			empCombox.setComboBoxModel(employeeModel);

			// When the logged-in user has a staff id, a new Employee built from that id is passed
			// to setSelectedItem, so the preselection depends on how the combo matches that object
			// against the loaded list.
			if (ClientContext.getUserCompanyMap() != null
					&& !com.mitavio.util.StringUtil.isEmpty(ClientContext.getUserCompanyMap()
							.getStaffId())) {
				empCombox.setSelectedItem(new Employee(ClientContext.getUserCompanyMap()
						.getStaffId()));
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// The combo is re-enabled even though the list was not loaded; anything typed into it
			// is a String, which checkFigure rejects.
			empCombox.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			oKCancelPanel1.gotoErrorMode(errMsg);
		}

	};

}
