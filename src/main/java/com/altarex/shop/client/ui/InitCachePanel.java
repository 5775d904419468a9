/*
 * Loads the shop's local cache data on background threads while a waiting card is shown, then
 * moves the client to the workplace. Each load creates the cache tables, syncs users, employees,
 * distributor products, discounts and cashier-mode data, and finally starts BasicCodesSyncer. That
 * syncer reports back through this panel's onSyncDone and onSyncFailed. A successful sync sets
 * initCacheSuccess and opens the workplace, while a failure shows the FAIL card. Only the first
 * failure (failedCount 0) starts reDoInit on its own; reDoInit wipes the cache before reloading.
 * changeBranchShop runs ChangeBranchShopAgent first, and that agent's success listener runs the
 * same load.
 */
package com.altarex.shop.client.ui;

import com.altarex.aspi.common.model.LoginResult;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.agent.ChangeBranchShopAgent;
import com.altarex.shop.client.db.BasicCodesSyncer;
import com.altarex.shop.client.db.DBServiceControler;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.SyncServerListener;
import com.altarex.shop.client.ui.layout.InitPanelLayout;
import com.altarex.shop.client.util.DiscountCouponCacheTool;
import com.altarex.shop.client.util.DistributorProductCacheTool;
import com.altarex.shop.client.util.EmployeeCacheTool;
import com.altarex.shop.client.util.LoginCatchDataUtil;
import com.altarex.shop.client.util.UserUtil;
import com.mitavio.ui.util.CardLayoutWrapper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * 本地缓存数据初始化面板
 *
 *
 */
