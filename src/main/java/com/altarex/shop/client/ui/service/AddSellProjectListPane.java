/*
 * Builds a dialog pane for choosing stock products to add to a sell list. It pairs a paged,
 * filterable left table of inventory results with a right table of chosen items, whose sell-price
 * column is editable. The combo pane's data load sets curComboxWarp and starts the first query.
 * Refresh, Enter in the keyword field, page changes and every add or remove then run queryStart
 * again, which passes the current right-table rows to QueryAddSellProectAgent. Both agents report
 * through listeners that switch the left card area between WAIT, CONTENT and EMPTY and enable or
 * disable controls. OK sends the right-table rows to BatchUpdateSellPriceAgent and, on success,
 * closes the enclosing NInternalDiag with the returned list.
 */
package com.altarex.shop.client.ui.service;

import com.altarex.common.pojo.Inventory;
import com.altarex.shop.client.agent.service.BatchUpdateSellPriceAgent;
import com.altarex.shop.client.agent.service.QueryAddSellProectAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.ComboxValueChangedListener;
import com.altarex.shop.client.model.AddAfterSellProjectTableModel;
import com.altarex.shop.client.model.SelectInventoryTableModel;
import com.altarex.shop.client.renderer.AddSellProductRenderer;
import com.altarex.shop.client.renderer.AddSellProductTbHeaderLableRenderer;
import com.altarex.shop.client.renderer.RightTableRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.DistributorAndProfessionAndProductTypePane;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.common.model.ComboxDistributorProfessionProductTypeWarp;
import com.altarex.shop.common.model.SellProductWap;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NTitle;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.PaginationPanel;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;
import com.mitavio.util.TimeFairy;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.JTextComponent;

/**
 * Cancel and a successful save both close the dialog that NInternalDiag.findNInternalDiag finds
 * from this panel.
 */
public class AddSellProjectListPane extends JPanel {

  /**
   * Query agent for the left table; it is created once in initAgentLis and reused by every
   * queryStart call.
   */
  private QueryAddSellProectAgent querySellProectAgent = null;
  private CardLayoutWrapper cardLayout = null;
  /**
   * Left model holding the SellProductWap rows of the current page; each query start clears it.
   */
  private SelectInventoryTableModel leftTableModel  = new SelectInventoryTableModel();
  /**
   * Right model holding the chosen Inventory rows; it persists across queries and pages and is
   * what OK submits.
   */
  private AddAfterSellProjectTableModel rightTableModel  = new AddAfterSellProjectTableModel();
  private BatchUpdateSellPriceAgent    batchUpdateSellPriceAgent = null;
  private DistributorAndProfessionAndProductTypePane comboxPane = null;
  /**
   * Latest filter selection from the combo pane; it stays null until the combo data first loads.
   */
  private ComboxDistributorProfessionProductTypeWarp curComboxWarp = null;

  /**
   * Display scale factor used for column widths; a 200-pixel column becomes 300 at a factor of
   * 1.5.
   */
  private float scale = NazcaLAFTool.getScaleFact();
  /**
   * Text field behind the sell-price editor on right column 3; its listeners are wired in
   * addTableCellEditorListener.
   */
  private JTextField sellPriceTxFd = new JTextField();
  private DefaultCellEditor sellPriceCellEditor = null;
  /**
   * Set when a character reaches the editor before it has focus, which happens when typing starts
   * on a selected cell; focusGained uses it to keep only that character.
   */
  private boolean                    isInsertUpdate  = false;
  /**
   * Right-table view row and column that were selected when the editor gained focus; they are
   * restored on focus loss, and -1 means no selection.
   */
  private int                        oldRow          = 0;
  private int                        oldCol          = 0;

  /**
   * Order matters: initComponents creates every widget the later steps touch, initModel replaces
   * the placeholder models before renderers and editors are attached, and initAgentLis wires the
   * agents and buttons.
   */
  public AddSellProjectListPane() {
    initComponents();
    initUI();
    initModel();
    initAgentLis();
  }
  
