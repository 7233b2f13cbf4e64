/*
 * A background playback service driven by start intents. onStartCommand either loads a playlist
 * and index or handles NEXT, PREV, STOP, PAUSE and PAUSE_HEAD_SET. It then plays the current
 * song's local file, or asks SongRepository to download it and waits for the bus result in
 * onDownload. startPlayback replaces the ProgressMediaPlayer and prepares it asynchronously;
 * onPrepared starts it, and onCompletion re-enters the service with NEXT. Progress and state go
 * out on MainThreadBus, and each change rebuilds the foreground notification, whose buttons send
 * the same action intents. Audio focus changes and headset unplug pause playback.
 */
package robust.dev.misc;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

import mzk.lyrc.R;

import robust.dev.CustomMediaButtonReceiver;
import robust.dev.ui.MainActivity;
import robust.shared.GeneralUtil;
import robust.shared.SongModel;

import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.IndexHolder;
import unnamed.MainThreadBus;
import unnamed.Logger;
import unnamed.PageHolder;
import unnamed.PlaybackEvent;
import unnamed.PlaybackMessage;
import unnamed.Preferences;
import unnamed.ProgressMediaPlayer;
import unnamed.SongDetailResult;
import unnamed.SongRepository;
import com.squareup.otto.Subscribe;
import unnamed.VersionUtil;

