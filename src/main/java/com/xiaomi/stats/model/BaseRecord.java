/*
 * Holds the fields shared by every statistics record and writes them into a JSON object under
 * fixed keys. The constructor fills the OS version and device id once per record. Subclasses call
 * toJson here and then add their own keys. toJsonString turns a failed build into an empty string.
 */
package com.xiaomi.stats.model;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.ib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础统计记录
 * <p/>
 *
 */
public class BaseRecord {

  /**
   * 事件类别
   */
  public String eventCategory;

  /**
   * 事件类型
   */
  public int eventType;

  /**
   * 优先级
   */
  public int priority;

  /**
   * 包名
   */
  public String packageName;

  /**
   * 操作系统版本
   */
  private String osVersion;

  /**
   * 手机设备的唯一标识
   */
  private String deviceId;

  /**
   * 应用版本
   */
  public String appVersion;

  /**
   * 构造器
   */
  public BaseRecord() {
    // Joins the release name and the incremental build number with a fixed separator, taken once
    // when the record is created.
    osVersion = Build.VERSION.RELEASE
        + StringDecoder.decode("").intern()
        + Build.VERSION.INCREMENTAL;
    deviceId = ib.c();
  }

  /**
   * 得到json格式的内容
   *
   * @return JSONObject
   */
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put(StringDecoder.decode("").intern(), eventType);
      json.put(StringDecoder.decode("").intern(), priority);
      json.put(StringDecoder.decode("").intern(), eventCategory);
      json.put(StringDecoder.decode("").intern(), osVersion);
      json.put(StringDecoder.decode("").intern(), deviceId);
      json.put(StringDecoder.decode("").intern(), packageName);
      json.put(StringDecoder.decode("").intern(), appVersion);
      return json;
    } catch (JSONException e) {
      // After a JSONException the error is logged and the method returns null. Subclass overrides
      // and toJsonString both check for that null.
      com.xiaomi.channel.commonutils.logger.b.a(e);
    }
    return null;
  }

  /**
   * 转换成字符串
   *
   * @return String
   */
  public String toJsonString() {
    JSONObject json = toJson();
    // A null from toJson becomes an empty string, so callers never receive null from this method.
    return (json == null) ? "" : json.toString();
  }
}
