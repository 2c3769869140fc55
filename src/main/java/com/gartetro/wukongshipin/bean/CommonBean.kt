/*
 * Declares an empty class with no fields or behaviour.
 */
package com.gartetro.wukongshipin.bean

class CommonBean {
}
