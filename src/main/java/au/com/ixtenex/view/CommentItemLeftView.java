package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;

public class CommentItemLeftView extends CommentItemView {

    public CommentItemLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Picks the Left layout. The attrs constructor leaves type unset.
     */
    public CommentItemLeftView(Context context) {
        super(context, Type.Left);
    }

}
