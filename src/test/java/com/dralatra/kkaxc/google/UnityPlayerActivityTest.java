/*
 * Drives UnityPlayerActivity through Robolectric the way the game's scripts would and checks what
 * it forwards to the engine. Each test builds the activity, calls lifecycle, input or ad methods,
 * then runs idle() so the stub ads' posted load and show callbacks fire. The stub UnityPlayer logs
 * every call under the tag Unity, and unity() reads those lines back in order. ShadowLog.clear()
 * drops what launch has already written.
 */
package com.dralatra.kkaxc.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Plays the game's part: calls the activity as the Unity scripts do and reads what reached the engine. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    private static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, which is why a launch alone logs
     * start then resume.
     */
    private static ActivityController<UnityPlayerActivity> launch() {
        return Robolectric.buildActivity(UnityPlayerActivity.class, launcherIntent()).setup();
    }

    /**
     * Runs every task queued on the main looper; the stub ads post their callbacks there, so
     * without this none of them fire.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached the engine, as the Unity stand-in logs it. */
    private static List<String> unity() {
        // ShadowLog keeps each Log call; those tagged Unity are returned in the order they were
        // written.
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void launchesFromTheLauncherIntentWithThePlayerAsContent() throws Exception {
        assertEquals(UnityPlayerActivity.class.getName(), launcherIntent().getComponent().getClassName());
        UnityPlayerActivity activity = launch().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.hasFocus());
        assertNull(activity.getActionBar());
        assertEquals(List.of("start", "resume"), unity());
        idle();
        assertEquals(1, activity.mUnityPlayer.getChildCount());

        PackageManager pm = activity.getPackageManager();
        // Manifest is the app's own generated class, not android.Manifest; its C2D_MESSAGE
        // permission must be signature-level and also requested by the app.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE,
                pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).protectionLevel);
        String[] used = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(List.of(used).contains(Manifest.permission.C2D_MESSAGE));
    }

    @Test
    public void loadedBannerSpansTheBottomEdgeOnce() {
        UnityPlayerActivity activity = launch().get();
        idle();
        activity.showBannerToBottom();
        idle();
        // Showing the already loaded banner must not add a second view.
        assertEquals(1, activity.mUnityPlayer.getChildCount());
        View banner = activity.mUnityPlayer.getChildAt(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, lp.width);
        assertEquals(Gravity.BOTTOM, lp.gravity);
        assertEquals(activity.mUnityPlayer.getHeight(), banner.getBottom());
        assertEquals(activity.mUnityPlayer.getWidth(), banner.getWidth());
    }

    @Test
    public void interstitialPausesTheGameUntilClosedAndNextOneLoads() {
        // Built with create() alone, so no start or resume is logged and the list begins empty
        // without clearing.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        // No idle has run yet, so no stub load has finished, and this call is expected to reach
        // the engine with nothing.
        activity.showInterstitialToPlay();
        idle();
        assertEquals(List.of(), unity());
        activity.showInterstitialToPlay();
        idle();
        // The third show succeeds only if closing the second ad started a new load, which the same
        // idle pass then finished.
        activity.showInterstitialToPlay();
        idle();
        assertEquals(List.of("pause", "resume", "pause", "resume"), unity());
    }

    @Test
    public void rewardedVideoUnlocksEachRoleOnlyWhenOneWasReady() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
        activity.unLockRole(1);
        idle();
        assertEquals(List.of(), unity());
        activity.unLockRole(3);
        idle();
        activity.unLockRole(7);
        idle();
        // Role 3 gives MyAPI.SetUnLockRole(player3). The unlock comes after resume even though the
        // stub calls onRewarded before closing, so it is expected only once the video has closed.
        assertEquals(List.of("pause", "resume", "MyAPI.SetUnLockRole(player3)",
                "pause", "resume", "MyAPI.SetUnLockRole(player7)"), unity());
    }

    @Test
    public void rewardedVideoRevivesTheRole() {
        UnityPlayerActivity activity = launch().get();
        idle();
        ShadowLog.clear();
        activity.reviveRole();
        idle();
        assertEquals(List.of("pause", "resume", "MyAPI.SetReviveRole()"), unity());
    }

    @Test
    public void lifecycleReachesTheEngine() {
        ActivityController<UnityPlayerActivity> controller = launch();
        UnityPlayerActivity activity = controller.get();
        ShadowLog.clear();
        // Expected: pause, resume; lowMemory from onLowMemory and again from
        // TRIM_MEMORY_RUNNING_CRITICAL, but none from TRIM_MEMORY_RUNNING_LOW;
        // configurationChanged 2, ORIENTATION_LANDSCAPE being 2; windowFocusChanged false; then
        // pause, stop and quit.
        controller.pause().resume();
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // Robolectric recreates the activity unless the manifest's configChanges covers the
        // change, so the same instance means the activity handles the change itself.
        assertSame(activity, controller.get());
        controller.windowFocusChanged(false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        controller.newIntent(intent);
        assertSame(intent, activity.getIntent());
        controller.pause().stop().destroy();
        assertEquals(List.of("pause", "resume", "lowMemory", "lowMemory", "configurationChanged 2",
                "windowFocusChanged false", "pause", "stop", "quit"), unity());
    }

    @Test
    public void inputReachesTheEngineAndItsAnswerIsReturned() {
        UnityPlayerActivity activity = launch().get();
        ShadowLog.clear();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
        KeyEvent multiple = new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent scroll = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 10, 10, 0);
        scroll.setSource(InputDevice.SOURCE_CLASS_JOYSTICK);
        for (KeyEvent key : List.of(down, up, multiple)) {
            // The stub's injectEvent always returns true, which the activity passes back.
            assertTrue(activity.dispatchKeyEvent(key));
        }
        assertTrue(activity.dispatchTouchEvent(touch));
        assertTrue(activity.dispatchGenericMotionEvent(scroll));
        // The expected lines use each event's toString as the stub does, so every event must be
        // injected once, in dispatch order.
        List<String> injected = Stream.<InputEvent>of(down, up, multiple, touch, scroll)
                .map(event -> "injectEvent " + event).collect(Collectors.toList());
        assertEquals(injected, unity());
    }
}
