/*
 * Callback that reports a clicked item as a string value.
 */
package com.dralera.fakelocation.fakegps.ads.interfaces;

public interface IClickItem {
        void onItemclickString(String str);
}
