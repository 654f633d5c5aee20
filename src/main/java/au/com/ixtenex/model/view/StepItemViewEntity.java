package au.com.ixtenex.model.view;

/**
 * A step row of the onboarding list.
 */
public class StepItemViewEntity extends BaseEntity {

    private int index;
    private String title;
    private boolean clickable;
    private boolean complete;

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isComplete() {
        return complete;
    }
}
