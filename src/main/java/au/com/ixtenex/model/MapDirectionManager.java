package au.com.ixtenex.model;

import android.content.Context;

import au.com.ixtenex.model.google.GoogleResponseDirection;
import au.com.ixtenex.model.inpacket.InPacketEntity2_9_3;
import au.com.ixtenex.model.outpacket.OutPacketIdBaseEntity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;

import com.google.android.gms.maps.model.LatLng;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Route lines of jobs, by job id: loaded once from the server (CMD_2_9_3) and kept until clear().
 */
public class MapDirectionManager {

    public static final String TAG = "MapDirectionManager";
    private static MapDirectionManager sInstance = null;
    private final HashMap<Integer, ArrayList<ArrayList<LatLng>>> jobDirections = new HashMap<Integer, ArrayList<ArrayList<LatLng>>>();

    private MapDirectionManager() {
    }

    public static MapDirectionManager getInstance() {
        if (sInstance == null) {
            synchronized (MapDirectionManager.class) {
                if (sInstance == null) {
                    sInstance = new MapDirectionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Calls back with the cached lines of the job, or loads them. Each inner list is one line.
     */
    public void execJobDetailMapDirection(Context uiContext, final int jobId, final ResultJobDirsListCallBack mCallBack) {
        ArrayList<ArrayList<LatLng>> cache = jobDirections.get(jobId);
        if (cache != null && !cache.isEmpty()) {
            if (mCallBack != null) {
                mCallBack.onResultCallBack(true, cache);
            }
            return;
        }
        executeCMD_2_9_3(uiContext, jobId, mCallBack);
    }

    private void executeCMD_2_9_3(Context uiContext, final int jobId, final ResultJobDirsListCallBack mCallBack) {
        new CommonCMDTask<InPacketEntity2_9_3>(uiContext, false, false, CMDType.CMD_2_9_3) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_9_3> info) {
                ArrayList<InPacketEntity2_9_3> responses = new ArrayList<InPacketEntity2_9_3>();
                if (info.getResult() != null) {
                    responses.add(info.getResult());
                }
                ArrayList<ArrayList<LatLng>> dirs = convertGoogleResponseToDirectionLatLngs(responses);
                addJobDirection(jobId, false, dirs);
                if (mCallBack != null) {
                    mCallBack.onResultCallBack(!dirs.isEmpty(), dirs);
                }
                L.d(TAG, "job route=", jobId, dirs.size());
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_9_3> inPacketEntity) {
                super.onLogicFailed(inPacketEntity);
                if (mCallBack != null) {
                    mCallBack.onResultCallBack(false, null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                if (mCallBack != null) {
                    mCallBack.onResultCallBack(false, null);
                }
            }
        }.execute(new OutPacketIdBaseEntity(jobId));
    }

    /**
     * One line per route of each reply; a route without points gives an empty line.
     */
    public ArrayList<ArrayList<LatLng>> convertGoogleResponseToDirectionLatLngs(ArrayList<InPacketEntity2_9_3> responses) {
        ArrayList<ArrayList<LatLng>> dirs = new ArrayList<ArrayList<LatLng>>();
        if (responses == null) {
            return dirs;
        }
        for (InPacketEntity2_9_3 response : responses) {
            if (response == null || response.getRoutes() == null) {
                continue;
            }
            for (GoogleResponseDirection.Route route : response.getRoutes()) {
                if (route != null && route.getOverview_polyline() != null) {
                    dirs.add(decodePolyline(route.getOverview_polyline().getPoints()));
                } else {
                    dirs.add(new ArrayList<LatLng>());
                }
            }
        }
        return dirs;
    }

    /**
     * Keeps the lines of a job. With needCombine (a job drawn in several route windows) the lines
     * are added to those already kept, otherwise they replace them.
     */
    public void addJobDirection(int jobId, boolean needCombine, ArrayList<ArrayList<LatLng>> dirs) {
        if (dirs == null) {
            return;
        }
        ArrayList<ArrayList<LatLng>> cache = jobDirections.get(jobId);
        if (needCombine && cache != null) {
            cache.addAll(dirs);
        } else {
            jobDirections.put(jobId, new ArrayList<ArrayList<LatLng>>(dirs));
        }
    }

    public void clear() {
        jobDirections.clear();
    }

    /**
     * Decodes Google's encoded polyline format (5 decimal places).
     */
    private ArrayList<LatLng> decodePolyline(String encoded) {
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        if (encoded == null) {
            return points;
        }
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int i = 0; i < 2; i++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20 && index < encoded.length());
                delta[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }

    public interface ResultJobDirsListCallBack {
        void onResultCallBack(boolean isSuccess, ArrayList<ArrayList<LatLng>> dirs);
    }
}
