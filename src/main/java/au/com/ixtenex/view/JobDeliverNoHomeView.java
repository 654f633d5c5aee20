/*
 * Shows the no-one-home delivery panel: a list of things to do and a list of things not to do,
 * each with key phrases recoloured, plus an authority-to-leave yes/no indicator and a photo slot.
 * The caller must pass its activity to initTextView first. That method stores the activity and
 * fills both lists, and setAtlLeaveAtDoor later reads its strings from that stored activity. The
 * caller drives the photo slot by supplying the click listener and then a file path to decode and
 * display.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import au.com.ixtenex.R;
import au.com.ixtenex.util.L;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class JobDeliverNoHomeView extends SCBaseView {
    @InjectView(id = R.id.atl_value_tv)
    private TextView atlValueTv;
    @InjectView(id = R.id.not_authority_to_leave_desc_tv)
    private TextView notAuthLeaveDescTv;
    @InjectView(id = R.id.nohome_picture_iv)
    private ImageView pictureIv;
    @InjectView(id = R.id.nohome_do_tv)
    private TextView noHomeDoTv;
    @InjectView(id = R.id.nohome_donot_tv)
    private TextView noHomeDoNotTv;
    /**
     * Set by initTextView and null until then, so setAtlLeaveAtDoor must not run before it.
     */
    private FragmentActivity mAct;

    public JobDeliverNoHomeView(Context context) {
        super(context);
        initView();
    }

    public JobDeliverNoHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    void initView() {
    }


    public void initTextView(FragmentActivity mAct) {
        this.mAct = mAct;
        // Phrases to highlight in the do list; each must appear verbatim in the text below,
        // because its position is found by searching the text rather than stored.
        List<String> doListdata = new ArrayList<>();
        doListdata.add("Call");
        doListdata.add("instructions");
        doListdata.add("concierge");
        doListdata.add("Hidden the");
        doListdata.add("street view");
        doListdata.add("safe from the weather");

        List<String> donotListdata = new ArrayList<>();
        donotListdata.add("seen from the street");
        donotListdata.add("without SECURITY CAMERAS");
        donotListdata.add("lobby/gate");
        donotListdata.add("outside of a secure building");

        try {
            SpannableString colorDoString = new SpannableString("\uD83D\uDE00 Call the customer to make sure no one is home.\n" +
                    "\uD83D\uDE00 Follow the ATL instructions if any are provided\n" +
                    "\uD83D\uDE00 Leave the product with a concierge if there is one\n" +
                    "\uD83D\uDE00 Hidden the product from street view\n" +
                    "\uD83D\uDE00 Ensure the product is safe from the weather");
            // The base colour covers the whole text first; the per-phrase spans added after it sit
            // on top of it over their own ranges.
            colorDoString.setSpan(new ForegroundColorSpan(mAct.getResources().getColor(R.color.default_text_color)), 0, colorDoString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            L.e(TAG, "===doColorTexts==size========" + doListdata.size());
            for (int i = 0; i < doListdata.size(); i++) {
                // indexOf returns the first match only, so a phrase that repeats is coloured once.
                // Example: "Call" follows the two-char emoji and a space, giving start 3 and end
                // 7. A phrase that is not found gives -1, setSpan rejects it, and the catch ends
                // the method, leaving the later list unset.
                int startIndex = colorDoString.toString().indexOf(doListdata.get(i));
                int endIndex = startIndex + doListdata.get(i).length();
                colorDoString.setSpan(new ForegroundColorSpan(mAct.getResources().getColor(R.color.c1_main_color)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            noHomeDoTv.setText(colorDoString);

            SpannableString colorDoNotString = new SpannableString("\uD83D\uDE15 Do not leave the product if they can be seen from the street\n" +
                    "\uD83D\uDE15 Do not leave the product in lobbies or the top of the mailboxes of an apartment without SECURITY CAMERAS\n" +
                    "\uD83D\uDE15 Do not leave the product outside a lobby/gate\n" +
                    "\uD83D\uDE15 Do not leave the product in or on top of a mailbox if it's outside of a secure building");
            // Same scheme as the do list, but matched phrases are red instead of the main colour.
            colorDoNotString.setSpan(new ForegroundColorSpan(mAct.getResources().getColor(R.color.default_text_color)), 0, colorDoNotString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            for (int i = 0; i < donotListdata.size(); i++) {
                int startIndex = colorDoNotString.toString().indexOf(donotListdata.get(i));
                int endIndex = startIndex + donotListdata.get(i).length();
                colorDoNotString.setSpan(new ForegroundColorSpan(mAct.getResources().getColor(R.color.red)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            noHomeDoNotTv.setText(colorDoNotString);
        } catch (Exception e) {
            // Any failure here, such as a missing phrase or a null activity, is only printed, so
            // either list can stay blank without the caller being told.
            e.printStackTrace();
        }
    }

    /**
     * Yes shows the yes string in the pickup colour and hides the not-authorised note; no shows
     * the no string in red and reveals the note. The text comes from mAct, while the colours come
     * from this view's own resources.
     */
    public void setAtlLeaveAtDoor(boolean isAtl) {
        if (isAtl) {
            atlValueTv.setText(mAct.getString(R.string.yes));
            atlValueTv.setTextColor(getResources().getColor(R.color.my_job_cell_pickup_flag));
            notAuthLeaveDescTv.setVisibility(View.GONE);
        } else {
            atlValueTv.setText(mAct.getString(R.string.no));
            atlValueTv.setTextColor(getResources().getColor(R.color.red));
            notAuthLeaveDescTv.setVisibility(View.VISIBLE);
        }
    }

    public void setPictureClickListener(View.OnClickListener clickListener) {
        pictureIv.setOnClickListener(clickListener);
    }

    public void setPictureImage(String bitmapPath) {
        // decodeFile gives null for a missing or undecodable path, which leaves the image view
        // empty rather than throwing.
        Bitmap bmp = BitmapFactory.decodeFile(bitmapPath);
        pictureIv.setImageBitmap(bmp);
    }

    public ImageView getPictureIvView() {
        return pictureIv;
    }

}
