/*
 * Hosts the Unity game view as the Android activity and bridges it to a CMS ad and config library,
 * an in-app billing helper, Flurry analytics and alarm-based notifications. The game calls the
 * public methods by name (marked UNITY CALL), and results go back through UnitySendMessage to the
 * "WebelinxCMS" or "WebelinxAndroidInApps" objects, mostly as '#'-joined strings. Lifecycle and
 * input events are forwarded to the UnityPlayer and the CMS library. State is shared across calls:
 * removeAdsBought, set from the inventory callback, gates banners and interstitials; tmpID links a
 * reward-video request to its reward callback; layout holds the current banner. onCreate must run
 * first, since every other method relies on mUnityPlayer, layout or the helpers it starts.
 */
package com.Valtevan.Surgery.Dr.Baby.Hospital.Games;

import static com.unity3d.player.UnityPlayer.UnitySendMessage;
import static com.unity3d.player.UnityPlayer.currentActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.iappw.IApp;
import com.iappw.InAppHelper;
import com.kovacnicaCmsLibrary.CMSMain;
import com.unity3d.player.UnityPlayer;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements both library callback interfaces, so the CMS library and the billing helper report
 * back into this activity, which turns each callback into a message for Unity.
 */
public class UnityPlayerActivity extends Activity implements  CMSMain.CMSMainInterface ,InAppHelper.InAppHelperInterface {

	// Unity Player
    protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code
    /**
     * Read once in onCreate from the launching intent, so IsNotificationClicked reflects only the
     * intent that created this activity.
     */
    Bundle extras;
    
  ////////////////////////////////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////////
    // Pause services
    @Override
    protected void onPause() {
        super.onPause();
        // The CMS library is paused before the Unity player; onResume does the reverse, resuming
        // the library first.
        CMSMain.pause(this);
	    mUnityPlayer.pause();
    }
    
    // ////////////////////////////////////////////////////////////////////////
    // Resume services
    @Override
    protected void onResume() {
        super.onResume();
        CMSMain.resume(this,this);
		mUnityPlayer.resume();
    }
///////////////////////////////////////////////////////////////////////////    
   
    
    // OnStart Override for Flurry analytics
	 @Override
		protected void onStart(){
			super.onStart();
			   // Opens a Flurry session per visible period; onStop closes it before calling super,
			   // so every start has a matching end.
			   FlurryAgent.onStartSession(this);
		}
	 // OnStop Override for Flurry analytics
	 @Override
		protected void onStop(){
			FlurryAgent.onEndSession(this);
			super.onStop();
		}
    
	 @Override
     public void onBackPressed() {
     	// The CMS library gets the back press first, and the normal back behaviour runs only when
     	// it returns false.
     	if(CMSMain.onBackPressed()==false)
     		super.onBackPressed();
     }
	
		//Flurry Key!
		private String MY_FLURRY_APIKEY = "YOUR_FLURRY_API_KEY";
	
    
// EDIT ONLY THIS METHOD FOR CMS & FILL YOUR ADMOB KEYS     
@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        // The banner container is a child of the Unity view, top-centred with wrap-content size,
        // so a banner draws over the game rather than resizing it.
        mUnityPlayer = new UnityPlayer(this);
        layout = new LinearLayout(currentActivity);   
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layout.setLayoutParams(layoutParams);   
        // Software layering for the banner container only; the rest of the Unity view keeps its
        // own rendering.
        layout.setLayerType(View.LAYER_TYPE_SOFTWARE,null );
        mUnityPlayer.addView(layout);  
      
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();  
       
        // INITIATION Interface For In APP Purchases
       InAppHelper.getInstance(this).setListener(this);
		// The listener is set before init so the onInAppLoad result from initialisation reaches
		// this activity.
		InAppHelper.getInstance(this).init();
       
