/*
 * Shows one customer's details in a read-only Swing form inside a scrollable panel, with a close
 * button at the bottom. The constructor builds the widgets, fills them from the given Customer,
 * and then disables every input. The member-label string is split on semicolons, and each code is
 * looked up through BasicCodeDBHelper and shown as a MemberLabelPanel in memberLabelPane. A resize
 * listener keeps MemberLabelLayout's allowed width in step with that pane's width. A synchronized
 * list holds MemberLabelAddListener instances, and the memberLabelAddListener field relays each
 * callback to all of them.
 */
package com.altarex.shop.client.ui.customer;

import com.altarex.common.pojo.Customer;
import com.altarex.common.pojo.MemberLabel;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.db.BasicCodeDBHelper;
import com.altarex.shop.client.layout.MemberLabelLayout;
import com.altarex.shop.client.listener.MemberLabelAddListener;
import com.altarex.shop.client.ui.common.MemberLabelPanel;
import com.altarex.shop.client.util.TextFieldLimiterFactory;
import com.mitavio.ui.JDatePicker;
import com.mitavio.ui.NActionPane;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.NScrollablePanel;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;

/**
 * 查看会员（只读）
 */
public class ViewCustomerPanel extends JPanel {

    /**
     * Semicolon-separated member-label codes taken from the customer; setData2LabelPane reads this
     * string and rebuilds the label pane from it.
     */
    private String memberLabelStr = "";// 会员标签信息
    /**
     * Turns each label code into a MemberLabel object; codes it cannot resolve are left out of the
     * display.
     */
    private BasicCodeDBHelper dbHelper = new BasicCodeDBHelper();
    /**
     * Stays null until the constructor assigns it, so the add, remove and fire methods work only
     * once construction has finished.
     */
    private List<MemberLabelAddListener> memberLabelListeners = null;

    /**
     * Throws if the customer is not passed as expected? No: a null customer is accepted, and the
     * form then keeps initUI's defaults (male selected, no birthday, empty fields).
     */
    public ViewCustomerPanel(Customer customer) {
    	// Must run first, because every widget field is null until initComponents creates it.
    	initComponents();
		memberLabelListeners = Collections.synchronizedList(new ArrayList<MemberLabelAddListener>());
		// Runs before setInfo so that the digit-limited documents and default selections are in
		// place before the customer's values are written into them.
		initUI();
		setInfo(customer);
		initAgentAndListener();
		// Called last, so the fields are filled and then disabled, which leaves a read-only form;
		// the close button is not touched and stays usable.
		setBtnEnabled(false);
	}

