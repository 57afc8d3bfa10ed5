/*
 * Stand-in for the AutoLayout library's activity (com.zhy:autolayout), which no registry serves:
 * a plain AppCompatActivity, without the screen-size scaling.
 */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

/**
 * There is no onCreateView override, so layout tags are not swapped for Auto views as the
 * library's activity does.
 */
public class AutoLayoutActivity extends AppCompatActivity {
}
