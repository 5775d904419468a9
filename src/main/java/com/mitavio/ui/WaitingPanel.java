package com.mitavio.ui;

/**
 * 等待面板，提示文字可单独设置。
 */
public class WaitingPanel extends NWaitingPanel {

    public void setPrompt(String prompt) {
        msgLabel.setText(prompt);
    }
}
