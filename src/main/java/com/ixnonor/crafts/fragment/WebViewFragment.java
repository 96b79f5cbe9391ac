/*
 * Shows one web page in a WebView, taking its address and an optional title from the fragment
 * arguments. onCreateView gets the shared BaseValues, may add URL parameters, and sets up the
 * WebView. It then hands navigation to myWebClient_generic and loads the page only when online or
 * when cachedOffline is set; otherwise it shows a retry dialog. The lifecycle callbacks pass
 * pause, resume and destroy on to the WebView, and each resume sets the activity title.
 */
package com.ixnonor.crafts.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

public class WebViewFragment extends Fragment{
	WebView webview;
	View rootView;
	String url_passed, title;
	/**
	 * Set from the URL. Once true, a later onCreateView on this same fragment object returns the
	 * view it already built instead of rebuilding it and reloading the page.
	 */
	boolean saveInstance = false;
	boolean hideTopbar = false;
	/**
	 * When true, loading goes ahead without a connection. The value is passed to the web client so
	 * that its own connection checks follow the same rule.
	 */
	boolean cachedOffline = false;
	ProgressWheel progress_material;
	BaseValues mBaseValues;
	private static final String TAG = "WebViewFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is reused only if one was built before and the loaded URL asked for it with
		// saveinstance=true.
		if (rootView != null && saveInstance) {
			// Do nothing here, rootview is retained
			Log.d(TAG, "State retained");

		} else {

			rootView = inflater.inflate(R.layout.webview_fragment, container,
					false);
			try {
				// Uses the BaseValues held by MainActivity so that state is shared. Any other
				// host, or an exception while checking, falls back to a new instance with null
				// extra arguments.
				if (getActivity() instanceof MainActivity
						&& ((MainActivity)getActivity()).mBaseValues != null) {
					mBaseValues = ((MainActivity)getActivity()).mBaseValues;
				} else {
					mBaseValues = new BaseValues(getActivity(), null, null);
				}
			} catch (Exception e1) {
				mBaseValues = new BaseValues(getActivity(), null, null);
			}

			try {
				// If there are no arguments, the exception is only logged and url_passed stays
				// null.
				url_passed = getArguments().getString("url");
			} catch (Exception e3) {
				e3.printStackTrace();
			}

			// Adding Analytics

			try {
				BaseValues.logAnalytics("Webview", url_passed, BaseValues.simcountry, true);
			} catch (Exception e3) {
				e3.printStackTrace();
			}
			try {
				// With the params flag, extra parameters are added, and the helper depends on
				// whether a query already exists. For example, page?a=1 goes through
				// append_UrlParameters and plain page goes through getUrlParameters.
				if (getArguments().getBoolean("params")) {
					if(url_passed.contains("?")){
						url_passed = url_passed + mBaseValues.append_UrlParameters(getContext()) ;
					}else{
						url_passed = url_passed + mBaseValues.getUrlParameters(getContext()) ;
					}
				}
			} catch (Exception e3) {
				e3.printStackTrace();
			}

			webview = (WebView) rootView.findViewById(R.id.webView_main);
			progress_material = (ProgressWheel) rootView
					.findViewById(R.id.progress_wheel);

			// Enabling JavaScript
			try {
				webview.getSettings().setJavaScriptEnabled(true);
				// The progress callback is empty. The wheel is shown here before loadUrl and is
				// hidden by the web client when the page finishes.
				webview.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onProgressChanged(WebView view, int newProgress) {

					}

				});

				enableHTML5AppCache(webview);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Falls back to the app name string when no title argument is given.
				if (getArguments().containsKey("title")) {
					title = getArguments().getString("title");
				} else {
					title = getString(R.string.app_name2);
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			try {
				// The flags are read after any parameters are added, so appended text can also set
				// them.
				if (url_passed.contains("saveinstance=true")) {
					saveInstance = true;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				if (url_passed.contains("hidetoolbar=true")) {
					hideTopbar = true;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				// The client gets the same URL and views so that its own retry dialog can reload
				// the page and change their visibility.
				webview.setWebViewClient(new myWebClient_generic(getActivity(),
						url_passed, webview, progress_material, cachedOffline));
				// Offline, the wheel is hidden and a dialog that cannot be cancelled is shown; the
				// page is loaded only from its Retry button.
				if (BaseValues.isOnline(getActivity(), true) || cachedOffline) {
					progress_material.setVisibility(View.VISIBLE);
					webview.setVisibility(View.VISIBLE);
					webview.loadUrl(url_passed);
				}else{

					progress_material.setVisibility(View.INVISIBLE);
					makeAndShowDialogBox(getString(R.string.no_internet)).show();

				}
			} catch (Exception e) {
				// Any failure while setting up the client or loading the page presses back on the
				// host, which leaves this screen.
				try {
					getActivity().onBackPressed();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}

		}

		return rootView;

	}

	/**
	 * Builds the dialog but does not show it. Retry checks the connection again and either reloads
	 * url_passed or builds and shows a new dialog. Cancel presses back on the host activity.
	 */
	private AlertDialog makeAndShowDialogBox(String message) {
		return new AlertDialog.Builder(getActivity())

		.setCancelable(false)
				.setTitle(getString(R.string.no_connection))
				.setMessage(message)
				.setPositiveButton(getString(R.string.retry),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
							                    int whichButton) {
								try {
									if (BaseValues.isOnline(getActivity(), true)
											|| cachedOffline) {
										progress_material.setVisibility(View.VISIBLE);
										webview.setVisibility(View.VISIBLE);
										webview.loadUrl(url_passed);
									} else {
										makeAndShowDialogBox(getString(R.string.no_internet)).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
							                    int whichButton) {
								try {
									getActivity().onBackPressed();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).create();
	}

	@Override
	public void onResume() {
		try {
			// The WebView's onResume is called before super.onResume.
			webview.onResume();
		} catch (Exception e4) {
			e4.printStackTrace();
		}

		try {
			// Set on every resume, so returning to this fragment brings back its title on the
			// activity.
			getActivity().setTitle(title);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onResume();
	}

	@Override
	public void onDestroy() {

		try {
			// Releases the WebView when the fragment is destroyed. Any failure, for example when
			// no view was created, is only logged.
			webview.destroy();
		} catch (Exception e4) {
			e4.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {

		try {
			// The WebView is paused while the fragment is not in the foreground.
			webview.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}

	// For Html5 Cache
	private void enableHTML5AppCache(WebView webView) {

		try {
			// Turns on DOM storage plus file and content access, and keeps the normal cache mode
			// so that cached responses follow HTTP caching rules.
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.getSettings().setAllowContentAccess(true);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

}
