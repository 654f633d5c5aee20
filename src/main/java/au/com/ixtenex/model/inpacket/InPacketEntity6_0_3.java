/*
 * Groups several InPacketEntity6_0_1 objects, each with its own barcode map and counts, under two
 * totals and a searchServer flag. totalRuns and totalItems are stored as set, not summed from
 * runs, so they can differ from runs.size() or from the sum of each run's itemsCount.
 */
package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

import java.util.ArrayList;

/**
 * 最近按条形码扫描进度
 */
public class InPacketEntity6_0_3 extends InPacketBaseEntity {

    private boolean searchServer;
    private int totalRuns;
    private int totalItems;
    private ArrayList<InPacketEntity6_0_1> runs;

    public int getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(int totalRuns) {
        this.totalRuns = totalRuns;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public boolean isSearchServer() {
        return searchServer;
    }

    public void setSearchServer(boolean searchServer) {
        this.searchServer = searchServer;
    }

    public ArrayList<InPacketEntity6_0_1> getRuns() {
        return runs;
    }

    public void setRuns(ArrayList<InPacketEntity6_0_1> runs) {
        this.runs = runs;
    }
}
