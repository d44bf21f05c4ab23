package zalroren.com.amazingiptvplayer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zalroren.com.amazingiptvplayer.amazingiptvplayerDatabaseHelper.DatabaseHelper;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerListAdapter;

/**
 * One playlist's channels, for the playlist id in the IDPLAYLIST extra. A favourite changed here
 * refreshes the home screen's tabs through its pager.
 */
public class SinglePlaylist extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView rv = new RecyclerView(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rv.setAdapter(new amazingiptvplayerListAdapter(this,
                new DatabaseHelper(this).getAllChainePlayList(getIntent().getStringExtra("IDPLAYLIST")),
                HomeActivity.viewPager));
        setContentView(rv);
    }
}
