/*
 * Static helpers for Drawable compatibility: a state refresh, optical insets read as a Rect, and a
 * mapping from integer ids to PorterDuff tint modes. On API 29 and up, insets come from the public
 * Drawable method. Below that, ReflectiveInsetsHelper resolves the method and inset fields once,
 * when the class loads, and reads them from the drawable after DrawableWrappers.unwrap, returning
 * EMPTY_RECT when that cannot be done.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DrawableCompat {

   /**
    * The argument is never read, so this returns true for any drawable, including null.
    */
   public static boolean isSupported(Drawable drawable) {
      return true;
   }

   /**
    * Fixed state arrays that refreshState swaps in before restoring the drawable's real state.
    */
   public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
   public static final int[] EMPTY_STATE_SET = new int[0];
   public static final Rect EMPTY_RECT = new Rect();
   public static void applyCheckedStateWorkaround(Drawable drawable) {
       String drawableClass = drawable.getClass().getName();
       // Only needed for one specific drawable class on API 29 and 30
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.S && StringDecoder.decode("").intern().equals(drawableClass)) {
           // Runs only on SDK levels 29 and 30, and only when the runtime class name exactly
           // equals the string from StringDecoder, so subclasses do not match.
           refreshState(drawable);
       }
   }
   /**
    * Pushes the drawable through two state changes so it reprocesses its state even though it ends
    * where it began, since Drawable.setState reacts only when the new array differs from the
    * current one. Example: {checked} goes to {} and back to {checked}; an empty state goes to
    * {checked} and back to empty.
    */
   public static void refreshState(Drawable drawable) {
       final int[] state = drawable.getState();
       if(state != null && state.length != 0) {
           drawable.setState(EMPTY_STATE_SET);
       } else {
           drawable.setState(CHECKED_STATE_SET);
       }
       drawable.setState(state);
   }

   /**
    * Returns the optical insets of the drawable as a {@link Rect}.
    */
   public static Rect getOpticalInsetsRect(Drawable drawable) {
     // If the API version is 29 and up:
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
           // The public getOpticalInsets method exists from API 29, so this path uses no
           // reflection.
           Insets insets = OpticalInsetsHelper.getOpticalInsets(drawable);
           return new Rect(insets.left, insets.top, insets.right, insets.bottom);
       } else {
           // Otherwise read the insets through reflection
           return ReflectiveInsetsHelper.getOpticalInsetsCompat(DrawableWrappers.unwrap(drawable));
       }
   }

   /**
    * Maps a tint mode id to a {@link PorterDuff.Mode}, or returns the default mode
    */
   public static PorterDuff.Mode getTintMode(int id, PorterDuff.Mode defaultMode) {
       // Only ids 3, 5, 9, 14, 15 and 16 map to a mode. For example, 14 gives MULTIPLY, while 7 or
       // any negative id returns defaultMode unchanged.
       switch (id) {
           case 3:
               return PorterDuff.Mode.SRC_OVER;
           case 5:
               return PorterDuff.Mode.SRC_IN;
           case 9:
               return PorterDuff.Mode.SRC_ATOP;
           case 14:
               return PorterDuff.Mode.MULTIPLY;
           case 15:
               return PorterDuff.Mode.SCREEN;
           case 16:
               return PorterDuff.Mode.ADD;
       }

       return defaultMode;
   }

   public static class OpticalInsetsHelper {
       public static Insets getOpticalInsets(Drawable drawable) {
           return drawable.getOpticalInsets();
       }
   }

   public static class ReflectiveInsetsHelper {

       /**
        * Set once by the static block below. All five members are non-null exactly when available
        * is true.
        */
       public static Method getOpticalInsetsMethod;
       public static Field leftField;
       public static Field topField;
       public static Field rightField;
       public static Field bottomField;
       public static boolean available = false;
       static {
           Method getOpticalInsets;
           Field left;
           Field top;
           Field right;
           Field bottom;
           boolean allFound;
           // Each lookup goes into a local first and is copied to the statics only when all five
           // succeed, so a lookup that fails partway leaves every member null.
           try {
               final Class<?> insetsClass = Class.forName(StringDecoder.decode("").intern());
               getOpticalInsets = Drawable.class.getMethod(StringDecoder.decode("").intern());

               left = insetsClass.getField(StringDecoder.decode("").intern());
               top = insetsClass.getField(StringDecoder.decode("").intern());
               right = insetsClass.getField(StringDecoder.decode("").intern());
               bottom = insetsClass.getField(StringDecoder.decode("").intern());

               allFound = true;
           } catch (NoSuchMethodException | ClassNotFoundException | NoSuchFieldException e) {
               // If any of the above fail, we won't attempt to use the reflected members
               getOpticalInsets = null;
               left = null;
               top = null;
               right = null;
               bottom = null;

               allFound = false;
           }
           if (allFound) {
               getOpticalInsetsMethod = getOpticalInsets;
               leftField = left;
               topField = top;
               rightField = right;
               bottomField = bottom;
               available = true;
           } else {
               getOpticalInsetsMethod = null;
               leftField = null;
               topField = null;
               rightField = null;
               bottomField = null;
               available = false;
           }
       }

       public static Rect getOpticalInsetsCompat(Drawable drawable) {
           // The SDK check keeps devices that have the public method off this path. If the
           // reflected call returns null, or throws an access or invocation error, control falls
           // through to EMPTY_RECT.
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && available) {
                   try {
                       final Object insets = getOpticalInsetsMethod.invoke(drawable);
                       if (insets != null) {
                           return new Rect(leftField.getInt(insets), topField.getInt(insets),
                                   rightField.getInt(insets), bottomField.getInt(insets));
                       }
                   } catch (IllegalAccessException | InvocationTargetException e) {
                       // Fall back to the empty rect
                   }
         }
       return EMPTY_RECT;
   }
 }
}
