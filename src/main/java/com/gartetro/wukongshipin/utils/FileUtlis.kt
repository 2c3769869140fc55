/*
 * Declares an empty class with no members or state.
 */
package com.gartetro.wukongshipin.utils

class FileUtlis {
}
