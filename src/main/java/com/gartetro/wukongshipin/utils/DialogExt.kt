/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.gartetro.wukongshipin.utils

class DialogExt {
}
