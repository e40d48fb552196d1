/*
 * Keeps one shared, duplicate-free list of tag strings, reached through getInstance. Writers add
 * and remove under the instance lock. Readers get a copy, so later changes to the stored list do
 * not show through it.
 */
package com.vivo.push.store;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class TagList {
    private static String[] keys = {StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), StringDecoder.decode("").intern()};
    private ArrayList<String> items;

    private TagList() {
        this.items = null;
        this.items = new ArrayList<>();
    }

    // Accessor constructor used by the singleton holder.
    public TagList(byte b) {
        this();
    }

    public static TagList getInstance() {
        return SingletonHolder.getInstance();
    }

    public final ArrayList<String> getItems() {
        // Returns a new ArrayList built from the items, so callers can iterate or change it
        // without touching the stored list.
        return new ArrayList<>(this.items);
    }

    public final synchronized void addItems(List<String> tags) {
        for (String tag : tags) {
            // contains is a linear scan, so adding n tags to m stored items costs about n times m
            // comparisons. A tag repeated within the input is stored only once.
            if (!this.items.contains(tag)) {
                this.items.add(tag);
            }
        }
    }

    public final synchronized void removeItem(String tag) {
        // Removes only the first match, but addItems keeps entries unique, so this clears the tag.
        // A tag that is absent is ignored.
        this.items.remove(tag);
    }

    public final boolean hasItems() {
        ArrayList<String> arrayList = this.items;
        return arrayList != null && arrayList.size() != 0;
    }

    public static final class SingletonHolder {
        private static TagList instance = new TagList((byte) 0);

        public static TagList getInstance() {
            return instance;
        }
    }
}
