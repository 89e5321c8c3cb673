/*
 * Single shared music player built around one MediaPlayer. It keeps a playlist without duplicates,
 * the current track and a play mode, and it updates a notification and registered listeners.
 * play() either resumes the current track or prepares a new source asynchronously. onPrepared then
 * starts playback and begins a progress tick on a main-looper handler that schedules itself again.
 * On completion, the mode picks what plays next through next(), shuffle() or a restart of the same
 * track. The flags isPreparing and prepared decide whether play() and start() resume or prepare
 * again, and audio focus changes pause and resume playback.
 */
package com.jaltenia.app.media;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltenia.app.model.Cache;
import com.jaltenia.app.model.Track;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.DeviceInfo;

public class Mp3Player implements AudioManager.OnAudioFocusChangeListener{
    public static final String TAG="Mp3Player";
    public static final int WHAT_PROGRESS = 1;
    public MediaPlayer mMediaPlayer;
    public Context mContext;
    public List<Track> mSongList;
    /**
     * Notified in registration order. registerListener skips a listener already present by equals,
     * so registering twice still gives one callback per event.
     */
    public List<OnPlayerListener> mOnPlayerListeners=new ArrayList<OnPlayerListener>();
    public Track mCurSong;
    public Mode mMode = Mode.CYCLE;
    /**
     * Set only by getInstance.
     */
    public static Mp3Player mp3Player;
    /**
     * True from prepare() until onPrepared fires, or until stop, reset, destroy or a failed
     * setDataSource clears it. While it is set, start() does nothing, and so does play() of the
     * current track.
     */
    public boolean isPreparing=false;
    /**
     * True from onPrepared until the player is stopped, reset or prepared again; only then can the
     * current track resume with start().
     */
    public boolean prepared=false;
    public MediaNotificationReceiver mediaNotificationReceiver;
    public ScreenLockReceiver screenLockReceiver;
    public Mp3Notification mp3Notification;
    public Handler handler ;
    /**
     * Whether playback was running at the last focus loss; a later AUDIOFOCUS_GAIN resumes only
     * when it is true. It starts as true, so a gain with no loss before it calls start().
     */
    public boolean lastPlaying=true;
    public AudioManager audioManager;
    /**
     * Set on API 26+ by requestAudioFocus, so abandonAudioFocusRequest gives up the request made
     * most recently.
     */
    public AudioFocusRequest mAudioFocusRequest;
    public Mp3Player(Context context){
        mContext=context;
        // The handler runs on the main looper and forwards each message to handleMessage below;
        // the progress tick is the only message sent to it.
        handler=new InternalHandler(context){
            @Override
            public void handleMessage(Message msg) {
                Mp3Player.this.handleMessage(msg);
            }
        };
        mMediaPlayer =new MediaPlayer();
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mSongList=new ArrayList<>();
    }
    /**
     * The first call builds the player with the application context and registers its receivers.
     * Later calls ignore the argument and return the same object.
     */
    public static Mp3Player getInstance(Context context){
        if(mp3Player==null){
            mp3Player=new Mp3Player(context.getApplicationContext());
            mp3Player.init(context.getApplicationContext());
        }
        return mp3Player;
    }
    /**
     * Listens for the notification's next, previous, pause and play buttons and for screen on,
     * screen off and unlock. Both receivers stay registered until destroy().
     */
    private void init(Context context) {
        mp3Notification=new Mp3Notification(context);
        mediaNotificationReceiver=new MediaNotificationReceiver();
        IntentFilter notificationIntentFilter = new IntentFilter();
        notificationIntentFilter.addAction(MediaNotificationReceiver.BUTTON_NEXT);
        notificationIntentFilter.addAction(MediaNotificationReceiver.BUTTON_PREV);
        notificationIntentFilter.addAction(MediaNotificationReceiver.BUTTON_PAUSE);
        notificationIntentFilter.addAction(MediaNotificationReceiver.BUTTON_PLAY);
        mContext.registerReceiver(mediaNotificationReceiver, notificationIntentFilter);
        screenLockReceiver=new ScreenLockReceiver();
        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(ScreenLockReceiver.SCREEN_ON);
        screenIntentFilter.addAction(ScreenLockReceiver.SCREEN_OFF);
        screenIntentFilter.addAction(ScreenLockReceiver.ACTION_USER_PRESENT);
        mContext.registerReceiver(screenLockReceiver, screenIntentFilter);
    }
    /**
     * Installs the callbacks again on each prepare. Preparation starts playback and completion
     * picks the next track by mode. Buffering and timed text go to listeners, while info and error
     * are only logged. Returning false from onError lets MediaPlayer go on to call the completion
     * listener, so an error moves to the next track as a finished track does.
     */
    private void initListener(MediaPlayer mediaPlayer) {
        Log.d(TAG, "initListener");
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d(TAG, "onCompletion");
                // REPEAT: play() of the same track finds it prepared and not preparing, so it
                // calls start(), which plays a completed source again from the beginning.
                if(mMode== Mode.REPEAT){
                    if(mCurSong!=null)
                        Mp3Player.this.play(mCurSong);
                }else if(mMode==Mode.SHUFFLE){
                    // reset() clears prepared, so if shuffle picks the same track, play() prepares
                    // it again instead of calling start() on a reset player.
                    reset();
                    shuffle();
                }else {
                    // CYCLE: reset, then next() advances one step and wraps from the last track to
                    // the first.
                    reset();
                    next();
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.d(TAG, "onPrepared  Current="+mediaPlayer.getCurrentPosition()+",Duration="+mediaPlayer.getDuration());
                isPreparing=false;
                prepared=true;
                mediaPlayer.start();
                // The first progress tick comes one second after playback starts;
                // notifyUpdateProgress keeps scheduling the next one while playing.
                handler.sendEmptyMessageDelayed(WHAT_PROGRESS, 1000);
                for (OnPlayerListener listener:mOnPlayerListeners) {
                    listener.onPlay(true);
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                Log.d(TAG, "onBufferingUpdate percent="+percent);
                for (OnPlayerListener listener:mOnPlayerListeners) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                Log.d(TAG, "onInfo what="+what+",extra"+extra);
                return false;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Log.d(TAG, "onError what="+what+",extra"+extra);
                return false;
            }
        });
        mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mediaPlayer, TimedText timedText) {
                Log.d(TAG, "onTimedText "+timedText.getText());
                for(OnPlayerListener listener:mOnPlayerListeners){
                    listener.onTimedText(timedText.getText());
                }
            }
        });

    }
    private void prepare(String path)  {
        Log.d(TAG, "prepare "+path);
        try {
            isPreparing=true;
            prepared=false;
            //检查当前焦点
            requestAudioFocus();
            // setDataSource is only allowed in the idle state, which reset() returns to from any
            // earlier state.
            mMediaPlayer.reset();
            if(path.toLowerCase().contains("http")){
                mMediaPlayer.setDataSource(mContext, Uri.parse(path));
            }else {
                mMediaPlayer.setDataSource(mContext, Uri.fromFile(new File(path)));
            }
            initListener(mMediaPlayer);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing is preparing, so a later play of this track tries again.
            isPreparing=false;
        }
    }
    /**
     * Appends only if no equal track is present, so the list holds no duplicates by equals.
     */
    public void addSong(Track track){
        Log.d(TAG, "addSong");
        if(!mSongList.contains(track)){
            mSongList.add(track);
        }
    }
    public void removeSong(Track track){
        Log.d(TAG, "removeSong");
        if(mSongList.contains(track)){
            mSongList.remove(track);
        }
    }
    /**
     * Adds in order, skipping tracks already present, including repeats within the given list.
     */
    public void addSong(List<Track> tracks){
        Log.d(TAG, "addSongs");
        for(int i=0;i<tracks.size();i++){
            addSong(tracks.get(i));
        }
    }

    public Track getCurSong() {
        return mCurSong;
    }
    /**
     * Returns the list itself, so a caller's changes affect next, prev and shuffle.
     */
    public List<Track> getSongList(){
        return mSongList;
    }
    /**
     * Milliseconds, unlike the seconds passed to onProgress.
     */
    public int getCurrentPosition(){
        return mMediaPlayer.getCurrentPosition();
    }
    public int getDuration(){
        return  mMediaPlayer.getDuration();
    }
    public boolean isPlaying() {
        if(mMediaPlayer==null){
            return false;
        }
        return mMediaPlayer.isPlaying();
    }
    public Mode getMode() {
        return mMode;
    }
    public Mp3Notification getMp3Notification() {
        return mp3Notification;
    }
    public void setMode(Mode mode) {
        mMode = mode;
    }
    /**
     * 播放
     */
    public void play(Track track){
        Log.d(TAG, "play "+track.getTrackId());
        // A new track, or the first one, is added to the list if absent and prepared from its URL,
        // after listeners get progress 0,0; so is the current track once the player was stopped,
        // reset or failed to prepare. Otherwise the current track only resumes, and only when it
        // is neither playing nor preparing.
        if(mCurSong==null||!mCurSong.equals(track)||!prepared&&!isPreparing()){
            if(!mSongList.contains(track)){
                mSongList.add(track);
            }
            mCurSong=track;
            // Only a playing player is stopped here; prepare() resets it in every case.
            if(mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
            for (OnPlayerListener listener:mOnPlayerListeners) {
                listener.onProgress(0, 0);
            }
            // A finished download of the track plays from its file; otherwise the URL plays and,
            // with the "settings_cache" switch on, the track is downloaded for the next time.
            Cache cache=new Cache(track.getPlayUrl(),track.getTitle(),track.getCover(),track.getAlbumId());
            String path=Mp3DownloadExecutor.getInstance(mContext).getDownloadPath(cache);
            // The cast needs the application to be a CoreApplication; mContext is the application
            // context when the player is built through getInstance.
            if(path==null&&((CoreApplication)mContext).getSession().getBoolean("settings_cache",true)){
                Mp3DownloadExecutor.getInstance(mContext).download(cache);
            }
            prepare(path!=null?path:track.getPlayUrl());
        }else{
            if(!isPlaying() && !isPreparing()) {
                start();
            }
        }
        // Both branches leave a current track, so the notification shows it as playing even while
        // preparation is still running.
        if(mCurSong!=null){
            mp3Notification.update(mContext,mCurSong.getTitle(),mCurSong.getNickname(),true);
        }
    }
    /**
     * Releases and nulls the MediaPlayer, and drops a queued progress tick that would read it.
     * getCurrentPosition and getDuration use it without a null check. getInstance keeps returning
     * this same instance afterwards.
     */
    public void destroy()  {
        Log.d(TAG, "destroy ");
        isPreparing=false;
        handler.removeMessages(WHAT_PROGRESS);
        if(mMediaPlayer!=null) {
            mMediaPlayer.release();
            mMediaPlayer=null;
        }
        if(audioManager!=null){
            audioManager.abandonAudioFocus(this);
        }
        if(mediaNotificationReceiver!=null){
            mContext.unregisterReceiver(mediaNotificationReceiver);
        }
        if(screenLockReceiver!=null) {
            mContext.unregisterReceiver(screenLockReceiver);
        }
    }
    /**
     * 开始播放
     */
    public boolean start() {
        Log.d(TAG, "start");
        boolean success=false;
        // Returns true only when there is a current track that is neither playing nor preparing
        // and no exception occurs. It asks for focus again, tells listeners and the notification,
        // and restarts the progress tick.
        try {
            if(mCurSong==null){
                return false;
            }
            if(!isPlaying() && !isPreparing()){
                requestAudioFocus();
                if(mMediaPlayer!=null)
                    mMediaPlayer.start();
                for(OnPlayerListener listener:mOnPlayerListeners){
                    listener.onPlay(true);
                }
                mp3Notification.update(mContext,mCurSong.getTitle(),mCurSong.getNickname(),true);
                success=true;
                // Sends a progress update at once; a further tick is scheduled only if the player
                // now reports playing.
                notifyUpdateProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
    /**
     * 停止
     */
    public void stop(){
        // Clears prepared only when there is a current track, so the next play() of that track
        // prepares it again.
        Log.d(TAG, "stop");
        try {
            isPreparing=false;
            if(mCurSong!=null){
                prepared=false;
                if(mMediaPlayer!=null)
                    mMediaPlayer.stop();
                mp3Notification.update(mContext,mCurSong.getTitle(),mCurSong.getNickname(),false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 暂停
     */
    public boolean pause() {
        // Succeeds only while playing with a current track. The queued progress tick then finds
        // the player paused and schedules no further tick.
        Log.d(TAG, "pause");
        boolean success=false;
        try {
            if(mMediaPlayer!=null){
                if(mMediaPlayer.isPlaying() && mCurSong!=null){
                    mMediaPlayer.pause();
                    mp3Notification.update(mContext,mCurSong.getTitle(),mCurSong.getNickname(),false);
                    for(OnPlayerListener listener:mOnPlayerListeners){
                        listener.onPlay(false);
                    }
                    success=true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 随机
     */
    public void shuffle(){
        Log.d(TAG, "shuffle");
        // An emptied list (clear() during playback) has nothing to pick. The pick may be the
        // current track again.
        if(mSongList.isEmpty()){
            return;
        }
        // nextInt(size) gives 0 to size-1, e.g. 0, 1 or 2 for three tracks.
        Track track=mSongList.get(new Random().nextInt(mSongList.size()));
        for(OnPlayerListener listener: mOnPlayerListeners){
            listener.onTurn(track);
        }
        play(track);
    }
    /**
     * 上一首
     */
    public void prev(){
        Log.d(TAG, "prev");
        if(mSongList.isEmpty()){
            return;
        }
        Track track=null;
        if(mMode == Mode.SHUFFLE){
            track = mSongList.get(new Random().nextInt(mSongList.size()));
        }else {
            // Example with [A, B, C]: from B it goes to A. From A, from no current track, or from
            // a track no longer in the list (indexOf -1), it wraps to C.
            if (mCurSong != null && mSongList.indexOf(mCurSong) > 0) {
                track = mSongList.get(mSongList.indexOf(mCurSong) - 1);
            } else {
                track = mSongList.get(mSongList.size() - 1);
            }
        }
        // Listeners hear the new track before play() starts preparing it.
        for(OnPlayerListener listener: mOnPlayerListeners){
            listener.onTurn(track);
        }
        play(track);
    }
    /**
     * 下一首
     */
    public void next(){
        Log.d(TAG, "next");
        if(mSongList.isEmpty()){
            return;
        }
        Track track=null;
        if(mMode == Mode.SHUFFLE){
            track = mSongList.get(new Random().nextInt(mSongList.size()));
        }else {
            if(mSongList.isEmpty()){
                reset();
                mCurSong=null;
                return;
            }
            // Example with [A, B, C]: from A it goes to B and from C it wraps to A. With no
            // current track, or one removed from the list (indexOf -1), A plays.
            if (mCurSong != null && mSongList.indexOf(mCurSong) < mSongList.size()-1) {
                track =  mSongList.get(mSongList.indexOf(mCurSong) + 1);
            } else {
                track =  mSongList.get(0);
            }
        }
        for(OnPlayerListener listener: mOnPlayerListeners){
            listener.onTurn(track);
        }
        play(track);
    }
    /**
     * 重置
     */
    public void reset() {
        // Returns the player to idle and clears both flags, so play() of the current track
        // prepares it again. Completion calls it before shuffle and next pick a track.
        Log.d(TAG, "reset");
        try {
            isPreparing=false;
            prepared=false;
            if(mMediaPlayer!=null){
                mMediaPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 指定播放位置
     * @param seconds，秒
     */
    public void seekTo(int seconds){
        Log.d(TAG, "seekTo " + seconds);
        if(mMediaPlayer!=null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The argument is in seconds and is multiplied by 1000, e.g. 90 → 90000 ms. On
                // API 26+, SEEK_CLOSEST lands on the nearest frame rather than the nearest sync
                // frame.
                mMediaPlayer.seekTo(seconds*1000,MediaPlayer.SEEK_CLOSEST);
            }else{
                mMediaPlayer.seekTo(seconds*1000);
            }
        }
    }
    /**
     * 注册监听器
     */
    public void registerListener(OnPlayerListener listener){
        if(!mOnPlayerListeners.contains(listener)){
            mOnPlayerListeners.add(listener);
        }
    }
    /**
     * 注销监听器
     */
    public void unregisterListener(OnPlayerListener listener){
        if(mOnPlayerListeners.contains(listener)) {
            mOnPlayerListeners.remove(listener);
        }
    }
    /**
     * 清空数据
     */
    public void clear(){
        // Leaves the MediaPlayer as it is. Playback goes on, but next, prev and shuffle return
        // early, and progress ticks stop because they need a current track.
        if(mSongList!=null) {
            mSongList.clear();
        }
        mCurSong=null;
    }

    /**
     * Example: a position of 95400 ms and a duration of 210000 ms reach listeners as 95 and 210
     * seconds. The tick repeats every second in the foreground and every five seconds otherwise.
     * The chain ends at the first tick that finds the player not playing or no current track.
     */
    private void notifyUpdateProgress(){
        if(mMediaPlayer.isPlaying()&&mCurSong!=null){
            for (OnPlayerListener listener:mOnPlayerListeners) {
                listener.onProgress(mMediaPlayer.getCurrentPosition()/1000, mMediaPlayer.getDuration()/1000);
            }
            mp3Notification.update(mContext,mCurSong.getTitle(),mCurSong.getNickname(),isPlaying());
            if(DeviceInfo.isForegroundApplication(mContext.getPackageName(),mContext)){
                handler.sendEmptyMessageDelayed(WHAT_PROGRESS, 1000);
            }else{
                //后台播放时，进度监听器为低频调用
                handler.sendEmptyMessageDelayed(WHAT_PROGRESS, 5000);
            }
        }
    }

    /**
     * Only WHAT_PROGRESS is handled; other codes are ignored.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_PROGRESS:
                notifyUpdateProgress();
                break;
            default:
                break;
        }
    }
    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d(TAG, "onAudioFocusChange "+focusChange+",isPlaying="+mMediaPlayer.isPlaying());
        // Transient loss records whether music was playing and pauses it; the following gain
        // resumes it only if it was playing.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            lastPlaying = mMediaPlayer.isPlaying();
            if (mMediaPlayer.isPlaying()) {
                pause();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (lastPlaying) {
                start();
            }
        }else if(focusChange==AudioManager.AUDIOFOCUS_LOSS) {
            // Permanent loss pauses too and gives up the focus request; a later prepare or start()
            // requests it again.
            lastPlaying = mMediaPlayer.isPlaying();
            if (mMediaPlayer.isPlaying()) {
                pause();
            }
            abandonAudioFocusRequest();
        }else if(focusChange==AudioManager.AUDIOFOCUS_GAIN) {
            lastPlaying = mMediaPlayer.isPlaying();
            if (mMediaPlayer.isPlaying()) {
                stop();
            }
        }else if(focusChange==AudioManager.AUDIOFOCUS_NONE){
            // AUDIOFOCUS_NONE and AUDIOFOCUS_GAIN_TRANSIENT also record lastPlaying. The first
            // stops playback, which clears prepared; the second pauses.
            lastPlaying = mMediaPlayer.isPlaying();
            if (mMediaPlayer.isPlaying()) {
                stop();
            }
        }else if(focusChange==AudioManager.AUDIOFOCUS_GAIN_TRANSIENT){
            lastPlaying = mMediaPlayer.isPlaying();
            if (mMediaPlayer.isPlaying()) {
                pause();
            }
        }
    }

    /**
     * CYCLE steps through the list and wraps. REPEAT replays the current track on completion.
     * SHUFFLE picks at random on completion and for next and prev.
     */
    public enum Mode {
        CYCLE, REPEAT, SHUFFLE
    }
    /**
     * onProgress gets seconds, or 0, 0 when a new track is set up. onPlay reports true after
     * preparation or start() and false after pause. onTurn comes before play() in next, prev and
     * shuffle.
     */
    public interface OnPlayerListener {
        void onPlay(boolean isPlaying);
        void onTurn(Track track);
        void onProgress(int current, int duration);
        void onBufferingUpdate(int percent);
        void onTimedText(String text);
    }
    public boolean isPreparing() {
        return isPreparing;
    }

    /**
     * Handler bound to the main looper that holds its context weakly; Mp3Player's constructor
     * subclasses it so messages reach Mp3Player.handleMessage.
     */
    public static class InternalHandler extends Handler {
        public final WeakReference<Context> mContext;

        public InternalHandler(Context context) {
            super(Looper.getMainLooper());
            mContext = new WeakReference<Context>(context
            );
        }

        @Override
        public void handleMessage(final Message msg) {
            final Context context= mContext.get();
            if (context == null) {
                return;
            }
            handleMessage(msg);
        }
    }
    /**
     * Called before every prepare and every successful start(); focus changes then arrive in
     * onAudioFocusChange.
     */
    private void requestAudioFocus(){
        Log.d(TAG, "requestAudioFocus");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Asks for focus for as long as the music plays and accepts delayed gain. The request is
            // kept in a field so abandonAudioFocusRequest releases the same object.
            mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                            .build())
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this)
                    .build();
            audioManager.requestAudioFocus(mAudioFocusRequest);
        } else {
            // Before API 26 the listener itself identifies the request, and
            // abandonAudioFocus(this) releases it.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }
    /**
     * Gives up the focus held by the stored request on API 26+, or by this listener on older
     * versions; called on permanent loss.
     */
    private void abandonAudioFocusRequest() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(mAudioFocusRequest);
        }else{
            audioManager.abandonAudioFocus(this);
        }
    }
}
