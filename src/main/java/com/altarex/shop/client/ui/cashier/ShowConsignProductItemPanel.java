/*
 * Shows one consignment product line of a checkout bill: the product name with a sub-level icon,
 * the quantity used and the unit name. The constructor builds the widgets, stores the record and
 * then fills the labels from it. The unit code is turned into a display name through a
 * BasicCodeDBHelper lookup. A missing name or unit shows '--', and a missing quantity shows a
 * zero. The grid pane below the row is emptied when the record is loaded.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Unit;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.NGridPane;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * 代销商品展示在结账的单据明细的panel
 */
public class ShowConsignProductItemPanel extends JPanel {
	
    private ConsignProductConsumeRecord record;
    /**
     * One helper per panel, used only for the unit-name lookup in initInfo.
     */
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
    
    public ShowConsignProductItemPanel(ConsignProductConsumeRecord record) {
   	
        // Order matters: initComponents creates the labels that initInfo fills, and record must be
        // assigned before initInfo reads it.
        initComponents();
        this.record = record;
        initUI();
        initInfo();
    }
    
    private void initUI() {
    	
    }
    
    private void initInfo() {
    	nGridPane1.removeAll();
    	// A null record leaves every placeholder from initComponents in place: '--' for the name
    	// and unit and '0.00' for the quantity.
    	if (record != null) {
    		//名称
    		if (record.getDistributorProduct() != null) {
    			// An empty product name shows '--'. The unit is resolved only inside this branch,
    			// so without a distributor product the unit label keeps its '--' placeholder.
    			productNameLab.setText(!StringUtil.isEmpty(record.getDistributorProduct().getName())?record.getDistributorProduct().getName():"--");
    			productNameLab.setIcon(Jk2cloudResourceUtil.readIcon("sub-level-16.png"));
    			if (!StringUtil.isEmpty(record.getUnitCode())) {
					// Looks up the display name for the unit code among the Unit basic codes. A
					// code for which no name comes back also shows '--'.
					String unitName = helper.getBasicCodeName(Unit.class, record.getUnitCode());
					if (!StringUtil.isEmpty(unitName)) {
						unitLab.setText(unitName);
					} else {
						unitLab.setText("--");
					}
    			} else {
    				unitLab.setText("--");
    			}
    		}
    		
    		if (record.getQuantity() != null) {
    			// The quantity is formatted with 2 as the digit argument, matching the '0.00'
    			// placeholder, while a null quantity shows '0.0' instead.
    			quantityLab.setText(FormatNumberUtil.formatDoubleToString(record.getQuantity(), 2));
    		} else {
    			quantityLab.setText("0.0");
    		}
    	}
    }
    
    private void initComponents() {

        nGridPane1 = new NGridPane();
        productNameLab = new JLabel();
        jLabel2 = new JLabel();
        quantityLab = new JLabel();
        unitLab = new JLabel();
        unitNameLab = new JLabel();

        setBackground(new Color(239, 239, 239));
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setOpaque(false);

        nGridPane1.setBackground(new Color(255, 255, 255));
        nGridPane1.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 25));
        // The grid keeps at least 85 pixels of height and gets a preferred grid size of 150 by 28
        // pixels.
        nGridPane1.setMinimumSize(new Dimension(0, 85));
        nGridPane1.setPreferedGridSize(new Dimension(150, 28));

        productNameLab.setText("--");
        productNameLab.setMinimumSize(new Dimension(20, 18));

        jLabel2.setText("用量：");

        quantityLab.setFont(quantityLab.getFont().deriveFont(quantityLab.getFont().getSize()+2f));
        quantityLab.setForeground(new Color(0, 102, 204));
        quantityLab.setHorizontalAlignment(SwingConstants.CENTER);
        quantityLab.setText("0.00");

        unitLab.setText("--");

        unitNameLab.setFont(unitNameLab.getFont().deriveFont(unitNameLab.getFont().getSize()-1f));
        unitNameLab.setForeground(new Color(153, 153, 153));
        unitNameLab.setText("单位：");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The name, usage caption, quantity, unit caption and unit form one row in which only the
        // name stretches. The grid sits under that row at full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(nGridPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(productNameLab, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(quantityLab)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(unitNameLab)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(unitLab)
                        .addContainerGap()))
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(productNameLab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(quantityLab)
                    .addComponent(unitLab)
                    .addComponent(unitNameLab))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nGridPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }
            
    // Variables declaration - do not modify
    private JLabel jLabel2;
    private NGridPane nGridPane1;
    private JLabel productNameLab;
    private JLabel quantityLab;
    private JLabel unitLab;
    private JLabel unitNameLab;
    // End of variables declaration
}
