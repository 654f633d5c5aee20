package au.com.ixtenex.util.verificationCodeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field of VerificationCodeView. The typed code is kept here while the code boxes show it.
 */
public class WiseEditText extends EditText {

    public WiseEditText(Context context) {
        super(context);
    }

    public WiseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
