/*
 * Fills a plain ListView with the strings of one array resource, one built-in text row each, under
 * a toolbar.
 */
package com.gallavik.freebarcodegenerator.Activity_Setting;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gallavik.freebarcodegenerator.R;

/**
 * The open-source libraries this app uses, with their licences.
 */
public class Third_Party_Library extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_library);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow only finishes this activity.
        toolbar.setNavigationOnClickListener(v -> finish());
        ((ListView) findViewById(R.id.list_library)).setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.array_third_party_library)));
    }
}
