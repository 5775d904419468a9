/*
 * A Swing pane, shown inside an NInternalDiag, for picking a stocked product and entering an
 * outbound quantity. Filter choices from the combo pane and the keyword field go through
 * startQuery into QuerySelectInventoryAgent, and the agent listener fills the paged table and
 * switches jPanel5 between its WAIT, CONTENT and EMPTY cards. Selecting a row stores curinventory
 * and fills the read-only detail fields. OK and the add-and-continue button both run
 * addInventoryAlterationDetail. It checks the quantity and looks for the same inventory id in
 * existInventoryAlterationDetails, then either closes the dialog with the detail or passes it to
 * registered listeners and keeps the pane open.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.InventoryAlterationDetail;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.agent.inventory.QuerySelectInventoryAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.ComboxValueChangedListener;
import com.altarex.shop.client.listener.InventoryAlterationDetailListener;
import com.altarex.shop.client.model.inventory.SelectInventoryTabelModel;
import com.altarex.shop.client.renderer.SelectInventoryTabelRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.DistributorAndProfessionAndProductTypePane;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NTitle;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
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
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Holds the product table, the filter toolbar and the quantity form, and keeps the last selected
 * Inventory for the add actions.
 */
public class AddOutBoundProductListPane extends JPanel {

	/**
	 * One font-glyph icon shared by every instance; initUI puts it on addBtn.
	 */
	private static final Icon addIcon = new NFontIcon("ION_ICONS", '\uf217');
	private DistributorAndProfessionAndProductTypePane comboxPane = null;
	/**
	 * The last filter set reported by the combo pane; it stays null until the combo pane calls
	 * onQuerySuccess or onValueChanged, and each query passes it to the agent as it stands.
	 */
	private ComboxDistributorProfessionProductTypeWarp curComboxWarp = null;
	/**
	 * Created in the field initializer so the model exists before initUI sets it on jTable1.
	 */
	private SelectInventoryTabelModel selectInventoryTabelModel = new SelectInventoryTabelModel();
	private QuerySelectInventoryAgent querySelectInventoryAgent = null;
	private CardLayoutWrapper cardLayout = null;
	/**
	 * One border instance shows the selected product's unit name inside countTxFd; the selection
	 * listener and the empty-result branch both update this same object.
	 */
	private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();
	/**
	 * Turns an inventory's unit code into the display name shown in the quantity field's border.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	/**
	 * Field initializers run before this body, so scale and both listener fields already hold
	 * values when initUI and initAgentLis use them. initComponents has to run first because both
	 * later steps use the components it creates. The listener list is assigned here and replaces
	 * the null from its declaration.
	 */
	public AddOutBoundProductListPane() {
		initComponents();
		inventoryAlterationDetailListener=Collections.synchronizedList(new ArrayList<InventoryAlterationDetailListener>()) ;
		initUI();
		initAgentLis();
	}

