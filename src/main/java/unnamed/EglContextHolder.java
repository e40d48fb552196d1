/*
 * Value wrapper around one EGLContext. Equality and the hash follow the wrapped context, and a
 * null context hashes to 0. toString places a fixed label before the context.
 */
package unnamed;

import android.opengl.EGLContext;

import apkmanager.stringen.v1.StringDecoder;

public final class EglContextHolder {
  public final EGLContext context;

  public EglContextHolder(EGLContext context) {
    this.context = context;
  }

  public final EGLContext getContext() {
    return this.context;
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof EglContextHolder)) {
      return false;
    } else {
      EglContextHolder holder = (EglContextHolder)other;
      return Preconditions.equal(this.context, holder.context);
    }
  }

  public int hashCode() {
    EGLContext context = this.context;
    return context != null ? context.hashCode() : 0;
  }

  public String toString() {
    return StringDecoder._se_v1("").intern() + this.context + "";
  }
}
