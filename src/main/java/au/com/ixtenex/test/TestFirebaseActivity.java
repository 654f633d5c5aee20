/*
 * Test screen whose buttons run local and Firebase experiments: saving and reading a signature
 * record through LitePal, watching the Realtime Database connection flag, and sending a picked
 * image as a Base64 string under the "images" node and reading it back. installViews builds the
 * shared mReference and the click handlers, so addFirebaseTest, showImageIV and
 * uploadImageToFirebase all depend on it having run first. The image path runs from uploadImage to
 * the picker, whose result arrives in onActivityResult and is passed to uploadImageToFirebase.
 * That write stores its key in lastImgKey, which showImageIV later reads. mConnectedListener is
 * the only listener kept in a field, and onDestroy detaches it.
 */
package au.com.ixtenex.test;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.firebase.SignatureFirebaseEntity;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.audio.FileHelper;
import au.com.ixtenex.util.audio.StringHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

import java.io.File;
import java.util.List;

import org.litepal.LitePal;

public class TestFirebaseActivity extends AbsBaseActivity {
    @InjectView(id = R.id.loginBtn)
    private Button loginBtn;
    @InjectView(id = R.id.myContentView)
    private LinearLayout myContentView;
    @InjectView(id = R.id.loginResultTv)
    private TextView loginResultTv;
    @InjectView(id = R.id.addDataBtn)
    private Button addDataBtn;
    @InjectView(id = R.id.checkStatusBtn)
    private Button checkStatusBtn;
    @InjectView(id = R.id.upload_img_btn)
    private Button uploadImgBtn;
    @InjectView(id = R.id.show_img_btn)
    private Button showImgBtn;
    @InjectView(id = R.id.imageView)
    private ImageView imageView;
    @InjectView(id = R.id.input_et)
    private EditText inputEt;

    /**
     * Assigned only by signIn; no other method here reads it.
     */
    private FirebaseAuth mFirebaseAuth;
    /**
     * Points at the "images" node and is created in installViews; its children are keyed by the
     * write time formatted as yyyyMMddHHmmss.
     */
    private DatabaseReference mReference;
    /**
     * Created lazily by uploadImage or onActivityResult, whichever runs first, with saveImagePath
     * as its target file; later calls reuse it with the path it was built with.
     */
    private PickPictureController mPickPictureController;
    /**
     * Held so checkStatus can detach the previous listener before adding a new one, and onDestroy
     * can detach it at the end; without it, every tap would stack another listener and another
     * toast per change.
     */
    private ValueEventListener mConnectedListener;
    /**
     * Key of the child that showImageIV reads; it starts as a fixed key and each
     * uploadImageToFirebase call replaces it with the key of that write.
     */
    private String lastImgKey = "20170405142533";

