/*
 * Drives the recorder, the player and both purchase plug-ins once, in the order the engine would,
 * and prints what they report instead of asserting. A sine tone goes to the microphone shadow and
 * is recorded into a named take, with its level printed while recording. The run then waits for
 * the WAV file, registers it with the media player shadow and plays it. Each plug-in then gets
 * developer info and commands as string hashtables, and the main looper is drained after each
 * command so that posted work runs.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.util.Hashtable;

import org.cocos2dx.plugin.IAPEgame;
import org.cocos2dx.plugin.IAPMigu;
import org.cocos2dx.plugin.InterfaceIAP;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.ShadowMicrophone;

/**
 * Not a test: one short run that does the game's native side, as the engine would drive it, on the
 * Android host. Start it with `mvn -q test -Dtest=EngineExample`; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        // One full sine period across 100 samples with peak 8000, so sample 25 is 8000 and sample
        // 75 is -8000; the shadow repeats it without end.
        short[] tone = new short[100];
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (short) (8000 * Math.sin(2 * Math.PI * i / tone.length));
        }
        ShadowMicrophone.setInput(tone);
        UeigameHelper.UeiCreateAudioRecord("example");
        UeigameHelper.StartAudioRecord();
        for (int i = 0; i < 3; i++) {
            Thread.sleep(50);
            System.out.println("level: " + UeigameHelper.detectionVoice());
        }
        UeigameHelper.StopAudioRecord();
        // The takes are read back from this folder of external storage, as name.raw and name.wav.
        File dir = new File(Environment.getExternalStorageDirectory(), "com.obsatra/PlayerSound");
        File raw = new File(dir, "example.raw");
        File wav = new File(dir, "example.wav");
        // The WAV is whole once it is the raw take plus a 44-byte header; this polls up to 200
        // times at 10 ms, about two seconds, and carries on either way.
        for (int i = 0; i < 200 && wav.length() != raw.length() + 44; i++) {
            Thread.sleep(10);
        }
        System.out.println("example.wav: " + wav.length() + " bytes");
        // Gives the media player shadow this file as 1000 ms long with no preparation delay, so
        // AudioPlay can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        UeigameHelper.AudioPlay("example", false);
        UeigameHelper.PlayStop();

        IAPEgame egame = new IAPEgame(activity);
        // Migu first, then egame; egame is held in a variable so it can also be sent getSIM
        // afterward.
        for (InterfaceIAP plugin : new InterfaceIAP[] {new IAPMigu(activity), egame}) {
            plugin.configDeveloperInfo(command("AppId", "300008", "cpprivatekey", "example-key"));
            send(plugin, "interFaceName", "payment", "billingIndex", "001", "billingDesc", "金币");
            send(plugin, "interFaceName", "isMusicEnabled");
        }
        send(egame, "interFaceName", "getSIM");
    }

    private static void send(InterfaceIAP plugin, String... keysAndValues) {
        plugin.payForProduct(command(keysAndValues));
        // Idling the main looper runs whatever the plug-in posted to the main thread, so its
        // answer is logged before the next command.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Hashtable<String, String> command(String... keysAndValues) {
        Hashtable<String, String> map = new Hashtable<String, String>();
        // Arguments alternate key then value, so an even count is expected.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
