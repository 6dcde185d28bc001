/*
 * Declares a memberless class whose constructor takes a WeatherApi argument.
 */
package app.data.repository

import app.data.repository.api.WeatherApi

class MainRepository(mainDatasource: WeatherApi) {

}
