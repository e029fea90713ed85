/*
 * Hosts a UnityPlayer view as the activity's whole content and forwards lifecycle, memory,
 * configuration, focus, key, touch and generic motion events to it. On creation it also sets up
 * three AdMob formats: a banner overlaid at the bottom of the player view, an interstitial and a
 * rewarded video. Each is loaded right away and reloaded after it is closed. unLockRole and
 * reviveRole record the pending item (ItemType, PlayerID) and the rewards still needed (ADNum),
 * then show the rewarded video. The listener counts rewards down and, when the video closes with
 * the count at zero, sends a message to the Unity object "MyAPI". Unity is paused while an
 * interstitial or rewarded video is on screen and resumed when it closes.
 */
package com.dralatra.kkaxc.google;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    /**
     * Built once in initAdmob and reused each time the banner is attached to the player view.
     */
    FrameLayout.LayoutParams lp;
    /**
     * Created in onCreate; every lifecycle and input override dereferences it without a null
     * check, so it must exist before any of them run.
     */
    protected UnityPlayer mUnityPlayer;
    private InterstitialAd mInterstitialAd = null;
    private String APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private String BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
    private String FULL_ID = "ca-app-pub-0000000000000000/0000000000";
    private String RewardedVideo_ID = "ca-app-pub-0000000000000000/0000000000";
    private AdView mAdView = null;
    /**
     * Set true by the banner's onAdLoaded and false by its onAdClosed; showBannerToBottom uses it
     * to choose between attaching the banner and requesting a new one.
     */
    private boolean isShowBanner = false;
    /**
     * Holds the last interstitial load error code; it keeps this initial value until a load fails.
     */
    int errorADL = -100000;
    int errorADB = -100000;
    /**
     * 1 means a role unlock is pending and 2 a revive; onRewardedVideoAdClosed grants nothing for
     * any other value.
     */
    int ItemType = 0;
    /**
     * Rewards still needed before the pending item is granted. It starts at -1, so closing a video
     * before any request grants nothing. For example, unLockRole sets 1, one onRewarded makes it
     * 0, and the close then grants the unlock.
     */
    int ADNum = -1;
    /**
     * Sent to Unity as the argument of the unlock message.
     */
    public String PlayerID = "";
    private RewardedVideoAd mRewardedVideoAd = null;

    public UnityPlayerActivity() {
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        // No title bar; it must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The player takes this activity as its context, fills the window and takes focus so that
        // key events reach it.
        this.mUnityPlayer = new UnityPlayer(this);
        setContentView(this.mUnityPlayer);
        this.mUnityPlayer.requestFocus();
        // Runs after setContentView because the banner is later added as a child of mUnityPlayer.
        initAdmob();
    }

    private void initAdmob() {
        // The SDK is initialized with the app ID before any ad object is created.
        MobileAds.initialize(this, this.APP_ID);
        this.mAdView = new AdView(this);
        this.mAdView.setAdSize(AdSize.BANNER);
        this.mAdView.setAdUnitId(this.BANNER_ID);
        // The banner spans the full width at its own height, at the bottom edge of the player view.
        this.lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.lp.gravity = Gravity.BOTTOM;
        this.mAdView.loadAd(new AdRequest.Builder().build());
        // Once a banner has loaded, it is flagged and attached at the bottom through
        // showBannerToBottom.
        this.mAdView.setAdListener(new AdListener() {
            @Override // com.google.android.gms.ads.AdListener
            public void onAdClosed() {
                UnityPlayerActivity.this.mAdView.loadAd(new AdRequest.Builder().build());
                UnityPlayerActivity.this.isShowBanner = false;
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdFailedToLoad(int errorCode) {
                UnityPlayerActivity.this.TxetMasgeL("Banner bad");
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdLoaded() {
                // The flag is set before the call so that the posted runnable takes the attach
                // branch.
                UnityPlayerActivity.this.isShowBanner = true;
                UnityPlayerActivity.this.showBannerToBottom();
                UnityPlayerActivity.this.TxetMasgeL("Banner good");
            }
        });
        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId(this.FULL_ID);
        this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
        this.mInterstitialAd.setAdListener(new AdListener() {
            @Override // com.google.android.gms.ads.AdListener
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdFailedToLoad(int errorCode) {
                // Only the code is stored; no retry is started here, so the next load comes from
                // showInterstitialToPlay.
                UnityPlayerActivity.this.errorADL = errorCode;
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdClosed() {
                // Resumes the player paused in showInterstitialToPlay. It then requests the next
                // interstitial, since a loaded one is shown only once.
                UnityPlayerActivity.this.mUnityPlayer.resume();
                UnityPlayerActivity.this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override // com.google.android.gms.ads.AdListener
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
        // The rewarded video object is the shared instance from MobileAds; its listener is set
        // before the first load so that the load callbacks reach it.
        this.mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        this.mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoListener());
        loadRewardedVideoAd();
    }

    class RewardedVideoListener implements RewardedVideoAdListener {
        @Override
        public void onRewardedVideoAdLeftApplication() {
        }

        @Override
        public void onRewardedVideoAdLoaded() {
        }

        @Override
        public void onRewardedVideoAdOpened() {
        }

        @Override
        public void onRewardedVideoCompleted() {
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        RewardedVideoListener() {
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // A new video is requested before the grant so that one can be ready for the next
            // request; Unity is resumed after the pause in playVideo.
            UnityPlayerActivity.this.loadRewardedVideoAd();
            UnityPlayerActivity.this.mUnityPlayer.resume();
            // Grant the pending item only once the required number of rewards was earned
            if (UnityPlayerActivity.this.ADNum == 0) {
                // Case 1 passes the stored PlayerID to "SetUnLockRole"; case 2 calls
                // "SetReviveRole" with an empty argument.
                switch (UnityPlayerActivity.this.ItemType) {
                    case 1:
                        UnityPlayerActivity.this.TxetMasgeL("解锁" + UnityPlayerActivity.this.PlayerID);
                        UnityPlayer.UnitySendMessage("MyAPI", "SetUnLockRole", UnityPlayerActivity.this.PlayerID);
                        break;
                    case 2:
                        UnityPlayer.UnitySendMessage("MyAPI", "SetReviveRole", "");
                        break;
                }
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // With ADNum set to 1 by unLockRole or reviveRole, one reward brings it to 0. A second
            // reward before the next request takes it to -1, and a later close then grants
            // nothing.
            UnityPlayerActivity.this.ADNum--;
            UnityPlayerActivity.this.TxetMasgeL("reward!!!" + UnityPlayerActivity.this.ADNum);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            // The failure is only passed to the no-op log hook; no new load is started here.
            UnityPlayerActivity.this.TxetMasgeL("onRewardedVideoAdFailedToLoad!!!" + errorCode);
        }
    }

    /**
     * Each load builds a fresh request against RewardedVideo_ID on the shared instance.
     */
    private void loadRewardedVideoAd() {
        this.mRewardedVideoAd.loadAd(this.RewardedVideo_ID, new AdRequest.Builder().build());
    }

    /**
     * Runs on the UI thread because it changes the view tree and may be called from other threads.
     */
    public void showBannerToBottom() {
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (UnityPlayerActivity.this.isShowBanner) {
                    // ViewGroup.removeView does nothing for a view that is not a child. Removing
                    // first lets addView run without throwing for a view that already has a
                    // parent, and puts the banner above the player as the last child.
                    UnityPlayerActivity.this.mUnityPlayer.removeView(UnityPlayerActivity.this.mAdView);
                    UnityPlayerActivity.this.mUnityPlayer.addView(UnityPlayerActivity.this.mAdView, UnityPlayerActivity.this.lp);
                } else if (!UnityPlayerActivity.this.mAdView.isLoading() && !UnityPlayerActivity.this.isShowBanner) {
                    UnityPlayerActivity.this.mAdView.loadAd(new AdRequest.Builder().build());
                }
            }
        });
    }

    /**
     * Shows the interstitial if one is ready and otherwise only starts a load, so a call made
     * while nothing is loaded shows nothing.
     */
    public void showInterstitialToPlay() {
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (UnityPlayerActivity.this.mInterstitialAd.isLoaded()) {
                    // Unity is paused before the interstitial covers it; the listener's onAdClosed
                    // resumes it.
                    UnityPlayerActivity.this.mUnityPlayer.pause();
                    UnityPlayerActivity.this.mInterstitialAd.show();
                } else if (!UnityPlayerActivity.this.mInterstitialAd.isLoading()) {
                    if (!UnityPlayerActivity.this.mInterstitialAd.isLoaded()) {
                        UnityPlayerActivity.this.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }
            }
        });
    }

    /**
     * Shows the rewarded video on the UI thread, pausing Unity first; if none is loaded, it
     * requests one and shows nothing, leaving ItemType and ADNum set for the next close.
     */
    private void playVideo() {
        TxetMasgeL("有奖");
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (UnityPlayerActivity.this.mRewardedVideoAd.isLoaded()) {
                    UnityPlayerActivity.this.mUnityPlayer.pause();
                    UnityPlayerActivity.this.mRewardedVideoAd.show();
                } else if (!UnityPlayerActivity.this.mRewardedVideoAd.isLoaded()) {
                    UnityPlayerActivity.this.loadRewardedVideoAd();
                }
            }
        });
    }

    /**
     * For example, rolePlayerID 3 gives PlayerID "player3".
     */
    public void unLockRole(int rolePlayerID) {
        TxetMasgeL("解锁了没");
        this.ItemType = 1;
        this.ADNum = 1;
        this.PlayerID = "player" + rolePlayerID;
        playVideo();
    }

    public void reviveRole() {
        TxetMasgeL("复活");
        this.ItemType = 2;
        this.ADNum = 1;
        playVideo();
    }

    // Debug log hook; intentionally does nothing
    public void TxetMasgeL(String log) {
    }

    @Override // android.app.Activity
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so that later getIntent calls return it instead of the launch
        // intent.
        setIntent(intent);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        // The Unity player is shut down before the activity's own teardown.
        this.mUnityPlayer.quit();
        super.onDestroy();
        if (this.mAdView != null) {
            this.mAdView.destroy();
        }
        // The rewarded video is released last, so that its listener no longer holds this activity.
        if (this.mRewardedVideoAd != null) {
            this.mRewardedVideoAd.destroy(this);
        }
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        // The game and the banner pause together, and onResume restores both.
        this.mUnityPlayer.pause();
        if (this.mAdView != null) {
            this.mAdView.pause();
        }
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        this.mUnityPlayer.resume();
        if (this.mAdView != null) {
            this.mAdView.resume();
        }
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        // onStart and onStop map directly onto the player's start and stop.
        this.mUnityPlayer.start();
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
        this.mUnityPlayer.stop();
    }

    @Override // android.app.Activity
    public void onLowMemory() {
        super.onLowMemory();
        // Both memory callbacks end in the same lowMemory call on the player.
        this.mUnityPlayer.lowMemory();
    }

    @Override // android.app.Activity
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only this level is passed on to Unity as low memory.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            this.mUnityPlayer.lowMemory();
        }
    }

    @Override // android.app.Activity
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are forwarded so that the player can react to them itself, because
        // the activity is not recreated here.
        this.mUnityPlayer.configurationChanged(newConfig);
    }

    @Override // android.app.Activity
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override // android.app.Activity
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE, which carries repeated or character input, goes to Unity directly; all
        // other key events go through normal dispatch to onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return this.mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override // android.app.Activity
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key up and key down go straight to Unity, and its result tells Android whether the event
        // was consumed.
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override // android.app.Activity
    public boolean onTouchEvent(MotionEvent event) {
        // Touch and generic motion events are passed to Unity unchanged.
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override // android.app.Activity
    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }
}
