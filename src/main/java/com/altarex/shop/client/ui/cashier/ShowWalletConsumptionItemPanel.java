/*
 * Renders one wallet consumption record as a compact row: a name label and an amount on top, with
 * a grid of employee labels underneath. The constructor builds the Swing components first and only
 * then fills them from the record, so initInfo can rely on every label and the grid already
 * existing. Records of the card-creation type list each employee with a commission figure worked
 * out from their position scale config, while supplement records list employee names only.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.ScaleBasicEnum;
import com.altarex.common.enums.ScaleMethodEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.pojo.CustomerDiscountConfig;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.PositionScaleConfig;
import com.altarex.common.pojo.WalletConsumptionRecord;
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
 * Each panel shows a single record; the record is fixed at construction and the shown text is not
 * refreshed afterwards.
 */
public class ShowWalletConsumptionItemPanel extends JPanel {

	/**
	 * Read only by initInfo; when it is null the labels keep the "--" and "0.00" defaults set in
	 * initComponents.
	 */
	private WalletConsumptionRecord	walletConsumptionRecord	= null;

	/**
	 * The order matters because initInfo writes into labels and the grid that initComponents
	 * creates.
	 */
	public ShowWalletConsumptionItemPanel(WalletConsumptionRecord walletConsumptionRecord) {
		initComponents();
		this.walletConsumptionRecord = walletConsumptionRecord;
		initUI();
		initInfo();
	}

	private void initUI() {

	}

