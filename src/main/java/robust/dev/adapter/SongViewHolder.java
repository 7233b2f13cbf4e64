/*
 * Holds the views of one song row in a RecyclerView: the whole row plus its title, description and
 * menu views, which ButterKnife fills from the row layout.
 */
package robust.dev.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import mzk.lyrc.R;

public class SongViewHolder extends RecyclerView.ViewHolder {

    public View rootView;

    @BindView(R.id.title) public TextView title;
    @BindView(R.id.desc) public TextView desc;
    @BindView(R.id.menu) public ImageView menu;

    public SongViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        ButterKnife.bind(this, itemView);
    }
}
