/*
 * Shows premium at the monthly and yearly prices stored in AppPrefs, and each buy button starts a
 * BillingService purchase for its product id. A completed purchase is stored and ends the screen;
 * anything else leaves the screen open with a toast.
 */
package com.zenlerel.bibleinspiration;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.BillingService;

/**
 * Offers premium (no ads) by the month or the year, at the prices kept in AppPrefs.
 */
public class PremiumActivity
  extends BaseAdActivity
{
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_premium);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(getResources().getString(R.string.premium_title));
    ((TextView)findViewById(R.id.price_monthly_text)).setText(getResources().getString(R.string.buy_monthly_text, this.prefs.getPriceMonthly()));
    ((TextView)findViewById(R.id.price_yearly_text)).setText(getResources().getString(R.string.buy_yearly_text, this.prefs.getPriceYearly()));
    findViewById(R.id.buy_monthly_button).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        buy("premium_monthly");
      }
    });
    findViewById(R.id.buy_yearly_button).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        buy("premium_yearly");
      }
    });
  }
  
  private void buy(String productId)
  {
    // A new BillingService is made per tap; its listener receives whether the purchase went
    // through.
    new BillingService(this).purchase(this, productId, new BillingService.PurchaseListener()
    {
      public void onPurchaseFinished(String paramProductId, boolean purchased)
      {
        if (purchased)
        {
          // Storing it makes BaseAdActivity read it again on every screen's resume; the static
          // flag is set right away for screens already running.
          prefs.setPremiumPurchased(true);
          adsEnabled = true;
          finish();
          return;
        }
        Toast.makeText(PremiumActivity.this, getResources().getString(R.string.purchase_failed_text), Toast.LENGTH_SHORT).show();
      }
    });
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // The action bar's up arrow acts as back; the item still goes on to super.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
