/*
 * Binds MapItem entries to card rows in a RecyclerView, showing each item's title, a loading state
 * and an icon picked from the item's data map. The list is copied once at construction and
 * afterwards changes only through setItem, which replaces one entry and redraws just that
 * position. Each bind attaches a click handler that passes the row's itemView to the listener from
 * setItemClickListener. The row's tag is its holder, whose item field points at the bound MapItem.
 */
package app.browse;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.MapItem;

import app.imaging.DiskCacheOptions;
import app.support.FlagLoader;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MapItemAdapter extends RecyclerView.Adapter {

    private View.OnClickListener clickListener;
    private final Context context;
    private final List items;

    public MapItemAdapter(Context context, List mapItems){
        this.context = context;
        items = new ArrayList(mapItems);
    }

    /**
     * Both branches of each choice set size, visibility, alpha, progress bar and title, and the
     * tint is cleared before the icon is chosen, so values left by a holder's earlier item are
     * overwritten.
     */
    public void bindItem(final MapItemViewHolder mapItemViewHolder, int position) {
        final MapItem mapItem = (MapItem) items.get(position);
        // dispatchClick reads clickListener when the click happens, so a listener set later still
        // reaches rows already on screen.
        mapItemViewHolder.itemContainer.setOnClickListener((v) -> {
            dispatchClick(mapItemViewHolder, v);
        });
        ViewGroup.LayoutParams params = mapItemViewHolder.itemView.getLayoutParams();
        if (mapItem.isVisible()) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width= ViewGroup.LayoutParams.WRAP_CONTENT;
            mapItemViewHolder.itemView.setLayoutParams(params);
            mapItemViewHolder.itemView.setVisibility(View.VISIBLE);
        } else {
            // Hidden items shrink to 0 by 0 as well as going GONE, so the list leaves no gap where
            // they sit.
            params.height = 0;
            params.width= 0;
            mapItemViewHolder.itemView.setLayoutParams(params);
            mapItemViewHolder.itemView.setVisibility(View.GONE);
        }

        mapItemViewHolder.item = mapItem;
        if (mapItem.isLoadingData()) {
            mapItemViewHolder.cardView.setAlpha(0.5f);
            mapItemViewHolder.progressBar.setVisibility(View.VISIBLE);
            mapItemViewHolder.titleView.setText(R.string.updating_data);
        } else {
            mapItemViewHolder.cardView.setAlpha(1.0f);
            mapItemViewHolder.progressBar.setVisibility(View.GONE);
            mapItemViewHolder.titleView.setText(mapItem.getTitle());
        }
        // Removes any tint from a previous item; only the plain-icon branch below can set a new
        // one.
        mapItemViewHolder.iconView.clearColorFilter();
        if (mapItem.getData() != null) {
            // The icon follows the first data key found, in the order flag, avatar, passport. With
            // none of them the item's own icon resource is used, tinted by an optional "color"
            // Integer.
            if (mapItem.getData().containsKey("flag")) {
                Glide.with(context)
                        .load(Uri.parse(FlagLoader.getRawResourceUri(context, mapItem.getId())))
                        .centerCrop()
                        .into(mapItemViewHolder.iconView);
            } else if (mapItem.getData().containsKey("avatar")) {
                Glide.with(context)
                        .load(mapItem.getData().get("avatar"))
                        .centerCrop()
                        .into(mapItemViewHolder.iconView);
            } else if (mapItem.getData().containsKey("passport")) {
                // The passport image is requested by the lower-cased country code, e.g. "AU"
                // becomes "au", with the passport icon shown while it loads. If the bundled flag
                // tried after a failure is also missing, the passport icon stays.
                String code = (String) mapItem.getData().get("country");
                // fall back to the country flag when the passport image is missing
                Glide.with(context)
                        .load(String.format("https://www.passportindex.org/countries/%s.png", !TextUtils.isEmpty(code) ? code.toLowerCase() : ""))
                        .placeholder(R.drawable.passport_icon)
                        .error(Glide.with(context)
                                .load(Uri.parse(FlagLoader.getRawResourceUri(context, !TextUtils.isEmpty(code) ? code : "")))
                                .centerCrop()
                                .error(R.drawable.passport_icon))
                        .apply(DiskCacheOptions.create())
                        .centerCrop()
                        .into(mapItemViewHolder.iconView);
            } else {
                mapItemViewHolder.iconView.setImageResource(mapItem.getIcon());
                Integer color = (Integer) mapItem.getData().get("color");
                if (color != null) {
                    mapItemViewHolder.iconView.setColorFilter(color);
                }
            }
        } else {
            mapItemViewHolder.iconView.setImageResource(mapItem.getIcon());
        }
    }

    /**
     * Hands the listener the row's itemView rather than the clicked container, so it can reach
     * this holder through the view's tag.
     */
    private void dispatchClick(MapItemViewHolder holder , View view) {
        if (clickListener != null) {
            clickListener.onClick(holder.itemView);
        }
    }

    @Override
    public MapItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_map_item, parent, false);
        return new MapItemViewHolder(v);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * position must already exist in the list, since List.set cannot append; only that row is
     * rebound.
     */
    public void setItem(int position, MapItem item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MapItemAdapter.MapItemViewHolder) holder, position);
    }

    public static class MapItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemContainer;
        TextView titleView;
        ImageView iconView;
        CardView cardView;
        ProgressBar progressBar;
        public MapItem item;

        public MapItemViewHolder(final View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.map_item_cont);
            titleView = itemView.findViewById(R.id.map_item_tv);
            iconView = itemView.findViewById(R.id.map_item_iv);
            cardView = itemView.findViewById(R.id.map_item_cv);
            progressBar = itemView.findViewById(R.id.map_progress);
            itemView.setTag(this);
        }
    }
}
