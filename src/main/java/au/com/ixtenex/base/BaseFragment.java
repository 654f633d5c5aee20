package au.com.ixtenex.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import au.com.ixtenex.global.IHandleException;
import au.com.ixtenex.util.L;

import com.seldatix.framework.mvc.controller.IProgressHandler;
import com.seldatix.framework.util.activity.SCActivityJumpUtil;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

/**
 * Base of the app's fragments. The host is always an AbsBaseActivity: server errors, progress and
 * jumps go through it. A fragment passed to CommonCMDTask gets the same error handling as an
 * activity.
 */
public class BaseFragment extends Fragment implements IHandleException, IHandleException.IAllException, IProgressHandler {

    /**
     * A list shown again after this long is reloaded (see needRefreshListData).
     */
    private static final long REFRESH_INTERVAL = 5 * 60 * 1000;

    protected String DEBUG_TAG;

    protected AbsBaseActivity mContext;

    /**
     * Time of the last full load of the fragment's list.
     */
    protected long lastRefreshTime;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (AbsBaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DEBUG_TAG = getClass().getSimpleName();
    }

    public void jumpTo(Class<?> clazz) {
        SCActivityJumpUtil.jumpTo(mContext, clazz);
    }

    public void jumpTo(Class<?> clazz, Bundle bd) {
        SCActivityJumpUtil.jumpTo(mContext, clazz, bd);
    }

    /**
     * True, and the time is reset, when the list was last loaded more than REFRESH_INTERVAL ago.
     */
    protected boolean needRefreshListData() {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime > REFRESH_INTERVAL) {
            lastRefreshTime = now;
            return true;
        }
        return false;
    }

    public void le(String msg) {
        L.e(DEBUG_TAG, msg);
    }

    @Override
    public void showProgress(String content) {
        mContext.showProgress(content);
    }

    @Override
    public void dismissProgress() {
        mContext.dismissProgress();
    }

    protected void onExceptionResetView(Object sender, Exception e) {
    }

    @Override
    public <T> void onTokenInvalid(Object request, InPacketCommonEntity<T> result) {
        mContext.onTokenInvalid(request, result);
    }

    @Override
    public void onNoNetException(Object request) {
        mContext.onNoNetException(request);
    }

    @Override
    public void onTimeoutException(Object request) {
        mContext.onTimeoutException(request);
    }

    @Override
    public <T> void onLogicFailed(Object request, InPacketCommonEntity<T> result) {
        mContext.onLogicFailed(request, result);
    }

    @Override
    public void callBackOnAllException(Object request, Exception ex) {
        onExceptionResetView(request, ex);
    }
}
