/*
 * Shows the runner's ID card: name, phone, avatar, QR code, timestamp and task list, fetched with
 * CMD_5_9_4 on every resume. Each response restarts a background clock thread. Once a second that
 * thread posts the formatted current time to the handler, which writes it onto the button. A
 * screenshot watcher is registered after the storage-permission request, or at once on API 33 and
 * above. Its callback watermarks each captured file in place. onDestroy interrupts the clock and
 * unregisters the watcher.
 */
package au.com.ixtenex.module.account;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.RunnerIdAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity5_9_4;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_8_1;
import au.com.ixtenex.module.account.runnerId.ScreenShot;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.RoundedImageView;
import au.com.ixtenex.view.UploadMorePhoto.engine.GlideEngine;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.RxBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RunnerIdActivity extends AbsBaseActivity {


    @InjectView(id = R.id.runnerIdLL)
    private LinearLayout runnerIdLL;
    @InjectView(id = R.id.runnerIdTimeStamp)
    private TextView runnerIdTimeStamp;
    @InjectView(id = R.id.runnerIdHeaderImg)
    private RoundedImageView runnerIdHeaderImg;
    @InjectView(id = R.id.runnerIdName)
    private TextView runnerIdName;
    @InjectView(id = R.id.runnerIdPhone)
    private TextView runnerIdPhone;
    @InjectView(id = R.id.runnerIdQRCode)
    private ImageView runnerIdQRCode;
    @InjectView(id = R.id.runnerIdListview)
    private ListView runnerIdListview;
    @InjectView(id = R.id.runnerIdBtn)
    private Button runnerIdBtn;

    /**
     * Backing list shared with the adapter. setDealData clears and refills this same instance, so
     * notifyDataSetChanged sees the new rows.
     */
    private List<InPacketEntity5_9_4.TasksBean> runnerIdBeanList;
    private RunnerIdAdapter runnerIdAdapter;
    /**
     * Avatar thumbnail URL from the latest response; it stays empty when no response has carried
     * one.
     */
    private String thumbnail = "";

    @Override
    public void frameworkInitTabBar() {
        super.frameworkInitTabBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.runner_id_title, true);
        // Resolves an id.jpg path under the app-specific pictures directory before initView runs
        // and registers the screenshot watcher.
        saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "/images"
                + File.separator + "id.jpg";
        initView();
    }

    public void initView() {
        runnerIdBeanList = new ArrayList<>();
        runnerIdAdapter = new RunnerIdAdapter(mContext, runnerIdBeanList);
        runnerIdListview.setAdapter(runnerIdAdapter);
        runnerIdAdapter.setOnCLickListenerFlag(new RunnerIdAdapter.OnClickListenerFlag() {
            @Override
            public void onClick(InPacketEntity5_9_4.TasksBean entityData) {
            }
        });

        runnerIdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // From API 33 on, no request is made here, so the screenshot watcher is registered
        // directly.
        if (Build.VERSION.SDK_INT < 33) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
        } else {
            registerScreenShot();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, so the card is current after returning from another screen.
        executeCMD_5_9_4();
    }


    private void executeCMD_5_9_4() {
        OutPacketEntity5_8_1 body = new OutPacketEntity5_8_1();
        CommonCMDTask<InPacketEntity5_9_4> task = new CommonCMDTask<InPacketEntity5_9_4>(mContext, true, "", CMDType.CMD_5_9_4) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_9_4> resultData) {
                // An unsuccessful or unparseable response returns early and leaves the previous
                // data on screen.
                if (!resultData.getSuccess()) {
                    return;
                }
                InPacketEntity5_9_4 recCommon = SCJSONUtil.jsonStrToEntity(resultData.resultStr, InPacketEntity5_9_4.class);
                if (recCommon == null) {
                    return;
                }
                setDealData(recCommon);
            }
        };
        task.execute(body);
    }

    public void setDealData(InPacketEntity5_9_4 entityData) {
        // The list is emptied and refilled in place rather than replaced, keeping the adapter's
        // reference valid.
        if (runnerIdBeanList.size() != 0) {
            runnerIdBeanList.clear();
        }

        // A null or empty name or mobile shows as blank text rather than the literal "null".
        runnerIdName.setText(!TextUtils.isEmpty(entityData.getName()) ? entityData.getName() : "");
        runnerIdPhone.setText(!TextUtils.isEmpty(entityData.getMobile()) ? entityData.getMobile() : "");

        // Avatar and QR images are loaded only when present; otherwise the previously loaded image
        // stays.
        if (entityData.getAvatar()!=null && entityData.getAvatar().getThumbnail() != null) {
            thumbnail = entityData.getAvatar().getThumbnail();
            GlideEngine.createGlideEngine().loadImage(this, entityData.getAvatar().getThumbnail(), runnerIdHeaderImg);
        }

        if (!TextUtils.isEmpty(entityData.getQrCode())) {
            GlideEngine.createGlideEngine().loadImage(this, entityData.getQrCode(), runnerIdQRCode);
        }

        runnerIdTimeStamp.setText(TextUtils.isEmpty(entityData.getTimeStamp()) ? "" : entityData.getTimeStamp());

        // getTasks must be non-null, since ArrayList.addAll throws NullPointerException on a null
        // collection.
        runnerIdBeanList.addAll(entityData.getTasks());
        runnerIdAdapter.notifyDataSetChanged();
        // Interrupting the old thread makes its next or current sleep throw InterruptedException,
        // which ends its loop. Only the new thread then keeps posting times.
        if (clockThread != null) {
            clockThread.interrupt();
        }
        clockThread = new Threads();
        clockThread.start();
    }

    private Threads clockThread;

    /**
     * Each pass formats the current time with the pattern HH:mm:ss dd-MM-yyyy and sends it as
     * message code 100, then sleeps one second. It runs until interrupted.
     */
    class Threads extends Thread {

        @Override
        public void run() {
            try {
                while (true) {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    String dateStr = formatter.format(curDate);
                    handler.sendMessage(handler.obtainMessage(100, dateStr));
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread. The setText call therefore runs on the UI thread, not the clock
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            runnerIdBtn.setText((String) msg.obj);
        }
    };

    /**
     * Blurs a copy at radius 20, near RenderScript's intrinsic maximum of 25. It writes the
     * blurred PNG to path and returns that copy, leaving the input bitmap untouched.
     */
    public Bitmap blurBitmap(Context context, Bitmap bitmap, String path) {

        //Let's create an empty bitmap with the same size of the bitmap we want to blur
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        //Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        //Set the radius of the blur
        blurScript.setRadius(20.f);

        //Perform the Renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        //Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);
        saveBitmap(outBitmap, path);

        //After finishing everything, we destroy the Renderscript.
        rs.destroy();

        return outBitmap;
    }

    public Bitmap addWaterMark(Context context, Bitmap bitmap, String string, String path) {
        int bitmapWidth, bitmapHeight;
        //背景图
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmapWidth = newBitmap.getWidth();
        bitmapHeight = newBitmap.getHeight();
        // The diagonal sets how far the rotated rows must reach. For 1080x1920, sqrt(1166400 +
        // 3686400) ≈ 2202.9, truncated to 2202.
        double diagonalLength = Math.sqrt((bitmapWidth * bitmapWidth) + (bitmapHeight * bitmapHeight));
        int diagonal = ((Double) diagonalLength).intValue();

        //Bitmap绘制操作
        Canvas cv = new Canvas(newBitmap);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(100);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.BLACK);
        textPaint.setShadowLayer(3f, 1, 1, context.getResources().getColor(android.R.color.background_dark));


        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        // ARGB colour with alpha 0xae, about 68% opaque grey, so the screenshot shows through the
        // text.
        paint.setColor(0xaeaeaeae);
        float f = Utils.spToPx(context, 18);
        paint.setTextSize(f);
        paint.setAntiAlias(true);

        float textWidth = paint.measureText(string);
        cv.drawColor(Color.TRANSPARENT);

        // The rotation is -25 degrees about the top-left origin, so text rises to the right. Each
        // row therefore starts at x = -bitmapWidth and rows run out to the diagonal, so the tilted
        // grid still covers the corners.
        float angle = -25;
        cv.rotate(angle);

        int row = 0;

        // 每行交错半个间隔平铺水印文字
        for (int yH = diagonal / 10; yH <= diagonal; yH = yH + diagonal / 10) {
            // Odd rows shift by one text width and copies are two widths apart, so rows
            // interleave. With textWidth 200 and width 1080, row 0 starts at x = -1080, -680 …,
            // and row 1 at -880, -480 ….
            float off = row % 2 * textWidth;
            row++;
            for (float xW = -bitmapWidth + off; xW < bitmapWidth; xW += textWidth * 2) {
                cv.drawText(string, xW, yH, paint);
            }
        }

        // Overwrites path with the watermarked PNG; the screenshot callback passes the
        // screenshot's own file path here.
        saveBitmap(newBitmap, path);
        //保存、存储、恢复
        cv.save();
        cv.restore();
        return newBitmap;
    }

    // 给bitmap加文字水印
    public Bitmap addWaterMark1(Context context, Bitmap bitmap, String string, String path) {
        //背景图
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        //获取宽、高
        int bitmapWidth = newBitmap.getWidth();
        int bitmapHeight = newBitmap.getHeight();

        Canvas canvas = new Canvas(newBitmap); //根据图片生成画布
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);

        textPaint.setTextSize(35); // 字体大小
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.BLACK); // 采用的颜色
        textPaint.setShadowLayer(3f, 1, 1, context.getResources().getColor(android.R.color.background_dark));

        //这里是自动换行的
        int text_width = 500;
        // Wraps the text at 500 px so long strings break onto several lines instead of running
        // past the edge.
        StaticLayout layout = new StaticLayout(string, textPaint, text_width,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

        canvas.save();
        // The layout's top-left goes at 5% of the width and 90% of the height. For 1080x1920 that
        // is (54, 1728).
        float postionX = (float) (bitmapWidth * 0.05);// 绘制的x位置
        float postionY = (float) (bitmapHeight * 0.9);// 绘制的y位置
        canvas.translate(postionX, postionY);

        layout.draw(canvas);
        saveBitmap(newBitmap, path);
        canvas.save();
        return newBitmap;
    }

    /**
     * Matches only this activity's own storage-permission request in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CODE = 100;
    private String saveImagePath;
    private ScreenShot screenShot;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("ScreenShotHelper", "onActivityResult=requestCode=" + requestCode);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Registers for this request code whether or not permission was granted.
            registerScreenShot();
        }

    }

    // Each screenshot file is decoded and overwritten with its watermarked PNG.
    private void registerScreenShot() {
        ScreenShot.getInstance().register(this, new ScreenShot.CallbackListener() {
            @Override
            public void onShot(String s) {
                // decodeFile returns null for an unreadable or non-image file; such shots are left
                // unchanged.
                Bitmap bitmap = BitmapFactory.decodeFile(s);
                if (bitmap != null) {
                    addWaterMark(getContext(), bitmap, "GoPeople", s);
                }
            }
        });
    }

    /**
     * Writes PNG, where the quality value 100 is ignored because PNG is lossless. An IOException
     * is printed and swallowed, so callers cannot tell a failed save. The stream is still closed
     * in finally if it was opened.
     */
    private void saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
        // Stops the clock loop so it no longer posts time messages to the handler after
        // destruction.
        if (clockThread != null) {
            clockThread.interrupt();
        }
        // Stops screenshot callbacks, so no files are watermarked once the screen is gone.
        ScreenShot.getInstance().unregister();
    }

    @Override
    public Context getContext() {
        // The screenshot callback calls this because inside that anonymous listener "this" is the
        // listener, not the activity.
        return this;
    }

}
