/*
 * A share composer shown as a dialog action sheet: an editable text field and a send button. The
 * view wraps itself in the dialog at construction. Callers fill the content, attach the send
 * handler and control visibility, and getShareContent returns the user's edited text.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import au.com.ixtenex.R;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class ShareSinaView extends SCBaseView {
    private Dialog actionSheet;
    @InjectView(id = R.id.share_content_tv)
    private EditText shareContentEtv;
    @InjectView(id = R.id.send_btn)
    private Button sendBtn;
    public ShareSinaView(Context context) {
        super(context);
        initView();
    }

    public ShareSinaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    void initView() {
        actionSheet = DialogUtils.newActionSheet(mContext, this);
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // The sheet cannot be closed by touching outside it, so the caller's send handler or other
        // code must call dismiss.
        actionSheet.setCanceledOnTouchOutside(false);
    }
    /**
     * 设置分享内容
     * @param content
     */
    public void setShareContent(String content){
        // A null argument leaves the previous text in place, rather than clearing the field.
        if(content!=null){
            shareContentEtv.setText(content);
        }
    }
    /**
     * 获取分享内容
     * @return
     */
    public String getShareContent(){
        return shareContentEtv.getText().toString();
    }
    public void setSendClickListener(View.OnClickListener listener) {
        sendBtn.setOnClickListener(listener);
    }
    public void dismiss() {
        actionSheet.dismiss();
    }

    public void show() {
        actionSheet.show();
    }

    public boolean isShow() {
        // Returns false when no dialog exists.
        return actionSheet!=null?actionSheet.isShowing():false;
    }
}
