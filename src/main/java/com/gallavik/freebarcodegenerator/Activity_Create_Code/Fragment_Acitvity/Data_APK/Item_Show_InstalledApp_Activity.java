/*
 * Lets the user pick a non-system installed app and returns its package name to the caller.
 * onCreate styles the status bar and toolbar, then builds an InstalledAppInfo for each installed
 * package whose FLAG_SYSTEM bit is clear. It hands that list to InstalledAppAdapter. Tapping a row
 * sets RESULT_OK with the "packagename" extra and finishes. The toolbar's back arrow finishes
 * without setting a result, leaving the default RESULT_CANCELED.
 */
package com.gallavik.freebarcodegenerator.Activity_Create_Code.Fragment_Acitvity.Data_APK;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gallavik.freebarcodegenerator.R;

import appinfo.InstalledAppInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Item_Show_InstalledApp_Activity extends AppCompatActivity {
    Toolbar toolbar;
    ArrayList<InstalledAppInfo> apps;
    InstalledAppAdapter adapter;
    ListView appList;

    /**
     * Converts epoch milliseconds to text in the default time zone and locale, building a new
     * SimpleDateFormat on each call. With "MM/dd/yyyy HH:mm:ss" the result is month, day,
     * four-digit year and 24-hour time.
     */
    public static String formatDate(long timeinmillis, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeinmillis);
        return formatter.format(calendar.getTime());
    }

    /**
     * Scales red, green and blue by 0.85 with truncation and keeps alpha, so a channel of 200
     * becomes 170 and 0 stays 0.
     */
    int darkenColor(int color) {
        return Color.argb(
                Color.alpha(color),
                Math.max((int) (Color.red(color) * 0.85f), 0),
                Math.max((int) (Color.green(color) * 0.85f), 0),
                Math.max((int) (Color.blue(color) * 0.85f), 0));
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_show_installed_app);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // The status bar gets a darker shade of R.color.color_item_history.
            window.setStatusBarColor(darkenColor(getResources().getColor(R.color.color_item_history)));
        }

        toolbar = findViewById(R.id.toolbarFragment);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The navigation icon appears once home-as-up is enabled; the null check covers the case
        // where no action bar set it.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setColorFilter(Color.WHITE,
                    PorterDuff.Mode.SRC_ATOP);

        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                finish();
                // Replaces the default exit animation with a fade; it is called right after finish
                // so it applies to this transition.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


            }
        });

        appList = findViewById(R.id.listApp);
        apps = new ArrayList<InstalledAppInfo>();
        // Flag 0 requests no extra package details; the loop reads only fields that are filled by
        // default.
        List<PackageInfo> packageList = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageList.size(); i++) {
            PackageInfo packageInfo = packageList.get(i);
            // Packages with the FLAG_SYSTEM bit set are skipped, so system apps stay out of the
            // list.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(new InstalledAppInfo(packageInfo.applicationInfo.loadLabel(getPackageManager()).toString(),
                        packageInfo.versionName, formatDate(packageInfo.firstInstallTime, "MM/dd/yyyy HH:mm:ss"),
                        packageInfo.packageName, packageInfo.applicationInfo.loadIcon(getPackageManager())));

            }

        }
        adapter = new InstalledAppAdapter(this, R.layout.item_select_application, apps);
        appList.setAdapter(adapter);
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                // Row positions index apps directly because the adapter shows that same list, in
                // the same order.
                intent.putExtra("packagename", apps.get(position).getPackageName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }


}
