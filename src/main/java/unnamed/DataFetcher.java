/*
 * Declares a fetcher that loads data into a DataCallback, reporting onDataReady or onLoadFailed,
 * and has cleanup and cancel hooks.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

/** 取得一份数据，结果交给回调。 */
public interface DataFetcher<T> {
    void loadData(Priority priority, DataCallback<? super T> callback);

    void cleanup();

    void cancel();

    Class<T> getDataClass();

    DataSource getDataSource();

    interface DataCallback<T> {
        void onDataReady(T data);

        void onLoadFailed(Exception e);
    }
}
