/*
 * Terms screen with a visible continue button and a button that opens the policy link through
 * ACTION_VIEW. Continuing stores acceptance in prefs. If no app language is stored yet, it then
 * opens LanguageActivity with the "launch" extra; otherwise it opens MainActivity. In both cases
 * this activity finishes, so back does not return to it.
 */
package com.zenlerel.bibleinspiration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AcceptActivity
  extends BaseAdActivity
{
  private RelativeLayout continueButton;
  private Button termsButton;
  private TextView versionText;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_info);
    this.continueButton = ((RelativeLayout)findViewById(R.id.continue_button));
    this.termsButton = ((Button)findViewById(R.id.terms_button));
    this.versionText = ((TextView)findViewById(R.id.version_text));
    this.continueButton.setVisibility(View.VISIBLE);
    this.versionText.setText("");
    this.termsButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        Intent policyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AcceptActivity.this.getResources().getString(R.string.policy_link)));
        AcceptActivity.this.startActivity(policyIntent);
      }
    });
    this.continueButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Acceptance is saved before the language check, so it is stored on both paths.
        AcceptActivity.this.prefs.setTermsAccepted(true);
        if (AcceptActivity.this.prefs.getAppLanguage() == null)
        {
          Intent languageIntent = new Intent(AcceptActivity.this, LanguageActivity.class);
          languageIntent.putExtra("launch", true);
          AcceptActivity.this.startActivity(languageIntent);
          AcceptActivity.this.finish();
          return;
        }
        // Reached only when a language is already stored, so the language screen is skipped.
        Intent mainIntent = new Intent(AcceptActivity.this, MainActivity.class);
        AcceptActivity.this.startActivity(mainIntent);
        AcceptActivity.this.finish();
      }
    });
  }
}
