/*
 * Shows channel models as grid cells with a title and a logo, falling back to a round first-letter
 * image when there is no logo. A tap plays the channel's path, either in PlayerActivity or in an
 * external player picked by a stored preference. A long press opens a popup that flips the
 * channel's favourite flag through DatabaseHelper, then tells the ViewPager's adapter to refresh
 * its pages. Filtering goes to a CustomFilterGrid, built once from the filter list and this
 * adapter.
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

public class GridAdapter extends BaseAdapter implements Filterable {
    public Context mContext;

    /**
     * getView reads this list by position and getCount returns its size, so both follow any change
     * made to the list object passed in.
     */
    public ArrayList<Chaine_model> videos;
    public ViewPager viewPager;
    CustomFilterGrid filter;
    private ArrayList<Chaine_model> filtrelist = videos;
    DatabaseHelper db;

    /**
     * The constructor keeps the given list reference rather than copying it. The ViewPager must
     * already have an adapter, because favourite changes call getAdapter() on it.
     */
    public GridAdapter(Context context, ArrayList<Chaine_model> videos,ViewPager mviewPager) {

        mContext = context;
        this.videos = videos;
        // The filter list points at the same list, so the filter is built over the list exactly as
        // it was passed in.
        filtrelist=videos;
        db=new DatabaseHelper(context);
        viewPager=mviewPager;

        count = videos.size();

    }
    int count=0;
    @Override
    public int getCount() {

         return videos.size();

    }

    @Override
    public Object getItem(int i) {
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled cell is reused as it is, and a new one is inflated only when none is
        // supplied.
        if (view == null) {
            view = inflater.inflate(R.layout.list_itemgrid, null);
        }


    if(videos!=null){
        ImageView img = view.findViewById(R.id.image_view);
        LinearLayout linearLayout = view.findViewById(R.id.Listitemgrid);
        final Chaine_model chaine_model=videos.get(i);

        TextView textView = view.findViewById(R.id.text);
        textView.setText(chaine_model.getTitle());

        // The image is the title's first character on a colour that ColorGenerator picks from the
        // model object, so "News 24" shows a round "N". The title must not be empty for charAt(0).
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(String.valueOf(chaine_model.getTitle().charAt(0)), ColorGenerator.MATERIAL.getColor(videos.get(i)));
        // An empty logo URL uses the letter image directly. Otherwise Picasso loads the logo
        // fitted to the view and shows the letter image while loading and on error.
        if (chaine_model.getLogoUrl().isEmpty()) {
            img.setImageDrawable(drawable);
        }else{
            Picasso.get()
                    .load(chaine_model.getLogoUrl())
                    .placeholder(drawable)
                    .error(drawable)
                    .fit()
                    .into(img);
        }




        linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // The popup is anchored to the long-pressed cell.
                PopupMenu popup = new PopupMenu(mContext, linearLayout);
                // Favourites show contextmenu2 and other channels show contextmenu. Top gravity is
                // set only from API 23, the level where PopupMenu.setGravity appeared.
                if(db.checkFav(chaine_model.getTitle())){
                    popup.inflate(R.menu.contextmenu2);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) popup.setGravity(Gravity.TOP);

                }else{
                 popup.inflate(R.menu.contextmenu);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) popup.setGravity(Gravity.TOP);

                }
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_settings:
                                return true;
                            // Both menus share this item, and it acts as a toggle. The favourite
                            // check runs again here, then writes 0 to clear the flag or 1 to set
                            // it. The key is the title, so channels with the same title share one
                            // favourite state.
                            case R.id.addtofav:

                                System.out.println("button add clicked");

                                if(db.checkFav(chaine_model.getTitle())){
                                    try{
                                        db.updateFAV(chaine_model.getTitle(),0);

                                          // Notifying the pager's adapter lets its pages rebuild
                                          // with the new favourite state.
                                          viewPager.getAdapter().notifyDataSetChanged();
                                         }catch (Exception e){}



                                }else{
                                    db.updateFAV(chaine_model.getTitle(),1);
                                   viewPager.getAdapter().notifyDataSetChanged();
                                }

                                return true;
                            default:
                                return false;
                        }
                    }
                });
                //displaying the popup
                popup.show();


                return true;

            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // "checkinternal" defaults to true, so a fresh install uses the in-app player.
                // "externalplayerchose" defaults to "0", the first external player.
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
                Boolean checkinternal=sharedPref.getBoolean("checkinternal", true);
                String ext_player=sharedPref.getString("externalplayerchose", "0");
                if(checkinternal)
                {
                    Intent intent = new Intent(mContext,PlayerActivity.class);
                    // The new-task flag lets startActivity work even when mContext is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("link",chaine_model.getPath());
                    intent.putExtra("Title",chaine_model.getTitle());
                    mContext.startActivity(intent);
                }else{
                    // The stored string is parsed as an index into five fixed player packages. For
                    // example, "2" picks the third package, and any number outside 0 to 4 does
                    // nothing. A string that is not a number throws NumberFormatException.
                    int player= Integer.valueOf(ext_player);
                    switch (player)
                    {
                        case 0:
                            Helper.startNewActivity(mContext,"com.mxtech.videoplayer.ad",chaine_model.getPath(),chaine_model.getTitle());
                            break;
                        case 1:
                            Helper.startNewActivity(mContext,"com.bsplayer.bspandroid.free",chaine_model.getPath(),chaine_model.getTitle());
                            break;
                        case 2:
                            Helper.startNewActivity(mContext,"org.videolan.vlc",chaine_model.getPath(),chaine_model.getTitle());
                            break;
                        case 3:
                            Helper.startNewActivity(mContext,"com.hustmobile.goodplayer",chaine_model.getPath(),chaine_model.getTitle());
                            break;
                        case 4:
                            Helper.startNewActivity(mContext,"com.wondershare.player",chaine_model.getPath(),chaine_model.getTitle());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }
        return view;

    }

    /**
     * Builds a StreamView holding the image and title views found in the given cell view.
     */
    public StreamView getViewHolder(View v) {
        StreamView viewHolder = new StreamView();
        viewHolder.imageView = v.findViewById(R.id.image_view);
        viewHolder.titleView = v.findViewById(R.id.text);

        return viewHolder;
    }

    /** Describes the views in an item view.
     */
    private static class StreamView {
        public ImageView imageView;
        public TextView titleView;
    }

  /**
   * The filter is created on the first call and the same instance is returned afterwards.
   */
  public   Filter getFilter(){

        if (filter == null) {
            filter = new CustomFilterGrid(filtrelist, this);
        }
        return filter;

    }
}
