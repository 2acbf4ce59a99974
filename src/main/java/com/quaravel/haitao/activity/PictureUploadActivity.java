package com.quaravel.haitao.activity;

/**
 * Named only as the component of MyLocationActivity's result intents; nothing starts it.
 */
public class PictureUploadActivity extends android.app.Activity {
}
