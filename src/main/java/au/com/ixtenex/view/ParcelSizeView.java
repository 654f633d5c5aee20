/*
 * Collects a parcel's height, length, width and weight in four suffixed inputs (cm, cm, cm, kg)
 * and reports them for repricing. Any text edit sets isParcelChange, and any input losing focus
 * runs exectorPriceWithRate. That method fires the listener only once no input holds focus,
 * something changed, and validation passes. The same inputs also load from an incoming job entity
 * and copy into an outgoing one. Every value is parsed with NumberUtils.toFloat.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_6_1;
import au.com.ixtenex.util.WrapSuffixEditText;
import au.com.ixtenex.util.validate.ValidateFactory;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import org.apache.commons.lang3.math.NumberUtils;

public class ParcelSizeView extends SCBaseView {
	@InjectView(id = R.id.heigth_view)
	private ClearEditTextView heigthView;
	@InjectView(id = R.id.length_view)
	private ClearEditTextView lengthView;
	@InjectView(id = R.id.width_view)
	private ClearEditTextView widthView;
	@InjectView(id = R.id.weight_view)
	private ClearEditTextView weightView;
	@InjectView(id = R.id.parcel_size_layout)
	private LinearLayout parcelSizeLayout;

	private WrapSuffixEditText heigthWrapSuffixEditText;
	private WrapSuffixEditText lengthWrapSuffixEditText;
	private WrapSuffixEditText widthWrapSuffixEditText;
	private WrapSuffixEditText weightWrapSuffixEditText;

	/**
	 * Last values parsed by exectorPriceWithRate; the getParcel getters re-parse the text instead
	 * of reading these.
	 */
	private float weight;
	private float width;
	private float height;
	private float length;

	/**
	 * Set by any of the four text watchers and cleared when a repricing check runs;
	 * setParcelSizeChange can set it directly.
	 */
	boolean isParcelChange = false;

	FixedPriceParcelChangeListener listener;

	public ParcelSizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ParcelSizeView(Context context) {
		super(context);
		initView();
	}

	public void initView() {
		initParcelSizeView();
	}

	/**
	 * Runs from the constructors and uses the injected views, so they must already be bound when
	 * the constructor body runs. Each field is titled before being wrapped with its unit suffix,
	 * and the wrappers' getText is what later parsing reads.
	 */
	public void initParcelSizeView() {
		initParcelEtv(heigthView, getResources().getString(R.string.height));
		initParcelEtv(lengthView, getResources().getString(R.string.length));
		initParcelEtv(widthView, getResources().getString(R.string.width));
		initParcelEtv(weightView, getResources().getString(R.string.weight));
		heigthWrapSuffixEditText = new WrapSuffixEditText(heigthView, "cm");
		lengthWrapSuffixEditText = new WrapSuffixEditText(lengthView, "cm");
		widthWrapSuffixEditText = new WrapSuffixEditText(widthView, "cm");
		weightWrapSuffixEditText = new WrapSuffixEditText(weightView, "kg");

		// The same focus-loss and text-change pair is attached to each of the four inputs.
		heigthView.getInput().setOnFocusChangeListener(
				new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							exectorPriceWithRate();
						}
					}
				});

		heigthView.getInput().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				isParcelChange = true;
			}
		});

		lengthView.getInput().setOnFocusChangeListener(
				new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							exectorPriceWithRate();
						}
					}
				});

		lengthView.getInput().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				isParcelChange = true;
			}
		});

		widthView.getInput().setOnFocusChangeListener(
				new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							exectorPriceWithRate();
						}
					}
				});

		widthView.getInput().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				isParcelChange = true;
			}
		});

		weightView.getInput().setOnFocusChangeListener(
				new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							exectorPriceWithRate();
						}
					}
				});

		weightView.getInput().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				isParcelChange = true;
			}
		});

	}

	public boolean isInputFocus() {
		return heigthView.getInput().isFocused()
				|| lengthView.getInput().isFocused()
				|| widthView.getInput().isFocused()
				|| weightView.getInput().isFocused();
	}

	/**
	 * Clearing focus fires the focus listeners, which can then run the repricing check with no
	 * field focused.
	 */
	public void clearAllFocus() {
		heigthView.getInput().clearFocus();
		lengthView.getInput().clearFocus();
		widthView.getInput().clearFocus();
		weightView.getInput().clearFocus();
	}

	/**
	 * The flag is cleared before validation. If a field is blank, the change is consumed without a
	 * callback, and the callback stays off until another edit. NumberUtils.toFloat yields 0 for
	 * empty or non-numeric text, so "abc" parses as 0.
	 */
	public void exectorPriceWithRate() {
		if (!isInputFocus() && isParcelChange && listener != null) {
			isParcelChange = false;
			height = NumberUtils.toFloat(heigthWrapSuffixEditText.getText());
			length = NumberUtils.toFloat(lengthWrapSuffixEditText.getText());
			weight = NumberUtils.toFloat(weightWrapSuffixEditText.getText());
			width = NumberUtils.toFloat(widthWrapSuffixEditText.getText());
			if (isParcelEnable()) {
				listener.fixedPriceChanged(width, height, length, weight);
			}
		}
	}

	public float getParcelHeight() {
		return NumberUtils.toFloat(heigthWrapSuffixEditText.getText());
	}

	public float getParcelLength() {
		return NumberUtils.toFloat(lengthWrapSuffixEditText.getText());
	}

	public float getParcelWeight() {
		return NumberUtils.toFloat(weightWrapSuffixEditText.getText());
	}

	public float getParcelWidth() {
		return NumberUtils.toFloat(widthWrapSuffixEditText.getText());
	}

	/**
	 * Returns the result of validateNotBank over all four inputs.
	 */
	public boolean isParcelEnable() {
		if (ValidateFactory.validateNotBank(heigthView, lengthView, weightView,
				widthView)) {
			return true;
		} else {
			return false;
		}
	}

	public void setParcelSizeChange(boolean isParcelChange) {
		this.isParcelChange = isParcelChange;
	}

	public void initParcelEtv(ClearEditTextView editView, String title) {
		editView.setTitle(title);
	}

	/**
	 * When all four values are 0 nothing is written. Otherwise each non-zero value is written as
	 * text by string concatenation, and zero values leave their field as it was.
	 */
	public void setEditJobParcelInfo(InPacketEntity2_6_3 jobDetail) {
		if (jobDetail.getHeight() == 0 && jobDetail.getLength() == 0
				&& jobDetail.getWidth() == 0 && 0 == jobDetail.getWeight()) {

		} else {

			if (jobDetail.getHeight() != 0) {
				heigthView.setText("" + jobDetail.getHeight());
			}
			if (jobDetail.getLength() != 0) {
				lengthView.setText("" + jobDetail.getLength());
			}
			if (jobDetail.getWidth() != 0) {
				widthView.setText("" + jobDetail.getWidth());
			}
			if (0 != jobDetail.getWeight()) {
				weightView.setText("" + jobDetail.getWeight());
			}
		}
	}

	public void setOnFixedPriceParcelChangeListener(
			FixedPriceParcelChangeListener listener) {
		this.listener = listener;
	}

	public interface FixedPriceParcelChangeListener {
		public void fixedPriceChanged(float width, float height, float length,
				float weight);
	}

	/**
	 * Copies only non-null, non-empty texts, so a blank field leaves the entity's existing value
	 * in place. Non-numeric text is written as 0.
	 */
	public void getJobParcelInfo(OutPacketEntity2_6_1 jobDetail) {
		String mHeight = heigthWrapSuffixEditText.getText();
		if (null != mHeight && !"".equals(mHeight)) {
			jobDetail.setHeight(NumberUtils.toFloat(mHeight));
		}

		String mLength = lengthWrapSuffixEditText.getText();
		if (null != mLength && !"".equals(mLength)) {
			jobDetail.setLength(NumberUtils.toFloat(mLength));
		}

		String mWidth = widthWrapSuffixEditText.getText();
		if (null != mWidth && !"".equals(mWidth)) {
			jobDetail.setWidth(NumberUtils.toFloat(mWidth));
		}

		String mWeight = weightWrapSuffixEditText.getText();
		if (null != mWeight && !"".equals(mWeight)) {
			jobDetail.setWeight(NumberUtils.toFloat(mWeight));
		}
	}
}
