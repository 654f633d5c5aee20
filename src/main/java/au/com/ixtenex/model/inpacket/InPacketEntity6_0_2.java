/*
 * Models a scan-progress report as a tree: run totals at the top, a list of RunsBean below it, and
 * inside each run a RunnerBean plus a list of ItemsBean. All four classes implement Serializable,
 * which Java serialization requires of every object in the graph; a nested class without it would
 * make serializing the whole report throw NotSerializableException. None declares
 * serialVersionUID, so the JVM computes one from each class's shape, and changing fields can stop
 * older serialized data from being read. Every value, counts included, is stored as set and never
 * recomputed.
 */
package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

import java.io.Serializable;
import java.util.List;

public class InPacketEntity6_0_2 extends InPacketBaseEntity implements Serializable{

    private int totalRuns;
    /**
     * Not counted from runs; it can disagree with the number of RunsBean entries whose completed
     * flag is true.
     */
    private int completedRuns;
    private List<RunsBean> runs;

    public int getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(int totalRuns) {
        this.totalRuns = totalRuns;
    }

    public int getCompletedRuns() {
        return completedRuns;
    }

    public void setCompletedRuns(int completedRuns) {
        this.completedRuns = completedRuns;
    }

    public List<RunsBean> getRuns() {
        return runs;
    }

    public void setRuns(List<RunsBean> runs) {
        this.runs = runs;
    }

    /**
     * Static nested, so it needs no outer InPacketEntity6_0_2; a non-static inner class would also
     * pull its outer object into serialization.
     */
    public static class RunsBean implements Serializable{

        private RunnerBean runner;
        private String shift;
        private String zoneRun;
        /**
         * scannedItemsCount and completed are stored values: a run with itemsCount 10 and
         * scannedItemsCount 10 still reports completed false until setCompleted(true) is called.
         */
        private int scannedItemsCount;
        private int itemsCount;
        private boolean completed;
        private String barcodeHead;
        private String describeHead;
        /**
         * The field is named isBackKey, so its accessors are isBackKey() and setBackKey(boolean);
         * tools that read fields see isBackKey, while tools that read accessors see a property
         * named backKey.
         */
        private boolean isBackKey;
        /**
         * Per-item scan state; scannedItemsCount is not derived from how many entries have scanned
         * set.
         */
        private List<ItemsBean> items;

        public String getZoneRun() {
            return zoneRun;
        }

        public void setZoneRun(String zoneRun) {
            this.zoneRun = zoneRun;
        }

        public int getScannedItemsCount() {
            return scannedItemsCount;
        }

        public void setScannedItemsCount(int scannedItemsCount) {
            this.scannedItemsCount = scannedItemsCount;
        }

        public int getItemsCount() {
            return itemsCount;
        }

        public void setItemsCount(int itemsCount) {
            this.itemsCount = itemsCount;
        }

        public boolean isCompleted() {
            return completed;
        }

        public void setCompleted(boolean completed) {
            this.completed = completed;
        }

        public String getShift() {
            return shift;
        }

        public void setShift(String shift) {
            this.shift = shift;
        }

        public RunnerBean getRunner() {
            return runner;
        }

        public void setRunner(RunnerBean runner) {
            this.runner = runner;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public String getBarcodeHead() {
            return barcodeHead;
        }

        public void setBarcodeHead(String barcodeHead) {
            this.barcodeHead = barcodeHead;
        }

        public String getDescribeHead() {
            return describeHead;
        }

        public void setDescribeHead(String describeHead) {
            this.describeHead = describeHead;
        }

        public boolean isBackKey() {
            return isBackKey;
        }

        public void setBackKey(boolean backKey) {
            // Needs no this. prefix, because the parameter name backKey differs from the field
            // name isBackKey.
            isBackKey = backKey;
        }

        /**
         * Static and Serializable so it can be serialized as part of its enclosing RunsBean.
         */
        public static class RunnerBean implements Serializable {

            private String avatar;
            private String guid;
            private String name;

            public String getGuid() {
                return guid;
            }

            public void setGuid(String guid) {
                this.guid = guid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /**
         * Repeats barcodeHead, describeHead and isBackKey at item level; these copies are
         * independent of the run's fields, and nothing here keeps them in step.
         */
        public static class ItemsBean implements Serializable {

            private String barcodeHead;
            private String describeHead;
            /**
             * Held as a String, so values with leading zeros keep them.
             */
            private String number;
            private boolean isBackKey;
            private boolean scanned;

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public boolean isScanned() {
                return scanned;
            }

            public void setScanned(boolean scanned) {
                this.scanned = scanned;
            }

            public String getBarcodeHead() {
                return barcodeHead;
            }

            public void setBarcodeHead(String barcodeHead) {
                this.barcodeHead = barcodeHead;
            }

            public String getDescribeHead() {
                return describeHead;
            }

            public void setDescribeHead(String describeHead) {
                this.describeHead = describeHead;
            }

            public boolean isBackKey() {
                return isBackKey;
            }

            public void setBackKey(boolean backKey) {
                isBackKey = backKey;
            }
        }
    }
}
