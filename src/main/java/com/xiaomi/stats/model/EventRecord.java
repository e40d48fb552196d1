/*
 * Event record that adds a name, a code, a timestamp and content to the shared base fields when
 * building its JSON.
 */
package com.xiaomi.stats.model;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件统计
 * <p/>
 *
 */
public final class EventRecord extends BaseRecord {

  /**
   * 事件名称
   */
  public String eventName;

  /**
   * 事件码
   */
  public int eventCode;

  /**
   * 事件内容
   */
  public String content;

  /**
   * 时间戳
   */
  public long timestamp;

  /**
   * 构造器
   */
  public EventRecord() {

  }

  /**
   * 得到json格式的内容
   */
  @Override
  public final JSONObject toJson() {
    try {
      JSONObject json = super.toJson();
      if (json == null) {
        // If the base fields failed to serialize, the whole record is reported as null instead of
        // as a partial object.
        return null;
      }
      json.put(StringDecoder.decode("").intern(), eventName);
      json.put(StringDecoder.decode("").intern(), eventCode);
      json.put(StringDecoder.decode("").intern(), timestamp);
      // Null content is written as an empty string, so the key is always present. JSONObject.put
      // with a null value would remove the key instead.
      json.put(StringDecoder.decode("").intern(), content == null ? "" : content);
      return json;
    } catch (JSONException e) {
      com.xiaomi.channel.commonutils.logger.b.a(e);
    }
    return null;
  }

  /**
   * 转换成字符串
   */
  @Override
  public final String toJsonString() {
    // The base toJsonString calls toJson virtually, so this class's extra keys are included.
    return super.toJsonString();
  }
}
