package stubs;

import android.media.AudioFormat;
import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's microphone: a Robolectric shadow of android.media.AudioRecord. A read
 * answers the count asked for, filled from the samples that setInput hands it where the last read
 * stopped, after a short pause as a real read blocks. The natives that it leaves out (setup, start,
 * stop, release) answer success under Robolectric.
 */
@Implements(AudioRecord.class)
public class ShadowMicrophone {
    private static volatile short[] input = {0};
    private int next;

    /** The microphone's input: 16-bit samples, repeated without end. */
    public static void setInput(short... samples) {
        input = samples;
    }

    /** A tenth of a second of whole frames. */
    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        return sampleRateInHz / 10 * channelCount * AudioFormat.getBytesPerSample(audioFormat);
    }

    @Implementation
    protected int native_read_in_short_array(short[] audioData, int offsetInShorts, int sizeInShorts,
            boolean isBlocking) {
        short[] samples = input;
        for (int i = 0; i < sizeInShorts; i++) {
            audioData[offsetInShorts + i] = samples[(next + i) % samples.length];
        }
        next += sizeInShorts;
        pause();
        return sizeInShorts;
    }

    /** 16-bit samples, little-endian. */
    @Implementation
    protected int native_read_in_byte_array(byte[] audioData, int offsetInBytes, int sizeInBytes,
            boolean isBlocking) {
        short[] samples = input;
        for (int i = 0; i < sizeInBytes; i++) {
            short sample = samples[(next + i / 2) % samples.length];
            audioData[offsetInBytes + i] = (byte) (i % 2 == 0 ? sample : sample >> 8);
        }
        next += sizeInBytes / 2;
        pause();
        return sizeInBytes;
    }

    private static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
