/*
 * Shows a caption and a price as one row of labels: the caption and a slash on the left, then the
 * integer part, a decimal point, the fraction digits and a unit. Callers fill it in after
 * construction through the setters, and null colours are ignored. setPriceInfo(Double) shows the
 * decimal form. setPriceInfo(int) hides the point and fraction and shows a plain count. Each call
 * replaces the mode left by the other, so the last call decides what is shown.
 */
package com.altarex.shop.client.ui.common;

import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProjectAndPricePanel extends JPanel {

    /**
     * Creates new form ProjectAndPricePanel
     */
    public ProjectAndPricePanel() {
        initComponents();
        
    }
    
    /**
     * 设置项目颜色
     */
    public void setProjectColor(Color color){
        if(color!=null){
            // The caption colour also goes to the slash separator jLabel5, so the two stay
            // matched.
            jLabel1.setForeground(color);
            jLabel5.setForeground(color);
        }
    }
    
    /**
     * 设置项目配置
     */
    public void setProjectInfo(String projectInfo){
        // Text that StringUtil.isEmpty treats as empty clears the caption instead of leaving the
        // previous text.
        jLabel1.setText(!StringUtil.isEmpty(projectInfo)?projectInfo:"");
    }
    
    /**
     * 设置价格颜色
     */
    public void setPriceColor(Color color){
        if(color!=null){
            // The price colour covers the integer part, fraction, unit and decimal point, so the
            // whole amount is drawn in one colour.
            jLabel2.setForeground(color);
            jLabel3.setForeground(color);
            jLabel4.setForeground(color);
            jLabel6.setForeground(color);
        }
    }
    
    public void setPriceInfo(Double price){
        // These two labels are shown again because setPriceInfo(int) hides them, so switching back
        // from count mode restores the decimal layout.
        jLabel3.setVisible(true);
        jLabel6.setVisible(true);
        if(price==null){
            // A null price is shown as 0.00.
            jLabel2.setText("0");
            jLabel3.setText("00");
            return;
        }else{
            // The price is formatted to two decimals and split on a literal dot; the regex is
            // escaped because a bare "." matches any character. splitPrice[1] is read next, so the
            // formatted string is expected to contain a dot.
            String priceStr = FormatNumberUtil.formatDoubleToString(price, 2);
            String[] splitPrice = priceStr.split("\\.");
            jLabel2.setText(splitPrice[0]);
            if(splitPrice[1]=="0"){
                jLabel3.setText("00");
            }else if(splitPrice[1].length()==1){
                jLabel3.setText(splitPrice[1]+"0");
            }else{
                jLabel3.setText(splitPrice[1]);
            }
        }
        
    }
    
    /**
     * 设置价格单位
     */
    public void setPriceUnit(String unit){
        // An empty unit leaves the current unit text unchanged.
        if(!StringUtil.isEmpty(unit)){
            jLabel4.setText(unit);
        }
    }
    
    /**
     * 设置辅助数量
     */
    public void setPriceInfo(int count){
        // Count mode hides the point and fraction and overwrites the unit label. A later
        // setPriceInfo(Double) keeps that unit until setPriceUnit is called again.
        jLabel3.setVisible(false);
        jLabel6.setVisible(false);
        jLabel2.setText(String.valueOf(count));
        jLabel4.setText("单");
    }
  
    

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Grid columns 0 to 5 hold the caption, slash, integer, point, fraction and unit. The last
        // four span two rows. Point, fraction and unit are anchored SOUTHWEST with a 3px bottom
        // inset, so they sit on the lower edge beside the larger integer text.
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();

        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setOpaque(false);
        setLayout(new GridBagLayout());

        jLabel1.setBackground(new Color(204, 204, 204));
        jLabel1.setText("实收");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 3);
        add(jLabel1, gridBagConstraints);

        // The integer part uses a font 12 points larger than the label's default.
        jLabel2.setFont(jLabel2.getFont().deriveFont(jLabel2.getFont().getSize() + 12f));
        // This is placeholder text until setPriceInfo is called.
        jLabel2.setText("2048");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jLabel2, gridBagConstraints);

        jLabel3.setText("00");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        add(jLabel3, gridBagConstraints);

        jLabel4.setText("元");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(0, 3, 3, 0);
        add(jLabel4, gridBagConstraints);

        jLabel5.setText("/");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 3);
        add(jLabel5, gridBagConstraints);

        jLabel6.setText(".");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 3, 0);
        add(jLabel6, gridBagConstraints);
    }// </editor-fold>
    
    
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    // End of variables declaration
}
