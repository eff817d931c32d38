package com.meizu.gamesdk.offline.core;

import android.app.Application;

/**
 * Stand-in for the store's offline game SDK (no registry serves it): the Application base the app extends.
 */
public class MzGameApplication extends Application {
}
