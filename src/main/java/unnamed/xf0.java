package unnamed;

/** Preconditions 的短名。 */
public final class xf0 extends Preconditions {
    private xf0() {}
}
