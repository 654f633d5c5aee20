/*
 * Groups job items into one map mark by how close they are on screen. A caller tests a screen
 * point with isMarkContains, which pulls the mark's screen position toward that point. It adds
 * jobs with addMarkJobItem, which keeps itemNum equal to the list size. Once the mark holds more
 * than one job, its lat and lng are averages of the jobs' pickup coordinates.
 */
package au.com.ixtenex.model.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups jobs whose map markers lie close together on screen, so they are shown as one mark
 * that holds all of those jobs.
 */
public class MarkJobNumViewEntity extends BaseEntity {

    private List<JobItemViewEntity> itemEntityList = new ArrayList<>();
    private int itemNum;
    private int screenX;
    private int screenY;

    private double lat;
    private double lng;

    /**
     * A point matches only if it lies under 15 pixels from the mark on both axes. The mark then
     * moves to a running mean weighted by itemNum, using integer division: at 100 with 2 items, x
     * = 112 gives (200 + 112) / 3 = 104. itemNum is not changed here, so the weight only grows
     * after addMarkJobItem.
     */
    public boolean isMarkContains(int x, int y) {
        if (Math.abs(screenX - x) < 15 && Math.abs(screenY - y) < 15) {
            setScreenX((screenX * itemNum + x) / (itemNum + 1));
            setScreenY((screenY * itemNum + y) / (itemNum + 1));
            return true;
        }
        return false;
    }

    public void addMarkJobItem(JobItemViewEntity jobItemMapViewEntity) {
        itemEntityList.add(jobItemMapViewEntity);
        itemNum = itemEntityList.size();
    }

    public List<JobItemViewEntity> getItemEntityList() {
        return itemEntityList;
    }

    public void setItemEntityList(List<JobItemViewEntity> itemEntityList) {
        this.itemEntityList = itemEntityList;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public int getScreenX() {
        return screenX;
    }

    public void setScreenX(int screenX) {
        this.screenX = screenX;
    }

    public int getScreenY() {
        return screenY;
    }

    public void setScreenY(int screenY) {
        this.screenY = screenY;
    }

    /**
     * With exactly one job, returns the value stored by setLat. With several, averages their
     * pickup latitudes and stores the result. With none, returns the stored value unchanged.
     */
    public double getLat() {
        if (itemEntityList.size() == 1) {
            return lat;
        }
        double totalLat = 0;
        if (itemEntityList != null && !itemEntityList.isEmpty()) {
            for (JobItemViewEntity item : itemEntityList) {
                totalLat += item.getPickupAddr().getLat();
            }
            lat = totalLat / itemEntityList.size();
        }
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Follows the same rule as getLat, applied to pickup longitudes.
     */
    public double getLng() {
        if (itemEntityList.size() == 1) {
            return lng;
        }
        double totalLng = 0;
        if (itemEntityList != null && !itemEntityList.isEmpty()) {
            for (JobItemViewEntity item : itemEntityList) {
                totalLng += item.getPickupAddr().getLng();
            }
            lng = totalLng / itemEntityList.size();
        }
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Compares each pickup position with the first using exact double equality, so an empty or
     * single-job list counts as the same place.
     */
    public boolean isAllSamePlace() {
        boolean flag = true;
        for (int i = 1; i < itemEntityList.size(); i++) {
            if (itemEntityList.get(0).getPickupAddr().getLat() != itemEntityList.get(i).getPickupAddr().getLat() ||
                itemEntityList.get(0).getPickupAddr().getLng() != itemEntityList.get(i).getPickupAddr().getLng()) {
                flag = false;
                break;
            }
        }
        return flag;
    }
}
