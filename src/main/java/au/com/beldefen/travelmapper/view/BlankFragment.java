/*
 * Fragment whose only behaviour is to inflate the fragment_blank layout into its container.
 */
package au.com.beldefen.travelmapper.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import au.com.beldefen.travelmapper.R;

public class BlankFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the fragment manager.
        View rootView = inflater.inflate(R.layout.fragment_blank, container, false);
        return rootView;
    }

}
