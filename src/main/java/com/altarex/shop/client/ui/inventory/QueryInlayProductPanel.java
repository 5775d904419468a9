/*
 * Swing panel that filters a paged list of inlay products by profession, product type, brand,
 * series and keyword, and shows the current page in a sortable table. initData starts the combo
 * agent. Its success fills the type, brand and series combos, each with a leading "--" entry whose
 * code is null, then runs the first query while isFirstOption keeps the combo and pagination
 * listeners from starting queries of their own. The query agent's callbacks fill the table and
 * pagination and switch jPanel1 between the WAIT, CONTENT and EMPTY cards. Row selection, agent
 * progress and check box clicks are forwarded to three lists of registered listeners.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.aspi.common.enums.ProfessionType4MgmtEnum;
import com.altarex.aspi.common.pojo.Brand4Mgmt;
import com.altarex.aspi.common.pojo.InlayProduct4Mgmt;
import com.altarex.aspi.common.pojo.ProductType4Mgmt;
import com.altarex.aspi.common.pojo.Series4Mgmt;
import com.altarex.shop.client.agent.inventory.GetSearchInlayProductComboxWarpAgent;
import com.altarex.shop.client.agent.inventory.QueryInlayProductAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.InlayProductListener;
import com.altarex.shop.client.model.inventory.InlayProductTableModel;
import com.altarex.shop.client.model.inventory.SearchInlayProductComboxWarp;
import com.altarex.shop.client.renderer.InlayProductTableRenderer;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.model.SimpleObjectListModel;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

/**
 * Shared state is the four combo models, the loaded product types and the two agents. Every filter
 * listener, the refresh button, the keyword field and the pagination panel end in startQuery,
 * which reads all filters at once.
 */
public class QueryInlayProductPanel extends javax.swing.JPanel {

	/**
	 * 行业下拉列表模型
	 */
	private SimpleObjectListModel<Object> professionTypeMgmtModel = new SimpleObjectListModel<Object>();

	/**
	 * 分类下拉列表模型
	 */
	private SimpleObjectListModel<ProductType4Mgmt> productTypeMgmtModel = new SimpleObjectListModel<ProductType4Mgmt>();

	/**
	 * 品牌下拉列表模型
	 */
	private SimpleObjectListModel<Brand4Mgmt> brandMgmtModel = new SimpleObjectListModel<Brand4Mgmt>();

	/**
	 * 系列下拉列表模型
	 */
	private SimpleObjectListModel<Series4Mgmt> seriesMgmtModel = new SimpleObjectListModel<Series4Mgmt>();

	/**
	 * 查询分类、品牌、系列下拉列表代理
	 */
	private GetSearchInlayProductComboxWarpAgent getSearchInlayProductComboxWarpAgent = null;

	/**
	 * Holds every product type from the combo agent, across all professions, and is filtered per
	 * profession in getProductTypeListByProfession. It stays null until a result with a non-empty
	 * type list arrives.
	 */
	private List<ProductType4Mgmt> productTypeList = null;
	/**
	 * 内置产品查询代理
	 */
	private QueryInlayProductAgent queryInlayProductAgent = null;

	/**
	 * Wraps jPanel1 to switch among the "WAIT", "CONTENT" and "EMPTY" cards registered in
	 * initComponents.
	 */
	private CardLayoutWrapper cardLayout = null;

	/**
	 * Is true only while the combo agent's onSucceeded refills the combos. Each combo and
	 * pagination listener checks it, so the refill's selection changes start no queries, and the
	 * one explicit startQuery at the end of the refill does the work.
	 */
	private boolean isFirstOption = false;

	/**
	 * Backs jTable1 behind a row sorter, so view row indices must be converted to model indices
	 * before calling getData.
	 */
	private InlayProductTableModel inlayProductTableModel = new InlayProductTableModel();

	/**
	 * Receives every event: start, success, failure, selection and check state.
	 */
	private List<InlayProductListener> inlayProductListeners = new ArrayList<InlayProductListener>();

