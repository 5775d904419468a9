package com.altarex.shop.client.ui.inventory;

import com.altarex.aspi.common.pojo.InlayProduct4Mgmt;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Single-row panel that shows an inlay product's name in a left-aligned label.
 */
public class InlayProductItem extends JPanel {

    /**
     * Creates new form InlayProductItem
     */
    public InlayProductItem() {
        initComponents();
    }
    
    /**
     * iproduct must not be null. Only its name is used, and it replaces the placeholder text.
     */
    public void setInlayProduct(InlayProduct4Mgmt iproduct) {
        jLabel1.setText(iproduct.getName());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabel1 = new JLabel();

        setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel1.setText("产品名称");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        // weightx 1 with horizontal fill lets the label span the full panel width, inset 20 px
        // left and right and 10 px top and bottom.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 20, 10, 20);
        add(jLabel1, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    // End of variables declaration//GEN-END:variables
}
