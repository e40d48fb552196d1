/*
 * Pairs an error text with a list of items. Both are kept in final fields exactly as passed, null
 * included, and read through getters.
 */
package unnamed;

import java.util.List;

/** 错误文字及其条目。 */
public final class ErrorInfo {
    public final String text;
    public final List<Object> items;

    public ErrorInfo(String text, List<Object> items) {
        this.text = text;
        this.items = items;
    }

    public final String getText() {
        return this.text;
    }

    public final List<Object> getItems() {
        return this.items;
    }
}
