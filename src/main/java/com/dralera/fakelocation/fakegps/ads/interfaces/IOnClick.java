/*
 * Single-method callback that receives a path string on click.
 */
package com.dralera.fakelocation.fakegps.ads.interfaces;

public interface IOnClick {
        void onclick(String path);
}
