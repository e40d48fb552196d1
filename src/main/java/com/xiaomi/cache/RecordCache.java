/*
 * Collects performance records in memory, groups them by event type and category, and merges
 * records that share a key by adding their value and timestamp. The flush method writes each group
 * through RecordFiles.writeItems to a numbered file under the app's external files directory, then
 * empties the map. The uploadCached method reads each file that aq.b returns back as JSON strings,
 * deletes it, and hands the list to upload. The map comes from setCache, so add and flush do
 * nothing until that call.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.b;
import com.xiaomi.push.aq;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.PerfRecord;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class RecordCache implements PerfQueue {
    public Context context;
    /**
     * The outer key is the event type, a separator and the category. The inner key comes from
     * RecordFiles.buildKey. The map is null until setCache runs.
     */
    private HashMap<String, HashMap<String, BaseRecord>> cache = null;

    public RecordCache(Context context) {
        this.context = context;
    }

    public void upload(List<String> records) {
        aq.a(this.context, records);
    }

    @Override
    public final void flush() {
        // With no map set, this returns without clearing anything.
        if (this.cache == null) {
            return;
        }

        if (this.cache.size() > 0) {
            for (String groupKey : this.cache.keySet()) {
                HashMap<String, BaseRecord> group = this.cache.get(groupKey);
                if (group != null && group.size() > 0) {
                    BaseRecord[] items = new BaseRecord[group.size()];
                    group.values().toArray(items);
                    // Every record in a group shares the eventType and eventCategory that add used
                    // to build the group key, so the first record is enough to name the file.
                    BaseRecord rec = items[0];
                    int eventType = rec.eventType;
                    String eventCategory = rec.eventCategory;
                    // The name is empty when eventType is zero or negative or the category is
                    // empty. In that case the candidates below become the directory path plus an
                    // index.
                    String fileName = eventType > 0 && !TextUtils.isEmpty(eventCategory)
                            ? String.valueOf(eventType) + StringDecoder.decode("").intern() + eventCategory : "";

                    File dir = this.context.getExternalFilesDir(StringDecoder.decode("").intern());
                    String basePath;
                    // When getExternalFilesDir returns null, basePath stays null and nothing is
                    // written for this group.
                    if (dir == null) {
                        b.d(StringDecoder.decode("").intern());
                        basePath = null;
                    } else {
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        basePath = new File(dir, fileName).getAbsolutePath();
                    }

                    // Take the first of up to 20 numbered files that aq accepts
                    String target = null;
                    if (!TextUtils.isEmpty(basePath)) {
                        for (int i = 0; i < 20; i++) {
                            String candidate = basePath + i;
                            if (aq.a(this.context, candidate)) {
                                target = candidate;
                                break;
                            }
                        }
                    }

                    // If none of the 20 candidates is accepted, this group is dropped by the clear
                    // below.
                    if (!TextUtils.isEmpty(target)) {
                        RecordFiles.writeItems(target, items);
                    }
                }
            }
        }

        // This runs whether or not the writes succeeded.
        this.cache.clear();
    }

    @Override
    public final void add(BaseRecord item) {
        if (!(item instanceof PerfRecord)) {
            return;
        }
        if (this.cache == null) {
            return;
        }

        PerfRecord record = (PerfRecord) item;
        // This is the same group-key form that flush relies on when it reads eventType and
        // eventCategory from the first item.
        String groupKey = String.valueOf(record.eventType) + StringDecoder.decode("").intern() + record.eventCategory;
        String itemKey = RecordFiles.buildKey(record);
        HashMap<String, BaseRecord> group = this.cache.get(groupKey);
        if (group == null) {
            // A new group only enters the cache through the put at the end of this method.
            group = new HashMap<>();
        }

        // Merge with an already cached record of the same key
        PerfRecord existing = (PerfRecord) group.get(itemKey);
        if (existing != null) {
            // For example, a cached value of 2 with timestamp 100, plus a new value of 3 with
            // timestamp 50, is stored as 5 and 150. The new object replaces the old one.
            record.value += existing.value;
            record.timestamp += existing.timestamp;
        }

        group.put(itemKey, record);
        this.cache.put(groupKey, group);
    }

    @Override
    public final void uploadCached() {
        Context context = this.context;
        String source = StringDecoder.decode("").intern();
        String target = StringDecoder.decode("").intern();
        aq.a(context, source, target);
        File[] files = aq.b(this.context, target);
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file != null) {
                    List<String> records = RecordFiles.readRecords(file.getAbsolutePath());
                    // The file is deleted before upload runs, so its records are not kept if the
                    // upload fails.
                    file.delete();
                    this.upload(records);
                }
            }
        }
    }

    @Override
    public final void setCache(HashMap<String, HashMap<String, BaseRecord>> cache) {
        // The given map is stored by reference, so the caller and this cache share one instance.
        this.cache = cache;
    }
}