	private void initInfo() {
		// Clearing the grid first means a repeated call rebuilds the employee labels rather than
		// adding a second copy of them.
		nGridPane1.removeAll();
		if (walletConsumptionRecord != null) {
			if (walletConsumptionRecord.getAmount() != null) {
				// The amount is formatted to two decimals, so 12.5 is shown as the formatted
				// two-place value; a null amount leaves the "0.00" default.
				sellPriceLab.setText(FormatNumberUtil.formatDoubleToString(walletConsumptionRecord.getAmount(), 2));
			}

			// A record whose type matches neither branch still shows its amount, but the name
			// label stays "--" and the grid keeps whatever visibility it already had.
			if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.createCord)
					&& walletConsumptionRecord.getCustomerDiscountConfig() != null) {
				CustomerDiscountConfig card = walletConsumptionRecord.getCustomerDiscountConfig();
				inventoryNameLab.setText("优惠：" + card.getName());
				inventoryNameLab.setIcon(Jk2cloudResourceUtil.readIcon("sub-level-16.png"));
				// A null employee list hides the grid, while an empty list leaves it visible with
				// no labels in it.
				if (walletConsumptionRecord.getEmployees() != null) {
					nGridPane1.setVisible(true);
					for (Employee emp : walletConsumptionRecord.getEmployees()) {
						if (emp != null) {
							// The commission text is appended straight after the name with no
							// separator, and an employee with no usable scale config gets a label
							// holding only their name.
							String str = emp.getName();
							if (emp.getPositionScaleConfig() != null) {
								PositionScaleConfig scaleConfig = emp.getPositionScaleConfig();
								if (card.getSellPrice() != null && scaleConfig != null
										&& scaleConfig.getScaleBasic() != null
										&& scaleConfig.getScaleMethod() != null && scaleConfig.getScaleNum() != null) {
									// The price and profit bases produce identical text here. With
									// proportion, scaleNum is read in tenths: a sell price of 200
									// and a scaleNum of 1.5 give 200 * 0.15 = 30.0, and the text
									// becomes "30.0￥(15.0%)".
									if (scaleConfig.getScaleBasic().equals(ScaleBasicEnum.price)) {
										// With fixation, scaleNum is appended twice as it stands,
										// once as the amount and once inside the brackets, for
										// example "20￥(20￥)".
										if (scaleConfig.getScaleMethod().equals(ScaleMethodEnum.fixation)) {
											// 固定(开卡收入)：0.00￥(￥)
											str += scaleConfig.getScaleNum() + "￥("
													+ scaleConfig.getScaleNum() + "￥)";
										} else if (scaleConfig.getScaleMethod().equals(ScaleMethodEnum.proportion)) {
											// 比例(开卡收入)：0.00￥(%)
											str += (card.getSellPrice().doubleValue() * (scaleConfig.getScaleNum().doubleValue() / 10.0)) + "￥("
													+ (scaleConfig.getScaleNum().doubleValue() * 10.0) + "%)";
										}
									} else if (scaleConfig.getScaleBasic().equals(ScaleBasicEnum.profit)) {
										if (scaleConfig.getScaleMethod().equals(ScaleMethodEnum.fixation)) {
											// 固定(开卡收入)：0.00￥(￥)
											str += scaleConfig.getScaleNum() + "￥("
													+ scaleConfig.getScaleNum() + "￥)";
										} else if (scaleConfig.getScaleMethod().equals(ScaleMethodEnum.proportion)) {
											// 比例(开卡收入)：0.00￥(%)
											str += (card.getSellPrice().doubleValue() * (scaleConfig.getScaleNum().doubleValue() / 10.0)) + "￥("
													+ (scaleConfig.getScaleNum().doubleValue() * 10.0) + "%)";
										}
									}
								}
							}
							// Each employee gets its own label, and the grid lays them out in
							// cells of its preferred grid size.
							JLabel label = new JLabel(str);
							nGridPane1.add(label);
						}
					}
				} else {
					nGridPane1.setVisible(false);
				}
			} else if (walletConsumptionRecord.getType().equals(WalletConsumptionEnum.supplement)
					&& walletConsumptionRecord.getCustomerDiscountConfig() != null) {
				// Supplement records reuse the same name label and icon as card records but use a
				// different text prefix.
				CustomerDiscountConfig card = walletConsumptionRecord.getCustomerDiscountConfig();
				inventoryNameLab.setText("充值：" + card.getName());
				inventoryNameLab.setIcon(Jk2cloudResourceUtil.readIcon("sub-level-16.png"));
				// The amount is set again here even though it was already set above, so in this
				// branch it is written without the null check.
				sellPriceLab.setText(FormatNumberUtil.formatDoubleToString(walletConsumptionRecord.getAmount(), 2));
				if (walletConsumptionRecord.getEmployees() != null) {
					nGridPane1.setVisible(true);
					for (Employee emp : walletConsumptionRecord.getEmployees()) {
						if (emp != null) {
							// Supplement rows show only the employee name, with no commission
							// figure.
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

	/**
	 * Creates and lays out the fixed components; initInfo only changes their text, icons and the
	 * grid's contents and visibility.
	 */
	private void initComponents() {

        nGridPane1 = new NGridPane();
        jPanel1 = new JPanel();
        inventoryNameLab = new JLabel();
        jLabel2 = new JLabel();
        sellPriceLab = new JLabel();

        setBackground(new Color(239, 239, 239));
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setOpaque(false);

        nGridPane1.setBackground(new Color(255, 255, 255));
        nGridPane1.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 25));
        // The zero minimum width and 85-pixel minimum height limit how far the layout may shrink
        // the employee grid.
        nGridPane1.setMinimumSize(new Dimension(0, 85));
        nGridPane1.setPreferedGridSize(new Dimension(150, 28));

        jPanel1.setOpaque(false);

        inventoryNameLab.setText("--");
        inventoryNameLab.setMinimumSize(new Dimension(20, 18));

        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize()-1f));
        jLabel2.setForeground(new Color(153, 153, 153));
        jLabel2.setText("售价：");

        sellPriceLab.setFont(sellPriceLab.getFont().deriveFont(sellPriceLab.getFont().getSize()+2f));
        sellPriceLab.setForeground(new Color(0, 102, 204));
        // The price label is aligned to the trailing edge so amounts line up at the right end of
        // the row.
        sellPriceLab.setHorizontalAlignment(SwingConstants.TRAILING);
        sellPriceLab.setText("0.00");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(inventoryNameLab, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sellPriceLab)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(inventoryNameLab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(sellPriceLab))
                .addGap(0, 0, 0))
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The grid is indented by a container gap and sits under the full-width top row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(nGridPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Both rows keep their preferred heights, so the panel's height follows how many employee
        // labels the grid holds.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nGridPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    private JLabel inventoryNameLab;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private NGridPane nGridPane1;
    private JLabel sellPriceLab;
}
