/*
 * Banner view backed by the Adlib SDK. The constructor binds each entry of defaultAdMap into the
 * shared AdlibConfig, disables ADContext, creates and starts an AdlibManager, and installs a
 * status handler. createView makes a wrap-content container whose FrameLayout params the setters
 * edit. show adds that container to the game view and binds it to the manager, and hide removes it
 * and destroys the manager's container.
 */
package com.zensatia.snackio.ads;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.mocoplex.adlib.AdlibAdViewContainer;
import com.mocoplex.adlib.AdlibConfig;
import com.mocoplex.adlib.AdlibManager;
import com.zensatia.snackio.adlib.ADContext;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class AdlibAdView extends AdView {
	private final static  String TAG = AdlibAdView.class.getSimpleName();

	private final static String API_KEY = "YOUR_ADLIB_API_KEY";
	private final static boolean TEST_MODE = false;

	/**
	 * The keys are platform names and the values are fully qualified class names, bound into
	 * AdlibConfig in the constructor.
	 */
	private final static HashMap<String, String> defaultAdMap = new HashMap<String, String>();

	static {
		defaultAdMap.put("ADAM", "com.zensatia.snackio.adlib.SubAdlibAdViewAdam");
		defaultAdMap.put("TAD", "com.zensatia.snackio.adlib.SubAdlibAdViewAdpie");
		defaultAdMap.put("FACEBOOK", "com.zensatia.snackio.adlib.SubAdlibAdViewOnuri");
	}

	private final AppActivity mContext;
	private AdlibManager mAdlibManager;
	private AdlibAdViewContainer mBannerView;

	AdlibAdView(AppActivity context) {
		mContext = context;

		// Binding runs on every construction, against the process-wide AdlibConfig instance.
		for (Map.Entry<String, String> entry : defaultAdMap.entrySet()) {
			AdlibConfig.getInstance().bindPlatform(entry.getKey(), entry.getValue());
		}

		ADContext.setEnabled(false);

		mAdlibManager = new AdlibManager( API_KEY );
		mAdlibManager.onCreate(mContext);
		mAdlibManager.setBannerSize(1);
		mAdlibManager.setAdlibTestMode(TEST_MODE);

		// The SDK reports status through message.what. The labelled cases take no action, and any
		// exception inside the handler is swallowed.
		mAdlibManager.setAdsHandler(new Handler() {
			@Override
			public void handleMessage(Message adsMessage) {
				try {
					switch(adsMessage.what) {
						case 1:
						// banner received
						break;
						case -1:
						// banner failed to receive
						break;
						case -2:
						// interstitial finished loading
						break;
					}

				} catch (Exception ex) {
				}
			}
		});
	}

	@Override
	public void destroy() {
		mAdlibManager.onDestroy(mContext);
	}

	@Override
	public void createView() {
		// Adlib create view
		mBannerView = new AdlibAdViewContainer(mContext);
		// setPosition, setSize and getSize all cast back to FrameLayout.LayoutParams, so these
		// params must stay of that type.
		mBannerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setPosition(int left, int top) {
		if (mBannerView != null) {
			// The params are edited in place without calling setLayoutParams, so the new margins
			// are used the next time the view is laid out, such as when show adds it.
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mBannerView.getLayoutParams();
			param.leftMargin = left;
			param.topMargin = top;
		}
	}

	@Override
	public void setSize(int width, int height) {
		if (mBannerView != null) {
			// Width and height replace the WRAP_CONTENT values set in createView.
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mBannerView.getLayoutParams();
			param.width = width;
			param.height = height;
		}
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		if (mBannerView != null) {
			mBannerView.setScaleX(scaleX);
			mBannerView.setScaleY(scaleY);
		}
	}

	@Override
	public void show() {
		if (mBannerView != null) {
			// show must not be called twice without hide in between, because addView throws for a
			// view that already has a parent.
			mContext.getGameView().addView(mBannerView);
			mAdlibManager.bindAdsContainer(mBannerView);
		}
	}

	@Override
	public void hide() {
		if (mBannerView != null) {
			mContext.getGameView().removeView(mBannerView);
			// Removing the view and destroying the manager's container are paired, so a later show
			// re-adds the view and binds it again.
			mAdlibManager.destroyAdsContainer();
		}
	}

	@Override
	public void pause() {
		// Pause, resume and destroy forward the activity lifecycle to the AdlibManager.
		mAdlibManager.onPause(mContext);
	}

	@Override
	public void resume() {
		mAdlibManager.onResume(mContext);
	}

	@Override
	public Point getSize() {
		Point point = new Point();

		if (mBannerView != null) {
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mBannerView.getLayoutParams();
			// This returns the layout-param values rather than the measured size. Before setSize
			// it yields the WRAP_CONTENT constant, and before createView it yields (-1,-1).
			point.x = param.width;
			point.y = param.height;
		} else {
			point.x = -1;
			point.y = -1;
		}

		return point;
	}

	@Override
	public void setAdType(int adType) {
		// Don't need to implement.
	}
}
