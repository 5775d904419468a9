/*
 * A clickable entry in the left column that shows its component name and passes that name, with
 * itself, to every registered listener on a mouse click. setNormal and setSelected switch between
 * a transparent look with NAME_LB_COLOR text and an opaque theme background with white text. The
 * constructor applies the normal look, so an entry starts unselected.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.shop.client.consts.Jk2cloudShopTheme;
import com.altarex.shop.client.listener.StatTypeChangedListener;
import com.altarex.shop.client.util.StatUtil;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 统计类型选择条目：左边栏中的一项，显示其名称，点击后通知监听器切换统计类型
 */
public class ChooseStatTypePanel extends JPanel {

	/**
	 * Every pixel size below is multiplied by this factor, so at 1.5 the 30-pixel label indent
	 * becomes 45.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	private List<StatTypeChangedListener> listenerList = new ArrayList<StatTypeChangedListener>();

	public ChooseStatTypePanel() {
		initComponents();
		// This runs after initComponents because setNormal colours nameLb, which must already
		// exist.
		setNormal();
	}

	private void initComponents() {
		nameLb = new JLabel();
		nameLb.setBorder(new EmptyBorder(0, (int) (30 * scale), 0, 0));
		nameLb.setFont(nameLb.getFont().deriveFont(nameLb.getFont().getSize() + 1f));

		setLayout(new BorderLayout());
		// The entry prefers 182 by 36 at a factor of 1, or 273 by 54 at 1.5.
		setPreferredSize(new Dimension((int) (182 * scale), (int) (36 * scale)));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		add(nameLb, BorderLayout.CENTER);

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				fireOnTypeChanged();
			}
		});
	}

	/**
	 * The name is both the text shown and the stat type passed to the listeners.
	 */
	@Override
	public void setName(String name) {
		super.setName(name);
		nameLb.setText(name);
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

	public void addStatTypeChangedListener(StatTypeChangedListener lis) {
		listenerList.add(lis);
	}

	private void fireOnTypeChanged() {
		for (StatTypeChangedListener lis : listenerList) {
			// The type passed is the value last given to setName, so setName must be called before
			// clicks mean anything.
			lis.onTypeChanged(getName(), this);
		}
	}

	private JLabel nameLb;
}
