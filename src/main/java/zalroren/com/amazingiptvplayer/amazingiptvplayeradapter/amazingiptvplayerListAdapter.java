/*
 * Binds a RecyclerView of channels, each row held in a MyHolder showing the title and either a
 * loaded logo or a round letter drawable. A tap plays the channel in PlayerActivity or in an
 * external player chosen in the default shared preferences. A long press opens a popup menu that
 * toggles the favourite flag in DatabaseHelper. It then calls notifyDataSetChanged on the
 * ViewPager's adapter, which refreshes the pager's fragments. updateChannelList refills the
 * players list in place, and getFilter hands that same list to CustomFilter.
 */
package zalroren.com.amazingiptvplayer.amazingiptvplayeradapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import zalroren.com.amazingiptvplayer.PlayerActivity;
import zalroren.com.amazingiptvplayer.R;
import zalroren.com.amazingiptvplayer.amazingiptvplayerDatabaseHelper.DatabaseHelper;
import zalroren.com.amazingiptvplayer.amazingiptvplayerIPTVUtils.Helper;
import zalroren.com.amazingiptvplayer.amazingiptvplayeradapter.amazingiptvplayerIPTVModels.Chaine_model;

public class amazingiptvplayerListAdapter extends RecyclerView.Adapter<MyHolder> implements Filterable {
    public ViewPager viewPager;
    Context c;
    /**
     * Held by reference. updateChannelList changes its contents but never the reference, so
     * filterList keeps pointing at it.
     */
    ArrayList<Chaine_model> players;
    DatabaseHelper db;
    CustomFilter filter;
    /**
     * The constructor reassigns this to the same list as players.
     */
    ArrayList<Chaine_model> filterList = players;

    public amazingiptvplayerListAdapter(Context c, ArrayList<Chaine_model> players, ViewPager viewPager) {
        this.c = c;
        this.players = players;
        this.filterList = players;
        // One helper per adapter, used for the favourite checks and updates made from the popup
        // menu.
        db = new DatabaseHelper(c);
        this.viewPager = viewPager;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_itemfav, null);

        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // position is fixed when the row is bound; the listeners below read players at that index
        // when they fire.
        holder.titleView.setText(players.get(position).getTitle());

        // Colour is chosen from the row position, so it follows the index rather than the channel.
        // The title must be non-empty for charAt(0).
        TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf((players.get(position).getTitle()).charAt(0)), ColorGenerator.MATERIAL.getColor(position));

        // An empty URL shows the letter drawable directly; otherwise it stands in while the logo
        // loads and again if loading fails.
        if (players.get(position).getLogoUrl().isEmpty()) {
            holder.imageView.setImageDrawable(drawable);
        } else {
            Picasso.get().load(players.get(position).getLogoUrl())
                    .placeholder(drawable)
                    .error(drawable)
                    .fit()
                    .into(holder.imageView);


        }

        holder.listitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
                Boolean checkinternal = prefs.getBoolean("checkinternal", true);
                String checkexternal = prefs.getString("externalplayerchose", "0");
                // With no saved values, the internal player is used and the external choice reads
                // as "0".
                if (checkinternal) {
                    Intent intent = new Intent(c, PlayerActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that may not be
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("link", players.get(position).getPath());
                    intent.putExtra("Title", players.get(position).getTitle());

                    c.startActivity(intent);
                } else {

                    // The stored string must parse as an integer. Values 0 to 4 each pick a fixed
                    // package name; any other number launches nothing.
                    Integer playerintent = Integer.valueOf(checkexternal);
                    switch (playerintent) {
                        case 0:
                            Helper.startNewActivity(c, "com.mxtech.videoplayer.ad", players.get(position).getPath(), players.get(position).getTitle());
                            break;

                        case 1:
                            Helper.startNewActivity(c, "com.bsplayer.bspandroid.free", players.get(position).getPath(), players.get(position).getTitle());
                            break;

                        case 2:
                            Helper.startNewActivity(c, "org.videolan.vlc", players.get(position).getPath(), players.get(position).getTitle());
                            break;

                        case 3:
                            Helper.startNewActivity(c, "com.hustmobile.goodplayer", players.get(position).getPath(), players.get(position).getTitle());
                            break;

                        case 4:
                            Helper.startNewActivity(c, "com.wondershare.player", players.get(position).getPath(), players.get(position).getTitle());
                            break;

                    }
                }
            }
        });
        holder.listitem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                System.out.println("waayliii");
                System.out.println("LINKVIDEO" + players.get(position).getPath());
                System.out.println(c.toString());

                final PopupMenu popup = new PopupMenu(c, holder.listitem);
                //Inflating the Popup using xml file


                if (db.checkFav(players.get(position).getTitle())) {
                    // The menu resource depends on the favourite flag at the moment of the long
                    // press.
                    popup.inflate(R.menu.contextmenu2);

                    // setGravity exists only from API 23 (M).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        popup.setGravity(Gravity.RIGHT);
                    }
                } else {
                    popup.inflate(R.menu.contextmenu);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        popup.setGravity(Gravity.RIGHT);
                    }
                }

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_settings:

                                return true;

                            case R.id.addtofav:
                                System.out.println("button add clicked");
                                // The flag is read again at click time, so the toggle follows the
                                // database rather than the menu shown.
                                if (db.checkFav(players.get(position).getTitle())) {
                                    try {
                                        // Clears the flag, then asks the pager adapter to refresh;
                                        // its getItemPosition calls update and updateFav on the
                                        // Channels and Favorites fragments. Exceptions from either
                                        // step are ignored.
                                        db.updateFAV(players.get(position).getTitle(), 0);
                                        viewPager.getAdapter().notifyDataSetChanged();

                                    } catch (Exception ignored) {
                                    }
                                } else {
                                    // Sets the flag and starts the same pager refresh, so the
                                    // Favorites page can pick up the channel.
                                    db.updateFAV(players.get(position).getTitle(), 1);
                                    viewPager.getAdapter().notifyDataSetChanged();
                                }


                                return true;

                            default:
                                return false;
                        }
                    }
                });

                popup.show();//showing popup menu
                return true;
            }
        });

    }


    @Override
    public int getItemCount() {
        // The count follows players directly, including changes made through updateChannelList.
        return players.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {

            // Built once on first use and then reused, keeping the list it was built with.
            filter = new CustomFilter(filterList, this);
        }

        return filter;
    }

    public void updateChannelList(ArrayList<Chaine_model> newlist) {
        // Clearing and refilling keeps the same list object that filterList and the filter hold;
        // notifyDataSetChanged then rebinds every row.
        players.clear();
        players.addAll(newlist);
        this.notifyDataSetChanged();
    }

}
