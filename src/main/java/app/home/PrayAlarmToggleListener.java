/*
 * Handles a click that switches one alarm setting, sound or vibration, for all five prayer rows of
 * a HomeFragment at once. onClick reads the fragment's prayTimes list and picks one new value from
 * whether every entry already has the setting on. It then sets that value on the five row switches
 * and on each list entry, and passes each entry to the fragment's matching update method.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;

import com.fenmerix.sholattime.domain.SolveLor;

import java.util.Iterator;
import java.util.List;

public final class PrayAlarmToggleListener implements View.OnClickListener {
    /**
     * Picks the setting: 0 works on sound, 1 on vibration, and any other value makes onClick throw
     * a NullPointerException.
     */
    public final int mode;
    public final HomeFragment fragment;

    public PrayAlarmToggleListener(int mode, HomeFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        boolean allEnabled = false;
        if (mode != 0) {
            if (mode != 1) {
                throw null;
            }
            List<SolveLor> prayTimes = this.fragment.prayTimes;
            // With a null list nothing changes, not even the switches.
            if (prayTimes != null) {
                // Switches are turned off only when every prayer already vibrates, otherwise all are turned on
                Iterator<SolveLor> iterator = prayTimes.iterator();
                // The loop stops at the first entry whose vibration is off, which leaves
                // allEnabled false. Only running out of entries sets it true. Example: entries
                // true, true, false give enable true. An empty list also sets allEnabled true, so
                // all five switches go inactive and no entry is updated.
                do {
                    if (!iterator.hasNext()) {
                        allEnabled = true;
                        break;
                    }
                } while (iterator.next().getVibrate());
                // All five switches get the same value before any entry changes, whatever the
                // list's size or order.
                ImageView fajrSwitch = this.fragment.getBinding().fajrItemContainer.getBinding().vibrateSwitch;
                boolean enable = !allEnabled;
                fajrSwitch.setActivated(enable);
                ImageView zuhrSwitch = this.fragment.getBinding().zuhrItemContainer.getBinding().vibrateSwitch;
                zuhrSwitch.setActivated(enable);
                ImageView asharSwitch = this.fragment.getBinding().asharItemContainer.getBinding().vibrateSwitch;
                asharSwitch.setActivated(enable);
                ImageView maghribSwitch = this.fragment.getBinding().maghribItemContainer.getBinding().vibrateSwitch;
                maghribSwitch.setActivated(enable);
                ImageView ishaSwitch = this.fragment.getBinding().ishaItemContainer.getBinding().vibrateSwitch;
                ishaSwitch.setActivated(enable);
                for (SolveLor time : prayTimes) {
                    time.setVibrate(enable);
                    // The value passed is the one just set, so updateVibrate gets enable for every
                    // entry, in list order.
                    this.fragment.updateVibrate(time, time.getVibrate());
                }
                return;
            }
            return;
        }
        // Mode 0 follows the same flow on the sound flag, the soundSwitch views and updateSound.
        List<SolveLor> prayTimes = this.fragment.prayTimes;
        if (prayTimes != null) {
            // Switches are turned off only when every prayer already has sound, otherwise all are turned on
            Iterator<SolveLor> iterator = prayTimes.iterator();
            do {
                if (!iterator.hasNext()) {
                    allEnabled = true;
                    break;
                }
            } while (iterator.next().getSound());
            ImageView fajrSwitch = this.fragment.getBinding().fajrItemContainer.getBinding().soundSwitch;
            boolean enable = !allEnabled;
            fajrSwitch.setActivated(enable);
            ImageView zuhrSwitch = this.fragment.getBinding().zuhrItemContainer.getBinding().soundSwitch;
            zuhrSwitch.setActivated(enable);
            ImageView asharSwitch = this.fragment.getBinding().asharItemContainer.getBinding().soundSwitch;
            asharSwitch.setActivated(enable);
            ImageView maghribSwitch = this.fragment.getBinding().maghribItemContainer.getBinding().soundSwitch;
            maghribSwitch.setActivated(enable);
            ImageView ishaSwitch = this.fragment.getBinding().ishaItemContainer.getBinding().soundSwitch;
            ishaSwitch.setActivated(enable);
            for (SolveLor time : prayTimes) {
                time.setSound(enable);
                this.fragment.updateSound(time, time.getSound());
            }
            return;
        }
    }
}
