package com.app.livecricketapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

/**
 * Opens on the match whose key (String extra "key") and type (int extra "type", 2 when absent)
 * come in the Intent, as a push notification's data would. Page 0 is the live board, page 1 the
 * full scorecard; both are switched to the match once they are attached and resumed.
 */
public class MainActivity extends FragmentActivity {
    static boolean adLoad;

    String key;
    int type;
    scoreBoard board;
    fullScore card;
    boolean matchOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        key = getIntent().getStringExtra("key");
        // A missing key becomes empty, so refreshKey never gets null.
        if (key == null) key = "";
        type = getIntent().getIntExtra("type", 2);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new scoreBoard() : new fullScore();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                // The pages are added (and brought up to the activity's state) here.
                super.finishUpdate(container);
                // Opens the match once only, and only after both pages are attached and resumed.
                // Later page changes pass through here too and must not reset them.
                if (!matchOpened && board != null && card != null
                        && board.isResumed() && card.isResumed()) {
                    matchOpened = true;
                    // Only the live board takes the type; the scorecard gets just the key.
                    board.refreshKey(key, type);
                    card.refreshKey(key);
                }
            }
        });
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Pages are captured here rather than in getItem, because the pager reuses fragments it
        // already holds without calling getItem.
        if (fragment instanceof scoreBoard) board = (scoreBoard) fragment;
        else if (fragment instanceof fullScore) card = (fullScore) fragment;
    }
}
