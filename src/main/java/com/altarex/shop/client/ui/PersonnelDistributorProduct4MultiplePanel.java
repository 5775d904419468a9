/*
 * Draws a fixed 120x40 tile for one entry in multi-select mode. paintComponent fills the tile with
 * the current state color and draws an optional image at (5,5). The name label shows the item's
 * display value, and the check label shows a shared font icon only while isCheck is true. The
 * image setters only store the image, so it appears at the next paint, which setPanelSelected,
 * setContainObj or any outside repaint brings about. Checking narrows the name label from 55 to 40
 * px. Body and name clicks share one handler that tells single clicks from double clicks by click
 * count.
 */
package com.altarex.shop.client.ui;

import com.altarex.common.model.INameObjectItem;
import com.altarex.shop.client.listener.MouseClickOfPersonnelAvatar4MultipleListener;
import com.altarex.shop.client.listener.MouseClickOfPersonnelDistributoProduct4MultipleListener;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.NFontIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public class PersonnelDistributorProduct4MultiplePanel extends javax.swing.JPanel {

    private Color normalC = Color.WHITE;
    private Color selectedC = Color.decode("#3D8DD4");
    private Color containC = Color.decode("#DCF5C6");
    /**
     * Fill color read by paintComponent. setPanelSelected and setContainObj both overwrite it, so
     * the setter called last decides the color.
     */
    private Color c = normalC;
    private PaintImageUtil paintUtil = new PaintImageUtil();
    private List<MouseClickOfPersonnelDistributoProduct4MultipleListener> lisList = new ArrayList<MouseClickOfPersonnelDistributoProduct4MultipleListener>();
    /**
     * Image drawn at (5,5) when not null; both image setters write here, and the later call wins.
     */
    private BufferedImage employeeHeadImg = null;
    private INameObjectItem item;
    /**
     * Starts false, so initUI clears the check icon of every new tile.
     */
    private boolean isCheck = false;
    private final static Color okIconC = Color.decode("#51BF88");
    /**
     * Created once when the class loads and shared by all tiles; setCheckState gives each checked
     * tile this same instance.
     */
    private static NFontIcon imageIcon = new NFontIcon("ION_ICONS", '\uf122', okIconC);

    /**
     * Creates new form PersonnelDistributorProduct4MultiplePanel
     */
    public PersonnelDistributorProduct4MultiplePanel() {
        initComponents();
        initUI();
    }

    private void initUI() {
        // Runs after initComponents, so it overrides the PNG icon set there; with isCheck false
        // the check label ends up empty.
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
        // Only stores the image. Nothing repaints here, so the tile shows it at the next paint,
        // for example after setPanelSelected.
        employeeHeadImg = bi;
    }

    /**
     * 设置默认头像图片
     *
     * @param bi BufferedImage
     */
    public void setDefaultImage(BufferedImage bi) {
        // Overwrites the same field as setAvatarImage and, like it, waits for the next paint to
        // show.
        employeeHeadImg = bi;
    }

    public void setEmployee(INameObjectItem item) {
        this.item = item;
        // A null item is stored, but the label keeps its previous text and tooltip.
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
        jf.add(new PersonnelDistributorProduct4MultiplePanel(), java.awt.BorderLayout.CENTER);
        jf.setBounds(0, 0, 500, 500);
        jf.setVisible(true);
    }

    public void setCheckLbVisible(boolean b) {
        isCheck = b;
        setCheckState();
        // A checked tile fixes the name at 40x15 and an unchecked one at 55x15, so the name loses
        // 15 px while the icon is shown.
        if (b) {
            nameLb.setMaximumSize(new Dimension(40, 15));
            nameLb.setMinimumSize(new Dimension(40, 15));
            nameLb.setPreferredSize(new Dimension(40, 15));
        } else {
            nameLb.setMaximumSize(new Dimension(55, 15));
            nameLb.setMinimumSize(new Dimension(55, 15));
            nameLb.setPreferredSize(new Dimension(55, 15));
        }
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
        // invalidate only marks the layout stale; the repaint is what shows the new fill, along
        // with any image stored since the last paint.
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
     * Flips isCheck through setCheckLbVisible, which also resizes the name label, and returns the
     * new value.
     */
    public boolean toggleCheckLbVisible() {
        setCheckLbVisible(!isCheck);
        return isCheck;
    }

    /**
     * Listeners are kept in registration order and notified in that order; adding one twice means
     * it is called twice.
     */
    public void addMouseClickLis(MouseClickOfPersonnelDistributoProduct4MultipleListener lis) {
        lisList.add(lis);
    }

    public void removeLis(MouseClickOfPersonnelAvatar4MultipleListener lis) {
        lisList.remove(lis);
    }

    private void fireCloseOnMouseClick(PersonnelDistributorProduct4MultiplePanel pane) {
        for (MouseClickOfPersonnelDistributoProduct4MultipleListener lis : lisList) {
            lis.onCloseMouseClick(pane);
        }
    }

    /**
     * Each fire method passes this tile to every registered listener in list order; an exception
     * from one listener stops the rest.
     */
    private void fireOnMouseClick(PersonnelDistributorProduct4MultiplePanel pane) {
        for (MouseClickOfPersonnelDistributoProduct4MultipleListener lis : lisList) {
            lis.onMouseClick(pane);
        }
    }

    private void fireOnMouseDoubleClick(PersonnelDistributorProduct4MultiplePanel pane) {
        for (MouseClickOfPersonnelDistributoProduct4MultipleListener lis : lisList) {
            lis.onMouseDoubleClick(pane);
        }
    }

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

        // Starts with a PNG icon that initUI clears because isCheck is false; the font icon
        // appears only once the tile is checked.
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
        // follows, then the check label and the default trailing container gap.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(40, 40, 40)
                                .addComponent(nameLb, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(checkLb)
                                .addContainerGap())
        );
        // Adds 7 px above and 7 px below, with the name and check labels centered on each other
        // vertically.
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
        // Any click count above one counts as a double click. The first click of a double click
        // arrives with count 1 and has already sent onMouseClick.
        if (evt.getClickCount() > 1) {
            fireOnMouseDoubleClick(this);
        } else {
            fireOnMouseClick(this);
        }
    }//GEN-LAST:event_nameLbMouseClicked

    private void formMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseClicked
        // Body clicks reuse the name-label handler, so both split single and double clicks the
        // same way.
        nameLbMouseClicked(evt);
    }//GEN-LAST:event_formMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel checkLb;
    private javax.swing.JLabel nameLb;
    // End of variables declaration//GEN-END:variables

    @Override
    protected void paintComponent(Graphics g) {
        // The state color is filled over the whole area after super.paintComponent, including the
        // 5 px border. The image is then drawn at (5,5), just inside it.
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

}
