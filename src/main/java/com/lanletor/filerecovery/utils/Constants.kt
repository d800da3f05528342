/*
 * Holds two shared string constants, NEVER_ASK_AGIN and APP.
 */
package com.lanletor.filerecovery.utils

object Constants {
    const val NEVER_ASK_AGIN: String = "NEVER_ASK_AGAIN"
    const val APP = "App"
}
