/*
 * Keeps recent search queries in insertion order and persists them through a DualCache under one
 * key. init must run before addQuery or getHistory, because both use the static cache without a
 * null check. Each addQuery merges the stored list into the in-memory set, trims it, appends the
 * query and writes the whole set back as one "#"-joined string.
 */
package com.selnevo.coachol.module.search.history;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vincentbrison.openlibraries.android.dualcache.Builder;
import com.vincentbrison.openlibraries.android.dualcache.CacheSerializer;
import com.vincentbrison.openlibraries.android.dualcache.DualCache;
import com.selnevo.coachol.model.models.SearchHistoryList;
import com.selnevo.support.framework.storage.StorageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SearchHistoryCache {

    private Set<String> history = new LinkedHashSet<>();

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    private static volatile SearchHistoryCache instance;

    private static DualCache<SearchHistoryList> cache;

    private SearchHistoryCache() {

    }

    public static SearchHistoryCache getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryCache.class) {
                if (instance == null) {
                    instance = new SearchHistoryCache();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        StorageUtils.createDirectory(StorageUtils.getAppDirectory() + "/search");
        CacheSerializer<SearchHistoryList> diskSerializer = new CacheSerializer<SearchHistoryList>() {
            @Override
            public SearchHistoryList fromString(String s) {
                return new SearchHistoryList(s);
            }

            @Override
            public String toString(SearchHistoryList histories) {
                return histories.getValue();
            }
        };
        // The disk serializer stores the list as its joined string in both the 512 KiB RAM layer
        // and the 20 MiB disk layer.
        cache = new Builder<SearchHistoryList>("search_list", 2)
                .useSerializerInRam(512 * 1024, diskSerializer)
                .useSerializerInDisk(20 * 1024 * 1024, true, diskSerializer, context)
                .build();
    }

    public void addQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // Reloading from the cache keeps entries written in an earlier session; a repeated query
        // keeps its first position, since LinkedHashSet.add does not reorder an existing element.
        if (getHistory() != null) {
            for (String q : getHistory()) {
                history.add(q);
            }
        }
        // keep at most 20 entries by dropping the oldest ones
        while (history != null && history.size() >= 20 && !history.contains(query)) {
            // Example: with 20 stored entries and a new query, the first-inserted entry is
            // removed, size drops to 19, and the add brings it back to 20; a query already present
            // skips trimming.
            Iterator<String> oldest = history.iterator();
            oldest.next();
            oldest.remove();
        }
        history.add(query);
        // Every entry is followed by "#", so {a, b} becomes "a#b#".
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = history.iterator();
        while (iterator.hasNext()) {
            stringBuilder.append(iterator.next());
            stringBuilder.append("#");
        }
        SearchHistoryList histories = new SearchHistoryList(stringBuilder.toString());
        cache.put("__history__", histories);
    }

    /**
     * Clears the stored entries and the in-memory set, so the next addQuery starts afresh.
     */
    public void clear() {
        history.clear();
        if (cache != null) {
            cache.invalidate();
        }
    }

    @NonNull
    public List<String> getHistory() {
        List<String> result = new ArrayList<>();
        SearchHistoryList value = cache.get("__history__");
        if (value == null) {
            return result;
        }
        // split discards the trailing empty piece, so "a#b#" reads back as [a, b].
        String[] historys = value.getValue().split("#");
        if (result == null) {
            result = new ArrayList<>();
        }
        for (String query : historys) {
            result.add(query);
        }
        return result;
    }
}
