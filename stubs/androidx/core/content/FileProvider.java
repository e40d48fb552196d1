// Stand-in for androidx.core's FileProvider (Google's Maven is not reachable here):
// makes the content Uri of a file under the given authority.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
  public static Uri getUriForFile(Context context, String authority, File file) {
    return new Uri.Builder().scheme("content").authority(authority)
        .encodedPath(Uri.encode(file.getAbsolutePath(), "/")).build();
  }
}
