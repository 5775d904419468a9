/*
 * Offers a shared panel for searching distributor products and picking them, grouped by product
 * type code. setNgroupItem starts the agent, and chooseProductListener then shows a waiting card.
 * On success it groups the loaded products by type code into distributorProductMap and the left
 * group list, with an all-products group first, and switches to the content card. Selecting a
 * group loads that group's products into the right-hand pane together with the trimmed search text
 * and the list given to initDistributorProduct. Clicks in that pane, and the close button, are
 * forwarded to the listener from addSearchListener. That listener is called without a null check,
 * so it must be registered before any click or close reaches the panel.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.DistributorProduct;
import com.altarex.shop.client.agent.settlement.ChooseServiceDistributorProductAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.MouseClickOfChooseDistributorProductListener;
import com.altarex.shop.client.listener.QuerySelectServiceDistributorProductListener;
import com.altarex.shop.client.ui.NGroupItemPanel;
import com.altarex.shop.client.ui.common.ChooseDistributorProduct4MultiplePanel;
import com.altarex.shop.client.ui.laf.ShadowAndUpLineBorder;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.CellItem;
import com.mitavio.ui.NGroupList;
import com.mitavio.ui.NListSelectionEvent;
import com.mitavio.ui.NListSelectionListener;
import com.mitavio.ui.NTextHinter;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.laf.CloseButtonUI;
import com.mitavio.ui.util.CardLayoutWrapper;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

/**
 * One instance, from getInstance, is shared by all callers, so its listener, radio flag and loaded
 * groups carry over between uses.
 */
public class ChooseServiceDistributorProductPanel extends javax.swing.JPanel {

    /**
     * Wraps jPane, whose two cards "WAIT" and "CONTENT" are added in initComponents.
     */
    private CardLayoutWrapper cardLayout = null;
    /**
     * The list from initDistributorProduct, which is passed with the search key to the right-hand
     * pane; it is separate from the products the agent loads.
     */
    private List<DistributorProduct> chooseDistributorProducts = new ArrayList<>();
    private QuerySelectServiceDistributorProductListener listener;
    /**
     * Decides which mouse event gets forwarded: single clicks when false, double clicks when true.
     */
    private boolean isRadioChoice = false;
    /**
     * Maps a type code to its products. The allTypeCode key holds the full loaded list, and the
     * whole map is rebuilt on every successful load.
     */
    private Map<String,List<DistributorProduct>> distributorProductMap = new HashMap<>();
    /**
     * Serves both as the map key and as the display name of the first group.
     */
    private static final String allTypeCode="全部";

    /**
     * Creates new form ChooseServiceDistributorProductPanel
     */
    private ChooseServiceDistributorProductPanel() {
        initComponents();
        initUI();
        initAgentAndListener();
    }
    private ChooseServiceDistributorProductAgent agent = null;
    private static volatile ChooseServiceDistributorProductPanel instance = null;

    /**
     * The null check and the construction both happen under the class lock, so at most one
     * instance is ever created, even with concurrent first calls.
     */
    public static ChooseServiceDistributorProductPanel getInstance() {
        synchronized (ChooseServiceDistributorProductPanel.class) {
            if (instance == null) {
                instance = new ChooseServiceDistributorProductPanel();
            }
        }

        return instance;
    }

    //自制一个监听器
    public void addSearchListener(QuerySelectServiceDistributorProductListener listener) {
        // Only one listener is kept, so each call replaces the previous one.
        this.listener = listener;
    }

    //是否为单选按钮
    public void isRadioChoice(boolean isRadioChoice) {
        this.isRadioChoice = isRadioChoice;
        this.chooseDistributorProduct4MultiplePane.isRadioChoice(isRadioChoice);
    }

    //初始化所有的distributorProduct
    public void initDistributorProduct(List<DistributorProduct> distributorProducts) {
        // Stores the caller's list reference, so later changes the caller makes to that list are
        // seen by the next search or group selection.
        this.chooseDistributorProducts = distributorProducts;
    }

    private void initUI() {
        // Built after initComponents, because jPane and its cards must already exist.
        cardLayout = new CardLayoutWrapper(jPane);
        setBorder(new ShadowAndUpLineBorder());
        chooseDistributorProduct4MultiplePane.setBorder(null);
        //右上角的X按钮
        CloseButtonUI cui = new CloseButtonUI();
        cui.setPaintBG(false);
        cui.setDefaultCrossBG(Color.decode("#696969"));
        cui.setRolloverCrossBG(Color.decode("#696969"));
        cui.setShadowBG(Color.WHITE);
        closeBtn.setUI(cui);
        //搜索框
        NTextHinter.attach("输入耗材名称", searchTxFd);
        UIUtilities.attachSearchIcon(searchTxFd);
        // Replaces the field's document with the keyword limiter, so typed input is constrained by
        // that document.
        searchTxFd.setDocument(TextFieldLimiterFactory.createKeyWordsLimiter());
        //左侧背景色
        jPanel2.setBackground(Jk2cloudShopTheme.nGroupListBgColor);
        jScrollPane1.getViewport().setOpaque(false);
        nGroupList1.setSelectionColor(Jk2cloudShopTheme.nGroupListSelectedColor);
        UIUtilities.applyScrollBarMiniStyle(jScrollPane1.getVerticalScrollBar());
    }

