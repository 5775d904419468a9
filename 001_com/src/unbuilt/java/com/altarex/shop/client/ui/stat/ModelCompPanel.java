/*
 * A rounded statistics card that stacks a small badge label and a name on top, a caller-supplied
 * statistics component in the middle, and an optional description at the bottom. The constructor
 * builds the widgets and a GroupLayout in initComponents, then initUI applies the rounded-panel UI
 * and the StatUtil colours. After that, setData is the only way to change what the card shows.
 * Sizes that depend on the display scale come from the factor read once when the panel is created.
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

/**
 * 带名称、统计内容与说明的圆角统计模块面板
 * 
 */
public class ModelCompPanel extends JPanel {

	// 分辨率适配
	private float scale = NazcaLAFTool.getScaleFact();

	private JPanel centerPane;
	private JLabel modelDescLb;
	private JLabel nameDescLb;
	private JPanel nameDescPane;
	private JLabel nameLb;
	private JPanel statItemPane;

	public ModelCompPanel() {
		initComponents();
		// Must follow initComponents, because initUI dereferences the fields that initComponents
		// creates.
		initUI();
	}

	private void initUI() {
		// The corner radius scales with the display, e.g. a scale of 1.5 gives (int)(6 * 1.5) = 9
		// pixels. The GroupLayout gaps stay fixed in pixels.
		centerPane.setUI(new StatRoundSidePanelUI((int) (6 * scale),
				StatUtil.ROUND_BG_COLOR, StatUtil.ROUND_COLOR,
				StatUtil.ROUND_SHADOW_COLOR));
		// The GroupLayout also fixes the badge at min = max = preferred = 30 * scale in both axes,
		// so a scale of 1.5 gives a 45 by 45 square.
		nameDescPane.setSize((int)(30 * scale), (int)(30 * scale));
		nameDescLb.setForeground(StatUtil.NAME_DESC_LB_COLOR);
		nameDescPane.setBackground(StatUtil.NAME_DESC_PANE_BG_COLOR);
		nameLb.setForeground(StatUtil.NAME_LB_COLOR);
		modelDescLb.setForeground(StatUtil.MODEL_DESC_COLOR);
	}

	/**
	 * The three texts are always replaced. The middle component is replaced only when pane is
	 * non-null.
	 */
	public void setData(String nameDesc, String name, String modelDesc,
			JComponent pane) {
		nameDescLb.setText(nameDesc);
		nameLb.setText(name);
		// An empty description clears the label instead of keeping the placeholder or the previous
		// text.
		if (StringUtil.isEmpty(modelDesc)) {
			modelDescLb.setText("");
		} else {
			// Wrapping the text in html tags makes Swing render it as HTML rather than as a single
			// plain-text line.
			modelDescLb.setText("<html>" + modelDesc + "</html>");
		}
		// A null pane keeps whatever statistics component was set before, so callers can update
		// only the texts.
		if (pane == null)
			return;
		// Clearing first keeps at most one child in the BorderLayout centre. Without it, the old
		// component would stay in the container next to the new one.
		statItemPane.removeAll();
		statItemPane.add(pane, BorderLayout.CENTER);
		// Needed because the card may already be on screen, and adding a child does not relayout
		// or repaint by itself.
		statItemPane.revalidate();
		statItemPane.repaint();
	}

	private void initComponents() {
		centerPane = new JPanel();
		nameDescPane = new JPanel();
		nameDescLb = new JLabel();
		nameLb = new JLabel();
		statItemPane = new JPanel();
		modelDescLb = new JLabel();

		// The 7-pixel margin is left transparent by setOpaque(false), so the parent background
		// shows around the rounded inner panel.
		setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		setOpaque(false);
		setLayout(new BorderLayout());

		centerPane.setBackground(new Color(255, 255, 255));

		nameDescPane.setLayout(new BorderLayout());

		// The badge text is two points larger than the default label font and the name one point
		// larger.
		nameDescLb.setFont(nameDescLb.getFont().deriveFont(
				nameDescLb.getFont().getSize() + 2f));
		nameDescLb.setHorizontalAlignment(SwingConstants.CENTER);
		// The texts set here are placeholders that setData overwrites.
		nameDescLb.setText("外");
		nameDescPane.add(nameDescLb, BorderLayout.CENTER);

		nameLb.setFont(nameLb.getFont().deriveFont(
				nameLb.getFont().getSize() + 1f));
		nameLb.setText("外卖");

		statItemPane.setOpaque(false);
		statItemPane.setLayout(new BorderLayout());

		modelDescLb
				.setText("<html>测试测试测试测试测试测试测试测试测试测试测试测试测试测试测试</html>");

		GroupLayout centerPaneLayout = new GroupLayout(centerPane);
		centerPane.setLayout(centerPaneLayout);
		// The horizontal layout has three left-aligned rows. The stat component and the
		// description are indented 20 pixels. The badge is indented 6, then a 12-pixel gap
		// precedes the name, and the trailing 20 pixels close the right side.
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
																				(int) (30 * scale),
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
																		.addComponent(
																				modelDescLb)))
										.addGap(20, 20, 20)));
		// The vertical layout sets the badge 6 pixels from the top and the name 12 pixels from the
		// top, side by side. Below them come a 10-pixel gap and then the stat component, which
		// absorbs all extra height. After another 10 pixels, the description sits at its preferred
		// height above a 20-pixel bottom margin.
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
																				(int) (30 * scale),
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

}
