package unnamed;

import android.content.Context;

import java.util.List;

/**
 * A service module named in the manifest meta-data; it is created by reflection and lists its entries.
 */
public abstract class ServiceModule {
    public void initialize(Context context) {
    }

    public abstract List<ModuleEntry> getModuleEntries(Context context);
}
