package org.cocos2dx.cpp;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;

public class UeiAudioRecord extends Cocos2dxActivity implements SensorEventListener {
    private static final String TAG = Cocos2dxActivity.class.getSimpleName();
    private static int sampleRateInHz = 44100;
    private static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private AudioRecord audioRecord = null;
    private MediaPlayer mPlayer = null;
    private String AudioName = null;
    private String AudioFileName = null;
    String sdcard1 = null;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int bufferSizeInBytes = 0;
    private boolean isRecord = false;
    // The writer thread's latest read, which detectionVoice measures
    private volatile byte[] voiceData = null;
    private AudioManager audioManager = null;
    private SensorManager _sensorManager = null;
    private Sensor mProximiny = null;
    private float f_proximiny = 0.0f;

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Creates the output directory, the AudioRecord and both file paths for one take. The .raw
     * file gets the PCM stream and the .wav file gets the headered copy. If AudioRecord setup
     * throws, audioRecord stays null and startRecord only logs a failure.
     */
    public void createAudioRecord(String filename) {
        this.sdcard1 = Environment.getExternalStorageDirectory().getPath();
        File destDir = new File(this.sdcard1 + "/com.obsatra/PlayerSound");
        if (!destDir.exists()) {
            destDir.mkdirs();
            try {
                Runtime.getRuntime().exec("chmod 777 " + destDir);
            } catch (IOException e) {
            }
        }
        Log.d(TAG, "audioManager success");
        try {
            // With 44100 Hz, stereo input and 16-bit PCM, this is the smallest buffer the device
            // accepts. The same size is used for every later read and copy buffer.
            this.bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            this.audioRecord = new AudioRecord(this.audioSource, sampleRateInHz, channelConfig, audioFormat, this.bufferSizeInBytes);
        } catch (Exception e) {
            this.audioRecord = null;
        }
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        System.out.println(sdcardPath);
        this.AudioName = this.sdcard1 + "/com.obsatra/PlayerSound" + "/" + filename + ".raw";
        this.AudioFileName = this.sdcard1 + "/com.obsatra/PlayerSound" + "/" + filename + ".wav";
    }

    /**
     * Sets isRecord, which detectionVoice reads, and starts the writer thread, which reads until
     * the recorder stops.
     */
    public void startRecord() {
        Log.d(TAG, "start Audio Record");
        try {
            this.voiceData = null;
            this.audioRecord.startRecording();
            this.isRecord = true;
            new Thread(new AudioRecordThread()).start();
        } catch (Exception e) {
            Log.e("UeiAudioVedio", "startRecord failed");
        }
    }

    /**
     * Stopping the recorder ends the writer loop, which then closes the raw file and builds the
     * wav file on its own thread.
     */
    public void stopRecord() {
        if (this.audioRecord != null) {
            Log.d(TAG, "Stop Audio Record");
            this.audioRecord.stop();
            this.isRecord = false;
            this.audioRecord.release();
            this.audioRecord = null;
        }
    }

    /**
     * Returns 0 when not recording, before the writer thread's first read or when measuring fails.
     * Otherwise it returns the decibel value of that thread's latest read minus 25. For example, a
     * mean square of 1,000,000 gives 60 dB, so the result is 35.
     */
    public float detectionVoice() {
        byte[] data = this.voiceData;
        try {
            if (this.isRecord && data != null) {
                // The samples are measured, not read from the recorder, so the take keeps them all.
                short[] buffer = new short[data.length / 2];
                ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(buffer);
                long v = 0;
                for (int i = 0; i < buffer.length; i++) {
                    v += buffer[i] * buffer[i];
                }
                // mean energy of the samples in decibels
                float volume = (float) (10.0d * Math.log10((float) v / buffer.length));
                Log.d(TAG, "\u95b8\u6391\u68dc\u7ec0\u5910\u5d10\u951f\ufffd" + volume);
                return volume - 25.0f;
            }
        } catch (Exception e) {
        }
        return 0.0f;
    }

    /**
     * The sensor flag is not read here. The path is rebuilt from sdcard1, so createAudioRecord must
     * have run first to set it.
     */
    public void AudioPlay(String filename, boolean sensor) {
        if (this.mPlayer == null) {
            this.mPlayer = new MediaPlayer();
        }
        // A player still holding an earlier take goes back to idle before it takes this one.
        this.mPlayer.reset();
        this.AudioFileName = this.sdcard1 + "/com.obsatra/PlayerSound" + "/" + filename + ".wav";
        try {
            this.mPlayer.setDataSource(this.AudioFileName);
            this.mPlayer.prepare();
            this.mPlayer.start();
        } catch (IOException e) {
            Log.e("UeiAudioVedio", "perpare() failed");
        }
    }

