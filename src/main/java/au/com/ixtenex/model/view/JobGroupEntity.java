package au.com.ixtenex.model.view;

/**
 * A header of the My Jobs list: the group title and the state of its jobs.
 */
public class JobGroupEntity extends BaseEntity {

    private String title;
    private int status;
    private boolean hasDispute;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isHasDispute() {
        return hasDispute;
    }

    public void setHasDispute(boolean hasDispute) {
        this.hasDispute = hasDispute;
    }
}
