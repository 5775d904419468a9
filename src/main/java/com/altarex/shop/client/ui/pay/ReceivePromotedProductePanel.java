/*
 * Shows a transparent, undecorated modal dialog in which the user picks one promoted product from
 * a gift package and claims it. setData2Pane fills the title and description and builds a grid of
 * product cells with the first one preselected, and showMe then opens the dialog and blocks. OK
 * passes the gift id and the selected product id to a ReceiveShopGiftAgent. The agent listener
 * locks the pane while a claim runs and ignores callbacks whose sequence number is not the latest
 * started. On success it refreshes the ServiceInfoPane and notifies the registered
 * ReceivePromotedProductListeners. setData2Pane should run before showMe, and showMe before cancel
 * or closeDialog, because both of those dispose the dialog field that showMe creates.
 */
package com.altarex.shop.client.ui.pay;

import com.altarex.aspi.common.model.ServiceStateWrap;
import com.altarex.aspi.common.model.ShopGiftWrap;
import com.altarex.aspi.common.pojo.PromotedProduct;
import com.altarex.shop.client.agent.pay.ReceiveShopGiftAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.pay.PromotedProductSelectedListener;
import com.altarex.shop.client.listener.pay.ReceivePromotedProductListener;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.border.EmptyBorder;

public class ReceivePromotedProductePanel extends javax.swing.JPanel {

    /**
     * Creates new form ReceivePromotedProductePanel
     */
    public ReceivePromotedProductePanel() {
        // initComponents must run first, because initUI and initAgentAndListener configure
        // components it creates. The listener list replaces the null field value before any public
        // add method can be reached.
        initComponents();
        listeners = new ArrayList<ReceivePromotedProductListener>();
        initUI();
        initAgentAndListener();
    }
    /**
     * Gift package on display, stored by setData2Pane. OK reads it for the gift id, and a
     * successful claim passes it to the service info pane.
     */
    private ShopGiftWrap shopGiftWrap;
    /**
     * Product whose id OK sends. It is null until the grid is filled, then holds the first
     * product, and later whichever cell the user clicked last.
     */
    private PromotedProduct selectedProduct = null;

    private void initUI() {

        // Background image stretched over the whole panel. paintComponent skips drawing while it
        // is null.
        icon = Jk2cloudResourceUtil.readIcon("choose-shop-gift-bg.png");
        // jScrollPane1 is made non-opaque in initComponents, but its viewport is a separate
        // component and needs its own setting for the background image to show through the product
        // grid.
        jScrollPane1.getViewport().setOpaque(false);

        // The spinner and the tip stay hidden until a claim starts or OK finds nothing to claim.
        nProcessingPanel1.setVisible(false);
        tipLb.setVisible(false);

        NComponentStyleTool.goodNewsStyle(okBtn);
    }

    private void initAgentAndListener() {
        // A single agent per panel with its listener attached once, so every OK click reuses the
        // same agent and the same callbacks.
        receiveShopGiftAgent = new ReceiveShopGiftAgent();
        receiveShopGiftAgent.addListener(receiveShopGiftListener);
    }

    /**
     * shopGiftWrap is dereferenced at once and must be non-null. serviceInfoPane may be null, in
     * which case a successful claim skips the refresh. A missing gift, title or description sets
     * the label to empty text, which also replaces the designer placeholder.
     */
    public void setData2Pane(ShopGiftWrap shopGiftWrap, ServiceInfoPane serviceInfoPane) {
        this.shopGiftWrap = shopGiftWrap;
        this.serviceInfoPane = serviceInfoPane;

        if (shopGiftWrap.getShopGift() == null) {
            titleLb.setText("");
            msgLb.setText("");
        } else {
            if (StringUtil.isEmpty(shopGiftWrap.getShopGift().getTitle())) {
                titleLb.setText("");
            } else {
                titleLb.setText(shopGiftWrap.getShopGift().getTitle());
            }

            if (StringUtil.isEmpty(shopGiftWrap.getShopGift().getDescription())) {
                msgLb.setText("");
            } else {
                // Wrapping the description in html tags makes the JLabel render it as HTML, which
                // lets long text flow over several lines.
                msgLb.setText("<html>" + shopGiftWrap.getShopGift().getDescription() + "</html>");
            }
        }

        List<PromotedProduct> productList = shopGiftWrap.getProductList();
        // A null list leaves the grid empty and keeps the border set in initComponents (0, 30, 5,
        // 15).
        if (productList != null) {
            setPromotedProduct2Pane(productList);

            // One product gets 120 px side insets so its single cell sits centred, and the
            // preferred width shrinks from 780 to 500 with the height kept at 630. Two or more
            // products get even 30 px insets on both sides.
            if (productList.size() == 1) {
                nGridPane1.setBorder(new EmptyBorder(0, 120, 5, 120));
                setPreferredSize(new Dimension(500, 630));
            } else {
                nGridPane1.setBorder(new EmptyBorder(0, 30, 5, 30));
            }
        }

    }

