package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;

public class CommentItemRightView extends CommentItemView {

    public CommentItemRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Picks the Right layout. The attrs constructor leaves type unset.
     */
    public CommentItemRightView(Context context) {
        super(context, Type.Right);
    }

}
