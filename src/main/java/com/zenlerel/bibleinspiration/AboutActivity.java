/*
 * Shows the launching intent's "uri" extra as plain text and a disclaimer built from HTML string
 * resources, under an action-bar title also parsed from HTML, with an up arrow that acts as back.
 */
package com.zenlerel.bibleinspiration;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

public class AboutActivity
  extends BaseAdActivity
{
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);
    TextView linkText = (TextView)findViewById(R.id.link_text);
    TextView disclaimerText = (TextView)findViewById(R.id.disclaimer_text_view);
    linkText.setText(getIntent().getStringExtra("uri"));
    disclaimerText.setText(Html.fromHtml(getResources().getString(R.string.disclaimer_text)));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(Html.fromHtml(getResources().getString(R.string.disclaimer_title)));
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Up is sent to onBackPressed, and the item is still passed on to super afterwards.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
