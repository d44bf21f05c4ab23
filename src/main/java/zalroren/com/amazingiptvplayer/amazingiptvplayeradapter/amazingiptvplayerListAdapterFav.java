/*
 * Shows the favourite channels in a RecyclerView, each row with its title and either a loaded logo
 * or a round letter badge. Tapping a row reads the default SharedPreferences to choose between the
 * in-app PlayerActivity and an external player picked by a stored index. A long press opens a
 * popup menu chosen by the channel's favourite flag in DatabaseHelper, and turning that flag off
 * also removes the row from the backing list. players and filterList start as the same list object
 * passed to the constructor, and getFilter wraps that list in a CustomFilterFav the first time it
 * is called.
 */
package zalroren.com.amazingiptvplayer.amazingiptvplayeradapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

import androidx.annotation.NonNull;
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

public class amazingiptvplayerListAdapterFav extends RecyclerView.Adapter<MyHolder> implements Filterable {

    Context c;
    ArrayList<Chaine_model> players,filterList;

    CustomFilterFav filter;
    DatabaseHelper db;
    public ViewPager viewPager ;

    /**
     * The context is kept for the database helper, preference lookups and starting activities, and
     * the list is stored as given, so later removals and updateChannelList change the caller's
     * list too.
     */
    public amazingiptvplayerListAdapterFav(Context ctx, ArrayList<Chaine_model> players, ViewPager mViewPager){
        this.c=ctx;
        this.players=players;
        this.filterList=players;
        db= new DatabaseHelper(ctx);
        this.viewPager= mViewPager ;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses list_itemfav, and MyHolder exposes the titleView, imageView and listitem
        // views that binding fills in.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_itemfav,null));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder myHolder, final int position) {
        myHolder.titleView.setText(players.get(position).getTitle());

        // The badge is the title's first character on a colour keyed by position, so a channel
        // "News" at position 3 shows "N" in the colour for 3, and the same position always gets
        // the same colour.
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(String.valueOf(players.get(position).getTitle().charAt(0)), ColorGenerator.MATERIAL.getColor(position));
        
        // An empty logo URL skips the network load and shows the badge directly.
        if (players.get(position).getLogoUrl().isEmpty())
        {
            myHolder.imageView.setImageDrawable(drawable);
        }else
        {
            // Picasso loads in the background, shows the badge while loading and again if the load
            // fails, and fit() scales the image to the view's measured size.
            Picasso
                    .get()
                    .load(players.get(position).getLogoUrl())
                    .placeholder(drawable)
                    .error(drawable)
                    .fit()
                    .into(myHolder.imageView);
        }

        myHolder.listitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the keys are absent the defaults are the internal player and external index
                // "0".
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
                Boolean checkinternalplayer = prefs.getBoolean("checkinternal",true);
                String externalPlayer = prefs.getString("externalplayerchose", "0" );
                if (checkinternalplayer){
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when c is not an
                    // Activity context; the player reads the stream from "link" and the name from
                    // "Title".
                    Intent intent = new Intent(c,PlayerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("link",players.get(position).getPath());
                    intent.putExtra("Title",players.get(position).getTitle());
                    c.startActivity(intent);

                }else

                // the stored value is the index of the chosen external player
                switch (Integer.valueOf(externalPlayer))
                {
                    // Each case passes its own package name string, with the same path and title,
                    // to Helper.startNewActivity; an index outside 0 to 4 matches no case, so
                    // nothing is launched.
                    case 0:
                        String VIDEOPLAYER  = "com.mxtech.videoplayer.ad";
                        String lienvideo  = players.get(position).getPath();
                        String titlevideo      = players.get(position).getTitle();
                        Helper.startNewActivity(c, VIDEOPLAYER,lienvideo,titlevideo);

                        break;
                    case 1:
                        String BSPLAYER ="com.bsplayer.bspandroid.free";
                        String lienvideo1  = players.get(position).getPath();
                        String titlevideo1     = players.get(position).getTitle();
                        Helper.startNewActivity(c, BSPLAYER,lienvideo1,titlevideo1);

                        break;
                    case 2:
                        String VLCPLAYER = "org.videolan.vlc";
                        String lienvideo2  = players.get(position).getPath();
                        String titlevideo2      = players.get(position).getTitle();
                        Helper.startNewActivity(c, VLCPLAYER,lienvideo2,titlevideo2);
                        break;
                    case 3:
                        String KMPLAYER = "com.hustmobile.goodplayer";
                        String lienvideo3  = players.get(position).getPath();
                        String titlevideo3      = players.get(position).getTitle();
                        Helper.startNewActivity(c, KMPLAYER,lienvideo3,titlevideo3);
                        break;
                    case 4:
                        String WONDERSHAREPLAYER = "com.wondershare.player";
                        String lienvideo4  = players.get(position).getPath();
                        String titlevideo4      = players.get(position).getTitle();
                        Helper.startNewActivity(c, WONDERSHAREPLAYER,lienvideo4,titlevideo4);
                        break;
                }

            }
        } );



        myHolder.listitem.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View view) {

                System.out.println("waayliii");
                System.out.println("LINKVIDEO"+players.get(position).getPath());

                System.out.println(c.toString());
                PopupMenu menu = new PopupMenu(c,myHolder.listitem);

                // The favourite flag is looked up by title: contextmenu2 is shown for a channel
                // already marked, contextmenu otherwise.
                if (db.checkFav(players.get(position).getTitle())){
                    menu.inflate(R.menu.contextmenu2);
                    // PopupMenu.setGravity exists only from API 23, so older devices keep the
                    // default placement.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        menu.setGravity(Gravity.RIGHT);
                    }

                }else{
                    menu.inflate(R.menu.contextmenu);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        menu.setGravity(Gravity.RIGHT);
                    }
                }

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch(menuItem.getItemId()) {
                            // This item is consumed without doing anything.
                            case R.id.action_settings:
                                return true;

                            case R.id.addtofav:
                                System.out.println("button add clicked");
                                // toggles the favourite flag; removed favourites leave this list
                                if (db.checkFav(players.get(position).getTitle())){
                                    try {
                                        // The flag is cleared in the database first, then the row
                                        // leaves players, and the range change makes the rows
                                        // below rebind after shifting up one place.
                                        db.updateFAV(players.get(position).getTitle(),0);
                                        players.remove(position);
                                        notifyItemRemoved(position);
                                        notifyItemRangeChanged(position, players.size());
                                    }catch (Exception cc){
                                    }
                                }else {

                                    // Marking a channel as favourite only writes the flag; the row
                                    // stays and nothing is redrawn.
                                    db.updateFAV(players.get(position).getTitle(),1);

                                }

                                return true;

                            default:
                                // Returning false leaves unknown items to other handlers.
                                return false;
                        }

                    }
                });
                menu.show();

                // Returning true consumes the long press so the tap listener does not also fire.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {

        // The count follows players, whose contents updateChannelList and row removal change in
        // place.
        return players.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is built once and reused, over the list shared with players.
        if(filter==null)
        {
            filter=new CustomFilterFav(filterList,this);
        }

        return filter;
    }

    // this is for search
    public void updateChannelList(ArrayList<Chaine_model> newlist) {
        // clear and addAll change the list object in place, so the caller's list and filterList
        // see the same new contents before the full redraw.
        players.clear();
        players.addAll(newlist);
        this.notifyDataSetChanged();
    }

    public void startNewActivity(Context context, String packageName, String url ) {
        // The launch intent only serves as a test for whether the package is installed; both
        // branches replace it with a new ACTION_VIEW intent.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
        } else {

            intent = new Intent(Intent.ACTION_VIEW);

            System.out.println("lien  "+url);

            // setPackage limits the view intent to that one package, which is installed here; an
            // absent one gets its store page above.
            intent.setDataAndType(Uri.parse(url), "video/*");

            intent.setPackage(packageName);
        }

        context.startActivity(intent);

    }
}
