/*
 * Lets Glide load any File as a ByteBuffer. The factory builds the loader, buildLoadData pairs an
 * ObjectKey of the file with a fetcher, and the fetcher reads the whole file through
 * ByteBufferUtil.fromFile inside loadData and reports it as local data.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FileByteBufferLoader implements ModelLoader<File, ByteBuffer> {
    public ModelLoader.LoadData<ByteBuffer> buildLoadData(File file, int size, int tolerance, Options options) {
        // Size, tolerance and options are ignored, so the cache key depends only on the file.
        return new ModelLoader.LoadData(new ObjectKey(file), new FileFetcher(file));
    }

    public  boolean handles(File file) {
        // Every file is accepted, so a missing or unreadable one fails later in loadData.
        return true;
    }

    public static final class FileFetcher implements DataFetcher<ByteBuffer> {
        public final File file;

        /**
         * There is nothing to release or interrupt, since the read finishes within loadData.
         */
        public  void cleanup() {
        }

        public  void cancel() {
        }

        public FileFetcher(File file) {
            this.file = file;
        }

        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        public void loadData(Priority priority, DataFetcher.DataCallback<? super ByteBuffer> callback) {
            try {
                ByteBuffer result = ByteBufferUtil.fromFile(this.file);
                callback.onDataReady(result);
            } catch (IOException ex) {
                String tag = StringDecoder._se_v1("").intern();
                if (Log.isLoggable(tag, Log.DEBUG)) {
                    Log.d(tag, StringDecoder._se_v1("").intern(), ex);
                }
                // The callback learns of the failure whether or not the debug log was written.
                callback.onLoadFailed(ex);
            }
        }
    }

    public static class Factory implements ModelLoaderFactory<File, ByteBuffer> {
        @Override
        public ModelLoader<File, ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
            return new FileByteBufferLoader();
        }

    }
}
