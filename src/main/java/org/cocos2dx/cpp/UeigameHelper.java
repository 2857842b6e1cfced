/*
 * Static entry points that pass each recording, level and playback call to one shared
 * UeiAudioRecord, which init creates; init must run before the others, since they all use that
 * instance.
 */
package org.cocos2dx.cpp;

public class UeigameHelper {
    private static UeiAudioRecord mAudioRecord = null;
    private static boolean sInited = false;

    public static void init() {
        // Later calls keep the first instance, so its file names and player survive between takes.
        if (!sInited) {
            mAudioRecord = new UeiAudioRecord();
            sInited = true;
        }
    }

    public static void UeiCreateAudioRecord(String filename) {
        mAudioRecord.createAudioRecord(filename);
    }

    public static void StartAudioRecord() {
        mAudioRecord.startRecord();
    }

    public static void StopAudioRecord() {
        mAudioRecord.stopRecord();
    }

    public static float detectionVoice() {
        return mAudioRecord.detectionVoice();
    }

    public static void AudioPlay(String filename, boolean sensor) {
        mAudioRecord.AudioPlay(filename, sensor);
    }

    public static void PlayStop() {
        mAudioRecord.PlayStop();
    }
}
