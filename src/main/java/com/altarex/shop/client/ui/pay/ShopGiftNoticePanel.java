/*
 * Shows a borderless, transparent-backed modal popup that tells the user how many gift packs are
 * still unopened and offers ways onward. setShopGifts stores the gift list and writes its size
 * into the headline. showMe wraps the panel in a new JDialog and blocks until that dialog is
 * disposed. Clicking the large gift image notifies every registered ReceiveNextShopGiftListener,
 * the "立即领取" button passes the stored list to a ServiceInfoPane, and the "取消" link or closeDialog
 * disposes the dialog; the dialog field is set only by showMe, so those last two need showMe to
 * have run first.
 */
package com.altarex.shop.client.ui.pay;

import com.altarex.aspi.common.model.ShopGiftWrap;
import com.altarex.shop.client.listener.pay.ReceiveNextShopGiftListener;
import com.altarex.shop.client.ui.laf.ShopGiftImgButtonUI;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NInternalDiag;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * 礼包提醒弹框;
 */
@SuppressWarnings("serial")
public class ShopGiftNoticePanel extends JPanel {
    
    /**
     * Gift list given by setShopGifts and passed on unchanged when the user chooses to receive
     * now; null until setShopGifts is called.
     */
    private List<ShopGiftWrap> shopGiftWraps;
    
    private ImageIcon icon = null;
    
    private ShopGiftImgButtonUI btnUI = null;
    
    /**
     * Holds the JDialog made by the latest showMe call, since each call creates a new one.
     */
    private JDialog dialog = null;

    /**
     * Listeners in registration order, without duplicates, as kept by
     * addReceiveNextShopGiftListener.
     */
    private List<ReceiveNextShopGiftListener> listeners = null;
    
    /**
     * Static, so each new instance's constructor reloads it and every instance shares whichever
     * image was read last.
     */
    private static BufferedImage img = null;

    public ShopGiftNoticePanel() {
        // initComponents must come first because it creates jButton3, which gets its custom UI at
        // the end of this constructor.
        initComponents();
        listeners = new ArrayList<ReceiveNextShopGiftListener>();
        icon = Jk2cloudResourceUtil.readIcon("shop-gift-notice-bg.png");
        img = Jk2cloudResourceUtil.readImage("shop-gift.png");
        btnUI = new ShopGiftImgButtonUI();
        // The image reaches the button UI through a static setter before setUI installs that UI on
        // the gift button.
        ShopGiftImgButtonUI.setImg(img);
        jButton3.setUI(btnUI);
    }
    
    /**
     * A null list throws here when size() is called. For three gifts the headline reads "您现在有 3
     * 个礼包还未打开" with the 3 in blue (#3E91D4) and the rest in white, replacing the designer
     * placeholder text.
     */
    public void setShopGifts(List<ShopGiftWrap> shopGiftWraps){
        this.shopGiftWraps = shopGiftWraps;
        jLabel1.setText("<html><span style=\"color:white\">您现在有&nbsp;</span>&nbsp;<span style=\"color:#3E91D4\">"+shopGiftWraps.size()+"</span>&nbsp;<span style=\"color:white\">个礼包还未打开</span></html>");
    }

