/*
 * The application's single main window, created once through getInstance, swaps its content pane
 * between a login panel, a workspace panel and a cache panel used when changing branch shop. The
 * constructor shows the login panel, sizes the window and starts an update check. Its callbacks
 * collect the components that have an update, and when all checks finish one dialog lists them on
 * the event thread. Closing the window asks for confirmation, then either exits or hides the
 * window and runs a logout agent whose listener ends the process. Entering the workspace may also
 * show a version notice and a one-time qualification upload dialog, controlled by isNotice.
 */
package com.altarex.shop.client.ui;

import com.altarex.aspi.common.enums.UserPermissionEnum;
import com.altarex.shop.client.ClientConfig;
import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.UpdateInfoPanel;
import com.altarex.shop.client.agent.Jk2cloudLogoutAgent;
import com.altarex.shop.client.agent.UpdateCheckAgent;
import com.altarex.shop.client.listener.AgentListener;
import com.altarex.shop.client.listener.UpdateCheckAgentListener;
import com.altarex.shop.client.ui.guidepage.GuidePage;
import com.altarex.shop.client.ui.guidepage.GuidePageStaticDatasUtil;
import com.altarex.shop.client.ui.guidepage.GuidePageWrapper;
import com.altarex.shop.client.ui.guidepage.NGuideDiag;
import com.altarex.shop.client.ui.register.NoticeInfomation;
import com.altarex.shop.client.util.Jk2cloudResourceUtil;
import com.altarex.shop.client.util.Jk2cloudVersionHelper;
import com.mitavio.service.update.UpdateInfo;
import com.mitavio.service.update.VersionInfo;
import com.mitavio.ui.InternalDiagTool;
import com.mitavio.ui.NInternalDiag;
import com.mitavio.ui.UIUtilities;
import com.mitavio.util.StringUtil;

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

public class ClientFrame extends JFrame implements UpdateCheckAgentListener {

    /**
     * The single frame returned by getInstance, built on its first call.
     */
    private static ClientFrame cf = null;
    /**
     * Workspace panel, created by gotoWorkPlace and reused until clearWorkPlace destroys it and
     * sets it back to null.
     */
    private Jk2CloudMainPanel clientWP = null;
    private JKLoginPanel login = null;
    private InitCachePanel initPane = null;
    private UpdateCheckAgent agent = null;

    /**
     * Update dialog panel. Once it is set, later onAllCheckDone runs show nothing, and if the user
     * delayed it, each new component check pushes the next check back.
     */
    private UpdateInfoPanel infoP = null;
    /**
     * Keyed by component ID. It holds only components that reported an update, is filled from the
     * check callbacks and is read when all checks finish.
     */
    private final Map<String, UpdateInfo> updInfos = new HashMap<>();

    /**
     * True while the qualification upload notice is still owed. It is set when a new workspace
     * panel is built, and cleared once the dialog is shown or when the cache panel is first built.
     */
    private boolean isNotice = false;

    private Jk2cloudLogoutAgent logoutAgent = null;

    /**
     * Content of the upload notice dialog, kept so gotoLogin can find and hide its dialog.
     */
    private NoticeInfomation registerPane = null;

