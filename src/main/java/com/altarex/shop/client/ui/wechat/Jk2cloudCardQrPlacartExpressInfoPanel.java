/*
 * Shows a short notice with an OK/Cancel bar that orders the printed QR placard. OK passes a new
 * placard object to the commit agent and starts it. The agent's listener moves the bar through its
 * wait, success and error modes. Cancel closes whichever internal dialog holds the panel. showMe
 * opens the panel in a dialog sized to its preferred size.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.pojo.Jk2cloudCardQrPlacard;
import com.altarex.shop.client.agent.wechat.CommmitJk2cloudCardQrPlacardAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.mitavio.ui.NInternalDiag;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * 订购印刷的微卡二维码台卡: 确认后提交订单, 台卡寄往店铺登记的地址.
 * The placard order (Jk2cloudCardQrPlacard) carries no fields, so the panel asks for none.
 *
 */
public class Jk2cloudCardQrPlacartExpressInfoPanel extends JPanel {

	private final OKCancelPanel oKCancelPane = new OKCancelPanel();

	private final CommmitJk2cloudCardQrPlacardAgent commitAgent = new CommmitJk2cloudCardQrPlacardAgent();

	public Jk2cloudCardQrPlacartExpressInfoPanel() {
		setLayout(new BorderLayout(0, 10));
		setBorder(BorderFactory.createEmptyBorder(15, 15, 10, 15));
		add(new JLabel("<html>订购印刷的微卡二维码台卡，<br>提交后台卡将寄往店铺登记的地址。</html>"), BorderLayout.CENTER);
		oKCancelPane.setOKText("提交订单");
		add(oKCancelPane, BorderLayout.SOUTH);
		commitAgent.addListener(new AgentListener<Jk2cloudCardQrPlacard>() {

			@Override
			public void onStarted(long requestId) {
				oKCancelPane.gotoWaitMode("正在提交...");
			}

			@Override
			public void onSucceeded(Jk2cloudCardQrPlacard result, long requestId) {
				oKCancelPane.gotoSuccessMode("提交成功");
				// With OK hidden after success, only the cancel button remains, so the same dialog
				// cannot submit the order a second time.
				oKCancelPane.setOkVisible(false);
				oKCancelPane.getCancelButton().setEnabled(true);
			}

			@Override
			public void onFailed(String error, int code, long requestId) {
				oKCancelPane.gotoErrorMode(error, code);
			}
		});
		oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {

			@Override
			public void onOKClicked() {
				// Arguments must be set before start; each click builds a new placard object.
				commitAgent.setArguments(new Jk2cloudCardQrPlacard());
				commitAgent.start();
			}

			@Override
			public void onCancelClicked() {
				// When no enclosing dialog is found, the lookup yields null and cancel does
				// nothing.
				NInternalDiag<Object, JComponent> diag = NInternalDiag.findNInternalDiag(Jk2cloudCardQrPlacartExpressInfoPanel.this);
				if (diag != null) {
					diag.hideDiag(null);
				}
			}
		});
	}

	public Object showMe(JComponent parent) {
		NInternalDiag diag = new NInternalDiag("订购二维码台卡", this);
		diag.setCloseButtonVisible(true);
		diag.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Returns whatever the dialog returns when it closes; cancel hides it with a null value.
		return diag.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_PREFERED);
	}
}
