/*
 * Starts MainActivity from a launcher intent, follows each activity it starts in turn, then prints
 * the last screen's texts and saves it as target/phone.png.
 */
package com.zenlerel;

import com.zenlerel.bibleinspiration.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the phone app from its launcher: mvn test -Dtest=PhoneLaunch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneLaunch {
    @Test
    public void launch() throws Exception {
        ScreenRunner.show(ScreenRunner.follow(ScreenRunner.launcher(MainActivity.class)), "phone");
    }
}
