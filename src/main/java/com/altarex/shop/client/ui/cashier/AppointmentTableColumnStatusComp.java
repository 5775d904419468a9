/*
 * Shows an appointment's status as a label drawn over a rounded badge, for use as a table cell.
 * setStatus picks the label text and colour from the status and clears the selection flag.
 * setSelected then sets that flag, and paintComponent reads both to draw either a white filled
 * badge or an outline in the status colour. Because setStatus resets the flag, callers must call
 * setSelected after it, and neither setter repaints on its own.
 */
package com.altarex.shop.client.ui.cashier;

import com.altarex.common.enums.AppointmentStatusEnum;
import com.mitavio.ui.GraphicsTool;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AppointmentTableColumnStatusComp extends JPanel{
    private static final Color waitConfirmColor = Color.decode("#f29c5b");
    private static final Color scheduleColor= Color.decode("#55a4f9");
    private static final Color canceledColor =  Color.decode("#f17b7a");
    /**
     * Same hex value as canceledColor, so the two cancel states look alike in both text and badge.
     */
    private static final Color customerCanceledColor =  Color.decode("#f17b7a");
    private static final Color doneColor =  Color.decode("#55d396");
    private static final Color datedColor =  Color.decode("#b7b7b7");
    private static final Color whiteColor = Color.white;
    /**
     * Null means the label is blank and paintComponent draws no badge.
     */
    private AppointmentStatusEnum status;
    private boolean selected = false;
    /** Creates new form AppointmentTableColumnStatusComp */
    public AppointmentTableColumnStatusComp() {
        initComponents();
    }
    public void setStatus(AppointmentStatusEnum status){
    	this.status = status;
        // Every new status starts unselected, so a reused renderer does not carry over the
        // previous row's highlight.
        selected = false;
    	if(status == null){
    		// The foreground is left as it was, which has no visible effect because the text is
    		// empty and no badge is drawn.
    		statusLb.setText("");
    	} else if(status == AppointmentStatusEnum.dated){
            // The expired state gets a fixed text instead of the enum's toString, which the other
            // states use.
            statusLb.setText(" 待确认(已过期) ");
            statusLb.setForeground(datedColor);
        } else{
    	    if(status == AppointmentStatusEnum.waitConfirm){
    	        statusLb.setForeground(waitConfirmColor);
    	    } else if(status == AppointmentStatusEnum.schedule){
    	        statusLb.setForeground(scheduleColor);
    	    } else if(status == AppointmentStatusEnum.canceled){
    	        statusLb.setForeground(canceledColor);
    	    } else if(status == AppointmentStatusEnum.customerCanceled){
                statusLb.setForeground(customerCanceledColor);
            } else if(status == AppointmentStatusEnum.done){
    	        statusLb.setForeground(doneColor);
    	    }
    		// The spaces pad the label so the badge drawn around its bounds leaves a margin on
    		// each side of the text.
    		statusLb.setText(" " + status.toString() + " ");
    	}
    }
    
    
    /**
     * JPanel overide paintComponent(Graphics g) Method
     */
    @Override
    protected void paintComponent (Graphics g) {
        // The badge is drawn after super.paintComponent fills the background, and the label is
        // painted later as a child, so the label's text lands on top of the badge.
        super.paintComponent(g);
        if(status != null){
            // Quality hints go on a copy, so the Graphics passed on to paint the children is
            // left unchanged.
            Graphics2D g2d = (Graphics2D) g.create();
            //高质量输出
            GraphicsTool.setQuanlifiedGraphics(g2d);
            // Selected rows get a solid white badge, and the label keeps its status colour, so the
            // text still shows the status on the white fill.
            if(selected){
                g2d.setColor(whiteColor);
                // x 25 and y 16 are the same gaps the layout places before the label, so the badge
                // covers exactly the label's bounds; change both together.
                g2d.fillRoundRect(25, 16, statusLb.getSize().width, statusLb.getSize().height, 8, 8);
            } else{
                Color statusBg = null;
                if(status == AppointmentStatusEnum.waitConfirm){
                    statusBg =  waitConfirmColor;
                } else if(status == AppointmentStatusEnum.schedule){
                    statusBg =  scheduleColor;
                } else if(status == AppointmentStatusEnum.canceled){
                    statusBg = canceledColor;
                } else if(status == AppointmentStatusEnum.customerCanceled){
                    statusBg = customerCanceledColor;
                }  else if(status == AppointmentStatusEnum.done){
                    statusBg = doneColor;
                } else if(status == AppointmentStatusEnum.dated){
                    statusBg = datedColor;
                }
                // Unselected rows get only an outline, and the text is already coloured by
                // setStatus.
                g2d.setColor(statusBg);
                g2d.drawRoundRect(25, 16, statusLb.getSize().width, statusLb.getSize().height, 8, 8);
            }
            g2d.dispose();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        statusLb = new JLabel();

        // Placeholder text, replaced on the first setStatus call.
        statusLb.setText("待确认");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // A fixed 25-pixel left gap and 16-pixel top and bottom gaps position the label, and
        // paintComponent relies on these values.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addComponent(statusLb)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addComponent(statusLb)
                .addGap(16, 16, 16))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Stores the flag only; the next paint uses it, and a later setStatus clears it.
     */
    public void setSelected(boolean selected) {
       this.selected = selected;
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel statusLb;
    // End of variables declaration//GEN-END:variables


}
