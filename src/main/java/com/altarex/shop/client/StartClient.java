/*
 * Starts the client on the Swing event thread: applies the look and feel, then opens the server
 * chooser. The static update directories are resolved from ClientConfig's project config path when
 * the class loads.
 */
package com.altarex.shop.client;

import com.mitavio.ui.laf.NazcaLAFTool;

import java.io.File;

/**
 * 客户端启动类：应用界面风格，打开服务器选择窗口。
 */
public class StartClient {

	/** 更新程序组件的本地目录（UpdateCheckAgent 检查其更新） */
	public static File updPath = new File(ClientConfig.getProjectConfigPath(), "update");
	/** 客户端组件的本地目录（UpdateCheckAgent 检查其更新） */
	public static File oaPath = new File(ClientConfig.getProjectConfigPath(), "client");

	public static void main(String[] args) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				NazcaLAFTool.applyNazcaLAF();
				new ServerChooser().setVisible(true);
			}
		});
	}
}
