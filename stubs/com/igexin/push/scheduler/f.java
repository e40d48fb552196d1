// Stand-in for an obfuscated task base of the Getui (igexin) SDK (the SDK is not served): a Task whose body is b_().
package com.igexin.push.scheduler;

public abstract class f extends Task {
    public f(int unused) {
    }

    public void b_() {
    }

    public abstract int c();

    public void e() {
    }

    public void f() {
    }

    @Override
    public void execute() {
        b_();
    }

    @Override
    public void onFinish() {
        e();
    }

    @Override
    public void handleError() {
        f();
    }

    @Override
    public int getType() {
        return c();
    }
}
