/*
 * Activity-result contract whose input is the Intent to launch and whose output is an
 * ActivityResult. createIntent checks both arguments for null and returns the input unchanged.
 * parseResult wraps the result code and returned Intent. The Companion carries no state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import apkmanager.stringen.v1.StringDecoder;

public final class IntentResultContract extends ActivityContract<Intent, ActivityResult> {
  public static final IntentResultContract.Companion COMPANION = new IntentResultContract.Companion((DefaultArgsMarker)null);

  public Intent createIntent(Context context, Intent input) {
    Preconditions.checkNotNull(context, StringDecoder._se_v1("").intern());
    Preconditions.checkNotNull(input, StringDecoder._se_v1("").intern());
    return input;
  }

  public ActivityResult parseResult(int resultCode, Intent intent) {
    return new ActivityResult(resultCode, intent);
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultArgsMarker marker) {
      this();
    }
  }
}
