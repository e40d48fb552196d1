package unnamed;

/** Preconditions2 的短名。 */
public final class xf0 extends Preconditions2 {
    private xf0() {}
}
