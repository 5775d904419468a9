package com.mitavio.service.update;

/**
 * The revision a component has installed and the latest revision its repository holds; -1 when
 * nothing is installed. The notes are the log message of the latest revision.
 */
public class VersionInfo {

    private final long localRevision;
    private final long latestRevision;
    private final String notes;

    VersionInfo(long localRevision, long latestRevision, String notes) {
        this.localRevision = localRevision;
        this.latestRevision = latestRevision;
        this.notes = notes;
    }

    public String getNotes() {
        return notes;
    }

    @Override
    public String toString() {
        return "r" + localRevision + " -> r" + latestRevision;
    }
}