      //get extras
		extras=getIntent().getExtras();
      //Flurry application ID
  		  FlurryAgent.setLogEnabled(false);
  		  // Flurry is initialised with the key field and logging off; the CMS start that follows
  		  // reads its switches from string resources, where "YES" in any case enables loading from
  		  // the server and cross promotion.
  		  FlurryAgent.init(this,MY_FLURRY_APIKEY);
      // Initiating CMS
      CMSMain.startCMS(
    		  //Use this setting to tell to the algorithm will you load CMS info from Web Service or CMS.json resource file
    		  getString(R.string.CMSfromServer).equalsIgnoreCase("YES"), 
    		  getString(R.string.fbStartInterEmbed),// FB Key Interstitial embed in app
              getString(R.string.appLovinStartInterEmbed),  //AppLovin Key Interstitial embed in app
              getString(R.string.crossPromotion).equalsIgnoreCase("YES")); // Cross Promotion On/Off
     
       @SuppressWarnings("unused")
	AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
       .addTestDevice("99633A9B9397F32DA5BE37BA14786937")
   	.addTestDevice("0EAB152358A5F1232120F3EFB1A0841E")
   	.addTestDevice("20F7432278FFD0F9AB5E78B6CB211BAB")
    .addTestDevice("95C3C1E186DF0F9500274EB91FE3A7E7")
    .addTestDevice("7E4B7D82F48244F9C2BCB4C588C031CF")
    .addTestDevice("B2F714811B11FEA5144FF60BC8F4D8BA")
    .addTestDevice("53FF8377EE7EA2FF9491AD13AA1B685E")
   	.addTestDevice("C6998A1ACB135552A7B11590C6F89142")
   	.addTestDevice("73E7A1A1708E4344079B34BBC60FE039")
   	.addTestDevice("9A0A4BFF5E63B3A117F835057F3778DE")
		.build();
        
