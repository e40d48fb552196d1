/*
 * Immutable wrapper around a single ErrorInfo, readable through the field or through getError.
 */
package unnamed;

/** 一次调用的结果，出错时带有错误信息。 */
public final class BridgeResult {
    public final ErrorInfo error;

    public BridgeResult(ErrorInfo error) {
        this.error = error;
    }

    public final ErrorInfo getError() {
        return this.error;
    }
}
