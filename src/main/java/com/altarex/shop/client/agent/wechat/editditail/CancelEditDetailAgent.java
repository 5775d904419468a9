/*
 * Runs the cleanup for an abandoned detail edit on a background thread. After a one-second pause
 * it reports a start count to the registered listeners, then deletes from local storage each image
 * named in the list given to setArguments, reporting progress and then success. Call setArguments
 * and addListener before start, because the worker reads the list and the listeners once it runs.
 * Listener callbacks arrive on the worker thread, not on the caller's thread.
 */
package com.altarex.shop.client.agent.wechat.editditail;

import com.altarex.shop.client.ClientContext;
import com.altarex.shop.client.listener.wechat.editditail.DetailUploadProgressListener;
import com.altarex.shop.client.ui.wechat.editdetail.EditDetail4WechatPanel;
import com.altarex.shop.client.util.EmployeeOrServerInfoDetailUploadImageUtil;
import com.mitavio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CancelEditDetailAgent {

    /**
     * Image names handed over by setArguments; the worker deletes these, while the start count is
     * taken from the panel's static waitRemoveImages list.
     */
    private List<String> waitRemoveImages;

    /**
     * Registered progress listeners, filled only through addListener, which skips a listener that
     * is already present by equals.
     */
    public List<DetailUploadProgressListener> listeners = null;

    public CancelEditDetailAgent() {
        listeners = new ArrayList<>();
    }

    public void setArguments(List<String> waitRemoveImages) {
        this.waitRemoveImages = waitRemoveImages;
    }

    public void start() {
        Thread th = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                //本次进度所有总件数
                int totalCount = 0;
                //待清除的本地图片计入总件数
                if (EditDetail4WechatPanel.waitRemoveImages != null && EditDetail4WechatPanel.waitRemoveImages.size() > 0) {
                    totalCount = totalCount + EditDetail4WechatPanel.waitRemoveImages.size();
                }

                fireOnStarted(totalCount);

                // Empty when no company is loaded, and then control goes straight to the success
                // report without deleting anything.
                String companyId = (ClientContext.getCompanyInfo() != null && !StringUtil.isEmpty(ClientContext.getCompanyInfo().getId())) ? ClientContext.getCompanyInfo().getId()
                        : "";

                //清除上次修改产生的图片（仅针对本地）
                if (!StringUtil.isEmpty(companyId) && waitRemoveImages != null && waitRemoveImages.size() > 0) {
                    for (int i = 0; i < waitRemoveImages.size(); i++) {
                        EmployeeOrServerInfoDetailUploadImageUtil
                                .employeeOrServerInfoDetailRemoveImage4Local(companyId, waitRemoveImages.get(i));

                        // The last item fires success instead of progress, so for three images the
                        // listeners see progress with index 0 and then 1, then success; progress
                        // here carries the loop index rather than a step count of 1.
                        if (i == waitRemoveImages.size() - 1) {
                            fireOnSucceeded("success", totalCount);
                        } else {
                            fireOnProcessed(i);
                        }
                    }
                } else {
                    fireOnSucceeded("success", totalCount);
                }
            }
        }, "cancelEditDetailAgent thread");
        th.start();
    }

    public void addListener(DetailUploadProgressListener lis) {
        if (!listeners.contains(lis)) {
            listeners.add(lis);
        }
    }

    private void fireOnStarted(int totalCount) {
        for (DetailUploadProgressListener lis : listeners) {
            lis.onStarted(totalCount);
        }
    }

    private void fireOnSucceeded(Object result, int totalCount) {
        for (DetailUploadProgressListener lis : listeners) {
            lis.onSucceeded(result, totalCount);
        }
    }

    private void fireOnFailed(String errMsg, int errCode) {
        for (DetailUploadProgressListener lis : listeners) {
            lis.onFailed(errMsg, errCode);
        }
    }

    private void fireOnProcessed(int result) {
        for (DetailUploadProgressListener lis : listeners) {
            lis.onProcessed(result);
        }
    }
}
