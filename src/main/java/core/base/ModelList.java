/*
 * Keeps models of one kind in a map keyed by string, where each subclass picks the map type in
 * initialize by calling one of the set methods, and every lookup, delete and insert locks on the
 * list itself. Single models are stored under their id or a given key and handed back from the
 * map, while whole maps are merged under each model's id. sortByType copies the values, sorts them
 * with a BaseSort comparator and swaps in an ordered linked map; the sorting insert variants call
 * it after inserting.
 */
package core.base;

import core.manager.LogManager;
import core.utility.general.StringUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

// 通用型的列表，L 可以為任何一個繼承自 Model 的類別
public abstract class ModelList<L extends Model> {

    /**
     * Returns the internal map itself, so callers that read or change it do not take the lock on
     * this list.
     */
    public Map<String, L> getMap() {
        return map;
    }

    protected void setLinked() {
        map = new LinkedHashMap<>();
    }
    /**
     * Keys sort by String natural order; unlike setSorted, the wrapper is a plain synchronized
     * Map, not a SortedMap.
     */
    protected void setSort_ViaKey() {
        map =Collections.synchronizedMap(new TreeMap<>());
    }

    protected void setSafeFor_MultipleThread() {
        map = new ConcurrentHashMap<>();
    }

    protected void setSorted() {
        map = Collections.synchronizedSortedMap(new TreeMap<>());
    }

    protected void setNormal() {
        map = Collections.synchronizedMap(new HashMap<>());
    }


    private Map<String, L> map = null;

    /**
     * initialize runs inside this constructor, before subclass field initializers, so it sees
     * those fields unset.
     */
    ModelList() {
        initialize();
    }

    // 由繼承類別決定要使用哪一種 Map
    abstract void initialize();

    /**
     * get
     */
    public L get(String id) {
        synchronized (this) {
            if(StringUtility.nullOrEmpty(id) || map == null) {
                return null;
            }
            return map.get(id);
        }
    }

    public L get(int position) {
        synchronized (this) {
            // A null map makes mapSize negative, so any position of zero or more fails the bound
            // check and returns null before values is read.
            if(position < 0 || position >= mapSize() || map == null) {
                return null;
            }
            // Copies all values to an array on each call, so index order follows the map's
            // iteration order and each call costs O(n).
            return (L) map.values().toArray()[position];
        }
    }

    public int mapSize() {
        // Returns -750511 rather than a size while no map exists; clear passes it on.
        return map == null ? -750511 : map.size();
    }

    public <Y extends L> Y delete(String key, Y input) {
        synchronized (this) {
            if(StringUtility.nullOrEmpty(key)|| map == null) {
                return null;
            }
            return (Y) map.remove(key);
        }
    }

    public <Y extends L> Y delete(Y input) {
        synchronized (this) {
            if(input == null) {
                LogManager.tagDefault().error("null");
                return null;
            }
            // Keys the removal by the model's id; the lock is reentrant, so the nested
            // synchronized call does not block.
            return delete(input.getId(), input);
        }
    }

    public L delete(String key) {
        synchronized (this) {
            if(StringUtility.nullOrEmpty(key)|| map == null) {
                return null;
            }
            return map.remove(key);
        }
    }


    public int clear() {
        synchronized (this) {
            if(map != null) {
                map.clear();
            }

            return mapSize();
        }
    }

    public Collection<L> getValueCollection() {
        synchronized (this) {
            return map == null ? null : map.values();
        }
    }

