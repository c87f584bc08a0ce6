/*
 * Start screen with two actions, extract and compress, plus a banner ad. Each action is gated by
 * the shared interstitial ad in the same way as the category screen. During onCreate it asks for
 * any storage permissions it lacks, and the answer comes back asynchronously to
 * onRequestPermissionsResult. That callback may show one dialog offering a retry or the system
 * settings page, or closing the app. The back press opens an exit confirmation instead of leaving
 * directly.
 */
package com.calraro.zipunzip.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.ads.AdBannerVisibility;

import com.calraro.zipunzip.R;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AdsActivity {

    public Toolbar toolbar;
    public TextView toolbarTitle;

    public View extractLayout;
    public View compressLayout;
    public ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        // "Yes" finishes the activity and moves the task to the back. "No" does nothing beyond the
        // dialog's own dismissal on button click.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher_logo);
        String title = "Alert!";
        builder.setTitle(title);
        String message = "Are you sure want to exit?";
        builder.setMessage(message);
        DialogInterface.OnClickListener okListner = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                // Passing true moves the task to the back even when this activity is not the
                // task's root.
                moveTaskToBack(true);
            }
        };
        builder.setPositiveButton("Yes", okListner);
        DialogInterface.OnClickListener cancelListner = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        builder.setNegativeButton("No", cancelListner);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        toolbarTitle.setText(toolbar.getTitle());
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        compressLayout = findViewById(R.id.ll_compress);
        extractLayout = findViewById(R.id.ll_extract);
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setMessage("loading");
        // The return value is not used here; if a request is needed, its outcome arrives later
        // through onRequestPermissionsResult.
        ensurePermissions();
        AdView mAdView;
        mAdView = (AdView) findViewById(R.id.banner_main);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdBannerVisibility(this, mAdView));
       extractLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Uses the same interstitial flow as CompressFoldersActivity: either show() runs and
               // the callback opens the list, or the list opens right away.
               if(interstitialAd.isLoaded()){
                   interstitialAd.show();
               }else{
                   loadInterstitialAd();
                   launchExtractList();

               }
               // As on the category screen, each tap replaces the listener, so the action tapped
               // last is the one that runs when a shown ad closes.
               interstitialAd.setAdListener(new AdListener(){
                   @Override

                   public void onAdClosed() {
                       loadInterstitialAd();
                       launchExtractList();
                   }
               });
           }
       });
       compressLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if(interstitialAd.isLoaded()){
                   interstitialAd.show();
               }else{
                   loadInterstitialAd();
                   // Compress goes straight to the category screen rather than to ListActivity;
                   // the media type is chosen there.
                   Intent i = new Intent(MainActivity.this, CompressFoldersActivity.class);
                   startActivity(i);

               }
               interstitialAd.setAdListener(new AdListener(){
                   @Override

                   public void onAdClosed() {
                       loadInterstitialAd();
                       Intent i = new Intent(MainActivity.this, CompressFoldersActivity.class);
                       startActivity(i);
                   }
               });
           }
       });
    }


    /**
     * With "zip" and "Extract", ListActivity titles its list "Select zip for Extract" and passes
     * both values on to DocumentsFragment.
     */
    public void launchExtractList() {
        Intent intent = new Intent(this, ListActivity.class);
        intent.putExtra("SEARCH_TYPE_KEY", "zip");
        intent.putExtra("ACTION_TYPE_KEY", "Extract");
        startActivity(intent);
    }

    // ask for all the permissions at once
    public String[] permissions= new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Returns true only when every entry of permissions is already granted. Otherwise it requests
     * just the missing ones and returns false, leaving the final answer to
     * onRequestPermissionsResult. Example: with read granted and write not, the request holds the
     * write permission alone.
     */
    public boolean ensurePermissions() {

        //get the permission you need, which are not granted yet
        ArrayList<String> listPermissionsNeeded= new ArrayList<>();
        for (String permission : permissions) {
            int permissionState= androidx.core.content.ContextCompat.checkSelfPermission(this, permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }


        //if all permissions are granted already return true
        if (listPermissionsNeeded.isEmpty()) {
            return true;
        } else {
            //else- request permission
            String[] strings = new String[listPermissionsNeeded.size()];
            listPermissionsNeeded.toArray(strings);

            android.app.Activity activity = MainActivity.this;
            // This request code is what onRequestPermissionsResult compares against, so both
            // places must use the same value.
            int PERMISSIONS_REQUEST_CODE = 1000;
            androidx.core.app.ActivityCompat.requestPermissions(activity, strings, PERMISSIONS_REQUEST_CODE);
            return false;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored. An empty grantResults leaves deniedCount at
        // 0, so no dialog appears.
        if (requestCode == 1000) {
            HashMap<String, Integer> permissionResults = new HashMap<>();
            int deniedCount= 0;

            //check all the results
            for (int i= 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // Only denied entries go into the map, keyed by name. The permissions and
                    // grantResults arrays are parallel, so index i pairs a name with its result.
                    permissionResults.put(permissions[i], grantResults[i]);
                    deniedCount++;
                }
            }

            //if not granted get the list of denied permissions
            if (deniedCount != 0) {
                // A HashMap has no defined order. When several permissions are denied, whichever
                // entry comes first decides between the rationale dialog and the settings dialog.
                for (Map.Entry<String, Integer> entry : permissionResults.entrySet()) {
                    String permName= entry.getKey();
                    int permResult= entry.getValue();

                    //permission is denied but may still be asked for:
                    //shouldShowRequestPermissionRationale returns true
                    if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permName)) {
                        String message = "This app needs Camera permissions to work wihout any issues and problems.";
                        String positive = "Yes, Grant permissions";
                        String negative = "No, Exit app";
                        // The empty title and the false cancelable flag make the user pick a
                        // button. Retry calls ensurePermissions again, which re-requests whatever
                        // is still missing and leads back here.
                        showAlertDialog("", message, positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // ask for the permissions again
                                ensurePermissions();
                            }
                        }, negative, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }, false);
                        // One rationale dialog is enough: its retry asks again for every missing
                        // permission.
                        break;
                    }
                    else {
                        //permission is denied (and never ask again is checked)
                        //shouldShowRequestPermissionRationale returns false
                        //show alert dialog sending them to the app settings
                        String message = "You have denied some permissions to the app."+
                                " Please allow all permissions at [Setting] > [Permissions] screen";
                        String positive = "Go to Settings";
                        String negative = "No, Exit app";
                        showAlertDialog("", message, positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // navigate to the settings screen
                                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package",getPackageName(),null));
                                // The "package" Uri points the details page at this app's own
                                // entry. The new-task flag opens it in its own task, and this
                                // screen finishes right after starting it.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        }, negative, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }, false);
                        // As in the rationale branch, the loop ends after this first dialog, so at
                        // most one dialog is shown per result.
                        break;
                    }
                }
            }
        }
    }



    /**
     * Builds and shows a two-button dialog and returns it already visible. With cancelable false,
     * neither the back press nor a tap outside closes it, so only a button does.
     */
    public AlertDialog showAlertDialog(String title, String mesg, String posText, DialogInterface.OnClickListener listeneter,
                                  String negText, DialogInterface.OnClickListener listener1, boolean cancelable) {
        android.app.Activity context = MainActivity.this;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(cancelable);
        builder.setMessage(mesg);
        builder.setPositiveButton(posText, listeneter);
        builder.setNegativeButton(negText, listener1);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }




    @Override
    public void onRestart() {
        // Only calls the superclass; permissions are checked in onCreate, not again on restart.
        super.onRestart();
    }

}
