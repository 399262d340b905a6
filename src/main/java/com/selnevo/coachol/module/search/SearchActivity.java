/*
 * Hosts the search screen. It inflates the layout, binds its views, and then adds a new search
 * fragment to the content container. That fragment carries all of the search behaviour.
 */
package com.selnevo.coachol.module.search;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.selnevo.coachol.R;

public class SearchActivity extends com.selnevo.coachol.base.BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        ButterKnife.bind(this);

        SearchFragment fragment = new SearchFragment();
        // The fragment is added on every onCreate without checking for an existing one.
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
    }

}
