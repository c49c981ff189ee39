/*
 * Plays one YouTube video named by the launch extras and lets the user add it to or remove it from
 * favorites held by `DBManager`. `setupViews` reads the extras and then, only with a network,
 * initialises the player fragment and reads the favorite state. Player callbacks arrive here. A
 * fresh initialization loads the video, fullscreen changes request an orientation, and orientation
 * changes switch fullscreen and the toolbar. The fields `playerAvailable` and `isFavorite` decide
 * the options menu, which is rebuilt via `invalidateOptionsMenu` after each change.
 */
package com.galvetix.tariqjameelbayans;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.InjectView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.google.android.youtube.player.YouTubePlayer.PlayerStyle;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.galvetix.helper.DBManager;
import com.galvetix.helper.FileIOUtils;
import com.galvetix.utils.AudioUtil;
import com.galvetix.utils.StatusBarUtil;
import com.galvetix.utils.YouTubeApp;

public class VideoActivity extends BaseActivity implements YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {

    private YouTubePlayerSupportFragment playerFragment;
    private YouTubePlayer player;

    /**
     * Filled from a string resource in `initialize` and reused for every fragment initialization,
     * including the retry after recovery.
     */
    private String developerKey = "";

    private boolean isFavorite = false;
    /**
     * Set false when there is no network at setup. `onCreateOptionsMenu` then shows no menu.
     */
    private boolean playerAvailable = true;
    
    /**
     * Tags the recovery dialog, so that `onActivityResult` can recognise its result and retry
     * initialization.
     */
    public static int recoveryRequestCode = 10;
    
    private String videoId = "", videoTitle = "", videoThumb = "";

    /**
     * Below API level 9 a fixed orientation is used; from 9 on, the sensor variant allows either
     * direction of the same orientation.
     */
    @SuppressLint("InlinedApi")
    private static final int portraitOrientation = (Build.VERSION.SDK_INT < 9) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    @SuppressLint("InlinedApi")
    private static final int landscapeOrientation = (Build.VERSION.SDK_INT < 9) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    @InjectView(R.id.app_bar)
    Toolbar mToolBar;

