/*
 * A purchase entry form inside an internal dialog, with a table of distributor products on the
 * left and an entry form plus a running list of purchase lines on the right. A distributor/type
 * selector pane and the keyword field feed startQuery, whose agent result fills the table;
 * selecting a row copies that product into the form. addBtnActionPerformed validates the form and
 * then does one of three things: it merges the entry into an existing line, appends a new line, or
 * first registers a new distributor product through addAgent and appends the line once that
 * succeeds. OK sends every line through addProListAgent, and the dialog closes with the saved
 * list. The fields curProduct, isAddNewPro, mergeIdx and the hidden subtotal label are shared by
 * these paths.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.aspi.common.util.ErrorCodeFormater;
import com.altarex.common.pojo.DistributorProduct;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.agent.inventory.AddDistributorAndProductAgent;
import com.altarex.shop.client.agent.inventory.AddPurchaseRecordProductListAgent;
import com.altarex.shop.client.agent.inventory.QueryDistributorProductsByDistributorAndTypeAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.ComboxValueChangedListener;
import com.altarex.shop.client.listener.MouseClickListenerOfPurchase;
import com.altarex.shop.client.model.inventory.ProductListOfAddPurchaseRecordTableModel;
import com.altarex.shop.client.renderer.ProductListOfAddPurchaseRecordTableRenderer;
import com.altarex.shop.client.ui.common.DistributorAndProfessionAndProductTypePane;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.ProductDetailOfPurchasePanel;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;
import com.altarex.shop.common.model.DistributorProductWrap;
import com.altarex.shop.common.model.InventoryAndNumberAndTotalPriceWrap;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.Component;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * 添加进货记录页面，主要用来添加进货产品列表
 */
public class AddPurchaseRecordProductListPanel extends JPanel
{
	/**
	 * Font-glyph icon for the add button; it is created once and shared by every instance of the
	 * panel.
	 */
	private static final Icon addIcon = new NFontIcon("ION_ICONS", (char)0xf217);
	/** current combobox wrapper */
	private ComboxDistributorProfessionProductTypeWarp curComboxWarp = null;

	/**
	 * Creates new form AddPurchaseRecordProductListPanel
	 */
	public AddPurchaseRecordProductListPanel()
	{
		// The order matters: initUI and initAgentLis both use components that only exist after
		// initComponents has built them. The field initializers, such as scale, the borders,
		// helper and the agent listeners, have already run before this constructor body starts.
		initComponents();
		initUI();
		initAgentLis();
		// The grand-total label is created in initComponents but is never placed in that layout,
		// so it is appended to the OK/Cancel bar here instead.
		oKCancelPanel1.add(totalPriceOfAllLb);
	}

