/*
 * Callback for dialog results, reporting a completion flag or string.
 */
package com.dralera.fakelocation.fakegps.ads.interfaces;

public interface IClickDialog {
        void onclick(boolean completed);

        void onclickString(String str);
}
