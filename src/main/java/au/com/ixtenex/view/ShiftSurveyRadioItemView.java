package au.com.ixtenex.view;

import android.content.Context;

import com.seldatix.framework.ioc.SCInjector;

/**
 * Answer row of a radio question: an indicator image and the answer text, as in
 * UserQuestionsRadioItemView, inflated from this view's own layout.
 */
public class ShiftSurveyRadioItemView extends UserQuestionsRadioItemView {

    public ShiftSurveyRadioItemView(Context context) {
        super(context);
    }

    /**
     * The injector fills only the fields of the runtime class, so the views declared by
     * UserQuestionsRadioItemView are injected here.
     */
    @Override
    public void installViews() {
        super.installViews();
        SCInjector.getInstance().injectAllTargetClass(getRType(), this, UserQuestionsRadioItemView.class);
    }
}
