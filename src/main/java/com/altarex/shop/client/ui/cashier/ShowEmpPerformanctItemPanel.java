/*
 * Shows one employee's performance as a row: the display name sits on the left, and on the right
 * is the total of the real pay amounts of the employee's performance items, after a fixed prefix.
 * setEmpPerformance fills both labels and can be called again to replace them.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.stat.StatEmployeePerformanceItem;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.util.FormatNumberUtil;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Row for the performance of one employee in a consumption: the employee's name and the commission
 * paid to them for it, the sum of the real pay of their performance items.
 */
public class ShowEmpPerformanctItemPanel extends JPanel {

    private final JLabel nameLab = new JLabel("--");
    private final JLabel amountLab = new JLabel("0.00");

    public ShowEmpPerformanctItemPanel() {
        super(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(4, 25, 4, 10));
        amountLab.setForeground(new Color(0, 102, 204));
        add(nameLab, BorderLayout.CENTER);
        add(amountLab, BorderLayout.EAST);
    }

    public void setEmpPerformance(StatMonthEmployeePerformance performance) {
        // Without an employee object, the job number is shown instead. A position name, when
        // present, is appended in full-width parentheses.
        String name = performance.getEmployee() != null ? performance.getEmployee().getName() : performance.getEmpJobNumber();
        if (performance.getPositionName() != null) {
            name += "（" + performance.getPositionName() + "）";
        }
        nameLab.setText(name);
        double amount = 0;
        // A null item list or a null amount adds nothing, so the total can stay 0. For example,
        // amounts 12.5, null and 7.5 give 20.
        if (performance.getEmpPerformanceItems() != null) {
            for (StatEmployeePerformanceItem item : performance.getEmpPerformanceItems()) {
                if (item.getRealPayAmount() != null) {
                    amount += item.getRealPayAmount();
                }
            }
        }
        amountLab.setText("提成：" + FormatNumberUtil.formatDoubleToString(amount, 2));
    }
}
