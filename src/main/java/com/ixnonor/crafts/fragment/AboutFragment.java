/*
 * Builds the About screen, a set of cards that share the app, open the privacy and terms pages,
 * rate the app, show more apps, email support, open social profiles and toggle a saved "autoMay"
 * setting. onCreateView inflates the layout once, hides several cards, applies a Roboto font,
 * shows the version and a premium label, and attaches a click listener per card. Most taps are
 * logged through BaseValues.logAnalytics. Link cards go through MainActivity.openDeepLink, so they
 * act only when the host activity is a MainActivity. Each step catches and prints its own
 * exceptions, so later setup still runs after a failure.
 */
package com.ixnonor.crafts.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

import java.io.File;

public class AboutFragment extends Fragment {
	private static final String TAG = "HomeFragment";
    TextView highqualityText1;
	boolean hdout;
	/**
	 * Mirrors the "autoMayBool" preference. It starts true, matching the preference's default, and
	 * the autoMay card flips it.
	 */
	Boolean automayBool = true;
	View rootView;
	BaseValues mBaseValues;
	public AboutFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is built and wired only on the first call. Later calls return the cached view,
		// so listeners are attached and preferences read once per fragment instance.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.about_fragment, container, false);
			try{
				// Reuses the host MainActivity's BaseValues. If the host isn't a MainActivity the
				// cast throws and a fresh BaseValues is created, just as when the shared one is
				// null.
				mBaseValues = ((MainActivity) getActivity()).mBaseValues;
				if (mBaseValues == null) {
					mBaseValues = new BaseValues(getActivity(), null, null);
				}
			}
			catch(Exception e){
				mBaseValues = new BaseValues(getActivity(),null,null) ;
			}
			CardView tellFriendCard = (CardView) rootView.findViewById(R.id.tellFriendRelative);
			CardView privacyPolicyCard = (CardView) rootView.findViewById(R.id.privacyPolicy);
			CardView termsOfUseCard = (CardView) rootView.findViewById(R.id.TermsOfUse);
			CardView instagramCard = (CardView) rootView.findViewById(R.id.InstagramRelative);
			CardView rateAppCard = (CardView) rootView.findViewById(R.id.RateApp);
			CardView needHelpCard = (CardView) rootView.findViewById(R.id.NeedHelpRelative);
			CardView moreAppsCard = (CardView) rootView.findViewById(R.id.moreappsRelative);
			CardView facebookShareCard = (CardView) rootView.findViewById(R.id.fbShare);
			CardView removeAdsCard = (CardView) rootView.findViewById(R.id.RemoveAds);
			CardView autoMayCard = (CardView) rootView.findViewById(R.id.autoMay);
			CardView highQualityCard = null;
			// All six cards are hidden inside one try, so if any lookup returned null the
			// exception stops the hides that follow it.
			try {
				highQualityCard = (CardView) rootView.findViewById(R.id.highquality);
				highQualityCard.setVisibility(View.GONE);
				privacyPolicyCard.setVisibility(View.GONE);
				termsOfUseCard.setVisibility(View.GONE);
				instagramCard.setVisibility(View.GONE);
				facebookShareCard.setVisibility(View.GONE);
				autoMayCard.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Reads the installed package's versionName and shows it as "Version x". If the
				// package can't be found, the error is only printed and the label keeps its layout
				// text.
				PackageInfo pInfo1 = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
				String version = "Version " + pInfo1.versionName;

				TextView versionText = (TextView) rootView.findViewById(R.id.version);
				versionText.setText(version);
				versionText.setTypeface(regular_getTypeface(getContext()));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// Each call loads the font from assets again through regular_getTypeface. A missing
			// text view throws and skips the rest of this block, including the premium label.
			try {
				((TextView) rootView.findViewById(R.id.privacyPolicyText1))
						.setTypeface(regular_getTypeface(getContext()));
				((TextView) rootView.findViewById(R.id.TermsOfUseText1))
						.setTypeface(regular_getTypeface(getContext()));
                ((TextView) rootView.findViewById(R.id.text1)).setTypeface(regular_getTypeface(getContext()));
                ((TextView) rootView.findViewById(R.id.fbSharetext1)).setTypeface(regular_getTypeface(getContext()));
                ((TextView) rootView.findViewById(R.id.text2)).setTypeface(regular_getTypeface(getContext()));
                ((TextView) rootView.findViewById(R.id.textTag)).setTypeface(regular_getTypeface(getContext()));
                ((TextView) rootView.findViewById(R.id.text5)).setTypeface(regular_getTypeface(getContext()));
                ((TextView) rootView.findViewById(R.id.text3)).setTypeface(regular_getTypeface(getContext()));
				((TextView) rootView.findViewById(R.id.text4)).setTypeface(regular_getTypeface(getContext()));
				TextView freeAdsText = (TextView) rootView.findViewById(R.id.RemoveAdsText);
                freeAdsText.setTypeface(regular_getTypeface(getContext()));
                ((TextView) rootView.findViewById(R.id.autoMayText)).setTypeface(regular_getTypeface(getContext()));
				try{
					// Premium users see the premium label in place of the remove-ads text; other
					// users keep the layout's text.
					if(BaseValues.premium){
						freeAdsText.setText(getString(R.string.premium_user));
					}
				}catch (Exception e){e.printStackTrace();}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try{
				((ImageView)rootView.findViewById(R.id.RemoveAdsImg1)).setImageResource(R.drawable.premium_crown);
			}catch (Exception e){
				e.printStackTrace();
			}

			// The hero image opens the privacy string's link outside the app through MainActivity,
			// then logs the tap.
			try {
				((ImageView) rootView.findViewById(R.id.imageView3))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								try {
									String url = getString(R.string.privacy);
									((MainActivity) getActivity()).openDeepLink("deeplinkscheme://app/openurlexternally/https://studio.example",url,getActivity());
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									BaseValues.logAnalytics("About fragment", "hero image", BaseValues.simcountry, true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Ripple foregrounds are set only on API 21 and above. The autoMay and high quality
			// cards have their own catches, so a missing drawable there doesn't stop the other
			// cards.
			if (Build.VERSION.SDK_INT >= 21) {
				try {
					privacyPolicyCard.setForeground(getResources().getDrawable(R.drawable.ripple));
					termsOfUseCard.setForeground(getResources().getDrawable(R.drawable.ripple));
					tellFriendCard.setForeground(getResources().getDrawable(R.drawable.ripple));
					instagramCard.setForeground(getResources().getDrawable(R.drawable.ripple));
					needHelpCard.setForeground(getResources().getDrawable(R.drawable.ripple));
					moreAppsCard.setForeground(getResources().getDrawable(R.drawable.ripple));
					rateAppCard.setForeground(getResources().getDrawable(R.drawable.ripple, null));
					facebookShareCard.setForeground(getResources().getDrawable(R.drawable.ripple, null));
					removeAdsCard.setForeground(getResources().getDrawable(R.drawable.ripple));
					try{
						autoMayCard.setForeground(getResources().getDrawable(R.drawable.ripple));
					}catch (Resources.NotFoundException e){
						e.printStackTrace();
					}
					try{
						highQualityCard.setForeground(getResources().getDrawable(R.drawable.ripple));
					}catch (Resources.NotFoundException e){
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				BaseValues.logAnalytics("About fragment", "started", BaseValues.simcountry, true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// The preferences file is named after the package. The label is switched to off
				// only here, so the on state relies on the layout's default text.
				SharedPreferences prefs_fb = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
				automayBool = prefs_fb.getBoolean("autoMayBool",true);
				if(!automayBool){
					((TextView)rootView.findViewById(R.id.autoMayarrow)).setText(R.string.off);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Flips the in-memory flag, updates the label, then saves. apply writes in the
			// background, so the next tap reads the field rather than the stored value.
			autoMayCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){

					SharedPreferences prefs_fb = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
					if(automayBool){
						automayBool = false;
						((TextView)rootView.findViewById(R.id.autoMayarrow)).setText(R.string.off);
					}else{
						automayBool = true;
						((TextView)rootView.findViewById(R.id.autoMayarrow)).setText(R.string.on);
					}
					prefs_fb.edit().putBoolean("autoMayBool",automayBool).apply();
				}
			});


			tellFriendCard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						// The share text is the "enjoy" string followed directly by the share URL
						// string.
						MainActivity.shareText
								(getActivity(), getActivity().getString(R.string.enjoy) + getString(R.string.shareUrl));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						BaseValues.logAnalytics("About fragment", "tell friends", BaseValues.simcountry, true);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});



			privacyPolicyCard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The deep link carries the page address plus BaseValues URL parameters
						// built from the context. The privacy string is passed as the second
						// argument.
						String url = getString(R.string.privacy);
						((MainActivity) getActivity()).openDeepLink("deeplinkscheme://app/openurl/https://studio.example/privacy.php"+mBaseValues.getUrlParameters(getContext()), url,getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						BaseValues.logAnalytics("About fragment", "privacy", BaseValues.simcountry, true);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			termsOfUseCard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Works like the privacy card, but builds the link for the terms page.
						String url = getString(R.string.terms);
						((MainActivity) getActivity()).openDeepLink("deeplinkscheme://app/openurl/https://studio.example/terms.php"+ mBaseValues.getUrlParameters(getContext()), url,getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						BaseValues.logAnalytics("About fragment", "Terms of use", BaseValues.simcountry, true);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});


			instagramCard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Opens the Instagram profile and then logs the tap. Each step has its own
						// catch, so the tap is logged even when opening fails.
						instagramProfileOpen();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						BaseValues.logAnalytics("About fragment", "Instagram", BaseValues.simcountry, true);
					} catch (Exception e) {
						e.printStackTrace();
					}


				}
			});

			needHelpCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Uses the message/rfc822 type so the chooser offers email apps, with the
						// support address and subject filled in. If no app can take it, a toast
						// explains instead.
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("message/rfc822");
						i.putExtra(Intent.EXTRA_EMAIL, new String[]{"hello@studio.example"});
						i.putExtra(Intent.EXTRA_SUBJECT, "May Photo editor");
						try {
							startActivity(Intent.createChooser(i, "Email developer"));
						} catch (android.content.ActivityNotFoundException ex) {
							Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
						}
						try {
							BaseValues.logAnalytics("About fragment", "Email developer", BaseValues.simcountry, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Rating goes through MainActivity's review deep link, then the tap is logged.
			rateAppCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						((MainActivity) getActivity()).openDeepLink("deeplinkscheme://app/review","Review app",getContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						BaseValues.logAnalytics("About fragment", "Rate app", BaseValues.simcountry, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Opens the developer's Play Store page outside the app; the label argument reuses
			// "Review app".
			moreAppsCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						((MainActivity) getActivity()).openDeepLink("deeplinkscheme://app/openurlexternally/https://play.google.com/store/apps/developer?id=Sample+Studio","Review app",getContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						BaseValues.logAnalytics("About fragment", "More apps", BaseValues.simcountry, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});


			facebookShareCard.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					try {
						// Opens the Facebook page through openFacebookPageURL, which chooses
						// between an app link and a web link.
						openFacebookPageURL(getContext());
					}catch (Exception e){
						e.printStackTrace();
					}

				}
			});
			try {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				// getRealMetrics, available from API 17, includes the areas covered by system
				// bars; older versions fall back to getMetrics. The width and height stay local to
				// this block.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
				} else {
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				}
				int height = displayMetrics.heightPixels;
				int width = displayMetrics.widthPixels;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rootView;
	}

	/**
	 * Shares a fixed image file, myPhoto.jpg in the root of external storage, through a chooser as
	 * a file Uri. Nothing checks that the file exists before the intent is sent.
	 */
	public void instagramImageShare(){
		try {
			String path = Environment.getExternalStorageDirectory() + "/myPhoto.jpg";
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			Uri uri = Uri.fromFile(new File(path));
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(shareIntent, "Share to"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Starts from the web page address. If the Facebook app is installed, its versionCode picks
	 * between a facewebmodal link wrapping that address and a page-id link; if not, the web
	 * address is kept. The chosen URI is then opened with ACTION_VIEW.
	 */
	public void openFacebookPageURL(Context ctx) {
		try {
			String FACEBOOK_URL = "https://www.facebook.com/samplepage";
			String FACEBOOK_PAGE_ID = "samplepage";
			String facebookUrl = FACEBOOK_URL;
			PackageManager packageManager = ctx.getPackageManager();
			try {
				int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
				if (versionCode >= 3002850) { //newer versions of fb app
					facebookUrl = "fb://facewebmodal/f?href=" + FACEBOOK_URL;
				} else { //older versions of fb app
					facebookUrl = "fb://page/" + FACEBOOK_PAGE_ID;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// Facebook app not installed, keep the web url
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(facebookUrl));
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void instagramProfileOpen() {
		// Open contact page on Instagram.
		try {
			// Targets the Instagram app package first, using the /_u/ profile path. If no activity
			// can handle that, it opens the plain profile address without a package, so any
			// browser can show it.
			Uri uri = Uri.parse("https://instagram.com/_u/samplepage");
			Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
			likeIng.setPackage("com.instagram.android");
			try {
				startActivity(likeIng);
			} catch (ActivityNotFoundException e) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://instagram.com/samplepage")));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a new Typeface from the bundled Roboto-Regular.ttf asset on every call. Nothing is
	 * cached, so each text view in onCreateView triggers its own load.
	 */
	public Typeface regular_getTypeface(Context mContext) {
		return Typeface.createFromAsset(mContext.getAssets(),"Roboto-Regular.ttf");
	}
}
