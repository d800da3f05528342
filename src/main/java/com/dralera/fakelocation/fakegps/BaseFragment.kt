package com.dralera.fakelocation.fakegps

import android.content.Context
import android.support.v4.app.Fragment

import com.dralera.fakelocation.fakegps.interfaces.IOnBackListener
import com.dralera.fakelocation.fakegps.interfaces.IOnFragmentInteractListener

abstract class BaseFragment : Fragment() {
    protected var listenerI: IOnFragmentInteractListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is IOnFragmentInteractListener)
            this.listenerI = context
    }

    override fun onDetach() {
        super.onDetach()
        this.listenerI = null
    }

    inner class BaseHandler : IOnBackListener {
        override fun onBack() {
            listenerI?.onBackToHome()
        }
    }
}
