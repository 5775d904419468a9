/*
 * Shows one customer consumption as a small card: a date line, a vertical list of item rows, and a
 * bold red total at the bottom. `initComponents` builds the labels and the row container, and
 * `initUI` then sets the total's icon and gives the container a vertical box layout. Each call to
 * `setConsumption` clears the container and refills it with one `ConsumptionDetailPanel` per
 * record, taking each record list in a fixed order. Take-out and consignment rows appear only when
 * the client edition from `ClientContext` is not the popular edition.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.common.enums.WalletConsumptionEnum;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.common.pojo.AppendTimesRecord;
import com.altarex.common.pojo.ConsignProductConsumeRecord;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.ServerConsumptionRecord;
import com.altarex.common.pojo.TakeOutProductRecord;
import com.altarex.common.pojo.WalletConsumptionRecord;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.util.FormatNumberUtil;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.layout.BoxLayout2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

public class LatestConsumptionOfCustomerPanel extends JPanel {

	/**
	 * One formatter per panel, at minute precision, used only by `setConsumption` for the date
	 * label.
	 */
	private SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Each row category built in `setConsumption` takes one of these icons, and these icons all
	 * share the same gray color.
	 */
	private Icon serviceIcon = new NFontIcon("FONTAWESOME", '\uf164', new Color(185,185,185));
	private Icon outTakeIcon= new NFontIcon("FONTAWESOME", '\uf290', new Color(185,185,185));
	private Icon createCardMemberIcon = new NFontIcon("FONTAWESOME", '\uf09d', new Color(185,185,185));
	private Icon supplementIcon = new NFontIcon("FONTAWESOME", '\uf157', new Color(185,185,185));
	private Icon productIcon = new NFontIcon("FONTAWESOME", '\uf187', new Color(185,185,185));
	/**
	 * Used only for the total price label, in `initUI`.
	 */
	private Icon rmbIcon = new NFontIcon("FONTAWESOME", '\uf157', new Color(185,185,185));
	/**
	 * Unlike the gray icons above, this one is built without a color argument; it marks discount
	 * group rows.
	 */
	private Icon discountGroupIcon = new NFontIcon("FOUNDATION_ICONS", '\uf19e');
	
    /**
     * `initUI` must run after `initComponents`, because it dereferences the label and container
     * that `initComponents` creates.
     */
    public LatestConsumptionOfCustomerPanel() {
        initComponents();
        initUI();
    }
    
    private void initUI(){
    	totalPriceLbl.setIcon(rmbIcon);
    	// 1 = vertical axis
    	discountAndProductPaen.setLayout(new BoxLayout2(discountAndProductPaen, 1));
    }
    
    /**
     * A null create time shows "--". Rows are appended in this order: services, take-outs, wallet
     * records, consignment products, discount groups, then append-times. A null or empty list adds
     * nothing. For example, two service records and one discount group give three rows, with the
     * group row last.
     */
    public void setConsumption(Consumption consuption){
    	if(consuption.getCreateTime()==null)
    		dateLbl.setText("--");
    	else
    		dateLbl.setText(sd.format(consuption.getCreateTime()));
    	// Removes the previous call's rows so that reusing the panel replaces its content instead
    	// of appending to it.
    	discountAndProductPaen.removeAll();
    	List<ServerConsumptionRecord> slist = consuption.getServerConsumptionRecords();
    	if(slist!=null&&slist.size()>0)
    		for(ServerConsumptionRecord sc:slist){
    			ConsumptionDetailPanel pane = new ConsumptionDetailPanel();
    			pane.setConsumpiton(sc.getServerName(),serviceIcon);
    			discountAndProductPaen.add(pane);
    		}
    	
    	// Enum equality is identity, so a null edition counts as "not popular" and the take-out
    	// rows are shown.
    	if(!SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())){
    		List<TakeOutProductRecord> tlist = consuption.getTakeOutProductRecords();
        	if(tlist!=null&&tlist.size()>0)
        		for(TakeOutProductRecord toutp:tlist){
        			ConsumptionDetailPanel pane = new ConsumptionDetailPanel();
        			pane.setConsumpiton(toutp.getProductName(),outTakeIcon);
        			discountAndProductPaen.add(pane);
        		}
    	}
    	List<WalletConsumptionRecord> wlist = consuption.getWalletConsumptionRecords();
    	if(wlist!=null&&wlist.size()>0)
    		for(WalletConsumptionRecord wcr:wlist){
    			// A supplement-type record whose default-supplement flag is null or false gets the
    			// fixed supplement label. A supplement record whose flag is true falls into the
    			// else branch and is skipped there. A non-supplement record with a false flag
    			// shows its discount config's name.
    			if(wcr.getType().equals(WalletConsumptionEnum.supplement)&&(wcr.getDiscountDefaultSupplement()==null||!wcr.getDiscountDefaultSupplement())){
    				ConsumptionDetailPanel pane = new ConsumptionDetailPanel();
        			pane.setConsumpiton("充值",supplementIcon);
        			discountAndProductPaen.add(pane);
    			}else{
    				// Any record flagged as a default discount supplement is left out, whatever
    				// its type.
    				if(wcr.getDiscountDefaultSupplement()!=null&&wcr.getDiscountDefaultSupplement())continue;
	    			ConsumptionDetailPanel pane = new ConsumptionDetailPanel();
	    			// With no discount config, the row still appears, but with empty text.
	    			pane.setConsumpiton(wcr.getCustomerDiscountConfig()!=null?wcr.getCustomerDiscountConfig().getName():"",createCardMemberIcon);
	    			discountAndProductPaen.add(pane);
    			}
    		}
    	// Uses the same edition gate as the take-out rows.
    	if(!SystemEditionEnum.popularEdition.equals(ClientContext.getSystemEdition())){
    		List<ConsignProductConsumeRecord> cpcrs = consuption.getConsignProductConsumeRecords();
        	if(cpcrs!=null&&cpcrs.size()>0)
        		for(ConsignProductConsumeRecord sc:cpcrs){
        			ConsumptionDetailPanel pane = new ConsumptionDetailPanel();
        			pane.setConsumpiton(sc.getDistributorProduct().getName(),productIcon);
        			discountAndProductPaen.add(pane);
        		}
    	}
    	List<DiscountGroupRecordWrap> groupRws = consuption.getDiscountGroupRecordWraps();
    	if(groupRws!=null&&groupRws.size()>0){
    		for(DiscountGroupRecordWrap rw : groupRws){
    			ConsumptionDetailPanel pane = new ConsumptionDetailPanel();
    			pane.setConsumpiton(rw.getDiscountGroupRecord().getDiscountGroupName(),discountGroupIcon);
    			discountAndProductPaen.add(pane);
    		}
    	}
    	List<AppendTimesRecord> appendTimesRs = consuption.getAppendTimesRecords();
    	if(appendTimesRs!=null&&appendTimesRs.size()>0){
    		// The record's content is never read; every append-times record adds one identical row
    		// with a fixed label and the supplement icon.
    		for(AppendTimesRecord atr : appendTimesRs){
    			ConsumptionDetailPanel pane = new ConsumptionDetailPanel();
    			pane.setConsumpiton("充次",supplementIcon);
    			discountAndProductPaen.add(pane);
    		}
    	}
    		 // Replaces the placeholder total. The amount goes through `FormatNumberUtil` with 2
    		 // as its second argument.
    		 totalPriceLbl.setText(FormatNumberUtil.formatDoubleToString(consuption.getAmountPrice(), 2));
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        dateLbl = new JLabel();
        totalPriceLbl = new JLabel();
        discountAndProductPaen = new JPanel();

        // Transparent, so the parent's background shows around the card.
        setOpaque(false);

        dateLbl.setIcon(new ImageIcon(getClass().getResource("/com/altarex/shop/client/ui/res/gray-circle-16.png"))); // NOI18N
        // Placeholder shown only until `setConsumption` overwrites it.
        dateLbl.setText("2016-04-20");

        // Bold and 3 points larger than the label's inherited font; together with the red
        // foreground, this makes the total stand out.
        totalPriceLbl.setFont(totalPriceLbl.getFont().deriveFont(totalPriceLbl.getFont().getStyle() | Font.BOLD, totalPriceLbl.getFont().getSize()+3));
        totalPriceLbl.setForeground(new Color(255, 51, 51));
        totalPriceLbl.setText("¥60");

        discountAndProductPaen.setBackground(new Color(255, 255, 255));
        // The white background is never painted, because the container is non-opaque.
        discountAndProductPaen.setOpaque(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The date spans the full width after a 10 px left margin. The rows and the total are
        // indented a further 10 px. The row container stretches, and a 10 px right margin closes
        // the line.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(10, 10, 10)
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(dateLbl, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(10, 10, 10)
                            .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(discountAndProductPaen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(totalPriceLbl, Alignment.LEADING)))
                        )
                    .addGap(10, 10, 10))
        );
        // Top to bottom: the date, a related gap, the stretchable row container, the total, then a
        // 10 px bottom gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(dateLbl)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(discountAndProductPaen, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0)
                    .addComponent(totalPriceLbl)
                    .addGap(10, 10, 10))
        );
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Gives the label a minimum size of 20 by 15 pixels.
     */
    private void setLabSize(JLabel label){
    	label.setMinimumSize(new Dimension(20, 15));
    }
    // Variables declaration//GEN-BEGIN:variables
    private JLabel dateLbl;
    private JPanel discountAndProductPaen;
    private JLabel totalPriceLbl;
    // End of variables declaration//GEN-END:variables
}
