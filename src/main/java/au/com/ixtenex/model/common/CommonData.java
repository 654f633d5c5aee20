/*
 * Supplies the fixed option lists that fill pickers across the app, such as states, languages,
 * occupations, insurance types and delivery or shift reasons, and converts chosen text into
 * numeric codes and back. Every list getter builds a fresh ArrayList on each call, so a caller may
 * sort or edit its copy without affecting any other caller. The codes are mostly not list
 * positions: each text-to-code method matches exact strings and falls back to 0 when nothing
 * matches. The only shared state is the lazily created singleton; the one list not fixed in code
 * comes from the current user's titles.
 */
package au.com.ixtenex.model.common;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.inpacket.base.UserTitleItem;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import java.util.ArrayList;

public class CommonData {

    /**
     * Private so that instances come only from getInstance.
     */
    private CommonData(){

    }

    /**
     * Creates the instance on first use with a check, a lock on the class, then a second check, so
     * two threads racing on the first call still end up with one object; later calls return it
     * without taking the lock.
     */
    public static CommonData getInstance() {
        if(sInstance == null) {
            synchronized (CommonData.class) {
                if (sInstance == null) {
                    sInstance = new CommonData();
                }
            }
        }
        return sInstance;
    }

    /**
     * The eight entries are in alphabetical order.
     */
    public ArrayList<String> getStateList() {
        ArrayList<String> stateList = new ArrayList<>();
        stateList.add("ACT");
        stateList.add("NSW");
        stateList.add("NT");
        stateList.add("QLD");
        stateList.add("SA");
        stateList.add("TAS");
        stateList.add("VIC");
        stateList.add("WA");
        return stateList;
    }

    public ArrayList<String> getAddressTypeList() {
        ArrayList<String> addressTypeList = new ArrayList<>();
        addressTypeList.add("Residential");
        addressTypeList.add("Business");
        addressTypeList.add("School");
        addressTypeList.add("Hospital");
        return addressTypeList;
    }

    /**
     * Matching is exact and case-sensitive, and null or unmatched input yields 0, the same as
     * "Residential". The codes are fixed by the branches below and not worked out from the order
     * of getAddressTypeList, so changing that list does not change what this returns.
     */
    public int getAddressTypeIndexId(String type) {
        int selection = 0;
        if ("Residential".equals(type)) {
            selection = 0;
        } else if ("Business".equals(type)) {
            selection = 1;
        } else if ("Hospital".equals(type)) {
            selection = 2;
        } else if ("School".equals(type)) {
            selection = 3;
        }
        return selection;
    }

    /**
     * The entries are alphabetical, with "Other" and "None" at the end. Code that looks up a
     * language by its position in this list depends on that order.
     */
    public ArrayList<String> getLanguageDataList() {
        ArrayList<String> languageDataList = new ArrayList<>();
        languageDataList.add("Arabic");
        languageDataList.add("Cantonese");
        languageDataList.add("Farsi");
        languageDataList.add("French");
        languageDataList.add("German");
        languageDataList.add("Greek");
        languageDataList.add("Hindi");
        languageDataList.add("Italian");
        languageDataList.add("Japanese");
        languageDataList.add("Korean");
        languageDataList.add("Mandarin");
        languageDataList.add("Mongolian");
        languageDataList.add("Polish");
        languageDataList.add("Portuguese");
        languageDataList.add("Russian");
        languageDataList.add("Spanish");
        languageDataList.add("Thai");
        languageDataList.add("Vietnamese");
        languageDataList.add("Other");
        languageDataList.add("None");
        return languageDataList;
    }

