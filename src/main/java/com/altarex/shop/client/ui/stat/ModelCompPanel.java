/*
 * Builds a rounded card that shows a small badge label and a title on one row, a caller-supplied
 * content component below them, and an optional HTML description at the bottom. The constructor
 * runs initComponents first and initUI second, and that order is required because initUI
 * dereferences fields that only initComponents assigns. Callers fill the card through setData,
 * which can be called again to replace the texts and swap the content.
 */
package com.altarex.shop.client.ui.stat;

import com.altarex.shop.client.util.StatUtil;
import com.mitavio.ui.laf.NazcaLAFTool;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class ModelCompPanel extends JPanel {
	/**
	 * Look-and-feel scale factor, set by a field initializer so it is ready before initComponents
	 * uses it in the layout. It scales the rounded corner and the badge size but none of the fixed
	 * pixel gaps; at 1.5 the corner becomes ceil(6 × 1.5) = 9 and the badge 45 pixels square.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	public ModelCompPanel() {
		initComponents();
		initUI();
	}

	private void initUI() {
		// Rounding up keeps the corner at least 6 × scale; at 1.25, 7.5 becomes 8 rather than
		// being truncated to 7.
		centerPane.setUI(new StatRoundSidePanelUI((int) Math.ceil(6f * scale),
				StatUtil.ROUND_BG_COLOR, StatUtil.ROUND_COLOR,
				StatUtil.ROUND_SHADOW_COLOR));

		nameDescPane.setSize((int) (30f * scale), (int) (30f * scale));
		nameDescLb.setForeground(StatUtil.NAME_DESC_LB_COLOR);
		nameDescPane.setBackground(StatUtil.NAME_DESC_PANE_BG_COLOR);

		nameLb.setForeground(StatUtil.NAME_LB_COLOR);
		modelDescLb.setForeground(StatUtil.MODEL_DESC_COLOR);
	}

	/**
	 * 设置数据
	 * 
	 * @param nameDesc 名称描述
	 * @param name 名称
	 * @param modelDesc 模块描述
	 * @param pane 组件
	 */
	public void setData(String nameDesc, String name, String modelDesc,
			JComponent pane) {
		nameDescLb.setText(nameDesc);
		nameLb.setText(name);

		// A blank description clears the label; any other text is wrapped in html tags so the
		// label renders it as HTML, including any markup the caller puts in modelDesc.
		if (StringUtil.isEmpty(modelDesc)) {
			modelDescLb.setText("");
		} else {
			modelDescLb.setText("<html>" + modelDesc + "</html>");
		}

		// A null pane keeps the current content. Otherwise the old content is removed so only the
		// new component fills the centre, and revalidate and repaint are needed because a
		// container that is already showing does not lay out or redraw by itself after children
		// change.
		if (pane != null) {
			statItemPane.removeAll();
			statItemPane.add(pane, BorderLayout.CENTER);
			statItemPane.revalidate();
			statItemPane.repaint();
		}
	}

	/**
	 * The outer panel is a transparent BorderLayout with a 7-pixel empty border whose centre is
	 * centerPane, and centerPane arranges every other child in a GroupLayout.
	 */
	private void initComponents() {

		centerPane = new JPanel();
		nameDescPane = new JPanel();
		nameDescLb = new JLabel();
		nameLb = new JLabel();
		statItemPane = new JPanel();
		modelDescLb = new JLabel();

		setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		setOpaque(false);
		setLayout(new BorderLayout());

		centerPane.setBackground(new Color(255, 255, 255));

		nameDescPane.setLayout(new BorderLayout());

		// The badge text is two points larger than the label's default font, and the title is one
		// point larger.
		nameDescLb.setFont(nameDescLb.getFont().deriveFont(
				nameDescLb.getFont().getSize() + 2f));
		nameDescLb.setHorizontalAlignment(SwingConstants.CENTER);
		// These initial texts are overwritten on every setData call.
		nameDescLb.setText("\u5916");
		nameDescPane.add(nameDescLb, BorderLayout.CENTER);

		nameLb.setFont(nameLb.getFont().deriveFont(
				nameLb.getFont().getSize() + 1f));
		nameLb.setText("\u5916\u5356");

		statItemPane.setOpaque(false);
		statItemPane.setLayout(new BorderLayout());

		modelDescLb
				.setText("<html>\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5</html>");

		// Horizontally, the content and description rows are indented 20 pixels, and the header
		// row puts the badge 6 pixels in, then 12 pixels before the title. All rows end 20 pixels
		// from the right edge. Only statItemPane stretches, and a flexible gap after the title
		// absorbs the header row's spare width.
		GroupLayout centerPaneLayout = new GroupLayout(centerPane);
		centerPane.setLayout(centerPaneLayout);
		centerPaneLayout
				.setHorizontalGroup(centerPaneLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								centerPaneLayout
										.createSequentialGroup()
										.addGroup(
												centerPaneLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																GroupLayout.Alignment.TRAILING,
																centerPaneLayout
																		.createSequentialGroup()
																		.addGap(20,
																				20,
																				20)
																		.addComponent(
																				statItemPane,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE))
														.addGroup(
																GroupLayout.Alignment.TRAILING,
																centerPaneLayout
																		.createSequentialGroup()
																		.addGap(6,
																				6,
																				6)
																		.addComponent(
																				nameDescPane,
																				GroupLayout.PREFERRED_SIZE,
																				(int) (30f * scale),
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(12,
																				12,
																				12)
																		.addComponent(
																				nameLb)
																		.addGap(0,
																				0,
																				Short.MAX_VALUE))
														.addGroup(
																GroupLayout.Alignment.TRAILING,
																centerPaneLayout
																		.createSequentialGroup()
																		.addGap(20,
																				20,
																				20)
																		.addComponent(modelDescLb)))
										.addGap(20, 20, 20)));
		// Vertically, the badge starts 6 pixels down and the title 12 pixels down, side by side.
		// Below them come a 10-pixel gap, the content pane taking all spare height, another 10
		// pixels, the description at its preferred height, and a 20-pixel bottom margin.
		centerPaneLayout
				.setVerticalGroup(centerPaneLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								centerPaneLayout
										.createSequentialGroup()
										.addGroup(
												centerPaneLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING)
														.addGroup(
																centerPaneLayout
																		.createSequentialGroup()
																		.addGap(6,
																				6,
																				6)
																		.addComponent(
																				nameDescPane,
																				GroupLayout.PREFERRED_SIZE,
																				(int) (30f * scale),
																				GroupLayout.PREFERRED_SIZE))
														.addGroup(
																centerPaneLayout
																		.createSequentialGroup()
																		.addGap(12,
																				12,
																				12)
																		.addComponent(
																				nameLb)))
										.addGap(10, 10, 10)
										.addComponent(statItemPane,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addGap(10, 10, 10)
										.addComponent(modelDescLb,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addGap(20, 20, 20)));

		add(centerPane, BorderLayout.CENTER);
	}

	/**
	 * All child components are assigned only in initComponents, so they stay null until the
	 * constructor has run it.
	 */
	private JPanel centerPane;
	private JLabel modelDescLb;
	private JLabel nameDescLb;
	private JPanel nameDescPane;
	private JLabel nameLb;
	private JPanel statItemPane;
}
