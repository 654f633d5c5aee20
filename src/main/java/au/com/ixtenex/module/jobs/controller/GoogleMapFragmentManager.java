/*
 * Lends one shared SupportMapFragment to one holder at a time, identified by a nonzero long token.
 * While a token is held, getMapFragment returns a new fragment to every caller, the holder
 * included. clearMapUsingRecorder frees the shared fragment only when given the same token.
 */
package au.com.ixtenex.module.jobs.controller;

import com.google.android.gms.maps.SupportMapFragment;

public class GoogleMapFragmentManager {
    private static GoogleMapFragmentManager sInstance;
    private GoogleMapFragmentManager(){

    }

    public static GoogleMapFragmentManager getInstance(){
        if(sInstance==null){
            synchronized (GoogleMapFragmentManager.class){
                if(sInstance==null){
                    sInstance = new GoogleMapFragmentManager();
                }
            }
        }
        return sInstance;
    }

    private long mapUsingMillilons = 0;
    private SupportMapFragment mapFragment = SupportMapFragment.newInstance();
    public SupportMapFragment getMapFragment(long pagerAdapterMillions){
        if(this.mapUsingMillilons>0){
            return SupportMapFragment.newInstance();
        }
        if(this.mapFragment==null){
            this.mapFragment = SupportMapFragment.newInstance();
        }
        // A token of 0 hands out the shared fragment without marking it as taken.
        this.mapUsingMillilons = pagerAdapterMillions;
        return this.mapFragment;
    }

    public void clearMapUsingRecorder(long pagerAdapterMillions){
        if(pagerAdapterMillions == this.mapUsingMillilons){
            this.mapUsingMillilons = 0;
        }
    }

}
