/*
 * A Swing panel for browsing DiscountCoupon records, ticking any number of them and submitting the
 * ticked ones from an internal dialog. The constructor builds the widgets and shares one table
 * model and one row sorter between a narrow checkbox row-header table and the main table, so their
 * rows stay aligned. It then wires the agent listeners and triggers a load through the query
 * agent. Selecting a row fills the right-hand panes with that coupon's service names and product
 * names. OK passes the checked coupons to the select agent and, on success, closes the dialog with
 * them; Cancel closes it without a result.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.agent.service.GetDisoucntCouponByIdAgent;
import com.altarex.shop.client.agent.service.SelectDiscountCouponAgent;
import com.altarex.shop.client.agent.service.SelectQueryDiscountCouponAgent;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.SelectDiscountCouponTableModel;
import com.altarex.shop.client.renderer.DiscountCouponSelectorTableRenderer;
import com.altarex.shop.client.renderer.DiscountCouponSelectorTableRenderer1;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.common.SpecialListPane;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.NIconLabelBorder;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.table.CheckBoxTable;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 *
 * 选择优惠界面
 */
public class SelectDiscountCouponPane extends JPanel {
	/**
	 * Loads the full coupon list. Its listener, queryueryDiscountCouponAgentLis, switches both
	 * card panels and refills the table model.
	 */
	private SelectQueryDiscountCouponAgent queryDiscountCouponAgent=null;
	/**
	 * This one model backs both checkBoxTableComp and jTable1. Each row wraps a DiscountCoupon in
	 * a CheckableItem, and model column 0 holds the row's checked state.
	 */
	private SelectDiscountCouponTableModel selectDiscountCouponTableModel = new SelectDiscountCouponTableModel();
    /**
     * Row-header table. initModel strips every column except model column 0, so it shows only the
     * checkboxes beside jTable1.
     */
    private JTable checkBoxTableComp = new CheckBoxTable();
    private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;
    private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null;
    /**
     * Switches jPanel1 between its "WAIT", "EMPTY" and "CONTENT" cards. cardLayout1 does the same
     * for jPanel5 on the right.
     */
    private CardLayoutWrapper cardLayout = null;
    private SelectDiscountCouponAgent selectDiscountCouponAgent =null;
    /**
     * Set by setSelectItem and handed to the model on every successful load, before the new rows
     * are set.
     */
    private List<DiscountCoupon> curdiscountCouponlist;
    /**
     * Renders main-table column 0. searchDocChanged pushes the current search keyword into it.
     */
    private DiscountCouponSelectorTableRenderer tableRenderer =new DiscountCouponSelectorTableRenderer();
    private GetDisoucntCouponByIdAgent getDisoucntCouponByIdAgent =null;
    private CardLayoutWrapper cardLayout1 = null;
    /**
     * Coupon of the most recently selected row, set by the jTable1 selection listener.
     */
    private DiscountCoupon curDiscountCoupon = null;
    /**
     * Right-hand lists filled by setTextArea: one with service names, one with product names.
     */
    private SpecialListPane serverListPane = new SpecialListPane("适用服务项目列表", "", new ArrayList<String>());
    private SpecialListPane inventoryListPane = new SpecialListPane("适用外卖列表", "", new ArrayList<String>());
    /**
     * Creates new form SelectDiscountCouponPane
     */
    public SelectDiscountCouponPane() {
        // Order matters. initComponents creates the widgets that initUI wraps in card layouts, and
        // initAgentLis creates queryDiscountCouponAgent. The refresh click must come last because
        // its handler calls start on that agent.
        initComponents();
        initUI();
        initModel();
        initAgentLis();
        refreshBtn.doClick();
    }

