package au.com.ixtenex.model.area;

/**
 * Base of the rows AreaHelper reads through xUtils: the row id.
 */
public abstract class EntityBase {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
