package com.google.android.gms.ads.reward;

/** Stand-in for the AdMob SDK's reward item; the app reads nothing from it. */
public class RewardItem {
}
