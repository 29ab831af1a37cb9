/*
 * Application subclass with no added behaviour; it only extends Application.
 */
package com.pelmelio.livewallpapersetting;

import android.app.Application;

public class MyLwpApp extends Application {

}
