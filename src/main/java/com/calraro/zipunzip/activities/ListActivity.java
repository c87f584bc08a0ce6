/*
 * Hosts the file picking flow. onCreate shows a header built from the intent extras and places
 * DocumentsFragment in the fragment container. showFragment later swaps that for
 * FileManagerFragment under a destination-path header. Both fragments receive the search type and
 * action type as arguments.
 */
package com.calraro.zipunzip.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.filebrowser.FileManagerFragment;

import com.calraro.zipunzip.R;
import com.calraro.zipunzip.fragments.DocumentsFragment;

public class ListActivity extends AppCompatActivity {
    public String actionType = null;
    public String searchType = null;
    public TextView headerText;
    public ImageView backButton;

    /**
     * Replaces whatever fragment holds R.id.fragment_place. The search type is read again from the
     * launching intent, while the action type is the argument passed in.
     */
    public void showFragment(String actionType) {
        headerText.setText("Choose Destination Path");
        Fragment fragment = new FileManagerFragment();
        Bundle myData = new Bundle();
        myData.putString("SEARCH_TYPE_KEY", getIntent().getExtras().getString("SEARCH_TYPE_KEY"));
        myData.putString("ACTION_TYPE_KEY", actionType);
        fragment.setArguments(myData);
        FragmentManager fManager = getSupportFragmentManager();
        if (fManager == null) {
            throw new NullPointerException();
        }
        FragmentTransaction fTransact = fManager.beginTransaction();
        fTransact.replace(R.id.fragment_place, fragment, null);
        fTransact.commit();
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        backButton= (ImageView)findViewById(R.id.iv_back);
        headerText=(TextView)findViewById(R.id.tv_header);
        // Both extras are read through getExtras(), so the activity must be started with extras;
        // with none, getExtras() returns null and this line throws.
        actionType = getIntent().getExtras().getString("ACTION_TYPE_KEY");
        searchType = getIntent().getExtras().getString("SEARCH_TYPE_KEY");
        // For example, search type "zip" and action "Extract" give the header "Select zip for
        // Extract".
        headerText.setText("Select " + searchType + " for " + actionType);
        Fragment fragment = new DocumentsFragment();
        Bundle myData = new Bundle();
        myData.putString("SEARCH_TYPE_KEY", getIntent().getExtras().getString("SEARCH_TYPE_KEY"));
        myData.putString("ACTION_TYPE_KEY", actionType);
        fragment.setArguments(myData);
        FragmentManager fManager = getSupportFragmentManager();
        if (fManager == null) {
            throw new NullPointerException();
        }
        FragmentTransaction fTransact = fManager.beginTransaction();
        // Replacing with no tag removes the current fragment in this container, and commit
        // schedules the transaction rather than running it at once.
        fTransact.replace(R.id.fragment_place, fragment, null);
        fTransact.commit();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's back arrow follows the same path as the system back press.
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }
}
