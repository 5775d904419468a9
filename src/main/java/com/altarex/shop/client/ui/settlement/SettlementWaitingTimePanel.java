/*
 * Lets the user say whether a wait is needed and pick a waiting time: a checkbox plus six segment
 * buttons (0.5 to "3+") in one group. The chosen value lives in selectedTimeType and is mirrored
 * into the shared ConsumptionContext singleton. Button clicks and checkbox toggles write the value
 * to the context. A context listener reads it back and redraws the checkbox and the lit segment,
 * so changes made elsewhere show here too. The constructor must build the components before wiring
 * buttons and listeners, since both use the checkbox and the button group.
 */
package com.altarex.shop.client.ui.settlement;

import com.altarex.common.enums.SelectionTimeTypeEnum;
import com.altarex.shop.client.ui.settlement.util.ConsumptionContext;
import com.altarex.shop.client.ui.settlement.util.SettlementListener;
import com.mitavio.ui.GraphicsTool;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class SettlementWaitingTimePanel extends JPanel {
	/**
	 * Null means no waiting time is chosen. It is set by the button handlers, the checkbox handler
	 * and the context listener, and getSelectedTimeType returns it.
	 */
	private SelectionTimeTypeEnum selectedTimeType = null;
	/**
	 * The same singleton is both written to (setWaitingTime) and listened to (addListener), so
	 * this panel and other views share one waiting time.
	 */
	private ConsumptionContext context = ConsumptionContext.getInstance();
	private JButton halfOfHourBtn = null;
	private JButton oneHourBtn = null;
	private JButton oneAndHalfHourBtn = null;
	private JButton twoHoursBtn = null;
	private JButton twoAndHalfHoursBtn = null;
	private JButton threeHoursBtn = null;
	/**
	 * Scales the fixed button-group height; for example, a factor of 1.5 gives (int)(38 * 1.5) =
	 * 57 pixels.
	 */
	private float scale = NazcaLAFTool.getScaleFact();

	/**
	 * initComponents must come first: initUI adds buttons to nSegmentButtonGroup1 and its handlers
	 * read waitCkBox, which would still be null otherwise.
	 */
	public SettlementWaitingTimePanel() {
		initComponents();
		initUI();
		initListener();
	}

	private void initUI() {
		halfOfHourBtn = new JButton("0.5");
		nSegmentButtonGroup1.add(halfOfHourBtn);
		// Preferred, minimum and maximum heights are all pinned to the same scaled value, so the
		// group never grows or shrinks vertically. The width is read once here, after only the
		// first button has been added.
		nSegmentButtonGroup1.setPreferredSize(new Dimension(nSegmentButtonGroup1.getPreferredSize().width,
				(int) (38 * scale)));
		nSegmentButtonGroup1.setMinimumSize(new Dimension(nSegmentButtonGroup1.getPreferredSize().width,
				(int) (38 * scale)));
		nSegmentButtonGroup1.setMaximumSize(new Dimension(nSegmentButtonGroup1.getPreferredSize().width,
				(int) (38 * scale)));
		// Every button handler follows the same steps: unlight all segments, light its own, record
		// its enum value, tick the checkbox if needed, then publish to the context last so
		// listeners see the new value.
		halfOfHourBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nSegmentButtonGroup1.clearSelected();
				nSegmentButtonGroup1.setBtnSelected(halfOfHourBtn);
				selectedTimeType = SelectionTimeTypeEnum.THIRTY_MINUTES_INNER;
				if (!waitCkBox.isSelected()) {
					waitCkBox.setSelected(true);
				}
				context.setWaitingTime(selectedTimeType);
			}
		});

		oneHourBtn = new JButton("1");
		nSegmentButtonGroup1.add(oneHourBtn);
		oneHourBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nSegmentButtonGroup1.clearSelected();
				nSegmentButtonGroup1.setBtnSelected(oneHourBtn);
				selectedTimeType = SelectionTimeTypeEnum.ONE_HOUR;
				if (!waitCkBox.isSelected()) {
					waitCkBox.setSelected(true);
				}
				context.setWaitingTime(selectedTimeType);
			}
		});

		oneAndHalfHourBtn = new JButton("1.5");
		nSegmentButtonGroup1.add(oneAndHalfHourBtn);
		oneAndHalfHourBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nSegmentButtonGroup1.clearSelected();
				nSegmentButtonGroup1.setBtnSelected(oneAndHalfHourBtn);
				selectedTimeType = SelectionTimeTypeEnum.ONE_AND_HALF_AN_HOUR;
				if (!waitCkBox.isSelected()) {
					waitCkBox.setSelected(true);
				}
				context.setWaitingTime(selectedTimeType);
			}
		});

		twoHoursBtn = new JButton("2");
		nSegmentButtonGroup1.add(twoHoursBtn);
		twoHoursBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nSegmentButtonGroup1.clearSelected();
				nSegmentButtonGroup1.setBtnSelected(twoHoursBtn);
				selectedTimeType = SelectionTimeTypeEnum.TWO_HOURS;
				if (!waitCkBox.isSelected()) {
					waitCkBox.setSelected(true);
				}
				context.setWaitingTime(selectedTimeType);
			}
		});

		twoAndHalfHoursBtn = new JButton("2.5");
		nSegmentButtonGroup1.add(twoAndHalfHoursBtn);
		twoAndHalfHoursBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nSegmentButtonGroup1.clearSelected();
				nSegmentButtonGroup1.setBtnSelected(twoAndHalfHoursBtn);
				selectedTimeType = SelectionTimeTypeEnum.TWO_AND_HALF_AN_HOUR;
				if (!waitCkBox.isSelected()) {
					waitCkBox.setSelected(true);
				}
				context.setWaitingTime(selectedTimeType);
			}
		});

		// The last button, labelled "3+", maps to THREE_HOURS.
		threeHoursBtn = new JButton("3+");
		nSegmentButtonGroup1.add(threeHoursBtn);
		threeHoursBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				nSegmentButtonGroup1.clearSelected();
				nSegmentButtonGroup1.setBtnSelected(threeHoursBtn);
				selectedTimeType = SelectionTimeTypeEnum.THREE_HOURS;
				if (!waitCkBox.isSelected()) {
					waitCkBox.setSelected(true);
				}
				context.setWaitingTime(selectedTimeType);
			}
		});
	}

	/**
	 * Rebuilds the panel from the context on every change. A null waiting time unticks the box and
	 * unlights all segments; any other value ticks the box and lights only the matching button.
	 */
	private void initListener() {
		context.addListener(new SettlementListener() {
			@Override
			public void onContextChange() {
				SelectionTimeTypeEnum type = context.getWaitingTime();
				if (type == null) {
					waitCkBox.setSelected(false);
					selectedTimeType = null;
					nSegmentButtonGroup1.clearSelected();
				} else {
					waitCkBox.setSelected(true);
					selectedTimeType = type;
					nSegmentButtonGroup1.clearSelected();
					if (null != selectedTimeType) {
						switch (selectedTimeType) {
							case THIRTY_MINUTES_INNER:
								nSegmentButtonGroup1.setBtnSelected(halfOfHourBtn);
								break;
							case ONE_HOUR:
								nSegmentButtonGroup1.setBtnSelected(oneHourBtn);
								break;
							case ONE_AND_HALF_AN_HOUR:
								nSegmentButtonGroup1.setBtnSelected(oneAndHalfHourBtn);
								break;
							case TWO_HOURS:
								nSegmentButtonGroup1.setBtnSelected(twoHoursBtn);
								break;
							case TWO_AND_HALF_AN_HOUR:
								nSegmentButtonGroup1.setBtnSelected(twoAndHalfHoursBtn);
								break;
							case THREE_HOURS:
								nSegmentButtonGroup1.setBtnSelected(threeHoursBtn);
								break;
							// A value with no matching button leaves no segment lit, but the
							// checkbox stays ticked.
							default:
								break;
						}
					}
				}
			}
		});
	}


	private javax.swing.JLabel jLabel1;
	private com.mitavio.ui.NSegmentButtonGroup nSegmentButtonGroup1;
	private javax.swing.JCheckBox waitCkBox;

	/** Creates the panel's components and lays them out. */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		waitCkBox = new javax.swing.JCheckBox();
		// The label overrides paint to draw its rounded grey background first, then lets the
		// normal painting draw the text on top.
		jLabel1 = new javax.swing.JLabel() {
			public void paint(Graphics g) {
				paintLbBg(g);
				super.paint(g);
			}
		};
		nSegmentButtonGroup1 = new com.mitavio.ui.NSegmentButtonGroup();

		// Fixed design size in unscaled pixels, unlike the button-group height, which is
		// multiplied by the scale factor.
		setPreferredSize(new java.awt.Dimension(237, 110));

		waitCkBox.setForeground(new java.awt.Color(119, 119, 119));
		waitCkBox.setText("\u9700\u8981\u7b49\u5f85");
		waitCkBox.setMargin(new java.awt.Insets(0, 2, 0, 2));
		waitCkBox.setOpaque(false);
		waitCkBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				waitCkBoxActionPerformed(evt);
			}
		});

		jLabel1.setFont(jLabel1.getFont().deriveFont(jLabel1.getFont().getSize() - 1f));
		jLabel1.setForeground(new java.awt.Color(255, 255, 255));
		jLabel1.setText(" 小时 ");

		nSegmentButtonGroup1.setLayout(new javax.swing.BoxLayout(nSegmentButtonGroup1, javax.swing.BoxLayout.LINE_AXIS));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(1, 1, 1)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(waitCkBox)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel1)
						.addGap(0, 98, Short.MAX_VALUE))
					.addComponent(nSegmentButtonGroup1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(5, 5, 5))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(15, 15, 15)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
					.addComponent(jLabel1)
					.addComponent(waitCkBox))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(nSegmentButtonGroup1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
	}

	/**
	 * Ticking the box with nothing chosen defaults to the half-hour button and publishes it.
	 * Ticking with a value already chosen leaves the context untouched. Unticking clears the
	 * selection and publishes null.
	 */
	private void waitCkBoxActionPerformed(java.awt.event.ActionEvent evt) {
		if (waitCkBox.isSelected()) {
			if (selectedTimeType == null) {
				selectedTimeType = SelectionTimeTypeEnum.THIRTY_MINUTES_INNER;
				nSegmentButtonGroup1.setBtnSelected(halfOfHourBtn);
				context.setWaitingTime(selectedTimeType);
			}
		} else {
			selectedTimeType = null;
			nSegmentButtonGroup1.clearSelected();
			context.setWaitingTime(selectedTimeType);
		}
	}
	public SelectionTimeTypeEnum getSelectedTimeType() {
		return selectedTimeType;
	}
	/**
	 * Enabling turns the segment group back on only if the box is ticked, so the time buttons stay
	 * disabled while no wait is requested. Disabling always turns off both. For example, with b
	 * true and the box unticked, only the checkbox is re-enabled.
	 */
	public void setPaneEnabled(boolean b) {
		waitCkBox.setEnabled(b);
        if(b){
            if(waitCkBox.isSelected()){
                nSegmentButtonGroup1.setPaneEnabled(b);
            }
        }else{
            nSegmentButtonGroup1.setPaneEnabled(b);
        }
	}

	/**
	 * Fill colour for the label's rounded background, painted by paintLbBg.
	 */
	private Color lbBg = Color.decode("#C5C5C5");

	/**
	 * Skips painting when the label has no text. Otherwise it draws on a copy of the Graphics, so
	 * colour and rendering-hint changes do not leak into the label's own text painting, and
	 * disposes the copy afterwards. The corners use 8x8 arcs.
	 */
	private void paintLbBg(Graphics g) {
		if (jLabel1.getText().isEmpty()) {
			return;
		}
		final Graphics2D g2d = (Graphics2D) g.create();
		GraphicsTool.setQuanlifiedGraphics(g2d);
		g2d.setColor(lbBg);
		g2d.fillRoundRect(0, 0, jLabel1.getSize().width, jLabel1.getSize().height, 8, 8);
		g2d.dispose();
	}

}
