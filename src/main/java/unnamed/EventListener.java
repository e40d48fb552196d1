package unnamed;

/**
 * okhttp3's {@link okhttp3.EventListener}, with a factory that hands out one listener for every call.
 */
public abstract class EventListener extends okhttp3.EventListener {
    public static Factory asFactory(okhttp3.EventListener listener) {
        return call -> listener;
    }
}
