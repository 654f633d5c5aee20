package au.com.ixtenex.view.listener;

import android.text.Editable;

/**
 * Text watcher callbacks forwarded by the edit views (ClearEditTextView, IconEditTextView) to the
 * listener set with setTextChangeListener.
 */
public interface TextChangeListener {

    void onTextChanged(CharSequence s, int start, int before, int count);

    void beforeTextChanged(CharSequence s, int start, int count, int after);

    void afterTextChanged(Editable s);
}
