/*
 * Connects the game to several rewarded-video ad SDKs (AdColony, Unity Ads, NativeX, Fyber),
 * AppsFlyer tracking and install-referrer capture, and reports every outcome back to native code
 * through AMTRoot callbacks run on the game thread. The constructor reads pipe-separated
 * parameters for each service and sets up only the SDKs that have them; onAppActivate, onResume
 * and onPause then start sessions and request Fyber videos. A caller passes an ordered list of
 * service ids, which is reversed into a stack; tryNextService shows the first ready service and
 * falls through to the rest, while checkAvailability only probes. Only one show can be pending:
 * mCompleteCallbackAddress stays nonzero until an SDK listener ends it through onResult or
 * onServicesUnavailable.
 */
package com.evriren;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.appjolt.winback.Winback;
import com.appsflyer.AppsFlyerLib;
import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Also registered as a BroadcastReceiver so onReceive can capture the install referrer, and passed
 * as the listener to each SDK so their callbacks land in this one object.
 */
class AdCenter
	extends BroadcastReceiver
	implements
		RequestCallback,

		AdColonyAdAvailabilityListener,
		AdColonyAdListener,
		AdColonyV4VCListener,

	    OnAdEventV2,
	    RewardListener,
	    SessionListener,

		IUnityAdsListener  //UnityAds
{
	//-----------------------------------------------
	//	Nested types
	//-----------------------------------------------
	enum AdService
	{
		/**
		 * Ordinals are the integer service ids exchanged with native code: _getAdService maps 0 to
		 * 7 back to these constants and getAdServiceParams passes ordinal() to AMTRoot, so
		 * reordering the constants changes which ids and parameters match.
		 */
		asAMT,
		asFlurry,
		asSponsorPay,
		asAdColony,
		asVungle,
		asUnity,
		asNativeX,
		asFyber,
		/**
		 * Sentinel that _getAdService returns for unknown ids; tryNextService and
		 * checkAvailability skip it like any other unhandled service.
		 */
		numAdServices
	}

	//-----------------------------------------------
	//	Private data
	//-----------------------------------------------
	static final String TAG = "amt_AD";
	/**
	 * Set by the constructor only when that service's parameters are present, and checked before
	 * every call into the matching SDK.
	 */
	static boolean msAdColonyProvided = false;
	static boolean msUnityProvided = false;
	static boolean msNativeXProvided = false;

    /**
     * Filled by onReceive and handed out once by getAppJoltReferrer, which clears it.
     */
    String mAppJoltReferrer = "";
    String mNativeXAppId = "";
    String mNativeXAdPlacement = "";
    /**
     * Static so the full NativeX setup in onAppActivate runs once per process.
     */
    static boolean msNativeXInited = false;

	static boolean msFyberProvided = false;

	/**
	 * Built in showAdWithoutReward only when a no-reward zone is configured.
	 */
	AdColonyVideoAd  mAdColonyNoReward = null;
	/**
	 * Rewarded AdColony ad; replaced with a fresh object after each reward or attempt so the next
	 * show gets a new instance.
	 */
	AdColonyV4VCAd   mAdColony = null;

	String           mAdColonyNoRewardZone = "";
	String           mAdColonyZone = "";
	/**
	 * Nonzero while a show is pending; prepareAd, showAd and showAdWithoutReward return early
	 * while it is set.
	 */
	int              mCompleteCallbackAddress = 0;
	/**
	 * Amount reported on success; showAdWithoutReward sets it to 0, which
	 * onAdColonyAdAttemptFinished reads to tell the two AdColony ads apart.
	 */
	int              mReward = 0;
	/**
	 * Set by setRewardCallback and used only by onReward, independent of any pending show.
	 */
	int              mRewardCallbackAddress = 0;
	boolean          mActivated = true;

	/**
	 * After tryNextService pops a service, index mServiceTop + 1 is the one being shown, and
	 * onResult reads the service id from there.
	 */
	int[]            mServicesStack = null;
	int              mServiceTop = -1;		//-1 means empty stack

	boolean			 mIsTapjoyFeaturedOnScreen = false;
    /**
     * Set only by the Unity fetch callbacks; a Unity show is attempted only after a campaign was
     * fetched.
     */
    boolean          mUnityCampaignFetched = false;
    /**
     * Written by onVideoCompleted and read by onHide, since Unity reports completion and closing
     * separately.
     */
    boolean          mUnityResult = false;

    /**
     * Broadcast action that carries the store install referrer handled in onReceive.
     */
    static final String APPJOLT_ACTION_REFERRER = "com.android.vending.INSTALL_REFERRER";
    static final String APPJOLT_EXTRA_REFERRER  = "referrer";

    //-----------------------------------------------
    //  Fyber private data
    //-----------------------------------------------
    static int FYBER_VIDEO_REQUEST_CODE = 9876;
    /**
     * Set together with mFyberIntent by the Fyber callbacks; a Fyber show needs both.
     */
    boolean           mFyberHasVideo = false;
    Intent            mFyberIntent = null;
    String            mFyberAppId = "";
    String            mFyberToken = "";
    /**
     * Stored by prepareAd when nothing was available, and fired once by onAdAvailable when Fyber
     * later reports a video.
     */
    int               mFyberPreparedCallback = 0;

	//-----------------------------------------------
	//	Construction
	//-----------------------------------------------
	public AdCenter()
	{
		AMTActivity act = AMTActivity.get();
		
        //
        // Initialize AdColony ads
        //
        String[] adColonyParams = getAdServiceParams(AdService.asAdColony);
        // Expects the app id first and then at least one zone id, for example "app|z1|z2" gives
        // app id "app", rewarded zone "z1" and no-reward zone "z2".
        if (adColonyParams != null && adColonyParams.length >= 2)
        {
        	msAdColonyProvided = true;
        	
        	// Drops the app id so zones holds only zone ids.
        	String[] zones = Arrays.copyOfRange(adColonyParams, 1, adColonyParams.length);
        	
            AdColony.configure( act, "version:1.0", adColonyParams[0], zones);
            AdColony.addV4VCListener(this);
        	AdColony.addAdAvailabilityListener(this);
            
            //AdColony zone IDs
        	mAdColonyZone = zones[0]; 
        	mAdColony = new AdColonyV4VCAd(mAdColonyZone);
        	
        	// Without a second zone the no-reward zone stays empty, so showAdWithoutReward never
        	// builds its ad and returns without calling back.
        	if (zones.length > 1) mAdColonyNoRewardZone =  zones[1];
        	
		}

        //
        // Initialize UnityAds
        //
        String[] strParams = getAdServiceParams(AdService.asUnity);
        if (strParams != null && strParams.length >= 1)
        {
        	msUnityProvided = true;
        	
        	UnityAds.init(act, strParams[0], this);

        	// Debug and test modes follow the activity's debug flag, so test ads appear only in
        	// debug runs.
        	UnityAds.setDebugMode(AMTActivity.isDebug());
        	UnityAds.setTestMode(AMTActivity.isDebug());
        }

        //
        // AppsFlyer SDK
        //
        String appsFlyerDevKey = AMTRoot.getAdServiceParams(1000);
        // The AppsFlyer key uses id 1000, outside the enum range, so it comes straight from
        // AMTRoot rather than getAdServiceParams and is used only when non-empty.
        if (appsFlyerDevKey.length() > 0)
        {
        	AppsFlyerLib.setAppsFlyerKey(appsFlyerDevKey);
        	AppsFlyerLib.sendTracking(act.getApplicationContext());
        }

        //
        //  Prepare NativeX
        //
        String[] nativeXIds = getAdServiceParams(AdService.asNativeX);
        // First value is the NativeX app id and second the ad placement; the session itself is
        // created later in onAppActivate and onResume.
        if (nativeXIds != null && nativeXIds.length >= 2)
        {
            msNativeXProvided = true;

            mNativeXAppId    = nativeXIds[0];
            mNativeXAdPlacement = nativeXIds[1];
        }

        //
        //  Intialize AppJolt
        //
        if (act.allowAppJolt()) Winback.init(act);
        
        //
        //  Fyber
        //
        String[] fyberIds = getAdServiceParams(AdService.asFyber);
        // First value is the Fyber app id and second the security token; the SDK is started in
        // onResume.
        if (fyberIds != null && fyberIds.length >= 2)
        {
            msFyberProvided = true;
            
            mFyberAppId = fyberIds[0];
            mFyberToken = fyberIds[1];
        }
	}

	/**
	 * Unknown ids, including negatives and anything above 7, give numAdServices so callers skip
	 * them.
	 */
	AdService _getAdService(int val)
	{
		AdService adService = AdService.numAdServices;
		switch(val)
		{
			case 0: adService = AdService.asAMT; break;
			case 1: adService = AdService.asFlurry; break;
			case 2: adService = AdService.asSponsorPay; break;
			case 3: adService = AdService.asAdColony; break;
			case 4: adService = AdService.asVungle; break;
			case 5: adService = AdService.asUnity; break;
			case 6: adService = AdService.asNativeX; break;
			case 7: adService = AdService.asFyber; break;
			default: break;
		}
		return adService;
	}
    
    String[] getAdServiceParams(AdService adService)
    {
    	// An empty parameter string yields null; otherwise it splits on a literal '|' (escaped
    	// because split takes a regex), so "a|b" gives ["a","b"] and a trailing '|' adds no empty
    	// element.
    	String params = AMTRoot.getAdServiceParams(adService.ordinal());
    	return	(params.length() > 0) ? params.split("\\|") : null;
    }

	//-----------------------------------------------
	//	AdCenter
	//-----------------------------------------------
	public void onAppActivate()
	{
		mActivated = true;

        //
        //  Unity Ads
        //
		if (msUnityProvided)
        {
            AMTActivity act = AMTActivity.get();
            // Points Unity Ads at the current activity instance, which may differ after
            // recreation.
            if (act != null) UnityAds.changeActivity(act);
        }  
		
        // The flag is set only when an activity was found, so a later activation retries the
        // setup.
        if(msNativeXProvided && !msNativeXInited)
        {
            AMTActivity act = AMTActivity.get();

            if(act != null) {
                MonetizationManager.createSession(act.getApplicationContext(), mNativeXAppId, this);
                MonetizationManager.enableLogging(AMTActivity.isDebug());
                MonetizationManager.setRewardListener(this);
                MonetizationManager.redeemRewards();
                msNativeXInited = true;
            }
        }
	}

	public void onAppDeactivate()
	{
		mActivated = false;
	}

	public void onResume()
	{
        // The session is created, the reward listener registered and pending rewards redeemed on
        // every resume, not only the first.
        if(msNativeXProvided) {
            AMTActivity act = AMTActivity.get();
            if (act != null) {
                MonetizationManager.createSession(act.getApplicationContext(), mNativeXAppId, this);
                MonetizationManager.setRewardListener(this);
                MonetizationManager.redeemRewards();
            }
        }

		if (msAdColonyProvided)
		{
			AMTActivity act = AMTActivity.get();
			AdColony.resume(act);
		}
		
		if (msFyberProvided)
		{
			// Restarts Fyber with the security token on each resume; user notifications are off so
			// results arrive only through the callbacks.
			final Fyber.Settings settings = Fyber.with(mFyberAppId, AMTActivity.get()).withSecurityToken(mFyberToken).start();
			
			settings.notifyUserOnCompletion(false);
			settings.notifyUserOnReward(false);

			
			// Waits 3000 ms before requesting a video, posted through a Handler on the calling
			// thread's looper.
			new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				createFyberRequest();
			}
			}, 3000);
		
		}
	}
	
	private void createFyberRequest()
	{
		try
		{
			// Requests only when no video is cached; the answer arrives in onAdAvailable,
			// onAdNotAvailable or onRequestError.
			if (!mFyberHasVideo)
			{
				mFyberHasVideo = false;
				mFyberIntent = null;
				RewardedVideoRequester.create(this).request(AMTActivity.get().getApplicationContext());
			}
		}
		catch (IllegalArgumentException e)
		{
			// An IllegalArgumentException from the request is logged and no video is cached.
			AMTActivity.log(TAG, "FYBER: after video IllegalArgumentException" + e.getLocalizedMessage());
		}		
	}

	public void onPause()
	{
		if (msAdColonyProvided)
			AdColony.pause();
	}

	private void buildServiceStack(int[] services)
	{
		// Reverses the list so the first id ends on top. Example: {5,3,7} becomes {7,3,5} with top
		// 2, so Unity (5) is tried first, then AdColony (3), then Fyber (7).
		mServicesStack = new int[services.length];
		mServiceTop = services.length - 1;
		for(int i = services.length - 1, j = 0; i >= 0; --i, ++j)  mServicesStack[j] = services[i];
	}

	public void prepareAd(int[] services, final int completeCallbackAddress)
	{
		final AMTActivity act = AMTActivity.get();
		// Ignored while a show is pending, so preparing cannot disturb the stack that a show in
		// progress still reads.
		if (act == null || services == null || services.length == 0 || mCompleteCallbackAddress != 0) return;

		buildServiceStack(services);

		if (completeCallbackAddress != 0)
		{
			// checkAvailability leaves mServiceTop on the first ready service, so serviceId is
			// that service, or -1 when none is ready.
			final boolean result = checkAvailability();
			final int serviceId = (mServiceTop >= 0) ? mServicesStack[mServiceTop] : -1;

			act.runInGameThread(new Runnable()
			{
				@Override
				public void run()
				{
					AMTRoot.onAdPrepared(serviceId, result, completeCallbackAddress);
				}
			});
			
			// When nothing is ready the callback is kept so onAdAvailable can still report a Fyber
			// video later; no other service uses it.
			if (result == false) mFyberPreparedCallback = completeCallbackAddress;
		}
	}

	public boolean showAd(int reward, int[] services, int completeCallbackAddress)
	{
		// Returns true only if a service started showing; when none can, onServicesUnavailable has
		// already called back and cleared the state.
		if(services == null || services.length == 0 || mCompleteCallbackAddress != 0) return false;

		buildServiceStack(services);

		mReward = reward;
		mCompleteCallbackAddress = completeCallbackAddress;

		return tryNextService();
	}

	public void showAdWithoutReward(int completeCallbackAddress)
	{
		// Builds a new ad object on every call when a no-reward zone is configured.
		if(!mAdColonyNoRewardZone.isEmpty())
			mAdColonyNoReward = new AdColonyVideoAd(mAdColonyNoRewardZone).withListener(this);

		if(mCompleteCallbackAddress != 0 || mAdColonyNoReward == null) return;

		// Top is -1 but index 0 holds AdColony, so onResult computes mServiceTop + 1 = 0 and
		// reports service id 3.
		mServicesStack = new int[] {AdService.asAdColony.ordinal()};
		mServiceTop = -1;

		mCompleteCallbackAddress = completeCallbackAddress;

		if(mAdColonyNoReward != null && mAdColonyNoReward.isReady())
		{
			// Zero reward makes onResult report 0 and keeps the rewarded ad from being rebuilt in
			// onAdColonyAdAttemptFinished.
			mReward = 0;
			mAdColonyNoReward.show();
		}
		else
		{
			onServicesUnavailable();
		}
	}

	boolean tryNextService()
	{
		boolean result = false;

		// An empty or exhausted stack ends the request with the unavailable callback.
		if(mServiceTop < 0)
		{
			onServicesUnavailable();
		}
		else
		{
			// Post-decrement pops the service so that mServiceTop + 1 indexes the one now showing;
			// every branch that cannot show recurses to the next entry.
			AdService currService = _getAdService(mServicesStack[mServiceTop--]);

            //
            //  AdColony
            //
			if (currService == AdService.asAdColony && msAdColonyProvided)
			{
				if (mAdColony.isReady())
				{
					mAdColony.show();
					result = true;
				}
				else
					result = tryNextService();
			}
			//
	        //  Unity
	        //
			else if(currService == AdService.asUnity && msUnityProvided)
			{
				if(mUnityCampaignFetched && UnityAds.canShowAds() && UnityAds.canShow())
				{
					// Reset so onHide reports failure unless onVideoCompleted arrives with skipped
					// false.
					mUnityResult = false;
					result = UnityAds.show();
				}
				
				if (!result) result = tryNextService();
			}
            //
            //  NativeX
            //
            else if(currService == AdService.asNativeX && msNativeXProvided)
            {
                if(MonetizationManager.isAdReady(mNativeXAdPlacement)) {
                    AMTActivity activity = AMTActivity.get();

                    if(activity != null) {
                        MonetizationManager.showReadyAd(activity, mNativeXAdPlacement, this);
                        result = true;
                    }
                }

                if (!result) result = tryNextService();
            }
            //
            //  Fyber
            //
            else if (currService == AdService.asFyber && msFyberProvided)
            {
            	if (mFyberHasVideo && mFyberIntent != null)
            	{
            		AMTActivity activity = AMTActivity.get();

                    if(activity != null) {
                    	// The result comes back through onActivityResult with
                    	// FYBER_VIDEO_REQUEST_CODE.
                    	activity.startActivityForResult(mFyberIntent, FYBER_VIDEO_REQUEST_CODE);
                        result = true;
                    }                 		
            	}

            	if (!result) result = tryNextService();
            }
            //
            //  Other ad services are not processed
            //
			else result = tryNextService();
		}

		return result;
	}

	boolean checkAvailability()
	{
		// Probes without showing; unlike tryNextService it pops only services that are not ready,
		// leaving mServiceTop on the first ready one.
		boolean result = true;

		if(mServiceTop < 0)
		{
			result = false;
		}
		else
		{
			AdService currService = _getAdService(mServicesStack[mServiceTop]);

			if (currService == AdService.asAdColony && msAdColonyProvided)
			{
				if (!mAdColony.isReady())
				{
					--mServiceTop;
					result = checkAvailability();
				}
            }
            //
	        //  Unity
	        //
			else if(currService == AdService.asUnity && msUnityProvided)
			{
				if(!mUnityCampaignFetched || !UnityAds.canShowAds() || !UnityAds.canShow())
				{
					--mServiceTop;
					result = checkAvailability();
				}
			}
            //
            //  NativeX
            //
            else if(currService == AdService.asNativeX && msNativeXProvided) {
                if (!MonetizationManager.isAdReady(mNativeXAdPlacement)) {
                    AMTActivity activity = AMTActivity.get();

                    // Starts a fetch for the missing NativeX ad so a later probe or show may find
                    // it ready.
                    if(activity != null) MonetizationManager.fetchAd(activity, mNativeXAdPlacement, this);
                    --mServiceTop;
                    result = checkAvailability();
                }
            }
            //
            //  Fyber
            //
            else if (currService == AdService.asFyber && msFyberProvided)
            {
    			if (!mFyberHasVideo)
    			{
    	            --mServiceTop;
    				result = checkAvailability();
    			}
            }
            //
            //  Other ad services are not processed
            //
        	else
        	{
                --mServiceTop;
                result = checkAvailability();
    		}
		}

		return result;
	}

	/**
	 * Static entry point that reaches the single instance through the activity.
	 */
	static void tryNextServiceAsync()
	{
		AMTActivity act = AMTActivity.get();
		if (act != null)
			act.getAdCenter().tryNextService();
	}

	private void onResult(boolean success)
	{
		// Takes copies before clearing the pending state, so a new show can start while this
		// result is still queued for the game thread.
		final int completeCallbackAddress = mCompleteCallbackAddress;
		final int reward = success ? mReward : 0;
		// Reads the service popped last; with stack {7,3,5} and Unity shown, top is 1 and index 2
		// gives 5. A null stack or an out-of-range index gives -1.
		final int serviceId = (mServiceTop + 1 >= 0 && mServicesStack != null &&
			mServiceTop + 1 < mServicesStack.length) ? mServicesStack[mServiceTop + 1] : -1;

		mCompleteCallbackAddress = 0;
		mReward = 0;

		AMTActivity act = AMTActivity.get();
		if (act != null)
		{
			act.runInGameThread(new Runnable()
			{
				@Override
				public void run()
				{
					AMTRoot.onAdReward(serviceId, reward, completeCallbackAddress);
				}
			});
		}
	}

	private void onReward(final AdService fromAdService, final int reward)
	{
		// Rewards are dropped when no reward callback is registered.
		if(mRewardCallbackAddress != 0)
		{
			final int completeCallbackAddress = mRewardCallbackAddress;
			// The service id is the enum ordinal, so NativeX rewards report 6.
			final int serviceId = fromAdService.ordinal();
			AMTActivity act = AMTActivity.get();
			if (act != null)
			{
				act.runInGameThread(new Runnable()
				{
					@Override
					public void run()
					{
						AMTRoot.onAdReward(serviceId, reward, completeCallbackAddress);
					}
				});
			}
		}
	}

	private void onServicesUnavailable()
	{
		final int completeCallbackAddress = mCompleteCallbackAddress;
		mCompleteCallbackAddress = 0;
		mReward = 0;
		AMTActivity act = AMTActivity.get();
		if (act != null)
		{
			act.runInGameThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Service id -1 with reward -1 marks that no ad could be shown, unlike a shown
					// ad that failed, which onResult reports with reward 0.
					AMTRoot.onAdReward(-1, -1, completeCallbackAddress);
				}
			});
		}
	}

    public String getAppJoltReferrer()
    {
    	// Read-once: returns the stored referrer and clears it, so a second call gives "".
    	String result = "";
        if(mAppJoltReferrer != null)
        {
        	result = mAppJoltReferrer;
            mAppJoltReferrer = "";
        }
        return result;
    }

    public void setRewardCallback(int callbackAddress)
    {
        mRewardCallbackAddress = callbackAddress;
    }

	/** AdColonyAdListener implementation */
	public void onAdColonyAdStarted(AdColonyAd ad){}

	public void onAdColonyAdAvailabilityChange(boolean available, String zone_id){}

	public void onAdColonyV4VCReward(AdColonyV4VCReward reward)
	{
		// A fresh rewarded ad replaces the used one before the result is reported;
		// reward.success() decides whether the reward is paid.
		mAdColony = new AdColonyV4VCAd(mAdColonyZone);
		onResult(reward.success());
	}

	public void onAdColonyAdAttemptFinished(AdColonyAd ad)
	{
		// Rebuilds the rewarded ad only when a nonzero reward was pending, since this callback
		// also fires for the no-reward ad.
		if (mReward != 0)
			mAdColony = new AdColonyV4VCAd(mAdColonyZone);

		onResult(ad.shown());
	}

	/* IUnityAdsListener implementation */
	public void onFetchCompleted()
	{
		// Allows tryNextService and checkAvailability to consider Unity.
		mUnityCampaignFetched = true;
		AMTActivity.log(TAG, "UnityAds campaign fetched successfuly!");
	}

	public void onFetchFailed()
	{
	    // Keeps Unity out of the shows until a later fetch succeeds.
	    mUnityCampaignFetched = false;
	   	AMTActivity.log(TAG, "UnityAds campaign do not fetched!");
	}

	public void onHide()
	{
		// Reports the completion flag captured earlier, then resets it for the next video.
		onResult(mUnityResult);
		mUnityResult = false;
	}

	public void onShow() {}

	public void onVideoCompleted(String rewardItemKey, boolean skipped)
	{
		// A skipped video counts as failure when onHide reports the result.
		mUnityResult = !skipped;
	}

	public void onVideoStarted() {}
	
	/** SessionListener implementation */
	@Override
	public void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId)
	{
		// On success the placement is fetched at once so an ad can be ready before the first show.
		if(success)
		{
			AMTActivity activity = AMTActivity.get();

			if(activity != null)
				MonetizationManager.fetchAd(activity, mNativeXAdPlacement, this);
		}
		else
		{
			AMTActivity.log(TAG, "Oh no! Something isn't set up correctly - re-read the documentation or ask customer support for some help - https://selfservice.nativex.com/Help");
		}
	}

	/** NativeX RewardListener implementation */
	@Override
	public void onRedeem(RedeemRewardData rewards)
	{
		// Each redeemed reward is reported on its own, with its amount truncated to int, so 2.7
		// becomes 2.
		for(Reward reward : rewards.getRewards())
		{
			AMTActivity.log(TAG, "NativeX reward: name:" + reward.getRewardName() + " id:" + reward.getRewardId() + " amount:" + Double.toString(reward.getAmount()));
			
			onReward(AdService.asNativeX, (int)reward.getAmount());
		}
	}
	
    /** OnAdEventV2 implementation **/
	@Override
	public void onEvent(AdEvent eventCode, AdInfo adInfo, String errorInfo)
	{
        String placement = adInfo.getPlacement();
        AMTActivity.log(TAG, "Placement: " + placement);
        AMTActivity.log(TAG, "Event: " + eventCode.toString());
        // ERROR reports failure and DISMISSED reports success; ERROR, DISMISSED and EXPIRED each
        // refetch the placement when no ad is ready.
        switch (eventCode)
        {
            case EXPIRED:
                if(!MonetizationManager.isAdReady(mNativeXAdPlacement)) {
                    MonetizationManager.fetchAd(AMTActivity.get(), mNativeXAdPlacement, this);
                }
                break;
			case ERROR:	
				onResult(false);
				if(!MonetizationManager.isAdReady(mNativeXAdPlacement)) {
                    MonetizationManager.fetchAd(AMTActivity.get(), mNativeXAdPlacement, this);
                }
				break;
            case DISMISSED:
				onResult(true);
                if(!MonetizationManager.isAdReady(mNativeXAdPlacement)) {
                    MonetizationManager.fetchAd(AMTActivity.get(), mNativeXAdPlacement, this);
                }
                break;
            case FETCHED:
                System.out.println("Placement: " + placement);
                break;
            default:
                break;
        }
    }

	/** BroadcastReceiver implementation */
	@Override
    public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// equalsIgnoreCase returns false for a null action, so intents without an action are
		// ignored.
		if(APPJOLT_ACTION_REFERRER.equalsIgnoreCase(action))
		{
			String ref = intent.getStringExtra(APPJOLT_EXTRA_REFERRER);
			// Falls back to the intent's data URI when the referrer extra is missing or empty.
			if(ref == null || ref.length() == 0)
			{
				Uri uri = intent.getData();
				if(uri != null) ref = uri.toString();
			}

			if(ref == null || ref.length() == 0) ref = "";

			mAppJoltReferrer = ref;
		}
    }

    public void appsFlyerTrackEvent(double usdAmount, String productId)
    {
		// Sends an "af_purchase" event with the amount in USD and the product id.
		Map<String, Object> eventValue = new HashMap<String, Object>();

		eventValue.put("af_revenue", usdAmount);
		eventValue.put("af_currency", "USD");
		eventValue.put("af_content_id", productId);

		AppsFlyerLib.trackEvent(AMTActivity.get().getApplicationContext(), "af_purchase", eventValue);
    }
    
    public String appsFlyerGetUID()
    {
    	String uid = AppsFlyerLib.getAppsFlyerUID(AMTActivity.get());
    	// A null UID becomes "" so callers always get a string.
    	if (uid == null) uid = "";
    	
    	return uid;
    }

    /**
     *
     * Fyber
     *
     */
    
    @Override
	public void onRequestError(RequestError requestError) {
        // Clears the cached video so no Fyber show is attempted from stale state.
        mFyberHasVideo = false;
        mFyberIntent = null;
        AMTActivity.log(TAG, "FYBER: Something went wrong with the request: " + requestError.getDescription());
	}
    
    @Override
    public void onAdAvailable(Intent intent)
    {
        mFyberHasVideo = true;
        mFyberIntent   = intent;
        
        // Fires the callback stored by prepareAd on the game thread, then clears it so it runs
        // once.
        if (mFyberPreparedCallback != 0)
        {
        	AMTActivity act = AMTActivity.get();
    		if (act != null)
    		{
    			act.runInGameThread(new Runnable()
    			{
    				@Override
    				public void run()
    				{
    					AMTRoot.onAdPrepared(AdService.asFyber.ordinal(), true, mFyberPreparedCallback);
    					mFyberPreparedCallback = 0;
    				}
    			});
    		}
        }
        
        AMTActivity.log(TAG, "FYBER: Ad is available");
    }

    @Override
    public void onAdNotAvailable(AdFormat adFormat)
    {
        switch (adFormat)
        {
        // Only rewarded-video replies clear the cache; other formats are just logged.
        case REWARDED_VIDEO:
        	{
	            mFyberHasVideo = false;
	            mFyberIntent   = null;
	            
	            AMTActivity.log(TAG, "FYBER: No ad available");
        	}
            break;
        default:
            AMTActivity.log(TAG, "FYBER: Bad AdFormat in onAdNotAvailable()");
            break;
        }
    }
    
    public void onActivityResult(int request_code, int result_code, Intent data)
    {
        if (request_code == FYBER_VIDEO_REQUEST_CODE)
        {
        	// Succeeds only on RESULT_OK with engagement status "CLOSE_FINISHED"; any other close
        	// reports failure.
        	boolean res = false;
            if (result_code == Activity.RESULT_OK)
	        {
	            //offer watched by user
	            String status = data.getStringExtra("ENGAGEMENT_STATUS");
	            if (status.equals("CLOSE_FINISHED")) res = true;
	        }
            
            onResult(res);
            // Clears the used video and requests the next one at once, without the delay used in
            // onResume.
            mFyberHasVideo = false;
            mFyberIntent   = null;
            createFyberRequest();
        }
    }
    
}
