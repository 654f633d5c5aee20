/*
 * Lets the user build a grid of photos. It restores the saved list from DataManager, takes new
 * pictures through the framework camera activity, and writes the list back on pause. A confirmed
 * photo is read from the result Intent on a background task and saved twice: as a large copy
 * capped at 1000 px and as a thumbnail capped at 120 px. The large file is then handed to
 * ImageDataManager, whose callback appends the returned grid entry to mDataList and refreshes the
 * adapter. The right title-bar button switches the adapter between view and edit modes.
 */
package au.com.ixtenex.module.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.util.L;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.grid.GridItemEntity;
import au.com.ixtenex.view.grid.ImageGridAdapter;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.component.takephoto.SCFrameworkTakePictureActivity;
import com.seldatix.framework.task.SCAsynTask;
import com.seldatix.framework.util.common.SCBitmapSizeHelper;
import com.seldatix.framework.util.common.SCImageUtil;
import com.seldatix.framework.util.file.SCFileOperationUtil;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.framework.util.timer.SCExecuteTimeManager;

import java.util.ArrayList;

public class PicturesActivity extends AbsBaseActivity implements AdapterView.OnItemClickListener {

	@InjectView(id = R.id.gridview)
	private GridView gridview;
	@InjectView(id = R.id.confirm)
	private Button confirm;
	/**
	 * Adapter over mDataList; its canEdit flag decides which label and action the title-bar button
	 * shows.
	 */
	private ImageGridAdapter mAdapter;
	public static boolean pickUpPhone = true;
	/**
	 * Prefix for new photo file names and the first argument passed to both offline path builders.
	 */
	private String tmpPName = "temp";
	public static final int TAKE_PHOTO_REQUEST_CODE_STRING = 1000;
	/**
	 * Working list of grid entries; DataManager holds the list that survives leaving this screen.
	 */
	private final ArrayList<GridItemEntity> mDataList = new ArrayList<GridItemEntity>();
	
	@Override
	public void installViews() {
		super.installViews();		
		// Entries are added into mDataList, so the grid works on its own list until onPause writes
		// it back.
		mDataList.addAll(DataManager.getInstance().getimagePathList());
		mAdapter = new ImageGridAdapter(mContext, mDataList,false);
		gridview.setAdapter(mAdapter);
		gridview.setOnItemClickListener(this);
	}

