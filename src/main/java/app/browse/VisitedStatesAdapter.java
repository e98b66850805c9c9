/*
 * Backs a one-group expandable list. The single header row summarises how many states in the
 * current list are visited, and each child row shows one state's name, flag, visit date and
 * visited checkbox. setData swaps in the parent region and its state list, rebuilds a
 * code-to-position index and refreshes the list. Taps are not acted on here: each is passed to a
 * listener the owner supplies, usually with the row's root view, and the header and child map
 * icons share the header listener.
 */
package app.browse;

import app.imaging.DiskCacheOptions;

import app.ui.binding.MapStatsBinding;
import app.ui.binding.VisitedItemBinding;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.Region2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VisitedStatesAdapter extends BaseExpandableListAdapter {
    private Context context;
    private Country continent;
    private View.OnClickListener headerClickListener;
    /**
     * Raw list whose elements are cast to Region2 when read; it serves as the children of the
     * single group.
     */
    private List items;
    /**
     * Maps each state code to its position as numbered by setData, starting at 1; cleared and
     * rebuilt on every setData call.
     */
    private Map<String, Integer> positionsByCode;
    private View.OnClickListener rowClickListener;
    private StateClickListener stateClickListener;
    /**
     * Built with the default locale, so month abbreviations follow the device language.
     */
    private SimpleDateFormat dateFormat;
    private View.OnClickListener wikiClickListener;

    /**
     * Stored in each child row's tag so a recycled row reuses its binding and the checkbox
     * listener created at inflation; state is reassigned on every bind.
     */
    public static class ChildViewHolder {
        public VisitedItemBinding binding;
        public Region2 state;
        CompoundButton.OnCheckedChangeListener checkedListener;
    }

    public static class GroupViewHolder {
        public Country continent;
        public MapStatsBinding binding;
    }

    public interface StateClickListener {
        void onStateClick(Region2 state);
    }

    /**
     * Only the row listener is given up front; the other listeners stay null until set, and their
     * taps are ignored until then. The continent stays null until setData.
     */
    public VisitedStatesAdapter(Context context, List items, View.OnClickListener rowClickListener) {
        this.context = context;
        this.items = items;
        this.rowClickListener = rowClickListener;
        this.positionsByCode = new HashMap();
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy");
    }

    /**
     * Ignores which button changed and its new value; any checkbox change is reported as a click
     * on the row root.
     */
    private void onCheckedChanged(View root, CompoundButton cb, boolean isChecked) {
        this.rowClickListener.onClick(root);
    }

    /**
     * Sets the checkbox to the opposite of the stored visited flag with its listener detached, so
     * the row listener fires once here rather than a second time through the checkbox. The stored
     * flag itself is not changed here.
     */
    private void onVisitedToggled(ChildViewHolder holder, VisitedItemBinding b, View root, View nameTv) {
        boolean checked = !holder.state.isVisited();
        b.visitedCb.setOnCheckedChangeListener((android.widget.CompoundButton.OnCheckedChangeListener) null);
        b.visitedCb.setChecked(checked);
        b.visitedCb.setOnCheckedChangeListener(holder.checkedListener);
        this.rowClickListener.onClick(root);
    }

    private void onStateClicked(Region2 state, View dateTv) {
        StateClickListener stateClickListener = this.stateClickListener;
        if (stateClickListener != null) {
            stateClickListener.onStateClick(state);
        }
    }

    private void onHeaderFlagClicked(View root, View flagIv) {
        View.OnClickListener onClickListener = this.headerClickListener;
        if (onClickListener != null) {
            onClickListener.onClick(root);
        }
    }

    private void onHeaderClicked(View root, View nameText) {
        View.OnClickListener onClickListener = this.headerClickListener;
        if (onClickListener != null) {
            onClickListener.onClick(root);
        }
    }

    private void onWikiClicked(View root, View nameText) {
        View.OnClickListener onClickListener = this.wikiClickListener;
        if (onClickListener != null) {
            onClickListener.onClick(root);
        }
    }

    /**
     * With no recorded date, the current time is used, so a visited but undated state reads as
     * visited on today's date. 0 and 8 are View.VISIBLE and View.GONE, so the date block is hidden
     * for unvisited states.
     */
    private void bindVisitDate(Region2 state, VisitedItemBinding b, boolean isVisited) {
        if (isVisited) {
            long j = 0;
            if (state.getVisitDate() == null) {
                j = System.currentTimeMillis();
            } else {
                j = state.getVisitDate().getTime();
            }
            b.dateTv.setText(String.format("%s %s", this.context.getString(R.string.visited_on), this.dateFormat.format(Long.valueOf(j))));
        }
        b.dateCont.setVisibility(isVisited ? 0 : 8);
    }

    public Integer getPositionForCode(String code) {
        return this.positionsByCode.get(code);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // groupPosition is ignored because there is only one group; childPosition indexes items
        // directly.
        Region2 state = (Region2) this.items.get(childPosition);
        VisitedItemBinding b;
        ChildViewHolder holder;
        // The lambdas are built only when a row is inflated and capture that row's holder, binding
        // and root, so they stay valid when the row is recycled; holder.state is what changes per
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.row_state, parent, false);
            b = VisitedItemBinding.bind(convertView);
            holder = new ChildViewHolder();
            View newRoot = convertView;
            holder.checkedListener = (cb, isChecked) -> onCheckedChanged(newRoot, cb, isChecked);
            b.visitedItem.setOnClickListener(v -> onVisitedToggled(holder, b, newRoot, v));
            holder.binding = b;
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            b = holder.binding;
        }
        View root = convertView;
        holder.state = state;
        // Show the alternative name when the device language is one of the continent's languages (other than English).
        boolean useAltName = false;
        // The language list is matched with String.contains, a substring test: with languages
        // "fr,de" and device language "de", a non-empty alt name is shown, while English devices
        // get the main name.
        if (this.continent != null && !TextUtils.isEmpty(this.continent.getLanguages())) {
            String systemLang = Locale.getDefault().getLanguage();
            if (!systemLang.equals(new Locale("en").getLanguage()) && this.continent.getLanguages().contains(systemLang) && !TextUtils.isEmpty(state.getAltName())) {
                useAltName = true;
            }
        }
        b.nameTv.setText(useAltName ? state.getAltName() : state.getName());
        bindVisitDate(state, b, state.isVisited());
        b.dateCont.setOnClickListener(v -> onStateClicked(state, v));
        // Detach the listener before setting the checked state so rebinding a recycled row does
        // not report a spurious row click.
        b.visitedCb.setOnCheckedChangeListener((android.widget.CompoundButton.OnCheckedChangeListener) null);
        b.visitedCb.setChecked(state.isVisited());
        b.visitedCb.setOnCheckedChangeListener(holder.checkedListener);
        b.mapIv.setVisibility(0);
        b.mapIv.setOnClickListener(v -> onHeaderFlagClicked(root, v));
        // Hidden first so a recycled row does not keep showing a flag for a state that has none.
        b.flagIv.setVisibility(8);
        if (!TextUtils.isEmpty(state.getFlag())) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(Uri.parse(!state.getFlag().contains("https://") ? String.format("https://commons.wikimedia.org/w/thumb.php?width=200&f=%s", new Object[]{state.getFlag()}) : state.getFlag())).thumbnail(0.1f).fitCenter()).error(R.drawable.ic_broken_image_32dp)).apply(DiskCacheOptions.create()).into(b.flagIv);
            b.flagIv.setVisibility(0);
        }
        return root;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every item is a child of the one group.
        return this.items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.context.getString(R.string.total_visited);
    }

    @Override
    public int getGroupCount() {
        // A single header group holds all states.
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MapStatsBinding b;
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.row_continent_header, parent, false);
            b = MapStatsBinding.bind(convertView);
            holder = new GroupViewHolder();
            holder.binding = b;
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
            b = holder.binding;
        }
        View root = convertView;
        holder.continent = this.continent;
        b.iconIv.setVisibility(8);
        b.nameTv.setText(R.string.total_visited);
        b.colorTv.setVisibility(8);
        // The percentage is floored: 3 visited of 8 gives 37.5, shown as "(3/8) - 37%"; an empty
        // list skips the division and shows "(0/0) - 0%".
        double total = 0.0d;
        int size = this.items.size();
        int visited = 0;
        // The count walks the whole list on every header bind, so the header picks up visited
        // flags changed since setData whenever it redraws.
        for (Region2 s : (List<Region2>) this.items) {
            if (s.isVisited()) {
                visited++;
            }
        }
        if (size != 0) {
            total = Math.floor(((double) visited) / ((double) size) * 100.0d);
        }
        b.statsTv.setText(String.format("(%.0f/%d) - %.0f%%", new Object[]{Double.valueOf((double) visited), Integer.valueOf(size), Double.valueOf(total)}));
        b.mapIv.setVisibility(0);
        b.mapIv.setOnClickListener(v -> onHeaderClicked(root, v));
        ImageView imageView = b.wikiIv;
        // The wiki icon shows only when a continent with a non-empty wiki value is set; tapping it
        // passes the header root to the wiki listener.
        int i = (this.continent == null || TextUtils.isEmpty(this.continent.getWiki())) ? 8 : 0;
        imageView.setVisibility(i);
        b.wikiIv.setOnClickListener(v -> onWikiClicked(root, v));
        return root;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change when setData swaps the list, so they are declared
        // unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setHeaderClickListener(View.OnClickListener listener) {
        this.headerClickListener = listener;
    }

    public void setStateClickListener(StateClickListener listener) {
        this.stateClickListener = listener;
    }

    public void setWikiClickListener(View.OnClickListener listener) {
        this.wikiClickListener = listener;
    }

    /**
     * Positions start at 1, so the first state's code maps to 1 and the third to 3; a repeated
     * code keeps the later position. Every element must be a Region2, or the loop throws
     * ClassCastException.
     */
    public void setData(Country continent, List items) {
        this.continent = continent;
        this.items = items;
        this.positionsByCode.clear();
        int i = 1;
        for (Region2 s : (List<Region2>) items) {
            int i2 = i + 1;
            this.positionsByCode.put(s.getCode(), Integer.valueOf(i));
            i = i2;
        }
        // Triggers a redraw so the header totals and rows reflect the new data.
        notifyDataSetChanged();
    }
}
