/*
 * Lets the user browse the shop's inventory a page at a time and turn a chosen item and quantity
 * into an InventoryAlterationDetail for either a return or a damage report, depending on the mode
 * string. Changing the filter combos, paging, pressing Refresh or pressing Enter in the keyword
 * field all go through startQuery. startQuery hands the page, keyword and filter to
 * QuerySelectInventoryAgent, whose listener fills the table and selects the first row. The
 * selection listener copies that row into curinventory and the detail fields. OK or "add and
 * continue" then validates the input and merges it into the list passed to
 * setExistInventoryAlterationDetails or creates a new detail. The constructor must run
 * initComponents, initUI and initAgentLis in that order, because each step uses widgets or objects
 * the previous one created.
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
import com.altarex.shop.client.model.inventory.DistributorInventoryTabelModel;
import com.altarex.shop.client.renderer.DistributorInventoryRenderer;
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
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Expects to sit inside an NInternalDiag: OK, Cancel and a plain add all call findNInternalDiag on
 * this panel and hide that dialog.
 */
public class AddRtPurchaseOrDamagedProductListPanel extends JPanel{

	/**
	 * Static, so every instance shares one icon; initUI assigns it to the add button.
	 */
	private static final Icon addIcon = new NFontIcon("ION_ICONS", '\uf217');
	
	/**
	 * Used only to turn the selected inventory's unit code into a unit name for the count field's
	 * border.
	 */
	private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
	
	/**
	 * initUI compares mode with these two constants using equals; any other value keeps the texts
	 * set in initComponents. The mode text is also inserted into every warning and confirmation
	 * message.
	 */
	public static final String RTPURCHASE_MODE="退货";
	public static final String DAMAGED_MODE="报损";
	/**
	 * Must be non-null, because initUI calls mode.equals on it.
	 */
	private String mode;//标志是退货还是报损
	
	/**
	 * Wraps jPanel6, whose cards were added under the names CONTENT, WAIT and EMPTY; the strings
	 * passed to show must match those names exactly.
	 */
	private CardLayoutWrapper cardLayout = null;
	
	/**
	 * Its components are moved into the toolbar in initUI, and its listener stores the filter and
	 * starts the first inventory query.
	 */
	private DistributorAndProfessionAndProductTypePane comboxPane = null;
	
	/**
	 * Last filter reported by the combo pane; it stays null until the pane reports one and is
	 * passed unchanged to every query.
	 */
	private ComboxDistributorProfessionProductTypeWarp curComboxWarp = null;
	
	/**
	 * Holds only the rows of the current page; it is refilled on each successful query.
	 */
	private DistributorInventoryTabelModel selectInventoryTabelModel = new DistributorInventoryTabelModel();
	
	/**
	 * A single agent, created in initAgentLis and reused by every refresh and page change;
	 * startQuery sets all of its parameters before each start.
	 */
	private QuerySelectInventoryAgent querySelectInventoryAgent = null;
	
	/**
	 * Draws the selected product's unit name inside the count field; set on each row selection and
	 * reset to "" when a query returns no rows.
	 */
	private RightDefaultValueTextFieldBorder unitBorder = new RightDefaultValueTextFieldBorder();
	
