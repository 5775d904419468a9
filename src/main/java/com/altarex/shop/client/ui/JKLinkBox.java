/*
 * Menu entry panel with an icon label on the left and, to its right, a title link above a
 * description. The panels are transparent, so the menu behind shows through. Callers fill the box
 * through setIcon and setDesc, and reach the title through getJLinkLabel to configure it.
 */
package com.altarex.shop.client.ui;

import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.NFontIcon;
import com.mitavio.ui.laf.NazcaLAFTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 工作台菜单中的一个入口块：左侧图标，右侧为链接标题和说明文字。
 */
@SuppressWarnings("serial")
public class JKLinkBox extends JPanel {

	private final JLabel iconLb = new JLabel();
	private final JLinkLabel jLinkLabel = new JLinkLabel();
	private final JLabel descLb = new JLabel();

	public JKLinkBox() {
		setOpaque(false);
		// The gap and the preferred size pass through NazcaLAFTool.calScaleInteger, while the
		// 10-pixel border does not.
		setLayout(new BorderLayout(NazcaLAFTool.calScaleInteger(12), 0));
		setBorder(new EmptyBorder(10, 10, 10, 10));
		setPreferredSize(new Dimension(NazcaLAFTool.calScaleInteger(320), NazcaLAFTool.calScaleInteger(90)));

		jLinkLabel.setForeground(Color.WHITE);
		jLinkLabel.setHorizontalAlignment(JLabel.LEFT);
		// The title is drawn 4 points larger than the label's default font.
		jLinkLabel.setFont(jLinkLabel.getFont().deriveFont(jLinkLabel.getFont().getSize2D() + 4f));
		descLb.setForeground(Color.LIGHT_GRAY);

		JPanel textPane = new JPanel(new BorderLayout());
		textPane.setOpaque(false);
		textPane.add(jLinkLabel, BorderLayout.NORTH);
		textPane.add(descLb, BorderLayout.CENTER);

		add(iconLb, BorderLayout.WEST);
		add(textPane, BorderLayout.CENTER);
	}

	public JLinkLabel getJLinkLabel() {
		return jLinkLabel;
	}

	/**
	 * A font icon is drawn white and large, to match the title on the dark menu.
	 */
	public void setIcon(Icon icon) {
		// The given icon object itself is recoloured and resized, so any other component showing
		// the same NFontIcon instance changes as well. Other icon types are used as they are.
		if (icon instanceof NFontIcon) {
			((NFontIcon) icon).setColor(Color.WHITE);
			((NFontIcon) icon).setSize(NazcaLAFTool.calScaleInteger(40));
		}
		iconLb.setIcon(icon);
	}

	public void setDesc(String desc) {
		descLb.setText(desc);
	}
}
