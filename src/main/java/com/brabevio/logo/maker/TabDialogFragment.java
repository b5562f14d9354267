/*
 * Shows a full-screen dialog with a tab strip above a ViewPager of six logo category pages, each
 * built by TabFragmentFactory from a key string.
 */
package com.brabevio.logo.maker;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class TabDialogFragment extends DialogFragment {

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is embedded as a plain view rather than shown as a
        // dialog, and then there is no window to resize.
        if (getDialog() == null)
            return;

        // This runs after super.onStart has shown the dialog, so the new attributes apply to the
        // live window.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Both sizes become MATCH_PARENT to fill the screen.
        getDialog().getWindow().setAttributes(params);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before any content is set. DialogFragment attaches the view
        // from onCreateView only later, so calling it here is allowed.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_sample, container, false);

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.masterViewPager);

        // The child fragment manager keeps the pages nested inside this fragment, so they are
        // removed together with the dialog.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

        adapter.addFragment("Simple Logo", TabFragmentFactory.newInstance("simple"));
        adapter.addFragment("3D Logo", TabFragmentFactory.newInstance("threed"));
        adapter.addFragment("Shape Logo", TabFragmentFactory.newInstance("shape"));
        adapter.addFragment("Fashion Logo", TabFragmentFactory.newInstance("fashion"));
        adapter.addFragment("Home Logo", TabFragmentFactory.newInstance("home"));
        adapter.addFragment("Music Logo", TabFragmentFactory.newInstance("music"));


        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page and keeps the selected tab and the
        // current page in step both ways.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }
}
