/*
 * The private constructor leaves no way to create an instance elsewhere.
 */
package unnamed;

/** 标记带默认参数的构造函数，不带任何数据。 */
public final class DefaultArgsMarker {
  private DefaultArgsMarker() {}
}
