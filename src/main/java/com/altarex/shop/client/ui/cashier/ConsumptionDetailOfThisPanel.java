/*
 * Shows one consumption line in the cashier's consumption detail: an item name, an original price,
 * a discount, an actual price, and below them a row of employee names. The constructor builds the
 * layout and then styles the price labels. Each public setter takes one kind of record and fills
 * the same shared labels from it, so a later call overwrites what an earlier call showed. The
 * service, take-out and wallet setters also rebuild the employee row and hide it when it is empty.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.Unit;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.NImagePanel;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * 消费详情，本门店消费面板
 */
public class ConsumptionDetailOfThisPanel extends javax.swing.JPanel {
    /** 基础代码查询 */
    private final BasicCodeDBHelper helper = new BasicCodeDBHelper();
            
    /**
     * Creates new form ConsumptionDetailOfThisPanel
     */
    public ConsumptionDetailOfThisPanel() {
        // initUI must run after initComponents because it styles labels that initComponents
        // creates; in the other order those fields would still be null.
        initComponents();
        initUI();
    }

    private void initUI(){
        realPriceLbl.setForeground(Color.WHITE);
        realPriceLbl.setBorder(new EmptyBorder(5,5,5,5));
        realPriceLbl.setBackground(new Color(243,130,104));
        // JLabel is non-opaque by default, so without setOpaque(true) the background colour set
        // above would not be painted.
        realPriceLbl.setOpaque(true);
        discountLbl.setForeground(new Color(94,180,238));
        oldPriceLbl.setForeground(new Color(228,30,30));
        // The strike-through HTML applies only to this initial text; the record setters replace it
        // with plain "¥" strings that carry no strike-through.
        oldPriceLbl.setText("<html><SPAN style=\"TEXT-DECORATION: line-through\">360\u00A5</SPAN></html>");
    }
    
