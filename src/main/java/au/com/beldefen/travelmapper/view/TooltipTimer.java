package au.com.beldefen.travelmapper.view;

import android.os.CountDownTimer;

/**
 * Closes the search hint tooltip when the countdown ends. Ticks do nothing.
 */
class TooltipTimer extends CountDownTimer {
    final CityMapFragment fragment;

    TooltipTimer(CityMapFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The popup is private to CityMapFragment, so it is read and cleared through its static
        // accessors. A popup already cleared elsewhere is null and skipped.
        if (CityMapFragment.getTooltipPopup(this.fragment) != null) {
            CityMapFragment.getTooltipPopup(this.fragment).dismiss();
            CityMapFragment.setTooltipPopup(this.fragment, null);
        }
    }
}