	/**
	 * Receives only selection changes, delivered as onSucceeded, and start events as onStarted.
	 */
	private List<AgentListener<InlayProduct4Mgmt>> listeners = new ArrayList<AgentListener<InlayProduct4Mgmt>>();

	/**
	 * Receives the check box state as onSucceeded after each click on jCheckBox1.
	 */
	private List<AgentListener<Boolean>> checklisteners = new ArrayList<AgentListener<Boolean>>();

	/**
	 * Passed as the sequence number to the AgentListener callbacks. Nothing in this class assigns
	 * it, so it stays 0.
	 */
	private long seqNum = 0;

	private long checkSeqNum = 0;

	/**
	 * Read once at construction and used to multiply the column widths in initUI; at a factor of
	 * 1.5, column 0 gets 375 pixels.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	/**
	 * The order matters. initComponents creates the widgets the other steps use. initModel selects
	 * index 0 before initAgentLis attaches the item listeners, so that selection starts no query.
	 * queryInlayProductAgent only exists after initAgentLis.
	 */
	public QueryInlayProductPanel() {
		initComponents();
		initUI();
		initModel();
		initAgentLis();
	}

	/**
	 * Gives the keyword field the same minimum, preferred and maximum width of 200 times the
	 * scale, so the toolbar neither stretches nor shrinks it.
	 */
	private void initUI() {
		jButton1.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
		keywordTxt.setMaximumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()),
				keywordTxt.getPreferredSize().height));
		keywordTxt.setPreferredSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()),
				keywordTxt.getPreferredSize().height));
		keywordTxt.setMinimumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()),
				keywordTxt.getPreferredSize().height));
		// Attaches the search hint and icon to the keyword field; setDocument below replaces the
		// field's document with a limiter from TextFieldLimiterFactory.
		NTextHinter.attach("输入名称并回车 ", keywordTxt);
		UIUtilities.attachSearchIcon(keywordTxt);
		keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
		cardLayout = new CardLayoutWrapper(jPanel1);
		// Replaces the placeholder DefaultTableModel from initComponents, and builds the sorter on
		// the real model.
		jTable1.setModel(inlayProductTableModel);
		TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, inlayProductTableModel);
		jTable1.setRowSorter(rs);
		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.setDefaultRenderer(Object.class, new InlayProductTableRenderer());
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
	 * The profession combo lists every enum constant and starts on the first. The type combo
	 * starts with only the "--" entry, whose null code startQuery passes on as a null type code.
	 * The brand and series models stay empty until the combo agent succeeds.
	 */
	private void initModel() {
		List<Object> ptes = new ArrayList<Object>();
		ptes.addAll(Arrays.asList(ProfessionType4MgmtEnum.values()));
		professionTypeMgmtModel.setObjectList(ptes);
		professionComBo.setModel(professionTypeMgmtModel);
		professionComBo.setSelectedIndex(0);
		List<ProductType4Mgmt> pts = new ArrayList<ProductType4Mgmt>();
		ProductType4Mgmt pt1 = new ProductType4Mgmt();
		pt1.setCode(null);
		pt1.setName("--");
		pts.add(pt1);
		productTypeMgmtModel.setObjectList(pts);
		productTypeComBo.setModel(productTypeMgmtModel);
		productTypeComBo.setSelectedIndex(0);
		seriesComBo.setModel(seriesMgmtModel);
		brandComBo.setModel(brandMgmtModel);
	}

	private void initAgentLis() {
		getSearchInlayProductComboxWarpAgent = new GetSearchInlayProductComboxWarpAgent();
		getSearchInlayProductComboxWarpAgent.addListener(getSearchInlayProductComboxWarpAgentLis);
		queryInlayProductAgent = new QueryInlayProductAgent();
		queryInlayProductAgent.addListener(queryInlayProductAgentLis);
		// For one change, Swing sends a DESELECTED event for the old item and a SELECTED event for
		// the new one. The refill runs for both, but adds the profession's types only on the
		// SELECTED event; the query below runs for each event while isFirstOption is false.
		professionComBo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				productTypeMgmtModel.clear();
				fillProductTypes(ItemEvent.SELECTED == e.getStateChange() && professionTypeMgmtModel.getSelectedItem() != null);
				if (!isFirstOption) {
					startQuery();
				}
			}
		});
		// The type, brand and series listeners react only to SELECTED, so each change of these
		// filters gives one query.
		productTypeComBo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED == e.getStateChange() && !isFirstOption) {
					startQuery();
				}
			}
		});
		brandComBo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED == e.getStateChange() && !isFirstOption) {
					startQuery();
				}
			}
		});
		seriesComBo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (ItemEvent.SELECTED == e.getStateChange() && !isFirstOption) {
					startQuery();
				}
			}
		});
		// Selection changes are turned into product notifications by nListSelectionListener.
		jTable1.getSelectionModel().addListSelectionListener(nListSelectionListener);
		// Added on top of the generated jCheckBox1ActionPerformed handler, so both run on each
		// click: this one notifies listeners, the other enables or disables the panel.
		jCheckBox1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fireOnChecked(jCheckBox1.isSelected());
			}
		});
		// A page change reruns the query with the page number now held in the pagination session.
		paginationPane.addPaginationListener(new PaginationListener() {

			@Override
			public void onPageChanged(TablePageSession tps) {
				if (!isFirstOption) {
					startQuery();
				}
			}
		});
	}

	/**
	 * Skips events while the selection is still adjusting, so a mouse drag notifies once. The view
	 * index goes through convertRowIndexToModel because the sorter may reorder rows; sorted view
	 * row 0 can be model row 5. A cleared selection is reported as null.
	 */
	private ListSelectionListener nListSelectionListener = new ListSelectionListener() {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			if (!e.getValueIsAdjusting()) {
				int idx = jTable1.getSelectedRow();
				if (idx > -1) {
					idx = jTable1.convertRowIndexToModel(idx);
					InlayProduct4Mgmt inlayProduct = inlayProductTableModel.getData(idx);
					fireOnSelectedChanged(inlayProduct);
				} else {
					fireOnSelectedChanged(null);
				}
			}
		}
	};

	/**
	 * Refills the product type combo with the "--" entry and, when withTypes is set, the loaded
	 * types of the selected profession, and selects the "--" entry.
	 */
	private void fillProductTypes(boolean withTypes) {
		List<ProductType4Mgmt> productTypelList = new ArrayList<ProductType4Mgmt>();
		ProductType4Mgmt pt1 = new ProductType4Mgmt();
		pt1.setCode(null);
		pt1.setName("--");
		productTypelList.add(0, pt1);
		if (withTypes) {
			ProfessionType4MgmtEnum pt = null;
			// The instanceof check leaves pt null when nothing, or something other than an enum
			// constant, is selected.
			if (professionTypeMgmtModel.getSelectedItem() instanceof ProfessionType4MgmtEnum) {
				pt = (ProfessionType4MgmtEnum) professionTypeMgmtModel.getSelectedItem();
			}
			// product types are not loaded yet when the list is null
			List<ProductType4Mgmt> matchedTypes = getProductTypeListByProfession(pt);
			if (matchedTypes != null) {
				productTypelList.addAll(matchedTypes);
			}
		}
		productTypeMgmtModel.setObjectList(productTypelList);
		// Index 0 is always the "--" entry added above, so the type filter is reset whenever the
		// list is rebuilt.
		productTypeComBo.setSelectedIndex(0);
	}

	/**
	 * Returns null when types are not loaded yet, and an empty list when none match. Types with a
	 * null profession never match, so a null profEnum matches nothing. For example, with 5 loaded
	 * types of which 2 have the selected profession, the list holds those 2 in their loaded order.
	 */
	private List<ProductType4Mgmt> getProductTypeListByProfession(ProfessionType4MgmtEnum profEnum) {
		if (productTypeList == null) {
			return null;
		}
		List<ProductType4Mgmt> plist = new ArrayList<ProductType4Mgmt>();
		for (ProductType4Mgmt pType : productTypeList) {
			if (pType.getProfession() != null && pType.getProfession().equals(profEnum)) {
				plist.add(pType);
			}
		}
		return plist;
	}

	/**
	 * Public entry point, to be called after construction. Starting the combo agent is what leads
	 * to the first table query, from its onSucceeded.
	 */
	public void initData() {
		getSearchInlayProductComboxWarpAgent.start();
	}

	/**
	 * Reads the current page number and page size from the pagination session and the current item
	 * of every combo. The "--" entries carry null codes, so an unset filter is passed as null. The
	 * keyword is trimmed first. Results arrive in queryInlayProductAgentLis.
	 */
	private void startQuery() {
		int curPageNum = paginationPane.getPageSession().getCurPageNum();
		int pageSize = paginationPane.getPageSession().getPageSize();
		ProfessionType4MgmtEnum pt = null;
		if (professionTypeMgmtModel.getSelectedItem() instanceof ProfessionType4MgmtEnum) {
			pt = (ProfessionType4MgmtEnum) professionTypeMgmtModel.getSelectedItem();
		}
		queryInlayProductAgent.setArguments(pt,
				productTypeMgmtModel.getSelectedItem() == null ? null
						: productTypeMgmtModel.getSelectedItem().getCode(),
				brandMgmtModel.getSelectedItem() == null ? null : brandMgmtModel.getSelectedItem().getCode(),
				seriesMgmtModel.getSelectedItem() == null ? null : seriesMgmtModel.getSelectedItem().getCode(),
				keywordTxt.getText().trim(), curPageNum, pageSize);
		queryInlayProductAgent.start();
	}

	/**
	 * Unlike setCompsEnable, disabling also clears the table selection, which makes
	 * nListSelectionListener report null to all selection listeners. jCheckBox1 is left alone, so
	 * it can still re-enable the panel.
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
		if (b) {
			paginationPane.refreshPageStatus();
		} else {
			paginationPane.lock();
		}
		if (!b) {
			jTable1.clearSelection();
		}
	}

	/**
	 * Same as setEnable, except that the table selection is kept when disabling, so listeners are
	 * not told of a change.
	 */
	public void setCompsEnable(boolean b) {
		jButton1.setEnabled(b);
		professionComBo.setEnabled(b);
		keywordTxt.setEnabled(b);
		productTypeComBo.setEnabled(b);
		brandComBo.setEnabled(b);
		seriesComBo.setEnabled(b);
		nProcessingPanel1.setEnabled(b);
		jTable1.setEnabled(b);
		if (b) {
			paginationPane.refreshPageStatus();
		} else {
			paginationPane.lock();
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel3 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        nTitle1 = new com.mitavio.ui.NTitle();
        jButton1 = new javax.swing.JButton();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        jCheckBox1 = new javax.swing.JCheckBox();
        keywordTxt = new javax.swing.JTextField();
        jToolBar2 = new javax.swing.JToolBar();
        jLabel1 = new javax.swing.JLabel();
        professionComBo = new javax.swing.JComboBox<>();
        jLabel9 = new javax.swing.JLabel();
        productTypeComBo = new javax.swing.JComboBox<>();
        jLabel10 = new javax.swing.JLabel();
        brandComBo = new javax.swing.JComboBox<>();
        jLabel11 = new javax.swing.JLabel();
        seriesComBo = new javax.swing.JComboBox<>();
        nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        jPanel1 = new javax.swing.JPanel();
        nWaitingPanel1 = new com.mitavio.ui.NWaitingPanel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();

        setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new BoxLayout2());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        nTitle1.setText("内置产品列表");
        jToolBar1.add(nTitle1);

        // This icon is replaced by the SVG icon set in initUI.
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        jButton1.setText("刷新");
        jButton1.setFocusable(false);
        jButton1.setMargin(new java.awt.Insets(2, 5, 2, 5));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);
        jToolBar1.add(filler1);

        // Starting checked means a successful query selects its first row by default.
        jCheckBox1.setSelected(true);
        jCheckBox1.setText("适用内置产品");
        jCheckBox1.setFocusable(false);
        jCheckBox1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jCheckBox1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jCheckBox1);

        keywordTxt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                keywordTxtActionPerformed(evt);
            }
        });
        jToolBar1.add(keywordTxt);

        jPanel3.add(jToolBar1);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        jLabel1.setText("  行业：");
        jToolBar2.add(jLabel1);

        // These placeholder items are replaced when initModel installs the SimpleObjectListModel
        // instances.
        professionComBo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(professionComBo);

        jLabel9.setText(" 分类：");
        jToolBar2.add(jLabel9);

        productTypeComBo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(productTypeComBo);

        jLabel10.setText(" 品牌：");
        jToolBar2.add(jLabel10);

        brandComBo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(brandComBo);

        jLabel11.setText(" 系列：");
        jToolBar2.add(jLabel11);

        seriesComBo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jToolBar2.add(seriesComBo);

        nProcessingPanel1.setMaximumSize(new java.awt.Dimension(20, 20));
        jToolBar2.add(nProcessingPanel1);
        jToolBar2.add(filler2);

        jPanel3.add(jToolBar2);

        add(jPanel3, java.awt.BorderLayout.PAGE_START);

        jPanel1.setLayout(new java.awt.CardLayout());
        // "WAIT" is the first card added, so it is the card shown until cardLayout switches.
        jPanel1.add(nWaitingPanel1, "WAIT");

        jPanel2.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Placeholder model, replaced by inlayProductTableModel in initUI.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(jTable1);

        jPanel2.add(jScrollPane2, java.awt.BorderLayout.CENTER);
        jPanel2.add(paginationPane, java.awt.BorderLayout.SOUTH);

        // "CONTENT" holds the table with the pagination panel below it; "EMPTY" holds the no-data
        // message.
        jPanel1.add(jPanel2, "CONTENT");
        jPanel1.add(generalMessagePanel1, "EMPTY");

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Pressing Enter in the keyword field queries with all current filters, then requests focus
	 * back on the field.
	 */
	private void keywordTxtActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_keywordTxtActionPerformed
		startQuery();
		keywordTxt.requestFocus(true);
	}//GEN-LAST:event_keywordTxtActionPerformed

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
		startQuery();
	}//GEN-LAST:event_jButton1ActionPerformed

	/**
	 * Checking enables the controls and, when the table has rows, selects row 0, which notifies
	 * listeners of that product. Unchecking disables the controls and clears the selection, which
	 * reports null.
	 */
	private void jCheckBox1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox1ActionPerformed
		if (jCheckBox1.isSelected()) {
			setEnable(true);
			if (inlayProductTableModel.getDatas().size() > 0) {
				jTable1.getSelectionModel().setSelectionInterval(0, 0);
			}
		} else {
			setEnable(false);
		}
	}//GEN-LAST:event_jCheckBox1ActionPerformed

	/**
	 * Combo agent callbacks. onStarted disables the filter combos and shows the WAIT card.
	 * onSucceeded does not re-enable the buttons itself; the query it starts does that in its own
	 * onSucceeded.
	 */
	private AgentListener<SearchInlayProductComboxWarp> getSearchInlayProductComboxWarpAgentLis = new AgentListener<SearchInlayProductComboxWarp>() {

		@Override
		public void onStarted(long seq) {
			productTypeComBo.setEnabled(false);
			brandComBo.setEnabled(false);
			seriesComBo.setEnabled(false);
			nProcessingPanel1.setVisible(true);
			nProcessingPanel1.setIndeterminate(true);
			setBtnEnabled(false);
			cardLayout.show("WAIT");
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel1.setIndeterminate(true);
			fireOnStart();
		}

		@Override
		public void onSucceeded(SearchInlayProductComboxWarp result, long seq) {
			productTypeComBo.setEnabled(true);
			brandComBo.setEnabled(true);
			seriesComBo.setEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			// Set before any combo is refilled, so the selection changes made below start no query
			// of their own.
			isFirstOption = true;
			// An empty or null list keeps the previously loaded product types, which may still be
			// null. The product type combo is refilled here for the currently selected profession.
			if (result.getProductTypeList() != null && !result.getProductTypeList().isEmpty()) {
				productTypeList = result.getProductTypeList();
			}
			fillProductTypes(true);
			// The brand list is "--" followed by the loaded brands; with 3 brands the model holds
			// 4 entries and index 0 selects "--".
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
			// Runs while isFirstOption is still true; the flag only blocks listener-driven
			// queries, not this direct call.
			startQuery();
			isFirstOption = false;
		}

		// Re-enables the controls and shows the error text in the waiting panel, so the WAIT card
		// stays up with the message.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			setBtnEnabled(true);
			nProcessingPanel1.setVisible(false);
			nProcessingPanel1.setIndeterminate(false);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			fireOnFailed(errMsg, errCode);
		}
	};
	/**
	 * Query agent callbacks. onStarted empties the table before results arrive, so stale rows are
	 * never shown with a new page.
	 */
	private AgentListener<PageResult<InlayProduct4Mgmt>> queryInlayProductAgentLis = new AgentListener<PageResult<InlayProduct4Mgmt>>() {

		@Override
		public void onStarted(long seq) {
			setBtnEnabled(false);
			cardLayout.show("WAIT");
			nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
			nWaitingPanel1.setIndeterminate(true);
			inlayProductTableModel.clear();
			fireOnStart();
		}

		@Override
		public void onSucceeded(PageResult<InlayProduct4Mgmt> result, long seq) {
			// The filter controls are enabled only while the check box is checked, but the box
			// itself is always re-enabled so the user can check it again.
			if (jCheckBox1.isSelected()) {
				setBtnEnabled(true);
			} else {
				setBtnEnabled(false);
			}
			jCheckBox1.setEnabled(true);
			nWaitingPanel1.setIndeterminate(false);
			// A null result, null page list or empty page list all lead to the EMPTY card without
			// updating the pagination. In every success case fireOnSucceeded is called.
			if (result != null && result.getPageList() != null && result.getPageList().size() > 0) {
				inlayProductTableModel.setDatas(result.getPageList());
				// Passes the total count and page size from the server result to the pagination
				// panel.
				paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
				cardLayout.show("CONTENT");
				if (jCheckBox1.isSelected()) {
					jTable1.getSelectionModel().setSelectionInterval(0, 0);
				}
			} else {
				generalMessagePanel1.setText("暂无内置产品");
				generalMessagePanel1.showMessage();
				cardLayout.show("EMPTY");
			}
			fireOnSucceeded();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			// The WAIT card stays visible with the error message in place of the waiting
			// indicator.
			setBtnEnabled(true);
			nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
			fireOnFailed(errMsg, errCode);
		}
	};

	/**
	 * Covers the filter controls and jCheckBox1, but not the table or the pagination panel, which
	 * setEnable and setCompsEnable handle.
	 */
	private void setBtnEnabled(boolean b) {
		jButton1.setEnabled(b);
		keywordTxt.setEnabled(b);
		professionComBo.setEnabled(b);
		productTypeComBo.setEnabled(b);
		brandComBo.setEnabled(b);
		seriesComBo.setEnabled(b);
		jCheckBox1.setEnabled(b);
	}

	public void addInlayProductListener(InlayProductListener listener) {
		inlayProductListeners.add(listener);
	}

	public void addListener(AgentListener<InlayProduct4Mgmt> listener) {
		listeners.add(listener);
	}

	public void addCheckListener(AgentListener<Boolean> listener) {
		checklisteners.add(listener);
	}

	public void removeInlayProductListener(InlayProductListener listener) {
		inlayProductListeners.remove(listener);
	}

	/**
	 * Clears only the InlayProductListener list; AgentListeners added through addListener and
	 * addCheckListener stay registered.
	 */
	public void removeAllListeners() {
		inlayProductListeners.clear();
	}

	/**
	 * A null argument means no row is selected. AgentListeners get the product as onSucceeded,
	 * tagged with seqNum.
	 */
	protected void fireOnSelectedChanged(InlayProduct4Mgmt inlayProduct4Mgmt) {
		for (InlayProductListener l : inlayProductListeners) {
			l.onSelectedChanged(inlayProduct4Mgmt);
		}
		for (AgentListener<InlayProduct4Mgmt> l : listeners) {
			l.onSucceeded(inlayProduct4Mgmt, seqNum);
		}
	}

	/**
	 * Called from the onStarted of both agents, so listeners see a start for the combo load and
	 * for each query.
	 */
	protected void fireOnStart() {
		for (InlayProductListener l : inlayProductListeners) {
			l.onStarted();
		}
		for (AgentListener<InlayProduct4Mgmt> l : listeners) {
			l.onStarted(seqNum);
		}
	}

	/**
	 * Only InlayProductListeners are told of query success and of failures from either agent.
	 */
	protected void fireOnSucceeded() {
		for (InlayProductListener l : inlayProductListeners) {
			l.onSucceeded();
		}
	}

	protected void fireOnFailed(String msg, int errorCode) {
		for (InlayProductListener l : inlayProductListeners) {
			l.onFailed(msg, errorCode);
		}
	}

	/**
	 * Sends the new state first to InlayProductListeners, then to the check listeners tagged with
	 * checkSeqNum.
	 */
	protected void fireOnChecked(boolean isChecked) {
		for (InlayProductListener l : inlayProductListeners) {
			l.onChecked(isChecked);
		}
		for (AgentListener<Boolean> l : checklisteners) {
			l.onSucceeded(isChecked, checkSeqNum);
		}
	}

	// 拓展 是否选中内置产品复选框
	public void isChecked(boolean b) {
		// setSelected fires no ActionEvent, so neither the generated handler nor fireOnChecked
		// runs; the enable and select steps of jCheckBox1ActionPerformed are repeated below
		// instead.
		jCheckBox1.setSelected(b);
		if (jCheckBox1.isSelected()) {
			setEnable(true);
			if (inlayProductTableModel.getDatas().size() > 0) {
				jTable1.getSelectionModel().setSelectionInterval(0, 0);
			}
		} else {
			setEnable(false);
		}
	}

	/**
	 * Hides the top toolbar and moves the refresh button to the front of the filter toolbar and
	 * the keyword field to its end; adding a component to a new container removes it from
	 * jToolBar1. The title and check box stay in the hidden toolbar.
	 */
	public void setApplyProCKVisible(boolean b) {
		jToolBar1.setVisible(b);
		jToolBar2.add(jButton1, 0);
		jToolBar2.add(keywordTxt);
	}

	public void setJCkBoxEnable(boolean b) {
		jCheckBox1.setEnabled(b);
	}

	public boolean isChecked() {
		return jCheckBox1.isSelected();
	}

	/**
	 * Only locks or refreshes the pagination panel, leaving every other control as it is.
	 */
	public void setPageCompEnable(boolean b) {
		if (b) {
			paginationPane.refreshPageStatus();
		} else {
			paginationPane.lock();
		}
	}

	/**
	 * Advances the selection one row and wraps around: with 5 rows and row 4 selected, row 0 is
	 * selected and scrolled into view. With several rows it acts only when exactly one row is
	 * selected. A single-row table always gets that row selected, and an empty table is left
	 * alone.
	 */
	public void selectedNext() {
		if (jTable1.getRowCount() <= 0) {
			return;
		}
		if (jTable1.getRowCount() > 1) {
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
		} else {
			jTable1.clearSelection();
			jTable1.setRowSelectionInterval(0, 0);
		}
	}

	public void setNTitleVisible(boolean b) {
		nTitle1.setVisible(b);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox brandComBo;
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler2;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private javax.swing.JButton jButton1;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTable jTable1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JTextField keywordTxt;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    private com.mitavio.ui.NTitle nTitle1;
    private com.mitavio.ui.NWaitingPanel nWaitingPanel1;
    private com.mitavio.ui.pagination.PaginationPanel paginationPane;
    private javax.swing.JComboBox productTypeComBo;
    private javax.swing.JComboBox professionComBo;
    private javax.swing.JComboBox seriesComBo;
    // End of variables declaration//GEN-END:variables
}
