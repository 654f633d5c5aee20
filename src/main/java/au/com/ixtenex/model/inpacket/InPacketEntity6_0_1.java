/*
 * Describes one zone run's barcodes: a run identifier, a map of BarcodeBean records keyed by
 * string, and separate item and job counts. The counts are plain fields, not computed from the
 * map, and each BarcodeBean also stores its own zoneRun next to the outer one. InPacketEntity6_0_3
 * holds a list of these objects as its runs.
 */
package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

import java.util.Map;

/**
 * 某个线路的二维码清单
 */
public class InPacketEntity6_0_1 extends InPacketBaseEntity {

    private String zoneRun;
    /**
     * Keys are whatever strings the producer chose; nothing here ties a key to a bean's item, ref
     * or guid.
     */
    private Map<String, BarcodeBean> items;
    /**
     * Can differ from items.size(), because neither setter checks the other.
     */
    private int itemsCount;
    private int jobsCount;

    public int getJobsCount() {
        return jobsCount;
    }

    public void setJobsCount(int jobsCount) {
        this.jobsCount = jobsCount;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
    }

    public String getZoneRun() {
        return zoneRun;
    }

    public void setZoneRun(String zoneRun) {
        this.zoneRun = zoneRun;
    }

    public Map<String, BarcodeBean> getItems() {
        return items;
    }

    public void setItems(Map<String, BarcodeBean> items) {
        this.items = items;
    }

    /**
     * Static nested, so it can be built without an outer instance; seq is a String, so any numeric
     * use of it needs parsing by the caller.
     */
    public static class BarcodeBean {

        private String item;
        private String ref;
        private String guid;
        private String seq;
        private String zoneRun;

        public String getZoneRun() {
            return zoneRun;
        }

        public void setZoneRun(String zoneRun) {
            this.zoneRun = zoneRun;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getSeq() {
            return seq;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }

        public String getRef() {
            return ref;
        }

        public void setRef(String ref) {
            this.ref = ref;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }
    }

}
