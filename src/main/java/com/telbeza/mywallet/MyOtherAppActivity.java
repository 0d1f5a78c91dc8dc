package com.telbeza.mywallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * More apps: the maker's apps from the other_app_* string arrays; a tap opens a row's store page.
 */
public class MyOtherAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_other_app);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String[] names = getResources().getStringArray(R.array.other_app_names);
        String[] subs = getResources().getStringArray(R.array.other_app_subs);
        String[] urls = getResources().getStringArray(R.array.other_app_urls);
        final List<ListObject> apps = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            ListObject app = new ListObject();
            app.setCompany(names[i]);
            app.setSub(subs[i]);
            app.setURL(urls[i]);
            apps.add(app);
        }

        ListView listApps = findViewById(R.id.list_apps);
        listApps.setAdapter(new ArrayAdapter<ListObject>(this, android.R.layout.simple_list_item_2, android.R.id.text1, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(apps.get(position).getCompany());
                ((TextView) row.findViewById(android.R.id.text2)).setText(apps.get(position).getSub());
                return row;
            }
        });
        listApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getURL())));
            }
        });
    }
}
