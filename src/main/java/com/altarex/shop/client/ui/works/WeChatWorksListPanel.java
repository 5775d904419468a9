/*
 * Shows a paged table of works that can be filtered by name and show status, with check boxes for
 * batch changes and buttons to add, edit, reorder and show or hide works, each server call going
 * through an agent. fetchData reads the search text, status filter and page session and starts the
 * page agent. That agent's listener switches the wait, empty and content cards, fills the table
 * model and drops replies from an older request by comparing sequence numbers. Row selection and
 * check counts decide which toolbar buttons are enabled. Batch buttons act on the checked rows or
 * else the selected row, and the move buttons swap the selected work with its neighbour and patch
 * both model rows when the agent succeeds.
 */
package com.altarex.shop.client.ui.works;

import com.altarex.common.pojo.Works;
import com.altarex.shop.client.agent.works.BatchHideWorksAgent;
import com.altarex.shop.client.agent.works.BatchShowWorksAgent;
import com.altarex.shop.client.agent.works.GetWorksWrapByPageAgent;
import com.altarex.shop.client.agent.works.WorksMoveDownAgent;
import com.altarex.shop.client.agent.works.WorksMoveUpAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.editor.TableCheckBoxCellEditor;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CheckBoxTableCheckListener;
import com.altarex.shop.client.listener.wechat.WorksChangedListener;
import com.altarex.shop.client.model.CheckableItem;
import com.altarex.shop.client.model.wechat.WeChatWorksListTableModel;
import com.altarex.shop.client.renderer.CheckableTableCellRenderrer;
import com.altarex.shop.client.renderer.TableCheckBoxHeaderRenderer;
import com.altarex.shop.client.renderer.WorksIsShowComBoxRenderer;
import com.altarex.shop.client.renderer.wechat.IsShowWechatRenderer;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.wechat.PhoneViewPanel;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.PanelOperationType;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.common.model.WorksWrap;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

/**
 * 微店作品列表管理
 */
public class WeChatWorksListPanel extends JPanel {
    /**
     * Text put into both message panels when a page comes back with no rows.
     */
    private String worksEmptyMsg = "暂无作品";

    /** 作品表格卡片布局管理器 */
    private CardLayoutWrapper wrap;
    /**
     * Switches rightMgmtPane between its WAIT, EMPTY and CONTENT cards, always in step with wrap
     * for the table side.
     */
    private CardLayoutWrapper rightWrap;
    /**
     * Built in initUI and placed in the CENTER of rightPane, which is the CONTENT card of
     * rightMgmtPane.
     */
    private PhoneViewPanel phoneViewPane;

    /**
     * Backs worksComp; each row is a CheckableItem wrapping a WorksWrap, and column 0 holds the
     * row's check state.
     */
    private WeChatWorksListTableModel worksTableModel;

    private TableCheckBoxCellEditor tableCheckBoxCellEditor = null;// 勾选列单元格编辑
    /**
     * Screen scale factor used for fixed column widths; at 1.5, for example, the 24-pixel columns
     * become 36 pixels wide.
     */
    private float scale = NazcaLAFTool.getScaleFact();

    // 全选
    private TableCheckBoxHeaderRenderer tableCheckBoxHeaderRenderer = null;// 表头勾选渲染器

    /**
     * Started only by fetchData; its progress and result reach getWorksWrapByPageAgentLis.
     */
    private GetWorksWrapByPageAgent getWorksWrapByPageAgent;

    /**
     * Written by the selection listener and set to null in the page agent's onStarted, so it is
     * null while a page is loading; updBtnActionPerformed and the check-count listener read it.
     */
    private WorksWrap selectedWorksWrap = null;// 当前选中的作品

    /**
     * Listeners told about works changes; addWorksChangedListener keeps each listener in it at
     * most once.
     */
    private List<WorksChangedListener> worksChangedListeners;

    /**
     * Entries are null, true and false at indexes 0, 1 and 2; fetchData passes the selected entry
     * to the page agent as the isShow filter.
     */
    private SimpleObjectListModel<Boolean> isShowModel = null;// 是否显示在微信列表（全部、显示、隐藏）Model

    /**
     * The batch agents get no listener here; each one is handed to a SimpleOperationPanel in the
     * batch button handlers.
     */
    private BatchShowWorksAgent batchShowWorksAgent =null;
    private BatchHideWorksAgent batchHideWorksAgent =null;
    /**
     * Each move agent has its own listener that patches the two affected table rows on success.
     */
    private WorksMoveUpAgent worksMoveUpAgent = null;
    private WorksMoveDownAgent worksMoveDownAgent = null;

    /**
     * The order matters: initComponents creates the widgets every later step uses, initModel
     * creates worksTableModel before initAgentAndListener registers listeners on it, and fetchData
     * runs last because it needs the page agent to exist.
     */
    public WeChatWorksListPanel() {
        initComponents();

        worksChangedListeners = Collections.synchronizedList(new ArrayList<WorksChangedListener>());

        initUI();
        initModel();
        initAgentAndListener();

        fetchData();
    }

