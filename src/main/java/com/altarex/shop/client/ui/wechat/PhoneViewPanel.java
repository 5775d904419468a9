/*
 * Shows HTML in a phone-sized framed panel. The constructor creates and initializes one
 * FxWebViewPanel, and setContent passes each new HTML string to it.
 */
package com.altarex.shop.client.ui.wechat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 手机样式的微信页面预览面板: 在手机大小的框中显示 HtmlUtil 生成的页面.
 *
 */
public class PhoneViewPanel extends JPanel {

	private FxWebViewPanel webViewPanel;

	public PhoneViewPanel() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createLineBorder(Color.DARK_GRAY, 12, true),
				BorderFactory.createLineBorder(Color.LIGHT_GRAY)));
		// The borders take 12 + 1 = 13 pixels on each side, which leaves about 318 by 566 pixels
		// for the web view.
		setPreferredSize(new Dimension(344, 592));
		webViewPanel = new FxWebViewPanel();
		webViewPanel.initWebView();
		add(webViewPanel, BorderLayout.CENTER);
	}

	/**
	 * 显示页面内容
	 * @param content html
	 */
	public void setContent(String content) {
		webViewPanel.setContent(content);
	}
}
