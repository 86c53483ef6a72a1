/*
 * Lets a PreferenceActivity use AppCompat features by sending content views, menus, titles and
 * lifecycle events through one AppCompatDelegate. The delegate is made on first use and kept for
 * the life of the activity. In onCreate the delegate's view factory and onCreate run before the
 * framework's onCreate. In the other lifecycle callbacks the framework method runs first and the
 * delegate follows. The class is abstract, so a concrete settings screen must extend it.
 */
package com.braviria.techiapplib.commonActivityBraviRia;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    /**
     * Made lazily by getDelegate and then reused, so every override talks to the same delegate
     * instance.
     */
    private AppCompatDelegate appCompatDelegate;

    private AppCompatDelegate getDelegate() {
        if (this.appCompatDelegate == null) {
            // No AppCompatCallback is passed; the delegate is bound to this activity as its window
            // host.
            this.appCompatDelegate = AppCompatDelegate.create(this, null);
        }
        return this.appCompatDelegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppCompat requires the view factory to be installed before super.onCreate and before any
        // layout is inflated, so that its widget substitutes apply.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Passes the new title to the delegate so the AppCompat action bar shows the same title as
        // the framework.
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Routing every setContentView overload through the delegate places the layout inside
        // AppCompat's decor, which hosts the action bar.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }
}
