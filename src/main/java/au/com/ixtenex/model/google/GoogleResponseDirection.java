package au.com.ixtenex.model.google;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A route in the shape of a Google Directions reply; InPacketEntity2_9_3 (the route of a job) is
 * one: routes, each with its overview polyline (encoded points).
 */
public class GoogleResponseDirection extends InPacketBaseEntity {

    private ArrayList<Route> routes;

    public static class Route implements Serializable {
        private OverviewPolyline overview_polyline;

        public OverviewPolyline getOverview_polyline() {
            return overview_polyline;
        }
    }

    public static class OverviewPolyline implements Serializable {
        private String points;

        public String getPoints() {
            return points;
        }
    }

    public ArrayList<Route> getRoutes() {
        return routes;
    }
}