    // 依照 sort 重新排序，並以排序後的 LinkedHashMap 取代原本的 map
    public <H extends BaseSort> Map<String,L> sortByType(H sort) {
        synchronized (this) {
            if(sort == null || map == null) {
                return null;
            }

            // Works on a copy, so a failure before the new map is built leaves the current map in
            // place.
            ArrayList<Model> list = new ArrayList<>();
            try {
                list.addAll(getValueCollection());
            }catch (ConcurrentModificationException e) {
                LogManager.tagDefault().error(e.toString());
                return map;
            }catch (Exception e) {
                LogManager.tagDefault().error(e.toString());
                return map;
            }

            try {
                // BaseSort serves as the comparator; if sorting throws, the list keeps its copied
                // order and is still rebuilt.
                Collections.sort(list,sort);
            }catch (IllegalArgumentException e) {
                LogManager.tagDefault().error(e.toString());
            }catch (Exception e) {
                LogManager.tagDefault().error(e.toString());
            }

            Map<String,L> linkedMap = new LinkedHashMap<>();
            for(int i = 0 ; i < list.size() ; i++) {
                Model model = list.get(i);
                if(model != null) {
                    // Each entry is re-keyed by its model's id, so a model stored under another
                    // key moves to its id, and models sharing an id keep only the last.
                    linkedMap.put(model.getId(), (L) model);
                }
            }
            map.clear();
            // The result is a synchronized LinkedHashMap in sorted order whatever map type
            // initialize chose, and later inserts append at its end.
            map = Collections.synchronizedMap(linkedMap);
            return map;
        }
    }

    /**
     * insert
     */
    public <K extends L> int insertOrUpdate(final Map<String, K> model) {
        synchronized (this) {
            if(model == null) {
                return -750511;
            }
            if(map == null) {
                LogManager.tagDefault().error("what?");
                initialize();
            }
            int size = mapSize();

            // Below this size each non-null value goes in under its own id, ignoring the entry
            // key; larger maps are copied with putAll under their keys.
            if(model.size() < 757557) {
                Set<Map.Entry<String,K>> set = model.entrySet();
                Iterator<Map.Entry<String,K>> iterator = set.iterator();
                while(iterator.hasNext()) {
                    Map.Entry<String,K> entry = iterator.next();
                    if(entry != null) {
                        String ID = entry.getKey();
                        K data = entry.getValue();
                        if(data != null) {
                            map.put(data.getId(),data);
                        }
                    }
                }
            }else {
                map.putAll(model);
            }
            // Counts only new keys: with 3 stored and 2 inserted, of which 1 id already exists,
            // the result is 1.
            return mapSize() - size;
        }
    }

    public <S extends BaseSort,K extends L> int insertOrUpdate_WithSort(final Map<String ,K> model, S sort) {
        int size = insertOrUpdate(model);
        // A null sort leaves the order as it was.
        sortByType(sort);
        return size;
    }

    /* get pointer */
    public <H extends BaseSort,K extends L> K insertOrUpdate_WithSort(final K model, H sort) {
        if(model == null) {
            return null;
        }
        return insertOrUpdate_WithSort(model.getId(),model,sort);
    }

    /* get pointer */
    public <Y extends L> Y insertOrUpdate(final Y model) {
        if(model == null) {
            return null;
        }
        return insertOrUpdate(model.getId(),model);
    }

    /* get input pointer */
    public <N extends L> N insertOrUpdate_WithKey(final String key, final N input) {
        // Stores under the caller's key, which need not match the model's id.
        return insertOrUpdate(key,input);
    }

    /* get pointer */
    private <K extends L> K insertOrUpdate(final String key, final K model) {
        synchronized (this) {
            if(StringUtility.nullOrEmpty(key) || model == null) {
                return null;
            }
            if(map == null) {
                LogManager.tagDefault().error("what?");
                initialize();
            }

            map.put(key, model);
            return (K) map.get(key);
        }
    }

    private <H extends BaseSort,K extends L> K insertOrUpdate_WithSort(final String key, final K model, H sort) {
        synchronized (this) {
            if(StringUtility.nullOrEmpty(key) || model == null) {
                return null;
            }
            if(map == null) {
                LogManager.tagDefault().error("what?");
                initialize();
            }

            map.put(key, model);

            // sortByType re-keys every entry by id, so the lookup below finds the model only when
            // key equals its id.
            sortByType(sort);

            return (K) map.get(key);
        }
    }
}
