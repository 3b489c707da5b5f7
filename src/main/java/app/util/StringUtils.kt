/*
 * String helpers for weighted length, leading English letters, and prefix checks.
 */
package app.util

/**
 * Each character in U+4E00..U+9FA5 counts as 2 and every other char as 1, so "ab中" gives 4.
 */
fun String.textLength(): Int {
    val igRegEx = "[\u4e00-\u9fa5]".toRegex()
    val n = this.length
    var num = 0

    for (index in 0 until n) {
        val c = substring(index, index + 1)
        when {
            c.matches(igRegEx) -> num += 2
            c == "\n" -> num += 1
            else -> num += 1
        }
    }

    return num
}

/**
 * Keeps only the letters before the first space, so "it's fine" gives "its".
 */
fun String.getFirstWordEn(): String {
    val split = split(" ".toRegex(), limit = 2)
    var res = ""
    split[0].forEach {
        if (it.toString().isEnglish()) {
            res += it
        }
    }
    return res
}

fun String.isEnglish(): Boolean {
    return "^[a-zA-Z]*".toRegex().matches(this)
}

fun String.isHttpUrl(): Boolean {
    return startsWith("http")
}
