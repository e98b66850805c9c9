/*
 * Shows a list of colour code strings as selectable swatches in a RecyclerView. Each row parses
 * its code with Color.parseColor and tints the label with the result. When parsing fails, both the
 * container and the label are hidden. The row whose code equals selectedColor gets a black
 * background tint, and the others get a transparent one. Tapping a row stores its code as
 * selectedColor and passes the row's item view to the listener set through setClickListener.
 */
package app.browse;

import logging.Logger2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.beldefen.travelmapper.R;

import java.util.List;

public class ColorListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List colors;
    private String selectedColor;
    private View.OnClickListener clickListener;

    public static class ColorHolder extends RecyclerView.ViewHolder {
        LinearLayout colorContainer;
        TextView colorLabel;
        /**
         * Rewritten on every bind, so it always holds the code of the row the view currently
         * shows.
         */
        public String colorCode;

        public ColorHolder(View view) {
            super(view);
            colorContainer = view.findViewById(R.id.color_cont);
            colorLabel = view.findViewById(R.id.color_tv);
            // The item view carries its holder as a tag, so a listener that receives
            // holder.itemView can get back to the holder and its colorCode.
            view.setTag(this);
        }
    }

    public ColorListAdapter(Context context,
                            List colors,
                            String selectedColor) {
        this.context = context;
        this.colors = colors;
        this.selectedColor = selectedColor;
    }

    /**
     * Records the code and forwards holder.itemView, not the tapped container, to the listener.
     * The black highlight is drawn from selectedColor when rows are next bound.
     */
    private void onColorClicked(String code,
                                ColorHolder holder,
                                View view) {
        selectedColor = code;
        if (clickListener != null) {
            clickListener.onClick(holder.itemView);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0L;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent,
                                          int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.colour_item, parent, false);
        return new ColorHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderItem,
                                 int position) {
        bindColor((ColorHolder) holderItem, position);
    }

    public void bindColor(ColorHolder holder, int position) {
        String code = (String) colors.get(position);

        // Stays null when the code cannot be parsed. A null hides the container and label below
        // and skips the label tint.
        Integer colour = null;
        try {
            colour = Color.parseColor(code);
        } catch (IllegalArgumentException e) {
            Logger2.error(e, "Failed to parse custom list color code: %s", code);
        }

        holder.colorContainer.setOnClickListener(view -> onColorClicked(code, holder, view));
        holder.colorCode = code;
        holder.colorContainer.setVisibility(colour == null ? View.GONE : View.VISIBLE);
        holder.colorLabel.setVisibility(colour == null ? View.GONE : View.VISIBLE);

        // selectedColor is dereferenced here, so it must be non-null. String.equals is
        // case-sensitive, so codes that differ only in letter case count as different colours.
        if (selectedColor.equals(code)) {
            holder.colorContainer.setBackgroundTintList(
                    ContextCompat.getColorStateList(context, R.color.black));
        } else {
            holder.colorContainer.setBackgroundTintList(
                    ContextCompat.getColorStateList(context, R.color.transparent));
        }

        if (colour != null) {
            holder.colorLabel.setBackgroundTintList(ColorStateList.valueOf(colour));
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
