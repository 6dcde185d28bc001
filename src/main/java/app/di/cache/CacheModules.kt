/*
 * Declares the Koin dependency graph as two modules, then exposes them as one list for startup.
 * Each get() resolves a constructor argument from whichever modules are loaded, so both modules
 * are meant to be loaded together.
 */
package app.di.cache

import app.data.repository.FeedbackRepository
import app.data.repository.MainRepository
import app.data.repository.SplashRepository
import app.data.repository.WeatherRepository
import app.data.repository.api.WeatherApi
import com.app.viewmodel.FeedbackViewModel
import com.app.viewmodel.MainViewModel
import com.app.viewmodel.SplashViewModel
import com.app.viewmodel.WeatherViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin 依赖注入配置
 *
 * - ViewModel 用 viewModel{} 生成
 * - Repository/ API 用 single{} 生成，全局单例
 */
val viewModelModule = module {
    viewModel{FeedbackViewModel(get())}
    viewModel{SplashViewModel(get())	}
    viewModel{MainViewModel(get())}
    viewModel{WeatherViewModel(get())}
}

val repositoryModule = module {
    // Declared first only for readability; Koin resolves singles lazily by type, not by
    // declaration order.
    single{WeatherApi()}
    single{FeedbackRepository(get())}
    single{SplashRepository(get())}
    single{MainRepository(get())}
    single{WeatherRepository(get())}
}

/**
 * Exposes the list as a plain static field, so Java code can read it without a getter.
 */
@JvmField
val modules = listOf(viewModelModule, repositoryModule)

/**
 * Returns the same shared list instance on every call.
 */
fun getModules(): List<Module> {
    return modules
}
