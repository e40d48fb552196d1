package com.huawei.hms.framework.network.grs.loader;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrsResponse {
    private static final String TAG = "";
    private String etag;

    private int retryAfter;

    private long refreshDuration;

    private long cacheDuration;

    /**
     * result status parsed from the body, 2 means failed.
     */
    private int status;

    /**
     * the error code.
     */
    private int errorCode;

    // region returned in the body, empty by default.
    private String region;
    private String countryCode;

    /**
     * time of cache expires.
     */
    private String expireTime;
    private long expireMillis;

    /**
     * time stamp given to the constructor.
     */
    private long timestampMillis;

    // status code of the response.
    private int statusCode = 0;

    // return http headers.
    private Map<String, List<String>> headers;

    // return http body.
    private byte[] body;

    // exception the response was created with.
    private Exception exception;

    // content object of the body.
    private String content;

    /**
     * constructor of success.
     *
     * @param statusCode https response back status Code.
     * @param headers    response back http Headers.
     * @param body       response back http Body.
     * @param timeStamp  timestamp.
     */
    public GrsResponse(int statusCode, Map<String, List<String>> headers, byte[] body, long timeStamp) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = ByteBuffer.wrap(body).array();
        this.timestampMillis = timeStamp;
        status = 2;
        errorCode = 9001;
        region = "";
        countryCode = "";
        expireTime = "";
        expireMillis = 0;

        // must parse the response.
        parse();
    }

    /**
     * constructor of exception.
     *
     * @param exception the exception.
     * @param timeStamp timestamp.
     */
    public GrsResponse(Exception exception, long timeStamp) {
        this.exception = exception;
        this.timestampMillis = timeStamp;
        status = 2;
        errorCode = 9001;
        region = "";
        countryCode = "";
        expireTime = "";
        expireMillis = 0;
    }

    private void parseExpireTime(Map<String, String> headers) {
        if (headers == null || headers.size() <= 0) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return;
        }
        String secondsHeaderKey = StringDecoder._se_v1("").intern();
        String secondsHeader;
        long expireSecond = 0;

        // prefer the header that gives the expiry in seconds.
        if (headers.containsKey(secondsHeaderKey)) {
            secondsHeader = headers.get(secondsHeaderKey);
            if (!TextUtils.isEmpty(secondsHeader)) {
                String secondsMarker = StringDecoder._se_v1("").intern();
                if (secondsHeader.contains(secondsMarker)) {
                    try {
                        expireSecond = Long.parseLong(
                                secondsHeader.substring(secondsHeader.indexOf(secondsMarker) + 8));
                        Logger.v(TAG, StringDecoder._se_v1("").intern(), expireSecond);
                    } catch (NumberFormatException e) {
                        Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                    }
                }
            }
        } else {
            // otherwise take the difference of two date headers.
            String dateHeaderKey = StringDecoder._se_v1("").intern();
            if (headers.containsKey(dateHeaderKey)) {
                String dateHeader = headers.get(dateHeaderKey);
                Logger.v(TAG, StringDecoder._se_v1("").intern(), dateHeader);
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.ROOT);

                // the current date is used when this header is missing.
                String baseDateHeader = null;
                String baseDateHeaderKey = StringDecoder._se_v1("").intern();
                if (headers.containsKey(baseDateHeaderKey)) {
                    baseDateHeader = headers.get(baseDateHeaderKey);
                }
                try {
                    Date headerDate = simpleDateFormat.parse(dateHeader);
                    Date baseDate =
                            TextUtils.isEmpty(baseDateHeader) ? new Date() : simpleDateFormat.parse(baseDateHeader);
                    expireSecond = (headerDate.getTime() - baseDate.getTime()) / 1000;
                } catch (ParseException e) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                }
            } else {
                Logger.i(TAG, StringDecoder._se_v1("").intern());
            }
        }

        // default is 86400s (1 day), also when above 30 days.
        if (expireSecond <= 0 || expireSecond > 2592000) {
            expireSecond = 86400;
        }

        // accurate to millisecond(ms).
        expireSecond *= 1000;
        Logger.v(TAG, StringDecoder._se_v1("").intern(), expireSecond);

        setExpireTime(String.valueOf(expireSecond + System.currentTimeMillis()));
    }

    private void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    private void parseCacheMillis(Map<String, String> headers) {
        if (headers == null || headers.size() <= 0) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return;
        }
        long cacheMills = 0;
        String cacheMillsKey = StringDecoder._se_v1("").intern();

        // read the value in seconds.
        if (headers.containsKey(cacheMillsKey)) {
            String cacheMillsStr = headers.get(cacheMillsKey);
            if (!TextUtils.isEmpty(cacheMillsStr)) {
                try {
                    cacheMills = Long.parseLong(cacheMillsStr);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
                }
            }
        }

        // accurate to millisecond(ms).
        cacheMills *= 1000;
        Logger.v(TAG, StringDecoder._se_v1("").intern(), cacheMills);

        setExpireMillis(cacheMills);
    }

    private void setStatus(int status) {
        this.status = status;
    }

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private void setExpireMillis(long expireMillis) {
        this.expireMillis = expireMillis;
    }

    private void setRegion(String region) {
        this.region = region;
    }

    private void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private void parseBody() {
        String regionKey = StringDecoder._se_v1("").intern();
        String countryCodeKey = StringDecoder._se_v1("").intern();
        String errorCodeKey = StringDecoder._se_v1("").intern();
        String statusKey = StringDecoder._se_v1("").intern();

        // only a 200 response has a body to parse.
        if (!isSuccess()) {
            Logger.i(TAG, StringDecoder._se_v1("").intern());
            setStatus(2);
            return;
        }

        String bodyStr;
        try {
            bodyStr = StringUtils.byte2Str(body);
            JSONObject jsonObject = new JSONObject(bodyStr);
            int statusValue = -1;
            if (jsonObject.has(statusKey)) {
                statusValue = jsonObject.getInt(statusKey);
            } else {
                String fallbackStatusKey = StringDecoder._se_v1("").intern();
                if (jsonObject.has(fallbackStatusKey)) {
                    statusKey = fallbackStatusKey;
                    statusValue = jsonObject.getInt(statusKey);
                } else {
                    Logger.e(TAG, StringDecoder._se_v1("").intern());
                }
            }

            setStatus(statusValue);

            // check content or status.
            boolean contendRet = false;
            String contentKey = StringDecoder._se_v1("").intern();

            // status 0 counts only when the body has the content key.
            if (statusValue == 0
                    && bodyStr.contains(contentKey)) {
                contendRet = true;
            }

            // return error.
            if (statusValue != 1 && !contendRet) {
                setStatus(2);
                int errorCode = jsonObject.has(errorCodeKey) ? jsonObject.getInt(errorCodeKey)
                        : 9001;
                setErrorCode(errorCode);
                String regionValue =
                        jsonObject.has(regionKey) ? jsonObject.getString(regionKey) : "";
                setRegion(regionValue);
                return;
            }

            JSONObject contentNode = jsonObject.getJSONObject(contentKey);

            setContent(contentNode.toString());

            if (contendRet) {
                String country = jsonObject.has(countryCodeKey) ? jsonObject.getString(countryCodeKey) : "";
                setCountryCode(country);
            }
        } catch (JSONException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern(), e);
            setStatus(2);
        }
    }

    private void parseHeaders() {
        // only 200 and 503 responses have headers to parse.
        if (isSuccess() || isServiceUnavailable()) {
            Map<String, String> headerDatas = flattenHeaders();

            if (isSuccess()) {
                parseExpireTime(headerDatas);
            }
            if (isServiceUnavailable()) {
                parseCacheMillis(headerDatas);
            }
        }
    }

    private Map<String, String> flattenHeaders() {
        Map<String, String> headerDate = new HashMap<>(16);
        if (headers == null || headers.size() <= 0) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return headerDate;
        }

        for (Map.Entry<String, List<String>> tempEntry : headers.entrySet()) {
            String key = tempEntry.getKey();
            String value = tempEntry.getValue().get(0);
            headerDate.put(key, value);
        }
        return headerDate;
    }

    /**
     * parse.
     */
    private void parse() {
        parseHeaders();
        parseBody();
    }

    /**
     * get expire time.
     *
     * @return expire time
     */
    public String getExpireTime() {
        return expireTime;
    }

    /**
     * set retry after.
     */
    public void setRetryAfter(int retryAfter) {
        this.retryAfter = retryAfter;
    }

    /**
     * set refresh duration.
     *
     * @param refreshDuration the refresh duration
     */
    public void setRefreshDuration(long refreshDuration) {
        this.refreshDuration = refreshDuration;
    }

    /**
     * set etag.
     *
     * @param etag the etag
     */
    public void setEtag(String etag) {
        this.etag = etag;
    }

    /**
     * get status code.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * set cache duration.
     *
     * @param cacheDuration the cache duration
     */
    public void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    /**
     * get error code.
     *
     * @return error code
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * get exception.
     */
    public Exception getException() {
        return exception;
    }

    /**
     * get status.
     */
    public int getStatus() {
        return status;
    }

    /**
     * get refresh duration.
     */
    public long getRefreshDuration() {
        return refreshDuration;
    }

    /**
     * get cache duration.
     */
    public long getCacheDuration() {
        return cacheDuration;
    }

    /**
     * get time stamp.
     */
    public long getTimestamp() {
        return timestampMillis;
    }

    /**
     * get content.
     */
    public String getContent() {
        return content;
    }

    /**
     * get the expire millis.
     */
    public long getExpireMillis() {
        return expireMillis;
    }

    /**
     * get etag.
     */
    public String getEtag() {
        return etag;
    }

    /**
     * if server return status code HTTP_UNAVAILABLE(503) then means service unavailable.
     */
    public boolean isServiceUnavailable() {
        return statusCode == HttpURLConnection.HTTP_UNAVAILABLE;
    }

    /**
     * if server return status code HTTP_OK(200) then we think the GRS server request is success.
     */
    public boolean isSuccess() {
        return statusCode == HttpURLConnection.HTTP_OK;
    }
}
