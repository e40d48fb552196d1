// Stand-in for the app's obfuscated copy of androidx.lifecycle's SavedStateHandle (Google's Maven is not reachable here): a key-value store kept across process death.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

public final class j {
    private final Map<String, Object> regular = new HashMap<>();

    public j() {
    }

    public j(Map<String, Object> initialState) {
        regular.putAll(initialState);
    }

    public boolean contains(String key) {
        return regular.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) regular.get(key);
    }

    public <T> void set(String key, T value) {
        regular.put(key, value);
    }

    public <T> T remove(String key) {
        @SuppressWarnings("unchecked")
        T latestValue = (T) regular.remove(key);
        return latestValue;
    }
}
