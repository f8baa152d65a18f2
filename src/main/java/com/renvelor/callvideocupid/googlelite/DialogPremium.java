/*
 * An activity that shows a premium-purchase popup in a transparent window. onCreate takes the
 * billing helper from the BillingSession singleton and routes the close, no-thanks and purchase
 * buttons through one shared click listener, while purchaseCallback holds the listener for
 * finished purchases. Results from the store's purchase screen come back through onActivityResult,
 * which gives the helper the first chance to handle them. onDestroy recycles the bitmap decoded
 * for the popup image.
 */
package com.renvelor.callvideocupid.googlelite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.renvelor.callvideocupid.googlelite.billing.BillingHelper;

public class DialogPremium extends Activity {
	BillingHelper purchaseSession;

	ImageButton closeButton, noThanksButton, purchaseButton;
	ImageView popupView;
	
	String pendingSku;
	
	/**
	 * Both listeners are built during construction with this activity, so they exist before
	 * onCreate attaches anything.
	 */
	View.OnClickListener clickListener = new PremiumClickListener(this);
	
	BillingHelper.OnPurchaseFinishedListener purchaseCallback = new PremiumPurchaseListener(this);

	private void recycleBackground(View view){
    	if(view != null){
    		Drawable backgroundDrawable =  view.getBackground();
    		if(backgroundDrawable != null) {
    			backgroundDrawable.setCallback(null);
    			((BitmapDrawable) backgroundDrawable).getBitmap().recycle();
    			view.setBackgroundDrawable(null);
    		}
    	}
    }

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Request window features and set content view and dialog params	 
		requestWindowFeature(Window.FEATURE_NO_TITLE); 	
	    setContentView(R.layout.premium_popup);
		// Replaces the window's default background with a transparent one, so only the layout's
		// own content is drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        
		// The helper comes from the app-wide singleton; this activity neither creates nor disposes
		// of it.
		purchaseSession = BillingSession.getInstance().getHelper();

		//Intiate button components and their on click listeners
		closeButton = (ImageButton) findViewById(R.id.btn_premium_close);
		noThanksButton = (ImageButton) findViewById(R.id.btn_premium_nothanks);
		purchaseButton = (ImageButton) findViewById(R.id.btn_premium_purchase);
		closeButton.setOnClickListener(clickListener);
		noThanksButton.setOnClickListener(clickListener);
		purchaseButton.setOnClickListener(clickListener);
		
		
		//popup image
		popupView = (ImageView) findViewById(R.id.img_premium_popup);
		popupView.setBackgroundDrawable(new BitmapDrawable(getResources(),
				BitmapFactory.decodeResource(getResources(), R.drawable.f2_img_popup_premium)));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The store's purchase screen answers here; the helper takes its result.
		if (purchaseSession == null) {
			return;
		}
		// A true return means the result belonged to a billing flow; any other result goes to the
		// default Activity handling.
		if (!purchaseSession.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	recycleBackground(findViewById(R.id.img_premium_popup));
    }

	
	
}
