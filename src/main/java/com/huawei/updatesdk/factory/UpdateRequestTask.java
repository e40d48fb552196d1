/*
 * Runs one update-service request as an AsyncTask. performRequest builds a result bean from the
 * factory, checks connectivity and posts the request's params to its URL through a gzip HTTP
 * client. It then fills the bean from the JSON reply or from the exception that was thrown.
 * requestWithRetry repeats performRequest while shouldRetry accepts the status and keeps the final
 * bean in lastResult. doInBackground registers the task with TaskManager, runs the loop and hands
 * the bean to the listener on the worker thread; onPostExecute unregisters it and passes
 * lastResult to the listener again.
 */
package com.huawei.updatesdk.factory;

import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.base.context.AppContextHolder;
import com.huawei.updatesdk.framework.service.request.bean.Bean;
import com.huawei.updatesdk.framework.service.request.bean.ResultListener;
import com.huawei.updatesdk.framework.service.request.bean.SessionReporter;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.net.GzipHttpClient;
import com.huawei.updatesdk.net.GzipHttpClient.HttpResult;
import com.huawei.updatesdk.sdk.foundation.log.core.base.Logger2;
import com.huawei.updatesdk.util.StringCodec;
import com.huawei.updatesdk.framework.support.util.network.NetworkChecker;
import com.huawei.updatesdk.task.ClientInfo;
import com.huawei.updatesdk.task.TaskManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * 更新请求服务
 */
public class UpdateRequestTask extends AsyncTask<SessionReporter, Void, Bean> {

    /**
     * The request supplies the bean name, URL and params for every attempt; doInBackground and
     * executeOn read this field rather than the varargs.
     */
    public SessionReporter request;

    private ResultListener listener;

    /**
     * Written by requestWithRetry on the worker thread and read by deliverResult after
     * onPostExecute, so both listener callbacks see the same bean.
     */
    private Bean lastResult = null;

    /**
     * Holds the client of the attempt in progress so cancelRequest can disconnect it from another
     * thread; each attempt replaces it.
     */
    private GzipHttpClient httpClient = null;

    /**
     * 任务重试次数
     */
    private int retryCount = 0;

    /**
     * 构造函数
     *
     * @param request request
     * @param listener listener
     */
    public UpdateRequestTask(SessionReporter request,
                             ResultListener listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * Status 0 is set only after fromJson succeeds; if parsing throws, the bean keeps whatever
     * status and code it already had and is still returned.
     */
    private Bean parseResponse(String responseInput, Bean bean) {
        try {
            JSONObject responseJSON = new JSONObject(responseInput);
            bean.fromJson(responseJSON);
            bean.setStatus(0);
        } catch (Exception exp) {
            Logger2.error(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), exp);
        }
        return bean;
    }

    /**
     * Does nothing for a null bean, which happens when the factory itself threw in performRequest.
     */
    private void setResult(Bean bean, int status, Bean.ResultCode code,
                           Throwable error) {
        if (bean != null) {
            bean.setStatus(status);
            bean.setResultCode(code);
            bean.setErrorMessage(error.toString());
        }
    }

