/*
 * Hosts the app's fragments in one container and, on back press, picks the next fragment from the
 * screen index that each fragment stores in SelectionHolder. The activity also drives in-app
 * billing. It creates a BillingHelper with a key from NDK_Key, stores it in BillingSession and
 * starts setup. Owned items are then queried on each start and resume once setup is done. A
 * purchase-update receiver is registered in onResume and removed in onPause. Purchase state is
 * kept in BillingSession as the string YES or NO, and the ads SDK is initialised only under NO.
 * ActivityPreference's enabled flag is true while the activity is away and false while it is in
 * front.
 */
package com.renvelor.callvideocupid.googlelite;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.MobileAds;
import com.renvelor.callvideocupid.googlelite.Ndk.NDK_Key;
import com.renvelor.callvideocupid.googlelite.ads.AdController;
import com.renvelor.callvideocupid.googlelite.billing.BillingHelper;
import com.renvelor.callvideocupid.googlelite.billing.Purchase;
import com.renvelor.callvideocupid.googlelite.Logger;

public class MainActivity extends FragmentActivity {
   String inappItem;
   static String TAG = "MainActivity";
   /**
    * Set in onCreate from the debuggable flag of the installed package; public and static, so it
    * is readable without an instance.
    */
   static public boolean isDebuggable;
   Fragment currentFragment;
   BackPressExiter backHandler;

   BillingHelper billingHelper;

   /**
    * Two-press exit: a first back press shows a toast and opens a 2000 ms window, and a second
    * press inside that window ends the app.
    */
   class BackPressExiter {
      private long lastBackTime = 0;
      private Toast exitToast;
      private Activity activity;

      public BackPressExiter(Activity activity) {
         this.activity = activity;
      }

      public void handleBackPress() {
         // Example: a press at 10000 ms stores that time; a press at 11500 ms is within 12000 and
         // exits, while one at 12500 ms opens a new window with a new toast.
         if (System.currentTimeMillis() > lastBackTime + 2000) {
            lastBackTime = System.currentTimeMillis();
            showExitToast();
            return;
         }
         if (System.currentTimeMillis() <= lastBackTime + 2000) {
            // Before leaving, the service flag is turned on as in onPause, then the task is moved
            // back, the activity finished and the process ended.
            updateServiceState(true);
            moveTaskToBack(true);
            activity.finish();
            System.exit(0);
            exitToast.cancel();
         }
      }

      public void showExitToast() {
         exitToast = Toast.makeText(activity, "Press the button again to exit.", Toast.LENGTH_SHORT);
         exitToast.show();
      }
   }