    /**
     * Replaces the PNG icons set in initComponents with SVG icons and sets up the search field,
     * the card wrappers and the phone view.
     */
    private void initUI() {

        refBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("refresh.svg"));
        addBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("add.svg"));
        updBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("update.svg"));
        batchHideBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("hide.svg"));
        batchShowBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("show.svg"));
        moveUpBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-up.svg"));
        moveDownBtn.setIcon(Jk2cloudResourceUtil.readNSvgIcon("move-down.svg"));

        // The search field's maximum, preferred and minimum widths are all 320 scaled pixels, so
        // the toolbar neither stretches nor shrinks it; at scale 1.25 that is 400 pixels, while
        // the height keeps its preferred value.
        searchTxFd.setMaximumSize(new Dimension((int) Math.ceil(320 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));

        searchTxFd.setPreferredSize(new Dimension((int) Math.ceil(320 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));

        searchTxFd.setMinimumSize(new Dimension((int) Math.ceil(320 * NazcaLAFTool.getScaleFact()), searchTxFd.getPreferredSize().height));
        NTextHinter.attach("输入作品名称并回车 ", searchTxFd);
        UIUtilities.attachSearchIcon(searchTxFd);
        // Swaps in a document from TextFieldLimiterFactory, so the field's text is held by that
        // document from here on.
        searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());

        // The card names used with these wrappers, WAIT, EMPTY and CONTENT, are the ones
        // registered on cardPane and rightMgmtPane in initComponents.
        wrap = new CardLayoutWrapper(cardPane);
        rightWrap = new CardLayoutWrapper(rightMgmtPane);

        phoneViewPane = new PhoneViewPanel();

        rightPane.add(phoneViewPane, BorderLayout.CENTER);

        jScrollPane1.getViewport().setOpaque(false);

    }

    /**
     * Puts the real model, sorter, renderers and editors on the table, and the show-status choices
     * on the combo box, replacing the placeholders from initComponents.
     */
    private void initModel() {
        // -----------------------works列表 model-----------------------------
        worksTableModel = new WeChatWorksListTableModel();
        worksComp.setModel(worksTableModel);
        worksComp.getTableHeader().setReorderingAllowed(false);// 不允许改变列位置
        // With a sorter installed, view rows and model rows can differ, which is why the handlers
        // convert row indexes with convertRowIndexToModel and convertRowIndexToView; column 0, the
        // check box column, cannot be sorted.
        TableRowSorter rs = UIUtilities.generateAndSetTriStateRowSorter(worksComp, worksTableModel);
        worksComp.setRowSorter(rs);
        rs.setSortable(0, false);
        // Only one row can be selected, and the update and move actions act on that single row.
        worksComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // 勾选Table 赋值
        tableCheckBoxCellEditor = new TableCheckBoxCellEditor();
        // The renderer for column 0 is a separate TableCheckBoxCellEditor instance, while
        // tableCheckBoxCellEditor is the one doing the editing and is the one stopped before bulk
        // check changes.
        worksComp.getColumnModel().getColumn(0).setCellRenderer(new TableCheckBoxCellEditor());
        worksComp.getColumnModel().getColumn(0).setCellEditor(tableCheckBoxCellEditor);

        worksComp.getColumnModel().getColumn(1).setCellRenderer(new IsShowWechatRenderer(1));

        worksComp.setDefaultRenderer(Object.class, new CheckableTableCellRenderrer());

        // Column 0 (check box) and column 1 (show status) are both fixed at 24 scaled pixels.
        UIUtilities.setTableColumnFixedSize(worksComp, 0, (int) (24 * scale));
        UIUtilities.setTableColumnFixedSize(worksComp, 1, (int) (24 * scale));
        // The header check box stops any cell edit in progress and then writes the new checked
        // state into column 0 of every model row; with 10 rows, for example, ten setValueAt calls
        // are made.
        tableCheckBoxHeaderRenderer = new TableCheckBoxHeaderRenderer(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                tableCheckBoxCellEditor.stopCellEditing();
                Object source = e.getSource();
                if (!(source instanceof AbstractButton)) {
                    return;
                }
                boolean checked = (e.getStateChange() == ItemEvent.SELECTED);
                for (int i = 0; i < worksTableModel.getRowCount(); i++) {
                    worksTableModel.setValueAt(checked, i, 0);
                }
            }
        }, worksComp);
        worksComp.getColumnModel().getColumn(0).setHeaderRenderer(tableCheckBoxHeaderRenderer);

        // 状态列表model
        isShowModel = new SimpleObjectListModel<Boolean>();
        // The null entry at index 0 stands for the 全部 choice, so no show status is chosen.
        List<Boolean> isShowModelList = new ArrayList<Boolean>();
        isShowModelList.add(0, null);
        isShowModelList.add(1, true);
        isShowModelList.add(2, false);
        isShowModel.setObjectList(isShowModelList);

        isShowCombox.setModel(isShowModel);
        isShowCombox.setRenderer(new WorksIsShowComBoxRenderer());
        // Selecting index 0 here happens before initAgentAndListener adds the combo's item
        // listener, so it does not start a fetch.
        isShowCombox.setSelectedIndex(0);

    }

    /**
     * Creates the agents, registers their listeners and wires pagination, row selection, check
     * counts, the status filter and the search field to their actions.
     */
    private void initAgentAndListener() {

        // 分页查询作品
        getWorksWrapByPageAgent = new GetWorksWrapByPageAgent();
        getWorksWrapByPageAgent.addListener(getWorksWrapByPageAgentLis);

        batchShowWorksAgent =new BatchShowWorksAgent();
        batchHideWorksAgent = new BatchHideWorksAgent();
        
        worksMoveUpAgent = new WorksMoveUpAgent();
        worksMoveUpAgent.addListener(worksMoveUpAgentLis);

        worksMoveDownAgent = new WorksMoveDownAgent();
        worksMoveDownAgent.addListener(worksMoveDownAgentLis);

        // Changing page or page size reloads with the pagination panel's current session.
        paginationPane.addPaginationListener(new PaginationListener() {
            @Override
            public void onPageChanged(TablePageSession tps) {
                fetchData();
            }
        });

        // Recomputes the toolbar buttons and selectedWorksWrap whenever the selected row settles.
        worksComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events are ignored while the selection is still changing. An empty
                // selection (-1) disables the move buttons, which act on the selected row, and leaves
                // the other buttons as they are.
                if (!e.getValueIsAdjusting()) {
                    int idx = worksComp.getSelectedRow();
                    if (idx != -1) {
                        idx = worksComp.convertRowIndexToModel(idx);
                        CheckableItem<WorksWrap> rowItem = worksTableModel.getData(idx);

                        selectedWorksWrap = rowItem.getItem();

                        // Only while nothing is checked do the show and hide buttons follow the
                        // selected row: a shown work enables hide only, a hidden work enables show
                        // only, and a row whose works is null leaves both buttons as they were.
                        if (worksTableModel.getCheckedItemList() == null || worksTableModel.getCheckedItemList().size() <= 0) {
                            if (selectedWorksWrap.getWroks()!= null && selectedWorksWrap.getWroks().isIsShow()) {
                                batchShowBtn.setEnabled(false);
                                batchHideBtn.setEnabled(true);
                            } else if (selectedWorksWrap.getWroks() != null && !selectedWorksWrap.getWroks().isIsShow()) {
                                batchHideBtn.setEnabled(false);
                                batchShowBtn.setEnabled(true);
                            }
                        }

                        // 前后移动按钮的显示
                        if (idx == 0) {
                            moveUpBtn.setEnabled(false);
                        } else {
                            moveUpBtn.setEnabled(true);
                        }
                        if (idx == worksTableModel.getRowCount() - 1) {
                            moveDownBtn.setEnabled(false);
                        } else {
                            moveDownBtn.setEnabled(true);
                        }

                        // Update is enabled whenever any row is selected.
                        updBtn.setEnabled(true);

                        rightMgmtPane.revalidate();
                        rightMgmtPane.repaint();
                        revalidate();
                        repaint();
                    } else {
                        moveUpBtn.setEnabled(false);
                        moveDownBtn.setEnabled(false);
                    }

                }
            }
        });

        // 多选的table 点击事件
        // 多选的table选中后的事件相关联
        worksTableModel.addListener(new CheckBoxTableCheckListener() {

            @Override
            public void checkStateChanged(boolean checked) {}

            @Override
            public void checkedCountChanged(int count) {
                // The count > 0 test stops an empty table, where 0 equals a row count of 0, from
                // marking the header box as selected.
                if (count == worksTableModel.getRowCount() && count > 0) {// 勾选个数和表行数目相同
                    tableCheckBoxCellEditor.stopCellEditing();// 更新表头复选框
                    tableCheckBoxHeaderRenderer.setSelected(true);
                    revalidate();
                    repaint();

                } else {
                    // Copies the checked items before the header box is cleared, then looks up
                    // each item's row and checks it again, so the rows checked before this call
                    // are still checked afterwards.
                    List<CheckableItem<WorksWrap>> checkedDataList = new ArrayList<CheckableItem<WorksWrap>>();
                    checkedDataList.addAll(worksTableModel.getCheckedItemList());
                    tableCheckBoxHeaderRenderer.setSelected(false);// 恢复表头复选框
                    List<Integer> list = new ArrayList<Integer>();
                    for (CheckableItem<WorksWrap> item : checkedDataList) {
                        list.add(worksTableModel.getDataRow(item));
                    }
                    for (int integer : list) {
                        int idx = integer;
                        worksTableModel.setValueAt(true, idx, 0);// 恢复之前勾选的节点
                    }
                    revalidate();
                    repaint();
                }

                // With any row checked, both batch buttons are enabled whatever the checked works'
                // states; with none checked, the buttons follow the selected work's show state as
                // in the selection listener.
                if (worksTableModel.getCheckedItemList() != null && worksTableModel.getCheckedItemList().size() > 0) {
                    batchShowBtn.setEnabled(true);
                    batchHideBtn.setEnabled(true);
                } else if (selectedWorksWrap != null && selectedWorksWrap.getWroks() != null && selectedWorksWrap.getWroks().isIsShow()) {
                    batchShowBtn.setEnabled(false);
                    batchHideBtn.setEnabled(true);
                } else if (selectedWorksWrap != null && selectedWorksWrap.getWroks() != null && !selectedWorksWrap.getWroks().isIsShow()) {
                    batchHideBtn.setEnabled(false);
                    batchShowBtn.setEnabled(true);
                }
            }
        });

        // 状态选择
        isShowCombox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                fetchData();
            }
        });

        // 搜索
        searchTxFd.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                fetchData();
            }
        });

    }

    /**
     * 加载数据
     */
    public void fetchData() {
        // Surrounding spaces are trimmed, so " abc " is searched as "abc"; the current page number
        // and page size come from the pagination session, and the reply arrives later through
        // getWorksWrapByPageAgentLis.
        String keywords = searchTxFd.getText().trim();
        // null when the first status entry is chosen.
        Boolean isShow = isShowModel.getSelectedItem();

        TablePageSession page = paginationPane.getPageSession();

        getWorksWrapByPageAgent.setArgument(keywords, isShow, page.getCurPageNum(), page.getPageSize());
        getWorksWrapByPageAgent.start();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jSplitPane1 = new JSplitPane();
        rightMgmtPane = new JPanel();
        nWaitingPane2 = new NWaitingPanel();
        generalMessagePane2 = new GeneralMessagePanel();
        rightPane = new JPanel();
        leftPane = new JPanel();
        jToolBar1 = new JToolBar();
        refBtn = new JButton();
        addBtn = new JButton();
        updBtn = new JButton();
        batchShowBtn = new JButton();
        batchHideBtn = new JButton();
        moveUpBtn = new JButton();
        moveDownBtn = new JButton();
        jLabel1 = new JLabel();
        isShowCombox = new JComboBox<>();
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        searchTxFd = new JTextField();
        cardPane = new JPanel();
        nWaitingPane = new NWaitingPanel();
        generalMessagePane = new GeneralMessagePanel();
        worksPane = new JPanel();
        jScrollPane1 = new JScrollPane();
        worksComp = new JTable();
        jPanel1 = new JPanel();
        paginationPane = new PaginationPanel();
        jToolBar2 = new JToolBar();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();

        // The names WAIT, EMPTY and CONTENT must match the strings that rightWrap.show is called
        // with in the page listener.
        rightMgmtPane.setLayout(new CardLayout());
        rightMgmtPane.add(nWaitingPane2, "WAIT");
        rightMgmtPane.add(generalMessagePane2, "EMPTY");

        rightPane.setLayout(new BorderLayout());
        rightMgmtPane.add(rightPane, "CONTENT");

        jSplitPane1.setRightComponent(rightMgmtPane);

        setLayout(new BorderLayout());

        leftPane.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        refBtn.setIcon(new ImageIcon(WeChatWorksListPanel.class.getResource("/com/altarex/shop/client/ui/res/refresh-16.png"))); // NOI18N
        refBtn.setText("刷新");
        refBtn.setFocusable(false);
        refBtn.setMargin(new Insets(2, 5, 2, 5));
        refBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                refBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(refBtn);

        addBtn.setIcon(new ImageIcon(WeChatWorksListPanel.class.getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("新作品");
        addBtn.setFocusable(false);
        addBtn.setMargin(new Insets(2, 5, 2, 5));
        addBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        updBtn.setIcon(new ImageIcon(WeChatWorksListPanel.class.getResource("/com/altarex/shop/client/ui/res/update-16.png"))); // NOI18N
        updBtn.setText("修改作品");
        updBtn.setFocusable(false);
        updBtn.setMargin(new Insets(2, 5, 2, 5));
        updBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                updBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(updBtn);

        batchShowBtn.setIcon(new ImageIcon(WeChatWorksListPanel.class.getResource("/com/altarex/shop/client/ui/res/show-16.png"))); // NOI18N
        batchShowBtn.setText("批量显示作品");
        batchShowBtn.setFocusable(false);
        batchShowBtn.setMargin(new Insets(2, 5, 2, 5));
        batchShowBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                batchShowBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(batchShowBtn);

        batchHideBtn.setIcon(new ImageIcon(WeChatWorksListPanel.class.getResource("/com/altarex/shop/client/ui/res/hide-16.png"))); // NOI18N
        batchHideBtn.setText("批量隐藏作品");
        batchHideBtn.setFocusable(false);
        batchHideBtn.setMargin(new Insets(2, 5, 2, 5));
        batchHideBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                batchHideBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(batchHideBtn);

        moveUpBtn.setIcon(new ImageIcon(WeChatWorksListPanel.class.getResource("/com/altarex/shop/client/ui/res/move-up-16.png"))); // NOI18N
        moveUpBtn.setText("上移");
        moveUpBtn.setFocusable(false);
        moveUpBtn.setMargin(new Insets(2, 5, 2, 5));
        moveUpBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                moveUpBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(moveUpBtn);

        moveDownBtn.setIcon(new ImageIcon(WeChatWorksListPanel.class.getResource("/com/altarex/shop/client/ui/res/move-down-16.png"))); // NOI18N
        moveDownBtn.setText("下移");
        moveDownBtn.setFocusable(false);
        moveDownBtn.setMargin(new Insets(2, 5, 2, 5));
        moveDownBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                moveDownBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(moveDownBtn);

        jLabel1.setText("状态：");
        jToolBar1.add(jLabel1);

        // Placeholder items; initModel replaces this model with isShowModel.
        isShowCombox.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jToolBar1.add(isShowCombox);
        jToolBar1.add(filler1);

        searchTxFd.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                searchTxFdActionPerformed(evt);
            }
        });
        jToolBar1.add(searchTxFd);

        leftPane.add(jToolBar1, BorderLayout.NORTH);

        // The table side uses the same three card names, shown through wrap.
        cardPane.setLayout(new CardLayout());
        cardPane.add(nWaitingPane, "WAIT");
        cardPane.add(generalMessagePane, "EMPTY");

        worksPane.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        // Placeholder model; initModel replaces it with worksTableModel.
        worksComp.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}},
                new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        jScrollPane1.setViewportView(worksComp);

        worksPane.add(jScrollPane1, BorderLayout.CENTER);

        jPanel1.setLayout(new BorderLayout());
        jPanel1.add(paginationPane, BorderLayout.NORTH);

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        jLabel2.setText("图标释义：");
        jToolBar2.add(jLabel2);

        jLabel3.setIcon(new ImageIcon(WeChatWorksListPanel.class.getResource("/com/altarex/shop/client/ui/res/show-16.png"))); // NOI18N
        jLabel3.setText("在微信中显示  ");
        jToolBar2.add(jLabel3);

        jLabel4.setIcon(new ImageIcon(WeChatWorksListPanel.class.getResource("/com/altarex/shop/client/ui/res/hide-16.png"))); // NOI18N
        jLabel4.setText("在微信中隐藏  ");
        jToolBar2.add(jLabel4);

        jPanel1.add(jToolBar2, BorderLayout.SOUTH);

        worksPane.add(jPanel1, BorderLayout.SOUTH);

        cardPane.add(worksPane, "CONTENT");

        leftPane.add(cardPane, BorderLayout.CENTER);

        add(leftPane, BorderLayout.CENTER);
    }// </editor-fold>

    /**
     * Opens the create dialog on an add-mode panel; a non-null result clicks the refresh button,
     * whose handler calls fetchData, while a null result leaves the table as it is.
     */
    private void addBtnActionPerformed(ActionEvent evt) {
        AddOrUpdateWeChatWorksPanel addWeChatWorksPane = new AddOrUpdateWeChatWorksPanel(PanelOperationType.add, null);
        NInternalDiag dialog = new NInternalDiag("创建新作品", null, addWeChatWorksPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
            refBtn.doClick();
        }
    }

    private void updBtnActionPerformed(ActionEvent evt) {
        // Edits the works of selectedWorksWrap, which the selection listener sets and which is
        // null while a page is loading; like add, a non-null dialog result reloads the page.
        AddOrUpdateWeChatWorksPanel updateWeChatWorksPane = new AddOrUpdateWeChatWorksPanel(PanelOperationType.update, selectedWorksWrap.getWroks());
        NInternalDiag dialog = new NInternalDiag("修改作品信息", null, updateWeChatWorksPane);

        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        Object obj = dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
        if (obj != null) {
            refBtn.doClick();
        }
    }

    /**
     * Reloads the current page with the current filter and search text.
     */
    private void refBtnActionPerformed(ActionEvent evt) {
        fetchData();
    }

    /**
     * Hides the checked works or, when none are checked, the selected one, after a confirmation
     * shown by SimpleOperationPanel.
     */
    private void batchHideBtnActionPerformed(ActionEvent evt) {
        List<WorksWrap> worksList = worksTableModel.getCheckedDataList();
        // With nothing checked, the selected row's WorksWrap is added to worksList; with no
        // selection, or with a null item or wrap at that row, a warning is shown and nothing else
        // happens.
        if (worksList.isEmpty()) {
            int idx = worksComp.getSelectedRow();
            if (idx <= -1) {
                UIUtilities.warningDlg(this, "请先勾选作品");
                return;
            }
            idx = worksComp.convertRowIndexToModel(idx);
            CheckableItem<WorksWrap> item = worksTableModel.getData(idx);
            if (item == null) {
                UIUtilities.warningDlg(this, "请先勾选作品");
                return;
            }
            WorksWrap worksWrap = item.getItem();
            if (worksWrap == null) {
                UIUtilities.warningDlg(this, "请先勾选作品");
                return;
            }
            worksList.add(worksWrap);
        }

        // The agent takes the plain Works objects, so each wrap is unwrapped in list order.
        List<Works> workses = new ArrayList<Works>();

        if (worksList != null && worksList.size() > 0) {
            for (WorksWrap worksWrap : worksList) {
                workses.add(worksWrap.getWroks());
            }
        }
        batchHideWorksAgent.setWorkses(workses);
        
        SimpleOperationPanel opPane = new SimpleOperationPanel<>(batchHideWorksAgent);
       
        // The count in the message is the size of worksList; with 3 rows checked it reads
        // 确定要将选中的3个作品设置在微信中隐藏吗？
        String str ="<html><font color=#000000\">确定要将选中的"+worksList.size()+ "个作品设置在微信中隐藏吗？</font><br/><font color=#c47f2d\">提示：确定后顾客在微信作品列表将不能查看到已隐藏的作品。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().setOKText("确定");
        Object obj = opPane.showMe(this, null, "批量设置作品隐藏");
        // A non-null result from showMe leads to a reload so the table shows the new show states;
        // a null result leaves the table unchanged.
        if (obj != null) {
           fetchData();
        }
        
    }

    private void searchTxFdActionPerformed(ActionEvent evt) {
        fetchData();
    }

    /**
     * 上移、下移时选中的作品及与之交换位置的作品
     */
    WorksWrap worksWrap = null;
    WorksWrap moveWorksWrap = null;


    /**
     * Widgets created in initComponents.
     */
    private JButton addBtn;
    private JButton batchHideBtn;
    private JButton batchShowBtn;
    private JPanel cardPane;
    private Box.Filler filler1;
    private GeneralMessagePanel generalMessagePane;
    private GeneralMessagePanel generalMessagePane2;
    private JComboBox<String> isShowCombox;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JSplitPane jSplitPane1;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JPanel leftPane;
    private JButton moveDownBtn;
    private JButton moveUpBtn;
    private NWaitingPanel nWaitingPane;
    private NWaitingPanel nWaitingPane2;
    private PaginationPanel paginationPane;
    private JButton refBtn;
    private JPanel rightMgmtPane;
    private JPanel rightPane;
    private JTextField searchTxFd;
    private JButton updBtn;
    private JTable worksComp;
    private JPanel worksPane;

    /**
     * Reads the selected model row and the model row just above it, keeps both wraps in worksWrap
     * and moveWorksWrap, and starts the move-up agent with their works.
     */
    private void moveUpBtnActionPerformed(ActionEvent evt) {
        worksWrap = null;
        moveWorksWrap = null;
        int idx = worksComp.getSelectedRow();
        if (idx > -1) {
            idx = worksComp.convertRowIndexToModel(idx);
            CheckableItem<WorksWrap> rowItem = worksTableModel.getData(idx);
            worksWrap = rowItem.getItem();
        }
        // The neighbour is the model row above; with model row 4 selected it is row 3. For model
        // row 0 there is no neighbour, and the selection listener disables this button in that
        // case and when nothing is selected.
        idx = idx - 1;
        if (idx > -1) {
            CheckableItem<WorksWrap> rowItem = worksTableModel.getData(idx);
            moveWorksWrap = rowItem.getItem();
        }
        worksMoveUpAgent.setArguments(worksWrap.getWroks(), moveWorksWrap.getWroks());
        worksMoveUpAgent.start();
    }

    /**
     * Mirrors the move-up handler but pairs the selected model row with the row just below it.
     */
    private void moveDownBtnActionPerformed(ActionEvent evt) {
        worksWrap = null;
        moveWorksWrap = null;

        int idx = worksComp.getSelectedRow();
        if (idx > -1) {
            idx = worksComp.convertRowIndexToModel(idx);
            CheckableItem<WorksWrap> rowItem = worksTableModel.getData(idx);
            worksWrap = rowItem.getItem();
        }
        // With model row 2 selected the neighbour is row 3; with no selection idx stays -1 and no
        // neighbour is read. The selection listener disables this button on the last model row.
        idx = idx > -1 ? idx + 1 : -1;
        if (idx > -1) {
            CheckableItem<WorksWrap> rowItem = worksTableModel.getData(idx);
            moveWorksWrap = rowItem.getItem();
        }
        worksMoveDownAgent.setArguments(worksWrap.getWroks(), moveWorksWrap.getWroks());
        worksMoveDownAgent.start();
    }

    /**
     * Shows the checked works or, when none are checked, the selected one; the steps, warnings and
     * reload rule are the same as in batchHideBtnActionPerformed.
     */
    private void batchShowBtnActionPerformed(ActionEvent evt) {
        List<WorksWrap> worksList = worksTableModel.getCheckedDataList();
        if (worksList.isEmpty()) {
            int idx = worksComp.getSelectedRow();
            if (idx <= -1) {
                UIUtilities.warningDlg(this, "请先勾选作品");
                return;
            }
            idx = worksComp.convertRowIndexToModel(idx);
            CheckableItem<WorksWrap> item = worksTableModel.getData(idx);
            if (item == null) {
                UIUtilities.warningDlg(this, "请先勾选作品");
                return;
            }
            WorksWrap worksWrap = item.getItem();
            if (worksWrap == null) {
                UIUtilities.warningDlg(this, "请先勾选作品");
                return;
            }
            worksList.add(worksWrap);
        }

        List<Works> workses = new ArrayList<Works>();

        if (worksList != null && worksList.size() > 0) {
            for (WorksWrap worksWrap : worksList) {
                workses.add(worksWrap.getWroks());
            }
        }
        batchShowWorksAgent.setWorkses(workses);
        
        SimpleOperationPanel opPane = new SimpleOperationPanel<>(batchShowWorksAgent);
       
        // As for hiding, the number in the message is the count of works being changed, e.g. 2
        // checked rows give 选中的2个作品.
        String str ="<html><font color=#000000\">确定要将选中的"+worksList.size()+ "个作品设置在微信中显示吗？</font><br/><font color=#c47f2d\">提示：确定后顾客在微信作品列表将能够查看到已显示的作品。</font></html>";
        opPane.configDeteleMsg(str);
        opPane.getOKCancelPanel().setOKText("确定");
        Object obj = opPane.showMe(this, null, "批量设置作品显示");
        if (obj != null) {
           fetchData();
        }
    }

    /**
     * Turns all seven toolbar buttons, the status combo and the search field on or off together;
     * callers then narrow the buttons where needed.
     */
    private void setPaneEnabled(boolean b) {
        refBtn.setEnabled(b);
        addBtn.setEnabled(b);
        updBtn.setEnabled(b);
        moveUpBtn.setEnabled(b);
        moveDownBtn.setEnabled(b);
        batchShowBtn.setEnabled(b);
        batchHideBtn.setEnabled(b);

        isShowCombox.setEnabled(b);
        searchTxFd.setEnabled(b);

    }

    /**
     * A listener already in the list is not added a second time.
     */
    public void addWorksChangedListener(WorksChangedListener lis) {
        if (!worksChangedListeners.contains(lis)) {
            worksChangedListeners.add(lis);
        }
    }

    /**
     * Does nothing when the listener is not in the list.
     */
    public void removeWorksChangedListener(WorksChangedListener lis) {
        if (worksChangedListeners.contains(lis)) {
            worksChangedListeners.remove(lis);

        }
    }

    /**
     * Calls onWorksChanged on each registered listener in the order they were added.
     */
    private void fireOnWorksChanged() {
        for (WorksChangedListener lis : worksChangedListeners) {
            lis.onWorksChanged();
        }
    }

    /**
     * Sequence number of the newest page request; only replies carrying this number change the
     * table.
     */
    private long fetchSeq = 0;

    // agent listener
    private AgentListener<PageResult<WorksWrap>> getWorksWrapByPageAgentLis = new AgentListener<PageResult<WorksWrap>>() {

        @Override
        public void onStarted(long seq) {
            // If requests 3 and 4 are started in turn, fetchSeq ends at 4 and a later reply tagged
            // 3 is ignored by both onSucceeded and onFailed.
            fetchSeq = seq;
            setPaneEnabled(false);
            // Cleared so nothing acts on a row from the page being replaced until a new row is
            // selected.
            selectedWorksWrap = null;

            nWaitingPane.setIndeterminate(true);
            nWaitingPane.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            wrap.show("WAIT");

            // 右侧加载等待中
            nWaitingPane2.setIndeterminate(true);
            nWaitingPane2.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            rightWrap.show("WAIT");
        }

        @Override
        public void onSucceeded(PageResult<WorksWrap> result, long seq) {
            // A reply from an older request is dropped without touching the table.
            if (fetchSeq != seq) {
                return;
            }
            // 先清空列表  
            worksTableModel.clear();
            // For a null result or an empty page only refresh, add, the status combo and the
            // search field are enabled again; update, move, show and hide stay disabled from
            // onStarted, and both sides show the EMPTY card.
            if (result == null || result.getPageList() == null || result.getPageList().isEmpty()) {

                refBtn.setEnabled(true);
                addBtn.setEnabled(true);
                isShowCombox.setEnabled(true);
                searchTxFd.setEnabled(true);

                worksTableModel.clear();
                generalMessagePane.setText(worksEmptyMsg);
                generalMessagePane.showMessage();
                wrap.show("EMPTY");

                // 右侧
                generalMessagePane2.setText(worksEmptyMsg);
                generalMessagePane2.showMessage();
                rightWrap.show("EMPTY");
            } else {
               // setPaneEnabled(true) enables every button; selecting the first row below then
               // lets the selection listener narrow the move and show/hide buttons.
               setPaneEnabled(true);
               nWaitingPane.setIndeterminate(false);
               wrap.show("CONTENT");

                // 右侧loading停止
                nWaitingPane2.setIndeterminate(false);
                rightWrap.show("CONTENT");

                worksTableModel.setDataList(result.getPageList());
                // The pagination panel takes the total count and page size from the reply while
                // keeping the current page session.
                paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());// 更新分页
                // Selecting view row 0 fires the selection listener, which sets selectedWorksWrap
                // and the button states for the first row.
                worksComp.getSelectionModel().setSelectionInterval(0, 0);
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
           
            // Same rule as in onSucceeded: only the newest request may report an error.
            if (fetchSeq != seq) {
                return;
            }
            // Only refresh is enabled again; both sides stay on their WAIT card, with the waiting
            // panels switched from the spinner to the error message and code.
            refBtn.setEnabled(true);

            nWaitingPane.showMsgMode(errMsg, errCode, 10);
            nWaitingPane.setIndeterminate(false);

            // 右侧
            nWaitingPane2.showMsgMode(errMsg, errCode, 10);
            nWaitingPane2.setIndeterminate(false);

        }
    };

    /**
     * On success, writes the returned works into the moved row and the returned moveWorks into the
     * neighbour, and moves the selection up with the row.
     */
    private AgentListener<Map<String, Works>> worksMoveUpAgentLis= new AgentListener<Map<String, Works>>() {

        @Override
        public void onStarted(long seq) {
            setPaneEnabled(false);
        }

        @Override
        public void onSucceeded(Map<String, Works> result, long seq) {
            setPaneEnabled(true);
            if (result != null) {
                // The reply carries the updated pair under the keys works and moveWorks; if either
                // is missing the table is left as it is.
                Works works = result.get("works");
                Works moveWorks = result.get("moveWorks");
                if (works != null && moveWorks != null) {
                    // With model row 3 selected, its item gets works, is deleted at 3 and added at
                    // 2, and view row 2 is then selected.
                    int idx = worksComp.convertRowIndexToModel(worksComp.getSelectedRow());
                    CheckableItem<WorksWrap> rowItem = worksTableModel.getData(idx);
                    if (rowItem != null && rowItem.getItem() != null) {
                        rowItem.getItem().setWroks(works);
                    }
                    worksTableModel.deleteDataAt(idx);
                    worksTableModel.addDataAt(idx - 1, rowItem);
                    worksComp.setRowSelectionInterval(worksComp.convertRowIndexToView(idx - 1), worksComp.convertRowIndexToView(idx - 1));

                    // The selected model row is now 2, so idx is 3, the row that was above before
                    // the move, and it receives moveWorks.
                    idx = worksComp.convertRowIndexToModel(worksComp.getSelectedRow()) + 1;
                    rowItem = worksTableModel.getData(idx);
                    if (rowItem != null && rowItem.getItem() != null) {
                        rowItem.getItem().setWroks(moveWorks);
                    }
                    // The neighbour is deleted and added back at the same index, so the row order
                    // stays as it is while the row is replaced.
                    worksTableModel.deleteDataAt(idx);
                    worksTableModel.addDataAt(idx, rowItem);
                }
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure the controls are enabled again and the table keeps its order.
            setPaneEnabled(true);
        }
    };
    

    /**
     * Mirror of the move-up listener: the selected row goes one place down and the row it passes
     * gets moveWorks.
     */
    private AgentListener<Map<String, Works>> worksMoveDownAgentLis = new AgentListener<Map<String, Works>>() {

        @Override
        public void onStarted(long seq) {
            setPaneEnabled(false);
        }

        @Override
        public void onSucceeded(Map<String, Works> result, long seq) {
            setPaneEnabled(true);
            if (result != null) {
                Works works = result.get("works");
                Works moveWorks = result.get("moveWorks");
                if (works != null && moveWorks != null) {
                    // With model row 2 selected, its item gets works, is deleted at 2 and added at
                    // 3, and view row 3 is then selected.
                    int idx = worksComp.convertRowIndexToModel(worksComp.getSelectedRow());
                    CheckableItem<WorksWrap> rowItem = worksTableModel.getData(idx);
                    if (rowItem != null && rowItem.getItem() != null) {
                        rowItem.getItem().setWroks(works);
                    }
                    worksTableModel.deleteDataAt(idx);
                    worksTableModel.addDataAt(idx + 1, rowItem);
                    worksComp.setRowSelectionInterval(worksComp.convertRowIndexToView(idx + 1), worksComp.convertRowIndexToView(idx + 1));

                    // The selected model row is now 3, so idx is 2, the row that was below before
                    // the move.
                    idx = worksComp.convertRowIndexToModel(worksComp.getSelectedRow()) - 1;
                    rowItem = worksTableModel.getData(idx);
                    if (rowItem != null && rowItem.getItem() != null) {
                        rowItem.getItem().setWroks(moveWorks);
                    }
                    worksTableModel.deleteDataAt(idx);
                    worksTableModel.addDataAt(idx, rowItem);
                }
            }
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // On failure the controls are enabled again and the table is left unchanged.
            setPaneEnabled(true);
        }
    };

    

}
