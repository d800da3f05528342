package com.dralera.fakelocation.fakegps.ui.history.database
