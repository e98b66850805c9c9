/*
 * Builds the info window for the user's own location marker. It shows only a title and a snippet.
 * Visit tracking and bindViews are overridden with empty bodies, and onCreateView never calls
 * bindViews, so this window has no options row and no analytics event.
 */
package au.com.beldefen.travelmapper.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.PlaceTitleBinding;
import app.ui.binding.VisitedItemBinding2;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.map.MapPlace;
import au.com.beldefen.travelmapper.model.map.UserLocationPlace;

public class UserLocInfoWindowFragment extends BaseInfoWindowFragment {
    public static UserLocInfoWindowFragment newUserLocInstance(UserLocationPlace place) {
        UserLocInfoWindowFragment f = new UserLocInfoWindowFragment();

        Bundle args = createArguments(place);
        f.setArguments(args);

        return f;
    }

    @Override
    protected void trackVisitedInteraction(MapPlace pln, boolean visitState) {
        // Do nothing
    }

    /**
     * The empty body also skips super.bindViews, so the base class's options binding never runs
     * for this place.
     */
    @Override
    protected void bindViews(VisitedItemBinding2 viewBinding) {
        // Do nothing
    }

    @Override
    protected void parseMarker(String data) {
        // Only fields marked with @Expose are read, and the place is then linked to this fragment.
        place = new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(data, UserLocationPlace.class);
        place.initInfoWindow(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View iw_view = inflater
                .inflate(R.layout.user_loc_iw_form_fragment, container, false);

        // Kept as a local because, with bindViews empty, nothing reads this binding after
        // onCreateView.
        PlaceTitleBinding binding6 = PlaceTitleBinding.bind(iw_view);
        binding6.titleTv.setText(place.getTitle());
        binding6.descTv.setText(place.getSnippet());

        return iw_view;
    }
}
