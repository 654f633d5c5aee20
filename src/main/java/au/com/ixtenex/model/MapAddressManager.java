/*
 * Singleton that turns a map position into the app's own Address record. requestAddressFromLatLng
 * first asks the platform Geocoder; when that gives an address it stores it in the shared address
 * field and signals the caller's Handler. When it gives nothing, executeListData is called with a
 * callback that builds an Address from LatLngConvertAddress components, stores it in the same
 * field and signals the same way. Callers read the result with getAddress after the Handler
 * message, so each request overwrites the previous result. MapChildThread, parseInfoToEntity and
 * getShortName are helpers for parsing a JSON "results" array and shortening state names.
 */
package au.com.ixtenex.model;

import android.content.Context;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Handler;

import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.view.JobItemViewEntity;
import au.com.ixtenex.model.view.LatLngConvertAddress;
import au.com.ixtenex.util.L;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.parse.SCJSONUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MapAddressManager extends BaseDataManager<JobItemViewEntity> {

    public static final String TAG = "MapAddressManager";
    private static MapAddressManager sInstance = null;

    /**
     * Context of the most recent requestAddressFromLatLng call.
     */
    private Context mContext;
    /**
     * Shared result of the latest lookup, read through getAddress.
     */
    Address address = null;

    private MapAddressManager(){}

    /**
     * AsyncTask whose onPostExecute, which runs on the UI thread, parses the result string and
     * hands its first entry to the callback given at construction.
     */
    class MapChildThread extends AsyncTask<String, Void, String> {

        ResultListCallBack callBack = null;

        public MapChildThread(ResultListCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null result, a parse failure or an empty list ends here without calling the
            // callback.
            if(result != null){
                ArrayList<LatLngConvertAddress> tempList = parseInfoToEntity(result);
                if(tempList!=null&&!tempList.isEmpty()){
                    callBack.onResultCallBack(true, tempList.get(0));
                }
            }
        }
    }

    public static MapAddressManager getInstance() {
        if (sInstance == null) {
            synchronized (MapAddressManager.class){
                if (sInstance == null){
                    sInstance = new MapAddressManager();
                }
            }
        }
        return sInstance;
    }

    public Address getAddress() {
        return address;
    }

    public void requestAddressFromLatLng(LatLng latLng, Context context, final Handler mHandler) {
        // Cleared first so getAddress returns null rather than a stale result until this lookup
        // sets a new one.
        address = null;
        mContext = context;
        // Geocoder.getFromLocation blocks, so this call waits on the calling thread for the
        // platform lookup.
        address = requetAddressGeoCoder(latLng, context);
        if (address == null) {
            executeListData(context, latLng, mHandler, new ResultListCallBack() {
                @Override
                public void onResultCallBack(boolean result, LatLngConvertAddress tempDestLatLngConvert) {

                    // Without address components the callback returns early: address stays null
                    // and no message is sent.
                    if(tempDestLatLngConvert.getAddress_components()==null || tempDestLatLngConvert.getAddress_components().isEmpty()){
                        return;
                    }
                    address = new Address();
                    tempDestLatLngConvert.getFormatted_address();

                    //get detail formatted data
                    String streetname = "";
                    String suburb = "";
                    String postalcode = null;
                    String stateShort = "";
                    // For each component, the first of its types that matches one of the branches
                    // below decides where its long name goes, and break skips that component's
                    // other types. Matching is by substring, so a type such as "sublocality" also
                    // takes the locality branch.
                    for(int i=0; i<tempDestLatLngConvert.getAddress_components().size(); i++){
                        ArrayList<String> types = tempDestLatLngConvert.getAddress_components().get(i).getTypes();
                        for(int j=0; j<types.size(); j++){
                            if(types.get(j).indexOf("street") != -1){
                                // A "street" type, such as street_number, is appended with no
                                // separator, while a route is appended after a space. For example,
                                // "12" then "King St" gives "12" and then "12 King St".
                                streetname += tempDestLatLngConvert.getAddress_components().get(i).getLongName();
                                break;
                            }else if(types.get(j).indexOf("route") != -1){
                                streetname = streetname + " " + tempDestLatLngConvert.getAddress_components().get(i).getLongName();
                                break;
                            }else if(types.get(j).indexOf("locality") != -1){
                                // Only the first locality-type name is kept as the suburb.
                                if("".equals(suburb)){
                                    suburb = tempDestLatLngConvert.getAddress_components().get(i).getLongName();
                                }
                                break;
                            }else if(types.get(j).indexOf("administrative_area_level_1") != -1){
                                // Despite the variable name, this keeps the component's long name,
                                // not an abbreviation.
                                stateShort = tempDestLatLngConvert.getAddress_components().get(i).getLongName();
                                break;
                            }else if(types.get(j).indexOf("postal_code") != -1){
                                postalcode = tempDestLatLngConvert.getAddress_components().get(i).getLongName();
                                break;
                            }
                        }
                    }
                    // Id and type are set to 0; postcode stays null when no postal_code component
                    // was found.
                    address.setId(0);
                    address.setAddress1(streetname);
                    address.setLat(tempDestLatLngConvert.getGeometry().getLocation().getLat());
                    address.setLng(tempDestLatLngConvert.getGeometry().getLocation().getLng());
                    address.setState(stateShort);
                    address.setSuburb(suburb);
                    address.setPostcode(postalcode);
                    address.setType(0);

                    // Sends a message with what=1 to tell the caller that getAddress now holds the
                    // result.
                    mHandler.obtainMessage(1).sendToTarget();
                }
            });
        } else {
            // The Geocoder path sends the same message right away, since address is already set.
            mHandler.obtainMessage(1).sendToTarget();
        }
    }

    public Address requetAddressGeoCoder(LatLng latLng, Context context) {
        // Keeps the full state name as the Geocoder returns it.
        return requetAddressGeoCoder(latLng, context, false);
    }

    public Address requetAddressGeoCoder(LatLng latLng, Context context1, boolean addShortState) {

        Geocoder coder = new Geocoder(context1, Locale.getDefault());
        List<android.location.Address> list = null;
        Address tempAddress = null;
        try {
            // Asks for at most one match and uses only that one.
            list = coder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            // No match leaves tempAddress null, which makes requestAddressFromLatLng go on to its
            // second lookup.
            if (list != null && !list.isEmpty()) {
                tempAddress = new Address();
                android.location.Address currAddress = list.get(0);
                //Parsing location
                tempAddress.setAddress1(getStreetAddress(currAddress.getAddressLine(0)));
                tempAddress.setId(0);
                // An empty or missing postal code is not written, so the Address keeps its default
                // postcode.
                if (currAddress.getPostalCode() != null && !"".equals(currAddress.getPostalCode())) {
                    tempAddress.setPostcode(currAddress.getPostalCode());
                }
                tempAddress.setLat(currAddress.getLatitude());
                tempAddress.setLng(currAddress.getLongitude());
                // With addShortState the state name is abbreviated through getShortName, for
                // example "Victoria" becomes "VIC"; otherwise it is stored as given.
                if (addShortState) {
                    tempAddress.setState(getShortName(currAddress.getAdminArea()));
                } else {
                    tempAddress.setState(currAddress.getAdminArea());
                }
                tempAddress.setType(0);
                // When the Geocoder has no locality, the second address line is used as the suburb
                // instead.
                if (currAddress.getLocality() == null || "".equals(currAddress.getLocality())) {
                    tempAddress.setSuburb(currAddress.getAddressLine(1));
                } else {
                    tempAddress.setSuburb(currAddress.getLocality());
                }

            }
        } catch (IOException e) {
            // An I/O failure, for example no network for the geocoding service, is logged and the
            // method returns null.
            L.e(TAG, "GeoCoder get address error!");
            e.printStackTrace();
        }
        return tempAddress;
    }

    public String getStreetAddress(String strSourceAdd) {
        // Null or empty input gives an empty string, not null.
        if(strSourceAdd == null || "".equals(strSourceAdd)){
            return "";
        }else{
            // Keeps the text before the first comma, e.g. "A, B, C" gives "A". Input of only ","
            // splits to an empty array, so the original string is returned.
            String[] strings = strSourceAdd.split(",");
            if(strings==null || strings.length<=0){
                return strSourceAdd;
            }
            return strings[0];
        }
    }

    public String getShortName(String adminArea) {
        // Null or empty input gives null.
        if (adminArea == null || "".equals(adminArea)) {
            return null;
        } else {
            // Matches the eight Australian state and territory names ignoring case, so "new south
            // wales" gives "NSW"; any other name is returned unchanged.
            if ("Australian Capital Territory".equalsIgnoreCase(adminArea)) {
                return "ACT";
            } else if ("New South Wales".equalsIgnoreCase(adminArea)) {
                return "NSW";
            } else if ("Northern Territory".equalsIgnoreCase(adminArea)) {
                return "NT";
            } else if ("Queensland".equalsIgnoreCase(adminArea)) {
                return "QLD";
            } else if ("South Australia".equalsIgnoreCase(adminArea)) {
                return "SA";
            } else if ("Tasmania".equalsIgnoreCase(adminArea)) {
                return "TAS";
            } else if ("Victoria".equalsIgnoreCase(adminArea)) {
                return "VIC";
            } else if ("Western Australia".equalsIgnoreCase(adminArea)) {
                return "WA";
            } else {
                return adminArea;
            }
        }
    }

    //判断字符串是否以字母开头
    public boolean isStrFirstLetter(String s){
        // The string must be non-empty: an empty string throws StringIndexOutOfBoundsException and
        // null throws NullPointerException.
        char firstChar = s.charAt(0);
        // Character.isLetter accepts letters from any script, not only A to Z.
        if (Character.isLetter(firstChar)) {
                return true;
        } else {
            return false;
        }
    }

    public void executeListData(Context context, LatLng mLatLng, Handler mHandler, ResultListCallBack mCallBack) {
        // Passes straight through to executeCMD2_6_7 with the same arguments.
        executeCMD2_6_7(context, mLatLng, mHandler, mCallBack);
    }

    public void executeCMD2_6_7(Context mContext, final LatLng latlng, Handler mHandler, final MapAddressManager.ResultListCallBack mCallBack) {
        return;
    }

    public interface ResultListCallBack{
        /**
         * Receives the first parsed entry; with MapChildThread it is called only when that entry
         * exists.
         */
        public void onResultCallBack(boolean result, LatLngConvertAddress latLngConvertAddress);
    }


    public ArrayList<LatLngConvertAddress> parseInfoToEntity(String mSource){
        // The anonymous TypeToken subclass keeps the generic element type so the parser can build
        // LatLngConvertAddress objects.
        TypeToken<ArrayList<LatLngConvertAddress>> mArrayListEntity = new TypeToken<ArrayList<LatLngConvertAddress>>(){};
        try {
            // Expects a JSON object with a "results" key; a missing key or malformed text throws
            // JSONException, which is logged before null is returned.
            JSONObject mObject = new JSONObject(mSource);
            return SCJSONUtil.jsonStrToEntityList(mObject.getString("results"), mArrayListEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
