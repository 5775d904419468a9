/*
 * Shows a scrollable list of avatar rows for every working employee in the employee cache, with
 * click selection reported to registered listeners. Each avatar comes from the image cache when it
 * can; otherwise a download is started through GetAvatarImageAgent, and imgAgentLis later sets the
 * fetched image or a default. Two maps keyed by job number link each download back to its row and
 * employee. A click either toggles a row's check mark (multi-choice) or reports the employee as
 * chosen (radio). setEmployeeAndKey syncs the check marks with a given selection and steps a
 * shared cursor through the rows whose display text contains a key.
 */
package com.altarex.shop.client.ui.common;

import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.listener.MouseClickOfChooseEmployeeListener;
import com.altarex.shop.client.listener.MouseClickOfPersonnelAvatar4MultipleListener;
import com.altarex.shop.client.ui.PersonnelAvatar4MultiplePanel;
import com.altarex.shop.client.ui.laf.ShadowAndUpLineBorder;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class ChooseEmployee4MultiplePanel extends JPanel{
	private final Color bgColor = Color.decode("#FAFAFA");
	
	private List<MouseClickOfChooseEmployeeListener> employeeMouseListeners;
	private GetAvatarImageAgent getAvatarImgAgent = null;
	/**
	 * Holds only the rows whose avatar is being downloaded, so the image callbacks can find the
	 * row to update.
	 */
	private Map<String, PersonnelAvatar4MultiplePanel> paneMap = new HashMap<String, PersonnelAvatar4MultiplePanel>();
	/**
	 * Holds every listed employee, so a default avatar can be built from gender and level when a
	 * download fails or returns nothing.
	 */
	private Map<String, Employee> empMap = new HashMap<String, Employee>();
	private boolean isRadioChoice = false;
	/**
	 * 回车选中了那一项
	 */
	private int selectedIdx = 0;
	
	/**
	 * The order matters: initData starts downloads through the agent, so initAgentAndLis must run
	 * before it. imgAgentLis is a field initializer, so it is already set when initAgentAndLis
	 * registers it.
	 */
	public ChooseEmployee4MultiplePanel() {
		initComponents();
		employeeMouseListeners = Collections.synchronizedList(new ArrayList<MouseClickOfChooseEmployeeListener >());
		
		initUI();
		initAgentAndLis();
		initData();
	}

	private void initUI(){
		UIUtilities.applyScrollBarMiniStyle(jScrollPane1.getVerticalScrollBar());
		jScrollPane1.getViewport().setBackground(bgColor);
		setBorder(new ShadowAndUpLineBorder());
		listPane.setLayout(new BoxLayout2(listPane, 1));
	}
	
	private void initAgentAndLis(){
		getAvatarImgAgent = new GetAvatarImageAgent();
		getAvatarImgAgent.addListener(imgAgentLis);
	}
	
	/**
	 * 设置是否为radioChoice
	 * @param isRadioChoice
	 */
	public void isRadioChoice(boolean isRadioChoice) {
		// In radio mode a single click reports the employee as chosen instead of toggling its
		// check mark.
		this.isRadioChoice = isRadioChoice;
	}
	
	/**
	 * Casts every child, so listPane must hold only PersonnelAvatar4MultiplePanel rows.
	 */
	private void clearListSelectedBackground(){
		Component[] cList = listPane.getComponents();
		for (Component c : cList) {
			PersonnelAvatar4MultiplePanel p = ((PersonnelAvatar4MultiplePanel)c);
			p.setPanelSelected(false);
		}
	}
	
	private void clearListChecked(){
		Component[] cList = listPane.getComponents();
		for (Component c : cList) {
			PersonnelAvatar4MultiplePanel p = ((PersonnelAvatar4MultiplePanel)c);
			p.setCheckLbVisible(false);
		}
	}
	
	/**
	 * Called once, from the constructor, so the list reflects the cache at the moment this panel
	 * is built.
	 */
	private void initData(){
		for (final Employee emp : EmployeeCacheTool.getAllUsers() ) {
			// Null entries and employees not in the working state get no row.
			if(emp !=null && emp.getWorkState() == WorkStateEnum.working){
				// Job numbers are the map keys, so a later employee with the same job number
				// replaces the earlier entries.
				empMap.put(emp.getJobNumber(), emp);
				PersonnelAvatar4MultiplePanel avatarPane = new PersonnelAvatar4MultiplePanel();
				if (!StringUtil.isEmpty(emp.getHeadPortraitId())) {
					// A null result means the 30x30 image is not at hand yet, so the row is
					// registered and a download is started. Until the download answers, the row
					// has no image.
					BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
					if (null == bi) {
						paneMap.put(emp.getJobNumber(), avatarPane);
						getAvatarImgAgent.startFetchImage(emp.getJobNumber(),	emp.getHeadPortraitId(), 30, 30, 0);
					}else {
						avatarPane.setAvatarImage(bi);
					}
				} else {
					// Without a head portrait ID, a default picture is chosen by gender and level.
					BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0,emp.getGender(), emp.getLevel());
					avatarPane.setDefaultImage(b);
				}
				avatarPane.setEmployee(emp);
				avatarPane.addMouseClickLis(new MouseClickOfPersonnelAvatar4MultipleListener() {
					@Override
					public void onMouseClick(PersonnelAvatar4MultiplePanel pane) {
						if(!isRadioChoice){
							clearListSelectedBackground();
							pane.setPanelSelected(true);
							//点击切换
							boolean isCheck = pane.toggleCheckLbVisible();
							fireOnMouseClick(emp, isCheck);
						}else{
							//单选时单击按双击选中处理
							fireOnMouseDoubleClick(emp, true);
							pane.setPanelSelected(true);
						}
					}

					// Left empty: double clicks report nothing in either mode.
					@Override
					public void onMouseDoubleClick(PersonnelAvatar4MultiplePanel pane) {
					}

					@Override
					public void onCloseMouseClick(PersonnelAvatar4MultiplePanel pane) {
						// Removes only the row from view; its map entries and any selection held
						// by listeners stay as they were.
						listPane.remove(pane);
						listPane.revalidate();
						repaint();
					}
				});
				listPane.add(avatarPane);
			}
			listPane.revalidate();
			listPane.repaint();
		}
	}
	
	/**
	 * 
	 * @param key 键盘回车点击
	 * @param chooseEmployees 选中的Employee
	 */
	public void setEmployeeAndKey(String key ,List<Employee> chooseEmployees){
		clearListSelectedBackground();
		clearListChecked();
		Component[] cList = listPane.getComponents();
		for (int i = 0; i < cList.length; i++) {
			PersonnelAvatar4MultiplePanel p = ((PersonnelAvatar4MultiplePanel)cList[i]);
			// A row is checked only if the given list contains its employee, judged by the
			// employee's equals; a null list unchecks every row.
			if(chooseEmployees != null && chooseEmployees.contains((Employee)p.getINameObjectItem())){
				p.setCheckLbVisible(true);
			}else{
				p.setCheckLbVisible(false);
			}
		}
		//搜索
		if(selectedIdx >= cList.length){
			selectedIdx = 0 ;
		}
		//把之前的选中改为false
		for(int i =0;i<cList.length;i++){
			PersonnelAvatar4MultiplePanel p = ((PersonnelAvatar4MultiplePanel)cList[i]);
			p.setContainObj(false);
		}
		// The cursor moves past each row it tests. Example: with four rows where only row 1
		// matches, the first call marks row 1 and leaves the cursor at 2. The next call finds
		// nothing and leaves the cursor at 4, which wraps to 0 on the call after.
		for(int i =selectedIdx;i<cList.length;i++){
			selectedIdx++;
			PersonnelAvatar4MultiplePanel p = ((PersonnelAvatar4MultiplePanel)cList[i]);
			if(!StringUtil.isEmpty(key) &&p.getINameObjectItem().getDisplayValue().contains(key)){
				p.setContainObj(true);
				// Row index times the matched row's height gives the scroll position, so rows are
				// assumed to be the same height: 30 px at row 3 gives 90.
				double scrollHeight = i*p.getPreferredSize().getHeight();
				JScrollBar sBar = jScrollPane1.getVerticalScrollBar();
				sBar.setValue((int)scrollHeight);
				break;
			}
		}
		listPane.revalidate();
		listPane.repaint();
	}
	
	private void initComponents() {
		jScrollPane1 = new JScrollPane();
		listPane = new JPanel();

		//======== this ========
		setLayout(new BorderLayout());

		//======== jScrollPane1 ========
		{
			jScrollPane1.setBackground(new Color(252, 252, 252));
			jScrollPane1.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
			jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			jScrollPane1.setOpaque(false);

			//======== listPane ========
			{
				listPane.setBackground(new Color(252, 252, 252));
				listPane.setLayout(new BoxLayout2());
			}
			jScrollPane1.setViewportView(listPane);
		}
		add(jScrollPane1, BorderLayout.CENTER);
	}
	
	/**
	 * A listener that is already registered is not added twice.
	 */
	public void addEmployeeClickListener(MouseClickOfChooseEmployeeListener lis) {
		if(! employeeMouseListeners.contains(lis)){
			employeeMouseListeners.add(lis);
		}
	}

	public void removeEmployeeClickListener(MouseClickOfChooseEmployeeListener lis) {
		if(employeeMouseListeners.contains(lis)){
			employeeMouseListeners.remove(lis);
		}
	}
	
	private void fireOnMouseClick(Employee employee, boolean isCheck){
		for (MouseClickOfChooseEmployeeListener lis : employeeMouseListeners) {
			lis.onMouseClick(employee, isCheck);
		}
	}
	private void fireOnMouseDoubleClick(Employee employee, boolean isCheck){
		for (MouseClickOfChooseEmployeeListener lis : employeeMouseListeners) {
			lis.onMouseDoubleClick(employee, isCheck);
		}
	}
	
	/**
	 * 图片下载监听
	 */
	private ImageAgentListener imgAgentLis = new ImageAgentListener() {
		@Override
		public void onImageFetchStart(String id) {

		}

		@Override
		public void onImageFetched(java.awt.image.BufferedImage bi, String id) {
			// The ID is the job number that initData passed to startFetchImage, so the row is
			// found in paneMap.
			PersonnelAvatar4MultiplePanel pane = paneMap.get(id);
			if (null != bi) {
				pane.setAvatarImage(bi);
			}else {
				// A fetch that succeeds but returns no image falls back to the same default
				// picture used when an employee has no head portrait.
				Employee emp = empMap.get(id);
				BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0,emp.getGender(), emp.getLevel());
				pane.setDefaultImage(b);
			}
		}

		@Override
		public void onImageFetchFailed(String id, int code, String message) {
			// A failed fetch also falls back to the default picture chosen by gender and level.
			PersonnelAvatar4MultiplePanel pane = paneMap.get(id);
			Employee emp = empMap.get(id);
			BufferedImage b = Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0,
					emp.getGender(),
					emp.getLevel());
			pane.setDefaultImage(b);
		}

		@Override
		public void onImageFetchProgress(String id, int cur, int total) {

		}
	};
	private JScrollPane jScrollPane1;
	private JPanel listPane;
}
