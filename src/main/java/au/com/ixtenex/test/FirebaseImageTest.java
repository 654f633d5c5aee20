package au.com.ixtenex.test;

/**
 * A base64 image and the time it was written, as stored under "images" in the Realtime Database
 * by TestFirebaseActivity.
 */
public class FirebaseImageTest {

    private String imageStr;
    private String time;

    public FirebaseImageTest() {
    }

    public String getImageStr() {
        return imageStr;
    }

    public void setImageStr(String imageStr) {
        this.imageStr = imageStr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
