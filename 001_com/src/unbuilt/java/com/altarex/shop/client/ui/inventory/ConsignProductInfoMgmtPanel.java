/*
 * A Swing panel that lists consigned products one page at a time, with a toolbar to refresh, add,
 * delete and search, and a dismissable guidance tip above it. Refresh, search, page changes and
 * completed add or delete dialogs all run through refBtn.doClick, which hands the session's page
 * number, page size and search text to a query agent. The agent's listener switches a card area
 * between waiting, content, empty and failure views, and re-enables the controls once the query
 * ends. The table's selection listener keeps consignProduct on the selected row, and the delete
 * action reads it from there.
 */
package com.altarex.shop.client.ui.inventory;

import com.altarex.common.pojo.ConsignProduct;
import com.altarex.shop.client.agent.customer.DeleteConsignInfoAgent;
import com.altarex.shop.client.agent.inventory.GetConsignProductInfoByPageAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SubModuleTipsCompListener;
import com.altarex.shop.client.model.inventory.ConsignProductTableModel;
import com.altarex.shop.client.renderer.ConsignProductTableRenderer;
import com.altarex.shop.client.ui.common.SimpleOperationPanel;
import com.altarex.shop.client.ui.customer.AddConsignInfoPanel;
import com.altarex.shop.client.util.ComparatorTool;
import com.altarex.shop.client.util.PropertyUtils;
import com.altarex.shop.client.util.ResourceUtil;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.altarex.shop.client.util.TipsInfoTool;
import com.mitavio.sql.PageResult;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.laf.border.IconLabelBorder;
import com.mitavio.ui.pagination.PaginationListener;
import com.mitavio.ui.pagination.TablePageSession;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

public class ConsignProductInfoMgmtPanel extends JPanel {

    /**
     * Holds only the rows of the current page, as replaced by setDatas on each successful query;
     * rows are looked up by model index, not view index.
     */
    private ConsignProductTableModel productTableModel = null;
    private GetConsignProductInfoByPageAgent getConsignProductInfoByPageAgent = null;//分页查询寄存商品信息代理
    private DeleteConsignInfoAgent deleteConsignInfoAgent = null;//删除寄存商品信息代理
    /**
     * Wraps jPanel1, whose four cards are named CONTENT, FAIL, WAIT and EMPTY in initComponents;
     * it is created in initUI, so it exists before the first query's listener calls show on it.
     */
    private CardLayoutWrapper cardLayout = null;
    /**
     * The product on the selected table row, written only by the selection listener and read by
     * the delete action; it is null when no row is selected.
     */
    private ConsignProduct consignProduct = null;

    //引导提示监听器集合
    private List<SubModuleTipsCompListener> tipsListenerList = new ArrayList<>();

    //界面缩放比例
    private float scale = NazcaLAFTool.getScaleFact();

    /**
     * 创建新的 ConsignProductInfoMgmtPanel
     */
    public ConsignProductInfoMgmtPanel() {
        // The order matters: initComponents creates every Swing field the later steps use, initUI
        // needs jPanel1 for the card layout, and initModel must install the table model before
        // initAgentLis fires the first query, whose listener fills that model.
        initComponents();
        initUI();
        initModel();
        initAgentLis();
    }

    /**
     * 添加引导提示监听器
     *
     * @param lis
     */
    public void addTipsListener(SubModuleTipsCompListener lis) {
        // Backed by an ArrayList, so adding the same listener twice notifies it twice, and remove
        // drops only its first occurrence.
        tipsListenerList.add(lis);
    }

    /**
     * 移除引导提示监听器
     *
     * @param lis
     */
    public void removeTipsListener(SubModuleTipsCompListener lis) {
        tipsListenerList.remove(lis);
    }

    /**
     * 移除所有引导提示监听器
     */
    public void removeAllTipsListeners() {
        tipsListenerList.clear();
    }

    /**
     * 显示引导提示
     */
    public void showTips() {
        // Only makes the tip visible; it is hidden again when the user clicks its acknowledge
        // label in the handler set up in initUI.
        subModuleTipsComp1.setVisible(true);
    }

