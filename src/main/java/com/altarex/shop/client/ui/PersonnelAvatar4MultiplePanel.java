/*
 * Draws a fixed 120x40 tile for one person in multi-select mode. paintComponent fills the whole
 * tile with the current state color and draws the avatar image at (5,5). nameLb shows the item's
 * display value, and checkLb shows a mark icon only while isCheck is true. Selection and
 * containment both write the same color field, so whichever setter ran last decides the fill.
 * Clicks on the tile body or the name send onMouseClick for a single click and onMouseDoubleClick
 * when the click count is above one.
 */
package com.altarex.shop.client.ui;

import com.altarex.common.model.INameObjectItem;
import com.altarex.shop.client.listener.MouseClickOfPersonnelAvatar4MultipleListener;
import com.mitavio.ui.GraphicsTool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/*
 * 多选状态的头像面板
 */
public class PersonnelAvatar4MultiplePanel extends javax.swing.JPanel {
    private Color normalC = Color.WHITE;
    private Color selectedC = Color.decode("#3D8DD4");
    private Color containC = Color.decode("#DCF5C6");
    /**
     * Fill color read by paintComponent. setPanelSelected and setContainObj both overwrite it, so
     * setPanelSelected(true) followed by setContainObj(false) leaves the normal color, not the
     * selected one.
     */
    private Color c = normalC;
    private PaintImageUtil paintUtil = new PaintImageUtil();
    private List<MouseClickOfPersonnelAvatar4MultipleListener> lisList = new ArrayList<MouseClickOfPersonnelAvatar4MultipleListener>();
    /**
     * Image drawn at (5,5). setAvatarImage and setDefaultImage both write here, so the later call
     * wins; null means no image is drawn.
     */
    private BufferedImage employeeHeadImg = null;
    private INameObjectItem item;
    /**
     * Starts false, so a new tile has no check icon even though initComponents gives checkLb one.
     */
    private boolean isCheck = false;
    /**
     * Static, so all tiles share it; each constructor reloads the resource through initUI and
     * replaces the shared reference.
     */
    private static ImageIcon imageIcon = null;

    /**
     * Creates new form PersonnelAvatar4MultiplePanel
     */
    public PersonnelAvatar4MultiplePanel() {
        initComponents();
        initUI();
    }

    private void initUI() {
        imageIcon = new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/cancelComeback-16.png"));
        // Runs after initComponents has given checkLb an icon; with isCheck false this clears it,
        // so new tiles start unchecked.
        setCheckState();
    }

    private void setCheckState() {
        if (isCheck) {
            checkLb.setIcon(imageIcon);
        } else {
            checkLb.setIcon(null);
        }
    }

    /**
     * 客户端传递的用于描画头像的图片
     *
     * @param bi BufferedImage
     */
    public void setAvatarImage(BufferedImage bi) {
        // Both image setters behave alike: they store the image, then validate and repaint so the
        // new image shows at once.
        employeeHeadImg = bi;
        validate();
        repaint();
    }

    /**
     * 设置默认头像图片
     *
     * @param bi BufferedImage
     */
    public void setDefaultImage(BufferedImage bi) {
        employeeHeadImg = bi;
        validate();
        repaint();
    }

    /**
     * A null item is stored, but the label keeps its previous text and tooltip.
     */
    public void setEmployee(INameObjectItem item) {
        this.item = item;
        if (item != null) {
            nameLb.setText(item.getDisplayValue());
            nameLb.setToolTipText(item.getDisplayValue());
        }
    }

    public INameObjectItem getINameObjectItem() {
        return item;
    }

    /**
     * Opens a 500x500 frame with one tile that has no item and no image, which shows the layout on
     * its own.
     */
    public static void main(String[] args) {
        JFrame jf = new JFrame();
        jf.add(new PersonnelAvatar4MultiplePanel(), java.awt.BorderLayout.CENTER);
        jf.setBounds(0, 0, 500, 500);
        jf.setVisible(true);
    }

    /**
     * Every call also fixes nameLb at 57x15 whatever b is, so the name width is the same in both
     * check states.
     */
    public void setCheckLbVisible(boolean b) {
        isCheck = b;
        setCheckState();
        nameLb.setMaximumSize(new java.awt.Dimension(57, 15));
        nameLb.setMinimumSize(new java.awt.Dimension(57, 15));
        nameLb.setPreferredSize(new java.awt.Dimension(57, 15));
    }

