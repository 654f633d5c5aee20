/*
 * A comment row fixed to Type.Right, so the parent inflates the Right layout and uses the non-Left
 * voice drawables.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;

public class CommentItemRightView extends CommentItemView {

    public CommentItemRightView(Context context, AttributeSet attrs) {
        super(context, attrs, Type.Right);
    }

    /**
     * Picks the Right layout.
     */
    public CommentItemRightView(Context context) {
        super(context, Type.Right);
    }

}
