package com.telbeza.mywallet.calendar;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.telbeza.mywallet.MainActivity;

/**
 * A fragment of the home screen: on resume it lets MainActivity refresh its chart and tables.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void replaceToFragment(BaseFragment fragment);

    /** The activity that hosts this fragment. */
    public Activity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onFragmentResume(this);
        }
    }
}
