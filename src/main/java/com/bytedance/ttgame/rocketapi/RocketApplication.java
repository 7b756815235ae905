package com.bytedance.ttgame.rocketapi;

import android.app.Application;

/**
 * Base application of a game that uses the SDK.
 */
public class RocketApplication extends Application {
}
