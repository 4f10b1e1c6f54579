package com.dravetix.cartoon;

import static org.junit.Assert.assertNotNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void firstStartReachesTheAvatarMaker() {
        MainActivity main = app.startMain();
        assertNotNull(main.findViewById(R.id.tabs));
    }
}
