/*
 * Shows on a Google map where a job was actually dropped off. The job detail arrives as a
 * serializable intent extra under JOBDETAIL_KEY and is read in frameworkInitBaseData. installViews
 * adds a map fragment and requests the map asynchronously. onMapReady then hands the map and the
 * job to a JobDetailGoogleMapController, which places the drop-off point.
 */
package au.com.ixtenex.module.jobs;

import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.module.jobs.controller.GoogleMapFragmentManager;
import au.com.ixtenex.module.jobs.controller.JobDetailGoogleMapController;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class JobCheckLocationActivity extends AbsBaseActivity implements OnMapReadyCallback {
    public final static String JOBDETAIL_KEY = "JobCheckLocationActivity_kJobDetailKey";
    private JobDetailGoogleMapController mMapController;
    private InPacketEntity2_6_3 mJobDetail;


    @Override
    public void installViews() {
        super.installViews();
        initGoogleMapView();
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.setTitle(getString(R.string.my_droped_off_location));

    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        Intent intent = getIntent();
        mJobDetail =(InPacketEntity2_6_3) intent.getSerializableExtra(JOBDETAIL_KEY);
    }


    public void initGoogleMapView(){
        // The fragment comes from the shared GoogleMapFragmentManager, which is passed the current
        // time in milliseconds, and is added to map_content_layout rather than replacing what is
        // there.
        SupportMapFragment mapFragment = GoogleMapFragmentManager.getInstance().getMapFragment(System.currentTimeMillis());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.map_content_layout, mapFragment);
        fragmentTransaction.commit();
        mapFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMapController = new JobDetailGoogleMapController(this, googleMap);
        // The drop-off step is skipped when the intent carried no job or the job has no actual
        // arrival location, which leaves a bare map.
        if(mJobDetail != null && mJobDetail.getActualArrivalLocation() != null){
            mMapController.showCheckDroppedOffLocation( mJobDetail) ;
        }

    }
}
