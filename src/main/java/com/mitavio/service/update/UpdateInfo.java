package com.mitavio.service.update;

/**
 * Where a component's updates come from and where it is installed: the SVN repository address
 * with its account, and the local folder holding the component's working copy.
 */
public class UpdateInfo {

    private final String repositoryUrl;
    private final String userName;
    private final String password;
    private final String localPath;
    private String updateComponentID;

    public UpdateInfo(String repositoryUrl, String userName, String password, String localPath) {
        this.repositoryUrl = repositoryUrl;
        this.userName = userName;
        this.password = password;
        this.localPath = localPath;
    }

    public void setUpdateComponentID(String updateComponentID) {
        this.updateComponentID = updateComponentID;
    }

    String getRepositoryUrl() {
        return repositoryUrl;
    }

    String getUserName() {
        return userName;
    }

    String getPassword() {
        return password;
    }

    String getLocalPath() {
        return localPath;
    }
}
