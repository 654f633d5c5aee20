package au.com.ixtenex.model;

import au.com.ixtenex.util.google.api.detail.Location;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the heat map points of each shift (by guid), so a shift detail loaded without its heat
 * map (hotmap=0) can still draw the last points received.
 */
public class ShiftDataManager {

    private static ShiftDataManager sInstance = null;
    private final HashMap<String, ArrayList<Location>> hotmapCache = new HashMap<String, ArrayList<Location>>();

    private ShiftDataManager() {
    }

    public static ShiftDataManager getInstance() {
        if (sInstance == null) {
            synchronized (ShiftDataManager.class) {
                if (sInstance == null) {
                    sInstance = new ShiftDataManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null when the shift has no cached points.
     */
    public ArrayList<Location> getCacheHotmapData(String guid) {
        return hotmapCache.get(guid);
    }

    public void cacheHotmapData(String guid, ArrayList<Location> hotmap) {
        hotmapCache.put(guid, hotmap);
    }

    public void clear() {
        hotmapCache.clear();
    }
}
