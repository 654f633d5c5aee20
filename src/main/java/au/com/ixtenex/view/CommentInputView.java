/*
 * A comment entry bar that switches between a text panel and a voice panel. The microphone button
 * shows the voice panel, the keyboard button returns to text, and the text panel is visible first.
 * The text helpers delegate straight to the inner EditText. A public flag lets the owner make this
 * group intercept all touches, and two methods toggle the panels together with the add-image
 * button.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class CommentInputView extends SCBaseView {

    protected static final String TAG = "CommentInputView";

    @InjectView(id = R.id.et_input)
    public EditText et_input;

    @InjectView(id = R.id.add_comment_layout)
    private ViewGroup add_comment_layout;

    @InjectView(id = R.id.add_voice_comment_layout)
    private ViewGroup add_voice_comment_layout;

    @InjectView(id = R.id.microphoneIcon)
    public ImageButton microphoneIcon;

    @InjectView(id = R.id.keyboardButton)
    private ImageButton keyboardButton;

    @InjectView(id = R.id.holdTalkButton)
    public Button holdTalkButton;

    @InjectView(id = R.id.btn_addImage)
    public ImageButton btn_addImage;

    /**
     * When true, onInterceptTouchEvent claims every touch, so the child buttons and the input stop
     * receiving events until the flag is reset.
     */
    public boolean needInterceptTouchEvent = false;

    public CommentInputView(Context context) {
        super(context);
        initViews();
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Starts in text mode; every toggle below shows one panel and hides the other.
        add_comment_layout.setVisibility(View.VISIBLE);
        add_voice_comment_layout.setVisibility(View.GONE);
        microphoneIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                add_comment_layout.setVisibility(View.GONE);
                add_voice_comment_layout.setVisibility(View.VISIBLE);

            }
        });
        keyboardButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                add_comment_layout.setVisibility(View.VISIBLE);
                add_voice_comment_layout.setVisibility(View.GONE);

            }
        });
    }

    public void setHintText(CharSequence hintText) {
        et_input.setHint(hintText);
    }

    public String getText() {
        return et_input.getText().toString();
    }

    public void setText(CharSequence text) {
        et_input.setText(text);
    }

    public void setImeOption(int option) {
        et_input.setImeOptions(option);
    }

    public void setSingleLine() {
        et_input.setSingleLine(true);
    }

    public void appendText(CharSequence text) {
        // append keeps the existing text, unlike setText, which replaces it.
        et_input.append(text);
    }

    public void addTextChangedListener(TextWatcher listener) {
        // Watchers are added rather than replaced, so calling this twice registers both.
        et_input.addTextChangedListener(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning true sends the rest of the gesture to this view's own onTouchEvent instead of
        // its children.
        return needInterceptTouchEvent;
    }

    /**
     * Hides the voice panel and shows the text panel, so text input stays available.
     */
    public void hidenVoiceAndImage() {
        add_comment_layout.setVisibility(VISIBLE);
        add_voice_comment_layout.setVisibility(GONE);
        // The add-image button is hidden along with the voice panel; showVoiceAndImage makes it
        // visible again.
        btn_addImage.setVisibility(GONE);
    }

    public void showVoiceAndImage() {
        add_comment_layout.setVisibility(GONE);
        add_voice_comment_layout.setVisibility(VISIBLE);
        btn_addImage.setVisibility(VISIBLE);
    }

}
