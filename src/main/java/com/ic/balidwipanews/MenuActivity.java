/*
 * Tab positions drive the whole screen: onCreate adds one tab per title in judul, and each
 * selection passes the tab's index to tampilkan, which asks buatFragment for a new fragment at
 * that index and swaps it into the container. Titles and switch cases are matched only by
 * position, so both must change together. The options menu adds a sign-in item that opens
 * MasukActivity.
 */
package com.ic.balidwipanews;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

/**
 * Home screen: one tab for each news list, video list, the profile and the admin panel. Picking a
 * tab replaces the fragment in the container.
 */
public class MenuActivity extends AppCompatActivity {

    /**
     * 27 titles, indexes 0 to 26; index i must name what buatFragment builds for case i, for
     * example 13 is "Video Terpopuler" and case 13 builds TerpopulerVideoFragment.
     */
    final String[] judul = {"Terpopuler", "Terbaru", "Lingkungan", "Pariwisata", "Ekonomi", "Pendidikan",
            "Politik", "Teknologi", "Olahraga", "Kesehatan", "Makanan", "Gaya Hidup", "Adventorial",
            "Video Terpopuler", "Video Terbaru", "Video Pariwisata", "Video Ekonomi", "Video Pendidikan",
            "Video Politik", "Video Teknologi", "Video Olahraga", "Video Kesehatan", "Video Makanan",
            "Video Gaya Hidup", "Video Adventorial", "Profil", "Admin"};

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
        // The listener is attached after the tabs are added, so adding them shows nothing; only
        // later selections reach tampilkan.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tampilkan(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the tab that is already selected does nothing, so its fragment is not
            // rebuilt.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Fills the container with the first tab's screen at start, since no selection event has
        // done so.
        tampilkan(0);
    }

    /**
     * Each call replaces whatever fragment the container holds with a freshly built one, so going
     * back to a tab starts that screen anew; commit is asynchronous, so the swap happens on a
     * later pass of the main thread.
     */
    private void tampilkan(int posisi) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, buatFragment(posisi))
                .commit();
    }

    private Fragment buatFragment(int posisi) {
        switch (posisi) {
            case 0:
                return new TerpopulerFragment();
            case 1:
                return new UptudeFragment();
            case 2:
                return new LingkunganFragment();
            case 3:
                return new PariwisataFragment();
            case 4:
                return new EkonomiFragment();
            case 5:
                return new PendidikanFragment();
            case 6:
                return new PolitikFragment();
            case 7:
                return new TeknologiFragment();
            case 8:
                return new OlahragaFragment();
            case 9:
                return new KesehatanFragment();
            case 10:
                return new MakananFragment();
            case 11:
                return new GayaHidupFragment();
            case 12:
                return new AdventorialFragment();
            case 13:
                return new TerpopulerVideoFragment();
            case 14:
                return new UptudeVideoFragment();
            case 15:
                return new PariwisataVideoFragment();
            case 16:
                return new EkonomiVideoFragment();
            case 17:
                return new PendidikanVideoFragment();
            case 18:
                return new PolitikVideoFragment();
            case 19:
                return new TeknologiVideoFragment();
            case 20:
                return new OlahragaVideoFragment();
            case 21:
                return new KesehatanVideoFragment();
            case 22:
                return new MakananVideoFragment();
            case 23:
                return new GayaHidupVideoFragment();
            case 24:
                return new AdventorialVideoFragment();
            case 25:
                return new ProfilFragment();
            // Every index past 25 lands here, which covers 26, "Admin", but would also catch a
            // title added to the end of judul without its own case.
            default:
                return new AdminFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_utama, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the sign-in item is handled here; every other item is passed to the superclass.
        if (item.getItemId() == R.id.action_masuk) {
            Intent intent = new Intent(MenuActivity.this, MasukActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
