/*
 * Runs a one-to-one message screen for a single peer, identified by the Jabber ID in the launching
 * intent's data URI. It lists that peer's rows from ChatProvider as left (incoming) or right (own)
 * bubbles holding text, an image thumbnail or a playable voice clip. Text is sent from the nav
 * button or keyboard action; a picked image is uploaded and sent as type "1"; a voice clip is
 * recorded while the talk button is held, then uploaded and sent as type "2". loadDataOnCreateEnd
 * must load config and resolve mWithJabberID before the service intent and list query use them.
 * The touch listener, startRecord, stopRecord and endRecord share recorder, recordSuccess,
 * recordStartTime and voiceStart visibility.
 */
package au.com.ixtenex.module.common;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.BaseCursorAdapter;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3_1;
import au.com.ixtenex.model.inpacket.base.FileResult;
import au.com.ixtenex.module.contact.NewContactFragment;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.audio.AudioRecordManager;
import au.com.ixtenex.util.audio.DateHelper;
import au.com.ixtenex.util.audio.FileHelper;
import au.com.ixtenex.util.audio.FileUtils;
import au.com.ixtenex.util.audio.MD5Transfer;
import au.com.ixtenex.util.audio.ThreadAmrLoader;
import au.com.ixtenex.util.audio.TimeHelper;
import au.com.ixtenex.view.CommentInputView;
import au.com.ixtenex.view.CommentItemLeftView;
import au.com.ixtenex.view.CommentItemRightView;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.calrilix.androidclient.RosterController;
import org.calrilix.androidclient.CalrilixApplication;
import org.calrilix.androidclient.chat.XMPPChatServiceAdapter;
import org.calrilix.androidclient.data.ChatProvider;
import org.calrilix.androidclient.data.RosterProvider;
import org.calrilix.androidclient.data.XmppConfigurationHelper;
import org.calrilix.androidclient.data.CalrilixConfiguration;
import org.calrilix.androidclient.service.XMPPService;
import org.calrilix.androidclient.util.ConnectionState;

/**
 * 评论界面
 */
public class CommentActivity extends AbsBaseActivity implements TextView.OnEditorActionListener, TextWatcher, RosterController.CallBack, ActivityCompat.OnRequestPermissionsResultCallback {
    /** 对评论界面加入类似聊天界面的内容：1.语音聊天 2.图片聊天 **/

