/*
 * Wraps either a list of InPacketEntity2_3 pictures or a single one. Each constructor sets only
 * its own field and leaves the other null. There is no no-arg constructor, so readers should check
 * which of the two fields is non-null.
 */
package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.view.BaseEntity;

import java.util.ArrayList;

public class JobSignPicsEntity extends BaseEntity {
    public JobSignPicsEntity(ArrayList<InPacketEntity2_3> picList) {
        this.picList = picList;
    }

    public JobSignPicsEntity(InPacketEntity2_3 inPacketEntity2_3) {
        this.inPacketEntity2_3 = inPacketEntity2_3;
    }
    private ArrayList<InPacketEntity2_3> picList;
    private InPacketEntity2_3 inPacketEntity2_3;

    public ArrayList<InPacketEntity2_3> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<InPacketEntity2_3> picList) {
        this.picList = picList;
    }

    public InPacketEntity2_3 getInPacketEntity2_3() {
        return inPacketEntity2_3;
    }

    public void setInPacketEntity2_3(InPacketEntity2_3 inPacketEntity2_3) {
        this.inPacketEntity2_3 = inPacketEntity2_3;
    }
}
