/*
 * Shows and edits the one main service employee on the settlement screen, keeping the local
 * selection, two check boxes and the shared ConsumptionContext singleton in step. An employee can
 * arrive from a radio-mode chooser popup, from the "use familiar" check box, or from the context's
 * change notifications. Each path updates selectedEmployee, pushes it to the context through
 * setMainServiceEmployee, and calls setAvatarPanel to swap the add link for a 30-pixel avatar.
 * Avatar images that must be fetched arrive asynchronously, with empMap and paneMap keyed by job
 * number so the callback can find the pane. Registered ServerEmployeeChangeListeners show and
 * close the chooser; validataInfo reports an empty selection.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.layout.MemberLabelLayout;
import com.altarex.shop.client.listener.MouseClickOfPersonnelAvatarListener;
import com.altarex.shop.client.listener.QuerySelectServiceEmployeeListener;
import com.altarex.shop.client.listener.settlement.ServerEmployeeChangeListener;
import com.altarex.shop.client.ui.PersonnelAvatarPanel;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementListener;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NComponentStyleTool;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * 
 * 类说明：结算界面的服务人员的Panel类
 */
public class ServerEmployeePanel extends JPanel {

	private JLinkLabel addServiceEmpLinkLab;
	private ChooseServiceEmployeePanel chooseServiceEmployeePane;
	/**
	 * Receives requests to show and close the chooser; the add and remove methods keep it free of
	 * duplicates.
	 */
	private List<ServerEmployeeChangeListener> serverEmployeeChangeListeners;
	/**
	 * Shared settlement state; this panel writes the main service employee into it and also reacts
	 * to its change notifications.
	 */
	private ConsumptionContext context = ConsumptionContext.getInstance();
	/**
	 * Employees that have been given an avatar, keyed by job number, so an image callback carrying
	 * only the job number can still build a default portrait from gender and level.
	 */
	private Map<String, Employee> empMap = new HashMap<String, Employee>();
	/**
	 * Avatar panes waiting for an asynchronous image fetch, keyed by the same job number passed to
	 * the agent; entries are never removed, and a later fetch for the same employee replaces the
	 * pane.
	 */
	private Map<String, PersonnelAvatarPanel> paneMap = new HashMap<String, PersonnelAvatarPanel>();
	private GetAvatarImageAgent getAvatarImgAgent = null;
	private Employee selectedEmployee = null; //选中的服务人员
	/**
	 * One-shot guard for onContextChange: once a selection found with the familiar box unchecked
	 * has been drawn, later notifications in that state leave the avatar area alone.
	 */
	private boolean flag = false;
	/**
	 * The most recently built avatar, kept so setPaneEnabled can toggle its close label.
	 */
	private PersonnelAvatarPanel avatarPane = null;
	
	
	/**
	 * Order matters: initComponents creates the check boxes and panels that initUI lays out, and
	 * initUI creates the link label and chooser that initAgentAndListener wires up; imgAgentLis is
	 * a field initializer, so it is already set when the agent registers it.
	 */
	public ServerEmployeePanel() {
		initComponents();
		initUI();
		initAgentAndListener();
	}

	private void initUI() {
		serverEmployeeChangeListeners = Collections.synchronizedList(new ArrayList<ServerEmployeeChangeListener>());
		addServiceEmpLinkLab = new JLinkLabel();
		serviceEmpPane.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
		addServiceEmpLinkLab.setIcon(Jk2cloudResourceUtil.readIcon("selected-add.png"));
		serviceEmpPane.add(addServiceEmpLinkLab);
		chooseServiceEmployeePane = new ChooseServiceEmployeePanel();
		// Radio mode: the chooser reports through getSelectServiceEmployee4Radio, the only
		// selection callback given a body here.
		chooseServiceEmployeePane.isRadioChoice(true);
		MemberLabelLayout layout = new MemberLabelLayout();
		// Starting wrap width for the check boxes; the resize listener later replaces it with the
		// panel width minus 30.
		layout.setAllowedWidth(360);
		// Replaces the FlowLayout that initComponents set on jPanel1.
		jPanel1.setLayout(layout);
		
		jPanel1.add(this.familiarEmployeeCBox);
		jPanel1.add(this.setFamiliarEmployeeCBox);
	}

