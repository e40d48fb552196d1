// Stand-in for the Getui GTC SDK's DimEntry (the SDK is not served): a stored device value with the time it was stored.
package com.getui.gtc.dim.registry;

public final class DimEntry {
    public final Object value;
    public final long time;

    public DimEntry(Object value, long time) {
        this.value = value;
        this.time = time;
    }
}
