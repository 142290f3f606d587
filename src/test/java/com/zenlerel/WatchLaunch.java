package com.zenlerel;

import com.zenlerel.bibleinspiration.DataLayerListenerService;
import com.zenlerel.watch.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the watch app: mvn test -Dtest=WatchLaunch. The phone's data layer service is created
 * first, as the watch system would, so both apps meet on the one in-process data layer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchLaunch {
    @Test
    public void launch() throws Exception {
        Robolectric.buildService(DataLayerListenerService.class).create();
        ScreenRunner.show(ScreenRunner.follow(ScreenRunner.launcher(SplashActivity.class)), "watch");
    }
}
