/*
 * Shows a job's dispute conversation as a list and lets the user post text, request compensation
 * or job cancellation, and answer compensation offers. The job detail arrives serialized in the
 * launching intent, and frameworkInitBaseData takes the job id from it. onResume loads the whole
 * thread and starts a one-thread timer that, after 10 seconds and then every 8 seconds, posts to a
 * main-thread Handler, which fetches only items newer than the last server id. Fetched items go
 * through convertData, which appends them to dataList and recomputes whether an offer is pending.
 * Locally sent messages are appended at once without an id until a later fetch replaces them, and
 * onPause stops the timer.
 */
package au.com.ixtenex.module.jobs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.DisputeAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_1;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_3;
import au.com.ixtenex.model.inpacket.base.Offer;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_3_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_3_3;
import au.com.ixtenex.model.view.DisputeItemViewEntity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.DisputeUtils;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CommentInputView;
import au.com.ixtenex.view.DisputeActionsView;
import au.com.ixtenex.view.DisputeCompensationView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.NewDisputeItemView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.utils.L;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DisputeActivity extends AbsBaseActivity {

    public static final String URL_KEY = "ConfirmSignatureActivity_URL_KEY";

    @InjectView(id = R.id.dispute_listView)
    private ListView disputeListView;

    @InjectView(id = R.id.dispute_input_view)
    private CommentInputView disputeInputView;

    @InjectView(id = R.id.dispute_choice_btn)
    private Button disputeChoiceBtn;

    /**
     * Backing list shared with mAdapter, so every change here must be followed by
     * notifyDataSetChanged on the main thread; items with id 0 are locally added messages not yet
     * returned by the server.
     */
    private ArrayList<DisputeItemViewEntity> dataList = new ArrayList<DisputeItemViewEntity>();

    private int jobId;

    private InPacketEntity2_6_3 mJobDetail;

    private DisputeAdapter mAdapter;

    /**
     * Passed with needOfferDisputeId to DisputeActionsView each time showActionsView opens it.
     */
    private double needOffer;

    private int needOfferDisputeId;

    /**
     * True while any type 2 item carries an offer with status 0; convertData recomputes it and
     * showActionsView uses it to refuse a second compensation request.
     */
    private boolean isCompensationActive = false;

    /**
     * Null means no timer is running; scheduleExecutorWithData uses that as its start guard and
     * onPause sets it back to null so the next onResume can start a fresh one.
     */
    ScheduledExecutorService execService;

    DisputeCompensationView disputeCompensationView;

    /**
     * Puts the job detail under "jobDetail", the same key frameworkInitBaseData reads back.
     */
    public static void open(Context context, InPacketEntity2_6_3 jobDetail) {
        Intent intent = new Intent(context, DisputeActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("jobDetail", jobDetail);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    protected void loadDataOnCreateEnd() {
        super.loadDataOnCreateEnd();
        // The adapter is built over dataList itself, so later appends and clears show after
        // notifyDataSetChanged without rebinding; an offer tap on an item opens the confirmation
        // dialog with its choice and dispute id.
        mAdapter = new DisputeAdapter(mContext, dataList);
        disputeListView.setAdapter(mAdapter);
        mAdapter.setOfferClickListener(new NewDisputeItemView.OfferClickListener() {
            @Override
            public void OnOfferClickListner(int choiceState, int disputeId) {
                showCompensationInSureDialog(choiceState,disputeId);
            }
        });
    }

    @Override
    public void installViews() {
        super.installViews();
        // Hides the microphone and image buttons, leaving text as the only input.
        disputeInputView.microphoneIcon.setVisibility(View.GONE);
        disputeInputView.btn_addImage.setVisibility(View.GONE);
        disputeInputView.et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key or the keyboard's Done or Next action sends the text;
                // returning true consumes the event so the keyboard does not also move focus.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT) {
                    sendMsgNotNull();
                    return true;
                }
                return false;
            }
        });

        disputeChoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionsView();
            }
        });

        // Sends an event bus notice for this job with true; the stop-success path in
        // showActionsView sends the same notice with false before closing.
        EventBusUtils.sendDisputeInfoPush(jobId, true);
    }

    /**
     * Created on the main thread, so the timer's background ticks are handed to that thread, where
     * dataList and the adapter may be touched; the message value is ignored and the poll is
     * skipped while isLoadAllData is true.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isLoadAllData) {
                executeCMD_5_3_1(jobId, true);
            }
        }
    };

    public void scheduleExecutorWithData() {
        // Keeps at most one timer alive even if onResume runs more than once before onPause.
        if (execService != null) {
            return;
        }
        L.e(DEBUG_TAG, "executor service start");
        execService = Executors.newScheduledThreadPool(1);
        execService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0x01);
            }
        }, 10, 8, TimeUnit.SECONDS);
    }

    public void showActionsView() {
        // The three callbacks: stopping the dispute closes the screen, a compensation request is
        // posted as a type 2 message carrying the cost unless an offer is already pending, and a
        // successful cancel request is posted as a type 3 message.
        DisputeActionsView actionsView = new DisputeActionsView(mContext, mJobDetail, new DisputeActionsView.DisputeStopSuccess() {
            @Override
            public void OnStopSuccess() {
                EventBusUtils.sendDisputeInfoPush(jobId, false);
                finish();
            }
        }, new DisputeCompensationView.CompensationOperation() {
            @Override
            public void OnCompensationMsg(int jobId, double cost) {
                if (isCompensationActive) {
                    showTip(getString(R.string.dispute_active));
                } else {
                    sendMsg(getString(R.string.ask_compensation), 2, 0, cost);
                }
            }

            @Override
            public void OnCompensationCancel() { //to do nothing

            }
        }, new DisputeActionsView.CancelJobSuccess() {
            @Override
            public void OnCancelJobSuccess() {
                sendMsg(getString(R.string.request_cancel_job), 3, 0, 0);
            }
        });
        actionsView.setDisputeId(needOfferDisputeId);
        actionsView.setOffer(needOffer);
        actionsView.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A full reload first, passing false so the list is cleared and refilled, then the
        // incremental polling.
        if (-1 != jobId) {
            executeCMD_5_3_1(jobId, false);
            scheduleExecutorWithData();
        }
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        mJobDetail = (InPacketEntity2_6_3) getIntent().getSerializableExtra("jobDetail");
        if (mJobDetail != null) {
            jobId = mJobDetail.getId();
        }
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.dispute);
    }

    /**
     * With isSpecials true this is the incremental poll: it asks from the newest server id onward,
     * or for everything when the list is empty, and passes false for both task flags; with false
     * it reloads everything and passes true for both.
     */
    public void executeCMD_5_3_1(int jobId, final boolean isSpecials) {
        OutPacketEntity5_3_1 outPacketEntity5_3_1;

        if (isSpecials) {
            if (!dataList.isEmpty()) {
                outPacketEntity5_3_1 = new OutPacketEntity5_3_1(jobId, getNewFromId(), 0);
            } else {
                outPacketEntity5_3_1 = new OutPacketEntity5_3_1(jobId);
            }

        } else {
            outPacketEntity5_3_1 = new OutPacketEntity5_3_1(jobId);
        }

        new CommonCMDTask<InPacketEntity5_3_1>(
                this,
                !isSpecials,
                !isSpecials,
                CMDType.CMD_5_3_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_3_1> entity) {
                super.onLogicSuccess(entity);
                // The raw result string goes through DisputeUtils.TrimDisputeJson before Gson
                // parses it into a list.
                ArrayList<InPacketEntity5_3_1> listData =
                        SCJSONUtil.jsonStrToEntityList(DisputeUtils.TrimDisputeJson(entity.resultStr),
                                new TypeToken<ArrayList<InPacketEntity5_3_1>>() {
                                }
                        );

                if (!isSpecials) {
                    dataList.clear();
                } else {
                    // An empty or null poll result returns here without touching the list, so
                    // local id 0 messages stay visible until the server sends something.
                    if (listData != null && !listData.isEmpty()) {
                        // drop locally added messages that the server has not assigned an id yet
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getId() == 0) {
                                dataList.remove(i);
                                // Stepping back keeps the loop on the item that shifted into the
                                // removed slot; for ids [5,0,0], index 1 is removed, i returns to
                                // 0, advances to 1 and removes the second 0 as well.
                                i--;
                            }
                        }
                    } else {
                        return;
                    }
                }
                if (!isSpecials) {
                    isLoadAllData = false;
                }
                convertData(listData);
            }
        }.execute(outPacketEntity5_3_1);
    }

    /**
     * Scans from the end for the last item with a nonzero id; for ids [3,7,0] it returns 7, and
     * for an empty list or one holding only local messages it returns 0.
     */
    public int getNewFromId() {
        if (!dataList.isEmpty()) {
            for (int i = dataList.size() - 1; i >= 0; i--) {
                if (dataList.get(i).getId() != 0) {
                    return dataList.get(i).getId();
                }
            }
        }
        return 0;
    }

    /**
     * Read by the Handler before each poll; a successful full reload sets it to false.
     */
    boolean isLoadAllData = false;

    /**
     * isCompensationActive is reset on every call and then set from items already in dataList and
     * from the batch passed in. Items are appended in the order received.
     */
    public void convertData(ArrayList<InPacketEntity5_3_1> listData) {
        isCompensationActive = false;
        for (DisputeItemViewEntity item : dataList) {
            // An offer counts as pending when the item is type 2 and its offer status is 0; after
            // a full reload dataList is already empty here, so only the new batch decides the
            // flag.
            if (2 == item.getType() && item.getOffer() != null && item.getOffer().getStatus() == 0) {
                isCompensationActive = true;
            }
        }
        if (listData != null && !listData.isEmpty()) {
            for (InPacketEntity5_3_1 inPacketEntity5_3_1 : listData) {

                DisputeItemViewEntity disputeItemViewEntity = new DisputeItemViewEntity();
                disputeItemViewEntity.setId(inPacketEntity5_3_1.getId());
                disputeItemViewEntity.setJobId(inPacketEntity5_3_1.getJobId());
                disputeItemViewEntity.setContent(inPacketEntity5_3_1.getContent());
                disputeItemViewEntity.setType(inPacketEntity5_3_1.getType());
                disputeItemViewEntity.setDateCreated(inPacketEntity5_3_1.getDateCreated());
                if (inPacketEntity5_3_1.getUser() != null) {
                    disputeItemViewEntity.setAvatarUrl(inPacketEntity5_3_1.getUser().getAvatar().getThumbnail());
                    disputeItemViewEntity.setName(inPacketEntity5_3_1.getUser().getFullName());
                }

                // Marks the item as the user's own only when a user is logged in, the item has a
                // user, and the two ids match; otherwise it is shown as Other.
                if (User.getInstance().getUserInfo() != null && inPacketEntity5_3_1.getUser() != null && User.getInstance().getUserInfo().getId().intValue() == inPacketEntity5_3_1.getUser().getId()) {
                    disputeItemViewEntity.setDisputeType(DisputeItemViewEntity.DisputeType.Me);
                } else {
                    disputeItemViewEntity.setDisputeType(DisputeItemViewEntity.DisputeType.Other);
                }

                if (inPacketEntity5_3_1.getOffer() != null) {
                    disputeItemViewEntity.setOffer(inPacketEntity5_3_1.getOffer());
                }
                if (inPacketEntity5_3_1.getCancel() != null) {
                    disputeItemViewEntity.setCancel(inPacketEntity5_3_1.getCancel());
                }
                // The same pending-offer test as above, applied to each incoming item, so one
                // pending offer anywhere in the batch sets the flag.
                if ((2 == disputeItemViewEntity.getType()) && disputeItemViewEntity.getOffer() != null && disputeItemViewEntity.getOffer().getStatus() == 0) {
                    isCompensationActive = true;
                }

                if (inPacketEntity5_3_1.getTargetDispute() != null) {
                    disputeItemViewEntity.setTargetDispute(inPacketEntity5_3_1.getTargetDispute());
                }
                dataList.add(disputeItemViewEntity);
            }

            mAdapter.notifyDataSetChanged();
            // Jumps to the bottom so the newest items are visible; this happens only when the
            // batch was not empty.
            disputeListView.setSelection(disputeListView.getCount());
        }
    }

    public boolean getIsCompensationActive() {
        return this.isCompensationActive;
    }

    public void sendMsgNotNull() {
        // Sends the typed text as a type 0 message only when it is non-empty; whitespace-only text
        // still passes.
        if (disputeInputView.getText().toString() != null && !"".equals(disputeInputView.getText().toString())) {
            sendMsg(disputeInputView.getText().toString(), 0, 0, 0);
        }
    }

    /**
     * Builds the message locally with the user's own name and avatar and the current time, without
     * setting an id, so getNewFromId skips it and the next non-empty poll removes it.
     */
    public void sendMsg(String msg, int type, int disputeId, double cost) {

        DisputeItemViewEntity localMsg = new DisputeItemViewEntity();
        localMsg.setAvatarUrl(User.getInstance().getUserInfo().getAvatar().getThumbnail());
        localMsg.setName(User.getInstance().getUserInfo().getFullName());
        localMsg.setContent(msg);
        localMsg.setDisputeType(DisputeItemViewEntity.DisputeType.Me);
        localMsg.setDateCreated(Utils.formatPpostDate(Calendar.getInstance().getTimeInMillis()));
        localMsg.setType(type);
        if (2 == type) {
            // Only compensation requests get an offer, so the local bubble can show the requested
            // cost before the server copy arrives.
            Offer offer = new Offer(cost, type);
            localMsg.setOffer(offer);
        }
        // Hands the message to the item itself to post to the server for this job, along with the
        // type, dispute id and cost.
        localMsg.sendMsg(this, jobId, msg, type, disputeId, cost);

        dataList.add(localMsg);
        mAdapter.notifyDataSetChanged();
        disputeListView.smoothScrollToPosition(disputeListView.getCount());
        // Clears the input after the local item is shown.
        disputeInputView.setText(null);
    }

    public void showAcceptOrDecline(int disputeId, double offer) {
        // Builds a new compensation view only when none exists or the previous one is no longer
        // shown, so repeated calls do not stack views; answering it triggers a full reload.
        if (disputeCompensationView == null || !disputeCompensationView.isShow()) {
            disputeCompensationView =
                    new DisputeCompensationView(
                            mContext,
                            mJobDetail,
                            disputeId,
                            offer,
                            new DisputeCompensationView.CompensationOperation() {
                        @Override
                        public void OnCompensationMsg(int paymentStatus, double cost) {
                            L.e(DEBUG_TAG, "accept or decline");
                            executeCMD_5_3_1(jobId, false);
                        }

                        @Override
                        public void OnCompensationCancel() {

                        }
                    });
            disputeCompensationView.show();
        }
    }

    public void showCompensationInSureDialog(final int paymentStatus, final int disputeId) {
        String msg;
        // For an accept, the message names the other party: the runner when the current user is
        // the job's sender, the sender otherwise.
        if (paymentStatus == 0) { //0 means decline, 1 means accept
            msg = Utils.getString(R.string.sure_decline);
        } else {
            if (User.isMe(mJobDetail.getSender())) {
                msg = Utils.getString(R.string.sure_accept, mJobDetail.getRunner().getFullName());
            } else {
                msg = Utils.getString(R.string.sure_accept, mJobDetail.getSender().getFullName());
            }
        }

        // Only the OK button has a listener; it sends the decision through executeCMD_5_3_3, and
        // cancel does nothing.
        CommonDialog dialog = DialogUtils.createCommonDialog(this, getString(R.string.compensation), msg, getString(R.string.ok), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                executeCMD_5_3_3(paymentStatus, disputeId);
            }
        }, null);
        dialog.show();
    }

    public void showCancelJobDialog(final int disputeId) {
        // Accept sends 1 and reject sends 0 for this dispute through executeCMD_5_3_4; a tap
        // outside the dialog does not dismiss it.
        CommonDialog dialog = DialogUtils.createCommonDialog(
                mContext,
                getString(R.string.cancel_job),
                getString(R.string.do_agree_job, mJobDetail.getSender().getFullName()),
                getString(R.string.accept),
                getString(R.string.reject),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeCMD_5_3_4(1, disputeId); //1 means accept
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executeCMD_5_3_4(0, disputeId); //0 means rejected
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.e(DEBUG_TAG, "exector service shutdown");
        // Stops further ticks; nulling the field lets the next onResume start a new timer.
        execService.shutdown();
        execService = null;
    }

    public void executeCMD_5_3_3(int nCompensation, int disputeId) {
        // Sends the accept or decline choice for the dispute, then reloads the whole thread so the
        // offer's new status and isCompensationActive are rebuilt from server data.
        OutPacketEntity5_3_3 outPacketEntity5_3_3 = new OutPacketEntity5_3_3(disputeId, nCompensation);
        new CommonCMDTask<InPacketEntity5_3_3>(
                this,
                true,
                CMDType.CMD_5_3_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_3_3> entity) {
                super.onLogicSuccess(entity);
                executeCMD_5_3_1(jobId, false);
            }
        }.execute(outPacketEntity5_3_3);
    }

    public void executeCMD_5_3_4(int accept, int disputeId) {
        // Reuses the 5_3_3 request and response types with the CMD_5_3_4 command, and on success
        // fetches only new items instead of reloading the thread.
        OutPacketEntity5_3_3 outPacketEntity5_3_4 = new OutPacketEntity5_3_3(disputeId, accept);
        new CommonCMDTask<InPacketEntity5_3_3>(
                this,
                true,
                CMDType.CMD_5_3_4) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_3_3> entity) {
                super.onLogicSuccess(entity);
                executeCMD_5_3_1(jobId, true);
            }
        }.execute(outPacketEntity5_3_4);
    }

}