    /**
     * Builds a new dialog on every call. Because it is modal, setVisible blocks until cancel or
     * closeDialog disposes it, so the empty string is returned only after the dialog has closed.
     * pack uses the current preferred size, so setData2Pane has to run first for the
     * single-product width to apply.
     */
    public Object showMe() {
        dialog = new JDialog();
        dialog.add(this);
        dialog.setUndecorated(true);
        // The fully transparent background, the non-opaque root pane and this non-opaque panel
        // together leave only the painted image visible, with no window frame around it.
        dialog.setBackground(new Color(0, 0, 0, 0));
        dialog.getRootPane().setOpaque(false); //< 每个JFrame都有一个rootpane 容器  
        dialog.pack();
        dialog.setModal(true);
        dialog.setLocationRelativeTo(null);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setVisible(true);
        return "";
    }
    private ImageIcon icon = null;
    private float scale = NazcaLAFTool.getScaleFact();
    private ReceiveShopGiftAgent receiveShopGiftAgent = null;
    private ServiceInfoPane serviceInfoPane;
    /**
     * Created by showMe and disposed by cancelBtnActionPerformed and closeDialog. It is null until
     * showMe runs.
     */
    private JDialog dialog = null;  //纯粹为了显示这个礼包选择面板

    @Override
    protected void paintComponent(final Graphics g) {
        // The panel is non-opaque, so super does not fill a background. The image is then scaled
        // to the panel's current size on every paint.
        super.paintComponent(g);
        if (icon != null) {
            Image img = icon.getImage();
            g.drawImage(img, 0, 0, this.getWidth(), this.getHeight(), this);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        topPane = new javax.swing.JPanel();
        titleLb = new javax.swing.JLabel();
        msgLb = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        nGridPane1 = new com.mitavio.ui.NGridPane();
        jPanel3 = new javax.swing.JPanel();
        cancelBtn = new javax.swing.JButton();
        okBtn = new javax.swing.JButton();
        tipLb = new javax.swing.JLabel();
        nProcessingPanel1 = new com.mitavio.ui.NProcessingPanel();

        // The 50 px top and bottom margins and the 10 px left margin keep the content inside the
        // painted background.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(50, 10, 50, 0));
        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(780, 630));
        setLayout(new java.awt.BorderLayout());

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new java.awt.BorderLayout());

        topPane.setOpaque(false);

        titleLb.setFont(titleLb.getFont().deriveFont(titleLb.getFont().getSize()+3f));
        titleLb.setForeground(new java.awt.Color(166, 166, 166));
        titleLb.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titleLb.setText("jLabel1");

        msgLb.setForeground(new java.awt.Color(166, 166, 166));
        msgLb.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        msgLb.setText("jLabel1");