    /**
     * Returns a fixed code for each language rather than its position in getLanguageDataList. For
     * example "Thai" gives 90 even though it is the 17th entry. Blank input gives 0. "None" has no
     * branch, so it also falls through to 0, the same as blank or unknown text. "Other" is set
     * apart as 99.
     */
    public int languageIndexId(String language) {
        int indexId = 0;
        if(StringUtils.isBlank(language)) {
            indexId = 0;
        } else if("Hindi".equals(language)) {
            indexId = 20;
        } else if("Arabic".equals(language)) {
            indexId = 30;
        } else if("Farsi".equals(language)) {
            indexId = 40;
        } else if("Mandarin".equals(language)) {
            indexId = 50;
        } else if("Cantonese".equals(language)) {
            indexId = 60;
        } else if("Korean".equals(language)) {
            indexId = 70;
        } else if("Japanese".equals(language)) {
            indexId = 80;
        } else if("Thai".equals(language)) {
            indexId = 90;
        } else if("French".equals(language)) {
            indexId = 100;
        } else if("Spanish".equals(language)) {
            indexId = 110;
        } else if("Portuguese".equals(language)) {
            indexId = 120;
        } else if("Polish".equals(language)) {
            indexId = 130;
        } else if("Russian".equals(language)) {
            indexId = 140;
        } else if("Mongolian".equals(language)) {
            indexId = 150;
        } else if("Greek".equals(language)) {
            indexId = 160;
        } else if("Italian".equals(language)) {
            indexId = 170;
        } else if("German".equals(language)) {
            indexId = 180;
        } else if("Vietnamese".equals(language)) {
            indexId = 190;
        } else if("Other".equals(language)) {
            indexId = 99;
        }
        return indexId;
    }

    /**
     * The order here differs from the codes in occupationIndexId, so a picker position cannot be
     * used as a code directly.
     */
    public ArrayList<String> getOccupationDataList() {
        ArrayList<String> occupationDataList = new ArrayList<>();
        occupationDataList.add("Courier");
        occupationDataList.add("Free Lance");
        occupationDataList.add("Stay-at-home Parent");
        occupationDataList.add("Retired");
        occupationDataList.add("Semi Retired");
        occupationDataList.add("Student");
        occupationDataList.add("Taxi Driver");
        occupationDataList.add("Uber Driver");
        occupationDataList.add("Other Occupation");
        return occupationDataList;
    }

    /**
     * Codes go up in steps of ten, except "Uber Driver", which is 35 so that it sits between Taxi
     * Driver (30) and Free Lance (40). "Other Occupation" is 99. Null or unmatched text returns 0.
     * Matching is exact, so a label changed in getOccupationDataList has to be changed here as
     * well.
     */
    public int occupationIndexId(String occupation) {
        int indexId = 0;
        if("Student".equals(occupation)) {
            indexId = 10;
        } else if("Courier".equals(occupation)) {
            indexId = 20;
        } else if("Taxi Driver".equals(occupation)) {
            indexId = 30;
        } else if("Uber Driver".equals(occupation)) {
            indexId = 35;
        } else if("Free Lance".equals(occupation)) {
            indexId = 40;
        } else if("Retired".equals(occupation)) {
            indexId = 50;
        } else if("Semi Retired".equals(occupation)) {
            indexId = 60;
        } else if("Stay-at-home Parent".equals(occupation)) {
            indexId = 70;
        } else if("Other Occupation".equals(occupation)) {
            indexId = 99;
        }
        return indexId;
    }

    /**
     * The labels carry their unit as text, so a caller needing a number has to parse it, for
     * example "20km" to 20.
     */
    public ArrayList<String> getDistanceDataList() {
        ArrayList<String> distanceDataList = new ArrayList<>();
        distanceDataList.add("5km");
        distanceDataList.add("10km");
        distanceDataList.add("20km");
        distanceDataList.add("30km");
        distanceDataList.add("50km");
        return distanceDataList;
    }

    public ArrayList<String> getTimeOfDayDataList() {
        ArrayList<String> timeOfDayDataList = new ArrayList<>();
        timeOfDayDataList.add("Early Morning");
        timeOfDayDataList.add("Morning");
        timeOfDayDataList.add("Afternoon");
        timeOfDayDataList.add("Twilight");
        return timeOfDayDataList;
    }

