package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Music and effects on an audio file in the assets. */
@RunWith(RobolectricTestRunner.class)
public class AudioUtilTest {
    private static final String BGM = "sound/click.wav";

    @Before
    public void launch() throws Exception {
        AudioUtil.musicMap.clear();
        AudioUtil.effectMap.clear();
        AudioUtil.soundPool = null;
        // Robolectric's MediaPlayer plays what the run describes: every source lasts 5 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        AppHarness.launch();
    }

    private static MediaPlayer player(String path) {
        return (MediaPlayer) AudioUtil.musicMap.get(path);
    }

    @Test
    public void musicPlaysFromTheTimeAndIsControlledByPath() {
        AudioUtil.playMusicWithInfo("{\"path\":\"" + BGM + "\",\"loop\":1,\"time\":1200}");
        MediaPlayer mp = player(BGM);
        assertTrue(mp.isLooping());
        assertEquals(1, AudioUtil.isMusicPlaying(BGM));
        assertEquals(1, AudioUtil.isMusicPlaying(""));
        assertEquals(5000, AudioUtil.getMusicTime(BGM));
        AppHarness.idle();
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
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(mp).getState());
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
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(mp).getState());
        AudioUtil.releaseAllMusic();
        assertTrue(AudioUtil.musicMap.isEmpty());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    @Test
    public void emptyPathDoesNothing() {
        AudioUtil.playMusicWithInfo("{\"path\":\"\"}");
        assertTrue(AudioUtil.musicMap.isEmpty());
        assertEquals(0, AudioUtil.getMusicTime(""));
        assertEquals(0, AudioUtil.getMusicCurrentTime(""));
        assertEquals(0, AudioUtil.isMusicPlaying(""));
    }

    @Test
    public void volumesAreClampedSavedAndReachThePlayers() {
        AudioUtil.playMusicWithInfo("{\"path\":\"" + BGM + "\"}");
        AudioUtil.setMusicVolume(1.5f);
        assertEquals(1f, AudioUtil.getMusicVolume(), 0f);
        AudioUtil.setMusicVolume(0.25f);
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
    public void effectsPlayAtTheEffectVolume() {
        AudioUtil.setEffectVolume(0.5f);
        AudioUtil.playEffectWithInfo(BGM);
        assertTrue(AudioUtil.effectMap.containsKey(BGM));
        List<?> played = ReflectionHelpers.getField(shadowOf(AudioUtil.soundPool), "playedSounds");
        assertEquals(0.5f, ReflectionHelpers.<Float>getField(played.get(0), "leftVolume"), 0f);
        AudioUtil.pauseEffect(BGM);
        AudioUtil.resumeEffect(BGM);
        AudioUtil.stopAllEffects();
        AudioUtil.releaseEffect(BGM);
        AudioUtil.releaseAllEffects();
        assertEquals(1, played.size());
    }
}
