/*
 * Lets the user choose the app language, one radio button per entry that LanguageEntry.load
 * delivers asynchronously. The stored language, else the device language, is preselected; Done
 * turns the checked button's id back into a list index and stores that entry's code. The languages
 * field is filled by the load callback and read by the Done listener, so pressing Done before the
 * list arrives stores "en".
 */
package com.zenlerel.bibleinspiration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Picks the app language from lan_lw. Done stores it; with the "launch" extra it then opens
 * MainActivity.
 */
public class LanguageActivity
  extends BaseAdActivity
{
  /**
   * Radio button ids are this base plus the list index.
   */
  private static int kMinimumId = 100;
  private RadioGroup radioGroup;
  private ArrayList<LanguageEntry> languages = new ArrayList<LanguageEntry>();
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_language_list);
    getSupportActionBar().setTitle(getResources().getString(R.string.language_title));
    this.radioGroup = ((RadioGroup)findViewById(R.id.radio_group));
    Button doneButton = (Button)findViewById(R.id.done_button);
    String current = this.prefs.getAppLanguage();
    if (current == null) {
      // Only preselects; nothing is saved until Done.
      current = Locale.getDefault().getLanguage() != null ? Locale.getDefault().getLanguage() : "en";
    }
    final String language = current;
    LanguageEntry.load(this, new LanguageEntry.LanguagesCallback()
    {
      public void onLanguagesLoaded(ArrayList<LanguageEntry> result)
      {
        if (result == null) {
          return;
        }
        languages = result;
        // Starting at the base id means the first entry is checked when no code matches; e.g.
        // entries en, es, fr with "fr" stored give ids 100, 101, 102 and check 102.
        int checkedId = kMinimumId;
        for (int i = 0; i < languages.size(); i++)
        {
          RadioButton radioButton = new RadioButton(LanguageActivity.this);
          radioButton.setId(kMinimumId + i);
          radioButton.setText(languages.get(i).getName());
          radioButton.setTextSize(18);
          radioGroup.addView(radioButton);
          if (languages.get(i).getCode().equals(language)) {
            checkedId = kMinimumId + i;
          }
        }
        if (!languages.isEmpty()) {
          radioGroup.check(checkedId);
        }
      }
    });
    doneButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // With nothing checked the group reports -1, giving an index of -101, which fails the
        // range check and so stores "en".
        int index = radioGroup.getCheckedRadioButtonId() - kMinimumId;
        String code = "en";
        if ((index >= 0) && (index < languages.size())) {
          code = languages.get(index).getCode();
        }
        prefs.setAppLanguage(code);
        if (getIntent().getBooleanExtra("launch", false)) {
          startActivity(new Intent(LanguageActivity.this, MainActivity.class));
        }
        finish();
      }
    });
  }
}
