/*
 * Lists the gift packs a user has yet to receive as a grid of selectable tiles and lets the user
 * claim the selected one. The list arrives either asynchronously through fetchData, whose agent
 * callbacks switch the card panel between its WAIT, CONTENT and EMPTY cards, or directly through
 * setShopGiftWrap. Both routes rebuild the grid through setShopGiftList2Pane, which also sets
 * selectedShopGift, the state the OK handler reads. A completed claim refreshes the linked
 * ServiceInfoPane when a service state comes back, removes the claimed tile, and hides the dialog
 * once no tiles remain.
 */
package com.altarex.shop.client.ui.pay;

import com.altarex.aspi.common.model.ServiceStateWrap;
import com.altarex.aspi.common.model.ShopGiftWrap;
import com.altarex.aspi.common.pojo.PromotedProduct;
import com.altarex.aspi.common.pojo.ShopGift;
import com.altarex.shop.client.agent.pay.GetWaitReceiveShopGiftByCompIDAgent;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.pay.ReceivePromotedProductListener;
import com.altarex.shop.client.ui.GeneralMessagePanel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NWaitingPanel;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 待领取礼包界面；
 */
@SuppressWarnings("serial")
public class WaitReceiveShopGiftListPanel extends JPanel {
    
    /**
     * Created once in the constructor; each fetchData call starts it and its callbacks go to
     * listener.
     */
    private GetWaitReceiveShopGiftByCompIDAgent agent = null;
    /**
     * Switches the cards of jPanel1 by the names they were added under in initComponents.
     */
    private CardLayoutWrapper wrap = null;
    private float scale = NazcaLAFTool.getScaleFact();
    /**
     * Gift the OK button will claim; null before any list is loaded, after a fetch starts and
     * after a completed claim.
     */
    private ShopGift selectedShopGift = null;
    private ServiceInfoPane serviceInfoPane;

    /**
     * Order matters: initUI wraps jPanel1 and the agent setup uses oKCancelPanel1, both created by
     * initComponents; listener is already set because field initializers run before this body.
     */
    public WaitReceiveShopGiftListPanel() {
        initComponents();
        initUI();
        initAgentAndListener();
    }
    
    
    private void initUI(){
        wrap = new CardLayoutWrapper(jPanel1);
        // Cells are 79 by 81 times the scale factor, truncated, so a factor of 1.5 gives 118 by
        // 121.
        nGridPane1.setPreferedGridSize(new Dimension((int)(79*scale),(int)(81*scale)));
    }
    
