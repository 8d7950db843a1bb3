/*
 * Bitmap cache keyed by string that tracks the bytes its bitmaps use and, after each put, evicts
 * least recently accessed entries until the total is back within a limit set to a third of the
 * maximum heap.
 */
package core.image.general;

import android.graphics.Bitmap;

import core.manager.LogManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    /**
     * Access order: get and put move an entry to the end, so iteration begins with the least
     * recently used entry; containsKey leaves the order alone.
     */
    private Map<String, Bitmap> cache = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(10, 1.5f, true));//Last argument true for LRU ordering
    private long size = 0;//current allocated size
    private long limit = 2 * 1000 * 1024; //max memory in bytes

    public MemoryCache() {
        //use a third of the maximum heap size
        setLimit(Runtime.getRuntime().maxMemory() / 3);
    }

    public void setLimit(long new_limit) {
        // Nothing is evicted here, so a lower limit takes effect only on the next put. For a 64 MB
        // heap the constructor sets about 21.3 MB.
        limit = new_limit;
        LogManager.tagDefault().info("MemoryCache will use up to " + (double) limit / 1024.0 / 1024.0 + "MB");
    }

    public synchronized Bitmap get(String k) {
        try {
            if (cache.containsKey(k)) {
                return cache.get(k);
            } else {
                return null;
            }
        } catch (NullPointerException ex) {
            LogManager.tagDefault().error(ex.toString());
            return null;
        } catch (Exception ex) {
            LogManager.tagDefault().error(ex.toString());
            return null;
        }
    }

    public synchronized void put(String k, Bitmap bitmap) {
        try {
            // Replacing a key first subtracts the old bitmap's bytes so the total counts each key
            // once.
            if (cache.containsKey(k)) {
                size -= getSizeInBytes(cache.get(k));
            }
            cache.put(k, bitmap);
            size += getSizeInBytes(bitmap);
            checkSize();
        } catch (Throwable th) {
            th.printStackTrace();
            LogManager.tagDefault().error(th.toString());
        }
    }

    public synchronized void clear() {
        try {
            cache.clear();
            size = 0;
        } catch (NullPointerException ex) {
            LogManager.tagDefault().error(ex.toString());
        } catch (Exception ex) {
            LogManager.tagDefault().error(ex.toString());
        }
    }

    long getSizeInBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }

        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    private void checkSize() {
        LogManager.tagDefault().info("cache size = " + size + " length = " + cache.size());
        if (size > limit) {
            // Example: limit 10 MB holding A and B of 4 MB each, A used least recently; putting C
            // of 4 MB gives 12 MB, so A is removed, 8 MB is within the limit and eviction stops. A
            // single bitmap larger than the limit empties the whole cache, itself included,
            // because the new entry is iterated last.
            Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();//least recently accessed item will be the first one iterated
            while (iter.hasNext()) {
                Map.Entry<String, Bitmap> entry = iter.next();
                size -= getSizeInBytes(entry.getValue());
                iter.remove();
                if (size <= limit) {
                    break;
                }
            }
            LogManager.tagDefault().warn("Clean cache. New cache size " + cache.size());
        }
    }
}