	/**
	 * Applies the settings the generated layout code does not cover: icons, sizes, input limits,
	 * table sorting and rendering, the unit border and the extra dialog button.
	 */
	private void initUI() {
		// Replaces the PNG icon that initComponents set on refreshBtn.
		refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
		addBtn.setIcon(addIcon);
		// Fixes the keyword field at 200 scaled pixels by giving it the same minimum, preferred
		// and maximum width, so the toolbar neither stretches nor squeezes it; at scale 1.5 that
		// is ceil(300.0) = 300. The height stays at the field's current preferred height.
		keywordTxt.setMaximumSize(new Dimension((int) Math.ceil(200.0F * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
		keywordTxt.setPreferredSize(new Dimension((int) Math.ceil(200.0F * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
		keywordTxt.setMinimumSize(new Dimension((int) Math.ceil(200.0F * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
		// Limits what can be typed into the quantity field. If the 9 limits the number of digits,
		// the largest entry, 999,999,999, stays below Integer.MAX_VALUE, so the later parseInt
		// calls can read it.
		countTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(9));

		jPanel3.setBorder(new NIconLabelBorder("出库产品详情"));
		jPanel1.setBorder(new NIconLabelBorder("出库列表"));

		oKCancelPanel1.setOKText("添加");
		oKCancelPanel1.setCancelText("关闭");
		// Wraps jPanel5, whose CONTENT, WAIT and EMPTY cards are added in initComponents; every
		// show call must use one of those names.
		cardLayout = new CardLayoutWrapper(jPanel5);

		comboxPane = new DistributorAndProfessionAndProductTypePane();
		// The listener is attached before initData, so any callbacks that initData triggers
		// already reach this pane.
		comboxPane.addListener(comboxlistenser);
		comboxPane.initData();
		// Moves each combo component into jToolBar2 at positions 0, 1, 2 and so on, which keeps
		// their order and puts them ahead of the filler and keyword field added earlier. A Swing
		// component has only one parent, so each add removes it from comboxPane; the loop runs
		// over the array from getComponents, so those removals do not disturb it.
		int idx = 0;
		for (Component comp : comboxPane.getComponents()) {
			jToolBar2.add(comp, idx);
			idx++;
		}

		NTextHinter.attach("输入产品名称并回车 ", keywordTxt);
		UIUtilities.attachSearchIcon(keywordTxt);
		// Installs a new document on keywordTxt, so any text the field held before is not kept.
		keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
		jTable1.setModel(selectInventoryTabelModel);
		// The row sorter can reorder rows, so code that reads the selection must convert view
		// indexes to model indexes. Columns 1 and 2 get double and int comparators so they sort by
		// number, not as text.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, selectInventoryTabelModel);
		jTable1.setRowSorter(rs);
		rs.setComparator(1, ComparatorTool.getDoubleComparator());
		rs.setComparator(2, ComparatorTool.getIntComparator());

		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.setDefaultRenderer(Object.class, new SelectInventoryTabelRenderer());

		// Column widths are scaled by the look-and-feel factor and cut down to whole pixels; at
		// scale 1.25, column 0 gets (int) 312.5 = 312.
		UIUtilities.setTableColumnPreferSize(jTable1, 0, (int) (250.0F * scale));// 配置表格宽度
		UIUtilities.setTableColumnPreferSize(jTable1, 1, (int) (100.0F * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 2, (int) (100.0F * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 3, (int) (60.0F * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 4, (int) (250.0F * scale));

		// When the look and feel already gave countTxFd a border, the unit border is nested inside
		// it, so the field keeps its outer frame and also shows the unit text.
		Border tb = countTxFd.getBorder();
		if (tb != null) {
			countTxFd.setBorder(new CompoundBorder(tb, border));
		} else {
			countTxFd.setBorder(border);
		}
		countTxFd.setHorizontalAlignment(JTextField.RIGHT);
		// Replaces the generated placeholder text and moves continueBtn into the OK/cancel bar
		// next to the other buttons.
		continueBtn.setText("添加并继续");
		oKCancelPanel1.add(continueBtn);
		oKCancelPanel1.setCompPositoin(continueBtn, 1.0F, 2);
		NComponentStyleTool.goodNewsStyle(continueBtn);
	}

	private EmptyBorder emptyBorder = (EmptyBorder) BorderFactory.createEmptyBorder(3, 3, 3, 3);
	/**
	 * Read once when the instance is built; later changes to the scale factor do not resize the
	 * table columns.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	/**
	 * Wires the query agent, paging, table selection and the OK/cancel buttons; it runs last,
	 * after every component exists.
	 */
	private void initAgentLis() {
		querySelectInventoryAgent = new QuerySelectInventoryAgent();
		querySelectInventoryAgent.addListener(querySelectInventoryAgentLis);
		// Moving to another page runs the same query again with the current keyword and filter.
		paginationPane.addPaginationListener(new PaginationListener() {
			@Override
			public void onPageChanged(TablePageSession page) {
				startQuery();
			}
		});
		jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Events that arrive while the selection is still changing are ignored, so the
				// detail fields update once, for the final row.
				if (!e.getValueIsAdjusting()) {
					int idx = jTable1.getSelectedRow();
					if (idx > -1) {
						// Converts the view index to a model index; without this, a sorted table
						// would load the wrong Inventory.
						idx = jTable1.convertRowIndexToModel(idx);
						curinventory = selectInventoryTabelModel.getData(idx);
						jTextField1.setText(curinventory.getProductName());
						jTextField2.setText(curinventory.getDistributorName());
						// Clears any quantity typed for the previous product and shows the new
						// product's unit. The quantity field and addBtn are enabled only while a
						// row is selected.
						countTxFd.setText("");
						border.setDistrictCode(
								helper.getBasicCodeName(Unit.class, curinventory.getUnitCode()));
						countTxFd.setEditable(true);
						addBtn.setEnabled(true);
						repaint();
					} else {
						countTxFd.setEditable(false);
						addBtn.setEnabled(false);
					}
				}
			}
		});
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				addInventoryAlterationDetail(false);
			}
			@Override
			public void onCancelClicked() {
				NInternalDiag diag = NInternalDiag.findNInternalDiag(AddOutBoundProductListPane.this);
				diag.hideDiag();
			}
		});
	}

	/**
	 * Listeners told about details added with add-and-continue; a synchronized list is assigned in
	 * the constructor.
	 */
	private List<InventoryAlterationDetailListener> inventoryAlterationDetailListener = null;

	/**
	 * Details already in the outbound list, used to find entries for the same inventory id and to
	 * add up their quantities.
	 */
	private List<InventoryAlterationDetail> existInventoryAlterationDetails=new ArrayList<InventoryAlterationDetail>();

	/**
	 * The row last chosen in the table; the add logic reads its id, stock count, price and unit.
	 */
	private Inventory curinventory = null;

	/**
	 * Keeps the caller's list itself, not a copy, so merged quantities and continue-path additions
	 * change the caller's objects and list directly.
	 */
	public void setExistInventoryAlterationDetails(List<InventoryAlterationDetail> listInfo) {
		existInventoryAlterationDetails = listInfo;
	}

	/**
	 * Checks the quantity, then either merges it into an existing detail for the same inventory or
	 * builds a new one, asking for confirmation when the total would go over current stock. With
	 * isContinue the detail goes to the listeners and the pane stays open; otherwise the dialog
	 * closes with the detail as its result. Example: stock 10, listed 4, entered 8 gives a total
	 * of 12, an excess of 2, and a confirmation prompt that shows 2.
	 */
	private void addInventoryAlterationDetail(boolean isContinue){
		if(!dataIsValidate()){
			return;
		}
		boolean isExist=false;
		boolean islistExceed=false;
		int listExceedCount=0;
		InventoryAlterationDetail existDetail = null;
		// Only the first entry with a matching inventory id is used; the loop stops there.
		for (InventoryAlterationDetail inventoryAlterationDetail:existInventoryAlterationDetails) {
			if (inventoryAlterationDetail.getInventory().getInventoryId().equals(curinventory.getInventoryId())) {
				// parseInt cannot fail on this text because dataIsValidate has already accepted it
				// as a positive integer.
				Integer totalCount=Integer.parseInt(countTxFd.getText().trim())+inventoryAlterationDetail.getNumber();
				if (totalCount>curinventory.getNewestInventoryNum()) {
					listExceedCount=totalCount-curinventory.getNewestInventoryNum();
					islistExceed=true;
				}
				isExist=true;
				existDetail =inventoryAlterationDetail;
				break;
			}
		}
		// A merge changes the existing detail in place and adds no new entry. If the user declines
		// the prompt, nothing changes.
		if (isExist) {
			String infomsg="";
			if (islistExceed) {
				infomsg="此出库产品已在列表中，并且出库数量将超出现有库存数量("+listExceedCount+")是否继续？";
			}else{
				infomsg="此出库产品已在列表中，数量是否相加合并？";
			}
			boolean flag=UIUtilities.okCancelDlg(AddOutBoundProductListPane.this, "产品出库登记", infomsg);
			if (!flag) {
				return;//若不合并则不执行添加
			}
			// The sum is computed again from the field text; the earlier loop value was only for
			// the stock check.
			Integer totalCount=Integer.parseInt(countTxFd.getText().trim())+existDetail.getNumber();
			existDetail.setNumber(totalCount);
			countTxFd.setText("");
			// The same detail object goes out in both paths, so receivers get the updated quantity
			// and not a copy.
			if (isContinue) {
				fireOnAddAndContinue(existDetail);
			}else{
				NInternalDiag diag = NInternalDiag.findNInternalDiag(AddOutBoundProductListPane.this);
				diag.hideDiag(existDetail);
			}
		}else{
			// For a new product, a prompt appears only when the quantity is over stock; for
			// example, stock 5 and an entry of 7 prompts with 2. A quantity within stock is added
			// without asking.
			Integer totalCount=Integer.parseInt(countTxFd.getText().trim());
			boolean isExceed=false;
			boolean flag=false;
			if (totalCount>curinventory.getNewestInventoryNum()) {
				isExceed=true;
				int exceedCount=totalCount-curinventory.getNewestInventoryNum();
				flag=UIUtilities.okCancelDlg(AddOutBoundProductListPane.this, "产品出库登记", "出库数量大于现有库存数量("+exceedCount+")是否继续？");
			}
			// The detail is created when there is no excess, or when the user confirms the excess.
			if(!isExceed||flag){
				InventoryAlterationDetail inventoryAlterationDetail=new InventoryAlterationDetail();
				// Each new detail gets a random UUID id and copies its purchase price and
				// inventory id from the selected inventory.
				inventoryAlterationDetail.setId(UUID.randomUUID().toString());
				inventoryAlterationDetail.setInventory(curinventory);
				inventoryAlterationDetail.setNumber(Integer.parseInt(countTxFd.getText().trim()));
				inventoryAlterationDetail.setPurchasePrice(curinventory.getPurchasePrice());
				inventoryAlterationDetail.setInventoryId(curinventory.getInventoryId());
				countTxFd.setText("");
				if (isContinue) {
					// Only the continue path appends to the list, so adding the same product again
					// in this session is treated as a merge; the close path does not append
					// because the dialog is closing.
					existInventoryAlterationDetails.add(inventoryAlterationDetail);
					fireOnAddAndContinue(inventoryAlterationDetail);
				}else{
					NInternalDiag diag = NInternalDiag.findNInternalDiag(AddOutBoundProductListPane.this);
					diag.hideDiag(inventoryAlterationDetail);
				}
			}
		}
	}

	/**
	 * Rejects blank text and any text that is not a positive integer, such as "", "0" or "-3",
	 * shows a warning, and returns false.
	 */
	private boolean dataIsValidate(){
		if (StringUtil.isEmpty(countTxFd.getText().trim())||!CommonValidationTool.isPositiveInteger(countTxFd.getText().trim())) {
			UIUtilities.warningDlg(AddOutBoundProductListPane.this, "数量不能为空且必须是大于0的整数");
			return false;
		}else{
			return true;
		}

	}


	/**
	 * Moves a single-row selection down by one and wraps from the last row to the first; with 5
	 * rows, row 4 goes to row 0. It does nothing when no row or more than one row is selected, and
	 * it scrolls the new row into view.
	 */
	private void selectedNext() {
		int idx = jTable1.getSelectedRow();
		if (idx > -1 && jTable1.getSelectedRowCount() == 1) {
			if (idx == jTable1.getRowCount() - 1) {
				idx = 0;
				jTable1.setRowSelectionInterval(idx, idx);
			} else {
				idx++;
				jTable1.setRowSelectionInterval(idx, idx);
			}
			Rectangle rect = jTable1.getCellRect(idx, 0, true);
			jTable1.scrollRectToVisible(rect);
		}
	}
    /**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

        jLabel5 = new JLabel();
        jSplitPane2 = new JSplitPane();
        jPanel8 = new JPanel();
        jLabel4 = new JLabel();
        addBtn = new JButton();
        jPanel1 = new JPanel();
        jScrollPane2 = new JScrollPane();
        nGroupList1 = new NGroupList();
        continueBtn = new JButton();
        jSplitPane1 = new JSplitPane();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jToolBar1 = new JToolBar();
        nTitle1 = new NTitle();
        refreshBtn = new JButton();
        jToolBar2 = new JToolBar();
        // The filler can grow up to 32767 pixels wide, which pushes the keyword field to the right
        // end of the toolbar.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        keywordTxt = new JTextField();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        paginationPane = new PaginationPanel();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        jPanel7 = new JPanel();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jLabel2 = new JLabel();
        jTextField2 = new JTextField();
        jLabel3 = new JLabel();
        countTxFd = new JTextField();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        oKCancelPanel1 = new OKCancelPanel();

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("数量：");

        jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane2.setResizeWeight(0.8);

        jPanel8.setPreferredSize(new Dimension(300, 25));
        jPanel8.setLayout(new GridBagLayout());

        jLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel4.setText("合计：");

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel8.add(jLabel4, gridBagConstraints);

        addBtn.setText("添加至出库列表");
        addBtn.setMargin(new Insets(2, 5, 2, 5));
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });


        jPanel1.setLayout(new BorderLayout());

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        jScrollPane2.setViewportView(nGroupList1);

        jPanel1.add(jScrollPane2, BorderLayout.CENTER);

        // Placeholder text that initUI replaces.
        continueBtn.setText("jButton1");
        continueBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                continueBtnActionPerformed(evt);
            }
        });

        setLayout(new BorderLayout());

        jSplitPane1.setResizeWeight(0.7);
        jSplitPane1.setToolTipText("");

        jPanel2.setLayout(new BorderLayout());

        jPanel4.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        nTitle1.setText("产品列表");
        jToolBar1.add(nTitle1);

        // This PNG icon is only temporary; initUI replaces it with the SVG icon.
        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png")));
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);

        jPanel4.add(jToolBar1, BorderLayout.PAGE_START);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.add(filler1);

        keywordTxt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                keywordTxtActionPerformed(evt);
            }
        });
        jToolBar2.add(keywordTxt);

        jPanel4.add(jToolBar2, BorderLayout.CENTER);

        jPanel2.add(jPanel4, BorderLayout.PAGE_START);

        jPanel5.setLayout(new CardLayout());

        jPanel6.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));

        // Placeholder four-column model that initUI replaces with selectInventoryTabelModel.
        jTable1.setModel(new DefaultTableModel(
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
        jScrollPane1.setViewportView(jTable1);

        jPanel6.add(jScrollPane1, BorderLayout.CENTER);
        jPanel6.add(paginationPane, BorderLayout.PAGE_END);

        // These card names are the strings that every cardLayout.show call in this class uses.
        jPanel5.add(jPanel6, "CONTENT");
        jPanel5.add(nWaitingPanel1, "WAIT");
        jPanel5.add(generalMessagePanel1, "EMPTY");

        jPanel2.add(jPanel5, BorderLayout.CENTER);

        jSplitPane1.setTopComponent(jPanel2);

        jPanel7.setLayout(new BorderLayout());

        jLabel1.setText("产品名称：");

        jTextField1.setEditable(false);

        jLabel2.setText("供应商名称：");

        jTextField2.setEditable(false);

        jLabel3.setText("数量：");

        countTxFd.setHorizontalAlignment(SwingConstants.RIGHT);

        jLabel6.setForeground(new Color(255, 0, 0));
        jLabel6.setText("*");

        jLabel7.setForeground(new Color(255, 0, 0));
        jLabel7.setText("*");

        jLabel8.setForeground(new Color(255, 0, 0));
        jLabel8.setText("*");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // Labels with red asterisks form a right-aligned column; the three text fields share the
        // column beside it, and the product name field starts at 283 pixels and can grow.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel1))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel2))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel8)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel3)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextField1, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
                    .addComponent(jTextField2)
                    .addComponent(countTxFd))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel7)
                            .addComponent(jLabel1))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6)
                            .addComponent(jLabel2))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(countTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel8)
                            .addComponent(jLabel3))))
                .addGap(49, 49, 49))
        );

        jPanel7.add(jPanel3, BorderLayout.NORTH);

        // jSplitPane1 keeps the default horizontal split, so the table is on the left and the
        // detail form on the right; a resize weight of 0.7 gives the left side 70% of any extra
        // width.
        jSplitPane1.setRightComponent(jPanel7);

        add(jSplitPane1, BorderLayout.CENTER);
        add(oKCancelPanel1, BorderLayout.PAGE_END);
	}

    /**
     * Reloads the combo values and then queries with the filter already stored; the combo
     * callbacks may also run a query of their own.
     */
    private void refreshBtnActionPerformed(ActionEvent evt) {
    	comboxPane.refreshCombox();
		startQuery();
    }

    /**
     * Pressing Enter in the keyword field runs the query and keeps focus in the field so the user
     * can refine the search.
     */
    private void keywordTxtActionPerformed(ActionEvent evt) {
    	startQuery();
		keywordTxt.requestFocus(true);// 回车后获取焦点
    }

    private void addBtnActionPerformed(ActionEvent evt) {
    }

    /**
     * The add-and-continue button runs the add logic without closing the dialog.
     */
    private void continueBtnActionPerformed(ActionEvent evt) {
    	addInventoryAlterationDetail(true);
    }

	/**
	 * Copies the page number and size, the keyword and the current filter into the agent, then
	 * starts it. A blank keyword is sent as null, not as an empty string.
	 */
	private void startQuery() {
		TablePageSession page = paginationPane.getPageSession();
		String keyword = keywordTxt.getText().trim();
		if (StringUtil.isEmpty(keyword)) {
			keyword = null;
		}
		querySelectInventoryAgent.setCurPage(page.getCurPageNum());
		querySelectInventoryAgent.setPageSize(page.getPageSize());
		querySelectInventoryAgent.setKeywards(keyword);
		querySelectInventoryAgent.setCurComboxWarp(curComboxWarp);
		querySelectInventoryAgent.start();
	}

	/**
	 * Combo pane callbacks: a combo load shows the WAIT card and locks the controls. A load that
	 * succeeds or a value change stores the new filter and runs a query.
	 */
	private ComboxValueChangedListener comboxlistenser = new ComboxValueChangedListener() {
		@Override
		public void onStartQuery(long seq) {
			setBtnsAndCmBoxesEnabled(false);
			oKCancelPanel1.setOKButtonEnabled(false);
			continueBtn.setEnabled(false);
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			cardLayout.show("WAIT");
		}

		@Override
		public void onQuerySuccess(ComboxDistributorProfessionProductTypeWarp wrap, long seq) {
			curComboxWarp = wrap;
			startQuery();
		}

		@Override
		public void onValueChanged(ComboxDistributorProfessionProductTypeWarp wrap) {
			curComboxWarp = wrap;
			startQuery();
		}

		@Override
		public void onQueryFailed(String msg, int errorCode, long seq) {
			// After a combo load fails, the search controls work again, but quantity entry and all
			// add buttons stay off, and the waiting panel shows the error.
			setBtnsAndCmBoxesEnabled(true);
			countTxFd.setEnabled(false);
			addBtn.setEnabled(false);
			oKCancelPanel1.setOKButtonEnabled(false);
			continueBtn.setEnabled(false);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(msg, errorCode, 10);
		}
	};

	/**
	 * Query agent callbacks: they lock the controls while a query runs, fill the table or show the
	 * empty card when it succeeds, and show the error when it fails.
	 */
	private AgentListener<PageResult<Inventory>> querySelectInventoryAgentLis = new AgentListener<PageResult<Inventory>>() {
		@Override
		public void onStarted(long seq) {
			setBtnsAndCmBoxesEnabled(false);
			oKCancelPanel1.setOKButtonEnabled(false);
			continueBtn.setEnabled(false);
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			cardLayout.show("WAIT");
		}

		@Override
		public void onSucceeded(PageResult<Inventory> result, long seq) {
			setBtnsAndCmBoxesEnabled(true);
			selectInventoryTabelModel.setDatas(result.getPageList());
			// Keeps the user's current page while it updates the total count for the pagination
			// controls.
			paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
			// Clearing the selection first makes selecting row 0 fire a change even when row 0 was
			// already selected, so the selection listener fills the detail fields for the new
			// data.
			jTable1.getSelectionModel().clearSelection();
			if (!result.getPageList().isEmpty()) {// 设置选中项
				jTable1.getSelectionModel().setSelectionInterval(0, 0);
				cardLayout.show("CONTENT");
				oKCancelPanel1.setOKButtonEnabled(true);
				continueBtn.setEnabled(true);
			} else {
				// With no results there is nothing to add, so all add paths are disabled and the
				// EMPTY card is shown.
				countTxFd.setEditable(false);
				addBtn.setEnabled(false);
				oKCancelPanel1.setOKButtonEnabled(false);
				continueBtn.setEnabled(false);
				generalMessagePanel1.setText("暂无产品");
				generalMessagePanel1.showMessage();
				cardLayout.show("EMPTY");
				Border tb = countTxFd.getBorder();
				// Checks whether the unit border is already installed, on its own or inside a
				// CompoundBorder, so repeated empty results do not nest it again.
				if (tb == border || (tb instanceof CompoundBorder && ((CompoundBorder) tb).getInsideBorder() == border)) {
					// The unit border is already in place.
				} else if (tb != null) {
					countTxFd.setBorder(new CompoundBorder(tb, border));
				} else {
					countTxFd.setBorder(border);
				}
				// Clears the unit text and product fields so no data from the previous page
				// remains.
				border.setDistrictCode("");
				jTextField1.setText("");
				jTextField2.setText("");
			}
			// Runs in both branches; in the non-empty branch the selection listener has already
			// cleared the field too.
			countTxFd.setText("");
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On a failed query the search controls work again, but quantity entry and the add
			// buttons stay off until a later query succeeds.
			setBtnsAndCmBoxesEnabled(true);
			countTxFd.setEnabled(false);
			addBtn.setEnabled(false);
			oKCancelPanel1.setOKButtonEnabled(false);
			continueBtn.setEnabled(false);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}
	};

	/**
	 * Sets the enabled state of the search controls together with the quantity field and addBtn;
	 * callers then adjust other buttons themselves, and on failure they turn the quantity field
	 * and addBtn back off.
	 */
	private void setBtnsAndCmBoxesEnabled(boolean flag){
		refreshBtn.setEnabled(flag);
		keywordTxt.setEnabled(flag);
		comboxPane.setComboxEnable(flag);
		countTxFd.setEnabled(flag);
		addBtn.setEnabled(flag);
	}

	/**
	 * The same listener object is registered only once.
	 */
	public void addInventoryAlterationDetailListener(InventoryAlterationDetailListener lis) {
		if (!this.inventoryAlterationDetailListener.contains(lis)) {
			this.inventoryAlterationDetailListener.add(lis);
		}
	}

	public void removeInventoryAlterationDetailListener(InventoryAlterationDetailListener lis) {
		if (this.inventoryAlterationDetailListener.contains(lis)) {
			this.inventoryAlterationDetailListener.remove(lis);
		}
	}

	/**
	 * Listeners are called in the order they were added, with the same detail object that was
	 * merged or created.
	 */
	private void fireOnAddAndContinue(InventoryAlterationDetail detail) {
		for (InventoryAlterationDetailListener lis : inventoryAlterationDetailListener) {
			lis.onAddAndContinue(detail);
		}
	}

    // Variables declaration - do not modify
    private JButton addBtn;
    private JButton continueBtn;
    /**
     * Quantity input; its border shows the selected product's unit name.
     */
    private JTextField countTxFd;
    private Box.Filler filler1;
    private GeneralMessagePanel generalMessagePanel1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    /**
     * Shows selectInventoryTabelModel through a row sorter, so its row indexes are view indexes.
     */
    private JTable jTable1;
    private JTextField jTextField1;
    private JTextField jTextField2;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JTextField keywordTxt;
    private NGroupList nGroupList1;
    private NTitle nTitle1;
    private NWaitingPanel nWaitingPanel1;
    private OKCancelPanel oKCancelPanel1;
    private PaginationPanel paginationPane;
    private JButton refreshBtn;
    // End of variables declaration
}
