/*
 * Renders one ranked monthly list for a single employee statistic. A title row with a separator
 * sits above a card stack that shows either a header plus one row per employee, or a message.
 * initHeadComp must be called before setEmployeePerformanceStatInfo: it stores the statistic type,
 * sets the title and header columns and creates centerPanel, which the data method later clears
 * and fills. The stored type then picks how each value is formatted and is passed to every row for
 * its rank styling.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.enums.stat.StatMonthType;
import com.altarex.common.model.stat.EmployeePerformanceWrap;
import com.altarex.shop.client.util.DoubleTool;
import com.altarex.shop.client.util.StatUtil;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.ui.util.CardLayoutWrapper;

import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class EmployeePerformanceStatItemPanel extends javax.swing.JPanel {

	/**
	 * Set only by initHeadComp. While it is null, values take the amount-formatting branch.
	 */
	private StatMonthType type = null;

	/**
	 * Switches jPanel3 between the "CONTENT" and "EMPTY" cards added in initComponents.
	 */
	private CardLayoutWrapper cardLayoutWrapper = null;
	/**
	 * Creates new form EmployeePerformanceStatItemPanel
	 */
	public EmployeePerformanceStatItemPanel() {
		initComponents();
		initUI();
	}

	private void initUI() {
		this.setBorder(new EmptyBorder(0, 42, 0, 42));
		this.setBackground(StatUtil.WHITE_COLOR);

		// Replaces the Y-axis BoxLayout that initComponents gave jPanel2.
		jPanel2.setLayout(new BoxLayout2());

		jPanel1.setOpaque(false);
		jPanel2.setOpaque(false);
		jPanel3.setOpaque(false);

		titleLbl.setForeground(StatUtil.HEAD_FONT_COLOR);
		rightLbl.setForeground(StatUtil.HEAD_FONT_COLOR);
		titleLbl.setFont(titleLbl.getFont().deriveFont(StatUtil.HEAD_LEFT_FONT_SIZE));
		rightLbl.setFont(rightLbl.getFont().deriveFont(StatUtil.HEAD_RIGHT_FONT_SIZE));

		jSeparator1.setForeground(StatUtil.HEAD_LINE_COLOR);

		jPanel2.setBorder(new EmptyBorder(13, 0, 13, 0));

		// Must be created after initComponents, because it wraps the card panel built there.
		cardLayoutWrapper = new CardLayoutWrapper(jPanel3);
	}

	/**
	 * Only the three known types set a title and add a header row. Any other type keeps the
	 * default title text from initComponents and gets no header, but still gets a fresh
	 * centerPanel.
	 */
	public void initHeadComp(StatMonthType type) {
		this.type = type;
		EmployeePerformanceItemPanel headPanel = new EmployeePerformanceItemPanel();
		if (StatMonthType.employeeServiceCount.equals(type)) {
			titleLbl.setText("接单数量排行（月）");
			headPanel.initHeadContentAndUI("排行", "员工", "接单量(单)", "上月接单量(单)");
			jPanel2.add(headPanel);
		} else if (StatMonthType.employeeSaleAmountTop.equals(type)) {
			titleLbl.setText("服务单收入排行（月）");
			headPanel.initHeadContentAndUI("排行", "员工", "收入总额(元)", "上月收入总额(元)");
			jPanel2.add(headPanel);
		} else if (StatMonthType.employeeExpendWalletTop.equals(type)) {
			titleLbl.setText("储值消耗排行（月）");
			headPanel.initHeadContentAndUI("排行", "员工", "储值消耗(元)", "上月储值消耗(元)");
			jPanel2.add(headPanel);
		}
		// Added after the header so rows appear beneath it. It is the only part rebuilt when data
		// changes.
		centerPanel = new JPanel();
		centerPanel.setLayout(new BoxLayout2(centerPanel, BoxLayout.Y_AXIS));
		jPanel2.add(centerPanel);
	}

	public void setEmployeePerformanceStatInfo(List<EmployeePerformanceWrap> statList) {
		// Clearing first makes repeated calls replace the rows rather than append to them.
		centerPanel.removeAll();
		// Ranks follow list order starting at 1; no sorting happens here. The second element, for
		// example, gets rank "2".
		int idx = 1;
		String curValue = "";
		String lastValue = "";
		for (EmployeePerformanceWrap employeePerformanceWrap : statList) {
			EmployeePerformanceItemPanel itemPanel = new EmployeePerformanceItemPanel();
			Object cuVal = employeePerformanceWrap.getCurValue();
			Object lastVal = employeePerformanceWrap.getLastValue();
			// Counts are shown raw, so Integer 12 becomes "12". For the other types, values go
			// through DoubleTool's comma formatting. A null value becomes "" in every branch.
			if (StatMonthType.employeeServiceCount.equals(type)) {
				curValue = cuVal == null ? "" : cuVal.toString();
				lastValue = lastVal == null ? "" : lastVal.toString();
			}  else {
				// A Double is formatted as a double. Any other non-null value is cast to Integer
				// before formatting.
				if(cuVal instanceof Double) {
					curValue = cuVal == null ? "" : DoubleTool.double2CommaString(((Double)cuVal).doubleValue());
				} else {
					curValue = cuVal == null ? "" : DoubleTool.double2CommaString(((Integer)cuVal).intValue());
				}
				
				if(lastVal instanceof Double) {
					lastValue = lastVal == null ? "" : DoubleTool.double2CommaString(((Double)lastVal).doubleValue());
				} else {
					lastValue = lastVal == null ? "" : DoubleTool.double2CommaString(((Integer)lastVal).intValue());
				}
			} 
			// Row columns are rank, employee number, this month's value and last month's value,
			// matching the header columns.
			itemPanel.setItemContent(String.valueOf(idx), employeePerformanceWrap.getEmployeeNum(), curValue, lastValue);
			itemPanel.setIdxBgColor(idx, type);
			centerPanel.add(itemPanel);
			idx ++;
		}
		// The content card shows even for an empty list, which leaves the header visible with no
		// rows below it.
		cardLayoutWrapper.show("CONTENT");
	}

	/**
	 * The rows already in centerPanel are kept and reappear only until the next data call clears
	 * them.
	 */
	public void showEmpty(String msg) {
		generalMessagePanel1.setText(msg);
		generalMessagePanel1.showMessage();
		cardLayoutWrapper.show("EMPTY");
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
		titleLbl = new javax.swing.JLabel();
		rightLbl = new javax.swing.JLabel();
		jSeparator1 = new javax.swing.JSeparator();
		jPanel3 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		generalMessagePanel1 = new com.altarex.shop.client.ui.GeneralMessagePanel();

		setLayout(new java.awt.BorderLayout());

		titleLbl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		titleLbl.setText("接单数量（月）");

		rightLbl.setText("前20");

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jSeparator1, javax.swing.GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addComponent(titleLbl)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(rightLbl))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(22, 22, 22)
				.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(titleLbl)
					.addComponent(rightLbl))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 1, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addGap(1, 1, 1))
		);

		add(jPanel1, java.awt.BorderLayout.NORTH);

		jPanel3.setLayout(new java.awt.CardLayout());

		jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));
		// "CONTENT" is the first card added, so CardLayout shows it until showEmpty switches away.
		jPanel3.add(jPanel2, "CONTENT");

		javax.swing.GroupLayout generalMessagePanel1Layout = new javax.swing.GroupLayout(generalMessagePanel1);
		generalMessagePanel1.setLayout(generalMessagePanel1Layout);
		generalMessagePanel1Layout.setHorizontalGroup(
			generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGap(0, 308, Short.MAX_VALUE)
		);
		generalMessagePanel1Layout.setVerticalGroup(
			generalMessagePanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGap(0, 166, Short.MAX_VALUE)
		);

		// This key must match the one that showEmpty passes to the card wrapper.
		jPanel3.add(generalMessagePanel1, "EMPTY");

		add(jPanel3, java.awt.BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private com.altarex.shop.client.ui.GeneralMessagePanel generalMessagePanel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JLabel rightLbl;
	private javax.swing.JLabel titleLbl;
	// End of variables declaration//GEN-END:variables
	private JPanel centerPanel;
}
