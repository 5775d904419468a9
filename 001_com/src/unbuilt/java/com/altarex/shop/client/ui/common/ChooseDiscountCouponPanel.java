/*
 * Shows discount coupons as a vertical scrolling list of clickable tiles, lets the user toggle a
 * check mark on each tile, and reports each toggle with its coupon to the registered listeners.
 * initData builds one tile per coupon. setDiscountCouponAndKey later re-marks the chosen coupons,
 * then moves a keyword highlight to the next matching tile and scrolls it into view. The listener
 * list and the search position selectedIdx persist across calls. initComponents must run first,
 * because initUI and both data methods use the scroll pane and list panel it creates.
 */
package com.altarex.shop.client.ui.common;

import com.altarex.common.pojo.DiscountCoupon;
import com.altarex.shop.client.listener.MouseClickOfDiscountCouponListener;
import com.altarex.shop.client.listener.MouseClickOfPersonnelAvatar4MultipleListener;
import com.altarex.shop.client.ui.PersonnelAvatar4MultiplePanel;
import com.altarex.shop.client.ui.laf.ShadowAndUpLineBorder;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JScrollBar;

public class ChooseDiscountCouponPanel extends javax.swing.JPanel {


    private final Color bgColor = Color.decode("#FAFAFA");
    private List<MouseClickOfDiscountCouponListener> discountCouponMouseListeners;
    private boolean isRadioChoice = false;
    /**
     * Index where the next keyword search starts. It keeps its value between calls, so repeated
     * searches step through the matches one by one.
     */
    private int selectedIdx = 0;
    /**
     * Creates new form ChooseDiscountCouponPanel
     */
    public ChooseDiscountCouponPanel() {
        initComponents();
        // Collections.synchronizedList makes each single add, contains or clear call atomic. The
        // list is created after initComponents and before any listener can be added.
        discountCouponMouseListeners = Collections.synchronizedList(new ArrayList<MouseClickOfDiscountCouponListener>());
        initUI();
    }

    private void initUI() {
        UIUtilities.applyScrollBarMiniStyle(jScrollPane1.getVerticalScrollBar());
        jScrollPane1.getViewport().setBackground(bgColor);
        setBorder(new ShadowAndUpLineBorder());
    }

    public void isRadioChoice(boolean isRadioChoice) {
        this.isRadioChoice = isRadioChoice;
    }

    /**
     * Casts every child of listPane, so listPane must hold only PersonnelAvatar4MultiplePanel
     * tiles; any other component would throw ClassCastException here.
     */
    private void clearListSelectedBackground() {
        Component[] cList = listPane.getComponents();
        for (Component c : cList) {
            PersonnelAvatar4MultiplePanel avatar = (PersonnelAvatar4MultiplePanel) c;
            avatar.setPanelSelected(false);
        }
    }

    private void clearListChecked() {
        Component[] cList = listPane.getComponents();
        for (Component c : cList) {
            PersonnelAvatar4MultiplePanel avatar = (PersonnelAvatar4MultiplePanel) c;
            avatar.setCheckLbVisible(false);
        }
    }

    /**
     * Appends to the tiles already present and never removes earlier ones. Null coupons and
     * stored-value coupons get no tile.
     */
    public void initData(final List<DiscountCoupon> list) {
        for (final DiscountCoupon coupon : list) {
            if(coupon != null && !coupon.isStoredValue()) {
                PersonnelAvatar4MultiplePanel avatarPane = new PersonnelAvatar4MultiplePanel();
                avatarPane.setEmployee(coupon);
                final BufferedImage image = Jk2cloudResourceUtil.readImage("discountCoupon.png");
                avatarPane.setAvatarImage(image);
                // The handler captures this coupon. Only one tile at a time shows the selected
                // background, but check marks toggle independently. Listeners receive the coupon
                // together with the check state it has after the toggle.
                avatarPane.addMouseClickLis(new MouseClickOfPersonnelAvatar4MultipleListener() {
                    @Override
                    public void onMouseClick(PersonnelAvatar4MultiplePanel pane) {
                        clearListSelectedBackground();
                        pane.setPanelSelected(true);
                        boolean isCheck = pane.toggleCheckLbVisible();
                        fireOnMouseClick(coupon, isCheck);
                    }

                    @Override
                    public void onMouseDoubleClick(PersonnelAvatar4MultiplePanel pane) {
                    }

                    @Override
                    public void onCloseMouseClick(PersonnelAvatar4MultiplePanel pane) {
                        // Removing a tile does not notify the coupon listeners, so they are not
                        // told the coupon left the list.
                        listPane.remove(pane);
                        listPane.revalidate();
                        repaint();
                    }
                });
                listPane.add(avatarPane);
            }
            listPane.revalidate();
            listPane.repaint();
        }
    }