    /**
     * Reverses timeOfDayIndexText. For example, "Morning" gives 20, and timeOfDayIndexText(20)
     * gives "Morning" again. Empty or unknown text gives 0, which timeOfDayIndexText turns into
     * "".
     */
    public int timeOfDayTextIndexId(String timeOfDayText) {
        int indexId = 0;
        if(StringUtils.isEmpty(timeOfDayText)) {
            indexId = 0;
        } else if("Early Morning".equals(timeOfDayText)) {
            indexId = 10;
        } else if("Morning".equals(timeOfDayText)) {
            indexId = 20;
        } else if("Afternoon".equals(timeOfDayText)) {
            indexId = 30;
        } else if("Twilight".equals(timeOfDayText)) {
            indexId = 40;
        }
        return indexId;
    }

    /**
     * "None" comes last here but has the lowest code, 1, in vehicleInsuranceId.
     */
    public ArrayList<String> getVehicleInsuranceDataList() {
        ArrayList<String> vehicleInsuranceDataList = new ArrayList<>();
        vehicleInsuranceDataList.add("Third party property damage");
        vehicleInsuranceDataList.add("Third party fire and theft cover");
        vehicleInsuranceDataList.add("Comprehensive car insurance");
        vehicleInsuranceDataList.add("None");
        return vehicleInsuranceDataList;
    }

    /**
     * Codes 1 to 4 do not follow the list order. For example, "Comprehensive car insurance" is the
     * third entry but gives 4. Unmatched text gives 0, which vehicleInsuranceIndextText turns into
     * "".
     */
    public int vehicleInsuranceId(String text) {
        int indexId = 0;
        if("None".equals(text)) {
            indexId = 1;
        } else if("Third party property damage".equals(text)) {
            indexId = 2;
        } else if("Third party fire and theft cover".equals(text)) {
            indexId = 3;
        } else if("Comprehensive car insurance".equals(text)) {
            indexId = 4;
        }
        return indexId;
    }

    public ArrayList<String> getInsuranceCompanyDataList() {
        ArrayList<String> insuranceCompanyDataList = new ArrayList<>();
        insuranceCompanyDataList.add("AAMI");
        insuranceCompanyDataList.add("Allianz");
        insuranceCompanyDataList.add("Budget Direct");
        insuranceCompanyDataList.add("CGU");
        insuranceCompanyDataList.add("GIO");
        insuranceCompanyDataList.add("NRMA");
        insuranceCompanyDataList.add("Other");
        return insuranceCompanyDataList;
    }

