/*
 * Registers the app's dependency graph with Koin: a shared Gson feeds the AES converter, a freshly
 * built OkHttpClient and Retrofit carry it, and the three API services, the data stores and the
 * repositories are singletons on top. Every module is lazy, so nothing is built until first
 * requested. Loading repositoryModule alone is enough, because it includes the three private
 * modules.
 */
package com.welveno.android.repository

import com.welveno.android.repository.datastore.AppDataSourceImpl
import com.welveno.android.repository.datastore.AppDataStore
import com.welveno.android.repository.datastore.UserDataStore
import com.welveno.android.repository.datastore.UserDataStoreImpl
import com.welveno.android.repository.network.ResultFlowTransformer
import com.welveno.android.repository.network.api.service.FileService
import com.welveno.android.repository.network.api.service.LoginService
import com.welveno.android.repository.network.api.service.UserService
import com.welveno.android.repository.network.converter.AESConverterFactory
import com.welveno.android.repository.repo.file.FileProcessRepository
import com.welveno.android.repository.repo.file.FileProcessRepositoryImpl
import com.welveno.android.repository.repo.login.LoginRepository
import com.welveno.android.repository.repo.login.LoginRepositoryImpl
import com.welveno.android.repository.repo.user.UserInfoRepository
import com.welveno.android.repository.repo.user.UserInfoRepositoryImpl
import com.welveno.android.utils.LOG
import com.google.gson.GsonBuilder
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * 网络处理module
 */
private val networkModule = module(createdAtStart = false) {
    //json 处理
    single {
        // Lenient mode lets Gson accept loosely formed JSON, and dates are parsed and written in
        // the given pattern.
        GsonBuilder()
            .disableInnerClassSerialization()//禁止序列化内部类
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .setLenient()//转为宽松模式
            .create()
    }
    //返回值转换器
    single { ResultFlowTransformer() }
    //自定义转换器
    single { AESConverterFactory(get(), getPropertyOrNull("requestKey")) }

    // Defined as a factory, so every get() builds a new client. getAll() collects each Interceptor
    // definition in the loaded modules; with none registered, only the logging interceptor
    // remains.
    factory {
        val interceptors: List<Interceptor> = getAll()
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(10, 5, TimeUnit.MINUTES))
            .apply {
                // Application interceptors run in the order getAll() returns them.
                for (interceptor in interceptors) {
                    addInterceptor(interceptor)
                }
                // Level NONE keeps the network logger silent; raising the level would log traffic.
                val logInterceptor = HttpLoggingInterceptor()
                logInterceptor.level = HttpLoggingInterceptor.Level.NONE
                addNetworkInterceptor(logInterceptor)
            }
            .build()
    }

    factory {
        // The "host" property must be set before the first resolution, and Retrofit rejects a base
        // URL without a trailing slash.
        val baseUrl = getProperty<String>("host")
        LOG.d("Network Retrofit base url is $baseUrl")
        // 此处是AES加密的 ，
        Retrofit.Builder().baseUrl(baseUrl)
            .client(get())
            .addConverterFactory(get<AESConverterFactory>())
            .build()
    }
}

/**
 * 配置网络Service，进行网络请求
 */
private val serviceModule = module(createdAtStart = false) {
    // Because Retrofit and OkHttpClient are factories, each of the three services gets its own
    // Retrofit and its own pool of up to 10 idle connections.
    single { get<Retrofit>().create(LoginService::class.java) }
    single { get<Retrofit>().create(UserService::class.java) }
    single { get<Retrofit>().create(FileService::class.java) }
}

/**
 * 配置DataStore，进行数据持久化进行存储
 */
private val datastoreModule = module(createdAtStart = false) {
    // get() supplies the constructor argument from whatever definition of that type is loaded.
    single<UserDataStore> { UserDataStoreImpl(get()) }

    single<AppDataStore> { AppDataSourceImpl(get()) }
}

/**
 *  统一进行Repository的管理，统一管理详细的PropertyModule
 */
val repositoryModule: Module = module(createdAtStart = false) {
    //配置login模块
    single<LoginRepository> { LoginRepositoryImpl() }
    //配置user模块
    single<UserInfoRepository> { UserInfoRepositoryImpl() }
    //配置文件处理  模块
    single<FileProcessRepository> { FileProcessRepositoryImpl() }
    //结合各个模块
    includes(
        networkModule,
        serviceModule,
        datastoreModule
    )
}
