/*
 * Runs an update check as a background task and routes its result to one statically held
 * CheckUpdateListener. checkUpdate builds an AppRequest and hands it to TaskManager together with
 * an UpdateCheckCallback. onResult then maps the response to onCheckFailed, onNoUpdate or
 * onUpdateFound. The listener must be set before the result arrives, or the result is dropped.
 */
package com.huawei.updatesdk.install;

import com.huawei.updatesdk.framework.service.request.bean.Bean;
import com.huawei.updatesdk.framework.service.request.bean.ResultListener;
import com.huawei.updatesdk.framework.service.request.bean.SessionReporter;
import com.huawei.updatesdk.server.TokenProviderFactory;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppRequest;
import com.huawei.updatesdk.service.appmgr.bean.AppResponse;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateListener;
import com.huawei.updatesdk.service.otaupdate.UpdateManager;
import com.huawei.updatesdk.task.TaskManager;

import apkmanager.stringen.v1.StringDecoder;

public class UpdateChecker {
    /**
     * Shared by every check, so setting a new listener replaces the old one, and each result goes
     * to whichever listener is current when it arrives.
     */
    private static CheckUpdateListener currentListener;

    public static CheckUpdateListener getCurrentListener() {
        return currentListener;
    }

    public static void setCurrentListener(CheckUpdateListener listener) {
        currentListener = listener;
    }

    public static void checkUpdate(boolean isAutoCheck) {
        // Only automatic checks put UpdateManager's package name in the request; manual checks
        // pass null.
        AppRequest appRequest = new AppRequest(isAutoCheck ? UpdateManager.getInstance().getPackageName() : null);
        TaskManager.createTask(appRequest, new UpdateCheckCallback(isAutoCheck));
    }

    public static class UpdateCheckCallback implements ResultListener {
        private boolean isAutoCheck;

        public UpdateCheckCallback(boolean isAutoCheck) {
            this.isAutoCheck = isAutoCheck;
        }

        @Override
        public void onResultInBackground(SessionReporter sessionReporter, Bean bean) {

        }

        @Override
        public void onResult(SessionReporter sessionReporter, Bean bean) {
            // With no listener registered, the result is discarded without any callback.
            if (getCurrentListener() == null) {
                return;
            }

            if (bean instanceof AppResponse) {
                AppResponse appResponse = ((AppResponse) bean);
                // Decision order: a failed response reports its code through onCheckFailed, a
                // success without AppInfo means no update, and anything else is a found update.
                if (!appResponse.isResponseSuccess()) {
                    getCurrentListener().onCheckFailed(bean.getResponseCode());
                    return;
                }

                AppInfo appInfo = appResponse.getAppInfo();
                if (appInfo == null) {
                    getCurrentListener().onNoUpdate(bean.getResponseCode());
                    return;
                }

                if (!isAutoCheck) {
                    // Only manual checks pass the AppInfo data to onUrlResolved of the object that
                    // TokenProviderFactory returns for an encoded key, and this happens before the
                    // listener is told.
                    TokenProviderFactory.getInstance(StringDecoder._se_v1("").intern()).onUrlResolved(appInfo.getData());
                }
                getCurrentListener().onUpdateFound(appInfo);
            } else {
                // Any bean that is not an AppResponse is reported as no update, using its response
                // code.
                getCurrentListener().onNoUpdate(bean.getResponseCode());
            }
        }
    }
}