        javax.swing.GroupLayout topPaneLayout = new javax.swing.GroupLayout(topPane);
        topPane.setLayout(topPaneLayout);
        topPaneLayout.setHorizontalGroup(
            topPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(topPaneLayout.createSequentialGroup()
                .addGap(40, 40, 40)
                .addGroup(topPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(titleLb, javax.swing.GroupLayout.DEFAULT_SIZE, 453, Short.MAX_VALUE)
                    .addComponent(msgLb, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(30, 30, 30))
        );
        topPaneLayout.setVerticalGroup(
            topPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(topPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLb)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(msgLb)
                .addContainerGap())
        );

        jPanel2.add(topPane, java.awt.BorderLayout.PAGE_START);

        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setOpaque(false);

        // setData2Pane replaces this uneven 30/15 inset with symmetric values whenever it receives
        // a product list.
        nGridPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 30, 5, 15));
        nGridPane1.setOpaque(false);
        jScrollPane1.setViewportView(nGridPane1);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel3.setOpaque(false);

        cancelBtn.setText("取消");
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });

        okBtn.setText("确定");
        okBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okBtnActionPerformed(evt);
            }
        });

        tipLb.setForeground(new java.awt.Color(255, 255, 255));
        tipLb.setText("jLabel1");

        javax.swing.GroupLayout nProcessingPanel1Layout = new javax.swing.GroupLayout(nProcessingPanel1);
        nProcessingPanel1.setLayout(nProcessingPanel1Layout);
        nProcessingPanel1Layout.setHorizontalGroup(
            nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );
        nProcessingPanel1Layout.setVerticalGroup(
            nProcessingPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 16, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The flexible leading gap pushes the spinner, the tip, OK and Cancel to the right edge
        // with a 40 px right margin. The vertical group centres all four on one row.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addContainerGap(259, Short.MAX_VALUE)
                .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tipLb)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(okBtn)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cancelBtn)
                .addGap(40, 40, 40))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(nProcessingPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(tipLb)
                    .addComponent(okBtn)
                    .addComponent(cancelBtn))
                .addContainerGap())
        );

        add(jPanel3, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        // Only closes the dialog and notifies no listener. It relies on showMe having been called.
        dialog.dispose();
    }//GEN-LAST:event_cancelBtnActionPerformed

    private void okBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okBtnActionPerformed
        // A non-empty list always preselects a product, so this branch mainly catches an empty or
        // absent list or a wrap without a gift. It shows the "select a gift package first" tip
        // instead of starting the agent.
        if (selectedProduct == null || shopGiftWrap.getShopGift() == null) {
            tipLb.setText("请先选择礼包");
            tipLb.setVisible(true);
        } else {
            tipLb.setVisible(false);
            //通过Agent领取礼包
            receiveShopGiftAgent.setParam(shopGiftWrap.getShopGift().getGiftId(), selectedProduct.getProductId());
            // Results come back through receiveShopGiftListener, which locks the pane when the run
            // starts.
            receiveShopGiftAgent.start();

        }
    }//GEN-LAST:event_okBtnActionPerformed

    private void setPromotedProduct2Pane(List<PromotedProduct> list) {
        // Resets the selection and removes the old cells so repeated calls keep neither stale
        // components nor a product from an earlier list.
        selectedProduct = null;
        nGridPane1.removeAll();
        boolean selected = false;
        for (final PromotedProduct promotedProduct : list) {
            final PromotedProductComp productComp = new PromotedProductComp();
            productComp.setPromotedProduct(promotedProduct);
            // Only the first product is preselected, so OK works without a click. An empty list
            // leaves selectedProduct null.
            if (!selected) {
                productComp.setSelected();
                selectedProduct = promotedProduct;
                selected = true;
            }
            // Each listener resets every cell to normal and then selects its own cell, keeping
            // exactly one highlighted. The captured final variables tie each listener to its own
            // component and product.
            productComp.addPromotedProductSelectedListener(new PromotedProductSelectedListener() {

                @Override
                public void onPromotedProductSelected(PromotedProduct product) {
                    Component[] comps = nGridPane1.getComponents();
                    for (Component comp : comps) {
                        if (comp instanceof PromotedProductComp) {
                            PromotedProductComp ppComp = (PromotedProductComp) comp;
                            ppComp.setNormal();
                        }
                    }
                    productComp.setSelected();
                    selectedProduct = promotedProduct;
                }
            });

            nGridPane1.add(productComp);
        }

        // Every grid cell takes the largest minimum width and the largest minimum height, which
        // may come from different items. For example, cells of 200x300 and 240x280 give 240x300.
        int tempWidth = 0;
        int tempHeight = 0;
        for (Component comp : nGridPane1.getComponents()) {
            if (comp instanceof PromotedProductComp) {
                PromotedProductComp c = (PromotedProductComp) comp;
                int minWidth = c.getMinimumSize().width;
                int minHeight = c.getMinimumSize().height;

                if (minWidth > tempWidth) {
                    tempWidth = minWidth;
                }
                if (minHeight > tempHeight) {
                    tempHeight = minHeight;
                }
            }
        }

        // Skipped when the grid is empty or every cell reports zero size, so the grid keeps its
        // previous cell size.
        if (tempWidth > 0 && tempHeight > 0) {

            nGridPane1.setPreferedGridSize(new java.awt.Dimension(tempWidth, tempHeight));
        }

        // The children change after construction and possibly after the panel is shown, so the
        // layout must be redone and the grid redrawn.
        nGridPane1.revalidate();
        nGridPane1.repaint();
    }

    /**
     * Locks the product cells and both buttons during a claim, so the selection cannot change and
     * the dialog cannot be cancelled while the agent runs.
     */
    private void setPaneEnabled(boolean b) {
        Component[] comps = nGridPane1.getComponents();
        for (Component comp : comps) {
            if (comp instanceof PromotedProductComp) {
                PromotedProductComp ppComp = (PromotedProductComp) comp;
                ppComp.setEnabled(b);
            }
        }
        okBtn.setEnabled(b);
        cancelBtn.setEnabled(b);
    }
    /**
     * Sequence number of the latest started agent run. Success or failure callbacks with any other
     * number are stale and dropped.
     */
    private long receiveGiftSeq = 0;
    private AgentListener<ServiceStateWrap> receiveShopGiftListener = new AgentListener<ServiceStateWrap>() {

        @Override
        public void onStarted(long seq) {
            // The number is recorded first so that the matching success or failure callback passes
            // the check.
            receiveGiftSeq = seq;
            setPaneEnabled(false);
            nProcessingPanel1.setIndeterminate(true);
            tipLb.setText("正在领取礼包...");
            nProcessingPanel1.setVisible(true);
            tipLb.setVisible(true);
        }

        @Override
        public void onSucceeded(ServiceStateWrap result, long seq) {
            if (receiveGiftSeq != seq) {
                return;
            }
            // On success the controls stay disabled and the dialog stays open with the success
            // text shown. Closing is left to the listeners, for example through closeDialog.
            nProcessingPanel1.setIndeterminate(false);
            tipLb.setText("礼包领取成功");
            nProcessingPanel1.setVisible(false);
            tipLb.setVisible(true);

            if (serviceInfoPane != null) {
                // The service info is updated from the agent's result, and then the same gift wrap
                // shown here is handed over.
                serviceInfoPane.updateServiceInfo(result);
                serviceInfoPane.updateShopGiftList(shopGiftWrap);
            }

            // Listeners receive the product that was claimed, since the pane was locked and could
            // not change the selection during the run.
            fireOnReceivePromotedProduct(selectedProduct);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if (receiveGiftSeq != seq) {
                return;
            }
            // Failure unlocks the pane so the user can retry or cancel, and the agent's error
            // message is shown as it is.
            setPaneEnabled(true);
            nProcessingPanel1.setIndeterminate(false);
            tipLb.setText(errMsg);
            nProcessingPanel1.setVisible(false);
            tipLb.setVisible(true);
        }
    };
    /**
     * Replaced with an ArrayList in the constructor, so the public methods never see null.
     */
    private List<ReceivePromotedProductListener> listeners = null;

    public void addReceiveProductListener(ReceivePromotedProductListener lis) {
        // contains uses equals, so a listener equal to one already registered is not added twice.
        if (!listeners.contains(lis)) {
            listeners.add(lis);
        }
    }

    public void removeReceiveProductListener(ReceivePromotedProductListener lis) {
        // ArrayList.remove(Object) removes only the first equal entry, which is the only one
        // because add refuses duplicates.
        if (listeners.contains(lis)) {
            listeners.remove(lis);
        }
    }

    public void clearReceiveProductListener() {
        listeners.clear();
    }

    private void fireOnReceivePromotedProduct(PromotedProduct product) {
        // Listeners are called in the order they were registered. A listener that adds or removes
        // listeners during this loop makes the ArrayList iterator throw
        // ConcurrentModificationException.
        for (ReceivePromotedProductListener lis : listeners) {
            lis.onReceivePromotedProduct(product);
        }
    }

    public void closeDialog() {
        // Public close for callers, typically after a successful claim. It performs the same
        // dispose as Cancel and also needs showMe to have run.
        dialog.dispose();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelBtn;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel msgLb;
    private com.mitavio.ui.NGridPane nGridPane1;
    private com.mitavio.ui.NProcessingPanel nProcessingPanel1;
    private javax.swing.JButton okBtn;
    private javax.swing.JLabel tipLb;
    private javax.swing.JLabel titleLb;
    private javax.swing.JPanel topPane;
    // End of variables declaration//GEN-END:variables
}