    /**
     * 触发我知道了监听器
     */
    private void fireOnKnownLbMouseClick() {
        // Listeners are called in the order they were added, and none may add or remove listeners
        // from inside the callback, because the ArrayList iterator would then throw
        // ConcurrentModificationException.
        for (SubModuleTipsCompListener lis : tipsListenerList) {
            lis.onKnownLbMouseClick();
        }
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        cardLayout = new CardLayoutWrapper(jPanel1);
        // Shows a hint asking for a customer name or product name followed by Enter; pressing
        // Enter triggers searchTxFdActionPerformed.
        NTextHinter.attach("请输入顾客姓名/产品名称并回车", searchTxFd);
        UIUtilities.attachSearchIcon(searchTxFd);
        // Replaces the field's document with a limiter that restricts what can be typed, so any
        // text set before this line would be lost.
        searchTxFd.setDocument(TextFieldLimiterFactory.createSpecialWordLimiter());//输入限制器
        jPanel3.setBorder(new IconLabelBorder(ResourceUtil.readImage("consign-list2-32.png"), "寄存商品信息"));

        subModuleTipsComp1.setBorder(new EmptyBorder(20, 30, 10, 30));
        subModuleTipsComp1.setBgColor(Jk2cloudShopTheme.tipsLeftBgColor, Jk2cloudShopTheme.tipsRightBgColor);
        subModuleTipsComp1.addCompListener(new SubModuleTipsCompListener() {
            @Override
            public void onKnownLbMouseClick() {
                //提示消失
                subModuleTipsComp1.setVisible(false);
                //触发我知道了监听器
                fireOnKnownLbMouseClick();
                // Stores the hidden state under the same key that is used below to load the tip's
                // icon and text.
                PropertyUtils.saveVisible("inventoryMgmt.consignProduct", false);
            }
        });

        // The tip starts hidden and appears only after showTips is called.
        subModuleTipsComp1.setVisible(false);
        //设置提示动画和提示信息
        ImageIcon icon = TipsInfoTool.getTipsIcon("inventoryMgmt.consignProduct");
        subModuleTipsComp1.setImg(icon);
        String info = TipsInfoTool.getTipsStr("inventoryMgmt.consignProduct");
        subModuleTipsComp1.setInfos(info);
    }