    public void PlayStop() {
        if (this.mPlayer != null) {
            this.mPlayer.stop();
            this.mPlayer.release();
            this.mPlayer = null;
        }
    }

    /**
     * Runs on the recording thread. It replaces any earlier raw file and appends each read until
     * the take's recorder stops. If the raw file cannot be opened, nothing is written.
     */
    private void writeDataToFile(AudioRecord record, String audioName) {
        byte[] audiodata = new byte[this.bufferSizeInBytes];
        FileOutputStream fos = null;
        try {
            File file = new File(audioName);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        while (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            int bufferReadResult = record.read(audiodata, 0, this.bufferSizeInBytes);
            // Negative results are AudioRecord error codes, such as minus 3 (invalid operation)
            // once stopRecord has released the recorder. Such reads are skipped, while other
            // results are written as byte counts.
            if (bufferReadResult > 0) {
                this.voiceData = Arrays.copyOf(audiodata, bufferReadResult);
                try {
                    System.out.println("writeDateTOFile...." + bufferReadResult);
                    fos.write(audiodata, 0, bufferReadResult);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the header first and then the raw bytes unchanged. The header length fields come from
     * the raw file size measured before copying.
     */
    private void copyWavFile(String inFilename, String outFilename) {
        long totalDatalen;
        long totalAudioLen = 0;
        long longSampleRate = sampleRateInHz;
        int channels = 2;
        // For 16-bit stereo at 44100 Hz, this is 44100 * 16 * 2 / 8 = 176400 bytes per second.
        long byteRate = (sampleRateInHz * 16 * channels) / 8;
        byte[] data = new byte[this.bufferSizeInBytes];
        try (FileInputStream in = new FileInputStream(inFilename);
                FileOutputStream out = new FileOutputStream(outFilename)) {
            totalAudioLen = in.getChannel().size();
            // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
            // plus the audio.
            totalDatalen = totalAudioLen + 36;
            WriteWaveFileHeader(out, totalAudioLen, totalDatalen, longSampleRate, channels, byteRate);
            int read;
            while ((read = in.read(data)) != -1) {
                out.write(data, 0, read);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 44-byte RIFF/WAVE header for 16-bit PCM data
    private void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen, long totalDatalen, long longSampleRate, int channels, long byteRate) throws IOException {
        byte[] header = new byte[44];
        header[0] = 82;
        header[1] = 73;
        header[2] = 70;
        header[3] = 70;
        // All multi-byte fields are little-endian, least significant byte first.
        header[4] = (byte) (255 & totalDatalen);
        header[5] = (byte) ((totalDatalen >> 8) & 255);
        header[6] = (byte) ((totalDatalen >> 16) & 255);
        header[7] = (byte) ((totalDatalen >> 24) & 255);
        header[8] = 87;
        header[9] = 65;
        header[10] = 86;
        header[11] = 69;
        header[12] = 102;
        header[13] = 109;
        header[14] = 116;
        header[15] = 32;
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        header[24] = (byte) (255 & longSampleRate);
        header[25] = (byte) ((longSampleRate >> 8) & 255);
        header[26] = (byte) ((longSampleRate >> 16) & 255);
        header[27] = (byte) ((longSampleRate >> 24) & 255);
        header[28] = (byte) (255 & byteRate);
        header[29] = (byte) ((byteRate >> 8) & 255);
        header[30] = (byte) ((byteRate >> 16) & 255);
        header[31] = (byte) ((byteRate >> 24) & 255);
        // Block align is channels * 2 bytes = 4 for 16-bit stereo, and the following field gives
        // the bits per sample.
        header[32] = 4;
        header[33] = 0;
        header[34] = 16;
        header[35] = 0;
        header[36] = 100;
        header[37] = 97;
        header[38] = 116;
        header[39] = 97;
        header[40] = (byte) (255 & totalAudioLen);
        header[41] = (byte) ((totalAudioLen >> 8) & 255);
        header[42] = (byte) ((totalAudioLen >> 16) & 255);
        header[43] = (byte) ((totalAudioLen >> 24) & 255);
        out.write(header, 0, 44);
    }

    /**
     * Keeps the blocking read loop and the file conversion off the caller's thread. The wav file
     * is complete only after run returns. The take's recorder and file names are kept when the
     * take starts, since stopRecord and the next createAudioRecord replace the fields.
     */
    class AudioRecordThread implements Runnable {
        private final AudioRecord record = UeiAudioRecord.this.audioRecord;
        private final String audioName = UeiAudioRecord.this.AudioName;
        private final String audioFileName = UeiAudioRecord.this.AudioFileName;

        @Override
        public void run() {
            UeiAudioRecord.this.writeDataToFile(this.record, this.audioName);
            UeiAudioRecord.this.copyWavFile(this.audioName, this.audioFileName);
        }
    }
}
