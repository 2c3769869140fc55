/*
 * Declares only the empty class ViewExt, which has no members.
 */
package com.gartetro.wukongshipin.utils

class ViewExt
