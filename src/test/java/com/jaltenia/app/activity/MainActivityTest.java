package com.jaltenia.app.activity;

import app.ui.fragment.DiscoveryFragment;

import com.jaltenia.app.ServerRule;
import com.jaltenia.app.Waits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void startsOnDiscoveryWithTheServersRecommendations() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Waits.until(() -> controller.get().getCustomFragmentManager().peek() instanceof DiscoveryFragment);
        DiscoveryFragment discovery = (DiscoveryFragment) controller.get().getCustomFragmentManager().peek();
        Waits.until(() -> discovery.recommendAdapter.getItemCount() == 7);
        assertEquals("Story Hour 1", discovery.recommendAdapter.getItem(0).getTitle());
    }
}
