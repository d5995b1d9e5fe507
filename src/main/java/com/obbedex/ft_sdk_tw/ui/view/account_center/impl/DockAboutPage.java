package com.obbedex.ft_sdk_tw.ui.view.account_center.impl;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

import java.util.Calendar;

public class DockAboutPage extends BaseActivityPage {

	private final String TAG = "DockAboutPage";
	private RelativeLayout mBackLayout = null;
	private TextView versionTextView;
	private int mTag;

	/**
	 * Leaves mTag at 0, so closing quits instead of stepping back.
	 */
	public DockAboutPage(Context context, PageManager manager, BJMGFActivity activity) {
		super((ReflectResourceId.getLayoutId(context, "bjmgf_sdk_dock_about_page")), context, manager, activity);
	}

	public DockAboutPage(Context context, PageManager manager, BJMGFActivity activity, int mTag) {
		super((ReflectResourceId.getLayoutId(context, "bjmgf_sdk_dock_about_page")), context, manager, activity);
		this.mTag = mTag;
	}

	@Override
	public void onCreateView(View view) {
		mBackLayout = (RelativeLayout) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_about_closeLlId"));
		versionTextView = (TextView) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_version_TvId"));
		mBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mTag == 2){
					manager.previousPage();
				}else {
					quit();
				}
			}
		});

		// Prefixes the version from AppInfoData with "V ".
		versionTextView.setText("V " + AppInfoData.getVersion());
		TextView copyRightShowTextView = (TextView) view.findViewById(ReflectResourceId.getViewId(context, "bjmgf_sdk_aboutCopyRightShowId"));

		Calendar cal = Calendar.getInstance();
		copyRightShowTextView.setText(String.format(context.getResources().getString(ReflectResourceId.getStringId(context, "bjmgf_sdk_aboutCopyRightStr")), cal.get(Calendar.YEAR)));
		// The base view setup runs only after the listeners and texts are in place.
		super.onCreateView(view);
	}

	@Override
	public void goBack() {
		if (mTag == 2) {
			manager.previousPage();
		} else {
			quit();
		}
	}

	/**
	 * The page has no state to refresh, so this is left empty.
	 */
	@Override
	public void setView() {

	}
}