    /**
     * 初始化数据模型
     */
    private void initModel() {
        //设置表格单选
        componentComp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        //寄存商品列表数据模型
        productTableModel = new ConsignProductTableModel();
        componentComp.setModel(productTableModel);//设置表格模型
        // The helper builds and attaches the sorter, and it is set on the table again here so the
        // comparator below applies to the sorter the table actually uses.
        TableRowSorter rowSorter = UIUtilities.generateAndSetTriStateRowSorter(componentComp, productTableModel);
        componentComp.setRowSorter(rowSorter);
        // Column 2 gets the comparator returned by ComparatorTool.getDoubleComparator instead of
        // the sorter's default comparison.
        rowSorter.setComparator(2, ComparatorTool.getDoubleComparator());
        // The fixed column indices used for the comparator and widths assume the columns stay in
        // their model order, which this keeps true.
        componentComp.getTableHeader().setReorderingAllowed(false);
        componentComp.setDefaultRenderer(Object.class, new ConsignProductTableRenderer());
        // Widths scale with the UI factor and the cast truncates: with scale 1.25, column 0 gets
        // 312 (312.5 truncated) and column 3 gets 75.
        UIUtilities.setTableColumnPreferSize(componentComp, 0, (int) (250 * scale));
        UIUtilities.setTableColumnPreferSize(componentComp, 1, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(componentComp, 2, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(componentComp, 3, (int) (60 * scale));
        UIUtilities.setTableColumnPreferSize(componentComp, 4, (int) (100 * scale));
        UIUtilities.setTableColumnPreferSize(componentComp, 5, (int) (100 * scale));
    }

    /**
     * 初始化代理监听器
     */
    private void initAgentLis() {
        // A page change only updates the session; the click then reruns the query, which reads the
        // new page number from that session.
        paginationPane.addPaginationListener(new PaginationListener() {
            public void onPageChanged(TablePageSession tps) {
                // doClick does nothing while refBtn is disabled, so page changes made while a
                // query is running do not start a second query.
                refBtn.doClick();
            }
        });
        //表格选择monitor
        componentComp.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skipping adjusting events means the handler runs once per finished selection,
                // not on every intermediate step of a drag.
                if (!e.getValueIsAdjusting()) {
                    int row = componentComp.getSelectedRow();
                    // -1 means nothing is selected. In that case consignProduct is cleared and
                    // delBtn is left as it was.
                    if (row > -1) {
                        // The sorter may reorder rows, so the view index must be mapped to a model
                        // index before reading the model.
                        row = componentComp.convertRowIndexToModel(row);
                        consignProduct = (ConsignProduct) productTableModel.getData(row);
                        if (consignProduct != null) {
                            int rowCount = componentComp.getSelectedRowCount();
                            // Single selection mode normally keeps this count at 1; the else
                            // branch disables delete if more rows are ever selected.
                            if (rowCount == 1) {
                                delBtn.setEnabled(true);
                            } else {
                                delBtn.setEnabled(false);
                            }
                        } else {//不合法行
                            delBtn.setEnabled(false);
                        }
                    } else {
                        consignProduct = null;
                    }
                }
            }
        });
        // One agent is created and reused for every refresh, and its listener is attached only
        // once, here.
        getConsignProductInfoByPageAgent = new GetConsignProductInfoByPageAgent();
        getConsignProductInfoByPageAgent.addListener(getConsignProductInfoByPageAgentLis);
        // Fires the first query while the panel is still being constructed, because refBtn starts
        // out enabled.
        refBtn.doClick();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel3 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        refBtn = new javax.swing.JButton();
        addBtn = new javax.swing.JButton();
        delBtn = new javax.swing.JButton();
        filler1 = new javax.swing.Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        searchTxFd = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        componentComp = new javax.swing.JTable();
        jToolBar2 = new javax.swing.JToolBar();
        jPanel6 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        paginationPane = new com.mitavio.ui.pagination.PaginationPanel();
        failedInfoPane = new com.mitavio.ui.FailedInfoPanel();
        waitingPane = new com.mitavio.ui.WaitingPanel();
        generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();
        jPanel4 = new javax.swing.JPanel();
        subModuleTipsComp1 = new com.altarex.shop.client.ui.SubModuleTipsComp();

        setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.BorderLayout());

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

        addBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/add-16.png"))); // NOI18N
        addBtn.setText("添加寄存商品");
        addBtn.setFocusable(false);
        addBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(addBtn);

        delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/delete-16.png"))); // NOI18N
        delBtn.setText("删除寄存商品");
        delBtn.setFocusable(false);
        delBtn.setMargin(new java.awt.Insets(2, 5, 2, 5));
        delBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });
        jToolBar1.add(delBtn);
        jToolBar1.add(filler1);

        searchTxFd.setMaximumSize(new java.awt.Dimension(320, 21));
        searchTxFd.setMinimumSize(new java.awt.Dimension(320, 21));
        searchTxFd.setPreferredSize(new java.awt.Dimension(320, 21));
        searchTxFd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchTxFdActionPerformed(evt);
            }
        });
        jToolBar1.add(searchTxFd);

        jPanel3.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel1.setLayout(new java.awt.CardLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        componentComp.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(componentComp);

        jPanel5.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jToolBar2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 10, 5, 10));
        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);

        jPanel6.setBackground(new java.awt.Color(194, 194, 194));
        jPanel6.setMaximumSize(new java.awt.Dimension(10, 10));

        jToolBar2.add(jPanel6);

        jLabel1.setText(" 表示顾客已删除");
        jToolBar2.add(jLabel1);

        jPanel5.add(jToolBar2, java.awt.BorderLayout.SOUTH);

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);
        jPanel2.add(paginationPane, java.awt.BorderLayout.PAGE_END);

        jPanel1.add(jPanel2, "CONTENT");
        jPanel1.add(failedInfoPane, "FAIL");
        jPanel1.add(waitingPane, "WAIT");
        jPanel1.add(generalMessagePanel1, "EMPTY");

        jPanel3.add(jPanel1, java.awt.BorderLayout.CENTER);

        add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel4.setLayout(new java.awt.BorderLayout());
        jPanel4.add(subModuleTipsComp1, java.awt.BorderLayout.CENTER);

        add(jPanel4, java.awt.BorderLayout.NORTH);
    }// </editor-fold>//GEN-END:initComponents

    private void refBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_refBtnActionPerformed
        // Each query uses the session's current page and size, so callers change the session first
        // and then click refresh.
        int curPageNum = paginationPane.getPageSession().getCurPageNum();
        int pageSize = paginationPane.getPageSession().getPageSize();
        // Surrounding spaces are trimmed; an empty result is passed on as the search argument.
        String searchStr = searchTxFd.getText().trim();
        getConsignProductInfoByPageAgent.setArguments(curPageNum, pageSize, searchStr);
        // Results arrive through getConsignProductInfoByPageAgentLis, which handles the start,
        // success and failure of each query.
        getConsignProductInfoByPageAgent.start();
    }//GEN-LAST:event_refBtnActionPerformed

    private void searchTxFdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchTxFdActionPerformed
        // A new search is listed from page 1.
        paginationPane.getPageSession().setCurPageNum(1);
        refBtn.doClick();
    }//GEN-LAST:event_searchTxFdActionPerformed

    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
        // The add panel is shown in an internal dialog on this panel's root pane, and the list is
        // refreshed only when the dialog returns a result.
        AddConsignInfoPanel addConsignInfoPane = new AddConsignInfoPanel(null);
        NInternalDiag dialog = new NInternalDiag("添加寄存商品信息", addConsignInfoPane);
        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        Object dialogResult = dialog.showInternalDiag(getRootPane(), 10);
        if (dialogResult != null) { //有新寄存商品信息被添加
            refBtn.doClick();
        }
    }//GEN-LAST:event_addBtnActionPerformed

    private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_delBtnActionPerformed
        if (consignProduct != null) {
            // A fresh delete agent is made for each deletion, keyed by both the product id and the
            // customer id of the selected row.
            deleteConsignInfoAgent = new DeleteConsignInfoAgent();
            deleteConsignInfoAgent.setArguments(consignProduct.getProductId(),consignProduct.getCustomerId());
            // The agent is handed to the operation panel rather than started here; the panel shows
            // the confirmation text and its OK button is relabelled for deletion.
            SimpleOperationPanel opPane = new SimpleOperationPanel<>(deleteConsignInfoAgent);
            // The message names the selected product and warns that the deleted record cannot be
            // recovered.
            String deleteMsg = "<html><font color=#000000\">确定删除产品名称为“" + consignProduct.getProductName() + "”的寄存商品信息吗？</font><br/><font color=#c47f2d\">提示：删除后的寄存商品信息将无法恢复。</font></html>";
            opPane.configDeteleMsg(deleteMsg);
            opPane.getOKCancelPanel().setOKText("删除");
            // The table is refreshed only when the operation panel returns a non-null result,
            // meaning the delete went through, from the page before when the deleted row was a
            // later page's only one.
            Object dialogResult = opPane.showMe(this, null, "删除选中信息");
            if (dialogResult != null) {
                TablePageSession tps = paginationPane.getPageSession();
                // Example: with 21 records and page size 10, page 3 holds one row; once it is
                // deleted the session moves to page 2, so the refresh does not request a page that
                // is now empty.
                if (productTableModel.getRowCount() == 1 && tps.getCurPageNum() > 1) {
                    tps.setCurPageNum(tps.getCurPageNum() - 1);
                }
                refBtn.doClick();
            }
        } else {
            // Reached when no row is selected, since consignProduct is cleared whenever the
            // selection becomes empty.
            UIUtilities.warningDlg(this, "请选择寄存商品后删除");
        }
    }//GEN-LAST:event_delBtnActionPerformed

    //查询代理监听器
    private AgentListener<PageResult<ConsignProduct>> getConsignProductInfoByPageAgentLis
            = new AgentListener<PageResult<ConsignProduct>>() {

                @Override
                public void onStarted(long seq) {
                    // Refresh, add, delete and search are all locked while a query runs; because
                    // doClick ignores a disabled button, refreshes requested in this state are
                    // dropped. The seq argument is not used by any of these callbacks.
                    refBtn.setEnabled(false);
                    addBtn.setEnabled(false);
                    delBtn.setEnabled(false);
                    searchTxFd.setEditable(false);
                    cardLayout.show("WAIT");
                    waitingPane.setIndeterminate(true);
                }

                @Override
                public void onSucceeded(PageResult<ConsignProduct> result, long seq) {
                    waitingPane.setIndeterminate(false);
                    refBtn.setEnabled(true);
                    addBtn.setEnabled(true);
                    searchTxFd.setEditable(true);
                    if (result != null) {//查询到结果
                        // Only a non-null, non-empty page list fills the table; both a null result
                        // and an empty list lead to the EMPTY card.
                        if (result.getPageList() != null && result.getPageList().size() > 0) {
                            productTableModel.setDatas(result.getPageList());
                            // Selecting view row 0 fires the selection listener, which sets
                            // consignProduct to that row's product; with a sort active, this may
                            // not be model row 0.
                            componentComp.getSelectionModel().setSelectionInterval(0, 0);
                            cardLayout.show("CONTENT");
                            // Delete is enabled because the selection above guarantees that a row
                            // is selected.
                            delBtn.setEnabled(true);
                        } else {
                            generalMessagePanel1.showMessage();
                            cardLayout.show("EMPTY");
                            delBtn.setEnabled(false);
                        }
                        // Pagination takes the server's total and page size but keeps its current
                        // page number, so the page being viewed stays the same.
                        paginationPane.initPageButKeepSession(result.getTotalCount(), result.getPageSize());
                    } else {//查询没有结果
                        // When the result itself is null, the pagination panel is left as it was
                        // before the query.
                        generalMessagePanel1.showMessage();
                        cardLayout.show("EMPTY");
                        delBtn.setEnabled(false);
                    }
                }

                @Override
                public void onFailed(String errMsg, int errCode, long seq) {
                    // On failure refresh, add and search come back. Delete stays disabled until a
                    // later query succeeds.
                    waitingPane.setIndeterminate(false);
                    refBtn.setEnabled(true);
                    addBtn.setEnabled(true);
                    searchTxFd.setEditable(true);
                    // The failure card shows the error message and code reported by the agent; the
                    // table model keeps its previous rows.
                    cardLayout.show("FAIL");
                    failedInfoPane.setFailedInfo(errMsg, errCode);
                }
            };
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addBtn;
    /**
     * The product table; its model, sorter, renderer and column widths are replaced in initModel,
     * overriding the placeholder model set in initComponents.
     */
    private javax.swing.JTable componentComp;
    private javax.swing.JButton delBtn;
    private com.mitavio.ui.FailedInfoPanel failedInfoPane;
    private javax.swing.Box.Filler filler1;
    private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    /**
     * Owns the TablePageSession whose page number and page size are read by every query.
     */
    private com.mitavio.ui.pagination.PaginationPanel paginationPane;
    private javax.swing.JButton refBtn;
    private javax.swing.JTextField searchTxFd;
    private com.altarex.shop.client.ui.SubModuleTipsComp subModuleTipsComp1;
    private com.mitavio.ui.WaitingPanel waitingPane;
    // End of variables declaration//GEN-END:variables
}