    public static final String INTENT_EXTRA_USERNAME = CommentActivity.class.getName() + ".username";
    /**
     * Keys are built from this class's full name plus a suffix, so they cannot clash with another
     * screen's extras; start() writes them, and setUserInput and setContactFromUri read them back.
     */
    public static final String INTENT_EXTRA_MESSAGE = CommentActivity.class.getName() + ".message";
    public static final String INTENT_EXTRA_AVATARURL = CommentActivity.class.getName() + ".avatar";
    /**
     * PickPictureController writes camera shots to this path under external storage.
     */
    final String saveImagePath = Environment.getExternalStorageDirectory()+ File.separator + "/images" + File.separator + "new_job_image.jpg";
    private ChatWindowAdapter adapter;
    /**
     * Every column that ChatWindowAdapter.getView reads with getColumnIndex must be listed here,
     * or the lookup finds no column.
     */
    private static final String[] PROJECTION_FROM = new String[] { "_id", "date", "from_me",
            "jid", "message", "read", "localtype", "toid", "fromid",
            "toimageurl", "fromimageurl", "toname", "fromname", "date_create" };
    /**
     * Only updateContactStatus reads these two roster columns.
     */
    private static final String[] STATUS_QUERY = new String[] { "status_mode", "status_message" };
    /**
     * Read from TYPE_KEY in frameworkInitBaseData; it only decides the title text set in
     * frameworkInitTitleBar.
     */
    public static final int COMMENT_TYPE = 0;//评论类型
    public static final int CHAT_TYPE = 1;//聊天
    public static final String TYPE_KEY = "CommentActivity_TYPE_KEY";//评论类型 key
    /**
     * 1000 * 60 * 10 = 600000 ms, ten minutes, handed to MediaRecorder.setMaxDuration.
     */
    public static final int MAX_LENGTH = 1000 * 60 * 10;// 最长录制时间，单位毫秒
    /**
     * Whole seconds computed in endRecord; uploadVoice sends it as the duration string.
     */
    private int recordSecond;// 录音时间
    /**
     * Stamped on every ACTION_DOWN, even when the fast-double-click check then stops the recording
     * from starting.
     */
    private Date recordStartTime;
    /**
     * Relative folder that FileHelper resolves on internal storage; startRecord and endRecord must
     * resolve the same path for the upload to find the file.
     */
    private String voiceSaveFileDir;// 语音本地保存路径
    /**
     * A fresh random UUID plus ".amr" for each recording, so a new clip never overwrites an older
     * one.
     */
    private String voiceFilename;// 语音文件名
    /**
     * Matched in onRequestPermissionsResult so that a grant resumes the recording the user asked
     * for.
     */
    private static final int requestPermissionRecordAudioCode = 120;//录制声音权限
    /**
     * True while the finger is at or below the top edge of the talk button; endRecord drops the
     * clip when it is false.
     */
    private boolean recordSuccess;
    /**
     * Created lazily in startRecord. stopRecord or a failed prepare releases it and sets it to
     * null. A null recorder means nothing is recording and also ends the mic-level loop.
     */
    private MediaRecorder recorder;
    private Dialog voiceDialog;
    private RelativeLayout voiceStart;
    private FileUtils fileUtils = new FileUtils();
    private ImageView audioIcon;
    private int type = COMMENT_TYPE;
    /**
     * Registered on RosterProvider in loadDataOnCreateEnd and unregistered in onDestroy.
     */
    private ContentObserver mContactObserver = new ContactObserver();
    private RosterController mRosterController;
    /**
     * Lowercased data string of the intent; it is the list query's selection argument, the service
     * intent's data and the target of every send.
     */
    private String mWithJabberID = null;
    private String mUserScreenName = null;
    private String mUserAvatarUrl = null;
    private Intent mServiceIntent;
    private ServiceConnection mServiceConnection;
    private XMPPChatServiceAdapter mServiceAdapter;
    private CalrilixConfiguration config;
    /**
     * Created with the activity, so the mic-level polling runs on the thread that constructed the
     * activity.
     */
    private final Handler mHandler = new Handler();
    /**
     * Calls updateMicStatus, which posts this runnable again, forming a loop that lasts while a
     * recorder exists.
     */
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };
    /**
     * Divisor for the recorder amplitude before the decibel conversion; see the worked numbers in
     * updateMicStatus.
     */
    private int BASE = 600;//声音识别的灵敏度
    /**
     * Delay in milliseconds between amplitude polls.
     */
    private int SPACE = 200;//声音识别间隔时间
    private PickPictureController mPickPictureController;

    @InjectView(id = R.id.comment_input_view)
    private CommentInputView comment_input_view;// 输入框

    @InjectView(id = R.id.listView)
    private ListView mListView ;

    /**
     *
     * @param context
     * @param user
     * @param userName
     * @param message
     * @param avatarUrl
     */
    public static void start(Context context, String user, String userName, String message ,String avatarUrl ) {

        // Packs the peer ID as the intent's data URI. The username extra is always set, even when
        // null; message and avatar extras are added only when non-null.
        L.d(context,"user="+user +"\tuserName="+userName+"\tmessage="+message,"avatarUrl=",avatarUrl);
        Intent i = new Intent(context, CommentActivity.class);
        // setContactFromUri later lowercases this string, so mixed-case IDs end up lowercase.
        i.setData(Uri.parse(user));//user是 chatJabberID

        i.putExtra(INTENT_EXTRA_USERNAME, userName);
        if (message != null) {
            i.putExtra(INTENT_EXTRA_MESSAGE, message);
        }
        if (avatarUrl != null) {
            i.putExtra(INTENT_EXTRA_AVATARURL, avatarUrl);
        }
        context.startActivity(i);

    }

    /**
     * Sets up the voice dialog before attaching the talk-button listener, because that listener
     * toggles voiceStart, which lives inside the dialog.
     */
    @Override
    public void installViews() {
        super.installViews();

        // Relative path that both startRecord and endRecord hand to FileHelper.getFilePath.
        voiceSaveFileDir = "ppost/cache/audio/";// 默认路径

        initVoiceDialog();
        setHoldTalkButtonListener();

        mPickPictureController = new PickPictureController(saveImagePath,mContext,this ,true);

    }

    /**
     * The order matters: config before setContactFromUri, which logs config.jabberID; the peer ID
     * before registerXMPPService and setChatWindowAdapter, which both read mWithJabberID.
     */
    @Override
    protected void loadDataOnCreateEnd() {
        super.loadDataOnCreateEnd();

        config = CalrilixApplication.getConfig(this);
        // Roster changes for any descendant URI call updateContactStatus through ContactObserver.
        getContentResolver().registerContentObserver(RosterProvider.CONTENT_URI, true, mContactObserver);

        setContactFromUri();// 确定聊天人是谁
        mRosterController = new RosterController(this, config);
        mRosterController.onCreate();

        registerXMPPService();
        setUserInput();

        // The username extra can be present yet hold null, since start() puts it unconditionally;
        // in that case the title falls back to the Jabber ID.
        setCustomTitle( (mUserScreenName == null )? mWithJabberID : mUserScreenName  );// 设置标题

        setChatWindowAdapter();

        //显示聊天界面还是评论界面的调试信息
        Log.d(DEBUG_TAG, "Activity=="+this.getClass().getSuperclass().getSimpleName() );

    }

    /**
     * 并监听edittext的变化
     */
    private void setUserInput() {
        // Also registers the TextWatcher, whose afterTextChanged enables keyboard sending once
        // text exists; a message extra pre-fills the input.
        Intent i = getIntent();

        comment_input_view.addTextChangedListener(this);

        if (i.hasExtra(INTENT_EXTRA_MESSAGE)) {
            comment_input_view.setText( i.getExtras().getString(INTENT_EXTRA_MESSAGE) );
        }

    }

    @Override
    public void registerEvents() {

        // Opens the picker dialog; the chosen or captured file arrives later through
        // onActivityResult.
        comment_input_view.btn_addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPickPictureController.showPickPicDialog();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d(DEBUG_TAG,"data=",data);
        // The controller turns the activity result into a local file path and hands it to the
        // callback, which uploads it.
        mPickPictureController.onActivityResult(requestCode, resultCode, data, new au.com.ixtenex.util.FileUtils.CallBack() {

            @Override
            public void onCallBack(String filePath, Object... objects) {
                L.d(DEBUG_TAG,"filePath",filePath,objects);
                uploadImage(filePath);

            }
        });
    }

    /**
     * Shows a progress overlay and uploads the file. The success flag is not consulted: any
     * non-null result sends its source URL as chat type "1", and the overlay is dismissed either
     * way.
     */
    private void uploadImage(final String filePath) {

        showProgress_Special("");

        ImageDataManager.getInstance().executeUploadFile(this,false,
                filePath, new Request.CallBack<InPacketEntity2_3>(){

                    @Override
                    public void onCallBack(boolean success, InPacketEntity2_3 result) {
                        if(result != null){//就一张图片
                            sendMessage(result.getSource(),"1",null,null);
                        }
                        dismissProgress_Special();
                    }
                });
    }

    private void setCustomTitle(String title) {
        mNaviBarView.setTitle(title);
    }

    /**
     * Selects only rows whose jid equals the current peer. No sort order is given, so rows come in
     * the provider's default order; managedQuery lets the activity manage the cursor.
     */
    private void setChatWindowAdapter() {
        String selection = "jid = ?";

        Cursor cursor = managedQuery(ChatProvider.CONTENT_URI, PROJECTION_FROM, selection, new String[] { mWithJabberID }, null );

        adapter = new ChatWindowAdapter(mContext, cursor );
        mListView.setAdapter(adapter);

         // Posted so that it runs after the list has laid out its rows; selecting the position
         // equal to the row count puts the newest rows in view.
         mListView.post(new Runnable() {
				public void run() {
					mListView.setSelection(adapter.getCount());
				}
			});
    }

    /**
     * @param millis
     * @return
     */
    private String getDateString(long millis) {
        // Produces a string such as "yy-MM-dd HH:mm:ss" filled in, which getView passes to
        // Utils.formatPpostDate for display.
        SimpleDateFormat sdf = new SimpleDateFormat( "yy-MM-dd HH:mm:ss");

        return sdf.format(new Date(millis));
    }

    /**
     * Milliseconds an unread incoming row waits before it is marked read.
     */
    private static final int DELAY_NEWMSG = 200;

    /**
     * Sleeps on a new thread so the database update stays off the UI thread. An interrupted sleep
     * is ignored and the row is still marked. It also flags the contact list for a refresh.
     * getView calls this on every bind of an unread row, so the same row can be marked more than
     * once before the cursor shows read=1.
     */
    private void markAsReadDelayed(final int id, final int delay) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                } catch (Exception e) {
                }
                markAsRead(id);
                NewContactFragment.isContactedNeedRefresh = true;
            };
        }.start();
    }

    private void markAsRead(int id) {
        Uri rowuri = Uri.parse("content://" + ChatProvider.AUTHORITY + "/"
                + "chats" + "/" + id);
        Log.d(DEBUG_TAG, "markAsRead: " + rowuri);
        ContentValues values = new ContentValues();
        values.put("read", 1);
        getContentResolver().update(rowuri, values, null, null);
    }

    /**
     * Builds each row straight from the cursor instead of using newView/bindView.
     */
    class ChatWindowAdapter extends BaseCursorAdapter {
        ChatWindowAdapter(Context context, Cursor cursor ) {
            super(context, cursor , true);//这里根据 递进关系传递参数
        }
        @Override
        public int getCount() {
            return super.getCount();
        }

        /**
         * from_me picks the bubble side, and localtype picks the content: 0 text, 1 image, 2
         * voice. For types 1 and 2 the message column holds JSON that is parsed into FileResult.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            Cursor cursor = getCursor();
            cursor.moveToPosition(position);

            long ts = cursor.getLong(cursor.getColumnIndex("date"));
            int id = cursor.getInt(cursor.getColumnIndex("_id"));

            String formatedTS = getDateString(ts);
			String msg = cursor.getString(cursor.getColumnIndex("message"));
			boolean isMine = ( cursor.getInt(cursor.getColumnIndex("from_me")) == 1);
			boolean isUnreadMessage = (cursor.getInt(cursor.getColumnIndex("read")) == 0);
            int chatType = cursor.getInt(cursor.getColumnIndex("localtype"));

			// Rendering has a side effect: showing an unread incoming row schedules it to be
			// marked read.
			if(!isMine && isUnreadMessage )
                markAsReadDelayed(id, DELAY_NEWMSG );

            if (isMine) {//我发的消息
                Hodler hodler;
                // A recycled view is reused only when it is the same bubble class, because left
                // and right rows are different views; its tag holds the Hodler.
                if ((convertView instanceof  CommentItemRightView )) {
                    hodler = (Hodler) convertView.getTag();
                    hodler.rightView = (CommentItemRightView) convertView;
                } else {
                    hodler = new Hodler();
                    hodler.rightView = new CommentItemRightView( mContext);
                    (hodler.rightView).setTag(hodler);
                }

                // Own bubbles show the signed-in user's avatar thumbnail from the User singleton.
                hodler.rightView.setIcon(User.getInstance().getUserInfo().getAvatar().getThumbnail() );
                hodler.rightView.setTime(Utils.formatPpostDate(formatedTS));

                if ( chatType == 0 ) {//文字

                    hodler.rightView.setContent(msg);
                    // A recycled view may still carry a voice-play listener from an earlier row,
                    // so text rows clear it.
                    hodler.rightView.cLayout.setOnClickListener(null);//要使在文字消息的时候，播放语音的背景消失
                } else if ( chatType == 1 ) {//图片

                    // The image JSON carries a result whose thumbnail URL is shown; no thumbnail
                    // means nothing is set on the view.
                    FileResult fileResult = SCJSONUtil.jsonStrToEntity(msg, FileResult.class);
                    InPacketEntity2_3 result2 = fileResult.getResult();

                    if (result2.getThumbnail() != null) {
                        hodler.rightView.setIvContent( result2.getThumbnail() );
                    }
                    hodler.rightView.cLayout.setOnClickListener(null);

                } else if ( chatType == 2 ) {//语音
                    FileResult fileResult = SCJSONUtil.jsonStrToEntity(msg, FileResult.class);
                    InPacketEntity2_3 result2 = fileResult.getResult();

                    if (result2.getAudio() != null) {
                        hodler.rightView.setAudioContent();

                        //初始化语音
                        hodler.rightView.stopAudioContent();

                        // The cached clip is named by the MD5 of its remote audio URL inside the
                        // wav cache folder. When that file is missing, a spinner is shown and
                        // ThreadAmrLoader is given the view so it can update the row once loaded.
                        if (!fileUtils.isFileExist( FileHelper.getDirPath("ppost/cache/wav/", FileHelper.StorageMedia.INTERNAL_SD)
                                + MD5Transfer.MD5(result2.getAudio()))){
                            hodler.rightView.showProgressBar(true);

                            ThreadAmrLoader threadAmrLoader = new ThreadAmrLoader(result2.getAudio(), FileHelper
                                    .getDirPath("ppost/cache/wav/", FileHelper.StorageMedia.INTERNAL_SD), MD5Transfer
                                    .MD5(result2.getAudio()), hodler.rightView );

                            threadAmrLoader.execute();
                        }else {
                            hodler.rightView.showProgressBar(false);
                        }

                        // The file name is kept on the holder so the shared click listener builds
                        // the path at click time from the view's tag, not from values captured
                        // when the row was bound.
                        hodler.filename = MD5Transfer.MD5(result2.getAudio()) ;

                        // Tagging the clickable layout ties a click to whichever holder is
                        // currently bound to that recycled view.
                        hodler.rightView.cLayout.setTag(hodler);
                        hodler.rightView.cLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Hodler hodler2 = (Hodler)v.getTag();
                                        // Playback starts only when the spinner is GONE, that is,
                                        // once the clip is no longer being fetched.
                                        if (hodler2.rightView.getProgressVis() == View.GONE ){
                                            // Stopping any clip that is still playing keeps
                                            // playback to one clip at a time.
                                            if (AudioRecordManager.getInstance().isPlaying()) {
                                                //同时只能播放一个消息
                                                AudioRecordManager.getInstance().stopPlayAudio();
                                            }

                                            AudioRecordManager.getInstance().playAudio( FileHelper.getDirPath("ppost/cache/wav/", FileHelper.StorageMedia.INTERNAL_SD)
                                                            + ((Hodler)v.getTag()).filename  , new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mp) {//完成

                                                    hodler2.rightView.stopAudioContent();
                                                }
                                            });
                                            hodler2.rightView.playAudioContent();
                                        }

                            }
                        });
                    }
                }
                view = hodler.rightView;

            } else {//接受 对方发的消息
                Hodler hodler;

                // Mirrors the own-message branch for the peer's bubbles.
                if ((convertView instanceof CommentItemLeftView)) {
                    hodler = (Hodler) convertView.getTag();
                    hodler.leftView = (CommentItemLeftView) convertView;
                } else {
                    hodler = new Hodler();
                    hodler.leftView = new CommentItemLeftView(mContext);
                    hodler.leftView.setTag(hodler);
                }

                // Peer bubbles use the avatar URL from the intent extra, which may be null.
                hodler.leftView.setIcon(mUserAvatarUrl);
                hodler.leftView.setTime(Utils.formatPpostDate(formatedTS));

                if ( chatType == 0 ) {//文字

                    hodler.leftView.setContent(msg);
                    hodler.leftView.cLayout.setOnClickListener(null);
                } else if ( chatType == 1 ) {//图片

                    FileResult fileResult = SCJSONUtil.jsonStrToEntity(msg, FileResult.class);
                    InPacketEntity2_3 result2 = fileResult.getResult();

                    if (result2.getThumbnail() != null ) {
                        hodler.leftView.setIvContent( result2.getThumbnail() );
                    }
                    hodler.leftView.cLayout.setOnClickListener(null);

                } else if( chatType == 2 ){//语音

                    FileResult fileResult = SCJSONUtil.jsonStrToEntity(msg, FileResult.class);
                    InPacketEntity2_3 result2 = fileResult.getResult();

                    if (result2.getAudio() != null ) {
                        hodler.leftView.setAudioContent();

                        //初始化语音
                        hodler.leftView.stopAudioContent();

                        if (!fileUtils.isFileExist( FileHelper.getDirPath("ppost/cache/wav/", FileHelper.StorageMedia.INTERNAL_SD)
                                + MD5Transfer.MD5(result2.getAudio()))){
                            hodler.leftView.showProgressBar(true);
                            ThreadAmrLoader threadAmrLoader = new ThreadAmrLoader(result2.getAudio(), FileHelper
                                    .getDirPath("ppost/cache/wav/", FileHelper.StorageMedia.INTERNAL_SD) + "/", MD5Transfer
                                    .MD5(result2.getAudio()), hodler.leftView );
                            threadAmrLoader.execute();
                        }else {
                            hodler.leftView.showProgressBar(false);
                        }

                        hodler.filename = MD5Transfer.MD5(result2.getAudio()) ;

                        hodler.leftView.cLayout.setTag(hodler);
                        hodler.leftView.cLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Hodler hodler2 = (Hodler)v.getTag();
                                        if (hodler2.leftView.getProgressVis() == View.GONE) {
                                            if (AudioRecordManager.getInstance().isPlaying()) {
                                                //同时只能播放一个消息
                                                AudioRecordManager.getInstance().stopPlayAudio();
                                            }

                                            AudioRecordManager.getInstance().playAudio( FileHelper.getDirPath("ppost/cache/wav/", FileHelper.StorageMedia.INTERNAL_SD)
                                                            + ((Hodler)v.getTag()).filename  , new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mp) {//完成

                                                    hodler2.leftView.stopAudioContent();
                                                }
                                            });

                                            hodler2.leftView.playAudioContent();
                                        }

                            }
                        });
                    }
                }
                view = hodler.leftView;

            }

            return view;
        }

        /**
         * Each holder fills only one of leftView or rightView, depending on the row's side;
         * filename is set only for voice rows.
         */
        class Hodler {
            String filename;
            CommentItemLeftView leftView;
            CommentItemRightView rightView;
        }

    }

    /**
     * Each resume toggles the roster connection and re-reads the peer's status.
     */
    @Override
    protected void onResume() {

        super.onResume();
        mRosterController.onResume();
        mRosterController.toggleConnection();
        updateContactStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRosterController.onPause();
    }

    /**
     * Unregisters the observer before super.onDestroy so roster changes no longer reach this
     * activity.
     */
    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(mContactObserver);
        super.onDestroy();
    }

    /**
     * The service is bound only while the window has focus, and a new bind is made each time focus
     * returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            bindXMPPService();
        } else {
            unbindXMPPService();
        }
    }

    /**
     * unbindService throws IllegalArgumentException when no binding exists, for example if focus
     * is lost before the first bind; here that is only logged.
     */
    private void unbindXMPPService() {
        try {
            unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            Log.e(DEBUG_TAG, "Service wasn't bound!");
        }
    }

    private void bindXMPPService() {
        bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Only prepares the intent and the connection; binding happens in onWindowFocusChanged. Both
     * connection callbacks only log.
     */
    private void registerXMPPService() {

        Log.i(DEBUG_TAG, "called startXMPPService()");
        mServiceIntent = new Intent(this, XMPPService.class);
        Uri chatURI = Uri.parse(mWithJabberID);
        mServiceIntent.setData(chatURI);
        mServiceIntent.setAction("org.calrilix.androidclient.XMPPSERVICE");

        mServiceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                Log.i(DEBUG_TAG, "called onServiceConnected()");
            }

            public void onServiceDisconnected(ComponentName name) {
                Log.i(DEBUG_TAG, "called onServiceDisconnected()");
            }
        };

    }

    /**
     * 参与聊天人的信息，如果有头像的话
     */
    private void setContactFromUri() {

        // Requires the intent to carry a data URI; start() always sets one from the user argument.
        Intent i = getIntent();
        mWithJabberID = i.getDataString().toLowerCase();
        if (i.hasExtra(INTENT_EXTRA_USERNAME)) {
            mUserScreenName = i.getExtras().getString(INTENT_EXTRA_USERNAME);
            Log.d(DEBUG_TAG, "mUserScreenName=" + mUserScreenName);
        } else {
            mUserScreenName = mWithJabberID;
        }
        if (i.hasExtra(INTENT_EXTRA_AVATARURL)) {
            mUserAvatarUrl = i.getExtras().getString(INTENT_EXTRA_AVATARURL);
        }

        // Reads config, so loadDataOnCreateEnd must assign config before calling this method.
        Log.d(DEBUG_TAG, "config.jabberID=" + config.jabberID);
        Log.d(DEBUG_TAG, "mWithJabberID=" + mWithJabberID);
    }

    @Override
    public void onRosterCallback(ConnectionState connected) {//mRosterController
    }

    @Override
    public void onXmppServiceConnection(ConnectionState connected) {//mRosterController
    }

    /**
     * ---------TitleBar---------
     * Utils
     * ---------TitleBar---------
     * **/
    @Override
    public void frameworkInitBaseData() {
        // Defaults to COMMENT_TYPE when the launching intent has no TYPE_KEY extra.
        super.frameworkInitBaseData();

        Intent intent = getIntent();
        type = intent.getIntExtra(CommentActivity.TYPE_KEY, COMMENT_TYPE);

    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();

        //标题是评论还是姓名
        if (type == COMMENT_TYPE) {//评论
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, "Comment");
        } else {//姓名
          mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, "Name");
        }

        // The right nav button sends the typed text, the same as the keyboard action.
        mNaviBarView.setRightBtnText(R.string.send);
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessageIfNotNull();
            }
        });
    }

    /**
     * Sends only when at least one character is typed, as chat type "0", and then records the peer
     * as the last contact.
     */
    private void sendMessageIfNotNull() {

        if (comment_input_view.getText().length() >= 1) {

            sendMessage(comment_input_view.getText().toString(),"0",null,null );

            XmppConfigurationHelper.setLastContactJabberID(this, mWithJabberID);//存放遍历最近 聊天者
        }

    }

    /** 发送消息 **/
    private void sendMessage(String message,String chatType,String duration,String md5) {
        // Clearing is safe before the send because the text was already passed in as the argument.
        comment_input_view.setText(null);

        // Duration and md5 are null for text and image messages; only uploadVoice supplies them.
        mServiceAdapter.sendMessage( mWithJabberID,   // 目标JID
                                                                                    message,                        //消息体
                                                                                    config.jabberID,            //from_id
                                                                                    mUserAvatarUrl,         //to_imageurl
                                                                                    User.getInstance().getUserInfo().getAvatar().getThumbnail(),//from_imageurl
                                                                                    mUserScreenName,        //to_name
                                                                                    User.getInstance().getUserInfo().getFullName(),    //from_name
                                                                                    DateHelper.format(Calendar.getInstance().getTime()),//date
                                                                                    chatType,   //0:text   1:img  2:audio
                                                                                    duration,
                                                                                    md5
        );

        // When the service is not authenticated, the user is told the message was stored offline.
        if ( !mServiceAdapter.isServiceAuthenticated() ) {
            showToast(R.string.toast_stored_offline);
        }
    }

    /**
     * 查询联系人状态
     */
    private void updateContactStatus() {

        // Status is read only when exactly one roster row matches the peer, and it is then only
        // logged; the cursor is closed in every case.
        Cursor c = getContentResolver().query(RosterProvider.CONTENT_URI, STATUS_QUERY, "jid = ?", new String[] { mWithJabberID }, null);
        int MODE_IDX = c.getColumnIndex("status_mode");
        int MSG_IDX = c.getColumnIndex("status_message");

        if (c.getCount() == 1) {
            c.moveToFirst();
            int status_mode = c.getInt(MODE_IDX);
            String status_message = c.getString(MSG_IDX);
            Log.d(DEBUG_TAG, "contact status changed: " + status_mode + " " + status_message);
        }
        c.close();
    }

    /**
     * 监听联系人变化
     */
    private class ContactObserver extends ContentObserver {
        /**
         * The Handler is created on the constructing thread, so onChange is delivered there.
         */
        public ContactObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d(DEBUG_TAG, "ContactObserver.onChange: " + selfChange);
            updateContactStatus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {



    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {

        // Attaches the keyboard listener once text exists; it is re-attached on each later edit,
        // always with this same listener.
        if (comment_input_view.getText().length() >= 1) {
	    comment_input_view.et_input.setOnEditorActionListener( this );
	    }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any of these actions triggers a send, and returning true consumes every action,
        // including ones that do not send.
        if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED )
                || (actionId == EditorInfo.IME_ACTION_NONE )
                || (actionId == EditorInfo.IME_ACTION_GO )
                || (actionId == EditorInfo.IME_ACTION_SEND )
                || (actionId == EditorInfo.IME_ACTION_DONE )) {
            sendMessageIfNotNull();
        }
        return true;
    }


    private void setHoldTalkButtonListener(){
        // ACTION_DOWN starts a recording and ACTION_UP ends it. Between those, a finger above the
        // button's top edge (y below 0, e.g. -15) hides voiceStart and marks the clip as
        // cancelled. Returning false lets the button handle the touch normally too.
        comment_input_view.holdTalkButton.setOnTouchListener(new View.OnTouchListener() {

            // 松开超出范围，取消发送
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float y = event.getY();
                if (y < 0) {// 取消录制语音消息
                    if (voiceStart.getVisibility() != View.GONE) {//根据 使用voiceStart 标志来判断
                        voiceStart.setVisibility(View.GONE);
                        recordSuccess = false;
                    }
                } else {
                    recordSuccess = true;
                    if (voiceStart.getVisibility() != View.VISIBLE) {
                        voiceStart.setVisibility(View.VISIBLE);

                    }
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    recordStartTime = new Date();
                    // A quick repeat press is marked unsuccessful and returns before any recording
                    // starts.
                    if (TimeHelper.isFastDoubleClick()) {
                        recordSuccess = false;
                        return false;
                    }
                    comment_input_view.holdTalkButton.setText("Pull off");
                    // Starts at once when permission is already granted; otherwise the grant
                    // arrives through onRequestPermissionsResult with code 120.
                    checkRecordAudioPermission();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    comment_input_view.holdTalkButton.setText("Hold talks");

                    // The dialog is closed first; endRecord cancels it again only if it is still
                    // showing.
                    voiceDialog.cancel();
                    // Stops only when a recorder exists, meaning startRecord got as far as
                    // creating one.
                    if (recorder != null) {
                        stopRecord();
                        endRecord();
                    }
                }
                return false;
            }
        });
    }

    void checkRecordAudioPermission(){
        // Runtime permissions apply from API 23; below that, install-time grants are assumed and
        // recording starts directly.
        if (Build.VERSION.SDK_INT >= 23) {


            if( ( ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED) && ( ActivityCompat.checkSelfPermission(mContext, Manifest.permission
                    .READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && ( ActivityCompat.checkSelfPermission
                    (mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)){
                startRecord();
            }else{
                requestPermissionRecordAudio();
            }
        }else {
            startRecord();
        }
    }

    void requestPermissionRecordAudio(){

        // The request goes through PPostApp's current activity; its result returns under
        // requestPermissionRecordAudioCode.
        ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity,
                new String[]{ Manifest.permission.RECORD_AUDIO,Manifest.permission .READ_EXTERNAL_STORAGE,Manifest
                        .permission.WRITE_EXTERNAL_STORAGE }, requestPermissionRecordAudioCode);
    }

    /**
     * MediaRecorder needs source, format, encoder and output set in this order before prepare and
     * start. On failure the recorder is released and set to null, so stopRecord and
     * updateMicStatus skip it.
     */
    public void startRecord() {
        voiceDialog.show();
        voiceFilename = UUID.randomUUID().toString() + ".amr";//语音文件名

        if (recorder == null) {
            recorder = new MediaRecorder();
        }

        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(FileHelper.getFilePath(voiceSaveFileDir, voiceFilename, FileHelper.StorageMedia.INTERNAL_SD));

            recorder.setMaxDuration(CommentActivity.MAX_LENGTH);

            recorder.prepare();
            recorder.start();

            // Starts the amplitude polling loop that drives the dialog's level icon.
            updateMicStatus();

        } catch (IllegalStateException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each request code resumes the action that asked for it, and only when all requested
        // permissions were granted.
        if( requestCode == PickPictureController.requestPermissionCamera)
        {
            if(Utils.verifyPermissions(grantResults))
            {
                mPickPictureController.startCameraTake();
            }
        }else if( requestCode == PickPictureController.requestPermissionPhoto) {
            if(Utils.verifyPermissions(grantResults))
            {
                mPickPictureController.startChoicePhoto();
            }
        } else if( requestCode == requestPermissionRecordAudioCode){
            if(Utils.verifyPermissions(grantResults))
            {
                startRecord();
            }
        }

    }
    /**
     * Dismisses the dialog, then returns if the clip was cancelled. A clip under one second
     * flashes the dialog with voiceStart hidden for 2000 ms; a longer one is uploaded from the
     * same path startRecord wrote to.
     */
    private void endRecord() {

        if (voiceDialog.isShowing()) {
            voiceDialog.cancel();
        }

        if (recordSuccess == false) {
            return;
        }

        // Elapsed time from ACTION_DOWN to release, as computed by DateHelper; anything under 1
        // counts as too short.
        recordSecond = DateHelper.countDownSecond(new Date(), recordStartTime);
        if (recordSecond < 1) {//录制失败

            voiceDialog.show();
            voiceStart.setVisibility(View.GONE);

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    voiceDialog.dismiss();
                }
            }, 2000);

        } else {//按下 录制时间大于1s

            uploadVoice(
                                 FileHelper.getFilePath(voiceSaveFileDir, voiceFilename, FileHelper.StorageMedia.INTERNAL_SD),
                                 recordSecond );
        }
    }

    public void stopRecord() {

        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example on a very short press, so the exception is caught and cleanup still
                // runs.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.reset();
            recorder.release();
            // Setting recorder to null also ends the updateMicStatus loop at its next tick.
            recorder = null;
        }
    }

    /**
     * On a non-null result, sends the source URL as chat type "2" with the duration in seconds as
     * a string and the MD5 of the returned audio URL. The progress overlay is dismissed and the
     * last contact is recorded whether or not the upload succeeded.
     */
    private void uploadVoice(String filePat , final int time)
    {
        showProgress_Special("");

        ImageDataManager.getInstance().executeUploadFileMp3(this,false,
                filePat, new Request.CallBack<InPacketEntity2_3_1>(){

                    @Override
                    public void onCallBack(boolean success, InPacketEntity2_3_1 result) {
                            if (result != null) {
                                sendMessage(result.getSource(), "2", "" + time, MD5Transfer.MD5(result.getAudio()));
                            }

                            dismissProgress_Special();

                            //存放遍历最近 聊天者
		XmppConfigurationHelper.setLastContactJabberID(CommentActivity.this, mWithJabberID);
                    }
                });
    }

    private void initVoiceDialog()
    {
        // voiceStart and audioIcon are found inside this dialog's layout, so they exist once this
        // method has run.
        voiceDialog = new Dialog(this, R.style.Theme_Dialog_VoiceRecordDialog);
        voiceDialog.setContentView(R.layout.chat_record_dialog);
        voiceStart = (RelativeLayout) voiceDialog.findViewById(R.id.voice_start);

        audioIcon = (ImageView) voiceDialog.findViewById(R.id.audio_icon);
    }

    private void updateMicStatus() {

        if (recorder != null && audioIcon != null  ) {

            // Integer math, e.g. amplitude 6000 / 600 = ratio 10, giving 20 * log10(10) = 20 dB
            // and the amp3 icon. Amplitude 1800 gives ratio 3 and 9 dB (amp2); amplitude 1500
            // gives ratio 2 and 6 dB (amp1).
            int	ratio = recorder.getMaxAmplitude() / BASE ;
            int db = 0;// 分贝

            // 必须大1，否则ratio ==0 ,db ==0;Math.log10 在输入为 0 时，输出时负无穷，而不是 0。
            if (ratio > 1)
            db = (int) (20 * Math.log10(ratio));

            if (db < 7)
                audioIcon.setImageResource(R.drawable.chat_voice_amp1);
            else if (db >= 6 && db < 10)
                audioIcon.setImageResource(R.drawable.chat_voice_amp2);
            else if (db >= 10)
                audioIcon.setImageResource(R.drawable.chat_voice_amp3);


            // Runs again after 200 ms for as long as a recorder exists.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }


}
