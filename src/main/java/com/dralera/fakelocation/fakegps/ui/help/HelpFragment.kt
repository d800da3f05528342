/*
 * Help screen that inflates its layout and wires the back image to BaseHandler().onBack(), which
 * returns the container to the main screen.
 */
package com.dralera.fakelocation.fakegps.ui.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dralera.fakelocation.fakegps.BaseFragment
import com.dralera.fakelocation.fakegps.R
import com.dralera.fakelocation.fakegps.view.ImageClickAnimView

/**
 * How to turn on developer options, choose this app for mock locations and use Go.
 */
class HelpFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The container supplies only layout params; the fragment manager attaches the view.
        val view = inflater.inflate(R.layout.fragment_help, container, false)
        view.findViewById<ImageClickAnimView>(R.id.imgBack).setOnClickListener {
            // A new BaseHandler is made on each tap, and its onBack performs the navigation.
            BaseHandler().onBack()
        }
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance() = HelpFragment()
    }
}
