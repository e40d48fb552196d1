/*
 * Offers the static checks of Preconditions under a second class name, and it cannot be
 * instantiated.
 */
package unnamed;

/** Preconditions 的另一名称。 */
public final class NullChecks extends Preconditions {
    private NullChecks() {}
}