    /**
     * Stretches the background icon to the panel's full current size; because the panel is not
     * opaque, parts the image leaves transparent show through the transparent dialog.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if(icon!=null){
            Image img = icon.getImage();
            g.drawImage(img, 0,0,getWidth(),getHeight(), this);
        }
    }
    
    /**
     * Manual demo: a small frame whose button builds and shows a fresh notice panel on each click,
     * without calling setShopGifts, so the placeholder headline stays.
     */
    public static void main(String[] args) {
        JFrame j= new JFrame();
        JButton btn = new JButton("点我");
        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ShopGiftNoticePanel p = new ShopGiftNoticePanel();
                p.showMe();
            }
        });
        j.add(btn);
        j.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        j.setBounds(500, 500, 300, 300);
        j.setVisible(true);
    }
    
    public void showMe(){
        dialog = new JDialog();
        dialog.getContentPane().add(this);
        // Undecorated must be set before pack makes the dialog displayable, and the fully
        // transparent background set next is only allowed on an undecorated window.
        dialog.setUndecorated(true);
        dialog.setBackground(new Color(0, 0, 0,0));
        dialog.getRootPane().setOpaque(false);
        dialog.pack();
        // Modality makes the setVisible call at the end block until the dialog is disposed.
        dialog.setModal(true);
        // A null reference centres the dialog on the screen.
        dialog.setLocationRelativeTo(null);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nActionPane1 = new NActionPane();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLinkLabel1 = new JLinkLabel();

        jButton1.setText("稍后");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        nActionPane1.add(jButton1);

        jButton2.setText("立即领取");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        nActionPane1.add(jButton2);

        // Pads the content 30 px top, 20 left, 50 bottom and 25 right inside the painted
        // background.
        setBorder(BorderFactory.createEmptyBorder(30, 20, 50, 25));
        // Non-opaque, so the default painting fills no background and only the stretched icon
        // shows behind the components.
        setOpaque(false);

        jButton3.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/shop-gift.png"))); // NOI18N
        // Border, content fill and focus are turned off so the gift image alone acts as the
        // button.
        jButton3.setBorderPainted(false);
        jButton3.setContentAreaFilled(false);
        jButton3.setFocusable(false);
        jButton3.setIconTextGap(0);
        jButton3.setMargin(new Insets(0, 0, 0, 0));
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("您现在有5个礼包还未打开");

        jLabel2.setForeground(new Color(64, 78, 105));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("请点击礼箱打开");

        jLinkLabel1.setText("取消");
        jLinkLabel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jLinkLabel1ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally the headline and hint stretch to full width, the cancel link sits 24 px
        // from the right, and the gift button is fixed at 237 px with 44 px before it and 40 px
        // after it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLinkLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(24, 24, 24))
            .addGroup(layout.createSequentialGroup()
                .addGap(44, 44, 44)
                .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 237, GroupLayout.PREFERRED_SIZE)
                .addGap(40, 40, 40))
            );
        // Vertically the gift button starts 54 px down, a stretchable gap above the headline
        // absorbs any extra height, and the link ends 20 px above the bottom inset.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(54, 54, 54)
                .addComponent(jButton3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLinkLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
            );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Disposing ends the modal block in showMe; this relies on showMe having set dialog.
     */
    private void jLinkLabel1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jLinkLabel1ActionPerformed
        dialog.dispose();
    }//GEN-LAST:event_jLinkLabel1ActionPerformed

    /**
     * Clicking the gift image closes nothing itself; it only notifies listeners.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        fireOnReceiveNextShopGift();
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Hands the stored list to a new ServiceInfoPane shown against this panel's root pane,
     * switches it to its receive-promoted-product view, then hides the NInternalDiag that
     * findNInternalDiag locates from this panel.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        ServiceInfoPane pane = new ServiceInfoPane();
        pane.setShopGiftWrap(shopGiftWraps);
        pane.showMe(getRootPane());
        pane.showReceivePromotedProductPane();
        NInternalDiag.findNInternalDiag(this).hideDiag();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * "稍后" hides the enclosing NInternalDiag found from this panel and leaves listeners and the
     * gift list as they are.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        NInternalDiag.findNInternalDiag(this).hideDiag();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * The contains check makes a second registration of the same listener a no-op, so each
     * listener is called at most once per notification.
     */
    public void addReceiveNextShopGiftListener(ReceiveNextShopGiftListener lis){
        if(!listeners.contains(lis)){
            listeners.add(lis);
        }
    }
    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeReceiveNextShopGiftListener(ReceiveNextShopGiftListener lis){
        if(listeners.contains(lis)){
            listeners.remove(lis);
        }
    }
    
    public void clearReceiveNextShopGiftListener(){
        listeners.clear();
    }
    
    /**
     * Calls listeners in registration order; a listener must not register or unregister listeners
     * from inside its callback, since the ArrayList iterator would then throw
     * ConcurrentModificationException.
     */
    private void fireOnReceiveNextShopGift(){
        for(ReceiveNextShopGiftListener lis:listeners){
            lis.onReceiveNextShopGift();
        }
    }
    
    /**
     * Disposes the latest dialog just like the cancel link, so it also needs showMe first.
     */
    public void closeDialog(){
        dialog.dispose();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLinkLabel jLinkLabel1;
    private NActionPane nActionPane1;
    // End of variables declaration//GEN-END:variables
}
