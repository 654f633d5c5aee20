/*
 * Shows a shift survey fetched from a URL passed in the intent and returns the user's answers to
 * the calling screen. frameworkInitBaseData stores the URL and installViews starts the request.
 * Its success callback parses the reply into mData and builds one ShiftSurveyQuestionView per
 * question in mContentLayout, keeping them in mQuestionViews. The confirm button asks each of
 * those views for its answer. Only when every view gives one does it pack the answers, plus a type
 * taken from the URL, into the result intent and finish.
 */
package au.com.ixtenex.module.shift;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_13;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_13;
import au.com.ixtenex.model.view.ShiftSurveyAnswer;
import au.com.ixtenex.model.view.ShiftSurveyAnswerItem;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.view.ShiftSurveyQuestionView;

import com.google.gson.reflect.TypeToken;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.List;

public class ShiftSurveyActivity extends AbsBaseActivity {

    public static final String RESULT_KEY = "ShiftSurveyActivity_RESULT_KEY";

    /**
     * Extra key the starting screen uses to pass the survey URL; the URL's query also supplies the
     * answer type.
     */
    public static final String SURVEY_URL_KEY = "surveyUrlKey";

    @InjectView(id = R.id.content_layout)
    LinearLayout mContentLayout;

    @InjectView(id = R.id.common_btn)
    Button confirmBtn;

    private String surveyUrl;

    /**
     * Filled in the same order as mData, so view i shows question i; confirmSurvey reads the
     * answers from this list.
     */
    private List<ShiftSurveyQuestionView> mQuestionViews = new ArrayList<ShiftSurveyQuestionView>();

    private List<InPacketEntity5_6_13> mData = new ArrayList<InPacketEntity5_6_13>();

    @Override
    public void installViews() {
        super.installViews();
        confirmBtn.setText(getString(R.string.confirm));
        loadData();
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.setTitle(getString(R.string.shift_survey));
    }

    @Override
    public void registerEvents() {
        super.registerEvents();

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(ShiftSurveyActivity.this);
                confirmSurvey();
            }
        });

    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        surveyUrl = getIntent().getStringExtra(SURVEY_URL_KEY);
    }

    void loadData() {
        OutPacketEntity5_6_13 entity = new OutPacketEntity5_6_13();
        CMDType cmdType = CMDType.CMD_5_6_13;
        // The request goes to the survey URL because the URL is set as the api of this command
        // value before the task runs.
        cmdType.api = surveyUrl;
        CommonCMDTask<Object> task = new CommonCMDTask<Object>(mContext, cmdType) {
            @Override
            public void onLogicSuccess(final InPacketCommonEntity<Object> entity) {
                super.onLogicSuccess(entity);

                /**
                 * Parse the JSON
                 */
                ArrayList<InPacketEntity5_6_13> list = SCJSONUtil
                        .jsonStrToEntityList(entity.resultStr, new TypeToken<ArrayList<InPacketEntity5_6_13>>() {
                        });


                // A null parse result adds nothing, so fillViews then shows no questions.
                if (list != null) {
                    mData.addAll(list);
                }

                fillViews();
            }
        };
        task.execute(entity);
    }


    void fillViews() {
        mContentLayout.removeAllViews();

        for (int i = 0; i < mData.size(); i++) {
            InPacketEntity5_6_13 data = mData.get(i);
            ShiftSurveyQuestionView view = new ShiftSurveyQuestionView(this);
            view.fillView(data, i);
            mContentLayout.addView(view);
            mQuestionViews.add(view);
        }
    }


    void confirmSurvey() {
        List<ShiftSurveyAnswerItem> answerItems = new ArrayList<ShiftSurveyAnswerItem>();
        boolean isVerifySuccess = true;
        for (int i = 0; i < mQuestionViews.size(); i++) {
            ShiftSurveyAnswerItem answerItem = mQuestionViews.get(i).getAnswerItem();
            // A null answer item stops the loop at the first such question, and confirmSurvey
            // returns without setting a result, so the screen stays open.
            if (answerItem != null) {
                answerItems.add(answerItem);
            } else {
                isVerifySuccess = false;
                break;
            }
        }

        if (!isVerifySuccess) {
            return;
        }

        ShiftSurveyAnswer answer = new ShiftSurveyAnswer();
        // Keeps the text after the first "type=" up to the end, so a URL ending in "?type=2" gives
        // "2". Without "type=", indexOf's -1 makes the text start at index 4.
        answer.setType(surveyUrl.substring(surveyUrl.indexOf("type=") + "type=".length(), surveyUrl.length()));
        answer.setAnswer(answerItems);

        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY, answer);
        // Hands the answers back with RESULT_OK to the activity that started this screen for a
        // result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