  /**
   * Runs after initComponents, so the SVG refresh icon replaces the PNG icon set there.
   */
  private void initUI(){
    refreshBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
    // Pins the keyword field to 200 scaled pixels, rounded up (200 × 1.25 gives 250). Min,
    // preferred and max are set alike so the toolbar neither stretches nor shrinks it, and the
    // height stays at the current preferred value.
    keywordTxt.setMaximumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
    keywordTxt.setPreferredSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
    keywordTxt.setMinimumSize(new Dimension((int) Math.ceil(200 * NazcaLAFTool.getScaleFact()), keywordTxt.getPreferredSize().height));
    leftTable.setDefaultRenderer(Object.class, new AddSellProductRenderer());
    // Wraps the card panel so the listeners can switch its WAIT, CONTENT and EMPTY cards by name.
    cardLayout = new CardLayoutWrapper(jPanel2);
    NTextHinter.attach("输入名称并回车 ", keywordTxt);
    UIUtilities.attachSearchIcon(keywordTxt);
    oKCancelPanel1.setOKText("添加");
    // Replacing the document installs the input limiter, so every character typed into the field
    // goes through it.
    keywordTxt.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());
    comboxPane = new DistributorAndProfessionAndProductTypePane();
    // The listener is registered before initData so that the load result reaches it; that result
    // sets curComboxWarp and triggers the first query.
    comboxPane.addListener(comboxlistenser);
    comboxPane.initData();
    int idx = 0;
    // Moves the combo pane's children, in order, to the front of the filter toolbar. A Swing
    // component has one parent, so each add takes it out of comboxPane; the loop still works
    // because getComponents returns an array copy.
    for (Component comp : comboxPane.getComponents()) {
      jToolBar2.add(comp, idx);
      idx ++;
    }
    // Both arrow buttons start disabled; query results enable them.
    addBtn.setEnabled(false);
    delBtn.setEnabled(false);
    
  }

  /**
   * Creates both agents and links paging and the OK/cancel buttons to them.
   */
  private void initAgentLis() {
    batchUpdateSellPriceAgent = new BatchUpdateSellPriceAgent();
    batchUpdateSellPriceAgent.addListener(batchUpdateSellPriceAgentLis);
    querySellProectAgent = new QueryAddSellProectAgent();
    querySellProectAgent.addListener(querySellProectAgentLis);
    // Any page change re-runs the query with the page number and size from the new page session.
    paginationPane.addPaginationListener(new PaginationListener() {
      @Override
      public void onPageChanged(TablePageSession page) {
        queryStart();
      }
    });
    oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener(){
      @Override
      public void onOKClicked() {
        // OK submits only when the right table has rows; with none it shows an error in the OK
        // panel and nothing is sent.
        if (rightTableModel.getDatas().size() > 0) {
          batchUpdateSellPriceAgent.setInventoryInfoList(rightTableModel.getDatas());
          batchUpdateSellPriceAgent.setIsModel(true);
          batchUpdateSellPriceAgent.start();
        }else {
          oKCancelPanel1.gotoErrorMode("没有外卖产品");
        }
      }

      @Override
      public void onCancelClicked() {
        // Cancel closes the enclosing dialog without a result.
        NInternalDiag diag = NInternalDiag.findNInternalDiag(AddSellProjectListPane.this);
        diag.hideDiag();
      }
      
    });
  }

  /**
   * Makes typing on a selected price cell replace its value instead of appending, and keeps the
   * cell selected after editing. Example: the cell holds 12.5 and the user types 7. JTable starts
   * the editor, whose text becomes 12.57 before it has focus, so insertUpdate flags this and asks
   * for focus. focusGained then sees that 12.57 differs from the cell's 12.5 and keeps only the
   * last character, 7.
   */
  private void addTableCellEditorListener() {
    Component sellPriceComponent = sellPriceCellEditor.getComponent();
    if(sellPriceComponent instanceof JTextComponent){
      final JTextComponent jTextComponent = (JTextComponent) sellPriceComponent;
      jTextComponent.getDocument().addDocumentListener(new DocumentListener() {

        @Override
        public void insertUpdate(DocumentEvent e) {
            // Only inserts made while the editor is unfocused count; once it has focus, normal
            // typing is left alone.
            if (!jTextComponent.hasFocus()) {
                isInsertUpdate = true;
                jTextComponent.requestFocus();
            }
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
        }
      });
    }
    // The focus listener goes on the editor component whatever its type; only focusGained checks
    // for a text component.
    sellPriceComponent.addFocusListener(new FocusListener() {

      @Override
      public void focusLost(FocusEvent e) {
        // Clears the flag and reselects the remembered cell so the table selection stays on the
        // edited price after editing ends.
        isInsertUpdate = false;
        if (oldRow > -1) {
          rightTable.setRowSelectionInterval(oldRow, oldRow);
          if (oldCol > -1) {
            rightTable.setColumnSelectionInterval(oldCol, oldCol);
          }
        }
      }

      @Override
      public void focusGained(FocusEvent e) {
        if(sellPriceComponent instanceof JTextComponent){
          JTextComponent jTextComponent = (JTextComponent) sellPriceComponent;
          oldRow = rightTable.getSelectedRow();
          oldCol = rightTable.getSelectedColumn();
          // All conditions must hold: a pending pre-focus insert, a valid selected cell, and
          // editor text that differs from the cell's value. Otherwise, as when editing starts by
          // double click, the whole text is selected so the next keystroke overwrites it.
          if(isInsertUpdate && oldRow > -1 && oldCol > -1 && !jTextComponent.getText().equals(String.valueOf(rightTable.getValueAt(oldRow, oldCol)))){
              String text = jTextComponent.getText();
              // Keeps the final character, the one just typed; the flag is cleared so later focus
              // gains select all instead.
              jTextComponent.setText(text.substring(text.length() - 1));
              isInsertUpdate = false;
          }else {
            jTextComponent.selectAll();
          }
        }
      }
    });
  }

  /**
   * Installs the real table models, numeric sorters, column widths, renderers and the price
   * editor. setModel rebuilds a table's columns from its model, so everything configured per
   * column comes after it.
   */
  private void initModel(){
    //初始化左表
    leftTable.getTableHeader().setReorderingAllowed(false);
    leftTable.setModel(leftTableModel);
    TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(leftTable, leftTableModel);
    leftTable.setRowSorter(rs);
    // Numeric comparators make columns 1 and 2 sort by value rather than as text, so 10 follows 9
    // instead of 1.
    rs.setComparator(1, ComparatorTool.getDoubleComparator());
    rs.setComparator(2, ComparatorTool.getIntComparator());

    // Preferred left-column widths at factor 1 are 200, 100, 100, 50 and 200 pixels, multiplied by
    // scale and truncated to int.
    UIUtilities.setTableColumnPreferSize(leftTable, 0, (int)(200 * scale));
    UIUtilities.setTableColumnPreferSize(leftTable, 1,(int)(100 * scale));
    UIUtilities.setTableColumnPreferSize(leftTable, 2, (int)(100 * scale));
    UIUtilities.setTableColumnPreferSize(leftTable, 3,(int)(50 * scale));
    UIUtilities.setTableColumnPreferSize(leftTable, 4, (int)(200 * scale));
    
    //初始化右表
    rightTable.setModel(rightTableModel);
    // Column reordering is off for both tables, so the view column indexes used for comparators,
    // renderers and the editor stay equal to the model indexes.
    rightTable.getTableHeader().setReorderingAllowed(false);
    TableRowSorter rs1 = UIUtilities.generateAndSetTriStateRowSorter(rightTable, rightTableModel);
    rightTable.setRowSorter(rs1);    
    
    //添加列头自定义渲染
    rightTable.getColumnModel().getColumn(3).setHeaderRenderer(new AddSellProductTbHeaderLableRenderer(3));
    
    // Right columns 2 and 3 sort as decimals and column 4 as an integer; column 3 is the editable
    // sell price.
    rs1.setComparator(2, ComparatorTool.getDoubleComparator());
    rs1.setComparator(3, ComparatorTool.getDoubleComparator());
    rs1.setComparator(4, ComparatorTool.getIntComparator());
    // Columns 2 and 3 use the custom cell renderer; the other right columns keep the table
    // default.
    rightTable.getColumnModel().getColumn(2).setCellRenderer(new RightTableRenderer());
    rightTable.getColumnModel().getColumn(3).setCellRenderer(new RightTableRenderer());

    UIUtilities.setTableColumnPreferSize(rightTable, 0, (int)(200 * scale));
    UIUtilities.setTableColumnPreferSize(rightTable, 3,(int)(100 * scale));
    UIUtilities.setTableColumnPreferSize(rightTable, 2, (int)(100 * scale));
    UIUtilities.setTableColumnPreferSize(rightTable, 4, (int)(100 * scale));
    UIUtilities.setTableColumnPreferSize(rightTable, 1, (int)(50 * scale));
    UIUtilities.setTableColumnPreferSize(rightTable, 5,(int)(200 * scale));
    
    // addTableCellEditorListener reads sellPriceCellEditor, so the editor must exist before that
    // call.
    sellPriceCellEditor = new DefaultCellEditor(sellPriceTxFd);
    addTableCellEditorListener();
    rightTable.getColumnModel().getColumn(3).setCellEditor(sellPriceCellEditor);
  }

  /**
   * curComboxWarp is assigned only by the combo listener; while it is unset, the combo data is
   * loaded again instead.
   */
  private void queryStart(){
    if (curComboxWarp == null) {
      comboxPane.initData();
      return;
    }
    // Page number and size come from the pagination panel, so a refresh or keyword search stays on
    // the current page.
    TablePageSession page = paginationPane.getPageSession();
    // The keyword is trimmed, and blank input is sent as null rather than an empty string.
    String keyword = keywordTxt.getText().trim();
    if (StringUtil.isEmpty(keyword)) {
      keyword = null;
    }
    // Sends the current right-table list with the filters; add and remove re-run the query
    // afterwards, so the agent always gets the latest list.
    querySellProectAgent.setSellList(rightTableModel.getDatas());
    querySellProectAgent.setIsSellProduct(false);
    querySellProectAgent.setCurPage(page.getCurPageNum());
    querySellProectAgent.setPageSize(page.getPageSize());
    querySellProectAgent.setKeywords(keyword);
    // Distributor and product type may be unset in the selection; in that case each is sent as
    // null instead of being dereferenced.
    querySellProectAgent.setDistributor(curComboxWarp.getDistributor() == null ? null : curComboxWarp.getDistributor().getId());
    querySellProectAgent.setProductTypeCode(curComboxWarp.getProductType() == null ? null : curComboxWarp.getProductType().getCode());
    querySellProectAgent.setProfessionTypeEnum(curComboxWarp.getProfessionTypeEnum());
    querySellProectAgent.start();
  }

  /**
   * Builds the widget tree. The left panel has title, refresh, keyword and filter toolbars over a
   * three-card area, the middle column holds the two arrow buttons, the right panel holds the
   * chosen-items table, and the OK/cancel bar runs along the bottom.
   */
  @SuppressWarnings("unchecked")
  private void initComponents() {
    oKCancelPanel1 = new OKCancelPanel();
    jPanel6 = new JPanel();
    jPanel4 = new JPanel();
    jToolBar1 = new JToolBar();
    nTitle1 = new NTitle();
    refreshBtn = new JButton();
    filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
    keywordTxt = new JTextField();
    jPanel1 = new JPanel();
    jToolBar2 = new JToolBar();
    jPanel2 = new JPanel();
    jPanel3 = new JPanel();
    jScrollPane1 = new JScrollPane();
    leftTable = new JTable();
    paginationPane = new PaginationPanel();
    nWaitingPanel1 = new NWaitingPanel();
    generalMessagePanel1 = new GeneralMessagePanel();
    jPanel8 = new JPanel();
    delBtn = new JButton();
    addBtn = new JButton();
    jPanel5 = new JPanel();
    jToolBar3 = new JToolBar();
    nTitle2 = new NTitle();
    jScrollPane3 = new JScrollPane();
    rightTable = new JTable();
    setLayout(new BorderLayout());
    add(oKCancelPanel1, BorderLayout.PAGE_END);
    jPanel6.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    jPanel4.setLayout(new BorderLayout());

    jToolBar1.setFloatable(false);
    jToolBar1.setRollover(true);

    nTitle1.setText("库存产品列表");
    jToolBar1.add(nTitle1);

    refreshBtn.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
    refreshBtn.setText("刷新");
    refreshBtn.setFocusable(false);
    refreshBtn.setMargin(new Insets(2, 5, 2, 5));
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

    jPanel4.add(jToolBar1, BorderLayout.PAGE_START);

    jPanel1.setLayout(new BorderLayout());

    jToolBar2.setFloatable(false);
    jToolBar2.setRollover(true);
    jPanel1.add(jToolBar2, BorderLayout.PAGE_START);

    jPanel2.setLayout(new CardLayout());

    jPanel3.setLayout(new BorderLayout());

    jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

    // Placeholder model; initModel replaces it.
    leftTable.setModel(new DefaultTableModel(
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
    jScrollPane1.setViewportView(leftTable);

    jPanel3.add(jScrollPane1, BorderLayout.CENTER);
    jPanel3.add(paginationPane, BorderLayout.PAGE_END);

    // These card names are the ones cardLayout.show uses, so renaming a card means changing every
    // show call that uses it.
    jPanel2.add(jPanel3, "CONTENT");
    jPanel2.add(nWaitingPanel1, "WAIT");
    jPanel2.add(generalMessagePanel1, "EMPTY");

    jPanel1.add(jPanel2, BorderLayout.CENTER);

    jPanel4.add(jPanel1, BorderLayout.CENTER);

    jPanel8.setMinimumSize(new Dimension(100, 100));
    jPanel8.setPreferredSize(new Dimension(100, 100));
    jPanel8.setLayout(new GridBagLayout());

    delBtn.setText("←");
    delBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        delBtnActionPerformed(evt);
      }
    });
    // Add (→, row 0) sits above remove (←, row 1); both are anchored top-left in the middle
    // column.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 10, 10, 10);
    jPanel8.add(delBtn, gridBagConstraints);

    addBtn.setText("→");
    addBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addBtnActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(10, 10, 5, 10);
    jPanel8.add(addBtn, gridBagConstraints);

    jPanel5.setLayout(new BorderLayout());

    jToolBar3.setFloatable(false);
    jToolBar3.setRollover(true);

    nTitle2.setText("外卖产品列表");
    jToolBar3.add(nTitle2);

    jPanel5.add(jToolBar3, BorderLayout.PAGE_START);

    jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

    rightTable.setModel(new DefaultTableModel(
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
    jScrollPane3.setViewportView(rightTable);

    jPanel5.add(jScrollPane3, BorderLayout.CENTER);

    GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
    jPanel6.setLayout(jPanel6Layout);
    // The left and right panels both prefer 361 pixels and can grow freely, while the button
    // column between them stays at its preferred 100-pixel width.
    jPanel6Layout.setHorizontalGroup(
      jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, jPanel6Layout.createSequentialGroup()
          .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, 361, Short.MAX_VALUE)
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)
          .addGap(0, 0, 0))
    );
    jPanel6Layout.setVerticalGroup(
      jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
        .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
    );

    add(jPanel6, BorderLayout.CENTER);
  }

  private void refreshBtnActionPerformed(ActionEvent evt) {
    queryStart();
  }

  /**
   * Enter in the keyword field runs the same query as refresh, then requests focus back for the
   * field.
   */
  private void keywordTxtActionPerformed(ActionEvent evt) {
    queryStart();
    keywordTxt.requestFocus(true);
  }

  /**
   * Removes the selected right rows, then re-queries the left table with the reduced list.
   */
  private void delBtnActionPerformed(ActionEvent evt) {
    int[] selectedRows = rightTable.getSelectedRows();
    List<Integer> idxs = new ArrayList<Integer>();
    for (int idx : selectedRows) {
      idxs.add(idx);
    }
    // Sorts the view indexes in descending order so rows are removed from the bottom up. For
    // selected rows 1 and 3, row 3 goes first, and row 1 is still at index 1 when its turn comes.
    Collections.sort(idxs, new Comparator<Integer>() {

      @Override
      public int compare(Integer o1, Integer o2) {
        if (o1.intValue() > o2.intValue()) {
          return -1;
        }
        else if (o1.intValue() < o2.intValue()) {
          return 1;
        }

        return 0;
      }
    });
    for (int idx : idxs) {
      if (idx > -1) {
        // Each view index is mapped to a model index just before deletion, because the table may
        // be sorted.
        idx = rightTable.convertRowIndexToModel(idx);
        rightTableModel.deleteDataAt(idx);
      }
    }
    // Once the list is empty, the selection is cleared and remove is disabled; otherwise the
    // button state is left as it was.
    if (rightTableModel.getDatas().size() <= 0) {
      rightTable.clearSelection();
      delBtn.setEnabled(false);
    }
    queryStart();

  }

  /**
   * Moves selected left rows into the right table after BatchUpdateSellPricePane returns them. If
   * any selected product is already a sell product, the user is asked for confirmation first.
   */
  private void addBtnActionPerformed(ActionEvent evt) {
    int[] selectedRows = leftTable.getSelectedRows();
    List<Inventory> inventorys = new ArrayList<Inventory>();
    boolean isexist = false;
    // Selected view rows are mapped to model rows; isexist becomes true if any chosen row is
    // flagged as existing.
    for (int idx : selectedRows) {
      if (idx > -1) {
        idx = leftTable.convertRowIndexToModel(idx);
        SellProductWap swap = leftTableModel.getData(idx);
        Inventory inventory = swap.getInventory();
        inventorys.add(inventory);
        if(swap.isIsexist()){
          isexist = true;
        }
      }
    }
    if(inventorys.isEmpty()){
      UIUtilities.warningDlg(this, "请先选择产品！");
    }else if (isexist) {
      boolean flag = UIUtilities.okCancelDlg(this, "批量设置为外卖产品", "所选产品中已有产品是外卖产品，是否覆盖添加外卖产品？");
      if (flag) {
        BatchUpdateSellPricePane bcpane = new BatchUpdateSellPricePane();
        // showMe returns the inventories to add; null or an empty list adds nothing and skips the
        // re-query.
        List<Inventory> list = bcpane.showMe(addBtn, inventorys, false);
        if (list != null && !list.isEmpty()) {
          List<Inventory> addlist = new ArrayList<Inventory>();
          List<Inventory> rightList = rightTableModel.getDatas();
          // When the right table has rows, each returned item either updates every right row with
          // the same inventory id or, if none matches, is appended. Example: the right table holds
          // ids A and B and the pane returns B and C; B is updated in place and C is added, giving
          // A, B, C.
          if (rightList.size() > 0) {
          for (Inventory inveni : list) {
            boolean isFind = false;
            for (Inventory invenj : rightList) {
              if (inveni.getInventoryId().equals(invenj.getInventoryId())) {
                isFind = true;
                rightTableModel.updateData(inveni);
              }
            }
            if(!isFind){
              addlist.add(inveni);
            }
          }
            for (Inventory inventory : addlist) {
              rightTableModel.addData(inventory);
              rightTableModel.fireTableDataChanged();
            }
          }else {
            for (Inventory inventory : list) {
              rightTableModel.addData(inventory);
              rightTableModel.fireTableDataChanged();
            }
          }
          queryStart();
        }
      }
    }else {
      // This branch appends every returned item without comparing its id against the right table.
      BatchUpdateSellPricePane bcpane = new BatchUpdateSellPricePane();
      List<Inventory> list = bcpane.showMe(addBtn, inventorys, false);
      if (list != null && !list.isEmpty()) {
        for (Inventory inventory : list) {
          rightTableModel.addData(inventory);
          rightTableModel.fireTableDataChanged();
        }
        queryStart();
      }
    }
  }

  private AgentListener<PageResult<SellProductWap>>  querySellProectAgentLis = new AgentListener<PageResult<SellProductWap>>(){

    @Override
    public void onStarted(long seq) {
      // Locks the filters, buttons, right table and OK, and empties the left model, while the WAIT
      // card shows progress.
      setBtnsAndCmBoxesEnabled(false);
      addBtn.setEnabled(false);
      delBtn.setEnabled(false);
      rightTable.setEnabled(false);
      oKCancelPanel1.setOKButtonEnabled(false);
      leftTableModel.clear();
      nWaitingPanel1.setIndeterminate(true);
      nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
      cardLayout.show("WAIT");
    }

    @Override
    public void onSucceeded(PageResult<SellProductWap> result, long seq) {
      // A null result, a null page list or an empty page all show the EMPTY card. The filters come
      // back, but add stays disabled from onStarted and the pagination panel is not updated.
      if (result == null || result.getPageList() == null || result.getPageList().isEmpty()) {
        refreshBtn.setEnabled(true);
        comboxPane.setComboxEnable(true);
        keywordTxt.setEnabled(true);
        generalMessagePanel1.setText("暂无产品");
        generalMessagePanel1.showMessage();
        cardLayout.show("EMPTY");
      }else {
        leftTableModel.setDatas(result.getPageList());
        // Updates the page count from the total while keeping the current page, then preselects
        // the first row so add has a target.
        paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
        leftTable.getSelectionModel().setSelectionInterval(0, 0);
        setBtnsAndCmBoxesEnabled(true);
        addBtn.setEnabled(true);
        cardLayout.show("CONTENT");
      }
      // Both outcomes re-enable the right table and OK. Remove is enabled only when the right
      // table has rows, in which case its first row is selected.
      rightTable.setEnabled(true);
      oKCancelPanel1.setOKButtonEnabled(true);
      if (rightTableModel.getDatas().size() > 0) {
        rightTable.getSelectionModel().setSelectionInterval(0, 0);
        delBtn.setEnabled(true);
      }else {
        delBtn.setEnabled(false);
      }
      nWaitingPanel1.setIndeterminate(false);
    }

    @Override
    public void onFailed(String errMsg, int errCode, long seq) {
      // The filters are re-enabled for a retry, but add, remove, the right table and OK stay
      // disabled; the WAIT card switches from progress to the error message.
      refreshBtn.setEnabled(true);
      comboxPane.setComboxEnable(true);
      keywordTxt.setEnabled(true);
      addBtn.setEnabled(false);
      delBtn.setEnabled(false);
      rightTable.setEnabled(false);
      oKCancelPanel1.setOKButtonEnabled(false);
      nWaitingPanel1.setIndeterminate(false);
      nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
    }
    
  };

  /**
   * Toggles the three filter inputs together: refresh, the combo boxes and the keyword field.
   */
  private void setBtnsAndCmBoxesEnabled(boolean flag) {
    refreshBtn.setEnabled(flag);
    comboxPane.setComboxEnable(flag);
    keywordTxt.setEnabled(flag);
  }

  private AgentListener<List<Inventory>> batchUpdateSellPriceAgentLis = new AgentListener<List<Inventory>>() {

    @Override
    public void onStarted(long seq) {
      // While saving, the OK panel shows its own wait state and the filters, arrows and right
      // table are locked.
      oKCancelPanel1.gotoWaitMode("正在添加...");
      setBtnsAndCmBoxesEnabled(false);
      addBtn.setEnabled(false);
      delBtn.setEnabled(false);
      rightTable.setEnabled(false);
    }

    @Override
    public void onSucceeded(final List<Inventory> result, long seq) {
      oKCancelPanel1.gotoSuccessMode("添加成功！");
      // The dialog is closed from a separate thread once TimeFairy.sleepIfNecessary returns, so
      // the success message stays up meanwhile. hideDiag receives the agent's result list.
      new Thread() {
        public void run() {
          TimeFairy fairy = new TimeFairy();
          fairy.sleepIfNecessary();
          NInternalDiag<List<Inventory>, JComponent> diag = NInternalDiag.findNInternalDiag(AddSellProjectListPane.this);
          diag.hideDiag(result);
        }
      }.start();
    }

    @Override
    public void onFailed(String errMsg, int errCode, long seq) {
      // On failure the inputs come back; add and remove are enabled only when their table has rows
      // and a selected row.
      oKCancelPanel1.gotoErrorMode(errMsg);
      setBtnsAndCmBoxesEnabled(true);
      if(leftTableModel.getDatas().size() > 0 && leftTable.getSelectedRow() > -1){
        addBtn.setEnabled(true);
      }else {
        addBtn.setEnabled(false);
      }
      if(rightTableModel.getDatas().size() > 0 && rightTable.getSelectedRow() > -1){
        delBtn.setEnabled(true);
      }else {
        delBtn.setEnabled(false);
      }
      rightTable.setEnabled(true);
    }
  };

  private ComboxValueChangedListener comboxlistenser = new ComboxValueChangedListener() {

    @Override
    public void onStartQuery(long seq) {
      // A combo data load locks the view the same way a query does; success then sets
      // curComboxWarp and chains into queryStart.
      setBtnsAndCmBoxesEnabled(false);
      addBtn.setEnabled(false);
      delBtn.setEnabled(false);
      rightTable.setEnabled(false);
      oKCancelPanel1.setOKButtonEnabled(false);
      nWaitingPanel1.setIndeterminate(true);
      nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
      cardLayout.show("WAIT");
    }

    @Override
    public void onQuerySuccess(ComboxDistributorProfessionProductTypeWarp wrap, long seq) {
      curComboxWarp = wrap;
      queryStart();
    }

    @Override
    public void onValueChanged(ComboxDistributorProfessionProductTypeWarp wrap) {
      // Each change of a combo value stores the new selection and re-queries using the current
      // page session.
      curComboxWarp = wrap;
      queryStart();
    }

    @Override
    public void onQueryFailed(String msg, int errorCode, long seq) {
      // On load failure curComboxWarp keeps its previous value, which may be null, so a later
      // refresh calls initData again.
      setBtnsAndCmBoxesEnabled(true);
      addBtn.setEnabled(false);
      delBtn.setEnabled(false);
      rightTable.setEnabled(false);
      oKCancelPanel1.setOKButtonEnabled(false);
      nWaitingPanel1.setIndeterminate(false);
      nWaitingPanel1.showMsgMode(msg, errorCode, 10);
    }
  };

  /**
   * Widgets assigned in initComponents; they have no initializers, so nothing resets them after
   * the constructor body assigns them.
   */
  private JButton       addBtn;
  private JButton       delBtn;
  private Box.Filler    filler1;
  private GeneralMessagePanel generalMessagePanel1;
  private JPanel        jPanel1;
  private JPanel        jPanel2;
  private JPanel        jPanel3;
  private JPanel        jPanel4;
  private JPanel        jPanel5;
  private JPanel        jPanel6;
  private JPanel        jPanel8;
  private JScrollPane   jScrollPane1;
  private JScrollPane   jScrollPane3;
  private JToolBar      jToolBar1;
  private JToolBar      jToolBar2;
  private JToolBar      jToolBar3;
  private JTextField    keywordTxt;
  private JTable        leftTable;
  private NTitle        nTitle1;
  private NTitle        nTitle2;
  private NWaitingPanel nWaitingPanel1;
  private OKCancelPanel oKCancelPanel1;
  private PaginationPanel paginationPane;
  private JButton       refreshBtn;
  private JTable        rightTable;
}
