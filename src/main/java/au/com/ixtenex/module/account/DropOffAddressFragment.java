/*
 * Hosts the drop-off address picker as tabs over one container. Tab 0 shows a MyAddressFragment in
 * choose-destination mode, and tab 1 shows a contact list, which can open a new-contact form whose
 * cancel returns to the list. Each child is created lazily once and kept in a field.
 * changeFragment hides every added child, then shows or adds the wanted one, so switching tabs
 * reuses instances instead of recreating them. Children are managed through the host activity's
 * support FragmentManager.
 */
package au.com.ixtenex.module.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.ixtenex.R;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.model.view.DropOffAddressTabView;
import au.com.ixtenex.util.ViewUtils;

public class DropOffAddressFragment extends BaseFragment implements DropOffContactFragment.NewContactListener,
        DropOffNewContactFragment.CancelBack
{

    private DropOffAddressTabView tabView;
    private FragmentManager mFragmentManager;
    private MyAddressFragment myAddressFragment;
    private final String myAddressFragmentTag = "MyAddressFragmentTag";
    private DropOffContactFragment mContactFragment;
    private final String contactFragmentTag = "contactFragmentTag";
    private final String dropOffNewContactFragmentTag = "dropOffNewContactFragmentTag";
    private DropOffNewContactFragment mNewContactFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_drop_off_address, container, false);
        initViews(view, inflater);
        return view;
    }

    void initViews(ViewGroup viewGroup, LayoutInflater inflater)
    {
        tabView = (DropOffAddressTabView) ViewUtils.getView(viewGroup, R.id.dorpoff_tabview);
        // The host activity's manager is used, so the children are tracked there under the tags
        // above.
        mFragmentManager = this.getActivity().getSupportFragmentManager();
        // The my-address tab is shown first, before the tab listener is registered.
        dropOffMyAddressFragment();
        tabView.setDropOffAddressChanged(new DropOffAddressTabView.DropOffAddressChanged()
        {

            @Override
            public void onDropOffAddressChanged(View myView, View view, int position)
            {
                switch (position)
                {
                    case 0:
                        dropOffMyAddressFragment();
                        break;
                    case 1:
                        dorpOffContactFragment();
                    default:
                        break;
                }
            }
        });
    }

    void dropOffMyAddressFragment()
    {
        if (myAddressFragment == null)
        {
            myAddressFragment = new MyAddressFragment();
            // The mode is set once at creation; the same instance is reused each time tab 0 is
            // chosen.
            myAddressFragment.setMode(MyAddressActivity.EDIT_QUOTE_MODE_CHOOSE_DESTINATION);
        }
        changeFragment(myAddressFragment, myAddressFragmentTag);
    }

    void dorpOffContactFragment()
    {
        if (mContactFragment == null)
        {
            mContactFragment = new DropOffContactFragment();
            // This fragment receives the contact list's request to open the new-contact form.
            mContactFragment.setNewContactListener(this);
        }
        changeFragment(mContactFragment, contactFragmentTag);
    }

    void changeFragment(Fragment fragment, String tag)
    {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        hiddenAllFragment(ft);
        // An already added child is shown again; otherwise it is added under its tag into
        // dropOffAddressContainer. Because everything was hidden first in the same transaction,
        // only the target stays visible.
        if (fragment.isAdded())
        {
            ft.show(fragment);
        }
        else
        {
            ft.add(R.id.dropOffAddressContainer, fragment, tag);
        }
        ft.commit();
    }

    void hiddenAllFragment(FragmentTransaction ft)
    {
        // The isAdded checks skip children that were never created or never added.
        if (myAddressFragment != null && myAddressFragment.isAdded())
        {
            ft.hide(myAddressFragment);
        }
        if (mContactFragment != null && mContactFragment.isAdded())
        {
            ft.hide(mContactFragment);
        }
        if (mNewContactFragment != null && mNewContactFragment.isAdded())
        {
            ft.hide(mNewContactFragment);
        }
    }

    @Override
    public void onNewContactListener()
    {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        hiddenAllFragment(ft);
        if (mNewContactFragment == null)
        {
            mNewContactFragment = new DropOffNewContactFragment();
            // This fragment receives the form's cancel so it can switch back to the contact list.
            mNewContactFragment.setCancelBack(this);
        }
        changeFragment(mNewContactFragment, dropOffNewContactFragmentTag);
    }

    @Override
    public void onCancelBack()
    {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        hiddenAllFragment(ft);
        // Going back reuses the existing contact list instance rather than building a new one.
        dorpOffContactFragment();
    }

}
