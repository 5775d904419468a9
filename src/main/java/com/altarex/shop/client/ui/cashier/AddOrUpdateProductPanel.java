/*
 * Lets a cashier pick a sellable product from a paged, grouped product table and add it to the
 * current bill as a take-out product record, with a customer discount, quantity, charged amount,
 * stock-or-claim deduction and serving staff. Product queries run through QuerySellProectAgent.
 * Their results fill the left tree table, and selecting a row fills the right form with price,
 * remaining stock and the discounts that apply. Edits to the quantity, discount or amount go
 * through calculateTotalFee and validataPrice, which keep the charge and the enabled state of the
 * add buttons in step. Confirming validates the form, may offer usable discounts, and then starts
 * a background agent that runs submitInfo. submitInfo either builds the record locally or sends it
 * through the add or update agent. Staff are chosen in a floating panel on a layered pane and
 * tracked in selectEmployees, along with one main serving employee and one familiar employee.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.DiscountCouponTypeEnum;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.Unit;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.agent.AbstractAgent;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.agent.cashier.AddProductAgent;
import com.altarex.shop.client.agent.cashier.UpdateProductAgent;
import com.altarex.shop.client.agent.service.QuerySellProectAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.DelSelectEmployeeListener;
import com.altarex.shop.client.listener.QuerySelectServiceEmployeeListener;
import com.altarex.shop.client.listener.settlement.AppendOutTakeToConsumptionListener;
import com.altarex.shop.client.listener.settlement.MainServiceEmpAndFamiliarEmpListener;
import com.altarex.shop.client.model.cashier.ProductListTreeTableModel;
import com.altarex.shop.client.model.inventory.InventoryTreeUI;
import com.altarex.shop.client.model.inventory.SellProductTreeListTableRenderer;
import com.altarex.shop.client.model.inventory.TreeTableCustomItem;
import com.altarex.shop.client.renderer.ComBoxFirstItemRenderer;
import com.altarex.shop.client.renderer.ProfessionTypeComBoxRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.ui.common.SelectEmployeePanel;
import com.altarex.shop.client.ui.settlement.ChooseServiceEmployeePanel;
import com.altarex.shop.client.ui.settlement.MainServiceEmpAndFamiliarEmpPanel;
import com.altarex.shop.client.ui.settlement.ValidateDiscountPanel;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementUtil;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Every listener in this panel reads and writes the shared selection fields below
 * (selectInventory, selectCustomerDiscountConfig, selectEmployees, mainServiceEmp, familiarEmp).
 * Changing one handler can therefore change what another computes.
 */
public class AddOrUpdateProductPanel extends javax.swing.JPanel {

	/**
	 * Holds the rows of the left tree table. Query results are grouped by distributor product id
	 * in calNewInventoryInfo, and each row wraps an Inventory in a TreeTableCustomItem.
	 */
	private ProductListTreeTableModel treeTableModel = null;
	/**
	 * Selects whether submitInfo calls the add agent or the update agent. It also selects which
	 * controls setBtnEnabled toggles.
	 */
	private PanelOperationType operationType = null;

	/**
	 * When true, submitInfo builds the TakeOutProductRecord locally and hands it back through the
	 * dialog or the append listeners, and neither server agent is called.
	 */
	private boolean isTemporaryStorage=false;
	/**
	 * Passed unchanged to updateProductAgent when operationType is update.
	 */
	private TakeOutProductRecord outProductRecord = null;

	private SimpleObjectListModel<Inventory> inventoryModel = new SimpleObjectListModel<>();
	/**
	 * Backs discountCombo. The selection listener fills it with the product's discounts and puts a
	 * placeholder with no id at index 0. The discount scans in calValidateDiscounts and
	 * calValidateDiscountCount start at index 1 to skip that placeholder.
	 */
	private SimpleObjectListModel<CustomerDiscountConfig> customerDiscountConfigModel = new SimpleObjectListModel<>();
	/**
	 * The discount last chosen in discountCombo. A null value, or a config without an id, means
	 * the product is charged with no discount rule.
	 */
	private CustomerDiscountConfig selectCustomerDiscountConfig = null;
	/**
	 * The product behind the selected table row. It is null when no row is selected. A row whose
	 * Inventory has a null id is treated as no product.
	 */
	private Inventory selectInventory = null;
	/**
	 * The staff attached to the record, in the order they were added. addEmp falls back to index 0
	 * when it needs a main serving employee.
	 */
	private List<Employee> selectEmployees=new ArrayList<Employee>();

	private AddProductAgent addProductAgent = null;
	private UpdateProductAgent updateProductAgent = null;
	private QuerySellProectAgent querySellProectAgent = null;

	/**
	 * Right-side suffix borders. yuanborder adds the currency unit to amountTxFd, unitBorder shows
	 * the selected product's unit name inside countTxFd, and border is used only when amountTxFd
	 * has no border of its own.
	 */
	private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();
	private RightDefaultValueTextFieldBorder unitBorder=new RightDefaultValueTextFieldBorder();
	private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();
	/**
	 * 原消费单中所有外卖
	 */
	private List<Inventory> inventorys;

	/**
	 * Loads staff avatars that are not cached. Results arrive in imgAgentLis, keyed by job number.
	 */
	private GetAvatarImageAgent getAvatarImgAgent;
	/**
	 * Both maps are keyed by job number. empPaneMap lets imgAgentLis find the avatar pane once an
	 * image arrives, and empMap gives the gender and level needed for the default image when the
	 * fetch fails.
	 */
	private Map<String, MainServiceEmpAndFamiliarEmpPanel> empPaneMap = new HashMap<String, MainServiceEmpAndFamiliarEmpPanel>();
	private Map<String, Employee> empMap = new HashMap<String, Employee>();
	/**
	 * 消费单上下文对象
	 */
	private ConsumptionContext consumptionContext = ConsumptionContext.getInstance();

	/**
	 * Scale factor of the look-and-feel. Used to widen the staff grid cells in initUI.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	/**
	 * Switches the cards of jPanel2 (left) and jPanel6 (right) by name. Each holds a "CONTENT", a
	 * "WAIT" and an "EMPTY" card.
	 */
	private CardLayoutWrapper leftCardLayout = null;
	private CardLayoutWrapper rightCardLayout = null;

	/**
	 * Compared with equals against the warning from
	 * SettlementUtil.isAvailableDiscountByInventoryId. Only an exact match shows the recharge
	 * link, so this text must stay identical to the warning.
	 */
	private final String DISCOUNT_BALANCE_MSG = "该优惠余额不足，请选择其他优惠或充值后使用";
	private static final Icon addRechargeIcon = new NFontIcon("ION_ICONS", '\uf4f1');
	/**
	 * 主服务人员
	 */
	private String mainServiceEmp;
	/**
	 * 熟悉人员
	 */
	private Employee familiarEmp;
	/**
	 * 是否继续添加
	 */
	private boolean isContinue = false;

	/**
	 * Notified by fireOnAppendOutTakeSuccess each time a record is built in temporary-storage mode
	 * with "add and continue".
	 */
	private List<AppendOutTakeToConsumptionListener> appendOutTakeToConsumptionListeners = new ArrayList<AppendOutTakeToConsumptionListener>();
	/**
	 * Wraps submitInfo in an agent, so both confirm buttons go through
	 * appendTakeoutProductAgentLis for the start, success and failure states. The constant
	 * "SUCCESS" result carries no data.
	 */
	private AbstractAgent agent = null;
	/**
	 * 数据库访问类
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	/**
	 * Shown on both the left and right "EMPTY" cards when a query returns no products or a null
	 * result.
	 */
	private String emptyMsg="暂无外卖产品";
	/**
	 * 服务人员选择面板
	 */
	private ChooseServiceEmployeePanel chooseServicePane = null;
	/**
	 * The first entry is null and stands for no profession filter. queryStart passes the selected
	 * entry as is, so selecting it sends a null profession.
	 */
	private SimpleObjectListModel<ProfessionTypeEnum> professionModel = null;
	/**
	 * Product types for the selected profession. emptyProductType, whose name is EMPTY_STR and
	 * which has no other field set here, is always inserted at index 0 as the all-types choice.
	 */
	private SimpleObjectListModel<ProductType> productTypeModel = null;
	private List<ProductType> productTypelList = new ArrayList<ProductType>();
	private ProductType emptyProductType = new ProductType();
	private final static String EMPTY_STR="全部";
	/**
	 * 是否确认选择该优惠
	 */
	private boolean isDecide=false;
	/**
	 * 创建新增或修改外卖记录窗口
	 * @param outProductRecord 原外卖记录对象
	 */
	public AddOrUpdateProductPanel(Consumption consumption, PanelOperationType operationType,TakeOutProductRecord outProductRecord, boolean isTemporaryStorage) {

		this.operationType = operationType;
		this.outProductRecord = outProductRecord;
		this.isTemporaryStorage=isTemporaryStorage;
		// The order matters. initComponents creates the widgets everything else uses, initModel
		// fills the models that queryStart reads, and setInventorys fills the already-on-bill list
		// before initAgentAndListener registers listeners and starts the first query.
		initComponents();
		initUI();
		initModel();
		setInventorys();
		initAgentAndListener();
	}

