/*
 * Stores a licence record: a media id, the licence number, its expiry date, a nationality and a
 * work-permit flag. Every field carries @Expose, so a Gson instance set to serialize only exposed
 * fields still includes them all.
 */
package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.model.view.BaseEntity;

import com.google.gson.annotations.Expose;

public class LicenseEntity extends BaseEntity {
    @Expose
    private int mediaId;
    @Expose
    private String number;
    /**
     * Kept as a raw string; this class does no date parsing or format check.
     */
    @Expose
    private String dateExpired;
    @Expose
    private String nationality;
    @Expose
    private boolean workPermit;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDateExpired() {
        return dateExpired;
    }

    public void setDateExpired(String dateExpired) {
        this.dateExpired = dateExpired;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public boolean isWorkPermit() {
        return workPermit;
    }

    public void setWorkPermit(boolean workPermit) {
        this.workPermit = workPermit;
    }
}
