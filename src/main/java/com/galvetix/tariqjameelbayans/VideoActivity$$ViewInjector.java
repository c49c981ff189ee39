/*
 * Binds the view with id `app_bar` to `VideoActivity.mToolBar`, requiring it to exist, and nulls
 * the field again on reset; ButterKnife calls both methods.
 */
package com.galvetix.tariqjameelbayans;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class VideoActivity$$ViewInjector implements Injector<VideoActivity> {
    @Override
    public void inject(Finder finder, final VideoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.app_bar, "field 'mToolBar'");
        target.mToolBar = finder.castView(view, R.id.app_bar, "field 'mToolBar'");
    }

    @Override
    public void reset(VideoActivity target) {
        target.mToolBar = null;
    }
}
