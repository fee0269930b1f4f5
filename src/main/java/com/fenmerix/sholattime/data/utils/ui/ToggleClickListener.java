/*
 * Click handler for the two switches of an ItemSolveLorView. It flips the clicked view's activated
 * state, stores the new value in the SolveLor item, and passes it to the owner's listener if one
 * is set.
 */
package com.fenmerix.sholattime.data.utils.ui;

import android.view.View;

import com.fenmerix.sholattime.domain.SolveLor;

public final class ToggleClickListener implements View.OnClickListener {
   /**
    * Must be an ItemSolveLorView, and item a SolveLor, or a click fails with ClassCastException.
    */
   public final Object owner;
   public final Object item;
   // 0 toggles vibration, 1 toggles sound.
   public final int kind;

   @Override
   public final void onClick(View it) {
      // The new state is derived from the clicked view, so clicking an activated switch stores
      // false in the item.
      switch (this.kind) {
      case 0: {
         boolean activated = !it.isActivated();
         it.setActivated(activated);
         ((SolveLor) this.item).setVibrate(activated);
         // The listener is fetched at click time, so a listener set after bind still receives
         // events.
         ItemSolveLorView.ToggleListener listener = ((ItemSolveLorView) this.owner).getListener();
         if (listener != null) {
            listener.onVibrateChanged((SolveLor) this.item, activated);
         }

         return;
      }
      case 1: {
         boolean activated = !it.isActivated();
         it.setActivated(activated);
         ((SolveLor) this.item).setSound(activated);
         ItemSolveLorView.ToggleListener listener = ((ItemSolveLorView) this.owner).getListener();
         if (listener != null) {
            listener.onSoundChanged((SolveLor) this.item, activated);
         }

         return;
      }
      default:
         // A kind other than 0 or 1 throws NullPointerException, because that is what throw null
         // does.
         throw null;
      }
   }

   public ToggleClickListener(int kind, Object owner, Object item) {
      this.kind = kind;
      this.owner = owner;
      this.item = item;
   }
}
