/*
 * A web client for the WebView that hides the progress wheel when a page finishes and sends
 * deep-link URLs to MainActivity. When offline, it stops navigation and shows a retry dialog. Each
 * attempted URL is saved in url_passed, so Retry reloads the page the user last tried to open, not
 * the first one loaded.
 */
package com.ixnonor.crafts.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

public class myWebClient_generic extends WebViewClient {
	private Context mContext;
	private WebView mWebVIew;
	private String url_passed;
	private ProgressWheel progress_material;
	/**
	 * When true, navigation goes ahead even when the connection check says offline.
	 */
	private boolean cachedOffline;

	public myWebClient_generic(Context mcontext, String url_passed,
			WebView webview, ProgressWheel progress_wheel,
			boolean cachedOffline) {
		mContext = mcontext;
		this.url_passed = url_passed;
		this.mWebVIew = webview;
		this.progress_material = progress_wheel;
		this.cachedOffline = cachedOffline;
	}

	/**
	 * Left empty. Callers show the wheel themselves before calling loadUrl.
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		try {

			// Any failure while hiding the wheel is only logged.
			progress_material.setVisibility(View.INVISIBLE);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Saved before any checks so that the retry dialog reloads this URL.
		url_passed = url;

		try {
			if(url != null && (url.contains("deeplink-host.example") || url.contains("exampleapp://app")) && !url.contains("food.recipes-host.example") && !url.contains("/openurl/")){
				if(mContext != null) {
					((MainActivity)mContext).openDeepLink(url,"",mContext);
					return true;
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}


		// When online, the default handling lets the WebView load the URL itself. When offline,
		// the wheel and WebView are hidden, a dialog is shown, and returning true cancels the
		// navigation.
		if (BaseValues.isOnline(mContext, true) || cachedOffline) {
			return super.shouldOverrideUrlLoading(view, url);
		} else {
			progress_material.setVisibility(View.INVISIBLE);
			makeAndShowDialogBox(mContext.getString(R.string.no_internet))
					.show();
			mWebVIew.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	/**
	 * Retry checks the connection again and either shows the WebView and reloads url_passed, or
	 * shows a new dialog. Cancel casts mContext to Activity and presses back.
	 */
	private AlertDialog makeAndShowDialogBox(String message) {
		return new AlertDialog.Builder(mContext)

		.setCancelable(false)
				.setTitle(mContext.getString(R.string.no_connection))
				.setMessage(message)
				.setPositiveButton(mContext.getString(R.string.retry),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								try {
									if (BaseValues.isOnline(mContext, true)
											|| cachedOffline) {
										progress_material.setVisibility(View.VISIBLE);
										mWebVIew.setVisibility(View.VISIBLE);
										mWebVIew.loadUrl(url_passed);
									} else {
										makeAndShowDialogBox(
												mContext.getString(R.string.no_internet))
												.show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						})
				.setNegativeButton(mContext.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								try {
									((Activity)mContext).onBackPressed();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).create();
	}

}
