// Stand-in for kotlin-stdlib's NoWhenBranchMatchedException (the app's Kotlin runtime is obfuscated, see kotlin.text.StringsKt__StringsKt).
package kotlin;

public class NoWhenBranchMatchedException extends RuntimeException {
    public NoWhenBranchMatchedException() {
        super();
    }

    public NoWhenBranchMatchedException(String message) {
        super(message);
    }
}
