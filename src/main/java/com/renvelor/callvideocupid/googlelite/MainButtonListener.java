/*
 * Routes clicks on the main screen's buttons by view ID to MainFragment. Parents opens the
 * passcode overlay, call moves to the alarm list, share opens the share chooser, close hides the
 * overlay, and upgrade starts a purchase.
 */
package com.renvelor.callvideocupid.googlelite;

import android.view.View;

import com.renvelor.callvideocupid.googlelite.billing.BillingHelper;

class MainButtonListener implements View.OnClickListener
{
    final MainFragment main;

    MainButtonListener(MainFragment main)
    {
        this.main = main;
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_main_parents:
            {
                main.showPasswordPage();
                break;
            }

            case R.id.btn_main_call:
            {
                main.showScreen(2, true);

                break;
            }

            case R.id.btn_main_share:
            {
                main.shareApp();

                break;
            }

            case R.id.btn_main_upgrade:
            {
                // The SKU is kept on the fragment because PurchaseFinishedListener only accepts a
                // finished purchase whose SKU equals it.
                main.purchaseSku = BillingSession.getInstance().getPayload();

                try
                {
                    main.billing.launchPurchaseFlow(main.getActivity(), main.purchaseSku, 10001, main.purchaseListener, "");
                }

                catch (BillingHelper.BillingException e)
                {
                    // Failures are only printed; the screen shows no feedback and purchaseSku
                    // stays set.
                    e.printStackTrace();
                }

                catch (IllegalStateException e)
                {
                    e.printStackTrace();
                }

                break;
            }

            case R.id.btn_passcode_close:
            {
                main.hidePasscodeEntry();

                break;
            }

            default:
                break;
        }
    }
}
