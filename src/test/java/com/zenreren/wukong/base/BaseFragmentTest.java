/*
 * Checks BaseFragment's lazy loading: becoming visible calls onLazyLoadData 100 ms later, and
 * setting isFirstLoadData stops later loads. CountingFragment only counts those calls.
 */
package com.zenreren.wukong.base;

import static org.junit.Assert.assertEquals;

import com.zenreren.wukong.AppTestBase;

import org.junit.Test;

public class BaseFragmentTest extends AppTestBase {

    public static class CountingFragment extends BaseFragment {
        int loads;

        @Override
        protected void onLazyLoadData() {
            loads++;
        }
    }

    @Test
    public void shownFragmentLoads100msLaterUntilItMarksItselfLoaded() {
        CountingFragment fragment = new CountingFragment();
        fragment.setUserVisibleHint(true);
        idle(99);
        assertEquals(0, fragment.loads);
        idle(1);
        assertEquals(1, fragment.loads);

        // Hiding the fragment and showing it again loads once more after another 100 ms.
        fragment.setUserVisibleHint(false);
        idle(200);
        fragment.setUserVisibleHint(true);
        idle(100);
        assertEquals(2, fragment.loads);

        // Once isFirstLoadData is true, showing the fragment no longer loads anything, even after
        // 200 ms.
        fragment.isFirstLoadData = true;
        fragment.setUserVisibleHint(true);
        idle(200);
        assertEquals(2, fragment.loads);
    }
}
