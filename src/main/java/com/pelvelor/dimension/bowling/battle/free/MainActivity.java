/*
 * Connects the Unity player activity to ad, Facebook login, Google Play billing and analytics SDKs
 * through public methods that forward requests to them and report results back with
 * UnityPlayer.UnitySendMessage to the "EventListener" object. Startup in onCreate sets up ads,
 * Facebook, screen scaling and billing, and lifecycle callbacks are passed on to the ad agent and
 * the billing helper. A purchase moves from pay through the purchase listener, the consume
 * listener and Adjust verification, with the price field shared along that chain. The progress
 * dialog is only shown or dismissed through tipsHandler, so the billing callbacks change it by
 * posting messages.
 */
package com.pelvelor.dimension.bowling.battle.free;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.purchase.ADJPVerificationInfo;
import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.adjust.sdk.purchase.OnADJPVerificationFinished;
import com.common.util.IabHelper;
import com.common.util.IabResult;
import com.common.util.Inventory;
import com.common.util.Purchase;
import com.common.util.SkuDetails;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.gameone.one.AdListener;
import com.gameone.one.ExitListener;
import com.gameone.one.SDKAgent;
import com.gameone.one.ads.model.AdBase;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Real display size in pixels, filled by InitNativeWidthAndHeight during onCreate and used to
     * size the native ad.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Ratios of the real display to a 1080x1920 reference layout; they stay 0 until
     * InitNativeWidthAndHeight runs.
     */
    private float xScale;
    private float yScale;

    private CallbackManager callbackManager;
    private List<String> permissions = Collections.emptyList();
    private LoginManager loginManager;
    private Handler networkHandler;
    private static String TAG = "3D Bowling Battle";

    private static final String bill64key = "YOUR_BASE64_PUBLIC_KEY";
    private IabHelper iabHelper;
    /**
     * SKUs filled when billing setup succeeds; the inventory listener walks this list, so it must
     * be filled before queryInventoryAsync starts.
     */
    private ArrayList<String> m_ProductIDArrayList = new ArrayList<String>();
    private ProgressDialog pd;

    /**
     * Price of the most recent pay call, read later by the Adjust verification callback as
     * revenue; it stays 0.0 if pay has not run in this activity.
     */
    private double price;

    /**
     * The order matters: the ad listener is set before SDKAgent.onCreate so rewards reach
     * videoListener, and ads are loaded before the home interstitial is asked for. Billing setup
     * runs last and finishes asynchronously.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SDKAgent.setDebug(false);
        SDKAgent.setAdListener(videoListener);
        SDKAgent.onCreate(this);
        SDKAgent.onLoadAds(this);
        FacebookInit();
        InitNativeWidthAndHeight();
        showInterstitialForHomepage();
        initPayment();
    }

    private void InitView() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Button btn = new Button(this);
        btn.setText("Login FB");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);
        btn.setLayoutParams(lp);
        linearLayout.addView(btn);
        setContentView(linearLayout);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               isLogin();
            }
        });
    }

    /**
     * Builds a modal progress dialog that back presses and outside touches cannot close, so only
     * CloseProgressDialog ends it. Then starts billing setup asynchronously.
     */
    private void initPayment(){
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMessage("Please waiting.....");

        iabHelper = new IabHelper(this, bill64key);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // On setup failure the SKU list stays empty and no inventory query runs.
                if (!result.isSuccess()) {
                    Log.e(TAG, "iab init failed===>" + result.getMessage());
                    return; //init failed!
                }
                if (iabHelper == null)
                    return;

                Log.e(TAG, "iab init success===>" + result.getMessage());
                try {
                    // SKUs are appended on each successful setup, so running setup twice on the
                    // same instance would list every SKU twice.
                    m_ProductIDArrayList.add("g7_tgba1805001.diamond.199");
                    m_ProductIDArrayList.add("g7_tgba1805001.diamond.399");
                    m_ProductIDArrayList.add("g7_tgba1805001.diamond.799");
                    m_ProductIDArrayList.add("g7_tgba1805001.diamond.1999");
                    m_ProductIDArrayList.add("g7_tgba1805001.diamond.2999");
                    m_ProductIDArrayList.add("g7_tgba1805001.diamond.9999");
                    m_ProductIDArrayList.add("g7_tgba1805001.battlepass.399");
                    // Passing true asks for SKU details as well as owned purchases; the result
                    // goes to queryInventoryFinishedListener.
                    iabHelper.queryInventoryAsync(true, m_ProductIDArrayList, null, queryInventoryFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Log.e(TAG, "iab init error===>" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The SDK is initialised before the callback manager and login callback are created. A
     * successful login leads into getLoginInfo, the same step isLogin takes for an existing token.
     */
    private void FacebookInit() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        getLoginManager().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                Log.e(TAG, "registerCallback");
                getLoginInfo(accessToken);
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "facebook login cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "facebook login error");
            }
        });
        // Read permissions used by login(); they must be set before any login call, or the empty
        // list from the field initialiser is sent.
        permissions = Arrays.asList("public_profile", "user_friends");
        requestResultHandler();
    }

    /**
     * Example: a 720x1280 screen gives xScale = 720/1080 ≈ 0.667 and yScale = 1280/1920 ≈ 0.667.
     */
    private void InitNativeWidthAndHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        xScale = (float) screenWidth / 1080;
        yScale = (float) screenHeight / 1920;
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKAgent.onResume(this);
    }

    /**
     * The ad agent and the billing helper are released before the superclass tears the activity
     * down.
     */
    @Override
    protected void onDestroy() {
        SDKAgent.onDestroy(this);
        iabHelper.dispose();
        super.onDestroy();
    }

    /**
     * Every result goes to the Facebook callback manager, and the billing helper also sees it.
     * Only results the helper does not claim go on to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // let the billing helper handle in-app purchase results
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }


    /****************************************   Facebook Login*****************************************************/

    /**
     * login facebook
     */
    public void login() {
        // Starts the Facebook login UI. The outcome returns through onActivityResult to the
        // callback registered in FacebookInit.
        getLoginManager().logInWithReadPermissions(this, permissions);
    }

    /**
     * fetch user info if already logged in, otherwise log in
     */
    public void isLogin() {
        // Both branches end in getLoginInfo: directly with the cached token, or after login
        // succeeds through the registered callback.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Log.e(TAG, "accessToken==>" + accessToken);
        if (accessToken != null) {
            getLoginInfo(accessToken);
        } else {
            login();
        }
    }


    /**
     * logout alert dialog
     */
    public void logout() {
        // The message shows "Login: " plus the profile name when a profile with a name is cached,
        // and otherwise the fixed fallback text. Only the positive button logs out.
        Profile profile = Profile.getCurrentProfile();
        String name;
        if (profile != null && profile.getName() != null) {
            name = String.format("Login: %s", profile.getName());
        } else {
            name = "using faceebok";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(name)
                .setCancelable(true)
                .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getLoginManager().logOut();
                    }
                })
                .setNegativeButton("cancel", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * fetch the logged-in user's profile and pass id and name to Unity
     *
     * @param accessToken
     */
    public void getLoginInfo(final AccessToken accessToken) {
        // Sends an asynchronous Graph "me" request. The callback passes the id and name to Unity
        // joined by "|", so id "42" and name "Ann" give "42|Ann".
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                // A null object (for example after a failed request) means nothing is sent to
                // Unity. optString gives "" for a missing field, so Unity may receive "|".
                if (jsonObject != null) {
                    String id = jsonObject.optString("id");
                    String name = jsonObject.optString("name");
                    Log.e(TAG, "id==>" + id);
                    Log.e(TAG, "name==>" + name);
                    UnityPlayer.UnitySendMessage("EventListener", "FacebookLoginResult", id+"|"+name);
                    String head = "";
                    try {
                        head = URLEncoder.encode(name, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(bundle);
        request.executeAsync();
    }

    /**
     * fetch the friend list
     */
    public static void getFriendList() {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        String friends = "";
                        JSONObject friendsObject = object == null ? null : object.optJSONObject("friends");
                        JSONArray dataArray = friendsObject == null ? null : friendsObject.optJSONArray("data");
                        for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                            JSONObject indexObject = dataArray.optJSONObject(i);
                            String userId = indexObject.optString("id");
                            friends += userId + ",";
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "friends{id,name}");
        request.setParameters(parameters);
        request.executeAsync();
    }


    private void requestResultHandler() {
        networkHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String result = (String) msg.obj;
                switch (msg.what) {
                    case 200:
                        Log.e("TAG", "返回参数===" + result);
                        break;
                    case 404:
                        Log.e("TAG", "请求失败!");
                        break;
                }
            }
        };
    }

    /**
     * @return the login manager
     */
    private LoginManager getLoginManager() {
        // Lazily caches the shared LoginManager singleton so all login and logout calls use the
        // same instance.
        if (loginManager == null) {
            loginManager = LoginManager.getInstance();
        }
        return loginManager;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /************************************ Ads************************************************/

    public void Back() {
        // Shows the ad agent's exit prompt. Confirming runs the agent's exit and then kills this
        // process, so no code after the kill runs; declining does nothing.
        SDKAgent.showExit(this, new ExitListener() {
            @Override
            public void onExit() {
                SDKAgent.exit(MainActivity.this);
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onNo() {
            }
        });
    }


    public void showBanner() {
        myLog("showBanner");
        SDKAgent.showBanner(this, Gravity.BOTTOM);
    }

    public void hideBanner() {
        SDKAgent.hideBanner(this);
    }

    public void showInterstitialForHomepage() {
        SDKAgent.showInterstitial("home");
    }

    public void showInterstitialForGamePage() {
        SDKAgent.showInterstitial("main");
    }

    public void showInterstitialForPausePage() {
        SDKAgent.showInterstitial("pause");
    }

    public void showNative() {
        // Sizes use a 580x360 box on the 1080x1920 reference, scaled to the screen. The last size
        // argument is 40% of the screen height; on a 720x1280 screen this gives 386, 240 and 512.
        SDKAgent.showNative(this, (int) (xScale * 580), (int) (yScale * 360), -1, (int) (screenHeight/2.5f), "main");
    }
    public String nativeAdIsReady(){
        // Readiness is returned as the text "true" or "false", like the other ...IsReady methods.
        return String.valueOf(SDKAgent.hasNative("main"));
    }
    public void hideNative() {
        SDKAgent.hideNative(this);
    }

    public void showMoreAd() {
        SDKAgent.showMore();
    }
    public String moreAdIsReady(){
        return String.valueOf(SDKAgent.hasMore());
    }

    public void showVideo() {
        SDKAgent.showVideo("main");
    }
    public String videoAdIsReady(){
        return String.valueOf(SDKAgent.hasVideo("main"));
    }

    public void ShowProgressDialog(){

        // Posts to tipsHandler instead of touching the dialog, so callers on any thread can
        // request it.
        tipsHandler.sendEmptyMessage(0);
    }

    public void CloseProgressDialog(){
        tipsHandler.sendEmptyMessage(1);
    }



    /**
     * Only rewards are handled: a finished rewarded video sends "Ok" to Unity's VideoRewardResult.
     * The other ad events are ignored.
     */
    private AdListener videoListener = new AdListener() {
        @Override
        public void onAdNoFound(AdBase adBase) {

        }

        @Override
        public void onAdError(AdBase adBase, String s, Exception e) {

        }

        @Override
        public void onAdLoadSucceeded(AdBase adBase) {

        }

        @Override
        public void onRewarded(AdBase ad) {
            super.onRewarded(ad);
            UnityPlayer.UnitySendMessage("EventListener","VideoRewardResult","Ok");
        }
    };

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper. Message 0
     * shows the dialog, 1 dismisses it, and other codes are ignored.
     */
    private Handler tipsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pd.show();
                    break;
                case 1:
                    pd.dismiss();
                    break;
            }
        }
    };

    /**************************  iab **********************/
    public void pay(String sku, String price){
        // Double.parseDouble throws on text that is not a number, before the dialog shows or the
        // purchase flow starts.
        this.price = Double.parseDouble(price);
        ShowProgressDialog();
        try{
            // Request code 1 is what iabHelper.handleActivityResult matches when the result comes
            // back through onActivityResult. If another billing operation is already running, the
            // launch throws and the dialog is closed at once.
            iabHelper.launchPurchaseFlow(this, sku, 1, m_PurchaseFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            CloseProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Every exit path closes the progress dialog, except a successful consume start, where the
     * consume listener closes it later.
     */
    IabHelper.OnIabPurchaseFinishedListener m_PurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {

            if(null == iabHelper) { CloseProgressDialog(); return; }

            if (result.isFailure()) {
                CloseProgressDialog();
                return;
            }
            try {
                // Purchases are consumed right after buying so the same SKU can be bought again.
                // Unity is told about the purchase only when the consume finishes.
                iabHelper.consumeAsync(info, m_ConsumeFinishedListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                CloseProgressDialog();
                myLog("Error consuming gas. Another async operation in progress.");
            }
        }
    };

    /**
     * Handles consumes started by a new purchase and by the startup inventory sweep alike, so a
     * leftover purchase found at startup also reports PurchaseSuccess to Unity.
     */
    IabHelper.OnConsumeFinishedListener m_ConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase info, IabResult result) {
            if(null == iabHelper) { CloseProgressDialog(); return; }

            if (result.isSuccess()) {
                CloseProgressDialog();
                showToast("Buy Success!");

                Log.d(TAG, info.getSku());

                // Verification runs asynchronously and does not hold back the Unity success
                // message; its revenue comes from the price field at the time the callback fires.
                AdjustPurchase.verifyPurchase(info.getSku(), info.getToken(), info.getDeveloperPayload(), adjpVerificationFinishedListener);
                UnityPlayer.UnitySendMessage("EventListener", "PurchaseSuccess", info.getSku());
            } else {
                CloseProgressDialog();
                showToast("Buy Failed!");
                UnityPlayer.UnitySendMessage("EventListener", "PurchaseFailed", "Failed");
            }
        }
    };

    /**
     * Runs once after billing setup. For each listed SKU it reads details and consumes any
     * purchase still owned, so purchases left unconsumed earlier are delivered through the consume
     * listener.
     */
    IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.e(TAG, "IabResult===>" + result.getMessage());

            if(null == iabHelper) {CloseProgressDialog(); return;}

            if (result.isFailure()) {
                CloseProgressDialog();
                return ;
            }

            String allItemsStr = "";
            for(int i = 0; i < m_ProductIDArrayList.size(); ++i)
            {
                String productID = m_ProductIDArrayList.get(i);
                SkuDetails skuDetails = inventory.getSkuDetails(productID);
                if(skuDetails!=null)
                {
                    allItemsStr += skuDetails.getSku() + ";" + skuDetails.getPrice() + "|";
                }

                // consume any purchase still owned
                if(inventory.getPurchase(productID) != null) {
                    try {
                        // The helper runs one async operation at a time, so if a consume is
                        // already running this one throws and is only logged. That purchase stays
                        // owned until a later inventory query.
                        iabHelper.consumeAsync(inventory.getPurchase(productID), m_ConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        myLog("Error consuming " + productID + ". Another async operation in progress.");
                    }
                }
            }
        }
    };

    /**
     * Sends one of four Adjust events according to the verification state; only a passed
     * verification carries revenue.
     */
    OnADJPVerificationFinished adjpVerificationFinishedListener = new OnADJPVerificationFinished() {
        @Override
        public void onVerificationFinished(ADJPVerificationInfo adjpVerificationInfo) {
            if(adjpVerificationInfo.getVerificationState() == ADJPVerificationState.ADJPVerificationStatePassed){
                AdjustEvent event = new AdjustEvent(ADJUST_EVENT_PASSED);
                // Revenue is always reported in USD with the parsed pay price, for example
                // pay(sku, "1.99") records 1.99 USD.
                event.setRevenue(price,"USD");
                Adjust.trackEvent(event);
            }else if(adjpVerificationInfo.getVerificationState() == ADJPVerificationState.ADJPVerificationStateFailed){
                Adjust.trackEvent(new AdjustEvent(ADJUST_EVENT_FAILED));
            }else if(adjpVerificationInfo.getVerificationState() == ADJPVerificationState.ADJPVerificationStateUnknown){
                Adjust.trackEvent(new AdjustEvent(ADJUST_EVENT_UNKNOWN));
            }else {
                Adjust.trackEvent(new AdjustEvent(ADJUST_EVENT_OTHER));
            }
        }
    };

    /************************************** Adjust *****************************************************/
    private static final String ADJUST_EVENT_PASSED = "cfbzsl";
    private static final String ADJUST_EVENT_OTHER = "3o83pt";
    private static final String ADJUST_EVENT_FAILED = "61bt01";
    private static final String ADJUST_EVENT_UNKNOWN = "tjw5g9";
    private static final String ADJUST_EVENT_TOMORROW = "99yp17";
    private static final String ADJUST_EVENT_FIVEDAYS = "jd1upx";
    /**
     * Each call sends its fixed Adjust event with no parameters.
     */
    public void TomorrowTurnOn(){
        Adjust.trackEvent(new AdjustEvent(ADJUST_EVENT_TOMORROW));
    }
    public void FiveDaysTurnOn(){
        Adjust.trackEvent(new AdjustEvent(ADJUST_EVENT_FIVEDAYS));
    }

    public void ChildProtection() {
        // Ads are reloaded on the UI thread because this public method may be called from another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKAgent.onLoadAds(MainActivity.this);
            }
        });
    }

    /****************************  UMtracking ************************************/
    public void TrackEvent(String trackName) {
        UMGameAgent.onEvent(this, trackName);
    }

    public void TrackEvent(String trackName, String trackValue) {
        // Each line of trackValue is a key=value pair. "level=3\nmode=pvp" becomes {level=3,
        // mode=pvp}. A line without "=" is skipped, and "a=b=c" keeps only a=b. An empty string
        // sends an empty map, and a repeated key keeps its last value.
        String[] keyAndValue = trackValue.split("\n");
        HashMap<String, String> theValue = new HashMap<>();
        for (int i = 0; i < keyAndValue.length; i++) {
            String[] temp = keyAndValue[i].split("=");
            if (temp.length > 1) theValue.put(temp[0], temp[1]);
        }
        UMGameAgent.onEvent(this, trackName, theValue);
    }

    public void myLog(String str) {
        Log.e(TAG, str);
    }

    /**
     * Shows a long toast; the consume listener uses it to report whether a purchase succeeded.
     */
    private void showToast(final String content)
    {
        Toast.makeText(this, content, Toast.LENGTH_LONG).show();
    }


}
