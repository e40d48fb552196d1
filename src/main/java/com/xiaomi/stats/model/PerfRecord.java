/*
 * Performance record that extends the base JSON with a type, a measured value and a timestamp.
 * value and timestamp start at -1, so a field left unset appears as -1 in the output.
 */
package com.xiaomi.stats.model;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 性能统计
 * <p/>
 *
 */
public final class PerfRecord extends BaseRecord {

  /**
   * 性能数据
   */
  public long value = -1;

  /**
   * 性能数据类型
   */
  public int perfType;

  /**
   * 时间戳
   */
  public long timestamp = -1;

  /**
   * 构造器
   */
  public PerfRecord() {

  }

  /**
   * 得到json格式的内容
   */
  @Override
  public final JSONObject toJson() {
    try {
      JSONObject json = super.toJson();
      if (json == null) {
        // A null from the base means the shared fields failed to serialize, and that null is
        // passed on.
        return null;
      }
      json.put(StringDecoder.decode("").intern(), perfType);
      json.put(StringDecoder.decode("").intern(), value);
      json.put(StringDecoder.decode("").intern(), timestamp);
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
    // The base implementation calls back into this class's toJson, so the performance keys are
    // present.
    return super.toJsonString();
  }
}