    private void initAgentAndListener(){
        agent = new GetWaitReceiveShopGiftByCompIDAgent();
        agent.addListener(listener);
        
        oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
            
            @Override
            public void onOKClicked() {
                // OK without a selection only shows an error, as happens right after the previous
                // claim cleared the selection.
                if(selectedShopGift==null){
                    oKCancelPanel1.gotoErrorMode("请先选择礼包");
                }else{
                    final ReceivePromotedProductePanel pane = new ReceivePromotedProductePanel();
                    // Finds the tile whose gift id matches the selection so the receive panel gets
                    // that tile's full wrap; if several match, the last one wins.
                    for(Component comp:nGridPane1.getComponents()){
                        if(comp instanceof ShopGiftComp && ((ShopGiftComp)comp).getShopGiftWrap().getShopGift().getGiftId().equals(selectedShopGift.getGiftId())){
                            pane.setData2Pane(((ShopGiftComp)comp).getShopGiftWrap(), serviceInfoPane);
                        }
                    }
                    // Once the gift is received its controls stay locked, so the dialog is closed.
                    pane.addReceiveProductListener(new ReceivePromotedProductListener() {
                        @Override
                        public void onReceivePromotedProduct(PromotedProduct product) {
                            pane.closeDialog();
                        }
                    });
                    // A non-null result from showMe counts as a completed claim; null leaves the
                    // grid and selection as they were.
                    Object obj = pane.showMe();
                    if(obj!=null){
                        // The local wrap declared here shadows the card-layout field within this
                        // block, and the service pane is refreshed only when one was set through
                        // setServiceInfoPane.
                        if(obj instanceof ServiceStateWrap){
                            ServiceStateWrap wrap = (ServiceStateWrap)obj;
                            if(WaitReceiveShopGiftListPanel.this.serviceInfoPane!=null){
                                WaitReceiveShopGiftListPanel.this.serviceInfoPane.updateServiceInfo(wrap);
                            }
                        }
                        // Removes every tile carrying the claimed gift id, not only the first.
                        Component[] comps = nGridPane1.getComponents();
                        for(Component comp:comps){
                            if(comp instanceof ShopGiftComp){
                                ShopGiftComp sg = (ShopGiftComp)comp;
                                ShopGiftWrap gift = sg.getShopGiftWrap();
                                if(gift.getShopGift().getGiftId().equals(selectedShopGift.getGiftId())){
                                    nGridPane1.remove(sg);
                                }
                            }
                        }
                        // With the selection cleared, the next OK click needs a fresh tile choice.
                        selectedShopGift=null;
                        nGridPane1.revalidate();
                        nGridPane1.repaint();
                        
                        // An empty grid means nothing is left to claim, so the whole selection
                        // dialog is hidden.
                        Component[] cs = nGridPane1.getComponents();
                        if(cs.length==0){
                          //礼包全部领取后关闭对话框
                          NInternalDiag.findNInternalDiag(WaitReceiveShopGiftListPanel.this).hideDiag();
                        }
                    }
                }
            }
            
            @Override
            public void onCancelClicked() {
                NInternalDiag.findNInternalDiag(WaitReceiveShopGiftListPanel.this).hideDiag();
            }
        });
        
    }
    
    /**
     * Starts the agent; its callbacks arrive through listener, and the seq they carry decides
     * whether a result is still current.
     */
    public void fetchData(){
        agent.start();
    }
    
    /**
     * Wraps this panel in a closable internal dialog titled "礼包选择" over the given component; the
     * hideDiag calls in this panel locate that dialog.
     */
    public void showMe(JComponent comp){
        NInternalDiag diag = new NInternalDiag("礼包选择", this);
        diag.setCloseButtonVisible(true);
        diag.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        diag.showInternalDiag(comp);
    }
    
    /**
     * Optional; when unset, service states returned by a claim are not forwarded anywhere.
     */
    public void setServiceInfoPane(ServiceInfoPane serviceInfoPane){
        this.serviceInfoPane = serviceInfoPane;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        nWaitingPanel1 = new NWaitingPanel();
        jScrollPane1 = new JScrollPane();
        nGridPane1 = new NGridPane();
        messagePane = new GeneralMessagePanel();
        oKCancelPanel1 = new OKCancelPanel();

        setPreferredSize(new Dimension(400, 300));
        setLayout(new BorderLayout());

        // Card names added here are the keys wrap.show uses; WAIT, added first, is what CardLayout
        // shows until a callback or setShopGiftWrap switches it.
        jPanel1.setLayout(new CardLayout());
        jPanel1.add(nWaitingPanel1, "WAIT");

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setViewportView(nGridPane1);

        jPanel1.add(jScrollPane1, "CONTENT");

        // Placeholder text; the empty-result callback replaces it with its own message.
        messagePane.setText("暂无礼包可领取");
        jPanel1.add(messagePane, "EMPTY");

        add(jPanel1, BorderLayout.CENTER);
        add(oKCancelPanel1, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents
    
    private void setShopGiftList2Pane(List<ShopGiftWrap> list){
        // Rebuilds from scratch, dropping old tiles and the old selection; an empty list leaves an
        // empty grid with no selection, and a null list throws at the loop.
        nGridPane1.removeAll();
        selectedShopGift=null;
        boolean selected = false;
        for(final ShopGiftWrap shopGiftWrap:list){
            final ShopGiftComp giftComp = new ShopGiftComp();
            giftComp.setShopGiftWrap(shopGiftWrap);
            // A click first resets every tile's border to a 2 px empty one, then setSelected marks
            // the clicked tile and its gift becomes the selection.
            giftComp.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    for(Component comp:nGridPane1.getComponents()){
                        ((JComponent)comp).setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
                    }
                    giftComp.setSelected();
                    selectedShopGift = shopGiftWrap.getShopGift();
                }
            });
            // Preselects the first tile: for three gifts, the first is marked and its ShopGift
            // becomes selectedShopGift until the user clicks another.
            if(!selected){
                giftComp.setSelected();
                selectedShopGift = shopGiftWrap.getShopGift();
                selected = true;
            }
            nGridPane1.add(giftComp);
        }
        nGridPane1.revalidate();
        nGridPane1.validate();
    }
    
    /**
     * Sequence of the latest started fetch; results carrying any other seq are dropped.
     */
    private long fetchSeq = 0;
    
    private AgentListener<List<ShopGiftWrap>> listener = new AgentListener<List<ShopGiftWrap>>() {
        
        @Override
        public void onStarted(long seq) {
            selectedShopGift = null;
            // Example: fetches with seq 1 and then seq 2 both start; when seq 1's result arrives
            // fetchSeq is 2, so it is ignored and cannot overwrite the newer list.
            fetchSeq = seq;
            // Both buttons stay disabled while loading so OK cannot act on a grid about to be
            // replaced.
            oKCancelPanel1.setButtonsEnabled(false);
            nWaitingPanel1.setIndeterminate(true);
            nWaitingPanel1.showWaitingMode(Jk2cloudShopTheme.WAITING_MSG);
            wrap.show("WAIT");
        }
        
        @Override
        public void onSucceeded(List<ShopGiftWrap> result, long seq) {
            if(fetchSeq!=seq){
                return;
            }
            // A null or empty result shows the EMPTY card; OK stays disabled from onStarted and
            // only Cancel is turned back on.
            if(result!=null&&!result.isEmpty()){
                oKCancelPanel1.setButtonsEnabled(true);
                setShopGiftList2Pane(result);
                wrap.show("CONTENT");
            }else{
                messagePane.setText("暂无可领取的礼包");
                messagePane.showMessage();
                wrap.show("EMPTY");
                oKCancelPanel1.getCancelButton().setEnabled(true);
            }
            nWaitingPanel1.setIndeterminate(false);
        }
        
        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            if(fetchSeq!=seq){
                return;
            }
            // On failure the error shows on the waiting panel and the WAIT card stays up with both
            // buttons disabled.
            oKCancelPanel1.setButtonsEnabled(false);
            nWaitingPanel1.setIndeterminate(false);
            nWaitingPanel1.showMsgMode(errMsg, errCode, 10);
            wrap.show("WAIT");
        }
    };
    
    /**
     * 展示可领取的礼包信息；
     */
    public void setShopGiftWrap(List<ShopGiftWrap> gifts){
        // Fills the grid without the agent and always shows CONTENT, even for an empty list;
        // fetchSeq is untouched, so a fetch still running can replace this list when its result
        // arrives.
        oKCancelPanel1.setButtonsEnabled(true);
        setShopGiftList2Pane(gifts);
        wrap.show("CONTENT");
        nWaitingPanel1.setIndeterminate(false);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private GeneralMessagePanel messagePane;
    private NGridPane nGridPane1;
    private NWaitingPanel nWaitingPanel1;
    private OKCancelPanel oKCancelPanel1;
    // End of variables declaration//GEN-END:variables
}
