/*
 * Assembles the main client screen: a JKWorkplace whose nav container gets one tab per management
 * panel that the logged-in user's permissions allow. The constructor builds the workplace, the
 * inventory warning link, the permitted tabs and then the gift agent, in that order. Listeners
 * link the tabs so a change in one refreshes another. Tab fields stay null without permission, and
 * every cross-tab callback checks its target for null when it fires. Last, it starts an agent that
 * fetches gifts waiting for customer information and pops up a notice when there are any.
 */
package com.altarex.shop.client.ui;

import com.altarex.aspi.common.enums.SystemEditionEnum;
import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.aspi.common.model.ShopGiftWrap;
import com.altarex.common.pojo.AppointmentInfo;
import com.altarex.common.pojo.Consumption;
import com.altarex.common.pojo.Employee;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.pay.GetWaitReceiveShopGiftByCompIDAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.CashierModeChangedListener;
import com.altarex.shop.client.listener.DelSettlementListener;
import com.altarex.shop.client.listener.EmployeeOperatorListener;
import com.altarex.shop.client.listener.EmployeePerformanceItemChangedListener;
import com.altarex.shop.client.listener.InventoryProductwarningListener;
import com.altarex.shop.client.listener.pay.ReceiveNextShopGiftListener;
import com.altarex.shop.client.listener.wechat.DiscountChangedListener;
import com.altarex.shop.client.listener.wechat.EmployeeChangedListener;
import com.altarex.shop.client.listener.wechat.ServerInfoChangedListener;
import com.altarex.shop.client.ui.cashier.CashierMgmtPanel;
import com.altarex.shop.client.ui.customer.MemberMgmtPanel;
import com.altarex.shop.client.ui.employee.EmployeeMgmtPanel;
import com.altarex.shop.client.ui.inventory.InventoryInfoMgmtPanel;
import com.altarex.shop.client.ui.pay.ServiceInfoPane;
import com.altarex.shop.client.ui.pay.ShopGiftNoticePanel;
import com.altarex.shop.client.ui.service.ServiceMgmtPane;
import com.altarex.shop.client.ui.stat.MonthStatMgmtPanel;
import com.altarex.shop.client.ui.wechat.WeChatMgmtPanel;
import com.mitavio.feedback.ui.NFeedBackFrame;
import com.mitavio.ui.JLinkLabel;
import com.mitavio.ui.wpf.NNavContainer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXPanel;

@SuppressWarnings("serial")
public class Jk2CloudMainPanel extends JPanel {
	public static final int TITLE_HEIGHT = 66;
	public static final int HELP_PANEL_WIDTH = 200;
	private NFeedBackFrame fbFrame = null;
	private JLabel userinfo = new JLabel();
	/**
	 * Hosts the nav container that initTabs fills; onDestroy and getTabContainer both delegate to
	 * it.
	 */
	private JKWorkplace ncw;
	private InventoryInfoMgmtPanel inventoryMgmtPane = null;
	/**
	 * Link that shows inventory warnings and jumps to the inventory tab when clicked.
	 */
	private JLinkLabel inventoryLabel = null;
	/** 收银管理面板 */
	private CashierMgmtPanel cashierMgmtPane = null;
	/** 月业绩面板 */
	private MonthStatMgmtPanel monthStatMgmtPane = null;
	/** 微信面板 */
	private WeChatMgmtPanel weChatMgmtPane = null;
	/** 员工管理面板 */
	private EmployeeMgmtPanel employeeMgmtPane = null;
	/** 服务管理面板 */
	private ServiceMgmtPane serviceMgmtPane = null;

	/**
	 * ncw must exist before initTabs adds content to its nav container. The gift agent is started
	 * only after all tabs are built.
	 */
	public Jk2CloudMainPanel() {

		initComponents();
		this.ncw = new JKWorkplace();

		// cashierMgmtPane is read when the event fires, not now, so it can be created later in
		// initTabs. Without a cashier tab, the mode change is not stored in ClientContext either.
		ncw.addCashierModeChangedListener(new CashierModeChangedListener() {
			public void onCashierModeChanged(boolean enable) {
				if (cashierMgmtPane != null) {
					ClientContext.setCashierModeEnabled(enable);
					cashierMgmtPane.setCashierMgmtVaisable(enable);
				}
			}
		});
		fbFrame = NFeedBackFrame.getInstance();
		this.setLayout(new BorderLayout());
		// Runs before initTabs because the inventory warning listener added there writes to
		// inventoryLabel.
		initLinks();

		userinfo
				.setForeground(Color.DARK_GRAY);
		// Greeting built from the company name in ClientContext.
		userinfo.setText(ClientContext.getUserCompanyMap().getName()
				+ "，您好！");

		initTabs();
		this.add(ncw, BorderLayout.CENTER);
		initAgentAndListener();
	}

