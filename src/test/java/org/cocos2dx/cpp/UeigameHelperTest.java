/*
 * Exercises the recorder and player through UeigameHelper's static calls. Before each test the
 * activity is launched and the microphone shadow is fed a repeating 1000, -1000 pair. Takes are
 * read back from the PlayerSound folder. The raw PCM grows while recording, and the WAV, which is
 * the raw bytes behind a 44-byte header, appears only after a stop. For that reason the tests poll
 * with waitFor instead of reading the files at once.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.ShadowMicrophone;

@RunWith(RobolectricTestRunner.class)
public class UeigameHelperTest {
    /**
     * Folder under external storage where each take's .raw and .wav files are read back.
     */
    private File dir;

    @Before
    public void launch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        dir = new File(Environment.getExternalStorageDirectory(), "com.obsatra/PlayerSound");
        // A square wave of amplitude 1000, so every sample has magnitude 1000; the ramp test
        // replaces it.
        ShadowMicrophone.setInput((short) 1000, (short) -1000);
    }

    @Test
    public void recordWritesWavHeaderThenTheRawTake() throws Exception {
        File raw = new File(dir, "take.raw");
        File wav = new File(dir, "take.wav");
        UeigameHelper.UeiCreateAudioRecord("take");
        UeigameHelper.StartAudioRecord();
        // Waits for written samples, so that the stop never comes before any audio.
        waitFor(() -> raw.length() > 0);
        UeigameHelper.StopAudioRecord();
        // The WAV is only complete once its length is the raw length plus the 44 header bytes.
        waitFor(() -> wav.length() == raw.length() + 44);

        byte[] rawBytes = Files.readAllBytes(raw.toPath());
        byte[] wavBytes = Files.readAllBytes(wav.toPath());
        ByteBuffer header = ByteBuffer.wrap(wavBytes, 0, 44).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wavBytes, 0, 4, StandardCharsets.US_ASCII));
        // The RIFF size counts everything after its first 8 bytes: the 36 remaining header bytes
        // plus the data. For example, 4000 raw bytes give 4036.
        assertEquals(rawBytes.length + 36, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wavBytes, 8, 8, StandardCharsets.US_ASCII));
        assertEquals(16, header.getInt(16));
        // PCM format code 1, 2 channels and 44100 Hz follow; the byte rate is 44100 × 2 channels ×
        // 2 bytes = 176400 and the block align is 2 × 2 = 4 at 16 bits per sample.
        assertEquals(1, header.getShort(20));
        assertEquals(2, header.getShort(22));
        assertEquals(44100, header.getInt(24));
        assertEquals(176400, header.getInt(28));
        assertEquals(4, header.getShort(32));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(wavBytes, 36, 4, StandardCharsets.US_ASCII));
        assertEquals(rawBytes.length, header.getInt(40));
        // The data chunk must be the raw take byte for byte.
        assertArrayEquals(rawBytes, Arrays.copyOfRange(wavBytes, 44, wavBytes.length));
    }

    @Test
    public void theNextTakeStartedRightAfterAStopLeavesBothTakesWhole() throws Exception {
        File firstRaw = new File(dir, "first.raw");
        File firstWav = new File(dir, "first.wav");
        File secondRaw = new File(dir, "second.raw");
        File secondWav = new File(dir, "second.wav");
        UeigameHelper.UeiCreateAudioRecord("first");
        UeigameHelper.StartAudioRecord();
        waitFor(() -> firstRaw.length() > 0);
        UeigameHelper.StopAudioRecord();
        // The second take starts at once after the first stop, while the first WAV may still be in
        // progress. Both WAV files must still end up whole.
        UeigameHelper.UeiCreateAudioRecord("second");
        UeigameHelper.StartAudioRecord();
        waitFor(() -> secondRaw.length() > 0);
        UeigameHelper.StopAudioRecord();

        waitFor(() -> firstWav.length() == firstRaw.length() + 44
                && secondWav.length() == secondRaw.length() + 44);
    }

    @Test
    public void aTakeThatCannotBeWrittenStopsWithoutACrash() throws Exception {
        // A take under a folder that does not exist cannot be written. An exception thrown on a
        // background thread would reach the default handler, which is swapped here to record it.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            UeigameHelper.UeiCreateAudioRecord("missing/take");
            UeigameHelper.StartAudioRecord();
            Thread.sleep(100);
            UeigameHelper.StopAudioRecord();
        } finally {
            // Puts back the previous handler so later tests keep the usual handling.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash[0]);
    }

    @Test
    public void levelIsTheVoiceInDecibelsLess25OnlyWhileRecording() throws Exception {
        UeigameHelper.UeiCreateAudioRecord("level");
        UeigameHelper.StartAudioRecord();
        waitFor(() -> new File(dir, "level.raw").length() > 0);
        float level = UeigameHelper.detectionVoice();
        UeigameHelper.StopAudioRecord();

        // Every input sample has magnitude 1000, and 20·log10(1000) = 60 dB; less 25 that gives
        // the expected 35.
        assertEquals(35.0f, level, 0.001f);
        // Once recording has stopped, the level reads exactly zero.
        assertEquals(0f, UeigameHelper.detectionVoice(), 0f);
    }

    @Test
    public void measuringTheLevelTakesNoSamplesFromTheTake() throws Exception {
        // A ramp of 0 to 999 makes each sample show its own position, so any sample taken away
        // from the take would leave a gap.
        short[] ramp = new short[1000];
        for (short i = 0; i < ramp.length; i++) {
            ramp[i] = i;
        }
        ShadowMicrophone.setInput(ramp);
        File raw = new File(dir, "ramp.raw");
        File wav = new File(dir, "ramp.wav");
        UeigameHelper.UeiCreateAudioRecord("ramp");
        UeigameHelper.StartAudioRecord();
        waitFor(() -> raw.length() > 0);
        for (int i = 0; i < 3; i++) {
            // Several level reads in the middle of the take must not consume its samples.
            UeigameHelper.detectionVoice();
        }
        UeigameHelper.StopAudioRecord();
        waitFor(() -> wav.length() == raw.length() + 44);

        ShortBuffer take = ByteBuffer.wrap(Files.readAllBytes(raw.toPath())).order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer();
        for (int i = 0; i < take.limit(); i++) {
            // Sample i must equal i mod 1000: the take begins at the ramp's first sample and skips
            // none, even across the level reads.
            assertEquals(i % ramp.length, take.get(i));
        }
    }

    @Test
    public void playBackStartsThePlayerOnTheTakeAndStopReleasesIt() {
        UeigameHelper.UeiCreateAudioRecord("take");
        DataSource take = DataSource.toDataSource(new File(dir, "take.wav").getPath());
        ShadowMediaPlayer.addMediaInfo(take, new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Captures the shadow of the player that AudioPlay creates. ASSERT makes any call in a
        // wrong state throw, so a bad call sequence fails the test.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            player[0] = shadow;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        });

        UeigameHelper.AudioPlay("take", false);
        assertEquals(take, player[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        // Playing the same take again must leave the player started without a call in a wrong
        // state.
        UeigameHelper.AudioPlay("take", false);
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        UeigameHelper.PlayStop();
        // END is the state after release(), so PlayStop must release the player.
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());

        // Setting this data source now throws, and AudioPlay must catch the error and log it under
        // the UeiAudioVedio tag.
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(dir, "none.wav").getPath()),
                new IOException("no such take"));
        UeigameHelper.AudioPlay("none", false);
        assertTrue(ShadowLog.getLogsForTag("UeiAudioVedio").stream()
                .anyMatch(log -> log.msg.equals("perpare() failed")));
    }

    /**
     * Polls every 10 ms, up to 200 times or about two seconds. It then checks once more so that a
     * timeout fails with the condition still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
