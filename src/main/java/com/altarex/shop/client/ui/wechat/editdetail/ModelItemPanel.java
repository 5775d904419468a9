/*
 * A clickable, see-through Swing panel that shows one module type as its toString text under an
 * optional icon loaded by resource name. The default image name is only stored and returned here,
 * and it is up to the caller to apply it through setPanelImage.
 */
package com.altarex.shop.client.ui.wechat.editdetail;

import com.altarex.common.enums.editdetail.ModelTypeEnum;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 详情模块列表中的一项: 模块类型的图片和名称.
 *
 */
public class ModelItemPanel extends JPanel {

	private final ModelTypeEnum modelType;

	private final JLabel label = new JLabel();

	/**
	 * 普通状态的图片名
	 */
	private String defaultPanelImageName;

	public ModelItemPanel(ModelTypeEnum modelType) {
		this.modelType = modelType;
		// The text is centred horizontally and sits below the icon. Being non-opaque, the panel
		// lets its parent's background show through.
		setLayout(new BorderLayout());
		setOpaque(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		label.setText(modelType.toString());
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		label.setVerticalTextPosition(SwingConstants.BOTTOM);
		add(label, BorderLayout.CENTER);
	}

	public ModelTypeEnum getModelType() {
		return modelType;
	}

	/**
	 * 设置显示的图片(res 下的文件名)
	 */
	public void setPanelImage(String imageName) {
		// If the reader returns a null image, the icon is cleared instead of throwing, so only the
		// text shows.
		BufferedImage img = Jk2cloudResourceUtil.readImage(imageName);
		label.setIcon(img == null ? null : new ImageIcon(img));
	}

	public void setDefaultPanelImageName(String defaultPanelImageName) {
		this.defaultPanelImageName = defaultPanelImageName;
	}

	public String getDefaultPanelImageName() {
		return defaultPanelImageName;
	}
}
