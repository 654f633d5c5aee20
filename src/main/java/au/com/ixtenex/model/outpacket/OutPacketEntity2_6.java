package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_6: one page of the jobs to browse, filtered by the search text and the city.
 */
public class OutPacketEntity2_6 extends OutPacketPagingEntity {

    private String search;
    private String cityName;

    public OutPacketEntity2_6(int from, int to, String search, String cityName) {
        fromId = from + "";
        toId = to + "";
        this.search = search;
        this.cityName = cityName;
    }
}