	private void initLinks() {

		// Starts with empty text; the inventory warning listener later sets its text or hides it.
		inventoryLabel = new JLinkLabel("");
		// 增加事件
		inventoryLabel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Switches tabs by clicking the inventory pane's own tab button.
				Jk2CloudMainPanel.this.inventoryMgmtPane.getTabButton()
						.doClick();
			}
		});
	}

	/**
	 * Permissions decide which tabs exist. shopManager gets every tab, inventoryManager adds
	 * inventory, and cashier adds member and cashier. For example, a user with only the cashier
	 * permission gets the member and cashier tabs, and the other pane fields stay null.
	 */
	private void initTabs() {
		if (ClientContext.getUserCompanyMap().hasPermission(
				UserPermissionEnum.shopManager.name())) {
			// 月收支
			this.monthStatMgmtPane = new MonthStatMgmtPanel();
			ncw.getNavContainer().addNavContent(this.monthStatMgmtPane, false);
			// 服务
			serviceMgmtPane = new ServiceMgmtPane();
			ncw.getNavContainer().addNavContent(serviceMgmtPane, false);
			// weChatMgmtPane is created later in this method, so the null check runs when the
			// discount change fires.
			serviceMgmtPane.addDiscountChangedListener(new DiscountChangedListener() {
				@Override
				public void onDiscountChanged() {
					if(weChatMgmtPane != null) {
						weChatMgmtPane.refreshDiscount();
					}
				}
			});
			// 人员
			this.employeeMgmtPane = new EmployeeMgmtPanel();
			ncw.getNavContainer().addNavContent(employeeMgmtPane, false);
			// Employee add, update and delete events are forwarded to the cashier tab and trigger
			// a WeChat employee refresh, each only if that tab exists.
			employeeMgmtPane.addEmpOperatorListener(new EmployeeOperatorListener() {
				@Override
				public void onAddEmp(Employee emp) {
					if(cashierMgmtPane != null)
					{
						cashierMgmtPane.onAddEmployee(emp);
					}
					if (weChatMgmtPane != null) {
						weChatMgmtPane.refreshEmployee();
					}
				}

				@Override
				public void onUpdateEmp(Employee emp) {
					if(cashierMgmtPane != null)
					{
						cashierMgmtPane.onUpdateEmployee(emp);
					}
					if (weChatMgmtPane !=  null) {
						weChatMgmtPane.refreshEmployee();
					}
				}

				@Override
				public void onDeleteEmp(Employee emp) {
					if(cashierMgmtPane != null) {
						cashierMgmtPane.onDeleteEmployee(emp);
					}
					if (weChatMgmtPane != null) {
						weChatMgmtPane.refreshEmployee();
					}
				}
			});
		}
		// 库存
		if (ClientContext.getUserCompanyMap().hasPermission(
				UserPermissionEnum.shopManager.name())
				|| ClientContext.getUserCompanyMap().hasPermission(
						UserPermissionEnum.inventoryManager.name())) {
			// The pane and its warning listener are created even in the popular edition; only
			// adding it to the nav container depends on the edition.
			inventoryMgmtPane = new InventoryInfoMgmtPanel();
			inventoryMgmtPane
					.addWarningLis(new InventoryProductwarningListener() {
						@Override
						public void onWarning(String warningStr) {
							// A null warning hides the link; any other string is shown as its
							// text.
							if (null != warningStr) {
								inventoryLabel.setVisible(true);
								inventoryLabel.setText(warningStr);
							} else {
								inventoryLabel.setVisible(false);
							}

						}
					});
			// 如果是推广版本，则不显示库存
			if (!SystemEditionEnum.popularEdition.equals(ClientContext
					.getSystemEdition())) {
				ncw.getNavContainer().addNavContent(inventoryMgmtPane, false);
			}

		}
		// 会员
		if (ClientContext.getUserCompanyMap().hasPermission(
				UserPermissionEnum.shopManager.name())
				|| ClientContext.getUserCompanyMap().hasPermission(
						UserPermissionEnum.cashier.name())) {
			MemberMgmtPanel customerMgmtPane = new MemberMgmtPanel();
			ncw.getNavContainer().addNavContent(customerMgmtPane, false);
			// Deleting a settlement in the member tab refreshes employees and appointments in the
			// cashier tab.
			customerMgmtPane.addDelSettlementListener(new DelSettlementListener() {
				@Override
				public void onDelSettlement(Consumption oldConsumption,
						Consumption newConsumption, AppointmentInfo oldAppointment, AppointmentInfo newAppointment) {
					if (cashierMgmtPane != null) {
						cashierMgmtPane.refreshEmployeeAndCustomerAppointment(oldConsumption, newConsumption,
							oldAppointment, newAppointment);
					}
				}
			});
		}
		// 微信
		if (ClientContext.getUserCompanyMap().hasPermission(
				UserPermissionEnum.shopManager.name())) {
			weChatMgmtPane = new WeChatMgmtPanel();
			ncw.getNavContainer().addNavContent(weChatMgmtPane, false);
			// WeChat changes flow back: employee changes refresh the employee tab, and server-info
			// and discount changes refresh the service tab.
			weChatMgmtPane.addEmpChangedListener(new EmployeeChangedListener() {
				@Override
				public void onEmployeeChanged() {
					if(employeeMgmtPane != null) {
						employeeMgmtPane.refreshEmployee();
					}
				}
			});
			weChatMgmtPane.addServerInfoChangedListener(new ServerInfoChangedListener() {
				@Override
				public void onServerInfoChanged() {
					if (serviceMgmtPane != null) {
						serviceMgmtPane.refreshServerInfo();
					}
				}
			});
			weChatMgmtPane.addDiscountChangedListener(new DiscountChangedListener() {
				@Override
				public void onDiscountChanged() {
					if (serviceMgmtPane != null) {
						serviceMgmtPane.refreshDiscount();
					}
				}
			});
		}
		// 收银
		if (ClientContext.getUserCompanyMap().hasPermission(
				UserPermissionEnum.shopManager.name())
				|| ClientContext.getUserCompanyMap().hasPermission(
						UserPermissionEnum.cashier.name())) {
			cashierMgmtPane = new CashierMgmtPanel();
			// The only tab added with true rather than false. Its own settlement-deletion listener
			// does nothing.
			ncw.getNavContainer().addNavContent(cashierMgmtPane, true);
			cashierMgmtPane.addDelSettlementListener(new DelSettlementListener() {
				@Override
				public void onDelSettlement(Consumption oldConsumption,
						Consumption newConsumption, AppointmentInfo oldAppointment, AppointmentInfo newAppointment) {

				}
			});
			// Performance item changes in the cashier tab refresh employee performance in the
			// monthly statistics tab.
			cashierMgmtPane.addEmpPerformanceItemChangedListener(new EmployeePerformanceItemChangedListener() {
				@Override
				public void onChanged() {
					if (monthStatMgmtPane != null) {
						monthStatMgmtPane.refreshStatEmpPerformance();
					}
				}
			});
		}
	}


	/**
	 * Creates the transparent title strip (horizontal BoxLayout) and the card-layout container.
	 * The BorderLayout set here is set again in the constructor.
	 */
	private void initComponents() {
		this.titlePanel = new JXPanel();
		this.mainContainer = new JXPanel();
		this.titlePanel.setOpaque(false);
		this.titlePanel.setLayout(new BoxLayout(this.titlePanel,
				BoxLayout.X_AXIS));

		this.mainContainer.setOpaque(false);
		this.mainContainer.setLayout(new java.awt.CardLayout());

		this.setLayout(new java.awt.BorderLayout());

	}

	public NNavContainer getTabContainer() {
		return ncw.getNavContainer();
	}
	/**
	 * 停止和删除(销毁)实时数据监听器
	 */
	public void stopAndRemoveRealTimeListener()
	{
		// Only the cashier tab holds real-time listeners; without that tab this does nothing.
		if(this.cashierMgmtPane != null)
		{
			cashierMgmtPane.stopAndRemoveRealTimeListener();
		}
	 }
	/** 刷新公司微信信息 */
	public void updateCompanyWxInfo()
	{
		// Does nothing when the user has no WeChat tab.
		if(weChatMgmtPane != null) {
			weChatMgmtPane.updateCompanyWxInfo();
		}
	}
	public void onDestroy() {
		ncw.onDestroy();
	}
	protected JXPanel mainContainer;
	protected JXPanel titlePanel;

	/** 待写入顾客信息的赠送集合 */
	private GetWaitReceiveShopGiftByCompIDAgent getWaitReceiveGiftAgent = null;
	/**
	 * @desc 初始化代理相关内容
	 */
	private void initAgentAndListener() {
		// 获取待写入顾客信息的赠送集合
		getWaitReceiveGiftAgent = new GetWaitReceiveShopGiftByCompIDAgent();
		// The listener is added before start so the result reaches this panel.
		getWaitReceiveGiftAgent.addListener(getWaitReceiveGiftListener);
		getWaitReceiveGiftAgent.start();
	}
	/**
	 * A field initializer, so it is assigned before the constructor calls initAgentAndListener.
	 */
	private AgentListener<List<ShopGiftWrap>> getWaitReceiveGiftListener = new AgentListener<List<ShopGiftWrap>>() {
		@Override
		public void onStarted(long seq) {
			
		}

		@Override
		public void onSucceeded(final List<ShopGiftWrap> result, long seq) {
			// A null or empty result shows nothing.
			if(result != null && result.size() > 0) {
				// 弹出赠送信息提示处理框
				final ShopGiftNoticePanel pane = new ShopGiftNoticePanel();
				pane.setShopGifts(result);
				// The next-step action closes the notice and opens ServiceInfoPane with the whole
				// gift list, attached to this panel.
				pane.addReceiveNextShopGiftListener(new ReceiveNextShopGiftListener() {
					@Override
					public void onReceiveNextShopGift() {
						pane.closeDialog();
						ServiceInfoPane siPane = new ServiceInfoPane();
						siPane.setShopGiftWrap(result);
						siPane.showMe(Jk2CloudMainPanel.this);
					}
				});
				pane.showMe();
			}
		}

		// Failures are ignored, so the user sees no gift notice.
		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			
		}
	};
}
