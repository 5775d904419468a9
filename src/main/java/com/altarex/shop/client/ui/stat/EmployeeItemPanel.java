/*
 * A clickable left-column entry for one employee's monthly record: a round avatar, the name, and a
 * second line with position and job number. setData2Pane stores the record, which a click hands to
 * every listener and which setDefaultImgByLevel reads. Both therefore depend on setData2Pane
 * having run first. The avatar is sized by setFetchImage and filled by setAvatar or the
 * level-based default. setNormal and setSelected switch between the transparent and the
 * highlighted look.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.common.pojo.Employee;
import com.altarex.common.pojo.stat.StatMonthEmployeePerformance;
import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.EmployeePerformanceStatSelectedListener;
import com.altarex.shop.client.ui.PaintCirclePanel;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.StatUtil;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 员工绩效左边栏条目：头像、姓名、岗位与工号，点击后通知监听器选中该员工
 */
public class EmployeeItemPanel extends JPanel {

	private float scale = NazcaLAFTool.getScaleFact();

	/**
	 * Stays null until setData2Pane runs, so a click before that passes null to the listeners.
	 */
	private StatMonthEmployeePerformance performance = null;

	private List<EmployeePerformanceStatSelectedListener> listenerList
		= new ArrayList<EmployeePerformanceStatSelectedListener>();

	public EmployeeItemPanel() {
		initComponents();
	}

	private void initComponents() {
		paintCirclePanel1 = new PaintCirclePanel();
		nameLb = new JLabel();
		infoLb = new JLabel();
		JPanel textPane = new JPanel(new GridLayout(2, 1));

		paintCirclePanel1.setOpaque(false);
		paintCirclePanel1.setPaintOval(true);
		// The avatar starts at 32 pixels square, scaled, so it is 48 by 48 at a factor of 1.5.
		setFetchImage(32);

		nameLb.setFont(nameLb.getFont().deriveFont(nameLb.getFont().getSize() + 1f));
		infoLb.setForeground(StatUtil.MODEL_DESC_COLOR);
		textPane.setOpaque(false);
		textPane.setBorder(new EmptyBorder(0, (int) (8 * scale), 0, 0));
		textPane.add(nameLb);
		textPane.add(infoLb);

		setLayout(new BorderLayout());
		// Six pixels top and bottom and ten at the sides, all scaled.
		setBorder(new EmptyBorder((int) (6 * scale), (int) (10 * scale), (int) (6 * scale), (int) (10 * scale)));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		add(paintCirclePanel1, BorderLayout.WEST);
		add(textPane, BorderLayout.CENTER);

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				for (EmployeePerformanceStatSelectedListener lis : listenerList) {
					lis.onSelected(EmployeeItemPanel.this, performance);
				}
			}
		});
	}

	public void setData2Pane(StatMonthEmployeePerformance performance) {
		this.performance = performance;
		Employee emp = performance.getEmployee();
		// A missing employee or name shows "--" instead of an empty label.
		String name = emp == null ? null : emp.getName();
		nameLb.setText(name == null ? "--" : name);
		// A missing position or job number becomes an empty string, so the info line never
		// contains the text "null".
		String position = performance.getPositionName() == null ? "" : performance.getPositionName();
		String jobNum = performance.getEmpJobNumber() == null ? "" : performance.getEmpJobNumber();
		infoLb.setText(position + "  " + jobNum);
	}

	/**
	 * The avatar square is width pixels at scale 1.
	 */
	public void setFetchImage(int width) {
		// Equal scaled width and height keep the avatar square.
		Dimension d = new Dimension((int) (width * scale), (int) (width * scale));
		// Minimum, preferred and maximum are set together so that BorderLayout neither stretches
		// nor squeezes the avatar.
		paintCirclePanel1.setPreferredSize(d);
		paintCirclePanel1.setMinimumSize(d);
		paintCirclePanel1.setMaximumSize(d);
	}

	public void setAvatar(BufferedImage bi) {
		paintCirclePanel1.setAvatar(bi);
	}

	public void setDefaultImgByLevel() {
		Employee emp = performance.getEmployee();
		// Without an employee there is no gender or level, so the current image is left as it is.
		if (emp == null) {
			return;
		}
		// The default image is requested at the same scaled 32 pixels as the avatar and is chosen
		// by gender and level.
		paintCirclePanel1.setDefaultImage(Jk2cloudResourceUtil.getDefaultEmployeeHeadPortrait4Size(
				(int) (32 * scale), 0, emp.getGender(), emp.getLevel()));
	}

	public void setNormal() {
		setOpaque(false);
		nameLb.setForeground(StatUtil.NAME_LB_COLOR);
		repaint();
	}

	public void setSelected() {
		setOpaque(true);
		setBackground(Jk2cloudShopTheme.nGroupListSelectedColor);
		nameLb.setForeground(StatUtil.WHITE_COLOR);
		repaint();
	}

	public void addPaneSelectedListener(EmployeePerformanceStatSelectedListener lis) {
		listenerList.add(lis);
	}

	private PaintCirclePanel paintCirclePanel1;
	private JLabel nameLb;
	private JLabel infoLb;
}