	/**
	 * Inventory of the most recently selected row. It keeps that value when the selection is
	 * cleared, and addInventoryAlterationDetail reads its id, stock, price and unit.
	 */
	private Inventory curinventory = null;
	/**
	 * Look-and-feel scale factor used to size the table columns.
	 */
	private float scale = NazcaLAFTool.getScaleFact();
	/**
	 * Synchronized list; its listeners are told about a detail only on the "add and continue"
	 * path.
	 */
	private List<InventoryAlterationDetailListener> inventoryAlterationDetailListener = null;
	/**
	 * setExistInventoryAlterationDetails replaces this by reference. Merges therefore change the
	 * caller's detail objects, and "add and continue" appends to the caller's list.
	 */
	private List<InventoryAlterationDetail> existInventoryAlterationDetails = new ArrayList<InventoryAlterationDetail>();//已经存在的报损或退货对象
	/**
	 * The listener list is created before the init methods so that listeners can be added at any
	 * time after construction.
	 */
	public AddRtPurchaseOrDamagedProductListPanel(String mode) {
		
		this.mode = mode;
		inventoryAlterationDetailListener = Collections.synchronizedList(new ArrayList<InventoryAlterationDetailListener>());
		
		initComponents();
		
		initUI();
		
		initAgentLis();

	}
	/**
	 * Fills in the generated widgets: mode-specific texts, table model and sorter, filter combos,
	 * the count field's unit border and the extra continue button.
	 */
	private void initUI(){
		//刷新按钮
		refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
		//添加按钮
		addBtn.setIcon(addIcon);
		// Width is fixed at 200 pixels times the scale, rounded up; at scale 1.5 that is 300.
		// Setting minimum, preferred and maximum to the same size stops the toolbar from
		// stretching or squeezing the field.
		keywordTxFd.setMaximumSize(new Dimension((int)Math.ceil(200f*NazcaLAFTool.getScaleFact()),keywordTxFd.getPreferredSize().height));
		keywordTxFd.setPreferredSize(new Dimension((int)Math.ceil(200f*NazcaLAFTool.getScaleFact()),keywordTxFd.getPreferredSize().height));
		keywordTxFd.setMinimumSize(new Dimension((int)Math.ceil(200f*NazcaLAFTool.getScaleFact()),keywordTxFd.getPreferredSize().height));
		//确认、关闭按钮文字
		oKCancelPanel1.setOKText("添加");
		oKCancelPanel1.setCancelText("关闭");
		
		NTextHinter.attach("请输入产品名称并回车", keywordTxFd);
		UIUtilities.attachSearchIcon(keywordTxFd);
		
		// Replaces the field's document with a limiter document, so typed input is filtered by
		// that limiter from here on.
		keywordTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
		
		//设置标题
		if (mode.equals(RTPURCHASE_MODE)) {
			jPanel2.setBorder(new NIconLabelBorder("退货产品详情"));
			jPanel7.setBorder(new NIconLabelBorder("退货列表"));
			resonLbl.setText("退货原因：");
			addBtn.setText("添加至退货列表");
		}else if (mode.equals(DAMAGED_MODE)) {
			jPanel2.setBorder(new NIconLabelBorder("报损产品详情"));
			jPanel7.setBorder(new NIconLabelBorder("报损列表"));
			resonLbl.setText("报损原因：");
			addBtn.setText("添加至报损列表");
		}
		
		//产品列表
		jTable1.setModel(selectInventoryTabelModel);
		// The sorter's column indexes are model columns: 1 and 3 get the double comparator, and 2
		// gets the int comparator.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, selectInventoryTabelModel);
		jTable1.setRowSorter(rs);
		rs.setComparator(1, ComparatorTool.getDoubleComparator());
		rs.setComparator(2, ComparatorTool.getIntComparator());
		rs.setComparator(3, ComparatorTool.getDoubleComparator());
		// Fixed column order keeps the fixed column widths and comparator indexes aligned with
		// what the user sees.
		jTable1.getTableHeader().setReorderingAllowed(false);//不允许列随意调换位置
		jTable1.setDefaultRenderer(Object.class, new DistributorInventoryRenderer());
		// Widths are truncated to int. At scale 1.25, columns 0 and 4 get 312 (250 × 1.25 = 312.5)
		// and columns 1 to 3 get 125.
		UIUtilities.setTableColumnPreferSize(jTable1, 0, (int)(250f*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 1, (int)(100f*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 2, (int)(100f*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 3, (int)(100f*scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 4, (int)(250f*scale));
		
		//卡片
		cardLayout = new CardLayoutWrapper(jPanel6);
		
		//初始化下拉框
		comboxPane = new DistributorAndProfessionAndProductTypePane();
		comboxPane.addListener(comboxlistenser);
		// idx starts at 1 so the combos land right after the title at toolbar index 0, in their
		// original order, ahead of refresh, the filler and the keyword field. getComponents
		// returns an array, so moving each component out of comboxPane does not disturb the loop.
		comboxPane.initData();
		int idx=1;
		for (Component comp : comboxPane.getComponents()) {
			jToolBar1.add(comp, idx);
			idx++;
		}
		
		//数量
		countTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(9));
		//单位控制
		validate();
		repaint();
		// If the field already has a look-and-feel border, that border stays on the outside and
		// the unit border is drawn inside it; with no border, the unit border is used alone.
		Border tb = countTxFd.getBorder();
		if(tb != null){
			countTxFd.setBorder(new CompoundBorder(tb, unitBorder));
		}else{
			countTxFd.setBorder(unitBorder);
		}
		countTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
		
		//添加并继续按钮
		continueBtn.setText("添加并继续");
		oKCancelPanel1.add(continueBtn);
		oKCancelPanel1.setCompPositoin(continueBtn, 1.0F, SwingConstants.LEFT);
		NComponentStyleTool.goodNewsStyle(continueBtn);
		
	}
	
	
	/**
	 * Creates the query agent and connects paging, row selection, OK/Cancel and the Enter key to
	 * the query and add logic.
	 */
	private void initAgentLis(){
		querySelectInventoryAgent = new QuerySelectInventoryAgent();
		querySelectInventoryAgent.addListener(querySelectInventoryAgentLis);
		
		//分页刷新
		paginationPane.addPaginationListener(new PaginationListener() {
			
			@Override
			public void onPageChanged(TablePageSession page) {
				startQuery();
				
			}
		});
		
		//产品列表选择事件
		jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events are skipped, so the fields are filled once for the final
				// selection.
				if (!e.getValueIsAdjusting()) {
					int idx = jTable1.getSelectedRow();
					if (idx>-1) {
						// Converts the view row to a model row because the sorter may reorder
						// rows; after a sort, view row 0 might be model row 5.
						idx = jTable1.convertRowIndexToModel(idx);
						curinventory = selectInventoryTabelModel.getData(idx);
						distributorNameTxFd.setText(curinventory.getDistributorName());
						productNameTxFd.setText(curinventory.getProductName());
						// Count and reason are cleared on every new selection, so values typed for
						// one product never carry over to another.
						countTxFd.setText("");
						resonTxAre.setText("");
						unitBorder.setDistrictCode(helper.getBasicCodeName(Unit.class,curinventory.getUnitCode()));
						
						countTxFd.setEditable(true);
						resonTxAre.setEditable(true);
						addBtn.setEnabled(true);
						AddRtPurchaseOrDamagedProductListPanel.this.repaint();
					}else{
						countTxFd.setEditable(false);
						resonTxAre.setEditable(false);
						addBtn.setEnabled(false);
					}
					
				}
				
			}
		});
		
		//确认、取消
		oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			
			@Override
			public void onOKClicked() {
				// OK adds the detail and then closes the dialog, returning the detail as its
				// result.
				addInventoryAlterationDetail(false);
			}
			
			@Override
			public void onCancelClicked() {
				// Cancel closes the dialog without a result.
				NInternalDiag diag = NInternalDiag.findNInternalDiag(AddRtPurchaseOrDamagedProductListPanel.this);
				diag.hideDiag();
			}
		});
		
		keywordTxFd.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Enter runs the same query as the Refresh button, then asks for focus on the
				// keyword field again.
				if (KeyEvent.VK_ENTER==e.getKeyCode()) {
					refreshBtnActionPerformed(null);
					keywordTxFd.requestFocus();
				}
			}
		});
		
	}
	/**
	 * Should be called before the user adds anything, so that duplicates of products already
	 * listed are detected and merged. Until then, an empty list is used.
	 */
	public void setExistInventoryAlterationDetails(List<InventoryAlterationDetail> listInfo){
		existInventoryAlterationDetails = listInfo;
	}
	/**
	 * 添加退货或报损信息
	 * @param isContinue
	 */
	private void addInventoryAlterationDetail(boolean isContinue){
		if (!dataIsValidate()) {
			return;
		}
		boolean isExist = false;
		boolean islistExceed = false;
		int listExceedCount = 0;
		InventoryAlterationDetail existDetail = null;
		// Matches on inventory id with equals; only the first matching entry is used because the
		// loop stops there.
		for (InventoryAlterationDetail inventoryAlterationDetail : existInventoryAlterationDetails) {//列表是否存在此产品
			if (inventoryAlterationDetail.getInventory().getInventoryId().equals(curinventory.getInventoryId())) {
				// The typed count has already passed dataIsValidate. The excess is computed
				// against the product's newest stock number.
				Integer totalCount = Integer.parseInt(countTxFd.getText().trim())+inventoryAlterationDetail.getNumber();
				if (totalCount>curinventory.getNewestInventoryNum()) {
					listExceedCount = totalCount-curinventory.getNewestInventoryNum();
					islistExceed = true;
				}
				isExist = true;
				existDetail = inventoryAlterationDetail;
				break;
			}
		}
		
		if (isExist) {//存在此产品在列表中
			String infomsg = "";
			if (islistExceed) {
				infomsg ="此"+mode+"产品已在列表中，并且"+mode+"数量将超出现有库存数量("+listExceedCount+")是否继续？";
			}else{
				infomsg ="此"+mode+"产品已在列表中，数量是否相加合并？";
			}
			// A negative answer returns at once: nothing is merged and the typed count and reason
			// stay in place.
			boolean flag = UIUtilities.okCancelDlg(this,"产品"+mode+"登记", infomsg);
			if (!flag) {
				return;
			}
			// The same existing object is changed in place, and its reason is replaced by the
			// newly typed text, even when that text is empty.
			Integer totalCount = Integer.parseInt(countTxFd.getText().trim())+existDetail.getNumber();
			existDetail.setNumber(totalCount);
			existDetail.setReason(resonTxAre.getText().trim());
			countTxFd.setText("");
			resonTxAre.setText("");
			// The merged detail is already in the list, so on continue it is only passed to the
			// listeners, not added again.
			if (isContinue) {
				fireOnAddAndContinue(existDetail);
			}else{
				NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
				diag.hideDiag(existDetail);
			}
			
		}else{//列表中不存在此产品
			
			// flag stays false unless an excess is confirmed, so the test below lets through
			// amounts within stock and confirmed excess amounts.
			Integer totalCount =Integer.parseInt(countTxFd.getText().trim());
			boolean isExceed = false;
			boolean flag = false;
			if (totalCount>curinventory.getNewestInventoryNum()) {
				isExceed = true;
				int exceedCount = totalCount-curinventory.getNewestInventoryNum();
				flag = UIUtilities.okCancelDlg(this,"产品"+mode+"登记", mode+"数量大于现有库存数量("+exceedCount+")是否继续？");
			}
			if (!isExceed||flag) {
				
				InventoryAlterationDetail inventoryAlterationDetail = new InventoryAlterationDetail();
				// Each new detail gets a random UUID id, the purchase price copied from the
				// inventory, and the inventory id alongside the inventory object.
				inventoryAlterationDetail.setId(UUID.randomUUID().toString());
				inventoryAlterationDetail.setInventory(curinventory);
				inventoryAlterationDetail.setNumber(Integer.parseInt(countTxFd.getText().trim()));
				inventoryAlterationDetail.setPurchasePrice(curinventory.getPurchasePrice());
				inventoryAlterationDetail.setReason(resonTxAre.getText().trim());
				inventoryAlterationDetail.setInventoryId(curinventory.getInventoryId());//获取库存id
				countTxFd.setText("");
				resonTxAre.setText("");
				
				//如果为true添加并继续则，保存当前操作，如果为false，直接退出此窗口
				if (isContinue) {
					//添加后，需要保存信息
					existInventoryAlterationDetails.add(inventoryAlterationDetail);
					fireOnAddAndContinue(inventoryAlterationDetail);
				}else{
					NInternalDiag diag = NInternalDiag.findNInternalDiag(this);
					diag.hideDiag(inventoryAlterationDetail);
				}
			}
		}
		
	}
	/**
	 * 验证数量与原因的正确性
	 * @return
	 */
	private boolean dataIsValidate(){
		if (StringUtil.isEmpty(countTxFd.getText().trim())||!CommonValidationTool.isPositiveInteger(countTxFd.getText().trim())) {
			UIUtilities.warningDlg(this,"数量不能为空且必须是大于0的整数");
		}else if (resonTxAre.getText().trim().length()>128) {
			UIUtilities.warningDlg(this,mode+"原因长度不能超过128个字符");
		}else{
			return true;
		}
		return false;
	}
	/**
	 * 选择下一条记录
	 */
	private void selectedNext(){
		int idx = jTable1.getSelectedRow();
		if (idx>-1&&jTable1.getSelectedRowCount()==1) {
			if (idx == jTable1.getRowCount()-1) {
				idx=0;
				jTable1.setRowSelectionInterval(idx, idx);
			}else{
				idx++;
				jTable1.setRowSelectionInterval(idx, idx);
			}
			// Scrolls so the newly selected row is visible.
			Rectangle rect = jTable1.getCellRect(idx, 0, true);
			jTable1.scrollRectToVisible(rect);
		}
	}
	
	
	
	

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Generated construction of all widgets. initUI later overwrites several of the texts,
		// icons and the table model set here.
		jLabel5 = new JLabel();
		continueBtn = new JButton();
		addBtn = new JButton();
		jPanel7 = new JPanel();
		jScrollPane2 = new JScrollPane();
		nGroupList1 = new NGroupList();
		jSplitPane1 = new JSplitPane();
		jPanel1 = new JPanel();
		jToolBar1 = new JToolBar();
		nTitle1 = new NTitle();
		refreshBtn = new JButton();
		filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
		keywordTxFd = new JTextField();
		jPanel6 = new JPanel();
		jPanel11 = new JPanel();
		jScrollPane3 = new JScrollPane();
		jTable1 = new JTable();
		paginationPane = new PaginationPanel();
		nWaitingPanel1 = new NWaitingPanel();
		emptyPanel1 = new GeneralMessagePanel();
		jPanel3 = new JPanel();
		jPanel2 = new JPanel();
		jLabel4 = new JLabel();
		distributorNameTxFd = new JTextField();
		proNameLbl = new JLabel();
		productNameTxFd = new JTextField();
		countLbl = new JLabel();
		countTxFd = new JTextField();
		resonLbl = new JLabel();
		jScrollPane1 = new JScrollPane();
		resonTxAre = new JTextArea();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		oKCancelPanel1 = new OKCancelPanel();

		jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel5.setText("\u6570\u91cf");
		
		// Placeholder text; initUI replaces it.
		continueBtn.setText("jButton1");
		continueBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				continueBtnActionPerformed(evt);
			}
		});

		// Default text; initUI replaces it according to the mode.
		addBtn.setText("\u6dfb\u52a0\u81f3\u9000\u8d27\u5217\u8868");
		addBtn.setMargin(new Insets(2, 5, 2, 5));
		addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				addBtnActionPerformed(evt);
			}
		});

		jPanel7.setMaximumSize(new Dimension(10, 10));
		jPanel7.setLayout(new BorderLayout());

		jScrollPane2.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		jScrollPane2.setViewportView(nGroupList1);

		jPanel7.add(jScrollPane2, BorderLayout.CENTER);

		setLayout(new BorderLayout());

		// When the split pane is resized, the inventory list on the left receives 70% of the extra
		// space.
		jSplitPane1.setResizeWeight(0.7);

		jPanel1.setLayout(new BorderLayout());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		nTitle1.setText("\u5e93\u5b58\u4ea7\u54c1\u5217\u8868");
		jToolBar1.add(nTitle1);

		// initUI replaces this PNG icon with an SVG icon.
		refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		refreshBtn.setText("\u5237\u65b0");
		refreshBtn.setFocusable(false);
		refreshBtn.setMargin(new Insets(2, 5, 2, 5));
		refreshBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});
		jToolBar1.add(refreshBtn);
		jToolBar1.add(filler1);
		jToolBar1.add(keywordTxFd);

		jPanel1.add(jToolBar1, BorderLayout.PAGE_START);

		// The three cards are registered below under CONTENT, WAIT and EMPTY; the listeners switch
		// between them through cardLayout.
		jPanel6.setLayout(new CardLayout());

		jPanel11.setLayout(new BorderLayout());

		jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jScrollPane3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// Four-column placeholder model; initUI replaces it with selectInventoryTabelModel.
		jTable1.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}},new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
		jScrollPane3.setViewportView(jTable1);

		jPanel11.add(jScrollPane3, BorderLayout.CENTER);
		jPanel11.add(paginationPane, BorderLayout.SOUTH);

		jPanel6.add(jPanel11, "CONTENT");
		jPanel6.add(nWaitingPanel1, "WAIT");
		jPanel6.add(emptyPanel1, "EMPTY");

		jPanel1.add(jPanel6, BorderLayout.CENTER);

		jSplitPane1.setLeftComponent(jPanel1);

		jPanel3.setLayout(new BorderLayout());

		jLabel4.setText("\u4f9b\u5e94\u5546\u540d\u79f0\uff1a");
		distributorNameTxFd.setEditable(false);
		proNameLbl.setText("\u4ea7\u54c1\u540d\u79f0\uff1a");
		productNameTxFd.setEditable(false);
		countLbl.setText("\u6570\u91cf\uff1a");
		countTxFd.setHorizontalAlignment(SwingConstants.RIGHT);
		
		resonLbl.setText("\u9000\u8d27\u539f\u56e0\uff1a");

		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		resonTxAre.setColumns(20);
		resonTxAre.setLineWrap(true);
		jScrollPane1.setViewportView(resonTxAre);

		jLabel1.setForeground(new Color(255, 0, 0));
		jLabel1.setText("*");
		
		jLabel2.setForeground(new Color(255, 0, 0));
		jLabel2.setText("*");

		jLabel3.setForeground(new Color(255, 0, 0));
		jLabel3.setText("*");

		// Labels form a right-aligned column and the fields form a column that stretches. Red
		// asterisks sit next to the distributor, product and count labels; the reason row has
		// none.
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
						.addGap(10, 10, 10)
						.addComponent(jLabel2)
						.addGap(1, 1, 1)
						.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
								.addComponent(jLabel4, Alignment.TRAILING)
								.addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
										.addComponent(jLabel3)
										.addGap(1, 1, 1)
										.addComponent(proNameLbl))
										.addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
												.addComponent(jLabel1)
												.addGap(1, 1, 1)
												.addComponent(countLbl))
												.addComponent(resonLbl, Alignment.TRAILING))
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
												.addComponent(productNameTxFd)
												.addComponent(distributorNameTxFd, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
												.addComponent(countTxFd)
												.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE))
												.addContainerGap())
				);
		// The reason area has a fixed height of 65, with a gap of 49 below it.
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
						.addGap(10, 10, 10)
						.addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
								.addComponent(jLabel2)
								.addComponent(jLabel4)
								.addComponent(distributorNameTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
										.addComponent(jLabel3)
										.addComponent(proNameLbl)
										.addComponent(productNameTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(jPanel2Layout.createParallelGroup(Alignment.CENTER)
												.addComponent(jLabel1)
												.addComponent(countLbl)
												.addComponent(countTxFd, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
												.addPreferredGap(ComponentPlacement.RELATED)
												.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
														.addComponent(resonLbl)
														.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 65, GroupLayout.PREFERRED_SIZE))
														.addGap(49, 49, 49))
				);

		jPanel3.add(jPanel2, BorderLayout.NORTH);

		jSplitPane1.setRightComponent(jPanel3);

		add(jSplitPane1, BorderLayout.CENTER);
		add(oKCancelPanel1, BorderLayout.SOUTH);
	}// </editor-fold>//GEN-END:initComponents

	private void addBtnActionPerformed(ActionEvent evt) {
	}

	/**
	 * Refresh keeps the current page number and page size from the pagination session.
	 */
	private void refreshBtnActionPerformed(ActionEvent evt) {
		startQuery();
	}

	private void continueBtnActionPerformed(ActionEvent evt) {
		addInventoryAlterationDetail(true);
	}
	/**
	 * An empty or blank keyword is sent as null. The filter wrap may be null if the combo pane has
	 * not reported one yet.
	 */
	private void startQuery(){
		TablePageSession page = paginationPane.getPageSession();
		String keyword = keywordTxFd.getText().trim();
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
	 * The combo pane's own loading uses the same WAIT card and disabled controls as an inventory
	 * query. Both a finished load and a later change of value store the filter and query again.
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
			// setBtnsAndCmBoxesEnabled(true) re-enables the toolbar, then the next lines disable
			// the count, reason and add controls again. Only refresh, keyword and the combos stay
			// usable, so the user can retry.
			setBtnsAndCmBoxesEnabled(true);
			countTxFd.setEnabled(false);
			resonTxAre.setEnabled(false);
			addBtn.setEnabled(false);
			oKCancelPanel1.setOKButtonEnabled(false);
			continueBtn.setEnabled(false);
			
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(msg, errorCode, 10);
			cardLayout.show("WAIT");
		}
	};
	/**
	 * Runs the agent's lifecycle: WAIT card while loading, then CONTENT, EMPTY, or the error
	 * message shown on the WAIT card.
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
			
			// Rows are set before the pagination is rebuilt from the total count; the session's
			// current page is kept.
			selectInventoryTabelModel.setDatas(result.getPageList());
			paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
			
			// Clearing first makes selecting row 0 always fire the selection listener, even if row
			// 0 was already selected. That listener then loads the new first row into curinventory
			// and the detail fields.
			jTable1.getSelectionModel().clearSelection();
			if (!result.getPageList().isEmpty()) {
				jTable1.getSelectionModel().setSelectionInterval(0, 0);
				cardLayout.show("CONTENT");
				oKCancelPanel1.setOKButtonEnabled(true);
				continueBtn.setEnabled(true);
			}else{
				// With no rows, every detail field and the unit text are reset and the product
				// cannot be added.
				countTxFd.setEditable(false);
				resonTxAre.setEditable(false);
				addBtn.setEnabled(false);
				oKCancelPanel1.setOKButtonEnabled(false);
				continueBtn.setEnabled(false);
				distributorNameTxFd.setText("");
				productNameTxFd.setText("");
				countTxFd.setText("");
				resonTxAre.setText("");
				unitBorder.setDistrictCode("");
				cardLayout.show("EMPTY");
				emptyPanel1.setText("无库存产品");
                emptyPanel1.showMessage();
			}
			// Runs in both branches, after the selection listener has already filled the fields.
			countTxFd.setText("");//刷新完后，清空数量
			resonTxAre.setText("");//刷新完后，清空原因
		}
		
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Same pattern as the combo failure: only the controls for retrying the query stay
			// enabled.
			setBtnsAndCmBoxesEnabled(true);
			countTxFd.setEnabled(false);
			resonTxAre.setEnabled(false);
			addBtn.setEnabled(false);
			oKCancelPanel1.setOKButtonEnabled(false);
			continueBtn.setEnabled(false);
			
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			cardLayout.show("WAIT");
			
		}
	};
	/**
	 * Toggles the query controls and the detail inputs together. The OK and continue buttons are
	 * not changed here; each caller sets them separately.
	 */
	private void setBtnsAndCmBoxesEnabled(boolean flag){
		refreshBtn.setEnabled(flag);
		keywordTxFd.setEnabled(flag);
		comboxPane.setComboxEnable(flag);
		countTxFd.setEnabled(flag);
		resonTxAre.setEnabled(flag);
		addBtn.setEnabled(flag);
	}

	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton addBtn;
	private JButton continueBtn;
	private JLabel countLbl;
	private JTextField countTxFd;
	private JTextField distributorNameTxFd;
	private GeneralMessagePanel emptyPanel1;
	private javax.swing.Box.Filler filler1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JPanel jPanel1;
	private JPanel jPanel11;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JSplitPane jSplitPane1;
	private JTable jTable1;
	private JToolBar jToolBar1;
	private JTextField keywordTxFd;
	private NGroupList nGroupList1;
	private NTitle nTitle1;
	private NWaitingPanel nWaitingPanel1;
	private OKCancelPanel oKCancelPanel1;
	private PaginationPanel paginationPane;
	private JLabel proNameLbl;
	private JTextField productNameTxFd;
	private JButton refreshBtn;
	private JLabel resonLbl;
	private JTextArea resonTxAre;
	// End of variables declaration//GEN-END:variables
		/**
	 * 退货、报损面板监听
	 * @param lis
	 */
	public void addInventoryAlterationDetailListener(InventoryAlterationDetailListener lis){
		if (!inventoryAlterationDetailListener.contains(lis)) {
			inventoryAlterationDetailListener.add(lis);
		}
	}
	public void removeInventoryAlterationDetailListener(InventoryAlterationDetailListener lis){
		if (inventoryAlterationDetailListener.contains(lis)) {
			inventoryAlterationDetailListener.remove(lis);
		}
	}
	/**
	 * Called only from the "add and continue" path; closing the dialog returns the detail through
	 * hideDiag instead.
	 */
	private void fireOnAddAndContinue(InventoryAlterationDetail detail){
		for (InventoryAlterationDetailListener lis : inventoryAlterationDetailListener) {
			lis.onAddAndContinue(detail);
		}
	}
}
