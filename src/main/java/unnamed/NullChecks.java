package unnamed;

/** Preconditions2 的另一名称。 */
public final class NullChecks extends Preconditions2 {
    private NullChecks() {}
}
