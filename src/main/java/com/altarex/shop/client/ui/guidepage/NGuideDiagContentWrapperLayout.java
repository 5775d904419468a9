/*
 * Lays out the children of a NGuideDiagContentWrapper, identified by the name each was added with.
 * The title spans the top inside the insets and the content fills the rest. The resize handle goes
 * in the bottom-right corner, and the close button is centred vertically in the title row.
 * Positions for the handle and the close button depend on whether the parent's border is an
 * NGuideDiagBorder.
 */
package com.altarex.shop.client.ui.guidepage;

import com.mitavio.ui.UIUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * <div class="zh" >
 * <p>
 * 对话框内容封装器的布局：标题栏、内容组件、缩放手柄和关闭按钮。
 * </p>
 * </div>
 */
public class NGuideDiagContentWrapperLayout implements LayoutManager {

	public static final String RESIZER = "RESIZER";

	public static final String CONTENT = "CONTENT";

	public static final String CLOSEBTN = "CLOSEBTN";

	public static final String TITLEPANEL = "TITLEPANEL";

	private JComponent content = null;
	private JPanel resizer = null;
	private JButton closebt = null;
	private NGuideDiagContentWrapper.NInternalDiagTitlePanel title = null;

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// Names other than the four constants are ignored; a component added under a name is cast
		// to that role's type and replaces any earlier one.
		if (name.equals(NGuideDiagContentWrapperLayout.CONTENT)) {
			content = (JComponent) comp;
		} else if (name.equals(NGuideDiagContentWrapperLayout.RESIZER)) {
			resizer = (JPanel) comp;
		} else if (name.equals(NGuideDiagContentWrapperLayout.CLOSEBTN)) {
			closebt = (JButton) comp;
		} else if (name.equals(NGuideDiagContentWrapperLayout.TITLEPANEL)) {
			title = (NGuideDiagContentWrapper.NInternalDiagTitlePanel) comp;
		}

		if (comp.getParent() != null) {
			comp.getParent().validate();
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		// Requires content to have been added; once the wrapper has called setPreferredSize, its
		// own getPreferredSize returns that value instead.
		return new Dimension(content.getPreferredSize().width, content
				.getPreferredSize().height);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(0, 0);
	}

	private static int defaultCloseBtWidth = (int) (13 * UIUtilities
			.getScaleFactByDPI());

	private static int defaultResizeBtWidth = 15;

	@Override
	public void layoutContainer(Container parent) {
		// Nothing is placed until a content component is registered.
		if (content == null)
			return;

		Dimension titleSize = title.getPreferredSize();

        Dimension pSize = parent.getSize();

        Insets ins = parent.getInsets();

        title.setBounds(ins.left, ins.top, pSize.width - ins.left - ins.right,
                titleSize.height);

        // Content starts below the title and takes the remaining height.
        content.setBounds(ins.left, ins.top + titleSize.height, parent.getWidth()
						- ins.left - ins.right,
				parent.getHeight() - ins.bottom - ins.top - titleSize.height);

		NGuideDiagBorder border = null;
		if (((JComponent) parent).getBorder() instanceof NGuideDiagBorder) {
			border = (NGuideDiagBorder) ((JComponent) parent).getBorder();
		}

		if (resizer != null && resizer.isVisible()) {
			if (border != null) {
				// With the custom border, the handle is pulled in from both the right and bottom
				// edges by the border's right highlight inset plus 13 px.
				resizer.setBounds(parent.getWidth()
						- NGuideDiagBorder.HIGHLIGHT_INSETS.right - 13, parent
						.getHeight()
						- NGuideDiagBorder.HIGHLIGHT_INSETS.right - 13,

						defaultResizeBtWidth, defaultResizeBtWidth);
			} else {
				resizer.setBounds(parent.getWidth() - 23,
						parent.getHeight() - 23, defaultResizeBtWidth,
						defaultResizeBtWidth);
			}

		}

		if (closebt != null && closebt.isVisible()) {
			if (border != null) {
				// The margin centres the button in the title height and adds the right highlight
				// inset: title 40 and a 13 px button give (40 - 13) / 2 = 13 px plus the inset,
				// and starty is the top inset plus 20 - 6 = 14.
				int margin = (titleSize.height - defaultCloseBtWidth) / 2
						+ NGuideDiagBorder.HIGHLIGHT_INSETS.right;

				int starty = NGuideDiagBorder.HIGHLIGHT_INSETS.top
						+ titleSize.height
						/ 2 - defaultCloseBtWidth / 2;

				closebt.setBounds(parent.getWidth() - defaultCloseBtWidth
						- margin, starty, defaultCloseBtWidth,
						defaultCloseBtWidth);
			} else {
				// Without the custom border, fixed numbers are used, measured from the content's
				// width.
				closebt.setBounds(content.getWidth() - 10, 20, 13, 13);
			}
		}
	}
}
