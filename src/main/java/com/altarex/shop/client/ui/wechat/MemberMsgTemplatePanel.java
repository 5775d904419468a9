/*
 * A Swing card that shows one member message template: its name, content text, last-send date,
 * shop and total send counts, and a row of coloured type tags beside a send icon. putTemplate
 * stores the template wrapper and the tag catalogue and fills every label; setNormal and
 * setSelected restyle the card and rebuild the tag labels, so both need putTemplate to have run
 * first. Clicks on the card, its title, its content area or the send icon tell the registered
 * listeners about the current template. The send icon also opens an internal dialog hosting a
 * SendMessagePanel; a non-null result refreshes the stats labels and fires onDataChanged. A resize
 * listener passes the card width, minus fixed gaps, to the tag layout so the tags wrap in the
 * space left of the send icon.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.model.MemberMsgTemplateWrap;
import com.altarex.aspi.common.pojo.TemplateTag;
import com.altarex.shop.client.layout.MemberTemplateTagLayout;
import com.altarex.shop.client.listener.MouseClickOfMsgTemplateListener;
import com.altarex.shop.client.ui.laf.ShadowBorder;
import com.altarex.shop.client.ui.laf.ShadowBorderOfSelected;
import com.altarex.shop.client.ui.laf.TemplateRoundCornerBorder;
import com.altarex.shop.client.ui.laf.TemplateTagLabelUI;
import com.altarex.shop.client.ui.message.SendMessagePanel;
import com.altarex.shop.client.util.Jk2cloudColorUtil;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NInternalDiagListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class MemberMsgTemplatePanel extends javax.swing.JPanel {
    /**
     * Formats the last-used time as the month without padding and a two-digit day, so the 5th of
     * March becomes "3/05".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("M/dd");
    
    /**
     * Listeners are notified in registration order; addMouseClickLis keeps out entries already
     * present by equals.
     */
    private List<MouseClickOfMsgTemplateListener> mouseClickListeners
                     = new ArrayList<MouseClickOfMsgTemplateListener>();
    /**
     * Stays null until putTemplate; before that, click handlers pass null to listeners, and
     * setNormal and setSelected would fail on template.getType().
     */
    private MemberMsgTemplateWrap template = null;
    
    /**
     * Ordered tag catalogue: a tag name's position here picks its colour through getTagIndex and
     * Jk2cloudColorUtil.getRandColor.
     */
    private List<TemplateTag> tags = new ArrayList<TemplateTag>();
    
    /**
     * Same glyph as inactiveIcon, in blue instead of grey; size 22 matches the 22x22 bounds given
     * to sendLkLb.
     */
    private final Icon activeIcon = new NFontIcon("ION_ICONS", 
                            '\uf2f6', Color.decode("#2581ED"), 22);
    private final Icon inactiveIcon = new NFontIcon("ION_ICONS", 
                            '\uf2f6', Color.decode("#88979F"), 22);
    
    private final Icon nIcon = new NFontIcon("ION_ICONS", '\uf2f6', Color.decode("#88979F"), 5);
    /**
     * Applied to jLabel2 and jLabel3 in the constructor, replacing the image icons initComponents
     * sets on them.
     */
    private final Icon nfIcon = new NFontIcon("MATERIAL_ICON", '\ue061', Color.decode("#adadad"), 5);
    
    
    /**
     * Each normal/selected colour pair below is applied by setNormal or setSelected respectively.
     */
    private Color selectedBgColor = Color.decode("#e9f4ff");
    private Color normalTitleColor = Color.decode("#5f5e5e");
    private Color selectedTitleColor = Color.decode("#303030");
    private Color normalContentColor = Color.decode("#717171");
    private Color selectedContentColor = Color.decode("#505050");
    private Color normalContentBgColor = Color.decode("#f7f7f7");
    private Color selectedContentBgColor = Color.decode("#d4e4fb");
    private Color normalStatLbColor = Color.decode("#adadad");
    private Color selectedStatLbColor = Color.decode("#707070");
    /**
     * Creates new form MemberMsgTemplatePanel
     */
    public MemberMsgTemplatePanel() {
        // Must run first, because it creates every component used in the rest of the constructor.
        initComponents();
        
        // Replaces the GroupLayout that initComponents put on typePane; the placeholder jLabel1
        // stays inside until showTemplate's removeAll.
        typePane.setLayout(new MemberTemplateTagLayout());
        // Starting look; setNormal swaps in inactiveIcon and setSelected restores this one.
        sendLkLb.setIcon(activeIcon);
        jLabel2.setIcon(nfIcon);
        jLabel3.setIcon(nfIcon);
        
        addComponentListener(new ComponentListener() {

            @Override
            public void componentResized(ComponentEvent e) {
                // Holds the AWT tree lock while the layout's allowed width changes, so a layout
                // pass never reads it half-updated.
                synchronized (getTreeLock()) {
                    Object source = e.getSource();
                    // The listener is registered on this panel, so the source is the card itself
                    // and b is its current bounds.
                    Rectangle b = source != null ? ((Component) source).getBounds() : null;
                    int width = b.width;

                    // Leave room for the side gaps, the send icon and its spacing
                    MemberTemplateTagLayout mLayout = (MemberTemplateTagLayout) 
                                    typePane.getLayout();
                    // Subtracts the 24-pixel left and right gaps of jPanel1, the 22-pixel send
                    // icon, the 8-pixel gap before it, and a further 15, which equals the left
                    // plus right insets (10 + 5) of the shadow borders; at the minimum width of
                    // 408 the tags get 408 - 93 = 315 pixels.
                    mLayout.setAllowedWidth(width - 24 - 24 - 22 - 8 - 15);
                }
                
                // Revalidates after the width change so MemberTemplateTagLayout re-wraps the tags
                // at once; repaint then runs outside the lock.
                synchronized (getTreeLock()) {
                    MemberMsgTemplatePanel.this.validate();
                }
                MemberMsgTemplatePanel.this.repaint();
            }

            @Override
            public void componentMoved(ComponentEvent e) {}

            @Override
            public void componentShown(ComponentEvent e) {}

            @Override
            public void componentHidden(ComponentEvent e) {}
        });
    }
    
    /**
     * Both arguments must be non-null; the tags list is kept by reference, so later changes to it
     * show up the next time the tag labels are rebuilt.
     */
    public void putTemplate(MemberMsgTemplateWrap template,
                    List<TemplateTag> tags) {
        this.template = template;
        this.tags = tags;
        showTemplate(tags);
    }
    
    /**
     * The tags parameter shadows the field, but putTemplate passes the same list it has just
     * stored.
     */
    private void showTemplate(List<TemplateTag> tags) {
        msgTitleLb.setText(template.getMemberMsgTemplate().getName());
        msgTitleLb.setToolTipText(template.getMemberMsgTemplate().getName());
        
        // A template that was never sent shows dashes in place of the date.
        if (template.getLastUsedTime() == null) {
            dateLb.setText("-- 最近发送");
        } else {
            dateLb.setText(sdf.format(template.getLastUsedTime()) + " 最近发送");
        }
        // The counts are concatenated as-is, so a shop count of 3 reads "本店发送3 次".
        shopSendCountLb.setText("本店发送" + String.valueOf(template.getShopSendTimes())
                                + " 次");
        totalSendCountLb.setText("总共发送" + String.valueOf(template.getTotalUsedTimes())
                                + " 次");
        // type holds semicolon-separated tag names, so "VIP;New" makes two labels; String.split
        // drops trailing empty parts, so "VIP;" yields one, while an empty type still yields a
        // single empty label.
        String[] strs = template.getType().split(";");
        
        // Clears the previous tag labels, and on the first call also the placeholder jLabel1 from
        // initComponents.
        typePane.removeAll();
        for (String str: strs) {
            JLabel lb = new JLabel();
            // Names missing from the catalogue get index 0 and so share the first tag's colour.
            int index = getTagIndex(str, tags);
            // The false flag selects the unselected tag style; setSelected builds the same labels
            // with true.
            lb.setUI(new TemplateTagLabelUI(Jk2cloudColorUtil.getRandColor(index, 
                            tags.size()), false));
            lb.setText(str);
            
            typePane.add(lb);
        }
        
        // With no content wrap, null is handed to putText instead of text.
        if (null != template.getMemberMsgTemplate().getContentWrap()) {
            contentTxPane.putText(
                    template.getMemberMsgTemplate().getContentWrap().getContent());
        } else {
            contentTxPane.putText(null);
        }
    }
    
    /**
     * Linear, case-sensitive search by name that returns the first match. With tags [VIP, New],
     * "New" gives 1 and "Old" gives 0, so a miss cannot be told apart from a match at index 0.
     */
    private int getTagIndex(String tagName, List<TemplateTag> tags) {
        for (int i=0; i<tags.size(); i++) {
            TemplateTag tag = tags.get(i);
            if (tag.getName().equals(tagName)) {
                return i;
            }
        }
        
        return 0;
    }
    
    /**
     * Restores the unselected look. Tag labels are rebuilt instead of restyled, because
     * TemplateTagLabelUI receives its selected flag only when it is constructed.
     */
    public void setNormal() {
        setBorder(new ShadowBorder(new Insets(10, 10, 5, 5)));
        jPanel1.setBackground(Color.decode("#ffffff"));
        msgTitleLb.setForeground(normalTitleColor);
        contentTxPane.setForeground(normalContentColor);
        jPanel2.setBorder(new TemplateRoundCornerBorder(normalContentBgColor));
        dateLb.setForeground(normalStatLbColor);
        shopSendCountLb.setForeground(normalStatLbColor);
        totalSendCountLb.setForeground(normalStatLbColor);
        
        // The inactive icon marks an unselected card; setSelected switches back to activeIcon.
        sendLkLb.setIcon(inactiveIcon);
        
        typePane.removeAll();
        String[] strs = template.getType().split(";");
        
        typePane.removeAll();
        for (String str: strs) {
            JLabel lb = new JLabel();
            int index = getTagIndex(str, tags);
            lb.setUI(new TemplateTagLabelUI(Jk2cloudColorUtil.getRandColor(index, 
                            tags.size()), false));
            lb.setText(str);
            
            typePane.add(lb);
        }
        
        // The tag children were replaced, so the layout must run again before painting.
        validate();
        repaint();
    }
    
    /**
     * Mirrors setNormal with the selected border, colours and active send icon, and rebuilds the
     * tags in their selected style.
     */
    public void setSelected() {
        setBorder(new ShadowBorderOfSelected(new Insets(10, 10, 5, 5)));
        jPanel1.setBackground(selectedBgColor);
        msgTitleLb.setForeground(selectedTitleColor);
        contentTxPane.setForeground(selectedContentColor);
        jPanel2.setBorder(new TemplateRoundCornerBorder(selectedContentBgColor));
        dateLb.setForeground(selectedStatLbColor);
        shopSendCountLb.setForeground(selectedStatLbColor);
        totalSendCountLb.setForeground(selectedStatLbColor);
        sendLkLb.setIcon(activeIcon);
        
        typePane.removeAll();
        String[] strs = template.getType().split(";");
        
        typePane.removeAll();
        for (String str: strs) {
            JLabel lb = new JLabel();
            int index = getTagIndex(str, tags);
            lb.setUI(new TemplateTagLabelUI(Jk2cloudColorUtil.getRandColor(index, 
                            tags.size()), true));
            lb.setText(str);
            
            typePane.add(lb);
        }
        
        // Revalidates and repaints because typePane's children were just replaced.
        validate();
        repaint();
    }
    
    /**
     * The duplicate check uses equals, so registering the same listener twice still notifies it
     * once per event.
     */
    public void addMouseClickLis(MouseClickOfMsgTemplateListener lis) {
        if (mouseClickListeners.contains(lis)) return;
        mouseClickListeners.add(lis);
    }
    
    /**
     * Does nothing when the listener was never registered.
     */
    public void removeMouseClickLis(MouseClickOfMsgTemplateListener lis) {
        mouseClickListeners.remove(lis);
    }
    
    /**
     * Iterates the live ArrayList, so a listener that adds or removes listeners during the
     * callback causes a ConcurrentModificationException.
     */
    private void fireOnMouseClickTemplate(MemberMsgTemplateWrap template) {
        for (MouseClickOfMsgTemplateListener lis: mouseClickListeners) {
            lis.onMouseClick(template);
        }
    }
    
    /**
     * Only the send dialog path calls this, passing the dialog's result instead of this card's
     * template.
     */
    private void fireOnDataChanged(MemberMsgTemplateWrap template) {
        for (MouseClickOfMsgTemplateListener lis: mouseClickListeners) {
            lis.onDataChanged(template);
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

        jPanel1 = new javax.swing.JPanel();
        dateLb = new javax.swing.JLabel();
        shopSendCountLb = new javax.swing.JLabel();
        totalSendCountLb = new javax.swing.JLabel();
        typePane = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        sendLkLb = new com.mitavio.ui.JLinkLabel();
        jPanel2 = new javax.swing.JPanel();
        contentTxPane = new com.altarex.shop.client.ui.wechat.TemplateContentPanel();
        msgTitleLb = new javax.swing.JLabel();

        // The card is exactly 408 pixels wide at its minimum and maximum, at least 221 high, and
        // has no height limit.
        setMaximumSize(new java.awt.Dimension(408, Integer.MAX_VALUE));
        setMinimumSize(new java.awt.Dimension(408, 221));
        setOpaque(false);
        // Clicks on the card's own background select the template; children that have their own
        // mouse listeners get their own handlers below, since Swing delivers such clicks to the
        // child alone.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        jPanel1.setMaximumSize(new java.awt.Dimension(368, 32767));

        dateLb.setForeground(new java.awt.Color(173, 173, 173));
        dateLb.setText("最近发送");

        shopSendCountLb.setForeground(new java.awt.Color(173, 173, 173));
        // Placeholder texts here are overwritten by showTemplate.
        shopSendCountLb.setText("1111本店发送");

        totalSendCountLb.setForeground(new java.awt.Color(173, 173, 173));
        totalSendCountLb.setText("1111云集客发送");

        typePane.setOpaque(false);

        jLabel1.setText("jLabel1");

        // Design-time layout for the placeholder jLabel1; the constructor replaces it with
        // MemberTemplateTagLayout.
        javax.swing.GroupLayout typePaneLayout = new javax.swing.GroupLayout(typePane);
        typePane.setLayout(typePaneLayout);
        typePaneLayout.setHorizontalGroup(
            typePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(typePaneLayout.createSequentialGroup()
                .addComponent(jLabel1)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        typePaneLayout.setVerticalGroup(
            typePaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1)
        );

        // Shrinks the font by 8 points for the small icon labels beside the counts.
        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize()-8f));
        jLabel2.setForeground(new java.awt.Color(173, 173, 173));
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/server-normal-16.png"))); // NOI18N

        jLabel3.setFont(jLabel3.getFont().deriveFont(jLabel3.getFont().getSize()-8f));
        jLabel3.setForeground(new java.awt.Color(173, 173, 173));
        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/server-normal-16.png"))); // NOI18N

        sendLkLb.setToolTipText("发送");
        // Fixed at 22x22, the same size as the icons and the 22 subtracted in the resize width
        // calculation.
        sendLkLb.setMaximumSize(new java.awt.Dimension(22, 22));
        sendLkLb.setMinimumSize(new java.awt.Dimension(22, 22));
        sendLkLb.setPreferredSize(new java.awt.Dimension(22, 22));
        sendLkLb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sendLkLbActionPerformed(evt);
            }
        });

        // The content area needs its own handler so that clicks on it also select the template.
        jPanel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPanel2MouseClicked(evt);
            }
        });

        javax.swing.GroupLayout contentTxPaneLayout = new javax.swing.GroupLayout(contentTxPane);
        contentTxPane.setLayout(contentTxPaneLayout);
        contentTxPaneLayout.setHorizontalGroup(
            contentTxPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        contentTxPaneLayout.setVerticalGroup(
            contentTxPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(17, 17, 17)
                .addComponent(contentTxPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(17, 17, 17))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addComponent(contentTxPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(14, 14, 14))
        );

        msgTitleLb.setFont(msgTitleLb.getFont().deriveFont(msgTitleLb.getFont().getStyle() | java.awt.Font.BOLD, msgTitleLb.getFont().getSize()+4));
        // The title's minimum width in jPanel1's group is 0, so a long name can shrink the label
        // instead of widening the card; showTemplate sets the full name as its tooltip.
        msgTitleLb.setText("11111111111111111111111111111111111111111111111111111111111111111111");
        msgTitleLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                msgTitleLbMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Columns have 24-pixel gaps on both sides; the stats row pushes the count labels right,
        // and the tag row lets typePane stretch up to the send icon.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addComponent(dateLb)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 69, Short.MAX_VALUE)
                        .addComponent(jLabel3)
                        .addGap(4, 4, 4)
                        .addComponent(shopSendCountLb)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel2)
                        .addGap(4, 4, 4)
                        .addComponent(totalSendCountLb))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addComponent(typePane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(8, 8, 8)
                        .addComponent(sendLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(msgTitleLb, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(24, 24, 24))
        );
        // Top to bottom: title, content, centred stats row, then tags beside the send icon, with
        // fixed gaps between.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addComponent(msgTitleLb)
                .addGap(12, 12, 12)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(12, 12, 12)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(shopSendCountLb)
                    .addComponent(jLabel2)
                    .addComponent(totalSendCountLb)
                    .addComponent(dateLb))
                .addGap(14, 14, 14)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(typePane, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(sendLkLb, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(23, 23, 23))
        );

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clicking anywhere on the card background reports the current template.
     */
    private void formMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
        fireOnMouseClickTemplate(template);
    }//GEN-LAST:event_formMouseClicked

    /**
     * Selects the card through the listeners before opening the send dialog, then uses the value
     * showInternalDiag returns to refresh the stats.
     */
    private void sendLkLbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_sendLkLbActionPerformed
        fireOnMouseClickTemplate(template);
        
        final SendMessagePanel pane = new SendMessagePanel();
        
        NInternalDiag<MemberMsgTemplateWrap, JComponent> dialog
                        = new NInternalDiag<MemberMsgTemplateWrap, JComponent>("发送短信", pane);
        dialog.addNInternalDiagListener(new NInternalDiagListener() {

            @Override
            public void onClosing(NInternalDiag nid) {
            }

            @Override
            public void onClosed(NInternalDiag nid) {
                // Tears the SendMessagePanel down once the dialog has closed.
                pane.onDestroy();
            }

            @Override
            public void onShowingDone(NInternalDiag nid) {
                // The panel gets a clone, not the card's own template object, and loads its data
                // only after the dialog is showing.
                pane.setCurContentWrap(template.clone());
                pane.fetchData();
            }
        });

        dialog.setResizable(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(javax.swing.JInternalFrame.DISPOSE_ON_CLOSE);
        MemberMsgTemplateWrap data = dialog.showInternalDiag(
                getRootPane(), 20);
        
        // A null result leaves every label as it was. The field template is never replaced with
        // data, so later showTemplate, setNormal or setSelected calls still read the old counts.
        if (data != null) {
            if (data.getLastUsedTime() == null) {
                dateLb.setText("-- 最近发送");
            } else {
                dateLb.setText(sdf.format(data.getLastUsedTime()) + " 最近发送");
            }
            shopSendCountLb.setText("本店发送" + String.valueOf(data.getShopSendTimes())
                                    + " 次");
            totalSendCountLb.setText("总共发送" + String.valueOf(data.getTotalUsedTimes())
                                    + " 次");
            
            // Listeners receive the dialog's result so that they can update their own copy of this
            // template.
            fireOnDataChanged(data);
            
            validate();
            repaint();
        }
    }//GEN-LAST:event_sendLkLbActionPerformed

    /**
     * Clicks on the content area select the card, just as clicks on the background do.
     */
    private void jPanel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jPanel2MouseClicked
        fireOnMouseClickTemplate(template);
    }//GEN-LAST:event_jPanel2MouseClicked

    /**
     * Clicks on the title select the card too, because the title's own listener keeps the click
     * from reaching the panel.
     */
    private void msgTitleLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_msgTitleLbMouseClicked
        fireOnMouseClickTemplate(template);
    }//GEN-LAST:event_msgTitleLbMouseClicked


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.altarex.shop.client.ui.wechat.TemplateContentPanel contentTxPane;
    private javax.swing.JLabel dateLb;
    /**
     * Design-time placeholder inside typePane, removed the first time the tag labels are built.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel msgTitleLb;
    private com.mitavio.ui.JLinkLabel sendLkLb;
    private javax.swing.JLabel shopSendCountLb;
    private javax.swing.JLabel totalSendCountLb;
    /**
     * Holds one label per tag name after putTemplate; laid out by MemberTemplateTagLayout, which
     * gets its allowed width from the resize listener.
     */
    private javax.swing.JPanel typePane;
    // End of variables declaration//GEN-END:variables
}