    private void initAgentAndListener() {
        agent = new ChooseServiceDistributorProductAgent();
        // The listener is registered here at construction; loading itself only begins when
        // setNgroupItem calls agent.start.
        agent.addListener(chooseProductListener);

        this.chooseDistributorProduct4MultiplePane.addDistributorProductClickListener(new MouseClickOfChooseDistributorProductListener() {

            @Override
            public void onMouseClick(DistributorProduct curDistributorProduct, boolean isCheck) {
                // In multiple-choice mode a single click forwards the product and its checked
                // state.
                if (isRadioChoice == false) {
                    listener.getSelectServiceDistributorProduct(curDistributorProduct, isCheck);
                }
            }

            @Override
            public void onMouseDoubleClick(DistributorProduct curDistributorProduct, boolean isCheck) {
                // In radio mode a double click forwards the product and then clears the search
                // text, the groups and the right-hand data.
                if (isRadioChoice) {
                    listener.getSelectServiceDistributorProduct4Radio(curDistributorProduct, isCheck);
                    removeAllPane();
                }
            }
        });
        
        nGroupList1.addListSelectionListener(new NListSelectionListener() {
            @Override
            public void valueChanged(NListSelectionEvent e) {
                // Adjusting events are skipped, so data is loaded once, for the settled selection.
                if(!e.isAdjusting()){
                    // The cell value is the type code stored in onSucceeded, so the lookup returns
                    // that group's list, or the full list for the allTypeCode group.
                    String typeCode=(String)nGroupList1.getSelectedCellItem().getT();
                    List<DistributorProduct> distributorProducts=distributorProductMap.get(typeCode);
                    chooseDistributorProduct4MultiplePane.initData(distributorProducts);
                    // After the group's products are loaded, the current trimmed search text and
                    // the externally set list are passed on as well.
                    chooseDistributorProduct4MultiplePane.setDistributorProductAndKey(
                    searchTxFd.getText().trim(),chooseDistributorProducts);
                }
            }
        });
    }