   /**
    * Queries owned purchases only when billing setup has finished and no other async billing call
    * is running; a BillingException is swallowed, so a failed query just yields no result this
    * time.
    */
   private void checkInventory() {
      if ((billingHelper.isSetupDone()) && (!billingHelper.isAsyncInProgress())) {
         try {
            billingHelper.queryInventoryAsync(purchaseFinishedListener);
         } catch (BillingHelper.BillingException e) {

         }
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {

      // Pass on the activity result to the helper for handling
      if (billingHelper == null) {
         Logger.log(TAG, "mHelper null");
         return;
      }

      if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
         // not handled, so handle it ourselves (here's where you'd
         // perform any handling of activity results not related to in-app
         // billing...
         Logger.log(TAG, "! handleActivityResult");
         super.onActivityResult(requestCode, resultCode, data);

      } else {
         Logger.log(TAG, "onActivityResult handled by IABUtil.");
      }


   }

   /**
    * Index 1 goes to the two-press exit, 2 and 11 to MainFragment, 3 to AlarmListFragment, and 12,
    * 16, 17 and 18 to ParentsFragment; 4 and any unlisted index do nothing.
    */
   @Override
   public void onBackPressed() {
      switch (SelectionHolder.getInstance().selectedIndex) {
         case  1:
            backHandler.handleBackPress();
            break;
         case  2:
            currentFragment = new MainFragment();
            FragmentTransaction fragmentTransaction2 = getSupportFragmentManager().beginTransaction();
            // Every replacement here uses the same enter and exit animation pair, so back
            // navigation always slides the same way.
            fragmentTransaction2.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            fragmentTransaction2.replace(R.id.fragmentContainer, currentFragment);
            fragmentTransaction2.commit();
            break;
         case  3:  currentFragment = new AlarmListFragment();
            FragmentTransaction fragmentTransaction3 = getSupportFragmentManager().beginTransaction();
            fragmentTransaction3.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            fragmentTransaction3.replace(R.id.fragmentContainer, currentFragment);
            fragmentTransaction3.commit();
            break;
         case  4:
            break;

         case  11: currentFragment = new MainFragment();
            FragmentTransaction fragmentTransaction11 = getSupportFragmentManager().beginTransaction();
            fragmentTransaction11.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            fragmentTransaction11.replace(R.id.fragmentContainer, currentFragment);
            fragmentTransaction11.commit();
            break;
         case  12: currentFragment = new ParentsFragment();
            FragmentTransaction fragmentTransaction12 = getSupportFragmentManager().beginTransaction();
            fragmentTransaction12.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            fragmentTransaction12.replace(R.id.fragmentContainer, currentFragment);
            fragmentTransaction12.commit();
            // falls through to case 16
         case  16:currentFragment = new ParentsFragment();
            FragmentTransaction fragmentTransaction16 = getSupportFragmentManager().beginTransaction();
            fragmentTransaction16.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            fragmentTransaction16.replace(R.id.fragmentContainer, currentFragment);
            fragmentTransaction16.commit();
            break;
         case 17: currentFragment = new ParentsFragment();
            FragmentTransaction fragmentTransaction17 = getSupportFragmentManager().beginTransaction();
            fragmentTransaction17.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            fragmentTransaction17.replace(R.id.fragmentContainer, currentFragment);
            fragmentTransaction17.commit();
            break;

         case 18: currentFragment = new ParentsFragment();
            FragmentTransaction fragmentTransaction18 = getSupportFragmentManager().beginTransaction();
            fragmentTransaction18.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            fragmentTransaction18.replace(R.id.fragmentContainer, currentFragment);
            fragmentTransaction18.commit();
            break;

      }
   }

   /**
    * Startup order: the main fragment is placed first, then the purchase state is settled, billing
    * setup begins, ads are set up, and the permission popup opens when needed.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main);
      currentFragment = new MainFragment();
      backHandler = new BackPressExiter(this);
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      fragmentTransaction.replace(R.id.fragmentContainer, currentFragment);
      fragmentTransaction.commit();
      isDebuggable = isDebugBuild(this);

      inappItem = getString(R.string.InappItem);
      // The in-app item id from resources is handed to BillingSession as the payload.
      BillingSession.getInstance().setPayload(inappItem);
      // A missing purchase status is stored as NO, so the later ads check always compares against
      // a stored value.
      if (BillingSession.getInstance().getPurchaseStatus() != null) {
         if (BillingSession.getInstance().getPurchaseStatus().equals("YES")) {
            Logger.log(TAG, "Inapp Buy YES!!");
         }
      } else {
         BillingSession.getInstance().setPurchaseStatus("NO");
      }

      // Setup runs asynchronously and reports to SetupFinishedListener, so checkInventory in
      // onStart may still find setup unfinished and skip the query.
      billingHelper = new BillingHelper(this, new NDK_Key().getPublicKey());
      BillingSession.getInstance().setHelper(billingHelper);
      billingHelper.startSetup(new SetupFinishedListener(this));


      // The ads SDK is initialised only while no purchase is recorded.
      if (BillingSession.getInstance().getPurchaseStatus().equals("NO")) {
         MobileAds.initialize(this, getString(R.string.Admob_App_ID));
      }

      // setUp, loadAds and startAds are called in this order on the instance returned for this
      // activity.
      AdController.getInstance(this).setUp();
      AdController.getInstance(this).loadAds();
      AdController.getInstance(this).startAds();

      // The permission popup opens unless the user ticked "don't show" in it.
      if (!getSharedPreferences(getString(R.string.permissionpopup_preference), Activity.MODE_PRIVATE).getBoolean("permissionpopup_status", false)) {
         startActivity(new Intent(this, DialogPermission.class));
      }

   }


   /**
    * Pairs with onResume: the flag is turned on and the receiver registered there is removed here.
    */
   @Override
   protected void onPause() {
      super.onPause();
      updateServiceState(true);
      unregisterReceiver(purchaseReceiver);
   }

   /**
    * Runs on every return to the foreground: it refreshes the inventory, turns the service flag
    * off and registers the purchase receiver again.
    */
   @Override
   protected void onResume() {
      super.onResume();
      checkInventory();
      updateServiceState(false);
      registerPurchaseReceiver();

   }

   /**
    * Stores isEnable in ActivityPreference; both branches pass the same value, so the flag is true
    * while paused or exiting and false in the foreground.
    */
   private void updateServiceState(boolean isEnable){
      if (isEnable){
         ActivityPreference.getInstance( getApplicationContext()).setEnabled(isEnable);
      }
      else{
         ActivityPreference.getInstance( getApplicationContext()).setEnabled(isEnable);
      }

   }


// Receiver for inapp

   BroadcastReceiver purchaseReceiver = new PurchaseUpdateReceiver(this);

   private void registerPurchaseReceiver() {
      // Listens for the billing purchases-updated broadcast action; PurchaseUpdateReceiver gets
      // this activity as its owner.
      IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
      this.registerReceiver(purchaseReceiver, intentFilter);
   }


   /**
    * Passed to queryInventoryAsync by checkInventory; MainInventoryListener is given this
    * activity.
    */
   BillingHelper.OnInventoryQueriedListener purchaseFinishedListener = new MainInventoryListener(this);

   /**
    * Returns true for any purchase.
    */
   boolean handlePurchaseUpdate(Purchase purchase) {
      purchase.getSku();
      return true;
   }


   BillingHelper.OnPurchaseFinishedListener consumeFinishedListener = new PurchaseFinishedListener2(this);

   /**
    * Records the purchase by setting BillingSession's status to YES, the value onCreate checks
    * before initialising ads.
    */
   void markPurchased(String sku) {
      Logger.log(TAG, "Activity Update UI");
      // update purchase status flag
      BillingSession.getInstance().setPurchaseStatus("YES");
   }

   /**
    * The inventory is checked here as well, so one launch may query it in both onStart and
    * onResume when setup is already done.
    */
   @Override
   protected void onStart() {
      super.onStart();
      checkInventory();
   }

   /**
    * Reads FLAG_DEBUGGABLE from the application flags; if the package cannot be found, the result
    * stays false.
    */
   private boolean isDebugBuild(Context context){
      boolean isDebuggable = false;
      PackageManager pm = context.getPackageManager();
      try{
         ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),0);
         isDebuggable = ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE)!=0);
      }catch(PackageManager.NameNotFoundException e){}
      return isDebuggable;
   }

}
