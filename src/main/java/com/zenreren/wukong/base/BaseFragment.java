/*
 * Gives subclass fragments a lazy-load hook. setUserVisibleHint schedules onLazyLoadData when the
 * fragment becomes visible, and subclasses override that empty method to fetch their data.
 * requireView returns the view or throws if there is none.
 */
package com.zenreren.wukong.base;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.zenreren.wukong.utils.Logger;

/**
 * 懒加载
 */
public class BaseFragment extends Fragment {

    private final String TAG = "BaseFragment";

    private Boolean isFragmentVisUser = false;
    protected Boolean isFirstLoadData = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A load is scheduled only while isFirstLoadData is false. This class never sets the flag
        // to true, so unless a subclass does so after loading, every return to visibility
        // schedules another load.
        if (isVisibleToUser && !isFirstLoadData) {
            isFragmentVisUser = true;
            Logger.log(TAG, "可以懒加载");
            // The 100 ms delay runs onLazyLoadData on the looper of the calling thread. The posted
            // task is never cancelled, so it still runs if the fragment becomes hidden within that
            // window.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLazyLoadData();
                }
            }, 100);
        } else {
            isFragmentVisUser = false;
            Logger.log(TAG, "不可以懒加载");
        }
    }

    protected void onLazyLoadData() {

    }

    protected void mPrint(String tag, String content) {
        Log.i(tag, content);
    }

    /**
     * The fragment's view; throws while there is none. Support 28's Fragment lacks this method.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }
}
