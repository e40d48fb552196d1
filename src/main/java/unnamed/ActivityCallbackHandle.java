/*
 * Pairs an Application with one ActivityLifecycleCallbacks object so that unregister() can later
 * detach exactly that object; both constructor arguments go through NullChecks before being
 * stored.
 */
package unnamed;

import android.app.Application;

import apkmanager.stringen.v1.StringDecoder;

public final class ActivityCallbackHandle {
   public final Application application;
   public final Application.ActivityLifecycleCallbacks callbacks;

   public ActivityCallbackHandle(Application application, Application.ActivityLifecycleCallbacks callbacks) {
      NullChecks.checkParameterIsNotNull(application, StringDecoder._se_v1("").intern());
      NullChecks.checkParameterIsNotNull(callbacks, StringDecoder._se_v1("").intern());
      this.application = application;
      this.callbacks = callbacks;
   }

   /**
    * Only removes; nothing in this class registers the callbacks.
    */
   public final void unregister() {
      this.application.unregisterActivityLifecycleCallbacks(this.callbacks);
   }
}
