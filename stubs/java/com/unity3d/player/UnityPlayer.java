// Stand-in for the Unity engine's player class: only the activity that the game shows.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /** The activity that the Unity game runs in; the Unity side sets it. */
    public static Activity currentActivity;
}
