/*
 * Switches which fragment is visible inside one container view of an activity. Fragments
 * registered with addFragment form a cache that can also be chosen by index. Each switch opens a
 * transaction, hides every cached fragment already added, then shows the target if it is added or
 * adds it to the container if not, and commits. The fragment manager is fetched from the activity
 * on first use and reused. Fragments outside the cache are not hidden by later switches.
 */
package au.com.ixtenex.module.browse;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.util.L;

import java.util.ArrayList;

public class FragmentHelper {
    /**
     * Holds the fragments that hideAllFragment hides and that changeFragment(int) picks by index,
     * and insertion order gives the index.
     */
    protected final ArrayList<Fragment> cacheFragment = new ArrayList<Fragment>();
    protected FragmentManager mFragmentManager;
    protected FragmentActivity mFragmentActivity;
    /**
     * The container that new fragments are added to. It stays 0 with the one-argument constructor.
     */
    protected int containerResId;

    public FragmentHelper(FragmentActivity activity){
        this.mFragmentActivity = activity;
    }
    public FragmentHelper(FragmentActivity activity,int containerResId){
        this.mFragmentActivity = activity;
        this.containerResId = containerResId;
    }

    public void changeFragment(int position) {
        // An out-of-range index, for example 3 with two cached fragments, only logs, and no
        // transaction is started.
        if (position >= 0 && position <cacheFragment.size()) {
            // Index-based switches always use the forward animation set.
            changeFragment(cacheFragment.get(position), false);
        } else {
            L.e(this, "changeFragment 越界：position=", position, "size=", cacheFragment.size());
        }
    }

    public void changeFragment(Fragment fragment) {
        if (mFragmentManager == null) {
            mFragmentManager = mFragmentActivity.getSupportFragmentManager();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Hiding comes first in the same transaction, so a cached target that is hidden here is
        // shown again by the later show call.
        hideAllFragment(transaction);
        // A null fragment leaves only the hide operations, so every added cached fragment is
        // hidden.
        if (fragment != null) {
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(containerResId, fragment);
            }
        }
        transaction.commit();
    }

    public void changeFragment(Fragment fragment, boolean back) {
        if (mFragmentManager == null) {
            mFragmentManager = mFragmentActivity.getSupportFragmentManager();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideAllFragment(transaction);
        // The back case swaps the enter/exit pair with the pop pair, so going back plays the
        // reverse transition.
        if (back) {
            transaction.setCustomAnimations(R.anim.select_city_back_open, R.anim.select_city_back_close
                    , R.anim.select_city_open, R.anim.select_city_close);
        } else {
            transaction.setCustomAnimations(R.anim.select_city_open, R.anim.select_city_close,
                    R.anim.select_city_back_open, R.anim.select_city_back_close);
        }
        if (fragment != null) {
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(containerResId, fragment);
            }
        }
        transaction.commit();
    }

    public void removeFragment(Fragment fragment) {
        if (mFragmentManager == null) {
            mFragmentManager = mFragmentActivity.getSupportFragmentManager();
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // A null or not-yet-added fragment still leads to an empty transaction being committed.
        if (fragment != null && fragment.isAdded()) {
            transaction.remove(fragment);
        }
        transaction.commit();
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        if (null != transaction) {
            for (Fragment fragment : cacheFragment) {
                // Only added fragments are hidden, and a cached fragment that was never shown is
                // skipped.
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
        }
    }
    /**
     * Duplicates are not checked, so a fragment added twice takes two indices.
     */
    public void addFragment(Fragment fragment){
        cacheFragment.add(fragment);
    }
}
