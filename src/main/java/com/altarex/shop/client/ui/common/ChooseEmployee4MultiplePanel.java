/*
 * Lists working employees as a scrollable column of Avatar4MultipleButton rows with oval painting
 * turned on, loaded once from EmployeeCacheTool while the panel is constructed, and reports picks
 * to registered listeners. A row's head portrait comes from ImageUtil when present; otherwise
 * GetAvatarImageAgent fetches it and imgAgentLis puts the result, or a default chosen by gender
 * and level, onto the row it finds in paneMap by job number. In multiple-choice mode a click
 * toggles the row's check mark and fires a click event; in radio mode it fires a double-click
 * event instead. setEmployeeAndKey mirrors a caller's selection and scrolls to the next keyword
 * match.
 */
package com.altarex.shop.client.ui.common;

import com.altarex.common.enums.WorkStateEnum;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.agent.GetAvatarImageAgent;
import com.altarex.shop.client.agent.ImageAgentListener;
import com.altarex.shop.client.listener.MouseClickOfAvatar4MultipleListener;
import com.altarex.shop.client.listener.MouseClickOfChooseEmployeeListener;
import com.altarex.shop.client.ui.laf.ShadowAndUpLineBorder;
import com.altarex.shop.client.ui.settlement.Avatar4MultipleButton;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.ImageUtil;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.ui.UIUtilities;
import com.mitavio.ui.layout.BoxLayout2;
import com.mitavio.util.StringUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * 员工选择
 *
 */
public class ChooseEmployee4MultiplePanel extends JPanel {
	private final Color bgColor = Color.decode("#FAFAFA");
	private List<MouseClickOfChooseEmployeeListener> employeeMouseListeners;
	/**
	 * Stays null until initAgentAndLis runs, which the constructor does before initData needs it.
	 */
	private GetAvatarImageAgent getAvatarImgAgent = null;
	/**
	 * Rows waiting for a fetched portrait, keyed by job number; only rows whose image ImageUtil
	 * did not return are put here.
	 */
	private Map<String, Avatar4MultipleButton> paneMap = new HashMap<String, Avatar4MultipleButton>();
	/**
	 * Every listed employee by job number, used to choose the default portrait when a fetch yields
	 * no image. A repeated job number keeps only the last employee.
	 */
	private Map<String, Employee> empMap = new HashMap<String, Employee>();
	/** 是否是选单选样式 */
	private boolean isRadioChoice = false;

	/** 上次定位滚动条时索引位置 */
	private int selectedIdx = 0;

	/**
	 * Creates new form ChooseEmployee4MultiplePanel
	 */
	public ChooseEmployee4MultiplePanel() {
		initComponents();
		employeeMouseListeners = Collections.synchronizedList(new ArrayList<MouseClickOfChooseEmployeeListener>());
		initUI();
		// Has to precede initData, which calls startFetchImage on the agent created here.
		initAgentAndLis();
		initData();
	}
	
	private void initUI(){
		UIUtilities.applyScrollBarMiniStyle(jScrollPane1.getVerticalScrollBar());
		jScrollPane1.getViewport().setBackground(bgColor);
		
		this.setBorder(new ShadowAndUpLineBorder());
		
		listPane.setLayout(new BoxLayout2(listPane, 1));
	}
	
	private void initAgentAndLis() {
		getAvatarImgAgent = new GetAvatarImageAgent();
		// imgAgentLis is a field initializer, so it is already assigned when the constructor body
		// runs, even though it is declared at the end of the class.
		getAvatarImgAgent.addListener(imgAgentLis);
	}
	
	/**
	 * 是否单选，单选时单击直接抛出双击事件
	 * @param isRadioChoice
	 */
	public void isRadioChoice(boolean isRadioChoice){
		this.isRadioChoice = isRadioChoice;
	}
	
	/**
	 * 清除列表选中背景
	 */
	private void clearListSelectedBackground(){
		Component[] cList = listPane.getComponents();
		for (Component c : cList) {
			Avatar4MultipleButton p = (Avatar4MultipleButton) c;
			p.setPanelSelected(false);
		}
	}
	
	private void clearListChecked() {
		Component[] cList = listPane.getComponents();
		for (Component c : cList) {
			Avatar4MultipleButton p = (Avatar4MultipleButton) c;
			p.setCheckLbVisible(false);
		}
	}
	
