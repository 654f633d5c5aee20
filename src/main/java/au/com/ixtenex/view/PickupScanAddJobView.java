/*
 * Its constructor ignores the Context and calls the no-argument superclass constructor.
 */
package au.com.ixtenex.view;

import android.content.Context;

import com.seldatix.framework.mvc.model.SCBaseEntity;

public class PickupScanAddJobView extends SCBaseEntity {
    public PickupScanAddJobView(Context context) {
        super();
    }
}