	@Override
	public void registerEvents() {
		super.registerEvents();
		
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpToTakePhoto();
			}
		});
	}

	/** 跳转到拍照界面 */
	public void jumpToTakePhoto() {
		Intent intent = new Intent(this, SCFrameworkTakePictureActivity.class);
		startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE_STRING);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the camera request is processed; a cancelled capture is
		// ignored.
		if (requestCode == TAKE_PHOTO_REQUEST_CODE_STRING && resultCode == RESULT_OK) {
			saveOfflineBitmap(data);
		}
	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.pictures);
		// mAdapter must already be set here, since changeTitleBar reads its edit flag.
		changeTitleBar();
	}

	private void changeTitleBar() {
		// Each tap flips the flag, refreshes the grid and calls this method again. The button's
		// label and listener therefore always describe the next action: Edit enters edit mode and
		// Done leaves it.
		if (mAdapter.getCanEdit()) {
			mNaviBarView.setRightBtnText(R.string.done);
			mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mAdapter.setCanEdit(false);
					mAdapter.notifyDataSetChanged();
					changeTitleBar();
				}
			});
		} else {
			mNaviBarView.setRightBtnText(R.string.edit);
			mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mAdapter.setCanEdit(true);
					mAdapter.notifyDataSetChanged();
					changeTitleBar();
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	    L.d(DEBUG_TAG, "mDataList=", mDataList.size());
		// Clearing before addImagePathAll replaces the stored list; appending alone would
		// duplicate the entries on every pause.
		DataManager.getInstance().clearImagePath();
		L.d(DEBUG_TAG, "clearImagePath--", DataManager.getInstance().getimagePathList().size());
		DataManager.getInstance().addImagePathAll(mDataList);
		L.d(DEBUG_TAG, "addImagePathAll--", DataManager.getInstance().getimagePathList().size());
	}

	private void addImageItem(String smallFileName, String bigFileName) {
		L.d(DEBUG_TAG, "mDataList.size=" + mDataList.size());
		for (GridItemEntity entity : mDataList) {
			L.d(DEBUG_TAG, "mDataList: " + entity.smallFilePath);
		}
		// The big file is uploaded, and the callback appends the entity it receives whatever the
		// value of isUploadSuccess.
		ImageDataManager.getInstance().executeUploadImage(PicturesActivity.this,
				bigFileName, new ImageDataManager.ResulCallBack() {
					@Override
					public void  onResultCallBack(boolean isUploadSuccess, GridItemEntity entity) {
						mDataList.add(entity);
						mAdapter.notifyDataSetChanged(mDataList);
					}
				});
	}

	private void saveOfflineBitmap(Intent data) {
		SCAsynTask task = new SCAsynTask(PicturesActivity.this, "保存图片到本地···") {
			@Override
			public void onSuccess(Object result) {
				// The array order matches onBackground's return: index 0 is the thumbnail path and
				// index 1 the large file path.
				String[] files = (String[]) result;
				String smallFileName = files[0];
				String bigFileName = files[1];
				addImageItem(smallFileName, bigFileName);
				mAdapter.notifyDataSetChanged(mDataList);
			}

			@Override
			public Object onBackground(Object... args) throws Exception {
				// The current time in milliseconds makes each capture's name distinct. The same
				// name is passed to both the large and the small path builders.
				String fileName = tmpPName + "_" + System.currentTimeMillis()
						+ ".png";

				SCExecuteTimeManager.begin("get-bitmap");
				final Intent data = (Intent) args[0];
				Bitmap srcBmp = SCImageUtil.getBitmapFromIntentByTakePicture(
						mContext, data);
				SCExecuteTimeManager.end("get-bitmap");

				int srcWidth = srcBmp.getWidth();
				int srcHeight = srcBmp.getHeight();
				SCPrint.e(this, "src image size = " + srcWidth + " x "
						+ srcHeight);

				SCExecuteTimeManager.begin("scale-big-image-bitmap");
				float maxSize = 1000.0F;
				Bitmap bmpOri = srcBmp;
				// One factor taken from the longer side keeps the aspect ratio. A 3000 x 2000
				// photo gets 1000 / 3000 = 0.333 and becomes about 1000 x 667, while one at or
				// below 1000 px is saved unscaled.
				if (Math.max(srcWidth, srcHeight) > maxSize) {
					float bigScale = maxSize / Math
							.max(srcWidth, srcHeight);
					bmpOri = SCBitmapSizeHelper.createScaledBitmap(srcBmp,
							bigScale);
				}
				SCExecuteTimeManager.end("scale-big-image-bitmap");

				SCExecuteTimeManager.begin("save-big-bitmap");
				String bigFileName = PPostApp.getApp().getOfflineImagePath(
						tmpPName, fileName);
				SCPrint.e(this, "bigFileName = " + bigFileName);
				String bigFilePath = SCFileOperationUtil.saveBitmapFile(
						bigFileName, bmpOri);
				SCPrint.e(this, "bigFilePath = " + bigFilePath);
				SCExecuteTimeManager.end("save-big-bitmap");

				SCExecuteTimeManager.begin("scale-small-image-bitmap");
				float smallSize = 120.0F;
				Bitmap bmpSmall = srcBmp;
				// The thumbnail is scaled from the source bitmap, not from the large copy. The
				// same 3000 x 2000 photo gets 120 / 3000 = 0.04 and becomes 120 x 80.
				if (Math.max(srcWidth, srcHeight) > smallSize) {
					bmpSmall = SCBitmapSizeHelper.createScaledBitmap(srcBmp,
							smallSize / Math.max(
									srcWidth, srcHeight));
				}
				SCExecuteTimeManager.end("scale-small-image-bitmap");

				SCExecuteTimeManager.begin("save-small-bitmap");
				String smallFileName = PPostApp.getApp()
						.getOfflineSmallImagePath(tmpPName, fileName);
				SCPrint.e(this, "smallFileName = " + smallFileName);
				String smallFilePath = SCFileOperationUtil.saveBitmapFile(
						smallFileName, bmpSmall);
				SCPrint.e(this, "smallFilePath = " + smallFilePath);
				SCExecuteTimeManager.end("save-small-bitmap");

				// The order here must match the indexes read in onSuccess.
				return new String[]{smallFilePath, bigFilePath};
			}

			@Override
			public void onFailure(Exception e) {
			}
		};
		// The camera Intent is the task's only argument and is read back in onBackground as
		// args[0].
		task.execute(data);
	}

	@Override
	public void onItemClick(AdapterView<?> view, View view2, int position, long entity) {
	}
}
