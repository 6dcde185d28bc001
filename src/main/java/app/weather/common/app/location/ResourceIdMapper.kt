/*
 * Maps a numeric code to a hard-coded resource id through one when expression; the pairs 13/34,
 * 18/32, 20/36, 29/35 and 45/46 each share an id.
 */
package app.weather.common.app.location

// Maps a numeric code to its resource id; unlisted codes use a shared fallback.
fun toResourceId(id: Int): Int {
    return when (id) {
        0 -> { 2131558429 }
        1 -> { 2131558456 }
        2 -> { 2131558458 }
        3 -> { 2131558459 }
        4 -> { 2131558439 }
        5 -> { 2131558440 }
        6 -> { 2131558441 }
        7 -> { 2131558443 }
        8 -> { 2131558444 }
        9 -> { 2131558445 }
        10 -> { 2131558446 }
        13, 34 -> { 2131558431 }
        14 -> { 2131558447 }
        15 -> { 2131558451 }
        16 -> { 2131558448 }
        17 -> { 2131558449 }
        18, 32 -> { 2131558433 }
        19 -> { 2131558450 }
        20, 36 -> { 2131558434 }
        29, 35 -> { 2131558435 }
        30 -> { 2131558437 }
        31 -> { 2131558457 }
        33 -> { 2131558460 }
        44 -> { 2131558454 }
        45, 46 -> { 2131558438 }
        else -> {
            // Reached for negative codes, for the gaps 11–12, 21–28 and 37–43, and for any code
            // above 46.
            2131558455
        }
    }
}