	private void initUI() {
		// Maximum, preferred and minimum widths are all set to the same scaled 230 pixels, so the
		// toolbar filler cannot stretch or squeeze the search field.
		searchTxFd.setMaximumSize(new Dimension((int) Math.ceil(230 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
        searchTxFd.setPreferredSize(new Dimension((int) Math.ceil(230 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
        searchTxFd.setMinimumSize(new Dimension((int) Math.ceil(230 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
		
		// The quantity field accepts input only through a digit limiter of length 3. The later
		// parses in calculateTotalFee and isValidata rely on this digit-only text.
		countTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(3));
		rechargeLinkLb.setVisible(false);
		rechargeLinkLb.setIcon(addRechargeIcon);
		addEmpLinkLab.setIcon(Jk2cloudResourceUtil.readIcon("selected-add.png"));

		nScrollablePanel1.setLayout(new BoxLayout2(nScrollablePanel1, javax.swing.BoxLayout.Y_AXIS));
		nScrollablePanel1.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
		nGridPane1.setPreferedGridSize(new Dimension((int)(200 * scale), 40));

		// This runs while selectInventory is still null, so both deduction radio buttons start
		// disabled.
		setBtnEnabled(true);

		// The add buttons stay disabled until the selection listener finds a real product row.
		okBtn.setEnabled(false);
		continueBtn.setEnabled(false);
		productNameAutoCombo.setEnabled(true);
		productNameAutoCombo.setEditable(true);
		yuanborder.setDistrictCode("元");
		// When the look-and-feel already gave the field a border, the suffix border is placed
		// inside it so the native frame is kept.
		Border amounttb = amountTxFd.getBorder();
		if (amounttb != null) {
			amountTxFd.setBorder(new CompoundBorder(amounttb, yuanborder));
		} else {
			amountTxFd.setBorder(border);
		}
		Border tb = countTxFd.getBorder();
		if (tb != null) {
			countTxFd.setBorder(new CompoundBorder(tb, unitBorder));
		} else {
			countTxFd.setBorder(unitBorder);
		}
		countTxFd.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		NTextHinter.attach("输入产品名回车", searchTxFd);
		UIUtilities.attachSearchIcon(searchTxFd);
		searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());

		jPanel5.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("take-out-product-list-32.png"), "外卖产品列表"));
		jPanel6.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("add-take-out-product-list-32.png"), "添加外卖产品"));

		// The quantity is set to 1 before any document listener exists, so this does not trigger
		// calculateTotalFee.
		countTxFd.setText("1");
		leftCardLayout=new CardLayoutWrapper(jPanel2);
		rightCardLayout=new CardLayoutWrapper(jPanel6);

		NComponentStyleTool.goodNewsStyle(continueBtn);
		NComponentStyleTool.goodNewsStyle(okBtn);
		NComponentStyleTool.infoStyle(closeBtn);
		// Created once and reused. Each time it is shown, initEmployee reloads it with the current
		// selection, and each close calls removeAllPane.
		chooseServicePane=new ChooseServiceEmployeePanel();
		// Replaces the generated GroupLayout. LayeredPaneLayout stretches centerPane and glassPane
		// to fill the pane, and floating panels keep the bounds set by showSuspensionPanel.
		// centerPane sits on layer 1, below the glass pane and the popups.
		jLayeredPane1.setLayout(new LayeredPaneLayout());
		jLayeredPane1.add(centerPane);
		jLayeredPane1.setLayer(centerPane, 1, 0);
		jLayeredPane1.validate();
		jLayeredPane1.repaint();
	}

	private void initModel() {

		// The tree root wraps an empty Inventory. Real rows are attached later by
		// treeTableModel.setDatas.
		treeTableModel = new ProductListTreeTableModel();
		treeTableComp.setTreeTableModel(treeTableModel);
		TreeTableCustomItem item = new TreeTableCustomItem(new Inventory());
		treeTableModel.setRoot(item);
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(treeTableComp, treeTableComp.getModel());
		treeTableComp.setRowSorter(rs);
		// Column 1 is sorted numerically, not as text.
		rs.setComparator(1, ComparatorTool.getIntComparator());
		treeTableComp.getTableHeader().setReorderingAllowed(false);
		// Asks for the renderer of the hierarchical column, or column 0 when there is none. If
		// that renderer is the tree, its UI is replaced with InventoryTreeUI.
		TableCellRenderer cellRenderer = treeTableComp.getCellRenderer(-1, treeTableComp.getHierarchicalColumn() < 0 ? 0 : treeTableComp.getHierarchicalColumn());
		if (cellRenderer instanceof JTree) {
			JTree tree = (JTree) cellRenderer;
			tree.setUI(new InventoryTreeUI(false));
		}
		treeTableComp.setDefaultRenderer(Object.class, new SellProductTreeListTableRenderer());

		discountCombo.setModel(customerDiscountConfigModel);
		discountCombo.setRenderer(new ComBoxFirstItemRenderer());
		professionModel=new SimpleObjectListModel<>();
		List<ProfessionTypeEnum> pflist=new ArrayList<>();
		// A null at index 0 gives the combo a no-profession entry. Index 0 is selected below, so
		// the initial profession is null.
		pflist.add(0, null);
		pflist.addAll(Arrays.asList(ProfessionTypeEnum.values()));
		professionModel.setObjectList(pflist);
		professionCombox.setModel(professionModel);
		professionCombox.setRenderer(new ProfessionTypeComBoxRenderer());
		professionCombox.setSelectedIndex(0);

		productTypeModel=new SimpleObjectListModel<>();
		emptyProductType.setName(EMPTY_STR);
		// The initial profession is null, so this branch is skipped at startup and the type list
		// holds only emptyProductType.
		if(professionModel.getSelectedItem()!=null)
		{
			productTypelList=helper.getProductTypeByProfession(professionModel.getSelectedItem());
		}
		// The same list object stays referenced by productTypeModel. The profession listener
		// clears it through both the model and the field before rebuilding it.
		productTypelList.add(0, emptyProductType);
		productTypeModel.setObjectList(productTypelList);
		typeCmBox.setModel(productTypeModel);
		typeCmBox.setSelectedIndex(0);
	}

	private void initAgentAndListener() {

		getAvatarImgAgent = new GetAvatarImageAgent();
		getAvatarImgAgent.addListener(imgAgentLis);

		addProductAgent = new AddProductAgent();
		addProductAgent.addListener(addProductAgentLis);

		updateProductAgent = new UpdateProductAgent();
		updateProductAgent.addListener(updateProductAgentLis);

		querySellProectAgent=new QuerySellProectAgent();
		querySellProectAgent.addListener(querySellProectAgentLis);
		// The first product query starts before the pagination listener is attached, so it uses
		// the initial page session.
		queryStart();

		// Each page change reruns the query with the current keyword and filters.
		paginationPane.addPaginationListener(new PaginationListener()
		{

			@Override
			public void onPageChanged(TablePageSession tps)
			{
				queryStart();
			}
		});

		// The reset steps above the getValueIsAdjusting test run for every selection event. The
		// product lookup and price calculation run only once the selection settles.
		treeTableComp.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{

			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				NComponentStyleTool.normalStyle(discountCombo);
				NComponentStyleTool.normalStyle(productNameAutoCombo);
				NComponentStyleTool.normalStyle(countTxFd);
				rechargeLinkLb.setVisible(false);
				productNameTxFd.setText("");
				jLabel11.setText("--");
				jLabel13.setText("--");
				countTxFd.setText("1");
				// Selects the placeholder discount whenever the model already holds entries from a
				// previous product.
				if(!customerDiscountConfigModel.getObjectList().isEmpty())
				{
					discountCombo.setSelectedIndex(0);
				}
				if(!e.getValueIsAdjusting())
				{
					// Cleared first, so selectInventory stays null when no row is selected.
					selectInventory=null;
					String amountPriceStr=null;

					// The selected view row is converted to a model index before getPathForRow is
					// called with it.
					int idx=treeTableComp.getSelectedRow();
					if(idx>=0)
					{
						idx=treeTableComp.convertRowIndexToModel(idx);

						// With no data there is nothing to read. The listener returns here, and
						// the right card is left as it was.
						if(treeTableModel.getDatas().isEmpty())
						{
							return;
						}

						TreePath pathForRow = treeTableComp.getPathForRow(idx);

						// The tree node wraps the product record. A group row can hold an
						// Inventory with a null id, and the next check treats that as no product.
						TreeTableCustomItem item = (TreeTableCustomItem)pathForRow.getLastPathComponent();
						selectInventory = item.getUserObject();//消费商品对象
					}


					if(selectInventory!=null&&selectInventory.getInventoryId()!=null)
					{
						// Shows the unit name of the product as the suffix in the quantity field,
						// looked up from the basic code table.
						unitBorder.setDistrictCode(helper.getBasicCodeName(Unit.class, selectInventory.getUnitCode()));
						productNameTxFd.setText(StringUtil.isEmpty(selectInventory.getProductName())?"":selectInventory.getProductName());
						//查询所有(该产品可用的)优惠
						List<CustomerDiscountConfig> disList=SettlementUtil.getCustomerDiscountConfigByInventory(selectInventory);
						// Prepends a placeholder named "--" with no id, so index 0 always means
						// "no discount" for this product and calValidateDiscounts can start at
						// index 1.
						CustomerDiscountConfig c=new CustomerDiscountConfig();
						c.setName("--");
						disList.add(0, c);
						customerDiscountConfigModel.setObjectList(disList);
						discountCombo.setSelectedIndex(0);
						// A remaining stock above zero enables the stock deduction. A null or zero
						// stock shows a remainder of 0 and disables it.
						if(selectInventory.getNewestInventoryNum()!=null&&selectInventory.getNewestInventoryNum()>0)
						{
							jLabel11.setText("（剩余"+String.valueOf(selectInventory.getNewestInventoryNum()+"）"));
							jRadioButton1.setEnabled(true);
						}
						else
						{
							jLabel11.setText("（剩余0）");
							jRadioButton1.setEnabled(false);
						}


						// The claim deduction follows the same rule, using the claimed remainder
						// instead of stock.
						if(selectInventory.getClaimNum()!=null&&selectInventory.getClaimNum()>0)
						{
							jLabel13.setText("（剩余"+String.valueOf(selectInventory.getClaimNum()+"）"));
							jRadioButton2.setEnabled(true);
						}
						else
						{
							jLabel13.setText("（剩余0）");
							jRadioButton2.setEnabled(false);
						}
						// Reduces to: stock deduction if it is enabled, else claim deduction if
						// that is enabled, else neither. For example, stock 0 and claim 5 selects
						// the claim button.
						if((jRadioButton1.isEnabled()&&!jRadioButton2.isEnabled())||(jRadioButton1.isEnabled()&&jRadioButton2.isEnabled()))
						{
							jRadioButton1.setSelected(true);
						}else if(jRadioButton2.isEnabled()&&!jRadioButton1.isEnabled()) {
							jRadioButton2.setSelected(true);
						}
						else
						{
							jRadioButton1.setSelected(false);
							jRadioButton2.setSelected(false);
						}
						
						//消费单中已包含该外卖商品
						if (inventorys.contains(selectInventory)) {
							// List.contains uses Inventory.equals, so a product already on the
							// bill (from setInventorys or an earlier continue) blocks both add
							// buttons.
							nActionPane1.switch2ErrorMode("消费单中已存在该外卖");
							okBtn.setEnabled(false);
							continueBtn.setEnabled(false);
							NComponentStyleTool.errorStyle(productNameAutoCombo);
						}
						else
						{
							NComponentStyleTool.normalStyle(productNameAutoCombo);
							okBtn.setEnabled(true);
							continueBtn.setEnabled(true);
							nActionPane1.switch2PlainMode();

							// The quantity was reset to "1" above, so count is 1 for a freshly
							// selected product.
							int count=Integer.valueOf(countTxFd.getText().trim());
							if(selectInventory.getSellPrice()!=null)
							{
								// Worked example with a sell price of 25 and a quantity of 1. A
								// discount of 8 shows 80 with "%" and charges 25×1×(8/10)=20.00.
								// An abatement of 5 charges 25×1−5=20.00. With neither set, the
								// charge is 25.00.
								sellPriceLab.setText(FormatNumberUtil.formatDoubleToString(selectInventory.getSellPrice(), 2));
								//有折扣优惠
								if(selectCustomerDiscountConfig!=null&&selectCustomerDiscountConfig.getDiscount()!=null)
								{
									jLabel5.setText("%");
									discountLab.setText(FormatNumberUtil.formatDoubleToString(selectCustomerDiscountConfig.getDiscount()*10, 2));
									discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(selectInventory.getSellPrice()*count*(selectCustomerDiscountConfig.getDiscount()/10), 2));
									amountPriceStr=FormatNumberUtil.formatDoubleToString(selectInventory.getSellPrice()*count*(selectCustomerDiscountConfig.getDiscount()/10), 2);
								}
								else if(selectCustomerDiscountConfig!=null&&selectCustomerDiscountConfig.getAbatement()!=null)
								{
									jLabel5.setText("元");
									discountLab.setText(FormatNumberUtil.formatDoubleToString(selectCustomerDiscountConfig.getAbatement(), 2));
									discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(selectInventory.getSellPrice()*count-selectCustomerDiscountConfig.getAbatement(), 2));
									amountPriceStr=FormatNumberUtil.formatDoubleToString(selectInventory.getSellPrice()*count-selectCustomerDiscountConfig.getAbatement(), 2);
								}
								else
								{
									discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(selectInventory.getSellPrice()*count, 2));
									amountPriceStr=FormatNumberUtil.formatDoubleToString(selectInventory.getSellPrice()*count, 2);
								}
							}
							else
							{
								jLabel5.setText("--");
								sellPriceLab.setText("0.0");
								discountAfterPriceLab.setText("0.0");
								amountPriceStr=null;
							}
						}
						
						// The amount is prefilled only for a product not yet on the bill. Setting
						// it fires amountTxFd's document listener, which runs validataPrice.
						if(!inventorys.contains(selectInventory))
						{
							if(!StringUtil.isEmpty(amountPriceStr))
								amountTxFd.setText(amountPriceStr);
							else
								amountTxFd.setText("");
						}
					}
					else
					{
						// Nothing usable is selected. The price fields are cleared, the unit
						// suffix is removed and both add buttons are disabled.
						amountTxFd.setText("");
						jLabel5.setText("--");
						sellPriceLab.setText("0.0");
						discountAfterPriceLab.setText("0.0");
						amountPriceStr=null;
						unitBorder.setDistrictCode("");

						okBtn.setEnabled(false);
						continueBtn.setEnabled(false);

					}
					// The right card stays in "WAIT" from the query's onStarted until this point,
					// where the settled selection shows "CONTENT" and stops the spinner.
					AddOrUpdateProductPanel.this.revalidate();
					AddOrUpdateProductPanel.this.repaint();
					nWaitingPanel2.setIndeterminate(false);
					rightCardLayout.show("CONTENT");
				}
			}

		});

		discountCombo.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events are handled. The DESELECTED event a combo fires for the old
				// item is ignored.
				if (ItemEvent.SELECTED == e.getStateChange()) {
					//消费单中已包含该外卖商品
					if (inventorys.contains(selectInventory)) {
						nActionPane1.switch2ErrorMode("消费单中已存在该外卖");
						okBtn.setEnabled(false);
						continueBtn.setEnabled(false);
						NComponentStyleTool.errorStyle(productNameAutoCombo);
					}
					else {
						selectCustomerDiscountConfig= customerDiscountConfigModel.getSelectedItem();
						selectCustomerDiscountConfig= customerDiscountConfigModel.getSelectedItem();
						boolean flag=true;
						// isDecide is true right after the user accepted a discount in
						// ValidateDiscountPanel. In that case the scope prompt below is skipped
						// once, and isDecide is reset right after.
						if(!isDecide&&null != selectCustomerDiscountConfig && null != selectCustomerDiscountConfig.getId()&&selectInventory!=null) {
							// A stored-value card applies when its inventoryId text contains "all"
							// or contains this product's id (a substring test). If it has no
							// inventoryId or matches neither, the user must agree to pay the full
							// price from the card.
							if(selectCustomerDiscountConfig.getCouponType()==DiscountCouponTypeEnum.storedValueCard&&(StringUtil.isEmpty(selectCustomerDiscountConfig.getInventoryId())||(!selectCustomerDiscountConfig.getInventoryId().contains("all")&&!selectCustomerDiscountConfig.getInventoryId().contains(selectInventory.getInventoryId())))) {
								// Declining clears the discount and selects the placeholder. That
								// fires this listener again, and the nested run recalculates with
								// no discount, so flag stops a second calculation here.
								boolean b=UIUtilities.yesNoDlg(AddOrUpdateProductPanel.this, "询问", "该优惠不适用于本外卖产品，继续使用将以外卖产品原价进行金额扣除", "继续使用", "取消", false);
								if(!b) {
									selectCustomerDiscountConfig=null;
									flag=false;
									discountCombo.setSelectedIndex(0);
								}
							}
						}
						isDecide=false;
						if(flag) {
							calculateTotalFee(countTxFd.getText().trim());
						}
					}
				}
			}
		});

		// Each edit to the quantity recalculates the charge.
		countTxFd.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e) {
				calculateTotalFee(countTxFd.getText().trim());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				// Deleting down to an empty field skips the recalculation, because
				// calculateTotalFee parses the text as a number.
				String value = countTxFd.getText().trim();

				if (!StringUtil.isEmpty(value))
					calculateTotalFee(value);
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				calculateTotalFee(countTxFd.getText().trim());
			}
		});

		// Every change to the amount, including the text that calculateTotalFee sets, is checked
		// by validataPrice. That check can disable the add buttons again.
		amountTxFd.getDocument().addDocumentListener(new DocumentListener()
		{

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				String docStr = amountTxFd.getText().trim();
				validataPrice(docStr);
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
				String docStr = amountTxFd.getText().trim();
				validataPrice(docStr);
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				String docStr = amountTxFd.getText().trim();
				validataPrice(docStr);
			}
		});
		agent = new AbstractAgent(){

			@Override
			protected Object doExecute() throws HttpRPCException
			{
				submitInfo();
				return "SUCCESS";
			}
		};
		agent.addListener(appendTakeoutProductAgentLis);
		
		// A click on the transparent glass pane outside the staff picker closes the picker and
		// empties its contents.
		glassPane.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				layeredPaneHideGlassPanelAndDialog(chooseServicePane);
				chooseServicePane.removeAllPane();
			}
		});
		// Checkbox picks add or remove staff through addEmployeeToPanel. The radio-style callback
		// does nothing because the picker is opened with isRadioChoice(false).
		chooseServicePane.addSearchListener(new QuerySelectServiceEmployeeListener() {

			@Override
			public void getSelectServiceEmployee(Employee employee, boolean isCheck) {
				addEmployeeToPanel(isCheck, employee);
			}

			@Override
			public void getSelectServiceEmployee4Radio(Employee employee, boolean isCheck) {
			}

			@Override
			public void closePanel() {
				layeredPaneHideGlassPanelAndDialog(chooseServicePane);
				chooseServicePane.removeAllPane();
			}
		});
		professionCombox.addItemListener(new ItemListener()
		{

			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Both the model and the list are cleared. When the profession is null, the same
				// list is reused and gets only emptyProductType back.
				productTypeModel.clear();productTypelList.clear();
				if(professionModel.getSelectedItem()!=null)
				{
					productTypelList=helper.getProductTypeByProfession(professionModel.getSelectedItem());
				}
				productTypelList.add(0, emptyProductType);
				productTypeModel.setObjectList(productTypelList);
				//分类下拉框重置
				typeCmBox.setModel(productTypeModel);
				// Resetting the model and selecting index 0 fires typeCmBox's item listener, so a
				// profession change also starts a new query.
				typeCmBox.setSelectedIndex(0);
			
			}
		});
		typeCmBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// Runs for each item event the type combo fires and starts a query with the new
				// type code.
				queryStart();
			}
		});
	}

	/**
	 * 将选择的员工添加到面板
	 * @param employee
	 */
	private void addEmployeeToPanel(boolean isCheck,Employee employee) {
		// isCheck is the picker's checkbox state. A check adds the employee and an uncheck removes
		// it.
		if (isCheck) {
			addEmp(employee);
		}else {
			removeEmp(employee);
		}
	}

	/**
	 * 增加服务人员
	 * @param emp
	 */
	private void addEmp(Employee emp) {
		// The employee is appended first, so the scan below sees the new member too.
		selectEmployees.add(emp);
		boolean hasMainServiceEmp=false;
		boolean hasFamiliarEmp=false;
		// Checks whether the current main employee and the current familiar employee are still
		// among the selected staff.
		for (Employee  employee: selectEmployees) {
			if (!StringUtil.isEmpty(mainServiceEmp)) {
				if(employee.getJobNumber().equals(mainServiceEmp)) {
					hasMainServiceEmp=true;
				}
			}
			if (familiarEmp!=null) {
				if(employee.getJobNumber().equals(familiarEmp.getJobNumber())) {
					hasFamiliarEmp=true;
				}
			}
		}
		if (!hasMainServiceEmp) {
			// With no valid main employee, the first selected becomes main. When the first
			// employee is added, that is the new one, whose pane is not yet in empPaneMap. In that
			// case initAvatarPanel marks it because the job numbers match.
			mainServiceEmp=selectEmployees.get(0).getJobNumber();
			MainServiceEmpAndFamiliarEmpPanel mainPane = empPaneMap.get(mainServiceEmp);
			if (mainPane!=null) {
				mainPane.setMainServiceEmp();
			}
		}
		// A familiar employee who is no longer selected is cleared.
		if (!hasFamiliarEmp) {
			familiarEmp=null;
		}
		// Builds and shows the avatar pane for the new employee, after the main-employee choice
		// above so the pane can be marked main right away.
		initAvatarPanel(emp);
	}

	/**
	 * 删除服务人员
	 * @param emp
	 */
	private void removeEmp(Employee emp) {
		selectEmployees.remove(emp);
		// Panes are found by job number in empPaneMap, which initAvatarPanel fills.
		MainServiceEmpAndFamiliarEmpPanel empPane = empPaneMap.get(emp.getJobNumber());  
		if (empPane!=null) {
			nGridPane1.remove(empPane);
			nGridPane1.revalidate();
			nGridPane1.repaint();
		}
		if (!StringUtil.isEmpty(mainServiceEmp)) {
			if(mainServiceEmp.equals(emp.getJobNumber())) {
				// If the removed employee was the main one, the first avatar pane left in grid
				// order becomes main. With no panes left, the main employee is cleared.
				Component[] cList = nGridPane1.getComponents();
				MainServiceEmpAndFamiliarEmpPanel msefPane=null;
				for (Component c : cList) {
					if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
						msefPane=p;
						break;
					}
				}
				if (msefPane==null) {
					mainServiceEmp=null;
				}else {
					msefPane.setMainServiceEmp();
					mainServiceEmp=msefPane.getEmp().getJobNumber();
				}
			}
		}
		// Removing the familiar employee clears that role and does not pass it to anyone else.
		if (familiarEmp!=null) {
			if(familiarEmp.getJobNumber().equals(emp.getJobNumber())) {
				familiarEmp=null;
			}
		}
	}

	private void validataPrice(String docStr)
	{
		// An empty amount passes this check. Otherwise the text must be 0 or a whole number of 1
		// to 10 digits without a leading zero, with an optional one- or two-digit decimal part.
		// "12.5" and "0.99" pass; "012" and "1.234" fail.
		if (!StringUtil.isEmpty(docStr) && !Pattern.matches("^(([1-9]\\d{0,9})|0)(\\.\\d{1,2})?$", docStr))
		{
			NComponentStyleTool.errorStyle(amountTxFd);
			nActionPane1.switch2ErrorMode("实收金额格式有误（整数或两位小数）");
			okBtn.setEnabled(false);
			continueBtn.setEnabled(false);
		}
		//付款方式余额不足
		else if (selectCustomerDiscountConfig != null && selectCustomerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.storedValueCard && selectCustomerDiscountConfig.getStoredMoney() != null && FormatNumberUtil.formatStringToDouble(!StringUtil.isEmpty(docStr) ? docStr : "0", 2).doubleValue() > selectCustomerDiscountConfig.getStoredMoney())
		{
			// This branch is reached when a stored-value card's stored money is less than the
			// amount, with empty text read as 0. For example, a stored money of 50 and an amount
			// of 60.00 disables the add buttons.
			NComponentStyleTool.errorStyle(discountCombo);
			nActionPane1.switch2ErrorMode("优惠剩余金额不足，请选择其他优惠或充值后使用");
			okBtn.setEnabled(false);
			continueBtn.setEnabled(false);
		}else if (selectCustomerDiscountConfig != null&&selectCustomerDiscountConfig.getNumber()!=null&&(selectCustomerDiscountConfig.getNumber()-1)<0) {
			NComponentStyleTool.errorStyle(discountCombo);
			nActionPane1.switch2ErrorMode("优惠剩余次数不足，请选择其他优惠");
			okBtn.setEnabled(false);
			continueBtn.setEnabled(false);
		}
		else
		{
			// All checks passed. The error styles are cleared and the buttons are re-enabled
			// unless the product is already on the bill.
			NComponentStyleTool.normalStyle(amountTxFd);
			NComponentStyleTool.normalStyle(discountCombo);
			nActionPane1.switch2PlainMode();
			okBtn.setEnabled(!inventorys.contains(selectInventory));
			continueBtn.setEnabled(!inventorys.contains(selectInventory));
		}
		AddOrUpdateProductPanel.this.revalidate();
		AddOrUpdateProductPanel.this.repaint();
	}

	private void calculateTotalFee(String value)
	{

		// The recharge link and the discount error style start hidden and reset on each
		// recalculation. A new balance warning below turns them on again.
		rechargeLinkLb.setVisible(false);
		NComponentStyleTool.normalStyle(discountCombo);
		nActionPane1.switch2PlainMode();
		// The buttons are enabled first, unless the product is already on the bill, and only
		// disabled again on a warning. Setting amountTxFd
		// at the end also fires its document listener, so validataPrice runs afterwards and can
		// disable them again for a bad format or an empty balance.
		okBtn.setEnabled(!inventorys.contains(selectInventory));
		continueBtn.setEnabled(!inventorys.contains(selectInventory));

		// Set by the branch for the selected discount type and written into amountTxFd at the end.
		// Null or empty clears the field.
		String amountPriceStr=null;
		//指定优惠规则则显示该规则相关信息
		if(null != selectCustomerDiscountConfig && null != selectCustomerDiscountConfig.getId())
		{
			// Checks the chosen discount against the undiscounted total, price × quantity, with a
			// missing price treated as 0. For example, price 25 and quantity 2 check 50.0. Any
			// warning stops the calculation before the amount is touched.
			String warningStr = SettlementUtil.isAvailableDiscountByInventoryId(selectCustomerDiscountConfig, selectInventory.getInventoryId(), (selectInventory.getSellPrice() == null ? 0d : selectInventory.getSellPrice()) * Double.valueOf(value));
			if(null != warningStr)
			{
				// Only the exact insufficient-balance message shows the recharge link. Other
				// warnings show only the error text.
				if(warningStr.equals(DISCOUNT_BALANCE_MSG))
				{
					rechargeLinkLb.setVisible(true);
				}
				else
				{
					rechargeLinkLb.setVisible(false);
				}
				NComponentStyleTool.errorStyle(discountCombo);
				nActionPane1.switch2ErrorMode(warningStr);
				okBtn.setEnabled(false);
				continueBtn.setEnabled(false);

				return;
			}
		}
		if( selectCustomerDiscountConfig != null && selectCustomerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.discountCoupon)
		{
			// For a discount coupon, the label shows the discount × 10 as raw text, and the charge
			// is price × quantity × discount/10, rounded to 2 places. A discount of 9.5 with price
			// 40 and quantity 2 shows 95.0 and charges 76.00.
			jLabel5.setText("%");
			discountLab.setText(String.valueOf(selectCustomerDiscountConfig.getDiscount() * 10));
			if(selectInventory!=null&&selectInventory.getSellPrice()!=null)
			{
				discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(selectInventory.getSellPrice() * Integer.valueOf(value) * (selectCustomerDiscountConfig.getDiscount() / 10), 2));
				amountPriceStr=FormatNumberUtil.formatDoubleToString(selectInventory.getSellPrice() * Integer.valueOf(value) * (selectCustomerDiscountConfig.getDiscount() / 10), 2);
			}
			else
			{
				discountAfterPriceLab.setText("0.0");
				amountPriceStr=null;
			}
		}else if (selectCustomerDiscountConfig != null && selectCustomerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.abatementCoupon) {
			// For an abatement coupon, the label shows the amount off, and the charge is price ×
			// quantity minus that amount. Price 30, quantity 2 and abatement 10 charge 50.00.
			jLabel5.setText("元");
			discountLab.setText(String.valueOf(selectCustomerDiscountConfig.getAbatement()));
			if(selectInventory!=null&&selectInventory.getSellPrice()!=null)
			{
				discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(selectInventory.getSellPrice()* Integer.valueOf(value)-selectCustomerDiscountConfig.getAbatement(), 2));
				amountPriceStr=FormatNumberUtil.formatDoubleToString(selectInventory.getSellPrice()* Integer.valueOf(value)-selectCustomerDiscountConfig.getAbatement(), 2);
			}else
			{
				discountAfterPriceLab.setText("0.0");
				amountTxFd.setText("");
				amountPriceStr=null;
			}
		}else if (selectCustomerDiscountConfig != null && selectCustomerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.timesCountCoupon) {
			// For a times-count coupon, the charge is "0.0" whenever the product has a price,
			// because each use is counted by times and not by money.
			jLabel5.setText("%");
			discountLab.setText("0");
			if(selectInventory!=null&&selectInventory.getSellPrice()!=null)
			{
				discountAfterPriceLab.setText("0.0");
				amountPriceStr="0.0";
			}
			else
			{
				discountAfterPriceLab.setText("0.0");
				amountPriceStr=null;
			}
		}else if(selectCustomerDiscountConfig != null && selectCustomerDiscountConfig.getCouponType() == DiscountCouponTypeEnum.storedValueCard) //储值卡抵用
		{
			// For a stored-value card, the discount is shown when the card has one, and "--" when
			// it does not.
			jLabel5.setText("%");
			if(selectCustomerDiscountConfig.getDiscount()==null) {
				discountLab.setText("--");
			}else {
				discountLab.setText(String.valueOf(selectCustomerDiscountConfig.getDiscount() * 10));
			}
			if(selectInventory!=null&&selectInventory.getSellPrice()!=null)
			{
				//存在且适用
				if(!StringUtil.isEmpty(selectCustomerDiscountConfig.getInventoryId())&&(selectCustomerDiscountConfig.getInventoryId().contains("all")||selectCustomerDiscountConfig.getInventoryId().contains(selectInventory.getInventoryId())))
				{
					// For a card that applies to this product, its discount is used when set. For
					// example, discount 8, price 50 and quantity 1 charge 40.00. Without a
					// discount, the full price × quantity is charged.
					if(selectCustomerDiscountConfig.getDiscount()!=null) {
						double price=selectInventory.getSellPrice() * Integer.valueOf(value) * (selectCustomerDiscountConfig.getDiscount() / 10);
						discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(price, 2));
						amountPriceStr=FormatNumberUtil.formatDoubleToString(price, 2);
					}else {
						double price=selectInventory.getSellPrice() * Integer.valueOf(value);
						discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(price, 2));
						amountPriceStr=FormatNumberUtil.formatDoubleToString(price, 2);
					}
				}
				else
				{
					// For a card that does not apply to this product, the full price × quantity is
					// charged. This matches the prompt in the discount listener.
					discountLab.setText("--");
					discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(selectInventory.getSellPrice()* Integer.valueOf(value), 2));
					amountPriceStr=FormatNumberUtil.formatDoubleToString(selectInventory.getSellPrice()* Integer.valueOf(value), 2);
				}
			}
			else
			{
				discountAfterPriceLab.setText("0.0");
				amountPriceStr=null;
			}
		}
		else
		{
			// With no discount, or a type not handled above, the charge is price × quantity.
			jLabel5.setText("--");
			discountLab.setText("0.0");
			if(selectInventory!=null&&selectInventory.getSellPrice()!=null)
			{
				discountAfterPriceLab.setText(FormatNumberUtil.formatDoubleToString(selectInventory.getSellPrice()* Integer.valueOf(value), 2));
				amountPriceStr=FormatNumberUtil.formatDoubleToString(selectInventory.getSellPrice()* Integer.valueOf(value), 2);
			}else
			{
				discountAfterPriceLab.setText("0.0");
				amountTxFd.setText("");
				amountPriceStr=null;
			}
		}

		// Writing the amount fires validataPrice, which runs after the buttons were set above and
		// may disable them again.
		if(!StringUtil.isEmpty(amountPriceStr))
			amountTxFd.setText(amountPriceStr);
		else
			amountTxFd.setText("");
		AddOrUpdateProductPanel.this.revalidate();
		AddOrUpdateProductPanel.this.repaint();
	}
	
	/**
	 * 外卖记录中的产品
	 */
	private void setInventorys() {
		
		// Collects the products already in the consumption context's take-out records. The
		// selection listener and the validations use this list as the already-on-bill set.
		List<Inventory> inventorys= new ArrayList<>();

		// Null entries and records without an Inventory are skipped.
		if(consumptionContext.getProductRecordList()!=null && consumptionContext.getProductRecordList().size()>0)
		{
			for (int i = 0; i < consumptionContext.getProductRecordList().size(); i++) {
				TakeOutProductRecord outProductRecord = consumptionContext.getProductRecordList().get(i);
				if(outProductRecord!=null && outProductRecord.getInventory()!=null)
				{
					inventorys.add(outProductRecord.getInventory());
				}
			}
		}
		// Continue-mode submits in submitInfo append to this list, so products added in this
		// dialog are also blocked afterwards.
		this.inventorys=inventorys;
	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

        // Builds the widget tree. The placeholder "Item" models set here for the combos are
        // replaced in initModel, and the jLayeredPane1 layout is replaced in initUI.
        productNameCombo = new javax.swing.JComboBox<>();
        productNameAutoCombo = new com.mitavio.ui.NAutoCompleteComboBox();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jButton1 = new javax.swing.JButton();
        centerPane = new javax.swing.JSplitPane();
        jPanel5 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refBtn = new javax.swing.JButton();
        jLabel19 = new JLabel();
        professionCombox = new javax.swing.JComboBox();
        jLabel20 = new JLabel();
        typeCmBox = new javax.swing.JComboBox();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        searchTxFd = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        treeTableComp = new JXTreeTable();
        paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        leftMessagePane = new GeneralMessagePanel();
        jPanel6 = new javax.swing.JPanel();
        nWaitingPanel2 = new com.mitavio.ui.NWaitingPanel();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nScrollablePanel1 = new com.mitavio.ui.NScrollablePanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        sellPriceLab = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        discountCombo = new javax.swing.JComboBox<>();
        jLabel7 = new javax.swing.JLabel();
        discountLab = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        amountTxFd = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        discountAfterPriceLab = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        nGridPane1 = new com.mitavio.ui.NGridPane();
        addEmpLinkLab = new com.mitavio.ui.JLinkLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        productNameTxFd = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        jLabel11 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        unitLab = new javax.swing.JLabel();
        rechargeLinkLb = new com.mitavio.ui.JLinkLabel();
        countTxFd = new javax.swing.JTextField();
        rightMessagePane = new GeneralMessagePanel();
        glassPane = new javax.swing.JPanel();
        nActionPane1 = new com.mitavio.ui.NActionPane();
        closeBtn = new javax.swing.JButton();
        okBtn = new javax.swing.JButton();
        continueBtn = new javax.swing.JButton();
        jLayeredPane1 = new javax.swing.JLayeredPane();

        productNameCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jButton1.setText("+");
        jButton1.setBorder(javax.swing.BorderFactory.createMatteBorder(5, 5, 5, 5, new java.awt.Color(240, 240, 240)));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        centerPane.setResizeWeight(0.7);

        jPanel5.setMinimumSize(new java.awt.Dimension(10, 10));
        jPanel5.setPreferredSize(new java.awt.Dimension(10, 10));
        jPanel5.setLayout(new java.awt.BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refBtn.setText("刷新");
        refBtn.setFocusable(false);
        refBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        refBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refBtn);

        jLabel19.setText("行业：");
        jToolBar1.add(jLabel19);

        professionCombox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar1.add(professionCombox);

        jLabel20.setText(" 分类：");
        jToolBar1.add(jLabel20);

        typeCmBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar1.add(typeCmBox);
        jToolBar1.add(filler1);

        searchTxFd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchTxFdActionPerformed(evt);
            }
        });
        jToolBar1.add(searchTxFd);

        jPanel5.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setMinimumSize(new java.awt.Dimension(0, 0));
        jPanel2.setPreferredSize(new java.awt.Dimension(0, 0));
        // Cards are swapped by name through leftCardLayout. The names "CONTENT", "WAIT" and
        // "EMPTY" used below must match the strings passed to its show calls.
        jPanel2.setLayout(new java.awt.CardLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

        jScrollPane3.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane3.setViewportView(treeTableComp);

        jPanel3.add(jScrollPane3, java.awt.BorderLayout.CENTER);
        jPanel3.add(paginationPane, java.awt.BorderLayout.SOUTH);

        jPanel2.add(jPanel3, "CONTENT");
        jPanel2.add(nWaitingPanel1, "WAIT");

        leftMessagePane.setOpaque(true);
        leftMessagePane.setText("暂无外卖信息");
        jPanel2.add(leftMessagePane, "EMPTY");

        jPanel5.add(jPanel2, java.awt.BorderLayout.CENTER);

        centerPane.setLeftComponent(jPanel5);

        // Because "WAIT" is the first card added to jPanel6, CardLayout shows it until the
        // selection listener or the query listener switches the card.
        jPanel6.setLayout(new java.awt.CardLayout());
        jPanel6.add(nWaitingPanel2, "WAIT");

        jPanel4.setMaximumSize(new java.awt.Dimension(0, 0));
        jPanel4.setMinimumSize(new java.awt.Dimension(0, 0));
        jPanel4.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanel4.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        nScrollablePanel1.setLayout(new javax.swing.BoxLayout(nScrollablePanel1, javax.swing.BoxLayout.Y_AXIS));

        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel17.setText("数量：");

        jLabel18.setForeground(new java.awt.Color(255, 0, 0));
        jLabel18.setText("*");

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel3.setText("外卖产品：");

        jLabel4.setForeground(new java.awt.Color(122, 122, 122));
        jLabel4.setText("售价：");

        sellPriceLab.setFont(sellPriceLab.getFont().deriveFont(sellPriceLab.getFont().getSize() + 2f));
        sellPriceLab.setText("0.00");

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel6.setText("选择优惠：");

        discountCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLabel7.setForeground(new java.awt.Color(122, 122, 122));
        jLabel7.setText("折扣：");

        discountLab.setFont(discountLab.getFont().deriveFont(discountLab.getFont().getSize() + 2f));
        discountLab.setText("0.00");

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel9.setText("实收总额：");

        amountTxFd.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        amountTxFd.setMaximumSize(new java.awt.Dimension(64, 21));
        amountTxFd.setMinimumSize(new java.awt.Dimension(64, 21));
        amountTxFd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                amountTxFdActionPerformed(evt);
            }
        });

        jLabel10.setForeground(new java.awt.Color(122, 122, 122));
        jLabel10.setText("折后：");

        discountAfterPriceLab.setFont(discountAfterPriceLab.getFont().deriveFont(discountAfterPriceLab.getFont().getSize() + 2f));
        discountAfterPriceLab.setForeground(new java.awt.Color(255, 0, 0));
        discountAfterPriceLab.setText("0.00");

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel12.setText("服务人员：");
        jLabel12.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabel12.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 0, 0, 0));

        nGridPane1.setMinimumSize(new java.awt.Dimension(10, 38));
        nGridPane1.setOpaque(false);
        nGridPane1.setPreferedGridSize(new java.awt.Dimension(150, 40));

        addEmpLinkLab.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        addEmpLinkLab.setText("添加服务人员");
        addEmpLinkLab.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/selected-add.png"))); // NOI18N
        addEmpLinkLab.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addEmpLinkLabActionPerformed(evt);
            }
        });
        // The add-staff link is the first grid child. jButton1ActionPerformed re-adds it after
        // clearing the grid, and avatar panes are appended after it.
        nGridPane1.add(addEmpLinkLab);

        jLabel2.setForeground(new java.awt.Color(122, 122, 122));
        jLabel2.setText("元");

        jLabel5.setForeground(new java.awt.Color(122, 122, 122));
        jLabel5.setText("--");

        jLabel8.setForeground(new java.awt.Color(122, 122, 122));
        jLabel8.setText("元");

        // The product name is display only. It is filled from the selected row and cannot be typed
        // in.
        productNameTxFd.setEnabled(false);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel1.setText("扣除方式：");

        // Grouping the two deduction buttons makes them mutually exclusive. submitInfo maps them
        // to "inventory" and "claim".
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setText("减库存");

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("减领用");

        jLabel11.setText("--");

        jLabel13.setText("--");

        jLabel14.setForeground(new java.awt.Color(255, 0, 0));
        jLabel14.setText("*");

        jLabel15.setForeground(new java.awt.Color(255, 0, 0));
        jLabel15.setText("*");

        jLabel16.setForeground(new java.awt.Color(255, 0, 0));
        jLabel16.setText("*");

        rechargeLinkLb.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 0, 0));
        rechargeLinkLb.setText("充值");
        rechargeLinkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rechargeLinkLbActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(unitLab))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabel16))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel15, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel14, javax.swing.GroupLayout.Alignment.TRAILING))))
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel18)
                        .addGap(1, 1, 1)
                        .addComponent(jLabel17))
                    .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel9, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel6, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel12, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(amountTxFd, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(productNameTxFd)
                    .addComponent(nGridPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel10)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(discountAfterPriceLab)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel8))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel4)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(sellPriceLab)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel2))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel7)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(discountLab)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel5))))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(discountCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                        .addComponent(rechargeLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jRadioButton1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jRadioButton2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel13)
                            .addComponent(jLabel11))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(countTxFd))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(productNameTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel4)
                    .addComponent(jLabel2)
                    .addComponent(sellPriceLab))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel18)
                    .addComponent(jLabel17)
                    .addComponent(countTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(unitLab)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel6)
                    .addComponent(discountCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(rechargeLinkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel7)
                    .addComponent(discountLab)
                    .addComponent(jLabel5))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel9)
                    .addComponent(amountTxFd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel10)
                    .addComponent(discountAfterPriceLab)
                    .addComponent(jLabel8))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel11)
                    .addComponent(jRadioButton1)
                    .addComponent(jLabel1)
                    .addComponent(jLabel15))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jRadioButton2)
                    .addComponent(jLabel13))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel12)
                        .addComponent(jLabel14))
                    .addComponent(nGridPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        nScrollablePanel1.add(jPanel1);

        jScrollPane1.setViewportView(nScrollablePanel1);

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel6.add(jPanel4, "CONTENT");

        rightMessagePane.setOpaque(true);
        rightMessagePane.setText("暂无外卖信息");
        jPanel6.add(rightMessagePane, "EMPTY");

        centerPane.setRightComponent(jPanel6);

        // The glass pane is transparent, so the form shows through. Its mouse listener in
        // initAgentAndListener closes the floating staff picker.
        glassPane.setOpaque(false);

        javax.swing.GroupLayout glassPaneLayout = new javax.swing.GroupLayout(glassPane);
        glassPane.setLayout(glassPaneLayout);
        glassPaneLayout.setHorizontalGroup(
            glassPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        glassPaneLayout.setVerticalGroup(
            glassPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        setLayout(new java.awt.BorderLayout());

        closeBtn.setText("关闭");
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(closeBtn);

        okBtn.setText("添加");
        okBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(okBtn);

        continueBtn.setText("添加并继续");
        continueBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                continueBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(continueBtn);

        add(nActionPane1, java.awt.BorderLayout.SOUTH);

        javax.swing.GroupLayout jLayeredPane1Layout = new javax.swing.GroupLayout(jLayeredPane1);
        jLayeredPane1.setLayout(jLayeredPane1Layout);
        jLayeredPane1Layout.setHorizontalGroup(
            jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 912, Short.MAX_VALUE)
        );
        jLayeredPane1Layout.setVerticalGroup(
            jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 415, Short.MAX_VALUE)
        );

        add(jLayeredPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_jButton1ActionPerformed
	{// GEN-HEADEREND:event_jButton1ActionPerformed

		// Opens a modal staff dialog preloaded with the current staff. A null or empty result
		// leaves the staff list and grid unchanged.
		SelectServerEmpPanel selectServerEmpPane = new SelectServerEmpPanel(selectEmployees);

		NInternalDiag<List<Employee>, JComponent> dialog = new NInternalDiag<List<Employee>, JComponent>("选择服务人员", null, selectServerEmpPane, 800, 600);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		List<Employee> employees = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
		if (employees != null && employees.size() > 0)
		{
			// A non-empty result replaces the staff. The grid is cleared down to the add link, and
			// one SelectEmployeePanel is inserted per new employee.
			selectEmployees.clear();
			nGridPane1.removeAll();
			nGridPane1.add(addEmpLinkLab);
			for (int i = 0; i < employees.size(); i++)
			{
				// Duplicate employees in the returned list are skipped. List.contains uses
				// Employee.equals.
				if (!selectEmployees.contains(employees.get(i)))
				{
					selectEmployees.add(employees.get(i));
					SelectEmployeePanel employeePane = new SelectEmployeePanel(employees.get(i), labelonEmployeeClicklistenser);
					nGridPane1.add(employeePane, i);
				}
			}

		}
		nGridPane1.revalidate();
		nGridPane1.repaint();
	}// GEN-LAST:event_jButton1ActionPerformed

	private void refBtnActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_refBtnActionPerformed
	{// GEN-HEADEREND:event_refBtnActionPerformed
		queryStart();
	}// GEN-LAST:event_refBtnActionPerformed

	private void queryStart()
	{
		// Builds the query from the pagination session, the search text, the selected product type
		// and the selected profession.
		TablePageSession page = paginationPane.getPageSession();
		String keyword = searchTxFd.getText().trim();
		if(StringUtil.isEmpty(keyword))
			keyword=null;
		// Sends the type's code. For emptyProductType, that is whatever its unset code holds.
		String type=productTypeModel.getSelectedItem()==null?null:productTypeModel.getSelectedItem().getCode();
		ProfessionTypeEnum professionType=professionModel.getSelectedItem();
		// Page number and page size come from the pagination session. The listener,
		// querySellProectAgentLis, updates the table when the agent finishes.
		querySellProectAgent.setArguments(keyword,type,null,professionType, true, page.getCurPageNum(), page.getPageSize());
		querySellProectAgent.start();
	}
	private void searchTxFdActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_searchTxFdActionPerformed
	{// GEN-HEADEREND:event_searchTxFdActionPerformed
		queryStart();
	}// GEN-LAST:event_searchTxFdActionPerformed

	private void addEmpLinkLabActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_addEmpLinkLabActionPerformed
	{// GEN-HEADEREND:event_addEmpLinkLabActionPerformed
		// Preloads the picker with the staff already chosen and sets it to checkbox mode before it
		// is shown.
		chooseServicePane.initEmployee(selectEmployees);
		chooseServicePane.isRadioChoice(false);
		// Places the picker just under the link, in screen coordinates. showSuspensionPanel
		// converts these to the layered pane and keeps the picker inside it.
		showSuspensionPanel(addEmpLinkLab.getLocationOnScreen().x, addEmpLinkLab.getLocationOnScreen().y + addEmpLinkLab.getHeight(), chooseServicePane);
	}// GEN-LAST:event_addEmpLinkLabActionPerformed

	private void rechargeLinkLbActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_rechargeLinkLbActionPerformed
	{// GEN-HEADEREND:event_rechargeLinkLbActionPerformed
		// The dialog's discounts are the configs that apply to this product and are also
		// stored-value cards. The intersection uses CustomerDiscountConfig.equals.
		List<CustomerDiscountConfig> configs=SettlementUtil.getCustomerDiscountConfigByInventory(selectInventory);
		List<CustomerDiscountConfig> storedconfigs=SettlementUtil.getCustomerDiscountConfigByStored();
		List<CustomerDiscountConfig> inventoryStroedConfigs=new ArrayList<CustomerDiscountConfig>();
		for (CustomerDiscountConfig customerDiscountConfig : configs) {
			if (storedconfigs.contains(customerDiscountConfig)){//如果该项目适用储值卡
				inventoryStroedConfigs.add(customerDiscountConfig);
			}
		}
		// SupplementPanel receives the current basic consumption, the filtered cards and the
		// current discount as its preselection.
		SupplementPanel supplementPane = new SupplementPanel(consumptionContext.getBasicConsumption(), true, inventoryStroedConfigs);
		supplementPane.setSelectedCustomerDiscount(selectCustomerDiscountConfig);
		@SuppressWarnings("unchecked")
		NInternalDiag<WalletConsumptionRecord, JComponent> dialog = new NInternalDiag<WalletConsumptionRecord, JComponent>("充值", null, supplementPane, 630, 300);
		dialog.setUseESCKeyToClose(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// A non-null record means a top-up was made. It is added to the consumption context before
		// the discounts are read again.
		WalletConsumptionRecord wcr = dialog.showInternalDiag(rechargeLinkLb, NInternalDiag.INIT_SIZE_MODE_PREFERED);
		if (wcr != null)
		{
			consumptionContext.addSupplementWalletConsumptionRecord(wcr);

			//重新获取该产品可用的客户优惠
			configs=SettlementUtil.getCustomerDiscountConfigByInventory(selectInventory);
			// Each reloaded config replaces its entry in the combo model. The card with the
			// selected id is selected again so the listeners see its new balance.
			for(CustomerDiscountConfig config :configs)
			{
				customerDiscountConfigModel.update(config);
				// The recharge link is made visible only inside the branch of calculateTotalFee
				// where selectCustomerDiscountConfig has an id. That is the id this compares
				// against.
				if (config.getId().equals(selectCustomerDiscountConfig.getId()))
				{
					// Selecting index 0 first makes the next selection a real change, so
					// discountCombo fires a SELECTED event for the refreshed config.
					discountCombo.setSelectedIndex(0);
					customerDiscountConfigModel.setSelectedItem(config);
				}
			}
			// Recomputes with the updated balance and clears the balance warning if the new
			// balance covers the charge.
			calculateTotalFee(countTxFd.getText().trim());
		}
	}// GEN-LAST:event_rechargeLinkLbActionPerformed

	private void closeBtnActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_closeBtnActionPerformed
	{// GEN-HEADEREND:event_closeBtnActionPerformed
		// Hides the enclosing internal dialog without a result. A caller waiting on
		// showInternalDiag then gets no record.
		NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
		if (diag != null)
		{
			diag.hideDiag();
		}
	}// GEN-LAST:event_closeBtnActionPerformed

	private void okBtnActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_okBtnActionPerformed
	{// GEN-HEADEREND:event_okBtnActionPerformed
		if(isValidata())
		{
			// Marks an add that closes the dialog. submitInfo then hides the dialog with the
			// record and does not notify the append listeners.
			isContinue = false;
			// Usable discounts are offered only when no discount is selected. The list is empty
			// otherwise, and the dialog is skipped.
			List<CustomerDiscountConfig> validateDiscounts=calValidateDiscounts();
			if(validateDiscounts.size()>0)
			{
				// All three buttons stay disabled while the discount question is open.
				// appendTakeoutProductAgentLis turns them back on when the agent finishes.
				okBtn.setEnabled(false);
				continueBtn.setEnabled(false);
				closeBtn.setEnabled(false);
				ValidateDiscountPanel validateDiscountPanel=new ValidateDiscountPanel(validateDiscounts, null, selectInventory.getInventoryId());
				@SuppressWarnings("unchecked")
				NInternalDiag<CustomerDiscountConfig, JComponent> dialog = new NInternalDiag<CustomerDiscountConfig, JComponent>("询问", validateDiscountPanel);
				dialog.setResizable(true);
				dialog.setCloseButtonVisible(true);
				dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				CustomerDiscountConfig config = dialog.showInternalDiag(AddOrUpdateProductPanel.this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
				if(config!=null)
				{
					// Copies the panel's judge flag into isDecide before the selection, so the
					// discount listener can skip its scope prompt. The flag on the config is then
					// reset.
					isDecide=config.isJudge();
					config.setJudge(false);
					// Selecting the chosen config fires discountCombo's listener, which
					// recalculates the amount before the agent starts.
					customerDiscountConfigModel.setSelectedItem(config);
				}
			}
			// Starts the agent that runs submitInfo. If a discount dialog was shown, the agent
			// starts after it closes.
			agent.start();
		}
	}// GEN-LAST:event_okBtnActionPerformed

	private void submitInfo() throws NumberFormatException
	{
		if(isTemporaryStorage)
		{
			// In temporary-storage mode the record is built locally with a random UUID id, and no
			// server call is made.
			TakeOutProductRecord takeOutProductRecord=new TakeOutProductRecord();
			takeOutProductRecord.setId(UUID.randomUUID().toString());
			takeOutProductRecord.setConsumptionNum(!StringUtil.isEmpty(consumptionContext.getBasicConsumption().getConsumptionNum()) ? consumptionContext.getBasicConsumption().getConsumptionNum() : null);						
			takeOutProductRecord.setInventoryId(selectInventory!=null&&!StringUtil.isEmpty(selectInventory.getInventoryId()) ? selectInventory.getInventoryId() :null);
			takeOutProductRecord.setProductName(selectInventory!=null&&!StringUtil.isEmpty(selectInventory.getProductName()) ? selectInventory.getProductName() :null);

			takeOutProductRecord.setInventory(selectInventory);
			takeOutProductRecord.setDiscountCouponId((selectCustomerDiscountConfig != null && !StringUtil.isEmpty(selectCustomerDiscountConfig.getId())) ? selectCustomerDiscountConfig.getId() : null);
			takeOutProductRecord.setDiscountCouponName((selectCustomerDiscountConfig != null && null != selectCustomerDiscountConfig.getId() && !StringUtil.isEmpty(selectCustomerDiscountConfig.getName())) ? selectCustomerDiscountConfig.getName() : null);
			// Price fields are read from selectInventory. isValidata has already checked that a
			// product is selected.
			takeOutProductRecord.setSellPrice(selectInventory.getSellPrice());
			takeOutProductRecord.setPurchasePrice(selectInventory.getPurchasePrice());
			takeOutProductRecord.setNumber(countTxFd.getText().trim());
			takeOutProductRecord.setDiscount(selectCustomerDiscountConfig != null && selectCustomerDiscountConfig.getDiscount() != null ? selectCustomerDiscountConfig.getDiscount() : null);
			// The charged amount comes from amountTxFd and the discounted price from
			// discountAfterPriceLab. Both are parsed with Double.valueOf, which throws
			// NumberFormatException on bad text.
			takeOutProductRecord.setPracticalPrice(!StringUtil.isEmpty(amountTxFd.getText().trim()) ? Double.valueOf(amountTxFd.getText().trim()) : null);
			takeOutProductRecord.setShouldPrice(!StringUtil.isEmpty(discountAfterPriceLab.getText().trim()) ? Double.valueOf(discountAfterPriceLab.getText().trim()) : null);
			// The discount config is attached only when it has an id, so the placeholder is never
			// stored.
			if (null != selectCustomerDiscountConfig && null != selectCustomerDiscountConfig.getId())
			{
				takeOutProductRecord.setCustomerDiscountConfig(selectCustomerDiscountConfig);
			}
			if(selectCustomerDiscountConfig!=null)
			{
				if(selectCustomerDiscountConfig.getCouponType()==DiscountCouponTypeEnum.storedValueCard) {
					//设置现金和赠送分摊金额
					double total=selectCustomerDiscountConfig.getSellPrice()+selectCustomerDiscountConfig.getGiveAwayAmount();
					// For a stored-value card, the charge is split by the share of the card paid
					// in cash. A card sold for 100 with 20 given away, used for a charge of 60,
					// has a share of 100/120. That gives cash 50.00 and present 10.00.
					double p=selectCustomerDiscountConfig.getSellPrice()/total;
					double useCashAmount=takeOutProductRecord.getPracticalPrice()*p;
					takeOutProductRecord.setUseCashAmount(FormatNumberUtil.formatDoubleNumber(useCashAmount, 2).doubleValue());
					takeOutProductRecord.setUsePresentAmount(FormatNumberUtil.formatDoubleNumber(takeOutProductRecord.getPracticalPrice()-takeOutProductRecord.getUseCashAmount(), 2).doubleValue());
				}else if(selectCustomerDiscountConfig.getCouponType()==DiscountCouponTypeEnum.timesCountCoupon){
					// For a times-count coupon, the cash is the coupon price divided by its total
					// times, with no present amount. For example, 300 over 10 times gives 30.00.
					double useCashAmount=selectCustomerDiscountConfig.getSellPrice()/selectCustomerDiscountConfig.getTotalDegree();
					takeOutProductRecord.setUseCashAmount(FormatNumberUtil.formatDoubleNumber(useCashAmount, 2).doubleValue());
					takeOutProductRecord.setUsePresentAmount(0.0);
				}else {
					// For any other discount, and for no discount, the whole charge is cash.
					takeOutProductRecord.setUseCashAmount(takeOutProductRecord.getPracticalPrice());
					takeOutProductRecord.setUsePresentAmount(0.0);
				}
			}else {
				takeOutProductRecord.setUseCashAmount(takeOutProductRecord.getPracticalPrice());
				takeOutProductRecord.setUsePresentAmount(0.0);
			}
			// Job numbers are joined with a trailing ';'. Staff A and B become "A;B;".
			String empArray="";
			for (Employee emp : selectEmployees)
			{
				empArray+=emp.getJobNumber()+";";
			}
			takeOutProductRecord.setJobNumber(empArray);
			takeOutProductRecord.setEmployees(selectEmployees);
			// Exactly one deduction is selected here, because isValidata rejects a submit with
			// neither button selected.
			if(jRadioButton1.isSelected()) {
				takeOutProductRecord.setDeductType("inventory");
			}else if(jRadioButton2.isSelected()) {
				takeOutProductRecord.setDeductType("claim");
			}
			takeOutProductRecord.setMainServiceEmployee(mainServiceEmp);
			// A chosen familiar employee is also written back to the consumption context.
			if (familiarEmp!=null)
			{
				consumptionContext.setNewOriginalFamiliarEmployee(familiarEmp);
			}
			
			// In continue mode the product is added to the already-on-bill list so it cannot be
			// added twice, the listeners receive the record, and the dialog stays open.
			if(isContinue)
			{
				inventorys.add(selectInventory);
				fireOnAppendOutTakeSuccess(takeOutProductRecord);
			}else {
				// Otherwise the record becomes the result of the enclosing dialog, and hiding the
				// dialog returns it to the caller.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
				diag.hideDiag(takeOutProductRecord);
			}
		}
		else
		{

			if (operationType.equals(PanelOperationType.add))
			{
				// In add mode, the bill number, the customer id, the product, the discount, the
				// discounted and charged amounts, the staff and the literal "1" are sent. Empty
				// price texts are sent as null.
				addProductAgent.setArguments(
						consumptionContext.getBasicConsumption().getConsumptionNum(),
						consumptionContext.getCustomer().getId(),
						selectInventory,
						selectCustomerDiscountConfig,
						!StringUtil.isEmpty(discountAfterPriceLab.getText().trim()) ? Double.valueOf(discountAfterPriceLab.getText().trim()) : null,
						!StringUtil.isEmpty(amountTxFd.getText().trim()) ? Double.valueOf(amountTxFd.getText().trim()) : null, 
								selectEmployees,
								"1");
				addProductAgent.start();
			}
			else if (operationType.equals(PanelOperationType.update))
			{
				// In update mode, the original record is sent with the new discount, prices and
				// staff. Both price texts are parsed without an empty check.
				updateProductAgent.setArguments(
						outProductRecord,
						selectCustomerDiscountConfig,
						Double.valueOf(discountAfterPriceLab.getText().trim()),
						Double.valueOf(amountTxFd.getText().trim()),
						selectEmployees, 
						"1");
				updateProductAgent.start();
			}
		}
		
	}
	/**
	 * 计算可用优惠券的数量
	 * @return
	 */
	private int calValidateDiscountCount()throws NumberFormatException
	{
		// Counts the same discounts that calValidateDiscounts returns. It uses the same
		// placeholder skip and the same no-discount-selected condition.
		List<CustomerDiscountConfig> configList=customerDiscountConfigModel.getObjectList();
		CustomerDiscountConfig selectedConfig=customerDiscountConfigModel.getSelectedItem();

		int validateDiscountCount=0;
		//有可使用优惠券且当前为选择优惠
		if (configList.size() > 1 && (selectedConfig==null||selectedConfig.getId()==null)) {
			 // Index 0 is the placeholder and is skipped. For example, with [placeholder, A, B],
			 // where only A has no warning, the result is 1.
			 for (int i = 1; i < configList.size(); i++)
		        {
		        	CustomerDiscountConfig customerDiscountConfig=configList.get(i);
		        	// Each discount is checked against the undiscounted total, price × quantity. A
		        	// null or empty warning counts the discount as usable.
		        	String warningStr = SettlementUtil.isAvailableDiscountByInventoryId(customerDiscountConfig, selectInventory.getInventoryId(), selectInventory.getSellPrice() * Double.valueOf(countTxFd.getText().trim()));
		        	if (StringUtil.isEmpty(warningStr)) {
		        		validateDiscountCount+=1;
					}
				}
		}
		return validateDiscountCount;
	}
	/**
	 * 计算所有可用优惠券
	 * @return
	 */
	private List<CustomerDiscountConfig> calValidateDiscounts()throws NumberFormatException
	{
		// Returns the discounts that could still be used, but only when the user picked none. With
		// a real discount selected, or only the placeholder in the model, the list is empty.
		List<CustomerDiscountConfig> configList=customerDiscountConfigModel.getObjectList();
		CustomerDiscountConfig selectedConfig=customerDiscountConfigModel.getSelectedItem();

		List<CustomerDiscountConfig> validateDiscounts=new ArrayList<CustomerDiscountConfig>();
		//有可使用优惠券且当前为选择优惠
		if (configList.size() > 1 && (selectedConfig==null||selectedConfig.getId()==null)) {
			 for (int i = 1; i < configList.size(); i++)
		        {
		        	CustomerDiscountConfig customerDiscountConfig=configList.get(i);
		        	// Multiplies the product's sell price without a null check, unlike
		        	// calculateTotalFee.
		        	String warningStr = SettlementUtil.isAvailableDiscountByInventoryId(customerDiscountConfig, selectInventory.getInventoryId(), selectInventory.getSellPrice() * Double.valueOf(countTxFd.getText().trim()));
		        	if (StringUtil.isEmpty(warningStr)) {
		        		validateDiscounts.add(customerDiscountConfig);
					}
				}
		}
		return validateDiscounts;
	}
	private void continueBtnActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_continueBtnActionPerformed
	{// GEN-HEADEREND:event_continueBtnActionPerformed
		if(isValidata())
		{
			// Marks a continue-mode add. submitInfo then keeps the dialog open and notifies the
			// append listeners, and appendTakeoutProductAgentLis moves to the next row.
			isContinue = true;
			// Follows the same discount-offer and agent-start steps as okBtnActionPerformed. Only
			// the isContinue flag differs.
			List<CustomerDiscountConfig> validateDiscounts=calValidateDiscounts();
			if(validateDiscounts.size()>0)
			{
				okBtn.setEnabled(false);
				continueBtn.setEnabled(false);
				closeBtn.setEnabled(false);
				ValidateDiscountPanel validateDiscountPanel=new ValidateDiscountPanel(validateDiscounts, null, selectInventory.getInventoryId());
				@SuppressWarnings("unchecked")
				NInternalDiag<CustomerDiscountConfig, JComponent> dialog = new NInternalDiag<CustomerDiscountConfig, JComponent>("询问", validateDiscountPanel);
				dialog.setResizable(true);
				dialog.setCloseButtonVisible(true);
				dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				CustomerDiscountConfig config = dialog.showInternalDiag(AddOrUpdateProductPanel.this.getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
				if(config!=null)
				{
					isDecide=config.isJudge();
					config.setJudge(false);
					customerDiscountConfigModel.setSelectedItem(config);
				}
			}
			agent.start();
		}
	}// GEN-LAST:event_continueBtnActionPerformed

	private void amountTxFdActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_amountTxFdActionPerformed
	{// GEN-HEADEREND:event_amountTxFdActionPerformed
	}// GEN-LAST:event_amountTxFdActionPerformed

	private void initAvatarPanel(Employee emp) {
		// Registers the employee under its job number, so the asynchronous avatar callbacks can
		// find both the pane and the data for the default image.
		empMap.put(emp.getJobNumber(), emp);
		final MainServiceEmpAndFamiliarEmpPanel avatarPane = new MainServiceEmpAndFamiliarEmpPanel();
		empPaneMap.put(emp.getJobNumber(), avatarPane);
		if (!StringUtil.isEmpty(emp.getHeadPortraitId()))
		{
			// A cached 30×30 image is used at once. Without one, a fetch keyed by job number is
			// started, and imgAgentLis fills the pane later.
			BufferedImage bi= ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
			if(null== bi)
			{
				getAvatarImgAgent.startFetchImage(emp.getJobNumber(), emp.getHeadPortraitId(), 30, 30, 0);
			}
			else
			{
				avatarPane.setAvatar(bi);
			}
		}
		else
		{
			// An employee without a portrait id gets a default avatar chosen by gender and level.
			BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0,emp.getGender(),emp.getLevel());
			avatarPane.setDefaultImage(b);
		}
		avatarPane.setEmp(emp);
		avatarPane.setMode("selectedAndClear");
		//设置主服务人员
		if (!StringUtil.isEmpty(mainServiceEmp)) {
			// Marks the pane main when this employee is already the main one, as for the first
			// employee added through addEmp.
			if(emp.getJobNumber().equals(mainServiceEmp)) {
				avatarPane.setMainServiceEmp();
			}
		}
		//设置熟悉人员
		if (familiarEmp==null) {
			// With no familiar employee chosen yet, the context's new familiar employee is taken
			// over if it is this employee.
			if (consumptionContext.getNewFamiliarEmployee()!=null)
			{
				if(emp.getJobNumber().equals(consumptionContext.getNewFamiliarEmployee().getJobNumber())) {
					avatarPane.setFamiliarEmp();
					familiarEmp=consumptionContext.getNewFamiliarEmployee();
				}
			}
		}else {
			// Otherwise the pane is marked when this employee is the current familiar employee.
			if(emp.getJobNumber().equals(familiarEmp.getJobNumber())) {
				avatarPane.setFamiliarEmp();
			}
		}
		avatarPane.setCloseLbVisible(true);
		avatarPane.addMouseClickLis(new MainServiceEmpAndFamiliarEmpListener() {

			@Override
			public void onMainServiceEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane, String empJobNumber) {
				// Only one pane can be main. All panes are cleared and this one is marked, and an
				// empty job number leaves no pane marked.
				mainServiceEmp=empJobNumber;
				Component[] cList = nGridPane1.getComponents();
				for (Component c : cList) {
					if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
						p.clearMainServiceEmp();
					}
				}
				if (!StringUtil.isEmpty(empJobNumber)) {
					avatarPane.setMainServiceEmp();
				}
			}

			@Override
			public void onFamiliarEmpChanged(MainServiceEmpAndFamiliarEmpPanel pane,String empJobNumber) {
				// The familiar role is also exclusive. familiarEmp follows the clicked pane's
				// employee, or becomes null when the role is cleared.
				Component[] cList = nGridPane1.getComponents();
				for (Component c : cList) {
					if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
						MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
						p.clearFamiliarEmp();
					}
				}
				if (!StringUtil.isEmpty(empJobNumber)) {
					avatarPane.setFamiliarEmp();
					familiarEmp=pane.getEmp();
				}else {
					familiarEmp=null;
				}
			}

			@Override
			public void onCloseMouseClick(MainServiceEmpAndFamiliarEmpPanel pane) {
				// The close icon removes the employee captured for this pane. It then repeats
				// removeEmp's reassignment of the main and familiar roles.
				selectEmployees.remove(emp);
				nGridPane1.remove(pane);
				nGridPane1.revalidate();
				nGridPane1.repaint();
				if (!StringUtil.isEmpty(mainServiceEmp)) {
					if(mainServiceEmp.equals(pane.getEmp().getJobNumber())) {
						Component[] cList = nGridPane1.getComponents();
						MainServiceEmpAndFamiliarEmpPanel msefPane=null;
						for (Component c : cList) {
							if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
								MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
								msefPane=p;
								break;
							}
						}
						if (msefPane==null) {
							mainServiceEmp=null;
						}else {
							msefPane.setMainServiceEmp();
							mainServiceEmp=msefPane.getEmp().getJobNumber();
						}
					}
				}
				if (familiarEmp!=null) {
					if(familiarEmp.getJobNumber().equals(pane.getEmp().getJobNumber())) {
						familiarEmp=null;
					}
				}
			}
		});
		avatarPane.setOpaque(false);
		// Avatar panes are appended after the add link, in the order the staff were added.
		nGridPane1.add(avatarPane);
		nGridPane1.revalidate();
		nGridPane1.repaint();
	}

	// 增加外卖记录agent
	private AgentListener<String> addProductAgentLis = new AgentListener<String>()
	{

		@Override
		public void onStarted(long seq)
		{
			// Save buttons and fields are locked while the add request runs.
			setBtnEnabled(false);
			nActionPane1.switch2WaitingMode("正在保存...");

		}

		@Override
		public void onSucceeded(String result, long seq) {
			setBtnEnabled(true);
			// A non-null result closes the dialog and returns the result string to the caller. A
			// null result keeps the dialog open and shows the save-failed message.
			if (result != null) {
				nActionPane1.switch2PlainMode();
				NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(), "保存成功");
				nActionPane1.getWaitingProcess().setIndeterminate(false);
				nActionPane1.getWaitingProcess().setVisible(false);
				nActionPane1.getMsgLabel().setVisible(true);
				okBtn.setEnabled(true);
				continueBtn.setEnabled(true);
				closeBtn.setEnabled(true);
				NInternalDiag<String, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateProductPanel.this);
				diag.hideDiag(result);	
			}else {
				nActionPane1.switch2ErrorMode("保存失败");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq)
		{
			setBtnEnabled(true);
			nActionPane1.switch2ErrorMode(errMsg);

		}
	};

	/**
	 * Mirrors addProductAgentLis for updates. On success, the dialog is hidden without a value.
	 */
	private AgentListener<String> updateProductAgentLis = new AgentListener<String>()
	{

		@Override
		public void onStarted(long seq)
		{
			setBtnEnabled(false);
			nActionPane1.switch2WaitingMode("正在修改...");
		}

		@Override
		public void onSucceeded(String result, long seq) {
			setBtnEnabled(true);
			if (result != null) {
				nActionPane1.switch2PlainMode();
				NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(), "修改成功");
				nActionPane1.getWaitingProcess().setIndeterminate(false);
				nActionPane1.getWaitingProcess().setVisible(false);
				nActionPane1.getMsgLabel().setVisible(true);
				okBtn.setEnabled(true);
				continueBtn.setEnabled(true);
				closeBtn.setEnabled(true);
				NInternalDiag<TakeOutProductRecord, JComponent> diag = NInternalDiag.findNInternalDiag(AddOrUpdateProductPanel.this);
				diag.hideDiag();
			}else {
				nActionPane1.switch2ErrorMode("修改失败");
			}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq)
		{
			setBtnEnabled(true);
			nActionPane1.switch2ErrorMode(errMsg);
		}
	};
	/**
	 * Receives one page of products and drives both card layouts through the query.
	 */
	private AgentListener<PageResult<Inventory>> querySellProectAgentLis = new AgentListener<PageResult<Inventory>>(){

		@Override
		public void onStarted(long seq)
		{
			// Both sides show their waiting cards, and the filters are locked, so no second query
			// starts from them while one runs.
			nWaitingPanel1.setIndeterminate(true);
			nWaitingPanel2.setIndeterminate(true);
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			leftCardLayout.show("WAIT");
			rightCardLayout.show("WAIT");
			refBtn.setEnabled(false);
			searchTxFd.setEditable(false);
			typeCmBox.setEnabled(false);
			professionCombox.setEnabled(false);
		}

		@Override
		public void onSucceeded(final PageResult<Inventory> result, long seq)
		{
			// Filters are unlocked at once. The table update itself is queued with invokeLater.
			refBtn.setEnabled(true);
			searchTxFd.setEditable(true);
			typeCmBox.setEnabled(true);
			professionCombox.setEnabled(true);
			SwingUtilities.invokeLater(new Runnable()
			{

				@Override
				public void run()
				{
					if (result != null)
					{
						// Updates the total count and page size but keeps the current page in the
						// session.
						paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
						if (result.getPageList() != null && result.getPageList().size() > 0)
						{
							// Groups the page by distributor product id before it reaches the tree
							// model.
							Map<String, List<Inventory>> map = calNewInventoryInfo(result.getPageList());
							treeTableModel.setDatas(map);
							treeTableModel.initTableHeaderWidth(treeTableComp);
							// Clearing the selection and then selecting row 0 fires the selection
							// listener. That fills the right form and switches the right card to
							// "CONTENT".
							treeTableComp.getSelectionModel().clearSelection();
							treeTableComp.getSelectionModel().setSelectionInterval(0, 0);
							
							nWaitingPanel1.setIndeterminate(false);
							nWaitingPanel2.setIndeterminate(false);
							leftCardLayout.show("CONTENT");
						}
						else
						{
							// With no products, both sides show emptyMsg on their "EMPTY" cards.
							leftMessagePane.setText(emptyMsg);
							leftMessagePane.showMessage();
							leftCardLayout.show("EMPTY");
							rightMessagePane.setText(emptyMsg);
							rightMessagePane.showMessage();
							rightCardLayout.show("EMPTY");
						}
					}
					else
					{
						leftMessagePane.setText(emptyMsg);
						leftMessagePane.showMessage();
						leftCardLayout.show("EMPTY");
						rightMessagePane.setText(emptyMsg);
						rightMessagePane.showMessage();
						rightCardLayout.show("EMPTY");

					}
				}
			});


		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On failure the filters are unlocked, and both waiting cards show the error instead
			// of switching cards.
			refBtn.setEnabled(true);
			searchTxFd.setEditable(true);
			typeCmBox.setEnabled(true);
			professionCombox.setEnabled(true);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel2.showMsgMode(errMsg, errCode, 10);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel2.setIndeterminate(false);
		}
	};
	private void setBtnEnabled(boolean b) {
		countTxFd.setEnabled(b);
		// A deduction button is enabled only when b is true and the selected product has more than
		// 0 in stock or in claims. With no product selected, both stay off.
		jRadioButton1.setEnabled(b && selectInventory != null && selectInventory.getNewestInventoryNum() != null && selectInventory.getNewestInventoryNum() > 0);
		jRadioButton2.setEnabled(b && selectInventory != null && selectInventory.getClaimNum() != null && selectInventory.getClaimNum() > 0);
		// Add mode toggles product choice, discount, amount, staff link and avatar panes together.
		if (operationType.equals(PanelOperationType.add)) {
			productNameCombo.setEnabled(b);
			productNameAutoCombo.setEnabled(b);
			discountCombo.setEnabled(b);
			amountTxFd.setEnabled(b);
			addEmpLinkLab.setEnabled(b);
			for (Component c : nGridPane1.getComponents()) {
				if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
					MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
					p.setCloseLbVisible(b);
					p.setPanelEnable(b);
				}
			}
		}else if (operationType.equals(PanelOperationType.update)) {
			// Update mode keeps product choice disabled, because the record's product is fixed.
			// Only discount, amount, staff dialog and avatar panes follow b.
			productNameCombo.setEnabled(false);
			discountCombo.setEnabled(b);
			amountTxFd.setEnabled(b);
			jButton1.setEnabled(b);
			for (Component c : nGridPane1.getComponents()) {
				if (c instanceof MainServiceEmpAndFamiliarEmpPanel) {
					MainServiceEmpAndFamiliarEmpPanel p = (MainServiceEmpAndFamiliarEmpPanel)c;
					p.setCloseLbVisible(b);
					p.setPanelEnable(b);
				}
			}
		}
	}
	private DelSelectEmployeeListener labelonEmployeeClicklistenser = new DelSelectEmployeeListener()
	{

		@Override
		public void onMouseOnclickSueccess(SelectEmployeePanel sep)
		{
			// Removes the clicked staff panel from both the list and the grid. The panels come
			// from jButton1ActionPerformed.
			Employee in = sep.getEmployee();
			selectEmployees.remove(in);
			nGridPane1.remove(sep);
			nGridPane1.revalidate();
			nGridPane1.repaint();
		}
	};

	private boolean isValidata()
	{
		// Checks run in order, and the first failure shows its message and returns false: product,
		// amount format, amount length, deduction availability, deduction choice, then quantity
		// range.
		if (selectInventory == null)
		{
			nActionPane1.switch2ErrorMode("产品不能为空");
			NComponentStyleTool.errorStyle(productNameTxFd);
			return false;
		}
		else
		{
			NComponentStyleTool.normalStyle(productNameTxFd);
		}
		// The amount must match CommonValidationTool.POSITIVE_NUMBER2, so an empty amount fails
		// here even though validataPrice accepts it.
		if (!Pattern.matches(CommonValidationTool.POSITIVE_NUMBER2, amountTxFd.getText().trim()))
		{
			nActionPane1.switch2ErrorMode("实收金额格式有误（整数或两位小数）");
			NComponentStyleTool.errorStyle(amountTxFd);
			return false;
		}
		else if(amountTxFd.getText().trim().length()>10)
		{
			// The text is limited to 10 characters, including a decimal point.
			nActionPane1.switch2ErrorMode("实收金额长度不能大于10位");
			NComponentStyleTool.errorStyle(amountTxFd);
			return false;
		}
		else
		{
			NComponentStyleTool.normalStyle(amountTxFd);
		}
		// Both deductions are disabled only when the product has no stock and no claims left.
		if(!jRadioButton1.isEnabled()&&!jRadioButton2.isEnabled())
		{
			nActionPane1.switch2ErrorMode("外卖产品库存数量不足，请选择其他的产品");
			NComponentStyleTool.errorStyle(jRadioButton1);
			return false;
		}
		if (!jRadioButton1.isSelected()&&!jRadioButton2.isSelected())
		{
			nActionPane1.switch2ErrorMode("请选择扣除方式");
			NComponentStyleTool.errorStyle(jRadioButton1);
			return false;
		}else if(jRadioButton1.isSelected()) {
			// The stock deduction needs a quantity between 1 and the remaining stock. With 3 in
			// stock, a quantity of 4 or 0 is rejected.
			int seNum = Integer.valueOf(countTxFd.getText().trim());
			int inventoryNum = selectInventory.getNewestInventoryNum();
			if (seNum <= 0 || seNum > inventoryNum) {
				nActionPane1.switch2ErrorMode("数量应大于0并且小于等于库存量");
				NComponentStyleTool.errorStyle(countTxFd);
				return false;
			}
		}else if (jRadioButton2.isSelected()) {
			// The claim deduction uses the same range check against the remaining claims.
			int seNum = Integer.valueOf(countTxFd.getText().trim());
			int claimNum = selectInventory.getClaimNum();
			if (seNum <= 0 || seNum > claimNum) {
				nActionPane1.switch2ErrorMode("数量应大于0并且小于等于领用剩余量");
				NComponentStyleTool.errorStyle(countTxFd);
				return false;
			}
		}else {
			NComponentStyleTool.normalStyle(jRadioButton1);
		}
		
		return true;
	}

	/**
	 * The id in each callback is the job number passed to startFetchImage in initAvatarPanel.
	 */
	private ImageAgentListener imgAgentLis = new ImageAgentListener()
	{

		@Override
		public void onImageFetchStart(String id)
		{
			// 不处理
		}

		@Override
		public void onImageFetched(BufferedImage bi, String id)
		{
			// A null image means nothing was found, so the default avatar for the employee's
			// gender and level is used.
			MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
			if (null != bi)
			{
				pane.setAvatar(bi);
			}
			else
			{
				Employee emp=empMap.get(id);
				BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0,emp.getGender(),emp.getLevel());
				pane.setDefaultImage(b);
			}
		}

		@Override
		public void onImageFetchFailed(String id, int code, String message)
		{
			// A failed fetch also falls back to the default avatar.
			MainServiceEmpAndFamiliarEmpPanel pane = empPaneMap.get(id);
			Employee emp=empMap.get(id);
			BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0,emp.getGender(),emp.getLevel());
			pane.setDefaultImage(b);
		}

		@Override
		public void onImageFetchProgress(String id, int cur, int total)
		{
			// 不处理
		}
	};

	private AgentListener<String> appendTakeoutProductAgentLis=new AgentListener<String>() {

		@Override
		public void onStarted(long seq) {
			// While submitInfo runs, every button and editable field is locked so the same product
			// cannot be submitted twice.
			nActionPane1.switch2WaitingMode("正在添加...");
			setBtnEnabled(false);
			continueBtn.setEnabled(false);
			okBtn.setEnabled(false);
			closeBtn.setEnabled(false);
		}

		@Override
		public void onSucceeded(String result, long seq) {
			// Shows the success message and restores the form. When okBtn was used, submitInfo has
			// already hidden the dialog.
			nActionPane1.switch2PlainMode();
			NLabelMessageTool.goodNewsMessage(nActionPane1.getMsgLabel(), "添加成功");
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);
			nActionPane1.getMsgLabel().setVisible(true);
			okBtn.setEnabled(true);
			continueBtn.setEnabled(true);
			closeBtn.setEnabled(true);
			setBtnEnabled(true);
			// In continue mode, the table moves to the next product row. That selection refreshes
			// the form and the already-on-bill check.
			if(isContinue)
			{
				selectedNextLeaf();
			}
		}
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// A failed append re-enables the form so the user can retry or close.
			setBtnEnabled(true);
			// The add buttons stay disabled for a product already on the bill, which matches the
			// check in the selection listener.
			okBtn.setEnabled(!inventorys.contains(selectInventory));
			continueBtn.setEnabled(!inventorys.contains(selectInventory));
			closeBtn.setEnabled(true);
			nActionPane1.switch2ErrorMode(errMsg, errCode);
		}
		
	};

	public void addAppendOutTakeToConsumptionListener(AppendOutTakeToConsumptionListener lis)
	{
		// The same listener instance is never registered twice.
		if(appendOutTakeToConsumptionListeners.contains(lis))
			return;
		appendOutTakeToConsumptionListeners.add(lis);
	}

	public void removeAppendOutTakeToConsumptionListener(AppendOutTakeToConsumptionListener lis)
	{
		appendOutTakeToConsumptionListeners.remove(lis);
	}

	public void fireOnAppendOutTakeSuccess(TakeOutProductRecord record)
	{
		// Listeners are called in registration order, on the thread that runs submitInfo.
		for (AppendOutTakeToConsumptionListener l : appendOutTakeToConsumptionListeners)
		{
			l.appendOutTakeSuccess(record);
		}
	}

	private Map<String,List<Inventory>> calNewInventoryInfo(List<Inventory> result)
	{
		// LinkedHashMap keeps groups in the order their distributor product id first appears. For
		// example, [a1(P1), b1(P2), a2(P1)] becomes {P1:[a1,a2], P2:[b1]}.
		Map<String,List<Inventory>> map=new LinkedHashMap<>();
		for (Inventory inventory : result) {
			String distributorProductId = inventory.getDistributorProductId();
			if (map.containsKey(distributorProductId)) {
				List<Inventory> list = map.get(distributorProductId);
				list.add(inventory);
			}else {
				List<Inventory> list =new ArrayList<>();
				list.add(inventory);
				map.put(distributorProductId, list);
			}
		}
		return map;
	}

	private void selectedNextLeaf()
	{
		// Only acts on a single selected row. With no selection or several selected rows, nothing
		// moves.
		int idx = treeTableComp.getSelectedRow();
		if (idx > -1 && treeTableComp.getSelectedRowCount() == 1)
		{
			idx = treeTableComp.convertRowIndexToModel(idx);
			// Selecting the last row wraps around. idx becomes 0 and then 1 below, so with rows 0
			// to 4 selected at 4, the search starts at row 1.
			if(idx==treeTableComp.getRowCount()-1)
			{
				idx=0;
			}
			// The search starts one row after the current one. For example, current row 2 starts
			// at 3.
			idx +=1;

			// Scans forward from idx, moving past entries whose Inventory has no id, and selects
			// the first real product that is still a visible row index.
			for (int i=idx;i<treeTableModel.getDatas().size();i++){
				Inventory inv= ((TreeTableCustomItem)treeTableModel.getData(idx)).getUserObject();
				if(inv!= null && inv.getInventoryId() != null)
				{
					if(idx<treeTableComp.getRowCount())
					{
						treeTableComp.setRowSelectionInterval(idx, idx);
						break;
					}
				}
				else
				{
					idx++;
				}
			}
			// Scrolls so the row at the final idx is visible.
			Rectangle rect = treeTableComp.getCellRect(idx, 0, true);
			treeTableComp.scrollRectToVisible(rect);
		}
	}

	/**
	 * 显示组件
	 * @param startX
	 * @param startY
	 * @param newPane
	 */
	private void showSuspensionPanel(int startX, int startY, javax.swing.JComponent newPane)
	{

		// Converts screen coordinates into jLayeredPane1 coordinates and places the panel 5 pixels
		// below the anchor point.
		int fx = startX - jLayeredPane1.getLocationOnScreen().x;
		int fy = startY - jLayeredPane1.getLocationOnScreen().y + 5;

		int w = newPane.getPreferredSize().width;
		int h = newPane.getPreferredSize().height;
		// Keeps the panel inside the pane with a 5-pixel margin. For a pane width of 900 and a
		// panel width of 200, x 800 moves to 695.
		if (fx + w > jLayeredPane1.getWidth())
		{
			fx = jLayeredPane1.getWidth() - w - 5;
		}
		if (fy + h > jLayeredPane1.getHeight())
		{
			fy = jLayeredPane1.getHeight() - h - 5;
		}
		// The bounds are set by hand, because LayeredPaneLayout sizes only centerPane and
		// glassPane and leaves this panel where it is put.
		newPane.setBounds(fx, fy, w, h);
		// The glass pane goes in first, one layer below the panel, so clicks outside the panel
		// reach the glass pane's close handler.
		layeredPanelBeforeShowMenu();
		jLayeredPane1.add(newPane);
		// The panel is put on the top layer, above the glass pane and centerPane.
		jLayeredPane1.setLayer(newPane, Integer.MAX_VALUE, 0);

		jLayeredPane1.validate();
		jLayeredPane1.repaint();
	}

	private void layeredPanelBeforeShowMenu()
	{
		jLayeredPane1.add(glassPane);
		jLayeredPane1.setLayer(glassPane, Integer.MAX_VALUE - 1, 0);
	}
	private void layeredPaneHideGlassPanelAndDialog(JComponent comp)
	{
		// Removes the glass pane and the floating panel together while holding the component tree
		// lock, then lays the pane out again.
		synchronized (getTreeLock())
		{
			jLayeredPane1.remove(glassPane);
			jLayeredPane1.remove(comp);
			jLayeredPane1.validate();
			jLayeredPane1.repaint();
		}
	}
	/**
	 * Ignores constraints and named components. Each layout pass stretches glassPane and
	 * centerPane over the whole parent, and other children keep their own bounds.
	 */
	class LayeredPaneLayout implements LayoutManager
	{

		@Override
		public void addLayoutComponent(String name, Component comp)
		{
		}

		@Override
		public void removeLayoutComponent(Component comp)
		{
		}

		@Override
		public Dimension preferredLayoutSize(Container parent)
		{
			return new Dimension(100, 100);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent)
		{
			return new Dimension(10, 10);
		}

		@Override
		public void layoutContainer(Container parent)
		{
			// The glass pane is given full-size bounds even when it is not attached, so it already
			// covers the pane when layeredPanelBeforeShowMenu adds it.
			glassPane.setBounds(0, 0, parent.getWidth(), parent.getHeight());
			centerPane.setBounds(0, 0,  parent.getWidth(), parent.getHeight());
		}

	}
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.mitavio.ui.JLinkLabel addEmpLinkLab;
    private javax.swing.JTextField amountTxFd;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JSplitPane centerPane;
    private javax.swing.JButton closeBtn;
    private javax.swing.JButton continueBtn;
    private javax.swing.JTextField countTxFd;
    private javax.swing.JLabel discountAfterPriceLab;
    private javax.swing.JComboBox<String> discountCombo;
    private javax.swing.JLabel discountLab;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JPanel glassPane;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private JLabel jLabel20;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLayeredPane jLayeredPane1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JToolBar jToolBar1;
    private GeneralMessagePanel leftMessagePane;
    private com.mitavio.ui.NActionPane nActionPane1;
    private com.mitavio.ui.NGridPane nGridPane1;
    private com.mitavio.ui.NScrollablePanel nScrollablePanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel2;
    private javax.swing.JButton okBtn;
    private com.mitavio.ui.pagination.PaginationPanel paginationPane;
    private com.mitavio.ui.NAutoCompleteComboBox productNameAutoCombo;
    private javax.swing.JComboBox<String> productNameCombo;
    private javax.swing.JTextField productNameTxFd;
    private javax.swing.JComboBox professionCombox;
    private com.mitavio.ui.JLinkLabel rechargeLinkLb;
    private javax.swing.JButton refBtn;
    private GeneralMessagePanel rightMessagePane;
    private javax.swing.JTextField searchTxFd;
    private javax.swing.JLabel sellPriceLab;
    private org.jdesktop.swingx.JXTreeTable treeTableComp;
    private javax.swing.JComboBox typeCmBox;
    private javax.swing.JLabel unitLab;
    // End of variables declaration//GEN-END:variables
}
