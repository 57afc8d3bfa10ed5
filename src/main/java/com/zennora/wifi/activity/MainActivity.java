/*
 * Switches between two tab fragments by showing one and hiding the other rather than replacing
 * them, and marks the matching tab text as selected.
 */
package com.zennora.wifi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zennora.wifi.R;
import com.zennora.wifi.base.BaseActivity;
import com.zennora.wifi.fragment.InterentFragment;
import com.zennora.wifi.fragment.PersonageFragment;

/**
 * Hosts the two tabs: the Wi-Fi list and the personal page. Both stay alive, so each keeps
 * getting its events while the other is shown.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView tabInterent, tabPersonage;
    private Fragment interent, personage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabInterent = (TextView) findViewById(R.id.tab_interent);
        tabPersonage = (TextView) findViewById(R.id.tab_personage);
        tabInterent.setOnClickListener(this);
        tabPersonage.setOnClickListener(this);
        interent = new InterentFragment();
        personage = new PersonageFragment();
        // Both fragments go into the same container at once, with the personal page hidden, so
        // neither view is destroyed when the tab changes.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_content, interent)
                .add(R.id.main_content, personage)
                .hide(personage)
                .commit();
        tabInterent.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Only the two tabs carry this listener, so any view other than the Wi-Fi tab selects the
        // personal page.
        boolean showInterent = v == tabInterent;
        tabInterent.setSelected(showInterent);
        tabPersonage.setSelected(!showInterent);
        // Show and hide sit in one transaction so that the screen never displays both pages or
        // neither.
        getSupportFragmentManager().beginTransaction()
                .show(showInterent ? interent : personage)
                .hide(showInterent ? personage : interent)
                .commit();
    }
}
