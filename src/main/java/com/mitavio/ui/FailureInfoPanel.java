/*
 * Failure panel whose label starts with "加载失败" until setFailedInfo replaces it.
 */
package com.mitavio.ui;

/**
 * 失败信息面板，默认显示“加载失败”。
 */
public class FailureInfoPanel extends FailedInfoPanel {

    public FailureInfoPanel() {
        infoLabel.setText("加载失败");
    }
}
