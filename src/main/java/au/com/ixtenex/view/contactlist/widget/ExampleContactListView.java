package au.com.ixtenex.view.contactlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of ContactItemInterface rows. With fast scroll enabled, the index letters come from the
 * ContactListAdapter sections.
 */
public class ExampleContactListView extends ListView {

    public ExampleContactListView(Context context) {
        super(context);
    }

    public ExampleContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
