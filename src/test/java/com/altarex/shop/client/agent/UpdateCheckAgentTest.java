/*
 * Makes two local SVN repositories, points the install URLs and the client and update paths at
 * them, and checks both out at their head revision. UpdateCheckAgent is then run twice: once with
 * nothing new, and once after a file is committed to the client repository. Finally the collected
 * update details are shown in an UpdateInfoPanel on the Swing thread, and the panel's text is
 * checked.
 */
package com.altarex.shop.client.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.altarex.shop.client.JK2CServerAddrConfig;
import com.altarex.shop.client.StartClient;
import com.altarex.shop.client.UpdateInfoPanel;
import com.altarex.shop.client.ui.DialogRunner;
import com.altarex.shop.client.listener.UpdateCheckAgentListener;
import com.mitavio.service.update.UpdateInfo;
import com.mitavio.service.update.VersionInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The update check against local SVN repositories standing in for the update server: nothing to report
 * while the installed copies are at the latest revision, then the new version.
 */
class UpdateCheckAgentTest {

    /**
     * found holds each component's result from the latest check and is cleared before each one.
     * updates keeps the details of components that reported an update and is read later by the
     * panel.
     */
    private final Map<String, Boolean> found = new HashMap<String, Boolean>();
    private final Map<String, UpdateInfo> updates = new HashMap<String, UpdateInfo>();

    /**
     * Runs one agent to completion. It waits up to 60 seconds for onAllCheckDone and then stops
     * the agent.
     */
    private void check() throws Exception {
        found.clear();
        CountDownLatch done = new CountDownLatch(1);
        UpdateCheckAgent agent = new UpdateCheckAgent();
        agent.addListener(new UpdateCheckAgentListener() {
            // Only successful checks are recorded. A failed component stays absent, so its get
            // returns null and the FALSE or TRUE assertions fail.
            public void onComponentCheckSuc(String compID, boolean hasUpdate, VersionInfo info, UpdateInfo uinfo) {
                found.put(compID, hasUpdate);
                if (hasUpdate) {
                    updates.put(compID, uinfo);
                }
            }

            public void onComponentCheckFailed(String compID, String msg, int code) {
            }

            public void onComponentCheckStart(String compID) {
            }

            public void onAllCheckDone(List<UpdateInfo> uinfo) {
                done.countDown();
            }
        });
        agent.startCheckUpdate();
        assertTrue(done.await(60, TimeUnit.SECONDS));
        agent.stopMe();
    }

    @Test
    void reportsANewVersionOnlyWhenOneIsCommitted() throws Exception {
        File root = Files.createTempDirectory("update-svn").toFile();
        // A new repository is at revision 0, and checking it out at HEAD leaves the working copy
        // at the latest revision.
        SVNURL client = SVNRepositoryFactory.createLocalRepository(new File(root, "jk2cloud-client"), true, false);
        SVNURL updater = SVNRepositoryFactory.createLocalRepository(new File(root, "jk2cloud-update"), true, false);
        JK2CServerAddrConfig.INSTALL_SVN_OA = client.toString();
        JK2CServerAddrConfig.INSTALL_SVN_UPDATE = updater.toString();
        StartClient.oaPath = new File(root, "client");
        StartClient.updPath = new File(root, "update");
        SVNClientManager svn = SVNClientManager.newInstance();
        svn.getUpdateClient().doCheckout(client, StartClient.oaPath, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
        svn.getUpdateClient().doCheckout(updater, StartClient.updPath, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);

        check();
        // The client repository's result arrives under OA_COMP_ID and the update repository's
        // under UPD_COMP_ID, as the second check shows when only the client repository changes.
        assertEquals(Boolean.FALSE, found.get("OA_COMP_ID"));
        assertEquals(Boolean.FALSE, found.get("UPD_COMP_ID"));

        File version = new File(root, "version.txt");
        Files.writeString(version.toPath(), "1.0.1");
        // The import commits version.txt to the client repository as revision 1, with the given
        // log message.
        svn.getCommitClient().doImport(version, client.appendPath("version.txt", false), "1.0.1: 会员按标签筛选", null, false, false,
                SVNDepth.INFINITY);
        check();
        // Only the changed repository reports an update; the update repository is still at its
        // head.
        assertEquals(Boolean.TRUE, found.get("OA_COMP_ID"));
        assertEquals(Boolean.FALSE, found.get("UPD_COMP_ID"));

        // The panel is built on the Swing thread, and the text of its first JTextArea is read
        // there too.
        String shown = DialogRunner.onEdt(() -> {
            UpdateInfoPanel panel = new UpdateInfoPanel();
            panel.setUpdateInfo(updates);
            return DialogRunner.find(panel, JTextArea.class).get(0).getText();
        });
        // The installed revision 0 and the new head revision 1 both appear in the text.
        assertTrue(shown.contains("客户端：有新版本 r0 -> r1"), shown);
    }
}