    /**
     * Writes the four texts exactly as given, with no "¥" prefix or number formatting, and loads
     * chooseImg.png into the image panel; it leaves the employee row as it was.
     */
    public void setNameLblText(String name,String price,String disCount,String realPrice){
        this.nameLbl.setText(name);
        this.oldPriceLbl.setText(price);
        this.discountLbl.setText(disCount);
        this.realPriceLbl.setText(realPrice);
        this.nImagePanel1.setImage(Jk2cloudResourceUtil.readImage("chooseImg.png"));
        
    }
    public void setServerConsumptionRecord(ServerConsumptionRecord sr) {
        // Clearing first stops employee labels from an earlier record piling up, since the same
        // panel is reused for each record.
        jPanel1.removeAll();
        nameLbl.setText(sr.getServerName());
        if(sr.getPracticalPrice()==null) realPriceLbl.setText("");
        else {
            realPriceLbl.setText("¥" + FormatNumberUtil.formatDoubleToString(sr.getPracticalPrice(), 2));
            realPriceLbl.setToolTipText("¥" + FormatNumberUtil.formatDoubleToString(sr.getPracticalPrice(), 2));
        }
         
        // The discount is in tenths: practical / (sell × number) × 10. For example, practical 180,
        // sell 40 and number 5 give 180 / 200 × 10 = 9, which is formatted with precision 1 inside
        // "(…折)". The old price label below shows the unit sell price, not a total.
        if(sr.getPracticalPrice()==null||sr.getSellPrice()==null) discountLbl.setText("");
        else if(sr.getPracticalPrice()!=null&&sr.getSellPrice()!=null)
            discountLbl.setText("(" + FormatNumberUtil.formatDoubleToString(sr.getPracticalPrice() / (sr.getSellPrice() * sr.getNumber()) * 10,1) + "折)");
        if(sr.getSellPrice()==null) oldPriceLbl.setText("");
        else {
            oldPriceLbl.setText("¥" + FormatNumberUtil.formatDoubleToString(sr.getSellPrice(), 2));
            oldPriceLbl.setToolTipText("¥" + FormatNumberUtil.formatDoubleToString(sr.getSellPrice(), 2));
        }
        List<Employee> elist = sr.getEmployees();
        // Each employee gets a fixed 45×15 label; the name is repeated as a tooltip because a long
        // name may not fit that width.
        if (elist != null && elist.size() > 0) {
            for (Employee emp : elist) {
                JLabel label = new JLabel();
                label.setPreferredSize(new java.awt.Dimension(45, 15));                
                label.setToolTipText(emp.getName());
                label.setText(emp.getName() + " ");
                jPanel1.add(label);
            }
            jPanel1.repaint();
        }
        // Hiding an empty row lets GroupLayout, which honours visibility by default, drop its
        // space so the line stays compact.
        if (jPanel1.getComponents() == null || jPanel1.getComponents().length == 0) {
            jPanel1.setVisible(false);
        }else{
            jPanel1.setVisible(true);
        }
        repaint();
    }
   public void setTakeOutProductRecord(TakeOutProductRecord sr) {
        jPanel1.removeAll();
        nameLbl.setText(sr.getProductName());
        if(sr.getPracticalPrice()==null) realPriceLbl.setText("");
        else {
            realPriceLbl.setText("¥" + FormatNumberUtil.formatDoubleToString(sr.getPracticalPrice(), 2));
        }
        // A null count is written back into the record as "0", so the caller's object changes; the
        // count is a string that is parsed as an int in both branches below.
        if(sr.getNumber()==null){
            sr.setNumber("0");
        }
        if(sr.getPracticalPrice()==null||sr.getSellPrice()==null) discountLbl.setText("");
        else if(sr.getPracticalPrice()!=null&&sr.getSellPrice()!=null){
            // This uses the same tenths ratio as service records: practical 54, sell 20 and number
            // "3" give 54 / 60 × 10 = 9.
            discountLbl.setText("("+ FormatNumberUtil.formatDoubleToString(sr.getPracticalPrice() / (sr.getSellPrice() * Integer.valueOf(sr.getNumber())) * 10,1) + "折)");
        }            
        if(sr.getSellPrice()==null) oldPriceLbl.setText("");
        else {
            // Unlike service records, the old price here is the line total, number × unit price (3
            // × 20 = 60), while the tooltip keeps the unit price of 20.
            int number = Integer.parseInt(sr.getNumber());
            oldPriceLbl.setText("¥" + FormatNumberUtil.formatDoubleToString(number * sr.getSellPrice(), 2));
            oldPriceLbl.setToolTipText("¥" + FormatNumberUtil.formatDoubleToString(sr.getSellPrice(), 2));
        }
        List<Employee> elist = sr.getEmployees();
        if (elist != null && elist.size() > 0) {
            for (Employee emp : elist) {
                JLabel label = new JLabel();
                label.setPreferredSize(new java.awt.Dimension(45, 15));                
                label.setToolTipText(emp.getName());
                label.setText(emp.getName() + " ");
                jPanel1.add(label);
            }
            jPanel1.repaint();
        }
        if (jPanel1.getComponents() == null || jPanel1.getComponents().length == 0) {
            jPanel1.setVisible(false);
        }else{
            jPanel1.setVisible(true);
        }
        repaint();
    }
   //钱包消费记录
    public void setWalletConsumptionRecord(WalletConsumptionRecord sr) {
        jPanel1.removeAll();
        // The name comes from the customer discount config and is blank when the record has none.
        nameLbl.setText(sr.getCustomerDiscountConfig()==null?"":sr.getCustomerDiscountConfig().getName());
        if(sr.getAmount()!=null){
            realPriceLbl.setText("¥" + FormatNumberUtil.formatDoubleToString(sr.getAmount(), 2));
            realPriceLbl.setToolTipText("¥" + FormatNumberUtil.formatDoubleToString(sr.getAmount(), 2));
            // The discount label holds the record type's text in parentheses rather than a ratio,
            // and it is set only when an amount exists.
            discountLbl.setText("("+ sr.getType().toString() + ")");
        }
        else {
            realPriceLbl.setText("");
            discountLbl.setText("");
        }  
        // Wallet records carry no original price, so that label is blanked.
        oldPriceLbl.setText("");        
        List<Employee> elist = sr.getEmployees();
        if (elist != null && elist.size() > 0) {
            for (Employee emp : elist) {
                JLabel label = new JLabel();
                label.setPreferredSize(new java.awt.Dimension(45, 15));                
                label.setToolTipText(emp.getName());
                label.setText(emp.getName() + " ");
                jPanel1.add(label);
            }
            jPanel1.repaint();
        }
        if (jPanel1.getComponents() == null || jPanel1.getComponents().length == 0) {
            jPanel1.setVisible(false);
        }else{
            jPanel1.setVisible(true);
        }
        repaint();
    }
    // 代销品消费记录
    public void setConsignProductConsumeRecord(ConsignProductConsumeRecord sr){
    	jPanel1.removeAll();
    	// These labels are hidden rather than blanked; the other setters only set their text and
    	// never make them visible again.
    	oldPriceLbl.setVisible(false);
        discountLbl.setVisible(false);
        
        // Clearing first means a null record or product leaves the real price empty, while nameLbl
        // keeps whatever text it had before.
        realPriceLbl.setText("");
        
    	if(sr != null && sr.getDistributorProduct() != null){
    		nameLbl.setText(!StringUtil.isEmpty(sr.getDistributorProduct().getName()) ? sr.getDistributorProduct().getName() : "");
    		String unitName = "";
    		if(!StringUtil.isEmpty(sr.getUnitCode())){
    			// The unit code is turned into a display name through the basic code lookup; with
    			// no code, the quantity is shown without a unit.
    			unitName = helper.getBasicCodeName(Unit.class, sr.getUnitCode());
    		}
    		if(sr.getQuantity()!=null){								
    			// The quantity and unit name are joined with no separator, and the result goes in
    			// the real price slot.
    			realPriceLbl.setText(sr.getQuantity()+ unitName);
            }
    	}
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nImagePanel1 = new NImagePanel();
        nameLbl = new javax.swing.JLabel();
        oldPriceLbl = new javax.swing.JLabel();
        discountLbl = new javax.swing.JLabel();
        realPriceLbl = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();

        nameLbl.setText("本草洗发水（一次装）");
        nameLbl.setMinimumSize(new java.awt.Dimension(10, 21));

        oldPriceLbl.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        oldPriceLbl.setText("¥18000.00");

        discountLbl.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        discountLbl.setText("（5.3折）");

        realPriceLbl.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        realPriceLbl.setText("¥360000");

        // The line-axis BoxLayout places the employee labels left to right in a single row.
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.LINE_AXIS));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the name takes the spare width (preferred 72, unbounded maximum), followed
        // by 10px gaps before the old price, the discount and the real price; the employee row
        // spans the full width beneath them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(nameLbl, javax.swing.GroupLayout.DEFAULT_SIZE, 72, Short.MAX_VALUE)
                        .addGap(10, 10, 10)
                        .addComponent(oldPriceLbl)
                        .addGap(10, 10, 10)
                        .addComponent(discountLbl)
                        .addGap(10, 10, 10)
                        .addComponent(realPriceLbl))
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically, the four labels share one centre-aligned row, followed by a 5px gap, the
        // employee row at its preferred height, and 10px at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(nameLbl, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(oldPriceLbl)
                    .addComponent(discountLbl)
                    .addComponent(realPriceLbl))
                .addGap(5, 5, 5)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10))
        );
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JLabel discountLbl;
    /**
     * This row of employee name labels is rebuilt by the service, take-out and wallet setters and
     * hidden when it has no labels.
     */
    private javax.swing.JPanel jPanel1;
    /**
     * Its image is set only by setNameLblText.
     */
    private NImagePanel nImagePanel1;
    private javax.swing.JLabel nameLbl;
    private javax.swing.JLabel oldPriceLbl;
    /**
     * It shows the paid amount for priced records, or the quantity with its unit for consignment
     * records.
     */
    private javax.swing.JLabel realPriceLbl;
    // End of variables declaration//GEN-END:variables

}
