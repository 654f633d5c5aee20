package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * One onboarding step. The image ids and isFlag are set by the app for the list rows.
 */
public class RegisterInductionStepProgress extends InPacketBaseEntity {

    private int id;
    private int step;
    private String name;
    private String title;
    private String content;
    private boolean completed;
    private int imageview;
    private int checkImageView;
    private int finishImageView;
    private int isFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStep() {
        return step;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isCompleted() {
        return completed;
    }

    public int getImageview() {
        return imageview;
    }

    public void setImageview(int imageview) {
        this.imageview = imageview;
    }

    public int getCheckImageView() {
        return checkImageView;
    }

    public void setCheckImageView(int checkImageView) {
        this.checkImageView = checkImageView;
    }

    public int getFinishImageView() {
        return finishImageView;
    }

    public void setFinishImageView(int finishImageView) {
        this.finishImageView = finishImageView;
    }

    public int getIsFlag() {
        return isFlag;
    }

    public void setIsFlag(int isFlag) {
        this.isFlag = isFlag;
    }
}