    /**
     * The third entry is built by StringUtils.formatAppName from a template containing %s, not
     * written out as a literal, so its final text depends on that helper.
     */
    public ArrayList<String> getLeaveAtDoorReasonDataList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Advised by Sender");
        list.add("Advised by Recipient");
        list.add(StringUtils.formatAppName("Advised by %s Admin"));
        list.add("Others");
        return list;
    }

    /**
     * The flag picks which set to show: three reasons at a pickup, or five at a drop-off, where
     * one entry goes through StringUtils.formatAppName. Both sets end with "Others".
     */
    public ArrayList<String> getWaitingReasonDataList(boolean onPickup) {
        ArrayList<String> list = new ArrayList<>();
        if(onPickup) {
            list.add("Item(s) are not ready");
            list.add("Pick-up address closed");
            list.add("Others");
        } else {
            list.add("Recipient asked me to wait");
            list.add("Sender asked to me wait");
            list.add(StringUtils.formatAppName("%s Admin asked me to wait"));
            list.add("No answers");
            list.add("Others");
        }
        return list;
    }

    /**
     * It holds the same fourteen entries as getNotDeliverableReasonDataList, but as a separate
     * copy, so editing one list does not change the other.
     */
    public ArrayList<String> getNotSafeLeaveReasonDataList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Signature is required");
        list.add("No access to building");
        list.add("No sheltered area (from rain/sun)");
        list.add("Goods can be seen from the street");
        list.add("Locked gate");
        list.add("Customer cancelled");
        list.add("Unit");
        list.add("Dogs");
        list.add("Business closed");
        list.add("Address doesn't exist");
        list.add("Recipient does not live here");
        list.add("Minor recipient/ID check failed");
        list.add("Recipient was intoxicated");
        list.add("Others");
        return list;
    }

    /**
     * The contents match getNotSafeLeaveReasonDataList entry for entry, so keep the two in step if
     * the screens that use them should offer the same reasons.
     */
    public ArrayList<String> getNotDeliverableReasonDataList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Signature is required");
        list.add("No access to building");
        list.add("No sheltered area (from rain/sun)");
        list.add("Goods can be seen from the street");
        list.add("Locked gate");
        list.add("Customer cancelled");
        list.add("Unit");
        list.add("Dogs");
        list.add("Business closed");
        list.add("Address doesn't exist");
        list.add("Recipient does not live here");
        list.add("Minor recipient/ID check failed");
        list.add("Recipient was intoxicated");
        list.add("Others");
        return list;
    }

    public ArrayList<String> getShiftCancellationReasonDataList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("I have a car issue or accident");
        list.add("I have a doctor appointment");
        list.add("I don't feel well");
        list.add("I have another engagements");
        list.add("I have applied for another Shift");
        list.add("I have an exam");
        list.add("I have a family issue");
        list.add("This is not the Shift I want");
        list.add("Others");
        return list;
    }

    public ArrayList<String> getShiftFilterVehicleDataList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Van only");
        list.add("Car only");
        return list;
    }

    /**
     * The order here sets the codes returned by indexIdOfPickupItemNotReady.
     */
    public ArrayList<String> getUnfinishPickupItemsReasonDataList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Items are not ready");
        list.add("Items are not found");
        list.add("Couldn't fit into my vehicle");
        list.add("Orders are cancelled");
        return list;
    }

    /**
     * Returns the 1-based position of the reason in getUnfinishPickupItemsReasonDataList. For
     * example, "Couldn't fit into my vehicle" is the third entry and gives 3. Blank or unmatched
     * text gives 0, so 0 means no reason.
     */
    public int indexIdOfPickupItemNotReady(String itemReady) {
        int indexId = 0;
        if(Utils.isBlankStr(itemReady)) {
            indexId = 0;
        } else if("Items are not ready".equals(itemReady)) {
            indexId = 1;
        } else if("Items are not found".equals(itemReady)) {
            indexId = 2;
        } else if ("Couldn't fit into my vehicle".equals(itemReady)) {
            indexId = 3;
        } else if("Orders are cancelled".equals(itemReady)){
            indexId = 4;
        }
        return indexId;
    }

    /**
     * Every entry has a code in getParcelTypeIndexId and an icon in getJobTypeImgRes.
     */
    public ArrayList<String> getJobParcelTypeDataList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Carton");
        list.add("Envelope");
        list.add("Parcel");
        list.add("Flower");
        list.add("Grocery");
        list.add("Bottle");
        list.add("Donut");
        list.add("Cake");
        return list;
    }

    public ArrayList<String> getAbnBusinesstypeDataList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Sole trader");
        list.add("Partnership");
        list.add("Company");
        return list;
    }

    public ArrayList<String> getCallbackTimeTypeDataList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Anytime");
        list.add("ASAP");
        return list;
    }

    public ArrayList<String> getCallbackReasonTypeDataList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Delivery help");
        list.add("Payment issue");
        list.add("Others");
        return list;
    }

    public ArrayList<String> getSuspiciousLocationTypeDataList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("The drop-off location is incorrect on the Map");
        list.add("I am delivering to a new address");
        list.add("I forgot to sign off this delivery");
        list.add("Others");
        return list;
    }

    public ArrayList<String> getPauseReasonTypeDataList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("Lunch");
        list.add("Break");
        list.add("Pray");
        return list;
    }

    public ArrayList<String> getPauseTimeTypeDataList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("15 minutes");
        list.add("30 minutes");
        list.add("60 minutes");
        return list;
    }

    /**
     * Produces the order-type codes that getJobTypeImgRes reads. For example, "Carton" gives 3,
     * which selects ic_shift_box. "Medicine" maps to 11 even though it is not in
     * getJobParcelTypeDataList. Unmatched text gives 0, which shows the unknown icon.
     */
    public int getParcelTypeIndexId(String parcelTypeString) {
        int parcelType = 0;
        if("Envelope".equals(parcelTypeString)) {
            parcelType = 1;
        } else if("Parcel".equals(parcelTypeString)) {
            parcelType = 2;
        } else if("Carton".equals(parcelTypeString)) {
            parcelType = 3;
        } else if("Flower".equals(parcelTypeString)) {
            parcelType = 4;
        } else if("Grocery".equals(parcelTypeString)) {
            parcelType = 5;
        } else if("Bottle".equals(parcelTypeString)) {
            parcelType = 6;
        } else if("Donut".equals(parcelTypeString)) {
            parcelType = 7;
        } else if("Cake".equals(parcelTypeString)) {
            parcelType = 8;
        } else if("Medicine".equals(parcelTypeString)) {
            parcelType = 11;
        }
        return parcelType;
    }

    /**
     * Reads the titles of the user held by User.getInstance() each time it is called, in the order
     * the user info stores them. If there is no user info, or its title list is null or empty, it
     * returns an empty list instead of null.
     */
    public ArrayList<String> getUserTitleDataList() {
        ArrayList<String> list = new ArrayList<>();
        UserInfo userInfo = User.getInstance().getUserInfo();
        if (userInfo != null &&
                userInfo.getTitles() != null &&
                userInfo.getTitles().size() > 0) {
            for (UserTitleItem data : userInfo.getTitles()) {
                list.add(data.getName());
            }
        }
        return list;
    }

    /**
     * Takes the same codes as getParcelTypeIndexId. Codes 1 to 8 and 11 each have their own icon,
     * and any other value, including 0, 9 and 10, falls back to ic_shift_unknow.
     */
    public int getJobTypeImgRes(int orderType) {
        if(orderType == 1) {
            return R.drawable.ic_shift_letter;
        } else if(orderType == 2) {
            return R.drawable.ic_shift_parcel;
        } else if(orderType == 3) {
            return R.drawable.ic_shift_box;
        } else if(orderType == 4){
            return R.drawable.ic_shift_flower;
        } else if(orderType == 5){
            return R.drawable.ic_shift_grocery;
        } else if(orderType == 6){
            return R.drawable.ic_shift_wine;
        } else if(orderType == 7){
            return R.drawable.ic_shift_donut;
        } else if(orderType == 8){
            return R.drawable.ic_shift_cake;
        } else if(orderType == 11){
            return R.drawable.ic_shift_medicine;
        } else {
            return R.drawable.ic_shift_unknow;
        }
    }

    /**
     * Reverses timeOfDayTextIndexText for codes 10, 20, 30 and 40. Any other code returns an empty
     * string rather than null, so callers can show the result directly.
     */
    public String timeOfDayIndexText(int timeOfDay) {
        if(10 == timeOfDay) {
            return "Early Morning";
        } else if (20 == timeOfDay) {
            return "Morning";
        } else if (30 == timeOfDay) {
            return "Afternoon";
        } else if (40 == timeOfDay) {
            return "Twilight";
        }
        return "";
    }

    /**
     * Reverses vehicleInsuranceId for codes 1 to 4. Code 0 and any other value return an empty
     * string.
     */
    public String vehicleInsuranceIndextText(int vehicleInsurance) {
        if(vehicleInsurance == 1) {
            return "None";
        } else if(vehicleInsurance == 2) {
            return "Third party property damage";
        } else if(vehicleInsurance == 3) {
            return "Third party fire and theft cover";
        } else if(vehicleInsurance == 4) {
            return "Comprehensive car insurance";
        }
        return "";
    }

    /**
     * Stays null until the first call to getInstance and then holds the single shared instance.
     */
    private static CommonData sInstance;
}
