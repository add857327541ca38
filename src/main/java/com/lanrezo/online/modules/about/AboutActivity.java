/*
 * Shows an about screen with a toolbar and two tabbed pages, one for the open-source libraries
 * used and one for the team. onCreate sets the layout, installs the toolbar, then fills the pager
 * and binds the tab strip to it. The toolbar's home button closes the screen.
 */
package com.lanrezo.online.modules.about;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lanrezo.online.R;
import com.lanrezo.online.modules.about.adapter.AboutPagerAdapter;
import com.lanrezo.online.modules.about.views.LibrariesPage;
import com.lanrezo.online.modules.about.views.TeamPage;

public class AboutActivity extends AppCompatActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        setContentView(R.layout.activity_about);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().b(true);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Both the pages and the tabs are set up only when the layout has a view with the
        // viewpager id; without it the screen shows no pages.
        if (viewPager != null) {
            setupPager(viewPager);
            final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    private void setupPager(ViewPager viewPager) {
        AboutPagerAdapter adapter = new AboutPagerAdapter();
        // Pages are added in this order, so the libraries page comes before the team page.
        adapter.a(new LibrariesPage(this), getString(R.string.os_libs_used));
        adapter.a(new TeamPage(this), getString(R.string.the_team));
        viewPager.setAdapter(adapter);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home id is the toolbar's up button. Finishing and returning true consume it, and
        // every other item falls through to the default handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