    private ClientFrame() {
        super("云集客美业管理专家");
        logoutAgent = new Jk2cloudLogoutAgent();
        logoutAgent.addListener(logoutListener);
        Image logo = Jk2cloudResourceUtil.readImage("logo-32.png");
        this.setIconImage(logo);
        // Closing is handled by the window listener below, so the close button alone never
        // disposes the frame.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                boolean flag = UIUtilities.yesNoDlg(ClientFrame.this,
                        "询问",
                        "确定要退出“云集客美业管理专家”吗？",
                        "退出",
                        "取消",
                        true);
                if (flag) {
                    // When already logged out, exit at once. Otherwise hide the window and start
                    // the logout; on that path logoutListener exits once the logout ends.
                    if (ClientContext.isLogout()) {
                        System.exit(0);
                    } else {
                        setVisible(false);
                        logoutAgent.start();
                    }
                }
            }
        });

        // The frame opens on the login panel, and the update check starts last, after the window
        // is sized.
        login = new JKLoginPanel();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(login, BorderLayout.CENTER);

        resetLocation();
        this.agent = new UpdateCheckAgent();
        this.agent.addListener(this);
        this.agent.startCheckUpdate();
    }

    /**
     * 跳转到登录页面
     */
    public void gotoLogin() {
        // A new login panel is built on each call, so nothing entered in the previous one carries
        // over.
        login = new JKLoginPanel();
        getContentPane().removeAll();
        getContentPane().add(login, BorderLayout.CENTER);
        // Marks the session as logged out, which makes a window close exit at once instead of
        // running the logout agent.
        ClientContext.setLogout(true);
        // validate and repaint follow removeAll so the frame lays out and draws the new panel
        // instead of the old one.
        validate();
        repaint();
        login.makeLoginBtnDefault();
        // An upload notice left open over the workspace is hidden and dropped, so it does not stay
        // over the login page.
        if (registerPane != null) {
            NInternalDiag diag = NInternalDiag.findNInternalDiag(registerPane);
            if (diag != null) {
                diag.hideDiag();
            }
            registerPane = null;
        }
    }

    /**
     * 清理工作空间
     */
    public void clearWorkPlace() {
        if (clientWP != null) {
            // onDestroy runs before the reference is dropped. The next gotoWorkPlace then builds a
            // new panel and sets isNotice again.
            clientWP.onDestroy();
            clientWP = null;
        }
    }

    /**
     * 跳转到工作空间
     */
    public void gotoWorkPlace() {
        if (clientWP == null) {
            clientWP = new Jk2CloudMainPanel();
            isNotice = true;
        }
        getContentPane().removeAll();
        getContentPane().add(clientWP, BorderLayout.CENTER);
        validate();
        repaint();

        if (!ClientConfig.isTestModule) {
            String clientVersion = ClientConfig.getClientVersion();
            // Outside test mode, an empty saved version, or one that differs from the release
            // version, shows the update content in non-download mode.
            if (StringUtil.isEmpty(clientVersion) || !Jk2cloudVersionHelper.getReleaseVersion().equals(clientVersion)) {
                UpdateVersionPanel updateVersionPanel = new UpdateVersionPanel(null, null);
                updateVersionPanel.setIsDownloadMode(false);
                updateVersionPanel.showMe(getRootPane(), null, "软件更新", ClientContext.getUpdateContent(), ClientContext.getMemo());
            }
        }
        // The notice needs all three conditions: a pending notice, the shopManager permission, and
        // an allowLicenseUpload flag that is null or true. If the permission or the flag fails,
        // isNotice stays true and the check runs again on the next call.
        if (isNotice && (ClientContext.getUserCompanyMap().hasPermission(UserPermissionEnum.shopManager.name())
                && (ClientContext.getCompanyInfo().getAllowLicenseUpload() == null || ClientContext.getCompanyInfo().getAllowLicenseUpload()))) {
            registerPane = new NoticeInfomation();
            NInternalDiag dialog = new NInternalDiag("上传企业资质信息", null, registerPane, 300, 150);
            dialog.setResizable(true);
            dialog.setCloseButtonVisible(true);
            dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            dialog.showInternalDiag(getRootPane(), NInternalDiag.INIT_SIZE_MODE_PREFERED);
            isNotice = false;
        }
    }

    public static ClientFrame getInstance() {
        // Builds the frame on the first call and maximizes it, so the size set in the constructor
        // is only the restored size.
        if (cf == null) {
            cf = new ClientFrame();
            cf.setExtendedState(JFrame.MAXIMIZED_BOTH);
            cf.invalidate();
            cf.revalidate();
        }
        return cf;
    }

    public void resetLocation() {
        // Uses a fixed height of 720 and a 16:10 width: 720 × 16 / 10 = 1152. The width is cut to
        // the screen width when the screen is narrower, for example to 1024 on a 1024-wide screen,
        // but the height is never cut. A null reference centers the window on the screen.
        int h = 720;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int w = h * 16 / 10;
        if (w > screenSize.width) {
            w = screenSize.width;
        }
        setSize(w, h);
        setLocationRelativeTo(null);
    }

    @Override
    public void onComponentCheckSuc(String compID, boolean hasUpdate, VersionInfo info, UpdateInfo uinfo) {
        System.out.println("suc=============" + compID + " " + hasUpdate);
        // Called once per component by the agent. Components without an update leave no entry.
        if (hasUpdate) {
            updInfos.put(compID, uinfo);
        }
    }

    @Override
    public void onComponentCheckFailed(String compID, String msg, int code) {
        System.out.println("failed=============" + compID);
    }

    @Override
    public void onComponentCheckStart(String compID) {
        System.out.println("start=============" + compID);
        // When the user has delayed the update dialog, each new check start asks the agent to wait
        // 30 × 60 = 1800 before checking again.
        if (infoP != null && infoP.isDelayed()) {
            agent.delayUpdateCheck(30 * 60);
        }
    }

    @Override
    public void onAllCheckDone(List<UpdateInfo> uinfo) {
        // Runs on the event thread. The uinfo argument is not used, and the dialog reads updInfos
        // instead. An existing panel, delayed or not, stops a second dialog, and an empty map
        // shows no dialog.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (infoP != null && infoP.isDelayed()) {
                    return;
                }
                if (infoP != null) {
                    return;
                }
                if (updInfos.size() > 0) {
                    infoP = new UpdateInfoPanel();
                    infoP.setUpdateInfo(updInfos);
                    InternalDiagTool.showInternalDiag(ClientFrame.this, infoP, "发现更新", null, 540, 270);
                }
            }
        });

    }

    /**
     * Both outcomes end the process, since the window was hidden before the logout started.
     */
    private AgentListener<String> logoutListener = new AgentListener<String>() {
        @Override
        public void onStarted(long seq) {
        }

        @Override
        public void onSucceeded(String result, long seq) {
            System.exit(0);
        }

        @Override
        public void onFailed(String errMsg, int errCode, long seq) {
            // The user already confirmed the close and the window is hidden, so exit anyway.
            System.exit(0);
        }
    };

    public void stopAndRemoveRealTimeListener() {
        if (clientWP != null) {
            clientWP.stopAndRemoveRealTimeListener();
        }
    }

    public void updateCompanyWxInfo() {
        if (clientWP != null) {
            clientWP.updateCompanyWxInfo();
        }

    }

    public void gotoChangeBranchShop(String companyNum) {
       // The cache panel is built once and reused. Each call switches it to the given company
       // number before showing it.
       if (initPane == null) {
            initPane = new InitCachePanel();
            isNotice = false;
        }
        initPane.changeBranchShop(companyNum);
        getContentPane().removeAll();
        getContentPane().add(initPane, BorderLayout.CENTER);
        validate();
        repaint();
    }

    public void showGuidePage() {
        // The guide dialog appears only when the first-sync flag is set. The flag is then saved as
        // false, so later calls show nothing.
        boolean firstSyncDone = ClientConfig.isFirstSyncDone();
        if (firstSyncDone) {
            GuidePageStaticDatasUtil gpUtil = new GuidePageStaticDatasUtil();
            List<GuidePage> guidePages=gpUtil.getGuidePages();
            GuidePageWrapper guidePageWrapper=new GuidePageWrapper();
            guidePageWrapper.setPageList(guidePages);
            NGuideDiag diag = new NGuideDiag<>(guidePageWrapper,1200, 800);
            diag.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            diag.setResizable(false);
            diag.showInternalDiag(getRootPane(), NGuideDiag.INIT_SIZE_MODE_PREFERED);
            firstSyncDone=false;
            ClientConfig.saveFirstSyncDone(firstSyncDone);
        }
    }
}