       // Immersive full screen needs KITKAT or later, so the listener is registered only there.
       if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
       {
          UiChangeListener();
       }
     
    }

    @Override protected void onDestroy ()
    {
    	// The billing helper is released before Unity quits, and super.onDestroy runs last.
    	InAppHelper.getInstance(this).destroy();
		mUnityPlayer.quit();
        super.onDestroy();
    }

   
    
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        
    }

    // override the default activity behaviour to allow unity to process the event
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE events are injected here; other key events take the normal path,
        // which reaches onKeyDown and onKeyUp below and is injected there.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Key up and key down go straight to Unity, and its return value tells Android whether the
        // event was handled.
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    
    /*API12*/ public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

	@Override
	public void onCMSReady(boolean canShowAds) {
		
		// Forwards the boolean as the text "true" or "false" so the Unity side can parse it.
		if(canShowAds)
			UnitySendMessage ("WebelinxCMS", "OnCMSReady","true");
		else
			UnitySendMessage ("WebelinxCMS", "OnCMSReady","false");
		
	}

	@Override
	public void fullScreenADdisplayedForActionID(String id) {
		
	}

	@Override
	public void fullScreenADclosedForActionID(String id) {
		
		// Action ID "4" closes the activity once its full-screen ad has been dismissed.
		if(id.equalsIgnoreCase("4"))
		finish();
		
		// Checked separately from ID "4"; closing the start interstitial reports it to Unity in
		// the same "Ready#ID" form that IsInterstitialAvailable uses, here "Ready#10000".
		if(id.equalsIgnoreCase("10000")) // start interstitial have ID 10000
		{
			UnitySendMessage ("WebelinxCMS", "InterstitialStatus", "Ready#"+10000);
		}
	}
	
	
	// OPTIONAL BUT RECOMMENDED
	
	@Override
	public void nativeAvaiableForActionID(String id) {
		
	}

	@Override
	public void bannerAvaiableForActionID(String id) {
		
	}
	
	
	@Override
	public void stickeeAvaiableForActionID(String id) {
		
	}
	
	@Override
	public void bannerUnavaibleForActionID(String id) {
		// When no banner is available for an action, Unity is told to show its own banner instead.
		UnitySendMessage ("WebelinxCMS", "ShowWebelinxBanner", "BannerShown");
	}

	@Override
	public void stickeeViewAvaiableForActionID(String id) {
		
	}
	
	@Override
	public void hideLoading() {
		
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	
	///	FOR BANNER 
	
	//UNITY CALL
	public void IsBannerAvailable(String ID)
	{
		// Only answers Unity through a message and returns nothing; the same readiness check backs
		// the other Is...Available methods.
		if(CMSMain.isADreadyForActionID(this,ID))
		{
			UnitySendMessage ("WebelinxCMS", "BannerStatus","Ready");
		}
		else
		{
			UnitySendMessage ("WebelinxCMS", "BannerStatus","NotReady");	
		}
			
	}
	
	// BANNER PART +++ IF NOT BOUGHT
	private LinearLayout layout;
	 /**
	  * Set to true only by onQueryInventory when an owned ad-removing product is found; banners
	  * and both interstitial kinds are skipped while it is true.
	  */
	 public boolean removeAdsBought=false;
	//UNITY CALL
	public void ShowBanner(final String ID)
	{
		// With ads removed the call does nothing at all, so Unity receives no BannerStatus reply.
		if(!removeAdsBought)
		currentActivity.runOnUiThread(new Runnable() {
			public void run() {
					
				// View changes must happen on the UI thread, while Unity calls arrive on its own
				// thread.
				ViewGroup bannerView= CMSMain.bannerViewForActionID(UnityPlayerActivity.this, ID);
				if(bannerView!=null)
				{
				// Clearing first keeps at most one banner in the container.
				layout.removeAllViews();
				layout.addView(bannerView);
				
				// Posting waits until the banner has been laid out; reading the height before that
				// would return 0.
				bannerView.post(new Runnable() {
	                public void run() {
	                    UnitySendMessage("WebelinxCMS", "SetCMSBannerHeight", String.valueOf(layout.getHeight()));
	                }
				});
				
				UnitySendMessage ("WebelinxCMS", "BannerStatus", "BannerShown");
				UnitySendMessage ("WebelinxCMS", "HideWebelinxBaner", "BannerShown");
				}
				else
				{
					UnitySendMessage ("WebelinxCMS", "BannerStatus", "NotReady");
				}	
				
					
				}
		});
	}
	
	//UNITY CALL
	public void HideBanner()
	{
		// Removes whatever banner is shown; when none is shown it does nothing.
		currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				layout.removeAllViews();	
			}
		});
	}
	
	/// INTERSTITIAL PART
	
	//UNITY CALL
	public void IsInterstitialAvailable(String ID)
	{
		// Replies as "Ready#ID" or "NotReady#ID", so Unity can tell which request each answer
		// belongs to.
		if(CMSMain.isADreadyForActionID(this,ID))
		{
			UnitySendMessage("WebelinxCMS","InterstitialStatus","Ready#"+ID);	
		}
		else
		{
			UnitySendMessage("WebelinxCMS","InterstitialStatus","NotReady#"+ID);	
		}
	}
	
	public void ShowStartInterstitial(final String ID)
	{
		// As with banners, an owned ad-removing product makes this a silent no-op with no reply to
		// Unity.
		if(!removeAdsBought)
		currentActivity.runOnUiThread(new Runnable() {
			public void run() {
		  
				// The two messages on success are free text for Unity's display and log; failure
				// reuses the InterstitialStatus "NotReady#ID" form.
				if(CMSMain.showStartInterstitialForActionID(UnityPlayerActivity.this, ID))
				{
					UnitySendMessage("WebelinxCMS","ShowMessage","Prikazan je start interstitial sa ID-jem "+ID);	
					UnitySendMessage("WebelinxCMS","InterstitialShown","Prikazan je StartInterstitial sa ID-jem "+ID);	
				}
				else
				{
					UnitySendMessage("WebelinxCMS","InterstitialStatus","NotReady#"+ID);	
				}				
			}
		});
		
	}
	
	//UNITY CALL
	public void ShowInterstitial(final String ID)
	{
		if(!removeAdsBought)
		currentActivity.runOnUiThread(new Runnable() {
			public void run() {
		  
				// Same flow as the start interstitial, but through the library's ordinary
				// interstitial call.
				if(CMSMain.showInterstitialForActionID(UnityPlayerActivity.this, ID))
				{
					UnitySendMessage("WebelinxCMS","ShowMessage","Prikazan je interstitial sa ID-jem "+ID);	
					UnitySendMessage("WebelinxCMS","InterstitialShown","Prikazan je Interstitial sa ID-jem "+ID);	
				}
				else
				{
					UnitySendMessage("WebelinxCMS","InterstitialStatus","NotReady#"+ID);	
				}				
			}
		});
		
	}
	
	
	//// REWARD VIDEO
	
	//UNITY CALL
		public void IsVideoRewardAvailable(String ID)
		{
			if(CMSMain.isADreadyForActionID(this,ID))
			{
				UnitySendMessage("WebelinxCMS","VideoRewardStatus","Ready#"+ID);	
			}
			else
			{
				UnitySendMessage("WebelinxCMS","VideoRewardStatus","NotReady#"+ID);	
			}
		}
		
		/**
		 * Holds the ID of the most recent ShowVideoReward call; if two requests overlap, the
		 * reward is reported under the later ID.
		 */
		String tmpID;
		
		//UNITY CALL
		public void ShowVideoReward(String ID)
		{
			// Stored before the UI-thread post, so the ID is already in place however soon the
			// reward callback arrives.
			tmpID=ID;
				currentActivity.runOnUiThread(new Runnable() {
				@SuppressWarnings("static-access")
				public void run() {
					
					// The failure status "VideoNotReadyAfterItWasReady#ID" is separate from the
					// plain NotReady answer given by IsVideoRewardAvailable.
					if(CMSMain.showVideoRewardlForActionID(UnityPlayerActivity.this,  ID))
					{
						UnitySendMessage("WebelinxCMS","ShowMessage","Prikazan je VideoReward sa ID-jem "+ID);	
					}
					else
					{
						UnitySendMessage("WebelinxCMS","VideoRewardStatus","VideoNotReadyAfterItWasReady#"+ID);	
					}		
				}
			});
		}
		
		// CALLBACK METHOD FOR REWARD
		@Override
		public void onRewardForVideo() {

			// Example: after ShowVideoReward("7"), the reward arrives in Unity as "Reward#7".
			UnitySendMessage("WebelinxCMS","VideoRewardStatus","Reward#"+tmpID);	
		}
		
		//// STICKEE PART
		//UNITY CALL
		public void IsStickeeAdsAvailable(String ID)
		{
			if(CMSMain.isADreadyForActionID(this,ID))
			{
				UnitySendMessage("WebelinxCMS","StickeeStatus","Ready#"+ID);	
			}
			else
			{
				UnitySendMessage("WebelinxCMS","StickeeStatus","NotReady#"+ID);	
			}
		}
		
		public void ShowStickeeAds(final String ID)
		{
			currentActivity.runOnUiThread(new Runnable() {
				public void run() {
			  
					// Stickee ads are shown without checking removeAdsBought.
					if(CMSMain.showStickeeForActionID(UnityPlayerActivity.this, ID))
					{
						UnitySendMessage("WebelinxCMS","ShowMessage","Prikazan je Stickee sa ID-jem "+ID);	
					}
					else
					{
						UnitySendMessage("WebelinxCMS","StickeeStatus","NotReady#"+ID);	
					}				
				}
			});
		}
		
		//UNITY CALL
		public void HideStickeeAds(String ID)
		{
			// Called directly on the calling thread, with no UI-thread post.
			CMSMain.hideStickeeForActionID(this,ID);	
		}
		
		// UNIVERSAL CALL
		//UNITY CALL
		public void IsADreadyForActionForID(String ID)
		{
			// Generic readiness check for any action ID, answered on the "ADstatus" method.
			if(CMSMain.isADreadyForActionID(this,ID))
			{
				UnitySendMessage("WebelinxCMS","ADstatus","Ready#"+ID);	
			}
			else
			{
				UnitySendMessage("WebelinxCMS","ADstatus","NotReady#"+ID);	
			}
		}

			//GET CURRENT SERVER TIME
		
		//UNITY CALL
		public void GetCurrentTimeFromServer()
		{
			// The answer arrives later through onGetCurrentServerTime, not as a return value.
			CMSMain.getCurrentServerTime();
		}
		
		// CMSMAIN CALLBACK METHOD
		@Override
		public void onGetCurrentServerTime(Date dateFromServer) {
			
			// Formats with the device's default time zone, for example as year-month-day then
			// 24-hour time joined by a space.
			SimpleDateFormat formatter = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
			
			String dateNew= formatter.format(dateFromServer);
			
			UnitySendMessage("WebelinxCMS","CurrentTime",dateNew);	
		}
		
