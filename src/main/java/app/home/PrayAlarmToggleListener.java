package app.home;

import android.view.View;
import android.widget.ImageView;

import com.fenmerix.sholattime.domain.SolveLor;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

/**
 * Click handler shared by two master toggles on HomeFragment: mode 0 switches sound for every
 * prayer, mode 1 switches vibrate.
 */
public final class PrayAlarmToggleListener implements View.OnClickListener {
    public final int mode;
    /**
     * Held as Object but cast to HomeFragment on every click, so any other type fails with
     * ClassCastException.
     */
    public final Object fragment;

    public PrayAlarmToggleListener(int mode, Object fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        boolean allEnabled = false;
        if (mode != 0) {
            if (mode != 1) {
                // Any mode other than 0 or 1 throws NullPointerException here.
                throw null;
            }
            List<SolveLor> prayTimes = ((HomeFragment) this.fragment).prayTimes;
            // A null list means no times are loaded, and the click changes neither the switches
            // nor the prayers.
            if (prayTimes != null) {
                // Switches are turned off only when every prayer already vibrates, otherwise all are turned on
                Iterator<SolveLor> iterator = prayTimes.iterator();
                // The loop stops at the first prayer whose vibrate flag is off, leaving allEnabled
                // false. For flags true, true, false it exits at the third, so enable becomes
                // true. An empty list counts as all enabled, so every switch goes off.
                do {
                    if (!iterator.hasNext()) {
                        allEnabled = true;
                        break;
                    }
                } while (iterator.next().getVibrate());
                // The five switches are set from enable however many prayers the list holds.
                ImageView fajrSwitch = HomeFragment.bindingOf((HomeFragment) this.fragment).fajrItemContainer.getBinding().vibrateSwitch;
                Intrinsics.checkNotNullExpressionValue(fajrSwitch, "binding.fajrItemContainer.binding.vibrateSwitch");
                boolean enable = !allEnabled;
                fajrSwitch.setActivated(enable);
                ImageView zuhrSwitch = HomeFragment.bindingOf((HomeFragment) this.fragment).zuhrItemContainer.getBinding().vibrateSwitch;
                Intrinsics.checkNotNullExpressionValue(zuhrSwitch, "binding.zuhrItemContainer.binding.vibrateSwitch");
                zuhrSwitch.setActivated(enable);
                ImageView asharSwitch = HomeFragment.bindingOf((HomeFragment) this.fragment).asharItemContainer.getBinding().vibrateSwitch;
                Intrinsics.checkNotNullExpressionValue(asharSwitch, "binding.asharItemContainer.binding.vibrateSwitch");
                asharSwitch.setActivated(enable);
                ImageView maghribSwitch = HomeFragment.bindingOf((HomeFragment) this.fragment).maghribItemContainer.getBinding().vibrateSwitch;
                Intrinsics.checkNotNullExpressionValue(maghribSwitch, "binding.maghribItemContainer.binding.vibrateSwitch");
                maghribSwitch.setActivated(enable);
                ImageView ishaSwitch = HomeFragment.bindingOf((HomeFragment) this.fragment).ishaItemContainer.getBinding().vibrateSwitch;
                Intrinsics.checkNotNullExpressionValue(ishaSwitch, "binding.ishaItemContainer.binding.vibrateSwitch");
                ishaSwitch.setActivated(enable);
                // Every prayer gets the same value, so afterwards all flags agree with the
                // switches.
                for (SolveLor time : prayTimes) {
                    time.setVibrate(enable);
                    ((HomeFragment) this.fragment).updateVibrate(time, time.getVibrate());
                }
                return;
            }
            return;
        }
        List<SolveLor> prayTimes = ((HomeFragment) this.fragment).prayTimes;
        if (prayTimes != null) {
            // Switches are turned off only when every prayer already has sound, otherwise all are turned on
            Iterator<SolveLor> iterator = prayTimes.iterator();
            // Same check as the vibrate branch, applied to the sound flags.
            do {
                if (!iterator.hasNext()) {
                    allEnabled = true;
                    break;
                }
            } while (iterator.next().getSound());
            ImageView fajrSwitch = HomeFragment.bindingOf((HomeFragment) this.fragment).fajrItemContainer.getBinding().soundSwitch;
            Intrinsics.checkNotNullExpressionValue(fajrSwitch, "binding.fajrItemContainer.binding.soundSwitch");
            boolean enable = !allEnabled;
            fajrSwitch.setActivated(enable);
            ImageView zuhrSwitch = HomeFragment.bindingOf((HomeFragment) this.fragment).zuhrItemContainer.getBinding().soundSwitch;
            Intrinsics.checkNotNullExpressionValue(zuhrSwitch, "binding.zuhrItemContainer.binding.soundSwitch");
            zuhrSwitch.setActivated(enable);
            ImageView asharSwitch = HomeFragment.bindingOf((HomeFragment) this.fragment).asharItemContainer.getBinding().soundSwitch;
            Intrinsics.checkNotNullExpressionValue(asharSwitch, "binding.asharItemContainer.binding.soundSwitch");
            asharSwitch.setActivated(enable);
            ImageView maghribSwitch = HomeFragment.bindingOf((HomeFragment) this.fragment).maghribItemContainer.getBinding().soundSwitch;
            Intrinsics.checkNotNullExpressionValue(maghribSwitch, "binding.maghribItemContainer.binding.soundSwitch");
            maghribSwitch.setActivated(enable);
            ImageView ishaSwitch = HomeFragment.bindingOf((HomeFragment) this.fragment).ishaItemContainer.getBinding().soundSwitch;
            Intrinsics.checkNotNullExpressionValue(ishaSwitch, "binding.ishaItemContainer.binding.soundSwitch");
            ishaSwitch.setActivated(enable);
            for (SolveLor time : prayTimes) {
                time.setSound(enable);
                ((HomeFragment) this.fragment).updateSound(time, time.getSound());
            }
            return;
        }
    }
}
