/*
 * A form of four numeric inputs (height, length, width, weight) for a parcel's size. Each field
 * marks the parcel as changed on every text edit and, on losing focus, calls exectorPriceWithRate.
 * That method reports the new values to the registered FixedPriceParcelChangeListener only once
 * focus has left all four fields and all of them hold text. setEditJobParcelInfo fills the fields
 * from an incoming packet entity, and getJobParcelInfo copies the non-empty fields into an
 * outgoing one.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_6_1;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import org.apache.commons.lang3.math.NumberUtils;

public class SendParcelSizeView extends SCBaseView {

    @InjectView(id = R.id.weight_tv)
    private EditText weightTv;
    @InjectView(id = R.id.height_tv)
    private EditText heightTv;
    @InjectView(id = R.id.lenght_tv)
    private EditText lenghtTv;
    @InjectView(id = R.id.width_tv)
    private EditText widthTv;
    /**
     * Receives the parsed size once editing settles. While null, exectorPriceWithRate does nothing
     * and leaves the changed flag set.
     */
    FixedPriceParcelChangeListener listener;
    /**
     * Dirty flag, set by every edit to any of the four fields, including programmatic setText.
     * exectorPriceWithRate clears it before parsing, so each batch of edits is reported at most
     * once.
     */
    private boolean isParcelChange;
    /**
     * Cached copies of the last parsed values. They are only written in exectorPriceWithRate and
     * are not read back by this class.
     */
    private float height;
    private float length;
    private float width;
    private float weight;
    public void setOnFixedPriceParcelChangeListener(FixedPriceParcelChangeListener listener) {
        this.listener = listener;
    }

    public SendParcelSizeView(Context context) {
        super(context);
        initView();
    }

    public SendParcelSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * initView reads the injected EditTexts, so they must already be filled by the time the super
     * constructor returns. The four fields are wired identically.
     */
    void initView() {
        heightTv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the blur matters: gaining focus must not trigger a price update.
                if(!hasFocus){
                    exectorPriceWithRate();
                }
            }
        });
        heightTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Marks the size as changed without parsing. Parsing waits until the field loses
                // focus.
                isParcelChange=true;
            }
        });
        lenghtTv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    exectorPriceWithRate();
                }
            }
        });
        lenghtTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                isParcelChange=true;
            }
        });
        widthTv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    exectorPriceWithRate();
                }
            }
        });
        widthTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                isParcelChange=true;
            }
        });
        weightTv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    exectorPriceWithRate();
                }
            }});
        weightTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                isParcelChange=true;
            }
        });
    }

    /**
     * Called on each blur. If focus has only moved to another of the four fields, it returns early
     * and keeps the flag, so tabbing between them triggers nothing until the group is left.
     */
    public void exectorPriceWithRate(){
        if(isInputFocus()){
            return;
        }

        if(isParcelChange&&listener!=null){

            // The flag is cleared before the emptiness check. If some field is still blank, these
            // edits are dropped, and the next blur reports only after a further edit.
            isParcelChange=false;
            // NumberUtils.toFloat returns 0.0f for text it cannot parse: "12.5" gives 12.5f, while
            // "." or "abc" gives 0.0f.
            height=NumberUtils.toFloat(heightTv.getText().toString());
            length=NumberUtils.toFloat(lenghtTv.getText().toString());
            weight=NumberUtils.toFloat(weightTv.getText().toString());
            width=NumberUtils.toFloat(widthTv.getText().toString());
            if(isParcelEnable()) {
                // The listener receives width first, not height, matching the interface's
                // parameter order.
                listener.fixedPriceChanged(width, height, length, weight);
            }
        }
    }
    /**
     * 删除所有焦点
     */
    public void clearAllFocus(){
        heightTv.clearFocus();
        lenghtTv.clearFocus();
        widthTv.clearFocus();
        weightTv.clearFocus();
    }
    /**
     * Reads the field live rather than the cached value: an empty field gives 0.0f.
     */
    public float getParcelHeight(){
        return NumberUtils.toFloat(heightTv.getText().toString());
    }
    public float getParcelLength(){
        return  NumberUtils.toFloat(lenghtTv.getText().toString());
    }
    public float getParcelWeight(){
        return NumberUtils.toFloat(weightTv.getText().toString());
    }
    public float getParcelWidth(){
       return  NumberUtils.toFloat(widthTv.getText().toString());
    }
    /**
     * True only when every one of the four fields has at least one character. The contents are not
     * checked for being numbers.
     */
    public boolean isParcelEnable(){
        return !(isEtvEmpty(heightTv)||isEtvEmpty(lenghtTv)||isEtvEmpty(weightTv)||isEtvEmpty(widthTv));
    }
    boolean isEtvEmpty(EditText et){
        return et.getText().toString()==null||"".equals(et.getText().toString())?true:false;
    }
    /**
     * True while any of the four fields holds focus. exectorPriceWithRate uses it to wait until
     * the user leaves the group.
     */
    public boolean isInputFocus(){
        if(heightTv.isFocused()||lenghtTv.isFocused()||widthTv.isFocused()||weightTv.isFocused()){
            return true;
        }else{
            return false;
        }
    }

    public interface FixedPriceParcelChangeListener{
        public void fixedPriceChanged(float width, float height, float length, float weight);
    }

    /**
     * Lets callers force or suppress the next notification. For example, pass false after
     * setEditJobParcelInfo so that filling the form does not count as a user change.
     */
    public void setParcelSizeChange(boolean parcelSizeChange) {
        isParcelChange = parcelSizeChange;
    }

    /**
     * Only sets the title of the passed view. None of this view's fields are touched.
     */
    public void initParcelEtv(ClearEditTextView cetv, String value) {
        cetv.setTitle(value);
    }

    public void setEditJobParcelInfo(InPacketEntity2_6_3 ent) {
        // If all four values are zero, the fields keep whatever text they had.
        if (ent.getHeight() == 0 && ent.getLength() == 0 && ent.getWidth() == 0
                && 0 == ent.getWeight()) {
            return;
        }
        // Each zero value is skipped individually, leaving that field's existing text. Each
        // setText also fires the TextWatcher and sets the changed flag.
        if (ent.getHeight() != 0)
            heightTv.setText(ent.getHeight() + "");
        if (ent.getLength() != 0) {
            lenghtTv.setText(ent.getLength() + "");
        }
        if (ent.getWidth() != 0) {
            widthTv.setText(ent.getWidth() + "");
        }
        if (0 != ent.getWeight()) {
            weightTv.setText(ent.getWeight() + "");
        }
    }

    /**
     * Writes into the caller's entity only the fields with text. For blank fields, the entity
     * keeps whatever it held. Non-numeric text is written as 0.0f.
     */
    public void getJobParcelInfo(OutPacketEntity2_6_1 ouPac) {

        String heightStr = heightTv.getText().toString();
        if (heightStr != null && !"".equals(heightStr)) {
            ouPac.setHeight(NumberUtils.toFloat(heightStr));
        }
        String lengthStr = lenghtTv.getText().toString();
        if (lengthStr != null && !"".equals(lengthStr)) {
            ouPac.setLength(NumberUtils.toFloat(lengthStr));
        }
        String widthStr = widthTv.getText().toString();
        if (widthStr != null && !"".equals(widthStr)) {
            ouPac.setWidth(NumberUtils.toFloat(widthStr));
        }
        String weightStr = weightTv.getText().toString();
        if (weightStr != null && !"".equals(weightStr)) {
            ouPac.setWeight(NumberUtils.toFloat(weightStr));
        }
    }
}
