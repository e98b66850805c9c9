/*
 * Backs an ExpandableListView with places in two modes. When groups is non-empty, each group is a
 * CountryGroup header whose children are found in childrenByGroup by country code; setData builds
 * that map from the children list. When groups is empty, as after setSearchData, there is a single
 * header with a null group that shows a search title, hint and count, with every child under it.
 * Child rows show a name, location, visited checkbox and visit date, and send taps, long presses
 * and icon clicks to several caller-supplied listeners. Subclasses extend bindGroupHeader and
 * bindChildView.
 */
package app.browse;

import app.placetypes.PlaceType;
import app.support.FlagLoader;
import app.ui.binding.DateVisitedBinding;
import app.ui.binding.PlaceHintBinding;
import android.text.style.ImageSpan;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.search.CountryGroup;
import au.com.beldefen.travelmapper.model.search.SearchPlace;
import au.com.beldefen.travelmapper.model.search.SearchTextHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ExpandableSearchAdapter extends BaseExpandableListAdapter {
    private ItemClickListener itemClickListener;
    private View.OnClickListener headerClickListener;
    private View.OnClickListener footerClickListener;
    private View.OnClickListener rowClickListener;
    private SimpleDateFormat dateFormat;

    private View.OnClickListener childClickListener;
    protected List groups;
    protected List children;
    /**
     * Maps a country code to the children sharing it. Its keys must match what countryKeyOf
     * returns for groups.
     */
    protected Map childrenByGroup;
    /**
     * Passed to PlaceType and SearchTextHelper to pick names, titles and hints. It is set from the
     * searchState argument of setData and setSearchData.
     */
    protected int searchType;
    /**
     * 31 is the constructor default, and the flat-mode header shows its hint only when the scope
     * differs from it.
     */
    protected int searchScope;
    /**
     * setData resets this to null; only setSearchData supplies a query for the flat-mode title.
     */
    protected String searchQuery;
    protected boolean searchEnabled;
    protected boolean showHelpIcon;
    protected Context context;

    public ExpandableSearchAdapter(Context context,
                                   View.OnClickListener rowClickListener,
                                   View.OnClickListener childClickListener) {
        this.context = context;
        this.childClickListener = childClickListener;
        searchScope = 31;
        searchEnabled = true;
        showHelpIcon = false;
        groups = new ArrayList();
        childrenByGroup = new HashMap();
        children = new ArrayList();
        this.rowClickListener = rowClickListener;
        // The pattern gives a two-digit day, an abbreviated month and a four-digit year. The month
        // follows the default locale.
        dateFormat = new SimpleDateFormat("dd MMM yyyy");
    }

    /**
     * Text is rewritten only for visited places. For unvisited ones the container is hidden, so
     * stale text left in a recycled row is never shown.
     */
    private void bindVisitDate(SearchPlace data,
                               DateVisitedBinding binding,
                               boolean visited) {
        if (visited) {
            binding.dateTv.setText(
                    data.getVisitDate() == null ?
                            context.getString(R.string.no_visit_date_set) :
                            String.format("%s %s", context.getString(R.string.visited_on), dateFormat.format(data.getVisitDate())));
        }
        binding.dateCont.setVisibility(visited ? View.VISIBLE : View.GONE);
    }

    private void onItemClicked(SearchPlace data, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(data);
        }
    }

    /**
     * Any checkbox change, to either state, reports the row root to rowClickListener. The receiver
     * has to read the new state from the row itself.
     */
    private void onCheckChanged(View root,
                                CompoundButton view,
                                boolean isChecked) {
        if (rowClickListener != null) {
            rowClickListener.onClick(root);
        }
    }

    private void onHeaderClicked(View root,
                                 View view) {
        if (childClickListener != null) {
            childClickListener.onClick(root);
        }
    }

    /**
     * Returning true consumes the long press, so no ordinary click follows it.
     */
    private boolean onRowLongClicked(View root,
                                     View view) {
        if (childClickListener != null) {
            childClickListener.onClick(root);
        }
        return true;
    }

    /**
     * Flips the checkbox to the opposite of the place's stored visit flag. The check listener is
     * detached during the flip so onCheckChanged does not also fire. The tap is then reported once
     * to rowClickListener. The SearchPlace itself is not modified here.
     */
    private void onRowSelected(ChildHolder holder,
                               DateVisitedBinding binding,
                               View root,
                               View view) {
        boolean newVisitStatus = !holder.child.isVisited();
        binding.visitedCb.setOnCheckedChangeListener(null);
        binding.visitedCb.setChecked(newVisitStatus);
        binding.visitedCb.setOnCheckedChangeListener(holder.checkListener);
        if (rowClickListener != null) {
            rowClickListener.onClick(root);
        }
    }

    private void onHeaderActionClick(View root,
                                     View view) {
        if (headerClickListener != null) {
            headerClickListener.onClick(root);
        }
    }

    private void onFooterClicked(View view) {
        if (footerClickListener != null) {
            footerClickListener.onClick(view);
        }
    }

    public static class GroupHolder {
        public CountryGroup group;
        public PlaceHintBinding groupBinding;
    }

    public static class ChildHolder {
        public SearchPlace child;
        public CompoundButton.OnCheckedChangeListener checkListener;
        public DateVisitedBinding binding;
    }

    /**
     * Loads grouped mode. The lists are kept by reference, the query is cleared, and the children
     * are regrouped by country before the view refreshes. Passing an empty groups list gives the
     * single-header layout instead.
     */
    public void setData(List groups,
                        List children,
                        int searchState,
                        int searchScope) {
        this.groups = groups;
        this.children = children;
        this.searchType = searchState;
        this.searchScope = searchScope;
        this.searchQuery = null;
        regroupChildren(children);

        notifyDataSetChanged();
    }

    public void onDataUpdated(List groups,
                              List children,
                              int searchState,
                              int searchScope) {
    }

    /**
     * The view is refreshed only when the flag actually changes, and the same applies to
     * setShowHelpIcon.
     */
    public void setSearchEnabled(boolean searchEnabled) {
        if (searchEnabled != this.searchEnabled) {
            this.searchEnabled = searchEnabled;
            notifyDataSetChanged();
        }
    }

    public void setShowHelpIcon(boolean showHelpIcon) {
        if (showHelpIcon != this.showHelpIcon) {
            this.showHelpIcon = showHelpIcon;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // In flat mode groupPosition is ignored, and the index goes straight into the full
        // children list.
        if (groups.size() == 0) {
            return children.get(childPosition);
        } else {
            CountryGroup group = (CountryGroup) groups.get(groupPosition);
            List kids =
                    (List) childrenByGroup.get(countryKeyOf(group));

            // Null when no child shares the group's key. getChildrenCount reports 0 for such a
            // group.
            return kids == null ? null : kids.get(childPosition);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, and hasStableIds is false, so they do not identify a
        // place across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition,
                             int childPosition,
                             boolean isLastChild,
                             View convertView,
                             ViewGroup parent) {
        SearchPlace data = (SearchPlace) getChild(groupPosition, childPosition);

        DateVisitedBinding binding;
        ChildHolder holder;

        // A new row inflates its layout and builds its binding, holder and listeners once, with
        // the listeners capturing the row root and holder. A recycled row gets these back from its
        // tag, so only bindChildView runs on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_city, parent, false);
            binding = DateVisitedBinding.bind(convertView);
            holder = new ChildHolder();
            holder.binding = binding;

            View root = convertView;
            ChildHolder rowHolder = holder;
            DateVisitedBinding rowBinding = binding;
            // One instance per row, kept in the holder so bindChildView and onRowSelected can
            // detach and reattach exactly this listener.
            holder.checkListener =
                    (buttonView, isChecked) ->
                            onCheckChanged(root, buttonView, isChecked);
            // The find icon and a long press both go to childClickListener; a plain tap goes
            // through onRowSelected.
            binding.findIv.setOnClickListener(view -> onHeaderClicked(root, view));
            binding.rootLayout.setOnLongClickListener(view -> onRowLongClicked(root, view));
            binding.rootLayout.setOnClickListener(view -> onRowSelected(rowHolder, rowBinding, root, view));

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
            binding = holder.binding;
        }

        bindChildView(holder, binding, data);

        return convertView;
    }

    protected void bindChildView(ChildHolder holder,
                                 DateVisitedBinding binding,
                                 SearchPlace data) {
        holder.child = data;
        binding.nameTv.setText(data.getDisplayName());
        binding.descTv.setText(data.getDisplayLocation());
        bindVisitDate(data, binding, data.isVisited());
        // Re-set on every bind because the lambda captures the place being bound now, not the one
        // the recycled row showed before.
        binding.dateCont.setOnClickListener(view -> onItemClicked(data, view));

        // Detaching first keeps a recycled row's rebinding from reporting a checkbox change to
        // rowClickListener.
        binding.visitedCb.setOnCheckedChangeListener(null);
        binding.visitedCb.setChecked(data.isVisited());
        binding.visitedCb.setOnCheckedChangeListener(holder.checkListener);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groups.size() == 0) {
            return children.size();
        } else {
            CountryGroup group = (CountryGroup) groups.get(groupPosition);
            List kids =
                    (List) childrenByGroup.get(countryKeyOf(group));

            return kids == null ? 0 : kids.size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.size() == 0 ? null : groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // With no groups the list still has one group: the search header, for which getGroup
        // returns null.
        return groups.size() == 0 ? 1 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition,
                             boolean isExpanded,
                             View convertView,
                             ViewGroup parent) {
        // Null in flat mode, and the rest of the method branches on that.
        CountryGroup group = (CountryGroup) getGroup(groupPosition);
        PlaceHintBinding groupBinding;
        GroupHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_country_header, parent, false);
            groupBinding = PlaceHintBinding.bind(convertView);
            holder = new GroupHolder();
            holder.groupBinding = groupBinding;
            convertView.setTag(holder);

            View root = convertView;
            groupBinding.mapIv.setOnClickListener(view -> onHeaderActionClick(root, view));
        } else {
            holder = (GroupHolder) convertView.getTag();
            groupBinding = holder.groupBinding;
        }
        groupBinding.iconIv.setImageResource(isExpanded ?
                R.drawable.ic_arrow_up_black_24dp : R.drawable.ic_arrow_down_black_24dp);
        groupBinding.flagIv.setVisibility(group == null ? View.GONE : View.VISIBLE);
        groupBinding.mapIv.setVisibility(group == null ? View.GONE : View.VISIBLE);
        groupBinding.emptyView.setVisibility(group == null ? View.GONE : View.VISIBLE);
        if (group != null) {
            holder.group = group;
            bindGroupHeader(groupBinding, group, groupPosition);
        } else {
            groupBinding.flagIv.setVisibility(View.GONE);
            String searchTitle =
                    SearchTextHelper.getSearchTitle(context, searchQuery, searchType, searchScope);

            // The two spaces and the asterisk make room for the icon; for a six-character title,
            // the asterisk sits at index 8 and is drawn as the help image. Tapping the title then
            // calls footerClickListener.
            if (showHelpIcon) {
                String text = searchTitle + "  *";
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder(text);
                int asterisk = text.indexOf("*");
                ssBuilder.setSpan(
                        new ImageSpan(context, R.drawable.ic_help_16dp),
                        asterisk,
                        asterisk + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                groupBinding.nameTv.setText(ssBuilder, TextView.BufferType.SPANNABLE);
                groupBinding.nameTv.setOnClickListener(this::onFooterClicked);
            } else {
                groupBinding.nameTv.setText(searchTitle);
                // Clears a help listener that a recycled header may still carry.
                groupBinding.nameTv.setOnClickListener(null);
            }

            String suggestedHint = SearchTextHelper.getSearchHint(context, searchType, searchScope);

            // The hint appears only when search is enabled, the scope is not the default 31, and
            // SearchTextHelper returns non-empty text.
            boolean showHint = searchEnabled && searchScope != 31 &&
                    !TextUtils.isEmpty(suggestedHint);
            groupBinding.hintTv.setText(showHint ? suggestedHint : "");
            groupBinding.hintTv.setVisibility(showHint ?
                    View.VISIBLE : View.GONE);
            groupBinding.hintCont.setVisibility(View.VISIBLE);

            // With no children, such as an empty search result, the arrow and count are hidden.
            boolean itemsAvailable = children != null && !children.isEmpty();
            groupBinding.iconIv.setVisibility(itemsAvailable ? View.VISIBLE : View.GONE);
            groupBinding.statsTv.setVisibility(itemsAvailable ? View.VISIBLE : View.GONE);
            if (itemsAvailable) {
                groupBinding.statsTv.setText(String.format("%d %s",
                        children.size(),
                        children.size() == 1 ?
                                PlaceType.getName(context, searchType).toLowerCase() :
                                PlaceType.getPluralName(context, searchType).toLowerCase()));
            }
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Sets the name and visibilities through bindGroupTexts, then loads the flag by the group's
     * country code.
     */
    protected void bindGroupHeader(PlaceHintBinding binding, CountryGroup group, int groupPos) {
        bindGroupTexts(binding, group);
        FlagLoader.loadFlag(context, binding.flagIv, group.getCountryCode(), null);
    }

    /**
     * Restores the visibilities and clears the name's click listener. A recycled header may have
     * last been bound in flat mode, which hides these views and can attach the help listener.
     */
    protected void bindGroupTexts(PlaceHintBinding binding, CountryGroup group) {
        binding.iconIv.setVisibility(View.VISIBLE);
        binding.statsTv.setVisibility(View.VISIBLE);
        binding.hintCont.setVisibility(View.VISIBLE);
        binding.hintTv.setVisibility(View.VISIBLE);
        binding.nameTv.setText(group.getName());
        binding.nameTv.setOnClickListener(null);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Must produce the same key that groupChildrenByCountry uses for children, their country code,
     * or every group will report no children.
     */
    protected String countryKeyOf(CountryGroup group) {
        return group.getCountryCode();
    }

    /**
     * Builds a new map from country code to children, keeping the input order within each list. A
     * child listed twice appears twice.
     */
    protected Map groupChildrenByCountry(List children) {
        Map grouping = new HashMap();

        for (SearchPlace child : (List<SearchPlace>) children) {
            if (!grouping.containsKey(child.getCountryCode())) {
                grouping.put(child.getCountryCode(), new ArrayList<SearchPlace>());
            }
            List kids =
                    (List) grouping.get(child.getCountryCode());
            kids.add(child);
        }

        return grouping;
    }

    /**
     * The previous map is emptied and then replaced by the newly built one.
     */
    protected void regroupChildren(List children) {
        childrenByGroup.clear();
        childrenByGroup = groupChildrenByCountry(children);
    }

    public void setHeaderClickListener(View.OnClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setFooterClickListener(View.OnClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Empties the lists in place. Because setData keeps the caller's lists by reference, those
     * lists are emptied too. No refresh is requested here.
     */
    public void clearData() {
        groups.clear();
        children.clear();
        childrenByGroup.clear();
    }

    /**
     * Switches to flat mode. The empty groups list and empty map give one search header holding
     * every child, and the children are not grouped.
     */
    public void setSearchData(List children,
                              int searchState,
                              int searchScope,
                              String searchQuery) {
        groups = new ArrayList();
        this.children = children;
        childrenByGroup = new HashMap();
        searchType = searchState;
        this.searchScope = searchScope;
        this.searchQuery = searchQuery;
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void onItemSelected(SearchPlace selected);
    }
}
