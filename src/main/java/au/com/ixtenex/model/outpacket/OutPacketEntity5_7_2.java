/*
 * Holds two lists of area ids, one of liked areas and one of disliked areas.
 */
package au.com.ixtenex.model.outpacket;

import java.util.ArrayList;

public class OutPacketEntity5_7_2 extends OutPacketBaseLocationEntity {
    private ArrayList<Integer> likeAreas;
    /**
     * Starts as an empty list, while likeAreas stays null until setLikeAreas is called; either
     * setter can still store null.
     */
    private ArrayList<Integer> dislikeAreas = new ArrayList<>();

    public ArrayList<Integer> getLikeAreas() {
        return likeAreas;
    }

    public void setLikeAreas(ArrayList<Integer> likeAreas) {
        this.likeAreas = likeAreas;
    }

    public ArrayList<Integer> getDislikeAreas() {
        return dislikeAreas;
    }

    public void setDislikeAreas(ArrayList<Integer> dislikeAreas) {
        this.dislikeAreas = dislikeAreas;
    }
}
