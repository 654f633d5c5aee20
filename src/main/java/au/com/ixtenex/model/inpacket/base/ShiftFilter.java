/*
 * Holds shift search criteria: date, suburb, distance, postcode, part of day, vehicle and selected
 * map zones. Two helpers turn stored values into short strings. One maps the vehicle choice to a
 * single word, and the other joins the zone ids.
 */
package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.model.inpacket.InPacketEntity5_6_12;
import au.com.ixtenex.util.Utils;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

import java.util.ArrayList;

public class ShiftFilter extends InPacketBaseEntity {
    public ShiftFilter(){}

    private String date;
    private String suburb;
    private String distance;
    private String postcode;
    private int partOfDay;
    private String vehicle;

    private ArrayList<InPacketEntity5_6_12> mapZones;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public int getPartOfDay() {
        return partOfDay;
    }

    public void setPartOfDay(int partOfDay) {
        this.partOfDay = partOfDay;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * Matches exactly and case-sensitively: "Van only" gives "van" and "Car only" gives "car".
     * Blank, null or any other text gives "".
     */
    public String getSimVehicleDesc(){
        if(Utils.isBlankStr(vehicle))return "";
        if("Van only".equals(vehicle))return "van";
        if("Car only".equals(vehicle))return "car";
        return "";
    }

    // Comma-separated ids of the selected map zones
    public String getMapZoneIds(){
        String mapZoneIds = "";
        if(mapZones == null || mapZones.size() == 0)return mapZoneIds;
        // Joins the ids with ", ", so zones with ids 3 and 7 give "3, 7"; a null or empty list
        // returns "" before this loop.
        for(int i=0;i<mapZones.size();i++){
            // Each InPacketEntity5_6_12 is assigned to a CityArea variable, so this compiles only
            // while that type is a CityArea; its getId supplies the number.
            CityArea cityArea = mapZones.get(i);
            if(i==0){
                mapZoneIds= String.format("%d", cityArea.getId());
            }else{
                mapZoneIds = String.format("%s, %d", mapZoneIds,cityArea.getId());
            }
        }
        return mapZoneIds;
    }

    public ArrayList<InPacketEntity5_6_12> getMapZones() {
        return mapZones;
    }

    public void setMapZones(ArrayList<InPacketEntity5_6_12> mapZones) {
        this.mapZones = mapZones;
    }
}
