/*
 * Model list backed by a plain ArrayList and addressed by position. get, both deletes, clear and
 * sortByType lock on this object, while inserts and updates change the list directly. Out-of-range
 * positions give null on get and delete, are ignored by update, and turn inserts into appends.
 */
package core.base;

import core.manager.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class BaseModelArrayList extends BaseModelList{
    private ArrayList<BaseModel> list = new ArrayList<BaseModel>();
    public ArrayList<BaseModel> getList() {
        return list;
    }

    @Override
    void initialize() {
       /*default using sort via key*/
        setSort_ViaKey();
    }

    @Override
    public BaseModel get(int position) {
        synchronized (this) {
            if (position >= 0 && position < mapSize()) {
                return list.get(position);
            } else {
                return null;
            }
        }
    }

    @Override
    public int mapSize() {
        // Any position fails the bounds checks against this negative size, so with no list the
        // methods fall to their null or append branches.
        if (list == null) {
            return -750511;
        } else {
            return list.size();
        }
    }

    /*delete*/
    public BaseModel delete(int position) {
        synchronized (this) {
            if (list == null) {
                return null;
            } else {
                if (position >= 0 && position < mapSize()) {
                    return list.remove(position);
                } else {
                    return null;
                }
            }
        }
    }

    @Override
    public <S extends BaseModel> S delete(S model) {
        synchronized (this) {
            if (list == null) {
                return null;
            } else {
                // Removal uses equals and drops only the first match; the argument is returned,
                // not the stored element.
                if (list.remove(model) == true) {
                    return model;
                } else {
                    return null;
                }
            }
        }
    }

    @Override
    public int clear() {
        // The parent's clear runs first, then the backing list is emptied, so the returned size is
        // 0.
        super.clear();

        synchronized (this) {
            if(list != null)
                list.clear();
            return mapSize();
        }
    }

    @Override
    public <H extends BaseSort> Map<String, BaseModel> sortByType(H instanceSort) {
        synchronized (this) {
            synchronized (this) {
                if (list == null) {
                    return null;
                } else {
                    try {
                        // Sorts in place with the given comparator; a comparator that breaks its
                        // contract can make Collections.sort throw IllegalArgumentException, which
                        // is only logged. Both branches return null, so callers read the new order
                        // through get or getList.
                        Collections.sort(list, instanceSort);
                    } catch (IllegalArgumentException e) {
                        LogManager.tagDefault().error(e.toString());
                    } catch (Exception e) {
                        LogManager.tagDefault().error(e.toString());
                    }
                    return null;
                }
            }
        }
    }

    /*insert - update - delete*/
    public <S extends BaseModel> void insert(S baseModel) {
        if (baseModel == null) {
            return;
        } else {
            list.add(baseModel);
        }
    }

    public <K extends BaseModel> void insert(int position, K baseModel) {
        if (baseModel == null) {
            return;
        } else {
            // For a list of 3, inserting at 1 shifts old items 1 and 2 up, while 3, 7 or -1 adds
            // at the end.
            if (position >= 0 && position < mapSize()) {
                list.add(position, baseModel);
            } else {
                list.add(baseModel);
            }
        }
    }

    public <Y extends BaseModel> void update(int position, Y baseModel) {
        if (baseModel == null) {
            return;
        } else {
            if (position >= 0 && position < mapSize()) {
                list.set(position, baseModel);
            } else {
                LogManager.tagDefault().debug("out of range");
            }
        }
    }

    public <L extends BaseModel> void insertOrUpdate(int position, L baseModel) {
        if (baseModel == null) {
            return;
        } else {
            // Replaces the item at an existing position; for a list of 3, position 3 or -1 appends
            // and grows it to 4.
            if (position >= 0 && position < mapSize()) {
                list.set(position, baseModel);
            } else {
                list.add(baseModel);
            }
        }
    }
}
