/*
 * Span that, when clicked, puts its position into a new Bundle under a fixed key and passes that
 * Bundle, with its requestCode, to the target's handleClick.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import apkmanager.stringen.v1.StringDecoder;

public final class ClickableLinkSpan extends ClickableSpan {
  public final int position;
  public final SpanTarget target;
  public final int requestCode;

  public ClickableLinkSpan(int position, SpanTarget target, int requestCode) {
    this.position = position;
    this.target = target;
    this.requestCode = requestCode;
  }

  public void onClick(View v) {
    Bundle data = new Bundle();
    data.putInt(StringDecoder._se_v1("").intern(), this.position);
    this.target.handleClick(this.requestCode, data);
  }
}
