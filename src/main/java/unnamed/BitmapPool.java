/*
 * Pools reusable Bitmaps keyed by byte size and config, and hands out a pooled bitmap at least as
 * large as requested after reconfiguring it to the requested shape. put files each bitmap in
 * groupedMap under a PoolKey and increments a per-config size-to-count TreeMap. get and removeLast
 * take a bitmap out and decrement that count, so the counts track what groupedMap holds.
 * findBestKey reads those counts to pick a stored size. PoolKeys come from a recycling KeyPool so
 * lookups reuse key objects.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class BitmapPool implements BitmapPoolApi {
    /**
     * Points at the same array as defaultConfigs; it is used for RGBA_F16 requests.
     */
    public static final Bitmap.Config[] allowedConfigs;
    public static final Bitmap.Config[] defaultConfigs;
    public static final Bitmap.Config[] alpha8Configs;
    public static final Bitmap.Config[] argb4444Configs;
    public static final Bitmap.Config[] rgb565Configs;

    public final KeyPool keyPool = new KeyPool();
    public final GroupedMap<BitmapPool.PoolKey, Bitmap> groupedMap = new GroupedMap<>();
    /**
     * Per config, the number of pooled bitmaps at each byte size. Being sorted, it lets ceilingKey
     * find the smallest size that fits.
     */
    public final Map<Bitmap.Config, NavigableMap<Integer, Integer>> countsByConfig = new HashMap();

    @Override
    public Bitmap removeLast() {
        // The count is decremented by the bitmap's own byte size, the same value put used to
        // record it.
        Bitmap bitmap = groupedMap.removeLast();
        if (bitmap != null) {
            decrementCount(BitmapUtil.getBitmapByteSize(bitmap), bitmap);
        }
        return bitmap;
    }

    @Override
    public String describeSize(int width, int height, Bitmap.Config config) {
        return createKeyString(BitmapUtil.getByteSize(width, height, config), config);
    }

    @Override
    public void put(Bitmap bitmap) {
        int size = BitmapUtil.getBitmapByteSize(bitmap);
        // This key is stored inside groupedMap, so it is not offered back to keyPool here.
        BitmapPool.PoolKey key = keyPool.get(size, bitmap.getConfig());
        groupedMap.put(key, bitmap);

        NavigableMap<Integer, Integer> counts = getSizeMap(bitmap.getConfig());
        Integer frequency = counts.get(key.size);
        // Starts the count at 1 for a new size, otherwise adds one.
        counts.put(key.size, frequency != null ? 1 + frequency.intValue() : 1);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        int size = BitmapUtil.getByteSize(width, height, config);
        BitmapPool.PoolKey key = findBestKey(size, config);
        Bitmap result = groupedMap.get(key);
        if (result != null) {
            // Decrements under the chosen pooled size, which may exceed the requested size.
            decrementCount(key.size, result);
            // Bitmap.reconfigure needs the existing allocation to be large enough; findBestKey
            // only picks sizes at least as large as requested.
            result.reconfigure(width, height, config);
        }
        return result;
    }

    @Override
    public int getSize(Bitmap bitmap) {
        return BitmapUtil.getBitmapByteSize(bitmap);
    }

    @Override
    public String describeBitmap(Bitmap bitmap) {
        return createKeyString(BitmapUtil.getBitmapByteSize(bitmap), bitmap.getConfig());
    }

    public static String createKeyString(int size, Bitmap.Config config) {
        return StringDecoder.decode("").intern() + size + StringDecoder.decode("").intern() + config + StringDecoder.decode("").intern();
    }

    /**
     * Lists the configs a request may be served from, in order of preference; ARGB_8888 and, from
     * Android O, RGBA_F16 share the wider list.
     */
    public static Bitmap.Config[] getAllowedConfigs(Bitmap.Config config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16.equals(config)) {
            return allowedConfigs;
        }

        switch (config) {
            case ARGB_8888:
                return defaultConfigs;
            case RGB_565:
                return rgb565Configs;
            case ARGB_4444:
                return argb4444Configs;
            case ALPHA_8:
                return alpha8Configs;
            default:
                // Any other config matches only itself.
                return new Bitmap.Config[]{config};
        }
    }

    public final void decrementCount(Integer size, Bitmap bitmap) {
        NavigableMap<Integer, Integer> counts = getSizeMap(bitmap.getConfig());
        Integer frequency = counts.get(size);
        // A missing count means the pool bookkeeping disagrees with groupedMap, so the method
        // fails loudly instead of going negative.
        if (frequency == null) {
            throw new NullPointerException(StringDecoder.decode("").intern() + size + StringDecoder.decode("").intern() + describeBitmap(bitmap) + StringDecoder.decode("").intern() + this);
        }

        // Removing the entry at 1 keeps zero counts out of the map, so ceilingKey never offers a
        // size with nothing stored.
        if (frequency.intValue() == 1) {
            counts.remove(size);
        } else {
            counts.put(size, frequency.intValue() - 1);
        }
    }

    public final BitmapPool.PoolKey findBestKey(int size, Bitmap.Config config) {
        BitmapPool.PoolKey initialKey = keyPool.get(size, config);
        Bitmap.Config[] configs = getAllowedConfigs(config);

        // Take the smallest pooled size that is at least the requested one and at most eight times it
        for (int index = 0; index < configs.length; index++) {
            Bitmap.Config candidateConfig = configs[index];
            Integer entry = getSizeMap(candidateConfig).ceilingKey(size);
            if (entry == null || entry.intValue() > size * 8) {
                continue;
            }

            // The requested key is swapped for a new one only when the size or config differs, and
            // the unused key goes back to the pool.
            if (entry.intValue() != size || (candidateConfig == null ? config != null : !candidateConfig.equals(config))) {
                keyPool.offer(initialKey);
                initialKey = keyPool.get(entry, candidateConfig);
            }
            // The first config with a fit wins, so the order of the config array sets preference.
            break;
        }

        // When nothing fits, the key for the requested size and config is returned unchanged.
        return initialKey;
    }

    /**
     * Lazily creates an empty map, so even a lookup adds an entry for that config.
     */
    public final NavigableMap<Integer, Integer> getSizeMap(Bitmap.Config config) {
        NavigableMap map = countsByConfig.get(config);
        NavigableMap result;
        if (map != null) {
            result = map;
        } else {
            result = new TreeMap();
            countsByConfig.put(config, result);
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("").intern()).append(groupedMap).append(StringDecoder.decode("").intern());
        for (Map.Entry entry : countsByConfig.entrySet()) {
            sb.append(entry.getKey());
            sb.append('[');
            sb.append(entry.getValue());
            sb.append(StringDecoder.decode("").intern());
        }

        // Removes the last two characters from the end of the final entry's output, and only when
        // at least one entry was appended.
        if (!countsByConfig.isEmpty()) {
            sb.replace(sb.length() - 2, sb.length(), "");
        }

        sb.append(StringDecoder.decode("").intern());
        return sb.toString();
    }

    static {
        // The null entry lets ARGB_8888 requests match bitmaps stored under a null config.
        Bitmap.Config[] configs = new Bitmap.Config[]{Bitmap.Config.ARGB_8888, null};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configs = Arrays.copyOf(configs, configs.length + 1);
            configs[configs.length - 1] = Bitmap.Config.RGBA_F16;
        }
        defaultConfigs = configs;
        allowedConfigs = defaultConfigs;
        rgb565Configs = new Bitmap.Config[]{Bitmap.Config.RGB_565};
        argb4444Configs = new Bitmap.Config[]{Bitmap.Config.ARGB_4444};
        alpha8Configs = new Bitmap.Config[]{Bitmap.Config.ALPHA_8};
    }

    /**
     * Mutable key whose equals and hashCode cover both size and config. It must not be
     * re-initialised while it is a key in groupedMap.
     */
    public static final class PoolKey implements Recyclable {
        public final BitmapPool.KeyPool pool;
        public int size;
        public Bitmap.Config config;

        public PoolKey(BitmapPool.KeyPool pool) {
            this.pool = pool;
        }

        @Override
        public void recycle() {
            pool.offer(this);
        }

        public void init(int size, Bitmap.Config config) {
            this.size = size;
            this.config = config;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result = false;
            if (obj instanceof BitmapPool.PoolKey) {
                BitmapPool.PoolKey other = (BitmapPool.PoolKey) obj;
                result = size == other.size && BitmapUtil.bothNullOrEqual(config, other.config);
            }

            return result;
        }

        @Override
        public int hashCode() {
            int result = size;
            result = result * 31 + (config != null ? config.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return createKeyString(size, config);
        }
    }

    public static class KeyPool extends ObjectPool<BitmapPool.PoolKey> {
        @Override
        public BitmapPool.PoolKey create() {
            return new BitmapPool.PoolKey(this);
        }

        /**
         * obtain may return a recycled key, so init overwrites both fields before use.
         */
        public BitmapPool.PoolKey get(int size, Bitmap.Config config) {
            BitmapPool.PoolKey key = obtain();
            key.init(size, config);
            return key;
        }
    }
}
