/*
 * Shows a runner's profile and their bid on a job, and in assign mode lets the user assign the job
 * to that bid. frameworkInitBaseData reads the mode flag, bid id and job id from the intent.
 * installViews shows or hides the assign button, frameworkInitTitleBar chooses the title bar
 * layout, and registerEvents loads the profile. The profile comes from BidsDataManager's bid
 * detail, whose callback fills the profile, statistics and bid views. Assigning sends command
 * 2_8_1 and, on success, sets JobDetailNewActivity.hasAssign before calling popCount(2).
 */
package au.com.ixtenex.module.jobs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.BidsDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_7_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_1;
import au.com.ixtenex.model.inpacket.base.RoleInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_1;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.ImageUrlUtil;
import au.com.ixtenex.util.L;
import au.com.ixtenex.view.HisBidView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.ProfileView;
import au.com.ixtenex.view.StatisticsView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

public class RunnerProfileActivity extends AbsBaseActivity {
	/**
	 * Intent extra keys; senders should pass these constants rather than literal strings, since
	 * frameworkInitBaseData looks the values up by them.
	 */
	public static String ASSIGN_UI_FLAG_KEY = "ASSIGN_UI_FLAG_KEY";
	public static String ASSIGN_JOBID_FLAG_KEY = "ASSIGN_JOBID_FLAG_KEY";
	public static String ASSIGN_BIDID_FLAG_KEY = "ASSIGN_TAGID_FLAG_KEY";
	@InjectView(id = R.id.profileView)
	private ProfileView profileView;
	@InjectView(id = R.id.statisticsView)
	private StatisticsView statisticsView;
	@InjectView(id = R.id.hisBidView)
	private HisBidView hisBidView;
	@InjectView(id = R.id.assignButton)
	private Button assignButton;
	private boolean isAssignUI = false;
	/**
	 * Each reads as -1 when its extra is missing; registerEvents skips loading when bidId is -1.
	 */
	private int bidId, jobId;

	@Override
	public void installViews() {
		super.installViews();
		// Relies on isAssignUI having been read from the intent; it defaults to false, which hides
		// the button.
		if (isAssignUI) {
			assignButton.setVisibility(View.VISIBLE);
			assignButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					executeCMD_2_8_1(jobId, bidId);
				}
			});
		}else {
			assignButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void registerEvents() {
		super.registerEvents();
		// Without a bid id nothing is requested, and the views keep what their layouts show.
		if (bidId != -1) {
			loadRunnerProfile();
		}
	}

	@Override
	public void frameworkInitBaseData() {
		super.frameworkInitBaseData();
		isAssignUI = getIntent().getBooleanExtra(ASSIGN_UI_FLAG_KEY, false);
		bidId = getIntent().getIntExtra(ASSIGN_BIDID_FLAG_KEY, -1);
		jobId = getIntent().getIntExtra(ASSIGN_JOBID_FLAG_KEY, -1);
	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		// Assign mode keeps only the left button; the contact button appears only outside it.
		if (isAssignUI) {
			mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT,R.string.runner);
		} else {
			mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.runner);
			mNaviBarView.setRightBtnText(R.string.contact);
			mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle b = new Bundle();
					b.putInt("CommentActivity_TYPE_KEY", 1);
				}
			});
		}
	}
	private void executeCMD_2_8_1(int jobId,int bidId) {
		OutPacketEntity2_8_1 outEntity = new OutPacketEntity2_8_1(jobId, bidId);
		new CommonCMDTask<InPacketEntity2_8_1>(this,
				CMDType.CMD_2_8_1) {

			@Override
			public void onLogicSuccess(
					InPacketCommonEntity<InPacketEntity2_8_1> response) {
			InPacketEntity2_8_1 entity=response.getResult();
			L.d(RunnerProfileActivity.this.DEBUG_TAG, "response", entity);
			// hasAssign is a static field on JobDetailNewActivity, so the value stays set after
			// this screen is gone.
			JobDetailNewActivity.hasAssign=true;
			popCount(2);
			}

		}.execute(outEntity);
	}
	private void loadRunnerProfile() {
		BidsDataManager.getInstance().executeDetail(mContext, bidId,
				new BidsDataManager.ResultDetailCallBack() {

					@Override
					public void onDetailCallBack(boolean isSuccess,
							InPacketEntity2_7_3 entity) {
						RoleInfo runner = entity.getRunner();
						ImageUrlUtil.asyncLoadImage(runner.getAvatar()
								.getThumbnail(),
								profileView.getIcon(), R.drawable.avatar_item_default);
						// The title joins last name and full name with one space, so "X" and "Y"
						// give "X Y".
						profileView.setTitleText(runner.getLastName() + " "
								+ runner.getFullName());

						// Counts become strings through concatenation with an empty string, so a
						// count of 3 shows as "3".
						statisticsView.setBadNum(""
								+ runner.getReview().getNegative());
						statisticsView.setMidNum(""
								+ runner.getReview().getNeutral());
						statisticsView.setGoodNum(""
								+ runner.getReview().getPositive());
						// A percent sign is appended to the rate, so 95 displays as 95%.
						statisticsView.setGoodRates(runner.getRate() + "%");
						statisticsView.setSendedNum("" + runner.getSent());
						statisticsView.setDeliveriedNum("" + runner.getDelivered());

						// The price shows in its plain string form, with no currency formatting.
						hisBidView.setHisBid("" + entity.getPrice());
						hisBidView.setNote(entity.getNote());
						hisBidView.setTime(entity.getDateCreated());
					}
				});
	}
}
