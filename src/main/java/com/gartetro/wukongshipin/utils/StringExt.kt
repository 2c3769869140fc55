/*
 * Declares only the empty class StringExt, which has no members.
 */
package com.gartetro.wukongshipin.utils

class StringExt
