/*
 * Plays an asset sound through AudioUtil's music and effect functions after a game launch. Music
 * goes through ShadowMediaPlayer, which setUp gives a 5 s length for every source. Effects go
 * through RecordingSoundPool, which logs the SoundPool calls the stock shadow leaves to native
 * code, so a test can compare the whole sequence. AudioUtil's static maps and pool are emptied
 * before each launch so no player or sample carries over.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

/** Music and effects on an audio file in the assets. */
@RunWith(RobolectricTestRunner.class)
public class AudioUtilTest {
    private static final String BGM = "sound/click.wav";

    /** Robolectric's SoundPool, with the calls that it leaves to native code recorded: samples load as 101, 102... */
    @Implements(SoundPool.class)
    public static class RecordingSoundPool extends ShadowSoundPool {
        /**
         * Static because Robolectric creates the shadow itself; the effect test resets both before
         * use.
         */
        static final List<String> calls = new ArrayList<>();
        static int loads;

        @Implementation
        protected int _load(FileDescriptor fd, long offset, long length, int priority) {
            calls.add("load " + (101 + loads));
            return 101 + loads++;
        }

        @Implementation
        protected boolean unload(int sampleId) {
            // Logs the call and answers with add's result, which is always true.
            return calls.add("unload " + sampleId);
        }

        @Implementation
        protected void pause(int streamId) {
            calls.add("pause " + streamId);
        }

        @Implementation
        protected void resume(int streamId) {
            calls.add("resume " + streamId);
        }

        @Implementation
        protected void stop(int streamId) {
            calls.add("stop " + streamId);
        }

        @Implementation
        protected void _setVolume(int streamId, float left, float right) {
            calls.add("volume " + streamId + " " + left);
        }

        @Implementation
        protected void native_release() {
            calls.add("release");
        }
    }

    @Before
    public void launch() throws Exception {
        AudioUtil.musicMap.clear();
        AudioUtil.effectMap.clear();
        AudioUtil.soundPool = null;
        // Robolectric's MediaPlayer plays what the run describes: every source lasts 5 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        AppHarness.launch();
    }

