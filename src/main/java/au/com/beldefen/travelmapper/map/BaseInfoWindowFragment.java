/*
 * Base map info window for a place. It carries the place as Gson JSON in its arguments, rebuilds
 * it in onCreate, and binds the title, description, link, zoom, visited checkbox and visit date
 * controls. newInstance stores the JSON under "marker"; onCreate reads it from the arguments or
 * from saved state and calls parseMarker; onCreateView then binds the views from the parsed place.
 * User actions log analytics events and are passed to the listeners set by the host. Only the JSON
 * survives recreation, so the host has to set the listeners again.
 */
package au.com.beldefen.travelmapper.map;

import app.ui.binding.PlaceSummaryBinding;
import app.ui.binding.VisitedItemBinding2;
import app.support.AnalyticsLogger;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.map.MapPlace;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BaseInfoWindowFragment extends Fragment {

  /**
   * Protected so subclasses can send their own URLs, as the airport window does with its fallback
   * link.
   */
  protected LinkListener linkListener;
  private VisitedListener visitedListener;
  private DateListener dateListener;
  private ZoomListener zoomListener;
  /**
   * Rebuilt from JSON in parseMarker, so it is a copy of the place passed to newInstance, not that
   * object itself.
   */
  protected MapPlace place;
  private String markerJson;
  private PlaceSummaryBinding binding;
  /**
   * Created in bindViews, so the date-text methods depend on bindViews having run first.
   */
  private SimpleDateFormat dateFormat;
  private DatePickerDialog datePickerDialog;
  protected VisitedItemBinding2 viewBinding;

  /**
   * Creates a new instance of this fragment for the given place.
   *
   * @param comment the place to show.
   * @return A new instance of BaseInfoWindowFragment.
   */
  public static BaseInfoWindowFragment newInstance(MapPlace comment) {
    BaseInfoWindowFragment fragment = new BaseInfoWindowFragment();
    fragment.setArguments(createArguments(comment));
    return fragment;
  }

  protected static Bundle createArguments(MapPlace place) {
    // Excludes fields without @Expose, so only annotated fields reach the arguments; the
    // parseMarker methods must read with the same setting.
    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    String jsonCat = gson.toJson(place);
    Bundle args = new Bundle();
    args.putString("marker", jsonCat);
    return args;
  }

  protected void bindViews(VisitedItemBinding2 viewBinding) {
    // An empty or null link hides the link icon.
    viewBinding.linkImage.setVisibility(TextUtils.isEmpty(place.getLink()) ? View.GONE : View.VISIBLE);
    viewBinding.linkImage.setOnClickListener(this::onLinkClick);

    viewBinding.zoomImage.setOnClickListener(this::onZoomClick);

    CompoundButton.OnCheckedChangeListener visitCheckChangeListener = (buttonView, isChecked) ->
        onVisitedChanged(buttonView, isChecked);
    // The listener is removed before setChecked, so restoring the saved state does not log an
    // interaction or notify the VisitedListener.
    viewBinding.visitedCheckBox.setOnCheckedChangeListener(null);
    viewBinding.visitedCheckBox.setChecked(place.isVisited());
    viewBinding.visitedCheckBox.setOnCheckedChangeListener(visitCheckChangeListener);

    // The pattern gives a two-digit day, a short month name in the default locale and a four-digit
    // year.
    dateFormat = new SimpleDateFormat("dd MMM yyyy");
    updateVisitDateText(place, place.isVisited());

    viewBinding.dateContainer.setOnClickListener((v) -> showDatePicker(viewBinding, v));
  }


  /**
   * Subclasses override this to parse their own place subtype and still call initInfoWindow.
   */
  protected void parseMarker(String markerJson) {
    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    place = gson.fromJson(markerJson, MapPlace.class);
    place.initInfoWindow(this);
  }


  public void setVisitedListener(VisitedListener visitedStateListener) {
    this.visitedListener = visitedStateListener;
  }

  public void setDateListener(DateListener dateListener) {
    this.dateListener = dateListener;
  }

  public void setLinkListener(LinkListener linkClickListener) {
    this.linkListener = linkClickListener;
  }

  public void setZoomListener(ZoomListener zoomListener) {
    this.zoomListener = zoomListener;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The arguments are used on first creation and saved state on recreation; onSaveInstanceState
    // writes under the same "marker" key.
    if (savedInstanceState == null) {
      markerJson = getArguments().getString("marker");
    } else {
      markerJson = savedInstanceState.getString("marker");
    }
    // Empty JSON skips parsing and leaves place null.
    if (!TextUtils.isEmpty(markerJson)) {
      parseMarker(markerJson);
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.base_info_window_fragment, container, false);
    binding = PlaceSummaryBinding.bind(view);
    binding.titleTv.setText(place.getTitle());
    binding.descTv.setText(place.getSnippet());
    viewBinding = binding.placeIwOptions;
    bindViews(viewBinding);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsLogger.logScreenView(getActivity(), "Pin_Info_Win", getClass().getSimpleName());
  }

  /**
   * The order is: log the new state, show or hide the date row, then notify the listener. The
   * place's own visited flag is not changed here.
   */
  private void onVisitedChanged(CompoundButton cb, boolean isChecked) {
    trackVisitedInteraction(place, isChecked);
    updateVisitDateText(place, isChecked);
    if (visitedListener != null) {
      visitedListener.onVisited(place, isChecked);
    }
  }

  private void showDatePicker(VisitedItemBinding2 viewBinding, View v) {
    // The picker opens on the stored visit date if there is one, and on the current date
    // otherwise.
    final Calendar calendar = Calendar.getInstance();
    if (place.getVisitDate() != null) {
      calendar.setTimeInMillis(place.getVisitDate());
    }
    datePickerDialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) ->
            onVisitDateSet(calendar, viewBinding, view, year, monthOfYear, dayOfMonth),
        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH));

    // The colours are only applied while the fragment is attached to a context.
    if (getContext() != null) {
      datePickerDialog.setAccentColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
      datePickerDialog.setOkColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
      datePickerDialog.setCancelColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
    }

    // The dialog closes when the fragment pauses instead of staying open across the pause.
    datePickerDialog.dismissOnPause(true);

    datePickerDialog.show(getChildFragmentManager(), "VisitDtPickerDialog");
  }

  private void onVisitDateSet(Calendar calendar, VisitedItemBinding2 viewBinding, DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
    // Only the year, month and day are replaced, so the timestamp keeps the time of day already in
    // the calendar.
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, monthOfYear);
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

    long millis = calendar.getTimeInMillis();
    viewBinding.dateText.setText(String.format("%s %s", getString(R.string.visited_on), dateFormat.format(millis)));

    Map<String, Object> properties = new HashMap<>();
    properties.put("Place", place.getDisplayName());
    AnalyticsLogger.logEventWithParams(place.getTypeTrackingName() + "_Map_IW_DateSet", properties);

    // Only the listener receives the new timestamp; place.getVisitDate is not updated, so
    // reopening the picker starts from the previously stored value.
    if (dateListener != null) {
      dateListener.onDateSet(place, millis);
    }
  }

  private void updateVisitDateText(MapPlace place, boolean isChecked) {
    if (isChecked) {
      // A null or zero visit date counts as no date set.
      if (place.getVisitDate() == null || place.getVisitDate() == 0) {
        viewBinding.dateText.setText(getString(R.string.no_visit_date_set));
      } else {
        String visitedOnDate = String.format("%s %s", getString(R.string.visited_on), dateFormat.format(place.getVisitDate()));
        viewBinding.dateText.setText(visitedOnDate);
      }
    }
    // When the item is unchecked, the date text is left as it was and only its container is
    // hidden.
    viewBinding.dateContainer.setVisibility(isChecked? View.VISIBLE : View.GONE);
  }

  protected void trackVisitedInteraction(MapPlace place, boolean isChecked) {

    Map<String, Object> properties = new HashMap<>();
    properties.put("Place", place.getDisplayName());
    properties.put("Visit_State", isChecked);
    // The event name is the place's tracking name followed by "_Map_IW_Interaction"; the zoom and
    // date events use the same prefix.
    AnalyticsLogger.logEventWithParams(place.getTypeTrackingName() + "_Map_IW_Interaction", properties);

  }

  private void onLinkClick(View view) {
    if (linkListener != null) {
      // Passes the place's own link, which may be empty; the airport window replaces this with a
      // fallback URL.
      linkListener.onLink(place, place.getLink());
    }
  }

  private void onZoomClick(View view) {
    Map<String, Object> properties = new HashMap<>();
    properties.put("Place", place.getDisplayName());
    AnalyticsLogger.logEventWithParams(place.getTypeTrackingName() + "_Map_IW_Zoom", properties);

    if (zoomListener != null) {
      zoomListener.onZoom(place);
    }
  }


  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only the marker JSON is saved; the listeners and any open date dialog are not.
    outState.putString("marker", markerJson);
  }

  /**
   * Callback for a click on the place's link
   */
  public interface LinkListener {

    /**
     * Receives the place together with the URL to open, which subclasses may build themselves.
     */
    void onLink(MapPlace place, String url);
  }

  public interface ZoomListener {

    /**
     * Called after the zoom event has been logged.
     */
    void onZoom(MapPlace place);
  }


  public interface VisitedListener {

    /**
     * Receives the new checkbox state after the date row has been updated.
     */
    void onVisited(MapPlace place, boolean isVisited);
  }

  public interface DateListener {

    /**
     * The timestamp is in epoch milliseconds from the picker's calendar.
     */
    void onDateSet(MapPlace place, long timeStamp);
  }
}