    private void initPlayerFragment() {
        // The fragment must exist in the layout under `playerFragment`. Initialization reports
        // back through `onInitializationSuccess` or `onInitializationFailure`.
        playerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.playerFragment);
        playerFragment.initialize(developerKey, this);
    }

    @Override
    public void onLoading() {

    }
    
    @Override
    protected void initialize(Bundle savedInstanceState) {
        // Keeps the screen awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;

        // The shared static path is computed only while it is still empty, and then reused.
        if(Constants.storagePath.equals("")) {
            Constants.storagePath = FileIOUtils.getStoragePath(context);
        }

        developerKey = getString(R.string.youtube_developer_key);
    }

    @Override
    public void onError(ErrorReason reason) {
        Log.e("onError", "onError : " + reason.name());
        // Only a `NOT_PLAYABLE` error hands the same `videoId` to `YouTubeApp`; other reasons are
        // just logged.
        if ( ErrorReason.NOT_PLAYABLE.equals(reason) ) {
            //Open video with youtube app
            YouTubeApp.playVideo(VideoActivity.this, videoId);
        }
    }

    @Override
    public void onInitializationFailure(Provider provider, YouTubeInitializationResult result) {
        // A resolvable failure shows a dialog under `recoveryRequestCode`. Any other failure shows
        // a long toast, and the player stays uninitialised.
        if (result.isUserRecoverableError()) {
            // Let the user resolve the initialization error
            result.getErrorDialog(this, recoveryRequestCode).show();
        } else {
            String error = String.format("There was an error initializing the YouTubePlayer (%1$s)", result.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;

        player.setOnFullscreenListener(this);
        player.setPlayerStateChangeListener(this);
        
        player.setPlayerStyle(PlayerStyle.DEFAULT);
        player.setFullscreenControlFlags(15);
        
        // A restored player keeps its earlier playback, so loading again would restart the video.
        if ( !wasRestored ) {
            player.loadVideo(videoId);
        }
    }
    
    @Override
    public void onLoaded(String s) {

    }    

    @Override
    public void onFullscreen(boolean isFullscreen) {
        // Fullscreen requests landscape and leaving it requests portrait. The resulting rotation
        // is handled again in `onConfigurationChanged`.
        if( isFullscreen ) {
            setRequestedOrientation(landscapeOrientation);
        } else {
            setRequestedOrientation(portraitOrientation);
        }
    }    

    @Override
    public void onAdStarted() {
        
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The navigation icon acts as Back, and the title is cleared.
        if ( mToolBar != null ) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);
            mToolBar.setNavigationIcon(R.drawable.title_shadow);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // The launching intent must carry extras. `VID` is used for playback and favorites;
        // `VTITLE` and `VTHUMB` are only stored with a favorite.
        Bundle extras = getIntent().getExtras();
        
        videoId   = extras.getString("VID");   
        videoTitle = extras.getString("VTITLE");
        videoThumb = extras.getString("VTHUMB");
                       
        // Analytics for Video Player Screen view
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "Video Player Screen");
        ((Global) getApplication()).analytics.logEvent("view_item", bundle);

        // Without a network the player is never initialised and the favorite state is not read.
        // Rebuilding the menu then hides its actions.
        if( !Constants.isNetworkAvailable(this) ) {
            playerAvailable = false;
            invalidateOptionsMenu();
        } else {
            playerAvailable = true;
            initPlayerFragment();
            updateFavoriteState();
        }
    }
       
    @Override
    public void onVideoStarted() {        
        // Refreshes the status bar when playback starts.
        StatusBarUtil.updateStatusBar(this);
    }

    @Override
    public void onVideoEnded() {

    }
              
    /**
     * The video counts as a favorite if the query returns at least one row. The cursor and
     * database are closed before the menu is rebuilt to show the matching icon.
     */
    public void updateFavoriteState() {
        DBManager database =  new DBManager(VideoActivity.this);
        database.open();

        Cursor cursor = database.getFavorite(videoId);

        if (cursor.moveToFirst()) {
            isFavorite = true;
        } else {
            isFavorite = false;
        }
        
        cursor.close();

        database.close();

        invalidateOptionsMenu();
    }

    /**
     * Chooses between add and remove from the cached `isFavorite` without querying again, so it
     * relies on `updateFavoriteState` having run. The flag is flipped to match the action taken.
     */
    public void toggleFavorite() {
        DBManager database =  new DBManager(VideoActivity.this);
        database.open();

        if(isFavorite) {
            database.removeFavorite(videoId);
            isFavorite = false;
            Constants.showToast(this, "Removed from favorites");
        } else {
            database.addFavorite(videoId, videoTitle, videoThumb);
            isFavorite = true;
            Constants.showToast(this, "Added to favorites");
        }

        database.close();

        invalidateOptionsMenu();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the recovery dialog's result retries initialization, whatever its result code;
        // other requests are ignored.
        if ( requestCode == recoveryRequestCode ) {
            playerFragment.initialize(developerKey, this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        StatusBarUtil.updateStatusBar(this);

        // Rotation keeps the player in step: landscape turns fullscreen on and hides the toolbar,
        // and portrait reverses both. Nothing changes before the player is initialised.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (player != null) {
                player.setFullscreen(true);
                mToolBar.setVisibility(View.GONE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (player != null) {
                player.setFullscreen(false);
                mToolBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu, which happens when setup found no network.
        if( playerAvailable ) {
            getMenuInflater().inflate(R.menu.menu_video, menu);    
            if( isFavorite ) {
                menu.findItem(R.id.action_fav).setIcon(R.drawable.ic_favorite_added);
            } else {
                menu.findItem(R.id.action_fav).setIcon(R.drawable.ic_favorite_add);
            }
            return true;
        }

        return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Volume keys are handled through `AudioUtil`, followed by a status-bar refresh, and
        // returning true stops the default volume handling. Every other key goes to the
        // superclass.
        if( keyCode == KeyEvent.KEYCODE_VOLUME_UP ) {
            AudioUtil.adjustVolume(getApplicationContext(), true, true);
            StatusBarUtil.updateStatusBar(this);
        } else if( keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ) {
            AudioUtil.adjustVolume(getApplicationContext(), false, true);
            StatusBarUtil.updateStatusBar(this);
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the favorite action is handled here; all other items fall through to the
        // superclass.
        switch (item.getItemId()) {
        case R.id.action_fav: {
            toggleFavorite();
            return true;
        }
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }
}
