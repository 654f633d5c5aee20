/*
 * An ArrayList whose addItem returns the list itself, so additions chain: new
 * MyList<String>().addItem("a").addItem("b").
 */
package au.com.ixtenex.util;

import java.util.ArrayList;
import java.util.Collection;

public class MyList<T> extends ArrayList<T> {

    public MyList<T> addItem(T entity) {
        this.add(entity);
        return this;
    }

    public MyList() {
        super();
    }

    public MyList(Collection<? extends T> collection) {
        super(collection);
    }

    public MyList(int capacity) {
        super(capacity);
    }


}