    /**
     * Order matters: SocketTimeoutException and ConnectTimeoutException are
     * InterruptedIOExceptions, and every typed I/O case is an IOException. So timeouts must be
     * tested before the interrupted branch (status 2, retried, not 0), and IOException comes last.
     */
    private void handleError(Bean bean, Throwable error, String url) {
        if (error instanceof ConnectException) {
            setResult(bean, 1,
                    Bean.ResultCode.CONNECT_FAILED, error);
        } else if ((error instanceof SocketTimeoutException)
                || (error instanceof ConnectTimeoutException)) {
            setResult(bean, 2,
                    Bean.ResultCode.CONNECT_FAILED, error);
        } else if (error instanceof IllegalArgumentException) {
            setResult(bean, 5,
                    Bean.ResultCode.PARAMS_ERROR, error);
        } else if (error  instanceof IllegalAccessException) {
            setResult(bean, 1,
                    Bean.ResultCode.ACCESS_ERROR, error);
        } else if (error instanceof ArrayIndexOutOfBoundsException) {
            setResult(bean, 6,
                    Bean.ResultCode.ARRAY_INDEX_ERROR, error);
        } else if ((error instanceof InterruptedException)
                || (error instanceof InterruptedIOException)) {
            // Status 0 keeps an interrupted request from being retried by shouldRetry.
            setResult(bean, 0,
                    Bean.ResultCode.INTERRUPTED, error);
            UpdateLog.error(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
        } else if (error instanceof IOException) {
            setResult(bean, 1,
                    Bean.ResultCode.IO_ERROR, error);
        } else if (bean != null) {
            bean.setErrorMessage(error.toString());
        }
        logError(url, error);
    }

    private void logError(String url, Throwable error) {
        String message = StringDecoder._se_v1("").intern() +
                StringDecoder._se_v1("").intern() +
                error.getClass().getName() +
                StringDecoder._se_v1("").intern() + url +
                StringDecoder._se_v1("").intern() + request.getBeanName() +
                StringDecoder._se_v1("").intern() + retryCount;
        String tag = StringDecoder._se_v1("").intern();
        Logger2.error(tag, message, error);
        UpdateLog.error(tag, StringDecoder._se_v1("").intern() + message);
    }

    /**
     * A body counts as invalid if it is empty or if StringCodec does not recognise it as wrapped;
     * either way it is not parsed.
     */
    private boolean isResponseInvalid(String response) {
        return TextUtils.isEmpty(response)
                || !StringCodec.isWrapped(response);
    }

    /**
     * Nothing is delivered once the task is cancelled or without a listener. A null bean is
     * replaced so the listener never receives null: a factory-made bean gets ACCESS_ERROR, or a
     * plain Bean gets PARAMS_ERROR, and both get status 1.
     */
    private void notifyListener(Bean re) {
        Bean r = re;
        String errorPrefix = StringDecoder._se_v1("").intern();
        if (!isCancelled() && listener != null) {
            if (r == null) {
                r = recoverFromFactory(errorPrefix);
                if (r == null) {
                    r = new Bean();
                    r.setResultCode(Bean.ResultCode.PARAMS_ERROR);
                } else {
                    r.setResultCode(Bean.ResultCode.ACCESS_ERROR);
                }
                r.setStatus(1);
            }
            listener.onResult(request, r);
        }
    }

    private Bean recoverFromFactory(String errorPrefix) {
        String tag = StringDecoder._se_v1("").intern();
        Logger2.info(tag, StringDecoder._se_v1("").intern());
        Bean r = null;
        try {
            r = BeanFactory.create(request.getBeanName());
        } catch (InstantiationException | IllegalAccessException e) {
            Logger2.error(tag, errorPrefix + request.getBeanName(), e);
        }
        return r;
    }

    private void logInvalidResponse(String response) {
        boolean isEmpty = TextUtils.isEmpty(response);
        String tag = StringDecoder._se_v1("").intern();

        String message = isEmpty ? StringDecoder._se_v1("").intern()
                : StringDecoder._se_v1("").intern();
        UpdateLog.error(tag, message);
    }

    /**
     * Only statuses 1 and 2 count as retryable, and each one increments retryCount before the
     * limit check. Example: four failures in a row give counts 1, 2, 3 (retry) and then 4 (stop),
     * so performRequest runs at most four times.
     */
    private boolean shouldRetry(Bean result) {
        if (isCancelled()) {
            return false;
        }
        boolean shouldRetry = false;
        int status = result.getStatus();
        if (status == 1
                || status == 2) {
            retryCount++;
            String tag = StringDecoder._se_v1("").intern();
            // 最多重试 3 次
            if (retryCount <= 3) {
                shouldRetry = true;
                String message = StringDecoder._se_v1("").intern()

                        + retryCount +
                        StringDecoder._se_v1("").intern() + result.getStatus();
                Logger2.error(tag, message);
            } else {
                String message = StringDecoder._se_v1("").intern() + retryCount +
                        StringDecoder._se_v1("").intern() + result.getStatus();
                Logger2.error(tag, message);
            }
        }
        return shouldRetry;
    }

    /**
     * Falls back to a fixed value when ClientInfo returns null or empty, so the client is always
     * given a non-empty id.
     */
    private String getDeviceId() {
        String deviceId = ClientInfo.getClientInfo();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = StringDecoder._se_v1("").intern();
        }
        return deviceId;
    }

    private void deliverResult() {
        notifyListener(lastResult);
    }

    /**
     * 在指定的线程池中执行请求
     *
     * @param exe executor
     */
    public final void executeOn(Executor exe) {
        // The request is passed as the sole parameter, but doInBackground works from the field.
        executeOnExecutor(exe, request);
    }

    /**
     * 取消请求，断开连接
     */
    public void cancelRequest() {
        // The field is read once into a local, so the null check and disconnect use the same
        // client even if another thread replaces it. Clearing it stops a second call from
        // disconnecting the same client again.
        GzipHttpClient client = httpClient;
        if (client != null) {
            client.disconnect();
            httpClient = null;
        }
    }