	/**
	 * 确定要装入的用户一次性装入
	 */
	private void initData(){
		// Runs only from the constructor, so the rows reflect the cache at construction time.
		for(Employee emp : EmployeeCacheTool.getCache().getAllUsers()) {
			// Only employees whose work state is WorkStateEnum.working get a row; null entries are
			// skipped.
			if (null != emp && WorkStateEnum.working == emp.getWorkState()) {
				empMap.put(emp.getJobNumber(), emp);
				final Avatar4MultipleButton avatarPane = new Avatar4MultipleButton();
				avatarPane.setPaintOval(true);
				if (!StringUtil.isEmpty(emp.getHeadPortraitId())) {
					// A local lookup at 30 by 30; a null result leads to the background fetch
					// below.
					BufferedImage bi = ImageUtil.getImg(emp.getHeadPortraitId(), 30, 30);
					if (null == bi) {
						// The pane is registered before the fetch starts so that a callback for
						// this job number can find it.
						paneMap.put(emp.getJobNumber(), avatarPane);
						// 不存在则去请求
						getAvatarImgAgent.startFetchImage(emp.getJobNumber(), emp.getHeadPortraitId(), 30, 30, 0);
					} else {
						avatarPane.setAvatarImage(bi);
					}
				} else {
					// With no portrait id no fetch is made, and the default is picked by size 30,
					// gender and level.
					avatarPane.setAvatarImage(Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel()));
				}
				
				avatarPane.setItemContent(emp);
				avatarPane.addMouseClickLis(new MouseClickOfAvatar4MultipleListener() {
					@Override
					public void onMouseClick(Avatar4MultipleButton pane) {
						// Only the highlight is exclusive in this branch; check marks from earlier
						// clicks stay.
						if (!isRadioChoice) {
							clearListSelectedBackground();
							pane.setPanelSelected(true);
							boolean isCheck = pane.toggleCheckLbVisible();
							fireOnMouseClick(emp, isCheck);
						} else {
							// Fires before highlighting and without clearing other rows'
							// highlights, so several rows can end up highlighted.
							fireOnMouseDoubleClick(emp, true);
							pane.setPanelSelected(true);
						}
					}
					
					@Override
					public void onMouseDoubleClick(Avatar4MultipleButton pane) {
						
					}

					@Override
					public void onCloseMouseClick(Avatar4MultipleButton pane) {
						// paneMap and empMap keep their entries for the removed row, so a late
						// image callback still sets the image on the removed pane.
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
	 * 外部设置的用户且能根据关键词去定位
	 * @param key
	 * @param chooseEmployees
	 */
	public void setEmployeeAndKey(String key, List<Employee> chooseEmployees) {
		clearListSelectedBackground();
		clearListChecked();
		Component[] cList = listPane.getComponents();
		for (int i=0; i<cList.length; i++) {
			Avatar4MultipleButton p = (Avatar4MultipleButton) cList[i];
			// Membership goes through Employee.equals via List.contains; a null chooseEmployees
			// leaves every row unchecked.
			if(null != chooseEmployees && chooseEmployees.contains((Employee)p.getINameObjectItem())){
				p.setCheckLbVisible(true);
			} else {
				p.setCheckLbVisible(false);
			}
		}
		
		if(selectedIdx >= cList.length){
			selectedIdx = 0;
		}
		
		// Scanning resumes at selectedIdx, which advances past every row examined, including the
		// match. With 3 rows and one match at row 0: the first call leaves 1, the second scans
		// rows 1 and 2 without a match and leaves 3, and the third resets to 0 and finds row 0
		// again. A key that StringUtil.isEmpty reports empty skips every row.
		for(int i = selectedIdx; i<cList.length; i++){
			selectedIdx++;
			Avatar4MultipleButton p = (Avatar4MultipleButton) cList[i];
			
			if (StringUtil.isEmpty(key) || !p.getINameObjectItem().getDisplayValue().contains(key)) {
				continue;
			}
				
			p.setPanelContain(true);
			// Treats all rows as tall as the matched one: row 4 at 40 pixels scrolls to 160.
			double scrollHeight = i * p.getPreferredSize().getHeight();
			JScrollBar sBar = jScrollPane1.getVerticalScrollBar();
			sBar.setValue((int)scrollHeight);
			break;
		}
		
		listPane.revalidate();
		listPane.repaint();
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
	//<editor-fold defaultstate="collapsed" desc="Generated Code">                          
	private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        listPane = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBackground(new java.awt.Color(252, 252, 252));
        jScrollPane1.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 0, 0, 0));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setOpaque(false);

        listPane.setBackground(new java.awt.Color(252, 252, 252));
        listPane.setLayout(new com.mitavio.ui.layout.BoxLayout2());
        jScrollPane1.setViewportView(listPane);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * 添加listener
	 *
	 * @param lis
	 */
	public void addEmployeeClickListener(MouseClickOfChooseEmployeeListener lis) {
		if (!employeeMouseListeners.contains(lis)) {
			employeeMouseListeners.add(lis);
		}
	}
	
	public void removeEmployeeClickListener(MouseClickOfChooseEmployeeListener lis) {
		// Removing a listener that was never added leaves the list unchanged.
		if (employeeMouseListeners.contains(lis)) {
			employeeMouseListeners.remove(lis);
		}
	}
	
	private void fireOnMouseClick(Employee employee, boolean isCheck) {
		for (MouseClickOfChooseEmployeeListener lis : employeeMouseListeners) {
			lis.onMouseClick(employee, isCheck);
		}
	}
	
	/**
	 * In this panel it is fired only from a radio-mode single click, always with true.
	 */
	private void fireOnMouseDoubleClick(Employee employee, boolean isCheck) {
		for (MouseClickOfChooseEmployeeListener lis : employeeMouseListeners) {
			lis.onMouseDoubleClick(employee, isCheck);
		}
	}
	

	private ImageAgentListener imgAgentLis = new ImageAgentListener() {
		/** 开始下载 */
		@Override
		public void onImageFetchStart(String id) {}
		/** 下载成功 */
		@Override
		public void onImageFetched(BufferedImage bi, String id) {
			// The id is the job number passed to startFetchImage, so it keys both paneMap and
			// empMap.
			Avatar4MultipleButton pane = paneMap.get(id);
			if (null != bi) {
				// 将下载完成的图片设置到相应的Avatar4MultipleButton上
				pane.setAvatarImage(bi);
			} else {
				// A callback with no image falls back to the same default portrait used for
				// employees without a portrait id.
				Employee emp = empMap.get(id);
				pane.setAvatarImage(Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel()));
			}
		}
		/** 下载失败 */
		@Override
		public void onImageFetchFailed(String id, int code, String message) {
			// A failed fetch gives the row the same default portrait as an empty result.
			Avatar4MultipleButton pane = paneMap.get(id);
			Employee emp = empMap.get(id);
			pane.setAvatarImage(Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(30, 0, emp.getGender(), emp.getLevel()));
		}
		/** 下载进度, 返回已经下载的数据和全部数据 */
		@Override
		public void onImageFetchProgress(String id, int cur, int total) {}
	};

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JPanel listPane;
	// End of variables declaration//GEN-END:variables
}
