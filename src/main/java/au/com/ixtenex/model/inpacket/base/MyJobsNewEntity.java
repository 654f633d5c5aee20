package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.model.inpacket.InPacketEntity2_6_5;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * CMD_2_6_5: my jobs, the test jobs box and the status filter.
 */
public class MyJobsNewEntity extends InPacketBaseEntity {

    private ArrayList<InPacketEntity2_6_5> jobs;
    private TestJobs testJobs;
    private FilterBean filter;

    public static class FilterBean implements Serializable {
        private ArrayList<StatusBean> status;

        public ArrayList<StatusBean> getStatus() {
            return status;
        }

        /**
         * A status to filter on: the label shown and the value sent.
         */
        public static class StatusBean implements Serializable {
            private String label;
            private String value;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }
        }
    }

    public ArrayList<InPacketEntity2_6_5> getJobs() {
        return jobs;
    }

    public TestJobs getTestJobs() {
        return testJobs;
    }

    public FilterBean getFilter() {
        return filter;
    }
}
