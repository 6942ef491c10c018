/*
 * Takes a one-shot ad error and shows a short toast: one message when the error is recoverable and
 * another when it is not. Reading through take() is what consumes the error, and a null result
 * shows nothing.
 */
package app.ui.anim;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.widget.Toast;

import app.ads2.AdException;

import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.secondary.rewardedads.RewardedAdsActivity;

import oneshot.OneShot;

public final class RewardedAdsToastCallback implements Function1 {
    public final RewardedAdsActivity activity;

    public RewardedAdsToastCallback(RewardedAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        OneShot oneShot = (OneShot) obj;
        AdException exc = (AdException) oneShot.take();
        if (exc != null) {
            if (exc.isRecoverable()) {
                // The 0 passed here is Toast.LENGTH_SHORT.
                Toast.makeText(this.activity, R.string.loading_failed_setup, 0).show();
            } else {
                Toast.makeText(this.activity, R.string.loading_failed_persistent, 0).show();
            }
        }
        return Unit.INSTANCE;
    }
}
