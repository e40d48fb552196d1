/*
 * Wraps android.util.Base64 so that failures are logged rather than thrown.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public class Base64Utils {
   public static final String TAG;

   static {
      TAG = "";
   }

   public static byte[] decode(String str, int flags) {
      // Any exception, such as one from invalid input, is logged with its class and message. The
      // method then returns an empty array, which callers cannot tell apart from empty output.
      try {
         return Base64.decode(str, flags);
      } catch (Exception e) {
         Log.e(TAG, e.getClass().getSimpleName() 
                    + StringDecoder._se_v1("").intern() 
                    + e.getMessage());
         return new byte[0];
      }
   }

   public static String encode(byte[] data, int flags) {
      try {
         // Failures are logged the same way, and "" is returned.
         return Base64.encodeToString(data, flags);
      } catch (Exception e) {
         Log.e(TAG, e.getClass().getSimpleName() 
                    + StringDecoder._se_v1("").intern() 
                    + e.getMessage());
         return "";
      }
   }
}
