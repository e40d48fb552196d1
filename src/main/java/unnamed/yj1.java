package unnamed;

/** 表示“无返回值”的唯一实例。 */
public final class yj1 {
    public static final yj1 a = new yj1();

    private yj1() {}

    public String toString() {
        return "kotlin.Unit";
    }
}
