/*
 * Builds an information screen entirely in code with the AboutPage library and shows a back arrow
 * in the action bar that leaves the screen.
 */
package com.calderen.android.ui.about;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calderen.R;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class AboutActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom element carries the version title as a plain list item, because the page
        // builder has no dedicated version row.
        Element versionElement = new Element();
        versionElement.setTitle("Version 3.0.2");
        // Description, mail, web page and social id come from string resources, so they can be
        // changed without touching code. create() turns the builder into a finished View.
        View aboutPage = new AboutPage(this).isRTL(false)
                .setDescription(getString(R.string.desc))
                .setImage(R.drawable.logo)
                .addItem(versionElement)
                .addEmail(getString(R.string.mail))
                .addWebsite(getString(R.string.web_page))
                .addFacebook(getString(R.string.fb_id))
                .addPlayStore("com.ittec.videodownloader")
                .create();
        // The built view becomes the whole content, with no layout XML behind it.
        setContentView(aboutPage);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // With up enabled, the arrow arrives here as android.R.id.home; it acts like back and
        // returns true to consume the click.
        if (item.getItemId() == android.R.id.home) {
            //handle action bar item clicks here
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
