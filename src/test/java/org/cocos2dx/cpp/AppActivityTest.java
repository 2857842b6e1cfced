/*
 * Launches the game activity under Robolectric and checks what the launch leaves behind: the
 * application class in use, a native library loaded into the process, and the recorder's voice
 * level.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obsatra.bigson.CmgameApplication;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launchStartsApplicationAndRecorder() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();

        assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
        // /proc/self/maps lists each file mapped into this process, so finding the name shows the
        // library is loaded.
        assertTrue(new String(Files.readAllBytes(Paths.get("/proc/self/maps"))).contains("libmegjb.so"));
        // No take has started, so the level must be exactly zero.
        assertEquals(0f, UeigameHelper.detectionVoice(), 0f);
    }
}
