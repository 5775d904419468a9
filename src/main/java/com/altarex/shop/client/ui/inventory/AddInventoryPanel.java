/*
 * Swing form for adding one inventory item. The left side of a split pane holds
 * queryInlayProductPanel1, whose product picks fill the form on the right. The constructor builds
 * and styles the components, loads the profession enum, then starts agents that fetch the
 * distributor list and the unit, brand, series and product-type dictionaries; their listeners fill
 * the combo models. On add, infoValidate checks the fields in order, setData copies them into the
 * shared ImportInventoryWrap, and the add agent sends it. A plain add closes the enclosing dialog
 * with its result. Add-and-continue collects each result, merges its codes into the combos and
 * clears the form, and close hands the collected list back.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.aspi.common.pojo.InlayProduct4Mgmt;
import com.altarex.common.enums.ProfessionTypeEnum;
import com.altarex.common.pojo.Brand;
import com.altarex.common.pojo.Distributor;
import com.altarex.common.pojo.ProductType;
import com.altarex.common.pojo.Series;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.agent.inventory.AddInventoryAgent;
import com.altarex.shop.client.agent.inventory.GetBasicDataByClassesForShopAgent;
import com.altarex.shop.client.agent.service.QueryDistributorAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.db.BasicCodesSyncer;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.InlayProductListener;
import com.altarex.shop.client.ui.common.NAutoCompleteComboBox;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.RightDefaultValueTextFieldBorder;
import com.altarex.shop.client.util.CommonValidationTool;
import com.altarex.shop.client.util.DistributorProductCacheTool;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.common.model.DistributorProductInventoryWrap;
import com.altarex.shop.common.model.ImportInventoryWrap;
import com.mitavio.ui.JDatePicker;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NLabelMessageTool;
import com.mitavio.ui.NProcessingPanel;
import com.mitavio.ui.layout.NActionPaneLayout;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * 添加配件面板
 */
public class AddInventoryPanel extends JPanel {
	private static final String EMPTY_STR = "--";
	private Distributor distributor = null;
	/**
	 * Request object reused across saves. setData creates it only when it is null and otherwise
	 * overwrites its fields in place. A successful continue save sets it back to null, so the next
	 * item starts from a fresh wrap.
	 */
	private ImportInventoryWrap inventoryWrap = null;
	// 供应商页面列表表模型
	private SimpleObjectListModel<Distributor> distributorModel = new SimpleObjectListModel<Distributor>();
	// 行业类型表模型
	private SimpleObjectListModel<Object> professionTypeModel = new SimpleObjectListModel<Object>();
	// 分类表模型
	private SimpleObjectListModel<ProductType> productTypeModel = new SimpleObjectListModel<ProductType>();
	// 单位表模型
	private SimpleObjectListModel<Unit> unitModel = new SimpleObjectListModel<Unit>();
	// 系列列表模型
	private SimpleObjectListModel<Series> seriesModel = new SimpleObjectListModel<Series>();
	// 品牌模型
	private SimpleObjectListModel<Brand> brandModel = new SimpleObjectListModel<Brand>();
	// 获取供应商代理
	private QueryDistributorAgent queryDistributorAgent = null;
	// 获取基础数据字典代理
	private GetBasicDataByClassesForShopAgent getBasicDataAgent = null;
	// 添加配件
	private AddInventoryAgent addInventoryAgent = null;
	// 分类list
	private List<ProductType> proTypeList = new ArrayList<ProductType>();
	// 品牌list
	private List<Brand> brandList = new ArrayList<Brand>();
	// 系列list
	private List<Series> seriesList = new ArrayList<Series>();
	// 单位list
	private List<Unit> unitList = new ArrayList<Unit>();

	/**
	 * initUI gives this decoration the text 元 and compounds it onto the borders of both the
	 * purchase price and the sell price fields, so both show the same currency suffix.
	 */
	private RightDefaultValueTextFieldBorder yuanborder = new RightDefaultValueTextFieldBorder();
	/**
	 * Compounded onto the quantity field's border. The unit combo's item listener rewrites its
	 * text to the selected unit's name, so the quantity is shown together with its unit.
	 */
	private RightDefaultValueTextFieldBorder unitborder = new RightDefaultValueTextFieldBorder();

	/**
	 * Fallback used on its own when a field has no existing border to compound with. It stays
	 * without text, because initUI never sets any on it.
	 */
	private RightDefaultValueTextFieldBorder border = new RightDefaultValueTextFieldBorder();

	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();

	/**
	 * Last product picked in the query panel. A new query clears it, and onSucceeded and onFailed
	 * pass it back to setComponentValue. A finished query therefore resets the form to blanks
	 * unless a product was picked while it ran.
	 */
	private InlayProduct4Mgmt curInlayProduct = null;

	/**
	 * Written by the button that started the save and read only in the add agent's success
	 * callback. There it chooses between closing the dialog and resetting the form for another
	 * item.
	 */
	private boolean isContinue = false;

	/**
	 * Results of successful continue saves, created on the first one. Close passes this list to
	 * hideDiag, so it is still null there when no continue save has succeeded.
	 */
	private List<DistributorProductInventoryWrap> inventorys = null;

	/**
	 * The order of these calls matters. Components must exist before initUI styles them and
	 * initModel fills the profession combo. initAgentAndListeners registers the agent listeners
	 * and starts the dictionary request itself, so the distributor agent is started here only
	 * after its listener is attached.
	 */
	public AddInventoryPanel() {
		initComponents();
		initUI();
		initModel();
		initAgentAndListeners();
		queryDistributorAgent.start();
		queryInlayProductPanel1.initData();
		queryInlayProductPanel1.isChecked(false);
	}

