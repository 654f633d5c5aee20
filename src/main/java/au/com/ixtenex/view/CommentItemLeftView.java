/*
 * A comment row fixed to Type.Left, so the parent inflates the Left layout and uses the Left voice
 * drawables.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;

public class CommentItemLeftView extends CommentItemView {

    public CommentItemLeftView(Context context, AttributeSet attrs) {
        super(context, attrs, Type.Left);
    }

    /**
     * Picks the Left layout.
     */
    public CommentItemLeftView(Context context) {
        super(context, Type.Left);
    }

}
