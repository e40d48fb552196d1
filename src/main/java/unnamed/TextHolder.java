/*
 * Wraps a string, and getText and toString both return it as stored, null included.
 */
package unnamed;

/** 持有一段文字。 */
public final class TextHolder {
    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    public String toString() {
        return this.text;
    }
}
