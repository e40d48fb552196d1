/*
 * Immutable pair of a text, checked for null, and a boolean. describe joins the text and one of
 * two fixed words, chosen by the flag, with a space. equals, hashCode and toString all use both
 * fields.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public final class LabeledFlag {
  public final String text;
  public final boolean enabled;

  public LabeledFlag(String text, boolean enabled) {
    Preconditions.checkNotNull(text, StringDecoder._se_v1("").intern());
    this.text = text;
    this.enabled = enabled;
  }

  public final String describe() {
    String enabledText = this.enabled ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
    return this.text + " " + enabledText;
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof LabeledFlag)) {
      return false;
    } else {
      LabeledFlag flag = (LabeledFlag)other;
      if (!Preconditions.equal(this.text, flag.text)) {
        return false;
      } else {
        return this.enabled == flag.enabled;
      }
    }
  }

  public int hashCode() {
    int textHash = this.text.hashCode();
    // Boolean.hashCode gives 1231 for true and 1237 for false, so equal texts with different flags
    // hash 6 apart.
    return textHash * 31 + Boolean.hashCode(this.enabled);
  }

  public String toString() {
    return StringDecoder._se_v1("").intern() + this.text + StringDecoder._se_v1("").intern() + this.enabled + "";
  }
}
