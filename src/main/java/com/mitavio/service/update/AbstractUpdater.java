package com.mitavio.service.update;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * Checks whether a component has an update. Components are published in SVN repositories and
 * installed as working copies, so there is an update when the repository's latest revision is
 * newer than the working copy's (or when there is no working copy yet).
 */
public abstract class AbstractUpdater {

    protected final UpdateInfo info;

    protected AbstractUpdater(UpdateInfo info) {
        this.info = info;
    }

    public static AbstractUpdater getUpdater(UpdateInfo info) {
        return new SVNUpdater(info);
    }

    /** True when an update is available; throws when the repository cannot be read. */
    public abstract boolean checkUpdate() throws Exception;

    /** The revisions seen by the last check, or null before one has run. */
    public abstract VersionInfo getVersionInfo();

    private static class SVNUpdater extends AbstractUpdater {

        static {
            DAVRepositoryFactory.setup();
            SVNRepositoryFactoryImpl.setup();
            FSRepositoryFactory.setup();
        }

        private VersionInfo versionInfo = null;

        SVNUpdater(UpdateInfo info) {
            super(info);
        }

        @Override
        public boolean checkUpdate() throws SVNException {
            BasicAuthenticationManager auth = BasicAuthenticationManager.newInstance(info.getUserName(),
                    info.getPassword() == null ? new char[0] : info.getPassword().toCharArray());
            SVNRepository repo = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(info.getRepositoryUrl()));
            long latest;
            try {
                repo.setAuthenticationManager(auth);
                latest = repo.getLatestRevision();
            } finally {
                repo.closeSession();
            }
            long local = -1;
            File dir = new File(info.getLocalPath());
            if (SVNWCUtil.isVersionedDirectory(dir)) {
                SVNClientManager cm = SVNClientManager.newInstance(null, auth);
                try {
                    local = cm.getWCClient().doInfo(dir, SVNRevision.WORKING).getRevision().getNumber();
                } finally {
                    cm.dispose();
                }
            }
            versionInfo = new VersionInfo(local, latest);
            return latest > local;
        }

        @Override
        public VersionInfo getVersionInfo() {
            return versionInfo;
        }
    }
}
