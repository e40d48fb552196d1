package unnamed;

/**
 * One service a module registers: the interface type and the class that implements it.
 */
public class ModuleEntry {
    private final Class<?> type;
    private final Class<?> implementation;

    public ModuleEntry(Class<?> type, Class<?> implementation) {
        this.type = type;
        this.implementation = implementation;
    }

    public Class<?> getType() {
        return type;
    }

    public Class<?> getImplementation() {
        return implementation;
    }
}
