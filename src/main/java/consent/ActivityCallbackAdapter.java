/*
 * Adapts one stored target object to two callback interfaces. invoke3 calls the target as a
 * Function2 with its two arguments. onResult casts the consent result to a ConsentFormPresenter
 * and shows it on the target Activity, with callbackData as the dismiss listener. Each method
 * casts target, so only the method that matches what the caller stored can run.
 */
package consent;

import android.app.Activity;
import android.content.Context;

import api.ConsentCallback;
import api.ConsentResult;
import compose.ConsentResultListener;
import compose.InvocationContext;
import forms.DismissListener;
import functions.Function2;

public final class ActivityCallbackAdapter implements ConsentCallback, ConsentResultListener {
    public final Object target;
    public Object callbackData;
    
    public ActivityCallbackAdapter(final Object target, final Object callbackData) {
        this.target = target;
        this.callbackData = callbackData;
    }
    
    /**
     * Leaves callbackData null. The field is public and not final, so it can be assigned before
     * onResult runs; otherwise show receives a null dismiss listener.
     */
    public ActivityCallbackAdapter(final Context target) {
        this.target = target;
    }
    
    @Override
    public Object invoke3(final InvocationContext context, final Object o2) {
        return ((Function2)this.target).invoke(context, o2);
    }
    
    @Override
    public void onResult(final ConsentResult consentResult) {
        final DismissListener dismissListener = (DismissListener)this.callbackData;
        ((ConsentFormPresenter)consentResult).show((Activity)this.target, dismissListener);
    }
}