    /** The path's player, failing as a device's does when called in a state that it can't take. */
    private static MediaPlayer player(String path) {
        MediaPlayer mp = (MediaPlayer) AudioUtil.musicMap.get(path);
        shadowOf(mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        return mp;
    }

    @Test
    public void musicPlaysFromTheTimeAndIsControlledByPath() {
        // time 1200 starts playback 1.2 s in, and loop 1 turns looping on.
        AudioUtil.playMusicWithInfo("{\"path\":\"" + BGM + "\",\"loop\":1,\"time\":1200}");
        MediaPlayer mp = player(BGM);
        assertTrue(mp.isLooping());
        assertEquals(1, AudioUtil.isMusicPlaying(BGM));
        // An empty path asks whether any music is playing at all.
        assertEquals(1, AudioUtil.isMusicPlaying(""));
        // The 5000 ms length comes from the media info that setUp gives every source.
        assertEquals(5000, AudioUtil.getMusicTime(BGM));
        AppHarness.idle();
        // Read only after the posted work has run.
        assertEquals(1200, AudioUtil.getMusicCurrentTime(BGM));

        AudioUtil.pauseMusic(BGM);
        assertEquals(0, AudioUtil.isMusicPlaying(BGM));
        assertEquals(0, AudioUtil.isMusicPlaying(""));
        AudioUtil.resumeMusic(BGM);
        assertEquals(1, AudioUtil.isMusicPlaying(BGM));
        AudioUtil.rewindMusic(BGM);
        AppHarness.idle();
        assertEquals(0, AudioUtil.getMusicCurrentTime(BGM));
        AudioUtil.stopMusic(BGM);
        assertEquals(0, AudioUtil.isMusicPlaying(BGM));
        // After a stop, rewindMusic makes the path play again.
        AudioUtil.rewindMusic(BGM);
        assertEquals(1, AudioUtil.isMusicPlaying(BGM));
        AudioUtil.releaseMusic(BGM);
        assertFalse(AudioUtil.musicMap.containsKey(BGM));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    @Test
    public void allMusicIsPausedResumedStoppedAndReleasedTogether() {
        AudioUtil.playMusicWithInfo("{\"path\":\"" + BGM + "\",\"loop\":0}");
        MediaPlayer mp = player(BGM);
        assertFalse(mp.isLooping());
        AudioUtil.pauseAllMusic();
        assertEquals(0, AudioUtil.isMusicPlaying(""));
        AudioUtil.playMusicWithInfo("{\"path\":\"" + BGM + "\"}");
        assertEquals(1, AudioUtil.isMusicPlaying(""));
        AudioUtil.stopAllMusic();
        assertEquals(0, AudioUtil.isMusicPlaying(""));
        AudioUtil.playMusicWithInfo("{\"path\":\"" + BGM + "\"}");
        assertEquals(1, AudioUtil.isMusicPlaying(BGM));
        AudioUtil.releaseAllMusic();
        assertTrue(AudioUtil.musicMap.isEmpty());
        // The player from the first play reaches END, so releaseAllMusic still released it after
        // two more plays of the path.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    @Test
    public void emptyPathDoesNothing() {
        // An empty path creates no player, and the queries on it answer 0 rather than failing.
        AudioUtil.playMusicWithInfo("{\"path\":\"\"}");
        assertTrue(AudioUtil.musicMap.isEmpty());
        assertEquals(0, AudioUtil.getMusicTime(""));
        assertEquals(0, AudioUtil.getMusicCurrentTime(""));
        assertEquals(0, AudioUtil.isMusicPlaying(""));
    }

    @Test
    public void volumesAreClampedSavedAndReachThePlayers() {
        AudioUtil.playMusicWithInfo("{\"path\":\"" + BGM + "\"}");
        // Values above 1 are clamped to 1, and values below 0 to 0.
        AudioUtil.setMusicVolume(1.5f);
        assertEquals(1f, AudioUtil.getMusicVolume(), 0f);
        AudioUtil.setMusicVolume(0.25f);
        // A new music volume reaches the existing player and is saved in the music_data
        // preferences, music under music_volume and effects under effect_volume.
        assertEquals(0.25f, shadowOf(player(BGM)).getLeftVolume(), 0f);
        assertEquals(0.25f, AAPC.activity.getSharedPreferences("music_data", Context.MODE_PRIVATE).getFloat("music_volume", -1), 0f);
        AudioUtil.setMusicVolume(-2f);
        assertEquals(0f, AudioUtil.getMusicVolume(), 0f);

        AudioUtil.setEffectVolume(-1f);
        assertEquals(0f, AudioUtil.getEffectVolume(), 0f);
        AudioUtil.setEffectVolume(0.5f);
        assertEquals(0.5f, AAPC.activity.getSharedPreferences("music_data", Context.MODE_PRIVATE).getFloat("effect_volume", -1), 0f);
    }

    @Test
    @Config(shadows = RecordingSoundPool.class)
    public void effectsPlayAtTheEffectVolumeAreControlledByTheirStreamAndLoadAgainAfterRelease() {
        RecordingSoundPool.calls.clear();
        RecordingSoundPool.loads = 0;
        // Set before the first play, so the played sound starts at 0.5.
        AudioUtil.setEffectVolume(0.5f);
        // Effects take a bare path, not the JSON that music takes.
        AudioUtil.playEffectWithInfo(BGM);
        // playedSounds belongs to the stock shadow, since the recording subclass does not log
        // plays.
        List<?> played = ReflectionHelpers.getField(shadowOf(AudioUtil.soundPool), "playedSounds");
        assertEquals(0.5f, ReflectionHelpers.<Float>getField(played.get(0), "leftVolume"), 0f);
        // Robolectric's play answers stream 1.
        AudioUtil.pauseEffect(BGM);
        AudioUtil.resumeAllEffects();
        AudioUtil.setEffectVolume(0.25f);
        AudioUtil.stopEffect(BGM);
        AudioUtil.releaseEffect(BGM);
        AudioUtil.playEffectWithInfo(BGM);
        AudioUtil.releaseAllEffects();
        AudioUtil.playEffectWithInfo(BGM);
        // The first play loads sample 101 and plays stream 1. Pause, resume-all, the 0.25 volume
        // and stop all go to stream 1. releaseEffect unloads 101, so the next play loads 102.
        // releaseAllEffects unloads 102 and releases the pool, and the last play loads 103.
        assertEquals(List.of("load 101", "pause 1", "resume 1", "volume 1 0.25", "stop 1", "unload 101", "load 102",
                "unload 102", "release", "load 103"), RecordingSoundPool.calls);
        // One recorded play means the last play went to a new SoundPool whose shadow started
        // empty.
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(shadowOf(AudioUtil.soundPool), "playedSounds")).size());
    }
}
