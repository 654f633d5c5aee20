/*
 * Renders a list of multiple-choice questions, one row per question, and records the chosen
 * answers for submission. getView fills each row with an "n / total" counter, the question text
 * and one radio-style view per answer, and rebuilds the answer views on every bind. Tapping an
 * answer, or confirming the dialog from showTip, stores the pick in the submitList entry at that
 * row's position and in selectedAnswers, which getView reads to restore the highlight when the row
 * is bound again. The submit button appears only on the final row and hands submitList to the
 * registered listener. setSubmitList must supply an entry for each row position before any answer
 * is chosen.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.UserQuestionsBean;
import au.com.ixtenex.model.view.UserQuestionsItem;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.UserQuestionsRadioItemView;
import au.com.ixtenex.view.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class UserQuestionsAdapter extends BaseAdapter {
    private Context context;
    private List<UserQuestionsBean> userQuestionsBeanList;
    /**
     * Index and text of the most recent tap, shared by all rows; both are written just before
     * setSelectAnswer reads them.
     */
    private int selectAnswerIndex = 0;
    private String selectQuestionsStr = "";
    /**
     * Maps row position to chosen answer index, so a recycled row can show its selection again; a
     * row never answered reads back as -1.
     */
    private SparseIntArray selectedAnswers = new SparseIntArray();
    private List<UserQuestionsItem> submitList;
    private OnClickListenerFlag onClickListenerFlag;
    private boolean isFromFlag;

    public UserQuestionsAdapter(Context context, List<UserQuestionsBean> userQuestionsBeanList, boolean isFromFlag) {
        this.context = context;
        this.userQuestionsBeanList = userQuestionsBeanList;
        submitList = new ArrayList<UserQuestionsItem>();
        this.isFromFlag = isFromFlag;
    }

    /**
     * Replaces the contents of the adapter's own list with the given entries; the list instance
     * itself is kept, so onSubmit always receives this same list.
     */
    public void setSubmitList(List<UserQuestionsItem> list) {
        if (submitList != null && submitList.size() != 0) {
            submitList.clear();
        }
        submitList.addAll(list);
    }

    public void setOnCLickListenerFlag(OnClickListenerFlag flag) {
        this.onClickListenerFlag = flag;
    }

    @Override
    public int getCount() {
        return userQuestionsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return userQuestionsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.user_questions_item, null);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        hold.userQuestionsItemTitleText = convertView.findViewById(R.id.userQuestionsItemTitleText);
        hold.userQuestionsItemContentText = convertView.findViewById(R.id.userQuestionsItemContentText);
        hold.questionsContentView = convertView.findViewById(R.id.questionsContentView);
        hold.userQuestionsSubmitBtn = convertView.findViewById(R.id.userQuestionsSubmitBtn);

        final UserQuestionsBean model = userQuestionsBeanList.get(position);
        // The counter is one-based: position 0 of 5 rows reads "1 / 5".
        String title = (position + 1) + " / " + userQuestionsBeanList.size();
        hold.userQuestionsItemTitleText.setText(title);
        hold.userQuestionsItemContentText.setText(TextUtils.isEmpty(model.getQ()) ? "" : model.getQ());

        // The expression reaches zero only at the last position: with 5 rows, position 4 gives 5 -
        // 1 - 4 = 0 and the button shows, while position 3 gives 1 and it hides.
        hold.userQuestionsSubmitBtn.setVisibility(userQuestionsBeanList.size() - 1 - position <= 0 ? View.VISIBLE : View.GONE);

        // Must run before the restore below, because it removes and recreates the answer views
        // that the saved index points into.
        setQuestionsAnswerListData(hold, model, position);

        // Every bind clears the answered flag, then restores it and the shown option when this row
        // already has a chosen answer.
        model.setIsFlag(0);
        int chosen = selectedAnswers.get(position, -1);
        // The bounds check keeps a saved index from reaching getChildAt when the question now has
        // fewer answers than when it was chosen.
        if (chosen >= 0 && chosen < hold.questionsContentView.getChildCount()) {
            ((UserQuestionsRadioItemView) hold.questionsContentView.getChildAt(chosen)).setSelect(true);
            model.setIsFlag(1);
        }

        // A new listener is set on each bind so it captures this row's model and position,
        // replacing the one from the row the view showed before.
        hold.userQuestionsSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerFlag != null) {
                    onClickListenerFlag.onSubmit(submitList, model, position);
                }
            }
        });
        return convertView;
    }

    public void setQuestionsAnswerListData(ViewHold viewHold, UserQuestionsBean userQuestionsBean, int position) {
        viewHold.questionsContentView.removeAllViews();
        // One radio view per answer string, in list order, so a child's index in the container
        // equals the answer's index in getA().
        for (int i = 0; i < userQuestionsBean.getA().size(); i++) {
            UserQuestionsRadioItemView view = createRadioItemView(viewHold, userQuestionsBean, userQuestionsBean.getA().get(i), i, position);
            viewHold.questionsContentView.addView(view);
        }
    }

    /**
     * The click handler captures this row's holder, model and position, and writes the shared
     * selection fields before calling setSelectAnswer, which depends on them.
     */
    UserQuestionsRadioItemView createRadioItemView(final ViewHold hold, final UserQuestionsBean model, final String answer, final int index, final int position) {
        UserQuestionsRadioItemView itemView = new UserQuestionsRadioItemView(context);
        itemView.setText(answer);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAnswerIndex = index;
                selectQuestionsStr = answer;
                setSelectAnswer(hold, model, position);
            }
        });
        return itemView;
    }

    /**
     * Selects only the child whose index equals selectAnswerIndex and clears every other radio
     * child. The record writes repeat once per radio child with the same values, so the submitList
     * entry at position ends up holding the question's getS() value and the chosen answer text; an
     * IndexOutOfBoundsException results if submitList has no entry at position.
     */
    private void setSelectAnswer(ViewHold hold, UserQuestionsBean model, int position) {
        for (int i = 0; i < hold.questionsContentView.getChildCount(); i++) {
            View view = hold.questionsContentView.getChildAt(i);
            if (view instanceof UserQuestionsRadioItemView) {
                UserQuestionsRadioItemView itemView = (UserQuestionsRadioItemView) view;
                if (i == selectAnswerIndex) {
                    itemView.setSelect(true);
                } else {
                    itemView.setSelect(false);
                }
                submitList.get(position).setQs(model.getS());
                submitList.get(position).setA(selectQuestionsStr);
                model.setIsFlag(1);
                selectedAnswers.put(position, selectAnswerIndex);
            }
        }
    }

    /**
     * Callback for the submit button; receives the adapter's shared answer list plus the model and
     * position of the row whose button was tapped.
     */
    public interface OnClickListenerFlag {
        void onSubmit(List<UserQuestionsItem> submitList, UserQuestionsBean model, int position);
    }

    /**
     * Asks for confirmation before applying a selection; a blank title falls back to the
     * ppost_name string. Only the confirm button applies the choice, in the same way a tap does;
     * cancel has no listener.
     */
    public void showTip(final ViewHold hold, final UserQuestionsBean model, final int position, final String answer, final int index, String title, String msg) {
        String dialogTitle;
        if (StringUtils.isBlank(title)) {
            dialogTitle = context.getResources().getString(R.string.ppost_name);
        } else {
            dialogTitle = title;
        }
        DialogUtils.createCommonDialog(context, dialogTitle, msg, context.getResources().getString(R.string.confirm), context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectAnswerIndex = index;
                selectQuestionsStr = answer;
                setSelectAnswer(hold, model, position);
            }
        }, null).show();
    }

    /**
     * Stored as the row view's tag, so a recycled row reuses its holder instead of getting a new
     * one.
     */
    static class ViewHold {
        private TextView userQuestionsItemTitleText;
        private TextView userQuestionsItemContentText;
        private LinearLayout questionsContentView;
        private Button userQuestionsSubmitBtn;
    }
}
