/*
 * Wraps a barcode text field, a scan image and a search button. Callers attach click handlers to
 * the image and the button, then read the typed text or reset it to empty. The constructor calls
 * initViews, which is empty, so nothing is wired by default.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class PickupSearchAddJobView extends SCBaseView {

    @InjectView(id = R.id.search_barcode_etv)
    private ClearEditTextView searchBarCodeEtv;
    @InjectView(id = R.id.scan_barcode_iv)
    private ImageView scanBarCodeIv;
    @InjectView(id = R.id.job_pickup_search_btn)
    private Button searchBtn;


    public PickupSearchAddJobView(Context context) {
        super(context);
        initViews();
    }

    public void setSearchClickListener(OnClickListener listener) {
        this.searchBtn.setOnClickListener(listener);
    }

    public void setScanBarCodeClickListener(OnClickListener listener) {
        this.scanBarCodeIv.setOnClickListener(listener);
    }

    public String getInputText() {
        return searchBarCodeEtv.getText();
    }

    public void clearInputText() {
        searchBarCodeEtv.setText("");
    }

    void initViews() {
    }

}