public class InitCachePanel extends javax.swing.JPanel implements
		SyncServerListener {
	private static Log log = LogFactory.getLog(InitCachePanel.class);
	/**
	 * Wraps jPanel1, whose CardLayout holds the "FAIL" and "WAIT" cards added in initComponents;
	 * names passed to show must match those card names.
	 */
	private CardLayoutWrapper card4init = null;
	/**
	 * @desc 重做的错误次数
	 */
	private int failedCount = 0;
	/**
	 * @desc 初始化缓存结果
	 */
	private boolean initCacheSuccess = false;
	/**
	 * @desc 切换分店Agent
	 */
	private ChangeBranchShopAgent changeBranchShopAgent = null;
	/**
	 * @desc 是否进行了切换分店操作
	 */
	private boolean changeBranchShop = false;
	/**
	 * @desc 公司编号
	 */
	private String companyNum;

	/**
	 * initComponents must run first because the wrapper needs jPanel1. The GroupLayout it installs
	 * on this panel is then replaced by InitPanelLayout.
	 */
	public InitCachePanel() {
		initComponents();
		this.card4init = new CardLayoutWrapper(jPanel1);
		this.setLayout(new InitPanelLayout());
		initListener();
	}

	/**
	 * @desc 初始化监听器
	 */
	private void initListener() {
		// changeBranchShopListener is a field initializer, so it is already assigned when the
		// constructor body reaches this call. One agent and one listener are reused for every
		// branch switch and retry.
		changeBranchShopAgent = new ChangeBranchShopAgent();
		changeBranchShopAgent.addListener(changeBranchShopListener);
	}

	/**
	 * Sets the changeBranchShop flag and stores companyNum, so later presses of the retry button
	 * repeat the branch switch instead of calling reDoInit. The agent's listener drives the WAIT
	 * and FAIL cards.
	 */
	public void changeBranchShop(String companyNum) {
		changeBranchShop = true;
		this.companyNum = companyNum;
		String userName = ClientContext.getLoginUserName();
		String pwd = ClientContext.getPassword();
		changeBranchShopAgent.setParam(userName, pwd, companyNum);
		changeBranchShopAgent.start();
	}

	/**
	 * Builds the FAIL card, with the message label and the retry button placed below it at gridy
	 * 1, and the WAIT card. Both go into jPanel1, which the layout keeps at 375x223 with
	 * stretchable gaps around it.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		this.jPanel1 = new javax.swing.JPanel();
		this.jPanel3 = new javax.swing.JPanel();
		this.jButton3 = new javax.swing.JButton();
		this.failLb = new javax.swing.JLabel();
		this.waitingPanel1 = new com.mitavio.ui.WaitingPanel();

		this.jPanel1.setName("bgPane");
		this.jPanel1.setLayout(new java.awt.CardLayout());

		this.jPanel3.setName("FAIL");
		this.jPanel3.setLayout(new java.awt.GridBagLayout());

		this.jButton3.setText("重新进行加载");
		this.jButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton3ActionPerformed(evt);
			}
		});
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		this.jPanel3.add(this.jButton3, gridBagConstraints);

		this.failLb.setText("店铺信息加载失败，请重试。");
		this.jPanel3.add(this.failLb, new java.awt.GridBagConstraints());

		this.jPanel1.add(this.jPanel3, "FAIL");

		this.waitingPanel1.setName("WAIT");
		this.waitingPanel1.setPrompt("正在加载店铺信息，请耐心等待...");
		this.jPanel1.add(this.waitingPanel1, "WAIT");

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 506, Short.MAX_VALUE)
				.addGroup(
						layout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(
										javax.swing.GroupLayout.Alignment.TRAILING,
										layout.createSequentialGroup()
												.addContainerGap(59,
														Short.MAX_VALUE)
												.addComponent(this.jPanel1,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														375,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addContainerGap(72,
														Short.MAX_VALUE)))
		);
		layout.setVerticalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGap(0, 359, Short.MAX_VALUE)
				.addGroup(
						layout.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
								.addGroup(
										javax.swing.GroupLayout.Alignment.TRAILING,
										layout.createSequentialGroup()
												.addContainerGap(61,
														Short.MAX_VALUE)
												.addComponent(this.jPanel1,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														223,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addContainerGap(75,
														Short.MAX_VALUE)))
		);
	}

	/**
	 * The action depends on state. After a successful sync, only navigation is retried. After a
	 * branch switch, the switch is repeated. Otherwise the whole cache is rebuilt through
	 * reDoInit.
	 */
	private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
		if (this.initCacheSuccess) {
			this.showWaitingPane();
			// Navigation runs off the event thread. If it throws, the FAIL card returns so the
			// button can be pressed again.
			new Thread() {
				public void run() {
					try {
						ClientFrame.getInstance().gotoWorkPlace();
					} catch (Throwable ex) {
						ex.printStackTrace();
						InitCachePanel.this.card4init.show("FAIL");
					}
				}
			}.start();
		} else if (this.changeBranchShop) {
			// 切换分店重新进行加载
			String userName = ClientContext.getLoginUserName();
			String pwd = ClientContext.getPassword();
			// Reuses the companyNum stored by changeBranchShop, with credentials read from
			// ClientContext again.
			changeBranchShopAgent.setParam(userName, pwd, companyNum);
			changeBranchShopAgent.start();
		} else {
			this.reDoInit();
		}
	}

	/**
	 * @desc 显示等待进度条
	 */
	private void showWaitingPane() {
		card4init.show("WAIT");
	}

	/**
	 * @desc 重新加载缓存数据
	 */
	private void reDoInit() {
		// Unlike doInit, this path does not touch failedCount. If it fails, only the FAIL card is
		// shown and no further automatic retry happens.
		log.info("==== Initial cache reStart ====");
		showWaitingPane();

		new Thread() {
			public void run() {
				try {
					// Deletes the cache database and destroys each in-memory cache first, so the
					// load after it starts from an empty cache rather than data from the failed
					// attempt.
					DBServiceControler.deleteDBForCache();
					UserUtil.destroyCatchUser();
					EmployeeCacheTool.getCache().destroyCatchEmployee();
					DistributorProductCacheTool.destroyCatchProduct();
					DiscountCouponCacheTool.destroyCatchDiscount();
					LoginCatchDataUtil.destroyCatchData();
					// Recreates the tables that were just deleted, then repeats the doInit
					// sequence step for step.
					DBServiceControler.createDBTable();
					UserUtil.syncUsers();
					LoginCatchDataUtil.startInitEmployee();
					EmployeeCacheTool.getCache().doSyncEmployee();
					DistributorProductCacheTool.startSyncDistributorProduct();
					DiscountCouponCacheTool
							.startSyncDistributorProduct();
					LoginCatchDataUtil.startInitCashierModelEnable();
					LoginCatchDataUtil.startCatchData();
					// The listener is added before start so that this panel receives onSyncDone or
					// onSyncFailed for this run.
					BasicCodesSyncer.getInstance().addListener(
							InitCachePanel.this);
					BasicCodesSyncer.getInstance().start();
					
				} catch (Exception ex) {
					ex.printStackTrace();
					log.info("==== Initial cache failed ====");
				    InitCachePanel.this.card4init.show("FAIL");
				}

			}
		}.start();
	}

	/**
	 * @desc 加载缓存数据
	 */
	public void doInit() {
		// Entry point for the first load. The sequence runs on a new thread while the WAIT card is
		// shown.
		log.info("==== Initial cache start ====");
		showWaitingPane();
		new Thread() {
			public void run() {
				try {
					DBServiceControler.createDBTable();
					UserUtil.syncUsers();
					LoginCatchDataUtil.startInitEmployee();
					EmployeeCacheTool.getCache().doSyncEmployee();
					DistributorProductCacheTool.startSyncDistributorProduct();
					DiscountCouponCacheTool
							.startSyncDistributorProduct();
					LoginCatchDataUtil.startInitCashierModelEnable();
					LoginCatchDataUtil.startCatchData();
					BasicCodesSyncer.getInstance().addListener(
							InitCachePanel.this);
					BasicCodesSyncer.getInstance().start();
				} catch (Exception ex) {
					ex.printStackTrace();
					log.info("==== Initial cache failed ====");
					InitCachePanel.this.card4init.show("FAIL");
					// Example: a first exception finds failedCount 0, so it calls reDoInit and the
					// count becomes 1. A second failure only shows FAIL.
					if (failedCount == 0) {
						reDoInit();
					}
					failedCount++;
				}
			}
		}.start();
	}

	/**
	 * Detaches listeners from the shared syncer singleton so later sync callbacks no longer reach
	 * this panel.
	 */
	public void onDestroy() {
		BasicCodesSyncer.getInstance().removeAllListeners();
	}

	@Override
	public void onSyncStart() {

	}

	/**
	 * isReallySynced is only logged. initCacheSuccess is set before navigation, so if
	 * gotoWorkPlace throws, the retry button retries only the navigation.
	 */
	@Override
	public void onSyncDone(boolean isReallySynced) {
		log.info("==== Initial cache success " + isReallySynced
				+ "====");
		this.initCacheSuccess = true;
		try {
			ClientFrame.getInstance().gotoWorkPlace();
		} catch (Throwable ex) {
			ex.printStackTrace();
			this.card4init.show("FAIL");

		}
	}

	@Override
	public void onSyncFailed(int errorCode, String msg) {
		log.info("==== Initial cache failed " + msg
				+ "(#" + errorCode + ")====");
		// Restores the default message, because the branch-switch onFailed may have replaced it
		// with the server's text.
		this.failLb.setText("店铺信息加载失败，请重试。");
		this.card4init.show("FAIL");
		if (failedCount == 0) {
			reDoInit();
		}
		failedCount++;
	}

	/**
	 * Drives the UI for ChangeBranchShopAgent runs started by changeBranchShop or by the retry
	 * button.
	 */
	private AgentListener<LoginResult> changeBranchShopListener = new AgentListener<LoginResult>() {

		@Override
		public void onStarted(long seq) {
			waitingPanel1.showWaitingMode("正在切换分店，请稍后...");
			card4init.show("WAIT");
		}

		@Override
		public void onSucceeded(LoginResult result, long seq) {
			log.info("==== Initial cache start ====");
			// 进行缓存加载
			new Thread() {
				public void run() {
					try {
						DBServiceControler.createDBTable();
						UserUtil.syncUsers();
						LoginCatchDataUtil.startInitEmployee();
						EmployeeCacheTool.getCache().doSyncEmployee();
						DistributorProductCacheTool.startSyncDistributorProduct();
						DiscountCouponCacheTool
								.startSyncDistributorProduct();
						LoginCatchDataUtil.startInitCashierModelEnable();
						LoginCatchDataUtil.startCatchData();
						BasicCodesSyncer.getInstance().addListener(
								InitCachePanel.this);
						BasicCodesSyncer.getInstance().start();
					} catch (Exception ex) {
						ex.printStackTrace();
						log.info("==== Initial cache failed ====");
						InitCachePanel.this.card4init.show("FAIL");
						if (failedCount == 0) {
							reDoInit();
						}
						failedCount++;
					}
				}

			}.start();

		}

		@Override
		public void onFailed(String errMsg, int errCode, long seq) {
			log.info("==== Initial cache failed " + errMsg + "(#"
					+ errCode + ")====");
			// Shows the agent's own error text. There is no automatic retry here, and
			// changeBranchShop stays true, so the button repeats the switch.
			failLb.setText(errMsg);
			card4init.show("FAIL");
		}
	};

	// Variables declaration
	private javax.swing.JLabel failLb;
	private javax.swing.JButton jButton3;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel3;

	private com.mitavio.ui.WaitingPanel waitingPanel1;
	// End of variables declaration
}
