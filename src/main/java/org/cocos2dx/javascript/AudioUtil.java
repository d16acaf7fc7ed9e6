/*
 * Plays game audio from the app's assets. Long tracks each get a MediaPlayer cached in musicMap by
 * asset path. Short effects are loaded into one shared SoundPool: effectMap holds each path's
 * sample id and streamMap each sample's latest stream. Music and effect volumes are clamped to
 * 0..1 and stored in the music_data SharedPreferences file, read again on each play. Every method
 * catches Exception and prints the stack trace instead of throwing. A path must have been played
 * at least once before the pause, resume, stop or release calls find it.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class AudioUtil {

    /**
     * Name of the SharedPreferences file that holds both volume values.
     */
    public static final String music_data = "music_data";
    public static final String music_volume = "music_volume";
    public static final String effect_volume = "effect_volume";

    /**
     * Asset path to the MediaPlayer created for it by playMusicWithInfo.
     */
    public static HashMap musicMap = new HashMap();
    /**
     * Asset path to the SoundPool sample id returned when the effect was loaded.
     */
    public static HashMap effectMap = new HashMap();
    public static HashMap streamMap = new HashMap(); // sample id -> stream id of its last play
    /**
     * Created by the first effect play, and set back to null by releaseAllEffects so the next play
     * builds a new pool.
     */
    public static SoundPool soundPool;

    /**
     * The body is empty, so the log calls in this class produce no output.
     */
    public static void log(String msg) {
    }

    /**
     * Defaults to 1 when nothing has been stored, and returns 0 when AAPC.activity is null.
     */
    public static float getEffectVolume() {
        float volume = 1;
        try {
            log("getEffectVolume");
            Context context = AAPC.activity;
            if (context == null) {
                log("getEffectVolume:context is null");
                volume = 0;
            } else {
                SharedPreferences preferences = context.getSharedPreferences(music_data, Context.MODE_PRIVATE);
                volume = preferences.getFloat(effect_volume, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return volume;
    }

    /**
     * Returns the playback position in milliseconds, or 0 when the path is empty or was never
     * played.
     */
    public static int getMusicCurrentTime(String path) {
        int time = 0;
        try {
            log("getMusicCurrentTime:" + path);
            if (SDKTools.isEmpty(path)) {
                log("getMusicCurrentTime:path is null");
                time = 0;
            } else {
                MediaPlayer mp = (MediaPlayer) musicMap.get(path);
                if (mp != null) {
                    time = mp.getCurrentPosition();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Returns the track length in milliseconds, or 0 when the path is empty or was never played.
     */
    public static int getMusicTime(String path) {
        int time = 0;
        try {
            log("getMusicTime:" + path);
            if (SDKTools.isEmpty(path)) {
                log("getMusicTime:path is null");
                time = 0;
            } else {
                MediaPlayer mp = (MediaPlayer) musicMap.get(path);
                if (mp != null) {
                    time = mp.getDuration();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static float getMusicVolume() {
        float volume = 1;
        try {
            log("getMusicVolume");
            Context context = AAPC.activity;
            if (context == null) {
                log("getMusicVolume:context is null");
                volume = 0;
            } else {
                SharedPreferences preferences = context.getSharedPreferences(music_data, Context.MODE_PRIVATE);
                volume = preferences.getFloat(music_volume, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return volume;
    }

    /**
     * Returns 1 for playing and 0 otherwise, including when an exception is caught.
     */
    public static int isMusicPlaying(String path) {
        int playing = 0;
        try {
            log("isMusicPlaying:" + path);
            if (SDKTools.isEmpty(path)) {
                // no path given: report whether any music is playing
                Set<String> keys = musicMap.keySet();
                for (String key : keys) {
                    MediaPlayer mp = (MediaPlayer) musicMap.get(key);
                    if (mp != null && mp.isPlaying()) {
                        playing = 1;
                        break;
                    }
                }
            } else {
                MediaPlayer mp = (MediaPlayer) musicMap.get(path);
                if (mp != null && mp.isPlaying()) {
                    playing = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playing;
    }

    public static void pauseAllEffects() {
        try {
            log("pauseAllEffects");
            Set<String> keys = effectMap.keySet();
            for (String key : keys) {
                // Chains path to sample id to stream id. streamMap keeps one stream per sample, so
                // only the latest play of each effect is paused.
                Integer streamID = (Integer) streamMap.get(effectMap.get(key));
                if (streamID != null) {
                    soundPool.pause(streamID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pauseAllMusic() {
        try {
            log("pauseAllMusic");
            Set<String> keys = musicMap.keySet();
            for (String key : keys) {
                MediaPlayer mp = (MediaPlayer) musicMap.get(key);
                if (mp != null) {
                    mp.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pauseEffect(String path) {
        try {
            log("pauseEffect:" + path);
            if (SDKTools.isEmpty(path)) {
                log("pauseEffect:path is null");
            } else {
                Integer streamID = (Integer) streamMap.get(effectMap.get(path));
                if (streamID != null) {
                    soundPool.pause(streamID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pauseMusic(String path) {
        try {
            log("pauseMusic:" + path);
            if (SDKTools.isEmpty(path)) {
                log("pauseMusic:path is null");
            } else {
                MediaPlayer mp = (MediaPlayer) musicMap.get(path);
                // Only a playing track is paused; an idle or stopped one is left as it is.
                if (mp != null && mp.isPlaying()) {
                    mp.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playEffectWithInfo(String path) {
        log("playEffectWithInfo:" + path);
        try {
            Context context = AAPC.activity;
            if (context == null) {
                log("playEffectWithInfo:context is null");
            } else {
                if (soundPool == null) {
                    // Up to 10 streams at once on the music stream type; SoundPool ignores the
                    // quality argument 0.
                    soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
                }
                // Read once per call and captured by the load listener, so a first play uses the
                // volume stored at call time.
                final float volume = getEffectVolume();
                Integer soundID = (Integer) effectMap.get(path);
                // First play of this path: load the asset slice into the pool and remember its
                // sample id for later calls.
                if (soundID == null) {
                    AssetFileDescriptor afd = context.getAssets().openFd(path);
                    soundID = soundPool.load(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), 1);
                    afd.close();
                    effectMap.put(path, soundID);

                    // play again once loading has finished
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            try {
                                streamMap.put(sampleId, soundPool.play(sampleId, volume, volume, 1, 0, 1));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                log("playEffectWithInfo volume:" + volume);
                // Arguments are left and right volume, priority 1, no repeat and normal rate. If
                // the sample is still loading, SoundPool.play returns 0, and that 0 is stored
                // until the load listener overwrites the entry.
                streamMap.put(soundID, soundPool.play(soundID, volume, volume, 1, 0, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON with path, loop and time; missing fields read as "" or 0. Example:
     * {"path":"bgm.mp3","loop":1,"time":2000} loops the track from 2000 ms. Invalid JSON throws
     * inside the try, so nothing plays.
     */
    public static void playMusicWithInfo(String info) {
        log("playMusicWithInfo:" + info);
        try {
            JSONObject json = new JSONObject(info);
            String path = json.optString("path");
            int loop = json.optInt("loop");
            int time = json.optInt("time");
            if (SDKTools.isEmpty(path)) {
                log("playMusicWithInfo:path is null");
            } else {
                Context context = AAPC.activity;
                if (context == null) {
                    log("playMusicWithInfo:context is null");
                } else {
                    MediaPlayer mp = (MediaPlayer) musicMap.get(path);
                    // First play of this path: prepare a player synchronously from the asset slice
                    // and cache it, so later calls reuse it.
                    if (mp == null) {
                        mp = new MediaPlayer();
                        AssetFileDescriptor afd = context.getAssets().openFd(path);
                        mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();
                        mp.prepare();
                        musicMap.put(path, mp);
                    }
                    // Reset first, so a track reused without loop=1 stops looping even if an
                    // earlier call set it.
                    mp.setLooping(false);
                    if (loop == 1) {
                        mp.setLooping(true);
                    }
                    // With no time given this seeks to 0, so replaying a cached track restarts it
                    // from the beginning.
                    mp.seekTo(time);
                    float volume = getMusicVolume();
                    log("playMusicWithInfo volume:" + volume);
                    mp.setVolume(volume, volume);
                    mp.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unloads every cached sample, then releases the pool and clears the path map; the next effect
     * play reloads from assets into a new pool.
     */
    public static void releaseAllEffects() {
        try {
            log("releaseAllEffects");
            Set<String> keys = effectMap.keySet();
            for (String key : keys) {
                Integer soundID = (Integer) effectMap.get(key);
                if (soundID != null) {
                    soundPool.unload(soundID);
                }
            }
            soundPool.release();
            soundPool = null;
            effectMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases every player and empties the cache, so each track is opened again on its
     * next play.
     */
    public static void releaseAllMusic() {
        try {
            log("releaseAllMusic");
            Set<String> keys = musicMap.keySet();
            for (String key : keys) {
                MediaPlayer mp = (MediaPlayer) musicMap.get(key);
                if (mp != null) {
                    mp.stop();
                    mp.release();
                }
            }
            musicMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the sample and forgets the path; a later play of the same path loads it again.
     */
    public static void releaseEffect(String path) {
        try {
            log("releaseEffect:" + path);
            if (SDKTools.isEmpty(path)) {
                log("releaseEffect:path is null");
            } else {
                Integer soundID = (Integer) effectMap.get(path);
                if (soundID != null) {
                    soundPool.unload(soundID);
                    effectMap.remove(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases this track's player and drops it from the cache; nothing happens if the path was
     * never played.
     */
    public static void releaseMusic(String path) {
        try {
            log("releaseMusic:" + path);
            if (SDKTools.isEmpty(path)) {
                log("releaseMusic:path is null");
            } else {
                MediaPlayer mp = (MediaPlayer) musicMap.get(path);
                if (mp != null) {
                    mp.stop();
                    mp.release();
                    musicMap.remove(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resumeAllEffects() {
        try {
            log("resumeAllEffects");
            Set<String> keys = effectMap.keySet();
            for (String key : keys) {
                Integer streamID = (Integer) streamMap.get(effectMap.get(key));
                if (streamID != null) {
                    soundPool.resume(streamID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes only the most recent stream of this effect, as looked up through effectMap and
     * streamMap.
     */
    public static void resumeEffect(String path) {
        try {
            log("resumeEffect:" + path);
            if (SDKTools.isEmpty(path)) {
                log("resumeEffect:path is null");
            } else {
                Integer streamID = (Integer) streamMap.get(effectMap.get(path));
                if (streamID != null) {
                    soundPool.resume(streamID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start() is only called when the player is not already playing. After stopMusic it starts
     * again from the beginning, because stop and prepare reset the player.
     */
    public static void resumeMusic(String path) {
        try {
            log("resumeMusic:" + path);
            if (SDKTools.isEmpty(path)) {
                log("resumeMusic:path is null");
            } else {
                MediaPlayer mp = (MediaPlayer) musicMap.get(path);
                if (mp != null && !mp.isPlaying()) {
                    mp.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts from 0 whether the track was playing, paused or stopped and prepared again.
     */
    public static void rewindMusic(String path) {
        try {
            log("rewindMusic:" + path);
            if (SDKTools.isEmpty(path)) {
                log("rewindMusic:path is null");
            } else {
                MediaPlayer mp = (MediaPlayer) musicMap.get(path);
                if (mp != null) {
                    mp.seekTo(0);
                    mp.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps before saving, e.g. 1.5 becomes 1 and -0.2 becomes 0. commit() writes synchronously,
     * and the new value also applies to each effect's latest stream.
     */
    public static void setEffectVolume(float volume) {
        try {
            log("setEffectVolume:" + volume);
            Context context = AAPC.activity;
            if (context == null) {
                log("setEffectVolume:context is null");
            } else {
                SharedPreferences.Editor editor = context.getSharedPreferences(music_data, Context.MODE_PRIVATE).edit();
                if (volume > 1) {
                    volume = 1;
                }

                if (volume < 0) {
                    volume = 0;
                }
                editor.putFloat(effect_volume, volume);
                editor.commit();

                Set<String> keys = effectMap.keySet();
                for (String key : keys) {
                    Integer streamID = (Integer) streamMap.get(effectMap.get(key));
                    if (streamID != null) {
                        soundPool.setVolume(streamID, volume, volume);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps to 0..1 the same way, saves the value, then applies it at once to every cached
     * player, playing or not.
     */
    public static void setMusicVolume(float volume) {
        try {
            log("setMusicVolume:" + volume);
            Context context = AAPC.activity;
            if (context == null) {
                log("setMusicVolume:context is null");
            } else {
                SharedPreferences.Editor editor = context.getSharedPreferences(music_data, Context.MODE_PRIVATE).edit();
                if (volume > 1) {
                    volume = 1;
                }
                if (volume < 0) {
                    volume = 0;
                }
                editor.putFloat(music_volume, volume);
                editor.commit();

                Set<String> keys = musicMap.keySet();
                for (String key : keys) {
                    MediaPlayer mp = (MediaPlayer) musicMap.get(key);
                    if (mp != null) {
                        mp.setVolume(volume, volume);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the latest stream of each effect; the samples stay loaded, so they can be played again
     * without reloading.
     */
    public static void stopAllEffects() {
        try {
            log("stopAllEffects");
            Set<String> keys = effectMap.keySet();
            for (String key : keys) {
                Integer streamID = (Integer) streamMap.get(effectMap.get(key));
                if (streamID != null) {
                    soundPool.stop(streamID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopAllMusic() {
        try {
            log("stopAllMusic");
            Set<String> keys = musicMap.keySet();
            for (String key : keys) {
                MediaPlayer mp = (MediaPlayer) musicMap.get(key);
                if (mp != null) {
                    // MediaPlayer cannot start() again from the stopped state, so prepare()
                    // returns each player to prepared and keeps it reusable.
                    mp.stop();
                    mp.prepare();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopEffect(String path) {
        try {
            log("stopEffect:" + path);
            if (SDKTools.isEmpty(path)) {
                log("stopEffect:path is null");
            } else {
                Integer streamID = (Integer) streamMap.get(effectMap.get(path));
                if (streamID != null) {
                    soundPool.stop(streamID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and prepares the player again, so a later resumeMusic or playMusicWithInfo can start
     * it from the beginning.
     */
    public static void stopMusic(String path) {
        try {
            log("stopMusic:" + path);
            if (SDKTools.isEmpty(path)) {
                log("stopMusic:path is null");
            } else {
                MediaPlayer mp = (MediaPlayer) musicMap.get(path);
                if (mp != null) {
                    mp.stop();
                    mp.prepare();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
