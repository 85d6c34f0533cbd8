package com.ic.balidwipanews;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

/**
 * Home screen: one tab for each news list, video list, the profile and the admin panel. Picking a
 * tab replaces the fragment in the container.
 */
public class MenuActivity extends AppCompatActivity {

    final String[] judul = {"Admin"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        for (String j : judul) {
            tabLayout.addTab(tabLayout.newTab().setText(j));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tampilkan(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (judul.length > 0) {
            tampilkan(0);
        }
    }

    private void tampilkan(int posisi) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, buatFragment(posisi))
                .commit();
    }

    private Fragment buatFragment(int posisi) {
        switch (posisi) {
            case 0:
                return new AdminFragment();
            default:
                return new Fragment();
        }
    }
}
