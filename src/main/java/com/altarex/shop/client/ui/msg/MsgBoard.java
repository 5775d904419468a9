/*
 * An empty Swing panel with no members of its own beyond JPanel.
 */
package com.altarex.shop.client.ui.msg;

import javax.swing.JPanel;

public class MsgBoard extends JPanel {
}
