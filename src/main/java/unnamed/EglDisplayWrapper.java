/*
 * Holds an EGLDisplay as an immutable value whose equality, hash code and text all derive from the
 * wrapped display.
 */
package unnamed;

import android.opengl.EGLDisplay;

import apkmanager.stringen.v1.StringDecoder;

public final class EglDisplayWrapper {

    public final EGLDisplay display;

    public EglDisplayWrapper(EGLDisplay display) {
        this.display = display;
    }

    public final EGLDisplay getDisplay() {
        return display;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EglDisplayWrapper)) return false;
        EglDisplayWrapper other = (EglDisplayWrapper) obj;
        return Preconditions.areEqual(this.display, other.display);
    }

    @Override
    public int hashCode() {
        // A null display hashes to 0; otherwise the display's own hash code is reused.
        return display != null ? display.hashCode() : 0;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("").intern() + display + "";
    }
}
