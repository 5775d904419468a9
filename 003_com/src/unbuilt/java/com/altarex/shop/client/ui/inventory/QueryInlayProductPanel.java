/*
 * Lets the user filter built-in products by profession, product type, brand, series and keyword,
 * and shows one page of matches in a sortable table. Calling initData loads the combo contents
 * through one agent. Its success handler fills every combo, with isFirstOption set so that the
 * item listeners stay quiet, and then runs the first query through a second agent. Query results
 * swap the central card between the WAIT, CONTENT and EMPTY views. Selecting a table row is
 * forwarded to the product listeners, and clicking the checkbox is forwarded to the check
 * listeners.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.aspi.common.enums.ProfessionType4MgmtEnum;
import com.altarex.aspi.common.pojo.Brand4Mgmt;
import com.altarex.aspi.common.pojo.InlayProduct4Mgmt;
import com.altarex.aspi.common.pojo.ProductType4Mgmt;
import com.altarex.aspi.common.pojo.Series4Mgmt;
import com.altarex.shop.client.agent.inventory.GetSearchInlayProductComboxWarpAgent;
import com.altarex.shop.client.agent.inventory.QueryInlayProductAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.model.inventory.InlayProductTableModel;
import com.altarex.shop.client.model.inventory.SearchInlayProductComboxWarp;
import com.altarex.shop.client.renderer.InlayProductTableRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NProcessingPanel;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * Not thread-safe: every method and agent callback touches Swing components, so each is expected
 * to run on the event dispatch thread.
 */
public class QueryInlayProductPanel extends JPanel {

	/**
	 * Holds the ProfessionType4MgmtEnum values as plain Objects, so startQuery and
	 * fillProductTypes test the selected item with instanceof before casting it.
	 */
	private SimpleObjectListModel<Object> professionTypeMgmtModel = new SimpleObjectListModel<Object>();
	private SimpleObjectListModel<ProductType4Mgmt> productTypeMgmtModel = new SimpleObjectListModel<ProductType4Mgmt>();
	private SimpleObjectListModel<Brand4Mgmt> brandMgmtModel = new SimpleObjectListModel<Brand4Mgmt>();
	private SimpleObjectListModel<Series4Mgmt> seriesMgmtModel = new SimpleObjectListModel<Series4Mgmt>();

	/**
	 * Fetches the combined product type, brand and series lists once per initData call.
	 */
	private GetSearchInlayProductComboxWarpAgent getSearchInlayProductComboxWarpAgent = null;
	/**
	 * Every product type from the last non-empty combo load, across all professions. It stays null
	 * until the first such load, and getProductTypeListByProfession returns an empty list while it
	 * is null.
	 */
	private List<ProductType4Mgmt> productTypeList = null;

	/**
	 * Runs the paged product search built by startQuery. Its results go to
	 * queryInlayProductAgentLis.
	 */
	private QueryInlayProductAgent queryInlayProductAgent = null;

	/**
	 * Switches jPanel1 between the card names "WAIT", "CONTENT" and "EMPTY" that initComponents
	 * registers.
	 */
	private CardLayoutWrapper cardLayout = null;

	// 是否首项
	private boolean isFirstOption = false;

	/**
	 * Receives the product of the selected row, or null when a query returns no rows.
	 */
	private List<AgentListener<InlayProduct4Mgmt>> listeners = new ArrayList<AgentListener<InlayProduct4Mgmt>>();

	private InlayProductTableModel inlayProductTableModel = new InlayProductTableModel();

	/**
	 * Receives the checkbox state each time the user clicks it.
	 */
	private List<AgentListener<Boolean>> checklisteners = new ArrayList<AgentListener<Boolean>>();

	/**
	 * Passed as the sequence number to every product listener event, and nothing in the panel
	 * assigns a new value to it.
	 */
	private long seqNum = 0L;
	private long checkSeqNum = 0L;

