/*
 * Shows help pages in a WebView and picks the page from a language Spinner. Selecting an item
 * passes its position to ProcessLanguage. That method compares the item's text with the en and vi
 * string resources and loads the matching bundled HTML asset.
 */
package dordalia.general;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Spinner;

import core.base.BaseActivity;

import hdh.com.BluetoothGames.R;

public class HelpActivity extends BaseActivity {

    Spinner language = null;
    WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_activity);

        // The listener is attached once here, and each selection reloads the page.
        language = (Spinner)findViewById(R.id.language);
        language.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ProcessLanguage(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        webView = (WebView)findViewById(R.id.webViewhdhInfo);
    }

    /**
     * Matches on the displayed label rather than the position, so reordering the Spinner entries
     * does not change which page loads. If the label matches neither resource string, url stays
     * empty.
     */
    private void ProcessLanguage(int position)
    {
        String english = getResources().getString(R.string.en);
        String vietnamese = getResources().getString(R.string.vi);

        String url = "";
        if (language.getItemAtPosition(position).toString().equals(english))
        {
            url = "file:///android_asset/helpEN.html";
        }
        else if (language.getItemAtPosition(position).toString().equals(vietnamese))
        {
            url = "file:///android_asset/helpVI.html";
        }

        webView.loadUrl(url);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