	private void initAgentAndListener() {
		getAvatarImgAgent = new GetAvatarImageAgent();
		getAvatarImgAgent.addListener(imgAgentLis);
		addServiceEmpLinkLab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clears any red border left by validataInfo before the chooser opens.
				serviceEmpPane.setBorder(null);
				chooseServiceEmployeePane.initEmployee(null);
				NComponentStyleTool.normalStyle(serviceEmpPane);
				// Popup anchor is the link label's left edge, just below its bottom; a label at
				// screen (400, 300) with preferred height 20 gives (400, 320).
				int x = addServiceEmpLinkLab.getLocationOnScreen().x;
				int y = addServiceEmpLinkLab.getLocationOnScreen().y + addServiceEmpLinkLab.getPreferredSize().height;
				fireOnShowChooseServerEmployee(x, y, chooseServiceEmployeePane);
			}
		});
		
		chooseServiceEmployeePane.addSearchListener(new QuerySelectServiceEmployeeListener() {
			
			@Override
			public void getSelectServiceEmployee4Radio(Employee employee, boolean isCheck) {
				// Unchecking a radio only closes the chooser; the previous selection stays.
				if(isCheck) {
					selectedEmployee = employee;
					// The familiar box ends up checked only when the chosen employee equals the
					// customer's familiar employee; the set-familiar box is always cleared, and
					// the two flags passed to the context match the two boxes.
					if(context.getOriginalFamiliarEmployee() == null) {
						familiarEmployeeCBox.setSelected(false);
						setFamiliarEmployeeCBox.setSelected(false);
						context.setMainServiceEmployee(selectedEmployee, false, false);
					}else {
						if(employee.equals(context.getOriginalFamiliarEmployee())) {
							familiarEmployeeCBox.setSelected(true);
							setFamiliarEmployeeCBox.setSelected(false);
							context.setMainServiceEmployee(selectedEmployee, true, false);
						}else {
							//选择了非熟悉技师的服务人员
							familiarEmployeeCBox.setSelected(false);
							setFamiliarEmployeeCBox.setSelected(false);
							context.setMainServiceEmployee(selectedEmployee, false, false);
						}
					}
					setAvatarPanel(employee);
				}
				
				// Runs whether or not an employee was picked, so the popup closes after every
				// radio event.
				chooseServiceEmployeePane.removeAllPane();
				fireOnChoosePanelClose(chooseServiceEmployeePane);
			}
			@Override
			public void getSelectServiceEmployee(Employee employee, boolean isCheck) {
			}
			
			@Override
			public void closePanel() {
				chooseServiceEmployeePane.removeAllPane();
				fireOnChoosePanelClose(chooseServiceEmployeePane);
			}
		});
		
		context.addListener(new SettlementListener() {
			
			@Override
			public void onContextChange() {
				// Rebuilds the panel from the context after each change; the first block shows or
				// hides the familiar box, and the second reconciles the selection with that box's
				// state.
				serviceEmpPane.setBorder(null);
				NComponentStyleTool.normalStyle(serviceEmpPane);
				// A null main employee in the context does not clear the local selection;
				// selectedEmployee is cleared only by the avatar close click, unchecking the
				// familiar box, and the lost-familiar branch below.
				if(context.getMainServiceEmployee() != null) {
					selectedEmployee = context.getMainServiceEmployee();
				}
				
				if(context.getOriginalFamiliarEmployee() == null) {
					//当前没有熟悉技师
					familiarEmployeeCBox.setVisible(false);
					// jPanel1 is emptied and refilled so the hidden familiar box takes no space in
					// the MemberLabelLayout.
					jPanel1.removeAll();
					jPanel1.add(setFamiliarEmployeeCBox);
				}else {
					//当前有熟悉技师
					familiarEmployeeCBox.setVisible(true);
					jPanel1.removeAll();
					jPanel1.add(familiarEmployeeCBox);
					jPanel1.add(setFamiliarEmployeeCBox);
					
					if(selectedEmployee != null) {
						if(selectedEmployee.getJobNumber().equals(context.getOriginalFamiliarEmployee().getJobNumber())) {
							// Checks the familiar box once; the guard stops repeated pushes to the
							// context on later notifications while it stays checked. Example:
							// familiar job number 1001, selected 1001, box unchecked, so the box
							// is checked, the avatar is redrawn and the context gets (true,
							// false).
							if(!familiarEmployeeCBox.isSelected()) {
								familiarEmployeeCBox.setSelected(true);
								setAvatarPanel(selectedEmployee);
								setFamiliarEmployeeCBox.setSelected(false);
								context.setMainServiceEmployee(selectedEmployee, true, false);
							}
						}
					}
				}
				
				if(familiarEmployeeCBox.isSelected()) {
					// The familiar box is still checked but the customer no longer has a familiar
					// employee, so the selection and avatar are dropped and the add link returns.
					if(context.getOriginalFamiliarEmployee() == null) {
						familiarEmployeeCBox.setSelected(false);
						familiarEmployeeCBox.setVisible(false);
						jPanel1.removeAll();
						jPanel1.add(setFamiliarEmployeeCBox);
						selectedEmployee = null;
						serviceEmpPane.removeAll();
						serviceEmpPane.add(addServiceEmpLinkLab);
						serviceEmpPane.validate();
						serviceEmpPane.repaint();
					}else {
						familiarEmployeeCBox.setVisible(true);
						jPanel1.removeAll();
						jPanel1.add(familiarEmployeeCBox);
						jPanel1.add(setFamiliarEmployeeCBox);
						
						// While the box is checked the familiar employee wins: a missing
						// selection, or one whose job number differs (1002 against 1001), is
						// replaced by the familiar employee.
						if(selectedEmployee == null) {
							selectedEmployee = context.getOriginalFamiliarEmployee();
							setAvatarPanel(selectedEmployee);
							setFamiliarEmployeeCBox.setSelected(false);
							context.setMainServiceEmployee(selectedEmployee, true, false);
						}else if(!selectedEmployee.getJobNumber().equals(context.getOriginalFamiliarEmployee().getJobNumber())){
							selectedEmployee = context.getOriginalFamiliarEmployee();
							setAvatarPanel(selectedEmployee);
							setFamiliarEmployeeCBox.setSelected(false);
							context.setMainServiceEmployee(selectedEmployee, true, false);
						}
						
					}
					
				}else {
					// With the box unchecked, only the first drawing counts: an existing selection
					// gets its avatar, and the familiar box is ticked without telling the context
					// if the job numbers match. With no selection the add link is shown, and this
					// repeats on each notification until a selection appears.
					if(!flag) {
						if(selectedEmployee != null  && !flag) {
							flag = true;
							setAvatarPanel(selectedEmployee);
							if(context.getOriginalFamiliarEmployee() != null && selectedEmployee.getJobNumber().equals(context.getOriginalFamiliarEmployee().getJobNumber())) {
								familiarEmployeeCBox.setSelected(true);
							}
							
						}else {
							serviceEmpPane.removeAll();
							serviceEmpPane.add(addServiceEmpLinkLab);
							serviceEmpPane.validate();
							serviceEmpPane.repaint();
						}
					}
				}
				
				
				
				// jPanel1 is invalidated so its layout re-wraps the refilled check boxes when this
				// panel validates.
				jPanel1.invalidate();
				validate();
				repaint();
			}
		});
		
		jPanel1.addComponentListener(new ComponentListener() {
			
			@Override
			public void componentShown(ComponentEvent e) {
			}
			
			@Override
			public void componentResized(ComponentEvent e) {
				Object source  = e.getSource();
				Rectangle b = source != null ? ((Component)source).getBounds():null;
		        int width = b.width;
		        MemberLabelLayout mLayout = (MemberLabelLayout)jPanel1.getLayout();
		        // Keeps 30 pixels of slack; a 200-pixel-wide jPanel1 lets the labels wrap at 170.
		        mLayout.setAllowedWidth(width - 30);
		        jPanel1.invalidate();
		        validate();
				repaint();
			}
			
			@Override
			public void componentMoved(ComponentEvent e) {
			}
			
			@Override
			public void componentHidden(ComponentEvent e) {
			}
		});
	}
	
	/**
	 * Replaces everything in serviceEmpPane, the add link included, with one avatar for emp, so
	 * the pane holds either the link or a single avatar. If ImageUtil.getImg returns an image it
	 * is used; if it returns null the pane is registered and a fetch starts keyed by job number,
	 * leaving the avatar imageless until imgAgentLis fills it. With no portrait id, the default
	 * for gender and level is used.
	 */
	private void setAvatarPanel(Employee emp) {
		serviceEmpPane.removeAll();
		empMap.put(emp.getJobNumber(), emp);
		avatarPane = new PersonnelAvatarPanel(true);
		avatarPane.setPaintOval(true);
		if(!StringUtil.isEmpty(emp.getHeadPortraitId())){
			BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
			if(null == bi){
				paneMap.put(emp.getJobNumber(), avatarPane);
				getAvatarImgAgent.startFetchImage(emp.getJobNumber(), emp.getHeadPortraitId(), 30, 30, 0);
			}else{
				avatarPane.setAvatar(bi);
			}
		}
		else{
			BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(),emp.getLevel());
			avatarPane.setDefaultImage(b);
		}
		avatarPane.setNameObjectItem(emp);
		avatarPane.setCloseLbVisible(true);
		avatarPane.setOpaque(false);
		
		avatarPane.addMouseClickLis(new MouseClickOfPersonnelAvatarListener() {

			@Override
			public void onMouseClick(PersonnelAvatarPanel pane) {
				// Each child is cast to PersonnelAvatarPanel, which relies on the link label being
				// removed whenever an avatar is shown.
				Component[] cList = serviceEmpPane.getComponents();
				for(Component c : cList){
					PersonnelAvatarPanel p = (PersonnelAvatarPanel)c;
					p.setPanelSelected(false);
				}
				pane.setPanelSelected(true);
			}

			@Override
			public void onCloseMouseClick(PersonnelAvatarPanel pane) {
				// Clears both boxes and the context together so they match the empty selection,
				// and restores the add link so another employee can be chosen.
				selectedEmployee = null;
				familiarEmployeeCBox.setSelected(false);
				setFamiliarEmployeeCBox.setSelected(false);
				context.setMainServiceEmployee(null, false, false);
				serviceEmpPane.remove(pane);
				serviceEmpPane.add(addServiceEmpLinkLab);
				serviceEmpPane.validate();
				serviceEmpPane.repaint();
			}
			
		});
		
		serviceEmpPane.add(avatarPane);
		serviceEmpPane.validate();
		serviceEmpPane.repaint();
	}

	private void initComponents() {
		this.familiarEmployeeCBox = new JCheckBox();
		this.setFamiliarEmployeeCBox = new JCheckBox();
		this.serviceEmpPane = new JPanel();
		this.jLabel14 = new JLabel();
		this.jPanel1 = new javax.swing.JPanel();
		
		this.familiarEmployeeCBox.setForeground(new Color(119, 119, 119));
		this.familiarEmployeeCBox.setText("用我的熟悉技师");
		this.familiarEmployeeCBox.setMinimumSize(new Dimension(0, 0));
		this.familiarEmployeeCBox.setOpaque(false);
		this.familiarEmployeeCBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				familiarEmployeeCBoxActionPerformed(evt);
			}
			
		});
		
		this.setFamiliarEmployeeCBox.setForeground(new Color(119, 119, 119));
		this.setFamiliarEmployeeCBox.setText("设置为熟悉技师");
		this.setFamiliarEmployeeCBox.setMinimumSize(new Dimension(0, 0));
		this.setFamiliarEmployeeCBox.setOpaque(false);
		this.setFamiliarEmployeeCBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				setFamiliarEmployeeCBoxActionPerformed(evt);
			}
			
		});
		
		this.setMinimumSize(new Dimension(210, 10));
		this.setOpaque(false);
		
		this.serviceEmpPane.setBackground(new Color(255, 255, 255));
		
		jLabel14.setForeground(new Color(119, 119, 119));
		this.jLabel14.setText("服务人员");
		this.jLabel14.setMinimumSize(new Dimension(0, 0));
		
		jPanel1.setOpaque(false);
		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0 ,0 ));
		
		// Label and check-box row on top, avatar area below stretching to the full width, with
		// 25-pixel side and bottom margins.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(serviceEmpPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel14, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 102, Short.MAX_VALUE)))
                .addGap(25, 25, 25))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(15, 15, 15)
                        .addComponent(jLabel14, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(9, 9, 9)
                        .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,10, Short.MAX_VALUE)
                .addComponent(serviceEmpPane, javax.swing.GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                .addGap(25, 25, 25))
        );
	}
	
	/**
	 * Checking adopts the familiar employee unless one with the same job number is already
	 * selected, in which case nothing is pushed; with no familiar employee it warns and reverts.
	 * Unchecking drops the whole selection, not just the familiar flag.
	 */
	private void familiarEmployeeCBoxActionPerformed(ActionEvent evt) {
		if(familiarEmployeeCBox.isSelected()) {
			if(context.getOriginalFamiliarEmployee() == null) {
				UIUtilities.warningDlg(this, "该顾客没有熟悉技师");
				familiarEmployeeCBox.setSelected(false);
			}else {
				setFamiliarEmployeeCBox.setSelected(false);
				if(selectedEmployee == null) {
					selectedEmployee = context.getOriginalFamiliarEmployee();
					setAvatarPanel(selectedEmployee);
					setFamiliarEmployeeCBox.setSelected(false);
					context.setMainServiceEmployee(selectedEmployee, true, false);
				}else if(!selectedEmployee.getJobNumber().equals(context.getOriginalFamiliarEmployee().getJobNumber())){
					selectedEmployee = context.getOriginalFamiliarEmployee();
					setAvatarPanel(selectedEmployee);
					setFamiliarEmployeeCBox.setSelected(false);
					context.setMainServiceEmployee(selectedEmployee, true, false);
				}
			}
		}else {
			selectedEmployee = null;
			context.setMainServiceEmployee(null, false, false);
			serviceEmpPane.removeAll();
			serviceEmpPane.add(addServiceEmpLinkLab);
			serviceEmpPane.validate();
			serviceEmpPane.repaint();
		}
	}
	
	/**
	 * Sends the current selection with flags (false, true); a selection is required, and the
	 * familiar box is cleared so both are not checked at once. Unchecking resends the selection
	 * with both flags false.
	 */
	private void setFamiliarEmployeeCBoxActionPerformed(ActionEvent evt) {
		if(setFamiliarEmployeeCBox.isSelected()) {
			if(selectedEmployee == null) {
				UIUtilities.warningDlg(this, "请先选择服务人员");
				setFamiliarEmployeeCBox.setSelected(false);
			}else {
				familiarEmployeeCBox.setSelected(false);
				context.setMainServiceEmployee(selectedEmployee, false, true);
			}
		}else {
			context.setMainServiceEmployee(selectedEmployee, false, false);
		}
	}


	/**
	 * Completes fetches started by setAvatarPanel; the id is the job number, so both maps are
	 * looked up by it. A null image and a failed fetch both fall back to the default portrait for
	 * the employee's gender and level.
	 */
	private ImageAgentListener imgAgentLis = new ImageAgentListener() {
		@Override
		public void onImageFetchStart(String id) {
		}

		@Override
		public void onImageFetchProgress(String id, int cur, int total) {
		}

		@Override
		public void onImageFetched(BufferedImage bi, String id) {
			PersonnelAvatarPanel pane = paneMap.get(id);
			if(null != bi){
				pane.setAvatar(bi);
			}else{
				Employee emp = empMap.get(id);
				BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
				pane.setDefaultImage(b);
			}
		}

		@Override
		public void onImageFetchFailed(String id, int code, String message) {
			PersonnelAvatarPanel pane = paneMap.get(id);
			Employee emp = empMap.get(id);
			BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel());
			pane.setDefaultImage(b);
		}
	};

	
	/**
	 * A listener added twice is only stored once, so it is notified once per event.
	 */
	public void addServerEmployeeChangeListener(ServerEmployeeChangeListener lis) {
		if (!serverEmployeeChangeListeners.contains(lis)) {
			serverEmployeeChangeListeners.add(lis);
		}
	}
	
	public void removeServerEmployeeChangeListener(ServerEmployeeChangeListener lis) {
		if (serverEmployeeChangeListeners.contains(lis)) {
			serverEmployeeChangeListeners.remove(lis);
		}
	}
	
	/**
	 * Listeners are expected to display the chooser at screen point (x, y).
	 */
	private void fireOnShowChooseServerEmployee(int x, int y, ChooseServiceEmployeePanel pane) {
		for (ServerEmployeeChangeListener lis : serverEmployeeChangeListeners) {
			lis.showChooseServerEmployee(x, y, pane);
		}
	}
	
	private void fireOnChoosePanelClose(JComponent c) {
		for (ServerEmployeeChangeListener lis : serverEmployeeChangeListeners) {
			lis.onChoosePanelClose(c);
		}
	}

	private javax.swing.JCheckBox familiarEmployeeCBox;
	private javax.swing.JCheckBox setFamiliarEmployeeCBox;
	private javax.swing.JLabel jLabel14;
	private JPanel serviceEmpPane;
	private javax.swing.JPanel jPanel1;
	
	/**
	 * Returns null when an employee is selected; otherwise returns an error message and marks the
	 * avatar area with a red border and error style, which the next passing check, link click or
	 * context change clears.
	 */
	public String validataInfo() {
		if(selectedEmployee == null) {
			serviceEmpPane.setBorder(new LineBorder(Color.decode("#AF6A69"), 1));
			NComponentStyleTool.errorStyle(serviceEmpPane);
			return "服务人员不能为空";
		}else {
			serviceEmpPane.setBorder(null);
			NComponentStyleTool.normalStyle(serviceEmpPane);
			return null;
		}
	}
	
	/**
	 * Only the latest avatar's close label is toggled, which matches setAvatarPanel keeping a
	 * single avatar.
	 */
	public void setPaneEnabled(boolean b) {
		familiarEmployeeCBox.setEnabled(b);
		setFamiliarEmployeeCBox.setEnabled(b);
		addServiceEmpLinkLab.setEnabled(b);
		if(avatarPane != null) {
			avatarPane.setCloseLbVisible(b);
		}
	}
}
