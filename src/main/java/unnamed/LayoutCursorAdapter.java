/*
 * Cursor adapter whose list and drop-down views are inflated from layout resources. The
 * constructor fetches a LayoutInflater from the context's system services and uses the one layout
 * for both kinds of view.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apkmanager.stringen.v1.StringDecoder;

public abstract class LayoutCursorAdapter extends BaseCursorAdapter {
    public int dropDownLayoutRes;
    public LayoutInflater inflater;
    public int layoutRes;

    @Deprecated
    public LayoutCursorAdapter(Context context, int layout, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.layoutRes = layout;
        // Starts equal to layoutRes, but is a separate field, so the drop-down layout can be
        // changed on its own.
        this.dropDownLayoutRes = layout;
        this.inflater = (LayoutInflater) context.getSystemService(StringDecoder._se_v1("").intern());
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // attachToRoot is false: the parent only supplies layout params, and the caller attaches
        // the view.
        return this.inflater.inflate(this.layoutRes, viewGroup, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return this.inflater.inflate(this.dropDownLayoutRes, viewGroup, false);
    }
}