public class PlayerService extends Service implements
        ProgressMediaPlayer.ProgressListener,
        AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener
{
    private ProgressMediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * True only while a granted focus request stands. Permanent loss clears it so that
     * requestAudioFocus asks again.
     */
    private boolean hasAudioFocus;
    /**
     * Set only when a transient focus loss paused the player, so AUDIOFOCUS_GAIN resumes only that
     * case. User pauses and releasePlayer clear it.
     */
    private boolean pausedForFocus;
    /**
     * Static so that other code can read the current song through getCurrentSong. Under repeat it
     * can briefly be -1 after onCompletion.
     */
    public static int currentIndex;
    public static List<SongModel> playlist;
    private HeadSetPlugReceiver headSetReceiver;
    private Preferences playbackMode;

    /**
     * The list must be Serializable at runtime for the cast to succeed. Because this intent
     * carries no EXTRA_ACTION, onStartCommand treats it as a new playlist.
     */
    public static Intent createPlaylistIntent(Context context, List<SongModel> items, int index)
    {
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra("KEY_ITEMS", (Serializable) items);
        intent.putExtra("KEY_INDEX", index);
        return intent;
    }

    /**
     * The notification buttons, the headset receiver and onCompletion all use this; the service
     * dispatches on the EXTRA_ACTION value.
     */
    public static Intent createActionIntent(Context context, PlaybackEvent event)
    {
        Intent intent = new Intent(context, PlayerService.class);
        intent.putExtra("EXTRA_ACTION", event);
        return intent;
    }

    /**
     * Returns null, so clients control the service only through start intents.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Logger.info("onCreate");

        // Registering on the bus lets onSeekBarChangedEvent and onDownload receive events;
        // onDestroy unregisters.
        MainThreadBus.register(this);
        playbackMode = Preferences.INSTANCE;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        requestAudioFocus();

        // Media button events go to CustomMediaButtonReceiver while the service lives. onDestroy
        // undoes this and the headset registration.
        audioManager.registerMediaButtonEventReceiver(new ComponentName(this, CustomMediaButtonReceiver.class));
        headSetReceiver = new HeadSetPlugReceiver();
        registerReceiver(headSetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent arrives when the system restarts the sticky service, and nothing is played
        // then.
        if (intent == null)
        {
            return START_STICKY;
        }

        // A null action, as on playlist intents, falls through to the final else branch.
        PlaybackEvent action = (PlaybackEvent) intent.getSerializableExtra("EXTRA_ACTION");

        Logger.info("onStartCommand action:" + action + " index: " + currentIndex + " item: " + getCurrentSong());
        if (action == PlaybackEvent.NEXT)
        {
            if (GeneralUtil.isNullOrEmpty(playlist))
            {
                stopSelf();
                return START_STICKY;
            }
            // Wraps to the start: with 5 songs, index 4 becomes 5 % 5 = 0. Shuffle then discards
            // this and picks any index, possibly the same one.
            currentIndex++;
            currentIndex = currentIndex % playlist.size();
            if (playbackMode.isShuffle())
            {
                currentIndex = new Random().nextInt(playlist.size());
            }
        }
        else if (action == PlaybackEvent.PREV)
        {
            if (GeneralUtil.isNullOrEmpty(playlist))
            {
                stopSelf();
                return START_STICKY;
            }
            // Wraps to the end: index 0 becomes -1, then size - 1.
            currentIndex--;
            if (currentIndex < 0)
            {
                currentIndex = playlist.size() - 1;
            }
            if (playbackMode.isShuffle())
            {
                currentIndex = new Random().nextInt(playlist.size());
            }
        }
        else if (action == PlaybackEvent.STOP)
        {
            // Listeners get a STOP message with no song; onDestroy then releases the player and
            // clears the playlist.
            stopSelf();
            MainThreadBus.post(new PlaybackMessage(action, null));
            return START_STICKY;
        }
        else if (action == PlaybackEvent.PAUSE)
        {
            if (mediaPlayer == null)
                return START_STICKY;
            // The user's own toggle decides from here, not a focus regain.
            pausedForFocus = false;

            // The notification is rebuilt before the toggle, so its pause icon reflects the state
            // before this action.
            showNotification(getCurrentSong().title);

            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
                MainThreadBus.post(new PlaybackMessage(PlaybackEvent.PAUSE, getCurrentSong()));
            }
            else
            {
                // Resuming asks for focus again in case a permanent loss cleared it.
                requestAudioFocus();
                mediaPlayer.start();
                MainThreadBus.post(new PlaybackMessage(PlaybackEvent.PLAY, getCurrentSong()));
            }
            return START_STICKY;
        }
        else if (action == PlaybackEvent.PAUSE_HEAD_SET)
        {
            // Unlike PAUSE, this branch only pauses, so an unplug never starts playback.
            if (mediaPlayer == null)
                return START_STICKY;
            pausedForFocus = false;

            showNotification(getCurrentSong().title);

            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
                MainThreadBus.post(new PlaybackMessage(PlaybackEvent.PAUSE, getCurrentSong()));
            }
            return START_STICKY;
        }
        else
        {
            // Replaces the shared playlist; with no index extra, playback starts at 0.
            playlist = (List<SongModel>) intent.getSerializableExtra("KEY_ITEMS");
            currentIndex = intent.getIntExtra("KEY_INDEX", 0);
        }

        // NEXT, PREV and a new playlist reach this point. It announces the request, shows a
        // loading notification, then plays or downloads.
        MainThreadBus.post(new PlaybackMessage(PlaybackEvent.REQUEST, getCurrentSong()));

        showNotification(getCurrentSong().title + " " + getString(R.string.loading));
        // With no local file, the song is flagged as a preview so that onDownload accepts the
        // repository result for it.
        if (getCurrentSong().file == null)
        {
            getCurrentSong().isPreview = true;
            SongRepository.INSTANCE.download(getCurrentSong());
        }
        else
        {
            startPlayback(getCurrentSong().file.getAbsolutePath());
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        Logger.info("onDestroy");
        // The static playlist and index are reset below, so getCurrentSong returns a blank model
        // afterwards.
        releasePlayer();
        MainThreadBus.unregister(this);
        audioManager.abandonAudioFocus(this);
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(this, CustomMediaButtonReceiver.class));
        playlist = null;
        currentIndex = 0;

        unregisterReceiver(headSetReceiver);

        super.onDestroy();
    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {
        Logger.info("onAudioFocusChange:" + focusChange);
        if (mediaPlayer == null)
            return;

        // Ducking lowers both channels to 30% and keeps playing; AUDIOFOCUS_GAIN restores full
        // volume.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        {
            Logger.info("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            mediaPlayer.setVolume(0.3f, 0.3f);
        }
        else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        {
            Logger.info("AUDIOFOCUS_LOSS_TRANSIENT");
            // Lost focus for a short time: pause playback without releasing the media player
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
                pausedForFocus = true;
            }
        }
        else if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
        {
            Logger.info("AUDIOFOCUS_LOSS");
            // Pausing goes through the PAUSE action rather than pausing directly. That updates the
            // notification and bus message and clears pausedForFocus, so a later gain does not
            // resume.
            hasAudioFocus = false;
            // Lost focus for an unbounded amount of time: pause playback
            if (mediaPlayer.isPlaying())
            {
                startService(new Intent(this, getClass()).putExtra("EXTRA_ACTION", PlaybackEvent.PAUSE));
            }
        }
        else if (focusChange == AudioManager.AUDIOFOCUS_GAIN)
        {
            Logger.info("AUDIOFOCUS_GAIN");
            // Resume playback, only where a transient loss paused it
            mediaPlayer.setVolume(1.0f, 1.0f);
            hasAudioFocus = true;
            if (pausedForFocus && !mediaPlayer.isPlaying())
            {
                mediaPlayer.start();
            }
            pausedForFocus = false;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        // Logs only at multiples of ten: 0, 10, 20 up to 100.
        if (percent % 10 == 0)
        {
            Logger.infoTagged("onBufferingUpdate", " " + percent);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        // The player is released before listeners are told, so the next play builds a fresh one
        // through startPlayback. Returning false reports the error as not handled.
        Logger.info("onError: " + what);
        releasePlayer();
        if (getCurrentSong() == null)
            return false;
        MainThreadBus.post(new PlaybackMessage(PlaybackEvent.FAIL, getCurrentSong()));
        showNotification(getCurrentSong().title + " " + getString(R.string.cannotPlay));

        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        Logger.info("onInfo: " + what);
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
        {
            Logger.info("onInfo: MEDIA_INFO_BUFFERING_START");
        }
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
        {
            Logger.info("onInfo: MEDIA_INFO_BUFFERING_END");
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        Logger.info("onPrepared");

        // A song without a known duration takes it from the prepared player; a nonzero duration is
        // kept.
        if (getCurrentSong().duration == 0)
        {
            getCurrentSong().duration = mediaPlayer.getDuration();
        }

        MainThreadBus.post(new PlaybackMessage(PlaybackEvent.PREPARED, getCurrentSong()));

        // Replaces the loading title, which swaps the spinner back to the pause button.
        showNotification(getCurrentSong().title);

        mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        // Repeat steps the index back one so that the NEXT step lands on the same song: index 2
        // becomes 1, then 2 again. Shuffle still overrides this with a random pick.
        if (playbackMode.isRepeat())
        {
            currentIndex--;
        }
        startService(createActionIntent(this, PlaybackEvent.NEXT));
    }

    @Override
    public void onProgress(int position)
    {
        // Posts the player's own current position rather than the callback argument.
        MainThreadBus.post(new PageHolder(mediaPlayer.getCurrentPosition()));
    }

    @Subscribe
    public void onSeekBarChangedEvent(IndexHolder holder)
    {
        mediaPlayer.seekTo(holder.position);
    }

    @Subscribe
    public void onDownload(SongDetailResult result)
    {
        // Only results for a song flagged as a preview in onStartCommand start playback. The
        // result's detailHtml is passed as the data source.
        if (result.song.isPreview)
        {
            startPlayback(result.detailHtml);
        }
    }

    private void startPlayback(String absolutePath)
    {
        try
        {
            // The previous player is released before a new one is built. prepareAsync leads to
            // onPrepared, which starts playback.
            requestAudioFocus();
            releasePlayer();
            createPlayer();
            mediaPlayer.setDataSource(absolutePath);
            mediaPlayer.prepareAsync();
        }
        catch (Exception e)
        {
            // A failure while setting the source or preparing is reported like a player error: the
            // player is released and FAIL is posted.
            onError(mediaPlayer, -1, -1);
            AppUtils.logError(e);
        }
    }

    public static SongModel getCurrentSong()
    {
        // -1 is read as 0 but kept, so a repeat of the first song still reaches NEXT. A null
        // playlist yields a blank model instead of null.
        if (playlist == null)
            return new SongModel();
        return playlist.get(currentIndex == -1 ? 0 : currentIndex);
    }

    private void createPlayer()
    {
        try
        {
            mediaPlayer = new ProgressMediaPlayer();

            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setProgressListener(this);
        }
        catch (Exception e)
        {
            onError(mediaPlayer, -1, -1);
            AppUtils.logError(e);
        }
    }

    private void releasePlayer()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Clearing this stops a stale transient pause from resuming a new player on focus gain.
        pausedForFocus = false;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void showNotification(String title)
    {
        Intent intent = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity, and FLAG_UPDATE_CURRENT reuses the same
        // PendingIntent across rebuilds.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 115, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews view = buildNotificationViews(title);
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this, "com.player")
                .setSmallIcon(R.drawable.ic_notif)
                .setContentTitle(title)
                .setContent(view)
                .setContentIntent(pendingIntent);

        // From API 26 on, a channel is needed before posting; the channel id here matches the
        // builder's, and the channel is created on every call.
        if (VersionUtil.isAtLeast(26))
        {
            NotificationManager notificationManager = (NotificationManager) AppContextHolder.context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel = new NotificationChannel("com.player", "player", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Each call replaces the same foreground notification rather than adding a new one.
        startForeground(114, nb.build());
    }

    private RemoteViews buildNotificationViews(String title)
    {
        // Each PendingIntent uses its event's ordinal as request code. The intents differ only in
        // extras, which Intent matching ignores, so a shared code would let FLAG_UPDATE_CURRENT
        // overwrite one button's action with another's.
        Intent stopIntent = new Intent(createActionIntent(this, PlaybackEvent.STOP));
        PendingIntent pendingStopIntent = PendingIntent.getService(this, PlaybackEvent.STOP.ordinal(),stopIntent , PendingIntent.FLAG_UPDATE_CURRENT);

        Intent prevIntent = new Intent(createActionIntent(this, PlaybackEvent.PREV));
        PendingIntent pendingPrevIntent = PendingIntent.getService(this, PlaybackEvent.PREV.ordinal(), prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent pauseIntent = new Intent(createActionIntent(this, PlaybackEvent.PAUSE));
        PendingIntent pendingPauseIntent = PendingIntent.getService(this, PlaybackEvent.PAUSE.ordinal(), pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent nextIntent = new Intent(createActionIntent(this, PlaybackEvent.NEXT));
        PendingIntent pendingNextIntent = PendingIntent.getService(this, PlaybackEvent.NEXT.ordinal(), nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews views = new RemoteViews(getPackageName(), R.layout.player_notification);
        views.setTextViewText(R.id.title, title);
        views.setOnClickPendingIntent(R.id.stop, pendingStopIntent);
        views.setOnClickPendingIntent(R.id.prev, pendingPrevIntent);
        views.setOnClickPendingIntent(R.id.pause, pendingPauseIntent);
        views.setOnClickPendingIntent(R.id.next, pendingNextIntent);
        // This is checked at build time. onPrepared calls it before start, so a freshly prepared
        // song shows the pause image.
        views.setImageViewResource(R.id.pause, (mediaPlayer != null && mediaPlayer.isPlaying()) ? R.drawable.ic_play_arrow_white : R.drawable.ic_pause_white);

        // Titles that onStartCommand built with the loading suffix swap the pause button for the
        // progress spinner.
        if (title.contains(getString(R.string.loading)))
        {
            views.setViewVisibility(R.id.pause, View.GONE);
            views.setViewVisibility(R.id.progress, View.VISIBLE);
        }
        else
        {
            views.setViewVisibility(R.id.pause, View.VISIBLE);
            views.setViewVisibility(R.id.progress, View.GONE);
        }
        return views;
    }

    private void requestAudioFocus()
    {
        // Skips the request while focus is held, so repeated playback starts do not stack
        // requests.
        if (hasAudioFocus)
            return;

        // Request audio focus for playback
        int result = audioManager.requestAudioFocus(this, // Use the music stream.
                AudioManager.STREAM_MUSIC, // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        // A denied request leaves hasAudioFocus false, and playback still proceeds.
        hasAudioFocus = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        Logger.info("AUDIOFOCUS_REQUEST_GRANTED:" + hasAudioFocus);
    }
}
