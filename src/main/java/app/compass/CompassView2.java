/*
 * Rotates a compass image to the map bearing and fades it out once the map faces north.
 * updateBearing shows and rotates the view when it is off north, and near north schedules run
 * after 500 ms. run checks alignment again, since the bearing may have moved in the meantime, then
 * starts a 500 ms fade to transparent. The fade is kept in animator, and cancelAnimation cancels
 * it and clears that field. setEnabled shows the view when it is enabled and off north, and hides
 * it at once otherwise.
 */
package app.compass;

import animation.ViewAnimations;
import animation.ViewPropertyAnimation;

import platform.AnimatorListener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.mapbox.mapboxsdk.maps.c_2;
import com.mapbox.mapboxsdk.maps.m_2;
import com.mapbox.mapboxsdk.maps.r_2;

public final class CompassView2 extends ImageView implements Runnable {
   public m_2 mapHolder;
   public ViewPropertyAnimation animator;
   public float bearing;
   public boolean resetNorth;
   public boolean fadeEnabled;

   // True when fading is on and the bearing is within a degree of north.
   public final boolean isAligned() {
      return this.fadeEnabled && ((double)Math.abs(this.bearing) >= 359.0D || (double)Math.abs(this.bearing) <= 1.0D);
   }

   public final void cancelAnimation() {
      ViewPropertyAnimation current = this.animator;
      if(current != null) {
         current.cancel();
      }

      this.animator = null;
   }

   public final void updateBearing(double bearing) {
      this.bearing = (float)bearing;
      if(this.isEnabled()) {
         if(this.isAligned()) {
            // Nothing is scheduled when the view is already INVISIBLE (4) or a fade is still
            // tracked in animator.
            if(this.getVisibility() != 4 && this.animator == null) {
               this.postDelayed(this, 500L);
            }

         } else {
            this.cancelAnimation();
            this.setAlpha(1.0F);
            this.setVisibility(0);
            if(this.resetNorth) {
               ((c_2)this.mapHolder.b).a();
            }

            // Off north, for example at bearing 90, the image is turned by that same number of
            // degrees.
            this.setRotation(this.bearing);
         }
      }
   }

   public Drawable getCompassImage() {
      return this.getDrawable();
   }

   // Fades the compass out once the map faces north.
   @Override
   public final void run() {
      if(this.isAligned()) {
         CompassView2 it = ((r_2)this.mapHolder.c).J;
         if(it != null) {
            it.resetNorth = false;
         }

         ((c_2)this.mapHolder.b).l0();
         this.cancelAnimation();
         // 2 is LAYER_TYPE_HARDWARE for the fade. The end listener sets 0 (none) again, hides the
         // view and clears animator, so a later bearing update can schedule another fade.
         this.setLayerType(2, null);
         ViewPropertyAnimation fade = ViewAnimations.animate(this);
         fade.alpha(0.0F);
         fade.setDuration(500L);
         this.animator = fade;
         fade.setListener(new AnimatorListener(1) {
            @Override
            public final void onAnimationEnd() {
               CompassView2 view = CompassView2.this;
               view.setLayerType(0, null);
               view.setVisibility(4);
               view.cancelAnimation();
            }
         });
      }
   }

   public void setCompassImage(Drawable drawable) {
      this.setImageDrawable(drawable);
   }

   @Override
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      if(enabled && !this.isAligned()) {
         this.cancelAnimation();
         this.setAlpha(1.0F);
         this.setVisibility(0);
         // Now that the view is enabled and off north, this applies the stored rotation again.
         this.updateBearing(this.bearing);
      } else {
         this.cancelAnimation();
         this.setAlpha(0.0F);
         this.setVisibility(4);
      }
   }

   public CompassView2(Context context) {
      super(context);
   }
}