    //清除所有的内容，包括 按钮以外的内容
    public void removeAllPane() {
        this.searchTxFd.setText("");
        nGroupList1.removeAll();
        this.chooseDistributorProduct4MultiplePane.removeAllData();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private NGroupList nGroupList1;
    private JSplitPane jSplitPane1;
    private JPanel jPanel1;
    private JTextField searchTxFd;
    private JButton closeBtn;
    private JPanel jPane;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private NWaitingPanel nWaitingPanel1;
    // End of variables declaration//GEN-END:variables
    private ChooseDistributorProduct4MultiplePanel chooseDistributorProduct4MultiplePane;
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     *
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        searchTxFd = new javax.swing.JTextField();
        closeBtn = new javax.swing.JButton();
        jPane = new javax.swing.JPanel();
        nWaitingPanel1 = new NWaitingPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nGroupList1 = new NGroupList();
        chooseDistributorProduct4MultiplePane = new ChooseDistributorProduct4MultiplePanel();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setOpaque(false);

        jPanel1.setBackground(new java.awt.Color(226, 226, 226));

        searchTxFd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchTxFdActionPerformed(evt);
            }
        });

        closeBtn.setMaximumSize(new java.awt.Dimension(24, 24));
        closeBtn.setMinimumSize(new java.awt.Dimension(24, 24));
        closeBtn.setPreferredSize(new java.awt.Dimension(24, 24));
        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(searchTxFd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(closeBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(searchTxFd)
                    .addComponent(closeBtn, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // These card names must match the strings passed to cardLayout.show.
        jPane.setLayout(new java.awt.CardLayout());
        jPane.add(nWaitingPanel1, "WAIT");

        // Under Swing's resize rule, 40% of any extra width goes to the group list.
        jSplitPane1.setResizeWeight(0.4);

        jPanel2.setMinimumSize(new java.awt.Dimension(0, 0));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setToolTipText("");
        jScrollPane1.setViewportView(nGroupList1);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel2);

        // Zero minimum and preferred sizes let the split's resize weight alone decide the divider
        // position.
        chooseDistributorProduct4MultiplePane.setMinimumSize(new java.awt.Dimension(0, 0));
        chooseDistributorProduct4MultiplePane.setPreferredSize(new java.awt.Dimension(0, 0));
        jSplitPane1.setRightComponent(chooseDistributorProduct4MultiplePane);

        jPane.add(jSplitPane1, "CONTENT");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPane, javax.swing.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPane, javax.swing.GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Pressing Enter in the search field runs this handler. The text is trimmed first, so input of
     * only spaces counts as empty and brings up the warning. Otherwise it shows the content card,
     * re-applies the radio flag and hands over the key and the external list.
     */
    private void searchTxFdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchTxFdActionPerformed
        if (!StringUtil.isEmpty(searchTxFd.getText().trim())) {
            cardLayout.show("CONTENT");
            this.chooseDistributorProduct4MultiplePane.isRadioChoice(isRadioChoice);
            this.chooseDistributorProduct4MultiplePane.setDistributorProductAndKey(
                    searchTxFd.getText().trim(), chooseDistributorProducts);
        } else {
            UIUtilities.warningDlg(searchTxFd, "请输入耗材名称");
        }
    }//GEN-LAST:event_searchTxFdActionPerformed

    /**
     * The explicit setText is repeated inside removeAllPane. After clearing, the registered
     * listener is told to close the panel.
     */
    private void closeBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeBtnActionPerformed
        this.searchTxFd.setText("");
        removeAllPane();
        listener.closePanel();
    }//GEN-LAST:event_closeBtnActionPerformed

    /**
     * Loading is asynchronous: the results come back through chooseProductListener's callbacks.
     */
    public void setNgroupItem() {
        agent.start();//加载分类信息
    }

    /**
     * Holds the sequence number of the most recently started load, and callbacks carrying any
     * other number are dropped. For example, if load 1 starts and then load 2 starts, a late
     * success for load 1 has seq 1, not 2, and is ignored.
     */
    private long chooseProductSeq = 0;
    private AgentListener<List<DistributorProduct>> chooseProductListener = new AgentListener<List<DistributorProduct>>() {

        @Override
        public void onStarted(long seq) {
            // Records the new sequence number before showing the spinner on the wait card.
            chooseProductSeq = seq;
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            cardLayout.show("WAIT");
        }

        @Override
        public void onSucceeded(List<DistributorProduct> allDistributorProducts, long seq) {
            if (chooseProductSeq != seq) {
                return;
            }
            // Both the map and the group list are emptied, so a reload does not duplicate groups
            // or products.
            distributorProductMap.clear();
            nGroupList1.removeAll();
            nGroupList1.clear();
            //首先将所有的list加入到distributorProductMap的
            distributorProductMap.put(allTypeCode, allDistributorProducts);
            CellItem<String> cell = new CellItem<>(allTypeCode);
            NGroupItemPanel allPane = new NGroupItemPanel();
            allPane.setShowName(allTypeCode);
            nGroupList1.addGroup(cell, allPane, 1000);
            
            //遍历所有的distributorProduct获取其产品分类,根据分类，将产品归类
           for(DistributorProduct distributorProduct:allDistributorProducts){
               String productTypeCode=distributorProduct.getProductTypeCode();
               // The first product seen for a type code creates its list, map entry and group, so
               // groups appear in the order their type codes first occur.
               if(distributorProductMap.containsKey(productTypeCode)){
                   List<DistributorProduct> products=distributorProductMap.get(productTypeCode);
                   products.add(distributorProduct);
               }else{
                   //没有该分类，则加入到分组列表中
                   List<DistributorProduct> products=new ArrayList<>();
                   products.add(distributorProduct);
                   distributorProductMap.put(productTypeCode, products);
                   
                   CellItem<String> ci=new CellItem<>(productTypeCode);
                   NGroupItemPanel itemPane=new NGroupItemPanel();
                   itemPane.setShowName(productTypeCode);
                   nGroupList1.addGroup(ci, itemPane,1000);
               }
           }
          // Selects the first group, which is always the all group added before the loop.
          nGroupList1.setSelectedGroupOrItem(nGroupList1.getGroupList().get(0));
          nGroupList1.revalidate();
          nGroupList1.repaint();
          nWaitingPanel1.setIndeterminate(false);
          // The content card is shown only after the groups are built and a group is selected.
          cardLayout.show("CONTENT");
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // Stale failures are ignored in the same way as stale successes, by comparing sequence
            // numbers.
            if (chooseProductSeq != seq) {
                return;
            }
            // On failure, the error message is shown in place of the spinner. The panel stays on
            // the waiting card, and no other state changes.
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
        }
    };
}
