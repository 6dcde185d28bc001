package app.base.common

/**
 * Names the city of a weather city id (cid).
 */
object CityNameResolver {
    private val cities = mapOf(
        "101010100" to "北京市",
        "101020100" to "上海市",
        "101270101" to "成都市",
        "101210101" to "杭州市",
        "101110101" to "西安市",
        "101040100" to "重庆市",
    )

    fun resolveCityName(cid: String): String? = cities[cid]
}