	/**
	 * init ui
	 */
	private void initUI()
	{
		// Minimum, preferred and maximum widths are all set to the same scaled value, so the
		// toolbar cannot stretch or shrink the field. For example, a scale of 1.25 gives ceil(200
		// * 1.25) = 250 pixels.
		keywordTxt.setMaximumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()),
				keywordTxt.getPreferredSize().height));
		keywordTxt.setPreferredSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()),
				keywordTxt.getPreferredSize().height));
		keywordTxt.setMinimumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()),
				keywordTxt.getPreferredSize().height));

		tipLbl.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		addBtn.setIcon(addIcon);
		// The "adding distributor product" label and its spinner stay hidden until
		// addAgentLis.onStarted shows them.
		jLabel11.setVisible(false);
		nProcessingPanel1.setVisible(false);
		
		// totalPriceLb holds the current line subtotal as text. It is not laid out anywhere
		// visible, but addItemToGroup and the merge path parse its text back into a number.
		totalPriceLb.setText("0");
		
		oKCancelPanel1.setOKText("添加");

		// init card
		leftCardLayout = new CardLayoutWrapper(jPanel4);
		// The card names WAIT, CONTENT and EMPTY must match the names used when the cards are
		// added in initComponents. The left side starts on the waiting card until the first query
		// returns.
		leftCardLayout.show("WAIT");

		rightCardLayout = new CardLayoutWrapper(jPanel5);
		// The right side shows the "no distributor product selected" card until a query succeeds.
		rightCardLayout.show("EMPTY");

		jPanel1.setBorder(
				new NIconLabelBorder(Jk2cloudResourceUtil.readImage("distributor-product-list-32.png"), "供应商产品列表"));
		jPanel2.setBorder(
				new NIconLabelBorder(Jk2cloudResourceUtil.readImage("add-purchase-product-32.png"), "添加采购产品"));
		jPanel3.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("purchase-record-detail-list-32.png"),
				"采购产品列表"));
		jPanel6.setBorder(
				new NIconLabelBorder(Jk2cloudResourceUtil.readImage("add-purchase-product-32.png"), "添加采购产品"));

		// 数量长度限制为9个数字
		numberTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(9));

		// The selector pane loads distributor, profession and product-type choices. Every
		// successful load or user change stores the chosen combination in curComboxWarp and reruns
		// the product query.
		distributorAndProfessionAndProductTypePane1 = new DistributorAndProfessionAndProductTypePane();
		distributorAndProfessionAndProductTypePane1.addListener(new ComboxValueChangedListener()
		{
			@Override
			public void onStartQuery(long seq)
			{
				// These steps mirror queryAgentLis.onStarted: inputs are locked and both sides
				// show their placeholder cards while the selector data loads.
				setBtnsAndCmBoxesEnabled(false);
				nWaitingPanel1.setIndeterminate(true);
				nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
				leftCardLayout.show("WAIT");
				rightCardLayout.show("EMPTY");
			}

			@Override
			public void onQuerySuccess(ComboxDistributorProfessionProductTypeWarp wrap, long seq)
			{
				// curComboxWarp must be set before startQuery, because startQuery hands it
				// straight to the query agent.
				curComboxWarp = wrap;
				startQuery();
			}

			@Override
			public void onValueChanged(ComboxDistributorProfessionProductTypeWarp wrap)
			{
				curComboxWarp = wrap;
				startQuery();
			}

			@Override
			public void onQueryFailed(String msg, int errorCode, long seq)
			{
				// On failure the waiting panel switches to message mode to show the error, and the
				// inputs are re-enabled so the user can retry.
				setBtnsAndCmBoxesEnabled(true);
				nWaitingPanel1.setIndeterminate(false);
				nWaitingPanel1.showMsgMode(msg, errorCode, 10);
				leftCardLayout.show("WAIT");
				rightCardLayout.show("EMPTY");
			}
		});

		// initData is called only after the listener is attached, so that the first load's
		// callbacks reach the handler above.
		distributorAndProfessionAndProductTypePane1.initData();

		// The selector's components are moved into the toolbar starting at index 1. This places
		// them after the refresh button (index 0) and ahead of the filler and the keyword field.
		int idx = 1;
		for (Component comp : distributorAndProfessionAndProductTypePane1.getComponents())
			jToolBar1.add(comp, idx++);

		NTextHinter.attach("输入产品名称并回车 ", keywordTxt);
		UIUtilities.attachSearchIcon(keywordTxt);

		keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());

		// This replaces the placeholder model that initComponents gives the table.
		tabelModel = new ProductListOfAddPurchaseRecordTableModel();
		jTable1.setModel(tabelModel);
		// Because rows can be sorted, the selection listener must convert view indexes to model
		// indexes before it reads data.
		final TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, tabelModel);
		jTable1.setRowSorter(rs);
		// Column 3 sorts with a numeric double comparator instead of the default ordering.
		rs.setComparator(3, ComparatorTool.getDoubleComparator());
		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.setDefaultRenderer(Object.class, new ProductListOfAddPurchaseRecordTableRenderer());
		
		// The column widths are multiplied by scale. That field has already been initialised by
		// its declaration, because field initializers run before the constructor body.
		UIUtilities.setTableColumnPreferSize(jTable1, 0, (int)(250*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 1, (int)(250*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 3, (int)(100*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 2, (int)(60*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 4, (int)(200*scale));
		
		typeModel = new SimpleObjectListModel<>();
		typeCmbBox.setModel(typeModel);
		// A placeholder type named "--" is inserted at index 0, so startQuery's
		// setSelectedIndex(0) leaves the combo on no real type.
		List<ProductType> typeList = helper.getBasicCodes(ProductType.class);
		ProductType emptyType = new ProductType();
		emptyType.setName("--");
		typeList.add(0, emptyType);
		typeModel.setObjectList(typeList);
		
		//进货单价
		Border priceB = buyingPriceTxFd.getBorder();
		// Any existing field border is kept as the outer part of a compound border, with the
		// unit-suffix border inside it.
		if (priceB != null)
			buyingPriceTxFd.setBorder(new CompoundBorder(priceB, priceBorder));
		else
			buyingPriceTxFd.setBorder(priceBorder);
		// priceBorder is a single instance used by both the buying-price and sale-price fields, so
		// they show the same suffix.
		priceBorder.setDistrictCode("元");
		buyingPriceTxFd.setHorizontalAlignment(JTextField.RIGHT);
		
		//数量	
		Border tb = numberTxFd.getBorder();
		// numberBorder is used only by the quantity field; its suffix is set to the selected
		// product's unit name in the selection listener.
		if (tb != null)
			numberTxFd.setBorder(new CompoundBorder(tb, numberBorder));
		else
			numberTxFd.setBorder(numberBorder);
		numberTxFd.setHorizontalAlignment(JTextField.RIGHT);
		
		//售价	
		Border saleB = salePriceTxFd.getBorder();
		// The sale-price field reuses the same priceBorder instance that the buying-price field
		// uses.
		if (saleB != null)
			salePriceTxFd.setBorder(new CompoundBorder(saleB, priceBorder));
		else
			salePriceTxFd.setBorder(priceBorder);
		priceBorder.setDistrictCode("元");
		salePriceTxFd.setHorizontalAlignment(JTextField.RIGHT);
		
		//售价编辑状态
		salePriceTxFd.setEditable(jCheckBox1.isSelected());

	}
	
	/**
	 * init agent listener
	 */
	private void initAgentLis()
	{
		// There are three agents: queryAgent loads distributor products, addAgent registers a new
		// distributor product, and addProListAgent submits the finished purchase list. Each has a
		// matching listener field declared below.
		queryAgent = new QueryDistributorProductsByDistributorAndTypeAgent();
		queryAgent.addListener(queryAgentLis);

		addAgent = new AddDistributorAndProductAgent();
		addAgent.addListener(addAgentLis);

		addProListAgent = new AddPurchaseRecordProductListAgent();
		addProListAgent.addListener(addProListAgentLis);
		
		//设置过期日期默认时间为3年后
		final Calendar cal = Calendar.getInstance();
		// The calendar is computed once, here. Every later row selection therefore resets the
		// expiry date to the same moment, three years after this panel was built.
		cal.add(Calendar.YEAR, 3);
		
		jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				// Events fired while the selection is still changing are ignored, so the form is
				// filled once per final selection.
				if (!e.getValueIsAdjusting()) {
					// refresh right panel
					int idx = jTable1.getSelectedRow();
					if (idx >= 0) {
						// The view row is mapped to the model row, so sorting cannot make the form
						// show the wrong product.
						idx = jTable1.convertRowIndexToModel(idx);
						curProduct = (DistributorProductWrap) tabelModel.getData(idx);

						distributorNameTxFd.setText(curProduct.getDistributorName());
						productNameTxFd.setText(curProduct.getProduct().getName());
						 
						// set combo box product type
						ProductType t = new ProductType();
						// A ProductType carrying only the product's type code is passed as the
						// combo selection.
						t.setCode(curProduct.getProduct().getProductTypeCode());
						typeModel.setSelectedItem(t);
						 
						//设置过期日期默认时间
						deadLineDPicker.setSelectedDate(cal.getTime());
						 
						//进货单价
						buyingPriceTxFd.setText("");
						 
						//数量
						numberTxFd.setText("");
						// The quantity field's suffix shows the name of the product's unit code,
						// as looked up in the basic-code tables.
						numberBorder.setDistrictCode(helper.getBasicCodeName(Unit.class, curProduct.getProduct().getUnitCode()));
						repaint();
					} else {
						// With no row selected, curProduct is cleared. addBtnActionPerformed then
						// refuses to add unless add-new mode is on.
						curProduct = null;
					}
				}
			}
		});
		
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener()
		{
			@Override
			public void onOKClicked()
			{
				// The value of every purchase line currently in the group list is collected in
				// display order.
				List<CellItem<InventoryAndNumberAndTotalPriceWrap>> glist = nGroupList1.getGroupList();
				List<InventoryAndNumberAndTotalPriceWrap> list = new ArrayList<>();
				for (CellItem<InventoryAndNumberAndTotalPriceWrap> cellItems : glist)
				{
					list.add(cellItems.getT());
				}
				// An empty list is reported on the OK bar itself and is never sent to the agent.
				if (list.size() <= 0)
					oKCancelPanel1.gotoErrorMode("采购产品不能为空");
				else
				{
					addProListAgent.setInventoryAndNumberAndTotalPriceWrapList(list);
					addProListAgent.start();
				}
			}
			
			@Override
			public void onCancelClicked()
			{
				// Cancel closes the enclosing internal dialog through the no-argument hideDiag,
				// unlike the success path, which passes the saved list to hideDiag.
				NInternalDiag<List<InventoryAndNumberAndTotalPriceWrap>, JComponent> diag = NInternalDiag
						.findNInternalDiag(AddPurchaseRecordProductListPanel.this);
				diag.hideDiag();
			}
		});
		
		buyingPriceTxFd.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				// Every edit to the buying price recalculates the line subtotal.
				calculateTotalPrice();
			}
			
			@Override
			public void removeUpdate(DocumentEvent e)
			{
				calculateTotalPrice();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e)
			{
				calculateTotalPrice();
			}
		});
		
		numberTxFd.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				// Every edit to the quantity recalculates the line subtotal as well.
				calculateTotalPrice();
			}
			
			@Override
			public void removeUpdate(DocumentEvent e)
			{
				calculateTotalPrice();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e)
			{
				calculateTotalPrice();
			}
		});
		
	}
	
	/**
	 * 计算小计
	 */
	private void calculateTotalPrice()
	{
		// Both inputs are trimmed. If either one is empty or invalid, the label keeps its previous
		// text instead of being cleared.
		String buyingPrice = buyingPriceTxFd.getText().trim();
		String number = numberTxFd.getText().trim();
		if (!StringUtil.isEmpty(buyingPrice) && !StringUtil.isEmpty(number))
		{
			if (CommonValidationTool.isDouble2(buyingPrice) && CommonValidationTool.isPositiveInteger(number))
			{
				// For example, a price of "12.50" and a quantity of "4" give 50.0, shown as
				// "50.00". A price of 1234.5 and a quantity of 2 give "2,469.00", with a grouping
				// comma.
				double totalPrice = Double.valueOf(buyingPrice) * Integer.valueOf(number);
				DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
				totalPriceLb.setText(decimalFormat.format(totalPrice));
			}
		}
	}
	
	/**
	 * set inventory to ui
	 * @param list InventoryAndNumberAndTotalPriceWrap list
	 */
	public void setInfoToUI(final List<InventoryAndNumberAndTotalPriceWrap> list)
	{
		// The list is rebuilt on the Swing event thread, so callers may invoke this method from
		// any thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// All existing cells and components are removed before the given list is added, so
				// this call replaces the list rather than appending to it.
				nGroupList1.removeAll();
				nGroupList1.clear();
				nGroupList1.revalidate();
				nGroupList1.repaint();
				
				for (InventoryAndNumberAndTotalPriceWrap inventory : list)
				{
					final CellItem<InventoryAndNumberAndTotalPriceWrap> ci = new CellItem<>(inventory);
					ProductDetailOfPurchasePanel itemPane = new ProductDetailOfPurchasePanel();
					itemPane.setArguments(inventory.getNumber(), inventory.getInventory().getPurchasePrice(), inventory
							.getInventory().getProductName(), inventory.getInventory().getDistributorName(),
							inventory.getInventory().getUnitCode());
					itemPane.setCell(ci);
					itemPane.setMouseOnclickLis(labelonClicklistenser);
					// Each cell is added with 1000 as its position argument, while the merge path
					// passes the original index there. Each cell shares the click listener that
					// removes a line.
					nGroupList1.addGroup(ci, itemPane, 1000);
				}
				
				// The first line is selected only when the list is not empty.
				if (list.size() > 0)
					nGroupList1.setSelectedGroupOrItem(nGroupList1.getGroupList().get(0));

				//统计采购明细总数量
				setTotalTxtField();
			}
		});
	}

	/**
	 * 设置采购记录总数量、总价
	 */
	private void setTotalTxtField()
	{
		// Totals are recomputed from each line's quantity times its unit purchase price, not from
		// the line's stored totalPrice. For example, lines of 3 at 2.5 and 10 at 1.2 give a
		// quantity of 13 and a total of 19.50.
		List<CellItem<InventoryAndNumberAndTotalPriceWrap>> grouplist = nGroupList1.getGroupList();
		Integer totalcount = 0;
		double totalPrice = 0.0;
		for (CellItem<InventoryAndNumberAndTotalPriceWrap> cItem : grouplist)
		{
			totalcount += cItem.getT().getNumber();
			totalPrice += cItem.getT().getNumber() *cItem.getT().getInventory().getPurchasePrice();
		}
		DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
		// The label uses Swing HTML rendering: the quantity is drawn in blue, and the total in red
		// with two decimals and grouping.
		totalPriceOfAllLb.setText("<html>&nbsp;&nbsp;数量：<font color=#65a7db>"+totalcount.toString()+"</font>&nbsp;&nbsp;&nbsp;"
				+ "&nbsp;总价：<font color=red>"+decimalFormat.format(totalPrice)+"</font>&nbsp;元&nbsp;&nbsp;</html>");
	}
	
	/**
	 * start query by all condition
	 */
	private void startQuery()
	{
		// The entry form is cleared before each query, so no values from a product in the previous
		// result set remain.
		distributorNameTxFd.setText("");
		productNameTxFd.setText("");
		// Index 0 is the "--" placeholder inserted in initUI.
		typeCmbBox.setSelectedIndex(0);
		buyingPriceTxFd.setText("");
		numberTxFd.setText("");
		
		numberBorder.setDistrictCode("");
		
		String keyword = keywordTxt.getText().trim();
		// A blank keyword is passed as null rather than as an empty string.
		if (StringUtil.isEmpty(keyword))
			keyword = null;

		// start query
		queryAgent.setKeywards(keyword);
		// The query uses whatever selector combination was last stored by the selector listener.
		queryAgent.setCurComboxWarp(curComboxWarp);
		queryAgent.start();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{

		jLabel7 = new javax.swing.JLabel();
		// This label and its neighbours here, jLabel7, jLabel8 and jLabel11, are created and given
		// text but are not added to any container in this method.
		totalPriceLb = new javax.swing.JLabel();
		jLabel8 = new javax.swing.JLabel();
		jLabel11 = new javax.swing.JLabel();
		totalPriceOfAllLb = new javax.swing.JLabel();
		jSplitPane1 = new javax.swing.JSplitPane();
		jPanel1 = new javax.swing.JPanel();
		jToolBar1 = new javax.swing.JToolBar();
		refreshBtn = new javax.swing.JButton();
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0),
				new java.awt.Dimension(32767, 0));
		keywordTxt = new javax.swing.JTextField();
		jPanel4 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTable1 = new javax.swing.JTable();
		nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
		jPanel5 = new javax.swing.JPanel();
		jPanel7 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		distributorNameTxFd = new javax.swing.JTextField();
		productNameTxFd = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		buyingPriceTxFd = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		numberTxFd = new javax.swing.JTextField();
		jLabel6 = new javax.swing.JLabel();
		deadLineDPicker = new com.mitavio.ui.JDatePicker();
		addNewDistributorCkBox = new javax.swing.JCheckBox();
		addBtn = new javax.swing.JButton();
		typeCmbBox = new javax.swing.JComboBox<>();
		nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
		jLabel10 = new javax.swing.JLabel();
		jLabel12 = new javax.swing.JLabel();
		jLabel13 = new javax.swing.JLabel();
		jLabel14 = new javax.swing.JLabel();
		jLabel15 = new javax.swing.JLabel();
		salePriceTxFd = new javax.swing.JTextField();
		tipLbl = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		jCheckBox1 = new javax.swing.JCheckBox();
		jPanel3 = new javax.swing.JPanel();
		jScrollPane3 = new javax.swing.JScrollPane();
		nGroupList1 = new com.mitavio.ui.NGroupList();
		jPanel6 = new javax.swing.JPanel();
		antialiasedLabel1 = new com.mitavio.ui.AntialiasedLabel();
		oKCancelPanel1 = new com.altarex.shop.client.ui.common.OKCancelPanel();

		jLabel7.setText("合计：");

		// This placeholder text is overwritten with "0" in initUI.
		totalPriceLb.setText("100000");

		jLabel8.setText("元");

		jLabel11.setForeground(new java.awt.Color(51, 51, 51));
		jLabel11.setText("正在添加供应商产品...");

		totalPriceOfAllLb.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		// This placeholder text is replaced by setTotalTxtField once lines exist.
		totalPriceOfAllLb.setText("1000");

		setLayout(new java.awt.BorderLayout());

		jSplitPane1.setResizeWeight(0.7);

		jPanel1.setLayout(new java.awt.BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		refreshBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refreshBtn.setText("刷新");
		refreshBtn.setFocusable(false);
		refreshBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				refreshBtnActionPerformed(evt);
			}
		});
		// At this point the toolbar holds the refresh button, the filler and the keyword field;
		// initUI later inserts the selector components from index 1.
		jToolBar1.add(refreshBtn);
		jToolBar1.add(filler1);

		keywordTxt.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				keywordTxtActionPerformed(evt);
			}
		});
		jToolBar1.add(keywordTxt);

		jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

		jPanel4.setLayout(new java.awt.CardLayout());

		jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

		jTable1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// This four-column dummy model is replaced by the real table model in initUI.
		jTable1.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
		{
			{null, null, null, null},
			{null, null, null, null},
			{null, null, null, null},
			{null, null, null, null}
		}, new String[]
		{
			"Title 1", "Title 2", "Title 3", "Title 4"
		}));
		jScrollPane1.setViewportView(jTable1);

		// These card names are the ones leftCardLayout switches between.
		jPanel4.add(jScrollPane1, "CONTENT");
		jPanel4.add(nWaitingPanel1, "WAIT");

		jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

		jSplitPane1.setLeftComponent(jPanel1);

		jPanel5.setLayout(new java.awt.CardLayout());

		jPanel7.setLayout(new java.awt.BorderLayout());

		jLabel1.setText("供应商：");

		distributorNameTxFd.setEditable(false);

		productNameTxFd.setEditable(false);

		jLabel2.setText("产品名称：");

		jLabel3.setText("分类：");

		jLabel4.setText("进货单价：");

		buyingPriceTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

		jLabel5.setText("数量：");

		numberTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

		jLabel6.setText("过期时间：");

		addNewDistributorCkBox.setText("添加为新的供应商产品");
		addNewDistributorCkBox.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				addNewDistributorCkBoxActionPerformed(evt);
			}
		});

		addBtn.setText("添加");
		addBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
		addBtn.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				addBtnActionPerformed(evt);
			}
		});

		typeCmbBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]
		{
			"Item 1", "Item 2", "Item 3", "Item 4"
		}));
		// The type combo starts disabled and is enabled only in add-new-product mode.
		typeCmbBox.setEnabled(false);

		javax.swing.GroupLayout nProcessingPanel1Layout = new javax.swing.GroupLayout(nProcessingPanel1);
		nProcessingPanel1.setLayout(nProcessingPanel1Layout);
		nProcessingPanel1Layout.setHorizontalGroup(nProcessingPanel1Layout.
		createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 16, Short.MAX_VALUE));
		nProcessingPanel1Layout.setVerticalGroup(nProcessingPanel1Layout.
		createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 25, Short.MAX_VALUE));

		jLabel10.setForeground(new java.awt.Color(255, 0, 0));
		jLabel10.setText("*");

		jLabel12.setForeground(new java.awt.Color(255, 0, 0));
		jLabel12.setText("*");

		jLabel13.setForeground(new java.awt.Color(255, 0, 0));
		jLabel13.setText("*");

		jLabel14.setForeground(new java.awt.Color(255, 0, 0));
		jLabel14.setText("*");

		jLabel15.setForeground(new java.awt.Color(255, 0, 0));
		jLabel15.setText("*");

		tipLbl.setText("提示：勾选并填写售价可同时设置该产品为外卖产品");

		jLabel9.setText("售价：");

		jCheckBox1.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				jCheckBox1ItemStateChanged(evt);
			}
		});

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
				addGroup(jPanel2Layout.createSequentialGroup().
				addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
				addGroup(jPanel2Layout.createSequentialGroup().addGap(20, 20, 20).
				addComponent(jLabel15)).
				addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup().
				addContainerGap().
				addComponent(jLabel10))).
				addGap(1, 1, 1).
				addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
				addGroup(jPanel2Layout.createSequentialGroup().
				addComponent(addNewDistributorCkBox).
				addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).
				addComponent(addBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 168, javax.swing.GroupLayout.PREFERRED_SIZE).
				addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).
				addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
				addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup().
				addComponent(jLabel2, javax.swing.GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE).
				addGap(384, 384, 384)).
				addGroup(jPanel2Layout.createSequentialGroup().
				addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).
				addComponent(jLabel4).
				addComponent(jLabel3).
				addGroup(jPanel2Layout.createSequentialGroup().
				addComponent(jLabel14).
				addGap(1, 1, 1).
				addComponent(jLabel1)).
				addGroup(jPanel2Layout.createSequentialGroup().
				addComponent(jCheckBox1).
				addGap(0, 0, 0).
				addComponent(jLabel9))).
				addGap(1, 1, 1).
				addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
				addGroup(jPanel2Layout.createSequentialGroup().
				addComponent(tipLbl).
				addGap(0, 0, Short.MAX_VALUE)).
				addComponent(distributorNameTxFd).
				addComponent(productNameTxFd).
				addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup().
				addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).
				addComponent(buyingPriceTxFd, javax.swing.GroupLayout.Alignment.LEADING).
				addComponent(typeCmbBox, javax.swing.GroupLayout.Alignment.LEADING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).
				addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).
				addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
				addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup().
				addComponent(jLabel13).
				addGap(1, 1, 1).
				addComponent(jLabel6)).
				addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup().
				addComponent(jLabel12).
				addGap(1, 1, 1).
				addComponent(jLabel5))).
				addGap(1, 1, 1).
				addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
				addComponent(numberTxFd, javax.swing.GroupLayout.Alignment.TRAILING).
				addComponent(deadLineDPicker, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).
				addComponent(salePriceTxFd, javax.swing.GroupLayout.Alignment.TRAILING)))).
				addGap(20, 20, 20)));
		jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
				addGroup(jPanel2Layout.createSequentialGroup().
				addGap(20, 20, 20).
				addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).
				addComponent(jLabel14).
				addComponent(jLabel1).
				addComponent(distributorNameTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
				addGap(10, 10, 10).
				addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).
				addComponent(jLabel15).
				addComponent(jLabel2).
				addComponent(productNameTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
				addGap(8, 8, 8).
				addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).
				addComponent(jLabel3).
				addComponent(typeCmbBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).
				addComponent(jLabel13).
				addComponent(jLabel6).
				addComponent(deadLineDPicker, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
				addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).
				addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).
				addComponent(jLabel10).
				addComponent(jLabel4).
				addComponent(buyingPriceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).
				addComponent(jLabel12).
				addComponent(jLabel5).
				addComponent(numberTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
				addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).
				addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).
				addComponent(jCheckBox1, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE).
				addComponent(jLabel9).
				addComponent(salePriceTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).
				addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).
				addComponent(tipLbl).
				addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).
				addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).
				addComponent(addNewDistributorCkBox).
				addComponent(addBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE).
				addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)).
				addGap(26, 26, 26)));

		jPanel7.add(jPanel2, java.awt.BorderLayout.NORTH);

		// The panel is given zero size hints, but as the CENTER of jPanel7 it still receives the
		// height that the form above leaves.
		jPanel3.setMaximumSize(new java.awt.Dimension(0, 0));
		jPanel3.setMinimumSize(new java.awt.Dimension(0, 0));
		jPanel3.setPreferredSize(new java.awt.Dimension(0, 0));
		jPanel3.setLayout(new java.awt.BorderLayout());

		jScrollPane3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 0, 0));
		jScrollPane3.setViewportView(nGroupList1);

		jPanel3.add(jScrollPane3, java.awt.BorderLayout.CENTER);

		jPanel7.add(jPanel3, java.awt.BorderLayout.CENTER);

		jPanel5.add(jPanel7, "CONTENT");

		jPanel6.setLayout(new java.awt.BorderLayout());

		antialiasedLabel1.setForeground(new java.awt.Color(204, 204, 204));
		antialiasedLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		antialiasedLabel1.setText("未选择供应商产品");
		antialiasedLabel1.setFont(new java.awt.Font("宋体", 1, 18)); // NOI18N
		jPanel6.add(antialiasedLabel1, java.awt.BorderLayout.CENTER);

		// jPanel5 holds two cards, CONTENT (the form plus the lines) and EMPTY (the hint text),
		// which rightCardLayout toggles.
		jPanel5.add(jPanel6, "EMPTY");

		jSplitPane1.setRightComponent(jPanel5);

		add(jSplitPane1, java.awt.BorderLayout.CENTER);
		// The OK/Cancel bar sits below the split pane; the constructor later appends the
		// grand-total label to it.
		add(oKCancelPanel1, java.awt.BorderLayout.PAGE_END);
	}// </editor-fold>//GEN-END:initComponents

	private void refreshBtnActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_refreshBtnActionPerformed
	{//GEN-HEADEREND:event_refreshBtnActionPerformed

		// Refresh reruns the query with the current keyword and selector state.
		startQuery();
	}// GEN-LAST:event_refreshBtnActionPerformed

	private void addBtnActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_addBtnActionPerformed
	{//GEN-HEADEREND:event_addBtnActionPerformed
		// Any earlier error message on the OK bar is cleared before this add is validated.
		oKCancelPanel1.gotoNormalMode();
		
		String buyingPrice = buyingPriceTxFd.getText().trim();
		String number = numberTxFd.getText().trim();
		// Checks run in order, and the first failure shows a warning and stops: distributor,
		// product name, price, quantity, then format checks, then sale price.
		if (StringUtil.isEmpty(distributorNameTxFd.getText().trim()))
		{
			UIUtilities.warningDlg(AddPurchaseRecordProductListPanel.this, "供应商不能为空");
			return;
		}
		else if (StringUtil.isEmpty(productNameTxFd.getText().trim()))
		{
			UIUtilities.warningDlg(AddPurchaseRecordProductListPanel.this, "产品名称不能为空");
			return;
		}
		else if (StringUtil.isEmpty(buyingPrice))
		{
			UIUtilities.warningDlg(AddPurchaseRecordProductListPanel.this, "进货单价不能为空");
			return;
		}
		else if (StringUtil.isEmpty(number))
		{
			UIUtilities.warningDlg(AddPurchaseRecordProductListPanel.this, "数量不能为空");
			return;
		}
		
		// The two check methods also rewrite totalPriceLb using String.valueOf, without grouping,
		// so the later Double.valueOf calls on that label can parse it.
		boolean priceCorrect = checkPriceAndCalculate();
		if (!priceCorrect)
			return;

		boolean numberCorrect = checkNumberAndCalculate();
		if (!numberCorrect)
			return;
		
		boolean salePriceCorrect = checkSalePrice();
		if (!salePriceCorrect)
			return;
		// Outside add-new mode, a table row must be selected, because later steps read curProduct.
		if (!isAddNewPro && curProduct == null)
		{
			UIUtilities.warningDlg(AddPurchaseRecordProductListPanel.this, "请选择供应商产品");
			return;
		}
		
		
		List<CellItem<InventoryAndNumberAndTotalPriceWrap>> glist = nGroupList1.getGroupList();
		boolean isexist = false;
		// Duplicate detection runs only when lines already exist; it also sets mergeIdx when it
		// finds a match.
		if (glist.size() > 0)
			isexist = isSameProduct(glist);
		
		if (isexist)
		{
			String infomsg = "此采购产品已在列表中，数量是否相加合并？";
			boolean flag = UIUtilities.yesNoDlg(AddPurchaseRecordProductListPanel.this, "添加采购产品", infomsg);
			// If the user declines the merge, nothing is added and the form keeps its values.
			if (flag)
			{
				//获取已存在的重复数据并添加数量
				CellItem<InventoryAndNumberAndTotalPriceWrap> cell = nGroupList1.getGroupList().get(mergeIdx);
				// For example, an existing line of 5 units with total 25.0, plus 3 more at 5.0
				// (label "15.0"), becomes 8 units with a total of 40.0.
				Integer totalCount = Integer.parseInt(numberTxFd.getText().trim()) + cell.getT().getNumber();
				cell.getT().setNumber(totalCount);
				Double totalPrice = Double.valueOf(totalPriceLb.getText().trim()) + cell.getT().getTotalPrice();
				cell.getT().setTotalPrice(totalPrice);
								
				Inventory inv = cell.getT().getInventory();
				
				//是否同时设置为外卖产品
				boolean isSellProduct = jCheckBox1.isSelected();
				// The merged line takes the current sale checkbox and sale price, overwriting
				// whatever the existing line had.
				inv.setIsSellProduct(isSellProduct);
				if (isSellProduct) 
					inv.setSellPrice(Double.valueOf(salePriceTxFd.getText().trim()));
				else 
					inv.setSellPrice(null);
				
				// A new cell wrapping the same updated value replaces the old one at mergeIdx, so
				// its panel shows the new quantity, and it is selected.
				final CellItem<InventoryAndNumberAndTotalPriceWrap> ci = new CellItem<InventoryAndNumberAndTotalPriceWrap>(cell.getT());
				ProductDetailOfPurchasePanel itemPane = new ProductDetailOfPurchasePanel();
				
				InventoryAndNumberAndTotalPriceWrap inventory = cell.getT();
				itemPane.setArguments(inventory.getNumber(), inventory.getInventory().getPurchasePrice(), inventory
						.getInventory().getProductName(), inventory.getInventory().getDistributorName(),
						inventory.getInventory().getUnitCode());
				itemPane.setCell(ci);
				itemPane.setMouseOnclickLis(labelonClicklistenser);
				nGroupList1.removeGroupOrItem(cell);
				nGroupList1.addGroup(ci, itemPane, mergeIdx);
				
				nGroupList1.setSelectedGroupOrItem(nGroupList1.getGroupList().get(mergeIdx));

				//数据还原
				buyingPriceTxFd.setText("");
				// After a merge, the price, quantity and subtotal are cleared, but the expiry date
				// and sale price are left as they are.
				numberTxFd.setText("");
				totalPriceLb.setText("");
			}
		}
		else
		{
			// In add-new mode the distributor product is first registered through addAgent; the
			// line itself is added only in addAgentLis.onSucceeded.
			if (isAddNewPro) 
			{
				DistributorProduct pro = new DistributorProduct();
				if (curProduct == null)
				{
					// With no selected product, the distributor comes from the selector. A null
					// distributor id there means the general entry, whose id is looked up by its
					// fixed display name.
					if (curComboxWarp.getDistributor().getId() == null)
					{
						//一般供应商
						String distributorId = distributorAndProfessionAndProductTypePane1
								.getDistributorIdByName("一般供应商(非供应商)");
						pro.setDistributorId(distributorId);
					}
					else
						pro.setDistributorId(curComboxWarp.getDistributor().getId());
				}
				else 
				{
					pro.setDistributorId(curProduct.getProduct().getDistributorId());
				}
				// The new product gets a client-generated random UUID as its id.
				pro.setId(UUID.randomUUID().toString());
				pro.setName(productNameTxFd.getText().trim());
				pro.setLastPurchasePrice(Double.valueOf(buyingPriceTxFd.getText().trim()));
				// The type code comes from the combo, so the "--" placeholder passes its code
				// unchanged.
				pro.setProductTypeCode(((ProductType) typeModel.getSelectedItem()).getCode());
				
				addAgent.setArguments(pro);
				addAgent.start();
			} 
			else
				addItemToGroup();
		}
		
		// Totals are refreshed right away. For the add-new path the new line does not exist yet,
		// so addAgentLis refreshes them again on success.
		setTotalTxtField();
	}// GEN-LAST:event_addBtnActionPerformed

	private void addNewDistributorCkBoxActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_addNewDistributorCkBoxActionPerformed
	{//GEN-HEADEREND:event_addNewDistributorCkBoxActionPerformed
		// The distributor name stays read-only in both states; only the product name and type
		// become editable in add-new mode.
		if (addNewDistributorCkBox.isSelected()) 
		{
			isAddNewPro = true;
			distributorNameTxFd.setEditable(false);
			productNameTxFd.setEditable(true);
			typeCmbBox.setEnabled(true);
		} else {
			isAddNewPro = false;
			distributorNameTxFd.setEditable(false);
			productNameTxFd.setEditable(false);
			typeCmbBox.setEnabled(false);
		}
	}// GEN-LAST:event_addNewDistributorCkBoxActionPerformed

	private void keywordTxtActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_keywordTxtActionPerformed
	{//GEN-HEADEREND:event_keywordTxtActionPerformed
		startQuery();
	}// GEN-LAST:event_keywordTxtActionPerformed

	private void jCheckBox1ItemStateChanged(java.awt.event.ItemEvent evt)// GEN-FIRST:event_jCheckBox1ItemStateChanged
	{//GEN-HEADEREND:event_jCheckBox1ItemStateChanged
		// Unticking the sale checkbox also clears the sale price, so a stale value cannot pass
		// checkSalePrice later.
		salePriceTxFd.setEditable(jCheckBox1.isSelected());
		if (!jCheckBox1.isSelected())
			salePriceTxFd.setText("");
	}// GEN-LAST:event_jCheckBox1ItemStateChanged

	/**
	 * 判读为同一个采购产品
	 */
	private boolean isSameProduct(List<CellItem<InventoryAndNumberAndTotalPriceWrap>> glist)
	{
		// A line counts as the same only if the distributor product id, unit price (Double.equals)
		// and expiry date (Date.equals, down to the millisecond) all match. In add-new mode the
		// result is always false.
		boolean isexist = false; 
		for (int i = 0; i < glist.size(); i++)
		{
			//已经存在的采购产品列表
			CellItem<InventoryAndNumberAndTotalPriceWrap> cell = glist.get(i);
			Inventory inventory = cell.getT().getInventory();
			
			//已存在的采购产品
			String productId = inventory.getDistributorProductId();
			Double price = inventory.getPurchasePrice();
			Date deadLine = inventory.getPastDueTime();
			
			//当前输入
			Double curPrice = Double.valueOf(buyingPriceTxFd.getText().trim());
			Date curDeadLine = deadLineDPicker.getSelectedDate();
			
			// The selected product's id is read from curProduct, which addBtnActionPerformed has
			// already checked is present in this mode.
			if (!isAddNewPro)
			{
				String curProductId = curProduct.getProduct().getId();
				if (productId.equals(curProductId)) //相同商品
				{
					if (price.equals(curPrice)) //相同价格
					{
						// Matching expiry dates usually come from the shared default date set by
						// the selection listener, because a date picked by hand rarely equals it
						// exactly.
						if (deadLine.equals(curDeadLine)) //相同过期日期
						{
							isexist = true;
							// The index of the first match is stored for the merge path, and the
							// search stops there.
							mergeIdx = i;
							return isexist;			
						}
					}
				}
			}
		}
		return isexist;
	}
	
	private void addItemToGroup()
	{
		// 采购记录明细数据
		InventoryAndNumberAndTotalPriceWrap inventoryAlterationDetail = new InventoryAndNumberAndTotalPriceWrap();
		// A line is built from the current form text. Its price, quantity and subtotal were
		// already validated by addBtnActionPerformed.
		Inventory inventory = new Inventory();
		inventory.setPurchasePrice(Double.valueOf(buyingPriceTxFd.getText().trim()));
		inventory.setProductName(productNameTxFd.getText().trim());
		inventory.setDistributorName(distributorNameTxFd.getText().trim());
		inventory.setPastDueTime(deadLineDPicker.getSelectedDate());

		// The unit code and distributor product id are filled only for existing products. For a
		// new product, addAgentLis sets the id afterwards.
		if (!isAddNewPro)
		{
			inventory.setUnitCode(curProduct.getProduct().getUnitCode());
			inventory.setDistributorProductId(curProduct.getProduct().getId());
		}
		// The type code is taken from the combo, which in existing-product mode was set by the
		// selection listener.
		inventory.setProductTypeCode(((ProductType) typeModel.getSelectedItem()).getCode());
		
		//是否同时添加该产品为外卖产品
		boolean isSellProduct = jCheckBox1.isSelected();
		inventory.setIsSellProduct(isSellProduct);
		// The sale price is set only when the checkbox is ticked; otherwise the new Inventory
		// leaves it unset.
		if (isSellProduct) 
			inventory.setSellPrice(Double.valueOf(salePriceTxFd.getText().trim()));
		
		inventoryAlterationDetail.setInventory(inventory);
		inventoryAlterationDetail.setNumber(Integer.parseInt(numberTxFd.getText().trim()));
		// This parses the un-grouped subtotal text that the check methods wrote just before.
		inventoryAlterationDetail.setTotalPrice(Double.valueOf(totalPriceLb.getText().trim()));

		// 添加新的采购记录详情
		final CellItem<InventoryAndNumberAndTotalPriceWrap> ci = new CellItem<InventoryAndNumberAndTotalPriceWrap>(
				inventoryAlterationDetail);
		ProductDetailOfPurchasePanel itemPane = new ProductDetailOfPurchasePanel();
		itemPane.setCell(ci);
		
		itemPane.setMouseOnclickLis(labelonClicklistenser);
		itemPane.setArguments(inventoryAlterationDetail.getNumber(),
				inventoryAlterationDetail.getInventory().getPurchasePrice(), inventoryAlterationDetail.getInventory()
						.getProductName(), inventoryAlterationDetail.getInventory().getDistributorName(),
				inventoryAlterationDetail.getInventory().getUnitCode());
		// The line is added with the same position argument, 1000, that setInfoToUI uses.
		nGroupList1.addGroup(ci, itemPane, 1000);

		// The new line is selected, and addAgentLis.onSucceeded relies on that selection to find
		// the line and store the new product id on it.
		nGroupList1.setSelectedGroupOrItem(ci);

		// 还原过期时间、单价、数量
		Calendar cal = Calendar.getInstance();
		// The expiry date is reset to three years from now, using a fresh calendar instead of the
		// one captured in initAgentLis.
		cal.add(Calendar.YEAR, 3);
		deadLineDPicker.setSelectedDate(cal.getTime());
		buyingPriceTxFd.setText("");
		numberTxFd.setText("");
		totalPriceLb.setText("");
		salePriceTxFd.setText("");
	}
	
	/**
	 * 验证单价
	 * @return
	 */
	private boolean checkPriceAndCalculate()
	{
		// An empty price passes here; emptiness is rejected earlier by addBtnActionPerformed.
		boolean b = true;
		String buyingPrice = buyingPriceTxFd.getText().trim();
		String number = numberTxFd.getText().trim();
		
		if (!StringUtil.isEmpty(buyingPrice)) 
		{
			if (CommonValidationTool.isDouble2(buyingPrice))
			{
				if (!StringUtil.isEmpty(number) && CommonValidationTool.isPositiveInteger(number))
				{
					double totalPrice = Double.valueOf(buyingPrice) * Integer.valueOf(number);
					// For example, 12.5 times 4 writes "50.0", plain text without grouping that
					// Double.valueOf can read back.
					totalPriceLb.setText(String.valueOf(totalPrice));
				}
			}
			else
			{
				// isDouble2 decides which prices are valid; this warning describes the accepted
				// form as a positive integer or two decimals.
				UIUtilities.warningDlg(AddPurchaseRecordProductListPanel.this, "进货单价必须是大于0的整数或2位小数");
				b = false;
			}
		}
		return b;
	}

	/**
	 * 验证数量
	 * @return
	 */
	private boolean checkNumberAndCalculate()
	{
		// This mirrors checkPriceAndCalculate with the roles swapped: the quantity is validated,
		// and the subtotal is rewritten only if the price is also valid.
		boolean b = true;
		String buyingPrice = buyingPriceTxFd.getText().trim();
		String number = numberTxFd.getText().trim();
		
		if (!StringUtil.isEmpty(number)) 
		{
			if (CommonValidationTool.isPositiveInteger(number))
			{
				if (!StringUtil.isEmpty(buyingPrice) && CommonValidationTool.isDouble2(buyingPrice))
				{
					double totalPrice = Double.valueOf(buyingPrice) * Integer.valueOf(number);
					// The subtotal is stored as plain String.valueOf text for the later parse.
					totalPriceLb.setText(String.valueOf(totalPrice));
				}
			}
			else
			{
				UIUtilities.warningDlg(AddPurchaseRecordProductListPanel.this, "数量必须是大于0的整数");
				b = false;
			}
		}
		return b;
	}
	
	/**
	 * 验证售价
	 * @return
	 */
	private boolean checkSalePrice()
	{
		// The sale price is validated only when the sale checkbox is ticked; otherwise any text is
		// ignored.
		boolean b = true;
		String salePrice = salePriceTxFd.getText().trim();
		if (jCheckBox1.isSelected())
		{
			if (StringUtil.isEmpty(salePrice)) 
			{
				UIUtilities.warningDlg(AddPurchaseRecordProductListPanel.this, "请填写售价");
				b = false;
			}
			else if (!CommonValidationTool.isDouble2(salePrice))
			{
				UIUtilities.warningDlg(AddPurchaseRecordProductListPanel.this, "售价必须是大于0的整数或2位小数");
				b = false;
			}
		}
		
		return b;
	}
	
	/** query agent listener */
	private AgentListener<List<DistributorProductWrap>> queryAgentLis = new AgentListener<List<DistributorProductWrap>>()
	{
		// This starts the same locked, waiting state as the selector's onStartQuery.
		@Override
		public void onStarted(long seq)
		{
			setBtnsAndCmBoxesEnabled(false);
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
			leftCardLayout.show("WAIT");
			rightCardLayout.show("EMPTY");
		}

		@Override
		public void onSucceeded(List<DistributorProductWrap> result, long seq)
		{
			setBtnsAndCmBoxesEnabled(true);
			// The table is replaced with the new result list.
			tabelModel.setDatas(result);
			// The selection is cleared first, so that selecting row 0 always fires the selection
			// listener, even if row 0 was already selected.
			jTable1.getSelectionModel().clearSelection();
			if (!result.isEmpty())
			{
				// Selecting the first row fills the form through the selection listener, and the
				// panel returns to existing-product mode.
				jTable1.getSelectionModel().setSelectionInterval(0, 0);
				
				isAddNewPro = false;
				addNewDistributorCkBox.setSelected(false);
				addNewDistributorCkBox.setEnabled(true);
				productNameTxFd.setEditable(false);
				typeCmbBox.setEnabled(false);
			}
			else 
			{
				// With no products, add-new mode is forced and locked on. The distributor name
				// shows the selector's distributor, or the general entry name when its id is null.
				if (curComboxWarp.getDistributor().getId() == null)
					distributorNameTxFd.setText("一般供应商(非供应商)");
				else
					distributorNameTxFd.setText(curComboxWarp.getDistributor().getName());
				
				isAddNewPro = true;
				addNewDistributorCkBox.setSelected(true);
				addNewDistributorCkBox.setEnabled(false);
				productNameTxFd.setEditable(true);
				typeCmbBox.setEnabled(true);
			}

			// Both sides show their content cards, even when the table is empty.
			leftCardLayout.show("CONTENT");
			rightCardLayout.show("CONTENT");

		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq)
		{
			// The error goes to the left waiting panel, and the right side falls back to the empty
			// card.
			setBtnsAndCmBoxesEnabled(true);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			leftCardLayout.show("WAIT");
			rightCardLayout.show("EMPTY");
		}
	};

	private AgentListener<DistributorProduct> addAgentLis = new AgentListener<DistributorProduct>()
	{
		@Override
		public void onStarted(long seq)
		{
			// The progress label and spinner are shown, and the add button plus OK/Cancel are
			// disabled so the dialog cannot be submitted or closed while the product is being
			// registered.
			jLabel11.setVisible(true);
			nProcessingPanel1.setVisible(true);
			nProcessingPanel1.setIndeterminate(true);
			addBtn.setEnabled(false);
			
			oKCancelPanel1.getOKButton().setEnabled(false);
			oKCancelPanel1.getCancelButton().setEnabled(false);
		}

		@Override
		public void onSucceeded(DistributorProduct result, long seq)
		{
			// The line is built from whatever the form fields hold when the reply arrives;
			// addItemToGroup then clears them.
			addItemToGroup();
			setTotalTxtField();
			
			//还原UI
			jLabel11.setVisible(false);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			addBtn.setEnabled(true);
			
			oKCancelPanel1.getOKButton().setEnabled(true);
			oKCancelPanel1.getCancelButton().setEnabled(true);
			
			//update product id
			CellItem<InventoryAndNumberAndTotalPriceWrap> selectItem = nGroupList1.getSelectedCellItem();
			// addItemToGroup has just selected the new line, so the selected cell is the one that
			// receives the server-side product id.
			selectItem.getT().getInventory().setDistributorProductId(result.getId());
			
			// The success message is shown through the warning dialog helper.
			UIUtilities.warningDlg(AddPurchaseRecordProductListPanel.this, "添加新的供应商产品成功！");
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq)
		{
			//还原UI
			jLabel11.setVisible(false);
			// On failure the UI is restored the same way as on success, but no line is added and
			// the form keeps its values.
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			addBtn.setEnabled(true);
			
			oKCancelPanel1.getOKButton().setEnabled(true);
			oKCancelPanel1.getCancelButton().setEnabled(true);
			
			// The error text is built from the message and code through the shared error
			// formatter.
			UIUtilities.errorDlg(AddPurchaseRecordProductListPanel.this, ErrorCodeFormater.formate(errMsg, errCode));
		}
	};

	private MouseClickListenerOfPurchase labelonClicklistenser = new MouseClickListenerOfPurchase()
	{
		@Override
		public void onMouseOnclickSueccess(CellItem<InventoryAndNumberAndTotalPriceWrap> cellItem)
		{
			// Clicking a line's remove label drops that cell, and the totals are recomputed from
			// what remains.
			nGroupList1.removeGroupOrItem(cellItem);
			setTotalTxtField();
		}
	};
	
	private AgentListener<List<InventoryAndNumberAndTotalPriceWrap>> addProListAgentLis = new AgentListener<List<InventoryAndNumberAndTotalPriceWrap>>()
	{
		@Override
		public void onStarted(long seq)
		{
			// All inputs are locked while the purchase list is being submitted.
			oKCancelPanel1.gotoWaitMode("正在添加...");
			setAllComponentsEnable(false);
		}

		@Override
		public void onSucceeded(final List<InventoryAndNumberAndTotalPriceWrap> result, long seq)
		{
			oKCancelPanel1.gotoSuccessMode("添加成功！");

			// The pause and the dialog close run on a new thread, so the success message stays
			// visible without blocking the event thread.
			new Thread()
			{
				@Override
				public void run()
				{
					new TimeFairy().sleepIfNecessary();
					NInternalDiag<List<InventoryAndNumberAndTotalPriceWrap>, JComponent> diag = NInternalDiag
							.findNInternalDiag(AddPurchaseRecordProductListPanel.this);
					// The dialog closes with the saved list returned by the agent as its result.
					diag.hideDiag(result);
				}
			}.start();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq)
		{
			// On failure the message shows on the OK bar and the inputs are unlocked for another
			// attempt.
			oKCancelPanel1.gotoErrorMode(errMsg);

			setAllComponentsEnable(true);
		}
	};

	/**
	 * 提交采购产品列表时设置所有控件是否可用
	 */
	private void setAllComponentsEnable(boolean flag)
	{	
		refreshBtn.setEnabled(flag);
		keywordTxt.setEnabled(flag);
		
		distributorAndProfessionAndProductTypePane1.setComboxEnable(flag);
		
		// The distributor name, product name and type fields are toggled only in add-new mode,
		// because outside it they are held read-only or disabled by other code.
		if (addNewDistributorCkBox.isSelected())
		{
			distributorNameTxFd.setEnabled(flag);
			productNameTxFd.setEnabled(flag);
			typeCmbBox.setEnabled(flag);
		}	
		deadLineDPicker.setEnabled(flag);
		buyingPriceTxFd.setEnabled(flag);
		numberTxFd.setEnabled(flag);
		addNewDistributorCkBox.setEnabled(flag);
		addBtn.setEnabled(flag);
		
		salePriceTxFd.setEnabled(flag);
		jCheckBox1.setEnabled(flag);
	}

	/**
	 * 加载数据时设置按钮和下拉框是否可用
	 * 
	 * @param flag
	 *            是否可用
	 */
	private void setBtnsAndCmBoxesEnabled(boolean flag)
	{
		// Only the query controls are toggled here; the entry form is left as it is during a
		// reload.
		refreshBtn.setEnabled(flag);
		keywordTxt.setEnabled(flag);
		distributorAndProfessionAndProductTypePane1.setComboxEnable(flag);
		
		// The flag is passed as the temporary argument of JComponent.requestFocus(boolean), so
		// focus is requested whether it is true or false.
		keywordTxt.requestFocus(flag);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton addBtn;
	private javax.swing.JCheckBox addNewDistributorCkBox;
	private com.mitavio.ui.AntialiasedLabel antialiasedLabel1;
	private javax.swing.JTextField buyingPriceTxFd;
	private com.mitavio.ui.JDatePicker deadLineDPicker;
	private javax.swing.JTextField distributorNameTxFd;
	private javax.swing.Box.Filler filler1;
	private javax.swing.JCheckBox jCheckBox1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel15;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JSplitPane jSplitPane1;
	private javax.swing.JTable jTable1;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JTextField keywordTxt;
	private com.mitavio.ui.NGroupList nGroupList1;
	private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
	private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
	private javax.swing.JTextField numberTxFd;
	private com.altarex.shop.client.ui.common.OKCancelPanel oKCancelPanel1;
	private javax.swing.JTextField productNameTxFd;
	private javax.swing.JButton refreshBtn;
	private javax.swing.JTextField salePriceTxFd;
	private javax.swing.JLabel tipLbl;
	private javax.swing.JLabel totalPriceLb;
	private javax.swing.JLabel totalPriceOfAllLb;
	private javax.swing.JComboBox<String> typeCmbBox;
	// End of variables declaration//GEN-END:variables
	/** distributor product table model */
	private ProductListOfAddPurchaseRecordTableModel tabelModel = null;

	/**
	 * This agent runs every product query; it is reused for each query and configured in
	 * startQuery just before start.
	 */
	private QueryDistributorProductsByDistributorAndTypeAgent queryAgent = null;

	/** card layout for left panel */
	private CardLayoutWrapper leftCardLayout = null;

	/** card layout for right panel */
	private CardLayoutWrapper rightCardLayout = null;

	/**
	 * This single border instance is shared by the buying-price and sale-price fields and shows
	 * the currency suffix.
	 */
	private RightDefaultValueTextFieldBorder priceBorder = new RightDefaultValueTextFieldBorder();
	private RightDefaultValueTextFieldBorder numberBorder = new RightDefaultValueTextFieldBorder();
	/**
	 * The helper reads local basic-code tables: the product types for the combo and the unit names
	 * for the quantity suffix.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	/**
	 * The product copied into the form from the selected table row, or null when no row is
	 * selected.
	 */
	private DistributorProductWrap curProduct = null;

	private SimpleObjectListModel<ProductType> typeModel = null;

	/**
	 * True while the form describes a product that addAgent must register first; it is set by the
	 * checkbox and forced by an empty query result.
	 */
	private boolean isAddNewPro = false;
	/**
	 * Set only by isSameProduct when it finds a match, and read only on the merge path that
	 * follows.
	 */
	private int mergeIdx = -1;
	private AddDistributorAndProductAgent addAgent = null;

	private AddPurchaseRecordProductListAgent addProListAgent = null;
	private DistributorAndProfessionAndProductTypePane distributorAndProfessionAndProductTypePane1 = null;

	/** ui scale */
	private float scale = NazcaLAFTool.getScaleFact();
}
