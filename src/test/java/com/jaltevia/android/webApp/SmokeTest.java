package com.jaltevia.android.webApp;

import static org.junit.Assert.assertTrue;

import com.jaltevia.android.webApp.app.JkxClientApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SmokeTest extends AppTestSupport {
    @Test
    public void appStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JkxClientApplication);
    }
}
