// Stands in for NewbieGuide (com.app.hubert.guide) listener.OnGuideChangedListener.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
    /** The guide layer was added. */
    void onShowed(Controller controller);

    /** The guide layer was removed (after its last page). */
    void onRemoved(Controller controller);
}
