/*
 * Shows one person's name next to an avatar that the PersonnelAvatarPanelUI delegate draws, with
 * an optional close icon on the right. The avatar, the default image and the selected flag are all
 * passed to that delegate, and each setter then calls validate and repaint so the change shows at
 * once. A click on the panel body or on the name sends onMouseClick to the registered listeners. A
 * click on the close label sends onCloseMouseClick. Both kinds of click are sent only while
 * isEnable is true. A resize listener stores the new width and repaints.
 */
package com.altarex.shop.client.ui;

import com.altarex.common.model.INameObjectItem;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.listener.MouseClickOfPersonnelAvatarListener;
import com.altarex.shop.client.ui.laf.PersonnelAvatarPanelUI;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/*
 * 员工头像面板
 */
public class PersonnelAvatarPanel extends javax.swing.JPanel {

    private PaintImageUtil paintUtil = new PaintImageUtil();
    /**
     * Listeners in the order they were registered; the fire methods notify them in that order. A
     * listener that is added twice is notified twice.
     */
    private List<MouseClickOfPersonnelAvatarListener> listenerList = null;
    /**
     * UI delegate that keeps the avatar, the default image and the selected state; the setters
     * forward to it and keep no copy in this panel.
     */
    private PersonnelAvatarPanelUI paneUI = null;
    private INameObjectItem item = null;
    /**
     * Width from the last resize event; it stays 0 until the first resize.
     */
    private int width = 0;
    /**
     * Controls click dispatch and the close-label cursor only; when false, image and selection
     * setters still take effect.
     */
    private boolean isEnable = true;
    /**
     * Carried with the panel through getEmp and setEmp; it is separate from the item whose name
     * the label shows.
     */
    private Employee emp;

    /**
     * Creates new form PersonnelAvatarPanel
     */
    public PersonnelAvatarPanel(boolean isDarkBGColor) {
        // Creates nameLb and closeLb and wires their mouse handlers; every later method that
        // touches those labels needs this to have run first.
        initComponents();
        // The background flag goes only to the delegate; the panel does not keep or read it.
        paneUI = new PersonnelAvatarPanelUI(isDarkBGColor);
        this.setUI(paneUI);

        listenerList = new ArrayList<MouseClickOfPersonnelAvatarListener>();
        PersonnelAvatarPanel.this.addComponentListener(new ComponentListener() {

            @Override
            public void componentResized(ComponentEvent e) {
                Object source = e.getSource();
                Rectangle b = source != null ? ((Component) source).getBounds() : null;
                // Takes the width from the resized component's bounds, then repaints so drawing
                // uses the new size.
                PersonnelAvatarPanel.this.width = b.width;
                PersonnelAvatarPanel.this.repaint();
            }

            @Override
            public void componentMoved(ComponentEvent e) {

            }

            @Override
            public void componentShown(ComponentEvent e) {

            }

            @Override
            public void componentHidden(ComponentEvent e) {

            }
        });
    }

    /**
     * 客户端传递的用于描画头像的图片
     *
     * @param bi BufferedImage
     */
    public void setAvatar(BufferedImage bi) {
        paneUI.setAvatar(bi);
        this.validate();
        this.repaint();
    }

    /**
     * 设置默认头像图片
     *
     * @param bi BufferedImage
     */
    public void setDefaultImage(BufferedImage bi) {
        paneUI.setDefaultImage(bi);
        this.validate();
        this.repaint();
    }

    public void setNameObjectItem(INameObjectItem item) {
        this.item = item;
        // The display value is used for both the text and the tooltip, so a name cut short by the
        // label width can still be read in full. A null item throws here because getDisplayValue
        // is called on it directly.
        nameLb.setText(item.getDisplayValue());
        nameLb.setToolTipText(item.getDisplayValue());
    }

    public INameObjectItem getObjectItem() {
        return item;
    }

    /**
     * Shows or hides the close button by setting or clearing its icon. The label stays in the
     * layout and keeps its click handler.
     */
    public void setCloseLbVisible(boolean b) {
        if (b) {
            closeLb.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/close-16.png")));
        } else {
            closeLb.setIcon(null);
        }
    }

    /**
     * 设置选中的状态
     *
     * @param b
     */
    public void setPanelSelected(boolean b) {
        paneUI.setSelected(b);
        this.validate();
        this.repaint();
    }

    public void addMouseClickLis(MouseClickOfPersonnelAvatarListener lis) {
        listenerList.add(lis);
    }

    /**
     * ArrayList.remove drops only the first matching entry; a listener that is not in the list is
     * ignored.
     */
    public void removeLis(MouseClickOfPersonnelAvatarListener lis) {
        listenerList.remove(lis);
    }

    public void setPanelEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * Passes this panel to each listener in turn; an exception from one listener stops the rest
     * from being notified.
     */
    private void fireCloseOnMouseClick(PersonnelAvatarPanel pane) {
        for (MouseClickOfPersonnelAvatarListener lis : listenerList) {
            lis.onCloseMouseClick(pane);
        }
    }

    private void fireOnMouseClick(PersonnelAvatarPanel pane) {
        for (MouseClickOfPersonnelAvatarListener lis : listenerList) {
            lis.onMouseClick(pane);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nameLb = new javax.swing.JLabel();
        closeLb = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Clicks on the panel body go to the same handler as clicks on the name, so isEnable gates
        // them too.
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        nameLb.setText("陈一凡凡");
        nameLb.setMinimumSize(new java.awt.Dimension(10, 30));
        nameLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                nameLbMouseClicked(evt);
            }
        });

        // The close icon is loaded at construction, so a new panel shows the close button until
        // setCloseLbVisible(false) is called.
        closeLb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/close-16.png"))); // NOI18N
        closeLb.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                closeLbMouseMoved(evt);
            }
        });
        closeLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                closeLbMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Keeps the first 40 px free of components. The name label stretches to fill the rest, and
        // the close label sits at its natural width before the trailing container gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(40, 40, 40)
                .addComponent(nameLb, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(closeLb)
                .addContainerGap())
        );
        // The close label gets 7 px above and 8 px below with a preferred height of 18, while the
        // name label spans the full height alongside it.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addComponent(closeLb, javax.swing.GroupLayout.DEFAULT_SIZE, 18, Short.MAX_VALUE)
                .addGap(8, 8, 8))
            .addComponent(nameLb, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void closeLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_closeLbMouseClicked
        if (isEnable) {
            fireCloseOnMouseClick(PersonnelAvatarPanel.this);
        }
    }//GEN-LAST:event_closeLbMouseClicked

    private void closeLbMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_closeLbMouseMoved
        if (isEnable) {
            if (closeLb.isVisible()) {
                // Predefined cursor type 12 is Cursor.HAND_CURSOR.
                closeLb.setCursor(Cursor.getPredefinedCursor(12));
            }
        }
    }//GEN-LAST:event_closeLbMouseMoved

    private void nameLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_nameLbMouseClicked
        if (isEnable) {
            fireOnMouseClick(this);
        }
    }//GEN-LAST:event_nameLbMouseClicked

    private void formMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
        // Delegates to the name-label handler, so a body click also checks isEnable and sends
        // onMouseClick.
        nameLbMouseClicked(evt);
    }//GEN-LAST:event_formMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel closeLb;
    private javax.swing.JLabel nameLb;
    // End of variables declaration//GEN-END:variables

    public Employee getEmp() {
        return emp;
    }

    public void setEmp(Employee emp) {
        this.emp = emp;
    }

}