    /**
     * 设置选中的状态
     *
     * @param b
     */
    public void setPanelSelected(boolean b) {
        if (b) {
            c = selectedC;
        } else {
            c = normalC;
        }
        // invalidate only marks the layout stale; the following repaint is what shows the new
        // fill.
        invalidate();
        repaint();
    }

    /**
     * 设置包含对象时的状态
     *
     * @param b
     */
    public void setContainObj(boolean b) {
        if (b) {
            c = containC;
        } else {
            c = normalC;
        }
        invalidate();
        repaint();
    }

    /**
     * Flips isCheck through setCheckLbVisible and returns the new value; an unchecked tile becomes
     * checked and true is returned.
     */
    public boolean toggleCheckLbVisible() {
        setCheckLbVisible(!isCheck);
        return isCheck;
    }

    public void addMouseClickLis(MouseClickOfPersonnelAvatar4MultipleListener lis) {
        lisList.add(lis);
    }

    public void removeLis(MouseClickOfPersonnelAvatar4MultipleListener lis) {
        lisList.remove(lis);
    }

    /**
     * Each fire method passes this tile to every registered listener, in list order.
     */
    private void fireCloseOnMouseClick(PersonnelAvatar4MultiplePanel pane) {
        for (MouseClickOfPersonnelAvatar4MultipleListener lis : lisList) {
            lis.onCloseMouseClick(pane);
        }
    }

    private void fireOnMouseClick(PersonnelAvatar4MultiplePanel pane) {
        for (MouseClickOfPersonnelAvatar4MultipleListener lis : lisList) {
            lis.onMouseClick(pane);
        }
    }

    private void fireOnMouseDoubleClick(PersonnelAvatar4MultiplePanel pane) {
        for (MouseClickOfPersonnelAvatar4MultipleListener lis : lisList) {
            lis.onMouseDoubleClick(pane);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nameLb = new javax.swing.JLabel();
        checkLb = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Minimum, preferred and maximum sizes are all 120x40, so layouts keep the tile at that
        // size.
        setMaximumSize(new java.awt.Dimension(120, 40));
        setMinimumSize(new java.awt.Dimension(120, 40));
        setPreferredSize(new java.awt.Dimension(120, 40));
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        nameLb.setText("陈一凡");
        nameLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                nameLbMouseClicked(evt);
            }
        });

        checkLb.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/cancelComeback-16.png"))); // NOI18N
        checkLb.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                checkLbMouseMoved(evt);
            }
        });
        checkLb.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                checkLbMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Keeps the first 40 px free of components. The name label stretches, an UNRELATED gap
        // follows, then the check label and a fixed 8 px trailing gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(40, 40, 40)
                .addComponent(nameLb, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(checkLb)
                .addGap(8, 8, 8))
        );
        // Adds 7 px above and 7 px below, with the two labels centered on each other vertically.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(nameLb)
                    .addComponent(checkLb))
                .addGap(7, 7, 7))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Clicks on the check label do nothing here; the check state changes only through
     * setCheckLbVisible or toggleCheckLbVisible.
     */
    private void checkLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_checkLbMouseClicked

    }//GEN-LAST:event_checkLbMouseClicked

    private void checkLbMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_checkLbMouseMoved

    }//GEN-LAST:event_checkLbMouseMoved

    private void nameLbMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_nameLbMouseClicked
        // Swing raises the click count for clicks within the double-click interval. For a double
        // click, the first event (count 1) has already sent a single click before this branch
        // sends the double click.
        if (evt.getClickCount() > 1) {
            fireOnMouseDoubleClick(this);
        } else {
            fireOnMouseClick(this);
        }
    }//GEN-LAST:event_nameLbMouseClicked

    private void formMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
        if (evt.getClickCount() > 1) {
            fireOnMouseDoubleClick(this);
        } else {
            fireOnMouseClick(this);
        }
    }//GEN-LAST:event_formMouseClicked

    @Override
    protected void paintComponent(Graphics g) {
        // The state color is filled over the whole area after super.paintComponent, including the
        // 5 px border. The image is then drawn at (5,5), just inside that border.
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        Stroke stroke = new BasicStroke(1f);
        g2d.setStroke(stroke);
        g2d.setColor(c);
        // Called before the fill and the image draw, so whatever settings it applies to g2d affect
        // both.
        GraphicsTool.setQuanlifiedGraphics(g2d);
        g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (employeeHeadImg != null) {
            g.drawImage(employeeHeadImg, 5, 5, null);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel checkLb;
    private javax.swing.JLabel nameLb;
    // End of variables declaration//GEN-END:variables
}
