/*
 * Plain holder of a city group's title, tag list and date string.
 */
package app.model.data.bean

class CityGroup(private val title: String, private val tags: List<String>, private val date: String) {
    fun title(): String = title

    fun tags(): List<String> = tags

    fun date(): String = date
}
