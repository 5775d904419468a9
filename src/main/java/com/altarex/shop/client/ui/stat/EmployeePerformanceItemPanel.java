/*
 * Builds one row of an employee ranking table: a rank number in a fixed-size box, then the
 * employee name and two month values side by side. The constructor lays out the labels, then
 * applies shared sizes, fonts and colors from StatUtil. Callers fill a data row with
 * setItemContent and color it with setIdxBgColor, or turn the row into a column header with
 * initHeadContentAndUI. The rank label's background color depends on both the rank and the
 * statistic type.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.enums.stat.StatMonthType;
import com.altarex.shop.client.util.StatUtil;
import com.mitavio.ui.NToolTip;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class EmployeePerformanceItemPanel extends JPanel {
	
	
	/**
	 * initComponents must run first because it creates the labels and panel that initUI then
	 * resizes and styles.
	 */
	public EmployeePerformanceItemPanel() {
		initComponents();
		initUI();
	}
	
	/**
	 * Applies sizes, alignment, fonts and colors that all data rows share; initHeadContentAndUI
	 * overrides part of this for the header row.
	 */
	private void initUI () {
	    // Equal minimum, maximum and preferred sizes pin the rank box so it keeps one width
	    // whatever the rank text is.
	    jPanel1.setMinimumSize(new Dimension(StatUtil.NUM_COMP_MAX_WIDTH, StatUtil.NUM_COMP_HEIGHT));
	    jPanel1.setMaximumSize(new Dimension(StatUtil.NUM_COMP_MAX_WIDTH, StatUtil.NUM_COMP_HEIGHT));
	    jPanel1.setPreferredSize(new Dimension(StatUtil.NUM_COMP_MAX_WIDTH, StatUtil.NUM_COMP_HEIGHT));
	    
	    idxLbl.setMinimumSize(new Dimension(StatUtil.NUM_COMP_WIDTH, StatUtil.NUM_COMP_HEIGHT));
	    
	    // The height comes from the label's current font, before the font size is changed below;
	    // once a preferred size is set explicitly, later font changes no longer affect it.
	    employeeNameLbl.setPreferredSize(new Dimension(StatUtil.EMPLOYEE_COMP_MIN_WIDTH, employeeNameLbl.getPreferredSize().height));
	    employeeNameLbl.setMinimumSize(new Dimension(StatUtil.EMPLOYEE_COMP_MIN_WIDTH, employeeNameLbl.getPreferredSize().height));
        curMonthLbl.setPreferredSize(new Dimension(StatUtil.CUR_MONTH_COMP_WIDTH, curMonthLbl.getPreferredSize().height));
        curMonthLbl.setMinimumSize(new Dimension(StatUtil.CUR_MONTH_COMP_WIDTH, curMonthLbl.getPreferredSize().height));
        lastMonthLbl.setPreferredSize(new Dimension(StatUtil.LAST_MONTH_COMP_WIDTH, lastMonthLbl.getPreferredSize().height));
        lastMonthLbl.setMinimumSize(new Dimension(StatUtil.LAST_MONTH_COMP_WIDTH, lastMonthLbl.getPreferredSize().height));
	    
	    setCompHorizontalAlignment(SwingConstants.LEADING);
	    idxLbl.setHorizontalAlignment(SwingConstants.CENTER);
	    
	    // The box is transparent so the row's white background shows around the rank label.
	    jPanel1.setOpaque(false);
	    setBackground(StatUtil.WHITE_COLOR);
	    
	    // The rank label must be opaque, otherwise the background color chosen in setIdxBgColor
	    // would not be painted behind its white text.
	    idxLbl.setOpaque(true);
	    idxLbl.setFont(idxLbl.getFont().deriveFont(StatUtil.NUM_FONT_SIZE));
	    idxLbl.setForeground(StatUtil.WHITE_COLOR);
	    employeeNameLbl.setFont(employeeNameLbl.getFont().deriveFont(StatUtil.EMPLOYEE_NAME_FONT_SIZE));
	    employeeNameLbl.setForeground(StatUtil.EMPLOYEE_NAME_FONT_COLOR);
	    curMonthLbl.setFont(curMonthLbl.getFont().deriveFont(StatUtil.MONTH_FONT_SIZE));
	    lastMonthLbl.setFont(curMonthLbl.getFont().deriveFont(StatUtil.MONTH_FONT_SIZE));
	    
	    // Adds NUM_COMP_GAP of padding on the left and right only, so wider rank numbers still
	    // leave a margin inside the colored area.
	    idxLbl.setBorder(new EmptyBorder(0, StatUtil.NUM_COMP_GAP, 0, StatUtil.NUM_COMP_GAP));
	}
	
	/**
	 * Colors the rank label by rank and gives both month values the rank-1 color of the same
	 * statistic type. A type that matches none of the three branches, null included, leaves all
	 * colors unchanged.
	 */
	public void setIdxBgColor (int idx, StatMonthType type) {
	    if (StatMonthType.employeeServiceCount.equals(type)) {
	        setIdxBgColorForEmployeeServiceCount(idx);
	        curMonthLbl.setForeground(StatUtil.TOP1_FOR_SERVICE_COUNT_BG_COLOR);
	        lastMonthLbl.setForeground(StatUtil.TOP1_FOR_SERVICE_COUNT_BG_COLOR);
	    } else if (StatMonthType.employeeSaleAmountTop.equals(type)) {
	        setIdxBgColorForEmployeeSaleAmountTop(idx);
	        curMonthLbl.setForeground(StatUtil.TOP1_FOR_SALE_AMOUNT_BG_COLOR);
            lastMonthLbl.setForeground(StatUtil.TOP1_FOR_SALE_AMOUNT_BG_COLOR);
	    } else if (StatMonthType.employeeExpendWalletTop.equals(type)) {
	        setIdxBgColorForEmployeeExpendWalletTop(idx);
	        curMonthLbl.setForeground(StatUtil.TOP1_FOR_EXPEND_WALLET_BG_COLOR);
            lastMonthLbl.setForeground(StatUtil.TOP1_FOR_EXPEND_WALLET_BG_COLOR);
	    }
	}
	
	/**
	 * A null name shows "--" but gets an empty tooltip; the other values are shown as passed. The
	 * rank arrives here as text, separately from the int rank given to setIdxBgColor.
	 */
	public void setItemContent(String idx, String name, String curMonth, String lastMonth) {
	    idxLbl.setText(idx);
	    employeeNameLbl.setText(name == null ? "--" : name);
	    curMonthLbl.setText(curMonth);
	    lastMonthLbl.setText(lastMonth);
	    
	    NToolTip.attach(idxLbl, idx);
	    NToolTip.attach(employeeNameLbl, name == null ? "" : name);
	    NToolTip.attach(curMonthLbl, curMonth);
	    NToolTip.attach(lastMonthLbl, lastMonth);
	}
	
	/**
	 * Turns this row into a header: column titles as text, with one head font size and color for
	 * every label.
	 */
	public void initHeadContentAndUI (String idxCol, String nameCol, String curMonthCol, String lastMonthCol) {
        idxLbl.setText(idxCol);
        employeeNameLbl.setText(nameCol);
        curMonthLbl.setText(curMonthCol);
        lastMonthLbl.setText(lastMonthCol);
        
        NToolTip.attach(idxLbl, idxCol);
        NToolTip.attach(employeeNameLbl, nameCol);
        NToolTip.attach(curMonthLbl, curMonthCol);
        NToolTip.attach(lastMonthLbl, lastMonthCol);
        
        // Without an opaque background, no rank color is painted behind the header's rank title.
        idxLbl.setOpaque(false);
        idxLbl.setFont(idxLbl.getFont().deriveFont(StatUtil.HEAD_LEFT_FONT_SIZE));
        // All four fonts are derived from the rank label's font, which was just resized, so the
        // header labels share one font.
        employeeNameLbl.setFont(idxLbl.getFont().deriveFont(StatUtil.HEAD_LEFT_FONT_SIZE));
        curMonthLbl.setFont(idxLbl.getFont().deriveFont(StatUtil.HEAD_LEFT_FONT_SIZE));
        lastMonthLbl.setFont(idxLbl.getFont().deriveFont(StatUtil.HEAD_LEFT_FONT_SIZE));
        
        idxLbl.setForeground(StatUtil.HEAD_FONT_COLOR);
        employeeNameLbl.setForeground(StatUtil.HEAD_FONT_COLOR);
        curMonthLbl.setForeground(StatUtil.HEAD_FONT_COLOR);
        lastMonthLbl.setForeground(StatUtil.HEAD_FONT_COLOR);
        
        setCompHorizontalAlignment(SwingConstants.LEADING);
    }
	
	/**
	 * The rank label is left out because it stays centered in its box.
	 */
	private void setCompHorizontalAlignment (int alignment) {
	    employeeNameLbl.setHorizontalAlignment(alignment);
	    curMonthLbl.setHorizontalAlignment(alignment);
	    lastMonthLbl.setHorizontalAlignment(alignment);
	}

	/**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {

        employeeNameLbl = new javax.swing.JLabel();
        curMonthLbl = new javax.swing.JLabel();
        lastMonthLbl = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        idxLbl = new javax.swing.JLabel();

        employeeNameLbl.setText("员工甲");

        curMonthLbl.setText("16,689单");

        lastMonthLbl.setText("16,609单");

        idxLbl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        idxLbl.setText("1");
        idxLbl.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Flexible zero-minimum gaps on both sides center the rank label in its box, both
        // horizontally and vertically.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(idxLbl)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(idxLbl)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The rank box keeps its preferred width, with fixed 20-pixel gaps between columns; the
        // three text labels may grow up to Short.MAX_VALUE, so they share any extra row width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addComponent(employeeNameLbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(20, 20, 20)
                .addComponent(curMonthLbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(20, 20, 20)
                .addComponent(lastMonthLbl, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // CENTER alignment lines up the text labels with the middle of the taller rank box.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(employeeNameLbl)
                    .addComponent(curMonthLbl)
                    .addComponent(lastMonthLbl)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Ranks 1, 2 and 3 get the service-count top colors; any other value, including 0 or a
     * negative number, falls to NUM_DEFAULT_BGCOLOR.
     */
    private void setIdxBgColorForEmployeeServiceCount(int idx) {
        switch (idx) {
        case 1:
            idxLbl.setBackground(StatUtil.TOP1_FOR_SERVICE_COUNT_BG_COLOR);
            break;
        case 2:
            idxLbl.setBackground(StatUtil.TOP2_FOR_SERVICE_COUNT_BG_COLOR);
            break;
        case 3:
            idxLbl.setBackground(StatUtil.TOP3_FOR_SERVICE_COUNT_BG_COLOR);
            break;

        default:
            idxLbl.setBackground(StatUtil.NUM_DEFAULT_BGCOLOR);
            break;
        }
    }
    
    /**
     * Same rank mapping as the service-count version, using the sale-amount colors.
     */
    private void setIdxBgColorForEmployeeSaleAmountTop(int idx) {
        switch (idx) {
        case 1:
            idxLbl.setBackground(StatUtil.TOP1_FOR_SALE_AMOUNT_BG_COLOR);
            break;
        case 2:
            idxLbl.setBackground(StatUtil.TOP2_FOR_SALE_AMOUNT_BG_COLOR);
            break;
        case 3:
            idxLbl.setBackground(StatUtil.TOP3_FOR_SALE_AMOUNT_BG_COLOR);
            break;

        default:
            idxLbl.setBackground(StatUtil.NUM_DEFAULT_BGCOLOR);
            break;
        }
    }
    
    /**
     * Same rank mapping again, using the expend-wallet colors.
     */
    private void setIdxBgColorForEmployeeExpendWalletTop(int idx) {
        switch (idx) {
        case 1:
            idxLbl.setBackground(StatUtil.TOP1_FOR_EXPEND_WALLET_BG_COLOR);
            break;
        case 2:
            idxLbl.setBackground(StatUtil.TOP2_FOR_EXPEND_WALLET_BG_COLOR);
            break;
        case 3:
            idxLbl.setBackground(StatUtil.TOP3_FOR_EXPEND_WALLET_BG_COLOR);
            break;

        default:
            idxLbl.setBackground(StatUtil.NUM_DEFAULT_BGCOLOR);
            break;
        }
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel curMonthLbl;
    private javax.swing.JLabel employeeNameLbl;
    private javax.swing.JLabel idxLbl;
    /**
     * Holds only the rank label, so its fixed size sets the width of the rank column in every row.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lastMonthLbl;
    // End of variables declaration//GEN-END:variables

}
