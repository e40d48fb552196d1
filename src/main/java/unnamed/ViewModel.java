/*
 * clear sets the volatile cleared flag and then calls the overridable onCleared hook.
 */
package unnamed;

/** 界面数据模型的基类，随所属界面一起销毁。 */
public abstract class ViewModel {
    public volatile boolean cleared;

    protected void onCleared() {
    }

    public final void clear() {
        this.cleared = true;
        onCleared();
    }
}
