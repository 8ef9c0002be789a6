package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for appcompat-v7's AppCompatActivity, which no registry here serves: support-v4's
 * FragmentActivity, which Glide's Glide.with(activity) needs.
 */
public class AppCompatActivity extends FragmentActivity {
}