/////////////////////////////////////////////////////////////////////////////////////////
//// FOR GETTING VALUES FROM SERVER
//CALL FROM UNITY	
	public void getValueFromServer(String optionID,String fieldID)
	{
		// Synchronous lookup; a null value becomes the text "null" in the concatenation below, for
		// example "null#opt#field".
		String stringValue =CMSMain.valueOfFieldForOptionID(this, optionID, fieldID);
		
		UnitySendMessage("WebelinxCMS","ReturnedValueFromServer",stringValue+"#"+optionID+"#"+fieldID);	
	}
	
	
//////
	
/// Notification Methods
	
	
	
	
	// UNITY CALL
	void SendNotification(String time, String message, int id)
	{
		Uri uri = Uri.parse("www.google.com");
		// The action, data URI and receiver component make up the intent identity that
		// PendingIntent matches on; CancelNotification builds the same intent so it can find this
		// alarm.
		Intent intent = new Intent("stopBugging", uri, getApplicationContext(), AlarmReceiver.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("alarm_message", message);
		intent.putExtra("alarm_id", id);
		
		// Pending intent gives the receiver of the intent – the AlarmManager – the right to take action
		// on our behalf (with our application’s credentials)
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, id, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		// Using id as the request code gives each notification ID its own PendingIntent; with
		// FLAG_UPDATE_CURRENT, scheduling an existing ID again replaces its extras and its alarm.
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		
		
		// time is in seconds, so "60" fires 60000 ms from now; text that is not a number throws
		// NumberFormatException and nothing is scheduled.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+(Integer.parseInt(time) * 1000L), pendingIntent); // time is given in seconds
	}
	
	
	void CancelNotification(int notificationIdToCancel)
	{
		Uri uri = Uri.parse("www.google.com");
		// Extras are left out because they don't count when PendingIntents are matched; only the
		// request code and intent identity need to agree with SendNotification.
		Intent intent = new Intent("stopBugging", uri, getApplicationContext(), AlarmReceiver.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Pending intent gives the receiver of the intent – the AlarmManager – the right to take action
		// on our behalf (with our application’s credentials)
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notificationIdToCancel, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Cancels the pending alarm for that ID; an alarm that has already fired is not affected.
		am.cancel(pendingIntent);
	}

	// CALL FROM UNITY
	
	public boolean IsNotificationClicked(String data)
	{
		// Returns true only when the launch extras exist, contain the key and hold true; the data
		// argument is ignored.
		if(extras!=null)
		if(extras.containsKey("clickedNotification"))
		if(extras.getBoolean("clickedNotification"))
		return true;
		else
			return false;
		
		else
			return false;
	
			else
				return false;
	}
	
//////// Notification Part END
///////

	
	// IN APP PURCESES PART
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // The billing helper handles its own purchase results first, and all other results fall
	    // through to the default handling.
	    if (!InAppHelper.getInstance(this).onActivityResult(requestCode, resultCode, data)) 
			 super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onInAppLoad(boolean canBuy,int message) {

		// Example: canBuy true with message 3 sends "1#3".
		if(canBuy)
			{
				Log.d("InApp","can buy");
				UnitySendMessage("WebelinxAndroidInApps", "OnInAppLoad","1"+"#"+message);
			}
		else
		{
			Log.d("InApp","can NOT buy");
			UnitySendMessage("WebelinxAndroidInApps", "OnInAppLoad","0"+"#"+message);
		}
		
	}
	
	
	@Override
	public void onQueryInventory(ArrayList<IApp> arrayListOfProducts, int message) 
	{
		// EACH ITEM IS SKU#PRICE#OWNED, ITEMS SEPARATED WITH !
		String priceList="";
		// Every step, including the Unity messages, sits inside the try, so an exception ends the
		// method quietly.
		try
		{
		// When the helper has no product list, nothing at all is sent to Unity.
		if(InAppHelper.getInstance(this).getInAppsList()!=null)
		{
			// The loop runs over the products that the store returned, which may be fewer than the
			// helper's own list. Any exception thrown here is swallowed by the catch below, so
			// Unity then receives no price list at all.
			for(int i=0;i<arrayListOfProducts.size();i++)
			{
			// Example: products a (not owned) and b (owned) give "a#p1#false!b#p2#true", with '!'
			// only between items.
			priceList+= arrayListOfProducts.get(i).getSku()+"#"+arrayListOfProducts.get(i).getPrice()+"#"+String.valueOf(arrayListOfProducts.get(i).isOwned());
			// Owning any one of these three SKUs counts as removing ads: it sets the flag for the
			// banner and interstitial methods and tells the CMS library.
			if( (arrayListOfProducts.get(i).getSku().equals("inapp.removeads") && arrayListOfProducts.get(i).isOwned()) 
			|| ((arrayListOfProducts.get(i).getSku().equals("inapp.buyhospital4") && arrayListOfProducts.get(i).isOwned()))		 		
			|| ((arrayListOfProducts.get(i).getSku().equals("inapp.specialoffer") && arrayListOfProducts.get(i).isOwned())) )		 		
			{
				removeAdsBought = true;
				CMSMain.removeADS();
				Log.d("Teodor"," Remove ads je kao kupljen");
			}

			Log.d("InApp"," "+priceList);

			if(i<arrayListOfProducts.size()-1)
			 priceList+="!";			 			
			}

			// The whole list is sent once the loop has finished; an empty product list sends an
			// empty string.
			UnitySendMessage("WebelinxAndroidInApps","PriceForAllInApps", priceList);
			Log.d("Teodor"," "+priceList);	
			
			// Runs a blocking DNS lookup on the thread that delivered this callback before it
			// reports connectivity.
			UnitySendMessage("WebelinxAndroidInApps","InternetConnectionOn",String.valueOf(isInternetAvailable()));
		}
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	
	@Override
	public void onPurchaseInApp(String appID,int message) {

		Log.d("InApp", "status "+message);
		
		// A null appID is sent as "#message", with an empty SKU field.
		if(appID!=null)
		UnitySendMessage("WebelinxAndroidInApps", "InAppBought",appID+"#"+message);
		else
		UnitySendMessage("WebelinxAndroidInApps", "InAppBought","#"+message);	
		
		
	}
	
	public void CallRemoveAds(String id)
	{
		// Tells only the CMS library; removeAdsBought is set solely in onQueryInventory.
		if(id.equals("inapp.removeads") || id.equals("inapp.buyhospital4")  || id.equals("inapp.specialoffer")  )
		CMSMain.removeADS();
	}
	
	//CALL FROM UNITY METHOD FOR BUYING IN APP
		public void BuyInApp(String appID)
		{
			Log.d("InApp","skuID "+appID);
			// When the helper can't buy, the request is dropped without any message to Unity.
			if(InAppHelper.getInstance(this).canBuy())
			{
			InAppHelper.getInstance(this).buyInApp(appID);
			}
		}
	

		
		///  
		
		// CALL FROM UNITY FOR FLURRY EVENT 
		// FORMAT => ID#OPTIONNAME#VALUE
		
		public void FlurryEvent(String data)
		{
			// Example: "level#stage#won" logs event "level" with parameter stage=won; input with
			// fewer than three parts throws ArrayIndexOutOfBoundsException and nothing is logged.
			String[] parts = data.split("#");
		    String id = parts[0]; 
		    String option = parts[1];
		    String status= parts[2];
		    Map<String, String> articleParams = new HashMap<String, String>();
		    
		    articleParams.put(option, status);
		    
		    FlurryAgent.logEvent(id, articleParams);
		}
		
	 public void UiChangeListener()
	{
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	       final View decorView = getWindow().getDecorView();
	       // The listener only reacts to visibility changes: once the status bar shows, meaning
	       // the FULLSCREEN flag is cleared, it sets the sticky immersive flags again.
	       decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
	           @SuppressLint({ "NewApi", "InlinedApi" })
	     @Override
	           public void onSystemUiVisibilityChange(int visibility) {
	               // re-enter immersive full screen when the system bars become visible
	               if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
	               decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	               | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	               | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
	               | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	           }
	      });
	    }
	   
	}
	 
	 
	 public boolean isInternetAvailable() {

	        // Starts false, so any failed lookup reports no connection.
	        boolean isInter=false;
	        try {
	             // Name resolution blocks the calling thread until it succeeds or throws.
	             InetAddress ipAddr = InetAddress.getByName("google.com");

	             if (ipAddr.equals("")) {
	                 isInter= false;
	             } else {
	                 isInter=true;
	            }

	        } catch (Exception e) {
	            isInter=false;
	        }

	        return isInter;

	 }
	 
	 ////
	
}
