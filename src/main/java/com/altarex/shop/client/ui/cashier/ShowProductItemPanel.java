/*
 * Shows one retail product line of a checkout bill: the product name with a sub-level icon, the
 * actual selling price, and a grid of the employees linked to the sale. The constructor builds the
 * widgets first, then stores the record and fills the labels from it in initInfo. Missing values
 * leave the placeholders set in initComponents: '--' for the name and '0.00' for the price.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.Inventory;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.NGridPane;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * 商品展示在结账的单据明细的panel
 *
 */
public class ShowProductItemPanel extends JPanel {

    private TakeOutProductRecord outProductRecord = null;
    
    public ShowProductItemPanel(TakeOutProductRecord outProductRecord) {
   	
        // initComponents must run first, because initInfo writes into the labels and the grid it
        // creates.
        initComponents();
        this.outProductRecord = outProductRecord;
        initUI();
        initInfo();
    }
    
    private void initUI() {
    	
    }
    
    private void initInfo() {
		// Clearing the grid first means it holds only the employee labels of this record.
		nGridPane1.removeAll();
    	if (outProductRecord != null) {
    		// A null price is skipped and the '0.00' placeholder stays. Otherwise the practical
    		// price is formatted with 2 as the digit argument.
    		if (outProductRecord.getPracticalPrice() != null) {
    			sellPriceLab.setText(FormatNumberUtil.formatDoubleToString(outProductRecord.getPracticalPrice(), 2));
    		}
    		
    		// The employee grid is handled only inside this branch, so a record without inventory
    		// leaves the grid visible but empty.
    		if (outProductRecord.getInventory() != null) {

				Inventory info = outProductRecord.getInventory();
    			inventoryNameLab.setText(info.getProductName());
    			inventoryNameLab.setIcon(Jk2cloudResourceUtil.readIcon("sub-level-16.png"));
    			// A null employee list hides the grid, and GroupLayout then gives it no space.
    			// Otherwise each non-null employee adds one name label, and null entries are
    			// skipped.
    			if (outProductRecord.getEmployees() != null) {
    				nGridPane1.setVisible(true);
    				for (Employee emp : outProductRecord.getEmployees()) {
						if (emp != null) {
							String str = emp.getName();
							JLabel label = new JLabel(str);
							nGridPane1.add(label);
						}
					}
    			} else {
    				nGridPane1.setVisible(false);
    			}
    		}
    	}
    }

    private void initComponents() {

        nGridPane1 = new NGridPane();
        sellPriceLab = new JLabel();
        inventoryNameLab = new JLabel();
        jLabel2 = new JLabel();

        setBackground(new Color(239, 239, 239));
        setOpaque(false);

        nGridPane1.setBackground(new Color(255, 255, 255));
        nGridPane1.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 25));
        // A white grid with 25-pixel side margins and a preferred grid size of 150 by 40 pixels.
        nGridPane1.setPreferedGridSize(new Dimension(150, 40));

        sellPriceLab.setFont(sellPriceLab.getFont().deriveFont(sellPriceLab.getFont().getSize()+2f));
        sellPriceLab.setForeground(new Color(0, 102, 204));
        sellPriceLab.setHorizontalAlignment(SwingConstants.TRAILING);
        sellPriceLab.setText("0.00");

        inventoryNameLab.setText("--");
        inventoryNameLab.setMinimumSize(new Dimension(20, 18));

        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize()-1f));
        jLabel2.setForeground(new Color(153, 153, 153));
        jLabel2.setText("售价：");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The name label is the only part of the top row that stretches, so the caption and price
        // stay right-aligned. The grid spans the full width beneath them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(nGridPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(inventoryNameLab, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sellPriceLab)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(sellPriceLab)
                    .addComponent(inventoryNameLab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nGridPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }
            
    // Variables declaration - do not modify
    private NGridPane nGridPane1;
    private JLabel inventoryNameLab;
    private JLabel jLabel2;
    private JLabel sellPriceLab;
    // End of variables declaration
}
