/*
 * Places a dialog's CONTENT child at its parent's own size, shifted by half the difference between
 * the parent and the parent's parent. That centres the child when the parent is smaller than its
 * container. Both reported layout sizes are zero, leaving sizing to the parent's container.
 */
package com.altarex.shop.client.ui.guidepage;

import com.mitavio.ui.UIUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * <div class="zh" >
 * <p>
 * 对话框内容组件的布局。
 * </p>
 * <p>
 * 该布局主要用于让内容组件在对话框中居中显示。
 * </p>
 * </div>
 */
public class NGuideDiagLayout implements LayoutManager {
	private float pf = 0f;

	private JComponent content = null;
	private BufferedImage buffer = null;

	private JPanel resizer = null;

	public static final String CONTENT = "CONTENT";

	@Override
	public void addLayoutComponent(String name, Component comp) {

		if (name.equals(NGuideDiagLayout.CONTENT)) {
			content = (JComponent) comp;
		}

		if (comp.getParent() != null) {
			comp.getParent().validate();
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// Clears content whatever component is removed, which halts layoutContainer until CONTENT
		// is added again.
		this.content = null;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	private int resizerWH = (int) (20 * UIUtilities.getScaleFactByDPI());

	@Override
	public void layoutContainer(Container parent) {
		if (content == null)
			return;

		Dimension pSize = parent.getSize();
		Dimension ppsize = parent.getParent().size();
		content.getPreferredSize();
		// Parent 600 x 400 inside a 1000 x 800 container: content at (200, 200), size 600 x 400.
		content.setBounds((ppsize.width - pSize.width) / 2,
				(ppsize.height - pSize.height) / 2, pSize.width, pSize.height);

		if (resizer != null && resizer.isVisible()) {
			resizer.setBounds(content.getX() + content.getWidth(), content
					.getY()
					+ content.getHeight(), resizerWH, resizerWH);
		}
	}
}