	/**
	 * UI scale factor, read once and used to size the table columns.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	/**
	 * Creates new form QueryInlayProductPanel
	 */
	public QueryInlayProductPanel() {
		// Order matters: initUI and initModel call setSelectedIndex before initAgentLis adds the
		// item listeners, so building the panel starts no query.
		initComponents();
		initUI();
		initModel();
		initAgentLis();
	}

	/**
	 * Gives the keyword field the same minimum, preferred and maximum width so that the box-layout
	 * toolbar cannot stretch or shrink it. At scale 1.5 the width is ceil(300.0) = 300 pixels.
	 */
	private void initUI() {
		keywordTxt.setMaximumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()),
		        keywordTxt.getPreferredSize().height));
		keywordTxt.setPreferredSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()),
		        keywordTxt.getPreferredSize().height));
		keywordTxt.setMinimumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()),
		        keywordTxt.getPreferredSize().height));
		NTextHinter.attach("输入名称并回车 ", keywordTxt);
		UIUtilities.attachSearchIcon(keywordTxt);
		keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());

		// The card panel must exist before any agent callback calls cardLayout.show.
		cardLayout = new CardLayoutWrapper(jPanel1);

		jTable1.setModel(inlayProductTableModel);
		// Sorting changes the view order, which is why the selection listener converts view rows
		// to model rows.
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, inlayProductTableModel);
		jTable1.setRowSorter(rs);
		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.setDefaultRenderer(Object.class, new InlayProductTableRenderer());


		// Widths are cast, so they truncate: at scale 1.25, column 0 gets (int) 312.5 = 312
		// pixels.
		UIUtilities.setTableColumnPreferSize(jTable1, 0, (int) (250 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 1, (int) (150 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 2, (int) (150 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 3, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 4, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 5, (int) (60 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 6, (int) (100 * scale));
		UIUtilities.setTableColumnPreferSize(jTable1, 7, (int) (250 * scale));
	}

	/**
	 * Replaces the placeholder models set by initComponents. The product type combo starts with
	 * only its "--" entry until the combo data has loaded.
	 */
	private void initModel() {
		List<Object> ptes = new ArrayList<Object>();
		ptes.addAll(Arrays.asList(ProfessionType4MgmtEnum.values()));
		professionTypeMgmtModel.setObjectList(ptes);
		professionComBo.setModel(this.professionTypeMgmtModel);
		professionComBo.setSelectedIndex(0);

		// The "--" entry has a null code, which startQuery passes on as "no product type filter".
		List<ProductType4Mgmt> pts = new ArrayList<ProductType4Mgmt>();
		ProductType4Mgmt pt1 = new ProductType4Mgmt();
		pt1.setCode(null);
		pt1.setName("--");
		pts.add(pt1);
		productTypeMgmtModel.setObjectList(pts);
		productTypeComBo.setModel(this.productTypeMgmtModel);
		productTypeComBo.setSelectedIndex(0);

		// The brand and series models stay empty until the combo agent succeeds.
		seriesComBo.setModel(this.seriesMgmtModel);
		brandComBo.setModel(this.brandMgmtModel);
	}

	/**
	 * Attaches the agent listeners and the filter listeners. Each filter change calls startQuery
	 * unless isFirstOption is set during a programmatic refill.
	 */
	private void initAgentLis() {
		getSearchInlayProductComboxWarpAgent = new GetSearchInlayProductComboxWarpAgent();
		getSearchInlayProductComboxWarpAgent.addListener(this.getSearchInlayProductComboxWarpAgentLis);


		queryInlayProductAgent = new QueryInlayProductAgent();
		queryInlayProductAgent.addListener(this.queryInlayProductAgentLis);


		// This listener reacts to DESELECTED events as well as SELECTED ones. A deselect leaves
		// only the "--" entry, and the following select adds that profession's types.
		professionComBo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				productTypeMgmtModel.clear();
				// 滚动选项 并非首次选项
				fillProductTypes(ItemEvent.SELECTED == e.getStateChange()
						&& professionTypeMgmtModel.getSelectedItem() != null);
				// Runs for both the deselect and the select event of one change, unless a refill
				// is in progress.
				if (!isFirstOption) startQuery();
			}

		});

		// Reacts only to SELECTED, so the deselect half of a change does not start a query.
		productTypeComBo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// 滚动选项 并非首次选项
				if (ItemEvent.SELECTED == e.getStateChange()) {

					if (!isFirstOption) startQuery();
				}

			}
		});

		brandComBo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED == e.getStateChange()) {

					if (!isFirstOption) startQuery();
				}

			}
		});

		seriesComBo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED == e.getStateChange()) {

					if (!isFirstOption) startQuery();
				}

			}
		});

		// Forwards table selection to the product listeners.
		jTable1.getSelectionModel().addListSelectionListener(nListSelectionListener);

		// A second action listener on the checkbox, next to the one from initComponents. One click
		// both toggles enabling and notifies the check listeners, with checkSeqNum as the
		// sequence.
		jCheckBox1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fireSucceededCheck(jCheckBox1.isSelected(), checkSeqNum);
			}
		});

		// A page change reruns the query with the new page number taken from the session.
		paginationPane.addPaginationListener(new PaginationListener() {
			@Override
			public void onPageChanged(TablePageSession tps) {
				if (!isFirstOption) startQuery();
			}
		});

	}

	/**
	 * Sends onStarted for every selection event, including intermediate ones. The product itself
	 * is sent only once the selection stops adjusting.
	 */
	private ListSelectionListener nListSelectionListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			fireStart(seqNum);
			if (!e.getValueIsAdjusting()) {
				// Reading the row later lets the selection settle after model updates, such as
				// setDatas followed by selecting row 0.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						int idx = jTable1.getSelectedRow();
						if (idx > -1) {
							// Maps the view row to the model row because sorting may reorder rows.
							// For example, view row 0 can be model row 5 after a sort.
							idx = jTable1.convertRowIndexToModel(idx);
							InlayProduct4Mgmt inlayProduct = inlayProductTableModel.getData(idx);
							fireSucceeded(inlayProduct, seqNum);
						}
					}
				});
			}
		}
	};

	/**
	 * Refills the product type combo with the "--" entry and, when withTypes is set, the types of
	 * the selected profession, and selects the "--" entry.
	 */
	private void fillProductTypes(boolean withTypes) {
		// Always starts a fresh list, so the "--" entry stays at index 0 whatever the profession.
		List<ProductType4Mgmt> productTypelList = new ArrayList<ProductType4Mgmt>();
		ProductType4Mgmt pt1 = new ProductType4Mgmt();
		pt1.setCode(null);
		pt1.setName("--");
		productTypelList.add(0, pt1);
		if (withTypes) {
			ProfessionType4MgmtEnum pt = null;
			if (professionTypeMgmtModel.getSelectedItem() instanceof ProfessionType4MgmtEnum) {
				pt = (ProfessionType4MgmtEnum) professionTypeMgmtModel.getSelectedItem();
			}
			productTypelList.addAll(getProductTypeListByProfession(pt));
		}
		productTypeMgmtModel.setObjectList(productTypelList);
		// Selecting index 0 fires the product type item listener, which queries unless
		// isFirstOption is set.
		productTypeComBo.setSelectedIndex(0);
	}

	/**
	 * 根据行业取产品类别列表
	 */
	private List<ProductType4Mgmt> getProductTypeListByProfession(ProfessionType4MgmtEnum profEnum) {
		// Gives an empty result when no combo data has loaded or when profEnum is null, because
		// equals(null) is false.
		if (productTypeList == null) return new ArrayList<ProductType4Mgmt>();
		List<ProductType4Mgmt> plist = new ArrayList<ProductType4Mgmt>();
		for (ProductType4Mgmt pType : this.productTypeList) {
			// Types without a profession are never listed under any profession.
			if (pType.getProfession() != null && pType.getProfession().equals(profEnum)) {
				plist.add(pType);
			}
		}
		return plist;
	}


	/**
	 * Call this after construction to fill the combos. Its success handler also runs the first
	 * query.
	 */
	public void initData() {
		getSearchInlayProductComboxWarpAgent.start();
	}

	/**
	 * Builds the query from the current page, the filters and the trimmed keyword. A selected "--"
	 * entry yields a null code, and an empty combo yields null as well.
	 */
	private void startQuery() {
		// The page values come from the pagination session, which initPageButKeepSession keeps
		// across result pages.
		int curPageNum = paginationPane.getPageSession().getCurPageNum();
		int pageSize = paginationPane.getPageSession().getPageSize();

		ProfessionType4MgmtEnum pt = null;
		if (professionTypeMgmtModel.getSelectedItem() instanceof ProfessionType4MgmtEnum) {
			pt = (ProfessionType4MgmtEnum) professionTypeMgmtModel.getSelectedItem();
		}

		queryInlayProductAgent.setArguments(pt,
				productTypeMgmtModel.getSelectedItem() == null ? null : ((ProductType4Mgmt) productTypeMgmtModel.getSelectedItem()).getCode(),
				brandMgmtModel.getSelectedItem() == null ? null : ((Brand4Mgmt) brandMgmtModel.getSelectedItem()).getCode(),
				seriesMgmtModel.getSelectedItem() == null ? null : ((Series4Mgmt) seriesMgmtModel.getSelectedItem()).getCode(),
				keywordTxt.getText().trim(), curPageNum, pageSize);
		queryInlayProductAgent.start();
	}

	/**
	 * Unlike setBtnEnabled, this also covers the processing indicator and the table, and it drops
	 * the table selection when disabling.
	 */
	public void setEnable(boolean b) {
		jButton1.setEnabled(b);
		professionComBo.setEnabled(b);
		keywordTxt.setEnabled(b);
		productTypeComBo.setEnabled(b);
		brandComBo.setEnabled(b);
		seriesComBo.setEnabled(b);
		nProcessingPanel1.setEnabled(b);
		jTable1.setEnabled(b);
		if (!b) { // 不可用时，清空已选择的行
			jTable1.clearSelection();
		}
	}

	/**
	 * This method is called from within the constructor to initialize the
	 * form. WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// The combo and table models set here are placeholders that initModel and initUI replace.
		jPanel3 = new JPanel();
		jToolBar1 = new JToolBar();
		jButton1 = new JButton();
		filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
		jCheckBox1 = new JCheckBox();
		keywordTxt = new JTextField();
		jToolBar2 = new JToolBar();
		jLabel1 = new JLabel();
		professionComBo = new JComboBox<>();
		jLabel9 = new JLabel();
		productTypeComBo = new JComboBox<>();
		jLabel10 = new JLabel();
		brandComBo = new JComboBox<>();
		jLabel11 = new JLabel();
		seriesComBo = new JComboBox<>();
		nProcessingPanel1 = new NProcessingPanel();
		filler2 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
		jPanel1 = new JPanel();
		nWaitingPanel1 = new NWaitingPanel();
		jPanel2 = new JPanel();
		jScrollPane2 = new JScrollPane();
		jTable1 = new JTable();
		paginationPane = new PaginationPanel();
		generalMessagePanel1 = new GeneralMessagePanel();

		setLayout(new BorderLayout());

		jPanel3.setLayout(new BoxLayout2());

		jToolBar1.setFloatable(false);
		jToolBar1.setRollover(true);

		jButton1.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
		jButton1.setText("刷新");
		jButton1.setFocusable(false);
		jButton1.setMargin(new Insets(2, 5, 2, 5));
		jButton1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		jToolBar1.add(jButton1);
		jToolBar1.add(filler1);

		jCheckBox1.setSelected(true);
		jCheckBox1.setText("适用内置产品");
		jCheckBox1.setFocusable(false);
		jCheckBox1.setHorizontalAlignment(0);
		jCheckBox1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				jCheckBox1ActionPerformed(evt);
			}
		});
		jToolBar1.add(jCheckBox1);

		keywordTxt.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				keywordTxtActionPerformed(evt);
			}
		});
		jToolBar1.add(keywordTxt);

		jPanel3.add(jToolBar1);

		jToolBar2.setFloatable(false);
		jToolBar2.setRollover(true);

		jLabel1.setText("  行业：");
		jToolBar2.add(jLabel1);

		professionComBo.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		jToolBar2.add(professionComBo);

		jLabel9.setText(" 分类：");
		jToolBar2.add(jLabel9);

		productTypeComBo.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		jToolBar2.add(productTypeComBo);

		jLabel10.setText(" 品牌：");
		jToolBar2.add(jLabel10);

		brandComBo.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		jToolBar2.add(brandComBo);

		jLabel11.setText(" 系列：");
		jToolBar2.add(jLabel11);

		seriesComBo.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		jToolBar2.add(seriesComBo);

		nProcessingPanel1.setMaximumSize(new Dimension(20, 20));
		jToolBar2.add(nProcessingPanel1);
		jToolBar2.add(filler2);

		jPanel3.add(jToolBar2);

		add(jPanel3, BorderLayout.PAGE_START);

		// The card names added below are the ones passed to cardLayout.show.
		jPanel1.setLayout(new CardLayout());
		jPanel1.add(nWaitingPanel1, "WAIT");

		jPanel2.setLayout(new BorderLayout());

		jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		jTable1.setModel(new DefaultTableModel(new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		jScrollPane2.setViewportView(jTable1);

		jPanel2.add(jScrollPane2, BorderLayout.CENTER);
		jPanel2.add(paginationPane, BorderLayout.SOUTH);

		jPanel1.add(jPanel2, "CONTENT");
		jPanel1.add(generalMessagePanel1, "EMPTY");

		add(jPanel1, BorderLayout.CENTER);
	}

	/**
	 * Enter in the keyword field runs the query and then asks for focus back in the field.
	 */
	private void keywordTxtActionPerformed(ActionEvent evt) {
		startQuery();
		keywordTxt.requestFocus(true);
	}

	private void jButton1ActionPerformed(ActionEvent evt) {
		startQuery();
	}

	/**
	 * The enabled state of the filters follows the checkbox. When re-enabled with rows present,
	 * selecting row 0 notifies the product listeners again.
	 */
	private void jCheckBox1ActionPerformed(ActionEvent evt) {
		if (jCheckBox1.isSelected()) {
			setEnable(true);
			if (jTable1.getRowCount() > 0) {
				jTable1.getSelectionModel().setSelectionInterval(0, 0);
			}
		} else {
			setEnable(false);
		}
	}

	/**
	 * 获取查询内置产品表格上方下拉框数据
	 */
	private AgentListener<SearchInlayProductComboxWarp> getSearchInlayProductComboxWarpAgentLis = new AgentListener<SearchInlayProductComboxWarp>() {
		// Locks the filters and shows the waiting card while the combo lists load.
		@Override
		public void onStarted(long seq) {
			productTypeComBo.setEnabled(false);
			brandComBo.setEnabled(false);
			seriesComBo.setEnabled(false);
			nProcessingPanel1.setVisible(true);
			nProcessingPanel1.setIndeterminate(true);

			// Does not disable the table, so a previously shown table stays usable behind the
			// waiting card.
			setBtnEnabled(false);

			cardLayout.show("WAIT");
			nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
			nWaitingPanel1.setIndeterminate(true);
		}

		@Override
		public void onSucceeded(SearchInlayProductComboxWarp result, long seq) {
			// Doesn't call setBtnEnabled(true) itself. The query started below reaches
			// queryInlayProductAgentLis, which restores the buttons.
			productTypeComBo.setEnabled(true);
			brandComBo.setEnabled(true);
			seriesComBo.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);

			// Suppresses the item and pagination listeners while the combos are refilled below, so
			// that only the explicit startQuery runs.
			isFirstOption = true;

			// An empty or null type list leaves the earlier list in place, or null on the first
			// load.
			if (result.getProductTypeList() != null && !result.getProductTypeList().isEmpty()) {
				productTypeList = result.getProductTypeList();

			}

			// Each combo starts with a "--" entry whose null code means no filter. The product
			// type combo is refilled for the profession already selected.
			fillProductTypes(true);

			// A missing or empty brand list still leaves the "--" entry, so index 0 is always
			// valid.
			List<Brand4Mgmt> blist = new ArrayList<Brand4Mgmt>();
			Brand4Mgmt brand = new Brand4Mgmt();
			brand.setCode(null);
			brand.setName("--");
			blist.add(brand);
			if (result.getBrandList() != null && !result.getBrandList().isEmpty()) {
				blist.addAll(result.getBrandList());
			}
			brandMgmtModel.setObjectList(blist);
			brandComBo.setSelectedIndex(0);

			List<Series4Mgmt> slist = new ArrayList<Series4Mgmt>();
			Series4Mgmt series = new Series4Mgmt();
			series.setCode(null);
			series.setName("--");
			slist.add(series);
			if (result.getSeriesList() != null && !result.getSeriesList().isEmpty()) {
				slist.addAll(result.getSeriesList());
			}
			seriesMgmtModel.setObjectList(slist);
			seriesComBo.setSelectedIndex(0);

			// isFirstOption is cleared only after this call, so the listener-triggered queries are
			// skipped and exactly one query starts here.
			startQuery();
			isFirstOption = false;
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// On failure, the error message replaces the waiting animation on the WAIT card, and
			// the controls are enabled so the user can retry.
			productTypeComBo.setEnabled(true);
			brandComBo.setEnabled(true);
			seriesComBo.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);

			setBtnEnabled(true);
			nWaitingPanel1.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}
	};

	/**
	 * 查询内置产品
	 */
	private AgentListener<PageResult<InlayProduct4Mgmt>> queryInlayProductAgentLis = new AgentListener<PageResult<InlayProduct4Mgmt>>() {
		// Every query first shows the WAIT card, which stays on screen with the error message if
		// the query fails.
		@Override
		public void onStarted(long seq) {
			setBtnEnabled(false);

			cardLayout.show("WAIT");
			nWaitingPanel1.showWaitingMode("数据加载中，请稍候...");
			nWaitingPanel1.setIndeterminate(true);
		}

		@Override
		public void onSucceeded(PageResult<InlayProduct4Mgmt> result, long seq) {
			// While the checkbox is cleared, the filters stay disabled after results arrive,
			// matching setEnable(false).
			if (jCheckBox1.isSelected()) {
				setBtnEnabled(true);
			} else {
				setBtnEnabled(false);
			}
			nWaitingPanel1.setIndeterminate(false);
			// A null result, a null page list and an empty page list are all treated as "no
			// products".
			if (result != null && result.getPageList() != null && result.getPageList().size() > 0) {
				inlayProductTableModel.setDatas(result.getPageList());
				// Updates the totals and page count while keeping the current page from the
				// session.
				paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());

				cardLayout.show("CONTENT");

				// Auto-selecting row 0 notifies the product listeners through the selection
				// listener. Nothing is selected while the checkbox is cleared.
				if (jCheckBox1.isSelected()) {
					jTable1.getSelectionModel().setSelectionInterval(0, 0);
				}

			} else {
				// Clears the table so that stale rows cannot be selected, then reports null so
				// that listeners drop any earlier product.
				inlayProductTableModel.setDatas(new ArrayList<InlayProduct4Mgmt>());
				generalMessagePanel1.setText("暂无内置产品");
				generalMessagePanel1.showMessage();
				cardLayout.show("EMPTY");

				fireSucceeded(null, seqNum);
			}

		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// Does not switch cards: the WAIT card stays and shows the error.
			setBtnEnabled(true);

			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
		}
	};

	/**
	 * Covers only the search inputs and the refresh button. Unlike setEnable, it never touches the
	 * table or its selection.
	 */
	private void setBtnEnabled(boolean b) {
		jButton1.setEnabled(b);
		keywordTxt.setEnabled(b);
		professionComBo.setEnabled(b);
		productTypeComBo.setEnabled(b);
		brandComBo.setEnabled(b);
		seriesComBo.setEnabled(b);
	}

	// Variables declaration - do not modify
	private JComboBox brandComBo;
	private Box.Filler filler1;
	private Box.Filler filler2;
	private GeneralMessagePanel generalMessagePanel1;
	private JButton jButton1;
	private JCheckBox jCheckBox1;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane2;
	private JTable jTable1;
	private JToolBar jToolBar1;
	private JToolBar jToolBar2;
	private JTextField keywordTxt;
	private NProcessingPanel nProcessingPanel1;
	private NWaitingPanel nWaitingPanel1;
	private PaginationPanel paginationPane;
	private JComboBox productTypeComBo;
	private JComboBox professionComBo;
	private JComboBox seriesComBo;
	// End of variables declaration

	public void addListener(AgentListener<InlayProduct4Mgmt> listener) {
		// The same listener may be added twice and will then be notified twice, because the list
		// allows duplicates.
		listeners.add(listener);
	}

	public void removeListener(AgentListener<InlayProduct4Mgmt> listener) {
		listeners.remove(listener);
	}

	public void removeAllListeners() {
		listeners.clear();
	}

	/**
	 * Returns the live list, so changes made by callers affect which listeners are notified.
	 */
	public List<AgentListener<InlayProduct4Mgmt>> getListeners() {
		return listeners;
	}

	/**
	 * Called for every table selection event, before the selected product is known.
	 */
	protected void fireStart(long seq) {
		for (AgentListener<InlayProduct4Mgmt> l : listeners) {
			l.onStarted(seq);
		}
	}

	/**
	 * The result is null when a query returned no rows.
	 */
	protected void fireSucceeded(InlayProduct4Mgmt result, long seq) {
		for (AgentListener<InlayProduct4Mgmt> l : listeners) {
			l.onSucceeded(result, seq);
		}
	}

	protected void fireFailed(String msg, int errorCode, long seq) {
		for (AgentListener<InlayProduct4Mgmt> l : listeners) {
			l.onFailed(msg, errorCode, seq);
		}
	}

	/**
	 * Check listeners are notified only by user clicks on the checkbox.
	 */
	public void addCheckListener(AgentListener<Boolean> listener) {
		checklisteners.add(listener);
	}

	public void removeCheckListener(AgentListener<Boolean> listener) {
		checklisteners.remove(listener);
	}

	public void removeCheckAllListeners() {
		checklisteners.clear();
	}

	public List<AgentListener<Boolean>> getCheckListeners() {
		return checklisteners;
	}

	/**
	 * Notifies only through onSucceeded. Check listeners never receive onStarted or onFailed.
	 */
	protected void fireSucceededCheck(Boolean result, long seq) {
		for (AgentListener<Boolean> l : checklisteners) {
			l.onSucceeded(result, seq);
		}
	}

	/**
	 * 设置勾选状态，并据此启用或禁用面板
	 */
	public void isChecked(boolean b) {
		// setSelected fires no ActionEvent, so neither checkbox action listener runs. The enabling
		// logic is therefore repeated here, and the check listeners are not notified.
		jCheckBox1.setSelected(b);
		if (jCheckBox1.isSelected()) {
			setEnable(true);
			if (jTable1.getRowCount() > 0) {
				jTable1.getSelectionModel().setSelectionInterval(0, 0);
			}
		} else {
			setEnable(false);
		}

	}

}