	private void initUI() {
		// The quantity field's document is replaced by the digit limiter with argument 9, before
		// the border is changed. If that caps the length at nine digits, the largest entry,
		// 999999999, still fits the Integer.valueOf call in setData.
		numberTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(9));
		yuanborder.setDistrictCode("元");
		// When the field already has a border, the 元 decoration goes inside it through
		// CompoundBorder, so the original outline stays outermost. Otherwise the plain fallback
		// border is used.
		Border amounttb = lastPurchasePriceTxFd.getBorder();
		if (amounttb != null) {
			lastPurchasePriceTxFd.setBorder(new CompoundBorder(amounttb,
					yuanborder));
		} else {
			lastPurchasePriceTxFd.setBorder(border);
		}
		// The sell price field gets the same 元 decoration as the purchase price, so the two prices
		// look alike.
		Border selltb = jTextField1.getBorder();
		if (amounttb != null) {
			jTextField1.setBorder(new CompoundBorder(selltb, yuanborder));
		} else {
			jTextField1.setBorder(border);
		}
		// The unit suffix starts empty, since no unit can be selected until the dictionary data
		// arrives.
		unitborder.setDistrictCode("");
		Border unittb = numberTxFd.getBorder();
		if (unittb != null) {
			numberTxFd.setBorder(new CompoundBorder(unittb, unitborder));
		} else {
			numberTxFd.setBorder(border);
		}
		// The default expiry is one year ahead: the current year plus one, with the same month,
		// day and time of day. This default passes infoValidate's rule that the expiry be later
		// than the current time.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		c.set(Calendar.YEAR, year + 1);
		deadLineDPicker.setSelectedDate(c.getTime());
		queryInlayProductPanel1.setVisible(true);
		// Every tip label under a field uses the theme's tips color, so they stand apart from the
		// field labels.
		distributorTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		unitTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		productTypeTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		brandTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		seriesTipsLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		lastPurchasePriceTipLb.setForeground(Jk2cloudShopTheme.tipsMsgColor);
		// The action bar starts in plain mode. Validation and the agent callbacks later switch it
		// to error or waiting mode and show their messages in it.
		nActionPane1.switch2PlainMode();
		NComponentStyleTool.goodNewsStyle(continueBtn);
		NComponentStyleTool.goodNewsStyle(okBtn);
		NComponentStyleTool.infoStyle(closeBtn);
	}

	/**
	 * Distributor, unit, product type, brand and series combos are made editable, so the user can
	 * type a new value as well as pick one. Typed text reaches getSelectedItem as a String rather
	 * than a model object, which is why setData and infoValidate both branch on the item's type.
	 */
	private void initModel() {
		distributorComBo.setEnabled(true);
		distributorComBo.setEditable(true);
		unitCombo.setEnabled(true);
		unitCombo.setEditable(true);
		productTypeComBo.setEditable(true);
		brandCombox.setEnabled(true);
		brandCombox.setEditable(true);
		seriesCombox.setEnabled(true);
		seriesCombox.setEditable(true);
		// The profession choices are every ProfessionTypeEnum constant, in declaration order, and
		// replace the placeholder items set in initComponents. The profession item listener is
		// attached only later, so selecting index 0 here does not filter the types. The basic-data
		// callback applies that filter once the types arrive.
		List<Object> professionTypeEnums = new ArrayList<Object>();
		// 获取行业类型枚举数组的对象，并封装到professionTypeModel中
		professionTypeEnums.addAll(Arrays.asList(ProfessionTypeEnum.values()));
		professionTypeModel.setObjectList(professionTypeEnums);
		professionComBo.setModel(professionTypeModel);
		professionComBo.setSelectedIndex(0);
	}

	/**
	 * Creates the three agents and registers their listeners. It starts the dictionary request at
	 * once and wires the unit, profession, query panel and checkbox listeners.
	 */
	private void initAgentAndListeners() {
		// 保存配件
		addInventoryAgent = new AddInventoryAgent();
		addInventoryAgent.addListener(addInventoryAgentLis);
		// 获取供应商列表
		queryDistributorAgent = new QueryDistributorAgent();
		queryDistributorAgent.addListener(getdistributorAgentLis);

		getBasicDataAgent = new GetBasicDataByClassesForShopAgent();
		getBasicDataAgent.addListener(getBasicDataAgentLis);
		// The request names four classes. The success callback reads the result map by these same
		// class keys, so a class added here has to be read there too.
		List<Class> clzList = new ArrayList<Class>();
		clzList.add(Unit.class);
		clzList.add(Brand.class);
		clzList.add(Series.class);
		clzList.add(ProductType.class);
		getBasicDataAgent.setArgument(clzList);
		getBasicDataAgent.start();

		// Keeps the quantity suffix in step with the unit combo. The text is cleared on every
		// event, DESELECTED included, so a deselect followed by a select ends on the new name. A
		// Unit shows its name, typed text shows the trimmed editor text, and the blank placeholder
		// leaves the suffix empty.
		unitCombo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				unitborder.setDistrictCode("");
				if (ItemEvent.SELECTED == e.getStateChange()) {
					Object unitObj = unitCombo.getSelectedItem();
					if (unitObj instanceof Unit) {
						unitborder
								.setDistrictCode(((Unit) unitCombo
										.getSelectedItem()).getName());
					} else if (unitObj instanceof String) {
						unitborder.setDistrictCode(unitCombo.getText().trim());
					}
				}
				// Changing the text inside a border object does not trigger layout or painting by
				// itself, so the panel is revalidated and repainted to show the new suffix.
				revalidate();
				repaint();
			}
		});

		// Filters the product types to the selected profession and keeps the types whose
		// profession is that same enum constant. Example: types A and B belong to one profession
		// and C to another; choosing the first profession lists A and B and preselects A. A
		// selection that is not a ProfessionTypeEnum lists every type.
		professionComBo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED == e.getStateChange()) {
					// The type list is cleared even when nothing is selected, so in that case it
					// ends up empty rather than showing the previous profession's types.
					productTypeModel.clear();
					if (professionTypeModel.getSelectedItem() != null) {
						List<ProductType> productTypelList = new ArrayList<ProductType>();
						ProfessionTypeEnum pt = null;
						if (professionTypeModel.getSelectedItem() instanceof ProfessionTypeEnum) {
							pt = (ProfessionTypeEnum) professionTypeModel
									.getSelectedItem();
						}
						if (null != pt) {
							for (ProductType p : proTypeList) {
								if (p.getProfession() == pt) {
									productTypelList.add(p);
								}
							}
						} else {
							productTypelList.addAll(proTypeList);
						}
						productTypeModel.setObjectList(productTypelList);
						productTypeComBo.setModel(productTypeModel);
						// The first type is preselected after each profession change, which
						// replaces whatever type was selected or typed before (none when the
						// profession has no types).
						productTypeComBo.setSelectedIndex(productTypelList.isEmpty() ? -1 : 0);
						
					}
				}
				// This runs on both select and deselect events. Choosing any profession after the
				// first enables the type combo, and choosing the first one again leaves the
				// combo's enabled state as it was.
				if(professionComBo.getSelectedIndex()>0)
					productTypeComBo.setEnabled(true);
			}
		});

		// Links the query panel to the form. A pick fills the fields, a new query forgets the
		// pick, a finished or failed query reapplies whatever is remembered, and toggling the
		// panel's check clears the form.
		queryInlayProductPanel1.addInlayProductListener(new InlayProductListener() {

			@Override
			public void onSelectedChanged(InlayProduct4Mgmt inlayProduct4Mgmt) {
				// The product is remembered before the fields are filled, so the success and
				// failure callbacks of a query that is still running can reapply it.
				curInlayProduct = inlayProduct4Mgmt;
				setComponentValue(inlayProduct4Mgmt);
			}

			@Override
			public void onStarted() {
				curInlayProduct = null;
			}

			@Override
			public void onSucceeded() {
				// The panel's page controls follow its own check state, which is read back through
				// isChecked().
				queryInlayProductPanel1.setPageCompEnable(queryInlayProductPanel1.isChecked());
				setComponentValue(curInlayProduct);
			}

			@Override
			public void onFailed(String errMsg, int errCode) {
				setComponentValue(curInlayProduct);
			}
			
			@Override
			public void onChecked(boolean isChecked) {
				// Toggling the check resets the form to its defaults and leaves curInlayProduct as
				// it is.
				setComponentValue(null);
			}

		});
		
		// Unticking the takeaway-product box sets the sell price to 0 and locks it. Ticking it
		// only unlocks the field and keeps the current text. When the box is unticked, setData
		// sends a null sell price, so the 0 is only what the field shows.
		jCheckBox1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if(jCheckBox1.isSelected()){
					jTextField1.setEnabled(true);
				}else{
					jTextField1.setText("0");
					jTextField1.setEnabled(false);
				}
			}
		});

	}

	/**
	 * Builds every child component and lays out the form. It must run first in the constructor,
	 * because every other init method dereferences these fields.
	 */
	private void initComponents() {
		jScrollPane2 = new JScrollPane();
		seriesTipsLb = new JLabel();
		oKCancelPane = new OKCancelPanel();
		jSplitPane1 = new JSplitPane();
		queryInlayProductPanel1 = new QueryInlayProductPanel();
		jScrollPane3 = new JScrollPane();
		jPanel1 = new JPanel();
		jLabel3 = new JLabel();
		namrTxFd = new JTextField();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		lastPurchasePriceTxFd = new JTextField();
		jLabel6 = new JLabel();
		professionComBo = new JComboBox();
		nProcessingPanel3 = new NProcessingPanel();
		jLabel18 = new JLabel();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();
		jScrollPane1 = new JScrollPane();
		memoTxAr = new JTextArea();
		jLabel2 = new JLabel();
		distributorComBo = new NAutoCompleteComboBox();
		distributorTipsLb = new JLabel();
		nProcessingPanel1 = new NProcessingPanel();
		jLabel1 = new JLabel();
		jLabel9 = new JLabel();
		jLabel10 = new JLabel();
		specificationsTxt = new JTextField();
		jLabel11 = new JLabel();
		jLabel12 = new JLabel();
		jLabel13 = new JLabel();
		jLabel14 = new JLabel();
		jLabel15 = new JLabel();
		numberTxFd = new JTextField();
		jLabel16 = new JLabel();
		deadLineDPicker = new JDatePicker();
		brandCombox = new NAutoCompleteComboBox();
		nProcessingPanel5 = new NProcessingPanel();
		seriesCombox = new NAutoCompleteComboBox();
		nProcessingPanel6 = new NProcessingPanel();
		productTypeComBo = new NAutoCompleteComboBox();
		productTypeTipsLb = new JLabel();
		nProcessingPanel4 = new NProcessingPanel();
		jLabel17 = new JLabel();
		jLabel19 = new JLabel();
		unitCombo = new NAutoCompleteComboBox();
		nProcessingPanel2 = new NProcessingPanel();
		brandTipsLb = new JLabel();
		unitTipsLb = new JLabel();
		jCheckBox1 = new JCheckBox();
		jLabel20 = new JLabel();
		jLabel21 = new JLabel();
		jTextField1 = new JTextField();
		lastPurchasePriceTipLb = new JLabel();
		nActionPane1 = new NActionPane();
		closeBtn = new JButton();
		okBtn = new JButton();
		continueBtn = new JButton();

		jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// Each tip label uses a font one point smaller than the current one. The html wrapper lets
		// long tips wrap within the narrow widths that the zero minimum sizes allow.
		seriesTipsLb.setFont(seriesTipsLb.getFont().deriveFont(seriesTipsLb.getFont().getSize()-1f));
		seriesTipsLb.setText("<html>请选择已有的系列或者填写新的系列</html>");
		// Zero minimum sizes are used across the form, so the split pane can shrink this side
		// without the layout forcing a minimum width.
		seriesTipsLb.setMinimumSize(new Dimension(0, 0));

		setLayout(new BorderLayout());

		// With a resize weight of 0.55, the query panel on the left receives 55% of any extra
		// width when the split pane grows, and the form receives 45%.
		jSplitPane1.setResizeWeight(0.55);

		queryInlayProductPanel1.setMinimumSize(new Dimension(0, 0));
		jSplitPane1.setLeftComponent(queryInlayProductPanel1);

		// The form side scrolls only vertically. With horizontal scrolling turned off, the fields
		// narrow as the divider moves instead of overflowing sideways.
		jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane3.setMinimumSize(new Dimension(0, 0));

		jPanel1.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

		jLabel3.setText("名称：");

		namrTxFd.setHorizontalAlignment(JTextField.LEFT);
		namrTxFd.setMinimumSize(new Dimension(0, 0));

		jLabel4.setText("供应商：");

		jLabel5.setText("进货单价：");

		// Prices are right-aligned and start at 0, the same values setComponentValue restores when
		// the form is reset.
		lastPurchasePriceTxFd.setHorizontalAlignment(JTextField.RIGHT);
		lastPurchasePriceTxFd.setText("0");
		lastPurchasePriceTxFd.setMinimumSize(new Dimension(0, 0));

		jLabel6.setText("行业：");

		// Placeholder items only; initModel replaces this model with the profession enum list
		// before the panel is shown.
		professionComBo.setModel(new DefaultComboBoxModel(new String[] {
				"Item 1", "Item 2", "Item 3", "Item 4" }));
		professionComBo.setMinimumSize(new Dimension(0, 0));

		// Each small processing panel is a busy indicator beside the combo its agent fills. Its
		// GroupLayout holds a single gap with a minimum of 0, a preferred size of 10 and an
		// unbounded maximum in each direction.
		nProcessingPanel3.setPreferredSize(new Dimension(10, 10));

		GroupLayout nProcessingPanel3Layout = new GroupLayout(
				nProcessingPanel3);
		nProcessingPanel3.setLayout(nProcessingPanel3Layout);
		nProcessingPanel3Layout.setHorizontalGroup(nProcessingPanel3Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						10, Short.MAX_VALUE));
		nProcessingPanel3Layout.setVerticalGroup(nProcessingPanel3Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						10, Short.MAX_VALUE));

		// Red asterisks mark the fields infoValidate requires: name, distributor, profession,
		// type, purchase price, quantity and expiry. The sell price is required only while the
		// takeaway box is ticked.
		jLabel18.setForeground(new Color(253, 0, 0));
		jLabel18.setText("*");

		jLabel7.setText("分类：");

		jLabel8.setText("备注：");

		memoTxAr.setMinimumSize(new Dimension(0, 0));
		jScrollPane1.setViewportView(memoTxAr);

		jLabel2.setText("单位：");

		distributorComBo.setMinimumSize(new Dimension(0, 0));
		distributorComBo
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(
							java.awt.event.ActionEvent evt) {
						distributorComBoActionPerformed(evt);
					}
				});

		distributorTipsLb.setFont(distributorTipsLb.getFont().deriveFont(distributorTipsLb.getFont().getSize()-1f));
		distributorTipsLb.setText("<html>请选择已有的供应商或者填写新的供应商</html>");
		distributorTipsLb.setMinimumSize(new Dimension(0, 0));
		distributorTipsLb.setName(""); // NOI18N

		nProcessingPanel1.setPreferredSize(new Dimension(10, 10));

		jLabel1.setText(" 品牌：");

		jLabel9.setText("系列：");

		jLabel10.setText("规格：");

		specificationsTxt.setMinimumSize(new Dimension(0, 0));

		jLabel11.setForeground(new Color(253, 0, 0));
		jLabel11.setText("*");

		jLabel12.setForeground(new Color(253, 0, 0));
		jLabel12.setText("*");

		jLabel13.setForeground(new Color(253, 0, 0));
		jLabel13.setText("*");

		jLabel14.setForeground(new Color(253, 0, 0));
		jLabel14.setText(" *");

		jLabel15.setText("数量：");

		numberTxFd.setHorizontalAlignment(JTextField.RIGHT);
		numberTxFd.setMinimumSize(new Dimension(0, 0));

		jLabel16.setText("过期时间：");

		deadLineDPicker.setEditable(false);
		deadLineDPicker.setMinimumSize(new Dimension(0, 0));

		brandCombox.setMinimumSize(new Dimension(0, 0));

		nProcessingPanel5.setPreferredSize(new Dimension(10, 10));

		GroupLayout nProcessingPanel5Layout = new GroupLayout(
				nProcessingPanel5);
		nProcessingPanel5.setLayout(nProcessingPanel5Layout);
		nProcessingPanel5Layout.setHorizontalGroup(nProcessingPanel5Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						10, Short.MAX_VALUE));
		nProcessingPanel5Layout.setVerticalGroup(nProcessingPanel5Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						10, Short.MAX_VALUE));

		seriesCombox.setMinimumSize(new Dimension(0, 0));
		seriesCombox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				seriesComboxActionPerformed(evt);
			}
		});

		nProcessingPanel6.setPreferredSize(new Dimension(10, 10));

		GroupLayout nProcessingPanel6Layout = new GroupLayout(
				nProcessingPanel6);
		nProcessingPanel6.setLayout(nProcessingPanel6Layout);
		nProcessingPanel6Layout.setHorizontalGroup(nProcessingPanel6Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						10, Short.MAX_VALUE));
		nProcessingPanel6Layout.setVerticalGroup(nProcessingPanel6Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						10, Short.MAX_VALUE));

		productTypeComBo.setMinimumSize(new Dimension(0, 0));

		productTypeTipsLb.setFont(productTypeTipsLb.getFont().deriveFont(productTypeTipsLb.getFont().getSize()-1f));
		productTypeTipsLb.setText("<html>请选择已有的分类或者填写新的分类</html>");
		productTypeTipsLb.setMinimumSize(new Dimension(0, 0));

		nProcessingPanel4.setPreferredSize(new Dimension(10, 10));

		GroupLayout nProcessingPanel4Layout = new GroupLayout(
				nProcessingPanel4);
		nProcessingPanel4.setLayout(nProcessingPanel4Layout);
		nProcessingPanel4Layout.setHorizontalGroup(nProcessingPanel4Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						10, Short.MAX_VALUE));
		nProcessingPanel4Layout.setVerticalGroup(nProcessingPanel4Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						10, Short.MAX_VALUE));

		jLabel17.setForeground(new Color(253, 0, 0));
		jLabel17.setText("*");

		jLabel19.setForeground(new Color(253, 0, 0));
		jLabel19.setText("*");

		unitCombo.setMinimumSize(new Dimension(0, 0));

		nProcessingPanel2.setPreferredSize(new Dimension(10, 10));

		GroupLayout nProcessingPanel2Layout = new GroupLayout(
				nProcessingPanel2);
		nProcessingPanel2.setLayout(nProcessingPanel2Layout);
		nProcessingPanel2Layout.setHorizontalGroup(nProcessingPanel2Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						10, Short.MAX_VALUE));
		nProcessingPanel2Layout.setVerticalGroup(nProcessingPanel2Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
						10, Short.MAX_VALUE));

		brandTipsLb.setFont(brandTipsLb.getFont().deriveFont(brandTipsLb.getFont().getSize()-1f));
		brandTipsLb.setText("<html>请选择已有的品牌或者填写新的品牌</html>");
		brandTipsLb.setMinimumSize(new Dimension(0, 0));

		unitTipsLb.setFont(unitTipsLb.getFont().deriveFont(unitTipsLb.getFont().getSize()-1f));
		unitTipsLb.setText("<html>请选择已有的单位或者填写新的单位</html>");
		unitTipsLb.setMinimumSize(new Dimension(0, 0));

		// The takeaway box starts ticked, so the sell price field begins enabled and is required
		// until the user unticks the box.
		jCheckBox1.setSelected(true);
		jCheckBox1.setText("设置为外卖产品");
		jCheckBox1.setMinimumSize(new Dimension(0, 0));

		jLabel20.setText("售价：");

		jLabel21.setForeground(new Color(253, 0, 0));
		jLabel21.setText(" *");

		jTextField1.setHorizontalAlignment(JTextField.RIGHT);
		jTextField1.setText("0");
		jTextField1.setMinimumSize(new Dimension(0, 0));

		lastPurchasePriceTipLb.setFont(lastPurchasePriceTipLb.getFont().deriveFont(lastPurchasePriceTipLb.getFont().getSize()-1f));
		lastPurchasePriceTipLb.setText("<html>该进货价格将会在报表统计中进行利润计算 </html>");
		lastPurchasePriceTipLb.setMinimumSize(new Dimension(0, 0));

		// Horizontally, the form has a right-aligned label column, each label with its asterisk.
		// Paired rows then add a field column, busy indicators, a second label column and a second
		// field column. Name, distributor, the tips and the memo span both field columns.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																GroupLayout.Alignment.TRAILING,
																jPanel1Layout
																		.createSequentialGroup()
																		.addComponent(
																				jLabel19)
																		.addGap(1,
																				1,
																				1)
																		.addComponent(
																				jLabel16))
														.addGroup(
																GroupLayout.Alignment.TRAILING,
																jPanel1Layout
																		.createSequentialGroup()
																		.addComponent(
																				jLabel17)
																		.addGap(1,
																				1,
																				1)
																		.addComponent(
																				jLabel5))
														.addComponent(jLabel8,
																GroupLayout.Alignment.TRAILING)
														.addComponent(jLabel2,
																GroupLayout.Alignment.TRAILING)
														.addComponent(jLabel1,
																GroupLayout.Alignment.TRAILING)
														.addGroup(
																GroupLayout.Alignment.TRAILING,
																jPanel1Layout
																		.createSequentialGroup()
																		.addComponent(
																				jLabel13)
																		.addGap(1,
																				1,
																				1)
																		.addComponent(
																				jLabel6))
														.addGroup(
																GroupLayout.Alignment.TRAILING,
																jPanel1Layout
																		.createSequentialGroup()
																		.addComponent(
																				jLabel12)
																		.addGap(1,
																				1,
																				1)
																		.addComponent(
																				jLabel4))
														.addGroup(
																GroupLayout.Alignment.TRAILING,
																jPanel1Layout
																		.createSequentialGroup()
																		.addComponent(
																				jLabel11)
																		.addGap(1,
																				1,
																				1)
																		.addComponent(
																				jLabel3)))
										.addGap(0, 0, 0)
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
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								lastPurchasePriceTipLb,
																								GroupLayout.DEFAULT_SIZE,
																								0,
																								Short.MAX_VALUE)

																						.addComponent(
																								deadLineDPicker,
																								GroupLayout.DEFAULT_SIZE,
																								0,
																								Short.MAX_VALUE)
																						.addComponent(
																								lastPurchasePriceTxFd,
																								GroupLayout.DEFAULT_SIZE,
																								0,
																								Short.MAX_VALUE)
																						.addComponent(
																								unitCombo,
																								GroupLayout.DEFAULT_SIZE,
																								0,
																								Short.MAX_VALUE)
																						.addComponent(
																								brandCombox,
																								GroupLayout.DEFAULT_SIZE,
																								0,
																								Short.MAX_VALUE)
																						.addComponent(
																								professionComBo,
																								0,
																								0,
																								Short.MAX_VALUE))
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								nProcessingPanel2,
																								GroupLayout.Alignment.TRAILING,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								nProcessingPanel5,
																								GroupLayout.Alignment.TRAILING,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								nProcessingPanel3,
																								GroupLayout.Alignment.TRAILING,
																								GroupLayout.PREFERRED_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.PREFERRED_SIZE))
																		.addGroup(
																				jPanel1Layout
																						.createParallelGroup(
																								GroupLayout.Alignment.LEADING)
																						.addComponent(
																								jLabel9,
																								GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								jLabel10,
																								GroupLayout.Alignment.TRAILING)
																						.addGroup(
																								GroupLayout.Alignment.TRAILING,
																								jPanel1Layout
																										.createSequentialGroup()
																										.addComponent(
																												jLabel18)
																										.addGap(1,
																												1,
																												1)
																										.addComponent(
																												jLabel7))
																						.addGroup(
																								GroupLayout.Alignment.TRAILING,
																								jPanel1Layout
																										.createSequentialGroup()
																										.addComponent(
																												jLabel21)
																										.addGap(1,
																												1,
																												1)
																										.addComponent(
																												jLabel20))
																						.addGroup(
																								GroupLayout.Alignment.TRAILING,
																								jPanel1Layout
																										.createSequentialGroup()
																										.addComponent(
																												jLabel14)
																										.addGap(1,
																												1,
																												1)
																										.addComponent(
																												jLabel15)))
																		.addGap(0,
																				0,
																				0)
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
																																GroupLayout.Alignment.LEADING)
																														.addComponent(
																																productTypeComBo,
																																GroupLayout.DEFAULT_SIZE,
																																0,
																																Short.MAX_VALUE)
																														.addComponent(
																																seriesCombox,
																																GroupLayout.DEFAULT_SIZE,
																																0,
																																Short.MAX_VALUE))
																										.addPreferredGap(
																												LayoutStyle.ComponentPlacement.RELATED)
																										.addGroup(
																												jPanel1Layout
																														.createParallelGroup(
																																GroupLayout.Alignment.LEADING)
																														.addComponent(
																																nProcessingPanel4,
																																GroupLayout.Alignment.TRAILING,
																																GroupLayout.PREFERRED_SIZE,
																																GroupLayout.DEFAULT_SIZE,
																																GroupLayout.PREFERRED_SIZE)
																														.addComponent(
																																nProcessingPanel6,
																																GroupLayout.Alignment.TRAILING,
																																GroupLayout.PREFERRED_SIZE,
																																GroupLayout.DEFAULT_SIZE,
																																GroupLayout.PREFERRED_SIZE)))
																						.addComponent(
																								jTextField1,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								jCheckBox1,
																								GroupLayout.DEFAULT_SIZE,
																								0,
																								Short.MAX_VALUE)
																						.addComponent(
																								numberTxFd,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								specificationsTxt,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)))
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addComponent(
																				distributorComBo,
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
														.addComponent(namrTxFd,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(distributorTipsLb,
																GroupLayout.DEFAULT_SIZE, 0,
																Short.MAX_VALUE)
														.addComponent(productTypeTipsLb,
																GroupLayout.DEFAULT_SIZE, 0,
																Short.MAX_VALUE)
														.addComponent(brandTipsLb,
																GroupLayout.DEFAULT_SIZE, 0,
																Short.MAX_VALUE)
														.addComponent(unitTipsLb,
																GroupLayout.DEFAULT_SIZE, 0,
																Short.MAX_VALUE)
														.addComponent(jScrollPane1))));
		// Rows from top to bottom: name; distributor and its tip; profession with type and tip;
		// brand with series and tip; unit with specification and tip; purchase price with
		// quantity; price tip with the takeaway box; expiry with sell price; then the memo. The
		// memo takes any remaining height, with a preferred height of 183.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.CENTER)
														.addComponent(jLabel3)
														.addComponent(
																namrTxFd,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel11))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.CENTER)
														.addComponent(
																nProcessingPanel1,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel4)
														.addComponent(jLabel12)
														.addComponent(
																distributorComBo,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(distributorTipsLb,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.CENTER)
														.addComponent(
																nProcessingPanel4,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel13)
														.addComponent(jLabel6)
														.addComponent(
																professionComBo,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																nProcessingPanel3,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel18)
														.addComponent(jLabel7)
														.addComponent(
																productTypeComBo,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(productTypeTipsLb,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.CENTER)
														.addComponent(jLabel1)
														.addComponent(jLabel9)
														.addComponent(
																brandCombox,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																nProcessingPanel5,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																seriesCombox,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																nProcessingPanel6,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(brandTipsLb,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.CENTER)
														.addComponent(
																unitCombo,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																nProcessingPanel2,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel10)
														.addComponent(
																specificationsTxt,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel2))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(unitTipsLb,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.CENTER)
														.addComponent(jLabel17)
														.addComponent(jLabel5)
														.addComponent(
																lastPurchasePriceTxFd,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel14)
														.addComponent(jLabel15)
														.addComponent(
																numberTxFd,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addGap(10, 10, 10)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.CENTER)
														.addComponent(
																lastPurchasePriceTipLb,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jCheckBox1,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))

										.addGap(10, 10, 10)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.CENTER)
														.addComponent(jLabel19)
														.addComponent(jLabel20)
														.addComponent(jLabel16)
														.addComponent(
																deadLineDPicker,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel21)
														.addComponent(
																jTextField1,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addComponent(
																jScrollPane1,
																GroupLayout.DEFAULT_SIZE,
																183,
																Short.MAX_VALUE)
														.addComponent(jLabel8))));

		// The form scrolls on the right-hand side of the split pane, and the split pane fills the
		// centre of the panel.
		jScrollPane3.setViewportView(jPanel1);

		jSplitPane1.setRightComponent(jScrollPane3);

		add(jSplitPane1, BorderLayout.CENTER);

		// The buttons go into the action bar at the bottom in the order close, add,
		// add-and-continue.
		nActionPane1.setLayout(new NActionPaneLayout());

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

		add(nActionPane1, BorderLayout.SOUTH);
	}

	private JButton closeBtn;

	private JButton continueBtn;

	private JLabel distributorTipsLb;

	private JLabel productTypeTipsLb;

	private JLabel brandTipsLb;

	private JDatePicker deadLineDPicker;

	private NAutoCompleteComboBox distributorComBo;

	private JLabel jLabel1;

	private void seriesComboxActionPerformed(java.awt.event.ActionEvent evt) {

	}

	private JLabel jLabel10;

	private JLabel jLabel11;

	private JLabel jLabel12;

	private JLabel jLabel13;

	private JLabel jLabel14;

	private JLabel jLabel15;

	private JLabel jLabel16;

	private JLabel jLabel17;

	private JLabel jLabel18;

	private JLabel jLabel19;

	private JLabel jLabel2;

	private JLabel jLabel20;

	private JLabel jLabel21;

	private JLabel jLabel3;

	private JLabel jLabel4;

	private JLabel jLabel5;

	private JLabel jLabel6;

	private JLabel jLabel7;

	private JLabel jLabel8;

	private JLabel jLabel9;

	private JPanel jPanel1;

	private JScrollPane jScrollPane1;

	private JScrollPane jScrollPane2;

	private JScrollPane jScrollPane3;

	private JSplitPane jSplitPane1;

	private JTextArea memoTxAr;

	private NActionPane nActionPane1;

	private NProcessingPanel nProcessingPanel1;

	private NProcessingPanel nProcessingPanel2;

	private NProcessingPanel nProcessingPanel3;

	private NProcessingPanel nProcessingPanel4;

	private NProcessingPanel nProcessingPanel5;

	private NProcessingPanel nProcessingPanel6;

	private JTextField namrTxFd;

	private JTextField numberTxFd;

	private JButton okBtn;

	private NAutoCompleteComboBox productTypeComBo;

	private JComboBox professionComBo;

	private QueryInlayProductPanel queryInlayProductPanel1;

	private JCheckBox jCheckBox1;

	private JTextField lastPurchasePriceTxFd;

	private JLabel lastPurchasePriceTipLb;

	private JTextField specificationsTxt;

	private NAutoCompleteComboBox brandCombox;

	private JLabel seriesTipsLb;

	private NAutoCompleteComboBox seriesCombox;

	private OKCancelPanel oKCancelPane;

	private JLabel unitTipsLb;

	private NAutoCompleteComboBox unitCombo;

	private JTextField jTextField1;

	/**
	 * Hides the enclosing internal dialog and hands it the list of continue-save results. It does
	 * nothing when the panel is not inside such a dialog.
	 */
	private void closeBtnActionPerformed(ActionEvent evt) {
		NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
		if (diag != null) {
			diag.hideDiag(inventorys);
		}
	}

	/**
	 * Validation comes first, so a rejected form leaves the wrap untouched. isContinue is set
	 * before the agent starts, so the success callback sees a plain add.
	 */
	private void okBtnActionPerformed(ActionEvent evt) {
		if (infoValidate()) {
			isContinue = false;
			setData();
			addInventoryAgent.setInventoryWrap(inventoryWrap);
			addInventoryAgent.start();
		}
	}

	/**
	 * Same flow as the add button, but it marks the save as add-and-continue so the form resets
	 * instead of closing.
	 */
	private void continueBtnActionPerformed(ActionEvent evt) {
		if (infoValidate()) {
			isContinue = true;
			setData();
			addInventoryAgent.setInventoryWrap(inventoryWrap);
			addInventoryAgent.start();
		}
	}

	private void distributorComBoActionPerformed(java.awt.event.ActionEvent evt) {

	}

	/**
	 * Handles the distributor list load. The combo is locked and a busy indicator shown while it
	 * loads, and the combo is unlocked on both success and failure. On failure the model keeps
	 * what it had, which is empty on the first load.
	 */
	private AgentListener<List<Distributor>> getdistributorAgentLis = new AgentListener<List<Distributor>>() {
		@Override
		public void onStarted(long seq) {
			distributorComBo.setEnabled(false);
			nProcessingPanel1.setVisible(true);
			nProcessingPanel1.setIndeterminate(true);
		}

		@Override
		public void onSucceeded(List<Distributor> result, long seq) {
			distributorComBo.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			distributorModel.setObjectList(result);
			distributorComBo.setComboBoxModel(distributorModel);
			// Once the list arrives, the first distributor is preselected; a shop with none has no
			// index 0.
			distributorComBo.setSelectedIndex(result.isEmpty() ? -1 : 0);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			distributorComBo.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
		}

	};

	/**
	 * Handles the dictionary load. It stores the four lists, then rebuilds the type, unit, brand
	 * and series models from them and selects each one's first entry.
	 */
	private AgentListener<Map<Class, List>> getBasicDataAgentLis = new AgentListener<Map<Class, List>>() {
		@Override
		public void onStarted(long seq) {
			// Profession, unit, brand and series are locked while loading. The type combo is not
			// part of setEBtnEnabledForBasic, so it stays as it is.
			setEBtnEnabledForBasic(false);
			setProcessingShowForBasic(true);
		}

		@Override
		public void onSucceeded(Map<Class, List> result, long seq) {
			setEBtnEnabledForBasic(true);
			setProcessingShowForBasic(false);
			// The fields take the map's lists by class key, so later profession changes filter
			// this newly loaded type list, not the empty initial one.
			brandList = result.get(Brand.class);
			seriesList = result.get(Series.class);
			proTypeList = result.get(ProductType.class);
			unitList = result.get(Unit.class);
			
			// This applies the same profession filter as the profession listener, once, for the
			// selection initModel made before that listener existed. Example: with the first enum
			// constant selected, only that profession's types are listed and the first is
			// preselected; if none match, nothing is selected.
			List<ProductType> pts = new ArrayList<ProductType>();
			ProfessionTypeEnum pt = null;
			if (professionTypeModel.getSelectedItem() instanceof ProfessionTypeEnum) {
				pt = (ProfessionTypeEnum) professionTypeModel
						.getSelectedItem();
			}
			if (null != pt) {
				for (ProductType p : proTypeList) {
					if (p.getProfession() == pt) {
						pts.add(p);
					}
				}
			} else if(proTypeList!=null){
				pts.addAll(proTypeList);
			}
			productTypeModel.setObjectList(pts);
			productTypeComBo.setComboBoxModel(productTypeModel);
			if(!pts.isEmpty())
				productTypeComBo.setSelectedIndex(0);
			
			// 创建单位列表
			List<Unit> unitlist = new ArrayList<Unit>();
			Unit u = new Unit();
			u.setCode(null);
			u.setName("");
			unitlist.add(u);
			if(unitList!=null)
				unitlist.addAll(unitList);
			unitModel.setObjectList(unitlist);
			unitCombo.setComboBoxModel(unitModel);
			unitCombo.setSelectedIndex(0);
			
			// 创建品牌列表
			List<Brand> brandlist = new ArrayList<Brand>();
			Brand brand = new Brand();
			brand.setCode(null);
			brand.setName("");
			brandlist.add(brand);
			brandlist.addAll(brandList);
			brandModel.setObjectList(brandlist);
			brandCombox.setComboBoxModel(brandModel);
			brandCombox.setSelectedIndex(0);
			
			// 创建系列列表
			List<Series> serieslist = new ArrayList<Series>();
			Series series = new Series();
			series.setCode(null);
			series.setName("");
			serieslist.add(series);
			if(seriesList!=null)
				serieslist.addAll(seriesList);
			seriesModel.setObjectList(serieslist);
			seriesCombox.setComboBoxModel(seriesModel);
			seriesCombox.setSelectedIndex(0);
		}

		// Failure shows the error in the action bar and unlocks the combos. Their models keep
		// their previous contents, which are empty if this was the first load.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setEBtnEnabledForBasic(true);
			setProcessingShowForBasic(false);
			nActionPane1.switch2ErrorMode(errMsg, errCode);
		}
	};

	/**
	 * Shows or hides the five dictionary busy indicators together. The distributor indicator is
	 * driven only by the distributor listener.
	 */
	private void setProcessingShowForBasic(boolean b) {
		nProcessingPanel2.setVisible(b);
		nProcessingPanel3.setVisible(b);
		nProcessingPanel4.setVisible(b);
		nProcessingPanel5.setVisible(b);
		nProcessingPanel6.setVisible(b);
		nProcessingPanel2.setIndeterminate(b);
		nProcessingPanel3.setIndeterminate(b);
		nProcessingPanel4.setIndeterminate(b);
		nProcessingPanel5.setIndeterminate(b);
		nProcessingPanel6.setIndeterminate(b);
	}

	private AgentListener<DistributorProductInventoryWrap> addInventoryAgentLis = new AgentListener<DistributorProductInventoryWrap>() {
		@Override
		public void onStarted(long seq) {
			// While the save is in flight, every input, the three buttons and the query panel are
			// locked, so the request cannot change and the dialog cannot close mid-save.
			nActionPane1.switch2WaitingMode("正在添加...");
			setEBtnEnabled(false);
			okBtn.setEnabled(false);
			continueBtn.setEnabled(false);
			closeBtn.setEnabled(false);
			queryInlayProductPanel1.setCompsEnable(false);
			queryInlayProductPanel1.setJCkBoxEnable(false);
		}

		// On success both modes show a success message. Afterwards the basic-code syncer runs and
		// the saved distributor product is added to its cache.
		@Override
		public void onSucceeded(DistributorProductInventoryWrap result, long seq) {
			// 配件添加成功
			nActionPane1.switch2PlainMode();
			NLabelMessageTool.goodNewsMessage(
					nActionPane1.getMsgLabel(),
					"添加成功");
			nActionPane1.getWaitingProcess().setIndeterminate(false);
			nActionPane1.getWaitingProcess().setVisible(false);
			nActionPane1.getMsgLabel().setVisible(true);
			if (isContinue) {
				// The list is created on the first continue save. Close therefore passes null when
				// no continue save has succeeded.
				if (inventorys == null) {
					inventorys = new ArrayList<DistributorProductInventoryWrap>();
				}
				inventorys.add(result);
				nActionPane1.switch2PlainMode();
				setEBtnEnabled(true);
				okBtn.setEnabled(true);
				continueBtn.setEnabled(true);
				closeBtn.setEnabled(true);

				// The saved record's codes are merged back into the combo models, so values typed
				// as new entries can be picked for the next item. New unit, brand, series and type
				// entries use their code as the name, while the distributor uses the name stored
				// on the inventory.
				String disCode = result.getDistributorProduct()
						.getDistributorId();
				String unitCode = result.getDistributorProduct().getUnitCode();
				String brandCode = result.getInventory().getBrandCode();
				String seriesCode = result.getInventory().getSeriesCode();
				String typeCode = result.getInventory().getProductTypeCode();
				if (!StringUtil.isEmpty(disCode)) {
					Distributor dis = new Distributor();
					dis.setId(disCode);
					dis.setName(result.getInventory().getDistributorName());
					// List.contains compares through the model classes' equals, so an entry
					// already listed is not added a second time.
					if (!distributorModel.getObjectList().contains(dis)) {
						distributorModel.add(dis);
					}
				}
				if (!StringUtil.isEmpty(unitCode)) {
					Unit unit = new Unit(unitCode);
					unit.setName(unitCode);
					if (!unitModel.getObjectList().contains(unit)) {
						unitModel.add(unit);
					}
				}
				if (!StringUtil.isEmpty(brandCode)) {
					Brand brand = new Brand(brandCode);
					brand.setName(brandCode);
					if (!brandModel.getObjectList().contains(brand)) {
						brandModel.add(brand);
					}
				}
				if (!StringUtil.isEmpty(seriesCode)) {
					Series series = new Series(seriesCode);
					series.setName(seriesCode);
					if (!seriesModel.getObjectList().contains(series)) {
						seriesModel.add(series);
					}
				}
				if (!StringUtil.isEmpty(typeCode)) {
					ProductType productType = new ProductType(typeCode);
					productType.setName(typeCode);
					if (!productTypeModel.getObjectList().contains(productType)) {
						productTypeModel.add(productType);
					}
				}
				// The models are reattached so the combos show the added entries.
				// setComponentValue below reattaches them again before resetting the selections.
				distributorComBo.setModel(distributorModel);
				unitCombo.setModel(unitModel);
				brandCombox.setModel(brandModel);
				seriesCombox.setModel(seriesModel);
				productTypeComBo.setModel(productTypeModel);
				// Dropping the wrap makes setData build a new one, so fields from this save, such
				// as a distributor id, do not carry over into the next item.
				inventoryWrap = null;
				// The query panel's checkbox is unlocked and unchecked, and the form is reset to
				// its defaults, ready for the next item.
				queryInlayProductPanel1.setJCkBoxEnable(true);
				queryInlayProductPanel1.isChecked(false);
				setComponentValue(null);
			} else {
				// A plain add closes the dialog and hands back this single result.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(AddInventoryPanel.this);
				if (diag != null) {
					diag.hideDiag(result);
				}
			}
			BasicCodesSyncer.getInstance().syncNow();
			DistributorProductCacheTool.addDistributorProduct(result.getDistributorProduct());
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Failure shows the error and unlocks the inputs, buttons and query panel so the user
			// can correct and resubmit. The existing wrap is kept and overwritten by the next
			// setData.
			nActionPane1.switch2ErrorMode(errMsg, errCode);
			setEBtnEnabled(true);
			okBtn.setEnabled(true);
			continueBtn.setEnabled(true);
			closeBtn.setEnabled(true);
			queryInlayProductPanel1.setEnable(true);
			queryInlayProductPanel1.setJCkBoxEnable(true);
		}
	};

	/**
	 * Copies the form into the wrap. A selected model object contributes its code, or its id and
	 * name for a distributor. Typed text contributes the trimmed editor text as the code, or as
	 * the distributor name with no id. It parses quantity and prices without catching errors, so
	 * it must run only after infoValidate passes.
	 */
	private void setData() {
		if (inventoryWrap == null) {
			inventoryWrap = new ImportInventoryWrap();
		}
		Object distributorObj = distributorComBo.getSelectedItem();
		if(distributorObj instanceof Distributor){
			Distributor distributor = (Distributor) distributorComBo
					.getSelectedItem();
			inventoryWrap.setDistributorId(distributor.getId());
			inventoryWrap.setDistributorName(distributor.getName());
		}else if(distributorObj instanceof String){
			inventoryWrap.setDistributorName(distributorComBo.getText().trim());
		}
		
		inventoryWrap
				.setInventoryName(!StringUtil.isEmpty(namrTxFd.getText().trim()) ? namrTxFd
						.getText().trim() : null);
		Object brandObj = brandCombox.getSelectedItem();
		if(brandObj instanceof Brand){
			inventoryWrap.setBrandCode(((Brand) brandCombox.getSelectedItem())
					.getCode());
		}else if(brandObj instanceof String){
			inventoryWrap.setBrandCode(brandCombox.getText().trim());
		}
		Object seriesObj = seriesCombox.getSelectedItem();
		if(seriesObj instanceof Series){
			inventoryWrap
					.setSeriesCode(((Series) seriesCombox.getSelectedItem())
							.getCode());
		}else if(seriesObj instanceof String){
			inventoryWrap
			.setSeriesCode(seriesCombox.getText().trim());
		}
		// The profession is read by index from a model that holds only ProfessionTypeEnum values,
		// so the cast holds. An index of -1 is stopped earlier by infoValidate.
		inventoryWrap
				.setProfessionType((ProfessionTypeEnum) professionTypeModel
						.get(professionComBo.getSelectedIndex()));
		Object productTypeObj = productTypeComBo.getSelectedItem();
		if(productTypeObj instanceof ProductType){
			inventoryWrap
					.setProductTypeCode(((ProductType) productTypeComBo
							.getSelectedItem()).getCode());
		}else if(productTypeObj instanceof String){
			inventoryWrap.setProductTypeCode(productTypeComBo.getText().trim());
		}
		Object unitObj = unitCombo.getSelectedItem();
		if(unitObj instanceof Unit){
			inventoryWrap.setUnitCode(((Unit) unitCombo.getSelectedItem())
					.getCode());
		}else if(unitObj instanceof String){
			inventoryWrap.setUnitCode(unitCombo.getText().trim());
		}
		inventoryWrap.setSpecification(specificationsTxt.getText().trim());
		inventoryWrap.setPastDueTime(deadLineDPicker.getSelectedDate());
		// The purchase price has already been required and checked by isDouble3, so Double.valueOf
		// gets well-formed text; for example "12.50" becomes 12.5.
		inventoryWrap.setPurchasePrice(!StringUtil.isEmpty(lastPurchasePriceTxFd.getText().trim()) ? Double
				.valueOf(lastPurchasePriceTxFd.getText().trim()) : null);
		// The quantity parses as an int. This relies on infoValidate's positive-integer check; for
		// example "3" gives 3.
		inventoryWrap.setInventoryNum(Integer.valueOf(numberTxFd.getText()
				.trim()));
		inventoryWrap.setMemo(memoTxAr.getText().trim());
		// A sell price is sent only for takeaway products, converted by FormatNumberUtil with
		// scale 2, for example "8.5" becomes 8.5. When the box is unticked, the sell price is
		// null.
		if(jCheckBox1.isSelected()){
			inventoryWrap.setSellPrice(FormatNumberUtil.formatStringToDouble(jTextField1.getText().trim(), 2)
					.doubleValue());
		}else{
			inventoryWrap.setSellPrice(null);
		}

	}

	/**
	 * Checks the fields roughly in on-screen order and stops at the first failure, showing its
	 * message in the action bar and the error style on that field. A field that passes is set back
	 * to normal style, so fixing a field and resubmitting clears its red style. It returns true
	 * only when every check passes.
	 */
	private boolean infoValidate() {
		if (StringUtil.isEmpty(namrTxFd.getText().trim())) {
			nActionPane1.switch2ErrorMode("产品名称不能为空");
			NComponentStyleTool.errorStyle(namrTxFd);
			return false;
		} else {
			// The length limit counts trimmed characters: 64 is allowed and 65 is rejected.
			if (namrTxFd.getText().trim().length() > 64) {
				nActionPane1.switch2ErrorMode("产品名称长度不能超过64个字符");
				NComponentStyleTool.errorStyle(namrTxFd);
				return false;
			} else {
				NComponentStyleTool.normalStyle(namrTxFd);
			}
		}

		Object distributorWap = distributorComBo.getSelectedItem();
		// A distributor is required, either picked from the list or typed. Typed text must be
		// non-blank after trimming and at most 64 characters; a picked Distributor is not
		// length-checked.
		if (distributorComBo.getSelectedItem() == null || StringUtil.isEmpty(distributorComBo.getSelectedItem().toString())) {
			nActionPane1.switch2ErrorMode("请选择或填写供应商");
			NComponentStyleTool.errorStyle(distributorComBo);
			return false;
		} else {
			if (distributorWap instanceof String
					&& StringUtil.isEmpty(distributorComBo.getText().trim())) {
				nActionPane1.switch2ErrorMode("供应商名称不能为空");
				NComponentStyleTool.errorStyle(distributorComBo);
				return false;
			} else {
				if (distributorWap instanceof String
						&& distributorComBo.getText().trim().length() > 64) {
					nActionPane1.switch2ErrorMode("供应商名称长度不能超过64个字符");
					NComponentStyleTool.errorStyle(distributorComBo);
					return false;
				} else {
					NComponentStyleTool.normalStyle(distributorComBo);
				}
			}
		}
		// The purchase price is required, may be at most 9 characters and must pass isDouble3. The
		// message asks for a whole number or two decimals, so "12" and "12.50" pass; "123456.78"
		// is exactly 9 characters.
		if (StringUtil.isEmpty(lastPurchasePriceTxFd.getText().trim())) {
			nActionPane1.switch2ErrorMode("请填写进货单价");
			NComponentStyleTool.errorStyle(lastPurchasePriceTxFd);
			return false;
		} else {
			if (lastPurchasePriceTxFd.getText().trim().length() > 9) {
				nActionPane1.switch2ErrorMode("进货单价长度不能大于9位");
				NComponentStyleTool.errorStyle(lastPurchasePriceTxFd);
				return false;
			} else {
				if (!CommonValidationTool.isDouble3(lastPurchasePriceTxFd.getText().trim())) {
					nActionPane1.switch2ErrorMode("进货单价格式有误（整数或两位小数）");
					NComponentStyleTool.errorStyle(lastPurchasePriceTxFd);
					return false;
				} else {
					NComponentStyleTool.normalStyle(lastPurchasePriceTxFd);
				}
			}
		}
		
		// The profession fails only when nothing is selected, which is index -1.
		if (professionComBo.getSelectedIndex() < 0) {
			nActionPane1.switch2ErrorMode("请选择行业");
			NComponentStyleTool.errorStyle(professionComBo);
			return false;
		} else {
			NComponentStyleTool.normalStyle(professionComBo);
		}

		Object productTypeWap = productTypeComBo.getSelectedItem();
		// The product type is required, and the check reads the editor text rather than the item's
		// string form. Typed text longer than 64 characters is rejected.
		if (productTypeComBo.getSelectedItem() == null || StringUtil.isEmpty(productTypeComBo.getText().trim())) {
			nActionPane1.switch2ErrorMode("请选择或填写分类");
			NComponentStyleTool.errorStyle(productTypeComBo);
			return false;
		} else {
			if (productTypeWap instanceof String
					&& productTypeComBo.getText().trim().length() > 64) {
				nActionPane1.switch2ErrorMode("分类长度不能超过64个字符");
				NComponentStyleTool.errorStyle(productTypeComBo);
				return false;
			} else {
				NComponentStyleTool.normalStyle(productTypeComBo);
			}
		}
		
		// The brand is optional. Checks run only when something with a non-empty string form is
		// selected, and then only typed text is limited to 64 characters.
		Object brandWap = brandCombox.getSelectedItem();
		if ((brandCombox.getSelectedItem() != null
				&& !StringUtil.isEmpty(brandCombox.getSelectedItem().toString()))) {
			if (brandWap instanceof String
					&& brandCombox.getText().trim().length() > 64) {
				nActionPane1.switch2ErrorMode("品牌长度不能超过64个字符");
				NComponentStyleTool.errorStyle(brandCombox);
				return false;
			} else {
				NComponentStyleTool.normalStyle(brandCombox);
			}
		} else {
			NComponentStyleTool.normalStyle(brandCombox);
		}
		
		// The series is optional and follows the same rules as the brand.
		Object seriesWap = seriesCombox.getSelectedItem();
		if ((seriesCombox.getSelectedItem() != null
				&& !StringUtil.isEmpty(seriesCombox.getSelectedItem()
						.toString()))) {
			if (seriesWap instanceof String
					&& seriesCombox.getText().trim().length() > 64) {
				nActionPane1.switch2ErrorMode("品牌长度不能超过64个字符");
				NComponentStyleTool.errorStyle(seriesCombox);
				return false;
			} else {
				NComponentStyleTool.normalStyle(seriesCombox);
			}
		} else {
			NComponentStyleTool.normalStyle(seriesCombox);
		}
		
		// The specification is optional; when given, its trimmed length may be at most 64
		// characters.
		if ((!StringUtil.isEmpty(specificationsTxt.getText().trim()))) {
			if (specificationsTxt.getText().trim().length() > 64) {
				nActionPane1.switch2ErrorMode("规格长度不能超过64个字符");
				NComponentStyleTool.errorStyle(specificationsTxt);
				return false;
			} else {
				NComponentStyleTool.normalStyle(specificationsTxt);
			}
		} else {
			NComponentStyleTool.normalStyle(specificationsTxt);
		}

		// The quantity is required and must pass isPositiveInteger. The message asks for an
		// integer greater than 0, so "0" is rejected.
		if (StringUtil.isEmpty(numberTxFd.getText().trim())) {
			nActionPane1.switch2ErrorMode("请填写数量");
			NComponentStyleTool.errorStyle(numberTxFd);
			return false;
		} else {
			if (!CommonValidationTool.isPositiveInteger(numberTxFd.getText().trim())) {
				nActionPane1.switch2ErrorMode("数量必须是大于0的整数");
				NComponentStyleTool.errorStyle(numberTxFd);
				return false;
			} else {
				NComponentStyleTool.normalStyle(numberTxFd);
			}
		}

		// The expiry is required and must be later than the current time in milliseconds. The
		// one-year default from initUI passes this check.
		if (deadLineDPicker.getSelectedDate() == null) {
			nActionPane1.switch2ErrorMode("请选择过期时间");
			NComponentStyleTool.errorStyle(deadLineDPicker);
			return false;
		} else {
			if (deadLineDPicker.getSelectedDate().getTime() < new Date()
					.getTime()) {
				nActionPane1.switch2ErrorMode("过期时间应大于当前时间");
				NComponentStyleTool.errorStyle(deadLineDPicker);
				return false;
			} else {
				NComponentStyleTool.normalStyle(deadLineDPicker);
			}
		}
		
		// The memo is optional, with at most 512 trimmed characters.
		if ((!StringUtil.isEmpty(memoTxAr.getText().trim())) && memoTxAr.getText().trim().length()>512) {
			nActionPane1.switch2ErrorMode("备注长度不能超过512个字符");
			NComponentStyleTool.errorStyle(memoTxAr);
			return false;
		} else {
			NComponentStyleTool.normalStyle(memoTxAr);
		}
		
		// The sell price is checked only while the takeaway box is ticked, with the same length
		// and format rules as the purchase price. When the box is unticked its text is ignored,
		// which matches setData sending null.
		if (jCheckBox1.isSelected()) {
			if (StringUtil.isEmpty(jTextField1.getText().trim())) {
				nActionPane1.switch2ErrorMode("请填写售价");
				NComponentStyleTool.errorStyle(jTextField1);
				return false;
			} else {
				if (jTextField1.getText().trim().length() > 9) {
					nActionPane1.switch2ErrorMode("售价长度不能大于9位");
					NComponentStyleTool.errorStyle(jTextField1);
					return false;
				} else {
					if (!CommonValidationTool.isDouble3(jTextField1.getText().trim())) {
						nActionPane1.switch2ErrorMode("售价格式有误（整数或两位小数）");
						NComponentStyleTool.errorStyle(jTextField1);
						return false;
					} else {
						NComponentStyleTool.normalStyle(lastPurchasePriceTxFd);
					}
				}
			}
		}

		return true;

	}

	/**
	 * Locks or unlocks every input together. When unlocking, the sell price follows the takeaway
	 * box, so an unticked box keeps the price locked after a save completes.
	 */
	private void setEBtnEnabled(boolean b) {
		namrTxFd.setEnabled(b);
		distributorComBo.setEnabled(b);
		lastPurchasePriceTxFd.setEnabled(b);
		professionComBo.setEnabled(b);
		productTypeComBo.setEnabled(b);
		memoTxAr.setEnabled(b);
		unitCombo.setEnabled(b);
		brandCombox.setEnabled(b);
		seriesCombox.setEnabled(b);
		specificationsTxt.setEnabled(b);
		deadLineDPicker.setEnabled(b);
		numberTxFd.setEnabled(b);
		jCheckBox1.setEnabled(b);
		if(b){
			if(jCheckBox1.isSelected()){
				jTextField1.setEnabled(true);
			}else{
				jTextField1.setEnabled(false);
			}
		}else{
			jTextField1.setEnabled(b);
		}
	}

	/**
	 * Covers only the profession combo and the three combos whose dictionaries start with a blank
	 * entry. The type combo is left untouched.
	 */
	private void setEBtnEnabledForBasic(boolean b) {
		professionComBo.setEnabled(b);
		unitCombo.setEnabled(b);
		brandCombox.setEnabled(b);
		seriesCombox.setEnabled(b);
	}

	/**
	 * Fills the form from a picked product, or resets it when given null. Selections use new Unit,
	 * ProductType, Brand and Series objects built from the product's codes, so they match list
	 * entries through those classes' equals. Distributor, prices, quantity and expiry are not
	 * changed by a pick.
	 */
	private void setComponentValue(InlayProduct4Mgmt result) {
		if (result != null) {
			namrTxFd.setText(result.getName());
			unitCombo.setSelectedItem(new Unit(result.getUnitCode()));
			// The profession is set before the type, because a profession change makes its
			// listener rebuild the type list and preselect its first entry. Setting the type
			// afterwards keeps the product's type.
			if (result.getProfessionType() != null) {
				List<ProfessionTypeEnum> profeesionList = Arrays
						.asList(ProfessionTypeEnum.values());
				for (ProfessionTypeEnum penum : profeesionList) {
					// The enum is matched by constant name, so the selection is the constant found
					// in values().
					if (penum.name().equals(result.getProfessionType().name())) {
						professionTypeModel.setSelectedItem(penum);
						break;
					}
				}
			}
			productTypeModel.setSelectedItem(new ProductType(result
					.getProductTypeCode()));
			brandModel.setSelectedItem(new Brand(result.getBrandCode()));
			seriesModel.setSelectedItem(new Series(result.getSeriesCode()));
			specificationsTxt.setText(result.getSpecification());
			memoTxAr.setText(result.getMemo());
		} else {
			// The models are reattached before the index resets, so the combos show entries merged
			// after a continue save. Each combo then returns to index 0, which is the blank entry
			// for unit, brand and series. For product type, index 0 is the first type, and with no
			// types the selection is cleared.
			distributorComBo.setModel(distributorModel);
			unitCombo.setModel(unitModel);
			brandCombox.setModel(brandModel);
			seriesCombox.setModel(seriesModel);
			productTypeComBo.setModel(productTypeModel);
			namrTxFd.setText("");
			unitCombo.setSelectedIndex(0);
			// The profession is reset before the type index. A change fires its listener, which
			// refilters the types, so the size check on the next line sees the filtered list.
			professionComBo.setSelectedIndex(0);
			productTypeComBo.setSelectedIndex(productTypeModel.getSize() > 0 ? 0 : -1);
			brandCombox.setSelectedIndex(0);
			seriesCombox.setSelectedIndex(0);
			specificationsTxt.setText("");
			memoTxAr.setText("");
			// Prices go back to 0 and the quantity to empty, so a quantity has to be typed for
			// every item.
			lastPurchasePriceTxFd.setText("0");
			jTextField1.setText("0");
			numberTxFd.setText("");
		}
	}


}
