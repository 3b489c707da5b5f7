/*
 * Image record whose URLs add a size suffix to path, so a path p gives p!format.256 and
 * p!format.1440.
 */
package com.sollator.app.one.sentence.model

data class FreeImageModel(
        var id: String,
        var path: String
) {

    val smallImageUrl: String
        get() = "$path!format.256"

    val largeImageUrl: String
        get() = "$path!format.1440"
}
