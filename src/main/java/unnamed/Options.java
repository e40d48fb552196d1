/*
 * Holds option values in a HashMap by key, where set returns this so that calls chain, and get
 * returns null for an absent key.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** 一次加载的选项。 */
public final class Options {
    public final Map<String, Object> values = new HashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    public Options set(String key, Object value) {
        values.put(key, value);
        return this;
    }
}
