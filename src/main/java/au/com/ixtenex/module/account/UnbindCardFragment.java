/*
 * Shows a card's name and number with an unbind button, and passes the button's click to a
 * listener set from outside. The caller fills cardName and cardNum before the view is created,
 * because they are copied into the text views only in onCreateView. The listener is looked up when
 * the button is clicked, so it may be set before or after the view exists. With no listener, a
 * click does nothing.
 */
package au.com.ixtenex.module.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.util.ViewUtils;

public class UnbindCardFragment extends BaseFragment {

    /**
     * Read only in onCreateView; changing it after the view is built does not update the screen.
     */
    public String cardNum;
    public String cardName;

    // 组件
    private TextView cardNameTextView;
    private TextView cardNumTextView;
    private Button unbindButton;

    /**
     * Null until setBtnListener is called; the button click checks for that.
     */
    private View.OnClickListener unbindButtonListener;
    /**
     * 加载UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.activity_unbind_card, container, false);

        cardNameTextView = (TextView) ViewUtils.getView(view, R.id.cardNameTextView);;
        cardNumTextView = (TextView) ViewUtils.getView(view, R.id.cardNumTextView);;
        unbindButton = (Button) ViewUtils.getView(view, R.id.unbindButton);;

        cardNameTextView.setText(cardName);
        cardNumTextView.setText(cardNum);

        // Forwards to whatever listener is set at click time rather than the one present when the
        // view was built.
        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unbindButtonListener != null) {
                    unbindButtonListener.onClick(view);
                }
            }
        });

        return view;
    }

    /**
     * 设置确定按钮事件
     * @param listener
     */
    public void setBtnListener(View.OnClickListener listener) {
        // Passing null turns the unbind button into a no-op.
        unbindButtonListener = listener;
    }
}
