/*
 * Shows a numeric grade as white centred text on a per-grade background, starting at grade 0; text
 * that is not a whole number is shown as-is on the grade 5 background.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;

public class GradeView extends TextView {

    /**
     * 构造方法
     * 
     * @param context
     */
    public GradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    /**
     * 构造方法
     * 
     * @param context
     */
    public GradeView(Context context) {
        super(context);
        this.initViews();
    }

    private void initViews() {
        this.setTextColor(this.getResources().getColor(R.color.white));
        this.setGravity(Gravity.CENTER);
        this.setGrade(0);
    }

    /**
     * 设置等级
     * 
     * @param grade
     *            等级
     */
    public void setGrade(int grade) {

        // Only 0 to 5 have a background; any other number, say 7, keeps the previous background
        // but still shows "7".
        switch (grade) {
        case 0:
            this.setBackgroundResource(R.drawable.grade_0);
            break;
        case 1:
            this.setBackgroundResource(R.drawable.grade_1);
            break;
        case 2:
            this.setBackgroundResource(R.drawable.grade_2);
            break;
        case 3:
            this.setBackgroundResource(R.drawable.grade_3);
            break;
        case 4:
            this.setBackgroundResource(R.drawable.grade_4);
            break;
        case 5:
            this.setBackgroundResource(R.drawable.grade_5);
            break;
        default:
            break;
        }
        this.setText("" + grade);
    }

    public void setGrade(String grade) {

        StringUtils.isNumeric(grade);
        try {
            // A parsable string such as "3" takes the int path; null or "A" throw
            // NumberFormatException and fall through to the catch.
            int iGrage = Integer.valueOf(grade);
            this.setGrade(iGrage);
        } catch (NumberFormatException e) {
            // not a number: show the raw text on the highest grade background
            this.setGrade(5);
            // Must follow setGrade(5), which writes "5" as the text; this call replaces it with
            // the original string.
            this.setText(grade);
        }
    }

}
