/*
 * Base for the app's screens: onCreate calls initialize before any view exists, and calls
 * setupViews only after the layout is set and ButterKnife has bound the annotated view fields, so
 * subclasses may use bound views only in setupViews.
 */
package com.galvetix.tariqjameelbayans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.galvetix.helper.GoogleAds;
import com.galvetix.sharedPreference.SharedPref;

/**
 * The screens' frame: initialize, the layout and its injected views, then setupViews.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * These start null; subclasses assign the ones they use, as IndexActivity sets context in
     * initialize.
     */
    protected Context context;
    protected SharedPref sharedPref;
    protected GoogleAds ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.inject(this);
        setupViews(savedInstanceState);
    }

    protected abstract void initialize(Bundle savedInstanceState);

    protected abstract void setupViews(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    public void openActivity(Class<?> activityClass, Bundle extras) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtras(extras);
        startActivity(intent);
    }
}
