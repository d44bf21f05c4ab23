/*
 * Backs a grid of favourite channels. getView inflates or reuses a cell, fills it with the channel
 * title and either a loaded logo or a round letter drawable, and attaches two listeners. A tap
 * starts playback in PlayerActivity or in an external player chosen in the default shared
 * preferences. A long press opens a popup menu whose favourite item toggles the flag through
 * DatabaseHelper. Unfavouriting removes the item from videos, which is the caller's own list, and
 * redraws the grid; getFilter hands that same list to CustomFilterGridFav.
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
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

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

public class GridAdapterFav extends BaseAdapter implements Filterable {
    public ViewPager viewPager;
    public Context mContext;
    /**
     * Held by reference, not copied, so removals here change the caller's list, and getCount reads
     * its size on every call.
     */
    public ArrayList<Chaine_model> videos;
    DatabaseHelper db;
    /**
     * The constructor points this at the same list as videos, so the filter built from it works on
     * the live favourites list.
     */
    private ArrayList<Chaine_model> filtrelist = videos;
    /**
     * Created lazily by getFilter and then reused, so it keeps the list it was first built with.
     */
    CustomFilterGridFav filter;

    public GridAdapterFav(Context mContext, ArrayList<Chaine_model> videos, ViewPager viewPager) {

        this.mContext = mContext;
        this.videos = videos;
        // One helper per adapter, used for every favourite check and update made from the popup
        // menu.
        db = new DatabaseHelper(mContext);
        this.filtrelist = videos;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;

        // если переданный для обработки вид пуст (в список добавляется новый элемент)
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            // создаём новый вид из шаблона
            row = inflater.inflate(R.layout.list_itemgrid, null);

        }

        // Views are looked up by id on every bind, because the cell carries no cached holder.
        final ImageView imageView = row.findViewById(R.id.image_view);
        final LinearLayout linearLayout = row.findViewById(R.id.Listitemgrid);

        final Chaine_model chaine_model = videos.get(position);
        // заполняем вид данными из массива по позиции
        TextView titleView = row.findViewById(R.id.text);
        titleView.setText(chaine_model.getTitle());


        // Fallback image: the first character of the title on a circle, coloured by ColorGenerator
        // from the model object. The title must be non-empty, since charAt(0) throws on an empty
        // string.
        TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(chaine_model.getTitle().charAt(0)), ColorGenerator.MATERIAL.getColor(videos.get(position)));

        // An empty logo URL skips the network load. Otherwise Picasso shows the letter drawable
        // while loading and again if loading fails, and fit() scales the logo to the view.
        if (chaine_model.getLogoUrl().isEmpty()) {
            imageView.setImageDrawable(drawable);
        } else {
            Picasso.get().load(chaine_model.getLogoUrl())
                    .placeholder(drawable)
                    .error(drawable)
                    .fit()
                    .into(imageView);
        }

        // Listeners are replaced on every bind, so a reused cell acts on the channel now at its
        // position.
        linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                final PopupMenu popup = new PopupMenu(mContext, linearLayout);
                //Inflating the Popup using xml file


                if (db.checkFav(chaine_model.getTitle())) {
                    // Which menu resource is shown depends on the stored favourite flag at the
                    // moment of the long press; both variants share the click listener below.
                    popup.inflate(R.menu.contextmenu2);

                    // PopupMenu.setGravity exists only from API 23 (M), hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        popup.setGravity(Gravity.TOP);
                    }
                } else {
                    popup.inflate(R.menu.contextmenu);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        popup.setGravity(Gravity.TOP);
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
                                // The flag is read again at click time rather than reused from
                                // when the menu was built, so the toggle follows the database.
                                if (db.checkFav(chaine_model.getTitle())) {
                                    try {
                                        // Clears the flag, then drops the row at the index
                                        // captured when this cell was bound; notifyDataSetChanged
                                        // makes getView rebind the remaining cells at their new
                                        // indexes. Exceptions from these steps are ignored.
                                        db.updateFAV(chaine_model.getTitle(), 0);
                                        videos.remove(position);
                                        GridAdapterFav.this.notifyDataSetChanged();
                                    } catch (Exception ignored) {
                                    }
                                } else {
                                    // Setting the flag leaves videos untouched, so the grid itself
                                    // does not change here.
                                    db.updateFAV(chaine_model.getTitle(), 1);
                                }


                                return true;

                            default:
                                // Any other menu item is left unhandled by this listener.
                                return false;
                        }
                    }
                });

                popup.show();//showing popup menu
                return true;
            }
        });


        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                // With no saved values, the internal player is used and the external choice reads
                // as "0".
                Boolean checkinternal = prefs.getBoolean("checkinternal", true);
                String checkexternal = prefs.getString("externalplayerchose", "0");
                if (checkinternal) {
                    Intent intent = new Intent(mContext, PlayerActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that may not be
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("link", chaine_model.getPath());
                    intent.putExtra("Title", chaine_model.getTitle());
                    mContext.startActivity(intent);
                } else {
                    // The stored string must parse as an integer, or Integer.valueOf throws
                    // NumberFormatException. Values 0 to 4 each pick a fixed package name passed
                    // to Helper.startNewActivity with the stream path and title; any other number
                    // launches nothing.
                    Integer playerintent = Integer.valueOf(checkexternal);
                    switch (playerintent) {
                        case 0:
                            Helper.startNewActivity(mContext, "com.mxtech.videoplayer.ad", chaine_model.getPath(), chaine_model.getTitle());
                            break;

                        case 1:
                            Helper.startNewActivity(mContext, "com.bsplayer.bspandroid.free", chaine_model.getPath(), chaine_model.getTitle());
                            break;

                        case 2:
                            Helper.startNewActivity(mContext, "org.videolan.vlc", chaine_model.getPath(), chaine_model.getTitle());
                            break;

                        case 3:
                            Helper.startNewActivity(mContext, "com.hustmobile.goodplayer", chaine_model.getPath(), chaine_model.getTitle());
                            break;

                        case 4:
                            Helper.startNewActivity(mContext, "com.wondershare.player", chaine_model.getPath(), chaine_model.getTitle());
                            break;
                    }
                }

            }

        });
        return row;
    }

    /**
     * Collects a row's image and title views into a new StreamView.
     */
    public StreamView getViewHolder(View row) {
        StreamView holder = new StreamView();
        holder.imageView = row.findViewById(R.id.image_view);
        holder.titleView = row.findViewById(R.id.text);

        return holder;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {

            filter = new CustomFilterGridFav(filtrelist, this);
        }

        return filter;
    }

    private static class StreamView {
        public ImageView imageView;
        public TextView titleView;
    }

}
