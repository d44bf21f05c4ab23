/*
 * Caches a list row's views, found by id once when the RecyclerView creates the holder, so binding
 * in the list adapter does not search the layout again. Each id must exist in the inflated layout,
 * otherwise findViewById leaves the matching field null.
 */
package zalroren.com.amazingiptvplayer.amazingiptvplayeradapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zalroren.com.amazingiptvplayer.R;

public class MyHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    LinearLayout listitem;
    TextView titleView;
    TextView pathtxt;
    TextView numberitem;

    public MyHolder(View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.image_view);
        this.listitem = itemView.findViewById(R.id.Listitem);
        this.titleView = itemView.findViewById(R.id.text);
        this.pathtxt = itemView.findViewById(R.id.path);
        this.numberitem = itemView.findViewById(R.id.playlistitemnumber);


    }
}
