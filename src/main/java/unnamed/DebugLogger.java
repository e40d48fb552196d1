/*
 * Gated Android logging helper: each method writes to Log only while the static enabled flag is
 * true and otherwise does nothing. The flag lives on the class, so it is shared by all callers;
 * INSTANCE's getter and setter only read and write it. dumpCursor turns each cursor row into one
 * line and sends it through debug.
 */
package unnamed;

import android.database.Cursor;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public final class DebugLogger {
   /**
    * Starts false, so nothing is logged until setEnabled(true) or a direct assignment.
    */
   public static boolean enabled;
   public static final DebugLogger INSTANCE = new DebugLogger();

   public static final void debug(Object message) {
      if(enabled) {
         String text;
         // A null message, or one whose toString returns null, is replaced by fixed fallback text.
         if(message == null || (text = message.toString()) == null) {
            text = StringDecoder._se_v1("").intern();
         }

         Log.d(StringDecoder._se_v1("").intern(), text);
      }
   }

   public static final void error(Object message) {
      if(enabled) {
         String localizedMessage;
         // Exceptions are logged by their localized message rather than toString; a null result
         // falls back to fixed text.
         if(message instanceof Exception) {
            localizedMessage = ((Exception)message).getLocalizedMessage();
         } else if(message != null) {
            localizedMessage = message.toString();
         } else {
            localizedMessage = null;
         }

         String text = localizedMessage == null ? StringDecoder._se_v1("").intern() : localizedMessage;
         Log.e(StringDecoder._se_v1("").intern(), text);
      }
   }

   public static final void errorWithCause(Object message, Throwable cause) {
      if(enabled) {
         String localizedMessage;
         if(message instanceof Exception) {
            localizedMessage = ((Exception)message).getLocalizedMessage();
         } else if(message != null) {
            localizedMessage = message.toString();
         } else {
            localizedMessage = null;
         }

         String text = localizedMessage == null ? StringDecoder._se_v1("").intern() : localizedMessage;
         // Same text rules as error, but the cause is passed on so Log prints its stack trace.
         Log.e(StringDecoder._se_v1("").intern(), text, cause);
      }
   }

   public static final void info(Object message) {
      if(enabled) {
         String text;
         if(message == null || (text = message.toString()) == null) {
            text = StringDecoder._se_v1("").intern();
         }

         Log.i(StringDecoder._se_v1("").intern(), text);
      }
   }

   public static final void dumpCursor(Cursor cursor, String keyColumn) {
      if(cursor == null) {
         debug(StringDecoder._se_v1("").intern());
         return;
      }

      debug(StringDecoder._se_v1("").intern() + cursor.getCount());
      // Rewinding to before the first row makes the loop start at row 0 whatever the entry
      // position; the final rewind leaves the cursor there too.
      cursor.moveToPosition(-1);

      while(cursor.moveToNext()) {
         StringBuilder line = new StringBuilder();
         int keyIndex = cursor.getColumnIndex(keyColumn);
         String separator = StringDecoder._se_v1("").intern();
         // getColumnIndex returns -1 when keyColumn is absent; then no key part is written and the
         // line shows only the other columns.
         if(keyIndex != -1) {
            String keyValue = cursor.getString(keyIndex);
            line.append(StringDecoder._se_v1("").intern());
            line.append(keyValue);
            line.append(separator);
         }

         String[] columnNames = cursor.getColumnNames();
         NullChecks.checkExpressionValueIsNotNull(columnNames, StringDecoder._se_v1("").intern());

         for(String columnName : columnNames) {
            int columnIndex = cursor.getColumnIndex(columnName);
            String value;
            try {
               value = cursor.getString(columnIndex);
            } catch (Exception e) {
               // Columns that cannot be read as text are shown by their blob size
               e.printStackTrace();
               byte[] blob = cursor.getBlob(columnIndex);
               value = StringDecoder._se_v1("").intern() + blob.length + "";
            }

            // Skips the column sameString matches with keyColumn, since its value already leads
            // the line.
            if(!StringsJvmKt.sameString(columnName, keyColumn, true)) {
               line.append(StringDecoder._se_v1("").intern());
               line.append(columnName);
               line.append(StringDecoder._se_v1("").intern());
               line.append(value);
               line.append(separator);
            }
         }

         debug(line);
      }

      cursor.moveToPosition(-1);
   }

   public final boolean getEnabled() {
      return enabled;
   }

   public final void setEnabled(boolean enabled) {
      DebugLogger.enabled = enabled;
   }
}
