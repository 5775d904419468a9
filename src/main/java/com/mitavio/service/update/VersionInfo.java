package com.mitavio.service.update;

/**
 * The revision a component has installed and the latest revision its repository holds; -1 when
 * nothing is installed.
 */
public class VersionInfo {

    private final long localRevision;
    private final long latestRevision;

    VersionInfo(long localRevision, long latestRevision) {
        this.localRevision = localRevision;
        this.latestRevision = latestRevision;
    }

    @Override
    public String toString() {
        return "r" + localRevision + " -> r" + latestRevision;
    }
}
