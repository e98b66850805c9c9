package au.com.beldefen.travelmapper.view;

import android.os.CountDownTimer;

/**
 * One-shot timer that closes the fragment's current tooltip when it finishes. Ticks are ignored.
 */
class TooltipTimer extends CountDownTimer {


    final FlagsFragment fragment;

    TooltipTimer(FlagsFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (FlagsFragment.getTooltip(fragment) != null) {
            FlagsFragment.getTooltip(fragment).dismiss();
            // Clearing the reference makes later dismiss checks skip the closed popup.
            FlagsFragment.setTooltip(fragment,null);
        }
    }
}
