/*
 * A GridItemEntity subclass with no fields or methods; it inherits everything.
 */
package au.com.ixtenex.model.view;

import au.com.ixtenex.view.grid.GridItemEntity;

public class PickPictureItemEntity extends GridItemEntity {
    
}
