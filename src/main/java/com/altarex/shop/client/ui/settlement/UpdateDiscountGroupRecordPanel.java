/*
 * Swing panel for editing one discount group record. setRecordWrap stacks one
 * UpdateDiscountGroupRecordItemPanel per item wrap in a vertical scrolling list, and close, OK and
 * details buttons sit in an action pane below it. OK validates every row, then asks each row
 * whether to continue. It then sums the items' total prices, hands the record to the shared
 * ConsumptionContext and reports the sum to listeners through onUpdated. Details does the same
 * with the item list returned from a detail dialog, and close only fires onCancel. setRecordWrap
 * must run before OK or details, since both read recordWrap.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.model.DiscountGroupRecordItemWrap;
import com.altarex.common.model.DiscountGroupRecordWrap;
import com.altarex.shop.client.listener.settlement.UpdateDiscountGroupRecordListener;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class UpdateDiscountGroupRecordPanel extends JPanel {

    private DiscountGroupRecordWrap recordWrap;

    /**
     * Process-wide ConsumptionContext from getInstance; OK and details push the changed record
     * into it before listeners are told.
     */
    private ConsumptionContext context = ConsumptionContext.getInstance();
    /**
     * Registered listeners, called in registration order; addUpdateDiscountGroupRecordListener
     * refuses duplicates by equals.
     */
    private List<UpdateDiscountGroupRecordListener> listeners;

    private JButton closeBtn;
    private JButton detailBtn;
    private JScrollPane jScrollPane1;
    private NActionPane nActionPane1;
    private NScrollablePanel nScrollablePanel1;
    private JButton okBtn;

    public UpdateDiscountGroupRecordPanel() {
        initComponents();
        
        listeners = new ArrayList<UpdateDiscountGroupRecordListener>();
        
        // Only details and OK get the highlighted style; close keeps the default look.
        NComponentStyleTool.goodNewsStyle(detailBtn);
        NComponentStyleTool.goodNewsStyle(okBtn);
    }
    
    /**
     * Replaces the displayed record. recordWrap must not be null, since its item list is read at
     * once. A null or empty item list leaves no rows; a record with three item wraps yields three
     * item panels in list order.
     */
    public void setRecordWrap(DiscountGroupRecordWrap recordWrap) {
        this.recordWrap = recordWrap;
        
        // Re-enables OK and clears any error message left on the action pane by a failed OK.
        setBtnEnabled(true);
        nActionPane1.switch2PlainMode();
        
        // Drops the rows of the previously shown record before the new ones are added.
        nScrollablePanel1.removeAll();
        
        List<DiscountGroupRecordItemWrap> itemWraps = recordWrap.getItemWraps();
        
        if (itemWraps != null && itemWraps.size() > 0) {
            for (DiscountGroupRecordItemWrap itemWrap : itemWraps) {
                UpdateDiscountGroupRecordItemPanel itemPane = new UpdateDiscountGroupRecordItemPanel();
                itemPane.setItemWrap(itemWrap);

                nScrollablePanel1.add(itemPane);
            }
        }

        // Children were removed and added on a container that may already be showing, so layout
        // and painting must be redone or the old rows can stay on screen.
        nScrollablePanel1.revalidate();
        nScrollablePanel1.repaint();
    }

    /**
     * Builds the layout: a scroll pane in the center holding the vertical item list, and an action
     * pane with close, OK and details along the bottom edge.
     */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        nScrollablePanel1 = new NScrollablePanel();
        nActionPane1 = new NActionPane();
        closeBtn = new JButton();
        okBtn = new JButton();
        detailBtn = new JButton();

        setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        nScrollablePanel1.setBorder(BorderFactory.createEmptyBorder(15, 1, 1, 1));
        // Y_AXIS stacks item panels top to bottom in the order setRecordWrap adds them.
        nScrollablePanel1.setLayout(new BoxLayout(nScrollablePanel1, BoxLayout.Y_AXIS));
        jScrollPane1.setViewportView(nScrollablePanel1);

        add(jScrollPane1, BorderLayout.CENTER);

        closeBtn.setText("关闭");
        closeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(closeBtn);

        okBtn.setText("确定");
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(okBtn);

        detailBtn.setText("详情");
        detailBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                detailBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(detailBtn);

        add(nActionPane1, BorderLayout.PAGE_END);
    }

    /**
     * Makes three passes over one snapshot of the rows: all must validate, all must agree to
     * continue, then the total is computed and published. The context and listeners hear nothing
     * unless both checks pass for every row.
     */
    private void okBtnActionPerformed(ActionEvent evt) {
        Component[] comps = nScrollablePanel1.getComponents();
        for (Component comp : comps) {
            if (comp instanceof UpdateDiscountGroupRecordItemPanel) {
                UpdateDiscountGroupRecordItemPanel itemPane = 
                    (UpdateDiscountGroupRecordItemPanel) comp;
                
                // Stops at the first row that fails and shows its message in the action pane; rows
                // after it are not validated.
                boolean flag = itemPane.validateInput();
                
                if (!flag) {
                    // 不能作为整体进行保存了
                    String errorMsg = itemPane.getErrorMsg();
                    nActionPane1.switch2ErrorMode(errorMsg);
                    return;
                }
            }
        }
        
        for (Component comp : comps) {
            if (comp instanceof UpdateDiscountGroupRecordItemPanel) {
                UpdateDiscountGroupRecordItemPanel itemPane = 
                    (UpdateDiscountGroupRecordItemPanel) comp;
                
                // A row that declines ends the save silently, with no error message and no change
                // to the context.
                boolean isContinue = itemPane.isContinue();
                
                if (!isContinue) {
                    return;
                }
            }
        }
        
        // Back to plain mode, so an error from an earlier attempt disappears once the save goes
        // through.
        setBtnEnabled(true);
        nActionPane1.switch2PlainMode();

        List<DiscountGroupRecordItemWrap> itemWraps = recordWrap.getItemWraps();
        
        for (Component comp : comps) {
            if (comp instanceof UpdateDiscountGroupRecordItemPanel) {
                UpdateDiscountGroupRecordItemPanel itemPane = 
                    (UpdateDiscountGroupRecordItemPanel) comp;
                
                DiscountGroupRecordItemWrap itemWrap = itemPane.getItemWrap();
                
                // Each row's wrap is removed and put back at the index it had, so list order is
                // kept.
                if (itemWraps.contains(itemWrap)) {
                    int idx = itemWraps.indexOf(itemWrap);
                    itemWraps.remove(itemWrap);
                    itemWraps.add(idx, itemWrap);
                }
            }
        }
        
        // Example: two items whose record items have total prices 12.5 and 7.5 give amount 20.0,
        // the value passed to onUpdated.
        double amount = 0.0;
        if (itemWraps != null) {
            for (DiscountGroupRecordItemWrap itemWrap : itemWraps) {
                amount += itemWrap.getRecordItem().getTotalPrice();
            }
        }

        context.updateDiscountGroupRecordWrap(recordWrap);

        fireOnUpdated(amount);
    }

    private void closeBtnActionPerformed(ActionEvent evt) {
        fireOnCancel();
    }

    /**
     * Opens the detail panel in a 950 by 700 internal dialog that ESC or its close button
     * dismisses. A null result leaves the record, the context and the listeners untouched.
     */
    private void detailBtnActionPerformed(ActionEvent evt) {
        DiscountGroupRecordDetailPanel pane = new DiscountGroupRecordDetailPanel();
        pane.setDiscountGroupRecordWrap(recordWrap);

        NInternalDiag dialog = new NInternalDiag("套餐详情", null, pane, 950, 700);
        dialog.setUseESCKeyToClose(true);
        dialog.setCloseButtonVisible(true);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        Object obj = dialog.showInternalDiag(detailBtn);

        if (obj != null) {
            // A non-null result is taken as the replacement item list; it becomes the record's
            // items and its total prices are summed as in OK.
            List<DiscountGroupRecordItemWrap> itemWraps =
                (List<DiscountGroupRecordItemWrap>) obj;
            recordWrap.setItemWraps(itemWraps);
            
            double amount = 0.0;
            for (DiscountGroupRecordItemWrap itemWrap : itemWraps) {
                amount += itemWrap.getRecordItem().getTotalPrice();
            }

            context.updateDiscountGroupRecordWrap(recordWrap);

            fireOnUpdated(amount);
        }
    }

    /**
     * Listener equality decides duplicates; adding the same listener twice keeps one entry, so it
     * is notified once.
     */
    public void addUpdateDiscountGroupRecordListener(UpdateDiscountGroupRecordListener lis) {
        if (!listeners.contains(lis)) {
            listeners.add(lis);
        }
    }

    public void removeUpdateDiscountGroupRecordListener(UpdateDiscountGroupRecordListener lis) {
        if (listeners.contains(lis)) {
            listeners.remove(lis);
        }
    }

    public void removeAllUpdateListener() {
        listeners.clear();
    }

    private void fireOnCancel() {
        for (UpdateDiscountGroupRecordListener listener : listeners) {
            listener.onCancel();
        }
    }

    /**
     * Passes the summed total price to each listener in registration order. Callbacks must not add
     * or remove listeners during delivery, because the list is iterated directly.
     */
    private void fireOnUpdated(double amount) {
        for (UpdateDiscountGroupRecordListener listener : listeners) {
            listener.onUpdated(amount);
        }
    }
    
    private void setBtnEnabled(boolean b) {
        okBtn.setEnabled(b);
    }

}
