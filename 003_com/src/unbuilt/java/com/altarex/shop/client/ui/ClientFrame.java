/*
 * The application's main window, created once and cached by getInstance. It starts on a login
 * panel, and gotoLogin and gotoWorkPlace swap the content pane between the login panel and the
 * work panel. The work panel is reused until clearWorkPlace destroys it. As the update-check
 * listener, it gathers components that have updates into a map and, once every check is done,
 * shows them in one dialog unless the user postponed. Closing asks for confirmation, then either
 * exits at once or runs the logout agent, whose listener exits.
 */
package com.altarex.shop.client.ui;

import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.UpdateInfoPanel;
import com.altarex.shop.client.agent.Jk2cloudLogoutAgent;
import com.altarex.shop.client.agent.UpdateCheckAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.UpdateCheckAgentListener;
import com.altarex.shop.client.ui.register.NoticeInfomation;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.mitavio.service.update.UpdateInfo;
import com.mitavio.service.update.VersionInfo;
import com.mitavio.ui.InternalDiagTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * @详述 美业管理客户端主框架(单例模式)
 */
@SuppressWarnings("serial")
public class ClientFrame extends JFrame implements UpdateCheckAgentListener {
	/** 主界面单例变量，避免多个主界面实例 */
	private static ClientFrame cf = null;
	/**工作主界面*/
	private Jk2CloudMainPanel clientWP = null;
	/**登录界面*/
	private JKLoginPanel login = null;
	/**初始化缓存面板*/
	private InitCachePanel initPane = null;
	/**自动更新检查服务代理*/
	private UpdateCheckAgent agent = null;
	/**更新信息显示面板*/
	private UpdateInfoPanel infoP = null;
	/**用于记录使用检查到的更新包信息*/
	private final Map<String, UpdateInfo> updInfos = new HashMap<String, UpdateInfo>();
	/**补充完善商户资质资料提醒*/
	private boolean isNotice = false;
	/**是否同步完成*/
	private boolean firstSyncDone = true;
	/**登出Agent*/
	private Jk2cloudLogoutAgent logoutAgent = null;
	/**
	 * @详述 创建客户端主界面
	 */
	private ClientFrame() {
		super("云集客美业管理系统");

		logoutAgent = new Jk2cloudLogoutAgent();
		// logoutListener is a field initializer, which runs before this constructor body, so it is
		// already non-null here.
		logoutAgent.addListener(logoutListener);

		Image logo = Jk2cloudResourceUtil.readImage("logo-32.png"); //$NON-NLS-1$
		this.setIconImage(logo);
		// The default close is disabled so that a window close goes through the confirmation in
		// the listener below instead of closing the frame first.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				boolean flag = UIUtilities.yesNoDlg(ClientFrame.this, "询问",
						"确定要退出“云集客美业管理系统”吗？", "退出", "取消", true);
				if (flag) {
					// After gotoLogin this flag is true and the process exits at once. Otherwise
					// the frame is hidden, and the process exits once the logout agent
					// reports back.
					if (ClientContext.isLogout()) {
						System.exit(0);
					} else {
						ClientFrame.this.setVisible(false);

						// 登出，成功后退出客户端
						logoutAgent.start();
					}
				}
			}
		});
		// 进入登录欢迎界面
		login = new JKLoginPanel();
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(login, BorderLayout.CENTER);

		// This gives an initial windowed size; getInstance then maximizes the frame.
		resetLocation();
		
		agent = new UpdateCheckAgent();
		// The frame only registers as a listener here and does not start the check.
		agent.addListener(this);
	}

	/**
	 * 重新进入登录界面
	 */
	public void gotoLogin() {
		login = new JKLoginPanel();
		this.getContentPane().removeAll();
		this.getContentPane().add(login, java.awt.BorderLayout.CENTER);
		// After this, a confirmed close calls System.exit directly and skips the logout agent.
		ClientContext.setLogout(true);

		this.validate();
		this.repaint();
		
		login.makeLoginBtnDefault();

	}

	/**
	 * 销毁工作界面
	 */
	public void clearWorkPlace() {
		if (clientWP != null) {
			clientWP.onDestroy();
			clientWP=null;
		}
	}
	/**
	 * @详述 跳转到工作主界面
	 */
	public void gotoWorkPlace() {
		// isNotice is set only when a new panel is built, so the notice can appear at most once
		// for each work panel instance.
		if (clientWP == null) {
			clientWP = new Jk2CloudMainPanel();
			isNotice = true;
		}
		this.getContentPane().removeAll();
		this.getContentPane().add(clientWP, java.awt.BorderLayout.CENTER);
		this.validate();
		this.repaint();
		// The notice needs the shopManager permission and a license-upload flag that is null or
		// true, so null counts as allowed.
		if (isNotice&&ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name())&& (ClientContext.getCompanyInfo().getAllowLicenseUpload() == null ||ClientContext.getCompanyInfo().getAllowLicenseUpload())) {
				NoticeInfomation registerPane = new NoticeInfomation();
				NInternalDiag dialog = new NInternalDiag("上传企业资质信息", null, registerPane, 300, 150);
				dialog.setResizable(true);
				dialog.setCloseButtonVisible(true);
				dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
				dialog.showInternalDiag(getRootPane(), 0xa);
				isNotice = false;
		}

	}

	/**
	 * 对外仅仅提供单例的主界面
	 * 
	 * @return 主界面单例
	 */
	public static ClientFrame getInstance() {
		// The first call builds and maximizes the frame, and later calls return that same object.
		if (cf == null) {
			cf = new ClientFrame();
			cf.setExtendedState(ClientFrame.MAXIMIZED_BOTH);// 最大化窗口
			
			cf.invalidate();
			cf.revalidate();
		}
		return cf;
	}

	/**
	 * @详述 重置应用界面显示大小
	 */
	public void resetLocation() {
		int h = 720;

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// 720 * 16 / 10 = 1152, which is clamped to the screen width; the height stays 720 even on
		// a shorter screen.
		int w = h * 16 / 10; // 宽长比为16:10
		if (w > screenSize.width)
			w = screenSize.width;

		this.setSize(w, h);
		this.setLocationRelativeTo(null);
	}



	
	@Override
	public void onComponentCheckSuc(String compID, boolean hasUpdate,
			VersionInfo info, UpdateInfo uinfo) {
		System.out.println("suc=============" + compID + " " + hasUpdate);
		// Only components with an update are recorded, and a repeated compID replaces its earlier
		// entry.
		if (hasUpdate)
			updInfos.put(compID, uinfo);

	}

	@Override
	public void onComponentCheckFailed(String compID, String msg, int errCode) {
		System.out.println("failed=============" + compID);
		
	}

	@Override
	public void onComponentCheckStart(String compID) {
		System.out.println("start=============" + compID);
		// Once the user has postponed the shown update panel, each new check start passes 1800 to
		// delayUpdateCheck.
		if (infoP != null && infoP.isDelayed())
			agent.delayUpdateCheck(1800);
		
	}

	@Override
	public void onAllCheckDone(final List<UpdateInfo> validInfos) {
		// The panel and dialog work runs on the Swing event thread through invokeLater.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// infoP is assigned once and never cleared, so the update dialog appears at most
				// once while the frame exists.
				if (infoP != null && infoP.isDelayed()) {
					// 已推迟更新，不处理
					return;
				} else if (infoP != null) {
					// 已经添加到界面上，不再重复添加
					return;
				}

				// The dialog is built from updInfos, which onComponentCheckSuc fills, not from
				// validInfos.
				if (updInfos.size() > 0) {

					infoP = new UpdateInfoPanel();
					infoP.setUpdateInfo(updInfos);

					InternalDiagTool.showInternalDiag(ClientFrame.this, infoP,
							"发现更新", null, 540, 270);
				}
			}
		});
	}
	
	private AgentListener<String> logoutListener = new AgentListener<String>() {
		@Override
		public void onStarted(long seq) {
			// 不处理
		}

		@Override
		public void onSucceeded(String result, long seq) {
			// The frame is already hidden when logout runs, so exiting ends the process.
			System.exit(0);
		}

		@Override
		public void onFailed(String errMsg, int errorCode, long seq) {
			// The close was confirmed and the frame is hidden, so exit anyway.
			System.exit(0);
		}
	};

	public void stopAndRemoveRealTimeListener(){
		// When no work panel exists, this method does nothing.
		if(clientWP != null){
			clientWP.stopAndRemoveRealTimeListener();
		}
	}

	/**
	 * @description 企业名称修改成功
	 */
	public void updateCompanyWxInfo() {
		// This forwards the change only to a live work panel and does nothing after
		// clearWorkPlace.
		if(clientWP!=null){
			clientWP.updateCompanyWxInfo();
		}
	}

}
