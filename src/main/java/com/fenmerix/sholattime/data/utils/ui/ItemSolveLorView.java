/*
 * A LinearLayout row that inflates the pray-time item layout and shows a SolveLor's name,
 * formatted time, and vibrate and sound states. It reports toggles to an optional listener. The
 * constructor looks up four child views and throws if any of them is absent. Each call to bind
 * replaces both click handlers with ToggleClickListener instances tied to this view and to that
 * item.
 */
package com.fenmerix.sholattime.data.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmerix.sholattime.R;
import com.fenmerix.sholattime.domain.SolveLor;

import app.eldaza.reminder.TimeFormatter;
import app.ui.binding.SolveLorItemBinding;

public final class ItemSolveLorView extends LinearLayout {
   public SolveLorItemBinding binding;
   /**
    * May stay null; clicks then still flip the view and the item but notify no one.
    */
   public ItemSolveLorView.ToggleListener listener;

   public final void bind(SolveLor item) {
      this.binding.nameTxt.setText(item.getName());
      this.binding.timeTxt.setText(TimeFormatter.format(item.getTime()));
      // Each switch holds its on/off value in its activated state, which ToggleClickListener later
      // reads and flips.
      this.binding.vibrateSwitch.setActivated(item.getVibrate());
      this.binding.soundSwitch.setActivated(item.getSound());
      // Kind 0 handles vibration and kind 1 handles sound.
      this.binding.vibrateSwitch.setOnClickListener(new ToggleClickListener(0, this, item));
      this.binding.soundSwitch.setOnClickListener(new ToggleClickListener(1, this, item));
   }

   public final SolveLorItemBinding getBinding() {
      return this.binding;
   }

   public final void setBinding(SolveLorItemBinding binding) {
      this.binding = binding;
   }

   public final ItemSolveLorView.ToggleListener getListener() {
      return this.listener;
   }

   public final void setListener(ItemSolveLorView.ToggleListener listener) {
      this.listener = listener;
   }

   public ItemSolveLorView(Context context, AttributeSet attrs) {
      super(context, attrs);
      // Inflated with attachToRoot false and then added by hand, so the inflated root becomes a
      // child of this view.
      View inflated = LayoutInflater.from(this.getContext()).inflate(R.layout.item_pray_time, this, false);
      this.addView(inflated);
      // Tracks the view being looked up so a missing one can be reported by name.
      int id = R.id.nameTxt;
      TextView nameTxt = (TextView) inflated.findViewById(R.id.nameTxt);
      if (nameTxt != null) {
         id = R.id.soundSwitch;
         ImageView soundSwitch = (ImageView) inflated.findViewById(R.id.soundSwitch);
         if (soundSwitch != null) {
            id = R.id.timeTxt;
            TextView timeTxt = (TextView) inflated.findViewById(R.id.timeTxt);
            if (timeTxt != null) {
               id = R.id.vibrateSwitch;
               ImageView vibrateSwitch = (ImageView) inflated.findViewById(R.id.vibrateSwitch);
               if (vibrateSwitch != null) {
                  // Reached only when all four views were found.
                  this.binding = new SolveLorItemBinding((LinearLayout) inflated, nameTxt, soundSwitch, timeTxt, vibrateSwitch);
                  return;
               }
            }
         }
      }

      // id holds the view searched last, which is the first one found missing; for example, a null
      // timeTxt reports the resource name of R.id.timeTxt.
      String resourceName = inflated.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public interface ToggleListener {
      void onSoundChanged(SolveLor item, boolean enabled);

      void onVibrateChanged(SolveLor item, boolean enabled);
   }
}
