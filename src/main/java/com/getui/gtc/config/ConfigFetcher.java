/*
 * Downloads a configuration payload over HTTP, decrypts it with a caller-supplied Base64 key, and
 * hands the plaintext to a callback. fetch builds the request and passes it to the shared
 * HttpClientHolder client. On failure, the callback sleeps and calls fetch again with the same
 * arguments. On a response, it clears the retry counter, derives a cipher key and IV from the key
 * bytes, and decrypts the body. The retry counter is one static field shared by every fetch call.
 */
package com.getui.gtc.config;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.logging.GtcLogger;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class ConfigFetcher {

    /**
     * Number of retries already made. onFailure increments it while it is below 3, and any
     * response resets it to 0.
     */
    private static int retryCount;

    /**
     * 获取重试次数
     * @return 重试次数
     */
    public static int getRetryCount() {
        return retryCount;
    }

    /**
     * 下载配置文件
     *
     * @param url    url地址
     * @param key    解密key
     * @param callback 回调接口
     */
    public static void fetch( final String url, final String key, final ConfigCallback callback) {
        //发起下载请求
        Request request = new Request.Builder().
                url(url).method(StringDecoder.decode("").intern()).tag(StringDecoder.decode("").intern()).build();
        // Results come back only through the two Call.Callback methods below.
        HttpClientHolder.httpClient.newCall(request).enqueue(new Call.Callback() {
            @Override
            public void onFailure(Call call, Exception e) {

                GtcLogger.warn(new StringBuilder(StringDecoder.decode("").intern()).append(call.request().url()).toString());
                GtcLogger.warn(e);

                //重试 3次，间隔时间 5s, 10s, 15s
                if (getRetryCount() < 3) {
                    incrementRetryCount();

                    try {
                        // The delay grows with the count incremented just above: 1 gives 5000 ms,
                        // 2 gives 10000 ms and 3 gives 15000 ms. An interrupt only cuts the wait
                        // short, and the retry still runs.
                        Thread.sleep(getRetryCount() * 5 * 1000);
                    } catch (InterruptedException ignored) {
                    }

                    // After the third retry the counter sits at 3, so further failures are only
                    // logged until a response resets it.
                    fetch(url, key, callback);
                }

            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any response, whatever its content, restores three fresh retries for later
                // failures.
                resetRetryCount();
                byte[] encrypted = response.getBody();

                try {
                    // 1. Base64 解码 key, 生成解密key;
                    // 2. 对 key 计算 hash 作为 IV, 解密响应数据;
                    byte[] key_bytes = Base64.decode(key, Base64.NO_WRAP);
                    SecretKey key_hashed = CryptTools.wrapperKey(StringDecoder.decode("").intern(), key_bytes);
                    byte[] hash = CryptTools.digest(StringDecoder.decode("").intern(), key_bytes);
                    IvParameterSpec parameterSpec = new IvParameterSpec(hash);

                    byte[] decrypted = CryptTools.decrypt(StringDecoder.decode("").intern(), key_hashed, parameterSpec, encrypted);
                    // The plaintext is decoded with the platform default charset.
                    String result = new String(decrypted);

                    GtcLogger.debug(new StringBuilder(StringDecoder.decode("").intern()).append(call.request().url()).append(StringDecoder.decode("").intern()).append(result).toString());

                    // Key or decryption errors jump to the catch below and are only logged, so the
                    // callback is not invoked in that case.
                    if (callback != null) {
                        callback.onResult(result);
                    }

                } catch (Throwable e) {
                    GtcLogger.warn(e);
                }
            }
        });
    }

    /**
     * 增加重试次数
     * @return 增加前的重试次数
     */
    public static int incrementRetryCount() {
        // Post-increment returns the old value, so moving from 0 to 1 returns 0; fetch ignores the
        // return.
        return retryCount ++;
    }

    /**
     * 重置重试次数
     * @return 0
     */
    public static int resetRetryCount() {
        return retryCount = 0;
    }

    public interface ConfigCallback {
        void onResult(String config);
    }
}
