/*
 * Shows a signature image loaded from a URL, next to an editable signer name, with both values
 * taken from the intent. frameworkInitBaseData reads the URL_KEY and SIGNATURE_NAME extras.
 * loadDataOnCreateEnd then fills the name field, starts loading the image and turns the view's
 * current bitmap by 90 degrees. The navigation bar is hidden, and the back button finishes the
 * activity.
 */
package au.com.ixtenex.module.jobs;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.util.ImageUrlUtil;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class ConfirmSignatureActivity extends AbsBaseActivity {

    public static final String URL_KEY = "ConfirmSignatureActivity_URL_KEY";
    public static final String SIGNATURE_NAME = "SignatureName";
    private String url;
    private String signatureName;

    @InjectView(id = R.id.imageView)
    private ImageView imageView;

    @InjectView(id = R.id.back_Button)
    private View back_Button;

    @InjectView(id = R.id.signature_name_etv)
    private EditText signatureNameEtv;

    @Override
    protected void loadDataOnCreateEnd() {
        super.loadDataOnCreateEnd();

        // When no name extra was passed, the field keeps its layout contents.
        if (null != signatureName) {
            signatureNameEtv.setText(signatureName);
        }

        // The rotation below works on whatever drawable the view holds right after this call
        // returns.
        ImageUrlUtil.asyncLoadImage(url, imageView, R.drawable.product_default_large);
        Bitmap bitmap = null;
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            // The cast expects a BitmapDrawable, and any other drawable type would throw
            // ClassCastException here.
            BitmapDrawable bd = (BitmapDrawable) drawable;
            bitmap = bd.getBitmap();
        }
        if (bitmap != null) {
            // The bitmap is turned a quarter turn with Utils.getRolateBitmap and set back on the
            // same view.
            bitmap = Utils.getRolateBitmap(bitmap, 90);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        back_Button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();

        url = getIntent().getStringExtra(URL_KEY);
        signatureName = getIntent().getStringExtra(SIGNATURE_NAME);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.signature);
        // The bar is styled and then hidden, so the screen is left through back_Button, which
        // registerEvents wires to finish().
        mNaviBarView.setVisibility(View.GONE);
    }
}
