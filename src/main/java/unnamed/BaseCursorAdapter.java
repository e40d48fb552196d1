/*
 * Abstract CursorAdapter base that offers only the deprecated platform constructor, passing
 * autoRequery through unchanged; subclasses still supply the view creation and binding.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

/** 以 Cursor 为数据源的列表适配器。 */
public abstract class BaseCursorAdapter extends CursorAdapter {
    @Deprecated
    public BaseCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }
}
