package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.view.contactlist.widget.ExampleContactListView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * Holds the injected contact-list widgets as public fields for the caller to wire up. It has no
 * behaviour of its own.
 */
public class DropOffMyContactView extends SCBaseView {

    @InjectView(id = R.id.contact_list_view)
    public ExampleContactListView mContactListView;
    @InjectView(id = R.id.contact_search_change)
    public View contactSearchChange;
    @InjectView(id = R.id.new_contact_view)
    public Button newContactBtn;
    @InjectView(id = R.id.contact_input_layout)
    public View contactInputView;

    public DropOffMyContactView(Context context) {
        super(context);
    }

    public DropOffMyContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
