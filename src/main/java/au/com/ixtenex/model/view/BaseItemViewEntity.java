package au.com.ixtenex.model.view;

/**
 * A row with a title and a description.
 */
public class BaseItemViewEntity extends BaseEntity {

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
