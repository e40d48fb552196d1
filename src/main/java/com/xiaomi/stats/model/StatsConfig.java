/*
 * Holds the statistics switches, an app id, a maximum file size and two upload periods. The
 * builder marks unset values with -1, which lets the constructor tell "not set" apart from a real
 * value. The defaults are an app id derived from the context when blank, 1048576 for the file size
 * and 86400 for each period. The builder's tri-state ints become booleans here, and toString
 * prints every field on one line.
 */
package com.xiaomi.stats.model;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.aq;

/**
 * 统计配置
 * <p/>
 *
 */
public final class StatsConfig {

  /**
   * 是否开启
   */
  public boolean enabled = true;

  private String appId;

  /**
   * 最大文件大小
   */
  public long maxFileSize = 1048576L;

  /**
   * 事件上传周期
   */
  public long eventExpiry = 86400L;

  /**
   * 性能上传周期
   */
  public long perfExpiry = 86400L;

  /**
   * 性能统计开关
   */
  public boolean perfEnabled = false;

  /**
   * 是否开启事件统计
   */
  public boolean eventEnabled = false;

  /**
   * 构造器
   */
  private StatsConfig(Context ctx, StatsConfigBuilder builder) {
    // Only an explicit 0 disables statistics. Both -1 (unset) and 1 leave them enabled.
    enabled = !(builder.enabled == 0);

    if (!TextUtils.isEmpty(builder.appId)) {
      appId = builder.appId;
    } else {
      // A null or empty builder app id falls back to a value derived from the context.
      appId = aq.a(ctx);
    }

    // Zero is accepted as a real value and only negatives take the default. For example, -1 gives
    // 1048576.
    if (builder.maxFileSize > -1) {
      maxFileSize = builder.maxFileSize;
    } else {
      maxFileSize = 1024 * 1024;
    }

    if (builder.eventExpiry > -1) {
      eventExpiry = builder.eventExpiry;
    } else {
      eventExpiry = 86400;
    }

    if (builder.perfExpiry > -1) {
      perfExpiry = builder.perfExpiry;
    } else {
      perfExpiry = 86400;
    }

    // Unset (-1) takes this branch and compares with 1, giving false. A value of 0 also gives
    // false. Only 1 enables event statistics, so the default is off; perfEnabled below follows the
    // same rule.
    if (builder.eventEnabled != 0) {
      eventEnabled = (builder.eventEnabled == 1);
    } else {
      eventEnabled = false;
    }

    if (builder.perfEnabled != 0) {
      perfEnabled = (builder.perfEnabled == 1);
    } else {
      perfEnabled = false;
    }
  }

  /**
   * 构造器，供构建器调用
   */
  public StatsConfig(Context ctx, StatsConfigBuilder builder, byte b) {
    // The byte argument is unused and only selects this public overload, which build calls.
    this(ctx, builder);
  }

  /**
   * 构造器
   */
  private StatsConfig() {

  }

  /**
   * 转换成容易阅读的文本
   */
  @Override
  public final String toString() {
    // The text opens with a fixed prefix, puts a quote character after the app id and ends with a
    // closing brace.
    StringBuilder ret = new StringBuilder(StringDecoder.decode("").intern());
    ret.append(enabled)
        .append(StringDecoder.decode("").intern())
        .append(appId).append('\'')
        .append(StringDecoder.decode("").intern())
        .append(maxFileSize)
        .append(StringDecoder.decode("").intern())
        .append(eventEnabled)
        .append(StringDecoder.decode("").intern())
        .append(perfEnabled)
        .append(StringDecoder.decode("").intern())
        .append(eventExpiry)
        .append(StringDecoder.decode("").intern())
        .append(perfExpiry)
        .append('}');
    return ret.toString();
  }

  /**
   * 构建器
   */
  public static final class StatsConfigBuilder {

    /**
     * 是否开启
     */
    public int enabled = -1;

    /**
     * 是否开启事件统计
     */
    public int eventEnabled = -1;

    /**
     * 性能统计开关
     */
    public int perfEnabled = -1;

    /**
     * Left null, the built config uses the app id derived from the context.
     */
    public String appId = null;

    /**
     * 最大文件大小
     */
    public long maxFileSize = -1;

    /**
     * 事件上传周期
     */
    public long eventExpiry = -1;

    /**
     * 性能上传周期
     */
    public long perfExpiry = -1;

    /**
     * 设置是否开启
     */
    public final StatsConfigBuilder setEnabled(boolean enabled) {
      // Each setter stores 1 or 0, replacing the -1 unset marker, and returns the builder for
      // chaining.
      this.enabled = enabled ? 1 : 0;
      return this;
    }

    /**
     * 设置是否开启事件统计
     */
    public final StatsConfigBuilder setEventEnabled(boolean enabled) {
      this.eventEnabled = enabled ? 1 : 0;
      return this;
    }

    /**
     * 设置是否开启性能统计
     */
    public final StatsConfigBuilder setPerfEnabled(boolean enabled) {
      this.perfEnabled = enabled ? 1 : 0;
      return this;
    }

    /**
     * 构建配置
     */
    public final StatsConfig build(Context ctx) {
      // Each call creates a new config from the builder's current values, so one builder can be
      // reused.
      return new StatsConfig(ctx, this, (byte) 0);
    }
  }
}