    private void initUI() {
        // Fixes the search field at 200 pixels scaled by the look-and-feel factor, while keeping
        // its preferred height; all three sizes match so the toolbar cannot stretch or shrink it.
        keywordTxt.setMaximumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        keywordTxt.setPreferredSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        keywordTxt.setMinimumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
        cardLayout = new CardLayoutWrapper(jPanel1);
        cardLayout1 =new CardLayoutWrapper(jPanel5);
        NTextHinter.attach("输入名称并回车 ", keywordTxt);
        UIUtilities.attachSearchIcon(keywordTxt);
        // The field's document is replaced here, before initModel attaches the DocumentListener.
        // Reversing that order would leave the listener on the discarded document, and typing
        // would no longer trigger searchDocChanged.
        keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
        jPanel6.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        // The right-hand toolbar, with its by-id refresh button, is hidden from view.
        jToolBar2.setVisible(false);
        jPanel6.add(serverListPane);
        jPanel6.add(inventoryListPane);
        jPanel3.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("discountcouponlist.png"), "优惠列表"));
        jPanel4.setBorder(new NIconLabelBorder(Jk2cloudResourceUtil.readImage("fit-service-product-32.png"), "适用服务项目和外卖列表"));
    }

    /**
     * Only read in the query agent's success callback, so it applies to the next load that
     * completes after this call.
     */
    public void setSelectItem(List<DiscountCoupon> discountCouponlist) {
        this.curdiscountCouponlist=discountCouponlist;
    }

    private void initAgentLis() {
        // Adjusting events are skipped so each selection change is handled once. The view index is
        // converted to a model index because the shared sorter may reorder rows.
        jTable1.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				 if (!e.getValueIsAdjusting()) {
					 int idx = jTable1.getSelectedRow();
					 if (idx >-1) {
	                        idx = jTable1.convertRowIndexToModel(idx);
	                        curDiscountCoupon = (DiscountCoupon) ((CheckableItem) selectDiscountCouponTableModel.getData(idx)).getItem();
	                        setTextArea(curDiscountCoupon);
					 }
				 }
			}
		});
        getDisoucntCouponByIdAgent =new GetDisoucntCouponByIdAgent();
        getDisoucntCouponByIdAgent.addListener(getDisoucntCouponByIdAgentLis);
    	selectDiscountCouponAgent =new SelectDiscountCouponAgent();
    	selectDiscountCouponAgent.addListener(selectDiscountCouponAgentlis);
        queryDiscountCouponAgent =new SelectQueryDiscountCouponAgent();
        queryDiscountCouponAgent.addListener(queryueryDiscountCouponAgentLis);
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener(){

			@Override
			public void onOKClicked() {
			        // The checked list is read at click time, so it reflects the boxes as they
			        // stand when OK is pressed.
			        selectDiscountCouponAgent.setList(getCheckList());
			        selectDiscountCouponAgent.start();
				
			}

			@Override
			public void onCancelClicked() {
			        // Finds the internal dialog that contains this panel and hides it without
			        // passing a result.
			        NInternalDiag<List<DiscountCoupon>, JComponent> diag = NInternalDiag.findNInternalDiag(SelectDiscountCouponPane.this);
			        diag.hideDiag();
			}});
         // Keeps the header checkbox in step with the rows. It is ticked only when every row is
         // checked and there is at least one row, so an empty table (0 == 0) leaves it clear.
         selectDiscountCouponTableModel.addListener(new CheckBoxTableCheckListener(){

			@Override
			public void checkStateChanged(boolean checked) {
				
			}

			@Override
			public void checkedCountChanged(int count) {
				    if (count == selectDiscountCouponTableModel.getRowCount() && count > 0) {
	                    // Commits any checkbox edit in progress before the header state changes.
	                    tableCheckBoxCellEditor.stopCellEditing();
	                    tableCheckBoxHeaderRenderer.setSelected(true);
	                    SelectDiscountCouponPane.this.revalidate();
	                    SelectDiscountCouponPane.this.repaint();
	                } else {
	                    // Clearing the header box can run its item listener, which unchecks every
	                    // row. The checked rows are therefore captured first and re-checked
	                    // afterwards: with 2 of 5 rows checked, those 2 stay checked.
	                    List<CheckableItem<DiscountCoupon>> checkedDataList = new ArrayList<CheckableItem<DiscountCoupon>>();
	                    checkedDataList.addAll(selectDiscountCouponTableModel.getCheckedItemList());
	                    tableCheckBoxHeaderRenderer.setSelected(false);
	                    List<Integer> list = new ArrayList<>();
	                    for (CheckableItem<DiscountCoupon> item : checkedDataList) {
	                        list.add(selectDiscountCouponTableModel.getDataRow(item));
	                    }
	                    for (int idx : list) {
	                        selectDiscountCouponTableModel.setValueAt(true, idx, 0);
	                    }
	                    SelectDiscountCouponPane.this.revalidate();
	                    SelectDiscountCouponPane.this.repaint();
	                }
				
			}
        	
        });

    }

    private void initModel() {
        // Both tables get the same model, and later the same sorter, so a view row index means the
        // same coupon in either table.
        checkBoxTableComp.setModel(selectDiscountCouponTableModel);
        jTable1.setModel(selectDiscountCouponTableModel);
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(jTable1, selectDiscountCouponTableModel);
        jTable1.setRowSorter(rs);
        // Pins model column 0 of the checkbox table to 24 pixels, matching the row-header width
        // set below.
        UIUtilities.setTableColumnFixedSize(checkBoxTableComp, 0, 24);
        tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
        checkBoxTableComp.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditor);
        // Header checkbox listener. It writes the header's new state into column 0 of every model
        // row, so ticking it checks all rows and clearing it unchecks all rows.
        tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                tableCheckBoxCellEditor.stopCellEditing();
                 Object source = e.getSource();
                if (!(source instanceof AbstractButton)) {
                    return;
                }
                boolean checked = e.getStateChange() == ItemEvent.SELECTED;
                for (int i = 0; i < selectDiscountCouponTableModel.getRowCount(); i++) {
                    selectDiscountCouponTableModel.setValueAt(checked, i, 0);
                }
            }
        }, checkBoxTableComp);
        checkBoxTableComp.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRenderer);
        TableColumnModel columnModel1 = checkBoxTableComp.getColumnModel(), columnModel2 = jTable1.getColumnModel();
        // Walks from the last column down to index 1, so each removal leaves the lower indexes
        // valid. Only the column models change; the data model keeps every column, so
        // setValueAt(…, 0) still addresses the checkbox.
        for (int i = columnModel1.getColumnCount() - 1; i >= 1; i--) {
            columnModel1.removeColumn(columnModel1.getColumn(i));
        }
        // The main table drops the checkbox column because the row header already shows it.
        columnModel2.removeColumn(columnModel2.getColumn(0));
        checkBoxTableComp.setRowSorter(rs);
        checkBoxTableComp.setRowSelectionAllowed(false);
        checkBoxTableComp.setColumnSelectionAllowed(false);
        // The checkbox table becomes the scroll pane's row header, and its header goes in the
        // upper-left corner, so it scrolls vertically with jTable1 and its header sits above it.
        jScrollPane1.setRowHeaderView(checkBoxTableComp);
        jScrollPane1.setCorner(JScrollPane.UPPER_LEFT_CORNER, checkBoxTableComp.getTableHeader());
        jScrollPane1.setViewportView(jTable1);
        jScrollPane1.getRowHeader().setPreferredSize(new Dimension(24, 24));
        checkBoxTableComp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        checkBoxTableComp.getTableHeader().setReorderingAllowed(false);
        checkBoxTableComp.getTableHeader().setResizingAllowed(false);

        // A click in the checkbox column selects the same view row in jTable1, which in turn runs
        // jTable1's selection listener and updates the right-hand panes.
        checkBoxTableComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    int selectRow = checkBoxTableComp.getSelectedRow();
                    jTable1.getSelectionModel().setSelectionInterval(selectRow, selectRow);
                }
            }
        });
        // Every edit, including attribute changes, re-runs the incremental search.
        keywordTxt.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                searchDocChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                searchDocChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                searchDocChanged();
            }
        });
        // After the checkbox column is removed, view column 0 is model column 1. The widths
        // address view columns 0 to 6, so the model must have at least eight columns.
        jTable1.getColumnModel().getColumn(0).setCellRenderer(tableRenderer);;
        jTable1.setDefaultRenderer(Object.class, new DiscountCouponSelectorTableRenderer1());
        jTable1.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(380);
        jTable1.getTableHeader().getColumnModel().getColumn(1).setPreferredWidth(90);
        jTable1.getTableHeader().getColumnModel().getColumn(2).setPreferredWidth(60);
        jTable1.getTableHeader().getColumnModel().getColumn(3).setPreferredWidth(60);
        jTable1.getTableHeader().getColumnModel().getColumn(4).setPreferredWidth(90);
        jTable1.getTableHeader().getColumnModel().getColumn(5).setPreferredWidth(140);
        jTable1.getTableHeader().getColumnModel().getColumn(6).setPreferredWidth(90);
        jTable1.getTableHeader().getColumnModel().getColumn(1).setResizable(false);
        
    }
    /**
     * Typing highlights the keyword through the renderer and scrolls to the match findNext reports
     * from model row 0. It does not change the selection; Enter does that.
     */
    private void searchDocChanged() {
        String keyword = keywordTxt.getText().trim();
        tableRenderer.setKeyword(keyword);
        int findRow = selectDiscountCouponTableModel.findNext(keyword, 0);
        if (findRow >= 0) {
            // findNext works in model rows, so the result is converted to a view row before
            // locating its cell.
            findRow = jTable1.convertRowIndexToView(findRow);
            Rectangle rect = jTable1.getCellRect(findRow, 0, true);
            jTable1.scrollRectToVisible(rect);
        }
        repaint();
    }
    
    private List<DiscountCoupon> getCheckList(){
    	// The model decides which coupons count as checked; OK submits this list.
    	return selectDiscountCouponTableModel.getCheckedDiscountCoupon();
    }

    private void initComponents() {

        oKCancelPanel1 = new OKCancelPanel();
        jPanel7 = new JPanel();
        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jToolBar1 = new JToolBar();
        refreshBtn = new JButton();
        // The filler can grow to 32767 pixels wide, which pushes the keyword field to the right
        // end of the toolbar.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        keywordTxt = new JTextField();
        jPanel1 = new JPanel();
        nWaitingPanel1 = new NWaitingPanel();
        generalMessagePanel1 = new GeneralMessagePanel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jPanel4 = new JPanel();
        jToolBar2 = new JToolBar();
        jButton1 = new JButton();
        jPanel5 = new JPanel();
        nWaitingPanel2 = new NWaitingPanel();
        generalMessagePanel2 = new GeneralMessagePanel();
        jScrollPane2 = new JScrollPane();
        jPanel6 = new JPanel();

        setLayout(new BorderLayout());
        add(oKCancelPanel1, BorderLayout.PAGE_END);

        jPanel7.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel7.setLayout(new BorderLayout());

        // The left (coupon table) side takes 70% of any extra width when the split pane is
        // resized.
        jSplitPane1.setResizeWeight(0.7);

        jPanel3.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refreshBtn.setText("刷新");
        refreshBtn.setFocusable(false);
        refreshBtn.setMargin(new Insets(2, 5, 2, 5));
        refreshBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refreshBtn);
        jToolBar1.add(filler1);

        keywordTxt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                keywordTxtActionPerformed(evt);
            }
        });
        jToolBar1.add(keywordTxt);

        jPanel3.add(jToolBar1, BorderLayout.PAGE_START);

        // Card names used by both card wrappers: "WAIT" holds the waiting panel, "EMPTY" the
        // message panel, and "CONTENT" the real content.
        jPanel1.setLayout(new CardLayout());
        jPanel1.add(nWaitingPanel1, "WAIT");
        jPanel1.add(generalMessagePanel1, "EMPTY");

        jPanel2.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // Placeholder model; initModel replaces it with the shared coupon model.
        jTable1.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jScrollPane1.setViewportView(jTable1);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        jPanel1.add(jPanel2, "CONTENT");

        jPanel3.add(jPanel1, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel4.setLayout(new BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        jButton1.setText("刷新");
        jButton1.setFocusable(false);
        jButton1.setMargin(new Insets(2, 5, 2, 5));
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton1);

        jPanel4.add(jToolBar2, BorderLayout.PAGE_START);

        jPanel5.setLayout(new CardLayout());
        jPanel5.add(nWaitingPanel2, "WAIT");
        jPanel5.add(generalMessagePanel2, "EMPTY");

        jScrollPane2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jPanel6.setLayout(new BoxLayout2());
        jScrollPane2.setViewportView(jPanel6);

        jPanel5.add(jScrollPane2, "CONTENT");

        jPanel4.add(jPanel5, BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel4);

        jPanel7.add(jSplitPane1, BorderLayout.CENTER);

        add(jPanel7, BorderLayout.CENTER);
    }

    /**
     * On Enter, a blank keyword does nothing. Otherwise the search starts from the model index of
     * the selected row, or -1 when no row is selected.
     */
    private void keywordTxtActionPerformed(ActionEvent evt) {
        String keywords = keywordTxt.getText().trim();
        if (!keywords.isEmpty()) {
            int idx = jTable1.getSelectedRow();
            if (idx >= 0) {
                idx = jTable1.convertRowIndexToModel(idx);
            }
            int findRow = selectDiscountCouponTableModel.findNext(keywords, idx);
            // With no match the selection is cleared. With a match, the row is converted to a view
            // index, then selected and scrolled into view, which also refreshes the right-hand
            // panes.
            if (findRow < 0) {
                jTable1.clearSelection();
            } else {
                findRow = jTable1.convertRowIndexToView(findRow);
                jTable1.getSelectionModel().setSelectionInterval(findRow, findRow);
                Rectangle rect = jTable1.getCellRect(findRow, 0, true);
                jTable1.scrollRectToVisible(rect);
            }
        }
    }

    private void refreshBtnActionPerformed(ActionEvent evt) {
    	// Only starts the agent; all UI changes come from queryueryDiscountCouponAgentLis.
    	queryDiscountCouponAgent.start();
    }

    /**
     * Re-fetches the selected coupon by its id. The listener then redraws the right-hand panes
     * from the returned coupon rather than the one in the table.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
    	int idx = jTable1.getSelectedRow();
    	idx = jTable1.convertRowIndexToModel(idx);
        if (idx >= 0){
            DiscountCoupon ainfo = (DiscountCoupon)((CheckableItem)selectDiscountCouponTableModel.getData(idx)).getItem();
            getDisoucntCouponByIdAgent.setDiscountId(ainfo.getId());
            getDisoucntCouponByIdAgent.start(); 
        }
    
    			
    }

    private JButton jButton1;
    private JButton refreshBtn;
    private Box.Filler filler1;
    private GeneralMessagePanel generalMessagePanel1;
    private GeneralMessagePanel generalMessagePanel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JTable jTable1;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JTextField keywordTxt;
    private NWaitingPanel nWaitingPanel1;
    private NWaitingPanel nWaitingPanel2;
    private OKCancelPanel oKCancelPanel1;
	
    /**
     * Disables refresh and search while loading, and shows the waiting card on both sides until
     * the load succeeds.
     */
    private AgentListener<List<DiscountCoupon>> queryueryDiscountCouponAgentLis =new AgentListener<List<DiscountCoupon>>(){

		@Override
		public void onStarted(long seq) {
			refreshBtn.setEnabled(false);
			keywordTxt.setEnabled(false);
			cardLayout.show("WAIT");
        	cardLayout1.show("WAIT");
		}

		@Override
		public void onSucceeded(List<DiscountCoupon> result, long seq) {
			  refreshBtn.setEnabled(true);
			  keywordTxt.setEnabled(true);
			  // The list from setSelectItem goes to the model before the new rows are set.
			  selectDiscountCouponTableModel.getSelectDiscountCoupon(curdiscountCouponlist);
			  selectDiscountCouponTableModel.setDiscountCouponListList(result);
			  selectDiscountCouponTableModel.setList(result);
        	  // Selection is cleared before the first view row is selected, so the selection
        	  // listener fires even if row 0 was already selected. It then fills the right-hand
        	  // panes and shows their content card.
        	  jTable1.getSelectionModel().clearSelection();
        	if (!result.isEmpty()){
                jTable1.getSelectionModel().setSelectionInterval(0, 0);
                cardLayout.show("CONTENT");
        	}else {
        		 generalMessagePanel1.setText("暂无优惠");
                 generalMessagePanel1.showMessage();
                 cardLayout.show("EMPTY");
                 serverListPane.generateData(new ArrayList());
                 inventoryListPane.generateData(new ArrayList());
                 cardLayout1.show("CONTENT");
        	}
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			  refreshBtn.setEnabled(true);
			  keywordTxt.setEnabled(true);
			  // On failure, the left card stays on "WAIT" and its waiting panel shows the error.
			  // The right card is left unchanged.
			  nWaitingPanel1.showMsgMode(errMsg,errCode,10);
		}
    };
    private AgentListener<List<DiscountCoupon>> selectDiscountCouponAgentlis =new AgentListener<List<DiscountCoupon>>(){

		@Override
		public void onStarted(long seq) {
			// Puts the OK/Cancel bar into its busy state while the checked coupons are submitted.
			oKCancelPanel1.gotoWaitMode("正在添加...");
		}

		@Override
		public void onSucceeded(final List<DiscountCoupon> result, long seq) {
			oKCancelPanel1.gotoSuccessMode("添加成功！");
			// The pause runs on a separate thread so the event thread is free to paint the success
			// message. The dialog is then closed with the submitted list as its result.
			new Thread() {
                @Override
                public void run() {
                    new TimeFairy().sleepIfNecessary();
                    NInternalDiag<List<DiscountCoupon>, JComponent> diag = NInternalDiag.findNInternalDiag(SelectDiscountCouponPane.this);
                    diag.hideDiag(result);
                }
            }.start();
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			 // On failure the dialog stays open, and the OK/Cancel bar shows the error message.
			 oKCancelPanel1.gotoErrorMode(errMsg);
		}
    	
    };
    private AgentListener<DiscountCoupon> getDisoucntCouponByIdAgentLis =new AgentListener<DiscountCoupon>(){

		@Override
		public void onStarted(long seq) {
			// The by-id button stays disabled until the request finishes, and the right side shows
			// its waiting card meanwhile.
			jButton1.setEnabled(false);
			cardLayout1.show("WAIT");
		}

		@Override
		public void onSucceeded(DiscountCoupon result, long seq) {
			jButton1.setEnabled(true);
			setTextArea(result);
		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
	        jButton1.setEnabled(true);
	        // On failure, the right card stays on "WAIT" and its waiting panel shows the error.
	        nWaitingPanel2.showMsgMode(errMsg,errCode,10);
		}
    	
    };

    /**
     * Fills the right-hand panes with service names from getServerInfoList and product names from
     * getSelectInventoryList. A null or empty source list yields an empty pane. Example: 2
     * services and a null product list give 2 service names and an empty product pane. Both
     * branches end by showing the "CONTENT" card.
     */
    private void setTextArea(DiscountCoupon result) {
    	List<Inventory> inventorywaplist = result.getSelectInventoryList();
    	List<ServerInfo>serlist=result.getServerInfoList();
    	// && binds tighter than ||, so this branch runs when either list has at least one entry;
    	// otherwise both panes are cleared.
    	if (inventorywaplist != null && inventorywaplist.size() != 0 || serlist != null && serlist.size() != 0) {
    	    List<String> serverNameList = new ArrayList();
    	    if (serlist != null && serlist.size() > 0) {
                for (ServerInfo sinfo : result.getServerInfoList()) {
                    serverNameList.add(sinfo.getName());
                }
            }
            serverListPane.generateData(serverNameList);
            List<String> inventorNameList = new ArrayList();
            if (inventorywaplist != null && inventorywaplist.size() > 0) {
                for (Inventory inventory : inventorywaplist) {
                    inventorNameList.add(inventory.getProductName());
                }
            }
            inventoryListPane.generateData(inventorNameList);
			
		}else {
			 serverListPane.generateData(new ArrayList());
             inventoryListPane.generateData(new ArrayList());
		}
        cardLayout1.show("CONTENT");
	
    }
}