    @Override
    public void installViews() {
        // The base class runs first, then mReference is built before any button can start a
        // database call.
        super.installViews();
        mReference = FirebaseDatabase.getInstance().getReference("images");
        // Tapping the background dismisses the soft keyboard.
        myContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SCKeyboardUtil.hideKeyboard(TestFirebaseActivity.this);
            }
        });
        // loginBtn is relabelled here and drives the local signature test, not a sign-in.
        loginBtn.setText("Test add signature test");
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SCKeyboardUtil.hideKeyboard(TestFirebaseActivity.this);
                testAddSignToDB();
            }
        });
        addDataBtn.setText("Select signature data");
        addDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SCKeyboardUtil.hideKeyboard(TestFirebaseActivity.this);
                selectSignatureEntity();
            }
        });
        checkStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkStatus();
            }
        });

        uploadImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadImage();
            }
        });
        showImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageIV();
            }
        });

    }

    /**
     * Builds a SignatureFirebaseEntity from fixed values and persists it with save, and
     * selectSignatureEntity later reads it back through LitePal; only vCode comes from live data,
     * so User must already hold user info.
     */
    void testAddSignToDB() {
        SignatureFirebaseEntity entity = new SignatureFirebaseEntity();
        entity.setJobId("1");
        entity.setSignatureName("tester");
        entity.setStatus("3");
        entity.setIsChecked(false);
        entity.setSignatureIsSign(true);
        entity.setImageData("imageData====fdsihfiusdgfisduhifdyfdigf8yd");
        entity.setvCode(User.getInstance().getUserInfo().getvCode());
        entity.setRecipientCategory("12");
        entity.setReason("test db cache");
        entity.save();
    }

    /**
     * Loads every stored SignatureFirebaseEntity and shows only the first one's toString; with no
     * rows it returns and leaves the text as it was.
     */
    void selectSignatureEntity() {
        List<SignatureFirebaseEntity> signatureFirebaseEntities = LitePal.findAll(SignatureFirebaseEntity.class);
        if (signatureFirebaseEntities == null || signatureFirebaseEntities.isEmpty()) {
            return;
        }
        SignatureFirebaseEntity entity = signatureFirebaseEntities.get(0);
        loginResultTv.setText("select result:====  " + entity.toString());
    }

    /**
     * Signs in with fixed credentials; the callback is registered with this activity, so Play
     * Services drops it when the activity stops, and on success it shows the user's uid in
     * loginResultTv.
     */
    void signIn() {
        mFirebaseAuth = FirebaseAuth.getInstance();
        mFirebaseAuth.signInWithEmailAndPassword("test.account@mail.example", "YOUR_PASSWORD")
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            Toast.makeText(TestFirebaseActivity.this, "auth fail", Toast.LENGTH_SHORT).show();
                        } else {
                            String uid = task.getResult().getUser().getUid();
                            loginResultTv.setText(uid);
                        }
                    }
                });
    }

    /**
     * Writes a fixed test record under a child named by the current second, so two calls within
     * the same second share a key and the later write overwrites the earlier one.
     */
    void addFirebaseTest() {
        long dateTime = System.currentTimeMillis();
        String tablename = Utils.formatDateLongToString(dateTime, "yyyyMMddHHmmss");
        FirebaseImageTest it = new FirebaseImageTest();
        it.setImageStr("android image fkdjskfjsdg");
        it.setTime(Utils.formatPpostDateLongToString(dateTime));
        mReference.child(tablename).setValue(
                it,
                new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError error, DatabaseReference data) {
                        if (error != null) {
                            Utils.showToast("============" + error.getMessage());
                        } else {
                            Utils.showToast("Add data Success", 0);
                        }
                    }
                }
        );
        // Also listens on the whole images node, which fires once with the current data and again
        // on every later change, showing a toast each time; each call adds another such listener.
        mReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Utils.showToast("Add data Success", 0);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Subscribes to Firebase's .info/connected flag, which reports the client's live connection
     * state and fires again whenever that state changes.
     */
    void checkStatus() {
        FirebaseApp.initializeApp(this);
        DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        // Removes the listener from a previous tap first, so there is still only one toast per
        // state change however often the button is pressed.
        if (mConnectedListener != null) {
            connectedRef.removeEventListener(mConnectedListener);
        }
        mConnectedListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {
                    Utils.showToast("connected", 0);
                } else {
                    Utils.showToast("not connected", 0);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Utils.showToast("Cancelled", 0);
            }
        };
        connectedRef.addValueEventListener(mConnectedListener);
    }

    /**
     * Builds the target file path under the app's external pictures directory, then opens the
     * picker dialog; the chosen picture comes back through onActivityResult.
     */
    void uploadImage() {
        saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "/images" + File.separator + "firebase.png";
        if (mPickPictureController == null) {
            mPickPictureController = new PickPictureController(saveImagePath, mContext, this);
        }
        mPickPictureController.showPickPicDialog();
    }

    /**
     * Reads the child at lastImgKey once; if it maps to a FirebaseImageTest, its imageStr is
     * decoded for display, while a missing child gives null and nothing changes.
     */
    void showImageIV() {
        mReference.child(lastImgKey).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        FirebaseImageTest it = dataSnapshot.getValue(FirebaseImageTest.class);
                        if (it != null) {
                            showImage(it.getImageStr());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Turns the Base64 text stored by uploadImageToFirebase back into bytes and decodes them as a
     * bitmap into imageView.
     */
    void showImage(String imageStr) {
        byte[] decode = StringHelper.base64ToBytes(imageStr);
        FileHelper.readForBitmapCut("");
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaches the connection listener before teardown, because Firebase would otherwise keep
        // calling into this destroyed activity on each state change.
        if (mConnectedListener != null) {
            FirebaseDatabase.getInstance().getReference(".info/connected").removeEventListener(mConnectedListener);
            mConnectedListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds the controller when this instance has none, for example when uploadImage never
        // ran here, so the picker result can still be routed.
        if (mPickPictureController == null) {
            saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "/images" + File.separator + "firebase.png";
            mPickPictureController = new PickPictureController(saveImagePath, mContext, this);
        }
        // The controller reports the chosen file's path through the callback, and that callback
        // starts the upload.
        mPickPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
            @Override
            public void onCallBack(String filePath, Object... obj) {
                L.d(DEBUG_TAG, "filePath", filePath, obj);
                uploadImageToFirebase(filePath);
            }
        }, false);
    }

    /**
     * Set just before a PickPictureController is created; both creation sites give it the same
     * path.
     */
    String saveImagePath;

    /**
     * Reads the file as Base64, wraps it in a FirebaseImageTest and writes it under a new
     * yyyyMMddHHmmss child; the key goes into lastImgKey first, so the next showImageIV fetches
     * this upload.
     */
    void uploadImageToFirebase(String filePath) {
        long dateTime = System.currentTimeMillis();
        String tablename = Utils.formatDateLongToString(dateTime, "yyyyMMddHHmmss");
        lastImgKey = tablename;
        String strImageData = FileHelper.readForBase64(filePath);
        FirebaseImageTest it = new FirebaseImageTest();
        it.setImageStr(strImageData);
        it.setTime(Utils.formatPpostDateLongToString(dateTime));
        mReference.child(tablename).setValue(
                it, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError error, DatabaseReference mReference) {
                        if (error != null) {
                            Utils.showToast("============" + error.getMessage());
                        } else {
                            Utils.showToast("Add data Success", 0);
                        }
                    }
                }
        );
    }
}
