package unnamed;

/** 文字工具类的公共基类。 */
public class StringsBase {
}
