/*
 * Base fragment that holds its host as listener only while attached, and only if the host
 * implements IOnFragmentInteractListener; BaseHandler passes a back action on to that host's
 * onBackToHome.
 */
package com.dralera.fakelocation.fakegps

import android.content.Context
import android.support.v4.app.Fragment

import com.dralera.fakelocation.fakegps.interfaces.IOnBackListener
import com.dralera.fakelocation.fakegps.interfaces.IOnFragmentInteractListener

abstract class BaseFragment : Fragment() {
    protected var listener: IOnFragmentInteractListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is IOnFragmentInteractListener)
            this.listener = context
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    inner class BaseHandler : IOnBackListener {
        override fun onBack() {
            listener?.onBackToHome()
        }
    }
}
