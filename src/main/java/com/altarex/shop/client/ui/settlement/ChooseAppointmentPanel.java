/*
 * Dialog content that lists a customer's appointments for today as selectable item panels. It lets
 * the user either open an order from one of them or start a new order. setData fills the list and
 * preselects the first item, and clicking an item moves the single selection. showMe puts the
 * panel in an internal dialog, and the OK handler passes the selected appointment to that dialog.
 * The list panel uses WaitConfirmAppointmentLayout, whose allowed width is updated when either the
 * scroll pane or the list panel is resized.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.shop.client.layout.WaitConfirmAppointmentLayout;
import com.altarex.shop.client.listener.appointment.SelectedWaitConfirmAppoingmentListener;
import com.altarex.shop.client.ui.appointment.WaitConfirmAppointmentItemPanel;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.mitavio.ui.NInternalDiag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

public class ChooseAppointmentPanel extends JPanel{
	
	/**
	 * The appointment that OK hands to the dialog. It is null until setData preselects one or the
	 * user clicks an item, and stays null for an empty list.
	 */
	private AppointmentInfo selectedAppointment = null;

	public ChooseAppointmentPanel() {
		this.initComponents();
		// Must follow initComponents, because it replaces the GroupLayout set on jPanel2 there
		// with WaitConfirmAppointmentLayout.
		initUI();
		initListener();
	}
	
	private void initUI() {
		// A non-opaque viewport, together with the non-opaque jPanel2, lets the panel background
		// show behind the list.
		this.jScrollPane1.getViewport().setOpaque(false);
        WaitConfirmAppointmentLayout layout = new WaitConfirmAppointmentLayout();
        // 700 is only the starting width; the resize listeners overwrite it with the real width.
        layout.setAllowedWidth(700);
        this.jScrollPane1.addComponentListener(new ComponentListener(){

			@Override
			public void componentResized(ComponentEvent e) {
				// When the scroll pane is resized, the layout may use the current width of
				// jPanel2; validate and repaint then lay the items out again.
				WaitConfirmAppointmentLayout mLayout = (WaitConfirmAppointmentLayout)jPanel2.getLayout();
	        	mLayout.setAllowedWidth(jPanel2.getWidth());
	        	jPanel2.invalidate();
	        	validate();
	        	repaint();
			}

			@Override
			public void componentMoved(ComponentEvent e) {}

			@Override
			public void componentShown(ComponentEvent e) {}

			@Override
			public void componentHidden(ComponentEvent e) {}
        	
        });
        this.jPanel2.setLayout(layout);
        this.oKCancelPanel1.setOKText("预约开单");
        this.oKCancelPanel1.setCancelText("新开单");
	}
	
	private void initListener() {
		this.oKCancelPanel1.addOKCancelListener(new OKCancelPanelListener() {
			@Override
			public void onOKClicked() {
				// With no selection the dialog stays open and shows an error message in the
				// OK/cancel panel instead.
				if(selectedAppointment==null) {
					oKCancelPanel1.gotoErrorMode("请先选择要进行预约开单的预约单");
					return;
				}else {
					oKCancelPanel1.setMsgLbVisible(false);
					// The dialog is looked up from this panel, so this works only after showMe has
					// placed the panel in one; the selected appointment is passed as the dialog
					// result.
					NInternalDiag diag = NInternalDiag.findNInternalDiag(ChooseAppointmentPanel.this);	
					diag.hideDiag(selectedAppointment);
					
				}
			}

			@Override
			public void onCancelClicked() {
				NInternalDiag diag = NInternalDiag.findNInternalDiag(ChooseAppointmentPanel.this);	
				// Cancel closes the dialog without passing an appointment.
				diag.hideDiag();
			}
		});
		
		this.jPanel2.addComponentListener(new ComponentListener() {

			@Override
			public void componentResized(ComponentEvent e) {
				Object source = e.getSource();
				Rectangle b = source!=null ? ((Component)source).getBounds():null;
            	int paneW = b.width;
            	WaitConfirmAppointmentLayout mLayout = (WaitConfirmAppointmentLayout)jPanel2.getLayout();
            	// Holds back 30 pixels from the list panel's own width; a panel 930 wide gives an
            	// allowed width of 900.
            	mLayout.setAllowedWidth(paneW-30);
            	jPanel2.invalidate();
            	validate();
            	repaint();
			}
			@Override
			public void componentMoved(ComponentEvent e) {}
			@Override
			public void componentShown(ComponentEvent e) {}
			@Override
			public void componentHidden(ComponentEvent e) {}
		});
	}
	
	public void setData(List<AppointmentInfo> infos,String customerName) {
        // The count comes from the list size; customerName replaces the placeholder text set in
        // initComponents.
        msgLb.setText(customerName+"今天有"+infos.size()+"个预约单，是否要进行预约开单？");
        
        WaitConfirmAppointmentItemPanel selectedPane = null;
		// Items are appended, in list order, to whatever jPanel2 already holds.
		for(AppointmentInfo info : infos) {
        	WaitConfirmAppointmentItemPanel itemPane = new WaitConfirmAppointmentItemPanel();
        	itemPane.setCustomerAppointment(info);
        	// Remembers the first item so it can be preselected after the loop.
        	if(selectedPane==null) {
        		selectedPane = itemPane;
        	}
        	itemPane.addSelectedWaitConfirmListener(new SelectedWaitConfirmAppoingmentListener() {
				@Override
				public void onSelected(WaitConfirmAppointmentItemPanel pane, AppointmentInfo info) {
					// Selection is single: every item panel is reset to normal, then the clicked
					// one, captured as itemPane, is marked selected.
					selectedAppointment = info;
					oKCancelPanel1.setOKButtonEnabled(true);
					Component[] comps = jPanel2.getComponents();
					for(Component comp : comps) {
						if(comp instanceof WaitConfirmAppointmentItemPanel) {
							WaitConfirmAppointmentItemPanel waitConfirmPane = (WaitConfirmAppointmentItemPanel)comp;
							waitConfirmPane.setNormal();
						}
					}
					itemPane.setSelected();
				}
        	});
        	jPanel2.add(itemPane);
        }
		
		// Preselecting the first item lets OK work at once for a non-empty list; an empty list
		// leaves nothing selected.
		if(selectedPane!=null) {
			selectedPane.setSelected();
			selectedAppointment = selectedPane.getAppointment();
		}
	}
	
	public AppointmentInfo showMe(JComponent parent) {
		// The type arguments tie the dialog result to AppointmentInfo, which showMe returns.
		NInternalDiag<AppointmentInfo, JComponent> dialog = new NInternalDiag<AppointmentInfo, JComponent>("询问", null, this);
		dialog.setResizable(true);
		dialog.setCloseButtonVisible(true);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// The dialog opens sized to the panel's preferred size, and its result is returned to the
		// caller.
		return dialog.showInternalDiag(parent,NInternalDiag.INIT_SIZE_MODE_PREFERED);
	}
	
	// Variables declaration - do not modify                     
    private JPanel centerPane;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JLabel msgLb;
    private OKCancelPanel oKCancelPanel1;
    // End of variables declaration                   
    private void initComponents() {

        jPanel1 = new JPanel();
        msgLb = new JLabel();
        centerPane = new JPanel();
        jScrollPane1 = new JScrollPane();
        jPanel2 = new JPanel();
        oKCancelPanel1 = new OKCancelPanel();

        setLayout(new BorderLayout());

        // Placeholder text only; setData overwrites it.
        msgLb.setText("张三");

        centerPane.setLayout(new BorderLayout());

        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // The 10-pixel empty border gives the items a margin inside the scroll pane.
        jPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel2.setOpaque(false);

        // This GroupLayout and its fixed gaps are replaced when initUI sets
        // WaitConfirmAppointmentLayout.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 913, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 485, Short.MAX_VALUE)
        );

        jScrollPane1.setViewportView(jPanel2);

        centerPane.add(jScrollPane1, BorderLayout.CENTER);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(msgLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addComponent(centerPane, GroupLayout.DEFAULT_SIZE, 924, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(msgLb)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(centerPane, GroupLayout.DEFAULT_SIZE, 505, Short.MAX_VALUE))
        );

        add(jPanel1, BorderLayout.CENTER);
        add(oKCancelPanel1, BorderLayout.SOUTH);
    }
}