    /**
     * Check marks follow membership in chooseDiscountCoupons, found with contains and so with
     * DiscountCoupon.equals. A null list unchecks every tile. The key only moves the highlight and
     * does not change checks.
     */
    public void setDiscountCouponAndKey(String key, List<DiscountCoupon> chooseDiscountCoupons) {
        clearListSelectedBackground();
        clearListChecked();
        Component[] cList = listPane.getComponents();
        for (int i = 0;i < cList.length; i++) {
            PersonnelAvatar4MultiplePanel avatar = (PersonnelAvatar4MultiplePanel) cList[i];
            BufferedImage image = Jk2cloudResourceUtil.readImage("discountCoupon.png");

            avatar.setAvatarImage(image);
            if (chooseDiscountCoupons != null && chooseDiscountCoupons.contains((DiscountCoupon) avatar.getINameObjectItem())) {
                avatar.setCheckLbVisible(true);
            } else {
                avatar.setCheckLbVisible(false);
            }
        }
        // Search resumes after the last match and wraps around once the end is reached.
        if (selectedIdx >= cList.length) {
            selectedIdx = 0;
        }
        // Tiles before the start index lose their highlight, so an earlier match no longer shows
        // once the search moves past it.
        for (int i = 0; i < selectedIdx; i++) {
            PersonnelAvatar4MultiplePanel avatar = (PersonnelAvatar4MultiplePanel) cList[i];
            avatar.setContainObj(false);
        }
        for (int i = selectedIdx; i < cList.length; i++) {
            // selectedIdx is advanced for every tile visited, including the match. Example: with 5
            // tiles and matches at 1 and 3, the calls highlight 1 (idx 2), then 3 (idx 4), then
            // nothing (idx 5), then 1 again after the reset. An empty key never matches, so the
            // index runs to the end.
            selectedIdx++;
            PersonnelAvatar4MultiplePanel avatar = (PersonnelAvatar4MultiplePanel) cList[i];
            if (!StringUtil.isEmpty(key) && avatar.getINameObjectItem().getDisplayValue().contains(key)) {
            } else {
                continue;
            }
            avatar.setContainObj(true);
            // Assumes every tile has the matched tile's preferred height. For example, index 3
            // with 60-pixel tiles scrolls to 180.
            double scrollHeight = i * avatar.getPreferredSize().getHeight();
            JScrollBar sBar = this.jScrollPane1.getVerticalScrollBar();
            sBar.setValue((int) scrollHeight);
            break;
        }
        listPane.revalidate();
        listPane.repaint();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        listPane = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBackground(new java.awt.Color(252, 252, 252));
        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setOpaque(false);

        listPane.setBackground(new java.awt.Color(252, 252, 252));
        listPane.setLayout(new BoxLayout2());
        jScrollPane1.setViewportView(listPane);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A listener that equals one already registered is ignored, so it is notified only once per
     * click.
     */
    public void addDiscountCouponClickListener(MouseClickOfDiscountCouponListener lis) {
        if (!discountCouponMouseListeners.contains(lis)) {
            discountCouponMouseListeners.add(lis);
        }
    }

    public void removeDiscountCouponClickListeners() {
        discountCouponMouseListeners.clear();
    }

    /**
     * Listeners are called in registration order on the thread that delivered the click.
     */
    private void fireOnMouseClick(DiscountCoupon discountCoupon, boolean isCheck) {
        for (MouseClickOfDiscountCouponListener lis : discountCouponMouseListeners) {
            lis.onMouseClick(discountCoupon, isCheck);
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel listPane;
    // End of variables declaration//GEN-END:variables
}
