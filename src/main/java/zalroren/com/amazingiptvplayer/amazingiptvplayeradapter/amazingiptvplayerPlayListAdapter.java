package zalroren.com.amazingiptvplayer.amazingiptvplayeradapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import zalroren.com.amazingiptvplayer.R;
import zalroren.com.amazingiptvplayer.SinglePlaylist;
import zalroren.com.amazingiptvplayer.amazingiptvplayerDatabaseHelper.DatabaseHelper;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Playlist_model;

public class amazingiptvplayerPlayListAdapter extends RecyclerView.Adapter<MyHolder> {

    Context c;
    ArrayList<Playlist_model> players,filterList;
    DatabaseHelper db;
    public ViewPager viewPager ;


    CustomFilter filter;
    /**
     * The list is stored as given, not copied, so deleting a row also removes it from the caller's
     * list.
     */
    public amazingiptvplayerPlayListAdapter(Context ctx, ArrayList<Playlist_model> players, ViewPager mViewPager){
        this.c=ctx;
        this.players=players;
        this.filterList=players;
        db = new DatabaseHelper(ctx);
        this.viewPager= mViewPager ;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_itemplaylist,null));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, final int position) {


        // The database is queried each time a row binds, so a scrolled-in row always shows the
        // current count, for example "Media count : 12".
        String numberofmedia = String.valueOf(db.playlistcount(players.get(position).getId_playlist()));

        myHolder.titleView.setText(players.get(position).getPlaylist_name());
        // The id is also what the icon test and SinglePlaylist receive.
        myHolder.pathtxt.setText(players.get(position).getId_playlist());
        myHolder.numberitem.setText("Media count : "+numberofmedia);

        Drawable draw = ContextCompat.getDrawable(c, R.drawable.file_document);
        Drawable draw2 = ContextCompat.getDrawable(c, R.drawable.ic_link_black_24dp);
        myHolder.imageView.setImageDrawable(draw);

        // remote playlists get a link icon, local ones a file icon
        if (players.get(position).getId_playlist().contains("http://") || players.get(position).getId_playlist().contains( "https://")   )
        {
            // The test matches the scheme anywhere in the id, not only at its start.
            myHolder.imageView.setImageDrawable(draw2);


        }else {

            myHolder.imageView.setImageDrawable(draw);
        }

        myHolder.listitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(c, SinglePlaylist.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when c is not an Activity
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("IDPLAYLIST",players.get(position).getId_playlist());

                c.startActivity(intent);
                System.out.println("item clicked");
            }
        } );



        myHolder.listitem.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View view) {

                PopupMenu menu = new PopupMenu(c,myHolder.listitem);

                menu.inflate(R.menu.playlistmenudelet);

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch(menuItem.getItemId()) {
                            case R.id.action_settings:
                                // deletes the playlist
                                    System.out.println("button add clicked");
                                    // The database row goes first, then the list entry; the range
                                    // change rebinds the rows that shift up, and the pager's
                                    // adapter is told to refresh its pages too.
                                    db.delete(players.get(position).getId_playlist());
                                    players.remove(position);
                                    notifyItemRemoved(position);
                                    notifyItemRangeChanged(position, players.size());
                                viewPager.getAdapter().notifyDataSetChanged();

                                return true;

                            // This repeats the tap action.
                            case R.id.open:

                                Intent intent = new Intent(c, SinglePlaylist.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("IDPLAYLIST",players.get(position).getId_playlist());

                                c.startActivity(intent);
                                return true;

                            default:
                                // Returning false leaves unknown items to other handlers.
                                return false;
                        }

                    }
                });
                menu.show();

                // Returning true consumes the long press, so lifting the finger does not also
                // open the playlist.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {

        // The count follows players, so deletions show up at once.
        return players.size();
    }


}