    public Bean performRequest() {
        String tag = StringDecoder._se_v1("").intern();
        String seperator = StringDecoder._se_v1("").intern();
        String currentUrl = StringDecoder._se_v1("").intern();
        String contentType = StringDecoder._se_v1("").intern();
        String requestParams = null;
        Bean result = null;
        String url = null;
        try {
            // The bean is created first so that every later failure path has an object to record
            // its status on.
            result = BeanFactory.create(request.getBeanName());
            if (!NetworkChecker.isConnected(AppContextHolder.getInstance()
                    .getContext())) {
                // Status 3 is not retryable, so with no network the loop ends after one attempt.
                result.setStatus(3);
                result.setResultCode(Bean.ResultCode.NO_NETWORK);
                return result;
            }
            requestParams = request.getParams();
            url = request.getUrl();
            String logBuilder = StringDecoder._se_v1("").intern()
                    + request.getBeanName()
                    + seperator + url + currentUrl
                    + requestParams;
            Logger2.error(tag, logBuilder);
            GzipHttpClient client = new GzipHttpClient();
            // Published before post() blocks, so cancelRequest can interrupt the connection while
            // waiting.
            httpClient = client;
            HttpResult httpResult = client.post(url, requestParams,
                    contentType, getDeviceId(), AppContextHolder
                            .getInstance().getContext());
            String response = httpResult.getBody();
            result.setResponseCode(httpResult.getCode());
            UpdateLog.info(tag, StringDecoder._se_v1("").intern() + result.getResponseCode());
            // 服务端 5xx 错误时不解析响应内容
            if (httpResult.getCode() / 100 == 5) {
                result.setStatus(0);
            } else {
                if (isResponseInvalid(response)) {
                    // Status 1 makes an invalid body retryable through shouldRetry.
                    result.setStatus(1);
                    result.setResultCode(Bean.ResultCode.INVALID_RESPONSE);
                    logInvalidResponse(response);
                    return result;
                }
                result = parseResponse(response, result);
                String contentLogger = StringDecoder._se_v1("").intern()
                        + request.getBeanName()
                        + seperator
                        + url
                        + currentUrl
                        + requestParams
                        + StringDecoder._se_v1("").intern()
                        + result.toJson();
                Logger2.error(tag, contentLogger);
            }
        } catch (Throwable throwable) {
            handleError(result, throwable, url);
        }
        // Reached only when BeanFactory.create threw; status 5 is not retried, and the listener
        // still gets a non-null bean.
        if (result == null) {
            result = new Bean();
            result.setStatus(5);
            result.setResultCode(Bean.ResultCode.PARAMS_ERROR);
        }
        return result;
    }

    /**
     * 在后台线程执行请求
     *
     * @param reqs 请求
     * @return 请求结果
     */
    @Override
    public Bean doInBackground(SessionReporter ... reqs) {
        String message = StringDecoder._se_v1("").intern()
                + request.getBeanName();
        Logger2.error(StringDecoder._se_v1("").intern(),
                message);
        // Registration must happen before the request so that the task is tracked while it runs;
        // onPostExecute removes it.
        TaskManager.addTask(this);
        Bean res = requestWithRetry();
        if (listener != null) {
            // Called on the worker thread before onPostExecute, so the listener sees the same
            // result twice, once here and once through deliverResult.
            listener.onResultInBackground(request, res);
        }
        return res;
    }

    /**
     * on post execute
     *
     * @param result results
     */
    @Override
    public void onPostExecute(Bean result) {
        String message = StringDecoder._se_v1("").intern()
                + request.getBeanName();
        Logger2.error(StringDecoder._se_v1("").intern(),
                message);
        // Removal happens before delivery so the task is no longer registered when the listener
        // runs.
        TaskManager.getTasks().remove(this);
        deliverResult();
    }

    public final Bean requestWithRetry() {
        Bean result = null;
        do {
            // retryCount is only incremented by shouldRetry, so this log fires on the second and
            // later attempts.
            if (retryCount > 0 && result != null) {
                String logContent = StringDecoder._se_v1("").intern()

                        + result.getStatus()
                        + StringDecoder._se_v1("").intern()
                        + retryCount;
                Logger2.error(StringDecoder._se_v1("").intern(),
                        logContent);
            }
            result = performRequest();
        } while (shouldRetry(result));
        // Saved for onPostExecute, which delivers this field rather than its own parameter.
        lastResult = result;
        return result;
    }

}
