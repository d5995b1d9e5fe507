/*
 * Shows a "more" page whose main action is deleting the account. Tapping the delete row opens a
 * CloseAccountDialog on the hosting activity. setView relabels that row with the current passport
 * type unless the type is "Self". Both the back arrow and goBack return to the previous page when
 * mTag is 2 and quit otherwise. The page creates an account presenter with itself as the view, but
 * its showError and showSuccess callbacks have empty bodies.
 */
package com.obbedex.ft_sdk_tw.ui.view.account_center.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.ft_sdk_tw.R;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.dialog.CloseAccountDialog;
import com.obbedex.ft_sdk_tw.utils.ReflectResourceId;

public class DockMorePage extends BaseActivityPage implements IBaseView {

	private final String TAG = "DockMorePage";

	private RelativeLayout mBackLayout;
    private RelativeLayout llyDelete;
	private TextView txtDeleteTipsTitle;
    private Activity mActivtiy;
    private IAccountPresenter iAccountPresenter;
	/**
	 * A value of 2 makes back return to the previous page. The three-argument constructor leaves
	 * it at 0, so back quits.
	 */
	private int mTag;

	public DockMorePage(Context context,
                        PageManager manager, BJMGFActivity activity) {
		super(R.layout.bjmgf_sdk_dock_more_page, context, manager,
				activity);
        mBackLayout = null;
        // Stored separately because the dialog and the passport-type lookup both take the
        // activity.
        this.mActivtiy = activity;
        this.iAccountPresenter = new AccountPresenterImpl(context,
                this);
	}

	public DockMorePage(Context context,
                        PageManager manager, BJMGFActivity activity,int tag) {
		super(R.layout.bjmgf_sdk_dock_more_page, context, manager,
				activity);
        mBackLayout = null;
		this.mTag =tag;
		this.mActivtiy = activity;
        this.iAccountPresenter = new AccountPresenterImpl(context,
                this);
	}


	@Override
	public void onCreateView(View rootView) {
		// The back view is found by resource name through ReflectResourceId, unlike the other two
		// views, which use generated R ids.
		mBackLayout = (RelativeLayout) rootView
				.findViewById(ReflectResourceId.getViewId(context,
						"bjmgf_sdk_float_account_manager_backLlId"));
        llyDelete = (RelativeLayout) rootView.findViewById(R.id.bjmgf_sdk_rlydeleteaccount);
		txtDeleteTipsTitle = (TextView) rootView.findViewById(R.id.bjmgf_sdk_float_account_manager_deleteaccount);

		mBackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mTag == 2){
					manager.previousPage();
				}else {
					quit();
				}
			}
		});

        llyDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on each tap, and no reference to it is kept.
                new CloseAccountDialog(mActivtiy).show();
            }
        });

		super.onCreateView(rootView);
	}

	@Override
	public void setView() {
        setDeleteTipsTitle();
	}

	/**
	 * Uses txtDeleteTipsTitle assigned in onCreateView. For any passport type other than "Self",
	 * for example "X", the label becomes "刪除X帳號". For "Self" the layout's own text is kept.
	 */
	private void setDeleteTipsTitle() {
		String userType = BJMGFSDKTools.getInstance().getCurrentPassportType(mActivtiy);
		if(!"Self".equals(userType)) {
			txtDeleteTipsTitle.setText(String.format("刪除%s帳號", userType));
		}
	}

	@Override
	public void goBack() {

		if(mTag == 2){
			manager.previousPage();
		}else {
			quit();
		}
	}

	@Override
	public void showError(String msg) {
	}

	@Override
	public void showSuccess() {
	}
}
