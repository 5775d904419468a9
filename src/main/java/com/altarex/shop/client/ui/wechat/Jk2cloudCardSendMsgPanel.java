/*
 * Lets the shop check customers and send them an SMS invitation to follow the card, with send
 * totals shown above the list. The constructor lays out the panel, wires the two agents and the
 * OK/Cancel bar, then starts loading both the customer list and the send statistics. The
 * statistics agent fills the label and restores the "only not followed" checkbox from the stored
 * record. After a send succeeds, the statistics are fetched again so the label shows the new
 * totals. send() turns the checked customers into a list of distinct mobiles and a map of
 * per-mobile message parameters.
 */
package com.altarex.shop.client.ui.wechat;

import com.altarex.aspi.common.pojo.Jk2cloudCardMsg;
import com.altarex.common.pojo.Customer;
import com.altarex.shop.client.agent.wechat.GetJk2cloudCardMsgByCompanyIdAgent;
import com.altarex.shop.client.agent.wechat.Jk2cloudCardSendMsgAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.ui.common.OKCancelPanel;
import com.altarex.shop.client.ui.common.OKCancelPanelListener;
import com.altarex.shop.client.ui.service.CustomerListPanel;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.util.StringUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * 短信邀请会员关注微卡: 勾选会员, 发送邀请短信; 顶部显示累计和最近一次的发送.
 *
 */
public class Jk2cloudCardSendMsgPanel extends JPanel {

	private final JLabel statLb = new JLabel(" ");

	/**
	 * Starts checked, but every successful statistics load replaces it with the stored choice.
	 */
	private final JCheckBox onlyNotFollowCb = new JCheckBox("只发给尚未关注的会员", true);

	private final CustomerListPanel customerListPanel = new CustomerListPanel(false);

	private final OKCancelPanel oKCancelPane = new OKCancelPanel();

	private final GetJk2cloudCardMsgByCompanyIdAgent getCardMsgAgent = new GetJk2cloudCardMsgByCompanyIdAgent();

	private final Jk2cloudCardSendMsgAgent sendMsgAgent = new Jk2cloudCardSendMsgAgent();

	public Jk2cloudCardSendMsgPanel() {
		setLayout(new BorderLayout(0, 6));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING));
		top.add(statLb);
		top.add(onlyNotFollowCb);
		add(top, BorderLayout.NORTH);
		add(customerListPanel, BorderLayout.CENTER);
		oKCancelPane.setOKText("发送");
		add(oKCancelPane, BorderLayout.SOUTH);

		getCardMsgAgent.addListener(new AgentListener<Jk2cloudCardMsg>() {

			@Override
			public void onStarted(long requestId) {
			}

			@Override
			public void onSucceeded(Jk2cloudCardMsg result, long requestId) {
				// A null result means no invitation record exists yet, so only the label changes
				// and the checkbox keeps its current state.
				if (result == null) {
					statLb.setText("尚未发送过邀请短信");
				} else {
					onlyNotFollowCb.setSelected(result.isOnlyNotFollow());
					// A record without a latest send time shows "-" in place of a date.
					String time = result.getLatestSendTime() == null ? "-"
							: new SimpleDateFormat("yyyy-MM-dd HH:mm").format(result.getLatestSendTime());
					statLb.setText("累计发送 " + result.getSendCount() + " 条, 最近一次 " + time + " 发送 "
							+ result.getLatestSendCount() + " 条");
				}
			}

			@Override
			public void onFailed(String error, int code, long requestId) {
				statLb.setText(error);
			}
		});
		sendMsgAgent.addListener(new AgentListener<String>() {

			@Override
			public void onStarted(long requestId) {
				oKCancelPane.gotoWaitMode("正在发送...");
			}

			@Override
			public void onSucceeded(String result, long requestId) {
				oKCancelPane.gotoSuccessMode("发送成功");
				// Refreshes the totals label; a failed refresh puts the error text in the label,
				// not in the OK/Cancel bar.
				getCardMsgAgent.start();
			}

			@Override
			public void onFailed(String error, int code, long requestId) {
				oKCancelPane.gotoErrorMode(error, code);
			}
		});
		oKCancelPane.addOKCancelListener(new OKCancelPanelListener() {

			@Override
			public void onOKClicked() {
				send();
			}

			@Override
			public void onCancelClicked() {
				NInternalDiag<Object, JComponent> diag = NInternalDiag.findNInternalDiag(Jk2cloudCardSendMsgPanel.this);
				if (diag != null) {
					diag.hideDiag(null);
				}
			}
		});
		customerListPanel.initCustomerLevel();
		customerListPanel.fetchData();
		// Runs at the same time as the customer fetch; neither waits for the other.
		getCardMsgAgent.start();
	}

	/**
	 * 每个手机号一组参数: 会员姓名.
	 */
	private void send() {
		List<String> mobiles = new ArrayList<String>();
		// The LinkedHashMap is keyed by mobile, keeps the customers in check order and also serves
		// as the duplicate check for the mobiles list.
		Map<String, Map<String, String>> parms = new LinkedHashMap<String, Map<String, String>>();
		for (Customer c : customerListPanel.getCheckedCustomers()) {
			// Skips customers with no mobile and repeat mobiles. For example, if customers A and B
			// share one number and A comes first, only A is kept and the "name" parameter is A's.
			if (StringUtil.isEmpty(c.getMobile()) || parms.containsKey(c.getMobile())) {
				continue;
			}
			mobiles.add(c.getMobile());
			Map<String, String> p = new HashMap<String, String>();
			p.put("name", c.getName());
			parms.put(c.getMobile(), p);
		}
		// When nothing is checked, or no checked customer has a mobile, the bar shows an error and
		// the agent never starts.
		if (mobiles.isEmpty()) {
			oKCancelPane.gotoErrorMode("请先勾选有手机号的会员");
			return;
		}
		// The checkbox is read at click time, so toggling it after the statistics load changes
		// what this send uses.
		sendMsgAgent.setArguments(onlyNotFollowCb.isSelected(), mobiles, parms);
		sendMsgAgent.start();
	}

	public Object showMe(JComponent parent) {
		NInternalDiag diag = new NInternalDiag("短信邀请", this);
		diag.setResizable(true);
		diag.setCloseButtonVisible(true);
		diag.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Unlike the placard dialog, this one can be resized and opens filling the available
		// height.
		return diag.showInternalDiag(parent, NInternalDiag.INIT_SIZE_MODE_FILL_HEIGHT, 1000);
	}
}
