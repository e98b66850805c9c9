package au.com.beldefen.travelmapper.view;

import android.os.CountDownTimer;

/**
 * One-shot timer that closes the tooltip of the fragment it was made for (the city map's search
 * hint or the flags screen's tooltip) when the countdown ends. Ticks do nothing.
 */
class TooltipTimer extends CountDownTimer {
    final CityMapFragment fragment;
    final FlagsFragment flagsFragment;

    TooltipTimer(CityMapFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.flagsFragment = null;
    }

    TooltipTimer(FlagsFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = null;
        this.flagsFragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The popup is private to CityMapFragment, so it is read and cleared through its static
        // accessors. A popup already cleared elsewhere is null and skipped.
        if (this.fragment != null && CityMapFragment.getTooltipPopup(this.fragment) != null) {
            CityMapFragment.getTooltipPopup(this.fragment).dismiss();
            CityMapFragment.setTooltipPopup(this.fragment, null);
        }
        if (flagsFragment != null && FlagsFragment.getTooltip(flagsFragment) != null) {
            FlagsFragment.getTooltip(flagsFragment).dismiss();
            // Clearing the reference makes later dismiss checks skip the closed popup.
            FlagsFragment.setTooltip(flagsFragment, null);
        }
    }
}
