/*
 * Shows one service line of a checkout bill: the service name, the actual selling price, an
 * optional memo and a grid of the employees assigned to the service. The constructor builds the
 * widgets, stores the record, turns the memo text pane into a label-like view and then fills
 * everything from the record. The name, price caption, price and memo sit in an inner panel, and
 * the employee grid is stacked below it. A null record leaves the '--' name and '0.00' price
 * placeholders, and a record with an empty memo hides the memo row.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.ServerInfo;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.NGridPane;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * 项目展示在结账的单据明细的panel
 *
 */
public class ShowServerInfoItemPanel extends JPanel {

    private ServerConsumptionRecord consumptionRecord = null;

    public ShowServerInfoItemPanel(ServerConsumptionRecord consumptionRecord) {

        // Order matters: memoLb and the labels come from initComponents, and consumptionRecord
        // must be set before initInfo reads it.
        initComponents();
        this.consumptionRecord = consumptionRecord;
        initUI();
        initInfo();
    }

    private void initUI() {
        UIUtilities.makeItLikeLabel(memoLb);
    }

    private void initInfo() {
        // Clearing the grid first means it holds only the employee labels of this record.
        nGridPane1.removeAll();
		if (consumptionRecord != null) {
    		// A null price leaves the '0.00' placeholder. Otherwise the price is formatted with 2
    		// as the digit argument.
    		if (consumptionRecord.getPracticalPrice() != null) {
    			sellPriceLab.setText(FormatNumberUtil.formatDoubleToString(consumptionRecord.getPracticalPrice(), 2));
    		}

    		if (consumptionRecord.getServerInfo() != null) {

				ServerInfo info = consumptionRecord.getServerInfo();
    			// The tooltip repeats the name because the layout lets this label shrink to zero
    			// width and cut off long names.
    			serverNameLab.setText(info.getName());
    			serverNameLab.setToolTipText(info.getName());
                // A null employee list hides the grid, so GroupLayout reserves no space for it.
                // Each non-null employee becomes one label, and null entries are skipped. Without
                // a service, the grid is left visible and empty.
                if (consumptionRecord.getEmployees() != null) {
                    nGridPane1.setVisible(true);
                    for (Employee emp : consumptionRecord.getEmployees()) {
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

    		// The caption and memo are shown or hidden together. Hidden components take no space
    		// in GroupLayout, so an empty memo removes the whole second row, and the text is also
    		// cleared so no earlier memo remains.
    		if (!StringUtil.isEmpty(consumptionRecord.getMemo())) {
    			jLabel1.setVisible(true);
    			memoLb.setVisible(true);
    			memoLb.setText(consumptionRecord.getMemo());
    		} else {
    			jLabel1.setVisible(false);
    			memoLb.setVisible(false);
    			memoLb.setText("");
    		}
    	}
    }

    private void initComponents() {

        nGridPane1 = new NGridPane();
        jPanel1 = new JPanel();
        serverNameLab = new JLabel();
        jLabel2 = new JLabel();
        sellPriceLab = new JLabel();
        jLabel1 = new JLabel();
        memoLb = new JTextPane();

        setBackground(new Color(239, 239, 239));
        setOpaque(false);

        nGridPane1.setBackground(new Color(255, 255, 255));
        nGridPane1.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 25));
        nGridPane1.setMinimumSize(new Dimension(0, 85));
        // The grid keeps at least 85 pixels of height and has a preferred grid size of 100 by 30,
        // smaller than the cells in the product panels.
        nGridPane1.setPreferedGridSize(new Dimension(100, 30));

        jPanel1.setOpaque(false);

        // getResource reads the sub-level icon from the classpath. The same icon stays on the
        // label whichever service is shown.
        serverNameLab.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/sub-level-16.png")));
        serverNameLab.setText("--");
        serverNameLab.setMinimumSize(new Dimension(20, 18));

        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize()-1f));
        jLabel2.setForeground(new Color(153, 153, 153));
        jLabel2.setText("售价：");

        sellPriceLab.setFont(sellPriceLab.getFont().deriveFont(sellPriceLab.getFont().getSize()+2f));
        sellPriceLab.setForeground(new Color(0, 102, 204));
        sellPriceLab.setHorizontalAlignment(SwingConstants.TRAILING);
        sellPriceLab.setText("0.00");

        jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize()-1f));
        jLabel1.setForeground(new Color(153, 153, 153));
        jLabel1.setText("服务备注：");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // In the top row the name label has zero preferred width and takes whatever space the
        // caption and price leave. The memo row starts 20 pixels in, with no gap between caption
        // and memo.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(serverNameLab, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sellPriceLab)
                        .addContainerGap())
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(jLabel1)
                        .addGap(0, 0, 0)
                        .addComponent(memoLb)))
            )
        );
        // The memo pane starts 24 pixels tall and may grow. Its caption sits 3 pixels below the
        // top of the memo.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(serverNameLab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(sellPriceLab))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(memoLb, GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(jLabel1)))
                .addGap(0, 0, 0))
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The inner panel spans the full width, while the grid is indented by the container gap on
        // its left side only.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(nGridPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nGridPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }
            
    // Variables declaration - do not modify
    private NGridPane nGridPane1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JLabel serverNameLab;
    private JLabel sellPriceLab;
    private JTextPane memoLb;
    // End of variables declaration
}