    private void initUI() {
    	// Acts as the default when the customer's gender is null or not 0/1, because setInfo then
    	// selects neither button.
    	manRBtn.setSelected(true);
		memoTxArea.setLineWrap(true);
		birthdayPic.setSelectedDate(null);
		// Swaps in a fresh document from the limiter factory with a limit argument of 15; text
		// already in the field is not copied across, which is why this runs before setInfo fills
		// it.
		qqTxt.setDocument(TextFieldLimiterFactory.createDigitalLimiter(15));
    	mobileTxFd.setDocument(TextFieldLimiterFactory.createDigitalLimiter(11));
    	jLabel13.setForeground(Jk2cloudShopTheme.tipsMsgColor);
    	
    	// Replaces the placeholder GroupLayout that initComponents gave memberLabelPane, so label
    	// chips flow within the allowed width instead of following a fixed group.
    	MemberLabelLayout layout = new MemberLabelLayout();
		// Starting width only; the resize listener overwrites it as soon as the pane gets real
		// bounds.
		layout.setAllowedWidth(600);
		memberLabelPane.setLayout(layout);
    	// Replaces the GroupLayout from initComponents; jPanel1 stays a child because GroupLayout
    	// added it to the container, and BoxLayout2 now arranges it.
    	nScrollablePanel2.setLayout(new BoxLayout2(nScrollablePanel2, 1));
    	// Makes the scrollable content track the viewport width, which works with the disabled
    	// horizontal scrollbar so the form fits the visible width.
    	nScrollablePanel2.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);
	}

	private void initAgentAndListener() {
		memberLabelPane.addComponentListener(new ComponentListener() {
			
			@Override
			public void componentResized(ComponentEvent e) {
				// Reads the resized pane's current bounds, so the chip layout can use its real
				// width.
				Rectangle b = e.getSource() != null ? ((Component)e.getSource()).getBounds() : null;
				int paneW = b.width;
		        MemberLabelLayout mLayout = (MemberLabelLayout)memberLabelPane.getLayout();
		        // Keeps a 30-pixel margin; for example, a pane 630 pixels wide gives an allowed
		        // width of 600, the same as the starting value.
		        mLayout.setAllowedWidth(paneW - 30);
			    // The layout's width has changed, so the pane is invalidated and the whole panel
			    // revalidated and repainted to reflow the chips.
			    memberLabelPane.invalidate();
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

	/**
     * 设置会员姓名和手机号码
     * @param name
     * @param mobile
     */
    public void setCustomerInfo(String name, String mobile) {
		// Null or empty input becomes an empty string, so calling this clears a field rather than
		// keeping its old value.
		nameTxFd.setText(!StringUtil.isEmpty(name) ? name : "");
		mobileTxFd.setText(!StringUtil.isEmpty(mobile) ? mobile : "");
	}

    /**
     * 设置会员基本信息
     * @param customer
     */
	private void setInfo(Customer customer) {
		// With a null customer nothing is written, and the defaults from initUI remain.
		if(customer != null){
			nameTxFd.setText(!StringUtil.isEmpty(customer.getName()) ? customer.getName() : "");
			
			// 0 为女，1 为男
			if (customer.getGender() != null && customer.getGender().intValue() == 0) {
				// Selecting one button in buttonGroup1 deselects the other, so only one gender
				// shows at a time.
				woManBtn.setSelected(true);
			} else if (customer.getGender() != null && customer.getGender().intValue() == 1) {
				manRBtn.setSelected(true);
			}
			
			birthdayPic.setSelectedDate(customer.getBirthday() != null ? customer.getBirthday() : null);
			mobileTxFd.setText(!StringUtil.isEmpty(customer.getMobile()) ? customer.getMobile() : "");
			wechatYxFd.setText(!StringUtil.isEmpty(customer.getWechat()) ? customer.getWechat() : "");
			addressTxFd.setText(!StringUtil.isEmpty(customer.getAddress()) ? customer.getAddress() : "");
			memoTxArea.setText(customer.getMemo());
			emailTxt.setText(customer.getEmail());
			qqTxt.setText(customer.getQq());
			// Must be assigned before setData2LabelPane, which reads this field rather than taking
			// a parameter.
			memberLabelStr = customer.getMemberLabel();
			setData2LabelPane();
		}
	}
    
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jScrollPane3 = new JScrollPane();
        nScrollablePanel2 = new NScrollablePanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        nameTxFd = new JTextField();
        jLabel2 = new JLabel();
        manRBtn = new JRadioButton();
        woManBtn = new JRadioButton();
        jLabel3 = new JLabel();
        birthdayPic = new JDatePicker();
        jLabel4 = new JLabel();
        mobileTxFd = new JTextField();
        jLabel5 = new JLabel();
        wechatYxFd = new JTextField();
        jLabel7 = new JLabel();
        addressTxFd = new JTextField();
        // An invisible filler that is zero in size by default and can stretch to 32767 high; the
        // layouts place it above the name row as a spacer.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(0, 32767));
        jLabel8 = new JLabel();
        jScrollPane1 = new JScrollPane();
        memoTxArea = new JTextArea();
        jLabel6 = new JLabel();
        qqTxt = new JTextField();
        jLabel9 = new JLabel();
        emailTxt = new JTextField();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        memberLabelPane = new JPanel();
        nActionPane1 = new NActionPane();
        cancelBtn = new JButton();

        setLayout(new BorderLayout());

        // An empty border removes the scroll pane's frame so the form sits flush with the panel
        // edges.
        jScrollPane3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // No horizontal scrolling, so wide content must fit the viewport width, matching the
        // scrollable-width setting made in initUI.
        jScrollPane3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jLabel1.setText("姓名：");

        jLabel2.setText("性别：");

        buttonGroup1.add(manRBtn);
        manRBtn.setText("男");

        buttonGroup1.add(woManBtn);
        woManBtn.setText("女");

        jLabel3.setText("生日：");

        jLabel4.setText("手机号：");

        jLabel5.setText("微信号：");

        jLabel7.setText("地址：");

        jLabel8.setText("备注：");

        jScrollPane1.setViewportView(memoTxArea);

        jLabel6.setText("QQ：");

        jLabel9.setText("邮箱：");

        jLabel12.setText("标签：");

        // One point smaller than the label's default font, to mark it as a tip under the birthday
        // row.
        jLabel13.setFont(jLabel13.getFont().deriveFont(jLabel13.getFont().getSize()-1f));
        jLabel13.setText("<html>填写生日信息有助于您在生日当天进行营销</html>");

        memberLabelPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));

        // Placeholder layout giving the label pane a minimum height of 42; initUI later swaps it
        // for MemberLabelLayout.
        GroupLayout memberLabelPaneLayout = new GroupLayout(memberLabelPane);
        memberLabelPane.setLayout(memberLabelPaneLayout);
        memberLabelPaneLayout.setHorizontalGroup(
            memberLabelPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        memberLabelPaneLayout.setVerticalGroup(
            memberLabelPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 42, Short.MAX_VALUE)
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel8, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel12, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel7, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING))
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addComponent(addressTxFd)
                    .addComponent(emailTxt)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(filler1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(wechatYxFd)
                            .addComponent(nameTxFd, GroupLayout.Alignment.LEADING)
                            .addComponent(birthdayPic, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabel13, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE))
                        .addGap(17, 17, 17)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel4)
                            .addComponent(jLabel2)
                            .addComponent(jLabel6))
                        .addGap(0, 0, 0)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(manRBtn)
                                .addGap(0, 0, 0)
                                .addComponent(woManBtn)
                                .addGap(0, 292, Short.MAX_VALUE))
                            .addComponent(qqTxt)
                            .addComponent(mobileTxFd)))
                    .addComponent(memberLabelPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(filler1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(1, 1, 1)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel1)
                            .addComponent(nameTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(manRBtn)
                        .addComponent(woManBtn)
                        .addComponent(jLabel2)))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(mobileTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(birthdayPic, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(wechatYxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(qqTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(emailTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addressTxFd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel12)
                    .addComponent(memberLabelPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(10, 10, 10)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel8)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Holds jPanel1 at an initial 847 by 413 preferred size; initUI replaces this layout with
        // BoxLayout2 once the children are attached.
        GroupLayout nScrollablePanel2Layout = new GroupLayout(nScrollablePanel2);
        nScrollablePanel2.setLayout(nScrollablePanel2Layout);
        nScrollablePanel2Layout.setHorizontalGroup(
            nScrollablePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 847, Short.MAX_VALUE)
            .addGroup(nScrollablePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(nScrollablePanel2Layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0)))
        );
        nScrollablePanel2Layout.setVerticalGroup(
            nScrollablePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 413, Short.MAX_VALUE)
            .addGroup(nScrollablePanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(nScrollablePanel2Layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0)))
        );

        jScrollPane3.setViewportView(nScrollablePanel2);

        // The form fills the centre and the action bar with the close button sits at the bottom,
        // so only the form scrolls.
        add(jScrollPane3, BorderLayout.CENTER);

        cancelBtn.setText("关闭");
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        nActionPane1.add(cancelBtn);

        add(nActionPane1, BorderLayout.PAGE_END);
    }

    private void cancelBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        // Looks up the enclosing internal dialog from this component and hides it; this assumes
        // the panel is shown inside such a dialog.
        NInternalDiag.findNInternalDiag(this).hideDiag();
    }//GEN-LAST:event_cancelBtnActionPerformed

    // Variables declaration - do not modify
    private JTextField addressTxFd;
    private JDatePicker birthdayPic;
    private ButtonGroup buttonGroup1;
    private JButton cancelBtn;
    private JTextField emailTxt;
    private Box.Filler filler1;
    private JLabel jLabel1;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JRadioButton manRBtn;
    private JPanel memberLabelPane;
    private JTextArea memoTxArea;
    private JTextField mobileTxFd;
    private NActionPane nActionPane1;
    private NScrollablePanel nScrollablePanel2;
    private JTextField nameTxFd;
    private JTextField qqTxt;
    private JTextField wechatYxFd;
    private JRadioButton woManBtn;


    /**
	 * 会员标签展示
	 */
	private void setData2LabelPane() {
		// Clears old chips first, so repeated calls do not build up duplicates.
		memberLabelPane.removeAll();
		if(!StringUtil.isEmpty(memberLabelStr)){
	    	// For example, "A;B" gives two codes and two lookups; an empty or null string skips
	    	// the loop and leaves the pane empty.
	    	String []labels = memberLabelStr.split(";");
	    	for(String label : labels){
	    		MemberLabelPanel pane = new MemberLabelPanel();
	    		MemberLabel l = dbHelper.getBasicCodeByCode(MemberLabel.class, label);
	    		// Codes that return no MemberLabel are skipped without error, so the pane can show
	    		// fewer chips than there are codes.
	    		if(l != null){
	    			pane.setLabel(l);
	    			memberLabelPane.add(pane);
	    		}
	    	}
		}
    	// After children are removed or added, the pane must be invalidated and revalidated, or
    	// the new chips would not be laid out or painted.
    	memberLabelPane.invalidate();
    	validate();
		repaint();
	}
	
	/**
	 * 会员标签展示
	 * @param set
	 */
	private void setMemberLabelData2LabelPane(Set<MemberLabel> set) {
		memberLabelPane.removeAll();
		// Does the same as setData2LabelPane, but takes resolved MemberLabel objects directly,
		// with no database lookup; a null or empty set just clears the pane.
		if(set != null && set.size() > 0){
	    	for(MemberLabel memberLabel : set){
	    		MemberLabelPanel pane = new MemberLabelPanel();
	    		// Null entries in the set are skipped, so no empty chip is added.
	    		if(memberLabel != null){
	    			pane.setLabel(memberLabel);
	    			memberLabelPane.add(pane);
	    		}
	    	}
		}
    	memberLabelPane.invalidate();
    	validate();
		repaint();
	}
	
	/**
	 * Toggles only the data-entry widgets; the close button and label pane are left out, so the
	 * dialog can still be closed while fields are disabled.
	 */
	private void setBtnEnabled(boolean b){
		nameTxFd.setEnabled(b);
		manRBtn.setEnabled(b);
		woManBtn.setEnabled(b);
		birthdayPic.setEnabled(b);
		mobileTxFd.setEnabled(b);
		wechatYxFd.setEnabled(b);
		addressTxFd.setEnabled(b);
		memoTxArea.setEnabled(b);
		qqTxt.setEnabled(b);
		emailTxt.setEnabled(b);
	}


	/**
	 * Relays each add-label callback it receives to every listener registered on this panel,
	 * through fireOnAddMemberLabel.
	 */
	private MemberLabelAddListener memberLabelAddListener = new MemberLabelAddListener() {
		
		@Override
		public void onAddMemberLabel(MemberLabel filterMemberLabel) {
			fireOnAddMemberLabel(filterMemberLabel);
		}
	};
	
	public void addMemberLabelAddListener(MemberLabelAddListener lis){
		// The contains check keeps duplicates out, so a listener added twice is still notified
		// only once per event.
		if(!memberLabelListeners.contains(lis)){
			memberLabelListeners.add(lis);
		}
	}
	
	public void removeMemberLabelAddListener(MemberLabelAddListener lis){
		// Removing a listener that was never registered does nothing.
		if(memberLabelListeners.contains(lis)){
			memberLabelListeners.remove(lis);
		}
	}
	
	private void fireOnAddMemberLabel(MemberLabel filterMemberLabel){
		// Notifies listeners in the order they were registered and passes on the same MemberLabel
		// it received.
		for(MemberLabelAddListener lis : memberLabelListeners){
			lis.onAddMemberLabel(filterMemberLabel);
		}
	}
    
}
