/*
 * Index screen: sets context to itself, and BaseActivity's onCreate then shows the activity_index
 * layout.
 */
package com.galvetix.tariqjameelbayans;

import android.os.Bundle;

public class IndexActivity extends BaseActivity {

    @Override
    protected void initialize(Bundle savedInstanceState) {
        context = this;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index;
    }
}
