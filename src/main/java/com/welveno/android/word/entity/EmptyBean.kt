/*
 * Declares a class with no properties or behavior.
 */
package com.welveno.android.word.entity

class EmptyBean()
