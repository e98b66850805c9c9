/*
 * Shows flag images in a RecyclerView from a mixed list that may hold Country, Region2 or GeoName
 * objects. The setters replace the list, and onBindViewHolder passes each cell to bindFlag, which
 * fills the holder's name and flagCode and loads its image. Clicks on a cell's image go to the
 * listener from setItemClickListener, which must be set before holders are created.
 */
package app.browse;

import app.imaging.DiskCacheOptions;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.Region2;
import au.com.beldefen.travelmapper.model.GeoName;

import app.support.FlagLoader;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FlagAdapter extends RecyclerView.Adapter {

    private View.OnClickListener clickListener;
    private Context context;
    /**
     * Entries are told apart by instanceof in bindFlag; the field always holds a private copy of
     * what the constructor or setters supplied.
     */
    private List flags;

    public FlagAdapter(Context context){
        this.context = context;
        this.flags = new ArrayList();
    }

    /**
     * Country items load through FlagLoader using both the country code and the flag value, while
     * Region2 and GeoName items load their flag value through Glide here. An object of any other
     * type leaves code null, so its image is cleared.
     */
    public void bindFlag(FlagViewHolder flagViewHolder, int position) {
        Object flagObj = flags.get(position);
        String code = null;
        if (flagObj instanceof Country) {
            Country flag = (Country) flagObj;
            code = flag.getFlag();
            flagViewHolder.name = flag.getTranslatedName(Locale.getDefault().getLanguage());
            flagViewHolder.flagCode = code;
            FlagLoader.loadFlag(context, flagViewHolder.flagImage, flag.getCode(), flag.getFlag());
        } else {
            if (flagObj instanceof Region2) {
                Region2 flag = (Region2) flagObj;
                code = flag.getFlag();
                flagViewHolder.name = flag.getName() + ", " + flag.getCountryCode();
            } else if (flagObj instanceof GeoName) {
                GeoName flag = (GeoName) flagObj;
                code = flag.getFlag();
                flagViewHolder.name = flag.getDisplayName(Locale.getDefault().getLanguage());
            }
            if (!TextUtils.isEmpty(code)) {
                // A value that already contains an https URL is loaded as is; anything else is
                // treated as a file name and put into a 200-pixel-wide thumbnail request. The 0.1
                // thumbnail shows a tenth-size preview first, and a failed load shows the
                // broken-image icon.
                Glide.with(context)
                        .load(Uri.parse(code.contains("https://") ? code : String.format("https://commons.wikimedia.org/w/thumb.php?width=200&f=%s", code)))
                        .thumbnail ( 0.1f )
                        .error(R.drawable.ic_broken_image_32dp)
                        .apply(DiskCacheOptions.create())
                        .into(flagViewHolder.flagImage);
            } else {
                // Cancelling the pending request and dropping the drawable keeps a recycled holder
                // from showing the previous cell's flag.
                Glide.with(context).clear(flagViewHolder.flagImage);
                flagViewHolder.flagImage.setImageDrawable(null);
            }
            flagViewHolder.flagCode = code;
        }
    }

    @Override
    public FlagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.flag_item, parent, false);
        return new FlagViewHolder(v, clickListener);
    }

    public void setFlags(List flags) {
        this.flags = new ArrayList(flags);
        notifyDataSetChanged();
    }

    /**
     * Same copy as setFlags but without notifying, so the RecyclerView keeps showing the old cells
     * until a later call notifies it.
     */
    public void setFlagsQuietly(List flags) {
        this.flags = new ArrayList(flags);
    }

    /**
     * Only holders created after this call get the listener, because onCreateViewHolder hands each
     * new holder the value current at that moment.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void refreshFlags(List items) {
        this.flags = new ArrayList(items);
        notifyDataSetChanged();
    }

    public static class FlagViewHolder extends RecyclerView.ViewHolder {

        public ImageView flagImage;
        public String name;
        public String flagCode;

        /**
         * The image takes the click, but the listener receives itemView; its tag is this holder,
         * so the listener can read name and flagCode from it.
         */
        public FlagViewHolder(final View itemView, final View.OnClickListener listener) {
            super(itemView);
            flagImage = itemView.findViewById(R.id.flag_iv);
            flagImage.setOnClickListener((View v) -> {
                if (listener != null) {
                    listener.onClick(itemView);
                }
            });
            itemView.setTag(this);
        }
    }

    @Override
    public int getItemCount() {
        return flags.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFlag((FlagAdapter.FlagViewHolder) holder, position);
    }
}
